/*
 * Identifies a request by runtime generation and request id, and data-class equality compares
 * both.
 */
package com.intellij.air.acp

internal data class AcpRequestCancellationKey(
    val runtimeGeneration: RuntimeGeneration,
    @JvmField val requestId: String,
)
