/*
 * Provides stateless helpers for map geometry on LatLng points, plus a fixed table of countries
 * keyed by two-letter code. Shape tests (convexity, edge crossings, extreme-point centre) treat
 * latitude and longitude as flat x/y numbers. The radius helpers measure ground distance in whole
 * metres through getDistanceBetweenLatLngs, which wraps Location.distanceBetween. Edge-crossing
 * checks run from isConcavePolygon through doLineSegmentsIntersect to doIntersect, which combines
 * orientation and onSegment. The only shared state is the country map, built once and read by
 * getMAllCountries and getCountryByCode.
 */
package com.briralix.utils

import android.location.Location
import com.briralix.models.MLatLng
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.gson.Gson
import com.google.maps.android.PolyUtil
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.min

/**
 * Shifts a point by dx metres east and dy metres north on a sphere of radius 6378 km. Metres
 * become km, dividing by the radius gives an angle in radians, and that angle is converted to
 * degrees. For dy = 1000 the latitude grows by 1 / 6378 * 57.2958 ≈ 0.00898°. The longitude step
 * is further divided by cos(latitude), so at latitude 60° the same 1000 m east moves about
 * 0.01797°, and the step grows without limit toward the poles. Negative dx or dy move west or
 * south.
 */
fun getLatLngMoved(
    latLng: LatLng,
    dx: Int,
    dy: Int
): LatLng {
    val earth = 6378.0f //radius of the earth in kilometers
    val newLatitude: Double =
        latLng.latitude + dy / 1000.toDouble() / earth * (180 / Math.PI)
    val newLongitude: Double =
        latLng.longitude + dx / 1000.toDouble() / earth * (180 / Math.PI) / Math.cos(
            latLng.latitude * Math.PI / 180
        )
    return LatLng(newLatitude, newLongitude)
}

/**
 * Walks every consecutive triple of vertices, wrapping past the end with % n. For each triple it
 * takes the z part of the cross product of the two edges meeting at the middle vertex, with
 * latitude as x and longitude as y. The first triple fixes the expected turn direction, and any
 * later triple turning the other way returns false at once. Lists with fewer than four points,
 * empty ones included, count as convex without any check. For the square (0,0),(0,1),(1,1),(1,0),
 * all four triples give -1, so the result is true.
 */
fun isConvexPolygon(latLngs: List<LatLng>): Boolean {
    if (latLngs.size < 4) return true
    var sign = false
    val n = latLngs.size
    for (i in 0 until n) {
        val dx1 = latLngs[(i + 2) % n].latitude - latLngs[(i + 1) % n].latitude
        val dy1 = latLngs[(i + 2) % n].longitude - latLngs[(i + 1) % n].longitude
        val dx2 = latLngs[i].latitude - latLngs[(i + 1) % n].latitude
        val dy2 = latLngs[i].longitude - latLngs[(i + 1) % n].longitude
        val zCrossProduct = dx1 * dy2 - dy1 * dx2
        // Only > 0 is tested, so a zero product counts the same as a negative one: a run of
        // collinear vertices matches a negative reference turn and fails a positive one.
        if (i == 0) sign = zCrossProduct > 0 else if (sign != zCrossProduct > 0) return false
    }
    return true
}

/**
 * Finds the largest ground distance between any two vertices and returns half of it. The inner
 * loop starts at i, so each pair is checked once and each point is also paired with itself at
 * distance 0. Distances arrive truncated to whole metres, so vertices 1001.7 m apart give 1001 and
 * a radius of 500.5. An empty or single-point list returns 0.0. The work grows with the square of
 * the vertex count.
 */
fun getRadiusOfPolygon(latLngs: List<LatLng>): Double {
    var maxDist = 0.0
    for (i in latLngs.indices)
        for (j in i until latLngs.size) {
            val d = getDistanceBetweenLatLngs(latLngs[i], latLngs[j]).toDouble()
            if (d > maxDist)
                maxDist = d
        }
    return (maxDist / 2)
}

/**
 * Returns the plain mean of the latitudes and the mean of the longitudes, so a repeated vertex
 * weighs more. For (0,0),(0,2),(2,2) the result is about (0.667, 1.333). An empty list divides 0.0
 * by 0.0, giving NaN for both coordinates.
 */
fun getCenterOfPolygon(latLngs: List<LatLng>): MLatLng {
    var totalLat = 0.0
    var totalLng = 0.0
    for (latLng in latLngs) {
        totalLat += latLng.latitude
        totalLng += latLng.longitude
    }
    return MLatLng(totalLat / latLngs.size.toDouble(), totalLng / latLngs.size.toDouble())
}

/**
 * Returns a new LatLng with the same latitude and longitude, made by writing the point to JSON
 * with Gson and parsing that text back.
 */
fun cloneLatLng(latLng1: LatLng): LatLng {
    return Gson().fromJson(Gson().toJson(latLng1), LatLng::class.java)
}

