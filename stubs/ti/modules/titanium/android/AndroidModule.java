/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. Titanium.Android: booted with the others; the app's scripts call none of its members.
 */
package ti.modules.titanium.android;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiContext;

public class AndroidModule extends KrollModule
{
    public AndroidModule(TiContext tiContext)
    {
        super(tiContext);
    }
}
