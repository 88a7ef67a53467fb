/*
 * Reason carried by a module event; each constant is serialized under its lowercase wire name set
 * by SerialName.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ModuleEventReason {
    @SerialName("new")
    New,
    @SerialName("changed")
    Changed,
    @SerialName("removed")
    Removed
}
