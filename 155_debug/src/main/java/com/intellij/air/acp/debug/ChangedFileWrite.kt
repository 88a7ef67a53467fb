/*
 * Serializable record of a changed file's path and optional last-modified time.
 */
package com.intellij.air.acp.debug

import kotlinx.serialization.Serializable

@Serializable
data class ChangedFileWrite(
    val path: String,
    val lastModifiedAt: Long?,
)
