/*
 * Starts the full app through AppStart, which starts the venue server, marks BLE as present and
 * builds the launcher activity; the server is stopped after each test. The tests follow the first
 * permission request. Granting every asked permission must bring up the map fragment loaded with
 * four floors, and refusing with a rationale shown must finish the activity. The tracking proxy's
 * own permission check must report denied when the camera has not been granted.
 */
package com.naviguy.necc;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtevio.necc.proxy.TrackProxy;
import com.evtevio.necc.view.fragment.MapFragment;
import com.evvalio.mvp.utils.PermissionUtils;
import com.evvalio.mvp.framework.BaseView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start: the launcher under the Application class asks for the permissions; granted shows the map, refused closes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    /**
     * A fresh AppStart per test, so each test gets its own server and activity.
     */
    private AppStart app;

    @Before
    public void start() throws Exception {
        app = new AppStart();
    }

    @After
    public void stop() {
        // Stops the server and clears the TrackProxy instance; without this the next test would
        // meet a bound port and this test's proxy.
        app.stop();
    }

    /** Also the README's look at the running app: prints the visible texts and saves target/screen.png. */
    @Test
    public void grantedShowsTheMapScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof NeccApplication);
        // The launcher asks for eight permissions in one request, fine location among them.
        assertEquals(8, app.asked.length);
        assertTrue(java.util.Arrays.asList(app.asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        MainActivity activity = app.controller.get();
        // No map fragment exists before the answer; it is only added once the permissions are
        // granted.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MapFragment"));

        app.answer(true);
        MapFragment map = (MapFragment) activity.getSupportFragmentManager().findFragmentByTag("MapFragment");
        // Loading spans the GL thread, the main looper and io threads, so settling repeats, for at
        // most 50 rounds, until the fragment reports LOAD_SUCCESS.
        AppStart.until(() -> map.getViewState() == BaseView.VIEW_STATE.LOAD_SUCCESS);
        assertEquals(BaseView.VIEW_STATE.LOAD_SUCCESS, map.getViewState());
        assertTrue(map.getView().isShown());
        assertEquals(4, ((RecyclerView) map.getView().findViewById(R.id.rv_floor)).getAdapter().getItemCount());

        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        visibleTexts(root, texts);
        System.out.println("Screen shows:" + texts);
        assertTrue(texts.toString().contains("F1"));
        // The message argument prints every collected text if this spaced label is missing.
        assertTrue(texts.toString(), texts.toString().contains("Opening hours         Safety"));
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode lets the whole decor view be drawn into an ARGB bitmap. It is then
        // written as a PNG to target/screen.png, replacing any earlier shot.
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void refusedCloses() throws Exception {
        for (String p : app.asked) {
            // Every asked permission is marked as one whose rationale should be shown before the
            // refusal is delivered.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        app.answer(false);
        assertTrue(app.controller.get().isFinishing());
        assertNull(app.controller.get().getSupportFragmentManager().findFragmentByTag("MapFragment"));
    }

    /** The proxy's check holds the camera too: without it, the camera is asked for and the answer is no. */
    @Test
    public void permissionCheckAsksForTheCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        List<String> said = new ArrayList<>();
        // checkPermission returns false at once because the camera is not held. The callback only
        // reports denied after settling.
        assertFalse(TrackProxy.Companion.getInstance(RuntimeEnvironment.getApplication()).checkPermission(app.controller.get(), new PermissionUtils.SimpleCallback() {
            @Override public void onGranted() { said.add("granted"); }
            @Override public void onDenied() { said.add("denied"); }
        }));
        AppStart.settle();
        assertEquals("[denied]", said.toString());
    }

    /**
     * A depth-first walk that skips hidden subtrees. Each non-empty TextView adds a new line
     * indented by two spaces, in child order.
     */
    private static void visibleTexts(View v, StringBuilder out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append("\n  ").append(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) visibleTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
