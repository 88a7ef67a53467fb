/*
 * Serializable exception break mode, optionally narrowed by a list of path segments that defaults
 * to null.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
data class ExceptionOptions(
    val path: List<ExceptionPathSegment>? = null,
    val breakMode: ExceptionBreakMode,
)