/**
 * With fewer than four points it returns getCenterOfPolygon's mean. Otherwise it finds four
 * extreme points and averages their coordinates. Going by the comparisons, atTop holds the lowest
 * latitude, atBottom the highest latitude, atRight the highest longitude and atLeft the lowest
 * longitude. When a point ties an extreme, the tied coordinate stays and the other coordinate is
 * averaged with the point's, as a running pairwise average rather than a mean of all ties. For the
 * square (0,0),(0,2),(2,2),(2,0) the extremes become (0,1), (2,1), (1,2) and (1,0), giving (1,1).
 */
fun getCenteroid(latLngs: List<LatLng>): MLatLng {
    if (latLngs.size < 4)
        return getCenterOfPolygon(latLngs)

    var atTop = cloneLatLng(latLngs[0])
    var atBottom = cloneLatLng(latLngs[0])
    var atRight = cloneLatLng(latLngs[0])
    var atLeft = cloneLatLng(latLngs[0])
    // The first vertex is compared with its own copy, so each tie branch averages it with itself
    // and leaves it unchanged.
    for (latLng in latLngs) {
        if (atTop.latitude == latLng.latitude) {
            atTop = LatLng(atTop.latitude, (atTop.longitude + latLng.longitude) / 2.toDouble())
        } else if (atTop.latitude > latLng.latitude)
            atTop = cloneLatLng(latLng)

        if (atBottom.latitude == latLng.latitude) {
            atBottom =
                LatLng(atBottom.latitude, (atBottom.longitude + latLng.longitude) / 2.toDouble())
        } else if (atBottom.latitude < latLng.latitude)
            atBottom = cloneLatLng(latLng)

        if (atRight.longitude == latLng.longitude) {
            atRight =
                LatLng((atRight.latitude + latLng.latitude) / 2.toDouble(), atRight.longitude)
        } else if (atRight.longitude < latLng.longitude)
            atRight = cloneLatLng(latLng)

        if (atLeft.longitude == latLng.longitude) {
            atLeft =
                LatLng((atLeft.latitude + latLng.latitude) / 2.toDouble(), atLeft.longitude)
        } else if (atLeft.longitude > latLng.longitude)
            atLeft = cloneLatLng(latLng)
    }

    // Each of the four extremes carries a weight of one quarter, however many vertices tied for
    // it.
    return MLatLng(
        (atTop.latitude + atBottom.latitude + atRight.latitude + atLeft.latitude) / 4.toDouble(),
        (atTop.longitude + atBottom.longitude + atRight.longitude + atLeft.longitude) / 4.toDouble()
    )
}

/**
 * Returns true only when no two non-adjacent edges of the closed outline cross or touch, as judged
 * by doLineSegmentsIntersect. The edge list includes the closing edge from the last vertex back to
 * the first. Empty, one-point and two-point lists, and triangles, leave no pair to test and return
 * true. For the outline (0,0),(0,1),(1,0),(1,1), the edges (0,1)-(1,0) and (1,1)-(0,0) meet at
 * (0.5,0.5), so the result is false.
 */
fun isConcavePolygon(latLngs: List<LatLng>): Boolean {
    val lines = arrayListOf<Line>()
    for (i: Int in latLngs.indices) {
        lines.add(
            Line(
                latLngs[i],
                latLngs[(i + 1) % latLngs.size]
            )
        )
    }

    var concave = true
    // k starts at j + 2 because neighbouring edges share a vertex, and doIntersect reports a
    // shared endpoint as an intersection. The condition below also skips the pair of first and
    // last edges, which share vertex 0.
    lines.indices.forEach { j ->
        (j + 2 until lines.size).forEach { k ->
            if (!(k == (lines.size - 1))
                || !(j == 0)
            ) {
                val res = doLineSegmentsIntersect(lines[j], lines[k])
                // Once any tested pair intersects, the flag becomes false and cannot return to
                // true, because the first branch needs it already true. The loops still run
                // through every remaining pair.
                if (concave && !res) {
                    concave = true
                } else concave = false
            }
        }
    }
    return concave
}

/**
 * Seeds all four sides of the box from the first point, then widens them point by point. The value
 * -1000.0 marks the not-yet-seeded state, and only south is checked for it; LatLng keeps latitude
 * within [-90, 90], so no real point matches it. For (10,20),(5,30),(8,25) the box runs from
 * (5,20) to (10,30). An empty list leaves all four at -1000.0, and those values go straight into
 * the corner LatLngs.
 */
fun boundsFromLatLngs(
    latLngs: List<LatLng>
): LatLngBounds {
    var north = -1000.0
    var south = -1000.0
    var east = -1000.0
    var west = -1000.0
    for (latLng in latLngs) {
        if (south == -1000.0) {
            north = latLng.latitude
            south = latLng.latitude
            west = latLng.longitude
            east = latLng.longitude
        } else {
            if (latLng.latitude > north)
                north = latLng.latitude
            if (latLng.latitude < south)
                south = latLng.latitude

            if (latLng.longitude > east)
                east = latLng.longitude
            if (latLng.longitude < west)
                west = latLng.longitude
        }
    }
    // south never exceeds north here, which LatLngBounds requires of its southwest and northeast
    // corners; west and east are the plain minimum and maximum longitudes.
    return LatLngBounds(LatLng(south, west), LatLng(north, east))
}

