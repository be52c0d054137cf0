/*
 * Dagger subcomponent that injects fields into the map fragment and the search and share
 * activities; it is obtained from the global component, so it can use that component's bindings.
 */
package com.evtevio.necc.component

import com.evtevio.necc.view.activity.SearchActivity
import com.evtevio.necc.view.activity.WxShareActivity
import com.evtevio.necc.view.fragment.MapFragment
import dagger.Subcomponent

@Subcomponent
interface ViewComponent {

    fun injectMapFragment(mapFragment: MapFragment)

    fun injectSearchActivity(searchActivity: SearchActivity)

    fun injectWxShareActivity(wxShareActivity: WxShareActivity)
}
