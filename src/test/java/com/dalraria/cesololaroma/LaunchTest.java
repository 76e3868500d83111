/*
 * Checks start-up: launching must create the application class, record the deploy type, install
 * the Titanium modules, set the Ti.App values the windows read and build three styled tabs. The
 * first screen and the La Gazetta tab must show their images. tiApp reads a Ti.App property by
 * running code in the root context's scope, so values come back as scripts see them; BlogTest uses
 * it too. Every test calls Launch.launch first because every check reads the state it builds.
 */
package com.dalraria.cesololaroma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.appcelerator.titanium.TiContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ti.modules.titanium.ui.TabProxy;
import ti.modules.titanium.ui.ViewProxy;
import ti.modules.titanium.ui.WindowProxy;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
    /** Ti.App.name, read in a script scope as the windows read it. */
    static Object tiApp(TiContext tiContext, String name)
    {
        // ScriptableObject.getProperty gives Scriptable.NOT_FOUND for an absent name, so a missing
        // App fails the cast and a missing property comes back as NOT_FOUND, not null.
        return tiContext.runScript((cx, scope) -> ScriptableObject.getProperty(
                (Scriptable) ScriptableObject.getProperty(titanium(scope), "App"), name), null);
    }

    private static Scriptable titanium(Scriptable scope)
    {
        // Reads the short name Ti; the cast fails if scope does not hold it.
        return (Scriptable) ScriptableObject.getProperty(scope, "Ti");
    }

    @Test
    public void launchCreatesTheAppBootsItsModulesAndRunsAppJs()
    {
        TiContext tiContext = Launch.launch();

        assertTrue(RuntimeEnvironment.getApplication() instanceof CesololaromaApplication);
        // The deploy type is read from the private titanium preferences and is null if it was
        // never written.
        assertEquals("production", RuntimeEnvironment.getApplication()
                .getSharedPreferences("titanium", Context.MODE_PRIVATE).getString("ti.deploytype", null));
        // getIds lists the Ti object's enumerable own names; they are sorted so the check does not
        // depend on their order.
        Object[] modules = (Object[]) tiContext.runScript((cx, scope) -> titanium(scope).getIds(), null);
        assertEquals(Arrays.asList("API", "Analytics", "Android", "App", "Facebook", "Filesystem", "JSON", "Locale",
                "Media", "Network", "Platform", "UI", "XML"), Arrays.stream(modules).map(Object::toString).sorted().collect(Collectors.toList()));
        assertEquals("#810029", tiApp(tiContext, "bgColor"));
        assertEquals("#d4a009", tiApp(tiContext, "barcolor"));
        // Compared as Integer, so a Double such as 320.0 would fail.
        assertEquals(320, tiApp(tiContext, "SCREEN_WIDTH"));
        assertEquals(470, tiApp(tiContext, "SCREEN_HEIGHT"));
        // The tab group the root context keeps must be the very object stored as Ti.App.tabgroup.
        assertSame(tiContext.getTabGroup(), tiApp(tiContext, "tabgroup"));

        List<TabProxy> tabs = tiContext.getTabGroup().getTabs();
        assertEquals(Arrays.asList("Accueil", "La Gazetta", "Rubriques"),
                tabs.stream().map(tab -> tab.property("title")).collect(Collectors.toList()));
        for (TabProxy tab : tabs) {
            // Each tab's window property holds the window it opens with.
            WindowProxy window = (WindowProxy) tab.property("window");
            assertEquals("Cesololaroma", window.property("title"));
            assertEquals("#810029", window.property("backgroundColor"));
            assertEquals("#d4a009", window.property("barColor"));
        }
        // Accueil, the first tab, is active after launch.
        assertSame(tabs.get(0), tiContext.getTabGroup().getActiveTab());
    }

    @Test
    @Config(qualifiers = "land")
    public void screenWidthIsTheSmallerSideInLandscapeToo()
    {
        TiContext tiContext = Launch.launch();

        // Under the land qualifier the screen is wider than high, yet the values stay 320 and 470,
        // so they do not follow orientation.
        assertEquals(320, tiApp(tiContext, "SCREEN_WIDTH"));
        assertEquals(470, tiApp(tiContext, "SCREEN_HEIGHT"));
    }

    @Test
    public void theStartPrintsTheFirstScreen()
    {
        Launch.launch();

        // screen brackets the active tab and indents each child two spaces. It prints only the
        // non-null properties among title, text, message, image, backgroundImage and bottom.
        assertEquals("Tabs: [Accueil] La Gazetta Rubriques\n"
                + "Window title=\"Cesololaroma\"\n"
                + "  ImageView image=\"images/logo1.png\"\n", Launch.screen());
    }

    @Test
    public void accueilShowsTheLogo()
    {
        Launch.launch();

        List<ViewProxy> images = Launch.find(Launch.window(), "ImageView");
        assertEquals(1, images.size());
        assertEquals("images/logo1.png", images.get(0).property("image"));
    }

    @Test
    public void choosingLaGazettaShowsItsImage()
    {
        Launch.launch();
        Launch.tap("tab:La Gazetta");

        // The window's url names the script that built it.
        assertEquals("gazzetta.js", Launch.window().property("url"));
        assertEquals("images/gazetta.png", Launch.find(Launch.window(), "ImageView").get(0).property("image"));
    }
}
