/*
 * Typed breakpoint event reason that serializes as its plain string value.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@JvmInline
@Serializable
value class BreakpointEventReason(val value: String) {
    /**
     * The constructor stays public, so reasons other than these three still decode.
     */
    companion object{
        val Changed = BreakpointEventReason("changed")
        val New = BreakpointEventReason("new")
        val Removed = BreakpointEventReason("removed")
    }
}
