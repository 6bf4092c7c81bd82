/*
 * Reads and writes user settings in the private SharedPreferences file named setting. Account
 * fields go through SongActions encrypt before storage and decrypt on reading, while flags, night
 * mode and the sleep timer are stored as plain values. Every setter uses the one shared editor and
 * calls apply, which updates the in-memory values at once and writes to disk in the background.
 */
package com.prinobex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import models.UserInfo;

public class UserPrefs {
    private SongActions cipher;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private static String uidKey = "uid";
    private static String nameKey = "name";
    private static String emailKey = "email";
    private static String phoneKey = "phone";
    private static String fotoKey = "foto";
    private static String remKey = "rem";
    private static String passKey = "pass";
    private static String autologinKey = "autologin";
    private static String loginTypeKey = "loginType";
    private static String authIdKey = "auth_id";
    private static String nightmodeKey = "nightmode";

    private Context context;

    public UserPrefs(Context context) {
        this.context = context;
        // Used here only to encrypt and decrypt stored account fields.
        this.cipher = new SongActions(context, false);
        prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getNightMode() {
        // Returns system when no mode has been stored.
        return prefs.getString(nightmodeKey, "system");
    }

    public Boolean getDdNoShow() {
        return prefs.getBoolean("ddnoshow", true);
    }

    public void setNightMode(String isNightmode) {
        editor.putString(nightmodeKey, isNightmode);
        editor.apply();
    }

    public void setDdNoShow(Boolean ddNoShow) {
        editor.putBoolean("ddnoshow", ddNoShow);
        editor.apply();
    }

    public String getEmail() {
        // Getters for encrypted fields pass whatever is stored through decrypt, including the
        // plain blank password that setRemember writes.
        return cipher.decrypt(prefs.getString(emailKey, ""));
    }

    public Boolean getAutoLogin() {
        return prefs.getBoolean(autologinKey, false);
    }

    public void setAutoLogin(Boolean isAutoLogin) {
        editor.putBoolean(autologinKey, isAutoLogin);
        editor.apply();
    }


    public Boolean getRemember() {
        return prefs.getBoolean(remKey, false);
    }

    public Boolean isTimerOn() {
        return prefs.getBoolean("isTimerOn", false);
    }

    public String getPassword() {
        return cipher.decrypt(prefs.getString(passKey, ""));
    }

    public void saveUser(UserInfo user, Boolean remember, String password, String authType) {
        // Each string is encrypted before storage, so readers must use the matching getters rather
        // than prefs directly. All values reach disk together through the one apply at the end.
        editor.putBoolean(remKey, remember);
        editor.putString(uidKey, cipher.encrypt(user.getId()));
        editor.putString(nameKey, cipher.encrypt(user.getName()));
        editor.putString(phoneKey, cipher.encrypt(user.getPhone()));
        editor.putString(fotoKey, cipher.encrypt(user.getPhoto()));
        editor.putString(emailKey, cipher.encrypt(user.getEmail()));


        editor.putBoolean(remKey, remember);
        editor.putString(passKey, cipher.encrypt(password));
        editor.putString(loginTypeKey, cipher.encrypt(authType));
        editor.putString(authIdKey, cipher.encrypt(user.getAuthId()));
        editor.apply();
    }

    public void setRemember(Boolean remember) {
        editor.putBoolean(remKey, remember);
        // Setting remember on or off also blanks the stored password, written as plain empty text
        // rather than encrypted.
        editor.putString(passKey, "");
        editor.apply();
    }

    public Boolean getShowAppreciateDialog() {
        return prefs.getBoolean("sp_sde", true);
    }

    public void setShowAppreciateDialog(Boolean show) {
        editor.putBoolean("sp_sde", show);
        editor.apply();
    }


    public void setTimer(Boolean isTimer, long sleepTime, int sleepTimeID) {
        // sleepTime is a wall-clock time in milliseconds, which clearExpiredTimer compares with
        // System.currentTimeMillis.
        editor.putBoolean("isTimerOn", isTimer);
        editor.putLong("sleepTime", sleepTime);
        editor.putInt("sleepTimeID", sleepTimeID);
        editor.apply();
    }


    public int getSleepTimeId() {
        return prefs.getInt("sleepTimeID", 0);
    }

    public long getSleepTime() {
        return prefs.getLong("sleepTime", 0);
    }

    /**
     * Turns the timer off once its time has passed; a sleepTime one minute ahead is left alone.
     * With no timer stored, sleepTime is 0 and so always in the past, and the flag is simply
     * written as off again.
     */
    public void clearExpiredTimer() {
        Long sleepTime = getSleepTime();
        if (sleepTime <= System.currentTimeMillis()) {
            setTimer(false, 0L, 0);
        }
    }

}
