/*
 * Extends the SDK's actual-navigation class only to make its protected navigation analyser field
 * reachable from outside through a public getter.
 */
package com.ht.map_display.imp.fenmap;

import com.norbetor.android.analysis.navi.FMActualNavigation;
import com.norbetor.android.analysis.navi.FMNaviAnalyser;
import com.norbetor.android.map.FMMap;

public class FenMapNavigation extends FMActualNavigation {

  public FenMapNavigation(FMMap map) {
    super(map);
  }

  public FMNaviAnalyser getFMNaviAnalyser(){
    return super.mNaviAnalyser;
  }
}
