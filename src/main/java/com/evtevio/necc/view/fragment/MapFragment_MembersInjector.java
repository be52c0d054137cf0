package com.evtevio.necc.view.fragment;

import app.map.presenter.MapPresenter;
import app.map.presenter.MapNaviPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapFragment_MembersInjector
  implements MembersInjector<MapFragment>
{
  private final Provider<MapPresenter> locationPresenterProvider;
  private final Provider<MapNaviPresenter> mapPresenterProvider;
  
  /**
   * MapNaviPresenter comes first and MapPresenter second. The differing generic types make a swapped
   * call fail to compile.
   */
  public MapFragment_MembersInjector(Provider<MapNaviPresenter> paramProvider, Provider<MapPresenter> paramProvider2)
  {
    assert (paramProvider != null);
    this.mapPresenterProvider = paramProvider;
    assert (paramProvider2 != null);
    this.locationPresenterProvider = paramProvider2;
  }
  
  public static MembersInjector<MapFragment> create(Provider<MapNaviPresenter> paramProvider, Provider<MapPresenter> paramProvider2)
  {
    return new MapFragment_MembersInjector(paramProvider, paramProvider2);
  }
  
  /**
   * Sets a single field, for callers that inject fields one at a time.
   */
  public static void injectLocationPresenter(MapFragment paramMapFragment, Provider<MapPresenter> paramProvider)
  {
    paramMapFragment.locationPresenter = paramProvider.get();
  }
  
  public static void injectMapPresenter(MapFragment paramMapFragment, Provider<MapNaviPresenter> paramProvider)
  {
    paramMapFragment.mapPresenter = paramProvider.get();
  }
  
  /**
   * Throws NullPointerException on a null target. Otherwise it sets mapPresenter, then
   * locationPresenter, each from a fresh provider call.
   */
  @Override
  public void injectMembers(MapFragment paramMapFragment)
  {
    if (paramMapFragment == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    paramMapFragment.mapPresenter = this.mapPresenterProvider.get();
    paramMapFragment.locationPresenter = this.locationPresenterProvider.get();
  }
}
