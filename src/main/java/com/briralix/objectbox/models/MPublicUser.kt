/*
 * ObjectBox entity holding a public user's picture URL and display name.
 */
package com.briralix.objectbox.models

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class MPublicUser(
        @Id
        var id: Long = 0,
        var pictureUrl: String,
        var name: String
)
