package com.jetbrains.dap.protocol

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Incoming message arguments for the `launch` request.
 * Specific debug adapter implementations receive them through the
 * `adapterArguments` field.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable(with = LaunchRequestArgumentsSerializer::class)
@KeepGeneratedSerializer
data class LaunchRequestArguments(
    val noDebug: Boolean? = null,
    /**
     * Optional data from the previous, restarted session.
     */
    @SerialName("__restart") val restart: JsonElement? = null,
    val name: String? = null,
    /**
     * Location where the debugger console is shown.
     */
    val console: ConsoleKind? = null,
    /**
     * Arguments passed to the debugger.
     */
    val adapterArguments: JsonObject = JsonObject(emptyMap()),
)
