/*
 * Holds the library's static setup and its two entry points. initialize keeps the app token in
 * memory and the application context in a static field. It then has storekey write the secret key
 * and user id to the private "offer_daddy" SharedPreferences, which getSecretKey and getUserId
 * read back. The stored values outlast the process, but reading them needs context, which only
 * initialize sets. ShowWall opens the offer list and showSurveyWall opens the survey web page,
 * each from the caller's context.
 */
package com.peldera.peldera_library;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class Offers_peldera {

    private static String SECRET_KEY ="" , USER_ID ="" ;
    private static Context context ;
    /**
     * Kept only in memory and never written to preferences, so it is back to "" whenever the
     * process starts again until initialize or the setter runs.
     */
    private static String daddy_app_token="" ;

    public static String getDaddy_app_token() {
        return daddy_app_token;
    }

    public static void setDaddy_app_token(String daddy_app_token) {
        Offers_peldera.daddy_app_token = daddy_app_token;
    }

    public static void initialize( Context context,String SECRET_KEY, String USER_ID,String daddy_app_token){
        Offers_peldera.SECRET_KEY=SECRET_KEY;
        Offers_peldera.USER_ID=USER_ID;
        Offers_peldera.daddy_app_token=daddy_app_token;
        // Keeping the application context means this static field holds on to no Activity beyond
        // its lifetime.
        Offers_peldera.context=context.getApplicationContext();
        storekey();
    }


    public static void storekey(){
        SharedPreferences settings = context.getSharedPreferences("offer_daddy", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();

        prefsEditor.putString("SECRET_KEY", SECRET_KEY);
        prefsEditor.putString("USER_ID", USER_ID);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the getters below see the new values straight away.
        prefsEditor.apply();

    }

    public static String getSecretKey(){
        SharedPreferences settings = context.getSharedPreferences("offer_daddy", Context.MODE_PRIVATE);
        return settings.getString("SECRET_KEY","");
    }

    public  static String getUserId(){
        SharedPreferences settings =context.getSharedPreferences("offer_daddy", Context.MODE_PRIVATE);
        return  settings.getString("USER_ID","");
    }

    /**
     * Address of the offer portal. The system property "peldera.portal" overrides the default, e.g.
     * to point the library at a server on 127.0.0.1.
     */
    public static String getPortalUrl(){
        return System.getProperty("peldera.portal", "https://www.rewards-portal.example");
    }
    public static void ShowWall(Context context1){
        Intent i = new Intent(context1,Earn_Coins_offerdaddysdk.class);
        context1.startActivity(i);

    }

    public static void showSurveyWall(Context context1){
        Intent i = new Intent(context1,WebViewActivity.class);
        context1.startActivity(i);
    }
}
