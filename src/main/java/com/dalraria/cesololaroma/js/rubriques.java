/*
 * Runs a Titanium screen script on the Rhino runtime. The top-level body puts a loading indicator,
 * an ad view and a table into the current window, then sends an HTTP GET for the category list.
 * One class serves as four JavaScript functions, told apart by functionId: the script itself, the
 * loader's onload and onerror callbacks, and the table's click listener. The callbacks share no
 * Java state with the script; they reach win, actInd, tableView1 and loader by name through their
 * parent scope, so the script body must run first. onload fills the table and hides the indicator;
 * a row click opens a posts window; onerror shows an alert.
 */
package com.dalraria.cesololaroma.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Node;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * Extends NativeFunction so each instance can be called from script, and implements Script so the
 * no-argument instance can be executed as a whole program by exec.
 */
public class rubriques extends NativeFunction implements Script
{
    /**
     * Shared by every instance and read only by runScript, where it becomes the activity
     * indicator's height property.
     */
    private static Integer indicatorHeight = new Integer(323);

    /**
     * Body of the top-level script (functionId 0): builds the UI, starts the request and attaches
     * the two loader callbacks, returning the value of the last property assignment.
     */
    private static Object runScript(rubriques script, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        // Declares the script's top-level variables in scope, as listed by getParamOrVarName for
        // functionId 0, so the bind calls below find them there before each setName writes its
        // value.
        ScriptRuntime.initScript(script, thisObj, context, scope, false);
        // win = Titanium.UI.currentWindow; every later add call targets this window, looked up
        // again by name each time rather than kept in a Java local.
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "win"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "currentWindow", context, scope), context, scope, "win");
        // getPropFunctionAndThis stores the receiver, and lastStoredScriptable must be read right
        // after it, before any other lookup, so the call gets Titanium.UI as its this. The
        // all-zero int array marks each literal property as a plain value, not a getter or setter.
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "actInd"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "createActivityIndicator",context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] { "top", "height", "width", "color", "opacity", "font", "message" }, new Object[] { OptRuntime.zeroObj, indicatorHeight, "100%", "#FFFFFF", OptRuntime.oneObj, ScriptRuntime.newObjectLiteral(new Object[] { "fontFamily", "fontSize" }, new Object[] { "Helvetica Neue", "16dp" }, new int[] { 0, 0 }, context, scope), "Chargement en cours ..." }, new int[] { 0, 0, 0, 0, 0, 0, 0 }, context, scope), context, scope), context, scope, "actInd");
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "win"), "add", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, scope, "actInd"), context, scope);
        // Shows the indicator right away; only onLoad or onError hides it again, so it stays up
        // while the request is pending.
        OptRuntime.callProp0(ScriptRuntime.name(context, scope, "actInd"), "show", context, scope);
        // Loads a native ad module through require, sets its publisher id and pins the resulting
        // ad view to the bottom of the window.
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "admob"), OptRuntime.callName(new Object[] { "com.studioclassics.admob" }, "require", context, scope), context, scope, "admob");
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "admob"), "setPublisherId", context, scope), ScriptRuntime.lastStoredScriptable(context), "YOUR_ADMOB_PUBLISHER_ID", context, scope);
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "adview"), OptRuntime.callProp0(ScriptRuntime.name(context, scope, "admob"), "createAdMobView", context, scope), context, scope, "adview");
        ScriptRuntime.setObjectProp(ScriptRuntime.name(context, scope, "adview"), "bottom", OptRuntime.zeroObj, context);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "win"), "add", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, scope, "adview"), context, scope);
        // The table takes its colours from properties on Ti.App, read once here, and leaves 50dp
        // free at the bottom, where the ad view was placed. It is not added to the window yet;
        // onLoad adds it after filling the rows.
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "tableView1"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "createTableView", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] { "backgroundColor", "separatorColor", "backgroundSelectedColor", "focusable", "top", "bottom" }, new Object[] { ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "App", context, scope), "bgColor", context, scope), "gray", ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "App", context, scope), "barcolor", context, scope), Boolean.TRUE, OptRuntime.zeroObj, "50dp" }, new int[] { 0, 0, 0, 0, 0, 0 }, context, scope), context, scope), context, scope, "tableView1");
        // A single HTTP client is created and kept in the script variable loader, to which both
        // callbacks are attached below.
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "loader"), OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "Network", context, scope), "createHTTPClient", context, scope), context, scope, "loader");
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "API", context, scope), "info", context, scope), ScriptRuntime.lastStoredScriptable(context), "Ready to load  ...", context, scope);
        // open prepares a GET of the category listing and send, two calls later, starts it; the
        // info calls around them only write to the log.
        OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "loader"), "open", context, scope), ScriptRuntime.lastStoredScriptable(context), "GET", "http://portal.example/smartphone_export1.1.php?function=listcat", context, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "API", context, scope), "info", context, scope), ScriptRuntime.lastStoredScriptable(context), "HTTP request done ...", context, scope);
        OptRuntime.callProp0(ScriptRuntime.name(context, scope, "loader"), "send", context, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "API", context, scope), "info", context, scope), ScriptRuntime.lastStoredScriptable(context), "Loader sent ...", context, scope);
        // loader is looked up again by name. The handler built next gets id 1, so its call runs
        // onLoad, with the script scope as parent so it can resolve tableView1, win and actInd.
        Object loader = ScriptRuntime.name(context, scope, "loader");
        rubriques onLoadHandler = new rubriques(scope, context, 1);
        onLoadHandler.parentScript = script;
        ScriptRuntime.setObjectProp(loader, "onload", onLoadHandler, context);
        // The error handler follows the same pattern with id 3; the value of this last assignment
        // becomes the script's result.
        Object loaderForError = ScriptRuntime.name(context, scope, "loader");
        rubriques onErrorHandler = new rubriques(scope, context, 3);
        onErrorHandler.parentScript = script;
        return ScriptRuntime.setObjectProp(loaderForError, "onerror", onErrorHandler, context);
    }

    // loader.onload: builds one table row per category of the response
    private static Object onLoad(rubriques self, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        // Creates the activation object holding the eight locals named by getParamOrVarName for id
        // 1, with the script scope as its parent; every name lookup below goes through it, so
        // locals shadow script variables.
        Scriptable activation = ScriptRuntime.createFunctionActivation(self, self.getParentScope(), args);
        // Entering the activation must be paired with exitActivationFunction in the finally block,
        // which runs even when parsing or a property read throws.
        ScriptRuntime.enterActivationFunction(context, activation);
        try
        {
            // Empty argument list, used only to build the initially empty data array.
            Object[] emptyArgs = ScriptRuntime.emptyArgs;
            // thisObj here is the this of the callback invocation, read for responseText; it is
            // unrelated to the script local also called thisObj, which holds the current category.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "Ti"), "API", context, activation), "info", context, activation), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.add("On load function ...", ScriptRuntime.getObjectProp(thisObj, "responseText", context)), context, activation);
            // JSON.parse throws on malformed text; the exception leaves through finally, so no
            // rows are built and the indicator is never hidden.
            ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "jsonData"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, activation, "JSON"), "parse", context, activation), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.getObjectProp(thisObj, "responseText", context), context, activation), context, activation, "jsonData");
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "Ti"), "API", context, activation), "info", context, activation), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.add("JSON DATA AAAAAAAA = ", ScriptRuntime.name(context, activation, "jsonData")), context, activation);
            // data collects the rows, and i and ilen drive the loop.
            ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "data"), OptRuntime.newArrayLiteral(emptyArgs, null, 0, context, activation), context, activation, "data");
            ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "i"), OptRuntime.zeroObj, context, activation, "i");
            // ilen is read once from jsonData.data.length; if the parsed object has no data
            // property, reading length from undefined raises a script error.
            ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "ilen"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(context, activation, "jsonData"), "data", context, activation), "length", context, activation), context, activation, "ilen");
            // cmp_LT applies JavaScript comparison: with three categories, i takes 0, 1 and 2 and
            // three rows are pushed. An empty array pushes none, and the table is still filled
            // with no rows, listened to and shown.
            while (ScriptRuntime.cmp_LT(ScriptRuntime.name(context, activation, "i"), ScriptRuntime.name(context, activation, "ilen")))
            {
                // Each category object is expected to carry name and term_id; a missing one just
                // yields undefined in the label text or the row properties.
                ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "thisObj"), ScriptRuntime.getObjectElem(ScriptRuntime.getObjectElem(ScriptRuntime.name(context, activation, "jsonData"), "data", context, activation), ScriptRuntime.name(context, activation, "i"), context, activation), context, activation, "thisObj");
                ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "row"), OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "Titanium"), "UI", context, activation), "createTableViewRow", context, activation), context, activation, "row");
                // A fresh label and arrow image are created for every row; the label sits 30dp
                // from the left and the arrow 2dp from the right.
                ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "catTitle"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "Ti"), "UI", context, activation), "createLabel", context, activation), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] { "color", "text", "font", "width", "height", "top", "left" }, new Object[] { "white", ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "thisObj"), "name", context, activation), ScriptRuntime.newObjectLiteral(new Object[] { "fontSize", "fontFamily", "fontWeight" }, new Object[] { "16dp", "Helvetica Neue", "bold" }, new int[] { 0, 0, 0 }, context, activation), "150dp", "55dp", OptRuntime.zeroObj, "30dp" }, new int[] { 0, 0, 0, 0, 0, 0, 0 }, context, activation), context, activation), context, activation, "catTitle");
                ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "arrow"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "Ti"), "UI", context, activation), "createImageView", context, activation), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] { "image", "width", "height", "right", "top" }, new Object[] { "arrow.png", "auto", "20dp", "2dp", "23dp" }, new int[] { 0, 0, 0, 0, 0 }, context, activation), context, activation), context, activation, "arrow");
                ScriptRuntime.setObjectProp(ScriptRuntime.name(context, activation, "row"), "height", "55dp", context);
                // categoryId and categoryName are custom row properties; the click handler reads
                // them back from the event's row.
                ScriptRuntime.setObjectProp(ScriptRuntime.name(context, activation, "row"), "categoryId", ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "thisObj"), "term_id", context, activation), context);
                ScriptRuntime.setObjectProp(ScriptRuntime.name(context, activation, "row"), "categoryName", ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "thisObj"), "name", context, activation), context);
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, activation, "row"), "add", context, activation), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, activation, "catTitle"), context, activation);
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, activation, "row"), "add", context, activation), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, activation, "arrow"), context, activation);
                // Every row gets the same className value.
                ScriptRuntime.setObjectProp(ScriptRuntime.name(context, activation, "row"), "className", "data_row", context);
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, activation, "data"), "push", context, activation), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, activation, "row"), context, activation);
                // post-increment of i
                ScriptRuntime.nameIncrDecr(activation, "i", context, Node.POST_FLAG);
            }
            // All rows are handed to the table in one setData call after the loop, not added one
            // by one.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, activation, "tableView1"), "setData", context, activation), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, activation, "data"), context, activation);
            // addEventListener and its receiver are captured in Java locals before the handler is
            // built, then passed as function and this in the call below.
            Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, activation, "tableView1"), "addEventListener", context, activation);
            Scriptable tableView = ScriptRuntime.lastStoredScriptable(context);
            // The click handler's parent scope is this activation rather than the script scope, so
            // its lookups pass through onLoad's locals before reaching the script's variables; it
            // inherits this handler's parentScript.
            rubriques clickHandler = new rubriques(activation, context, 2);
            clickHandler.parentScript = self.parentScript;
            OptRuntime.call2(addEventListener, tableView, "click", clickHandler, context, activation);
            // The table joins the window only now, once it is filled, and the indicator is hidden
            // after that.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, activation, "win"), "add", context, activation), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, activation, "tableView1"), context, activation);
            OptRuntime.callProp0(ScriptRuntime.name(context, activation, "actInd"), "hide", context, activation);
            return Undefined.instance;
        }
        finally
        {
            // Pops the activation entered at the top, on both normal return and exceptions.
            ScriptRuntime.exitActivationFunction(context);
        }
    }

    // tableView1 click: opens the post list of the chosen category
    private static Object onRowClick(rubriques self, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        // No activation is created; every name resolves from the parent scope, which is onLoad's
        // activation and, behind it, the script scope.
        Scriptable parentScope = self.getParentScope();
        // padArguments fills a missing first argument with undefined, so a call with no arguments
        // still indexes safely; reading row from undefined then raises a script error.
        Object event = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "API", context, parentScope), "info", context, parentScope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.add("Category ID  = ", ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(event, "row", context, parentScope), "categoryId", context, parentScope)), context, parentScope);
        // Stores the whole clicked row, not just its id, as Ti.App.postsList.
        ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "App", context, parentScope), "postsList", ScriptRuntime.getObjectProp(event, "row", context, parentScope), context);
        // The new window is titled with the row's categoryName, uses the Ti.App colours and loads
        // its content from posts-list.js.
        Object postsWindow = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Titanium"), "UI", context, parentScope), "createWindow", context, parentScope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] { "title", "backgroundColor", "barColor", "url" }, new Object[] { ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(event, "row", context, parentScope), "categoryName", context, parentScope), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "App", context, parentScope), "bgColor", context, parentScope), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "App", context, parentScope), "barcolor", context, parentScope), "posts-list.js" }, new int[] { 0, 0, 0, 0 }, context, parentScope), context, parentScope);
        // Opens the window in Ti.App.tabgroup.activeTab; those properties must already exist on
        // Ti.App, or the property read fails.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "App", context, parentScope), "tabgroup", context, parentScope), "activeTab", context, parentScope), "open", context, parentScope), ScriptRuntime.lastStoredScriptable(context), postsWindow, context, parentScope);
        return Undefined.instance;
    }

    // loader.onerror: shows a network error dialog
    private static Object onError(rubriques self, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        // Like onRowClick, works directly in its parent scope, here the script scope, and ignores
        // its arguments and this.
        Scriptable parentScope = self.getParentScope();
        // Creates an alert dialog with a single OK button and shows it at once, without keeping it
        // in a variable.
        OptRuntime.callProp0(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Titanium"), "UI", context, parentScope), "createAlertDialog", context, parentScope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] { "title", "message", "buttonNames" }, new Object[] { "Erreur r\u00e9seau!", "Votre t\u00e9l\u00e9phone n'est pas connect\u00e9 \u00e0 Internet", OptRuntime.newArrayLiteral(new Object[] { "OK" }, null, 0, context, parentScope) }, new int[] { 0, 0, 0 }, context, parentScope), context, parentScope), "show", context, parentScope);
        // Hides the indicator the script body showed, so the screen leaves the loading state after
        // a failure.
        OptRuntime.callProp0(ScriptRuntime.name(context, parentScope, "actInd"), "hide", context, parentScope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "API", context, parentScope), "info", context, parentScope), ScriptRuntime.lastStoredScriptable(context), "Calling connectionProblem...", context, parentScope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "API", context, parentScope), "info", context, parentScope), ScriptRuntime.lastStoredScriptable(context), "connectionProblem Called...", context, parentScope);
        return Undefined.instance;
    }

    /**
     * Used by main for the top-level script; functionId 0 selects runScript, and no parent scope
     * is set here.
     */
    public rubriques()
    {
        functionId = 0;
    }

    /**
     * Builds a callback instance. The id picks the body in call and the metadata in the getters.
     */
    public rubriques(Scriptable scope, Context context, int id)
    {
        functionId = id;
        // Any id other than 2 or 3 goes to initLoadHandler, so 0 passed here also yields an
        // initialized function.
        switch (id)
        {
            case 2:
                initClickHandler(context, scope);
                break;
            case 3:
                initErrorHandler(context, scope);
                break;
            default:
                initLoadHandler(context, scope);
                break;
        }
    }

    /**
     * All three init methods call initScriptFunction alike, giving the instance scope as parent
     * and the function prototype.
     */
    private final void initLoadHandler(Context context, Scriptable scope)
    {
        initScriptFunction(context, scope);
    }

    private final void initClickHandler(Context context, Scriptable scope)
    {
        initScriptFunction(context, scope);
    }

    private final void initErrorHandler(Context context, Scriptable scope)
    {
        initScriptFunction(context, scope);
    }

    /**
     * Hands a top-level instance to the Titanium runner together with the command-line arguments.
     */
    public static void main(String[] args)
    {
        TiScriptRunner.main(new rubriques(), args);
    }

    // functionId selects the body: 0 script, 1 onload, 2 row click, 3 onerror
    @Override
    public final Object call(Context context, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Object result;
        // Outside any top call, doTopCall sets one up and calls this method again, which then
        // takes the dispatch branch.
        if (!ScriptRuntime.hasTopCall(context))
        {
            result = ScriptRuntime.doTopCall(this, context, scope, thisObj, args);
        }
        else
        {
            // For example, the onload instance has functionId 1, so the loader's callback reaches
            // onLoad; any unrecognized id runs the script body.
            switch (functionId)
            {
                case 1:
                    result = onLoad(this, context, scope, thisObj, args);
                    break;
                case 2:
                    result = onRowClick(this, context, scope, thisObj, args);
                    break;
                case 3:
                    result = onError(this, context, scope, thisObj, args);
                    break;
                default:
                    result = runScript(this, context, scope, thisObj, args);
                    break;
            }
        }
        return result;
    }

    @Override
    public final Object exec(Context context, Scriptable scope)
    {
        // Runs the top-level script with scope also used as this; args is null, which runScript
        // never reads.
        return call(context, scope, scope, null);
    }

    @Override
    public String getFunctionName()
    {
        // Every id, including 0, reports an empty name, so all four functions are anonymous.
        switch (functionId)
        {
            default:
                return "";
        }
    }

    @Override
    public int getLanguageVersion()
    {
        return Context.VERSION_DEFAULT;
    }

    @Override
    public int getParamAndVarCount()
    {
        // Sizes the activation: id 1 has onLoad's eight locals, id 2 the parameter e plus
        // postsWindow, id 3 one name, and the script its six variables.
        int count;
        switch (functionId)
        {
            case 1:
                count = 8;
                break;
            case 2:
                count = 2;
                break;
            case 3:
                count = 1;
                break;
            default:
                count = 6;
                break;
        }
        return count;
    }

    @Override
    public int getParamCount()
    {
        // Only the click handler, id 2, declares a parameter, its event e at index 0; the others
        // take none.
        int count;
        switch (functionId)
        {
            case 1:
                count = 0;
                break;
            case 2:
                count = 1;
                break;
            case 3:
                count = 0;
                break;
            default:
                count = 0;
                break;
        }
        return count;
    }

    @Override
    public boolean getParamOrVarConst(int index)
    {
        // Every id and index yields false, so no parameter or variable is const.
        switch (functionId)
        {
            case 1:
                switch (index)
                {
                    default:
                        return false;
                }
            case 2:
                switch (index)
                {
                    default:
                        return false;
                }
            case 3:
                break;
            default:
                switch (index)
                {
                    default:
                        return false;
                }
        }
        return false;
    }

    @Override
    public String getParamOrVarName(int index)
    {
        // Index 0 and any out-of-range index fall to the default branch: jsonData for id 1, e for
        // id 2, win for the script. Id 3 names alertDialog at any index.
        String name;
        switch (functionId)
        {
            case 1:
                switch (index)
                {
                    case 1:
                        name = "data";
                        break;
                    case 2:
                        name = "i";
                        break;
                    case 3:
                        name = "ilen";
                        break;
                    case 4:
                        name = "thisObj";
                        break;
                    case 5:
                        name = "row";
                        break;
                    case 6:
                        name = "catTitle";
                        break;
                    case 7:
                        name = "arrow";
                        break;
                    default:
                        name = "jsonData";
                        break;
                }
                break;
            case 2:
                switch (index)
                {
                    case 1:
                        name = "postsWindow";
                        break;
                    default:
                        name = "e";
                        break;
                }
                break;
            case 3:
                name = "alertDialog";
                break;
            default:
                switch (index)
                {
                    case 1:
                        name = "actInd";
                        break;
                    case 2:
                        name = "admob";
                        break;
                    case 3:
                        name = "adview";
                        break;
                    case 4:
                        name = "tableView1";
                        break;
                    case 5:
                        name = "loader";
                        break;
                    default:
                        name = "win";
                        break;
                }
                break;
        }
        return name;
    }

    /**
     * Set on every callback to the top-level instance, and passed on from onLoad to the click
     * handler.
     */
    private rubriques parentScript;
    /**
     * Fixed at construction; it is 0 only through the no-argument constructor or the
     * three-argument one called with 0.
     */
    private int functionId;
}
