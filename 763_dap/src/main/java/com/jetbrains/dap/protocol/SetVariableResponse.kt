/*
 * Carries a variable's new value after an assignment, with optional type, child counts and
 * references.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/**
 * Only value is required; any other property missing from the input decodes as null.
 */
@Serializable
data class SetVariableResponse(
    val value: String,
    val type: String? = null,
    val variablesReference: VariablesReference? = null,
    val namedVariables: Int? = null,
    val indexedVariables: Int? = null,
    val memoryReference: String? = null,
    val valueLocationReference: LocationReference? = null,
)
