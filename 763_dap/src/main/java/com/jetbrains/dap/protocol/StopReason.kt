/*
 * Wraps a stop-reason string in an inline value class, so it serializes as the bare string and can
 * carry any value, not just the predefined ones.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@JvmInline
@Serializable
public value class StopReason(public val value: String) {
    public companion object {
        public val Step: StopReason = StopReason("step")
        public val Breakpoint: StopReason = StopReason("breakpoint")
        public val Exception: StopReason = StopReason("exception")
        public val Pause: StopReason = StopReason("pause")
        public val Entry: StopReason = StopReason("entry")
        public val Goto: StopReason = StopReason("goto")
        /**
         * Multi-word reasons keep their spaces, such as "function breakpoint", because the string
         * is used exactly as written.
         */
        public val FunctionBreakpoint: StopReason = StopReason("function breakpoint")
        public val DataBreakpoint: StopReason = StopReason("data breakpoint")
        public val InstructionBreakpoint: StopReason = StopReason("instruction breakpoint")
    }
}
