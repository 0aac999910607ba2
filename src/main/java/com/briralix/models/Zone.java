/*
 * Holds one zone as plain fields. A zone can be built empty, from typed values, from enum-name
 * strings, or from a stored MZone through fromMZone. The centre is kept as two doubles and the
 * polygon as JSON text of points, so getCenter and the polygon getters build new objects on each
 * call. Every constructor, and so fromMZone, maps a null category to OTHER; setCategory does not.
 */
package com.briralix.models;

import com.briralix.objectbox.models.MZone;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class Zone {

    /**
     * Stays -1 with the first constructor, which sets no id.
     */
    private Long id = -1l;
    private String name;
    private String description;
    private String pictureUrl;
    private ZoneType type;
    private double centerLat;
    private double centerLng;
    private double radius;
    /**
     * Text of an empty JSON list, so getPolygon gives an empty list until a polygon is set.
     */
    private String polygon = "[]";
    private Long timestamp;
    private ZoneCategory category;

    /**
     * Leaves id -1, centre 0,0, radius 0, polygon "[]" and timestamp null.
     */
    public Zone(String name, String description, String pictureUrl, ZoneType type, ZoneCategory category) {

        this.name = name;
        this.description = description;
        this.pictureUrl = pictureUrl;
        this.type = type;
        this.category = category != null ? category : ZoneCategory.OTHER;
    }

    /**
     * center must be non-null, as its coordinates are read at once.
     */
    public Zone(Long id, String name, String description, String pictureUrl, ZoneType type, ZoneCategory category, MLatLng center, double radius, String polygon, Long timestamp) {

        this.id = id;
        this.name = name;
        this.description = description;
        this.pictureUrl = pictureUrl;
        this.type = type;
        this.centerLat = center.latitude;
        this.centerLng = center.longitude;
        this.radius = radius;
        this.polygon = polygon;
        this.timestamp = timestamp;
        this.category = category != null ? category : ZoneCategory.OTHER;
    }

    /**
     * type and category are enum names. An unknown name makes valueOf throw
     * IllegalArgumentException, and a null type throws NullPointerException, while a null category
     * gives OTHER.
     */
    public Zone(long id, String name, String description, String pictureUrl, String type, String category, double centerLat, double centerLng, double radius, String polygon, long timestamp) {

        this.id = id;
        this.name = name;
        this.description = description;
        this.pictureUrl = pictureUrl;
        this.type = ZoneType.valueOf(type);
        this.centerLat = centerLat;
        this.centerLng = centerLng;
        this.radius = radius;
        this.polygon = polygon;
        this.timestamp = timestamp;
        this.category = category != null ? ZoneCategory.valueOf(category) : ZoneCategory.OTHER;
    }

    /**
     * A null stored category is read as "OTHER" before valueOf; the centre passes through an
     * MLatLng into the second constructor.
     */
    public static Zone fromMZone(MZone mZone) {
        return new Zone(mZone.getId(),
                mZone.getName(),
                mZone.getDescription(),
                mZone.getPictureUrl(),
                ZoneType.valueOf(mZone.getZoneType()),
                ZoneCategory.valueOf(mZone.getZoneCategory() != null ? mZone.getZoneCategory() : ZoneCategory.OTHER.name()),
                new MLatLng(mZone.getCenterLat(), mZone.getCenterLng()),
                mZone.getRadius(),
                mZone.getPolygon(),
                mZone.getTimestamp());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public ZoneType getType() {
        return type;
    }

    public void setType(ZoneType type) {
        this.type = type;
    }

    /**
     * A new object each call, so editing it leaves this zone unchanged; use setCenter.
     */
    public MLatLng getCenter() {
        return new MLatLng(centerLat, centerLng);
    }

    public void setCenter(MLatLng center) {
        this.centerLat = center.latitude;
        this.centerLng = center.longitude;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    /**
     * Parses the stored text with Gson on every call, so editing the returned list does not change
     * the zone.
     */
    public List<MLatLng> getPolygon() {
        Type listType = new TypeToken<List<MLatLng>>() {
        }.getType();
        return new Gson().fromJson(polygon, listType);
    }

    /**
     * Same text parsed into Google Maps LatLng objects, so the JSON field names must match
     * LatLng's fields.
     */
    public List<LatLng> getPolygonLatLngs() {
        Type listType = new TypeToken<List<LatLng>>() {
        }.getType();
        return new Gson().fromJson(polygon, listType);
    }

    public String getPolygonAsString() {
        return polygon;
    }

    public void setPolygon(List<MLatLng> polygon) {
        this.polygon = polygon.toString();
    }

    /**
     * toString of a String is that same String, so this matches setPolygon(String) except that
     * null throws NullPointerException.
     */
    public void setPolygonAsString(String polygon) {
        this.polygon = polygon.toString();
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public double getCenterLat() {
        return centerLat;
    }

    public void setCenterLat(double centerLat) {
        this.centerLat = centerLat;
    }

    public double getCenterLng() {
        return centerLng;
    }

    public void setCenterLng(double centerLng) {
        this.centerLng = centerLng;
    }

    public ZoneCategory getCategory() {
        return category;
    }

    /**
     * null is stored as is, not mapped to OTHER.
     */
    public void setCategory(ZoneCategory category) {
        this.category = category;
    }

    public void setPolygon(String polygon) {
        this.polygon = polygon;
    }
}
