/*
 * Turns a working copy's code notes into a tree list. Notes are sorted newest first and split into
 * groups by their relation to the reviewed session. Each group becomes a row with a presentation,
 * a group button and one indented item per note. Each item carries a hover card with the note
 * text, its line range, a state row that matches its group and a file chip. codeNotesRowsShown
 * supplies the visibility flag that the view model combines with these lists.
 */
@file:JvmName("AgentSessionsCodeNotesTreeViewModelImplKt")

package com.intellij.air.frontend.sessionNotes

import com.intellij.air.frontend.session.ui.AgentSessionTreeHoverCard
import com.intellij.air.frontend.session.ui.AgentSessionTreeHoverCardRow
import com.intellij.air.frontend.session.ui.AgentSessionTreeList
import com.intellij.air.frontend.session.ui.AgentSessionTreeListGroup
import com.intellij.air.frontend.session.ui.AgentSessionTreeListGroupButton
import com.intellij.air.frontend.session.ui.AgentSessionTreeListItem
import com.intellij.air.frontend.session.ui.AgentSessionTreeRowPresentation
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.icons.AllIcons
import kotlinx.coroutines.flow.StateFlow

/** Shows code-note rows when hunks and notes are off, or when the user enabled code-notes visibility. */
internal fun codeNotesRowsShown(
  hunksAndNotesEnabled: StateFlow<Boolean>,
  settings: AirSessionNotesSettings,
): StateFlow<Boolean> =
  combineState(hunksAndNotesEnabled, settings.stateFlow) { enabled, state ->
    !enabled || state.codeNotesShownValue()
  }

/**
 * Returns null only when the copy has no notes, because every note lands in some enum group.
 */
internal fun AgentSessionsCodeNotesWorkingCopy.treeList(reviewed: LocalSessionIdentity?): AgentSessionTreeList? {
  // Sorting before groupBy keeps each group's items newest first. Ties on addedAtMs fall back to
  // ascending ref id, so two notes both at 1000 ms with ids a and b list a before b.
  val byGroup = notes.sortedWith(
    compareByDescending<AgentSessionsCodeNote> { it.addedAtMs }.thenBy { it.ref.id },
  ).groupBy { note -> note.group(reviewed) }
  // Iterating the enum entries, not the map, fixes group order to declaration order and skips
  // groups that have no notes.
  val groups = AgentSessionsCodeNoteGroup.entries.mapNotNull { group ->
    byGroup[group]?.let { groupNotes -> group.treeGroup(groupNotes) }
  }
  if (groups.isEmpty()) {
    return null
  }
  return AgentSessionTreeList(
    workingCopy = workingCopy,
    presentation = AgentSessionTreeRowPresentation(icon = AllIcons.General.Balloon, label = SessionNotesUiBundle.message("codeNotes.tree.group")),
    groups = groups,
  )
}

private fun AgentSessionsCodeNoteGroup.treeGroup(notes: List<AgentSessionsCodeNote>): AgentSessionTreeListGroup =
  AgentSessionTreeListGroup(
    key = key,
    presentation = when (this) {
      AgentSessionsCodeNoteGroup.ATTACHED -> AgentSessionTreeRowPresentation(
        icon = AllIcons.Actions.Attach,
        label = SessionNotesUiBundle.message("codeNotes.tree.group.attached"),
        details = listOf(SessionNotesUiBundle.message("codeNotes.tree.group.attached.sessions", notes.holdingSessionCount())),
      )
      AgentSessionsCodeNoteGroup.PENDING -> AgentSessionTreeRowPresentation(
        icon = AllIcons.Vcs.History,
        label = SessionNotesUiBundle.message("codeNotes.tree.group.pending"),
        details = listOf(SessionNotesUiBundle.message("codeNotes.tree.group.pending.detail")),
      )
      AgentSessionsCodeNoteGroup.UNATTACHED -> AgentSessionTreeRowPresentation(
        icon = AirSharedCoreIcons.Expui.UnattachedNotes,
        label = SessionNotesUiBundle.message("codeNotes.tree.group.unattached"),
        badge = SessionNotesUiBundle.message("codeNotes.tree.group.unattached.badge", notes.size),
      )
    },
    groupButton = when (this) {
      AgentSessionsCodeNoteGroup.ATTACHED -> AgentSessionTreeListGroupButton(SessionNotesUiBundle.message("codeNotes.tree.group.open"), enabled = true)
      AgentSessionsCodeNoteGroup.UNATTACHED -> AgentSessionTreeListGroupButton(SessionNotesUiBundle.message("codeNotes.tree.group.attach"), enabled = true)
      // Pending notes get the same open label as attached ones, but the button is disabled.
      AgentSessionsCodeNoteGroup.PENDING -> AgentSessionTreeListGroupButton(SessionNotesUiBundle.message("codeNotes.tree.group.open"), enabled = false)
    },
    items = notes.map { note -> note.treeItem(group = this) },
  )

