/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. The launcher activity: boots the modules once, then runs app.js.
 */
package org.appcelerator.titanium;

import android.app.Activity;
import android.os.Bundle;

public class TiRootActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TiApplication tiApp = (TiApplication) getApplication();
        TiContext tiContext = new TiContext(this, tiApp);
        tiApp.rootContext = tiContext;
        if (tiApp.modules.isEmpty()) {
            tiApp.bootModules(tiContext);
        }
        tiContext.runScript("app.js", null);
    }
}
