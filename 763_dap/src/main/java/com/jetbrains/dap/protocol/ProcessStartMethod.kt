/*
 * Lists the ways a process can be started.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class ProcessStartMethod {
    /**
     * Each value is encoded by its SerialName string, not by the constant's Kotlin name.
     */
    @SerialName("launch")
    Launch,

    @SerialName("attach")
    Attach,

    @SerialName("attachForSuspendedLaunch")
    AttachForSuspendedLaunch,
}
