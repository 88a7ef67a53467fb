package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/**
 * Capabilities has no default, so decoding fails when the field is absent.
 */
@Serializable
data class CapabilitiesEventArguments(
    /** The set of updated capabilities. */
    val capabilities: Capabilities,
)
