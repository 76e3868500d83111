/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. Titanium.Analytics: booted with the others; the app's scripts call none of its members.
 */
package ti.modules.titanium.analytics;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiContext;

public class AnalyticsModule extends KrollModule
{
    public AnalyticsModule(TiContext tiContext)
    {
        super(tiContext);
    }
}
