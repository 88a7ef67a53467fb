/*
 * Tracks whether an agent's LLM proxy is usable by merging two sources. One is the installation
 * state set through applied, recovering and unavailable. The other is the access flow of whichever
 * proxy lease was last attached. access recomputes whenever either source changes, while
 * configuration exposes the installation state alone.
 */
package com.intellij.air.acp.pool

import com.intellij.air.acp.AcpBundle
import com.intellij.air.backend.llm.api.AirLlmBackendProxyLease
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn

// The installation state wins unless it is ready; while recovering, only an unavailable source overrides it.
private fun accessOf(
  installation: AirLlmProxyAccessState,
  source: AirLlmProxyAccessState,
): AirLlmProxyAccessState = when (installation) {
  // Example: an installation of Ready with a lease reporting Restricted gives Restricted. An
  // installation of Restricted with a lease reporting Unavailable stays Restricted.
  AirLlmProxyAccessState.Ready -> source
  is AirLlmProxyAccessState.Recovering -> if (source is AirLlmProxyAccessState.Unavailable) source else installation
  is AirLlmProxyAccessState.Restricted, is AirLlmProxyAccessState.Unavailable -> installation
}

class AcpLlmProxyConfigurationState(scope: CoroutineScope, requiresProxy: Boolean) {
  private val lease = MutableStateFlow<AirLlmBackendProxyLease?>(null)
  /**
   * Without a proxy requirement the state starts as Ready, so access then follows only the lease.
   */
  private val installation = MutableStateFlow<AirLlmProxyAccessState>(
    if (requiresProxy) AirLlmProxyAccessState.Recovering(AcpBundle.message("acp.llm.proxy.configuring")) else AirLlmProxyAccessState.Ready,
  )
  val configuration: StateFlow<AirLlmProxyAccessState> = installation
  /**
   * flatMapLatest drops the old lease's flow once a new lease is attached, and a null lease counts
   * as Ready. Eager sharing seeded with installation.value gives access a value before combine
   * first emits.
   */
  val access: StateFlow<AirLlmProxyAccessState> = combine(
    installation,
    lease.flatMapLatest { lease -> lease?.access ?: flowOf(AirLlmProxyAccessState.Ready) },
    ::accessOf,
  ).stateIn(scope, SharingStarted.Eagerly, installation.value)

  /**
   * Attaching null reverts the lease side to Ready; then only the installation state decides
   * access.
   */
  fun attach(lease: AirLlmBackendProxyLease?) {
    this.lease.value = lease
  }

  fun applied() {
    installation.value = AirLlmProxyAccessState.Ready
  }

  fun recovering(message: String) {
    installation.value = AirLlmProxyAccessState.Recovering(message)
  }

  /**
   * Unavailable in the installation overrides whatever the lease reports.
   */
  fun unavailable(message: String) {
    installation.value = AirLlmProxyAccessState.Unavailable(message)
  }
}
