/*
 * Presenter for the search screen, built by injection with a database service. Search history is
 * read fresh from the database on each property access, filtered by the search-history type key,
 * and shares are inserted directly.
 */
package app.map.presenter

import com.evvalio.mvp.db.DbService
import com.evvalio.mvp.framework.imp.BasePresenter
import com.evtevio.necc.data.HbShareBean
import com.evtevio.necc.data.SEARCH_ITEM_DB_TYPE
import com.evtevio.necc.data.bean.SearchResultItemBean
import com.evtevio.necc.view.activity.SearchActivity
import javax.inject.Inject

class SearchPresenter @Inject
constructor(dbService: DbService) : BasePresenter<SearchActivity>() {

    private val dbService: DbService = dbService

    val searchHistory: List<SearchResultItemBean>
        get() = dbService.queryByType(SEARCH_ITEM_DB_TYPE, SearchResultItemBean::class.java)

    fun saveShare(shareBean: HbShareBean) {
        dbService.insert(shareBean)
    }
}
