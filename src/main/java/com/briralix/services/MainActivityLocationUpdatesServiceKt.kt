/*
 * Action name of the in-app broadcast that carries each fix from
 * MainActivityLocationUpdatesService.
 */
package com.briralix.services

const val LOCATION_UPDATE_MAIN_INTENT = "LOCATION_UPDATE_MAIN_INTENT"
