/*
 * Wraps an Int target id in an inline value class, so it serializes as the bare Int.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@JvmInline
@Serializable
value class GotoTargetId(val id: Int)
