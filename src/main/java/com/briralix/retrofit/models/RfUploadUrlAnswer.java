/*
 * Holds two URLs from the server, one for uploading and one for reading.
 */
package com.briralix.retrofit.models;

public class RfUploadUrlAnswer {
    public String uploadUrl;
    public String readUrl;
}
