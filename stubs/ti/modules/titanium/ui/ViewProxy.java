/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. A view of any kind (label, image, button, row, indicator, dialog...): it keeps its
 * properties and children, and draws nothing.
 */
package ti.modules.titanium.ui;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.appcelerator.kroll.KrollProxy;

public class ViewProxy extends KrollProxy
{
    private static final String TAG = "TiUI";

    private final String kind;
    private final List<ViewProxy> children = new ArrayList<>();

    public ViewProxy(String kind)
    {
        this.kind = kind;
        method("add", args -> {
            children.add((ViewProxy) args[0]);
            return null;
        });
        method("show", args -> {
            show();
            return null;
        });
        method("hide", args -> {
            hide();
            return null;
        });
    }

    @Override
    public String getClassName()
    {
        return kind;
    }

    public List<ViewProxy> getChildren()
    {
        return children;
    }

    public void show()
    {
        put("visible", this, true);
        if ("AlertDialog".equals(kind)) {
            Log.i(TAG, "AlertDialog shown: " + property("title") + ": " + property("message"));
        }
    }

    public void hide()
    {
        put("visible", this, false);
        if ("AlertDialog".equals(kind)) {
            Log.i(TAG, "AlertDialog hidden: " + property("title"));
        }
    }
}
