/*
 * Runs the map screen's network jobs against a local VenueServer that serves a JSON data file on
 * the port of BleService.BASE_URL. RxJava IO work is moved to the trampoline scheduler, so
 * requests finish inside the call that starts them. Each start() builds a new MainActivity, idles
 * the main looper and returns its map fragment. Stopping the server, or serving a changed file,
 * before another start() is how the tests cover failed requests, retries and changed label
 * versions. Assertions read what the server recorded (favourites, shares, hot searches), the app's
 * preferences, and the presenter's database.
 */
package com.evtevio.necc.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.map.presenter.BleScanDelegate;
import app.navi.util.NaviPermissions;
import app.navi.util.PrefsUtils;

import com.evtevio.necc.data.CollectionBean;
import com.evtevio.necc.data.HbHotSearchBean;
import com.evtevio.necc.data.HbMessageInfoBean;
import com.evtevio.necc.data.HbShareBean;
import com.evtevio.necc.data.bean.SearchResultItemBean;
import com.evtevio.necc.http.BleService;
import com.evtevio.necc.http.venue.VenueServer;
import com.evtevio.necc.proxy.TrackProxy;
import com.evtevio.necc.view.activity.WxShareActivity;
import com.evtevio.necc.view.fragment.bean.ShareBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ht.location.config.LocationConfig;
import com.naviguy.necc.MainActivity;
import com.naviguy.necc.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

