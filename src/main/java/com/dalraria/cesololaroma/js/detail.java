/*
 * Builds a portrait-only window that shows one post read from Ti.App.rowDetail and lets the user
 * go back or share the post to a Facebook feed. The post's title, details line, image and body
 * text sit in a scroll view under a black top bar, with an ad view at the bottom. One class stands
 * for the top-level script and for five functions: functionId picks which body call runs (0
 * script, 1 back click, 2 share click, 3 login listener, 4 send_facebook_stream, 5
 * showRequestResult) and which names and counts the metadata getters report. Control runs from the
 * script, which registers listeners 1 and 2, to the share click, which either posts at once
 * through 4 or authorizes and posts from 3 after login. Body 4 sends a POST to me/feed with 5 as
 * its callback, and 5 shows an alert. Each body finds its names through the parent scope it was
 * built with, and the static pendingLogin is the only state shared between clicks.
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

public class detail
    extends NativeFunction
    implements Script
{

    /**
     * Set each time a nested body (ids 1 to 5) is created, and in every case it ends up pointing
     * to the script instance; the script instance itself keeps null.
     */
    private detail outer;
    /**
     * Fixed at construction; selects the body that call runs and the answers of the metadata
     * getters. Any value outside 1 to 5 falls into the default branches, which belong to the
     * script.
     */
    private int functionId;
    /**
     * The login listener (id 3) left by the last logged-out share click, which the next such click
     * replaces, so that one login posts once.
     */
    private static detail pendingLogin;

    // Top-level body of the page script: builds the detail window and wires its buttons.
    private static Object runScript(detail self, Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
        // Declares in scope the 13 top-level names that getParamOrVarName lists for id 0, before
        // any of them is assigned, so each bind below finds its variable.
        ScriptRuntime.initScript(self, thisObj, context, scope, false);
        // win is the window this script runs in, taken from Titanium.UI.currentWindow. The rest of
        // the script adds views to it, and onBackClick closes it.
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "win"),
                ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"),
                "UI", context, scope), "currentWindow", context, scope), context, scope, "win");
        // A one-element array, so the window allows only portrait orientation.
        ScriptRuntime.setObjectProp(ScriptRuntime.name(context, scope, "win"), "orientationModes",
                OptRuntime.newArrayLiteral(new Object[] {
                    ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"),
                    "UI", context, scope), "PORTRAIT", context, scope)
                }, null, 0, context, scope), context);

        // Content size "auto" lets the scroll extent follow the children. Top 0 and bottom 50dp
        // leave a 50dp strip below the scroll view, and the ad view is later pinned there with
        // bottom 0.
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "scrollView"),
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                scope, "Titanium"), "UI", context, scope), "createScrollView", context, scope),
                ScriptRuntime.lastStoredScriptable(context),
                ScriptRuntime.newObjectLiteral(new Object[] {
                    "contentWidth", "contentHeight", "bottom", "top", "showVerticalScrollIndicator",
                    "showHorizontalScrollIndicator"
                }, new Object[] {
                    "auto", "auto", "50dp", OptRuntime.zeroObj, Boolean.TRUE, Boolean.TRUE
                }, new int[6], context, scope), context, scope), context, scope, "scrollView");

        // Black 48dp top bar that holds the rule, logo, back and share buttons. Because it becomes
        // a child of the scroll view, it scrolls with the content.
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "barView"),
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                scope, "Ti"), "UI", context, scope), "createView", context, scope),
                ScriptRuntime.lastStoredScriptable(context),
                ScriptRuntime.newObjectLiteral(new Object[] {
                    "backgroundColor", "top", "height"
                }, new Object[] {
                    "black", OptRuntime.zeroObj, "48dp"
                }, new int[3], context, scope), context, scope), context, scope, "barView");

        // Gray 2dp rule that starts at 47dp inside the 48dp bar, drawn along its lower edge.
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "line"),
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                scope, "Ti"), "UI", context, scope), "createView", context, scope),
                ScriptRuntime.lastStoredScriptable(context),
                ScriptRuntime.newObjectLiteral(new Object[] {
                    "top", "height", "borderColor", "backgroundColor"
                }, new Object[] {
                    "47dp", "2dp", "gray", "gray"
                }, new int[4], context, scope), context, scope), context, scope, "line");
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "barView"), "add",
                context, scope), ScriptRuntime.lastStoredScriptable(context),
                ScriptRuntime.name(context, scope, "line"), context, scope);

        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "logo"),
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                scope, "Ti"), "UI", context, scope), "createImageView", context, scope),
                ScriptRuntime.lastStoredScriptable(context),
                ScriptRuntime.newObjectLiteral(new Object[] {
                    "image", "height", "width"
                }, new Object[] {
                    "images/logo1.png", "45dp", "45dp"
                }, new int[3], context, scope), context, scope), context, scope, "logo");
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "barView"), "add",
                context, scope), ScriptRuntime.lastStoredScriptable(context),
                ScriptRuntime.name(context, scope, "logo"), context, scope);

        // Back button 5dp from the bar's left edge; back2.png is its selected-state image.
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "backButton"),
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                scope, "Ti"), "UI", context, scope), "createButton", context, scope),
                ScriptRuntime.lastStoredScriptable(context),
                ScriptRuntime.newObjectLiteral(new Object[] {
                    "backgroundImage", "backgroundSelectedImage", "left", "width", "height"
                }, new Object[] {
                    "images/back.png", "images/back2.png", "5dp", "73dp", "30dp"
                }, new int[5], context, scope), context, scope), context, scope, "backButton");
        // getPropFunctionAndThis leaves the receiver in the context, and lastStoredScriptable
        // reads it back, so the two must run back to back. Another property-call lookup in between
        // would replace the stored receiver, and addEventListener would then run on the wrong
        // object.
        Callable backAddEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope,
                "backButton"), "addEventListener", context, scope);
        Scriptable backButtonThis = ScriptRuntime.lastStoredScriptable(context);
        // The back listener gets the script scope as its parent, so onBackClick resolves win and
        // Ti there.
        detail backHandler = new detail(scope, context, 1);
        backHandler.outer = self;
        OptRuntime.call2(backAddEventListener, backButtonThis, "click", backHandler, context, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "barView"), "add",
                context, scope), ScriptRuntime.lastStoredScriptable(context),
                ScriptRuntime.name(context, scope, "backButton"), context, scope);

        // Share button, 30dp square, 5dp from the bar's right edge. Its listener is registered
        // only at the very end of the script.
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "shareButton"),
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                scope, "Ti"), "UI", context, scope), "createButton", context, scope),
                ScriptRuntime.lastStoredScriptable(context),
                ScriptRuntime.newObjectLiteral(new Object[] {
                    "backgroundImage", "backgroundSelectedImage", "right", "width", "height"
                }, new Object[] {
                    "share.png", "share2.png", "5dp", "30dp", "30dp"
                }, new int[5], context, scope), context, scope), context, scope, "shareButton");
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "barView"), "add",
                context, scope), ScriptRuntime.lastStoredScriptable(context),
                ScriptRuntime.name(context, scope, "shareButton"), context, scope);
        // The bar is the scroll view's first child; the post views are added after it, each with
        // its own top offset.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "scrollView"), "add",
                context, scope), ScriptRuntime.lastStoredScriptable(context),
                ScriptRuntime.name(context, scope, "barView"), context, scope);

        // Title from rowDetail.postTitle at top 48dp, directly under the 48dp bar, in 18dp bold
        // white text with a fixed 50dp height.
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "title1"),
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                scope, "Ti"), "UI", context, scope), "createLabel", context, scope),
                ScriptRuntime.lastStoredScriptable(context),
                ScriptRuntime.newObjectLiteral(new Object[] {
                    "text", "top", "left", "font", "color", "height"
                }, new Object[] {
                    ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                    scope, "Ti"), "App", context, scope), "rowDetail", context, scope), "postTitle", context, scope),
                    "48dp", "5dp",
                    ScriptRuntime.newObjectLiteral(new Object[] {
                        "fontSize", "fontFamily", "fontWeight"
                    }, new Object[] {
                        "18dp", "Helvetica Neue", "bold"
                    }, new int[3], context, scope),
                    "white", "50dp"
                }, new int[6], context, scope), context, scope), context, scope, "title1");

        // The text joins five pieces with JavaScript +. For postDate D, postAuthor A and
        // postCategory C it reads "Posté le : D par A dans la catégorie C". A missing property
        // shows up as "undefined" in the text.
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "informations"),
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                scope, "Ti"), "UI", context, scope), "createLabel", context, scope),
                ScriptRuntime.lastStoredScriptable(context),
                ScriptRuntime.newObjectLiteral(new Object[] {
                    "text", "top", "left", "font", "color", "height"
                }, new Object[] {
                    ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add((Object) ScriptRuntime.add("Post\u00e9 le : ",
                    ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                    scope, "Ti"), "App", context, scope), "rowDetail", context, scope), "postDate", context, scope)),
                    " par "),
                    ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                    scope, "Ti"), "App", context, scope), "rowDetail", context, scope), "postAuthor", context, scope),
                    context), " dans la cat\u00e9gorie "),
                    ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                    scope, "Ti"), "App", context, scope), "rowDetail", context, scope), "postCategory", context, scope),
                    context),
                    "80dp", "5dp",
                    ScriptRuntime.newObjectLiteral(new Object[] {
                        "fontSize", "fontFamily"
                    }, new Object[] {
                        "11dp", "Helvetica Neue"
                    }, new int[2], context, scope),
                    "white", "50dp"
                }, new int[6], context, scope), context, scope), context, scope, "informations");

        // Image from rowDetail.postImage, 15dp in from both sides. It spans top 130dp to 280dp
        // (130 + 150), which leaves 25dp before the body text at 305dp.
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "image1"),
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                scope, "Ti"), "UI", context, scope), "createImageView", context, scope),
                ScriptRuntime.lastStoredScriptable(context),
                ScriptRuntime.newObjectLiteral(new Object[] {
                    "image", "top", "height", "width", "left", "right"
                }, new Object[] {
                    ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                    scope, "Ti"), "App", context, scope), "rowDetail", context, scope), "postImage", context, scope),
                    "130dp", "150dp", "auto", "15dp", "15dp"
                }, new int[6], context, scope), context, scope), context, scope, "image1");

        // Body text from rowDetail.postContent with 5dp side margins. Height "auto" lets the label
        // grow with its text, and the scroll view's auto content height lets the user scroll
        // through it.
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "contenu"),
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                scope, "Ti"), "UI", context, scope), "createLabel", context, scope),
                ScriptRuntime.lastStoredScriptable(context),
                ScriptRuntime.newObjectLiteral(new Object[] {
                    "text", "top", "left", "right", "font", "color", "height"
                }, new Object[] {
                    ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                    scope, "Ti"), "App", context, scope), "rowDetail", context, scope), "postContent", context, scope),
                    "305dp", "5dp", "5dp",
                    ScriptRuntime.newObjectLiteral(new Object[] {
                        "fontSize", "fontFamily"
                    }, new Object[] {
                        "13dp", "Helvetica Neue"
                    }, new int[2], context, scope),
                    "white", "auto"
                }, new int[7], context, scope), context, scope), context, scope, "contenu");

        // The post views go into the scroll view in this order: image, title, details line, body.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "scrollView"), "add",
                context, scope), ScriptRuntime.lastStoredScriptable(context),
                ScriptRuntime.name(context, scope, "image1"), context, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "scrollView"), "add",
                context, scope), ScriptRuntime.lastStoredScriptable(context),
                ScriptRuntime.name(context, scope, "title1"), context, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "scrollView"), "add",
                context, scope), ScriptRuntime.lastStoredScriptable(context),
                ScriptRuntime.name(context, scope, "informations"), context, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "scrollView"), "add",
                context, scope), ScriptRuntime.lastStoredScriptable(context),
                ScriptRuntime.name(context, scope, "contenu"), context, scope);
        // The scroll view enters the window before the ad view. The ad view is added to the window
        // itself, not to the scroll view, so it does not scroll.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "win"), "add",
                context, scope), ScriptRuntime.lastStoredScriptable(context),
                ScriptRuntime.name(context, scope, "scrollView"), context, scope);

        // Loads the ad module through require; its publisher id is set before the view is created.
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "admob"),
                OptRuntime.callName(new Object[] {
                    "com.studioclassics.admob"
                }, "require", context, scope), context, scope, "admob");
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "admob"),
                "setPublisherId", context, scope), ScriptRuntime.lastStoredScriptable(context),
                "YOUR_ADMOB_PUBLISHER_ID", context, scope);
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "adview"),
                OptRuntime.callProp0(ScriptRuntime.name(context, scope, "admob"), "createAdMobView", context, scope),
                context, scope, "adview");
        // Pins the ad view to the window's bottom edge, inside the 50dp strip that the scroll view
        // leaves free.
        ScriptRuntime.setObjectProp(ScriptRuntime.name(context, scope, "adview"), "bottom", OptRuntime.zeroObj, context);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "win"), "add",
                context, scope), ScriptRuntime.lastStoredScriptable(context),
                ScriptRuntime.name(context, scope, "adview"), context, scope);

        // The receiver is captured the same way as for the back button. The share listener (id 2)
        // gets the script scope as its parent, and the result of this last addEventListener call
        // becomes the script's return value.
        Callable shareAddEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope,
                "shareButton"), "addEventListener", context, scope);
        Scriptable shareButtonThis = ScriptRuntime.lastStoredScriptable(context);
        detail shareHandler = new detail(scope, context, 2);
        shareHandler.outer = self;
        return OptRuntime.call2(shareAddEventListener, shareButtonThis, "click", shareHandler, context, scope);
    }

    /**
     * Back click: closes the window, then writes a log line through Ti.API.info. The event
     * argument is not read.
     */
    private static Object onBackClick(detail self, Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
        // This is the script scope passed at construction. Names are looked up here, not in the
        // call's scope argument.
        Scriptable parentScope = self.getParentScope();
        OptRuntime.callProp0(ScriptRuntime.name(context, parentScope, "win"), "close", context, parentScope);
        Object api = ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "API", context, parentScope);
        Callable info = ScriptRuntime.getPropFunctionAndThis(api, "info", context, parentScope);
        Scriptable apiThis = ScriptRuntime.lastStoredScriptable(context);
        OptRuntime.call1(info, apiThis, "back button clicked", context, parentScope);
        return Undefined.instance;
    }

    /**
     * Share click: runs in its own activation, so send_facebook_stream is a local of each click.
     * It picks the posting path from Titanium.Facebook.loggedIn.
     */
    private static Object onShareClick(detail self, Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
        // The activation holds this click's two slots, f and send_facebook_stream, with the parent
        // scope above it. Entering it makes it the current activation while the body runs.
        Scriptable activation = ScriptRuntime.createFunctionActivation(self, self.getParentScope(), args);
        ScriptRuntime.enterActivationFunction(context, activation);
        try
        {
            // initFunction binds send_facebook_stream in the activation now, before the branch that
            // calls it by name.
            detail sendStream = new detail(activation, context, 4);
            // This instance's outer is the script, so the new function points to the script as
            // well.
            sendStream.outer = self.outer;
            OptRuntime.initFunction(sendStream, FunctionNode.FUNCTION_STATEMENT, activation, context);
            // appid and the publish_stream permission are set on every click, before loggedIn is
            // read, so both are in place before authorize or any request runs.
            ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "Titanium"),
                    "Facebook", context, activation), "appid", "YOUR_FACEBOOK_APP_ID", context);
            ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "Titanium"),
                    "Facebook", context, activation), "permissions",
                    OptRuntime.newArrayLiteral(new Object[] {
                        "publish_stream"
                    }, null, 0, context, activation), context);
            // getObjectPropNoWarn reads a missing loggedIn as undefined. toBoolean turns that into
            // false, which sends the click down the login path.
            boolean loggedIn = ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectProp(
                    ScriptRuntime.name(context, activation, "Titanium"), "Facebook", context, activation), "loggedIn", context));
            // On the logged-out path, authorize starts the login and the listener (id 3), which
            // takes the place of any that an earlier click left, posts once the login event
            // arrives. The logged-in path posts straight away.
            if(!loggedIn)
            {
                // authorize is invoked first; the login listener is attached right after it,
                // within the same click.
                OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "Titanium"),
                        "Facebook", context, activation), "authorize", context, activation);
                Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(
                        ScriptRuntime.name(context, activation, "Titanium"), "Facebook", context, activation),
                        "addEventListener", context, activation);
                // Receiver captured straight after the lookup, for the reason given at the back
                // button.
                Scriptable facebookThis = ScriptRuntime.lastStoredScriptable(context);
                // The login listener's parent is this click's activation, so its lookup of
                // send_facebook_stream finds the function bound there.
                detail loginHandler = new detail(activation, context, 3);
                loginHandler.outer = self.outer;
                // pendingLogin is static, so it is shared by every instance of this class. The
                // first logged-out click finds null and removes nothing. The field is only ever
                // replaced, never cleared, so the next logged-out click removes the earlier
                // listener from Titanium.Facebook. addEventListener and its receiver were captured
                // above, so this lookup overwriting the stored receiver does not affect the later
                // add.
                if(pendingLogin != null)
                    OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(facebookThis, "removeEventListener", context,
                            activation), ScriptRuntime.lastStoredScriptable(context), "login", pendingLogin, context, activation);
                pendingLogin = loginHandler;
                OptRuntime.call2(addEventListener, facebookThis, "login", loginHandler, context, activation);
            } else
            {
                // Logged in: send_facebook_stream is found by name in the activation, where
                // initFunction bound it above.
                OptRuntime.callName0("send_facebook_stream", context, activation);
            }
            return Undefined.instance;
        }
        finally
        {
            // Runs on both a normal return and a thrown error, so the activation is popped even
            // when a Facebook call fails.
            ScriptRuntime.exitActivationFunction(context);
        }
    }

    /**
     * Login listener: logs the event's data and then posts through send_facebook_stream on every
     * login event it receives, without reading any other field of the event.
     */
    private static Object onFacebookLogin(detail self, Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
        Scriptable parentScope = self.getParentScope();
        Object event;
        Object paddedArgs[];
        // padArguments extends a shorter argument array to one slot holding undefined, so
        // paddedArgs[0] can be read even when the listener gets no arguments.
        if(args.length < 1)
            paddedArgs = ScriptRuntime.padArguments(args, 1);
        else
            paddedArgs = args;
        event = paddedArgs[0];
        Object api = ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Titanium"), "API", context, parentScope);
        Callable info = ScriptRuntime.getPropFunctionAndThis(api, "info", context, parentScope);
        Scriptable apiThis = ScriptRuntime.lastStoredScriptable(context);
        // JavaScript + with no separator: data D gives "FACEBOOK LOGIN DATAD".
        Object message = ScriptRuntime.add("FACEBOOK LOGIN DATA", ScriptRuntime.getObjectProp(event, "data", context, parentScope));
        OptRuntime.call1(info, apiThis, message, context, parentScope);
        // parentScope here is the share click's activation, which is where send_facebook_stream
        // was bound.
        OptRuntime.callName0("send_facebook_stream", context, parentScope);
        return Undefined.instance;
    }

    /**
     * Builds the post from rowDetail and sends it as a POST to the me/feed graph path, with
     * showRequestResult as the callback. It runs in its own activation with the slots data and
     * showRequestResult.
     */
    private static Object sendFacebookStream(detail self, Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
        Scriptable activation = ScriptRuntime.createFunctionActivation(self, self.getParentScope(), args);
        ScriptRuntime.enterActivationFunction(context, activation);
        try
        {
            detail resultHandler = new detail(activation, context, 5);
            resultHandler.outer = self.outer;
            // Binds showRequestResult in this activation before the request below looks it up by
            // name, so that lookup resolves to body 5.
            OptRuntime.initFunction(resultHandler, FunctionNode.FUNCTION_STATEMENT, activation, context);
            // name and caption both take postTitle; link takes postGuid and picture takes
            // postImage. data is a local of the activation, so each call builds a fresh object.
            ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "data"),
                    ScriptRuntime.newObjectLiteral(new Object[] {
                        "name", "link", "caption", "picture"
                    }, new Object[] {
                        ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                        activation, "Ti"), "App", context, activation), "rowDetail", context, activation), "postTitle",
                        context, activation),
                        ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                        activation, "Ti"), "App", context, activation), "rowDetail", context, activation), "postGuid",
                        context, activation),
                        ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                        activation, "Ti"), "App", context, activation), "rowDetail", context, activation), "postTitle",
                        context, activation),
                        ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                        activation, "Ti"), "App", context, activation), "rowDetail", context, activation), "postImage",
                        context, activation)
                    }, new int[4], context, activation), context, activation, "data");
            Callable requestWithGraphPath = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(
                    ScriptRuntime.name(context, activation, "Titanium"), "Facebook", context, activation),
                    "requestWithGraphPath", context, activation);
            // Receiver captured right after the lookup and before the argument array is built.
            Scriptable facebookThis = ScriptRuntime.lastStoredScriptable(context);
            // The four arguments, in order: graph path, parameters, HTTP method, callback.
            OptRuntime.callN(requestWithGraphPath, facebookThis, new Object[] {
                "me/feed", ScriptRuntime.name(context, activation, "data"), "POST",
                ScriptRuntime.name(context, activation, "showRequestResult")
            }, context, activation);
            return Undefined.instance;
        }
        finally
        {
            ScriptRuntime.exitActivationFunction(context);
        }
    }

    /**
     * Request callback: picks a message from the result event's success and cancelled fields and
     * shows it with alert.
     */
    private static Object showRequestResult(detail self, Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
        Scriptable parentScope = self.getParentScope();
        Object event;
        Object paddedArgs[];
        Object message;
        if(args.length < 1)
            paddedArgs = ScriptRuntime.padArguments(args, 1);
        else
            paddedArgs = args;
        event = paddedArgs[0];
        message = Undefined.instance;
        // success is read first, so a truthy success selects the published message whatever
        // cancelled holds. A missing field reads as undefined and counts as false.
        boolean success = ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(event, "success", context));
        if(success)
        {
            message = "L'article a \u00e9t\u00e9 publi\u00e9 sur votre mur avec succ\u00e8s.";
        } else
        {
            // Read only when success is falsy.
            boolean cancelled = ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(event, "cancelled", context));
            if(cancelled)
                message = "L'article n'a pas \u00e9t\u00e9 publi\u00e9 sur votre mur";
            else
                message = "L'article n'a pas \u00e9t\u00e9 publi\u00e9 sur votre mur";
        }
        // alert is looked up by name from this body's parent scope, the activation of
        // send_facebook_stream, and from there up the scope chain.
        OptRuntime.callName(new Object[] {
            message
        }, "alert", context, parentScope);
        return Undefined.instance;
    }

    /**
     * The no-argument form builds the top-level script (id 0) that main and exec run. It skips
     * initScriptFunction, so no parent scope is set here.
     */
    public detail()
    {
        functionId = 0;
    }

    /**
     * Used for the nested bodies. The id is stored first, then one of the init helpers gives the
     * instance its parent scope.
     */
    public detail(Scriptable scope, Context context, int id)
    {
        functionId = id;
        switch(id)
        {
        // Any id other than 2 to 5, including 1, goes through initOnBackClick. All five helpers
        // make the same call, so the choice matters only by name.
        default:
            initOnBackClick(context, scope);
            break;

        case 2:
            initOnShareClick(context, scope);
            break;

        case 3:
            initOnFacebookLogin(context, scope);
            break;

        case 4:
            initSendFacebookStream(context, scope);
            break;

        case 5:
            initShowRequestResult(context, scope);
            break;
        }
    }

    /**
     * initScriptFunction records scope as this function's parent scope and sets its function
     * prototype. That recorded scope is what getParentScope returns inside the bodies.
     */
    private final void initOnBackClick(Context context, Scriptable scope)
    {
        initScriptFunction(context, scope);
    }

    private final void initOnShareClick(Context context, Scriptable scope)
    {
        initScriptFunction(context, scope);
    }

    private final void initOnFacebookLogin(Context context, Scriptable scope)
    {
        initScriptFunction(context, scope);
    }

    private final void initSendFacebookStream(Context context, Scriptable scope)
    {
        initScriptFunction(context, scope);
    }

    private final void initShowRequestResult(Context context, Scriptable scope)
    {
        initScriptFunction(context, scope);
    }

    /**
     * Runs the page as a standalone script by passing an id 0 instance and the command-line
     * arguments to TiScriptRunner.
     */
    public static void main(String args[])
    {
        TiScriptRunner.main(new detail(), args);
    }

    // Dispatches to the compiled body selected by functionId.
    @Override
    public final Object call(Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
        Object obj = null;
        // With no top-level call active, doTopCall sets one up and calls back into this method,
        // which then takes the dispatch branch. When a top call is already active, the switch runs
        // directly.
        if(!ScriptRuntime.hasTopCall(context))
            obj = ScriptRuntime.doTopCall(this, context, scope, thisObj, args);
        else
            switch(functionId)
            {
            // Id 0, and any id not listed, runs the page script.
            default:
                obj = runScript(this, context, scope, thisObj, args);
                break;

            case 1:
                obj = onBackClick(this, context, scope, thisObj, args);
                break;

            case 2:
                obj = onShareClick(this, context, scope, thisObj, args);
                break;

            case 3:
                obj = onFacebookLogin(this, context, scope, thisObj, args);
                break;

            case 4:
                obj = sendFacebookStream(this, context, scope, thisObj, args);
                break;

            case 5:
                obj = showRequestResult(this, context, scope, thisObj, args);
                break;
            }
        return obj;
    }

    /**
     * Script entry point: runs this instance with scope as both scope and this, and with no
     * arguments. On an id 0 instance it reaches runScript.
     */
    @Override
    public final Object exec(Context context, Scriptable scope)
    {
        return call(context, scope, scope, null);
    }

    /**
     * Only ids 4 and 5, the two function statements bound by initFunction, report a name. The
     * script and the three listener bodies return an empty string.
     */
    @Override
    public String getFunctionName()
    {
        String name = null;
        switch(functionId)
        {
        default:
            name = "";
            break;

        case 1:
            name = "";
            break;

        case 2:
            name = "";
            break;

        case 3:
            name = "";
            break;

        case 4:
            name = "send_facebook_stream";
            break;

        case 5:
            name = "showRequestResult";
            break;
        }
        return name;
    }

    @Override
    public int getLanguageVersion()
    {
        return Context.VERSION_DEFAULT;
    }

    /**
     * Total slots, parameters plus locals, for each body. For id 0 these are the 13 names win to
     * adview, at indices 0 to 12 in getParamOrVarName.
     */
    @Override
    public int getParamAndVarCount()
    {
        int count = 0;
        switch(functionId)
        {
        default:
            count = 13;
            break;

        case 1:
            count = 1;
            break;

        case 2:
            count = 2;
            break;

        case 3:
            count = 1;
            break;

        case 4:
            count = 2;
            break;

        case 5:
            count = 2;
            break;
        }
        return count;
    }

    /**
     * Parameters alone: each listener and the request callback take one argument, and the script
     * and send_facebook_stream take none. For id 2, two slots minus one parameter leaves the local
     * send_facebook_stream.
     */
    @Override
    public int getParamCount()
    {
        int count = 0;
        switch(functionId)
        {
        default:
            count = 0;
            break;

        case 1:
            count = 1;
            break;

        case 2:
            count = 1;
            break;

        case 3:
            count = 1;
            break;

        case 4:
            count = 0;
            break;

        case 5:
            count = 1;
            break;
        }
        return count;
    }

    /**
     * For every body and every index, the answer is false: no parameter or local is declared
     * const.
     */
    @Override
    public boolean getParamOrVarConst(int index)
    {
        boolean flag = false;
        switch(functionId)
        {
        default:
            switch(index)
            {
            default:
                flag = false;
                break;
            }
            break;

        case 1:
            switch(index)
            {
            default:
                flag = false;
                break;
            }
            break;

        case 2:
            switch(index)
            {
            default:
                flag = false;
                break;
            }
            break;

        case 3:
            switch(index)
            {
            default:
                flag = false;
                break;
            }
            break;

        case 4:
            switch(index)
            {
            default:
                flag = false;
                break;
            }
            break;

        case 5:
            switch(index)
            {
            default:
                flag = false;
                break;
            }
            break;
        }
        return flag;
    }

    /**
     * Maps a slot index to its name. Index 0, and any index not listed, falls into each body's
     * default name. Id 4 has no parameters, so its two slots are the locals data and
     * showRequestResult.
     */
    @Override
    public String getParamOrVarName(int index)
    {
        String name = null;
        switch(functionId)
        {
        default:
            switch(index)
            {
            default:
                name = "win";
                break;

            case 1:
                name = "scrollView";
                break;

            case 2:
                name = "barView";
                break;

            case 3:
                name = "line";
                break;

            case 4:
                name = "logo";
                break;

            case 5:
                name = "backButton";
                break;

            case 6:
                name = "shareButton";
                break;

            case 7:
                name = "title1";
                break;

            case 8:
                name = "informations";
                break;

            case 9:
                name = "image1";
                break;

            case 10:
                name = "contenu";
                break;

            case 11:
                name = "admob";
                break;

            case 12:
                name = "adview";
                break;
            }
            break;

        case 1:
            switch(index)
            {
            default:
                name = "e";
                break;
            }
            break;

        case 2:
            switch(index)
            {
            default:
                name = "f";
                break;

            case 1:
                name = "send_facebook_stream";
                break;
            }
            break;

        case 3:
            switch(index)
            {
            default:
                name = "e";
                break;
            }
            break;

        case 4:
            switch(index)
            {
            default:
                name = "data";
                break;

            case 1:
                name = "showRequestResult";
                break;
            }
            break;

        case 5:
            switch(index)
            {
            default:
                name = "e";
                break;

            case 1:
                name = "s";
                break;
            }
            break;
        }
        return name;
    }
}
