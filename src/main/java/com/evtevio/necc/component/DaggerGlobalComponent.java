/*
 * Builds the object graph that supplies presenters to MapFragment, SearchActivity and
 * WxShareActivity. A caller gets a Builder from builder(), must pass a GlobalModule, then calls
 * build(), which creates two providers from that module, one for DbService and one for
 * RetrofitServiceFactory, each wrapped in DoubleCheck so it creates its instance once and then
 * reuses it. Every call to getViewComponent makes a new ViewComponentImpl whose presenter
 * providers draw on those two shared providers, so all view components share one DbService and one
 * RetrofitServiceFactory. Its inject methods pass a view to a MembersInjector, which fills the
 * view's presenter fields.
 */
package com.evtevio.necc.component;

import app.map.presenter.MapNaviPresenter;
import app.map.presenter.MapNaviPresenterFactory;
import app.map.presenter.MapPresenter;
import app.map.presenter.MapPresenterFactory;
import app.map.presenter.SearchPresenter;
import app.map.presenter.SearchPresenterFactory;

import com.evvalio.mvp.db.DbService;
import com.evvalio.mvp.net.RetrofitServiceFactory;
import com.evtevio.necc.module.GlobalModule;
import com.evtevio.necc.module.GlobalModule_ProvideDbServiceFactory;
import com.evtevio.necc.module.GlobalModule_ProvideRetrofitServiceFactory;
import com.evtevio.necc.view.activity.SearchActivity;
import com.evtevio.necc.view.activity.WxShareActivity;
import com.evtevio.necc.view.activity.SearchActivityMembersInjector;
import com.evtevio.necc.view.activity.WxShareActivityMembersInjector;
import com.evtevio.necc.view.fragment.MapFragment;
import com.evtevio.necc.view.fragment.MapFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerGlobalComponent implements GlobalComponent {
  /**
   * Set once in initialize; because of DoubleCheck, the first get() calls the module and every
   * later get() returns that same DbService to all presenter factories.
   */
  private Provider<DbService> provideDbServiceProvider;

  private Provider<RetrofitServiceFactory> provideRetrofitServiceProvider;

  private DaggerGlobalComponent(Builder builder) {
    // Only build() calls this constructor, and build() has already rejected a missing module; the
    // assert itself runs only when assertions are enabled.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Both factories capture builder.globalModule here, so the module must already be set, which
   * build() guarantees.
   */
  private void initialize(final Builder builder) {
    this.provideDbServiceProvider =
        DoubleCheck.provider(GlobalModule_ProvideDbServiceFactory.create(builder.globalModule));

    this.provideRetrofitServiceProvider =
        DoubleCheck.provider(
            GlobalModule_ProvideRetrofitServiceFactory.create(builder.globalModule));
  }

  /**
   * Nothing is cached: each call builds a new ViewComponentImpl with new presenter providers and
   * injectors, though they all share the outer DbService and RetrofitServiceFactory providers.
   */
  @Override
  public ViewComponent getViewComponent() {
    return new ViewComponentImpl();
  }

  public static final class Builder {
    private GlobalModule globalModule;

    private Builder() {}

    /**
     * Fails fast with IllegalStateException naming GlobalModule's canonical class name when
     * globalModule(...) was never called.
     */
    public GlobalComponent build() {
      if (globalModule == null) {
        throw new IllegalStateException(GlobalModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerGlobalComponent(this);
    }

    /**
     * Preconditions.checkNotNull rejects null at once rather than at build(); returns this so
     * calls can be chained before build().
     */
    public Builder globalModule(GlobalModule globalModule) {
      this.globalModule = Preconditions.checkNotNull(globalModule);
      return this;
    }
  }

  /**
   * An inner class, so it reads the enclosing component's providers; those are assigned in the
   * outer constructor, before any ViewComponentImpl can be created.
   */
  private final class ViewComponentImpl implements ViewComponent {
    private Provider<MapPresenter> locationPresenterProvider;

    private Provider<MapNaviPresenter> mapPresenterProvider;

    private Provider<SearchPresenter> searchPresenterProvider;

    private MembersInjector<MapFragment> mapFragmentMembersInjector;

    private MembersInjector<SearchActivity> searchActivityMembersInjector;

    private MembersInjector<WxShareActivity> wxShareActivityMembersInjector;

    private ViewComponentImpl() {
      initialize();
    }

    /**
     * Order matters: each injector's create call receives a provider field's current value, so a
     * presenter provider must be assigned before the injector that uses it, or the injector would
     * capture null.
     */
    private void initialize() {
      // MembersInjectors.noOp() means the presenter gets no field injection of its own; its only
      // dependency is the shared DbService provider.
      this.mapPresenterProvider =
          MapNaviPresenterFactory.create(
              MembersInjectors.noOp(), DaggerGlobalComponent.this.provideDbServiceProvider);

      // MapPresenter needs both shared providers, network first and then database, in the order
      // its factory's create expects.
      this.locationPresenterProvider =
          MapPresenterFactory.create(
              MembersInjectors.noOp(),
              DaggerGlobalComponent.this.provideRetrofitServiceProvider,
              DaggerGlobalComponent.this.provideDbServiceProvider);

      // MapFragment receives two presenters, MapNaviPresenter and MapPresenter, from the two
      // providers built just above.
      this.mapFragmentMembersInjector =
          MapFragment_MembersInjector.create(mapPresenterProvider, locationPresenterProvider);

      this.searchPresenterProvider =
          SearchPresenterFactory.create(
              MembersInjectors.noOp(), DaggerGlobalComponent.this.provideDbServiceProvider);

      // SearchActivity and WxShareActivity both draw from this one searchPresenterProvider.
      this.searchActivityMembersInjector =
          SearchActivityMembersInjector.create(searchPresenterProvider);

      this.wxShareActivityMembersInjector =
          WxShareActivityMembersInjector.create(searchPresenterProvider);
    }

    @Override
    public void injectMapFragment(MapFragment mapFragment) {
      mapFragmentMembersInjector.injectMembers(mapFragment);
    }

    @Override
    public void injectSearchActivity(SearchActivity activity) {
      searchActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void injectWxShareActivity(WxShareActivity activity) {
      wxShareActivityMembersInjector.injectMembers(activity);
    }
  }
}
