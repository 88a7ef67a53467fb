/*
 * Turns reasoning-effort values and agent-supplied rungs into localized selector text and menu
 * items. reasoningEffortOrder fixes one ladder, which sets the plan-effort choice order and ranks
 * rungs for cost hints. buildReasoningEffortActions pairs each rung with the appearance built for
 * it by reasoningEffortAppearances. Cheapest and priciest hints appear only when the non-AUTO
 * rungs rise strictly along the ladder, and a rung's own hintOverride or description replaces the
 * computed hint or tooltip. All user-facing strings come from AirPromptComposerBundle.
 */
package com.intellij.air.frontend.prompt.composer.selectors

import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionAppearance
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionViewModel
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipViewModel
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.toAgentPromptReasoningEffortOrNull
import org.jetbrains.annotations.ApiStatus

/**
 * The ladder runs from AUTO, then lowest to highest effort, and each entry's index is its rank in
 * rankedExplicitRungs, so reordering this list changes which rungs get cost hints and the order of
 * plan choices.
 */
@ApiStatus.Internal
internal fun reasoningEffortOrder(): List<AgentPromptReasoningEffort> {
    return listOf(
        AgentPromptReasoningEffort.AUTO,
        AgentPromptReasoningEffort.OFF,
        AgentPromptReasoningEffort.MINIMAL,
        AgentPromptReasoningEffort.LOW,
        AgentPromptReasoningEffort.MEDIUM,
        AgentPromptReasoningEffort.HIGH,
        AgentPromptReasoningEffort.XHIGH,
        AgentPromptReasoningEffort.MAX,
        AgentPromptReasoningEffort.ULTRA,
    )
}

@ApiStatus.Internal
internal fun reasoningEffortPopupText(effort: AgentPromptReasoningEffort): String {
    // The when has no else branch, so adding an enum constant stops compilation until a message is
    // mapped here.
    return when (effort) {
        AgentPromptReasoningEffort.AUTO -> AirPromptComposerBundle.message("reasoning.effort.auto")
        AgentPromptReasoningEffort.OFF -> AirPromptComposerBundle.message("reasoning.effort.off")
        AgentPromptReasoningEffort.MINIMAL -> AirPromptComposerBundle.message("reasoning.effort.minimal")
        AgentPromptReasoningEffort.LOW -> AirPromptComposerBundle.message("reasoning.effort.low")
        AgentPromptReasoningEffort.MEDIUM -> AirPromptComposerBundle.message("reasoning.effort.medium")
        AgentPromptReasoningEffort.HIGH -> AirPromptComposerBundle.message("reasoning.effort.high")
        AgentPromptReasoningEffort.XHIGH -> AirPromptComposerBundle.message("reasoning.effort.xhigh")
        AgentPromptReasoningEffort.MAX -> AirPromptComposerBundle.message("reasoning.effort.max")
        AgentPromptReasoningEffort.ULTRA -> AirPromptComposerBundle.message("reasoning.effort.ultra")
    }
}

@ApiStatus.Internal
internal fun selectablePlanReasoningEfforts(supportedEfforts: Set<AgentPromptReasoningEffort>): List<AgentPromptReasoningEffort> {
    // Results follow ladder order, not set order, and AUTO is never offered: for example,
    // supported {HIGH, AUTO, LOW} gives [LOW, HIGH].
    return reasoningEffortOrder().filter { effort ->
        effort != AgentPromptReasoningEffort.AUTO && effort in supportedEfforts
    }
}

@ApiStatus.Internal
internal fun planReasoningEffortPopupText(planReasoningEffort: AgentPromptReasoningEffort?): String {
    // Null shows the "same" text and AUTO shows plan-specific default wording instead of the
    // generic AUTO label.
    return when (planReasoningEffort) {
        null -> AirPromptComposerBundle.message("reasoning.effort.plan.same")
        AgentPromptReasoningEffort.AUTO -> AirPromptComposerBundle.message("reasoning.effort.plan.agent.default")
        else -> reasoningEffortPopupText(planReasoningEffort)
    }
}

@ApiStatus.Internal
internal fun resolvedDefaultReasoningEffortHint(
    agentDefaultEffort: AgentPromptReasoningEffort?,
    resolutionPending: Boolean,
): String? {
    // A known agent default wins even while resolution is pending; with no default and nothing
    // pending the result is null, so no hint is shown.
    return when {
        agentDefaultEffort != null -> AirPromptComposerBundle.message(
            "reasoning.effort.hint.agent.default",
            reasoningEffortPopupText(agentDefaultEffort),
        )

        else -> AirPromptComposerBundle.message("reasoning.effort.resolving").takeIf { resolutionPending }
    }
}

@ApiStatus.Internal
internal fun resolvedDefaultPlanReasoningEffortHint(
    agentDefaultPlanEffort: AgentPromptReasoningEffort?,
    resolutionPending: Boolean,
): String? {
    // Same precedence as resolvedDefaultReasoningEffortHint, but with plan-specific wording for a
    // known default.
    return when {
        agentDefaultPlanEffort != null -> AirPromptComposerBundle.message(
            "reasoning.effort.plan.hint.agent.default",
            reasoningEffortPopupText(agentDefaultPlanEffort),
        )

        else -> AirPromptComposerBundle.message("reasoning.effort.resolving").takeIf { resolutionPending }
    }
}

