/*
 * Returns a new loading indicator for the context; the caller configures and shows it.
 */
package com.dranerix.ycrs.util;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * 加载中提示框
 */
public class ProgressView {

    public static KProgressHUD getProgressView(Context context) {
        return KProgressHUD.create(context);
    }
}
