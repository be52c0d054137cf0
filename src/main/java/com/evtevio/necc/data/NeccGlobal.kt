/*
 * Holds app-wide keys and flags: preference and argument keys, type tags that group records in the
 * database service, and names of tuning parameters. LANGUAGE_IS_CN is mutable, and label lookups
 * read it at call time.
 */
package com.evtevio.necc.data

var LANGUAGE_IS_CN = true
const val APP_LANGUAGE = "app_language"

const val APP_VERSION = "app_version"

const val ARG_NEED_UPDATE = "arg_need_update"

const val MAP_ID = "necc-exhibition"

const val OPEN_TRACK = "trajectory"

//以下数据库相关
const val COLLECTION_DB_TYPE = "collection_type"
const val COLLECTION_ITEM_DB_TYPE = "collection_item"
const val HOTSEARCH_DB_TYPE = "hotsearch_type"
const val SHARE_DB_TYPE = "share_type"
const val IBECON_DB_TYPE = "ibecon_location"
const val ROAD_DB_TYPE = "road_type"
const val SEARCH_ITEM_DB_TYPE = "search_history_item"

//系统参数
const val GPS_ACCURACY = "gps_accuracy"
const val BLE_SCAN_TIME = "ble_scan_time"
const val BLE_ARG1 = "ble_arg1"
const val STEP_LENGTH = "step_length"
const val APP_TOKEN = "service_app_token"

val EXHIBITION_MORE_MSG_RESULT = 2000
const val THIS_VERSION_SHOWAR = false
