/*
 * Binds one launch-scope selector to the session preferences view model, choosing the environment
 * or agent control by facet. Init wires the selector's title and row callbacks, sets an initial
 * presentation, then collects the view model's state in the given scope. Each render stores the
 * new state, rebuilds the chip presentation and refreshes the popup, so the callbacks always read
 * the latest state.
 */
package com.intellij.air.frontend.session.preferences.views

import com.intellij.air.frontend.prompt.composer.AgentPopupRow
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.actions.model.agentPopupSummaryText
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptComposerSettingsSelector
import com.intellij.air.frontend.session.preferences.AirPromptChipDisplay
import com.intellij.air.frontend.session.preferences.AirPromptControl
import com.intellij.air.frontend.session.preferences.AirPromptLaunchScopeViewState
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
class SessionPromptLaunchScopeControlView(
  private val viewModel: AirSessionPreferencesViewModel,
  scope: CoroutineScope,
  private val facet: LaunchScopeFacet,
  private val selector: AirPromptComposerSettingsSelector,
) {
  /**
   * Seeded from the current value so presentation() in init has state before the first collected
   * emission.
   */
  private var state: AirPromptLaunchScopeViewState = viewModel.launchScopeState.value
  val model: AirPromptSelectorPopupManager = selector.model

  init {
    // Evaluated on each popup, so it follows later renders; it yields null when the facet's
    // control is absent.
    selector.popupTitleProvider = { control()?.title }
    selector.beforePopupShown = {
    }
    selector.rowsProvider = ::rows
    selector.presentation = presentation()
    scope.launch {
      viewModel.launchScopeState.collect(::render)
    }
  }

  fun render(state: AirPromptLaunchScopeViewState) {
    // Must be assigned before presentation(), which reads the state through control().
    this.state = state
    selector.presentation = presentation()
    selector.refreshPopup()
  }

  @TestOnly
  fun rowsForTest(): List<AgentPopupRow> = rows()

  private fun presentation(): AirPromptSelectorPresentation {
    val control = control()
    // Built from the control's title and its selected option's title, each null when the facet has
    // no control.
    val text = agentPopupSummaryText(listOf(control?.title, control?.selected?.title))
    return AirPromptChipDisplay(
      text,
      control?.description.orEmpty(),
      null,
      false,
      control != null,
      false,
      text,
      control?.title,
    ).presentation { null }
  }

  private fun rows(): List<AgentPopupRow> {
    return emptyList()
  }

  private fun control(): AirPromptControl.Select? {
    // Used as an expression, this when must cover every facet, so a new facet value must be
    // handled here to compile.
    return when (facet) {
      LaunchScopeFacet.ENVIRONMENT -> state.environment
      LaunchScopeFacet.AGENT -> state.agent
    }
  }
}
