/*
 * Helpers over a catalogue snapshot that gather attached folders, number workspaces in window
 * order, check whether a target is current, and build the wire list with the selected row flagged.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpProjectCapability
import com.intellij.air.backend.mobile.ahp.AirAhpProjectInfo
import com.intellij.air.backend.session.runtime.model.ProjectEntry
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.events.sessionWorkspaceIdFromBackendPath

internal fun List<WindowFolders>.attachedPaths(): Set<String> {
  // A linked set drops paths that repeat across windows and keeps them in first-seen order.
  val paths = LinkedHashSet<String>()
  for (window in this) {
    paths.addAll(window.attachedPaths)
  }
  return paths
}

internal fun windowFolderPositions(
  windows: List<WindowFolders>,
  entries: List<ProjectEntry>,
): Map<SessionWorkspaceId, Int> {
  val positions = HashMap<SessionWorkspaceId, Int>()
  // Each workspace keeps the position at which it was first seen.
  fun place(id: SessionWorkspaceId) {
    // The current size is the next index, so positions stay dense: three new ids get 0, 1 and 2.
    if (id !in positions) positions[id] = positions.size
  }
  for (window in windows) {
    for (entry in entries) {
      if (entry.project === window.window) place(entry.workspaceId)
      for (worktree in entry.worktreeEntries) {
        if (worktree.project === window.window) place(worktree.workspaceId)
      }
    }
    for (attached in window.attachedPaths) {
      place(sessionWorkspaceIdFromBackendPath(attached.normalizeAirPath()))
    }
  }
  return positions
}

internal fun AirMobileProjectCatalogueSnapshot.isCurrentRow(target: AirMobileProjectTarget): Boolean {
  // This is false when the id is gone, or when it now maps to a row that differs from the given
  // target.
  return resolve(target.wire.projectId) == target
}

internal fun AirMobileProjectCatalogueSnapshot.toAhp(): List<AirAhpProjectInfo> {
  val selected = selectedRow()
  // Listed projects come first, then openable rows. Only the selected instance, matched by
  // identity, is copied with isSelected set.
  return projects.map { row -> if (row === selected) row.wire.copy(isSelected = true) else row.wire } +
    openable.map { it.wire }
}

private fun AirMobileProjectCatalogueSnapshot.selectedRow(): AirMobileProjectTarget? {
  // There is no selection unless the desktop task targets a workspace, and rows lacking
  // CREATE_SESSION are skipped.
  val workspace = desktopTaskTarget as? AirMobileDesktopTaskTarget.Workspace ?: return null
  return projects.firstOrNull { row ->
    row.workspaceId == workspace.workspaceId &&
      row.wire.capabilities.contains(AirAhpProjectCapability.CREATE_SESSION)
  }
}
