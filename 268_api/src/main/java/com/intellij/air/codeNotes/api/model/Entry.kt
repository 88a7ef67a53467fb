/*
 * Defines a kotlinx-serializable entry record whose timestamp, turnId, author and type are
 * required, while other fields default to null when absent from input.
 */
package com.intellij.air.codeNotes.api.model

import kotlinx.serialization.Serializable

/**
 * The author field is encoded through AuthorSerializer, not the default generated serializer.
 */
@Serializable
data class Entry(
    val id: String? = null,
    val timestamp: String,
    val turnId: String,
    @Serializable(with = AuthorSerializer::class)
    val author: Author,
    val type: String,
    val text: String? = null,

    val fixId: String? = null,

    val reason: String? = null,
    val supersededBy: String? = null,

    val previousStatus: String? = null,
    val previousStaleAt: String? = null
)
