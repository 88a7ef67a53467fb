/*
 * Records a connection failure with its appended result, error message and the generation it hit.
 */
package com.intellij.air.acp

data class AcpConnectionFailureResult(
    override val append: AcpCanonicalAppendResult,
    @JvmField val message: String,
    val connectionGeneration: ConnectionGeneration,
) : AcpRuntimeFactResult
