/*
 * Background task type that takes map geo coordinates, reports no progress values and produces a
 * Boolean.
 */
package com.ht.map_display.imp.fenmap;

import android.os.AsyncTask;

import com.norbetor.android.map.geometry.FMGeoCoord;

public class NavAsyncTask extends AsyncTask<FMGeoCoord, Void,Boolean> {

  @Override
  protected Boolean doInBackground(FMGeoCoord... fmGeoCoords) {
    return null;
  }
}
