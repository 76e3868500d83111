/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. Titanium.Platform: the display's sides in pixels, as the activity has them now.
 */
package ti.modules.titanium.platform;

import android.util.DisplayMetrics;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiContext;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class PlatformModule extends KrollModule
{
    public PlatformModule(TiContext tiContext)
    {
        super(tiContext);
        put("displayCaps", this, new ScriptableObject() {
            @Override
            public String getClassName()
            {
                return "DisplayCaps";
            }

            @Override
            public Object get(String name, Scriptable start)
            {
                DisplayMetrics metrics = tiContext.getActivity().getResources().getDisplayMetrics();
                if ("platformWidth".equals(name)) {
                    return metrics.widthPixels;
                }
                return "platformHeight".equals(name) ? metrics.heightPixels : super.get(name, start);
            }
        });
    }
}
