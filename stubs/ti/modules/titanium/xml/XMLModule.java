/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. Titanium.XML: booted with the others; the app's scripts call none of its members.
 */
package ti.modules.titanium.xml;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiContext;

public class XMLModule extends KrollModule
{
    public XMLModule(TiContext tiContext)
    {
        super(tiContext);
    }
}
