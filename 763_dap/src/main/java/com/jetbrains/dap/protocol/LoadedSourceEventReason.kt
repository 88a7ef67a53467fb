/*
 * Serializable reason for a loaded-source event, where each constant encodes as its lowercase
 * SerialName.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class LoadedSourceEventReason {
    @SerialName("new")
    New,
    @SerialName("changed")
    Changed,
    @SerialName("removed")
    Removed
}
