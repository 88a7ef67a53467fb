/*
 * Holds a serializable list of modules with an optional total count, null by default.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
data class ModulesResponse(
    val modules: List<Module>,
    val totalModules: Int? = null,
)