/**
 * Unpacks both segments' endpoints for doIntersect; Line is read only through point1 and point2.
 */
fun doLineSegmentsIntersect(line1: Line, line2: Line): Boolean {
    return doIntersect(line1.point1, line1.point2, line2.point1, line2.point2)
}

/**
 * The segments cross when each one's endpoints fall on different sides of the other, and the
 * collinear cases below catch overlaps and touching endpoints. Example: (0,0)-(2,2) against
 * (0,2)-(2,0) gives o1 = 2, o2 = 1, o3 = 1 and o4 = 2, so the general case returns true.
 */
fun doIntersect(p1: LatLng, q1: LatLng, p2: LatLng, q2: LatLng): Boolean {

    // Find the four orientations needed for general and
    // special cases
    val o1 = orientation(p1, q1, p2)
    val o2 = orientation(p1, q1, q2)
    val o3 = orientation(p2, q2, p1)
    val o4 = orientation(p2, q2, q1)
    // General case
    if (o1 != o2 && o3 != o4) return true
    // Special Cases
    // p1, q1 and p2 are colinear and p2 lies on segment p1q1
    if (o1 == 0 && onSegment(p1, p2, q1)) return true

    // p1, q1 and q2 are colinear and q2 lies on segment p1q1
    if (o2 == 0 && onSegment(p1, q2, q1)) return true

    // p2, q2 and p1 are colinear and p1 lies on segment p2q2
    if (o3 == 0 && onSegment(p2, p1, q2)) return true

    // p2, q2 and q1 are colinear and q1 lies on segment p2q2
    return o4 == 0 && onSegment(p2, q1, q2)
}

// To find orientation of ordered triplet (p, q, r).
// The function returns following values
// 0 --> p, q and r are colinear
// 1 --> Clockwise
// 2 --> Counterclockwise
fun orientation(p: LatLng, q: LatLng, r: LatLng): Int {
    // This is the cross product of p→q and q→r, with latitude as x and longitude as y. For p =
    // (0,0), q = (0,1), r = (1,1) it is 1 * 1 - 0 * 0 = 1, so the function returns 1.
    val value =
        (q.longitude - p.longitude) * (r.latitude - q.latitude) - ((q.latitude - p.latitude) * (r.longitude - q.longitude))
    // The comparison is exact, so only a product of exactly 0.0 counts as collinear; nearly
    // collinear points with rounding error get 1 or 2.
    if (value == 0.0) return 0 // colinear
    return if (value > 0) 1 else 2 // clock or counterclock wise
}

// Given three colinear points p, q, r, the function checks if
// point q lies on line segment 'pr'
fun onSegment(p: LatLng, q: LatLng, r: LatLng): Boolean {
    // q passes when it lies within the latitude and longitude ranges spanned by p and r, endpoints
    // included. This box test only means "on the segment" because doIntersect calls it after
    // finding the three points collinear.
    return q.latitude <= max(p.latitude, r.latitude) && q.latitude >= min(
        p.latitude,
        r.latitude
    ) && q.longitude <= max(p.longitude, r.longitude) && q.longitude >= min(
        p.longitude,
        r.longitude
    )
}

/**
 * Returns half the ground distance across the northeast-to-southwest diagonal, in whole metres.
 * The Int division drops an odd metre, so 1001 gives 500. A null bounds gives 0.
 */
fun getRadiusOfBounds(bounds: LatLngBounds?): Int {
    return if (bounds != null) {
        val northeast = bounds.northeast
        val southwest = bounds.southwest
        val distance = getDistanceBetweenLatLngs(northeast, southwest)
        distance / 2
    } else 0
}

/**
 * Location.distanceBetween puts the distance in metres in results[0]. Since the array has room, it
 * also fills the start and end bearings into results[1] and results[2], which are ignored. toInt()
 * truncates, so 1234.9 m becomes 1234.
 */
fun getDistanceBetweenLatLngs(latLng1: LatLng, latLng2: LatLng): Int {
    val results = FloatArray(3)
    Location.distanceBetween(
        latLng1.latitude, latLng1.longitude,
        latLng2.latitude, latLng2.longitude, results
    )
    return results[0].toInt()
}

/**
 * Passes true to request geodesic segments and uses r as a tolerance in metres. The result is true
 * when c lies inside the polygon or within r of any edge, including the closing edge.
 */
fun isPolygonIntersectCircle(points: List<LatLng>, c: LatLng, r: Double): Boolean {
    // containsLocation runs first, and because || short-circuits, isLocationOnEdge runs only when
    // c lies outside the polygon.
    return PolyUtil.containsLocation(c, points, true) || PolyUtil.isLocationOnEdge(c, points, true, r)
}