/** The map screen's server jobs against the venue server stand-in; requests run inline. */
@RunWith(RobolectricTestRunner.class)
public class VenueServerJobsTest {
    /**
     * The default data file; one test serves a modified temporary copy of it instead.
     */
    private static final File DATA = new File(VenueServer.DATA);
    private final Application app = RuntimeEnvironment.getApplication();
    private VenueServer server;

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // IO-scheduled work runs at once on the calling thread, so a click followed by idle() has
        // already reached the server; tearDown resets the plugins.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // One application per test here: the proxy must hold this test's one.
        TrackProxy.Companion.setInstance(null);
        // Creates the proxy again with this test's application, once the old instance has been
        // cleared.
        TrackProxy.Companion.getInstance(app);
        serve(DATA);
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
        TrackProxy.Companion.setInstance(null);
    }

    private void serve(File data) throws Exception {
        server = new VenueServer(data);
        // Listens on the port taken from BASE_URL so that the app's requests reach this server.
        server.start(new URL(BleService.BASE_URL).getPort());
    }

    private MapFragment start() {
        // setup() runs the activity through its lifecycle, and idle() then runs whatever that
        // posted to the main looper before the fragment is looked up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return (MapFragment) activity.getSupportFragmentManager().findFragmentByTag("MapFragment");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void beaconLabelsAreStoredThenChangedByVersion() throws Exception {
        JsonObject v1 = new JsonParser().parse(new String(Files.readAllBytes(DATA.toPath()), "UTF-8")).getAsJsonObject();
        // With the second labelVersions entry removed, the first start only sees version 1 labels.
        v1.getAsJsonArray("labelVersions").remove(1);
        Path file = Files.createTempFile("venue", ".json");
        Files.write(file, v1.toString().getBytes("UTF-8"));
        server.stop();
        serve(file.toFile());
        BleScanDelegate scan = new BleScanDelegate(start().locationPresenter);
        assertEquals("1", PrefsUtils.loadString(app, "ble_bean_version"));
        // Under version 1, beacon 10/2 has x 13502655.95 and 10/3 exists.
        assertEquals(13502655.95, scan.findPositionByMajorAndMinor("10", "2", "").getX(), 0.001);
        assertNotNull(scan.findPositionByMajorAndMinor("10", "3", ""));

        server.stop();
        serve(DATA);
        // The same delegate, made from the first activity's presenter, is queried after the second
        // start. Beacon 10/2 now has another x and 10/3 is gone, so version 2 replaces the stored
        // labels and does not merge them.
        start();
        assertEquals("2", PrefsUtils.loadString(app, "ble_bean_version"));
        assertEquals(13502729.95, scan.findPositionByMajorAndMinor("10", "2", "").getX(), 0.001);
        assertNull(scan.findPositionByMajorAndMinor("10", "3", ""));
        assertEquals(1, scan.findPositionByMajorAndMinor("11", "1", "").getGroupId());
    }

    @Test
    public void serverButtonsShowAndHideAndAFailureShowsTheNetworkDialog() throws Exception {
        View screen = start().getView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_nav_map_collection).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.id_nav_map_share).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.add_share).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A start with no server makes the requests fail and shows an alert; serving again leaves
        // tearDown a running server to stop.
        server.stop();
        start();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        serve(DATA);
    }

    @Test
    public void noticesReachTheTickerAndPositioningParametersAreSaved() {
        TextView ticker = start().getView().findViewById(R.id.info_msg_text);
        assertTrue(ticker.getText().toString().startsWith("Opening hours"));
        // The served parameters are saved into LocationConfig, where the beacon-to-GPS time
        // threshold reads 8000.
        assertEquals(8000, LocationConfig.getTimeThresholdBeaconToGps(app));
    }

    /** On a first start the notices may come before the permit: the ticker shows them once it comes. */
    @Test
    public void noticesBeforeThePermitShowWhenThePermitComes() {
        MapFragment map = start();
        // The permit is turned off and notices are delivered through the presenter's callback; the
        // ticker fills only once "info_msg" arrives in the button action list, padded with
        // trailing spaces.
        NaviPermissions.setInfoPermit(app, false);
        map.locationPresenter.getInfoMesList().invoke(java.util.Collections.singletonList(
                new Gson().fromJson("{\"entitle\":\"Closed today\"}", HbMessageInfoBean.MsgInfo.class)));
        map.locationPresenter.applyButtonActionList(java.util.Collections.singletonList("info_msg"));
        assertEquals("Closed today         ", ((TextView) map.getView().findViewById(R.id.info_msg_text)).getText().toString());
    }

    /** What a tap on a map model leaves in the presenter. */
    private CollectionBean tap(MapFragment map, String fid) {
        // Sets the presenter's collection directly, with fid, unid u1 and group 2. The server keys
        // favourites as unid/fid, so this booth is found under "u1/2010".
        map.mapPresenter.collection = new Gson().fromJson(
                "{\"fid\":\"" + fid + "\",\"unid\":\"u1\",\"groupid\":\"2\",\"isCollection\":\"0\"}", CollectionBean.class);
        return map.mapPresenter.collection;
    }

    @Test
    public void favouritesAreStoredAndUploadedAndAFailedUploadIsSentAtTheNextStart() throws Exception {
        MapFragment map = start();
        View collect = map.getView().findViewById(R.id.id_nav_map_collection);
        CollectionBean booth = tap(map, "2010");
        // The first click collects: the server records isCollection "1" and the database row gets
        // upload "1". The second click removes both.
        collect.performClick();
        idle();
        assertEquals("1", server.favourites.get("u1/2010").get("isCollection").getAsString());
        assertEquals("1", map.mapPresenter.database.queryById(booth.getDb_Id(), CollectionBean.class).getUpload());
        collect.performClick();
        idle();
        assertTrue(server.favourites.isEmpty());
        assertNull(map.mapPresenter.database.queryById(booth.getDb_Id(), CollectionBean.class));

        // With the server down, the click only stores a row that is not yet uploaded; the next
        // start, after the server is back, sends it and marks upload "1".
        server.stop();
        CollectionBean cafe = tap(map, "2008");
        collect.performClick();
        idle();
        serve(DATA);
        start();
        assertTrue(server.favourites.containsKey("u1/2008"));
        assertEquals("1", map.mapPresenter.database.queryById(cafe.getDb_Id(), CollectionBean.class).getUpload());
    }

    @Test
    public void sharesAndHotSearchesAreUploadedAndKeptUntilTheServerTakesThem() throws Exception {
        MapFragment map = start();
        Intent share = new Intent(app, WxShareActivity.class)
                .putExtra("shareCode", new ShareBean(map.fny_map.getFMMap().getFMLayerProxy().queryFMModelByFid("2010")));
        // recordShare stores one HbShareBean row; uploadPendingShare sends it, and the row is
        // deleted once the server holds it.
        Robolectric.buildActivity(WxShareActivity.class, share).setup().get().recordShare(ShareBean.ShareTypePOI, 12);
        assertEquals(1, map.mapPresenter.database.queryByType("share_type", HbShareBean.class).size());
        map.locationPresenter.uploadPendingShare();
        idle();
        assertEquals(1, server.shares.size());
        assertEquals(0, map.mapPresenter.database.queryByType("share_type", HbShareBean.class).size());

        // A hot search made while the server is down stays in the database until a later start
        // uploads it.
        server.stop();
        map.locationPresenter.addHotSearch(map.fny_map.getFMMap(), "2008");
        idle();
        assertEquals(1, map.mapPresenter.database.queryByType("hotsearch_type", HbHotSearchBean.class).size());
        serve(DATA);
        start();
        assertEquals("2008", server.hotSearches.get(0).get("fid").getAsString());
        assertEquals(0, map.mapPresenter.database.queryByType("hotsearch_type", HbHotSearchBean.class).size());
    }

    @Test
    public void searchCategoryZeroListsTheExits() {
        MapFragment map = start();
        map.mapPresenter.search(0, "");
        idle();
        assertEquals(8, ((RecyclerView) map.getView().findViewById(R.id.rv_reslut)).getAdapter().getItemCount());
    }

    @Test
    public void searchHistoryIsStoredListedAndCleared() {
        MapFragment map = start();
        // Saving the same name, group and fid twice keeps one entry, so three saves list two rows;
        // clearing empties both the list and the table.
        map.mapPresenter.saveSearchHistory("F1 Booth 1", 2, "2010");
        map.mapPresenter.saveSearchHistory("F1 Booth 1", 2, "2010");
        map.mapPresenter.saveSearchHistory("F1 Cafe", 2, "2008");
        map.getView().findViewById(R.id.idSearchView).performClick();
        RecyclerView list = map.getView().findViewById(R.id.idSearchRv);
        assertEquals(2, list.getAdapter().getItemCount());
        map.getView().findViewById(R.id.idSearchHistoryClear).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, map.mapPresenter.database.queryByType("search_history_item", SearchResultItemBean.class).size());
    }
}
