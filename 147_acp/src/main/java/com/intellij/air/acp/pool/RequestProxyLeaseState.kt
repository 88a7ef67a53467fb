/*
 * Suspends until the lease delivers its response, then returns that proxy state.
 */
package com.intellij.air.acp.pool

import com.intellij.air.backend.llm.api.AirLlmBackendProxyLease
import com.intellij.air.shared.llm.AirLlmProxyState

internal suspend fun requestProxyLeaseState(lease: AirLlmBackendProxyLease): AirLlmProxyState = lease.awaitResponse()
