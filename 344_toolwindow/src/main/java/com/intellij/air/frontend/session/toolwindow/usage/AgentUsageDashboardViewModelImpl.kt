/*
 * Drives the agent usage dashboard by deriving four states from the usage service state and the
 * selected access filter: whether the quota widget is shown, whether it is expanded, the dashboard
 * presentation and the toggle presentation. Visibility gates the rest. Expansion reads as false
 * while the widget is hidden, and the toggle falls back to a presentation built from the initial
 * usage state. User actions log telemetry first, then update the filter or ask the usage service
 * to reload or open a console.
 */
package com.intellij.air.frontend.session.toolwindow.usage

import com.intellij.DynamicBundle
import com.intellij.air.frontend.core.statistics.AgentFrontendQuotaFilterOption
import com.intellij.air.frontend.core.statistics.AgentFrontendTelemetry
import com.intellij.air.frontend.llm.api.AirAiSourceAgentState
import com.intellij.air.frontend.llm.api.hasMeteredAiProvider
import com.intellij.air.frontend.llm.api.AirAiUsageService
import com.intellij.air.frontend.llm.api.AirAiUsageState
import com.intellij.air.frontend.llm.api.toTelemetryKind
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.flatMapState
import com.intellij.air.shared.core.mapState
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

internal class AgentUsageDashboardViewModelImpl(
  override val scope: CoroutineScope,
  private val usage: AirAiUsageService,
  private val filter: AgentUsageFilterState,
  sources: StateFlow<AirAiSourceAgentState>,
  private val zone: ZoneId = ZoneId.systemDefault(),
  private val locale: Locale = DynamicBundle.getLocale(),
) : AgentUsageDashboardViewModel {
  private val listsAccess = usage.state.mapState { it.accesses.isNotEmpty() }
  /**
   * Shown only when the agent source has a metered AI provider and the usage state lists at least
   * one access; otherwise it follows HIDDEN.
   */
  override val visible: StateFlow<Boolean> = sources.flatMapState { agentSource ->
    if (agentSource.hasMeteredAiProvider()) listsAccess else HIDDEN
  }
  private val mutableExpanded = MutableStateFlow(false)

  /**
   * The user's choice stays in mutableExpanded while the widget is hidden, so it comes back once
   * the widget is visible again.
   */
  override val expanded: StateFlow<Boolean> = combineState(mutableExpanded, visible) { opened, shown -> opened && shown }

  override val dashboard: StateFlow<AgentUsageDashboardPresentation> = combine(
    usage.state,
    filter.selectedAccessId,
  ) { state, selectedAccessId ->
    agentUsageDashboardPresentation(state, selectedAccessId, zone, locale)
  }.stateIn(
    scope = scope,
    started = SharingStarted.WhileSubscribed(),
    initialValue = agentUsageDashboardPresentation(usage.state.value, filter.selectedAccessId.value, zone, locale),
  )

  override val toggle: StateFlow<AgentUsageTogglePresentation> = visible.flatMapState { shown ->
    if (shown) {
      combineState(usage.state, filter.selectedAccessId) { state, selected ->
        agentUsageTogglePresentation(state, selected)
      }
    } else {
      MutableStateFlow(agentUsageTogglePresentation(AirAiUsageState.INITIAL, null))
    }
  }

  override fun setExpanded(expanded: Boolean) {
    // Logs only on a collapsed-to-expanded transition while visible, so repeated calls with true
    // log once.
    if (expanded && visible.value && !this.expanded.value) {
      AgentFrontendTelemetry.logQuotaWidgetOpened()
    }
    mutableExpanded.value = expanded
    if (expanded) {
      // Every expand request reloads usage, even when the widget is already expanded.
      usage.reload()
    }
  }

  override fun selectAccess(accessId: String?) {
    AgentFrontendTelemetry.logQuotaFilterSelected(
      if (accessId == null) AgentFrontendQuotaFilterOption.ALL_PROVIDERS else AgentFrontendQuotaFilterOption.SINGLE_WORKSPACE
    )
    filter.select(accessId)
  }

  override fun reload() {
    AgentFrontendTelemetry.logQuotaReloadClicked()
    usage.reload()
  }

  override fun openConsole(accessId: String) {
    // An unknown id returns without logging or opening anything.
    val access = usage.state.value.accesses.find { it.id == accessId } ?: return
    AgentFrontendTelemetry.logQuotaConsoleClicked(access.kind.toTelemetryKind())
    usage.openConsole(access)
  }
}
