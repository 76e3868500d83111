/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. Titanium.App: booted with the others; a plain property bag that all windows share (Ti.App).
 */
package ti.modules.titanium.app;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiContext;

public class AppModule extends KrollModule
{
    public AppModule(TiContext tiContext)
    {
        super(tiContext);
    }
}
