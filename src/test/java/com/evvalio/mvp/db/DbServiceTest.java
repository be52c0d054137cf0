/*
 * Checks the database service that GlobalModule provides. Inserting a bean whose id is already
 * stored replaces that row rather than adding one, and a list insert adds several rows. Type
 * queries filter by type and honour a row limit, and deletes by id or by type return how many rows
 * they removed.
 */
package com.evvalio.mvp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evtevio.necc.data.HbShareBean;
import com.evtevio.necc.data.bean.SearchResultItemBean;
import com.evtevio.necc.module.GlobalModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbServiceTest {
    private final DbService db = new GlobalModule(RuntimeEnvironment.getApplication()).provideDbService();

    @Test
    public void insertReplacesTheRowOfTheSameIdAndQueriesHonourLimitAndType() {
        assertEquals(1, db.insert(new SearchResultItemBean("Hall 1", "F1", "fid1")));
        // Uses the same id fid1 as the first insert, so the count is still 1 and the later
        // queryById reads the new name.
        assertEquals(1, db.insert(new SearchResultItemBean("Hall 1 north", "F1", "fid1")));
        db.insert(java.util.Arrays.asList(new SearchResultItemBean("Cafe", "F2", "fid2"),
                new SearchResultItemBean("Exit", "B1", "fid3")));
        HbShareBean share = new HbShareBean();
        share.setShareId("7");
        // The share bean is stored under its own type, so it must survive the search-history
        // deletes at the end.
        db.insert(share);

        // Three search rows remain: fid1 once (replaced), fid2 and fid3. A limit of 0 returns all
        // of them.
        assertEquals(3, db.queryByType("search_history_item", SearchResultItemBean.class, 0).size());
        // With a limit of 1 the test expects Exit, the row inserted last.
        assertEquals("Exit", db.queryByType("search_history_item", SearchResultItemBean.class, 1).get(0).getName());
        assertEquals("Hall 1 north", db.queryById("fid1", SearchResultItemBean.class).getName());
        assertNull(db.queryById("fid9", SearchResultItemBean.class));

        assertEquals(1, db.deleteById("fid1", SearchResultItemBean.class));
        // A second delete of an id that is already gone returns 0 rather than failing.
        assertEquals(0, db.deleteById("fid1", SearchResultItemBean.class));
        assertEquals(2, db.deleteByType("search_history_item", SearchResultItemBean.class));
        assertEquals(0, db.queryByType("search_history_item", SearchResultItemBean.class).size());
        assertEquals(1, db.queryByType("share_type", HbShareBean.class).size());
    }
}
