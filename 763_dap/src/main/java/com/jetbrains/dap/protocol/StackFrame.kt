/*
 * Describes one stack frame as a serializable data class; every nullable property defaults to
 * null, so decoding accepts input that omits it.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/**
 * Decoding fails unless id, name, line and column are present, because they have no defaults.
 */
@Serializable
data class StackFrame(
    val id: FrameId,
    val name: String,
    /** Optional. */
    val source: Source? = null,
    val line: DapLine,
    val column: DapColumn,
    val endLine: DapLine? = null,
    val endColumn: DapColumn? = null,
    val canRestart: Boolean? = null,
    val instructionPointerReference: String? = null,
    val moduleId: JsonOrString? = null,
    val presentationHint: StackFramePresentationHint? = null,
)
