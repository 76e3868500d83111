/*
 * Builds a screen listing blog posts in the current Titanium window, driving the Rhino runtime
 * call by call. It adds a header bar with a logo and a back button, a table, an ad view and an
 * HTTP client that fetches the posts for the category id held in Ti.App.postsList. One class
 * serves as four functions chosen by functionId: 0 is the script body, 1 the back-button click
 * handler, 2 the loader's onload handler and 3 the table click handler. The onload handler turns
 * the JSON reply into table rows and registers the row handler, which publishes the tapped row on
 * Ti.App and opens a detail window.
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
 * Each instance is either the script body or one of its handler functions, and call routes it to
 * the matching static method by functionId.
 */
public class posts_list extends NativeFunction implements Script
{
	/**
	 * Boxed number passed as the activity indicator's height property.
	 */
	private static Integer indicatorHeight = new Integer(323);

	/**
	 * Selects both the body that call runs and the variable metadata the getParam* methods report;
	 * it is fixed once a constructor has run.
	 */
	private int functionId;
	/**
	 * Set on every handler to the script-body instance. The onload handler copies its own outer
	 * into the row handler, so all handlers share one script instance.
	 */
	private posts_list outer;

	/**
	 * Script body: it binds the globals listed in the default branch of getParamOrVarName, builds
	 * the UI, starts the HTTP request and returns the onload handler as the script's completion
	 * value.
	 */
	private static Object runScript(posts_list self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		// Declares the script's variables in scope before any of them is assigned, using the names
		// and count reported for functionId 0.
		ScriptRuntime.initScript(self, thisObj, cx, scope, false);
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "currentWindow", cx, scope), cx, scope, "win");
		// Limits the window to portrait by giving orientationModes a one-element array.
		ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "win"), "orientationModes", OptRuntime.newArrayLiteral(new Object[] { ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "PORTRAIT", cx, scope) }, null, 0, cx, scope), cx);
		// The indicator is created and shown before the request is sent, so it stays visible until
		// the onload handler hides it.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "actInd"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createActivityIndicator", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "top", "height", "width", "color", "opacity", "font", "message" }, new Object[] { OptRuntime.zeroObj, indicatorHeight, "100%", "#FFFFFF", OptRuntime.oneObj, ScriptRuntime.newObjectLiteral(new Object[] { "fontFamily", "fontSize" }, new Object[] { "Helvetica Neue", "16dp" }, new int[] { 0, 0 }, cx, scope), "Chargement en cours ..." }, new int[] { 0, 0, 0, 0, 0, 0, 0 }, cx, scope), cx, scope), cx, scope, "actInd");
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "actInd"), cx, scope);
		OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "actInd"), "show", cx, scope);
		// The 48dp header height is matched by the table's 48dp top offset, so the table starts
		// right under the bar.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "barView"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "backgroundColor", "top", "height" }, new Object[] { "black", OptRuntime.zeroObj, "48dp" }, new int[] { 0, 0, 0 }, cx, scope), cx, scope), cx, scope, "barView");
		// Placed at 47dp with a 2dp height, this separator covers 47 to 49dp and so straddles the
		// bar's bottom edge.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "line"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "top", "height", "borderColor", "backgroundColor" }, new Object[] { "47dp", "2dp", "gray", "gray" }, new int[] { 0, 0, 0, 0 }, cx, scope), cx, scope), cx, scope, "line");
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "barView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "line"), cx, scope);
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "logo"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createImageView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "image", "height", "width" }, new Object[] { "images/logo1.png", "45dp", "45dp" }, new int[] { 0, 0, 0 }, cx, scope), cx, scope), cx, scope, "logo");
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "barView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "logo"), cx, scope);
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "backButton"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createButton", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "backgroundImage", "backgroundSelectedImage", "left", "width", "height" }, new Object[] { "images/back.png", "images/back2.png", "5dp", "73dp", "30dp" }, new int[] { 0, 0, 0, 0, 0 }, cx, scope), cx, scope), cx, scope, "backButton");
		// The Callable and its this object are read into locals so the handler instance can be
		// built between the lookup and the call, which takes them as separate arguments.
		Callable addListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "backButton"), "addEventListener", cx, scope);
		Scriptable listenerTarget = ScriptRuntime.lastStoredScriptable(cx);
		// Handler 1 gets scope as its parent scope, so its name lookups for win and Ti resolve
		// against the script's globals.
		posts_list clickHandler = new posts_list(scope, cx, 1);
		clickHandler.outer = self;
		OptRuntime.call2(addListener, listenerTarget, "click", clickHandler, cx, scope);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "barView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "backButton"), cx, scope);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "barView"), cx, scope);
		// The table is created here but only added to the window by the onload handler; its 50dp
		// bottom offset leaves room for the ad view pinned at bottom 0.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tableView2"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createTableView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "backgroundColor", "separatorColor", "top", "bottom" }, new Object[] { ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "bgColor", cx, scope), "gray", "48dp", "50dp" }, new int[] { 0, 0, 0, 0 }, cx, scope), cx, scope), cx, scope, "tableView2");
		// Loads the ad module through require and keeps it as the global admob.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "admob"), OptRuntime.callName(new Object[] { "com.studioclassics.admob" }, "require", cx, scope), cx, scope, "admob");
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "admob"), "setPublisherId", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "YOUR_ADMOB_PUBLISHER_ID", cx, scope);
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "adview"), OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "admob"), "createAdMobView", cx, scope), cx, scope, "adview");
		ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "adview"), "bottom", OptRuntime.zeroObj, cx);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "adview"), cx, scope);
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "loader"), OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Network", cx, scope), "createHTTPClient", cx, scope), cx, scope, "loader");
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "API", cx, scope), "info", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "Ready to load  ...", cx, scope);
		// The request URL ends with the category id appended by string concatenation; for example,
		// a categoryId of 7 makes the query end in categorie=7.
		OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "loader"), "open", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "GET", ScriptRuntime.add("http://sampleblog.example/smartphone_export1.1.php?function=catposts&categorie=", ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "postsList", cx, scope), "categoryId", cx, scope)), cx, scope);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "API", cx, scope), "info", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "HTTP request done ...", cx, scope);
		OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "loader"), "send", cx, scope);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "API", cx, scope), "info", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "Loader sent ...", cx, scope);
		// The loader is read again by name because the onload property is set on the global
		// binding, not on a Java local.
		Object loader = ScriptRuntime.name(cx, scope, "loader");
		posts_list onLoadHandler = new posts_list(scope, cx, 2);
		onLoadHandler.outer = self;
		// setObjectProp returns the value it assigns, so the script's result is the onload
		// handler.
		return ScriptRuntime.setObjectProp(loader, "onload", onLoadHandler, cx);
	}

	/**
	 * Back-button handler: it creates no activation and ignores its event argument, resolving
	 * every name in the parent scope, which is the script scope.
	 */
	private static Object backButtonClick(posts_list self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		final Scriptable activation = self.getParentScope();
		// Closes the window the script bound to win at startup.
		OptRuntime.callProp0(ScriptRuntime.name(cx, activation, "win"), "close", cx, activation);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "API", cx, activation), "info", cx, activation), ScriptRuntime.lastStoredScriptable(cx), "back button clicked", cx, activation);
		return Undefined.instance;
	}

	/**
	 * Onload handler: it parses the reply, builds one table row per post and shows the table.
	 * thisObj is the HTTP client that fired the event, which is where responseText is read.
	 */
	private static Object loaderOnLoad(posts_list self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		// A fresh activation makes jsonData, data, i and the other loop names locals of this call,
		// while its parent, the script scope, still supplies Ti, tableView2, actInd and win.
		final Scriptable activation = ScriptRuntime.createFunctionActivation(self, self.getParentScope(), args);
		// The matching exitActivationFunction sits in the finally block, so the activation is
		// popped even when parsing or row building throws.
		ScriptRuntime.enterActivationFunction(cx, activation);
		try {
			final Object[] emptyArgs = ScriptRuntime.emptyArgs;
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "API", cx, activation), "info", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add("On load function ...", ScriptRuntime.getObjectProp(thisObj, "responseText", cx)), cx, activation);
			// Parse the response as JSON data instead of evaluating it as script
			ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "jsonData"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "JSON"), "parse", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(thisObj, "responseText", cx), cx, activation), cx, activation, "jsonData");
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "API", cx, activation), "info", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add("JSON DATA AAAAAAAA = ", ScriptRuntime.name(cx, activation, "jsonData")), cx, activation);
			// emptyArgs holds no elements, so data starts as an empty array literal.
			ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "data"), OptRuntime.newArrayLiteral(emptyArgs, null, 0, cx, activation), cx, activation, "data");
			ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "i"), OptRuntime.zeroObj, cx, activation, "i");
			// ilen is read once from jsonData.data.length, so the parsed reply must hold a data
			// property with a length; an empty array gives ilen 0, skips the loop and leaves the
			// table empty.
			ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "ilen"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, activation, "jsonData"), "data", cx, activation), "length", cx, activation), cx, activation, "ilen");
			// cmp_LT compares the script values i and ilen; with 3 posts the loop runs for i = 0,
			// 1 and 2.
			while (ScriptRuntime.cmp_LT(ScriptRuntime.name(cx, activation, "i"), ScriptRuntime.name(cx, activation, "ilen"))){
				// Binds the script local named thisObj to the current post, which is distinct from
				// the Java thisObj parameter that holds the HTTP client.
				ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "thisObj"), ScriptRuntime.getObjectElem(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, activation, "jsonData"), "data", cx, activation), ScriptRuntime.name(cx, activation, "i"), cx, activation), cx, activation, "thisObj");
				ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "row"), OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Titanium"), "UI", cx, activation), "createTableViewRow", cx, activation), cx, activation, "row");
				// The icon sits at left 2dp and is 90dp wide, so it ends at 92dp; both labels
				// start at 102dp, which leaves a 10dp gap.
				ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "icon"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "UI", cx, activation), "createImageView", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "image", "width", "left", "top" }, new Object[] { ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "thisObj"), "post_image", cx, activation), "90dp", "2dp", "2dp" }, new int[] { 0, 0, 0, 0 }, cx, activation), cx, activation), cx, activation, "icon");
				// The title is anchored near the top of the row and the date label below it near
				// the bottom, both in the same 102dp column.
				ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "postTitle"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "UI", cx, activation), "createLabel", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "color", "text", "font", "width", "height", "top", "left" }, new Object[] { "white", ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "thisObj"), "post_title", cx, activation), ScriptRuntime.newObjectLiteral(new Object[] { "fontSize", "fontFamily", "fontWeight" }, new Object[] { "14dp", "Helvetica Neue", "bold" }, new int[] { 0, 0, 0 }, cx, activation), "216", "auto", "2dp", "102dp" }, new int[] { 0, 0, 0, 0, 0, 0, 0 }, cx, activation), cx, activation), cx, activation, "postTitle");
				// The text is built by three concatenations, a prefix, the post date, " par " and
				// then the author, giving "Posté le : D par A" for date D and author A.
				ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "postDate"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "UI", cx, activation), "createLabel", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "color", "text", "font", "width", "height", "bottom", "left" }, new Object[] { "#fff", ScriptRuntime.add(ScriptRuntime.add((Object) ScriptRuntime.add("Post\u00e9 le : ", ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "thisObj"), "post_date", cx, activation)), " par "), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "thisObj"), "post_author", cx, activation), cx), ScriptRuntime.newObjectLiteral(new Object[] { "fontSize", "fontFamily" }, new Object[] { "11dp", "Helvetica Neue" }, new int[] { 0, 0 }, cx, activation), "216dp", "auto", "2dp", "102dp" }, new int[] { 0, 0, 0, 0, 0, 0, 0 }, cx, activation), cx, activation), cx, activation, "postDate");
				ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "arrow"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "UI", cx, activation), "createImageView", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "image", "width", "height", "right", "top" }, new Object[] { "arrow.png", "auto", "20dp", "2dp", "25dp" }, new int[] { 0, 0, 0, 0, 0 }, cx, activation), cx, activation), cx, activation, "arrow");
				// Copies the post's fields onto the row as custom properties, so the row handler
				// can hand the whole post on through e.row without reading jsonData again.
				ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, activation, "row"), "postTitle", ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "thisObj"), "post_title", cx, activation), cx);
				ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, activation, "row"), "postContent", ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "thisObj"), "post_content", cx, activation), cx);
				ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, activation, "row"), "postImage", ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "thisObj"), "post_image", cx, activation), cx);
				ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, activation, "row"), "postDate", ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "thisObj"), "post_date", cx, activation), cx);
				ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, activation, "row"), "postAuthor", ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "thisObj"), "post_author", cx, activation), cx);
				ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, activation, "row"), "postCategory", ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "thisObj"), "post_category", cx, activation), cx);
				ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, activation, "row"), "postGuid", ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "thisObj"), "guid", cx, activation), cx);
				// Every row gets the fixed 80dp height, which the icon, labels and arrow offsets
				// are laid out to fit.
				ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, activation, "row"), "height", "80dp", cx);
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "row"), "add", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, activation, "icon"), cx, activation);
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "row"), "add", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, activation, "postTitle"), cx, activation);
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "row"), "add", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, activation, "postDate"), cx, activation);
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "row"), "add", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, activation, "arrow"), cx, activation);
				// All rows share the class name data_row, so the table treats them as one layout
				// kind.
				ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, activation, "row"), "className", "data_row", cx);
				// Rows are pushed in the order of jsonData.data, so the table keeps the server's
				// order.
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "data"), "push", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, activation, "row"), cx, activation);
				// post-increment of i
				ScriptRuntime.nameIncrDecr(activation, "i", cx, Node.POST_FLAG);
			}
			// Replaces the table's contents in a single call once all rows are built.
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "tableView2"), "setData", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, activation, "data"), cx, activation);
			OptRuntime.callProp0(ScriptRuntime.name(cx, activation, "actInd"), "hide", cx, activation);
			// The table joins the window only now, after its data is set and the indicator is
			// hidden.
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "win"), "add", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, activation, "tableView2"), cx, activation);
			Callable addListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "tableView2"), "addEventListener", cx, activation);
			Scriptable listenerTarget = ScriptRuntime.lastStoredScriptable(cx);
			// The row handler's parent scope is this activation, so it sees this call's locals as
			// well as the script's globals.
			posts_list clickHandler = new posts_list(activation, cx, 3);
			clickHandler.outer = self.outer;
			OptRuntime.call2(addListener, listenerTarget, "click", clickHandler, cx, activation);
			return Undefined.instance;
		}
		finally {
			ScriptRuntime.exitActivationFunction(cx);
		}
	}

	/**
	 * Row-click handler: it logs the tapped index, publishes the tapped row and opens a detail
	 * window in the active tab.
	 */
	private static Object rowClick(posts_list self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		final Scriptable activation = self.getParentScope();
		// Pads a call with no arguments to one slot, so e[0] is then undefined instead of being
		// past the end of the array.
		final Object[] e = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args);
		Object detailWindow = Undefined.instance;
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "API", cx, activation), "info", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add("Row object  = ", ScriptRuntime.getObjectProp(e[0], "index", cx, activation)), cx, activation);
		// Stores the tapped row, with the post fields copied onto it by the onload handler, in
		// Ti.App.rowDetail before the detail window is created.
		ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "App", cx, activation), "rowDetail", ScriptRuntime.getObjectProp(e[0], "row", cx, activation), cx);
		// The new window loads detail.js and takes its colors from Ti.App.bgColor and
		// Ti.App.barcolor.
		detailWindow = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Titanium"), "UI", cx, activation), "createWindow", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "title", "backgroundColor", "barColor", "url" }, new Object[] { "Sample Blog", ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "App", cx, activation), "bgColor", cx, activation), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "App", cx, activation), "barcolor", cx, activation), "detail.js" }, new int[] { 0, 0, 0, 0 }, cx, activation), cx, activation);
		// Opens the window in the active tab of Ti.App.tabgroup, so the tab's navigation handles
		// the way back.
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "App", cx, activation), "tabgroup", cx, activation), "activeTab", cx, activation), "open", cx, activation), ScriptRuntime.lastStoredScriptable(cx), detailWindow, cx, activation);
		return Undefined.instance;
	}

	/**
	 * Creates the script body (functionId 0); it sets no parent scope because exec supplies the
	 * scope.
	 */
	public posts_list() {
		this.functionId = 0;
	}

	/**
	 * Handler constructor: ids 2 and 3 pick their own init methods, and 1 or any other value falls
	 * to the back-button init.
	 */
	public posts_list(Scriptable scope, Context cx, int functionId) {
		this.functionId = functionId;
		switch (functionId) {
			case 2: {
				// The three init methods each call initScriptFunction, which gives the function
				// scope as its parent scope and sets its prototype.
				initOnLoad(cx, scope);
				break;
			}
			case 3: {
				initRowClick(cx, scope);
				break;
			}
			case 1:
			default: {
				initBackButtonClick(cx, scope);
				break;
			}
		}
	}

	private final void initBackButtonClick(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	private final void initOnLoad(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	private final void initRowClick(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	/**
	 * Runs the script body through TiScriptRunner with the command-line arguments.
	 */
	public static void main(String[] args) {
		TiScriptRunner.main(new posts_list(), args);
	}


	/**
	 * Entry point for every function this class represents; a call made outside a top-level call
	 * goes through doTopCall, which sets one up and calls back into this method.
	 */
	@Override
	public final Object call(Context ctx, Scriptable scope, Scriptable thisObj, Object[] args) {
		Object result;
		if (!ScriptRuntime.hasTopCall(ctx)) {
			result = ScriptRuntime.doTopCall(this, ctx, scope, thisObj, args);
		}
		else {
			// Ids 1 to 3 run the handlers, and 0 or any other value runs the script body.
			switch (functionId) {
				case 2: {
					result = loaderOnLoad(this, ctx, scope, thisObj, args);
					break;
				}
				case 3: {
					result = rowClick(this, ctx, scope, thisObj, args);
					break;
				}
				case 1: {
					result = backButtonClick(this, ctx, scope, thisObj, args);
					break;
				}
				default: {
					result = runScript(this, ctx, scope, thisObj, args);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Runs the script with scope as both the scope and this, and with null arguments.
	 */
	@Override
	public final Object exec(Context ctx, Scriptable scope) {
		return call(ctx, scope, scope, null);
	}

	@Override
	public int getLanguageVersion() {
		return Context.VERSION_DEFAULT;
	}

	/**
	 * Declared parameter counts: the row and back handlers take one parameter, e, while the onload
	 * handler and the script body take none.
	 */
	@Override
	public int getParamCount() {
		switch (functionId) {
			case 2: {
				return 0;
			}
			case 3: {
				return 1;
			}
			case 1: {
				return 1;
			}
			default: {
				return 0;
			}
		}
	}

	/**
	 * Total slots of parameters plus variables: 10 for the onload handler (jsonData and nine
	 * locals), 2 for the row handler (e and detailWindow), 1 for the back handler (e) and 10 for
	 * the script's globals.
	 */
	@Override
	public int getParamAndVarCount() {
		switch (functionId) {
			case 2: {
				return 10;
			}
			case 3: {
				return 2;
			}
			case 1: {
				return 1;
			}
			default: {
				return 10;
			}
		}
	}

	/**
	 * Slot names by index, where index 0 falls to each default branch: jsonData for onload, e for
	 * the row handler and win for the script body. The names must stay in step with
	 * getParamAndVarCount, since the runtime declares that many slots.
	 */
	@Override
	public String getParamOrVarName(int index) {
		switch (functionId) {
			case 2: {
				switch (index) {
					case 1: {
						return "data";
					}
					case 2: {
						return "i";
					}
					case 3: {
						return "ilen";
					}
					case 4: {
						return "thisObj";
					}
					case 5: {
						return "row";
					}
					case 6: {
						return "icon";
					}
					case 7: {
						return "postTitle";
					}
					case 8: {
						return "postDate";
					}
					case 9: {
						return "arrow";
					}
					default: {
						return "jsonData";
					}
				}
			}
			case 3: {
				switch (index) {
					case 1: {
						return "detailWindow";
					}
					default: {
						return "e";
					}
				}
			}
			case 1: {
				return "e";
			}
			default: {
				switch (index) {
					case 1: {
						return "actInd";
					}
					case 2: {
						return "barView";
					}
					case 3: {
						return "line";
					}
					case 4: {
						return "logo";
					}
					case 5: {
						return "backButton";
					}
					case 6: {
						return "tableView2";
					}
					case 7: {
						return "admob";
					}
					case 8: {
						return "adview";
					}
					case 9: {
						return "loader";
					}
					default: {
						return "win";
					}
				}
			}
		}
	}

	/**
	 * Every branch returns false, so no parameter or variable is const and every name can be
	 * reassigned.
	 */
	@Override
	public boolean getParamOrVarConst(int index) {
		switch (functionId) {
			case 2: {
				switch (index) {
					case 1: {
						return false;
					}
					case 2: {
						return false;
					}
					case 3: {
						return false;
					}
					case 4: {
						return false;
					}
					case 5: {
						return false;
					}
					case 6: {
						return false;
					}
					case 7: {
						return false;
					}
					case 8: {
						return false;
					}
					case 9: {
						return false;
					}
					default: {
						return false;
					}
				}
			}
			case 3: {
				switch (index) {
					case 1: {
						return false;
					}
					default: {
						return false;
					}
				}
			}
			case 1: {
				return false;
			}
			default: {
				switch (index) {
					case 1: {
						return false;
					}
					case 2: {
						return false;
					}
					case 3: {
						return false;
					}
					case 4: {
						return false;
					}
					case 5: {
						return false;
					}
					case 6: {
						return false;
					}
					case 7: {
						return false;
					}
					case 8: {
						return false;
					}
					case 9: {
						return false;
					}
					default: {
						return false;
					}
				}
			}
		}
	}

	/**
	 * The empty name marks every function this class represents as anonymous.
	 */
	@Override
	public String getFunctionName() {
		return "";
	}

}
