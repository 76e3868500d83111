/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. The application: app info, system properties, the booted modules and require.
 */
package org.appcelerator.titanium;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;

public class TiApplication extends Application
{
    private static final String TAG = "TiApplication";
    /** the application whose onCreate has run, for TiScriptRunner */
    private static TiApplication instance;

    protected ITiAppInfo appInfo;
    protected TiStylesheet stylesheet;
    protected final List<KrollModule> modules = new ArrayList<>();
    /** the context the root activity made; set when it starts */
    TiContext rootContext;
    private TiProperties systemProperties;

    public static TiApplication getInstance()
    {
        return instance;
    }

    public TiContext getRootContext()
    {
        return rootContext;
    }

    public TiProperties getSystemProperties()
    {
        if (systemProperties == null) {
            systemProperties = new TiProperties(getSharedPreferences("titanium", MODE_PRIVATE));
        }
        return systemProperties;
    }

    protected void postAppInfo()
    {
        Log.i(TAG, appInfo.getName() + " " + appInfo.getVersion() + " (" + appInfo.getId() + ")");
    }

    protected void postOnCreate()
    {
        instance = this;
    }

    /** Creates the modules; the app's own class says which. */
    protected void bootModules(TiContext tiContext)
    {
    }

    /** The base makes no module for a required id: its own modules are reached through Titanium. */
    public KrollModule requireModule(TiContext tiContext, KrollModuleInfo krollModuleInfo)
    {
        return null;
    }
}
