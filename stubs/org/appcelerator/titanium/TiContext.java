/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. Runs each window's script in a scope of its own, all scopes sharing the modules.
 */
package org.appcelerator.titanium;

import android.app.Activity;

import java.util.Map;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollProxy;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import ti.modules.titanium.ui.TabGroupProxy;
import ti.modules.titanium.ui.ViewProxy;

public class TiContext
{
    private final Activity activity;
    private final TiApplication tiApp;
    private TabGroupProxy tabGroup;

    public TiContext(Activity activity, TiApplication tiApp)
    {
        this.activity = activity;
        this.tiApp = tiApp;
    }

    public Activity getActivity()
    {
        return activity;
    }

    /** The tab group that was opened last, or null. */
    public TabGroupProxy getTabGroup()
    {
        return tabGroup;
    }

    public void setTabGroup(TabGroupProxy tabGroup)
    {
        this.tabGroup = tabGroup;
    }

    /** Runs the compiled script of a url: "posts-list.js" is class <app id>.js.posts_list. */
    public Object runScript(String url, Scriptable currentWindow)
    {
        String className = tiApp.appInfo.getId() + ".js." + url.replace('-', '_').replaceFirst("\\.js$", "");
        try {
            return runScript((Script) Class.forName(className).getDeclaredConstructor().newInstance(), currentWindow);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No compiled script for " + url, e);
        }
    }

    public Object runScript(Script script, Scriptable currentWindow)
    {
        return ContextFactory.getGlobal().call(cx -> script.exec(cx, newScope(cx, currentWindow)));
    }

    private Scriptable newScope(Context cx, Scriptable currentWindow)
    {
        ScriptableObject scope = cx.initStandardObjects();
        NativeObject titanium = new NativeObject();
        for (KrollModule module : tiApp.modules) {
            titanium.put(module.getName(), titanium, module);
        }
        NativeObject ui = new NativeObject();
        ui.setPrototype((Scriptable) titanium.get("UI", titanium));
        ui.put("currentWindow", ui, currentWindow);
        titanium.put("UI", titanium, ui);
        scope.put("Titanium", scope, titanium);
        scope.put("Ti", scope, titanium);
        scope.put("require", scope, KrollProxy.function(args -> require(String.valueOf(args[0]))));
        scope.put("alert", scope, KrollProxy.function(args -> {
            // alert here only builds an AlertDialog proxy, which logs its title and message and
            // draws nothing, unlike Titanium, which shows a native dialog on screen.
            ViewProxy dialog = new ViewProxy("AlertDialog");
            dialog.setProperties(Map.of("title", "Alert", "message", String.valueOf(args[0])));
            dialog.show();
            return null;
        }));
        // setTimeout here returns undefined and the scope defines no clearTimeout, unlike
        // Titanium, which returns a timer id that clearTimeout can cancel.
        scope.put("setTimeout", scope, KrollProxy.function(args -> {
            Function callback = (Function) args[0];
            KrollProxy.post(() -> KrollProxy.call(callback, scope), ((Number) args[1]).longValue());
            return null;
        }));
        return scope;
    }

    private KrollModule require(String id)
    {
        KrollModuleInfo info = KrollModule.getModuleInfo(id);
        KrollModule module = info == null ? null : tiApp.requireModule(this, info);
        if (module == null) {
            throw Context.reportRuntimeError("Requested module not found: " + id);
        }
        return module;
    }
}
