/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. A window: opening it runs its script once, with this window as currentWindow.
 */
package ti.modules.titanium.ui;

import org.appcelerator.titanium.TiContext;
import org.mozilla.javascript.Script;

public class WindowProxy extends ViewProxy
{
    private final TiContext tiContext;
    /** the script to run, or null for the one its url names */
    private final Script script;
    private TabProxy tab;
    private boolean opened;

    public WindowProxy(TiContext tiContext, Script script)
    {
        super("Window");
        this.tiContext = tiContext;
        this.script = script;
        method("close", args -> {
            close();
            return null;
        });
    }

    /** Opens the window in the tab, or on its own where tab is null. */
    public void open(TabProxy tab)
    {
        this.tab = tab;
        if (!opened) {
            opened = true;
            if (script != null) {
                tiContext.runScript(script, this);
            } else {
                tiContext.runScript(String.valueOf(property("url")), this);
            }
        }
    }

    public void close()
    {
        if (tab != null) {
            tab.remove(this);
            tab = null;
        }
    }
}
