/*
 * Serializable breakpoint keyed by function name, with optional condition and hitCondition
 * defaulting to null.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
data class FunctionBreakpoint(
    val name: String,
    val condition: String? = null,
    val hitCondition: String? = null
)