@ApiStatus.Internal
internal fun planReasoningEffortTitle(): String {
    return AirPromptComposerBundle.message("reasoning.effort.plan.title")
}

@ApiStatus.Internal
internal fun planReasoningEffortTooltip(): String {
    return AirPromptComposerBundle.message("reasoning.effort.plan.tooltip")
}

@ApiStatus.Internal
internal fun reasoningEffortChipTooltip(withPlanEffort: Boolean): String {
    val key = if (withPlanEffort) {
        "reasoning.effort.chip.tooltip.with.plan"
    } else {
        "reasoning.effort.chip.tooltip"
    }
    return AirPromptComposerBundle.message(key)
}

@ApiStatus.Internal
internal fun reasoningEffortChipAccessibleName(effort: String, planEffort: String?): String {
    // A null planEffort selects the single-value accessible name; otherwise both values go into
    // the message.
    return if (planEffort == null) {
        AirPromptComposerBundle.message("reasoning.effort.chip.accessible.name", effort)
    } else {
        AirPromptComposerBundle.message("reasoning.effort.chip.accessible.name.with.plan", effort, planEffort)
    }
}

@ApiStatus.Internal
internal fun agentReasoningEffortLabel(rawValue: String, agentLabel: String?): String {
    // Fallback order is bundle text for a parsable value, then a non-blank agent label, then the
    // raw string unchanged.
    return rawValue.toAgentPromptReasoningEffortOrNull()?.let { effort ->
        reasoningEffortPopupText(effort)
    } ?: agentLabel?.takeIf { it.isNotBlank() } ?: rawValue
}

@ApiStatus.Internal
internal fun buildReasoningEffortActions(rungs: List<AgentReasoningEffortRung>): List<AirPromptActionViewModel.Item> {
    // Zipping assumes one appearance per rung in the same order; duplicate rung ids would produce
    // duplicate item ids.
    return rungs.zip(reasoningEffortAppearances(rungs)).map { (rung, appearance) ->
        AirPromptActionViewModel.Item(
            id = "${AirPromptSelectorId.Effort.actionId}/reasoning:${rung.id}",
            appearance = appearance,
            command = rung.command,
            selected = rung.selected,
        )
    }
}

@ApiStatus.Internal
internal fun reasoningEffortAppearances(rungs: List<AgentReasoningEffortRung>): List<AirPromptActionAppearance> {
    // Ranking is computed once for the whole list, because being cheapest or priciest depends on
    // every rung.
    val rankedRungs = rankedExplicitRungs(rungs)
    return rungs.map { rung ->
        val label = rung.label
        // A rung's hintOverride replaces the computed cost hint, even for the first or last ranked
        // rung.
        val hintOverride = rung.hintOverride ?: reasoningEffortCostHint(rung, rankedRungs)
        AirPromptActionAppearance(
            label = label,
            secondaryTextTooltip = AirPromptTooltipViewModel(
                description = rung.description ?: agentReasoningEffortWordingTooltip(rung),
            ),
            hintOverride = hintOverride,
        )
    }
}

private fun reasoningEffortCostHint(
    rung: AgentReasoningEffortRung,
    rankedRungs: List<AgentReasoningEffortRung>,
): String? {
    return when {
        rankedRungs.isEmpty() -> null
        // Identity comparison, so only the exact rung objects at the two ends match; AUTO rungs
        // and middle rungs get null.
        rung === rankedRungs.first() -> AirPromptComposerBundle.message("reasoning.effort.hint.cheapest")
        rung === rankedRungs.last() -> AirPromptComposerBundle.message("reasoning.effort.hint.priciest")
        else -> null
    }
}

// Non-AUTO rungs, but only when there are at least two and they strictly ascend along the effort ladder;
// otherwise an empty list, so no cost hints are shown.
private fun rankedExplicitRungs(rungs: List<AgentReasoningEffortRung>): List<AgentReasoningEffortRung> {
    val explicitRungs = rungs.filter { rung ->
        rung.effort != AgentPromptReasoningEffort.AUTO
    }
    if (explicitRungs.size < 2) {
        return emptyList()
    }

    val ladder = reasoningEffortOrder()
    var previousRank = -1
    explicitRungs.forEach { rung ->
        val effort = rung.effort ?: return emptyList()
        val rank = ladder.indexOf(effort)
        // Equal ranks also fail: LOW, MEDIUM, HIGH gives ranks 3, 4, 5 and is kept, while HIGH
        // then LOW (5, 3) or a repeated effort returns an empty list.
        if (rank <= previousRank) {
            return emptyList()
        }
        previousRank = rank
    }
    return explicitRungs
}

private fun agentReasoningEffortWordingTooltip(rung: AgentReasoningEffortRung): String? {
    val label = rung.agentLabel
    // A tooltip appears only when the agent's wording differs from the displayed label; blank or
    // identical wording gives null.
    if (label.isNullOrBlank() || label == rung.label) {
        return null
    }
    return AirPromptComposerBundle.message("reasoning.effort.tooltip.agent.label", label)
}
