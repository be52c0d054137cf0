/*
 * Fills SearchActivity's searchPresenter field from a Provider, fetching a value on each
 * injectMembers call and rejecting a null activity with a NullPointerException.
 */
package com.evtevio.necc.view.activity;

import app.map.presenter.SearchPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchActivityMembersInjector implements MembersInjector<SearchActivity> {

    private final Provider<SearchPresenter> provider;

    public SearchActivityMembersInjector(Provider<SearchPresenter> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<SearchActivity> create(Provider<SearchPresenter> provider) {
        return new SearchActivityMembersInjector(provider);
    }

    @Override
    public void injectMembers(SearchActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // Whether this yields a new or a shared presenter depends on the Provider passed in at
        // creation.
        instance.searchPresenter = provider.get();
    }
}
