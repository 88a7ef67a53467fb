package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptCommandCompletionEntry
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.launchesThroughCommandLine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlin.time.Duration

/**
 * Decides whether a freshly typed `/` should open the slash-command completion popup.
 * A non-empty completion answer opens it right away; otherwise routes that do not launch through
 * the command line wait up to [grace] for the catalog to gain entries.
 */
internal suspend fun awaitPromptSlashCommands(
  route: AgentLaunchRoute?,
  requestCompletion: suspend () -> List<AgentPromptCommandCompletionEntry>,
  catalog: StateFlow<AgentPromptCommandCompletionCatalog>,
  grace: Duration,
): Boolean {
  // Completion is always requested first, whatever the route.
  if (requestCompletion().isNotEmpty()) return true
  // An unknown route or one launching through the command line never waits.
  if (route == null || route.launchesThroughCommandLine) return false
  // first returns at once if the catalog already has entries. A timeout yields null, which means
  // no popup.
  return withTimeoutOrNull(grace) { catalog.first { it.entries.isNotEmpty() } } != null
}
