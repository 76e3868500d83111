/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. Describes a module that require can find; the stand-in keeps only its id.
 */
package org.appcelerator.kroll;

public class KrollModuleInfo
{
    private final String id;

    public KrollModuleInfo(String name, String id, String guid, String version, String description,
            String author, String license, String copyright)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }
}
