/*
 * Serializable exception report: the id and break mode are required, while the description and
 * details default to null.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
data class ExceptionInfoResponse(
    val exceptionId: String,
    val description: String? = null,
    val breakMode: ExceptionBreakMode,
    val details: ExceptionDetails? = null,
)
