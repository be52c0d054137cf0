package com.evtevio.necc.view.activity;

import app.map.presenter.SearchPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WxShareActivityMembersInjector
  implements MembersInjector<WxShareActivity>
{
  private final Provider<SearchPresenter> wxSharePresenterProvider;
  
  public WxShareActivityMembersInjector(Provider<SearchPresenter> paramProvider)
  {
    // This assert runs only when assertions are enabled. Otherwise a null provider goes unnoticed
    // until the first injection.
    assert (paramProvider != null);
    this.wxSharePresenterProvider = paramProvider;
  }
  
  public static MembersInjector<WxShareActivity> create(Provider<SearchPresenter> paramProvider)
  {
    return new WxShareActivityMembersInjector(paramProvider);
  }
  
  /**
   * Throws NullPointerException on a null target. Otherwise it overwrites presenter with whatever
   * the provider returns on each call.
   */
  @Override
  public void injectMembers(WxShareActivity paramWxShareActivity)
  {
    if (paramWxShareActivity == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    paramWxShareActivity.presenter = this.wxSharePresenterProvider.get();
  }
}
