/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. Titanium.Media: booted with the others; the app's scripts call none of its members.
 */
package ti.modules.titanium.media;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiContext;

public class MediaModule extends KrollModule
{
    public MediaModule(TiContext tiContext)
    {
        super(tiContext);
    }
}
