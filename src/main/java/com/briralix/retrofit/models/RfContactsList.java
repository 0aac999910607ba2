/*
 * One page of RfContact entries with a paging cursor.
 */
package com.briralix.retrofit.models;

import java.util.List;

public class RfContactsList {
    public List<RfContact> list;
    public String cursor;
}
