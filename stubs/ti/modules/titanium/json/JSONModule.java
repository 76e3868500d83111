/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. Titanium.JSON: booted with the others; the app's scripts call none of its members.
 */
package ti.modules.titanium.json;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiContext;

public class JSONModule extends KrollModule
{
    public JSONModule(TiContext tiContext)
    {
        super(tiContext);
    }
}
