/*
 * Runs as a Rhino script that takes the window it is loaded into from Titanium.UI.currentWindow,
 * makes an image view of images/logo1.png and adds it to that window. Both entry points, exec and
 * call, lead to runScript. runScript first declares the script's names in scope and then binds win
 * and logo there before reading them back. The metadata methods report those same two names to
 * Rhino, and main hands a new instance to TiScriptRunner.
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
 * compiled accueil.js: puts the app's logo in the Accueil window.
 */
public class accueil extends NativeFunction
	implements Script
{

	/**
	 * Every step looks its names up in scope, so Titanium must be defined there before exec or
	 * call runs, or Rhino throws a ReferenceError.
	 */
	private static Object runScript(accueil script, Context cx, Scriptable scope, Scriptable thisObj, Object args[])
	{
		// Declares win and logo in scope, under the names getParamOrVarName gives, so the bind
		// calls below find them.
		ScriptRuntime.initScript(script, thisObj, cx, scope, false);
		
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope)
		, "currentWindow", cx, scope), cx, scope, "win");
		
		// lastStoredScriptable gives the this-object left by getPropFunctionAndThis, so
		// createImageView is called on Titanium.UI with the literal {image: "images/logo1.png"}.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "logo"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope)
		, "createImageView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
		"image"
	}, new Object[] {
		"images/logo1.png"
	}, new int[] {
		0
	}, cx, scope), cx, scope), cx, scope, "logo");
		
		// Whatever win.add returns becomes the result of runScript, and so of call and exec.
		return OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope)
		, ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "logo"), cx, scope);
	}

	public static void main(String args[])
	{
		TiScriptRunner.main(new accueil(), args);
	}

	@Override
	public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object args[])
	{
		// With no top call active in cx, doTopCall sets one up and calls back into call, which
		// then takes the runScript branch.
		return !ScriptRuntime.hasTopCall(cx) ? ScriptRuntime.doTopCall(this, cx, scope, thisObj, args) : runScript(this, cx, scope, thisObj, args);
	}

	@Override
	public final Object exec(Context cx, Scriptable scope)
	{
		// A script run uses scope as its this-object and passes no arguments.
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
		// Counts win and logo; getParamCount's 0 makes both of them variables, not parameters.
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
		// Index 1 is logo and every other index is win; with a count of 2, only index 0 reaches
		// the win branch.
		return index == 1 ? "logo" : "win";
	}
}
