/*
 * Serializable wrapper carrying a single list of Variable values.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
data class VariablesResponse(
    val variables: List<Variable>
)
