package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/**
 * Represents a single disassembled instruction.
 */
@Serializable
data class DisassembledInstruction(
    val address: String,

    val instructionBytes: String? = null,

    val instruction: String,

    val symbol: String? = null,

    val location: Source? = null,

    val line: DapLine? = null,

    val column: DapColumn? = null,

    val endLine: DapLine? = null,

    val endColumn: DapColumn? = null,
)
