/*
 * Kinds stored in Zone.type, parsed from their names with valueOf.
 */
package com.briralix.models;

public enum ZoneType {RADIUS,POLYGON}
