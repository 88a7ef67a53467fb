/*
 * Builds the identity and icon shown in a session header. It also resolves the host project's
 * backend path. headerIdentity finds the workspace whose normalized id equals the given path. It
 * then looks for a parent through the tree projection, falling back to the worktree's own parent
 * id. The parent, or otherwise the matched workspace, becomes the labeled source, while the branch
 * always comes from the matched workspace. projectIcon renders that source for display.
 */
package com.intellij.air.frontend.worktree.ui.header

import com.intellij.air.frontend.core.SessionWorkspaceProjectAppearanceService
import com.intellij.air.frontend.core.toBackendPathString
import com.intellij.air.frontend.session.catalog.SessionsSnapshot
import com.intellij.air.frontend.session.catalog.WorktreeWorkspace
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceProjection
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.provider.getRemoteProjectIdentityNioPath
import com.intellij.util.IconUtil
import javax.swing.Icon

private const val SOURCE_PROJECT_MAX_LENGTH = 20

/**
 * Resolves the source workdir/branch pair a session header should label. The session's known
 * workspaces are matched by normalized path.
 */
internal fun headerIdentity(
  sourcePath: String?,
  snapshot: SessionsSnapshot,
  projection: AgentSessionTreeWorkspaceProjection,
): HeaderIdentity {
  // sourcePath must already be normalized, since only the workspace side is normalized; no match
  // leaves both source and branch null.
  val workspace = snapshot.workspaces().firstOrNull { normalizeAirPath(it.id.value) == sourcePath }
  val parentId = workspace?.let { item ->
    val source = projection.sourceWorkspaceId(item.id)
    // A projected source equal to the workspace itself counts as no parent, so only
    // WorktreeWorkspace items can still yield one.
    source.takeIf { it != item.id } ?: (item as? WorktreeWorkspace)?.parentWorkspaceId
  }
  // A parent id absent from this snapshot gives null, and the header then labels the matched
  // workspace instead.
  val parent = parentId?.let(snapshot::getWorkspace)
  return HeaderIdentity(
    source = (parent ?: workspace)?.let { item ->
      HeaderSource(
        id = item.id,
        displayName = item.displayName,
        isWorktree = parent == null,
      )
    },
    worktreeBranch = workspace?.branch,
  )
}

/**
 * Returns a desaturated copy of the appearance service's icon for the source id and display name.
 */
internal fun projectIcon(source: HeaderSource): Icon =
  IconUtil.desaturate(
    service<SessionWorkspaceProjectAppearanceService>()
      .getProjectIcon(source.id, 16, source.displayName)
  )

/**
 * Null when the project has no remote identity path.
 */
fun resolveHostProjectPath(project: Project): String? {
  val projectPath = project.getRemoteProjectIdentityNioPath()
  return projectPath?.toBackendPathString()
}
