/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. A tab group: its tabs in order, and the active one.
 */
package ti.modules.titanium.ui;

import java.util.ArrayList;
import java.util.List;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.titanium.TiContext;

public class TabGroupProxy extends KrollProxy
{
    private final List<TabProxy> tabs = new ArrayList<>();

    public TabGroupProxy(TiContext tiContext)
    {
        method("addTab", args -> {
            tabs.add((TabProxy) args[0]);
            return null;
        });
        method("open", args -> {
            tiContext.setTabGroup(this);
            setActiveTab(Math.max(tabs.indexOf(getActiveTab()), 0));
            return null;
        });
    }

    public List<TabProxy> getTabs()
    {
        return tabs;
    }

    public TabProxy getActiveTab()
    {
        return (TabProxy) property("activeTab");
    }

    /** A user's tap on a tab: it becomes the active one, and its window opens the first time. */
    public void setActiveTab(int index)
    {
        TabProxy tab = tabs.get(index);
        put("activeTab", this, tab);
        ((WindowProxy) tab.property("window")).open(tab);
    }
}
