/*
 * Returns the typed query to the caller with result code 3, which sets it apart from the grid's
 * code 2.
 */
package com.evtevio.necc.view.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import com.naviguy.necc.R

class SearchSubmitListener(private val activity: SearchActivity):View.OnClickListener {

    override fun onClick(v: View) {

        val intent = Intent()
        val et_topic =  activity.findViewById<EditText>(R.id.et_topic)
        if (TextUtils.isEmpty(et_topic.text.toString())) {
            // Empty text does nothing and leaves the screen open.
            return
        } else {
            var searchvalue = activity.findViewById<EditText>(R.id.et_topic).text.toString()
            // Input of exactly "," or ",," is sent as a fixed placeholder. Any other text, such as
            // "a,", goes through unchanged.
            if(",," == activity.findViewById<EditText>(R.id.et_topic).text.toString()){
                searchvalue = "souyesoubudao"
            }
            if(","  == activity.findViewById<EditText>(R.id.et_topic).text.toString()){
                searchvalue = "souyesoubudao"
            }
            intent.putExtra("search_value",  searchvalue)
            activity.setResult(3, intent)
            activity.finish()
        }
    }
}
