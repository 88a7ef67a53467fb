/*
 * Holds an immutable view of a session's prompt preferences: the confirmed metadata, the seed, the
 * current preferences and per-target mutation state. The queued or in-flight values in that state
 * form the optimistic choices, and a queued value always takes priority over an in-flight one. The
 * methods read this state to decide plan mode, list optimistic values and tell whether a target
 * was set explicitly.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.AgentSessionPreferences
import com.intellij.air.shared.prompt.AirSessionPreferencesSeedKind
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest

private data class PreferencesSnapshot(
    val confirmed: ThreadGuiSessionMetadata,
    val preferences: AgentSessionPreferences,
    val seed: AgentSessionPreferences,
    val acceptedPreferences: AgentSessionPreferences? = null,
    val confirmedPlanMode: Boolean? = null,
    val targets: Map<SessionPromptPreferenceTarget, TargetMutationState> = emptyMap(),
    val selectedTargets: Set<SessionPromptPreferenceTarget> = emptySet(),
    val selectedPrefixPromptCommandSourceKey: String? = null,
    val nextGeneration: Long = 0L,
    val mutationVersion: Long = 0L,
    val pendingPromptMutations: Int = 0,
    val recordedPreferencesFingerprint: List<Any>? = null,
    val hasRecordedMetadata: Boolean = false,
    val promptRequestsById: Map<String, ThreadGuiSendPromptRequest> = emptyMap(),
) {
    /** Live sessions use the confirmed value; otherwise a pending optimistic value wins over the confirmed plan mode. */
    fun planModeSelection(
        seedKind: AirSessionPreferencesSeedKind,
        action: ThreadGuiResolvedCommandAction?,
    ): Boolean {
        // With an action, plan mode counts as confirmed when the option's current value equals the
        // action's value; without an action, the seed's plan mode is used.
        val confirmed = action?.let { it.option.currentValue == it.value } ?: seed.planMode
        if (seedKind == AirSessionPreferencesSeedKind.LiveSession) return confirmed
        // Stays null unless the action's target has a tracked mutation; for example, a queued
        // value equal to the action's value gives true, which overrides confirmedPlanMode.
        val pending = action?.takeIf { it.option.preferenceTarget in targets }
            ?.let { optimisticValue(it.option.preferenceTarget) == it.value }
        return pending ?: confirmedPlanMode ?: seed.planMode
    }

    /**
     * checkNotNull throws IllegalStateException if any entry has neither a queued nor an in-flight
     * value.
     */
    fun optimisticSelections(): Map<SessionPromptPreferenceTarget, String> =
        targets.mapValues { (_, mutation) -> checkNotNull((mutation.queued ?: mutation.inFlight)).value }

    fun optimisticValue(target: SessionPromptPreferenceTarget): String? =
        targets[target]?.let { it.queued ?: it.inFlight }?.value

    /**
     * A target is explicit when it was selected in this snapshot or when the seed holds a value
     * for it; AUTO reasoning effort counts as unset.
     */
    fun isExplicit(target: SessionPromptPreferenceTarget): Boolean = target in selectedTargets ||
        when {
            target.isEnvironmentConfig -> seed.environmentConfigId != null
            target.isAgentOption -> seed.agentOptionId != null
            target == SessionPromptPreferenceTarget.MODEL -> seed.generationPreferences.modelId != null
            target == SessionPromptPreferenceTarget.REASONING_EFFORT ->
                seed.generationPreferences.reasoningEffort != AgentPromptReasoningEffort.AUTO

            target == SessionPromptPreferenceTarget.SESSION_MODE -> seed.sessionModeId != null
            else -> false
        }
}
