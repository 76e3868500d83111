/*
 * Sets up the app's first screen inside the Rhino JavaScript runtime. It sets the root background,
 * stores shared colours and screen sizes on Ti.App, builds three windows each wrapped in a tab,
 * adds the tabs to a tab group and opens it. Rhino reaches runScript through exec or call, and
 * call routes the first entry through a top-level call. The remaining overrides describe the
 * script's eleven top-level variables to Rhino.
 */
package com.dalraria.cesololaroma.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * compiled app.js: sets up the tab group with its three windows and opens it.
 */
public class app extends NativeFunction
	implements Script
{

	private int id;

	private static Object runScript(app script, Context cx, Scriptable scope, Scriptable thisObj, Object args[])
	{
		// Declares the script's top-level variables in scope before any statement runs, so the
		// bind calls below find them.
		ScriptRuntime.initScript(script, thisObj, cx, scope, false);
		
		// Java evaluates arguments left to right, so getPropFunctionAndThis stores the receiver
		// before lastStoredScriptable reads it back as the call's this; the same pairing recurs in
		// every call1 below.
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,
		scope, "Titanium"), "UI", cx, scope), "setBackgroundColor", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "#000", cx, scope);
		
		// Each colour is bound as a script variable and then copied onto Ti.App, so code holding
		// Ti.App can read it without this script's scope.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "bgColor"), "#810029", cx, scope, "bgColor");
		ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope)
		, "bgColor", ScriptRuntime.name(cx, scope, "bgColor"), cx);
		
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "barcolor"), "#d4a009", cx, scope, "barcolor");
		ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope)
		, "barcolor", ScriptRuntime.name(cx, scope, "barcolor"), cx);
		
		// pWidth and pHeight take the raw display sides, whichever orientation the device reports.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "pWidth"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "Platform", cx, scope)
		, "displayCaps", cx, scope), "platformWidth", cx, scope), cx, scope, "pWidth");
		
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "pHeight"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "Platform", cx, scope)
		, "displayCaps", cx, scope), "platformHeight", cx, scope), cx, scope, "pHeight");
		
		// SCREEN_WIDTH is the smaller and SCREEN_HEIGHT the larger of the two display sides
		ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope)
		, "SCREEN_WIDTH", ScriptRuntime.toBoolean(!ScriptRuntime.cmp_LT(ScriptRuntime.name(cx, scope, "pHeight"), ScriptRuntime.name(cx, scope, "pWidth")) ? Boolean.FALSE : Boolean.TRUE) ? ScriptRuntime.name(cx, scope, "pHeight") : ScriptRuntime.name(cx, scope, "pWidth"), cx);
		
		// Example: pWidth 480, pHeight 320 gives pHeight < pWidth, so SCREEN_WIDTH is 320 and
		// SCREEN_HEIGHT is 480; with equal sides both take pWidth.
		ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope)
		, "SCREEN_HEIGHT", ScriptRuntime.toBoolean(!ScriptRuntime.cmp_LT(ScriptRuntime.name(cx, scope, "pHeight"), ScriptRuntime.name(cx, scope, "pWidth")) ? Boolean.FALSE : Boolean.TRUE) ? ScriptRuntime.name(cx, scope, "pWidth") : ScriptRuntime.name(cx, scope, "pHeight"), cx);
		
		// The tab group is kept both as a script variable and on Ti.App, the latter under the
		// lower-case key tabgroup.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tabGroup"), OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope)
		, "createTabGroup", cx, scope), cx, scope, "tabGroup");
		
		ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope)
		, "tabgroup", ScriptRuntime.name(cx, scope, "tabGroup"), cx);
		
		// Each window gets the shared colours and a url naming the script file that supplies its
		// content; the same shape repeats for win2 and win3.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win1"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope)
		, "createWindow", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
		"title", "backgroundColor", "barColor", "url"
	}, new Object[] {
		"Cesololaroma", ScriptRuntime.name(cx, scope, "bgColor"), ScriptRuntime.name(cx, scope, "barcolor"), "accueil.js"
	}, new int[] {
		0, 0, 0, 0
	}, cx, scope), cx, scope), cx, scope, "win1");
		
		// The tab wraps win1, so win1 must be created before this line.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tab1"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope)
		, "createTab", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
		"icon", "title", "window"
	}, new Object[] {
		"images/home.png", "Accueil", ScriptRuntime.name(cx, scope, "win1")
	}, new int[] {
		0, 0, 0
	}, cx, scope), cx, scope), cx, scope, "tab1");
		
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win2"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope)
		, "createWindow", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
		"title", "backgroundColor", "barColor", "url"
	}, new Object[] {
		"Cesololaroma", ScriptRuntime.name(cx, scope, "bgColor"), ScriptRuntime.name(cx, scope, "barcolor"), "gazzetta.js"
	}, new int[] {
		0, 0, 0, 0
	}, cx, scope), cx, scope), cx, scope, "win2");
		
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tab2"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope)
		, "createTab", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
		"icon", "title", "window"
	}, new Object[] {
		"images/gazetta.png", "La Gazetta", ScriptRuntime.name(cx, scope, "win2")
	}, new int[] {
		0, 0, 0
	}, cx, scope), cx, scope), cx, scope, "tab2");
		
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win3"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope)
		, "createWindow", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
		"title", "backgroundColor", "barColor", "url"
	}, new Object[] {
		"Cesololaroma", ScriptRuntime.name(cx, scope, "bgColor"), ScriptRuntime.name(cx, scope, "barcolor"), "rubriques.js"
	}, new int[] {
		0, 0, 0, 0
	}, cx, scope), cx, scope), cx, scope, "win3");
		
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tab3"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope)
		, "createTab", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
		"icon", "title", "window"
	}, new Object[] {
		"images/rubriques.png", "Rubriques", ScriptRuntime.name(cx, scope, "win3")
	}, new int[] {
		0, 0, 0
	}, cx, scope), cx, scope), cx, scope, "tab3");
		
		// Tabs are added in order 1, 2, 3, which fixes their order in the group.
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "tabGroup"), "addTab", cx, scope)
		, ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "tab1"), cx, scope);
		
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "tabGroup"), "addTab", cx, scope)
		, ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "tab2"), cx, scope);
		
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "tabGroup"), "addTab", cx, scope)
		, ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "tab3"), cx, scope);
		
		// Opening the group is the script's last step, and its return value becomes the script's
		// result.
		return OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "tabGroup"), "open", cx, scope);
	}

	public static void main(String args[])
	{
		// Hands a new instance and the command-line arguments to Titanium's script runner.
		TiScriptRunner.main(new app(), args);
	}

	@Override
	public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object args[])
	{
		// The first entry sets up a top-level call, which calls back into this method; by then
		// hasTopCall is true and the body runs.
		return !ScriptRuntime.hasTopCall(cx) ? ScriptRuntime.doTopCall(this, cx, scope, thisObj, args) : runScript(this, cx, scope, thisObj, args);
	}

	@Override
	public final Object exec(Context cx, Scriptable scope)
	{
		// Running as a script uses the scope itself as this and passes no arguments.
		return call(cx, scope, scope, null);
	}

	@Override
	public String getFunctionName()
	{
		// The name is empty because this object is the top-level script, not a named function.
		return "";
	}

	@Override
	public int getLanguageVersion()
	{
		return Context.VERSION_DEFAULT;
	}

	@Override
	public int getParamAndVarCount()
	{
		// Eleven matches the names listed in getParamOrVarName; getParamCount is zero, so every
		// one is a variable.
		return 11;
	}

	@Override
	public int getParamCount()
	{
		return 0;
	}

	@Override
	public boolean getParamOrVarConst(int index)
	{
		return false;
	}

	@Override
	public String getParamOrVarName(int index)
	{
		String tempResult;
		// Index 0 reaches default and yields bgColor, as does any index outside 1 to 10.
		switch(index)
		{
		default:
			tempResult = "bgColor";
			break;
		case 1:
			tempResult = "barcolor";
			break;
		case 2:
			tempResult = "pWidth";
			break;
		case 3:
			tempResult = "pHeight";
			break;
		case 4:
			tempResult = "tabGroup";
			break;
		case 5:
			tempResult = "win1";
			break;
		case 6:
			tempResult = "tab1";
			break;
		case 7:
			tempResult = "win2";
			break;
		case 8:
			tempResult = "tab2";
			break;
		case 9:
			tempResult = "win3";
			break;
		case 10:
			tempResult = "tab3";
			break;
		}
		return tempResult;
	}

	public app()
	{
		// Id 0 is the only body this class has, runScript.
		id = 0;
	}
}
