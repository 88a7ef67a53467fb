/*
 * Lists a finding's three states; the SerialName annotations fix the serialized names, so renaming
 * a constant leaves stored values unchanged.
 */
package com.intellij.air.codeNotes.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Serialized values: open | resolved | stale. */
@Serializable
enum class FindingStatus {
    @SerialName("open") OPEN,
    @SerialName("resolved") RESOLVED,
    @SerialName("stale") STALE,
}
