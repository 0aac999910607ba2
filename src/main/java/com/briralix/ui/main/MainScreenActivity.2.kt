package com.briralix.ui.main

/**
 * Request codes here and below must stay distinct, since results and permission callbacks are told
 * apart only by these numbers.
 */
const val ON_NEW_ZONE_CREATED = 3
const val MAIN_DATA_SHOULD_BE_UPDATED = "city.russ.MAIN_DATA_SHOULD_BE_UPDATED"
const val MAIN_DATA_UPDATED = "city.russ.MAIN_DATA_UPDATED"

const val CODE_REQUEST_NEEDED_PERMISSION = 2
const val CODE_REQUEST_NEEDED_PERMISSION_LOCATION = 4
const val CODE_REQUEST_NEEDED_PERMISSION_CAMERA = 5
const val CODE_REQUEST_NEEDED_PERMISSION_EXTERNAL_STORAGE = 6

const val CODE_REQUEST_NEEDED_PERMISSION_ACTIVITY = 7
