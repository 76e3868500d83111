/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. The application's system properties, kept in its SharedPreferences.
 */
package org.appcelerator.titanium;

import android.content.SharedPreferences;

public class TiProperties
{
    private final SharedPreferences preferences;

    TiProperties(SharedPreferences preferences)
    {
        this.preferences = preferences;
    }

    public void setString(String key, String value)
    {
        preferences.edit().putString(key, value).apply();
    }
}
