/*
 * Holds one selectable reasoning-effort entry: the displayed label, an optional effort used for
 * ranking, optional agent wording, description and hint overrides, and the selection state and
 * command passed into action items.
 */
package com.intellij.air.frontend.prompt.composer.selectors

import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptCommandId
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentReasoningEffortRung(
    @JvmField val id: String,
    @JvmField val effort: AgentPromptReasoningEffort?,
    @JvmField val label: String,
    @JvmField val agentLabel: String? = null,
    @JvmField val description: String? = null,
    @JvmField val hintOverride: String? = null,
    @JvmField val selected: Boolean = false,
    @JvmField val command: AirPromptCommandId? = null,
)
