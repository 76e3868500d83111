/*
 * Drives the Rubriques tab under Robolectric. Most tests start the export API's replacement
 * through Launch, so the app's HTTP requests reach it, then tap tabs, rows and buttons and check
 * the windows, rows, labels and ad views that result. The row and label helpers flatten the view
 * tree into lists of texts, so a whole screen compares in one assertion. stopApi stops whatever
 * server launchWithApi stored. The last test checks require through the root context instead of
 * the UI.
 */
package com.dalraria.cesololaroma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.studioclassics.admob.AdmobModule;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.appcelerator.titanium.TiContext;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.RhinoException;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ti.modules.titanium.ui.TableViewProxy;
import ti.modules.titanium.ui.ViewProxy;
import ti.modules.titanium.ui.WindowProxy;

/** Rubriques, a category's posts and a post, served by the export API's replacement. */
@RunWith(RobolectricTestRunner.class)
public class BlogTest
{
    /**
     * Set only by launchWithApi; it stays null in tests that launch without the server.
     */
    private HttpServer api;

    @After
    public void stopApi()
    {
        if (api != null) {
            api.stop(0);
        }
    }

    /**
     * Starts the server before launching, so the proxy properties are already set when the app
     * starts.
     */
    private TiContext launchWithApi() throws IOException
    {
        api = Launch.startApi();
        return Launch.launch();
    }

    /** The texts of the labels below view. */
    private static List<String> labelTexts(ViewProxy view)
    {
        // Texts come in the depth-first order Launch.find gives; String.valueOf turns a missing
        // text into the string "null" instead of failing.
        return Launch.find(view, "Label").stream().map(label -> String.valueOf(label.property("text"))).collect(Collectors.toList());
    }

    /** The texts of the labels of each row. */
    private static List<List<String>> rowTexts(TableViewProxy table)
    {
        // Each row is cast to ViewProxy, so table data holding anything else throws
        // ClassCastException here.
        return table.getData().stream().map(row -> labelTexts((ViewProxy) row)).collect(Collectors.toList());
    }

    private static void assertAdAtBottom(WindowProxy window)
    {
        List<ViewProxy> ads = Launch.find(window, "AdMobView");
        assertEquals(1, ads.size());
        // Exactly one ad view must sit anywhere under the window. Its bottom must equal the Double
        // 0.0, so an Integer 0 would not pass.
        assertEquals(0.0, ads.get(0).property("bottom"));
    }

    @Test
    public void rubriquesListsTheCategories() throws IOException
    {
        launchWithApi();
        Launch.tap("tab:Rubriques");

        assertEquals("rubriques.js", Launch.window().property("url"));
        assertEquals(Arrays.asList(List.of("Actualités"), List.of("Culture"), List.of("Sport")), rowTexts(Launch.table()));
        // Only the first activity indicator is checked; an unset visible would throw
        // NullPointerException when unboxed for assertFalse.
        assertFalse((Boolean) Launch.find(Launch.window(), "ActivityIndicator").get(0).property("visible"));
        assertAdAtBottom(Launch.window());
    }

    @Test
    public void rubriquesWithoutNetworkAlertsAndHidesTheIndicator() throws IOException
    {
        // No server is started, so api stays null and the proxy points at a port where nothing
        // listens, which makes the app's request fail.
        Launch.pointProxyAtClosedPort();
        Launch.launch();
        Launch.tap("tab:Rubriques");
        // Waits up to ten seconds of real time for the first TiUI log line, rather than a fixed
        // pause.
        Launch.settle(10000, () -> !ShadowLog.getLogsForTag("TiUI").isEmpty());

        assertEquals("AlertDialog shown: Erreur réseau!: Votre téléphone n'est pas connecté à Internet",
                ShadowLog.getLogsForTag("TiUI").get(0).msg);
        assertFalse((Boolean) Launch.find(Launch.window(), "ActivityIndicator").get(0).property("visible"));
        // No table view may be added when the request fails.
        assertTrue(Launch.find(Launch.window(), "TableView").isEmpty());
    }

    @Test
    public void aCategoryTapListsItsPostsAndBackClosesTheList() throws IOException
    {
        TiContext tiContext = launchWithApi();
        Launch.tap("tab:Rubriques");
        TableViewProxy categories = Launch.table();
        // Row 0 is Actualités, the first category in the order the first test checks.
        categories.click(0);

        // The tapped row itself must be stored as Ti.App.postsList; assertSame checks identity,
        // not equality.
        assertSame(categories.getData().get(0), LaunchTest.tiApp(tiContext, "postsList"));
        assertEquals("Actualités", Launch.window().property("title"));
        assertEquals("posts-list.js", Launch.window().property("url"));
        assertEquals(Arrays.asList(
                List.of("Le marché de la place reprend", "Posté le : 12 mars 2011 par admin"),
                List.of("Nouvelle ligne de bus", "Posté le : 9 mars 2011 par marco")), rowTexts(Launch.table()));
        assertAdAtBottom(Launch.window());

        // The back button is found by its background image, and tap fires click on every button
        // that has it.
        Launch.tap("button:images/back.png");
        assertEquals("rubriques.js", Launch.window().property("url"));
    }

    @Test
    public void aCategoryWithNoPostsGivesAnEmptyList() throws IOException
    {
        launchWithApi();
        Launch.tap("tab:Rubriques");
        // Row 2 is Sport; Launch.table needs a table view to exist, so an empty category must
        // still open a titled window with an empty table.
        Launch.table().click(2);

        assertEquals("Sport", Launch.window().property("title"));
        assertTrue(Launch.table().getData().isEmpty());
    }

    @Test
    public void aPostTapShowsThePostAndBackClosesIt() throws IOException
    {
        TiContext tiContext = launchWithApi();
        Launch.tap("tab:Rubriques");
        // Row 1 is Culture, and row 0 of its posts is the concert post.
        Launch.table().click(1);
        TableViewProxy posts = Launch.table();
        posts.click(0);

        assertSame(posts.getData().get(0), LaunchTest.tiApp(tiContext, "rowDetail"));
        assertEquals("Sample Blog", Launch.window().property("title"));
        assertEquals(Arrays.asList("Concert au théâtre", "Posté le : 7 mars 2011 par giulia dans la catégorie Culture",
                "L'orchestre de la ville joue au théâtre vendredi soir, entrée libre."),
                labelTexts(Launch.window()));
        assertEquals("http://sampleblog.example/wp-content/uploads/concert.jpg",
                Launch.find(Launch.window(), "ImageView").get(1).property("image"));
        assertAdAtBottom(Launch.window());

        Launch.tap("button:images/back.png");
        assertEquals("posts-list.js", Launch.window().property("url"));
    }

    @Test
    public void requireGoesThroughTheApplicationAndNamesAnUnknownId()
    {
        TiContext tiContext = Launch.launch();

        // runScript evaluates the source in the root context's scope, so require resolves through
        // the application there.
        Object admob = tiContext.runScript((cx, scope) -> cx.evaluateString(scope,
                "require('com.studioclassics.admob')", "require", 1, null), null);
        assertTrue(admob instanceof AdmobModule);
        try {
            // AssertionError is not a RhinoException, so the catch below cannot swallow this
            // failure.
            tiContext.runScript((cx, scope) -> cx.evaluateString(scope, "require('com.example.nothing')", "require", 1, null), null);
            throw new AssertionError("require of an unknown id returned");
        } catch (RhinoException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("com.example.nothing"));
        }
    }
}
