package com.briralix.broadcastReceivers

/**The name of the unique work of location processing.*/
const val WORK_NAME_LOCATION_PROCESSING = "WORK_NAME_LOCATION_PROCESSING"
