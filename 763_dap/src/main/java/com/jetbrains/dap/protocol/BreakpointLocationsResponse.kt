/*
 * Serializable response wrapping a list of breakpoint locations under the breakpoints key.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
data class BreakpointLocationsResponse(
    val breakpoints: List<BreakpointLocation>,
)
