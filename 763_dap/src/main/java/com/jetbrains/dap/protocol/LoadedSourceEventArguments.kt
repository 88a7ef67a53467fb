/*
 * Serializable payload pairing a loaded-source change reason with the affected Source.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
public data class LoadedSourceEventArguments(
    val reason: LoadedSourceEventReason,
    val source: Source
)
