/*
 * Pairs a debug configuration, kept as raw JSON and not parsed further here, with whether the
 * session launches or attaches.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public data class StartDebuggingRequestArguments(
    val configuration: JsonElement,
    val request: StartDebuggingRequestKind,
)
