/*
 * Dagger factory for MapPresenter. Each get() builds a new presenter from the current Retrofit
 * factory and database service providers, then runs the members injector on it before returning
 * it.
 */
package app.map.presenter;

import com.evvalio.mvp.db.DbService;
import com.evvalio.mvp.net.RetrofitServiceFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MapPresenterFactory implements Factory<MapPresenter> {
    private final MembersInjector<MapPresenter> membersInjector;

    private final Provider<RetrofitServiceFactory> retrofitFactoryProvider;

    private final Provider<DbService> dbServiceProvider;

    public MapPresenterFactory(
            MembersInjector<MapPresenter> membersInjector,
            Provider<RetrofitServiceFactory> retrofitFactoryProvider,
            Provider<DbService> dbServiceProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
        // stored and fails later in get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert retrofitFactoryProvider != null;
        this.retrofitFactoryProvider = retrofitFactoryProvider;
        assert dbServiceProvider != null;
        this.dbServiceProvider = dbServiceProvider;
    }

    @Override
    public MapPresenter get() {
        // Constructor injection happens first, then field and method injection through
        // membersInjector, so injected members are set only after the constructor returns.
        return MembersInjectors.injectMembers(membersInjector, new MapPresenter(retrofitFactoryProvider.get(), dbServiceProvider.get()));
    }

    public static Factory<MapPresenter> create(
            MembersInjector<MapPresenter> membersInjector,
            Provider<RetrofitServiceFactory> retrofitFactoryProvider,
            Provider<DbService> dbServiceProvider) {
        return new MapPresenterFactory(membersInjector, retrofitFactoryProvider, dbServiceProvider);
    }
}
