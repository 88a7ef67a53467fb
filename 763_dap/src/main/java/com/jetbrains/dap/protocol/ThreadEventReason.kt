/*
 * Holds an open set of thread event reasons, serialized as the plain string.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@Serializable
@JvmInline
value class ThreadEventReason(val value: String) {
    /**
     * Any other string is still a valid reason.
     */
    companion object {
        val Started = ThreadEventReason("started")
        val Exited = ThreadEventReason("exited")
    }
}
