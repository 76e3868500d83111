/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. Titanium.API: the script log, through android.util.Log.
 */
package ti.modules.titanium.api;

import android.util.Log;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiContext;

public class APIModule extends KrollModule
{
    private static final String TAG = "TiAPI";

    public APIModule(TiContext tiContext)
    {
        super(tiContext);
        method("info", args -> {
            Log.i(TAG, String.valueOf(args[0]));
            return null;
        });
    }
}
