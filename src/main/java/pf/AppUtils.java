/*
 * Static helpers the screens call: the saved language applied as the locale, one shared progress
 * dialog, toasts, date text and day counts, a VPN consent check, and a hash that
 * SplashActivity.digestToHex computes.
 */
package pf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.VpnService;
import android.widget.Toast;

import com.melsavo.infinitytvbox.model.database.SharepreferenceDBHandler;
import com.melsavo.infinitytvbox.view.activity.SplashActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Helpers shared by the app's screens.
 */
public class AppUtils {

    /**
     * Only one dialog exists at a time, because showProgressDialog first dismisses and clears the
     * previous one.
     */
    private static ProgressDialog progressDialog;

    /** Applies the saved language before the screen shows. */
    public static void prepareActivity(Activity activity) {
        String language = SharepreferenceDBHandler.getSelectedLanguage(activity);
        // Only a non-empty saved language changes the locale.
        if (!language.equals("")) {
            setLocale(activity, language);
        }
    }

    /** Switches the app to the language of that English name, such as "Italian". */
    public static void setLocale(Context context, String languageName) {
        // Takes the first available locale whose English display language equals the name,
        // ignoring case. For example, "italian" matches a locale whose display language is
        // Italian. Only that locale's language code is kept, so any country part is dropped, and a
        // name that matches nothing changes nothing.
        for (Locale locale : Locale.getAvailableLocales()) {
            if (locale.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase(languageName)) {
                Locale language = new Locale(locale.getLanguage());
                Locale.setDefault(language);
                Resources resources = context.getResources();
                Configuration configuration = resources.getConfiguration();
                configuration.setLocale(language);
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                return;
            }
        }
    }

    public static String createHash(String text) {
        return SplashActivity.digestToHex(text);
    }

    public static void showProgressDialog(Activity activity) {
        hideProgressDialog();
        progressDialog = ProgressDialog.show(activity, null, null, true);
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Today, as dd/MM/yyyy. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
    }

    /** Whole days from one date to the other; 0 when either can't be read. */
    public static long daysBetween(SimpleDateFormat format, String from, String to) {
        try {
            // Parses both strings with the given format and converts the millisecond difference to
            // days, truncating toward zero. Two moments 36 hours apart give 1, and a to that comes
            // before from gives a negative count.
            return TimeUnit.MILLISECONDS.toDays(format.parse(to).getTime() - format.parse(from).getTime());
        } catch (Exception e) {
            // Any failure, such as a null argument or text the format cannot parse, counts as 0,
            // the same result as two equal dates.
            return 0;
        }
    }

    /** Whether the user already allowed this app to run a VPN. */
    public static boolean isVpnAllowed(Context context) {
        // VpnService.prepare returns null when the app already holds VPN consent, and otherwise an
        // Intent to ask for it. This check never launches that Intent.
        return VpnService.prepare(context) == null;
    }
}
