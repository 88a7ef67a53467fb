/*
 * Serializable record of one goto destination, where id, label and line are required while column,
 * end position and instruction pointer default to null.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
data class GotoTarget(
    val id: GotoTargetId,
    val label: String,
    val line: DapLine,
    val column: DapColumn? = null,
    val endLine: DapLine? = null,
    val endColumn: DapColumn? = null,
    val instructionPointerReference: String? = null,
)
