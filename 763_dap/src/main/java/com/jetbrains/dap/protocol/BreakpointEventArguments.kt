/*
 * Serializable payload pairing a breakpoint with the reason it was reported.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
data class BreakpointEventArguments(
    val reason: BreakpointEventReason,
    val breakpoint: Breakpoint,
)
