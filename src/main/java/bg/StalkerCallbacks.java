/*
 * A stateless callback contract with one success method and usually one failure method per Stalker
 * request. The favourite and ad callbacks also hand back the row holder or list origin that came
 * with the request, so the implementer can update the right row.
 */
package bg;

import com.melsavo.infinitytvbox.model.callback.StalkerGetAdCallback;
import com.melsavo.infinitytvbox.model.callback.StalkerGetAllChannelsCallback;
import com.melsavo.infinitytvbox.model.callback.StalkerGetGenresCallback;
import com.melsavo.infinitytvbox.model.callback.StalkerGetSeriesCategoriesCallback;
import com.melsavo.infinitytvbox.model.callback.StalkerGetVODByCatCallback;
import com.melsavo.infinitytvbox.model.callback.StalkerGetVodCategoriesCallback;
import com.melsavo.infinitytvbox.model.callback.StalkerLiveFavIdsCallback;
import com.melsavo.infinitytvbox.model.callback.StalkerProfilesCallback;
import com.melsavo.infinitytvbox.model.callback.StalkerSetLiveFavCallback;
import com.melsavo.infinitytvbox.model.callback.StalkerTokenCallback;
import com.melsavo.infinitytvbox.view.adapter.LiveAllDataRightSideAdapter;
import com.melsavo.infinitytvbox.view.adapter.SeriesAllDataRightSideAdapter;
import com.melsavo.infinitytvbox.view.adapter.VodAllDataRightSideAdapter;

/**
 * Answers of StalkerPresenter, the Stalker portal's client.
 */
public interface StalkerCallbacks {

    /**
     * The token is reached as callback.getResult().getToken().
     */
    void onTokenLoaded(StalkerTokenCallback callback);

    void onTokenFailed(String message);

    void onProfileLoaded(StalkerProfilesCallback callback);

    void onProfileFailed(String message);

    /**
     * Returns the live row holder that started the request, plus the type and the list origin as
     * strings, so the implementer can update that exact row.
     */
    void onLiveFavouriteSet(StalkerSetLiveFavCallback callback, LiveAllDataRightSideAdapter.ViewHolder holder, String type, String listFrom);

    /**
     * Series and VOD use an int list origin, unlike the string origin on the live favourite
     * callback.
     */
    void onSeriesFavouriteSet(StalkerSetLiveFavCallback callback, SeriesAllDataRightSideAdapter.ViewHolder holder, int listFrom);

    void onVodFavouriteSet(StalkerSetLiveFavCallback callback, VodAllDataRightSideAdapter.ViewHolder holder, int listFrom);

    /**
     * Carries only a message, with no holder or list origin.
     */
    void onFavouriteFailed(String error);

    /**
     * Series and VOD failures return the holder and list origin instead of a message, so the
     * implementer can restore that row's favourite state.
     */
    void onSeriesFavouriteFailed(SeriesAllDataRightSideAdapter.ViewHolder holder, int listFrom);

    void onVodFavouriteFailed(VodAllDataRightSideAdapter.ViewHolder holder, int listFrom);

    void onLiveFavouriteIdsLoaded(StalkerLiveFavIdsCallback callback);

    void onGenresLoaded(StalkerGetGenresCallback category);

    void onAllChannelsLoaded(StalkerGetAllChannelsCallback callback);

    void onChannelsFailed(String error);

    void onVodCategoriesLoaded(StalkerGetVodCategoriesCallback callback);

    void onVodCategoriesFailed(String error);

    void onVodByCategoryLoaded(StalkerGetVODByCatCallback callback);

    void onSeriesCategoriesLoaded(StalkerGetSeriesCategoriesCallback callback);

    void onSeriesCategoriesFailed(String error);

    /**
     * The ad answer comes with an int listFrom, like the series and VOD favourite callbacks, so
     * the implementer can tell which request it belongs to.
     */
    void onAdLoaded(StalkerGetAdCallback callback, int listFrom);

    void onAdFailed(String error);
}
