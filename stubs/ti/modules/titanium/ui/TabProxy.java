/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. A tab: its window, and the windows opened above it.
 */
package ti.modules.titanium.ui;

import java.util.ArrayList;
import java.util.List;

import org.appcelerator.kroll.KrollProxy;

public class TabProxy extends KrollProxy
{
    private final List<WindowProxy> opened = new ArrayList<>();

    public TabProxy()
    {
        method("open", args -> {
            open((WindowProxy) args[0]);
            return null;
        });
    }

    public void open(WindowProxy window)
    {
        opened.add(window);
        window.open(this);
    }

    void remove(WindowProxy window)
    {
        opened.remove(window);
    }

    /** The window the tab shows: the last one opened, else its own. */
    public WindowProxy getWindow()
    {
        return opened.isEmpty() ? (WindowProxy) property("window") : opened.get(opened.size() - 1);
    }
}
