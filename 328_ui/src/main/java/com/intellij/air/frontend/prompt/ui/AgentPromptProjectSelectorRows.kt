/*
 * Turns project path candidates into popup rows for the project selector. Unavailable candidates
 * are dropped first. Each remaining worktree is placed under its non-worktree parent when that
 * parent is also available, so the tree is at most two levels deep. buildRows then gives each
 * level its own icon, branch and role metadata, and path qualifiers that separate rows with the
 * same name. A row counts as selected when it, or any of its subrows, holds the selected
 * workspace.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.AgentPopupRow
import com.intellij.air.shared.core.uniqueAirPathQualifiers
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptProjectPathCandidate
import com.intellij.air.shared.prompt.AgentPromptProjectPathCandidateKind
import com.intellij.air.shared.prompt.AgentPromptProjectPathCandidateRole
import com.intellij.icons.AllIcons
import com.intellij.ide.ui.ProductIcons
import javax.swing.Icon

internal fun projectSelectorRows(
  candidates: List<AgentPromptProjectPathCandidate>,
  selectedWorkspaceId: SessionWorkspaceId?,
  onSelected: (AgentPromptProjectPathCandidate) -> Unit,
): List<AgentPopupRow> {
  // Filtering happens before nesting, so a worktree whose parent is unavailable has no parent in
  // the map and shows at top level.
  val availableCandidates = candidates.filter { it.available }
  // If two candidates share a workspace id, the later one wins.
  val candidateById = availableCandidates.associateBy { it.workspaceId }
  // The set keeps insertion order and adds a parent only once. For input [worktree W of P, P,
  // worktree V of P], the top level is just [P], with children [W, V].
  val topLevel = LinkedHashSet<AgentPromptProjectPathCandidate>()
  val children = HashMap<SessionWorkspaceId, MutableList<AgentPromptProjectPathCandidate>>()

  for (candidate in candidateById.values) {
    // Only non-worktree candidates or orphaned worktrees return null here and become top-level
    // rows.
    val parent = nestingParent(candidate, candidateById)
    if (parent == null) {
      topLevel.add(candidate)
    }
    else {
      topLevel.add(parent)
      children.getOrPut(parent.workspaceId) { ArrayList() }.add(candidate)
    }
  }

  // Children are looked up by parent id during recursion, so every nested candidate appears only
  // under its parent.
  return buildRows(children, selectedWorkspaceId, onSelected, topLevel)
}

// Candidates sharing the same display name and worktree state get path qualifiers to tell them apart.
private fun pathQualifiers(candidates: Collection<AgentPromptProjectPathCandidate>): Map<SessionWorkspaceId, String> =
  candidates
    .groupBy { candidate -> candidate.displayName to worktreeStateText(candidate) }
    .values
    .filter { group -> group.size > 1 }
    .fold(HashMap()) { qualifiers, group ->
      qualifiers.putAll(uniqueAirPathQualifiers(group.associate { candidate -> candidate.workspaceId to candidate.workspaceId.value }))
      // Groups with one member add no entry, so unique rows get a null primarySuffix.
      qualifiers
    }

/**
 * Returns a parent only for worktrees. A self-referencing, missing, unavailable or worktree parent
 * yields null, which keeps nesting one level deep.
 */
private fun nestingParent(
  candidate: AgentPromptProjectPathCandidate,
  candidateById: Map<SessionWorkspaceId, AgentPromptProjectPathCandidate>,
): AgentPromptProjectPathCandidate? {
  return if (candidate.kind == AgentPromptProjectPathCandidateKind.WORKTREE) {
    candidate.parentWorkspaceId
      ?.takeUnless { parentWorkspaceId -> parentWorkspaceId == candidate.workspaceId }
      ?.let(candidateById::get)
      ?.takeUnless { parent -> parent.kind == AgentPromptProjectPathCandidateKind.WORKTREE }
  }
  else {
    null
  }
}

private fun buildRows(
  children: Map<SessionWorkspaceId, List<AgentPromptProjectPathCandidate>>,
  selectedWorkspaceId: SessionWorkspaceId?,
  onSelected: (AgentPromptProjectPathCandidate) -> Unit,
  candidates: Collection<AgentPromptProjectPathCandidate>,
): List<AgentPopupRow> {
  // Qualifiers are computed per sibling list, so rows with the same name are told apart only among
  // rows of the same level.
  val qualifiers = pathQualifiers(candidates)
  return candidates.map { candidate ->
    val subrows = children[candidate.workspaceId]?.let { buildRows(children, selectedWorkspaceId, onSelected, it) }.orEmpty()
    AgentPopupRow(
      primaryText = candidate.displayName,
      primaryDisplaySuffix = worktreeStateText(candidate),
      primaryIcon = candidate.projectIcon(),
      primarySuffix = qualifiers[candidate.workspaceId],
      meta = true,
      metadataText = metadataText(candidate),
      identity = candidate.workspaceId.value,
      description = candidate.description,
      selected = candidate.workspaceId == selectedWorkspaceId || subrows.any { row -> row.selected },
      subrows = subrows,
      onSelected = { onSelected(candidate) },
    )
  }
}

private fun worktreeStateText(candidate: AgentPromptProjectPathCandidate): String? =
  if (candidate.kind == AgentPromptProjectPathCandidateKind.WORKTREE) {
    // A worktree without a branch gets the detached label, so its state text is never null.
    candidate.branch ?: AgentPromptBundle.message("popup.project.selector.worktree.detached")
  }
  else {
    null
  }

/**
 * Role is checked before kind, so a scratch or attached worktree gets the role icon, not the
 * worktree icon.
 */
internal fun AgentPromptProjectPathCandidate.projectIcon(): Icon = when {
  role == AgentPromptProjectPathCandidateRole.SCRATCH -> AllIcons.Scope.Scratches
  role == AgentPromptProjectPathCandidateRole.ATTACHED -> AllIcons.Nodes.Folder
  kind == AgentPromptProjectPathCandidateKind.WORKTREE -> AirSharedCoreIcons.Expui.Worktree
  else -> ProductIcons.getInstance().projectNodeIcon
}

// Worktree rows already show their branch through worktreeStateText, so only non-worktree rows carry it here as `[branch]`.
private fun metadataText(candidate: AgentPromptProjectPathCandidate): String? {
  val branchText = candidate.branch
    ?.takeIf { candidate.kind != AgentPromptProjectPathCandidateKind.WORKTREE }
    ?.let { branch -> "[$branch]" }
  val roleText = when (candidate.role) {
    AgentPromptProjectPathCandidateRole.CURRENT -> AgentPromptBundle.message("popup.project.selector.current")
    AgentPromptProjectPathCandidateRole.ATTACHED -> AgentPromptBundle.message("popup.project.selector.attached")
    AgentPromptProjectPathCandidateRole.SCRATCH -> AgentPromptBundle.message("popup.project.selector.scratch")
    AgentPromptProjectPathCandidateRole.GLOBAL -> null
  }
  return when {
    // For a non-worktree on branch main with role CURRENT, both parts go into one bundle template.
    // Otherwise the result is whichever part exists, or null.
    branchText != null && roleText != null -> AgentPromptBundle.message("popup.project.selector.metadata", branchText, roleText)
    else -> branchText ?: roleText
  }
}
