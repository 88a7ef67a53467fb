/*
 * Serializable enum of stepping granularities, where each constant is encoded as its lowercase
 * @SerialName string rather than its Kotlin name.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class SteppingGranularity {
    @SerialName("statement")
    Statement,
    @SerialName("line")
    Line,
    @SerialName("instruction")
    Instruction,
}
