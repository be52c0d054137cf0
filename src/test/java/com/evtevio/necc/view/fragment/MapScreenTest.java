/*
 * Drives the map screen's search history, favourites panel, notices ticker, logo link and back key
 * under Robolectric. Before each test, start builds an AppStart, calls answer(true) and waits
 * until the map fragment reaches LOAD_SUCCESS. The helpers read the fragment's live view, tap
 * through performClick followed by AppStart.settle, and lay RecyclerViews out at 480 by 800 pixels
 * so their rows have view holders. History is read straight from the presenter's database,
 * favourites from app.server, and started activities from the shadow activity.
 */
package com.evtevio.necc.view.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ht.location.data.LocationBean;
import com.ht.location.data.MercatorPositionBean;

import androidx.recyclerview.widget.RecyclerView;

import com.evtevio.necc.data.bean.SearchResultItemBean;
import com.evtevio.necc.view.activity.InfoMessageActivity;
import com.evtevio.necc.view.activity.NaviguyWebActivity;
import com.evtevio.necc.view.activity.WxShareActivity;
import com.naviguy.necc.AppStart;
import com.naviguy.necc.MainActivity;
import com.naviguy.necc.R;
import com.norbetor.android.map.marker.FMModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The map screen's panels, driven through its views as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {
    private AppStart app;
    private MainActivity activity;
    private MapFragment map;

    /**
     * This waits for LOAD_SUCCESS itself rather than just the end of LOADING, so every test begins
     * with a loaded map.
     */
    @Before
    public void start() throws Exception {
        app = new AppStart();
        app.answer(true);
        activity = app.controller.get();
        map = (MapFragment) activity.getSupportFragmentManager().findFragmentByTag("MapFragment");
        AppStart.until(() -> map.getViewState() == com.evvalio.mvp.framework.BaseView.VIEW_STATE.LOAD_SUCCESS);
    }

    @After
    public void stop() {
        app.stop();
    }

    private View view(int id) {
        return map.getView().findViewById(id);
    }

    private void tap(int id) throws Exception {
        assertTrue(view(id).performClick());
        AppStart.settle();
    }

    /**
     * Returns the holder at a position after a 480 by 800 layout; a row that falls outside that
     * height would come back null.
     */
    private RecyclerView.ViewHolder row(int listId, int position) throws Exception {
        RecyclerView list = (RecyclerView) view(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * An id of 0 taps the whole row, and any other id taps the child view with that id inside it.
     */
    private void tapIn(RecyclerView.ViewHolder row, int id) throws Exception {
        assertTrue((id == 0 ? row.itemView : row.itemView.findViewById(id)).performClick());
        AppStart.settle();
    }

    /**
     * Reads the saved history from the presenter's database under the type "search_history_item",
     * independent of what the list shows.
     */
    private List<SearchResultItemBean> history() {
        return map.mapPresenter.database.queryByType("search_history_item", SearchResultItemBean.class);
    }

    @Test
    public void searchHistoryOpenPickShareDeleteClear() throws Exception {
        // Two places are saved as history before the bar is first opened, so the panel lists two
        // rows.
        for (String fid : new String[]{"2003", "3001"}) {
            map.mapPresenter.saveSearchResult(map.fny_map.getFMMap().getFMLayerProxy().queryFMModelByFid(fid));
        }
        tap(R.id.idSearchView);
        assertEquals(View.VISIBLE, view(R.id.idSearchHistory).getVisibility());
        assertEquals(2, ((RecyclerView) view(R.id.idSearchRv)).getAdapter().getItemCount());
        tap(R.id.idSearchBack);
        assertEquals(View.GONE, view(R.id.idSearchHistory).getVisibility());

        // Opened again with a third row: deleting the last row reads the list now shown.
        map.mapPresenter.saveSearchResult(map.fny_map.getFMMap().getFMLayerProxy().queryFMModelByFid("1003"));
        tap(R.id.idSearchView);
        // Row 2 is the third entry, place 1003. Deleting it leaves two entries both in storage and
        // in the adapter, with 3001 second.
        tapIn(row(R.id.idSearchRv, 2), R.id.idSearchRouteDelete);
        assertEquals(2, history().size());
        assertEquals(2, ((RecyclerView) view(R.id.idSearchRv)).getAdapter().getItemCount());
        assertEquals("3001", history().get(1).getFid());

        // Sharing row 0 hides the history panel and starts the share activity for a result, with a
        // shareCode extra.
        tapIn(row(R.id.idSearchRv, 0), R.id.idSearchShareItem);
        assertEquals(View.GONE, view(R.id.idSearchHistory).getVisibility());
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WxShareActivity.class.getName(), share.getComponent().getClassName());
        assertNotNull(share.getSerializableExtra("shareCode"));

        tap(R.id.idSearchView);
        // Tapping row 1, place 3001, opens its card and moves the map to group 3.
        tapIn(row(R.id.idSearchRv, 1), 0);
        AppStart.until(() -> map.show_type == 3);
        assertEquals(3, map.show_type);
        assertEquals("F2 Elevator A", map.tv_nav_sure_name.getText().toString());
        assertEquals(3, map.fny_map.getFMMap().getFocusGroupId()); // the map went to the place's floor

        tap(R.id.idSearchView);
        // Clearing empties both the stored history and the shown adapter.
        tap(R.id.idSearchHistoryClear);
        assertEquals(0, history().size());
        assertEquals(0, ((RecyclerView) view(R.id.idSearchRv)).getAdapter().getItemCount());

        // An entry whose place is no longer on the map says so.
        map.mapPresenter.database.insert(new SearchResultItemBean("Old stand", "F1", "9999"));
        tap(R.id.idSearchView);
        // Fid 9999 matches no model on the map, so tapping the entry's route item gives the "Place
        // not found" toast.
        tapIn(row(R.id.idSearchRv, 0), R.id.idSearchRouteItem);
        assertEquals("Place not found", ShadowToast.getTextOfLatestToast());
    }

    private FMModel model(String fid) {
        return map.fny_map.getFMMap().getFMLayerProxy().queryFMModelByFid(fid);
    }

    /** A tap on the place on the map: the target card shows it. */
    private void pick(String fid) throws Exception {
        // Calls the map service's click handling for the model directly rather than touching the
        // screen, then waits until the card shows that model's name.
        map.mapPresenter.mapService.clickModulePosition(model(fid));
        AppStart.until(() -> map.show_type == 3 && map.tv_nav_sure_name.getText().toString().equals(model(fid).getEname()));
    }

    /**
     * Has the pager's adapter build the page for a tab into a detached FrameLayout and returns
     * that page's list, so each tab's rows can be read without switching tabs.
     */
    private RecyclerView tabList(int tab) {
        View page = (View) ((ViewPager) view(R.id.idCollectionPager)).getAdapter().instantiateItem(new FrameLayout(activity), tab);
        return page.findViewById(R.id.idAdapterRcView);
    }

    private void openFavourites() throws Exception {
        tap(R.id.add_favorite);
        AppStart.until(() -> view(R.id.idCollectionLayout).getVisibility() == View.VISIBLE);
    }

    /**
     * Taps inside the first row of a tab's list. Every such tap must also close the favourites
     * panel.
     */
    private void tapInTab(int tab, int id) throws Exception {
        RecyclerView list = tabList(tab);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        tapIn(list.findViewHolderForAdapterPosition(0), id);
        assertEquals(View.GONE, view(R.id.idCollectionLayout).getVisibility());
    }

    @Test
    public void favouritesTabsPickRouteShare() throws Exception {
        // Three places are picked and favourited from their cards, and the panel shows All with
        // three rows plus one tab with one row for each place's category.
        for (String fid : new String[]{"1010", "1007", "1020"}) {
            pick(fid);
            tap(R.id.id_nav_map_collection);
        }
        assertEquals(3, app.server.favourites.size());
        openFavourites();
        TabLayout tabs = (TabLayout) view(R.id.idCollectionTab);
        assertEquals(4, tabs.getTabCount());
        String[] names = {"All", "Booth", "Dining", "More"};
        int[] rows = {3, 1, 1, 1};
        for (int t = 0; t < 4; t++) {
            assertEquals(names[t], tabs.getTabAt(t).getText().toString());
            assertEquals(rows[t], tabList(t).getAdapter().getItemCount());
        }

        // Row 0 of the Booth tab is place 1010, shown on its card as "B1 Booth 1".
        tapInTab(1, 0);
        AppStart.until(() -> map.show_type == 3 && map.tv_nav_sure_name.getText().toString().equals("B1 Booth 1"));
        assertEquals("B1 Booth 1", map.tv_nav_sure_name.getText().toString());

        openFavourites();
        tapInTab(3, R.id.idCollectionItemShare);
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WxShareActivity.class.getName(), share.getComponent().getClassName());

        // A position on group 1 lets the Dining tab's navigation build a route, shown as show_type
        // 4 with at least one row.
        map.updatePosition(LocationBean.custom().mercatorPositionBean(new MercatorPositionBean(13502767.95, 3657620.8, 0, 0, 1)).build(), 3);
        openFavourites();
        tapInTab(2, R.id.idCollectionItemNav);
        AppStart.until(() -> map.show_type == 4);
        assertEquals(4, map.show_type);
        assertTrue(((RecyclerView) view(R.id.road_line_result)).getAdapter().getItemCount() > 0);
        assertEquals("B1 Food Court", map.tv_route_name.getText().toString());
        // The route sheet is open; its "Collapse" label closes it down to its 100 dp edge.
        assertEquals(0, view(R.id.scroll_road).getScrollY());
        tap(R.id.route_open);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The expected scrollY is dip2px(100) minus the sheet's height. It is read after one
        // second so the scroll animation has finished.
        assertEquals(map.dip2px(activity, 100) - view(R.id.scroll_road).getHeight(), view(R.id.scroll_road).getScrollY());

        // Asked for again, and the screen is left before they are read: the gone screen is left alone.
        View panel = view(R.id.idCollectionLayout);
        assertTrue(view(R.id.add_favorite).performClick());
        app.controller.pause().stop().destroy();
        AppStart.settle();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void noticesTickerAndLogoOpenTheirScreens() throws Exception {
        // The ticker fills once the notices load; its text is the two titles, each followed by a
        // run of spaces.
        AppStart.until(() -> map.infoMsgTextView.getText().length() > 0);
        assertEquals("Opening hours         Safety         ", map.infoMsgTextView.getText().toString());
        tap(R.id.info_msg_text);
        Intent notices = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoMessageActivity.class.getName(), notices.getComponent().getClassName());
        // Tapping the ticker starts the notices screen with both notices in the msgList extra, and
        // the logo starts the web screen.
        assertEquals(2, notices.getParcelableArrayListExtra("msgList").size());
        tap(R.id.iv_water);
        assertEquals(NaviguyWebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backKeyWalksBackThenLeaves() throws Exception {
        // Each back press undoes one layer: first the open search history, then the place card,
        // taking show_type from 3 to 0. Only a press from that home state finishes the activity.
        pick("1007");
        tap(R.id.idSearchView);
        activity.onBackPressed();
        assertEquals(View.GONE, view(R.id.idSearchHistory).getVisibility());
        assertEquals(3, map.show_type);
        activity.onBackPressed();
        assertEquals(0, map.show_type);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
