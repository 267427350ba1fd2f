/*
 * Robolectric tests that draw the venue map with native graphics at a fixed screen size and
 * density. They read pixel colours at points of the source image to tell whether a route or a
 * facility pin was drawn. map opens the screen and polls until the map view reports it is ready,
 * laying out and drawing on each poll. pick changes a spinner's place. facility chooses an entry
 * in the facilities dialog. at converts a source point to view coordinates and reads that pixel
 * from a fresh drawing, which route then classifies.
 */
package com.talvilia.aahar;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.widget.Spinner;

import com.talvilia.widgets.ScaleMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapTest {
    /**
     * Opaque ARGB pin colours. Pixels are compared to these exactly, so any blending or
     * anti-aliasing at the sampled point would fail the check.
     */
    static final int RESTROOM = 0xFFE53935, FOOD = 0xFF43A047;

    static SubMenuActivity map() {
        final SubMenuActivity map = AppHost.tapHomeItem(AppHost.home(), "Venue Map");
        final ScaleMapView view = (ScaleMapView) map.findViewById(R.id.imageView);
        AppHost.waitFor(new Callable<Boolean>() {
            // Each poll lays out and draws the view, so the map's loading can move forward between
            // polls.
            public Boolean call() { AppHost.layout(map); draw(view); return view.isReady(); }
        });
        return map;
    }

    static void pick(SubMenuActivity map, int spinner, int place) {
        ((Spinner) map.findViewById(spinner)).setSelection(place);
        AppHost.layout(map);
        AppHost.settle(1000);
    }

    static void facility(SubMenuActivity map, int item) {
        map.findViewById(R.id.iv_facilities).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog must offer exactly three facilities; the item index picks one of them.
        assertEquals(3, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(item);
        AppHost.settle(200);
    }

    static Bitmap draw(View view) {
        // The bitmap matches the view's current size. A view not yet laid out has zero size, and
        // createBitmap throws for that.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    /** The colour the map shows at this point of the venue image. */
    static int at(SubMenuActivity map, float x, float y) {
        ScaleMapView view = (ScaleMapView) map.findViewById(R.id.imageView);
        Bitmap b = draw(view);
        // Source coordinates follow the map's current scale and pan. The converted point is
        // truncated to whole pixels; a point outside the view makes getPixel throw.
        PointF p = view.sourceToViewCoord(x, y);
        return b.getPixel((int) p.x, (int) p.y);
    }

    static boolean route(SubMenuActivity map, float x, float y) {
        int c = at(map, x, y);
        // Counts as route only if blue is more than 60 above red. For example red 40 and blue 120
        // counts (120 > 100), but red 90 and blue 140 does not.
        return Color.blue(c) > Color.red(c) + 60;
    }

    @Test
    public void twoPlacesDrawTheirRoute() {
        SubMenuActivity map = map();
        // Before any places are chosen, no route is drawn at the point checked later.
        assertFalse(route(map, 1680, 750));
        pick(map, R.id.spinner_maps_source, 1);
        pick(map, R.id.spinner_maps_destination, 19);
        assertTrue(route(map, 1680, 750));
        assertTrue(route(map, 1600, 700));
    }

    @Test
    public void facilityDialogPutsItsPinsOnTheMap() {
        SubMenuActivity map = map();
        assertEquals(View.VISIBLE, map.findViewById(R.id.iv_facilities).getVisibility());
        facility(map, 0);
        assertEquals(RESTROOM, at(map, 651, 1102.5f));
    }

    @Test
    public void routeNeedsTwoDifferentPlacesAndIsStoredOnceForBothWays() {
        SubMenuActivity map = map();
        pick(map, R.id.spinner_maps_source, 19);
        // With only a source chosen, or with the same place at both ends, nothing is drawn.
        assertFalse(route(map, 900, 700));
        pick(map, R.id.spinner_maps_destination, 19);
        assertFalse(route(map, 900, 700));
        pick(map, R.id.spinner_maps_destination, 1);
        assertTrue(route(map, 150, 650));
        assertTrue(route(map, 300, 700));
    }

    @Test
    public void eachFacilityReplacesThePinsAndTheRoute() {
        SubMenuActivity map = map();
        facility(map, 0);
        facility(map, 2);
        // Choosing a second facility removes the first facility's pins and draws its own.
        assertNotEquals(RESTROOM, at(map, 651, 1102.5f));
        assertEquals(FOOD, at(map, 434, 1270.5f));

        pick(map, R.id.spinner_maps_source, 1);
        pick(map, R.id.spinner_maps_destination, 2);
        assertTrue(route(map, 235, 700));
        // Choosing a facility also clears a route that was drawn between two places.
        facility(map, 0);
        assertFalse(route(map, 235, 700));
    }
}
