/*
 * Stand-in for Titanium.Facebook, a sign-in service that is not rebuilt here: it never contacts
 * Facebook. authorize logs a stand-in user in, once however often it is called; a Graph request or
 * a dialog only logs what it would send and answers through its callback, with success only when
 * logged in. Everything answers later, on the main looper.
 */
package ti.modules.titanium.facebook;

import android.util.Log;

import java.util.Map;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiContext;
import org.mozilla.javascript.Function;

public class FacebookModule extends KrollModule
{
    private static final String TAG = "TiFacebook";

    public FacebookModule(TiContext tiContext)
    {
        super(tiContext);
        put("loggedIn", this, false);
        method("authorize", args -> {
            post(() -> {
                if (!isLoggedIn()) {
                    put("loggedIn", this, true);
                    fireEvent("login", Map.of("success", true, "data", "{\"name\":\"stand-in user\"}"));
                }
            }, 0);
            return null;
        });
        method("requestWithGraphPath", args -> answer(args[2] + " " + args[0] + " " + toMap(args[1]), (Function) args[3],
                Map.of("success", true, "path", String.valueOf(args[0])), Map.of("success", false, "error", "not logged in")));
        method("dialog", args -> answer("dialog " + args[0] + " " + toMap(args[1]), (Function) args[2],
                Map.of("result", String.valueOf(args[0])), Map.of()));
    }

    /** Later, on the main looper: logs what would be sent, then answers the callback as the login stands. */
    private Object answer(String sent, Function callback, Map<String, Object> loggedIn, Map<String, Object> loggedOut)
    {
        post(() -> {
            Log.i(TAG, sent);
            call(callback, this, event(callback, isLoggedIn() ? loggedIn : loggedOut));
        }, 0);
        return null;
    }

    private boolean isLoggedIn()
    {
        return Boolean.TRUE.equals(property("loggedIn"));
    }
}
