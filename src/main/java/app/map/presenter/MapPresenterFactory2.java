package app.map.presenter;

import com.evvalio.mvp.db.DbService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Dagger factory for MapPresenter2. Each get() builds a new presenter.
 */
public final class MapPresenterFactory2 implements Factory<MapPresenter2> {
    private final MembersInjector<MapPresenter2> membersInjector;
    private final Provider<DbService> dbProvider;

    public MapPresenterFactory2(MembersInjector<MapPresenter2> membersInjector, Provider<DbService> dbProvider) {
        // These asserts only run when JVM assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert dbProvider != null;
        this.dbProvider = dbProvider;
    }

    @Override
    public MapPresenter2 get() {
        // The presenter is built with a DbService from the provider, then passed through the
        // members injector.
        return MembersInjectors.injectMembers(
                membersInjector, new MapPresenter2(dbProvider.get()));
    }

    public static Factory<MapPresenter2> create(
            MembersInjector<MapPresenter2> membersInjector, Provider<DbService> dbProvider) {
        return new MapPresenterFactory2(membersInjector, dbProvider);
    }
}
