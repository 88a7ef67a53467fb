/*
 * Holds the kind of proxy source applied to an agent, where a null kind is used for the MIXED
 * case.
 */
package com.intellij.air.acp.pool

import com.intellij.air.shared.llm.AirLlmProxySourceKind

internal data class AcpLlmProxyAppliedSource(
  val sourceKind: AirLlmProxySourceKind?,
) {
  companion object {
    val OWN_CONFIGURATION: AcpLlmProxyAppliedSource = AcpLlmProxyAppliedSource(AirLlmProxySourceKind.OWN_CONFIGURATION)
    val MIXED: AcpLlmProxyAppliedSource = AcpLlmProxyAppliedSource(null)
  }
}
