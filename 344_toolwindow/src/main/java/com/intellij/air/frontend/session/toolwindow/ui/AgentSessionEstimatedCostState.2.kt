/*
 * Publishes an application-wide StateFlow of estimated session costs that follows the cost-enabled
 * host setting. The setting is read from the host settings flow, and repeated values are dropped.
 * transformLatest cancels any running estimate stream whenever the setting flips. When the setting
 * is off it emits one empty disabled state; when on, it emits snapshots accumulated from the cost
 * client. stateIn with Eagerly starts collecting at construction, seeded from the setting's
 * current value.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.settings.AgentHostSetting
import com.intellij.air.frontend.core.settings.AgentHostSettingsState
import com.intellij.air.frontend.session.cost.estimated.reduceAgentSessionEstimatedCosts
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentThreadCost
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.serviceContainer.NonInjectable
import fleet.rpc.client.durable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest

/**
 * Application-wide estimated session cost state, driven by the cost setting of the host settings.
 */
@Service(Service.Level.APP)
internal class AgentSessionEstimatedCostState {
  private val scope: CoroutineScope
  private val hostSettings: AgentHostSettingsState
  private val costClient: AgentSessionEstimatedCostClientService
  private val costEnabled: Flow<Boolean>
  val state: StateFlow<AgentSessionEstimatedCostViewState>

  @NonInjectable
  constructor(
    scope: CoroutineScope,
    hostSettings: AgentHostSettingsState,
    costClient: AgentSessionEstimatedCostClientService,
  ) {
    this.scope = scope
    this.hostSettings = hostSettings
    this.costClient = costClient

    // Without distinctUntilChanged, every unrelated settings update would restart the cost
    // subscription and drop the accumulated costs.
    this.costEnabled = hostSettings.state
                        .map { it.get(AgentHostSetting.COST_ENABLED) }
                        .distinctUntilChanged()
    this.state = costEnabled.transformLatest { enabled ->
      when (enabled) {
        false -> emit(AgentSessionEstimatedCostViewState(enabled = false, costsByIdentity = emptyMap()))
        true -> emitAll(observeEstimates())
      }
    }.stateIn(
      this.scope,
      SharingStarted.Eagerly,
      AgentSessionEstimatedCostViewState(
        enabled = this.hostSettings.state.value.get(AgentHostSetting.COST_ENABLED),
        costsByIdentity = emptyMap(),
      ),
    )
  }

  /**
   * Constructor used by the service container; it resolves the settings and cost client through
   * service().
   */
  constructor(scope: CoroutineScope) : this(
    scope = scope,
    hostSettings = service(),
    costClient = service(),
  )

  private fun observeEstimates(): Flow<AgentSessionEstimatedCostViewState> = channelFlow {
    // Each change is folded into this map, and a full snapshot is sent rather than the delta, so
    // subscribers never merge changes themselves.
    var costsByIdentity = emptyMap<LocalSessionIdentity, AgentThreadCost>()
    try {
      durable {
        costClient.observe().collect { change ->
          costsByIdentity = reduceAgentSessionEstimatedCosts(costsByIdentity, change)
          send(AgentSessionEstimatedCostViewState(enabled = true, costsByIdentity = costsByIdentity))
        }
      }
    }
    catch (throwable: Throwable) {
      // Cancellation must propagate so that turning the setting off can stop this flow; any other
      // failure is logged, and the last accumulated costs remain the final value.
      rethrowControlFlowException(throwable)
      LOG.warn("Failed to observe the estimated session costs", throwable)
      send(AgentSessionEstimatedCostViewState(enabled = true, costsByIdentity = costsByIdentity))
    }
  }
}

private val LOG = logger<AgentSessionEstimatedCostState>()
