/*
 * Exposes governance state by delegating to an AirJcpGovernanceProvider, which defaults to the
 * platform service lookup unless another provider is passed to the constructor.
 */
package com.intellij.air.frontend.llm.governance.jcp

import com.intellij.air.frontend.llm.api.AirJcpGovernanceProvider
import com.intellij.air.shared.llm.AirAiGovernanceSource
import com.intellij.air.shared.llm.AirAiGovernanceSourceState
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.StateFlow

/**
 * A [AirAiGovernanceSource] implementation that gets data from JCP
 */
internal class AirJcpGovernanceSource(
  private val provider: AirJcpGovernanceProvider = service<AirJcpGovernanceProvider>()
) : AirAiGovernanceSource {
  /**
   * The custom getter reads provider.state on every access instead of storing it, so callers
   * always see the provider's current flow.
   */
  override val state: StateFlow<AirAiGovernanceSourceState> get() = provider.state

}
