/*
 * Runs the launch screen: it shows an intro video or a static logo, then chooses the next screen
 * from the stored API type, saved credentials and build flags in AppConstants. Xtream-style logins
 * ask a panel for a DNS list, accept it only when the panel's hash matches one rebuilt locally
 * from SessionState.requestCode and the current month, and then try each URL through the presenter
 * callbacks until one validates. OneStream logins authenticate and fetch user info directly,
 * Stalker logins fetch a token and profile, and M3U setups download or open a playlist and route
 * by import status. An optional VPN path downloads a certificate archive, imports the extracted
 * profiles and launches the saved auto-connect profile. The fields username, password, portalUrls
 * and serverUrl are shared by these steps, and most paths end by starting another activity and
 * finishing this one.
 */
package com.melsavo.infinitytvbox.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import bg.PortalCallbacks;
import bg.StalkerCallbacks;

import cg.ConfigDecoder;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.melsavo.infinitytvbox.R;
import com.melsavo.infinitytvbox.miscelleneious.MyApplication;
import com.melsavo.infinitytvbox.miscelleneious.StopProcessingTasksService;
import com.melsavo.infinitytvbox.model.MultiUserDBModel;
import com.melsavo.infinitytvbox.model.SbpCombinedResponse.ClientBaseDnsRequest;
import com.melsavo.infinitytvbox.model.callback.LoginCallback;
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
import com.melsavo.infinitytvbox.model.database.ImportStatusModel;
import com.melsavo.infinitytvbox.model.database.LiveStreamDBHandler;
import com.melsavo.infinitytvbox.model.database.MultiUserDBHandler;
import com.melsavo.infinitytvbox.model.database.SharepreferenceDBHandler;
import com.melsavo.infinitytvbox.model.pojo.VPNCredentialsPojo;
import com.melsavo.infinitytvbox.sbpfunction.pushnotificationcallBack.AdsLastUpdateResponseCallback;
import com.melsavo.infinitytvbox.sbpfunction.pushnotificationcallBack.getAnnouncementsFirebaseCallback;
import com.melsavo.infinitytvbox.sbpfunction.pushnotificationcallBack.readAnnouncementFirebaseCallback;
import com.melsavo.infinitytvbox.sbpfunction.pushnotificationinterface.FirebaseInterface;
import com.melsavo.infinitytvbox.sbpfunction.pushnotificationpresenter.FirebasePresenter;
import com.melsavo.infinitytvbox.view.adapter.LiveAllDataRightSideAdapter;
import com.melsavo.infinitytvbox.view.adapter.SeriesAllDataRightSideAdapter;
import com.melsavo.infinitytvbox.view.adapter.VodAllDataRightSideAdapter;
import com.melsavo.infinitytvbox.vpn.adapters.VpnProfileAdapter;

import de.blinkt.openvpn.LaunchVPN;

import ef.DeviceStorage;
import ef.SessionState;

import hg.CertificateDownloadTask;
import hg.CertificateInstaller;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import jg.PushCallbacks;

import kg.VpnProfileStore;

import mg.VpnProfile;

import org.json.JSONException;
import org.json.JSONObject;

import pf.AppConstants;
import pf.AppUtils;

import qf.PortalLoginPresenter;
import qf.StalkerPresenter;

import td.ApiResponse;

import wf.AppSettings;

/**
 * Splash activity
 */

public class SplashActivity extends AppCompatActivity implements PortalCallbacks, StalkerCallbacks, PushCallbacks, FirebaseInterface {

    /**
     * Certificate archive URL, read from the "link" field in onVpnResponse and passed to the
     * download task in downloadVpnCertificate.
     */
    public String vpnLink = "";
    /**
     * Profiles built by addVpnProfile during one import pass; importLocalFiles resets it at the
     * start and writes the whole batch to vpnProfileStore at the end.
     */
    public ArrayList<VpnProfile> pendingProfiles = new ArrayList<>();
    public VpnProfileAdapter vpnProfileAdapter;
    /**
     * Username and password for each access key in the VPN response; addVpnProfile looks a profile
     * name up here, ignoring case.
     */
    public HashMap<String, VPNCredentialsPojo> vpnCredentials;
    public PortalLoginPresenter portalPresenter;
    public FirebasePresenter firebasePresenter;
    public SharedPreferences languagePrefs;
    public final ConfigDecoder configDecoder = new ConfigDecoder();
    /**
     * Profiles read back from vpnProfileStore on a worker thread by loadVpnProfiles;
     * startVpnConnection indexes into it with the saved auto-connect position.
     */
    public ArrayList<VpnProfile> vpnProfiles;
    public VpnProfileStore vpnProfileStore;
    public Boolean isLeanback = Boolean.FALSE;
    public Context context;
    public VideoView splashVideo;
    public ImageView splashBackground;
    public ImageView logoImage;
    public LinearLayout taglineLayout;
    public SharedPreferences sharedPrefs;
    public SharedPreferences loginPrefs;
    public SharedPreferences rememberMePrefs;
    public SharedPreferences.Editor sharedEditor;
    public SharedPreferences serverUrlPrefs;
    public SharedPreferences.Editor serverUrlEditor;
    /**
     * Credentials for the login retry chain and the OneStream auth request; navigateToNextScreen
     * and onDnsReceived copy them from saved preferences before any request that needs them is
     * sent.
     */
    public String username, password;
    /**
     * Either "url" or "file", taken from the selected multi-user record before the M3U tasks
     * start.
     */
    public String sourceType;
    /**
     * Wait before navigateToNextScreen runs on the delayed paths of scheduleNavigation; the video
     * completion listener sets it to 0 so navigation follows at once.
     */
    public int splashDelayMs = 1500;
    public String deviceType;
    public AppSettings appSettings;
    /**
     * M3U location read from loginPrefs. ServerReachabilityTask and GoogleReachabilityTask read
     * this field instead of taking a parameter, so it must be set before GoogleReachabilityTask
     * starts.
     */
    public String serverUrl;
    /**
     * Playback position applied when the splash video is prepared; 0 plays from the start, and any
     * other value pauses and schedules navigation.
     */
    public int videoPosition = 0;
    public String pendingKey = "", pendingPath = "";
    public Boolean rememberMe;
    public LiveStreamDBHandler liveStreamDb;
    public MultiUserDBHandler multiUserDb;
    public SharedPreferences allowedFormatPrefs, timeFormatPrefs, epgPrefs;
    public SharedPreferences.Editor allowedFormatEditor, timeFormatEditor, epgEditor;
    public SharedPreferences automationChannelsPrefs, automationEpgPrefs;
    public SharedPreferences.Editor automationChannelsEditor, automationEpgEditor;
    public SharedPreferences autoStartPrefs;
    public SharedPreferences.Editor autoStartEditor;
    public StalkerPresenter stalkerPresenter;
    /**
     * Stalker device identifier read in scheduleNavigation and navigateToNextScreen; onTokenLoaded
     * reuses it for the profile request.
     */
    public String deviceId;
    /**
     * Decoded playlist text produced by ParseFileTask; checkImportStatus may keep it as saved
     * playlist data.
     */
    public String fileContent;
    public InputStream inputStream;
    public List<String> fileNames;
    /**
     * Queue of server URLs still to try. Each attempt removes the head before the next request, so
     * the list shrinks by one per failed validation.
     */
    public ArrayList<String> portalUrls;
    public String authCode;
    public String accountStatus;
    public String androidVersion;
    public String appVersion;
    /**
     * Last value from generateRandomCode, always between 10000 and 8388599.
     */
    public int randomCode;
    public String pendingName = "";
    /**
     * OneStream base URL after normalization; once tryNextServerUrl or applyServerUrl has
     * processed it, it starts with a scheme and ends with "/".
     */
    public String activeServerUrl;
    /**
     * Hash rebuilt in onDnsReceived and compared with the one the panel returns.
     */
    public String expectedHash;
    public long lastTimestamp = -1;

    /**
     * Starts with an empty URL queue, so the size checks in loadPortalUrls reach the exhausted
     * branch instead of meeting null when no DNS text arrives.
     */
    public SplashActivity() {
        portalUrls = new ArrayList<>();
    }

    /**
     * Hex-encodes a digest of input, two lowercase hex digits per byte, so the result is twice as
     * long as the digest. If the requested algorithm is not available, the exception is logged and
     * an empty string is returned.
     */
    public static String digestToHex(String input) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.update(input.getBytes());
            byte[] digest = messageDigest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF stops sign extension: byte -1 would otherwise print as
                // ffffffff, and masked it prints as ff.
                String hex = Integer.toHexString(0xFF & b);
                // Pads single-digit values: byte 0x0A gives "a", which becomes "0a", so every byte
                // takes exactly two characters.
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uppercases the first letter at the start and the first letter after any whitespace, keeping
     * every other character as it is. A non-letter does not use up the flag, so "x 9abc" becomes
     * "X 9Abc", and "mAC box" becomes "MAC Box". Null or empty input is returned unchanged.
     */
    public static String capitalizeWords(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        char[] charArray = text.toCharArray();
        StringBuilder result = new StringBuilder();
        boolean capitalizeNext = true;
        for (char c : charArray) {
            if (capitalizeNext && Character.isLetter(c)) {
                result.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                result.append(c);
            }
        }
        return result.toString();
    }

