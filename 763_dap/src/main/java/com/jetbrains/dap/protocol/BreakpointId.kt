/*
 * Typed breakpoint identifier that serializes as a bare integer, not an object.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@JvmInline
@Serializable
value class BreakpointId(val id: Int)
