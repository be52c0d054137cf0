/*
 * Singleton Dagger component built from GlobalModule that exposes the view subcomponent.
 */
package com.evtevio.necc.component

import com.evtevio.necc.module.GlobalModule
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [GlobalModule::class])
interface GlobalComponent {

    fun getViewComponent(): ViewComponent
}
