/*
 * Holds an expression, the value to assign to it, and optional frame and format context.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/**
 * The null defaults let decoding accept input that has no frameId or format.
 */
@Serializable
data class SetExpressionArguments(
    val expression: String,
    val value: String,
    val frameId: FrameId? = null,
    val format: ValueFormat? = null
)
