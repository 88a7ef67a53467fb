package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * JsonElement accepts any JSON type for restart; null when the field is missing.
 */
@Serializable
data class TerminatedEventArguments(
    /**
     * Value of the 'restart' field, kept as raw JSON.
     */
    val restart: JsonElement? = null,
)
