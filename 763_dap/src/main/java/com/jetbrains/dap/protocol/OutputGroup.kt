/*
 * Lists the output group values, each serialized under the lower camel case name given by its
 * SerialName.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class OutputGroup {
    @SerialName("start")
    Start,

    @SerialName("startCollapsed")
    StartCollapsed,

    @SerialName("end")
    End,
}
