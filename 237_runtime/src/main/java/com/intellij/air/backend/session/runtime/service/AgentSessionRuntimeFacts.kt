package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSkillPresentationProvider
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionEntry
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionKind
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupResult
import com.intellij.air.shared.session.AgentPromptPlanModeConfig
import com.intellij.air.shared.session.getPlanSessionModeId
import com.intellij.air.shared.session.launchesThroughCommandLine
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<AgentSessionRuntimeFacts>()

/**
 * Drops probed command completion entries when the route launches through the command line.
 */
internal fun AgentPromptGenerationSettingsLookupResult.withoutProbedCommands(
  route: AgentLaunchRoute,
): AgentPromptGenerationSettingsLookupResult {
  if (!route.launchesThroughCommandLine) return this
  return if (this is AgentPromptGenerationSettingsLookupResult.Hit && snapshot.commandCompletionEntries.isNotEmpty()) {
    copy(snapshot = snapshot.copy(commandCompletionEntries = emptyList()))
  }
  else {
    this
  }
}

/**
 * Adds Agent Skill presentation to command completion entries that resolve to a skill, and
 * promotes those entries to [AgentPromptCommandCompletionKind.SKILL]. Entries without a
 * presentation are returned unchanged. When no entry resolves, waits for
 * [AgentSkillPresentationProvider.awaitLoadedOf] and resolves the entries again.
 */
internal suspend fun AgentPromptGenerationSettingsLookupResult.withProbedCommandSkills(
  agentDirectory: String? = null,
): AgentPromptGenerationSettingsLookupResult {
  if (this !is AgentPromptGenerationSettingsLookupResult.Hit || snapshot.commandCompletionEntries.isEmpty()) return this
  val resolved = snapshot.commandCompletionEntries.map { it.withSkillPresentation(agentDirectory) }
  val finalEntries = if (resolved.none { it.presentation != null }) {
    AgentSkillPresentationProvider.awaitLoadedOf()
    resolved.map { it.withSkillPresentation(agentDirectory) }
  }
  else {
    resolved
  }
  return copy(snapshot = snapshot.copy(commandCompletionEntries = finalEntries))
}

/**
 * Promotes probed command entries to [AgentPromptCommandCompletionKind.MENU] when their trimmed
 * command is one of [menuCommands]. Only plain commands without an action are promoted; every
 * other entry keeps its kind.
 */
internal fun AgentPromptGenerationSettingsLookupResult.withProbedMenuCommands(
  menuCommands: Set<String>,
): AgentPromptGenerationSettingsLookupResult {
  if (this !is AgentPromptGenerationSettingsLookupResult.Hit) return this
  if (menuCommands.isEmpty()) return this
  val entries = snapshot.commandCompletionEntries.map { entry ->
    if (
      entry.kind == AgentPromptCommandCompletionKind.COMMAND &&
      entry.action == null &&
      entry.command.trim() in menuCommands
    ) {
      entry.copy(kind = AgentPromptCommandCompletionKind.MENU)
    }
    else {
      entry
    }
  }
  return copy(snapshot = snapshot.copy(commandCompletionEntries = entries))
}

private fun AgentPromptCommandCompletionEntry.withSkillPresentation(agentDirectory: String?): AgentPromptCommandCompletionEntry {
  if (presentation != null) return this
  // The skill name is the command without its leading `/` or `$`.
  val skillName = command.removePrefix("/").removePrefix("$")
  val presentation = AgentSkillPresentationProvider.presentationOf(sourcePath, skillName, agentDirectory) ?: return this
  return copy(kind = AgentPromptCommandCompletionKind.SKILL, presentation = presentation)
}

internal fun AgentPromptGenerationSettingsLookupResult.withStaticPlanMode(
  hasStaticPlanMode: Boolean,
): AgentPromptGenerationSettingsLookupResult {
  if (!hasStaticPlanMode || this !is AgentPromptGenerationSettingsLookupResult.Hit) return this
  if (snapshot.planModeConfig != null || snapshot.getPlanSessionModeId() != null) return this
  return copy(
    snapshot = snapshot.copy(
      planModeConfig = AgentPromptPlanModeConfig("plan_mode", "true", "false"),
    ),
  )
}
