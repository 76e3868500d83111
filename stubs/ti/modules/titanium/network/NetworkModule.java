/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. Titanium.Network: makes HTTP clients.
 */
package ti.modules.titanium.network;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiContext;

public class NetworkModule extends KrollModule
{
    public NetworkModule(TiContext tiContext)
    {
        super(tiContext);
        method("createHTTPClient", args -> new HTTPClientProxy());
    }
}
