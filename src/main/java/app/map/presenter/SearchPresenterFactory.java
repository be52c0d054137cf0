/*
 * Dagger factory for SearchPresenter. Each get() takes a DbService from the provider, builds a new
 * presenter and runs the members injector on it, and create() wraps both inputs in a new factory.
 */
package app.map.presenter;

import com.evvalio.mvp.db.DbService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SearchPresenterFactory implements Factory<SearchPresenter> {
    private final MembersInjector<SearchPresenter> membersInjector;
    private final Provider<DbService> dbProvider;

    public SearchPresenterFactory(MembersInjector<SearchPresenter> membersInjector, Provider<DbService> dbProvider) {
        // These null checks only run when JVM assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert dbProvider != null;
        this.dbProvider = dbProvider;
    }

    @Override
    public SearchPresenter get() {
        // Each call asks the provider for a DbService again.
        return MembersInjectors.injectMembers(
                membersInjector, new SearchPresenter(dbProvider.get()));
    }

    public static Factory<SearchPresenter> create(
            MembersInjector<SearchPresenter> membersInjector, Provider<DbService> dbProvider) {
        return new SearchPresenterFactory(membersInjector, dbProvider);
    }
}