/**
 * Counts the distinct sessions of attached notes. Notes whose state is not Attached map to null
 * and, if any exist, add one to the count: two notes on session S plus one pending note give 2.
 */
private fun List<AgentSessionsCodeNote>.holdingSessionCount(): Int =
  mapTo(HashSet()) { note -> (note.state as? AgentSessionsCodeNoteState.Attached)?.session }.size

/**
 * The label is the trimmed first line of the text. lineSequence yields at least one element, so
 * first() does not throw on empty text.
 */
private fun AgentSessionsCodeNote.treeItem(group: AgentSessionsCodeNoteGroup): AgentSessionTreeListItem =
  AgentSessionTreeListItem(
    id = ref.id,
    presentation = AgentSessionTreeRowPresentation(
      icon = AllIcons.General.Balloon,
      label = text.lineSequence().first().trim(),
      hoverCard = hoverCard(group),
    ),
    indented = true,
  )

/**
 * An addedAtMs of zero or less becomes null. The line range uses startLine for both ends when
 * endLine is null, and meta is empty when startLine is null.
 */
private fun AgentSessionsCodeNote.hoverCard(group: AgentSessionsCodeNoteGroup): AgentSessionTreeHoverCard {
  val fileName = filePath.sessionNotedFileName()
  return AgentSessionTreeHoverCard(
    text = text.trim(),
    addedAtMs = addedAtMs.takeIf { it > 0 },
    meta = startLine?.let { start ->
      codeNoteLinesText(start, endLine ?: start)
    }?.let(::listOf) ?: emptyList(),
    rows = listOf(stateRow(group), AgentSessionTreeHoverCardRow(icon = fileName.sessionNoteChipIcon(), label = fileName)),
  )
}

private fun AgentSessionsCodeNote.stateRow(group: AgentSessionsCodeNoteGroup): AgentSessionTreeHoverCardRow =
  when (group) {
    AgentSessionsCodeNoteGroup.ATTACHED -> {
      // If the state is not Attached, the icon is null and the label falls back to the
      // unknown-session text.
      val attachedState = state as? AgentSessionsCodeNoteState.Attached
      AgentSessionTreeHoverCardRow(
        icon = attachedState?.sessionIcon,
        label = SessionNotesUiBundle.message("codeNotes.tree.note.attached", attachedState?.sessionTitle ?: SessionNotesUiBundle.message("codeNotes.tree.session.unknown")),
      )
    }
    AgentSessionsCodeNoteGroup.PENDING -> AgentSessionTreeHoverCardRow(icon = AllIcons.Vcs.History, label = SessionNotesUiBundle.message("codeNotes.tree.note.pending"))
    AgentSessionsCodeNoteGroup.UNATTACHED -> AgentSessionTreeHoverCardRow(icon = AllIcons.Actions.Attach, label = SessionNotesUiBundle.message("codeNotes.tree.note.hint.unattached"))
  }
