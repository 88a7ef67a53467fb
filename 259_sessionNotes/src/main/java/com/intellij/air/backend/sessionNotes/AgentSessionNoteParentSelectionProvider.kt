/*
 * Merges agent sessions into the code note parent selection for diff surfaces and validates
 * session options when one is picked. getParentSelection builds three flows: the upstream
 * selection, the offered session rows and the preferred parent stored for the scope. It recombines
 * them through contribute on every change. Rows come from AgentSessionNoteCatalog and pass through
 * offeredSessions, which filters, sorts and caps them. resolveParentOption checks the catalog
 * again for the chosen option id.
 */
package com.intellij.air.backend.sessionNotes

import com.intellij.air.backend.session.api.AGENT_SESSION_THREAD_DISPLAY_COMPARATOR
import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.CodeNoteSurface
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentResolution
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentSelection
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentSelectionContext
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentSelectionItem
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentSelectionProvider
import com.intellij.air.shared.core.normalizeAgentThreadProjectPath
import com.intellij.air.shared.sessionNotes.AgentSessionNotes
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Adds agent sessions to the code note parent selector on diff surfaces.
 *
 * When the diff owner resolves to a session ([AgentSessionNotes.parentRef]), only that session is
 * offered and it becomes the **active parent**. Otherwise the sessions of the project scope are
 * offered, ordered by [AGENT_SESSION_THREAD_DISPLAY_COMPARATOR], and the stored preferred parent is
 * selected when it is among them.
 */
internal class AgentSessionNoteParentSelectionProvider(
  private val preferred: AgentSessionNotePreferredParentState = AgentSessionNotePreferredParentState.getInstance(),
) : CodeNoteParentSelectionProvider {

  /**
   * This same string is the first argument of CodeNoteParentRef in resolveParentOption.
   */
  override val id: String = "air.agent.session"

  override fun getParentSelection(
    project: Project,
    context: CodeNoteParentSelectionContext,
    upstream: Flow<CodeNoteParentSelection>,
  ): Flow<CodeNoteParentSelection> {
    // Any surface other than a diff gets the upstream flow back unchanged.
    val diff = context.surface as? CodeNoteSurface.Diff ?: return upstream
    val owner = diff.owner
    // ownerParent is null when there is no owner or no ownerId. An ownerId that parentRef cannot
    // map returns upstream untouched, so session rows are never mixed with a foreign owner.
    val ownerParent = owner?.ownerId?.let { AgentSessionNotes.parentRef(owner) ?: return upstream }

    val catalog = AgentSessionNoteCatalog.getInstance()
    // The scope comes from the owner when there is one, otherwise from the normalized project base
    // path. With neither, nothing is contributed.
    val scope = (if (owner != null) AgentSessionNotes.scopePath(owner)
                 else project.basePath?.let(::normalizeAgentThreadProjectPath))
                ?: return upstream
    val targets = if (ownerParent != null) {
      // A single-target lookup is turned into a list of zero or one element, so both branches feed
      // the same pipeline.
      catalog.targetFlow(project, ownerParent).map { target -> listOfNotNull(target) }
    } else {
      catalog.targetsFlow(scope)
    }
    val offered = targets
      .map { rosterTargets -> rosterTargets.offeredSessions(ownerParent) }
      .distinctUntilChanged()
    val preferredParent = preferred.preferredFlow
      .map { current -> current[scope] }
      .distinctUntilChanged()

    // combine waits until all three flows have emitted once, then recomputes whenever any of them
    // emits.
    return combine(upstream, offered, preferredParent) { current, rows, preferredParent ->
      current.contribute(rows, ownerParent, preferredParent)
    }
  }

  override suspend fun resolveParentOption(project: Project, optionId: String): CodeNoteParentResolution? {
    val parent = CodeNoteParentRef("air.agent.session", optionId)
    val target = AgentSessionNoteCatalog.getInstance().target(project, parent)
    return if (target?.supportsCodeNotes() == true) {
      CodeNoteParentResolution.Resolved(parent)
    } else {
      // Options whose session is gone or doesn't support code notes are refused.
      CodeNoteParentResolution.Unresolved(SessionNotesBundle.message("codeNotes.parent.agentSession.optionUnavailable"))
    }
  }

  /**
   * Without an owner, sessions are kept by isOfferedWithoutOwner. With an owner, only a
   * code-note-capable target whose parent equals the owner's is kept. At most 200 rows survive,
   * after sorting.
   */
  private fun List<AgentSessionNoteTarget>.offeredSessions(ownerParent: CodeNoteParentRef?): List<OfferedSession> {
    val targets = if (ownerParent == null) {
      filter(AgentSessionNoteTarget::isOfferedWithoutOwner)
    } else {
      filter { candidate -> candidate.parent == ownerParent && candidate.supportsCodeNotes() }
    }
    return targets
      .sortedWith { first, second ->
        AGENT_SESSION_THREAD_DISPLAY_COMPARATOR.compare(first.thread, second.thread)
      }
      .take(200)
      .map { target ->
        OfferedSession(
          parent = target.parent,
          title = target.thread.sessionNoteTitle(),
          agentId = target.thread.agentId,
          ownerQueryFilePath = null,
        )
      }
  }

  private fun CodeNoteParentSelection.contribute(
    offered: List<OfferedSession>,
    ownerParent: CodeNoteParentRef?,
    preferredParent: CodeNoteParentRef?,
  ): CodeNoteParentSelection {
    // With no rows, the upstream selection is returned as is, including its active parent.
    if (offered.isEmpty()) return this
    val items = buildList {
      offered.forEach { row -> add(row.asOption()) }
      // Session rows come first, separated from the upstream entries.
      if (this@contribute.items.isNotEmpty()) add(CodeNoteParentSelectionItem.Separator)
      addAll(this@contribute.items)
    }
    // The owner session wins. Next comes the preferred parent, only if it is among the offered
    // rows. Otherwise the upstream active parent is kept.
    val active = ownerParent
      ?: preferredParent?.takeIf { parent -> offered.any { row -> row.parent == parent } }
      ?: activeParent
    return CodeNoteParentSelection(items, active)
  }

}
