/*
 * Dagger members injector for MapFragment that holds two presenter providers and writes one
 * presenter into each field. The field names cross over: mapPresenter receives the
 * MapNaviPresenter and locationPresenter the MapPresenter. injectMembers fills both fields for one
 * instance, while each static inject method sets one field from a provider the caller gives.
 */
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
  public MapFragment_MembersInjector(Provider<MapNaviPresenter> mapPresenterProvider, Provider<MapPresenter> locationPresenterProvider)
  {
    // The asserts run only when assertions are enabled; otherwise a null provider first fails at
    // get().
    assert (mapPresenterProvider != null);
    this.mapPresenterProvider = mapPresenterProvider;
    assert (locationPresenterProvider != null);
    this.locationPresenterProvider = locationPresenterProvider;
  }
  
  public static MembersInjector<MapFragment> create(Provider<MapNaviPresenter> mapPresenterProvider, Provider<MapPresenter> locationPresenterProvider)
  {
    return new MapFragment_MembersInjector(mapPresenterProvider, locationPresenterProvider);
  }
  
  public static void injectLocationPresenter(MapFragment instance, Provider<MapPresenter> locationPresenterProvider)
  {
    // The provider argument is used in place of the held one, so a caller can swap a single
    // field's source.
    instance.locationPresenter = locationPresenterProvider.get();
  }
  
  public static void injectMapPresenter(MapFragment instance, Provider<MapNaviPresenter> mapPresenterProvider)
  {
    instance.mapPresenter = mapPresenterProvider.get();
  }
  
  @Override
  public void injectMembers(MapFragment instance)
  {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // mapPresenter is set before locationPresenter, and each injection calls get() again, so
    // whether presenters are shared depends on the providers' scope.
    instance.mapPresenter = this.mapPresenterProvider.get();
    instance.locationPresenter = this.locationPresenterProvider.get();
  }
}
