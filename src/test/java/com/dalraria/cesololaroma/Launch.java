package com.dalraria.cesololaroma;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import exportapi.ExportApiServer;

import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ti.modules.titanium.ui.TabGroupProxy;
import ti.modules.titanium.ui.TabProxy;
import ti.modules.titanium.ui.TableViewProxy;
import ti.modules.titanium.ui.ViewProxy;
import ti.modules.titanium.ui.WindowProxy;

/**
 * The start: does the host's part under Robolectric, as Android starts the app, and prints each
 * screen. mvn -B -q test -Dtest=Launch [-Dtaps=tab:Rubriques,row:0,row:0,button:share.png,fb] [-Dapi=off]
 * Taps: tab:TITLE chooses a tab, row:N taps row N of the table shown, button:IMAGE taps the button
 * with that background image, fb runs fb.js through its main. api=off leaves the export API's
 * replacement stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    private static final String[] SHOWN = { "title", "text", "message", "image", "backgroundImage", "bottom" };

    @Test
    public void start() throws IOException
    {
        ShadowLog.stream = System.out;
        HttpServer api = null;
        if ("off".equals(System.getProperty("api"))) {
            pointProxyAtClosedPort();
        } else {
            api = startApi();
        }
        try {
            launch();
            show();
            for (String tap : System.getProperty("taps", "").split(",")) {
                if (!tap.isBlank()) {
                    System.out.println("\n>> " + tap);
                    tap(tap.trim());
                    show();
                }
            }
        } finally {
            if (api != null) {
                api.stop(0);
            }
        }
    }

    /** Starts the export API's replacement on loopback and points the JVM's HTTP proxy at it. */
    static HttpServer startApi() throws IOException
    {
        HttpServer api = ExportApiServer.start(0, Path.of("stubs/exportapi/blog.json"));
        pointProxyAt(api.getAddress().getPort());
        return api;
    }

    /** Points the JVM's HTTP proxy at a loopback port where nothing listens. */
    static void pointProxyAtClosedPort() throws IOException
    {
        try (ServerSocket socket = new ServerSocket(0)) {
            pointProxyAt(socket.getLocalPort());
        }
    }

    private static void pointProxyAt(int port)
    {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Starts the launcher activity; Android creates the application from the manifest first. */
    static TiContext launch()
    {
        Robolectric.buildActivity(CesololaromaActivity.class).setup();
        settle(200, () -> false);
        return TiApplication.getInstance().getRootContext();
    }

    /** Runs the main looper until done holds or millis of real time have passed. */
    static void settle(long millis, BooleanSupplier done)
    {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    static TabGroupProxy tabGroup()
    {
        return TiApplication.getInstance().getRootContext().getTabGroup();
    }

    /** The window on screen: the active tab's top window. */
    static WindowProxy window()
    {
        return tabGroup().getActiveTab().getWindow();
    }

    /** The views below root, depth first, of the given kind. */
    static List<ViewProxy> find(ViewProxy root, String kind)
    {
        List<ViewProxy> found = new ArrayList<>();
        for (ViewProxy child : root.getChildren()) {
            if (child.getClassName().equals(kind)) {
                found.add(child);
            }
            found.addAll(find(child, kind));
        }
        return found;
    }

    /** The buttons of the window on screen with that background image. */
    static List<ViewProxy> buttons(String image)
    {
        return find(window(), "Button").stream().filter(button -> image.equals(button.property("backgroundImage")))
                .collect(Collectors.toList());
    }

    /** Waits for the table of the window on screen to be filled, and gives it. */
    static TableViewProxy table()
    {
        settle(10000, () -> !find(window(), "TableView").isEmpty());
        return (TableViewProxy) find(window(), "TableView").get(0);
    }

    static void tap(String tap)
    {
        String[] what = tap.split(":", 2);
        switch (what[0]) {
            case "tab":
                List<TabProxy> tabs = tabGroup().getTabs();
                for (int i = 0; i < tabs.size(); i++) {
                    if (what[1].equals(tabs.get(i).property("title"))) {
                        tabGroup().setActiveTab(i);
                    }
                }
                break;
            case "row":
                ((TableViewProxy) find(window(), "TableView").get(0)).click(Integer.parseInt(what[1]));
                break;
            case "button":
                for (ViewProxy button : buttons(what[1])) {
                    button.fireEvent("click", Map.of());
                }
                break;
            case "fb":
                com.dalraria.cesololaroma.js.fb.main(new String[0]);
                break;
            default:
                throw new IllegalArgumentException("Unknown tap: " + tap);
        }
        settle(600, () -> false);
    }

    /** What the screen shows: the tabs, then the window on screen and all that it holds. */
    static String screen()
    {
        StringBuilder out = new StringBuilder("Tabs:");
        for (TabProxy tab : tabGroup().getTabs()) {
            out.append(tab == tabGroup().getActiveTab() ? " [" + tab.property("title") + "]" : " " + tab.property("title"));
        }
        describe(window(), "", out.append('\n'));
        return out.toString();
    }

    private static void show()
    {
        System.out.println(screen());
    }

    private static void describe(ViewProxy view, String indent, StringBuilder out)
    {
        out.append(indent).append(view.getClassName());
        for (String name : SHOWN) {
            Object value = view.property(name);
            if (value != null) {
                out.append(' ').append(name).append("=\"").append(value).append('"');
            }
        }
        out.append(Boolean.FALSE.equals(view.property("visible")) ? " (hidden)\n" : "\n");
        for (ViewProxy child : view.getChildren()) {
            describe(child, indent + "  ", out);
        }
        if (view instanceof TableViewProxy) {
            for (Object row : ((TableViewProxy) view).getData()) {
                describe((ViewProxy) row, indent + "  ", out);
            }
        }
    }
}
