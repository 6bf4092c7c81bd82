/*
 * Holds process-wide settings and session values as public static fields that any class reads and
 * writes directly. Their defaults hold until other code overwrites them. Because every field is
 * static, serializing an AppState object carries none of these values, and nothing here keeps them
 * across a restart of the process.
 */
package com.prinobex.utils;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

import models.Category;
import models.PrivacyInfo;
import models.Song;
import models.UserInfo;

public class AppState implements Serializable {

    public static String apiUrl = "https://app-backend.example/api.app.php";
    public static Context appContext;
    public static PrivacyInfo privacyInfo;


    /**
     * Flags are boxed Booleans, so code that tests them with if or ! unboxes them and would throw
     * NullPointerException if one were set to null.
     */
    public static Boolean loggedIn = false;
    public static Boolean queueReplaced = true;
    public static String queueKey = "";
    public static ArrayList<Song> songs = new ArrayList<>();
    public static ArrayList<Category> categories = new ArrayList<>();
    public static Boolean offlineMode = false;
    /**
     * Starts as a user with empty fields. SuggestionActivity sends this object's id, so the id
     * sent is the empty string unless other code has replaced the user.
     */
    public static UserInfo user = new UserInfo("", "", "", "", "", "", "normal");

    public static Boolean repeatMode = false;
    public static Boolean shuffleOn = false;

    public static Boolean playerActive = false;
    public static Boolean downloadOnWifi = false;

    public static Boolean fromPush = false;
    public static Boolean mainScreenOpen = false;
    public static Boolean onlineQueue = true;

    public static Boolean playingOffline = false;
    public static Boolean showAds = true;
    public static Boolean bannerAdOn = true;

    public static Boolean interstitialAdOn = true;
    public static Boolean nativeAdOn = true;
    public static Boolean downloadsOn = false;
    public static Boolean profileUpdated = false;
    public static Boolean appUpdateOn = true;

    public static Boolean updateCancelable = false;
    public static Boolean showMusic = true;

    public static Boolean showComments = true;
    public static String packageName;


    public static int counter = 0;

    public static Boolean premium = false;


    /**
     * Kept as a String, like updateVersion and appNewVersion, so code that needs a number must
     * parse it first.
     */
    public static String recentLimit = "30";


    public static String updateVersion = "0";
    public static String searchQuery = "";
    public static String bannerAdType = "admob";
    public static String interstitialAdType = "admob";
    public static String nativeAdType = "admob";

    public static String appNewVersion = "1";
    public static String appUpdateMessage = "";
    public static String appRedirectUrl = "";

    /**
     * Both values are milliseconds: 25000 is 25 seconds and 3000 is 3 seconds.
     */
    public static int connectTimeoutMs = 25000;
    public static int bannerRefreshMs = 3000;
    public static int retryCount = 0;
    public static int interstitialAdClicks = 5;

    public static int nativeAdPosition = 6;
    public static int subcategoryTabs = 4;

    public static String adPublisherId = "";
    public static String bannerAdId = "";
    public static String interstitialAdId = "";
    public static String nativeAdId = "";

    public static String openSongId = "0";
    public static int adCounter = 0;
    public static Boolean queueChanged = false;
    public static Boolean showSuggest = true;


}
