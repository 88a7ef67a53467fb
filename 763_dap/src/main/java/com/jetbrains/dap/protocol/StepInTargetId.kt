/*
 * Wraps an Int id; as a serializable value class it is encoded as the bare number.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@Serializable
@JvmInline
public value class StepInTargetId(public val id: Int)
