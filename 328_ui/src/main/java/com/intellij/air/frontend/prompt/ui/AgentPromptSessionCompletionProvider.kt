/*
 * Builds the completion rows offered when a prompt refers to an agent session. It reads every
 * workspace in the session snapshot and keeps sessions whose agent the host agent can consume and
 * that resolve to a link. It sorts them newest first and returns up to 50 as title rows. For a
 * query of three or more characters it also runs a transcript search, maps each hit back onto the
 * full candidate list and appends new sessions as content matches. Every dependency is a function
 * read on each call, so the rows reflect the current state each time.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptSessionCompletionRow
import com.intellij.air.frontend.session.state.SessionDiscoveryState
import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.state.SessionWorkspace
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.threads.model.formatAgentThreadRelativeTimeShort
import com.intellij.air.shared.threads.model.formatAgentThreadTitle
import com.intellij.air.thread.view.AgentSessionLinkTarget
import com.intellij.air.thread.view.agentSessionLink
import com.intellij.air.thread.view.consumableSessionAgentIds
import com.intellij.air.thread.view.namesSession
import com.intellij.openapi.progress.runBlockingMaybeCancellable
import com.intellij.openapi.util.registry.Registry
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CancellationException

/**
 * Each parameter is a function rather than a value, so host agent, workspace, snapshot, clock and
 * the registry flag are all read fresh on every call to rows.
 */
internal class AgentPromptSessionCompletionProvider(
  private val hostAgentId: () -> AgentId?,
  private val currentWorkspaceId: () -> SessionWorkspaceId?,
  private val sessions: () -> SessionsSnapshot = { SessionDiscoveryState.getInstance().sessions.value },
  private val consumableAgentIds: (AgentId) -> Set<AgentId> = ::consumableSessionAgentIds,
  private val sessionLink: (AgentSessionLinkTarget) -> String? = ::agentSessionLink,
  private val now: () -> Long = System::currentTimeMillis,
  private val transcriptSearch: suspend (String, Int) -> List<AgentSessionLinkTarget> = { _, _ -> emptyList() },
  // Default ON; the Registry key is the kill switch, observed per call.
  private val otherProjectsEnabled: () -> Boolean = { Registry.`is`("air.prompt.session.completion.other.projects", true) },
) {
  fun rows(query: String): List<AgentPromptSessionCompletionRow> {
    // With no host agent there is nothing to consume, so no rows are offered at all.
    val hostAgent = hostAgentId() ?: return emptyList()
    val consumableAgents = consumableAgentIds(hostAgent)
    if (consumableAgents.isEmpty()) return emptyList()
    val currentWorkspace = currentWorkspaceId()
    // Without a current project every workspace is another project, so all of them are read.
    val crossProject = currentWorkspace == null || otherProjectsEnabled()
    val nowMs = now()
    // Candidates pair each SessionSummary with its row and are not capped, so transcript hits can
    // later match on session ids even for sessions beyond the first 50.
    val candidates = sessions().workspaces()
      .filter { workspace -> crossProject || workspace.id == currentWorkspace }
      .flatMap { workspace ->
        workspace.sessions.asSequence().mapNotNull { session ->
          if (session.id.agentId !in consumableAgents) return@mapNotNull null
          // A session that yields no link cannot be inserted into the prompt, so it is dropped
          // here.
          val link = sessionLink(session.linkTarget()) ?: return@mapNotNull null
          // The project label is set only for sessions outside the current workspace; when there
          // is no current workspace, every row gets one.
          session to rowFor(
            link = link,
            sessionId = session.id.providerSessionId,
            title = session.title,
            agentId = session.id.agentId,
            projectLabel = workspace.displayName.takeIf { workspace.id != currentWorkspace },
            activityAtMs = session.displayOrderAtMs,
            nowMs = nowMs,
          )
        }
      }
      .sortedByDescending { it.second.activityAtMs }
      .toList()
    // For example, 70 candidates give 50 title rows, and the remaining 20 can still appear only as
    // transcript matches.
    val titleRows = candidates.take(50).map(Pair<SessionSummary, AgentPromptSessionCompletionRow>::second)
    // Title rows first; transcripts are searched only for queries of at least three characters.
    if (query.length < 3) return titleRows

    // The query only drives the transcript search; title rows are the same for every query.
    return titleRows + transcriptRows(query, candidates, titleRows)
  }

  private fun transcriptRows(
    query: String,
    candidates: List<Pair<SessionSummary, AgentPromptSessionCompletionRow>>,
    titleRows: List<AgentPromptSessionCompletionRow>,
  ): List<AgentPromptSessionCompletionRow> {
    val targets = searchTranscripts(query)
    if (targets.isEmpty()) return emptyList()
    // Hits resolve to candidates; a session already listed (by link) is not repeated as a content match.
    val alreadyShown = titleRows.mapTo(HashSet(), AgentPromptSessionCompletionRow::sessionLink)
    // Results keep the order of the search hits, and a hit that names no candidate is skipped.
    return targets
      .mapNotNull { target ->
        val row = candidates.firstOrNull { (session, _) ->
          namesSession(target, session.id.agentId, session.id.providerSessionId, session.agentSessionId)
        }?.second ?: return@mapNotNull null
        // HashSet.add returns false for a link already present, so this removes both title
        // duplicates and repeated hits for the same session.
        if (!alreadyShown.add(row.sessionLink)) return@mapNotNull null
        row.copy(isContentMatch = true)
      }
  }

  private fun searchTranscripts(query: String): List<AgentSessionLinkTarget> {
    // Bounded by TRANSCRIPT_SEARCH_BUDGET; a timeout or a failure yields no transcript results.
    return runBlockingMaybeCancellable {
      // When the budget runs out, withTimeoutOrNull returns null, and the elvis below turns that
      // into an empty list.
      withTimeoutOrNull(TRANSCRIPT_SEARCH_BUDGET) {
        try {
          // At most 50 transcript targets are requested.
          transcriptSearch(query, 50)
        } catch (error: CancellationException) {
          // Cancellation, including the timeout's own exception, must propagate so that
          // withTimeoutOrNull and the caller's cancellation still work.
          throw error
        } catch (error: Throwable) {
          LOG.debug("Session transcript search failed", error)
          emptyList()
        }
      }
    } ?: emptyList()
  }

  // The title falls back to a text built from a session id prefix, and the time label uses
  // distinct texts for "now" and for an unknown time.
  private fun rowFor(
    link: String,
    sessionId: String,
    title: String,
    agentId: AgentId,
    projectLabel: String?,
    activityAtMs: Long,
    nowMs: Long,
  ): AgentPromptSessionCompletionRow =
    AgentPromptSessionCompletionRow(
      sessionLink = link,
      title = formatAgentThreadTitle(
        sessionId = sessionId,
        title = title,
        sessionFallbackTitle = { idPrefix -> sessionFallbackTitle(idPrefix) },
      ),
      agentId = agentId,
      projectLabel = projectLabel,
      relativeTimeLabel = formatAgentThreadRelativeTimeShort(
        activityAtMs = activityAtMs,
        nowMs = nowMs,
        nowLabel = sessionTimeLabel("toolwindow.time.now", "popup.time.now"),
        unknownLabel = sessionTimeLabel("toolwindow.time.unknown", "popup.time.unknown"),
      ),
      activityAtMs = activityAtMs,
    )

}
