/*
 * Carries the optional restart flag for a terminate request, as serializable data.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/**
 * A missing restart field decodes to its null default.
 */
@Serializable
data class TerminateArguments(
    val restart: Boolean? = null,
)
