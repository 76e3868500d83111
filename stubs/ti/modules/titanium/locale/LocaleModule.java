/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. Titanium.Locale: booted with the others; the app's scripts call none of its members.
 */
package ti.modules.titanium.locale;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiContext;

public class LocaleModule extends KrollModule
{
    public LocaleModule(TiContext tiContext)
    {
        super(tiContext);
    }
}
