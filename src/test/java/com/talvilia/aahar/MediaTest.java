/*
 * Drives the Media sub-menu and the Home grid's teaser entry under Robolectric. AppHost helpers
 * open the screens, bind RecyclerView rows, let the main looper run and poll for asynchronous
 * results. The photo test opens a picture from the grid, waits for its bitmap and checks the
 * centre pixel, then closes back to the grid. The video tests follow the started activity to see
 * which player it is and what it loads. Native graphics mode gives decoded bitmaps real pixels,
 * which the colour check needs.
 */
package com.talvilia.aahar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest {

    @Test
    public void photoOpensFullScreenAndCloseReturnsToTheGrid() {
        final SubMenuActivity media = AppHost.tapHomeItem(AppHost.home(), "Media");
        TabLayout tabs = (TabLayout) media.findViewById(R.id.tab_media);
        assertEquals(media.getString(R.string.tab_image), tabs.getTabAt(0).getText().toString());
        RecyclerView grid = (RecyclerView) media.findViewById(R.id.recycler_view_event_images);
        assertEquals(4, grid.getAdapter().getItemCount());

        AppHost.row(grid, 1).performClick();
        AppHost.settle(100);
        final ImageView full = (ImageView) media.findViewById(R.id.iv_full_screen_image);
        // The picture arrives asynchronously, so the test polls until the view holds a
        // BitmapDrawable. Casting before that would fail.
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return full.getDrawable() instanceof BitmapDrawable; }
        });
        Bitmap shown = ((BitmapDrawable) full.getDrawable()).getBitmap();
        // The expected colour and the read pixel both pass through the same mask, so only the bits
        // the mask keeps must agree.
        assertEquals(0xEF6C00 & 0xF8FCF8, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) & 0xF8FCF8);

        media.findViewById(R.id.iv_close).performClick();
        AppHost.settle(100);
        // The result is null rather than hidden: closing removes the full-screen view from the
        // activity's hierarchy.
        assertNull(media.findViewById(R.id.iv_full_screen_image));
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void videosOpenThePlayerForTheirIdOrUrl() {
        HomeScreen home = AppHost.home();
        SubMenuActivity media = AppHost.tapHomeItem(home, "Media");
        ((TabLayout) media.findViewById(R.id.tab_media)).getTabAt(1).select();
        AppHost.settle(100);
        RecyclerView grid = (RecyclerView) media.findViewById(R.id.recycler_view_event_videos);
        assertEquals(3, grid.getAdapter().getItemCount());

        AppHost.row(grid, 0).performClick();
        VideoPlayerActivity youtube = AppHost.follow(media);
        // The intent carries only the bare id, yet the WebView loads the full embed address, so
        // the player builds that address from the id.
        assertEquals("M7lc1UVf-VE", youtube.getIntent().getBundleExtra("intent_bundle").getString("video_id"));
        WebView player = (WebView) youtube.findViewById(R.id.web_view);
        assertEquals("https://www.youtube.com/embed/M7lc1UVf-VE", shadowOf(player).getLastLoadedUrl());

        AppHost.row(grid, 2).performClick();
        Video_View file = AppHost.follow(media);
        VideoView video = (VideoView) file.findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals("https://video.example/aahar/fair-walk.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void aYoutubeAddressPlaysByItsId() {
        // From the Home grid the same video is given as a full watch address (see
        // StartTest.homeGridActsByMenuType). The player still ends up embedding it by the id
        // alone.
        VideoPlayerActivity teaser = AppHost.tapHomeItem(AppHost.home(), "Fair Teaser");
        WebView player = (WebView) teaser.findViewById(R.id.web_view);
        assertEquals("https://www.youtube.com/embed/M7lc1UVf-VE", shadowOf(player).getLastLoadedUrl());
    }
}
