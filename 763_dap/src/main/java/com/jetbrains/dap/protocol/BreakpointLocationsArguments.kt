/*
 * Serializable arguments: a source and line, plus optional column and end bounds defaulting to
 * null.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
data class BreakpointLocationsArguments(
    val source: Source,
    val line: DapLine,
    val column: DapColumn? = null,
    val endLine: DapLine? = null,
    val endColumn: DapColumn? = null,
)
