/*
 * Wraps a Long identifier as an inline, serializable value type.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@JvmInline
@Serializable
value class MessageId(val id: Long)
