/*
 * Supplies DbService to the dependency graph by delegating each get() to
 * GlobalModule.provideDbService, throwing a NullPointerException if that method returns null.
 */
package com.evtevio.necc.module;

import com.evvalio.mvp.db.DbService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GlobalModule_ProvideDbServiceFactory implements Factory<DbService> {

    private final GlobalModule module;

    public GlobalModule_ProvideDbServiceFactory(GlobalModule module) {
        // The assert only runs when assertions are enabled; otherwise a null module surfaces on
        // the first get().
        assert module != null;
        this.module = module;
    }

    public static Factory<DbService> create(GlobalModule module) {
        return new GlobalModule_ProvideDbServiceFactory(module);
    }

    @Override
    public DbService get() {
        return Preconditions.checkNotNull(
                module.provideDbService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
