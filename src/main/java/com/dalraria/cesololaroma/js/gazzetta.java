/*
 * Runs as a Rhino script that takes the window it is loaded into from Titanium.UI.currentWindow,
 * makes an image view of images/gazetta.png and adds it to that window. Both entry points, exec
 * and call, lead to runScript. runScript first declares the names win and gazetta in scope, binds
 * them in that order and reads them back. The metadata methods report those two names to Rhino,
 * and main hands a new instance to TiScriptRunner.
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
 * compiled gazzetta.js: puts the La Gazetta image in its window.
 */
public class gazzetta extends NativeFunction
	implements Script
{

	/**
	 * Each step resolves its names in scope, so Titanium must be defined there before exec or call
	 * runs, or Rhino throws a ReferenceError.
	 */
	private static Object runScript(gazzetta script, Context cx, Scriptable scope, Scriptable thisObj, Object args[])
	{
		// Declares win and gazetta in scope, using the names getParamOrVarName reports, before the
		// bind calls below look for them.
		ScriptRuntime.initScript(script, thisObj, cx, scope, false);
		
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope)
		, "currentWindow", cx, scope), cx, scope, "win");
		
		// getPropFunctionAndThis stores Titanium.UI as the this-object, and lastStoredScriptable
		// fetches it back, so createImageView runs on Titanium.UI with {image:
		// "images/gazetta.png"}.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "gazetta"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope)
		, "createImageView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
		"image"
	}, new Object[] {
		"images/gazetta.png"
	}, new int[] {
		0
	}, cx, scope), cx, scope), cx, scope, "gazetta");
		
		// The value returned by win.add is passed back out through call and exec.
		return OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope)
		, ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "gazetta"), cx, scope);
	}

	public static void main(String args[])
	{
		TiScriptRunner.main(new gazzetta(), args);
	}

	@Override
	public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object args[])
	{
		// If cx has no top call yet, doTopCall opens one and re-enters call, which then runs
		// runScript.
		return !ScriptRuntime.hasTopCall(cx) ? ScriptRuntime.doTopCall(this, cx, scope, thisObj, args) : runScript(this, cx, scope, thisObj, args);
	}

	@Override
	public final Object exec(Context cx, Scriptable scope)
	{
		// A script run has scope as its this-object and no arguments.
		return call(cx, scope, scope, null);
	}

	@Override
	public String getFunctionName()
	{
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
		// Counts win and gazetta; getParamCount's 0 marks both as variables.
		return 2;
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
		// Index 1 is gazetta and any other index is win; with a count of 2, only index 0 takes the
		// win branch.
		return index == 1 ? "gazetta" : "win";
	}
}
