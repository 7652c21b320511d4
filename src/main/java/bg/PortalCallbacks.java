/*
 * A stateless callback contract: each method is one outcome the implementer must handle. Most
 * failures carry only a message string. The validation and login failures also carry the list of
 * URLs involved, and the success paths carry the parsed login answer with its username.
 */
package bg;

import com.melsavo.infinitytvbox.model.SbpCombinedResponse.ClientBaseDnsRequest;
import com.melsavo.infinitytvbox.model.callback.LoginCallback;

import java.util.ArrayList;

/**
 * Answers of PortalLoginPresenter: sign in, validation against each DNS, the panel's DNS list.
 */
public interface PortalCallbacks {

    void onFailed(String error);

    void onFinish();

    void onInvalidResponse(String error);

    void onLoginMessage(String error);

    void onLoginSuccess(LoginCallback callback, String username);

    void onValidateLoginResponse(LoginCallback callback, String username, ArrayList<String> urls);

    void onValidationFailed(ArrayList<String> urls, String message);

    void onLoginFailed(ArrayList<String> urls, String message);

    void onConnectionError();

    /**
     * Receives the parsed panel answer whole, so the implementer reads its status, DNS list and
     * hash itself.
     */
    void onDnsReceived(ClientBaseDnsRequest clientBaseDnsRequest);
}
