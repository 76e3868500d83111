/*
 * Stand-in for Titanium.Facebook, a sign-in service that is not rebuilt here: it never contacts
 * Facebook. authorize logs a stand-in user in; a Graph request or a dialog only logs what it would
 * send and answers through its callback, with success only when logged in. Everything answers later,
 * on the main looper.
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
                put("loggedIn", this, true);
                fireEvent("login", Map.of("success", true, "data", "{\"name\":\"stand-in user\"}"));
            }, 0);
            return null;
        });
        method("requestWithGraphPath", args -> {
            String path = String.valueOf(args[0]);
            Map<String, Object> params = toMap(args[1]);
            Function callback = (Function) args[3];
            post(() -> {
                Log.i(TAG, args[2] + " " + path + " " + params);
                call(callback, this, event(callback, isLoggedIn()
                        ? Map.of("success", true, "path", path)
                        : Map.of("success", false, "error", "not logged in")));
            }, 0);
            return null;
        });
        method("dialog", args -> {
            String action = String.valueOf(args[0]);
            Map<String, Object> params = toMap(args[1]);
            Function callback = (Function) args[2];
            post(() -> {
                Log.i(TAG, "dialog " + action + " " + params);
                call(callback, this, event(callback, isLoggedIn() ? Map.of("result", action) : Map.of()));
            }, 0);
            return null;
        });
    }

    private boolean isLoggedIn()
    {
        return Boolean.TRUE.equals(property("loggedIn"));
    }
}
