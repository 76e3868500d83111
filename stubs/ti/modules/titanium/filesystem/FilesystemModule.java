/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. Titanium.Filesystem: booted with the others; the app's scripts call none of its members.
 */
package ti.modules.titanium.filesystem;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiContext;

public class FilesystemModule extends KrollModule
{
    public FilesystemModule(TiContext tiContext)
    {
        super(tiContext);
    }
}
