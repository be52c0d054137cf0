/*
 * Dagger members injector that fills WxShareActivity's presenter field with a SearchPresenter from
 * the provider held since construction; create builds one, and injectMembers does the work for
 * each instance.
 */
package com.evtevio.necc.view.activity;

import app.map.presenter.SearchPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WxShareActivityMembersInjector
  implements MembersInjector<WxShareActivity>
{
  private final Provider<SearchPresenter> wxSharePresenterProvider;
  
  public WxShareActivityMembersInjector(Provider<SearchPresenter> provider)
  {
    // The assert runs only when assertions are enabled, so otherwise a null provider first fails
    // at get().
    assert (provider != null);
    this.wxSharePresenterProvider = provider;
  }
  
  public static MembersInjector<WxShareActivity> create(Provider<SearchPresenter> provider)
  {
    return new WxShareActivityMembersInjector(provider);
  }
  
  @Override
  public void injectMembers(WxShareActivity instance)
  {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again, so whether activities share a presenter depends on the
    // provider's scope.
    instance.presenter = this.wxSharePresenterProvider.get();
  }
}
