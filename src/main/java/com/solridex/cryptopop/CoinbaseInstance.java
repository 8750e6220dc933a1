/*
 * Holds one shared store of remotely set wallet settings and wraps the backend calls the app makes
 * for a signed-in user. getWalletContentsNew fetches a config response through ApiManager, copies
 * its values into the fields that the getters return, and then runs verifyForceUpdate. That method
 * compares the installed version code with live_version and may show a dialog that cannot be
 * dismissed. getWalletContents also listens to a realtime database node for a referral value, and
 * getCoinbaseValues reads the user's stored balance once. The request methods build an ApiRequest,
 * mostly from the uid and the version code, and turn the Retrofit result into one success or
 * failed callback. setContext must be called first, because most methods read context.
 */
package com.solridex.cryptopop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.solridex.cryptopop.apiclient.ApiManager;
import com.solridex.cryptopop.apiclient.ApiRequest;
import com.solridex.cryptopop.apiclient.ApiResponse;
import com.solridex.cryptopop.apiclient.ApiResponseGetTaskBalance;
import com.solridex.cryptopop.apiclient.GameLink;
import com.solridex.cryptopop.apiclient.PendingRecord;
import com.solridex.cryptopop.apiclient.WalletContentResp;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoinbaseInstance {

    /**
     * Created when the class loads and never replaced, and the constructor is private, so every
     * caller of getInstance shares these fields.
     */
    private static final CoinbaseInstance ourInstance = new CoinbaseInstance();

    static String USERS_ITEM_POPCOIN = "WalletUsers";
    /**
     * Child name under the database root. getCoinbaseValues reads the current user's record
     * beneath it.
     */
    public static String USERS_ITEM_COINBASE = "CoinbaseUsers";
    public static String USER_ITEM_REFERRAL = "BTCReferrals";
    public static String OBJECT_ID = "objectId";
    /**
     * Config fields start at empty or zero values and change only when getWalletContentsNew
     * receives a non-null body. api_url, share_url_new and wallet_options stay null until then.
     */
    String coinbase_referral_url = "";
    String api_url;
    Integer max_gwei_acc = 0;
    Integer claim_interval = 0;
    String description_eth = "";
    double score_multiplier = 0;
    String description = "";
    String highlighttext = "";
    String trade_pop_coin_url = "";
    Long gwei_accu = 0L;
    Integer live_version = 0;
    Integer min_gwei_claim = 0;
    BigInteger min_task_balance_claim = BigInteger.ZERO;
    String force_message = "";
    String binance_referral_url = "";
    String web3_referral_url = "";
    String wallet_3p_game_link = "";
    String wallet_3p_game_name = "";
    String home_screen_survey = "";

    /**
     * Guard against stacking dialogs. showNotDismissableAlert sets it to true, and only the
     * dialog's button sets it back to false.
     */
    Boolean alertShowing = false;
    /**
     * Changed only through setShareUrl. The config fetch never writes it.
     */
    String shareUrl = null;
    String share_url_new = null;

    int max_ref_bonus = 0;
    Integer bonus_value = 0;
    Integer bonus_percentage = 0;
    int max_ref_clicks = 0;
    int new_referral = 0;

    /**
     * Null means no config has arrived yet. validateWalletOptions accepts any address while it is
     * null.
     */
    ArrayList<String> wallet_options = null;
    /**
     * Used for the payment address lookups, the version code, the device id and the dialogs.
     * verifyForceUpdate casts it to Activity, so it must be an Activity when that method runs.
     */
    Context context;
    List<GameLink> wallet3pGames;

    public static CoinbaseInstance getInstance() {
        return ourInstance;
    }

    private CoinbaseInstance() {
    }

    /**
     * Asynchronous: fields change later, inside the Retrofit callback, not when this method
     * returns.
     */
    public void getWalletContentsNew(){

        ApiManager.getInstance().getWalletContent(new Callback<WalletContentResp>() {
            @Override
            public void onResponse(Call<WalletContentResp> call, Response<WalletContentResp> response) {
                // For a non-2xx response Retrofit returns a null body(), so no field is updated in
                // that case.
                if (response != null){
                    Log.e("Call WALLET","Call WALLET");
                    WalletContentResp resp = response.body();
                    if (resp!=null){
                        api_url = resp.getApiUrl();
                        max_gwei_acc = resp.getMaxGweiAcc();
                        claim_interval = resp.getClaimInterval();
                        coinbase_referral_url = resp.getCoinbaseReferralUrl();
                        description_eth = resp.getDescriptionEth();
                        score_multiplier = resp.getScoreMultiplier();
                        description = resp.getDescription();
                        highlighttext = resp.getHighlighttext();
                        trade_pop_coin_url = resp.getTrade_pop_coin_url();
                        force_message = resp.getForceMessage();
                        live_version = resp.getLiveVersion();

                        share_url_new = resp.getShareUrlNew();
                        min_gwei_claim = resp.getMin_gwei_claim();
                        min_task_balance_claim = resp.getMin_task_balance_claim();
                        binance_referral_url = resp.getBinance_referral_url();
                        home_screen_survey = resp.getHome_screen_survey();
                        web3_referral_url = resp.getWeb3_referral_url();
                        wallet_3p_game_name = resp.getWallet_3p_game_name();
                        wallet_3p_game_link = resp.getWallet_3p_game_link();
                        max_ref_bonus = resp.getMaxRefBonus();
                        max_ref_clicks = resp.getMaxRefClicks();
                        // The same list is reused and cleared on each fetch, so repeated fetches
                        // replace the options instead of adding to them.
                        if (wallet_options == null){
                            wallet_options = new ArrayList<>();
                        }
                        wallet_options.clear();

                        for (String option : resp.getWalletOptions()){
                            wallet_options.add(option);
                        }
                        // Stored exactly as returned, even if null. getWallet3pGames substitutes
                        // an empty list in that case.
                        wallet3pGames = resp.getWallet3pGames();

                        // Runs after every field is assigned, so it sees the new live_version and
                        // force_message.
                        verifyForceUpdate();
                    }

                }
            }

            // A network failure is ignored, and every field keeps its earlier value.
            @Override
            public void onFailure(Call<WalletContentResp> call, Throwable t) {

            }
        });
    }
    /**
     * Starts the REST fetch and also attaches a listener. addValueEventListener keeps that
     * listener attached, so onDataChange runs again each time the node changes.
     */
    public void getWalletContents(){

        getWalletContentsNew();

        getFirebaseDatabase().getReference("mixedrands").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A node without a new_referral child leaves new_referral at its previous value.
                if (dataSnapshot.getChildrenCount() > 0 && dataSnapshot.child("new_referral").exists()){
                    new_referral = dataSnapshot.child("new_referral").getValue(Integer.class);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A failed read is only printed, and new_referral keeps its last value.
                System.out.println("The read failed: " + error.getCode());
            }
        });
    }

    /**
     * Returns early without a read unless a payment address is stored and a user is signed in. The
     * database is read once, not watched.
     */
    public void getCoinbaseValues(){


        if (AppUtilities.getInstance().getUserPaymentAddressValue(context) == null) return;


        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        if (firebaseAuth == null) return;
        FirebaseUser current_user = firebaseAuth.getCurrentUser();
        if (current_user == null) return;
        String uid = current_user.getUid();


        getFirebaseDatabase().getReference().child(USERS_ITEM_COINBASE).child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // An empty or missing record leaves gwei_accu unchanged.
                if (dataSnapshot.getChildrenCount() > 0){
                    CoinbaseUser value = dataSnapshot.getValue(CoinbaseUser.class);


                    // Assigns the field directly, so the max_gwei_acc cap in setGwei_accu does not
                    // apply to this value.
                    if (value.gwei_accu != null) {

                        gwei_accu = value.getGwei_accu();
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    public String getApi_url() {
        return api_url;
    }

    /**
     * In each request method below, every response path calls exactly one of these two methods.
     */
    public interface ApiCallback {
        void success();
        void failed(String message);
    }
    public interface ApiTaskBalanceCallback {
        void success(BigInteger task_available);
        void failed(String message);
    }

    public interface ApiPendingTaskBalanceCallback {
        void success(BigDecimal task_available, String claim_time, List<PendingRecord> pendingRecords);
        void failed(String message);
    }

    /**
     * Sends the payment address, uid, version code and payment type. A body whose status matches
     * "success" in any letter case counts as success. Any other body reports the server's message,
     * and a null body reports a fixed text.
     */
    public void callToApiServer(String uid, ApiCallback callback){


        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setEmail(AppUtilities.getInstance().getUserPaymentAddressValue(context));
        apiRequest.setUser_id(uid);
        apiRequest.setVersion_no(getVersionNumber());
        apiRequest.setPayment_type(AppUtilities.getInstance().getPaymentType(context));

        ApiManager.getInstance().callToServer(apiRequest, new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response!= null){
                    ApiResponse body = response.body();
                    if (body != null && body.getStatus().equalsIgnoreCase("success")){
                        callback.success();
                    }else {
                        callback.failed(body != null ? body.getMessage() : "Something went wrong. Please ty again!");
                    }
                }else {
                    callback.failed("Something went wrong. Please ty again!");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Passes the exception's message, which can be null.
                callback.failed(t.getMessage());
            }
        });

    }

    /**
     * Same outcome handling as callToApiServer. The claim id is sent in the request's access-token
     * field.
     */
    public void claimDeal(String uid, String claim_id, ApiCallback callback){


        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setEmail(AppUtilities.getInstance().getUserPaymentAddressValue(context));
        apiRequest.setUser_id(uid);
        apiRequest.setVersion_no(getVersionNumber());
        apiRequest.setAccessToken(claim_id);
        apiRequest.setPayment_type(AppUtilities.getInstance().getPaymentType(context));

        ApiManager.getInstance().claimDeal(apiRequest, new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response!= null){
                    ApiResponse body = response.body();
                    if (body != null && body.getStatus().equalsIgnoreCase("success")){
                        callback.success();
                    }else {
                        if (body == null){
                            callback.failed("Something went wrong. Please tray again!");
                        }else {
                            callback.failed(body.getMessage());
                        }

                    }
                }else {
                    callback.failed("Something went wrong. Please ty again!");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                callback.failed(t.getMessage());
            }
        });

    }


    /**
     * Like callToApiServer, but the request carries no payment type.
     */
    public void claimTaskbalance(String uid, ApiCallback callback){


        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setEmail(AppUtilities.getInstance().getUserPaymentAddressValue(context));
        apiRequest.setUser_id(uid);
        apiRequest.setVersion_no(getVersionNumber());

        ApiManager.getInstance().claimTaskbalance(apiRequest, new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response!= null){
                    ApiResponse body = response.body();
                    if (body != null && body.getStatus().equalsIgnoreCase("success")){
                        callback.success();
                    }else {
                        callback.failed(body != null ? body.getMessage() : "Something went wrong. Please ty again!");
                    }
                }else {
                    callback.failed("Something went wrong. Please ty again!");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                callback.failed(t.getMessage());
            }
        });

    }

    /**
     * Sends no payment address. On success it passes the server's accumulated balance as a
     * BigInteger.
     */
    public void getTaskbalance(String uid, ApiTaskBalanceCallback callback){


        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setUser_id(uid);
        apiRequest.setVersion_no(getVersionNumber());

        ApiManager.getInstance().getTaskbalance(apiRequest, new Callback<ApiResponseGetTaskBalance>() {
            @Override
            public void onResponse(Call<ApiResponseGetTaskBalance> call, Response<ApiResponseGetTaskBalance> response) {
                if (response!= null){
                    ApiResponseGetTaskBalance body = response.body();
                    if (body != null && body.getStatus().equalsIgnoreCase("success")){
                        callback.success(body.getTask_balance_accu());
                    }else {
                        callback.failed(body != null ? body.getMessage() : "Something went wrong. Please ty again!");
                    }
                }else {
                    callback.failed("Something went wrong. Please ty again!");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseGetTaskBalance> call, Throwable t) {
                // A transport failure reports a fixed text instead of the exception message.
                callback.failed("Error in task balance");
            }
        });

    }


    /**
     * The request carries only the uid, with no version code or address.
     */
    public void deleteAccount(String uid, ApiCallback callback){


        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setUser_id(uid);

        ApiManager.getInstance().deleteAccount(apiRequest, new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response!= null){
                    ApiResponse body = response.body();
                    if (body != null && body.getStatus().equalsIgnoreCase("success")){
                        callback.success();
                    }else {
                        callback.failed(body != null ? body.getMessage() : "Something went wrong. Please ty again!");
                    }
                }else {
                    callback.failed("Something went wrong. Please ty again!");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                callback.failed(t.getMessage());
            }
        });

    }


    /**
     * Sends an empty request. Only the server's status decides success.
     */
    public void verifyProxy(ApiCallback callback){


        ApiRequest apiRequest = new ApiRequest();

        ApiManager.getInstance().verifyProxy(apiRequest, new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response!= null){
                    ApiResponse body = response.body();
                    if (body != null && body.getStatus().equalsIgnoreCase("success")){
                        callback.success();
                    }else {
                        callback.failed(body != null ? body.getMessage() : "Something went wrong. Please ty again!");
                    }
                }else {
                    callback.failed("Something went wrong. Please ty again!");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                callback.failed(t.getMessage());
            }
        });

    }

    /**
     * Returns "uid,version" only when a user is signed in and a payment address is stored,
     * otherwise null. For example, uid "abc" with version code 42 gives "abc,42". The address is
     * checked but not included in the result.
     */
    public String getRequestIDForPollfish(Context application){

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();

        if (firebaseAuth == null) return null;
        FirebaseUser current_user = firebaseAuth.getCurrentUser();
        if (current_user == null) return null;
        String uid = current_user.getUid();
        String email = AppUtilities.getInstance().getUserPaymentAddressValue(application);
        if (email != null){
            return (uid + ","+getVersionNumber());
        }else {
            return null;
        }
    }

    /**
     * Reads the device id through the content resolver, so context must be set first.
     */
    public String getObjectId() {
        return Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }


    /**
     * state is sent as the request status. On success the callback gets the pending balance, the
     * claim time and the record list.
     */
    public void getPendingTaskbalance(String uid, String state, ApiPendingTaskBalanceCallback callback){


        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setUser_id(uid);
        apiRequest.setVersion_no(getVersionNumber());
        apiRequest.setStatus(state);

        ApiManager.getInstance().getPendingTaskbalance(apiRequest, new Callback<ApiResponseGetTaskBalance>() {
            @Override
            public void onResponse(Call<ApiResponseGetTaskBalance> call, Response<ApiResponseGetTaskBalance> response) {
                if (response != null){
                    ApiResponseGetTaskBalance apiResponseGetTaskBalance = response.body();
                    // Logs the record count before the status check, for any non-null body.
                    if (apiResponseGetTaskBalance != null)
                        Log.e("ApiResponseGetTaskBalance",String.valueOf(apiResponseGetTaskBalance.getPendingRecords().size()));
                    if (apiResponseGetTaskBalance != null && apiResponseGetTaskBalance.getStatus().equalsIgnoreCase("success")){
                        callback.success(apiResponseGetTaskBalance.getPending_balance(),apiResponseGetTaskBalance.getPending_claim_time(),apiResponseGetTaskBalance.getPendingRecords());
                    }else {
                        callback.failed(apiResponseGetTaskBalance != null ? apiResponseGetTaskBalance.getMessage() : "Something went wrong. Please ty again!");
                    }
                }else {
                    callback.failed("Something went wrong. Please ty again!");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseGetTaskBalance> call, Throwable t) {
                callback.failed("Error in pending task balance");
            }
        });

    }

    /**
     * The singleton keeps this reference until it is replaced, and every later call uses it.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public Integer getMax_gwei_acc() {
        return max_gwei_acc;
    }

    public Integer getClaim_interval() {
        return claim_interval;
    }

    public Long getGwei_accu() {
        return gwei_accu;
    }

    /**
     * Values above max_gwei_acc are ignored. With a maximum of 100, 80 is stored and 150 leaves
     * the old value. Before config arrives the maximum is 0, so only values of 0 or less are
     * accepted.
     */
    public void setGwei_accu(Long gwei_accu) {

        if (gwei_accu <= max_gwei_acc) {
            this.gwei_accu = gwei_accu;
        }
    }

    /**
     * Returns the lowercase hex MD5 of the text's bytes in the platform default charset, which is
     * 32 characters long. It returns "" if MD5 is not available.
     */
    public static final String md5(final String text) {
        try{
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(text.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a signed byte into 0 to 255, so byte -1 becomes "ff"
                // instead of a sign-extended int.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                // Pads single-digit values, so 0x0a gives "a" and then "0a", which keeps every
                // byte at two characters.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getCoinbase_referral_url() {
        return coinbase_referral_url;
    }


    public String getDescription_eth() {
        return description_eth;
    }

    public double getScore_multiplier() {
        return score_multiplier;
    }

    public String getBinance_referral_url() {
        return binance_referral_url;
    }

    public String getWeb3_referral_url() {
        return web3_referral_url;
    }

    /**
     * Called from a network callback, so the dialog work is moved to the UI thread. It does
     * nothing while context is null.
     */
    public void verifyForceUpdate() {

        if (context == null) return;

        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {

                Integer versionCode = 0;
                try {
                    versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (versionCode == null) return;

                // A live_version of 0 turns the check off. With a live_version of 50 and an
                // installed version of 48, the dialog is shown.
                if (live_version > 0 && versionCode < live_version) {

                    String title = "New Version Available!";
                    String button_text = "Update App";
                    String type = "UPDATE_APP";
                    // Prevents a second dialog when a new config arrives while one is still open.
                    if (alertShowing) return;
                    showNotDismissableAlert(title, force_message, type, button_text);

                }
            }
        });
    }


    /**
     * Shows a dialog whose only exit is its single button. What the button does depends on type.
     */
    public void showNotDismissableAlert(String title, String message, String type, String button_text) {



        // Set before the dialog is built, so verifyForceUpdate skips any new request until the
        // button is tapped.
        alertShowing = true;
        // Create the object of
        // AlertDialog Builder class
        AlertDialog.Builder builder
                = new AlertDialog.Builder(context);

        // Set the title shown in the Alert
        builder.setTitle(title);

        // Set the message shown in the Alert
        builder.setMessage(message);

        // Set the positive button; the
        // DialogInterface.OnClickListener handles the tap
        builder.setPositiveButton(
                button_text,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertShowing = false;

                        // UPDATE_APP opens the store listing, and AD_BLOCKER_TEST only closes the
                        // dialog. Any other type ends the process.
                        if (type.equalsIgnoreCase("UPDATE_APP")) {
                            final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
                            try {
                                // The market: scheme needs an installed store app. Without one,
                                // startActivity throws ActivityNotFoundException and the web
                                // listing opens instead.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        } else if (type.equalsIgnoreCase("AD_BLOCKER_TEST")) {
                            // only closes the dialog
                        } else {
                            System.exit(0);
                        }

                    }
                });

        // Create the Alert dialog
        AlertDialog alertDialog = builder.create();
        // Together with setCancelable(false), this blocks closing by tapping outside or pressing
        // back, so the button is the only way out.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        // Show the Alert Dialog box
        alertDialog.show();


    }

    /**
     * Returns the installed version code as text. It returns "0" when context is null or the
     * package lookup fails.
     */
    private String getVersionNumber() {
         Integer versionCode = 0;
         if (context != null) {
             try {
                 versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
             } catch (PackageManager.NameNotFoundException e) {
                 e.printStackTrace();
             }
         }

        return String.valueOf(versionCode);
    }

    /**
     * Uses one fixed database URL. FirebaseDatabase returns the same instance for the same URL, so
     * callers share one connection.
     */
    public FirebaseDatabase getFirebaseDatabase() {
        return FirebaseDatabase.getInstance("https://YOUR_FIREBASE_PROJECT.firebaseio.com/");
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getMax_ref_clicks() {
        return max_ref_clicks;
    }

    public int getMax_ref_bonus() {
        return max_ref_bonus;
    }

    public String getShare_url_new() {
        return share_url_new;
    }

    public int getNew_referral() {
        return new_referral;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Accepts any address before options load. After that it needs an exact, case-sensitive match,
     * so an empty option list rejects everything.
     */
    public boolean validateWalletOptions(String wallet_address){

        if (wallet_options == null) return true;

        return wallet_options.contains(wallet_address);

    }

    public Integer getMin_gwei_claim() {
        return min_gwei_claim;
    }

    public BigInteger getMin_task_balance_claim() {
        return min_task_balance_claim;
    }

    public String getHome_screen_survey() {
        return home_screen_survey;
    }

    /**
     * Installs the Play Integrity provider and forces a fresh token. The result or error is only
     * logged, and nothing is returned or stored.
     */
    public void verifyAppIsValid(Context context) {

        FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();
        firebaseAppCheck.installAppCheckProviderFactory(
                PlayIntegrityAppCheckProviderFactory.getInstance());

        firebaseAppCheck.getAppCheckToken(true)
                .addOnCompleteListener(new OnCompleteListener<AppCheckToken>() {
                    @Override
                    public void onComplete(Task<AppCheckToken> task) {
                        if (task.isSuccessful()) {
                            AppCheckToken appCheckToken = task.getResult();
                            if (appCheckToken != null) {
                                String token = appCheckToken.getToken();
                                Log.d("AppCheckToken", "Token: " + token);
                            }
                        } else {
                            Exception e = task.getException();
                            if (e != null) {
                                Log.e("AppCheckToken", "Error getting token", e);
                            }
                        }
                    }
                });
    }

    public String getWallet_3p_game_name() {
        return wallet_3p_game_name;
    }

    public String getWallet_3p_game_link() {
        return wallet_3p_game_link;
    }

    /**
     * Never returns null, so callers can iterate without a check.
     */
    public List<GameLink> getWallet3pGames() {
        if (wallet3pGames != null){
            return wallet3pGames;
        }else {
            return new ArrayList<>();
        }
    }
}
