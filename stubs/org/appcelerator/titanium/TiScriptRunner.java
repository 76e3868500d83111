/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. Each compiled script's main: runs it in a new window of the running application.
 */
package org.appcelerator.titanium;

import org.mozilla.javascript.Script;

import ti.modules.titanium.ui.TabGroupProxy;
import ti.modules.titanium.ui.WindowProxy;

public final class TiScriptRunner
{
    private TiScriptRunner()
    {
    }

    public static void main(Script script, String[] args)
    {
        TiApplication tiApp = TiApplication.getInstance();
        if (tiApp == null || tiApp.rootContext == null) {
            throw new IllegalStateException("No running Titanium application for " + script.getClass().getName());
        }
        WindowProxy window = new WindowProxy(tiApp.rootContext, script);
        TabGroupProxy tabGroup = tiApp.rootContext.getTabGroup();
        if (tabGroup != null) {
            tabGroup.getActiveTab().open(window);
        } else {
            window.open(null);
        }
    }
}
