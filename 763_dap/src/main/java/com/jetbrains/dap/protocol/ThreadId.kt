package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

/**
 * Unique identifier of the thread.
 */
@Serializable
@JvmInline
value class ThreadId(val id: Int)
