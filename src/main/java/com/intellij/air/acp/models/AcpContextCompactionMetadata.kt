/*
 * Holds optional details of a context compaction; every field defaults to null.
 */
package com.intellij.air.acp.models

data class AcpContextCompactionMetadata(
    val trigger: String? = null,
    val preTokens: Long? = null,
    val postTokens: Long? = null,
    val durationMs: Long? = null,
    val error: String? = null,
)
