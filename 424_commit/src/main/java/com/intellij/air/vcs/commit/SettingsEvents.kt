/*
 * Registers a statistics log group with two events: a vararg event carrying agent id and model
 * fields, and a single-field event recording the prompt mode.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.shared.core.statistics.AirAgentSetupFusFields
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields

/**
 * FUS events for commit message settings actions.
 */
object SettingsEvents {

    val GROUP = EventLogGroup("ij.air.vcs.commit.message.settings", 2)

    val AGENT_ID = AirAgentSetupFusFields.agentIdField()
    val MODEL = AirAgentSetupFusFields.modelField()
    val MODE = EventFields.Enum<AgentCommitMessagePromptMode>("mode")

    /**
     * Callers log this by passing field-value pairs for the registered fields.
     */
    val AGENT_MANUAL = GROUP.registerVarargEvent("agent.manual", AGENT_ID, MODEL)

    val PROMPT = GROUP.registerEvent("prompt", MODE)
}
