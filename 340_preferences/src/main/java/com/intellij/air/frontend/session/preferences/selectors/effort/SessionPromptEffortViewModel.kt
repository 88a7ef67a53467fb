/*
 * Turns the session's reasoning preferences into an Effort selector, chip and tooltip, and sends
 * item picks back to the preferences view model. Each reasoning state passes through presentation
 * to become the state flow. selectItem checks a pick against that flow's current selector before
 * calling selectReasoning or selectPlanReasoningEffort. With cached set, the selector shows an
 * updating placeholder and picks are dropped.
 */
package com.intellij.air.frontend.session.preferences.selectors.effort

import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionPriority
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorSegment
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorHandler
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorState
import com.intellij.air.frontend.session.preferences.AirPromptReasoningViewState
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesBundle
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesViewModel
import com.intellij.air.frontend.session.preferences.selectors.updatingPreferencesSelectorState
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import org.jetbrains.annotations.ApiStatus

/** Top-level Effort selector model mapped from the session preferences view model. */
@ApiStatus.Internal
class SessionPromptEffortViewModel(
  private val viewModel: AirSessionPreferencesViewModel,
  private val scope: CoroutineScope,
  private val cached: Boolean = false,
) : AirPromptUniversalSelectorHandler {
  /**
   * Recomputed by presentation for each reasoning state, so it follows viewModel.reasoningState.
   */
  internal val state: StateFlow<SessionPromptEffortPresentation> =
    viewModel.reasoningState
      .mapState(::presentation)

  override fun selectItem(groupId: String, itemId: String) {
    // Picks are ignored once the scope is cancelled, or when this model shows cached data.
    if (!scope.isActive || cached) return
    val selector = state.value.selector
    // Searches the primary group, the top-level groups and each one's direct subgroups; deeper
    // nesting is not searched, and an unknown group id ends the call.
    val group = sequenceOf(selector.primaryGroup)
      .plus(selector.groups.asSequence())
      .flatMap { parent -> sequenceOf(parent).plus(parent.groups.asSequence()) }
      .firstOrNull { group -> group.id == groupId } ?: return
    // Only an existing, enabled item in that group is applied.
    if (group.items.none { item -> item.id == itemId && item.enabled }) return
    // Groups that the search finds but that are not listed here change nothing.
    when (groupId) {
      // For example, itemId "Air.Prompt.Select.Effort/reasoning:X" passes "X".
      EFFORT_GROUP -> viewModel.selectReasoning(itemId.removePrefix(REASONING_ITEM_PREFIX))
      PLAN_EFFORT_GROUP -> {
        val value = itemId.removePrefix("plan-reasoning:")
        // "plan-reasoning:same" clears the plan effort with null; any other suffix must be an enum
        // constant name, or valueOf throws IllegalArgumentException.
        viewModel.selectPlanReasoningEffort(if (value == "same") null else AgentPromptReasoningEffort.valueOf(value))
      }
    }
  }

  /**
   * Toggles have no effect on this selector.
   */
  override fun setToggleSelected(id: String, selected: Boolean) = Unit

  private fun presentation(state: AirPromptReasoningViewState): SessionPromptEffortPresentation {
    val group = sessionPromptEffortGroup(state)
    // The top group's own items are dropped, so only its child groups are offered as choices.
    val selector = AirPromptUniversalSelectorState(
      primaryGroup = group.copy(items = emptyList()),
      moreActionLabel = AirSessionPreferencesBundle.message("chat.input.selector.efforts.more"),
      groups = group.groups,
      emptyList(),
    )
    val display = SessionPromptEffortPresentation.display(state)
    // The chip is forced to high priority with a single normal-tone segment carrying the display
    // text.
    val chip = display.presentation { null }.copy(
      priority = AirPromptActionPriority.HIGH,
      segments = listOf(AirPromptSelectorSegment(display.text, AirPromptSelectorSegment.Tone.NORMAL)),
    )
    // While cached, only the selector becomes the updating placeholder; the tooltip keeps the full
    // selector.
    return SessionPromptEffortPresentation(
      selector = if (cached) updatingPreferencesSelectorState(AirPromptSelectorId.Effort) else selector,
      chip = chip,
      tooltip = selector,
    )
  }
}
