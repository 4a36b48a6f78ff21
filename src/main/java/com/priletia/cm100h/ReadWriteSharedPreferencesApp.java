/*
 * Wraps one named SharedPreferences file opened in MODE_PRIVATE and fetches it again on every
 * call. Writes use commit(), which saves synchronously before returning.
 */
package com.priletia.cm100h;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class ReadWriteSharedPreferencesApp {
    private Context mContext;
    private String sharedPreferencesName;

    public ReadWriteSharedPreferencesApp(Context context, String name_file)
    {
        mContext = context;
        sharedPreferencesName = name_file;
    }
    public void WriteParameterInt(String paramName, int paramValue)
    {
        SharedPreferences pre = mContext.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putInt(paramName,paramValue);
        editor.commit();
    }

    public int ReadParameterInt(String paramName)
    {
        SharedPreferences pre = mContext.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        // A key that was never written reads as 0, so a stored 0 and an unset key look the same.
        return pre.getInt(paramName,0);
    }

    public void WriteParameterString(String paramName, String paramValue)
    {
        SharedPreferences pre = mContext.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(paramName,paramValue);
        editor.commit();
        // After saving, a "save successful" toast is shown; the cast requires mContext to be an
        // Activity, otherwise this line throws ClassCastException.
        Toast.makeText(mContext,((Activity)mContext).getString(R.string.save_successful),Toast.LENGTH_SHORT).show();
    }

    public String ReadParameterString(String paramName, String valueDefault)
    {
        SharedPreferences pre = mContext.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        // Returns valueDefault when the key is absent.
        return pre.getString(paramName, valueDefault);
    }


}
