package com.naviguy.necc;

import androidx.fragment.app.Fragment;

import com.evtevio.necc.view.base.SdkMvpBaseActivity;
import com.evtevio.necc.view.fragment.MapFragment;

/**
 * Launcher: once the permissions are held, hosts the map screen; the back key goes to the map
 * screen first, and leaves when it says so.
 */
public class MainActivity extends SdkMvpBaseActivity {
    private static final String MAP_TAG = "MapFragment";

    @Override
    public void havePermissions() {
        if (getSupportFragmentManager().findFragmentByTag(MAP_TAG) == null) {
            String fid = getIntent().getStringExtra(MapFragment.POIFID_EXTRA);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, MapFragment.getInstance(fid), MAP_TAG)
                    .commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MAP_TAG);
        if (!(fragment instanceof MapFragment) || ((MapFragment) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
