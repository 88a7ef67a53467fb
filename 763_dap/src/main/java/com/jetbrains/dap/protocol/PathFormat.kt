/*
 * Typed string that serializes as its bare value; two formats are predefined, but any string can
 * be wrapped.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@Serializable
@JvmInline
value class PathFormat(val value: String) {
    companion object {
        val Path = PathFormat("path")
        val Uri = PathFormat("uri")
    }
}
