/*
 * Wraps an output event's category string in a value class, with constants for common categories.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@JvmInline
@Serializable
public value class OutputCategory(public val value: String) {
    public companion object {
        public val Console: OutputCategory = OutputCategory("console")
        public val Important: OutputCategory = OutputCategory("important")
        public val Stdout: OutputCategory = OutputCategory("stdout")
        public val Stderr: OutputCategory = OutputCategory("stderr")
        public val Telemetry: OutputCategory = OutputCategory("telemetry")
    }
}
