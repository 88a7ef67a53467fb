/*
 * Turns an AI-source view model into a prompt selector. The current source, the repeat-login flag
 * and the account-details visibility are combined into one snapshot, whose content is published as
 * the selector state. User commands are resolved against the latest snapshot. Each command then
 * toggles account details, repeats the agent login, opens the providers settings or selects a
 * source. Both entry points do nothing once the scope is no longer active.
 */
package com.intellij.air.frontend.session.preferences.selectors.aisource

import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptCommandId
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorContent
import com.intellij.air.frontend.session.preferences.AirAiSourceViewModel
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesLaneViewModel
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.mapState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class SessionPromptAiSourceViewModelImpl(
  private val aiSource: AirAiSourceViewModel,
  override val scope: CoroutineScope,
  private val accountDetails: SessionPromptAiSourceAccountDetailsService,
  private val settings: SessionPromptAiSourceSettingsService,
  private val lane: AirSessionPreferencesLaneViewModel,
  private val telemetry: SessionPromptAiSourceSelectorTelemetry,
) : SessionPromptAiSourceViewModel {
  /**
   * Created once per instance and passed into every snapshot, so the toggle command keeps the same
   * id whichever snapshot the UI used.
   */
  private val accountDetailsCommand = AirPromptCommandId()
  private val snapshots = combineState(
    aiSource.aiSourceState,
    aiSource.canRepeatAgentLoginState,
    accountDetails.visible
  ) { source, canRepeatAgentLogin, showAccountDetails ->
    SessionPromptAiSourceSnapshot(
      source,
      showAccountDetails,
      accountDetailsCommand,
      canRepeatAgentLogin
    )
  }

  override val state: StateFlow<AirPromptSelectorContent> = mapState(snapshots) { it.content }

  override fun onUserOpened() {
    if (!scope.isActive) return
    // The lane is notified even when the telemetry below is skipped for lack of a presentation or
    // agent id.
    lane.requestChildStart()
    val snapshot = snapshots.value
    val presentation = snapshot.input.presentationOrNull ?: return
    val agentId = presentation.agentId ?: return
    telemetry.opened(
      agentId,
      presentation.source,
      snapshot.choices.values.map { it.source }
    )
  }

  override fun perform(command: AirPromptCommandId) {
    if (!scope.isActive) return
    // Checked before the staleness test below, so toggling still works while the snapshot lags the
    // source state.
    if (command == accountDetailsCommand) {
      // Flipping visibility changes one of the combined inputs, so snapshots and state are
      // recomputed.
      accountDetails.setVisible(!accountDetails.visible.value)
      return
    }
    val snapshot = snapshots.value
    // Ignore commands built from a snapshot that no longer matches the current source state
    if (snapshot.input != aiSource.aiSourceState.value) {
      return
    }
    if (command == snapshot.repeatLoginCommand) {
      aiSource.repeatAgentLogin()
    }
    else if (command == snapshot.accountsCommand) {
      telemetry.accountsClicked()
      settings.open("com.intellij.air.settings.ai.providers")
    }
    else {
      val choice = snapshot.choices[command] ?: return
      val presentation = snapshot.input.presentationOrNull ?: return
      val agentId = presentation.agentId ?: return
      // Re-picking the current source sends no telemetry but still calls selectAiSource and may
      // open settings.
      if (choice.source != presentation.source) {
        telemetry.sourceChosen(
          agentId,
          choice.source,
          presentation.source
        )
      }
      aiSource.selectAiSource(agentId, choice.source)
      // Settings open only when the chosen option carries a configurable id.
      choice.selectionSettingsConfigurableId?.let(settings::open)
    }
  }
}
