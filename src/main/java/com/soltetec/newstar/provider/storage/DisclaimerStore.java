/*
 * Persists one disclaimer string in the private SharedPreferences file named by prefsName, through
 * a lazily created process-wide instance. saveDisclaimer writes the string under disclaimerKey,
 * and getDisclaimer reads it back, giving an empty string when nothing was stored.
 */
package com.soltetec.newstar.provider.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortevio.ytxemotionkeyboard.util.StringUtils;
import com.soltetec.newstar.module.NBApplication;

public class DisclaimerStore {
    private static String prefsName = "LocalSaveMsgHelp";
    private String disclaimerKey = "key_script_disclaimer";
    private static volatile DisclaimerStore instance;

    private DisclaimerStore() {
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static DisclaimerStore getInstance(){
        if (instance == null) {
            synchronized (DisclaimerStore.class){
                if (instance == null) {
                    instance = new DisclaimerStore();
                }
            }
        }
        return instance;
    }

    public void saveDisclaimer(String disclaimer) {
        // A null argument is ignored, so null never clears a stored value; an empty string is
        // written as is.
        if (disclaimer == null) {return;}
        SharedPreferences localSavePreferences = NBApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor localSavePreferencesEditor = localSavePreferences.edit();
        localSavePreferencesEditor.putString(disclaimerKey, disclaimer);
        // commit writes synchronously and blocks until the write finishes, so a following
        // getDisclaimer sees the new value.
        localSavePreferencesEditor.commit();
    }

    public String getDisclaimer() {
        SharedPreferences localSavePreferences = NBApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String  disclaimer =localSavePreferences.getString(disclaimerKey, "");
        // Whatever StringUtils.isEmpty treats as empty comes back as "", matching the default used
        // when the key is absent.
        if(StringUtils.isEmpty(disclaimer)){
            disclaimer = "";
        }
        return disclaimer;
    }
}
