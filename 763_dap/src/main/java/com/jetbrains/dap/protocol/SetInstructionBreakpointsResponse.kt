package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/**
 * Response to 'setInstructionBreakpoints' request.
 * Returned is information about each breakpoint created by this request.
 */
@Serializable
data class SetInstructionBreakpointsResponse(
    /**
     * Information about the breakpoints. The array elements are in the same order as the elements of the 'breakpoints' array in the arguments.
     */
    val breakpoints: List<Breakpoint>,
)