    /**
     * Joins maker and model for display and drops the maker when the model already begins with it;
     * the prefix check is case-sensitive. With maker "google" and model "Pixel 7" the result is
     * "Google Pixel 7"; with model "google tv" it is "Google Tv". In the joined form only the
     * maker is capitalized.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        }
        return capitalizeWords(manufacturer) + " " + model;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // context is set first because every presenter, preference lookup and dialog created below
        // uses it.
        context = this;
        AppUtils.prepareActivity(this);
        super.onCreate(savedInstanceState);
        try {
            // If the service cannot be started, the exception is logged and the splash carries on.
            startService(new Intent(getBaseContext(), StopProcessingTasksService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideSystemUi();
        AppConstants.SPLASH_SHOWN = true;
        vpnProfileStore = new VpnProfileStore(context);
        setContentView(R.layout.activity_splash);
        // Version details and a fresh request code are collected only outside portal mode;
        // generateRandomCode also writes SessionState.requestCode, which the hashed requests draw
        // again before sending.
        if (!AppConstants.PORTAL_MODE) {
            loadAppVersion();
            loadAndroidVersion();
            getDeviceName();
            generateRandomCode();
        }
        firebasePresenter = new FirebasePresenter(context, this);
        UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        uiModeManager.getCurrentModeType();
        stalkerPresenter = new StalkerPresenter(this, context);
        appSettings = new AppSettings(context);
        deviceType = appSettings.getDeviceType();
        splashVideo = findViewById(R.id.video_splash);
        taglineLayout = findViewById(R.id.ll_tagline);
        // The tagline row is visible only in portal mode.
        if (AppConstants.PORTAL_MODE) {
            taglineLayout.setVisibility(View.VISIBLE);
        } else {
            taglineLayout.setVisibility(View.GONE);
        }
        RelativeLayout mainLayout = findViewById(R.id.main_layout);
        // The immersive flags are applied to the root layout as well as to the decor view in
        // hideSystemUi.
        mainLayout.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
        splashBackground = findViewById(R.id.iv_splash_bg);
        logoImage = findViewById(R.id.iv_logo);
        liveStreamDb = new LiveStreamDBHandler(context);
        sharedPrefs = getSharedPreferences("sharedPreference", MODE_PRIVATE);
        sharedEditor = sharedPrefs.edit();
        // The three DNS slots in DeviceStorage are reset to empty at every launch, before any DNS
        // request is made in this run.
        DeviceStorage.setDnsPrimary(this, "");
        DeviceStorage.setDnsSecondary(this, "");
        DeviceStorage.setDnsTertiary(this, "");
        loginPrefs = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        rememberMePrefs = getSharedPreferences("sharedprefremberme", MODE_PRIVATE);
        // "savelogin" defaults to true when the key has never been written.
        rememberMe = rememberMePrefs.getBoolean("savelogin", true);
        serverUrlPrefs = getSharedPreferences("loginPrefsserverurl", MODE_PRIVATE);
        serverUrlEditor = serverUrlPrefs.edit();
        languagePrefs = getSharedPreferences("selected_language", MODE_PRIVATE);
        // When no language has been chosen, Italian is written to the language preferences,
        // recorded through SharepreferenceDBHandler and applied as the locale. The catch block
        // repeats the same three steps, so a failed read also ends with Italian.
        try {
            String selected_language = languagePrefs.getString("selected_language", "");
            if (selected_language.equals("")) {
                languagePrefs.edit().putString("selected_language", "Italian").apply();
                SharepreferenceDBHandler.setSelectedLanguage("Italian", context);
                AppUtils.setLocale(context, "Italian");
            }
        } catch (Exception e) {
            languagePrefs.edit().putString("selected_language", "Italian").apply();
            SharepreferenceDBHandler.setSelectedLanguage("Italian", context);
            AppUtils.setLocale(context, "Italian");
        }
        portalPresenter = new PortalLoginPresenter(this, context);
        multiUserDb = new MultiUserDBHandler(context);
        if (SharepreferenceDBHandler.getPendingSetup(context)) {
            SharepreferenceDBHandler.setPendingSetup(true, context);
        }
        // Subscribes the device to the "all" messaging topic; the completion listener only reads
        // the outcome.
        FirebaseMessaging.getInstance().subscribeToTopic("all")
                .addOnCompleteListener(task -> checkTaskSuccess(task));
        // With video enabled, the video listeners drive navigation. If showSplashVideo throws, the
        // static images are shown and navigation is scheduled with the 1500 ms delay instead.
        if (AppConstants.SPLASH_VIDEO_ENABLED) {
            try {
                showSplashVideo();
            } catch (Exception e) {
                showStaticBackground();
                splashDelayMs = 1500;
                scheduleNavigation();
            }
            // When playback ends the delay drops to 0, so scheduleNavigation moves on without
            // waiting again.
            splashVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    splashDelayMs = 0;
                    scheduleNavigation();
                }
            });
            // On prepare the video seeks to videoPosition; at 0 it plays and the completion
            // listener navigates later, otherwise it is paused and navigation is scheduled
            // straight away.
            splashVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    splashVideo.seekTo(videoPosition);
                    if (videoPosition == 0) {
                        splashVideo.start();
                    } else {
                        splashVideo.pause();
                        scheduleNavigation();
                    }
                }
            });
        } else {
            // Without video, the logo and background stay on screen for the 1500 ms delay before
            // the next screen.
            showStaticBackground();
            splashDelayMs = 1500;
            scheduleNavigation();
        }
        setupStatusBar();
        languagePrefs = getSharedPreferences("selected_language", MODE_PRIVATE);
    }

    /**
     * Completion callback for the topic subscription; it reads whether the task succeeded and
     * takes no further action.
     */
    public static void checkTaskSuccess(Task task) {
        task.isSuccessful();
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode, and any exception is ignored.
     * onWindowFocusChanged calls it again because returning focus can restore the bars.
     */
    public void hideSystemUi() {
        try {
            // This snippet hides the system bars.
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            );
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the release string followed by the name of the field found at index SDK_INT in the
     * reflected VERSION_CODES field array.
     */
    public void loadAndroidVersion() {
        androidVersion = Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[Build.VERSION.SDK_INT].getName();
    }

    /**
     * Builds the request string from the API key, the request code, "*" and the current month in
     * yyyy-MM form, so key K and code 54321 give "K54321*" followed by the month. It hashes the
     * string with AppUtils.createHash, shows a progress dialog and sends the key, secret, month
     * and hash through firebasePresenter.
     */
    public final void sendDeviceValidation() {
        Date currentDate = new Date();
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
        String currentMonth = monthFormat.format(currentDate);
        // A new code is drawn for every request, so the hash always pairs with the code now held
        // in SessionState.requestCode.
        generateRandomCode();
        String stringText = AppConstants.API_KEY + "" + SessionState.requestCode + "*" + currentMonth;
        String encryptedString = AppUtils.createHash(stringText);
        AppUtils.showProgressDialog(this);
        firebasePresenter.validateDevice(AppConstants.API_KEY, AppConstants.API_SECRET, currentMonth, encryptedString);
    }

    /**
     * nextInt(8378600) returns 0 to 8378599, so adding 10000 keeps the code between 10000 and
     * 8388599. It is stored in randomCode and, as text, in SessionState.requestCode, where the
     * hash builders read it.
     */
    public void generateRandomCode() {
        SecureRandom random = new SecureRandom();
        randomCode = random.nextInt(8378600) + 10000;
        SessionState.requestCode = String.valueOf(randomCode);
    }

    /**
     * Reads this package's versionName; if the package lookup fails, the exception is logged and
     * appVersion stays null.
     */
    public void loadAppVersion() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reapplies the stored language as the locale whenever one is saved, so leaving the splash
     * keeps the chosen locale; an empty value leaves the locale alone.
     */
    @Override
    public void onPause() {
        super.onPause();
        String languageValue = languagePrefs.getString("selected_language", "");
        if (!languageValue.equals("")) {
            AppUtils.setLocale(context, languageValue);
        }
    }

    /**
     * Re-hides the system bars each time the window gains or loses focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideSystemUi();
    }

    /**
     * Runs on the CheckLoginTask worker thread. It returns true only when at least one profile is
     * loaded; if reading throws, the exception is logged and whatever vpnProfiles already held
     * decides the result.
     */
    public final Boolean loadVpnProfiles() {
        try {
            vpnProfiles = vpnProfileStore.getAllProfiles();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (vpnProfiles != null && vpnProfiles.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Sets the global OneStream base URL and posts the saved username and password as form fields
     * to the auth path under url, so url must already end with "/" (the callers normalize it). A
     * network error, a missing auth_token key (getString throws) or an empty token all lead to
     * MultiUserActivity with a connection error toast. A non-empty token is stored and followed by
     * fetchUserInfo.
     */
    public final void authenticateOneStream(String url) {
        AppConstants.ONE_STREAM_BASE_URL = url;
        AndroidNetworking.post(url + "play/b2c/v1/auth")
                .addBodyParameter("username", username)
                .addBodyParameter("password", password)
                .setTag("test")
                .addHeaders("Content-Type", "FormUrlEncoded")
                .setPriority(Priority.MEDIUM)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError anError) {
                Intent intent = new Intent(context, MultiUserActivity.class);
                startActivity(intent);
                finish();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error_connection), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    String auth_token = response.getString("auth_token");
                    if (auth_token.isEmpty()) {
                        Intent intent = new Intent(context, MultiUserActivity.class);
                        startActivity(intent);
                        finish();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error_connection), Toast.LENGTH_SHORT).show();
                    } else {
                        // The URL and token are saved before fetchUserInfo, which reads the token
                        // back from preferences instead of taking it as an argument.
                        SharepreferenceDBHandler.setOneStreamUrl(url, context);
                        SharepreferenceDBHandler.setOneStreamToken(auth_token, context);
                        fetchUserInfo(url);
                    }
                } catch (Exception e) {
                    startActivity(new Intent(context, MultiUserActivity.class));
                    finish();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Requests user info with the stored token as a query parameter, after recording the API type
     * as "onestream_api". A valid account needs a numeric, non-zero "auth" value and a status of
     * exactly "Active". Anything else leads to MultiUserActivity with an error toast, and so does
     * a missing "user_info" object, because getJSONObject throws instead of returning null.
     */
    public final void fetchUserInfo(String url) {
        String token = SharepreferenceDBHandler.getOneStreamToken(context);
        SharepreferenceDBHandler.setApiType("onestream_api", context);
        AppConstants.ONE_STREAM_BASE_URL = url;
        AndroidNetworking.get(url + "play/b2c/v1/user-info?token=" + token)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError anError) {
                Intent intent = new Intent(context, MultiUserActivity.class);
                startActivity(intent);
                finish();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error_connection), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean isInvalid = false;
                    if (response != null) {
                        String responseJson = String.valueOf(response);
                        JSONObject jsonObject = new JSONObject(responseJson);
                        JSONObject userInfo = jsonObject.getJSONObject("user_info");
                        if (userInfo != null) {
                            authCode = userInfo.getString("auth");
                            // Integer.valueOf("0") is 0, so auth "0" is rejected; a non-numeric
                            // value such as "abc" throws NumberFormatException and ends in the
                            // catch block below.
                            if (authCode == null || Integer.valueOf(authCode) == 0) {
                                isInvalid = true;
                            } else {
                                accountStatus = userInfo.getString("status");
                                isInvalid = accountStatus == null || !accountStatus.equals("Active");
                            }
                        } else {
                            isInvalid = true;
                        }
                    } else {
                        isInvalid = true;
                    }
                    if (isInvalid) {
                        Intent intent = new Intent(context, MultiUserActivity.class);
                        startActivity(intent);
                        finish();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error_connection), Toast.LENGTH_SHORT).show();
                    } else {
                        SplashActivity.this.onFinish();
                        // The response is parsed a second time to read the account fields; a
                        // missing key here also ends in the catch block.
                        String responseJson = String.valueOf(response);
                        JSONObject jsonObject = new JSONObject(responseJson);
                        JSONObject userInfo = jsonObject.getJSONObject("user_info");

                        String username = userInfo.getString("username");
                        userInfo.getString("message");
                        String expDate = userInfo.getString("expire_at");
                        String activeCons = userInfo.getString("active_connections");
                        String createdAt = userInfo.getString("created_at");
                        String maxCons = userInfo.getString("max_connections");
                        userInfo.getJSONArray("allowed_output_formats");
                        JSONObject serverInfo = jsonObject.getJSONObject("server_info");
                        String serverTimeZone = serverInfo.getString("time_now");

                        if (accountStatus.equals("Active")) {
                            context.getSharedPreferences("loginPrefsserverurl", MODE_PRIVATE)
                                    .getString(AppConstants.SERVER_URL_PREF_KEY, "").toLowerCase();
                            SharedPreferences.Editor edit = getSharedPreferences("loginPrefs", MODE_PRIVATE).edit();
                            edit.putString("username", username);
                            // The stored password is the one this activity sent to the auth
                            // endpoint, taken from the field and not from the response.
                            edit.putString("password", getPassword());
                            edit.putString("auth", authCode);
                            edit.putString("status", accountStatus);
                            edit.putString("expDate", expDate);
                            edit.putString("activeCons", activeCons);
                            edit.putString("createdAt", createdAt);
                            edit.putString("maxConnections", maxCons);
                            edit.putString("serverTimeZone", serverTimeZone);
                            edit.apply();
                            // The preference files and their editors are opened here and kept in
                            // fields because the getters below return these fields; they stay null
                            // until a successful login reaches this point.
                            allowedFormatPrefs = context.getSharedPreferences("allowedFormat", MODE_PRIVATE);
                            timeFormatPrefs = context.getSharedPreferences("timeFormat", MODE_PRIVATE);
                            epgPrefs = context.getSharedPreferences("epgchannelupdate", MODE_PRIVATE);
                            automationChannelsPrefs = context.getSharedPreferences("automation_channels", MODE_PRIVATE);
                            automationEpgPrefs = context.getSharedPreferences("automation_epg", MODE_PRIVATE);
                            allowedFormatEditor = getAllowedFormatPrefs().edit();
                            timeFormatEditor = getTimeFormatPrefs().edit();
                            epgEditor = getEpgPrefs().edit();
                            automationChannelsEditor = getAutomationChannelsPrefs().edit();
                            automationEpgEditor = getAutomationEpgPrefs().edit();
                            autoStartPrefs = context.getSharedPreferences("auto_start", MODE_PRIVATE);
                            autoStartEditor = getAutoStartPrefs().edit();
                            if (getAutoStartEditor() != null) {
                                getAutoStartEditor().putBoolean("", true);
                                getAutoStartEditor().apply();
                            }
                            // Automatic channel and EPG updates default to "checked" only when
                            // nothing is stored yet, so an earlier choice by the user is kept.
                            if (getAutomationChannelsPrefs().getString("automation_channels", "").equals("")) {
                                getAutomationChannelsEditor().putString("automation_channels", "checked");
                                getAutomationChannelsEditor().apply();
                            }
                            if (getAutomationEpgPrefs().getString("automation_epg", "").equals("")) {
                                getAutomationEpgEditor().putString("automation_epg", "checked");
                                getAutomationEpgEditor().apply();
                            }
                            AppConstants.LOGIN_STATE_CHANGED = false;
                            if (getAllowedFormatPrefs().getString("allowedFormat", "").equals("")) {
                                getAllowedFormatEditor().putString("allowedFormat", "");
                                getAllowedFormatEditor().apply();
                            }
                            // The default passed to getString is the default time format, so this
                            // branch runs only when an empty string was stored on purpose, not
                            // when the key is missing.
                            if (getTimeFormatPrefs().getString("timeFormat", AppConstants.DEFAULT_TIME_FORMAT).equals("")) {
                                getTimeFormatEditor().putString("timeFormat", AppConstants.DEFAULT_TIME_FORMAT);
                                getTimeFormatEditor().apply();
                            }
                            // The EPG channel update scope defaults to "all" when unset.
                            if (getEpgPrefs().getString("epgchannelupdate", "").equals("")) {
                                getEpgEditor().putString("epgchannelupdate", "all");
                                getEpgEditor().apply();
                            }
                            // The OneStream import status picks the next screen. Statuses "0", "2"
                            // and "3" open the import screen. Status "1" reimports only when
                            // automatic channel update is on and at least getAutoUpdateDays() days
                            // have passed since the stored date. Any other status goes to
                            // MultiUserActivity, and a missing status row starts the import.
                            ImportStatusModel importStatusModel = getLiveStreamDb().getImportStatus("onestream_api");
                            if (importStatusModel != null) {
                                Intent intent;
                                if (importStatusModel.getStatus() != null && importStatusModel.getStatus().equals("0")
                                        || importStatusModel.getStatus() != null && importStatusModel.getStatus().equals("2")) {
                                    intent = new Intent(getApplicationContext(), ImportOneStreamActivity.class);
                                } else if (importStatusModel.getStatus() != null && importStatusModel.getStatus().equals("1")) {
                                    SimpleDateFormat inMonthYearFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                                    String lastUpdatedDate = importStatusModel.getDate();
                                    String currentDate = AppUtils.getCurrentDate();
                                    // Example: a last import ten days before today with an
                                    // auto-update period of 7 gives 10 >= 7, so the import screen
                                    // opens; with a period of 14 the dashboard opens.
                                    long diffInDays = daysBetween(inMonthYearFormat, lastUpdatedDate, currentDate);
                                    if (isAutomationChannelsChecked() && diffInDays >= getAppSettings().getAutoUpdateDays()) {
                                        intent = new Intent(getApplicationContext(), ImportOneStreamActivity.class);
                                    } else {
                                        intent = new Intent(getApplicationContext(), NewDashboardActivity.class);
                                    }
                                } else if (importStatusModel.getStatus() != null && importStatusModel.getStatus().equals("3")) {
                                    intent = new Intent(getApplicationContext(), ImportOneStreamActivity.class);
                                } else {
                                    // This branch starts its own screen and returns, so the shared
                                    // startActivity below is skipped.
                                    Intent multiUserIntent = new Intent(context, MultiUserActivity.class);
                                    startActivity(multiUserIntent);
                                    finish();
                                    return;
                                }
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(getApplicationContext(), ImportOneStreamActivity.class));
                            }
                            finish();
                        } else {
                            Intent intent = new Intent(context, MultiUserActivity.class);
                            startActivity(intent);
                            finish();
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.invalid_status) + accountStatus,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Intent intent = new Intent(context, MultiUserActivity.class);
                    startActivity(intent);
                    finish();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error_connection), Toast.LENGTH_SHORT).show();
                }
            }

            // Parses both dates as dd/MM/yyyy and returns currentDate minus activeDate in whole
            // days. TimeUnit.convert truncates, so 36 hours count as 1 day. If either date fails
            // to parse, the result is 0, which leads to the dashboard unless the auto-update
            // period is 0 or less.
            public long daysBetween(SimpleDateFormat dateFormat, String activeDate, String currentDate) {
                long diff = 0;
                try {
                    Date date1 = dateFormat.parse(currentDate);
                    Date date2 = dateFormat.parse(activeDate);
                    diff = TimeUnit.DAYS.convert(date1.getTime() - date2.getTime(), TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return diff;
            }
        });
    }

    /**
     * Loads VPN profiles on the shared thread pool instead of the main thread; CheckLoginTask
     * decides what follows.
     */
    public void startLoginCheck() {
        new CheckLoginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public String getPassword() {
        return password;
    }

    /**
     * Getters for the preference objects opened during a successful login; until then they return
     * null.
     */
    public SharedPreferences getAllowedFormatPrefs() {
        return allowedFormatPrefs;
    }

    public SharedPreferences getTimeFormatPrefs() {
        return timeFormatPrefs;
    }

    public SharedPreferences getEpgPrefs() {
        return epgPrefs;
    }

    public SharedPreferences getAutomationChannelsPrefs() {
        return automationChannelsPrefs;
    }

    public SharedPreferences getAutomationEpgPrefs() {
        return automationEpgPrefs;
    }

    public SharedPreferences.Editor getAllowedFormatEditor() {
        return allowedFormatEditor;
    }

    public SharedPreferences.Editor getTimeFormatEditor() {
        return timeFormatEditor;
    }

    public SharedPreferences.Editor getEpgEditor() {
        return epgEditor;
    }

    public SharedPreferences.Editor getAutomationChannelsEditor() {
        return automationChannelsEditor;
    }

    public SharedPreferences.Editor getAutomationEpgEditor() {
        return automationEpgEditor;
    }

    public SharedPreferences getAutoStartPrefs() {
        return autoStartPrefs;
    }

    public SharedPreferences.Editor getAutoStartEditor() {
        return autoStartEditor;
    }

    private LiveStreamDBHandler getLiveStreamDb() {
        return liveStreamDb;
    }

    private AppSettings getAppSettings() {
        return appSettings;
    }

    /**
     * Hides the progress dialog, then takes the profile at the saved auto-connect position. The
     * position is parsed as an int, so the stored text must be a number within the list. A profile
     * that needs authentication but lacks a username or password returns without launching or
     * finishing, leaving the splash on screen. Otherwise LaunchVPN starts with the profile and the
     * action "splash", and the splash finishes.
     */
    public final void startVpnConnection() {
        AppUtils.hideProgressDialog();
        if (vpnProfiles != null && vpnProfiles.size() > 0) {
            getSharedPreferences("VPN_AUTOCONNECT_POS", MODE_PRIVATE);
            int position;
            String vpnPosition = SharepreferenceDBHandler.getAutoConnectVpnPosition(this);
            position = Integer.parseInt(vpnPosition);
            if (vpnProfiles.get(position).getAuthRequired().equals("1")) {
                if (vpnProfiles.get(position).getUsername().equals("") || vpnProfiles.get(position).getPassword().equals("")) {
                    return;
                }
                Intent intent = new Intent(context, LaunchVPN.class);
                intent.putExtra("vpnProfile", vpnProfiles.get(position));
                intent.setAction("splash");
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, LaunchVPN.class);
                intent.putExtra("vpnProfile", vpnProfiles.get(position));
                intent.setAction("splash");
                context.startActivity(intent);
            }
            finish();
        } else {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        }
    }

    public final void onVpnLoadFailed() {
    }

    /**
     * Decides whether navigateToNextScreen waits splashDelayMs. In portal mode, only a Stalker
     * login with a stored device id goes on at once. Outside portal mode, an empty API type with a
     * saved server URL goes on at once, an empty API type without one waits, and any other API
     * type always waits. Example: portal mode, API type "stalker_api" and a non-empty device id
     * run navigation immediately.
     */
    public void scheduleNavigation() {
        if (AppConstants.PORTAL_MODE) {
            deviceId = SharepreferenceDBHandler.getDeviceId(context);
            if (!SharepreferenceDBHandler.getApiType(context).equals("stalker_api") || deviceId.equals("")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        navigateToNextScreen();
                    }
                }, splashDelayMs);
                return;
            }
        } else {
            if (SharepreferenceDBHandler.getApiType(context).equals("")) {
                // loginPrefs is assigned in onCreate before any shown caller gets here; if it were
                // null, the method would return without navigating.
                if (loginPrefs == null) {
                    return;
                }
                serverUrl = loginPrefs.getString("serverUrl", "");
                if (serverUrl == null || serverUrl.equals("")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            navigateToNextScreen();
                        }
                    }, splashDelayMs);
                    return;
                }
            } else if (loginPrefs != null) {
                String username = loginPrefs.getString("username", "");
                String password = loginPrefs.getString("password", "");
                // Both branches post the same delayed navigation, so for a non-empty API type
                // neither saved credentials nor SKIP_DNS_CHECK change the timing.
                if (username != null && password != null && !username.equals("") &&
                        !password.equals("") && !AppConstants.SKIP_DNS_CHECK) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            navigateToNextScreen();
                        }
                    }, splashDelayMs);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            navigateToNextScreen();
                        }
                    }, splashDelayMs);
                }
                return;
            }
        }
        // Reached only when no delay applies: a Stalker login with a device id in portal mode, or
        // an empty API type with a saved server URL outside portal mode.
        navigateToNextScreen();
    }

    /**
     * Builds the same request string as sendDeviceValidation, but sends it to the panel to fetch
     * the DNS list. onDnsReceived rebuilds the string from SessionState.requestCode and the
     * current month. A new code drawn in between, or a reply arriving after the month changes,
     * therefore produces a hash that does not match.
     */
    public void generateHashAndSendToPanel() {
        Date currentDate = new Date();
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
        String currentMonth = monthFormat.format(currentDate);
        generateRandomCode();
        String stringText = AppConstants.API_KEY + "" + SessionState.requestCode + "*" + currentMonth;
        String encryptString = AppUtils.createHash(stringText);
        MyApplication.log("hit api getDnsFromPanel");
        portalPresenter.getDnsFromPanel(currentMonth, encryptString);
    }

    /**
     * Routes to the next screen. Without app settings it opens the login screen that matches the
     * API type, and without a saved device type it opens the device-type picker. Portal and
     * non-portal builds then take separate branches. Most branches start an activity and finish,
     * while some return early and leave an async task or callback to navigate.
     */
    public void navigateToNextScreen() {
        Intent launchIntent;
        if (appSettings != null) {
            String userSession = appSettings.getDeviceType();
            if (userSession == null || userSession.equals("")) {
                startActivity(new Intent(SplashActivity.this, ScreenTypeActivity.class));
            } else {
                // Non-portal path: every outcome inside this try returns, so the shared finish at
                // the end of the method is never reached from here.
                if (!AppConstants.PORTAL_MODE) {
                    try {
                        if (!SharepreferenceDBHandler.getApiType(context).equals("")) {
                            getSharedPreferences("VPN_AUTOCONNECT", MODE_PRIVATE).getString("Autoconnect", "false");
                            // With multiple DNS entries, saved credentials lead to
                            // ConnectionCheckTask when the VPN status is off or unknown, to
                            // checkConnectivityThenLogin when it is on, or straight to the
                            // dashboard when SKIP_DNS_CHECK is set. Without saved credentials,
                            // only an active VPN status continues to checkConnectivityThenLogin;
                            // otherwise the multi-user screen opens.
                            if (AppConstants.MULTI_DNS_ENABLED) {
                                if (loginPrefs != null) {
                                    Log.e("", "===========(loginPreferencesAfterLogin != null==============");
                                    String savedUsername = loginPrefs.getString("username", "");
                                    String savedPassword = loginPrefs.getString("password", "");
                                    if (savedUsername != null && savedPassword != null && !savedUsername.equals("") && !savedPassword.equals("")) {
                                        // Copying the saved credentials into the fields lets
                                        // onDnsReceived and the retry callbacks reuse them.
                                        username = savedUsername;
                                        password = savedPassword;
                                        if (!AppConstants.SKIP_DNS_CHECK) {
                                            if (SharepreferenceDBHandler.getVpnStatus(this) == null
                                                    || !SharepreferenceDBHandler.getVpnStatus(this)) {
                                                new ConnectionCheckTask().execute();
                                                return;
                                            }
                                            checkConnectivityThenLogin();
                                            return;
                                        }
                                        navigateToScreen(false, true, false, false, false);
                                        return;
                                    }
                                    Log.e("", "===========(loginPreferencesAfterLogin == null==============");
                                    if (SharepreferenceDBHandler.getVpnStatus(this) != null && SharepreferenceDBHandler.getVpnStatus(this)) {
                                        checkConnectivityThenLogin();
                                        return;
                                    }
                                }
                                navigateToScreen(false, false, true, false, false);
                                return;
                            }
                            // Single-DNS path: without a preferences object, the login screen for
                            // the current API type opens.
                            if (loginPrefs == null) {
                                if (SharepreferenceDBHandler.getApiType(context).equals("onestream_api")) {
                                    navigateToScreen(true, false, false, false, false);
                                    return;
                                }
                                navigateToScreen(false, false, false, false, true);
                                return;
                            }
                            String savedUsername = loginPrefs.getString("username", "");
                            String savedPassword = loginPrefs.getString("password", "");
                            // Saved credentials lead to ConnectionCheckTask, which asks the panel
                            // for DNS entries once online, unless SKIP_DNS_CHECK sends the user
                            // straight to the dashboard.
                            if (savedUsername != null && savedPassword != null && !savedUsername.equals("") && !savedPassword.equals("")) {
                                username = savedUsername;
                                password = savedPassword;
                                if (!AppConstants.SKIP_DNS_CHECK) {
                                    new ConnectionCheckTask().execute();
                                    return;
                                }
                                navigateToScreen(false, true, false, false, false);
                                return;
                            }
                            // Without saved credentials, the login screen for the API type opens
                            // when routing is off; when routing is on, control drops to the
                            // routing screen below the branches.
                            if (!AppConstants.ROUTING_ENABLED) {
                                if (SharepreferenceDBHandler.getApiType(context).equals("onestream_api")) {
                                    navigateToScreen(true, false, false, false, false);
                                    return;
                                }
                                navigateToScreen(false, false, false, false, true);
                                return;
                            }
                        } else {
                            // An empty API type means an M3U setup. If M3U support is off, the
                            // method returns and nothing navigates.
                            if (!AppConstants.M3U_ENABLED) {
                                return;
                            }
                            if (loginPrefs != null) {
                                serverUrl = loginPrefs.getString("serverUrl", "");
                                if (serverUrl != null && !serverUrl.equals("")) {
                                    int selectedUserId = SharepreferenceDBHandler.getUserId(context);
                                    ArrayList<MultiUserDBModel> user = multiUserDb.getUserDetails(selectedUserId);
                                    if (user != null && user.size() > 0) {
                                        // A "url" source starts the chain GoogleReachabilityTask,
                                        // ServerReachabilityTask, DownloadPlaylistTask,
                                        // ParseFileTask. A "file" source that exists on disk runs
                                        // ConnectionCheckTask. Any other type falls through to the
                                        // routing screen, as do a missing file or missing user
                                        // when multi-user is off.
                                        if (!user.get(0).getType().equals("file")) {
                                            if (user.get(0).getType().equals("url")) {
                                                sourceType = "url";
                                                new GoogleReachabilityTask().execute();
                                                return;
                                            }
                                        } else {
                                            sourceType = "file";
                                            if (new File(serverUrl).exists()) {
                                                new ConnectionCheckTask().execute();
                                                return;
                                            }
                                            Toast.makeText(context, getResources().getString(R.string.m3u_file_not_found), Toast.LENGTH_SHORT).show();
                                            if (AppConstants.MULTI_USER_ENABLED) {
                                                navigateToScreen(false, false, true, false, false);
                                                return;
                                            }
                                        }
                                    } else {
                                        Toast.makeText(context, getResources().getString(R.string.user_not_found), Toast.LENGTH_SHORT).show();
                                        if (AppConstants.MULTI_USER_ENABLED) {
                                            navigateToScreen(false, false, true, false, false);
                                            return;
                                        }
                                    }
                                } else if (AppConstants.MULTI_USER_ENABLED) {
                                    navigateToScreen(false, false, true, false, false);
                                    return;
                                }
                            }
                        }
                        navigateToScreen(false, false, false, true, false);
                        return;
                    } catch (Exception e) {
                        if (AppConstants.ROUTING_ENABLED) {
                            navigateToScreen(false, false, false, true, false);
                        } else if (!SharepreferenceDBHandler.getApiType(context).equals("onestream_api")) {
                            navigateToScreen(false, false, false, false, true);
                        } else {
                            navigateToScreen(true, false, false, false, false);
                        }
                        return;
                    }
                }
                // Portal path: a Stalker login with a device id asks for a token and returns
                // without finishing; onTokenLoaded continues from there.
                deviceId = SharepreferenceDBHandler.getDeviceId(context);
                if (SharepreferenceDBHandler.getApiType(context).equals("stalker_api") && !deviceId.equals("")) {
                    try {
                        stalkerPresenter.getToken(deviceId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if (SharepreferenceDBHandler.getApiType(context).equals("onestream_api")) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("loginprefsmultiuser", MODE_PRIVATE);
                    String oneStreamUrl = sharedPreferences.getString(AppConstants.SERVER_URL_PREF_KEY, "");
                    username = sharedPreferences.getString("username", "");
                    password = sharedPreferences.getString("password", "");
                    if (username != null && password != null && oneStreamUrl != null && username.length() > 0
                            && password.length() > 0 && oneStreamUrl.length() > 0) {
                        if (!oneStreamUrl.startsWith("http://") && !oneStreamUrl.startsWith("https://")) {
                            oneStreamUrl = "http://" + oneStreamUrl;
                        }
                        if (!oneStreamUrl.endsWith("/")) {
                            oneStreamUrl = oneStreamUrl + "/";
                        }
                        authenticateOneStream(oneStreamUrl);
                        return;
                    }
                    launchIntent = new Intent(this, RoutingActivity.class);
                } else if (SharepreferenceDBHandler.getApiType(context).equals("")) {
                    if (!AppConstants.M3U_ENABLED) {
                        return;
                    }
                    if (loginPrefs != null) {
                        serverUrl = loginPrefs.getString("serverUrl", "");
                        String filePath = loginPrefs.getString("", "");
                        if (serverUrl != null && !serverUrl.equals("")) {
                            int selectedUserId = SharepreferenceDBHandler.getUserId(context);
                            ArrayList<MultiUserDBModel> user = multiUserDb.getUserDetails(selectedUserId);
                            if (user != null && user.size() > 0) {
                                if (user.get(0).getType().equals("file")) {
                                    sourceType = "file";
                                    if (new File(serverUrl).exists()) {
                                        new ParseFileTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filePath);
                                        return;
                                    }
                                    Toast.makeText(context, getResources().getString(R.string.m3u_file_not_found), Toast.LENGTH_SHORT).show();
                                    // A missing playlist file sends the user back to the
                                    // multi-user list when that feature is on, and to routing
                                    // otherwise.
                                    launchIntent = AppConstants.MULTI_USER_ENABLED ? new Intent(this, MultiUserActivity.class)
                                            : new Intent(this, RoutingActivity.class);
                                } else {
                                    if (user.get(0).getType().equals("url")) {
                                        sourceType = "url";
                                        new DownloadPlaylistTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serverUrl);
                                        return;
                                    }
                                    launchIntent = new Intent(this, RoutingActivity.class);
                                }
                            } else {
                                Toast.makeText(context, getResources().getString(R.string.user_not_found), Toast.LENGTH_SHORT).show();
                                launchIntent = AppConstants.MULTI_USER_ENABLED ? new Intent(this, MultiUserActivity.class)
                                        : new Intent(this, RoutingActivity.class);
                            }
                        } else {
                            launchIntent = AppConstants.MULTI_USER_ENABLED ? new Intent(this, MultiUserActivity.class)
                                    : new Intent(this, RoutingActivity.class);
                        }
                    } else {
                        launchIntent = new Intent(this, RoutingActivity.class);
                    }
                } else {
                    // Any other API type: a saved username opens the dashboard; otherwise a saved
                    // multi-user name opens the multi-user screen, and no name opens routing.
                    if (loginPrefs != null) {
                        String savedUsername = loginPrefs.getString("username", "");
                        if (savedUsername != null && !savedUsername.equals("")) {
                            launchIntent = new Intent(this, NewDashboardActivity.class);
                        } else {
                            String multiUserName = context.getSharedPreferences("loginprefsmultiuser", MODE_PRIVATE).getString("username", "");
                            launchIntent = multiUserName != null && !multiUserName.equals("")
                                    ? new Intent(this, MultiUserActivity.class)
                                    : new Intent(this, RoutingActivity.class);
                        }
                    } else {
                        launchIntent = new Intent(this, RoutingActivity.class);
                    }
                }
                startActivity(launchIntent);
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            }
        } else {
            // No app settings: the login screen is chosen by API type alone.
            if (SharepreferenceDBHandler.getApiType(context).equals("onestream_api")) {
                launchIntent = new Intent(SplashActivity.this, LoginActivityOneStream.class);
            } else {
                launchIntent = new Intent(SplashActivity.this, LoginActivity.class);
            }
            startActivity(launchIntent);
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        }
        // Reached only by paths that did not return: portal-mode launches, the device-type picker
        // and the no-settings login.
        finish();
    }

    /**
     * Starts the screen for the first true flag, checked in the order OneStream login, dashboard,
     * multi-user, routing, login, and then finishes. When every flag is false nothing starts and
     * the splash stays open.
     */
    public final void navigateToScreen(boolean openOneStreamLogin, boolean openDashboard, boolean openMulti, boolean openRouting, boolean openLogin) {
        Intent intent = null;
        if (openOneStreamLogin) {
            intent = new Intent(this, LoginActivityOneStream.class);
        } else if (openDashboard) {
            intent = new Intent(this, NewDashboardActivity.class);
        } else if (openMulti) {
            intent = new Intent(this, MultiUserActivity.class);
        } else if (openRouting) {
            intent = new Intent(this, RoutingActivity.class);
        } else if (openLogin) {
            intent = new Intent(this, LoginActivity.class);
        }
        if (intent != null) {
            startActivity(intent);
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            finish();
        }
    }

    /**
     * Returns true below Android 6 and from Android 13 onward without checking
     * READ_EXTERNAL_STORAGE. Between those versions it returns whether the permission is granted,
     * and requests it with request code 1 when it is not.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return true;
            }
            if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the automation flag straight from its preference file, so it works even before the
     * cached preference fields are assigned.
     */
    public boolean isAutomationChannelsChecked() {
        SharedPreferences settings = context.getSharedPreferences("automation_channels", MODE_PRIVATE);
        String automationValue = settings.getString("automation_channels", "");
        return automationValue.equals("checked");
    }

    /**
     * Starts the multi-user screen, the dashboard, or both, according to the flags, and calls
     * finish after each start.
     */
    public void navigateToTarget(boolean openOneStreamLogin, boolean openMultiUser, boolean openDashboard) {
        if (openMultiUser) {
            startActivity(new Intent(context, MultiUserActivity.class));
            finish();
        }
        if (openDashboard) {
            startActivity(new Intent(context, NewDashboardActivity.class));
            finish();
        }
    }

    //======================================= Login Api===================================================================

    @Override
    public void onFailed(String error) {
        // Hides any progress dialog and shows the error text; no navigation follows, so the splash
        // stays visible.
        AppUtils.hideProgressDialog();
        Toast.makeText(context, "" + error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
    }

    // Handles the user sign in response
    @Override
    public void onLoginSuccess(LoginCallback callback, String username) {
        // Requires auth 1 and status "Active". The server's own username, password, URL, ports,
        // protocol, time zone and account details then overwrite loginPrefs, the same defaults as
        // the OneStream path are seeded, and the dashboard opens. Any other status or auth value
        // returns to LoginActivity with a toast. A null callback or missing user info also returns
        // there and reports an invalid server response.
        if (context != null) {
            if (callback != null && callback.getUserInfo() != null) {
                if (callback.getUserInfo().getAuth() == 1) {
                    String userStatus = callback.getUserInfo().getStatus();
                    if (userStatus.equals("Active")) {
                        String username2;
                        String password;
                        String serverPort;
                        String serverUrl;
                        String expDate;
                        String isTrial;
                        String activeCons;
                        String createdAt;
                        String maxConnections;
                        String allowedOutputFormats = "";
                        username2 = callback.getUserInfo().getUsername();
                        password = callback.getUserInfo().getPassword();
                        serverPort = callback.getServerInfo().getPort();
                        serverUrl = callback.getServerInfo().getUrl();
                        expDate = callback.getUserInfo().getExpDate();
                        isTrial = callback.getUserInfo().getIsTrial();
                        activeCons = callback.getUserInfo().getActiveCons();
                        createdAt = callback.getUserInfo().getCreatedAt();
                        maxConnections = callback.getUserInfo().getMaxConnections();
                        List<String> allowedOutputFormatList = callback.getUserInfo().getAllowedOutputFormats();
                        String serverProtocol = callback.getServerInfo().getServerProtocol();
                        String serverPortHttps = callback.getServerInfo().getHttpsPort();
                        String serverPortRtmp = callback.getServerInfo().getRtmpPort();
                        String serverTimeZone = callback.getServerInfo().getTimezone();
                        if (allowedOutputFormatList.size() != 0) {
                            allowedOutputFormats = allowedOutputFormatList.get(0);
                        }
                        context.getSharedPreferences("loginPrefsserverurl", MODE_PRIVATE).getString(AppConstants.SERVER_URL_PREF_KEY, "").toLowerCase();
                        SharedPreferences.Editor edit = getSharedPreferences("loginPrefs", MODE_PRIVATE).edit();
                        edit.putString("username", username2);
                        edit.putString("password", password);
                        edit.putString("serverPort", serverPort);
                        edit.putString("serverUrl", serverUrl);
                        edit.putString("expDate", expDate);
                        edit.putString("isTrial", isTrial);
                        edit.putString("activeCons", activeCons);
                        edit.putString("createdAt", createdAt);
                        edit.putString("maxConnections", maxConnections);
                        // The server URL key stores host and port joined by a colon, so URL "host"
                        // and port "8080" give "host:8080".
                        edit.putString(AppConstants.SERVER_URL_PREF_KEY, serverUrl + ":" + serverPort);
                        edit.putString("serverProtocol", serverProtocol);
                        edit.putString("serverPortHttps", serverPortHttps);
                        edit.putString("serverPortRtmp", serverPortRtmp);
                        edit.putString("serverTimeZone", serverTimeZone);
                        edit.apply();
                        allowedFormatPrefs = context.getSharedPreferences("allowedFormat", MODE_PRIVATE);
                        timeFormatPrefs = context.getSharedPreferences("timeFormat", MODE_PRIVATE);
                        epgPrefs = context.getSharedPreferences("epgchannelupdate", MODE_PRIVATE);
                        automationChannelsPrefs = context.getSharedPreferences("automation_channels", MODE_PRIVATE);
                        automationEpgPrefs = context.getSharedPreferences("automation_epg", MODE_PRIVATE);
                        allowedFormatEditor = getAllowedFormatPrefs().edit();
                        timeFormatEditor = getTimeFormatPrefs().edit();
                        epgEditor = getEpgPrefs().edit();
                        automationChannelsEditor = getAutomationChannelsPrefs().edit();
                        automationEpgEditor = getAutomationEpgPrefs().edit();
                        autoStartPrefs = context.getSharedPreferences("auto_start", MODE_PRIVATE);
                        autoStartEditor = getAutoStartPrefs().edit();
                        if (getAutoStartEditor() != null) {
                            getAutoStartEditor().putBoolean("", true);
                            getAutoStartEditor().apply();
                        }
                        if (getAutomationChannelsPrefs().getString("automation_channels", "").equals("")) {
                            getAutomationChannelsEditor().putString("automation_channels", "checked");
                            getAutomationChannelsEditor().apply();
                        }
                        if (getAutomationEpgPrefs().getString("automation_epg", "").equals("")) {
                            getAutomationEpgEditor().putString("automation_epg", "checked");
                            getAutomationEpgEditor().apply();
                        }
                        AppConstants.LOGIN_STATE_CHANGED = false;
                        if (getAllowedFormatPrefs().getString("allowedFormat", "").equals("")) {
                            getAllowedFormatEditor().putString("allowedFormat", "");
                            getAllowedFormatEditor().apply();
                        }
                        if (getTimeFormatPrefs().getString("timeFormat", AppConstants.DEFAULT_TIME_FORMAT).equals("")) {
                            getTimeFormatEditor().putString("timeFormat", AppConstants.DEFAULT_TIME_FORMAT);
                            getTimeFormatEditor().apply();
                        }
                        if (getEpgPrefs().getString("epgchannelupdate", "").equals("")) {
                            getEpgEditor().putString("epgchannelupdate", "all");
                            getEpgEditor().apply();
                        }

                        Intent intent = new Intent(this, NewDashboardActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        Toast.makeText(this, getResources().getString(R.string.invalid_status) +
                                userStatus, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    Toast.makeText(this, getResources().getString(R.string.invalid_details), Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                onInvalidResponse(getResources().getString(R.string.invalid_server_response));
            }
        }
    }

    /**
     * Handles one step of the multi-URL validation chain. An active account is saved as in
     * onLoginSuccess and opens the dashboard. An inactive status, or a reply missing user or
     * server info, stores the next URL and calls validateLogin with the shorter list. Example:
     * loadPortalUrls("a,b,c") tries "a" with ["b","c"]; failures then try "b" with ["c"] and "c"
     * with []; one more failure shows the expired toast and opens the multi-user screen.
     */
    @Override
    public void onValidateLoginResponse(LoginCallback callback, String username, ArrayList<String> urls) {
        if (callback.getUserInfo() != null && callback.getServerInfo() != null) {
            if (callback.getUserInfo() == null) {
                onInvalidResponse(getResources().getString(R.string.invalid_server_response));
            } else if (callback.getUserInfo().getAuth() != 1) {
                // The invalid-details toast appears only when the username argument is exactly
                // "validateLogin".
                if (username.equals("validateLogin")) {
                    Toast.makeText(this, getResources().getString(R.string.invalid_details), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (callback.getUserInfo().getStatus().equals("Active")) {
                    String username2;
                    String password;
                    String serverPort;
                    String serverUrl;
                    String expDate;
                    String isTrial;
                    String activeCons;
                    String createdAt;
                    String maxConnections;
                    String allowedOutputFormats = "";
                    username2 = callback.getUserInfo().getUsername();
                    password = callback.getUserInfo().getPassword();
                    serverPort = callback.getServerInfo().getPort();
                    serverUrl = callback.getServerInfo().getUrl();
                    expDate = callback.getUserInfo().getExpDate();
                    isTrial = callback.getUserInfo().getIsTrial();
                    activeCons = callback.getUserInfo().getActiveCons();
                    createdAt = callback.getUserInfo().getCreatedAt();
                    maxConnections = callback.getUserInfo().getMaxConnections();
                    List<String> allowedOutputFormatList = callback.getUserInfo().getAllowedOutputFormats();
                    String serverProtocol = callback.getServerInfo().getServerProtocol();
                    String serverPortHttps = callback.getServerInfo().getHttpsPort();
                    String serverPortRtmp = callback.getServerInfo().getRtmpPort();
                    String serverTimeZone = callback.getServerInfo().getTimezone();
                    if (allowedOutputFormatList.size() != 0) {
                        allowedOutputFormats = allowedOutputFormatList.get(0);
                    }
                    String loginPrefUrl = context.getSharedPreferences("loginPrefsserverurl", MODE_PRIVATE).getString(AppConstants.SERVER_URL_PREF_KEY, "").toLowerCase();
                    SharedPreferences.Editor edit = getSharedPreferences("loginPrefs", MODE_PRIVATE).edit();
                    edit.putString("username", username2);
                    edit.putString("password", password);
                    edit.putString("serverPort", serverPort);
                    edit.putString("serverUrl", serverUrl);
                    edit.putString("expDate", expDate);
                    edit.putString("isTrial", isTrial);
                    edit.putString("activeCons", activeCons);
                    edit.putString("createdAt", createdAt);
                    edit.putString("maxConnections", maxConnections);
                    edit.putString(AppConstants.SERVER_URL_PREF_KEY, serverUrl + ":" + serverPort);
                    edit.putString("serverProtocol", serverProtocol);
                    edit.putString("serverPortHttps", serverPortHttps);
                    edit.putString("serverPortRtmp", serverPortRtmp);
                    edit.putString("serverTimeZone", serverTimeZone);
                    edit.apply();
                    allowedFormatPrefs = context.getSharedPreferences("allowedFormat", MODE_PRIVATE);
                    timeFormatPrefs = context.getSharedPreferences("timeFormat", MODE_PRIVATE);
                    epgPrefs = context.getSharedPreferences("epgchannelupdate", MODE_PRIVATE);
                    automationChannelsPrefs = context.getSharedPreferences("automation_channels", MODE_PRIVATE);
                    automationEpgPrefs = context.getSharedPreferences("automation_epg", MODE_PRIVATE);
                    allowedFormatEditor = getAllowedFormatPrefs().edit();
                    timeFormatEditor = getTimeFormatPrefs().edit();
                    epgEditor = getEpgPrefs().edit();
                    automationChannelsEditor = getAutomationChannelsPrefs().edit();
                    automationEpgEditor = getAutomationEpgPrefs().edit();
                    autoStartPrefs = context.getSharedPreferences("auto_start", MODE_PRIVATE);
                    autoStartEditor = getAutoStartPrefs().edit();
                    if (getAutoStartEditor() != null) {
                        getAutoStartEditor().putBoolean("", true);
                        getAutoStartEditor().apply();
                    }
                    if (getAutomationChannelsPrefs().getString("automation_channels", "").equals("")) {
                        getAutomationChannelsEditor().putString("automation_channels", "checked");
                        getAutomationChannelsEditor().apply();
                    }
                    if (getAutomationEpgPrefs().getString("automation_epg", "").equals("")) {
                        getAutomationEpgEditor().putString("automation_epg", "checked");
                        getAutomationEpgEditor().apply();
                    }
                    AppConstants.LOGIN_STATE_CHANGED = false;
                    if (getAllowedFormatPrefs().getString("allowedFormat", "").equals("")) {
                        getAllowedFormatEditor().putString("allowedFormat", "");
                        getAllowedFormatEditor().apply();
                    }
                    if (getTimeFormatPrefs().getString("timeFormat", AppConstants.DEFAULT_TIME_FORMAT).equals("")) {
                        getTimeFormatEditor().putString("timeFormat", AppConstants.DEFAULT_TIME_FORMAT);
                        getTimeFormatEditor().apply();
                    }
                    if (getEpgPrefs().getString("epgchannelupdate", "").equals("")) {
                        getEpgEditor().putString("epgchannelupdate", "all");
                        getEpgEditor().apply();
                    }
                    // When the saved server URL differs, ignoring case, from the last one used,
                    // the current user's stored data for this API type is cleared, so data loaded
                    // from the previous server is removed. The URL is then recorded as the last
                    // one.
                    if (!loginPrefUrl.equalsIgnoreCase(SharepreferenceDBHandler.getLastServerUrl(context))) {
                        if (SharepreferenceDBHandler.getUserId(context) != -1) {
                            if (getLiveStreamDb() != null) {
                                getLiveStreamDb().clearUserData(SharepreferenceDBHandler.getUserId(context), SharepreferenceDBHandler.getApiType(context));
                            }
                        }
                    }
                    SharepreferenceDBHandler.setLastServerUrl(context, loginPrefUrl);
                    navigateToTarget(false, false, true);
                    return;
                }
                if (urls != null && urls.size() > 0) {
                    try {
                        serverUrlEditor.putString(AppConstants.SERVER_URL_PREF_KEY, urls.get(0).trim()).apply();
                        urls.remove(0);
                        // password here is the activity field; the local password above exists
                        // only inside the active-account block.
                        portalPresenter.validateLogin(this.username, password, urls);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                AppUtils.showToast(context, "Your Account is invalid or has expired !");
            }
        } else {
            // A reply missing user or server info takes the same next-URL step as an inactive
            // account.
            if (urls != null && urls.size() > 0) {
                try {
                    serverUrlEditor.putString(AppConstants.SERVER_URL_PREF_KEY, urls.get(0).trim()).apply();
                    urls.remove(0);
                    portalPresenter.validateLogin(this.username, password, urls);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return;
            }
            AppUtils.showToast(context, "Your Account is invalid or has expired !");
        }
        navigateToTarget(false, true, false);
    }

    @Override
    public void onLoginFailed(ArrayList<String> urls, String message) {
        // Same next-URL step as onValidateLoginResponse. When the list is empty or null, the
        // expired toast is shown and the multi-user screen opens.
        if (urls != null && urls.size() > 0) {
            try {
                serverUrlEditor.putString(AppConstants.SERVER_URL_PREF_KEY, urls.get(0).trim()).apply();
                urls.remove(0);
                portalPresenter.validateLogin(this.username, password, urls);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showToast(context, "Your Account is invalid or has expired !");
            startActivity(new Intent(this, MultiUserActivity.class));
            finish();
        }
    }

    @Override
    public void onConnectionError() {
        // A connection failure returns to LoginActivity with a could-not-connect toast.
        Toast.makeText(getApplicationContext(), context.getResources().getString(R.string.could_not_connect), Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        finish();
    }

    /**
     * An empty API type means an M3U setup, so the M3U login opens; any other type opens the
     * standard login.
     */
    public final void openLoginScreen() {
        Intent loginIntent;
        if (SharepreferenceDBHandler.getApiType(context).equals("")) {
            loginIntent = new Intent(this, LoginM3uActivity.class);
        } else {
            loginIntent = new Intent(this, LoginActivity.class);
        }
        startActivity(loginIntent);
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        finish();
    }

    @Override
    public void onAnnouncementRead(readAnnouncementFirebaseCallback callback) {

    }

    @Override
    public void onAnnouncementsLoaded(getAnnouncementsFirebaseCallback callback) {

    }

    @Override
    public void onProfileFailed(String message) {
        // A failed Stalker profile request still opens the dashboard.
        Intent intent = new Intent(context, NewDashboardActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);

        finish();
    }

    @Override
    public void onTokenFailed(String message) {
    }

    @Override
    public void onLiveFavouriteSet(StalkerSetLiveFavCallback callback, LiveAllDataRightSideAdapter.ViewHolder holder, String type, String listFrom) {
    }

    @Override
    public void onSeriesFavouriteSet(StalkerSetLiveFavCallback callback, SeriesAllDataRightSideAdapter.ViewHolder holder, int listFrom) {
    }

    @Override
    public void onVodFavouriteSet(StalkerSetLiveFavCallback callback, VodAllDataRightSideAdapter.ViewHolder holder, int listFrom) {
    }

    @Override
    public void onFavouriteFailed(String error) {
    }

    @Override
    public void onLiveFavouriteIdsLoaded(StalkerLiveFavIdsCallback callback) {
    }

    @Override
    public void onGenresLoaded(StalkerGetGenresCallback category) {
    }

    @Override
    public void onAllChannelsLoaded(StalkerGetAllChannelsCallback callback) {
    }

    @Override
    public void onVodCategoriesLoaded(StalkerGetVodCategoriesCallback callback) {

    }

    // Handles stalker portal user logged in through mac
    @Override
    public void onTokenLoaded(StalkerTokenCallback callback) {
        // The token is saved before the profile request, which uses the device id that
        // navigateToNextScreen stored. Without a token, an error toast is shown and the dashboard
        // opens anyway. With a token but no presenter, only a toast is shown and the splash stays.
        if (callback != null && callback.getResult() != null && callback.getResult().getToken() != null) {
            String token = callback.getResult().getToken();
            SharepreferenceDBHandler.setStalkerToken(token, context);
            if (stalkerPresenter != null) {
                try {
                    stalkerPresenter.getProfile(deviceId, token);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.showToast(SplashActivity.this, "Error Code 101: Invalid Details");
                onFinish();
            }
        } else {
            AppUtils.showToast(SplashActivity.this, "Error Code 100: Something went wrong!");
            onFinish();
            startActivity(new Intent(this, NewDashboardActivity.class));
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            finish();
        }
    }

    @Override
    public void onProfileLoaded(StalkerProfilesCallback profileDataObjCall) {
        // Navigation happens first, but finish() does not end this method. The server time zone is
        // still saved afterwards when the profile has an id and a non-empty name.
        Intent intent = new Intent(this, NewDashboardActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        finish();
        if (profileDataObjCall != null && profileDataObjCall.getResult() != null) {
            if (profileDataObjCall.getResult().getId() != null) {
                String name = profileDataObjCall.getResult().getName();
                if (!name.equals("")) {
                    try {
                        SharedPreferences loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                        SharedPreferences.Editor edit = loginPreferences.edit();
                        edit.putString("serverTimeZone", profileDataObjCall.getResult().getTimezone());
                        edit.apply();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public void onVodCategoriesFailed(String error) {
    }

    @Override
    public void onInvalidResponse(String error) {
    }

    @Override
    public void onAdLoaded(StalkerGetAdCallback callback, int listFrom) {
    }

    @Override
    public void onSeriesCategoriesLoaded(StalkerGetSeriesCategoriesCallback callback) {

    }

    @Override
    public void onSeriesFavouriteFailed(SeriesAllDataRightSideAdapter.ViewHolder holder, int listfrom) {
    }

    @Override
    public void onVodFavouriteFailed(VodAllDataRightSideAdapter.ViewHolder holder, int listfrom) {
    }

    @Override
    public void onVodByCategoryLoaded(StalkerGetVODByCatCallback callback) {
    }

    /**
     * Hides the video view and shows the logo and background image.
     */
    public void showStaticBackground() {
        splashVideo.setVisibility(View.GONE);
        logoImage.setVisibility(View.VISIBLE);
        splashBackground.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the video view and hides the logo and background image.
     */
    public void showSplashVideo() {
        splashVideo.setVisibility(View.VISIBLE);
        logoImage.setVisibility(View.GONE);
        splashBackground.setVisibility(View.GONE);
    }

    @Override
    public void onSeriesCategoriesFailed(String error) {
    }

    @Override
    public void onChannelsFailed(String error) {
    }

    @Override
    public void onAdsLastUpdate(AdsLastUpdateResponseCallback callback) {

    }

    @Override
    public void onValidationFailed(ArrayList<String> urls, String message) {
        // Same next-URL step as the other validation callbacks. When the list is exhausted, the
        // expired toast is shown and the multi-user screen opens through navigateToTarget.
        if (urls != null && urls.size() > 0) {
            try {
                serverUrlEditor.putString(AppConstants.SERVER_URL_PREF_KEY, urls.get(0).trim()).apply();
                urls.remove(0);
                portalPresenter.validateLogin(username, password, urls);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showToast(context, "Your Account is invalid or has expired !");
            navigateToTarget(false, true, false);
        }
    }

    @Override
    public void onDnsReceived(ClientBaseDnsRequest clientBaseDnsRequest) {
        // Accepts the panel's DNS list only when the status is "success", the list is not empty
        // and the returned hash matches one rebuilt from the API key, SessionState.requestCode and
        // the current month. The accepted list is saved and the saved credentials are loaded. The
        // flow then continues with OneStream authentication, the multi-URL validation chain or a
        // single login, depending on API type and MULTI_DNS_ENABLED. Every rejection, and any
        // exception, ends at openLoginScreen.
        try {
            MyApplication.log("add dns");
            if (clientBaseDnsRequest.getStatus().equalsIgnoreCase("success")) {
                List<String> dnsList = clientBaseDnsRequest.getDnsList();
                if (dnsList != null && dnsList.size() > 0) {
                    StringBuilder dnsListString = new StringBuilder();
                    String selectedDns = SharepreferenceDBHandler.getLastServerUrl(context);
                    if (AppConstants.MULTI_DNS_ENABLED) {
                        // The previously selected DNS goes first
                        if (dnsList.contains(selectedDns)) {
                            dnsListString.append(selectedDns);
                        }
                        for (String dns : dnsList) {
                            if (!dns.equalsIgnoreCase(selectedDns)) {
                                if (dnsListString.length() > 0) {
                                    dnsListString.append(",");
                                }
                                dnsListString.append(dns);
                            }
                        }
                    } else {
                        // Single-DNS mode keeps only the first entry of the list.
                        dnsListString.append(dnsList.get(0));
                    }
                    Date currentDate = new Date();
                    SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
                    String currentMonth = monthFormat.format(currentDate);
                    // This string must match the one hashed in generateHashAndSendToPanel; it is
                    // encoded here with digestToHex and compared ignoring case.
                    String stringText = AppConstants.API_KEY + "" + SessionState.requestCode + "*" + currentMonth;
                    expectedHash = digestToHex(stringText);
                    if (clientBaseDnsRequest.getHash().equalsIgnoreCase(expectedHash)) {
                        DeviceStorage.saveDns(getApplicationContext(), String.valueOf(dnsListString));
                        String username = loginPrefs.getString("username", "");
                        String password = loginPrefs.getString("password", "");
                        // The saved credentials replace the fields only when both are present;
                        // otherwise the fields keep the values set earlier.
                        if (username != null && password != null && !username.equals("") && !password.equals("")) {
                            this.username = username;
                            this.password = password;
                        }
                        serverUrlEditor.putString(AppConstants.SERVER_URL_PREF_KEY, DeviceStorage.getDns(this)).apply();
                        sharedEditor.putString(AppConstants.SERVER_URL_PREF_KEY, DeviceStorage.getDns(this));
                        // One apply on this editor saves both the server URL and the username put
                        // just before it.
                        sharedEditor.putString("username", this.username).apply();
                        if (SharepreferenceDBHandler.getApiType(context).equals("onestream_api")) {
                            handleOneStreamUrls(String.valueOf(dnsListString));
                            return;
                        }
                        if (AppConstants.MULTI_DNS_ENABLED) {
                            loadPortalUrls(String.valueOf(dnsListString));
                            return;
                        }
                        portalPresenter.login(this.username, this.password);
                        return;
                    }
                    onFinish();
                    Toast.makeText(getApplicationContext(), context.getResources().getString(R.string.could_not_connect), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(R.string.status_suspend), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), context.getResources().getString(R.string.status_suspend), Toast.LENGTH_SHORT).show();
            }
            openLoginScreen();
        } catch (Exception e) {
            MyApplication.log("exception add dns" + e.getMessage());
            Toast.makeText(getApplicationContext(), context.getResources().getString(R.string.could_not_connect), Toast.LENGTH_SHORT).show();
            openLoginScreen();
        }
    }

    /**
     * Splits the comma-separated list into the URL queue, stores the first entry (trimmed) as the
     * server URL and starts validateLogin with the rest. commit() writes synchronously, so the
     * value is on disk before the request is issued. Empty content keeps the previous queue, and
     * an empty queue shows the check-portal toast and opens the multi-user screen. Example: "a, b"
     * stores "a" and passes [" b"], which is trimmed when its turn comes.
     */
    public final void loadPortalUrls(String content) {
        if (content != null && !content.equals("") && !content.isEmpty()) {
            portalUrls = new ArrayList<String>(Arrays.asList(content.split(",")));
        }
        if (this.portalUrls != null && this.portalUrls.size() >= 1) {
            try {
                serverUrlEditor.putString(AppConstants.SERVER_URL_PREF_KEY, this.portalUrls.get(0).trim());
                serverUrlEditor.commit();
                this.portalUrls.remove(0);
                portalPresenter.validateLogin(this.username, password, this.portalUrls);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (this.portalUrls != null && this.portalUrls.size() == 0) {
            Toast.makeText(this, context.getResources().getString(R.string.please_check_portal), Toast.LENGTH_SHORT).show();
            navigateToTarget(false, true, false);
        }
    }

    /**
     * Outside portal mode, splits the comma-separated list into the queue; in portal mode, the
     * whole content becomes a single entry. Outside portal mode, empty content leaves the previous
     * queue in place before the next URL is tried.
     */
    public final void handleOneStreamUrls(String content) {
        ArrayList lists = null;
        if (!AppConstants.PORTAL_MODE) {
            if (content != null && !content.isEmpty()) {
                lists = new ArrayList<>(Arrays.asList(content.split(",")));
                portalUrls = lists;
            }
        } else {
            lists = new ArrayList<String>();
            lists.add(content);
            portalUrls = lists;
        }
        tryNextServerUrl(portalUrls);
    }

    public final void tryNextServerUrl(ArrayList<String> serverUrls) {
        if (serverUrls != null && serverUrls.size() >= 1) {
            try {
                activeServerUrl = serverUrls.get(0).trim();
                if (!activeServerUrl.startsWith("http://") && !activeServerUrl.startsWith("https://")) {
                    activeServerUrl = "http://" + activeServerUrl;
                }
                if (!activeServerUrl.endsWith("/")) {
                    activeServerUrl = activeServerUrl + "/";
                }
                serverUrlEditor.putString(AppConstants.SERVER_URL_PREF_KEY, activeServerUrl).apply();
                serverUrls.remove(0);
                applyServerUrl(serverUrls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (serverUrls != null && serverUrls.size() == 0) {
            startActivity(new Intent(this, MultiUserActivity.class));
            finish();
            onFinish();
            Toast.makeText(this, context.getResources().getString(R.string.invalid_details), Toast.LENGTH_SHORT).show();
        }
    }

    public final void applyServerUrl(ArrayList<String> serverUrls) {
        SharepreferenceDBHandler.setApiType("onestream_api", context);
        SharedPreferences preferences = context.getSharedPreferences("loginPrefsserverurl", MODE_PRIVATE);
        activeServerUrl = preferences.getString(AppConstants.SERVER_URL_PREF_KEY, "");
        activeServerUrl = activeServerUrl.toLowerCase();
        if (!activeServerUrl.startsWith("http://") && !activeServerUrl.startsWith("https://")) {
            activeServerUrl = "http://" + activeServerUrl;
        }
        if (!activeServerUrl.endsWith("/")) {
            activeServerUrl = activeServerUrl + "/";
        }
        authenticateOneStream(activeServerUrl);
    }

    /**
     * Uses the VPN route, loading profiles and auto-connecting, when VPN is allowed and not
     * disabled for this device; otherwise it sends the device validation request.
     */
    public final void checkConnectivityThenLogin() {
        if (AppUtils.isVpnAllowed(context) && !SharepreferenceDBHandler.isVpnDisabled(context)) {
            new CheckLoginTask().execute();
        } else {
            sendDeviceValidation();
        }
    }

    @Override
    public void onAdFailed(String error) {
    }

    @Override
    public void onAnnouncementsFailed(String error) {
    }

    /**
     * Parses the response text as JSON; a missing "result" or "vpnstatus" key throws and falls
     * back to ConnectionCheckTask. When vpnstatus is an empty string and "link" is non-empty,
     * credentials are collected from "access" and the certificate archive is downloaded. Every
     * other outcome deletes the stored profiles, empties the list and adapter, hides the dialog
     * and runs ConnectionCheckTask.
     */
    @Override
    public void onVpnResponse(ApiResponse api_response) {
        try {
            vpnCredentials = new HashMap<>();
            JSONObject jsonObject = new JSONObject(api_response.toString());
            jsonObject.getString("result");
            String vpnstatus = jsonObject.getString("vpnstatus");
            Log.e("", "=======vpnStatus==========" + vpnstatus);
            if (vpnstatus.equals("")) {
                vpnLink = jsonObject.getString("link");
                if (!vpnLink.isEmpty() && !vpnLink.equals("")) {
                    if (jsonObject.has("access")) {
                        JSONObject access = jsonObject.getJSONObject("access");
                        Iterator<String> keys = access.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // Only entries whose value is an object are read, and each must carry
                            // "username" and "password" or the JSONException ends the whole parse.
                            // Example: access {"node1": {"username": "u", "password": "p"}} maps
                            // "node1" to those credentials.
                            if (access.get(key) instanceof JSONObject) {
                                String username = ((JSONObject) access.get(key)).getString("username");
                                String password = ((JSONObject) access.get(key)).getString("password");
                                VPNCredentialsPojo bean = new VPNCredentialsPojo();
                                bean.setUsername(username);
                                bean.setPassword(password);
                                vpnCredentials.put(key, bean);
                            }
                        }
                    }
                    downloadVpnCertificate();
                } else {
                    if (vpnProfileStore != null) {
                        vpnProfileStore.deleteAllProfiles();
                        if (vpnProfiles != null) {
                            vpnProfiles.clear();
                        }
                        if (vpnProfileAdapter != null) {
                            vpnProfileAdapter.notifyDataSetChanged();
                        }
                    }
                    // The VPN import flag is cleared only in this branch.
                    SharepreferenceDBHandler.setVpnImportFlag(false, context);
                    AppUtils.hideProgressDialog();
                    new ConnectionCheckTask().execute();
                }
            } else {
                if (vpnProfileStore != null) {
                    vpnProfileStore.deleteAllProfiles();
                    if (vpnProfiles != null) {
                        vpnProfiles.clear();
                    }
                    if (vpnProfileAdapter != null) {
                        vpnProfileAdapter.notifyDataSetChanged();
                    }
                }
                AppUtils.hideProgressDialog();
                new ConnectionCheckTask().execute();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            new ConnectionCheckTask().execute();
        }
    }

    /**
     * Makes sure an import status row exists, then routes by its status. Statuses "0", "2" and "3"
     * open ImportM3uActivity, and status "1" reimports only when automatic channel update is on
     * and the auto-update period has passed. Any other status returns without navigating.
     */
    public final void checkImportStatus() {
        try {
            int importCount = liveStreamDb.getImportStatusCount("");
            if (AppConstants.SAVE_PLAYLIST_DATA) {
                // With playlist saving on, a parsed playlist and no saved playlist yet force the
                // count to 0, so a new row with status "0" is written and the import screen opens.
                // Non-empty content is saved each time.
                if (fileContent != null && !fileContent.equals("")) {
                    if (SharepreferenceDBHandler.getSavedPlaylistData(context).equalsIgnoreCase("")) {
                        importCount = 0;
                    }
                    SharepreferenceDBHandler.setSavedPlaylistData(fileContent, context);
                }
            }
            if (importCount == 0) {
                ArrayList<ImportStatusModel> statusList = new ArrayList<>();
                ImportStatusModel statusModel = new ImportStatusModel();
                statusModel.setType("all");
                statusModel.setStatus("0");
                statusModel.setDate("");
                statusList.add(0, statusModel);
                liveStreamDb.addImportStatus(statusList, "");
            }
            ImportStatusModel importStatusModel = liveStreamDb.getImportStatus("all");
            if (importStatusModel != null) {
                Intent intent;
                if (importStatusModel.getStatus() != null && importStatusModel.getStatus().equals("0")
                        || importStatusModel.getStatus() != null && importStatusModel.getStatus().equals("2")) {
                    if (context == null) {
                        return;
                    }
                    intent = new Intent(context, ImportM3uActivity.class);
                } else if (importStatusModel.getStatus() != null && importStatusModel.getStatus().equals("1")) {
                    // Example: a stored date fifteen days back and an auto-update period of 7 give
                    // 15 >= 7, so the import screen opens when automation is checked.
                    long diffInDays = AppUtils.daysBetween(new SimpleDateFormat("dd/MM/yyyy", Locale.US),
                            importStatusModel.getDate(), AppUtils.getCurrentDate());
                    if (isAutomationChannelsChecked() && diffInDays >= appSettings.getAutoUpdateDays()) {
                        intent = new Intent(context, ImportM3uActivity.class);
                    } else {
                        intent = new Intent(context, NewDashboardActivity.class);
                    }
                } else {
                    if (importStatusModel.getStatus() == null || !importStatusModel.getStatus().equals("3")) {
                        return;
                    }
                    intent = new Intent(context, ImportM3uActivity.class);
                }
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        } catch (Exception e) {
            // Any exception, including a failed database call, shows the invalid-file message and
            // opens the multi-user or routing screen.
            Toast.makeText(context, context.getResources().getString(R.string.file_url_not_valid), Toast.LENGTH_SHORT).show();
            startActivity(AppConstants.MULTI_USER_ENABLED ? new Intent(this, MultiUserActivity.class)
                    : new Intent(this, RoutingActivity.class));
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            finish();
        }
    }

    /**
     * The status bar colour takes effect only when translucent status is cleared and the window
     * draws system bar backgrounds, so both flags are set before the colour.
     */
    public final void setupStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    @Override
    public void onLoginMessage(String error) {
    }

    /**
     * Internet check: sends a HEAD request to a public web host with 1.5 s connect and read
     * timeouts. Only HTTP 200 counts as online, and any exception counts as offline. Online
     * continues with generateHashAndSendToPanel; offline shows a non-cancelable NoInternetDialog
     * whose retry runs this task again.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, Boolean, Boolean> {

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                URL url = new URL("http://www.google.com");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("HEAD");
                connection.setReadTimeout(1500);
                connection.setConnectTimeout(1500);
                return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean isConnected) {
            super.onPostExecute(isConnected);
            if (isConnected) {
                generateHashAndSendToPanel();
            } else {
                Dialog noInternetDialog = new NoInternetDialog((Activity) context);
                noInternetDialog.setCancelable(false);
                noInternetDialog.show();
            }
        }
    }

    /**
     * Downloads the playlist at the first parameter into data_temp.txt in the app's files
     * directory, then hands that file to ParseFileTask. It also creates a folder under the public
     * Documents directory if it is missing. The result is true whenever the stream is read
     * through, even if no line matched, and false on any exception, such as a malformed URL or a
     * network failure, which leads to the multi-user or routing screen.
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadPlaylistTask extends AsyncTask<String, String, Boolean> {
        public DownloadPlaylistTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(String... sUrl) {
            try {
                URL url = new URL(sUrl[0]);
                checkStoragePermission();
                File root;
                root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "MEDIABOX");
                if (!root.exists()) {
                    root.mkdirs();
                }
                // The temp file is created if absent; the FileOutputStream below truncates it, so
                // each download replaces the previous content.
                File file = new File(context.getFilesDir() + "/data_temp.txt");
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                file = new File(context.getFilesDir() + "/data_temp.txt");
                // Both streams are closed by try-with-resources. The loop stops at the first line
                // that passes the filter, so at most one line is written.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
                     BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file.toString())))) {
                    String inputLine;
                    StringBuilder line = new StringBuilder();
                    while ((inputLine = reader.readLine()) != null) {
                        String matchedLine = (inputLine.contains("http://") && !inputLine.contains(""))
                                || (inputLine.contains("https://") && !inputLine.contains("")) ? inputLine : "";
                        if (!matchedLine.equals("")) {
                            line.append(inputLine);
                            break;
                        }
                    }
                    writer.write(line.toString());
                    writer.flush();
                }
                return true;
            } catch (Exception e) {
                return false;

            }
        }

        @Override
        public void onProgressUpdate(String... progress) {

        }

        @Override
        public void onPostExecute(Boolean result) {
            try {
                if (result) {
                    new ParseFileTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context.getFilesDir() + "/data_temp.txt");
                } else {
                    AppUtils.showToast(context, context.getResources().getString(R.string.file_url_not_valid));
                    Intent intent;
                    if (AppConstants.MULTI_USER_ENABLED) {
                        intent = new Intent(SplashActivity.this, MultiUserActivity.class);
                    } else {
                        intent = new Intent(SplashActivity.this, RoutingActivity.class);
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_out, R.anim.fade_in);

                    finish();
                }
            } catch (Exception e) {
                AppUtils.showToast(context, context.getResources().getString(R.string.file_url_not_valid));
                Intent intent;
                if (AppConstants.MULTI_USER_ENABLED) {
                    intent = new Intent(SplashActivity.this, MultiUserActivity.class);
                } else {
                    intent = new Intent(SplashActivity.this, RoutingActivity.class);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);

                finish();
            }
        }


    }

    /**
     * Checks that the playlist server answers: sends a POST with 30 s timeouts and follows
     * redirects. Responses 200, 404 and 405 all count as reachable, because each shows the host
     * replied; anything else or an exception counts as unreachable. Reachable continues with
     * DownloadPlaylistTask for serverUrl; unreachable shows the invalid-URL toast and opens the
     * multi-user or routing screen.
     */
    @SuppressLint("StaticFieldLeak")
    public class ServerReachabilityTask extends AsyncTask<String, Void, Boolean> {

        @Override
        public void onPreExecute() {
        }

        @Override
        public Boolean doInBackground(String... sUrl) {
            try {
                URL url = new URL(sUrl[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setInstanceFollowRedirects(true);
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.connect();
                int responseCode = connection.getResponseCode();
                return responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_BAD_METHOD
                        || responseCode == HttpURLConnection.HTTP_NOT_FOUND;
            } catch (Exception e) {
                return false;

            }
        }


        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                new DownloadPlaylistTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serverUrl);
            } else {
                AppUtils.showToast(context, context.getResources().getString(R.string.file_url_not_valid));
                Intent intent;
                if (AppConstants.MULTI_USER_ENABLED) {
                    intent = new Intent(SplashActivity.this, MultiUserActivity.class);
                } else {
                    intent = new Intent(SplashActivity.this, RoutingActivity.class);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);

                finish();
            }
        }
    }

    /**
     * Same internet check as ConnectionCheckTask, but success goes on to ServerReachabilityTask
     * for serverUrl. On failure, the NoInternetDialog retry runs ConnectionCheckTask rather than
     * this task, so a retry continues with the panel DNS request instead of the playlist checks.
     */
    @SuppressLint("StaticFieldLeak")
    public class GoogleReachabilityTask extends AsyncTask<Void, Boolean, Boolean> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                URL url = new URL("http://www.google.com");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("HEAD");
                connection.setReadTimeout(1500);
                connection.setConnectTimeout(1500);
                return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean isConnected) {
            super.onPostExecute(isConnected);
            if (isConnected) {
                new ServerReachabilityTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serverUrl);
            } else {
                Dialog noInternetDialog = new NoInternetDialog((Activity) context);
                noInternetDialog.setCancelable(false);
                noInternetDialog.show();
            }
        }
    }

    /**
     * Opens the file at the given path, keeps the stream in the inputStream field and decodes it
     * with configDecoder; any exception yields an empty string. A non-empty result becomes
     * fileContent and goes to checkImportStatus. An empty result shows the unable-to-login toast
     * and opens the multi-user screen whatever MULTI_USER_ENABLED says.
     */
    @SuppressLint("StaticFieldLeak")
    public class ParseFileTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... paths) {
            try {
                inputStream = new FileInputStream(new File(paths[0]));
                return configDecoder.parse(inputStream, context);
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (!result.equals("")) {
                    fileContent = result;
                    checkImportStatus();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.unable_to_login), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(SplashActivity.this, MultiUserActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                    finish();
                }
            } catch (Exception e) {
                Toast.makeText(context, context.getResources().getString(R.string.file_url_not_valid), Toast.LENGTH_SHORT).show();
                Intent intent;
                if (AppConstants.MULTI_USER_ENABLED) {
                    intent = new Intent(SplashActivity.this, MultiUserActivity.class);
                } else {
                    intent = new Intent(SplashActivity.this, RoutingActivity.class);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                finish();
            }
        }
    }

    /**
     * Loads VPN profiles on a worker thread. When at least one exists, startVpnConnection runs on
     * the main thread; otherwise onVpnLoadFailed is called.
     */
    @SuppressLint("StaticFieldLeak")
    public class CheckLoginTask extends AsyncTask<Boolean, Void, Boolean> {

        @Override
        public Boolean doInBackground(Boolean... params) {
            return loadVpnProfiles();
        }

        @Override
        public void onPostExecute(Boolean isDataLoaded) {
            super.onPostExecute(isDataLoaded);
            if (isDataLoaded) {
                AppUtils.hideProgressDialog();
                startVpnConnection();
            } else {
                onVpnLoadFailed();
            }
        }
    }

    /**
     * Blocking dialog shown when an internet check fails; its layout depends on whether the saved
     * device type is TV.
     */
    public class NoInternetDialog extends Dialog implements View.OnClickListener {

        public TextView closeButton, tryAgainButton;
        public Activity ownerActivity;
        public LinearLayout yesButtonLayout, noButtonLayout;

        public NoInternetDialog(Activity ownerActivity) {
            super(ownerActivity);
            this.ownerActivity = ownerActivity;
        }

        @Override
        public void onClick(View v) {
            // Try again dismisses the dialog and repeats ConnectionCheckTask. Close dismisses it
            // and finishes every activity in this task through finishAffinity. Exceptions in
            // either branch are ignored.
            int id = v.getId();
            if (id != R.id.btn_close) {
                if (id == R.id.btn_try_again) {
                    try {
                        dismiss();
                        new ConnectionCheckTask().execute();
                    } catch (Exception ignored) {
                    }
                }
            } else {
                try {
                    dismiss();
                    SplashActivity.this.finishAffinity();
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getAppSettings().getDeviceType().equals(AppConstants.DEVICE_TYPE_TV)) {
                setContentView(R.layout.custom_internet_not_working_layout_tv);
            } else {
                setContentView(R.layout.custom_internet_not_working_layout);
            }
            UiModeManager uiModeManager = (UiModeManager) SplashActivity.this.getSystemService(Context.UI_MODE_SERVICE);
            uiModeManager.getCurrentModeType();
            tryAgainButton = findViewById(R.id.btn_try_again);
            closeButton = findViewById(R.id.btn_close);
            yesButtonLayout = findViewById(R.id.ll_yes_button_main_layout);
            noButtonLayout = findViewById(R.id.ll_no_button_main_layout);
            tryAgainButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            // Highlights the button layout matching the focused view's tag
            class ButtonFocusListener implements View.OnFocusChangeListener {
                public View view;

                public ButtonFocusListener(View view) {
                    this.view = view;
                }

                @Override
                @SuppressLint("ResourceType")
                public void onFocusChange(View v, boolean hasFocus) {
                    // A focused button gets the blue background and an unfocused one the dark
                    // background. A view tagged "1" drives the yes layout, "2" drives the no
                    // layout, and any other tag or no tag changes nothing.
                    int backgroundRes = hasFocus ? R.drawable.blue_btn_effect : R.drawable.black_button_dark;
                    LinearLayout target;
                    if (view != null && view.getTag() != null && view.getTag().equals("1")) {
                        target = getYesButtonLayout();
                    } else if (view != null && view.getTag() != null && view.getTag().equals("2")) {
                        target = getNoButtonLayout();
                    } else {
                        return;
                    }
                    target.setBackgroundResource(backgroundRes);
                }
            }
            // Each listener is built with the same button it is attached to, so the tag it checks
            // is that button's own tag.
            tryAgainButton.setOnFocusChangeListener(new ButtonFocusListener(tryAgainButton));
            closeButton.setOnFocusChangeListener(new ButtonFocusListener(closeButton));
        }

        public LinearLayout getYesButtonLayout() {
            return this.yesButtonLayout;
        }

        public LinearLayout getNoButtonLayout() {
            return this.noButtonLayout;
        }
    }
    //======================================= end ===================================================================

    public void importLocalFiles(String filePath, String extension) {
        // Imports VPN profile files into vpnProfileStore after deleting all stored profiles and
        // resetting the URL, file-name and pending-profile lists. An empty extension treats
        // filePath as one file, and any other value lists filePath as a directory. New profiles
        // collect in pendingProfiles and are added to the store in one batch before the VPN login
        // check starts. A null or empty path only hides the progress dialog.
        portalUrls = new ArrayList<>();
        fileNames = new ArrayList<>();
        pendingProfiles = new ArrayList<>();
        vpnProfileStore.deleteAllProfiles();
        if (filePath != null && !filePath.isEmpty()) {
            if (extension.equals("")) {
                File selectedFile = new File(filePath);
                String fileName = selectedFile.getName();
                String profileName = fileName.replaceAll("", "");
                StringBuilder fileContent = new StringBuilder();
                BufferedReader br = null;
                File vpnFile = null;
                // On TV devices and below Android 6 the selected file is rewritten in place;
                // otherwise the copy goes to a path built from the app's files directory.
                if (deviceType.equals(AppConstants.DEVICE_TYPE_TV)) {
                    vpnFile = selectedFile;
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            vpnFile = new File(context.getFilesDir() + "" + selectedFile.getName());
                        } catch (Exception e) {
                        }
                    } else {
                        vpnFile = selectedFile;
                    }
                }
                try {
                    br = new BufferedReader(new FileReader(vpnFile));
                    String line;
                    while ((line = br.readLine()) != null) {
                        // "keysize 256" lines are dropped, ignoring case, before the content is
                        // written back, so both the stored file and the profile text lack them.
                        if (!line.equalsIgnoreCase("keysize 256")) {
                            fileContent.append(line);
                            fileContent.append('\n');
                        }
                    }
                    br.close();
                } catch (IOException e) {
                }
                try {
                    OutputStream outputStream = new FileOutputStream(vpnFile);
                    outputStream.write(fileContent.toString().getBytes());
                    outputStream.flush();
                    outputStream.close();
                    // A profile is queued only when the store reports no existing entry for this
                    // file name, profile name and path.
                    if (!vpnProfileStore.profileExists(selectedFile.getName(), profileName, String.valueOf(vpnFile))) {
                        addVpnProfile(selectedFile.getName(), profileName, fileContent.toString(), vpnFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (pendingProfiles.size() > 0) {
                    vpnProfileStore.addProfiles(pendingProfiles);
                }
                SharepreferenceDBHandler.setVpnImportFlag(false, context);
            } else {
                File file = new File(filePath);
                File[] path = file.listFiles();
                // A directory that cannot be listed, or is empty, shows "No File Found" and still
                // goes on to prepareLoginCheck.
                if (path != null && path.length > 0) {
                    for (File aFile : path) {
                        if (aFile != null && aFile.getName().endsWith("")) {
                            String fileName = aFile.getName();
                            String profileName = fileName.replaceAll("", "");
                            StringBuilder fileContent = new StringBuilder();
                            BufferedReader br = null;
                            try {
                                br = new BufferedReader(new FileReader(aFile));
                                String line;
                                while ((line = br.readLine()) != null) {
                                    if (!line.equalsIgnoreCase("keysize 256")) {
                                        fileContent.append(line);
                                        fileContent.append('\n');
                                    }
                                }
                                br.close();
                            } catch (IOException e) {
                            }
                            try {
                                File vpnFile;
                                if (deviceType.equals(AppConstants.DEVICE_TYPE_TV)) {
                                    vpnFile = new File(context.getFilesDir(), aFile.getName());
                                } else {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        vpnFile = new File(context.getFilesDir() + "", aFile.getName());
                                    } else {
                                        vpnFile = new File(context.getFilesDir(), aFile.getName());
                                    }
                                }
                                OutputStream outputStream = new FileOutputStream(vpnFile);
                                outputStream.write(fileContent.toString().getBytes());
                                outputStream.flush();
                                outputStream.close();
                                if (!vpnProfileStore.profileExists(aFile.getName(), profileName, String.valueOf(vpnFile))) {
                                    addVpnProfile(aFile.getName(), profileName, fileContent.toString(), vpnFile);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Files in this branch are copied into the app's files directory
                            // without the "keysize 256" lines, but no profile is queued for them.
                            StringBuilder fileContent = new StringBuilder();
                            BufferedReader br = null;
                            try {
                                br = new BufferedReader(new FileReader(aFile));
                                String line;
                                while ((line = br.readLine()) != null) {
                                    if (!line.equalsIgnoreCase("keysize 256")) {
                                        fileContent.append(line);
                                        fileContent.append('\n');
                                    }
                                }
                                br.close();
                            } catch (IOException e) {
                            }
                            try {
                                File vpnFile;
                                if (deviceType.equals(AppConstants.DEVICE_TYPE_TV)) {
                                    vpnFile = new File(context.getFilesDir(), aFile.getName());
                                } else {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        vpnFile = new File(context.getFilesDir() + "", aFile.getName());
                                    } else {
                                        vpnFile = new File(context.getFilesDir(), aFile.getName());
                                    }
                                }
                                OutputStream outputStream = new FileOutputStream(vpnFile);
                                outputStream.write(fileContent.toString().getBytes());
                                outputStream.flush();
                                outputStream.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Profiles queued during the directory scan are written to the store together.
                    if (pendingProfiles.size() > 0) {
                        vpnProfileStore.addProfiles(pendingProfiles);
                    }
                    SharepreferenceDBHandler.setVpnImportFlag(false, context);
                } else {
                    Toast.makeText(context, "No File Found", Toast.LENGTH_SHORT).show();
                }
            }
            prepareLoginCheck();
        } else {
            AppUtils.hideProgressDialog();
        }
    }

    /**
     * Builds one profile record and queues it in pendingProfiles; importLocalFiles writes the
     * batch. Credentials come from the first vpnCredentials key equal to profileName ignoring
     * case, so "Node1" matches key "node1". With no match both stay empty, and startVpnConnection
     * will not launch an auth-required profile. Authentication is marked "1" when the text
     * contains "auth-user-pass", and connection state and auto-connect start at "0".
     */
    public final void addVpnProfile(String fileName, String profileName, String vpnProfileTxt, File vpnFile) {
        String vpnUsername = "";
        String password = "";
        if (vpnCredentials != null && vpnCredentials.size() > 0) {
            for (String s : vpnCredentials.keySet()) {
                if (s.equalsIgnoreCase(profileName)) {
                    VPNCredentialsPojo bean = vpnCredentials.get(s);
                    vpnUsername = bean.getUsername();
                    password = bean.getPassword();
                    break;
                }
            }
        }

        VpnProfile vpnProfile = new VpnProfile();
        if (vpnProfileTxt.contains("auth-user-pass")) {
            vpnProfile.setAuthRequired("1");
        } else {
            vpnProfile.setAuthRequired("0");
        }
        vpnProfile.setConnectionState("0");
        vpnProfile.setUsername(vpnUsername);
        vpnProfile.setPassword(password);
        vpnProfile.setProfileName(profileName);
        vpnProfile.setFileName(fileName);
        vpnProfile.setAutoConnect("0");
        vpnProfile.setFilePath(String.valueOf(vpnFile));
        vpnProfile.setDescription("");
        pendingProfiles.add(vpnProfile);
    }

    /**
     * Hides the progress dialog, then starts CheckLoginTask to load the imported profiles and
     * connect.
     */
    public final void prepareLoginCheck() {
        AppUtils.hideProgressDialog();
        startLoginCheck();
    }

    /**
     * Picks the archive path (the app files directory from Android 6 on, public Documents before)
     * and deletes any old archive so a stale one is not installed. It then downloads vpnLink
     * there. A downloaded file goes to CertificateInstaller, which is given this activity for its
     * result; a missing file shows an error toast and hides the dialog.
     */
    public final void downloadVpnCertificate() {
        File destinationFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            destinationFile = new File(context.getFilesDir() + "/VPNSBPIPTV/vpncertificate.zip");
        } else {
            destinationFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "VPNSBPIPTV/vpncertificate.zip");
        }
        if (destinationFile.exists()) {
            destinationFile.delete();
        }
        CertificateDownloadTask downloadTask = new CertificateDownloadTask(String.valueOf(destinationFile), SplashActivity.this, new CertificateDownloadTask.DownloadCallback() {
            @Override
            public void onDownloaded(File zipFile) {
                if (zipFile != null && zipFile.exists()) {
                    CertificateInstaller installer = new CertificateInstaller(SplashActivity.this, zipFile, SplashActivity.this);
                    installer.extract("");
                } else {
                    Toast.makeText(context, getResources().getString(R.string.failed_to_get_file), Toast.LENGTH_SHORT).show();
                    AppUtils.hideProgressDialog();
                }
            }
        });
        downloadTask.execute(vpnLink);
    }

    /**
     * The extracted content string is treated as a directory path, because the non-empty ".zip"
     * extension selects the directory branch of importLocalFiles.
     */
    @Override
    public void onCertificatesExtracted(String content) {
        importLocalFiles(content, ".zip");
    }
}
