/*
 * Publishes one governance snapshot chosen from every source's state. It is seeded from current
 * values, then a coroutine in the given scope recombines all source states on each change until
 * that scope is cancelled.
 */
package com.intellij.air.frontend.llm.impl.governance

import com.intellij.air.frontend.llm.api.AirAiGovernanceService
import com.intellij.air.shared.llm.AirAiGovernanceSnapshot
import com.intellij.air.shared.llm.AirAiGovernanceSource
import com.intellij.air.shared.llm.AirAiGovernanceSourceState
import com.intellij.air.shared.llm.selectAirAiGovernanceSnapshot
import com.intellij.openapi.extensions.ExtensionPointName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class AirAiGovernanceServiceImpl private constructor(
  cs: CoroutineScope,
  sources: List<AirAiGovernanceSource>,
) : AirAiGovernanceService {
  constructor(cs: CoroutineScope) : this(cs, registeredGovernanceSources())

  private val sourceStates: List<StateFlow<AirAiGovernanceSourceState>> = sources.map(AirAiGovernanceSource::state)
  /**
   * Seeding synchronously gives readers a real snapshot before the collector first emits.
   */
  private val _state = MutableStateFlow(selectAirAiGovernanceSnapshot(sourceStates.map { it.value }))

  override val state: StateFlow<AirAiGovernanceSnapshot> = _state.asStateFlow()

  init {
    // With no sources nothing is launched, so the state keeps the snapshot selected from an empty
    // list.
    if (sourceStates.isNotEmpty()) {
      // UNDISPATCHED starts collecting in the constructing thread right away instead of waiting
      // for the dispatcher.
      cs.launch(start = CoroutineStart.UNDISPATCHED) {
        combine(sourceStates) { states -> selectAirAiGovernanceSnapshot(states.asIterable()) }
          .collect(_state)
      }
    }
  }

  companion object {
    /**
     * Bypasses the extension point so tests supply their own sources.
     */
    fun createForTest(
      cs: CoroutineScope,
      sources: List<AirAiGovernanceSource>,
    ): AirAiGovernanceServiceImpl = AirAiGovernanceServiceImpl(cs, sources)
  }
}

val GOVERNANCE_SOURCE_EP: ExtensionPointName<AirAiGovernanceSource> =
  ExtensionPointName.create("com.intellij.air.aiGovernanceSource")

private fun registeredGovernanceSources(): List<AirAiGovernanceSource> = GOVERNANCE_SOURCE_EP.extensionList
