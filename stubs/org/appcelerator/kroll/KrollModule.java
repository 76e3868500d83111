/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. The base of every module, exposed on Titanium under its class name less "Module".
 */
package org.appcelerator.kroll;

import java.util.HashMap;
import java.util.Map;

import org.appcelerator.titanium.TiContext;

public class KrollModule extends KrollProxy
{
    private static final Map<String, KrollModuleInfo> moduleInfos = new HashMap<>();

    protected final TiContext tiContext;

    public KrollModule(TiContext tiContext)
    {
        this.tiContext = tiContext;
    }

    public static void addModuleInfo(KrollModuleInfo info)
    {
        moduleInfos.put(info.getId(), info);
    }

    public static KrollModuleInfo getModuleInfo(String id)
    {
        return moduleInfos.get(id);
    }

    public String getName()
    {
        return getClass().getSimpleName().replaceFirst("Module$", "");
    }
}
