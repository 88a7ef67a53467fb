/*
 * Serializable arguments for the modules request; either field may be omitted and is then null.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
data class ModulesArguments(
    val startModule: Int? = null,
    val moduleCount: Int? = null
)
