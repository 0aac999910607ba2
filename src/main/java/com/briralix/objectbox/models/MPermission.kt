/*
 * Holds one permission record that ties a zone to a user, with its type, visibility, state and
 * notify flags, plus contact fields that may be null.
 */
package com.briralix.objectbox.models

/**
 * As a data class, equality, hashCode and copy use every constructor field, including both
 * internalId and id, so two records differ if any single field differs.
 */
data class MPermission(var internalId: Long,
                            var id: Long,
                            var zoneId: Long,
                            var contactId: Long?,
                            var permissionType: String,
                            var visibilityType: String,
                            var state: String,
                            var stateTimestamp: Long,
                            var valid: Boolean,
                            var permissionTimestamp: Long,
                            var userId: Long,
                            var name: String,
                            var pictureUrl: String,
                            var notify: Boolean,
                            var notifyMyself: Boolean,
                            var propertyType: String,
                       var locationSettings:String,
                            var contactName: String?,
                            var contactTimeStamp: Long?,
                            var contactStateTimestamp: Long?,
                            var contactMuted: Boolean?,
                            var zoneUpdateTimestamp: String?)
