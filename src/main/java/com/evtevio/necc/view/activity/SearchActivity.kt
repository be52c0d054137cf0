/*
 * Shows a grid of search options, a search history card and a query field. Each user action goes
 * to a separate listener class, which reads views back from this activity by id and ends it with a
 * result. The presenter is field-injected through TrackProxy's global component, and that
 * injection must happen before the history is read.
 */
package com.evtevio.necc.view.activity

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageButton
import android.widget.TextView

import androidx.cardview.widget.CardView

import app.navi.core.adapter.SearchViewAdapter
import app.map.presenter.SearchPresenter

import com.evvalio.mvp.framework.imp.sdk.SdkMvpActivity
import com.evvalio.mvp.utils.CheckStateUtils
import com.evvalio.mvp.utils.DisplayUtils
import com.naviguy.necc.R
import com.evtevio.necc.proxy.TrackProxy

import javax.inject.Inject

/**
 * 搜索Activity
 */
class SearchActivity : SdkMvpActivity() {

    private val tag = "SearchActivity"

    @Inject
    lateinit var searchPresenter: SearchPresenter

    override fun finish() {
        super.finish()
        Log.d(tag,"finish")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A black status bar when CheckStateUtils.accessibilityEnable is true, otherwise the
        // primary color background with a black font.
        if (CheckStateUtils.accessibilityEnable(this@SearchActivity)) {
            DisplayUtils.setStatusBarColor(this@SearchActivity, Color.BLACK)
        } else {
            DisplayUtils.setStatusBarBlackFontBgColor(
                this@SearchActivity,
                R.color.colorPrimary
            )
        }

        setContentView(R.layout.activity_search)

        findViewById<ImageButton>(R.id.ib_back).setOnClickListener(BackClickListener(this))
        findViewById<ImageButton>(R.id.ibt_search).setOnClickListener(AboutClickListener(this))

        val gvFunction = findViewById<GridView>(R.id.gv_search)
        // SearchItemClickListener casts this adapter's items to SearchViewAdapter.SearchBean, so
        // the adapter and that cast must stay in step.
        gvFunction.adapter = SearchViewAdapter(this)

        // Throws if TrackProxy.getInstance was never called, because instance stays null until
        // then.
        val trackProxy = TrackProxy.instance!!
        trackProxy.globalComponent.getViewComponent().injectSearchActivity(this)

        //如果没有搜索记录
        if (searchPresenter.searchHistory.isEmpty()) {
            val cvSearch2 = findViewById<CardView>(R.id.cv_search_2)
            cvSearch2.visibility = View.GONE
        }

        val etTopic = findViewById<EditText>(R.id.et_topic)
        etTopic.setOnEditorActionListener(SearchEditorActionListener(this))

        val tvSubmit = findViewById<TextView>(R.id.tv_search)
        tvSubmit.setOnClickListener(SearchSubmitListener(this))

        findViewById<GridView>(R.id.gv_search).onItemClickListener = SearchItemClickListener(this)

    }



}
