package com.intellij.air.backend.session.runtime.changedfiles

/**
 * Example: previousRevision 4, workspace revision 5 gives true only if attribution revision is
 * also 5.
 */
internal fun isRefreshed(
  snapshot: ChangedFilesStateSnapshot,
  previousRevision: Long,
): Boolean {
  // Refreshed once the workspace revision moved past the previous one and attribution caught up with it.
  return snapshot.workspace.revision > previousRevision && snapshot.attributionWorkspaceRevision == snapshot.workspace.revision
}
