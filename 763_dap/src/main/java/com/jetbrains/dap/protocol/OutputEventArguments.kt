/*
 * Holds the arguments of an output event as a serializable data class, where output text is the
 * only value every instance must carry.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Because every field but output has a default, decoding accepts JSON without those keys but fails
 * without output.
 */
@Serializable
data class OutputEventArguments(
    val category: OutputCategory? = null,
    val output: String,
    val group: OutputGroup? = null,
    val variablesReference: VariablesReference? = null,
    val source: Source? = null,
    val line: DapLine? = null,
    val column: DapColumn? = null,
    val data: JsonElement? = null,
)
