/*
 * Dagger module that supplies the Application, its application context, a DbService over an
 * SqlLiteHelper, and a RetrofitServiceFactory built from a date-aware Gson and an OkHttp client.
 * The init block configures the client builder, and the Retrofit provider reads it later.
 */
package com.evtevio.necc.module

import android.app.Application
import android.content.Context

import com.google.gson.GsonBuilder
import com.evvalio.mvp.db.DbService
import com.evvalio.mvp.helper.SqlLiteHelper
import com.evvalio.mvp.net.RetrofitServiceFactory

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient

/**
 * 全局模块
 */
@Module
class GlobalModule(private val mApplication: Application) {
    private val builder: OkHttpClient.Builder =  OkHttpClient.Builder()
    init {
        // Each of the three timeouts is 30000 ms, that is 30 seconds. This runs at construction,
        // so the builder is ready before any provider builds a client from it.
        builder.connectTimeout(30000,TimeUnit.MILLISECONDS)
                .readTimeout(30000,TimeUnit.MILLISECONDS)
                .writeTimeout(30000,TimeUnit.MILLISECONDS)

    }


    @Provides
    @Singleton
    fun provideApplication(): Application {
        return mApplication
    }

    @Provides
    @Singleton
    fun provideContext(): Context {
        return mApplication.applicationContext
    }

    @Provides
    @Singleton
    fun provideDbService(): DbService {
        val sqLiteHelper = SqlLiteHelper(mApplication.applicationContext)
        return DbService(sqLiteHelper)
    }

    @Provides
    @Singleton
    fun provideRetrofitService(): RetrofitServiceFactory {
        // Gson reads and writes Date fields in this pattern, so dates in responses must match it.
        val gson = GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create()
        return RetrofitServiceFactory(gson, builder.build())
    }


}
