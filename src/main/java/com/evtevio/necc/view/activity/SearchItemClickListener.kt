/*
 * Turns a grid tap into the search screen's outcome. It reads the tapped SearchBean's type and
 * label, then either returns them to the caller with result code 2 or opens settings.
 */
package com.evtevio.necc.view.activity

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.GridView

import app.navi.core.adapter.SearchViewAdapter

import com.naviguy.necc.R

class SearchItemClickListener(private val activity: SearchActivity) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val gvSearch = activity.findViewById<GridView>(R.id.gv_search)
        // searchType selects the action: -1 opens settings, and any other id returns a search.
        val attrId = (gvSearch.adapter.getItem(position) as SearchViewAdapter.SearchBean).searchType
        var searchvalue   = (activity.findViewById<GridView>(R.id.gv_search).adapter.getItem(position) as SearchViewAdapter.SearchBean).label

        val intent = Intent()
        when (attrId) {
            -2 -> {
                // A type of -2 also returns with result code 2, but with the label replaced by a
                // fixed value instead of the bean's own label.
                searchvalue = "地铁"
                intent.putExtra("search_type", attrId)
                intent.putExtra("search_value", searchvalue)
                activity.setResult(2, intent)
            }
            -1 -> {

                intent.setClass(activity, SettingActivity::class.java)
                activity.startActivity(intent)
            }
            else -> {
                intent.putExtra("search_type", attrId)
                intent.putExtra("search_value", searchvalue)
                activity.setResult(2, intent)

            }
        }
        // Runs in every branch, so opening settings also closes the search screen.
        activity.finish()
    }
}
