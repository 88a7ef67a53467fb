/*
 * Lists the two ways a debug session can start, written to and read from JSON as the lowercase
 * strings given below.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class StartDebuggingRequestKind {
    @SerialName("launch")
    Launch,

    @SerialName("attach")
    Attach,
}
