/*
 * Dagger factory for MapNaviPresenter. Each get() takes a DbService from the provider, builds a
 * presenter with it and runs the members injector on that instance, and create() wraps both inputs
 * in a new factory.
 */
package app.map.presenter;

import com.evvalio.mvp.db.DbService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Dagger factory for MapNaviPresenter. Each get() builds a new presenter.
 */
public final class MapNaviPresenterFactory implements Factory<MapNaviPresenter> {
    private final MembersInjector<MapNaviPresenter> membersInjector;
    private final Provider<DbService> dbProvider;

    public MapNaviPresenterFactory(MembersInjector<MapNaviPresenter> membersInjector, Provider<DbService> dbProvider) {
        // These null checks only run when JVM assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert dbProvider != null;
        this.dbProvider = dbProvider;
    }

    @Override
    public MapNaviPresenter get() {
        // Members are injected after construction, so injected fields are not yet set inside the
        // constructor.
        return MembersInjectors.injectMembers(
                membersInjector, new MapNaviPresenter(dbProvider.get()));
    }

    public static Factory<MapNaviPresenter> create(
            MembersInjector<MapNaviPresenter> membersInjector, Provider<DbService> dbProvider) {
        return new MapNaviPresenterFactory(membersInjector, dbProvider);
    }
}