/**
 * Takes the smaller latitude and longitude as the southwest corner and the larger ones as the
 * northeast corner, so the box encloses both points.
 */
fun getLatLngBounds(latLng1: LatLng, latLng2: LatLng): LatLngBounds {
    // For (10,20) and (5,30) the corners become (5,20) and (10,30). Taking min and max on each
    // axis keeps the southwest latitude no greater than the northeast one, as LatLngBounds needs.
    return LatLngBounds(
        LatLng(min(latLng1.latitude, latLng2.latitude), min(latLng1.longitude, latLng2.longitude)),
        LatLng(max(latLng1.latitude, latLng2.latitude), max(latLng1.longitude, latLng2.longitude))
    )
}

/**
 * Takes the plain arithmetic mean of each coordinate, not a great-circle midpoint: (10,20) and
 * (20,40) give (15,30).
 */
fun getMiddleLatLng(latLng1: LatLng, latLng2: LatLng): LatLng {
    return LatLng(
        (latLng1.latitude + latLng2.latitude) / 2.0,
        (latLng1.longitude + latLng2.longitude) / 2.0
    )
}

/**
 * Maps a distance to a zoom level on a log scale, where each tenfold drop in distance adds 1 / 0.3
 * ≈ 3.33 levels. A distance of 9830400 gives (0 + 0.3) / 0.3 - 0.2 = 0.8, and 98304 gives (2 +
 * 0.3) / 0.3 - 0.2 ≈ 7.47. A distance of 0.0 makes the ratio infinite, so the zoom is positive
 * infinity. A negative distance yields NaN.
 */
fun getZoomForDistance(distance: Double): Float {
    return ((log10(9830400 / distance) + 0.3) / 0.3).toFloat() - 0.2f
}
/*
 *
 * Countries
 */

private val mAllCountries: HashMap<String, MCountry> = getAllCountries()
/**
 * Builds a new HashMap on each call, mapping each two-letter code to an MCountry whose first
 * argument repeats that key, followed by two Double values and a display name. The private
 * mAllCountries is filled from this function once, when this file's top-level code is first used.
 * So the first call to any function here, even getLatLngMoved, builds the table. getMAllCountries
 * and getCountryByCode read that stored map, while a direct call to this function allocates a
 * fresh one.
 */
