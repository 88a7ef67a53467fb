package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentNewSessionComposerValues
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile

/**
 * Combines the latest launch profiles into the composer's values. The first present profile gives the composer's
 * starting values; if there is none, or it yields no values, the project's remembered latest values are kept.
 */
private class BuildValuesProfileLambda : suspend (List<AgentPromptLaunchProfile?>, AgentNewSessionComposerValues) -> AgentNewSessionComposerValues {
  override suspend fun invoke(profiles: List<AgentPromptLaunchProfile?>, defaults: AgentNewSessionComposerValues): AgentNewSessionComposerValues {
    // List order sets precedence: an earlier non-null profile wins over any later one.
    val latest = profiles.firstNotNullOfOrNull { it }?.let(::agentValuesOf) ?: defaults.latest
    // Agent rows always come from the defaults; profiles only change the latest values.
    return AgentNewSessionComposerValues(latest = latest, agentRows = defaults.agentRows)
  }
}
