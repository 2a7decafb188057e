/*
 * Stores three app settings in a private SharedPreferences file: whether reminders are on, the
 * battery threshold percentage, and whether the low-battery popup was already dismissed.
 * Activities and receivers share one lazily created instance. Every setter writes with commit,
 * which is synchronous, so the next read from any caller sees the new value.
 */
package reminder.app.com.reminderapplication;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

public class AppPreference {
    WeakReference<Context> context;
    SharedPreferences sharedPreferences;
    private static AppPreference preference;

    /**
     * Stored keys are the constants' toString values, so renaming a constant changes the key and
     * earlier saved values are no longer read.
     */
    private enum sharedpref_keys{
        isenable,percentage,isShowed;
    }

    private AppPreference(Context context){
        this.context= new WeakReference<Context>(context);
        sharedPreferences= context.getSharedPreferences("APPPREF",Context.MODE_PRIVATE);
    }

    public static AppPreference getInstance(Context context){
        if(preference==null){
            preference= new AppPreference(context);
        }
        return preference;
    }

    public void setIsEnable(boolean isEnable){
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putBoolean(sharedpref_keys.isenable.toString(),isEnable);
        editor.commit();
    }

    public boolean getIsEnable(){
        return sharedPreferences.getBoolean(sharedpref_keys.isenable.toString(),false);
    }

    public void setPercentage(int percentage){
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putInt(sharedpref_keys.percentage.toString(),percentage);
        editor.commit();
    }

    public int getPercentage(){
        // Returns 10 when no threshold has been saved, which MainActivity shows as picker index 9.
        return sharedPreferences.getInt(sharedpref_keys.percentage.toString(),10);
    }

    public void setIsShowed(boolean isShowed){
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putBoolean(sharedpref_keys.isShowed.toString(),isShowed);
        editor.commit();
    }

    public boolean getIsShowed(){
        return sharedPreferences.getBoolean(sharedpref_keys.isShowed.toString(),false);
    }

}
