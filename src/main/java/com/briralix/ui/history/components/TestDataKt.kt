/*
 * Supplies a fixed JSON sample as raw text and as a parsed object. Both functions read the same
 * private string, so changing it changes both results. The parse builds a fresh Gson on each call,
 * so every call returns a new object and nothing is cached or shared.
 */
@file:JvmName("TestDataKt")

package com.briralix.ui.history.components

import com.briralix.retrofit.models.PermissionAndUser
import com.briralix.retrofit.models.RfServerAnswer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The top level has a "data" object and a "status" of "success". "data" holds eight entries keyed
 * by numeric id strings, and each entry has "stateLogs", "permission" and "user". Each log entry
 * pairs "inZone" with a "timestamp", alternating true then false; three entries have empty logs.
 * For example, the first pair goes from 1632380745000 to 1632396328000, a gap of 15583000 ms, or
 * 15583 seconds.
 */
private val testDataStr =
    "{\"data\":{\"5197384535506944\":{\"stateLogs\":[{\"inZone\":true,\"timestamp\":1632380745000},{\"inZone\":false,\"timestamp\":1632396328000},{\"inZone\":true,\"timestamp\":1632402764803},{\"inZone\":false,\"timestamp\":1632409949846}],\"permission\":{\"stateTimestamp\":1632726809715,\"visibility\":\"ALL\",\"id\":4702172281307136,\"state\":\"IN\",\"type\":\"CREATOR\"},\"user\":{\"pictureUrl\":\"https://avatars.example/5197384535506944\",\"name\":\"Alex\",\"id\":5197384535506944}},\"4846265254805504\":{\"stateLogs\":[{\"inZone\":true,\"timestamp\":1632388015713},{\"inZone\":false,\"timestamp\":1632388263603},{\"inZone\":true,\"timestamp\":1632388301871},{\"inZone\":false,\"timestamp\":1632388325790},{\"inZone\":true,\"timestamp\":1632391254250},{\"inZone\":false,\"timestamp\":1632391357637}],\"permission\":{\"stateTimestamp\":1632677401234,\"visibility\":\"ALL\",\"id\":5204031156781056,\"state\":\"OUT\",\"type\":\"MEMBER\"},\"user\":{\"pictureUrl\":\"https://avatars.example/4846265254805504\",\"name\":\"Sam\",\"id\":4846265254805504}},\"5115555107307520\":{\"stateLogs\":[],\"permission\":{\"stateTimestamp\":1626692042812,\"visibility\":\"ALL\",\"id\":4530151559790592,\"state\":\"OUT\",\"type\":\"MEMBER\"},\"user\":{\"pictureUrl\":\"https://avatars.example/5115555107307520\",\"name\":\"Chris Green\",\"id\":5115555107307520}},\"5734159817375744\":{\"stateLogs\":[{\"inZone\":true,\"timestamp\":1632390265000},{\"inZone\":false,\"timestamp\":1632390777426}],\"permission\":{\"stateTimestamp\":1632480863000,\"visibility\":\"ALL\",\"id\":5715852477333504,\"state\":\"OUT\",\"type\":\"CREATOR\"},\"user\":{\"pictureUrl\":\"https://avatars.example/5734159817375744\",\"name\":\"Robin\",\"id\":5734159817375744}},\"5298783202050048\":{\"stateLogs\":[],\"permission\":{\"stateTimestamp\":1626692032023,\"visibility\":\"ALL\",\"id\":6021935100067840,\"state\":\"OUT\",\"type\":\"MEMBER\"},\"user\":{\"pictureUrl\":\"https://avatars.example/5298783202050048\",\"name\":\"Pat Green\",\"id\":5298783202050048}},\"5634161670881280\":{\"stateLogs\":[{\"inZone\":true,\"timestamp\":1632379467000},{\"inZone\":false,\"timestamp\":1632394128000},{\"inZone\":true,\"timestamp\":1632394396799},{\"inZone\":false,\"timestamp\":1632394580000}],\"permission\":{\"stateTimestamp\":1632726925776,\"visibility\":\"ALL\",\"id\":6338766482440192,\"state\":\"IN\",\"type\":\"CREATOR\"},\"user\":{\"pictureUrl\":\"https://avatars.example/5634161670881280\",\"name\":\"Jordan\",\"id\":5634161670881280}},\"6008514535227392\":{\"stateLogs\":[],\"permission\":{\"stateTimestamp\":1632256104951,\"visibility\":\"ALL\",\"id\":5953888456802304,\"state\":\"OUT\",\"type\":\"MEMBER\"},\"user\":{\"pictureUrl\":\"https://avatars.example/6008514535227392\",\"name\":\"Lee Gray\",\"id\":6008514535227392}},\"5144112378413056\":{\"stateLogs\":[{\"inZone\":true,\"timestamp\":1632383005060},{\"inZone\":false,\"timestamp\":1632396348330}],\"permission\":{\"stateTimestamp\":1632731440415,\"visibility\":\"ALL\",\"id\":4834345269329920,\"state\":\"IN\",\"type\":\"CREATOR\"},\"user\":{\"pictureUrl\":\"https://avatars.example/5144112378413056\",\"name\":\"Dana\",\"id\":5144112378413056}}},\"status\":\"success\"}"

/**
 * Returns the unparsed JSON so callers can run their own parsing.
 */
fun getTestDataStr(): String = testDataStr

/**
 * Parses the sample into the generic answer type, with the data keyed by Long.
 */
fun getTestChartData(): RfServerAnswer<Map<Long, PermissionAndUser>> {
    // The anonymous TypeToken subclass keeps the full generic type at runtime, which type erasure
    // would otherwise drop. Without it, Gson could not know the map's key and value types.
    val mapType = object :
        TypeToken<RfServerAnswer<Map<Long, PermissionAndUser>>>() {}.type
    // Gson turns each JSON object key string, such as "5197384535506944", into a Long map key.
    // Malformed JSON would make this call throw.
    return Gson().fromJson(testDataStr, mapType)
}
