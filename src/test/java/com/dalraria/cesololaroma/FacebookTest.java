/*
 * Tests the share button of a post window and the separate fb.js script, reading what is logged
 * under TiFacebook, TiUI and TiAPI through ShadowLog. openConcertPost opens the Culture category's
 * first post with the server running only for those taps, then stops it. The share tests tap share
 * and compare the logged feed posts, alerts and login lines. The fb.js test advances the main
 * looper's clock by hand to see the success alert stay up for two seconds and then hide.
 */
package com.dalraria.cesololaroma;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ti.modules.titanium.ui.ViewProxy;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest
{
    /**
     * Messages logged under tag, in the order they were logged.
     */
    private static List<String> log(String tag)
    {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static void openConcertPost() throws IOException
    {
        // Stopped in finally once the post is shown, so the share assertions run with no server
        // answering.
        HttpServer api = Launch.startApi();
        try {
            Launch.launch();
            Launch.tap("tab:Rubriques");
            Launch.table().click(1);
            // Row 1 of the categories, then row 0 of its posts: the concert post.
            Launch.table().click(0);
        } finally {
            api.stop(0);
        }
    }

    @Test
    public void shareLogsInThenPostsTheOpenedPostToTheFeed() throws IOException
    {
        openConcertPost();
        String feedPost = "POST me/feed {name=Concert au théâtre, link=http://sampleblog.example/?p=8, "
                + "caption=Concert au théâtre, picture=http://sampleblog.example/wp-content/uploads/concert.jpg}";
        String published = "AlertDialog shown: Alert: L'article a été publié sur votre mur avec succès.";

        Launch.tap("button:share.png");
        assertEquals(List.of(feedPost), log("TiFacebook"));
        assertEquals(List.of(published), log("TiUI"));

        Launch.tap("button:share.png");
        assertEquals(List.of(feedPost, feedPost), log("TiFacebook"));
        assertEquals(List.of(published, published), log("TiUI"));
        // Two shares but only one line starting with FACEBOOK LOGIN DATA, so the second share must
        // not log in again.
        assertEquals(1, log("TiAPI").stream().filter(line -> line.startsWith("FACEBOOK LOGIN DATA")).count());
    }

    @Test
    public void sharingSeveralTimesBeforeTheLoginCompletesPostsOnce() throws IOException
    {
        openConcertPost();
        ViewProxy share = Launch.buttons("share.png").get(0);
        // Three clicks are fired back to back without running the main looper between them, yet
        // only one feed post and one alert may result.
        for (int i = 0; i < 3; i++) {
            share.fireEvent("click", Map.of());
        }
        // A condition that is never true makes settle run the looper for about 600 ms of real
        // time.
        Launch.settle(600, () -> false);

        assertEquals(1, log("TiFacebook").size());
        assertEquals(1, log("TiUI").size());
    }

    @Test
    public void fbJsLogsInSharesAndHidesTheResultTwoSecondsLater()
    {
        Launch.launch();
        // fb.js runs through its own main on top of the launched app, not through a tap.
        com.dalraria.cesololaroma.js.fb.main(new String[0]);
        Launch.settle(10000, () -> !log("TiUI").isEmpty());

        assertEquals(1, log("TiAPI").stream().filter(line -> line.startsWith("FACEBOOK LOGIN DATA")).count());
        assertEquals(List.of("dialog feed {name=You set a name here, link=http://website.example, "
                + "caption=This is some text I found somewhere, description=This is some text I found somewhere}"),
                log("TiFacebook"));
        assertEquals(List.of("AlertDialog shown: Facebook Shared!: Your stream was published"), log("TiUI"));

        // Counted from when settle saw the alert: at 1800 ms it is still the only TiUI line, and
        // 200 ms more reaches two seconds, when the hide line must appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertEquals(1, log("TiUI").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("AlertDialog hidden: Facebook Shared!", log("TiUI").get(1));
    }
}
