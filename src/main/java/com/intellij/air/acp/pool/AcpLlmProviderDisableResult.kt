/*
 * Holds the disabled provider ids and whether every listed provider was reset; NOTHING_PROXIED is
 * an empty set with the flag true.
 */
package com.intellij.air.acp.pool

internal data class AcpLlmProviderDisableResult(
  val disabledProviderIds: Set<String>,
  val resetEveryListedProvider: Boolean,
) {
  companion object {
    val NOTHING_PROXIED: AcpLlmProviderDisableResult = AcpLlmProviderDisableResult(emptySet(), true)
  }
}
