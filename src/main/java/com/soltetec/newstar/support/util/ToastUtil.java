/*
 * Shows toasts through one shared Toast, created lazily from the application context. Each show
 * replaces its text and shows it again, so a new message reuses the same toast instead of queueing
 * another.
 */
package com.soltetec.newstar.support.util;

import android.widget.Toast;

import com.soltetec.newstar.module.NBApplication;

public class ToastUtil {
    private static Toast cachedToast;

    private static Toast getToast(){
        if(cachedToast == null){
            cachedToast = Toast.makeText(NBApplication.getInstance(),"", Toast.LENGTH_SHORT);
        }
        return cachedToast;
    }

    public static void show(int resId){
        Toast toast = getToast();
        toast.setText(resId);
        toast.show();
    }

    public static void show(String content){
        Toast toast = getToast();
        toast.setText(content);
        toast.show();
    }
}
