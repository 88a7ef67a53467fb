/*
 * Resolves which entry of a session tree model should be selected, from either an open tab
 * selection or an explicit request, and returns only keys that are present in the model's
 * entriesById. Sub-agent keys are tried first, then the session's top-level key. Requests for
 * changed files fall back to broader entries when the narrower one is missing.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.SessionId

internal fun resolveSelectedSessionTreeId(
  model: SessionTreeModel,
  selection: SelectedSessionViewTab?,
): SessionTreeId? {
  if (selection == null) return null

  return resolveSelectedSubAgentTreeId(model, selection)
         ?: resolveSelectedTopLevelSessionTreeId(model, selection.sessionId)
}

internal fun resolveRequestedSessionTreeId(
  model: SessionTreeModel,
  request: RequestedSessionTreeSelection,
): SessionTreeId? {
  return when (request) {
    is RequestedSessionTreeSelection.Session -> {
      // The changed file is used only when its workspace equals the session's workspace; otherwise
      // the request is treated as a plain session request.
      val changedFileTreeId = request.changedFileId
        ?.takeIf { it.workspaceId == request.sessionId.workspaceId }
        ?.let { SessionTreeId.ThreadChangedFile(request.sessionId, it) }

      // If the changed-file key is absent from the model, the session's top-level entry is
      // selected instead.
      changedFileTreeId
        ?.takeIf(model.entriesById::containsKey)
        ?: resolveSelectedTopLevelSessionTreeId(model, request.sessionId)
    }
    is RequestedSessionTreeSelection.SubAgent ->
      resolveSelectedSubAgentTreeId(model, SelectedSessionViewTab(request.sessionId, request.subAgentId))
      ?: resolveSelectedTopLevelSessionTreeId(model, request.sessionId)
    is RequestedSessionTreeSelection.OtherChanges -> {
      val fileTreeId = SessionTreeId.OtherChangedFile(request.fileId)
      val otherChangesTreeId = SessionTreeId.OtherChanges(request.fileId.workspaceId)
      // The file's own entry wins; if it is missing, its workspace's other-changes group is used,
      // and null is returned when neither exists.
      when {
        model.entriesById.containsKey(fileTreeId) -> fileTreeId
        model.entriesById.containsKey(otherChangesTreeId) -> otherChangesTreeId
        else -> null
      }
    }
  }
}

private fun resolveSelectedSubAgentTreeId(
  model: SessionTreeModel,
  selection: SelectedSessionViewTab,
): SessionTreeId? {
  // A tab with no sub-agent never matches a sub-agent entry, so the caller falls back to the
  // top-level lookup.
  val selectedSubAgentId = selection.subAgentId ?: return null
  // Scans every key linearly and takes the first SubAgent or WorktreeSubAgent key, in the map's
  // key iteration order, whose session and sub-agent ids both match.
  return model.entriesById.keys.firstOrNull { treeId ->
    when (treeId) {
      is SessionTreeId.SubAgent -> treeId.sessionId == selection.sessionId && treeId.subAgentId == selectedSubAgentId
      is SessionTreeId.WorktreeSubAgent -> treeId.sessionId == selection.sessionId && treeId.subAgentId == selectedSubAgentId
      else -> false
    }
  }
}

private fun resolveSelectedTopLevelSessionTreeId(
  model: SessionTreeModel,
  sessionId: SessionId,
): SessionTreeId? {
  // The plain Thread key is preferred over WorktreeThread when both are present.
  return SessionTreeId.Thread(sessionId).takeIf(model.entriesById::containsKey)
         ?: SessionTreeId.WorktreeThread(sessionId).takeIf(model.entriesById::containsKey)
}
