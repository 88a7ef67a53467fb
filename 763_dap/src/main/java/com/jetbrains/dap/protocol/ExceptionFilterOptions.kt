/*
 * Serializable record that picks an exception filter by its id.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/**
 * The condition defaults to null, so decoding accepts input that omits it.
 */
@Serializable
data class ExceptionFilterOptions(
    val filterId: String,
    val condition: String? = null,
)
