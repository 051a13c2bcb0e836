package com.dranerix.ycrs.db;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dranerix.ycrs.model.MemberUser;

/**
 * The signed-in member: the record sign-in leaves, the MemberUser as JSON under KEY in the
 * SharedPreferences named PREFS.
 */
public class AppUserData {

    public static final String PREFS = "app_user";
    public static final String KEY = "member";
    private final Context context;

    private AppUserData(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppUserData getInstance(Context context) {
        return new AppUserData(context);
    }

    /** The signed-in member, or null when nobody is signed in. */
    public MemberUser get() {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        return json == null ? null : JSON.parseObject(json, MemberUser.class);
    }
}
