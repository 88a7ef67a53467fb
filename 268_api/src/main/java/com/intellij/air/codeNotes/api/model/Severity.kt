/*
 * Lists severity levels; each is written and read as the lowercase string given in its SerialName.
 */
package com.intellij.air.codeNotes.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Severity {
    @SerialName("critical")
    CRITICAL,
    @SerialName("warning")
    WARNING,
    @SerialName("suggestion")
    SUGGESTION,
    @SerialName("info")
    INFO,
    @SerialName("comment")
    COMMENT,
}
