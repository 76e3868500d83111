/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. A JavaScript object that keeps the properties scripts set on it and runs their
 * event listeners; what Titanium delivers later is posted to Android's main looper.
 */
package org.appcelerator.kroll;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public class KrollProxy extends ScriptableObject
{
    /** The body of a method that scripts call; missing arguments come as null. */
    public interface Method
    {
        Object call(Object[] args);
    }

    private final Map<String, List<Function>> listeners = new HashMap<>();

    public KrollProxy()
    {
        method("addEventListener", args -> {
            listeners.computeIfAbsent(String.valueOf(args[0]), type -> new ArrayList<>()).add((Function) args[1]);
            return null;
        });
        method("removeEventListener", args -> {
            listeners.getOrDefault(String.valueOf(args[0]), new ArrayList<>()).remove(args[1]);
            return null;
        });
        method("fireEvent", args -> {
            fireEvent(String.valueOf(args[0]), toMap(args[1]));
            return null;
        });
    }

    @Override
    public String getClassName()
    {
        return getClass().getSimpleName();
    }

    public static Function function(Method body)
    {
        return new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
            {
                Object result = body.call(Arrays.copyOf(args, Math.max(args.length, 4)));
                return result == null ? Undefined.instance : result;
            }
        };
    }

    protected void method(String name, Method body)
    {
        defineProperty(name, function(body), DONTENUM);
    }

    /** The value of a property, or null where it has none. */
    public Object property(String name)
    {
        Object value = getProperty(this, name);
        return value == NOT_FOUND ? null : value;
    }

    public void setProperties(Map<String, Object> properties)
    {
        properties.forEach((name, value) -> put(name, this, value));
    }

    /** The properties of a script's object literal, in their order; none for anything else. */
    public static Map<String, Object> toMap(Object dict)
    {
        Map<String, Object> map = new LinkedHashMap<>();
        if (dict instanceof Scriptable) {
            for (Object id : ((Scriptable) dict).getIds()) {
                map.put(id.toString(), getProperty((Scriptable) dict, id.toString()));
            }
        }
        return map;
    }

    /** Calls each listener of the type with an event carrying the properties, type and source. */
    public void fireEvent(String type, Map<String, Object> properties)
    {
        Map<String, Object> event = new LinkedHashMap<>(properties);
        event.put("type", type);
        event.put("source", this);
        for (Function listener : new ArrayList<>(listeners.getOrDefault(type, List.of()))) {
            call(listener, this, event(listener, event));
        }
    }

    /** A script object, made in the scope of the function it is handed to. */
    public static Scriptable event(Function function, Map<String, Object> properties)
    {
        Scriptable scope = getTopLevelScope(function);
        NativeObject event = new NativeObject();
        event.setPrototype(getObjectPrototype(scope));
        event.setParentScope(scope);
        properties.forEach((name, value) -> event.put(name, event, value));
        return event;
    }

    public static Object call(Function function, Scriptable thisObj, Object... args)
    {
        return ContextFactory.getGlobal().call(cx -> function.call(cx, getTopLevelScope(function), thisObj, args));
    }

    public static void post(Runnable work, long delayMillis)
    {
        new Handler(Looper.getMainLooper()).postDelayed(work, delayMillis);
    }
}
