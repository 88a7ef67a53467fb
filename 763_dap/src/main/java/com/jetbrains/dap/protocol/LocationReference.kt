/*
 * Wraps an Int as a typed location id that serializes as a bare number.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@JvmInline
@Serializable
value class LocationReference (val id: Int)
