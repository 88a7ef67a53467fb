/*
 * Carries the arguments of a data breakpoint info request. Only name has no default, so every
 * other field may be left null.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
public data class DataBreakpointInfoArguments(
    public val variablesReference: VariablesReference? = null,

    public val name: String,

    public val frameId: FrameId? = null,

    public val bytes: Int? = null,

    public val asAddress: Boolean? = null,

    public val mode: String? = null,
)
