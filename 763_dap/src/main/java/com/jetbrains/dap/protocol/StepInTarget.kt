/*
 * Serializable step-in target: an id and label are required, while the line and column bounds are
 * optional and decode as null when absent.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
public data class StepInTarget(
    val id: StepInTargetId,
    val label: String,
    val line: DapLine? = null,
    val column: DapColumn? = null,
    val endLine: DapLine? = null,
    val endColumn: DapColumn? = null,
)
