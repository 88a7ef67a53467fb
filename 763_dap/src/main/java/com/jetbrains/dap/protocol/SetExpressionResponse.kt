package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/**
 * Only value is required; every other field defaults to null, so a response body carrying just
 * value still decodes into this class with all other fields set to null.
 */
@Serializable
data class SetExpressionResponse(
    /** The new value of expression. */
    val value: String,

    /** The type of the value. */
    val type: String? = null,

    /** Properties of a value that can be used to determine how to render the result in the UI. */
    val presentationHint: VariablePresentationHint? = null,

    /** If variablesReference is > 0, the value is structured and its children can be retrieved by passing variablesReference to the VariablesRequest. */
    val variablesReference: VariablesReference? = null,

    /** The number of named child variables. */
    val namedVariables: Int? = null,

    /** The number of indexed child variables. */
    val indexedVariables: Int? = null,

    /** A memory reference for the result value. */
    val memoryReference: String? = null,

    /** A reference that allows the client to request the location where the returned value is declared. */
    val valueLocationReference: LocationReference? = null,
)
