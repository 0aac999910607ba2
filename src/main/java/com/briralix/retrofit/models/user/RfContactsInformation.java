/*
 * A page of RfContactInformation entries plus a cursor for the next page.
 */
package com.briralix.retrofit.models.user;

import java.util.List;

/**
 * One page of contacts with their details. cursor continues the listing.
 */
public class RfContactsInformation {
    public List<RfContactInformation> list;
    public String cursor;
}
