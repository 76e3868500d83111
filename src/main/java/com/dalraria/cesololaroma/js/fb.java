/*
 * Runs a Titanium window script that posts to a Facebook feed, with one compiled Rhino class
 * standing in for the top-level script and each of its nested JavaScript functions. The functionId
 * chosen at construction decides which static body call runs and which names and counts the
 * metadata overrides report. The main script fires "facebook_go" on the current window. Its
 * handler either authorizes and waits for a "login" event or goes straight to the feed dialog. The
 * dialog's result handler shows an alert and schedules a callback that hides it two seconds later;
 * the two find the alert through the name facebook_response.
 */
package com.dalraria.cesololaroma.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.ast.FunctionNode;
import org.mozilla.javascript.optimizer.OptRuntime;

public class fb extends NativeFunction implements Script {
	/**
	 * Delay in milliseconds passed to setTimeout before the result alert is hidden; it is boxed
	 * because it travels in a JavaScript argument array.
	 */
	private final static Integer timeoutMS = new Integer(2000);

	/**
	 * Body of function id 1, the "facebook_go" listener; it builds an activation so the function
	 * statement send_facebook_stream (id 3) is defined there before either branch may call it by
	 * name.
	 */
	private static Object onFacebookGo(
		final fb self,
		final Context cx,
		Scriptable bindingScope,
		final Scriptable thisObj,
		final Object args[]) {
		final Scriptable localScope = ScriptRuntime.createFunctionActivation(self, self.getParentScope(), args);
		// Entering the activation must be paired with the exit in finally, so the context is
		// restored even if a call throws.
		ScriptRuntime.enterActivationFunction(cx, localScope);
		try {
			final fb sendStream = new fb(localScope, cx, 3);
			sendStream.enclosing = self.enclosing;
			// Defining sendStream as a function statement binds it under its name in localScope,
			// which is what the name lookups in the else branch and in onFacebookLogin resolve to.
			OptRuntime.initFunction(sendStream, FunctionNode.FUNCTION_STATEMENT, localScope, cx);
			// Titanium.Facebook.loggedIn;
			if (!ScriptRuntime.toBoolean(
				ScriptRuntime.getObjectPropNoWarn(
					ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, localScope, "Titanium"), "Facebook", cx, localScope),
					"loggedIn",
					cx))) { // Titanium.Facebook.authorize();
				// Not logged in: request authorization, then register id 2 so posting continues
				// once login fires.
				OptRuntime
					.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, localScope, "Titanium"), "Facebook", cx, localScope), "authorize", cx, localScope); // Titanium.Facebook.addEventListener("login", function(e) {...});
				final Callable addEventListener =
					ScriptRuntime.getPropFunctionAndThis(
						ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, localScope, "Titanium"), "Facebook", cx, localScope),
						"addEventListener",
						cx,
						localScope);
				// The receiver stored by getPropFunctionAndThis must be read right after the
				// lookup, before another lookup replaces it.
				final Scriptable listenerThis = ScriptRuntime.lastStoredScriptable(cx);
				// Parented to this activation, so the login listener later finds
				// send_facebook_stream defined here.
				final fb loginListener = new fb(localScope, cx, 2);
				loginListener.enclosing = self.enclosing;
				// The listener has id 2, so the login event runs onFacebookLogin.
				OptRuntime.call2(addEventListener, listenerThis, "login", loginListener, cx, localScope);
			} else { // send_facebook_stream();
				// Already logged in, so the post is made at once.
				OptRuntime.callName0("send_facebook_stream", cx, localScope);
			}
			// Titanium.Facebook.appid=...;
			ScriptRuntime.setObjectProp(
				ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, localScope, "Titanium"), "Facebook", cx, localScope),
				"appid",
				"YOUR_FACEBOOK_APP_ID",
				cx); // Titanium.Facebook.permissions=["publish_stream"];
			ScriptRuntime.setObjectProp(
				ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, localScope, "Titanium"), "Facebook", cx, localScope),
				"permissions",
				OptRuntime.newArrayLiteral(new Object[] { "publish_stream" }, null, 0, cx, localScope),
				cx);
			// return;
			return Undefined.instance;
		} finally {
			ScriptRuntime.exitActivationFunction(cx);
		}
	}

	/**
	 * Body of id 0, reached through exec or main; initScript declares the top-level name win in
	 * bindingScope before it is assigned, and the value fireEvent returns becomes the script's
	 * result.
	 */
	private static Object mainScript(
		final fb self,
		final Context cx,
		final Scriptable bindingScope,
		final Scriptable thisObj,
		final Object args[]) {
		ScriptRuntime.initScript(self, thisObj, cx, bindingScope, false);
		ScriptRuntime.setName(
			ScriptRuntime.bind(cx, bindingScope, "win"),
			ScriptRuntime
				.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, bindingScope, "Titanium"), "UI", cx, bindingScope), "currentWindow", cx, bindingScope),
			cx,
			bindingScope,
			"win"); // win.addEventListener("facebook_go",
		final Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, bindingScope, "win"), "addEventListener", cx, bindingScope);
		final Scriptable listenerThis = ScriptRuntime.lastStoredScriptable(cx);
		// Parented to bindingScope, so the handler's activation chains to the scope where win and
		// Titanium resolve.
		final fb goHandler = new fb(bindingScope, cx, 1);
		goHandler.enclosing = self;
		OptRuntime.call2(addEventListener, listenerThis, "facebook_go", goHandler, cx, bindingScope); // win.fireEvent("facebook_go");
		return OptRuntime.call1(
			ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, bindingScope, "win"), "fireEvent", cx, bindingScope),
			ScriptRuntime.lastStoredScriptable(cx),
			"facebook_go",
			cx,
			bindingScope);
	}

	/**
	 * Id 2, the login listener; it makes no activation and uses its parent scope, the activation
	 * of the onFacebookGo call that made it, so send_facebook_stream resolves to the function
	 * defined there.
	 */
	private static Object onFacebookLogin(
		final fb self,
		final Context cx,
		final Scriptable bindingScope,
		final Scriptable thisObj,
		final Object args[]) {
		final Scriptable localScope = self.getParentScope();
		// padArguments lengthens a short argument array so index 0 exists; a call with no
		// arguments sees undefined as the event.
		final Object event = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
		// Titanium.API.info(("FACEBOOK LOGIN DATA" + e.data));
		OptRuntime.call1(
			ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, localScope, "Titanium"), "API", cx, localScope), "info", cx, localScope),
			ScriptRuntime.lastStoredScriptable(cx),
			ScriptRuntime.add("FACEBOOK LOGIN DATA", ScriptRuntime.getObjectProp(event, "data", cx, localScope)),
			cx,
			localScope); // send_facebook_stream();
		OptRuntime.callName0("send_facebook_stream", cx, localScope);
		// return;
		return Undefined.instance;
	}

	/**
	 * Id 3; its activation holds data and showRequestResult, the two names listed for this id.
	 */
	private static Object sendFacebookStream(
		final fb self,
		final Context cx,
		final Scriptable bindingScope,
		final Scriptable thisObj,
		final Object args[]) {
		final Scriptable localScope = ScriptRuntime.createFunctionActivation(self, self.getParentScope(), args);
		ScriptRuntime.enterActivationFunction(cx, localScope);
		try {
			final fb resultHandler = new fb(localScope, cx, 4);
			resultHandler.enclosing = self.enclosing;
			// Defines showRequestResult (id 4) in this activation before dialog is called, so the
			// name lookup passed as dialog's third argument finds it.
			OptRuntime.initFunction(resultHandler, FunctionNode.FUNCTION_STATEMENT, localScope, cx);
			// var data = {name:..., link:..., caption:..., description:...};
			ScriptRuntime.setName(
				ScriptRuntime.bind(cx, localScope, "data"),
				ScriptRuntime.newObjectLiteral(
					new Object[] { "name", "link", "caption", "description" },
					new Object[] {
						"You set a name here",
						"http://website.example",
						"This is some text I found somewhere",
						"This is some text I found somewhere" },
					new int[] { 0, 0, 0, 0 },
					cx,
					localScope),
				cx,
				localScope,
				"data"); // Titanium.Facebook.dialog( "feed", data, showRequestResult);
			OptRuntime.callN(
				ScriptRuntime.getPropFunctionAndThis(
					ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, localScope, "Titanium"), "Facebook", cx, localScope),
					"dialog",
					cx,
					localScope),
				ScriptRuntime.lastStoredScriptable(cx),
				new Object[] { "feed", ScriptRuntime.name(cx, localScope, "data"), ScriptRuntime.name(cx, localScope, "showRequestResult") },
				cx,
				localScope);
			// return;
			return Undefined.instance;
		} finally {
			ScriptRuntime.exitActivationFunction(cx);
		}
	}

	/**
	 * Id 4, the dialog's result handler; its parameter r (index 0) and variable fb_resp_timeout
	 * (index 1) live in the activation.
	 */
	private static Object showRequestResult(
		final fb self,
		final Context cx,
		final Scriptable bindingScope,
		final Scriptable thisObj,
		final Object args[]) {
		final Scriptable localScope = ScriptRuntime.createFunctionActivation(self, self.getParentScope(), args);
		ScriptRuntime.enterActivationFunction(cx, localScope);
		try {
			// if(r.result) {;
			if (!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx, localScope, "r"), "result", cx))) {
				// facebook_response is not among this function's names, so bind searches the
				// parent scopes for it.
				ScriptRuntime.setName(
					ScriptRuntime.bind(cx, localScope, "facebook_response"),
					OptRuntime.call1(
						ScriptRuntime.getPropFunctionAndThis(
							ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, localScope, "Ti"), "UI", cx, localScope),
							"createAlertDialog",
							cx,
							localScope),
						ScriptRuntime.lastStoredScriptable(cx),
						ScriptRuntime.newObjectLiteral(
							new Object[] { "title", "message" },
							new Object[] { "Facebook Stream was cancelled", "Nothing was published." },
							new int[] { 0, 0 },
							cx,
							localScope),
						cx,
						localScope),
					cx,
					localScope,
					"facebook_response");
			} else {
				ScriptRuntime.setName(
					ScriptRuntime.bind(cx, localScope, "facebook_response"),
					OptRuntime.call1(
						ScriptRuntime.getPropFunctionAndThis(
							ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, localScope, "Ti"), "UI", cx, localScope),
							"createAlertDialog",
							cx,
							localScope),
						ScriptRuntime.lastStoredScriptable(cx),
						ScriptRuntime.newObjectLiteral(
							new Object[] { "title", "message" },
							new Object[] { "Facebook Shared!", "Your stream was published" },
							new int[] { 0, 0 },
							cx,
							localScope),
						cx,
						localScope),
					cx,
					localScope,
					"facebook_response");
			} // facebook_response.show();
			OptRuntime.callProp0(ScriptRuntime.name(cx, localScope, "facebook_response"), "show", cx, localScope); // fb_resp_timeout=setTimeout(function() {;
				final Scriptable lhs = ScriptRuntime.bind(cx, localScope, "fb_resp_timeout");
				final Object[] timeoutArgs = new Object[2];
				// The hide callback (id 5) is parented to this activation and finds
				// facebook_response by the same chain lookup when the timer fires.
				final fb hideCallback = new fb(localScope, cx, 5);
				hideCallback.enclosing = self.enclosing;
				timeoutArgs[0] = hideCallback;
				timeoutArgs[1] = timeoutMS;
				// The handle returned by setTimeout is kept in fb_resp_timeout.
				ScriptRuntime.setName(lhs, OptRuntime.callName(timeoutArgs, "setTimeout", cx, localScope), cx, localScope, "fb_resp_timeout");
				// return;
				return Undefined.instance;
		} finally {
			ScriptRuntime.exitActivationFunction(cx);
		}
	}

	/**
	 * Id 5 has no activation and no names; it hides the value facebook_response holds when the
	 * timer fires, which a later result call may have replaced.
	 */
	private static Object hideResponse(
		final fb self,
		final Context cx,
		final Scriptable bindingScope,
		final Scriptable thisObj,
		final Object args[]) {
		final Scriptable localScope = self.getParentScope();
		// facebook_response.hide();
		OptRuntime.callProp0(ScriptRuntime.name(cx, localScope, "facebook_response"), "hide", cx, localScope); // }, 2000);
		// return;
		return Undefined.instance;
	}

	/**
	 * Id 0 is the top-level script, used by main and exec.
	 */
	public fb() {
		functionId = 0;
	}

	// The id selects which compiled JavaScript function this instance runs.
	public fb(final Scriptable scope, final Context cx, final int id) {
		functionId = id;
		// Any id other than 2 to 5, including 1, takes the default; each init helper calls
		// initScriptFunction the same way.
		switch (id) {
		default:
			initGoHandler(cx, scope);
			break;
		case 2:
			initOnFacebookLogin(cx, scope);
			break;
		case 3:
			initSendFacebookStream(cx, scope);
			break;
		case 4:
			initResultHandler(cx, scope);
			break;
		case 5:
			initHideHandler(cx, scope);
			break;
		}
	}

	private final void initGoHandler(final Context cx, final Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	private final void initHideHandler(final Context cx, final Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	private final void initOnFacebookLogin(final Context cx, final Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	private final void initSendFacebookStream(final Context cx, final Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	private final void initResultHandler(final Context cx, final Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	public static void main(final String[] argv) {
		// Hands a new top-level script instance to TiScriptRunner along with the command-line
		// arguments.
		TiScriptRunner.main(new fb(), argv);
	}

	@Override
	public final Object call(final Context cx, final Scriptable scope, final Scriptable thisObj, final Object[] args) {
		// With no top call on the context, doTopCall sets one up and calls back into this method,
		// which then reaches the switch.
		if (!ScriptRuntime.hasTopCall(cx)) {
			return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
		}
		// The default case covers id 0.
		switch (functionId) {
		default:
			return mainScript(this, cx, scope, thisObj, args);
		case 1:
			return onFacebookGo(this, cx, scope, thisObj, args);
		case 2:
			return onFacebookLogin(this, cx, scope, thisObj, args);
		case 3:
			return sendFacebookStream(this, cx, scope, thisObj, args);
		case 4:
			return showRequestResult(this, cx, scope, thisObj, args);
		case 5:
			return hideResponse(this, cx, scope, thisObj, args);
		}
	}

	@Override
	public final Object exec(final Context cx, final Scriptable scope) {
		// Runs the main script with the scope as both scope and this; args is null, and mainScript
		// never reads it.
		return call(cx, scope, scope, null);
	}

	@Override
	public String getFunctionName() {
		// Only the function statements, ids 3 and 4, have names; the anonymous handlers and the
		// top script return "".
		String result = "";
		switch (functionId) {
		default:
			break;
		case 3:
			result = "send_facebook_stream";
			break;
		case 4:
			result = "showRequestResult";
			break;
		}
		return result;
	}

	@Override
	public int getLanguageVersion() {
		return Context.VERSION_DEFAULT;
	}

	@Override
	public int getParamAndVarCount() {
		// Counts parameters plus variables per id, matching getParamOrVarName: for example id 3
		// has data and showRequestResult, so 2, while id 5 declares none, so 0.
		int result = 1;
		switch (functionId) {
		default:
			result = 1;
			break;
		case 1:
			result = 1;
			break;
		case 2:
			result = 1;
			break;
		case 3:
			result = 2;
			break;
		case 4:
			result = 2;
			break;
		case 5:
			result = 0;
			break;
		}
		return result;
	}

	@Override
	public int getParamCount() {
		// Only ids 2 (e) and 4 (r) take a parameter, and it is at index 0.
		int result = 0;
		switch (functionId) {
		default:
			result = 0;
			break;
		case 1:
			result = 0;
			break;
		case 2:
			result = 1;
			break;
		case 3:
			result = 0;
			break;
		case 4:
			result = 1;
			break;
		case 5:
			result = 0;
			break;
		}
		return result;
	}

	@Override
	public boolean getParamOrVarConst(final int index) {
		// The inner switches have no cases, so every name reports non-const.
		boolean result = false;
		switch (functionId) {
		case 3:
			switch (index) {
			default:
				break;
			}
			break;
		case 4:
			switch (index) {
			default:
				break;
			}
			break;
		}
		return result;
	}

	@Override
	public String getParamOrVarName(final int index) {
		// The index is ignored for ids with one name; for ids 3 and 4, index 1 gives the second
		// name and any other index the first.
		String result = "win";
		switch (functionId) {
		default:
			result = "win";
			break;
		case 1:
			result = "send_facebook_stream";
			break;
		case 2:
			result = "e";
			break;
		case 3:
			switch (index) {
			default:
				result = "data";
				break;
			case 1:
				result = "showRequestResult";
				break;
			}
			break;
		case 4:
			switch (index) {
			default:
				result = "r";
				break;
			case 1:
				result = "fb_resp_timeout";
				break;
			}
			break;
		case 5:
			result = null;
			break;
		}
		return result;
	}

	/**
	 * Set once by a constructor: 0 for the top script, 1 to 5 for the nested functions.
	 */
	private int functionId;

	/**
	 * Set on every nested function, to the main script for the go handler and then copied from
	 * each creating function to the function it makes.
	 */
	private fb enclosing;
}
