/*
 * Serializable payload that pairs a module-event reason with the affected module.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
data class ModuleEventArguments(
    val reason: ModuleEventReason,
    val module: Module
)
