package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/**
 * Arguments for 'setVariable' request.
 */
@Serializable
data class SetVariableArguments(
    /**
     * The reference of the variable container.
     */
    val variablesReference: VariablesReference,
    /**
     * The name of the variable in the container.
     */
    val name: String,
    /**
     * The value of the variable.
     */
    val value: String,
    /**
     * Specifies details on how to format the response value.
     */
    val format: ValueFormat? = null,
)
