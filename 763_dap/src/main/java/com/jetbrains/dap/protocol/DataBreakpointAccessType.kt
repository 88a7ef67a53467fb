/*
 * Defines the three memory access kinds a data breakpoint can watch, each serialized under its
 * SerialName string.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class DataBreakpointAccessType {
    @SerialName("read")
    Read,
    @SerialName("write")
    Write,
    @SerialName("readWrite")
    ReadWrite,
}
