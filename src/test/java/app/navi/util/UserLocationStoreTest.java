/*
 * Saves one location under Robolectric's application context and reads each part back as text. x,
 * y, height and group all differ, so a part stored under another part's key would show, and the
 * numbers come back in Double.toString form such as 4.0.
 */
package app.navi.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ht.map_display.data.HtMapLocationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserLocationStoreTest {

    @Test
    public void savedPositionKeepsYAndHeightApart() {
        Context context = RuntimeEnvironment.getApplication();
        UserLocationStore.saveUserLocation(context,
                new HtMapLocationBean(new HtMapLocationBean.HtMapPosition(13502000.5, 3657000.25, 4.0), 3, 0f));
        assertEquals("13502000.5", UserLocationStore.getCurrentX(context));
        assertEquals("3657000.25", UserLocationStore.getCurrentY(context));
        assertEquals("4.0", UserLocationStore.getCurrentZ(context));
        assertEquals("3", UserLocationStore.getCurrentGroup(context));
    }
}
