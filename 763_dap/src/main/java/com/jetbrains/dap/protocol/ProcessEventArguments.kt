/*
 * Serializable process description in which only name is required; every other field defaults to
 * null when it is absent.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
public data class ProcessEventArguments(
    public val name: String,
    public val systemProcessId: Int? = null,
    public val isLocalProcess: Boolean? = null,
    public val startMethod: ProcessStartMethod? = null,
    public val pointerSize: Int? = null,
)
