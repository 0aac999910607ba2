/*
 * Holds a single count, the total, with no other state.
 */
package com.briralix.retrofit.models;

public class RfZoneReportCount {
    public int total;
}
