/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. Titanium.UI: makes the proxies, each with the properties its dict gives.
 */
package ti.modules.titanium.ui;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.titanium.TiContext;

public class UIModule extends KrollModule
{
    private static final String[] VIEW_KINDS = {
        "View", "Label", "ImageView", "Button", "ScrollView", "TableViewRow", "ActivityIndicator", "AlertDialog"
    };

    public UIModule(TiContext tiContext)
    {
        super(tiContext);
        put("PORTRAIT", this, 1);
        method("setBackgroundColor", args -> {
            put("backgroundColor", this, args[0]);
            return null;
        });
        method("createTabGroup", args -> create(new TabGroupProxy(tiContext), args[0]));
        method("createTab", args -> create(new TabProxy(), args[0]));
        method("createWindow", args -> create(new WindowProxy(tiContext, null), args[0]));
        method("createTableView", args -> create(new TableViewProxy(), args[0]));
        for (String kind : VIEW_KINDS) {
            method("create" + kind, args -> create(new ViewProxy(kind), args[0]));
        }
    }

    private static KrollProxy create(KrollProxy proxy, Object dict)
    {
        proxy.setProperties(toMap(dict));
        return proxy;
    }
}
