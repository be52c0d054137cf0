/*
 * Exercises the search screen: grid picks return a search type and value to the map through the
 * activity result, typed text returns a keyword search, the history card shows only once the
 * database holds a row, and two controls open other screens instead. freshProxy gives each test a
 * TrackProxy bound to its own Application.
 */
package com.evtevio.necc.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evtevio.necc.data.bean.SearchResultItemBean;
import com.evtevio.necc.proxy.TrackProxy;
import com.evvalio.mvp.db.DbService;
import com.evvalio.mvp.helper.SqlLiteHelper;
import com.naviguy.necc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SearchActivity activity;
    private ShadowActivity shadow;

    @Before
    public void freshProxy() {
        // TrackProxy is one per process; each test here has a new Application and database
        TrackProxy.Companion.setInstance(null);
        // Rebuilt after clearing, so it holds this test's Application rather than an earlier one.
        TrackProxy.Companion.getInstance(RuntimeEnvironment.getApplication());
    }

    private void start() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    /**
     * Clicks the grid cell at position with no view, using the position as id, and expects every
     * pick to close the screen.
     */
    private void pick(int position) {
        GridView grid = activity.findViewById(R.id.gv_search);
        grid.performItemClick(null, position, position);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void categoryReturnsItsSearchToTheMap() {
        start();
        // No search history is stored yet, so the history card is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.cv_search_2).getVisibility());
        pick(2);
        // Here the result code and search_type are both 2.
        assertEquals(2, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(2, result.getIntExtra("search_type", 0));
        assertEquals(activity.getString(R.string.xsj), result.getStringExtra("search_value"));
    }

    @Test
    public void metroReturnsItsFixedKeywordAndHistoryShows() {
        // One stored history row is enough to make the card visible.
        new DbService(new SqlLiteHelper(RuntimeEnvironment.getApplication()))
                .insert(new SearchResultItemBean("A1展位", "1", "100101"));
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cv_search_2).getVisibility());
        pick(3);
        // The metro cell at position 3 returns search_type -2 with a fixed keyword.
        assertEquals(-2, shadow.getResultIntent().getIntExtra("search_type", 0));
        assertEquals("地铁", shadow.getResultIntent().getStringExtra("search_value"));
    }

    @Test
    public void typedTextRunsAKeywordSearch() {
        start();
        EditText topic = activity.findViewById(R.id.et_topic);
        // With empty text the editor action neither searches nor closes.
        topic.onEditorAction(EditorInfo.IME_NULL);
        assertFalse(activity.isFinishing());
        topic.setText("咖啡");
        topic.onEditorAction(EditorInfo.IME_NULL);
        // A typed search returns result code 3 with the text as its value.
        assertEquals(3, shadow.getResultCode());
        assertEquals("咖啡", shadow.getResultIntent().getStringExtra("search_value"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsItemOpensSettingsAndAboutButtonOpensAboutUs() {
        start();
        activity.findViewById(R.id.ibt_search).performClick();
        Intent about = shadow.getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertFalse(((TextView) aboutUs.findViewById(R.id.tv_about)).getText().toString().isEmpty());

        pick(5);
        assertEquals(SettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Opening settings sets no result, so the code stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
    }
}
