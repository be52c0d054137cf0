/*
 * Supplies RetrofitServiceFactory to the dependency graph by delegating each get() to
 * GlobalModule.provideRetrofitService, throwing a NullPointerException if that method returns
 * null.
 */
package com.evtevio.necc.module;

import com.evvalio.mvp.net.RetrofitServiceFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GlobalModule_ProvideRetrofitServiceFactory implements Factory<RetrofitServiceFactory> {

    private final GlobalModule module;

    public GlobalModule_ProvideRetrofitServiceFactory(GlobalModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<RetrofitServiceFactory> create(GlobalModule module) {
        return new GlobalModule_ProvideRetrofitServiceFactory(module);
    }

    @Override
    public RetrofitServiceFactory get() {
        // Each call invokes provideRetrofitService again; any caching depends on that method, not
        // on this factory.
        return Preconditions.checkNotNull(
                module.provideRetrofitService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
