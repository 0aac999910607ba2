/*
 * Zone categories; Zone constructors and fromMZone fall back to OTHER.
 */
package com.briralix.models;

public enum ZoneCategory {
    HOME,
    WORK,
    STUDY,
    SPORT,
    STORE,
    LEISURE,
    BAR,
    OTHER
}
