/*
 * Turns the reasoning view state into a selector group for effort. Each reasoning item becomes a
 * rung, the rungs get their display appearances, and each rung with its appearance becomes a
 * selector item whose id embeds the choice id. A plan-reasoning subgroup is added only when the
 * state carries plan reasoning. Selection is expressed purely through item ids, so the id strings
 * built for items and for selectedItemId must keep the same format.
 */
package com.intellij.air.frontend.session.preferences.selectors.effort

import com.intellij.air.frontend.prompt.composer.selectors.AgentReasoningEffortRung
import com.intellij.air.frontend.prompt.composer.selectors.agentReasoningEffortLabel
import com.intellij.air.frontend.prompt.composer.selectors.planReasoningEffortPopupText
import com.intellij.air.frontend.prompt.composer.selectors.planReasoningEffortTitle
import com.intellij.air.frontend.prompt.composer.selectors.reasoningEffortAppearances
import com.intellij.air.frontend.prompt.composer.selectors.resolvedDefaultPlanReasoningEffortHint
import com.intellij.air.frontend.prompt.composer.selectors.selectablePlanReasoningEfforts
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorDetails
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorGroup
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorItem
import com.intellij.air.frontend.session.preferences.AirPromptReasoningViewState
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesBundle
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.toAgentPromptReasoningEffortOrNull

internal fun sessionPromptEffortGroup(
  state: AirPromptReasoningViewState,
): AirPromptUniversalSelectorGroup {
  // A rung is selected only when its id equals currentReasoning's id, so a null currentReasoning
  // selects none. The effort stays null for ids that do not parse as a known effort.
  val rungs = state.reasoningItems.map { choice ->
    AgentReasoningEffortRung(
      id = choice.id,
      effort = choice.id.toAgentPromptReasoningEffortOrNull(),
      label = agentReasoningEffortLabel(choice.id, choice.title),
      title = choice.title,
      description = choice.description,
      hint = SessionPromptEffortPresentation.rungHint(choice),
      selected = state.currentReasoning?.id == choice.id,
    )
  }
  val defaultLabel = AirSessionPreferencesBundle.message("chat.input.selector.default")
  val reasoningLabel = AirSessionPreferencesBundle.message("chat.input.selector.reasoning")
  // zip pairs rungs with appearances by position and drops any surplus on the longer side.
  // Secondary text equal to defaultLabel goes to hint and leaves secondaryText null. Any other
  // secondary text goes to secondaryText, so the same text never lands in both fields.
  val items = rungs.zip(rungs.reasoningEffortAppearances()) { rung, appearance ->
    AirPromptUniversalSelectorItem(
      id = "Air.Prompt.Select.Effort/reasoning:${rung.id}",
      label = appearance.text,
      hint = appearance.secondaryText?.takeIf { it == defaultLabel },
      secondaryText = appearance.secondaryText?.takeIf { it != defaultLabel },
      details = appearance.description?.let { AirPromptUniversalSelectorDetails(it.title, it.description, it.links) },
    )
  }
  return AirPromptUniversalSelectorGroup(
    id = "model-settings:effort",
    label = reasoningLabel,
    items = items,
    selectedItemId = state.currentReasoning?.id?.let {
      "Air.Prompt.Select.Effort/reasoning:$it"
    },
    subgroups = listOfNotNull(
      state.planReasoning?.let { plan ->
        val supported = state.reasoningItems
          .mapNotNull { it.id.toAgentPromptReasoningEffortOrNull() }
          .toSet()
        // The order is fixed: null first (the "same" entry), then AUTO, then the efforts
        // selectable for the supported set. Ids take the effort name or "same", so AUTO gives
        // "plan-reasoning:AUTO".
        val planItems = buildList {
          add(null)
          add(AgentPromptReasoningEffort.AUTO)
          addAll(selectablePlanReasoningEfforts(supportedReasoningEfforts = supported))
        }.map { effort ->
          AirPromptUniversalSelectorItem(
            id = "plan-reasoning:${effort?.name ?: "same"}",
            label = planReasoningEffortPopupText(effort),
            secondaryText = if (effort == AgentPromptReasoningEffort.AUTO) {
              // Only the AUTO entry shows this hint, resolved from plan.agentDefaultEffort.
              resolvedDefaultPlanReasoningEffortHint(
                agentDefault = plan.agentDefaultEffort,
                descriptive = false,
              )
            }
            else {
              null
            },
          )
        }
        // selectedItemId is built the same way as the planItems ids, so a null selectedEffort
        // selects "plan-reasoning:same".
        AirPromptUniversalSelectorGroup(
          id = "plan-reasoning",
          label = planReasoningEffortTitle(),
          items = planItems,
          selectedItemId = "plan-reasoning:${plan.selectedEffort?.name ?: "same"}",
        )
      },
    ),
  )
}