fun getAllCountries(): HashMap<String, MCountry> {
    return hashMapOf(
        "AD" to MCountry("AD", 42.546245, 1.601554, "Andorra"),
        "AE" to MCountry("AE", 23.424076, 53.847818, "United Arab Emirates"),
        "AF" to MCountry("AF", 33.93911, 67.709953, "Afghanistan"),
        "AG" to MCountry("AG", 17.060816, -61.796428, "Antigua and Barbuda"),
        "AI" to MCountry("AI", 18.220554, -63.068615, "Anguilla"),
        "AL" to MCountry("AL", 41.153332, 20.168331, "Albania"),
        "AM" to MCountry("AM", 40.069099, 45.038189, "Armenia"),
        "AN" to MCountry("AN", 12.226079, -69.060087, "Netherlands Antilles"),
        "AO" to MCountry("AO", -11.202692, 17.873887, "Angola"),
        "AQ" to MCountry("AQ", -75.250973, -0.071389, "Antarctica"),
        "AR" to MCountry("AR", -38.416097, -63.616672, "Argentina"),
        "AS" to MCountry("AS", -14.270972, -170.132217, "American Samoa"),
        "AT" to MCountry("AT", 47.516231, 14.550072, "Austria"),
        "AU" to MCountry("AU", -25.274398, 133.775136, "Australia"),
        "AW" to MCountry("AW", 12.52111, -69.968338, "Aruba"),
        "AZ" to MCountry("AZ", 40.143105, 47.576927, "Azerbaijan"),
        "BA" to MCountry("BA", 43.915886, 17.679076, "Bosnia and Herzegovina"),
        "BB" to MCountry("BB", 13.193887, -59.543198, "Barbados"),
        "BD" to MCountry("BD", 23.684994, 90.356331, "Bangladesh"),
        "BE" to MCountry("BE", 50.503887, 4.469936, "Belgium"),
        "BF" to MCountry("BF", 12.238333, -1.561593, "Burkina Faso"),
        "BG" to MCountry("BG", 42.733883, 25.48583, "Bulgaria"),
        "BH" to MCountry("BH", 25.930414, 50.637772, "Bahrain"),
        "BI" to MCountry("BI", -3.373056, 29.918886, "Burundi"),
        "BJ" to MCountry("BJ", 9.30769, 2.315834, "Benin"),
        "BM" to MCountry("BM", 32.321384, -64.75737, "Bermuda"),
        "BN" to MCountry("BN", 4.535277, 114.727669, "Brunei"),
        "BO" to MCountry("BO", -16.290154, -63.588653, "Bolivia"),
        "BR" to MCountry("BR", -14.235004, -51.92528, "Brazil"),
        "BS" to MCountry("BS", 25.03428, -77.39628, "Bahamas"),
        "BT" to MCountry("BT", 27.514162, 90.433601, "Bhutan"),
        "BV" to MCountry("BV", -54.423199, 3.413194, "Bouvet Island"),
        "BW" to MCountry("BW", -22.328474, 24.684866, "Botswana"),
        "BY" to MCountry("BY", 53.709807, 27.953389, "Belarus"),
        "BZ" to MCountry("BZ", 17.189877, -88.49765, "Belize"),
        "CA" to MCountry("CA", 56.130366, -106.346771, "Canada"),
        "CC" to MCountry("CC", -12.164165, 96.870956, "Cocos [Keeling] Islands"),
        "CD" to MCountry("CD", -4.038333, 21.758664, "Congo [DRC]"),
        "CF" to MCountry("CF", 6.611111, 20.939444, "Central African Republic"),
        "CG" to MCountry("CG", -0.228021, 15.827659, "Congo [Republic]"),
        "CH" to MCountry("CH", 46.818188, 8.227512, "Switzerland"),
        "CI" to MCountry("CI", 7.539989, -5.54708, "Côte d'Ivoire"),
        "CK" to MCountry("CK", -21.236736, -159.777671, "Cook Islands"),
        "CL" to MCountry("CL", -35.675147, -71.542969, "Chile"),
        "CM" to MCountry("CM", 7.369722, 12.354722, "Cameroon"),
        "CN" to MCountry("CN", 35.86166, 104.195397, "China"),
        "CO" to MCountry("CO", 4.570868, -74.297333, "Colombia"),
        "CR" to MCountry("CR", 9.748917, -83.753428, "Costa Rica"),
        "CU" to MCountry("CU", 21.521757, -77.781167, "Cuba"),
        "CV" to MCountry("CV", 16.002082, -24.013197, "Cape Verde"),
        "CX" to MCountry("CX", -10.447525, 105.690449, "Christmas Island"),
        "CY" to MCountry("CY", 35.126413, 33.429859, "Cyprus"),
        "CZ" to MCountry("CZ", 49.817492, 15.472962, "Czech Republic"),
        "DE" to MCountry("DE", 52.517261, 13.401811, "Germany"),
        "DJ" to MCountry("DJ", 11.825138, 42.590275, "Djibouti"),
        "DK" to MCountry("DK", 56.26392, 9.501785, "Denmark"),
        "DM" to MCountry("DM", 15.414999, -61.370976, "Dominica"),
        "DO" to MCountry("DO", 18.735693, -70.162651, "Dominican Republic"),
        "DZ" to MCountry("DZ", 28.033886, 1.659626, "Algeria"),
        "EC" to MCountry("EC", -1.831239, -78.183406, "Ecuador"),
        "EE" to MCountry("EE", 58.595272, 25.013607, "Estonia"),
        "EG" to MCountry("EG", 26.820553, 30.802498, "Egypt"),
        "EH" to MCountry("EH", 24.215527, -12.885834, "Western Sahara"),
        "ER" to MCountry("ER", 15.179384, 39.782334, "Eritrea"),
        "ES" to MCountry("ES", 40.463667, -3.74922, "Spain"),
        "ET" to MCountry("ET", 9.145, 40.489673, "Ethiopia"),
        "FI" to MCountry("FI", 61.92411, 25.748151, "Finland"),
        "FJ" to MCountry("FJ", -16.578193, 179.414413, "Fiji"),
        "FK" to MCountry("FK", -51.796253, -59.523613, "Falkland Islands [Islas Malvinas]"),
        "FM" to MCountry("FM", 7.425554, 150.550812, "Micronesia"),
        "FO" to MCountry("FO", 61.892635, -6.911806, "Faroe Islands"),
        "FR" to MCountry("FR", 46.227638, 2.213749, "France"),
        "GA" to MCountry("GA", -0.803689, 11.609444, "Gabon"),
        "GB" to MCountry("GB", 55.378051, -3.435973, "United Kingdom"),
        "GD" to MCountry("GD", 12.262776, -61.604171, "Grenada"),
        "GE" to MCountry("GE", 42.315407, 43.356892, "Georgia"),
        "GF" to MCountry("GF", 3.933889, -53.125782, "French Guiana"),
        "GG" to MCountry("GG", 49.465691, -2.585278, "Guernsey"),
        "GH" to MCountry("GH", 7.946527, -1.023194, "Ghana"),
        "GI" to MCountry("GI", 36.137741, -5.345374, "Gibraltar"),
        "GL" to MCountry("GL", 71.706936, -42.604303, "Greenland"),
        "GM" to MCountry("GM", 13.443182, -15.310139, "Gambia"),
        "GN" to MCountry("GN", 9.945587, -9.696645, "Guinea"),
        "GP" to MCountry("GP", 16.995971, -62.067641, "Guadeloupe"),
        "GQ" to MCountry("GQ", 1.650801, 10.267895, "Equatorial Guinea"),
        "GR" to MCountry("GR", 39.074208, 21.824312, "Greece"),
        "GS" to MCountry("GS", -54.429579, -36.587909, "South Georgia and the South Sandwich Islands"),
        "GT" to MCountry("GT", 15.783471, -90.230759, "Guatemala"),
        "GU" to MCountry("GU", 13.444304, 144.793731, "Guam"),
        "GW" to MCountry("GW", 11.803749, -15.180413, "Guinea-Bissau"),
        "GY" to MCountry("GY", 4.860416, -58.93018, "Guyana"),
        "GZ" to MCountry("GZ", 31.354676, 34.308825, "Gaza Strip"),
        "HK" to MCountry("HK", 22.396428, 114.109497, "Hong Kong"),
        "HM" to MCountry("HM", -53.08181, 73.504158, "Heard Island and McDonald Islands"),
        "HN" to MCountry("HN", 15.199999, -86.241905, "Honduras"),
        "HR" to MCountry("HR", 45.1, 15.2, "Croatia"),
        "HT" to MCountry("HT", 18.971187, -72.285215, "Haiti"),
        "HU" to MCountry("HU", 47.162494, 19.503304, "Hungary"),
        "ID" to MCountry("ID", -0.789275, 113.921327, "Indonesia"),
        "IE" to MCountry("IE", 53.41291, -8.24389, "Ireland"),
        "IL" to MCountry("IL", 31.046051, 34.851612, "Israel"),
        "IM" to MCountry("IM", 54.236107, -4.548056, "Isle of Man"),
        "IN" to MCountry("IN", 20.593684, 78.96288, "India"),
        "IO" to MCountry("IO", -6.343194, 71.876519, "British Indian Ocean Territory"),
        "IQ" to MCountry("IQ", 33.223191, 43.679291, "Iraq"),
        "IR" to MCountry("IR", 32.427908, 53.688046, "Iran"),
        "IS" to MCountry("IS", 64.963051, -19.020835, "Iceland"),
        "IT" to MCountry("IT", 41.87194, 12.56738, "Italy"),
        "JE" to MCountry("JE", 49.214439, -2.13125, "Jersey"),
        "JM" to MCountry("JM", 18.109581, -77.297508, "Jamaica"),
        "JO" to MCountry("JO", 30.585164, 36.238414, "Jordan"),
        "JP" to MCountry("JP", 36.204824, 138.252924, "Japan"),
        "KE" to MCountry("KE", -0.023559, 37.906193, "Kenya"),
        "KG" to MCountry("KG", 41.20438, 74.766098, "Kyrgyzstan"),
        "KH" to MCountry("KH", 12.565679, 104.990963, "Cambodia"),
        "KI" to MCountry("KI", -3.370417, -168.734039, "Kiribati"),
        "KM" to MCountry("KM", -11.875001, 43.872219, "Comoros"),
        "KN" to MCountry("KN", 17.357822, -62.782998, "Saint Kitts and Nevis"),
        "KP" to MCountry("KP", 40.339852, 127.510093, "North Korea"),
        "KR" to MCountry("KR", 35.907757, 127.766922, "South Korea"),
        "KW" to MCountry("KW", 29.31166, 47.481766, "Kuwait"),
        "KY" to MCountry("KY", 19.513469, -80.566956, "Cayman Islands"),
        "KZ" to MCountry("KZ", 48.019573, 66.923684, "Kazakhstan"),
        "LA" to MCountry("LA", 19.85627, 102.495496, "Laos"),
        "LB" to MCountry("LB", 33.854721, 35.862285, "Lebanon"),
        "LC" to MCountry("LC", 13.909444, -60.978893, "Saint Lucia"),
        "LI" to MCountry("LI", 47.166, 9.555373, "Liechtenstein"),
        "LK" to MCountry("LK", 7.873054, 80.771797, "Sri Lanka"),
        "LR" to MCountry("LR", 6.428055, -9.429499, "Liberia"),
        "LS" to MCountry("LS", -29.609988, 28.233608, "Lesotho"),
        "LT" to MCountry("LT", 55.169438, 23.881275, "Lithuania"),
        "LU" to MCountry("LU", 49.815273, 6.129583, "Luxembourg"),
        "LV" to MCountry("LV", 56.879635, 24.603189, "Latvia"),
        "LY" to MCountry("LY", 26.3351, 17.228331, "Libya"),
        "MA" to MCountry("MA", 31.791702, -7.09262, "Morocco"),
        "MC" to MCountry("MC", 43.750298, 7.412841, "Monaco"),
        "MD" to MCountry("MD", 47.411631, 28.369885, "Moldova"),
        "ME" to MCountry("ME", 42.708678, 19.37439, "Montenegro"),
        "MG" to MCountry("MG", -18.766947, 46.869107, "Madagascar"),
        "MH" to MCountry("MH", 7.131474, 171.184478, "Marshall Islands"),
        "MK" to MCountry("MK", 41.608635, 21.745275, "Macedonia [FYROM]"),
        "ML" to MCountry("ML", 17.570692, -3.996166, "Mali"),
        "MM" to MCountry("MM", 21.913965, 95.956223, "Myanmar [Burma]"),
        "MN" to MCountry("MN", 46.862496, 103.846656, "Mongolia"),
        "MO" to MCountry("MO", 22.198745, 113.543873, "Macau"),
        "MP" to MCountry("MP", 17.33083, 145.38469, "Northern Mariana Islands"),
        "MQ" to MCountry("MQ", 14.641528, -61.024174, "Martinique"),
        "MR" to MCountry("MR", 21.00789, -10.940835, "Mauritania"),
        "MS" to MCountry("MS", 16.742498, -62.187366, "Montserrat"),
        "MT" to MCountry("MT", 35.937496, 14.375416, "Malta"),
        "MU" to MCountry("MU", -20.348404, 57.552152, "Mauritius"),
        "MV" to MCountry("MV", 3.202778, 73.22068, "Maldives"),
        "MW" to MCountry("MW", -13.254308, 34.301525, "Malawi"),
        "MX" to MCountry("MX", 23.634501, -102.552784, "Mexico"),
        "MY" to MCountry("MY", 4.210484, 101.975766, "Malaysia"),
        "MZ" to MCountry("MZ", -18.665695, 35.529562, "Mozambique"),
        "NA" to MCountry("NA", -22.95764, 18.49041, "Namibia"),
        "NC" to MCountry("NC", -20.904305, 165.618042, "New Caledonia"),
        "NE" to MCountry("NE", 17.607789, 8.081666, "Niger"),
        "NF" to MCountry("NF", -29.040835, 167.954712, "Norfolk Island"),
        "NG" to MCountry("NG", 9.081999, 8.675277, "Nigeria"),
        "NI" to MCountry("NI", 12.865416, -85.207229, "Nicaragua"),
        "NL" to MCountry("NL", 52.132633, 5.291266, "Netherlands"),
        "NO" to MCountry("NO", 60.472024, 8.468946, "Norway"),
        "NP" to MCountry("NP", 28.394857, 84.124008, "Nepal"),
        "NR" to MCountry("NR", -0.522778, 166.931503, "Nauru"),
        "NU" to MCountry("NU", -19.054445, -169.867233, "Niue"),
        "NZ" to MCountry("NZ", -40.900557, 174.885971, "New Zealand"),
        "OM" to MCountry("OM", 21.512583, 55.923255, "Oman"),
        "PA" to MCountry("PA", 8.537981, -80.782127, "Panama"),
        "PE" to MCountry("PE", -9.189967, -75.015152, "Peru"),
        "PF" to MCountry("PF", -17.679742, -149.406843, "French Polynesia"),
        "PG" to MCountry("PG", -6.314993, 143.95555, "Papua New Guinea"),
        "PH" to MCountry("PH", 12.879721, 121.774017, "Philippines"),
        "PK" to MCountry("PK", 30.375321, 69.345116, "Pakistan"),
        "PL" to MCountry("PL", 51.919438, 19.145136, "Poland"),
        "PM" to MCountry("PM", 46.941936, -56.27111, "Saint Pierre and Miquelon"),
        "PN" to MCountry("PN", -24.703615, -127.439308, "Pitcairn Islands"),
        "PR" to MCountry("PR", 18.220833, -66.590149, "Puerto Rico"),
        "PS" to MCountry("PS", 31.952162, 35.233154, "Palestinian Territories"),
        "PT" to MCountry("PT", 39.399872, -8.224454, "Portugal"),
        "PW" to MCountry("PW", 7.51498, 134.58252, "Palau"),
        "PY" to MCountry("PY", -23.442503, -58.443832, "Paraguay"),
        "QA" to MCountry("QA", 25.354826, 51.183884, "Qatar"),
        "RE" to MCountry("RE", -21.115141, 55.536384, "Réunion"),
        "RO" to MCountry("RO", 45.943161, 24.96676, "Romania"),
        "RS" to MCountry("RS", 44.016521, 21.005859, "Serbia"),
        "RU" to MCountry("RU", 55.75228, 37.617371, "Russia"),
        "RW" to MCountry("RW", -1.940278, 29.873888, "Rwanda"),
        "SA" to MCountry("SA", 23.885942, 45.079162, "Saudi Arabia"),
        "SB" to MCountry("SB", -9.64571, 160.156194, "Solomon Islands"),
        "SC" to MCountry("SC", -4.679574, 55.491977, "Seychelles"),
        "SD" to MCountry("SD", 12.862807, 30.217636, "Sudan"),
        "SE" to MCountry("SE", 60.128161, 18.643501, "Sweden"),
        "SG" to MCountry("SG", 1.352083, 103.819836, "Singapore"),
        "SH" to MCountry("SH", -24.143474, -10.030696, "Saint Helena"),
        "SI" to MCountry("SI", 46.151241, 14.995463, "Slovenia"),
        "SJ" to MCountry("SJ", 77.553604, 23.670272, "Svalbard and Jan Mayen"),
        "SK" to MCountry("SK", 48.669026, 19.699024, "Slovakia"),
        "SL" to MCountry("SL", 8.460555, -11.779889, "Sierra Leone"),
        "SM" to MCountry("SM", 43.94236, 12.457777, "San Marino"),
        "SN" to MCountry("SN", 14.497401, -14.452362, "Senegal"),
        "SO" to MCountry("SO", 5.152149, 46.199616, "Somalia"),
        "SR" to MCountry("SR", 3.919305, -56.027783, "Suriname"),
        "ST" to MCountry("ST", 0.18636, 6.613081, "São Tomé and Príncipe"),
        "SV" to MCountry("SV", 13.794185, -88.89653, "El Salvador"),
        "SY" to MCountry("SY", 34.802075, 38.996815, "Syria"),
        "SZ" to MCountry("SZ", -26.522503, 31.465866, "Swaziland"),
        "TC" to MCountry("TC", 21.694025, -71.797928, "Turks and Caicos Islands"),
        "TD" to MCountry("TD", 15.454166, 18.732207, "Chad"),
        "TF" to MCountry("TF", -49.280366, 69.348557, "French Southern Territories"),
        "TG" to MCountry("TG", 8.619543, 0.824782, "Togo"),
        "TH" to MCountry("TH", 15.870032, 100.992541, "Thailand"),
        "TJ" to MCountry("TJ", 38.861034, 71.276093, "Tajikistan"),
        "TK" to MCountry("TK", -8.967363, -171.855881, "Tokelau"),
        "TL" to MCountry("TL", -8.874217, 125.727539, "Timor-Leste"),
        "TM" to MCountry("TM", 38.969719, 59.556278, "Turkmenistan"),
        "TN" to MCountry("TN", 33.886917, 9.537499, "Tunisia"),
        "TO" to MCountry("TO", -21.178986, -175.198242, "Tonga"),
        "TR" to MCountry("TR", 38.963745, 35.243322, "Turkey"),
        "TT" to MCountry("TT", 10.691803, -61.222503, "Trinidad and Tobago"),
        "TV" to MCountry("TV", -7.109535, 177.64933, "Tuvalu"),
        "TW" to MCountry("TW", 23.69781, 120.960515, "Taiwan"),
        "TZ" to MCountry("TZ", -6.369028, 34.888822, "Tanzania"),
        "UA" to MCountry("UA", 48.379433, 31.16558, "Ukraine"),
        "UG" to MCountry("UG", 1.373333, 32.290275, "Uganda"),
        "UM" to MCountry("UM", 0.0, 0.0, "U.S. Minor Outlying Islands"),
        "US" to MCountry("US", 37.09024, -95.712891, "United States"),
        "UY" to MCountry("UY", -32.522779, -55.765835, "Uruguay"),
        "UZ" to MCountry("UZ", 41.377491, 64.585262, "Uzbekistan"),
        "VA" to MCountry("VA", 41.902916, 12.453389, "Vatican City"),
        "VC" to MCountry("VC", 12.984305, -61.287228, "Saint Vincent and the Grenadines"),
        "VE" to MCountry("VE", 6.42375, -66.58973, "Venezuela"),
        "VG" to MCountry("VG", 18.420695, -64.639968, "British Virgin Islands"),
        "VI" to MCountry("VI", 18.335765, -64.896335, "U.S. Virgin Islands"),
        "VN" to MCountry("VN", 14.058324, 108.277199, "Vietnam"),
        "VU" to MCountry("VU", -15.376706, 166.959158, "Vanuatu"),
        "WF" to MCountry("WF", -13.768752, -177.156097, "Wallis and Futuna"),
        "WS" to MCountry("WS", -13.759029, -172.104629, "Samoa"),
        "XK" to MCountry("XK", 42.602636, 20.902977, "Kosovo"),
        "YE" to MCountry("YE", 15.552727, 48.516388, "Yemen"),
        "YT" to MCountry("YT", -12.8275, 45.166244, "Mayotte"),
        "ZA" to MCountry("ZA", -30.559482, 22.937506, "South Africa"),
        "ZM" to MCountry("ZM", -13.133897, 27.849332, "Zambia"),
        "ZW" to MCountry("ZW", -19.015438, 29.154857, "Zimbabwe")
    )
}

/**
 * Returns the stored map itself, not a copy, so entries a caller adds, replaces or removes also
 * change what getCountryByCode finds later.
 */
fun getMAllCountries(): HashMap<String, MCountry> {

    return mAllCountries
}

/**
 * Looks the code up exactly as given, so "us" finds nothing while "US" does. The function never
 * returns null: each miss builds a new MCountry with code and name both "XY" and 0.0 for both
 * numbers.
 */
fun getCountryByCode(code: String): MCountry {
    mAllCountries.get(code)?.let { return it }
    // Placeholder country for unknown codes
    return MCountry("XY", 0.0, 0.0, "XY")
}
