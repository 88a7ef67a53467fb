/*
 * Builds and memoizes the icon drawn on a session-tree project row. Unavailable projects get a
 * warning icon, which is never cached. Other projects are keyed by path, name, role and worktree
 * flag, so each distinct combination computes its icon once. The base icon is the scratches icon
 * for scratch rows and the recent-projects icon for the path otherwise. The workspace contributor
 * then decorates it for a project row, with the kind set to worktree or project.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeProjectRole
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceContributor
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceIconContext
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceIconRole
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceKind
import com.intellij.icons.AllIcons
import com.intellij.ide.RecentProjectsManagerBase
import javax.swing.Icon

internal class ProjectRowIconCache {
  private val icons = LinkedHashMap<ProjectRowIconKey, Icon>()

  fun iconFor(node: SessionTreeNode.Project): Icon {
    if (!node.isAvailable) {
      return AllIcons.General.Warning
    }
    // Falls back to the project id when there is no directory, so both the key and the
    // recent-projects lookup still get a path.
    val path = node.project.projectDirectory?.toLegacyBackendPathString() ?: node.project.id.toLegacyBackendPathString()
    val key = ProjectRowIconKey(
      path = path,
      name = node.project.displayName,
      role = node.role,
      isWorktree = node.sourceWorktree != null,
    )
    return icons.getOrPut(key) {
      val baseIcon = when (node.role) {
        SessionTreeProjectRole.SCRATCH -> AllIcons.Scope.Scratches
        else -> RecentProjectsManagerBase.getInstanceEx().getProjectIcon(path, true, 20, node.project.displayName)
      }
      AgentSessionTreeWorkspaceContributor.presentation(
        AgentSessionTreeWorkspaceIconContext(
          kind = if (node.sourceWorktree != null) AgentSessionTreeWorkspaceKind.WORKTREE else AgentSessionTreeWorkspaceKind.PROJECT,
          role = AgentSessionTreeWorkspaceIconRole.PROJECT_ROW,
        ),
        baseIcon,
      ).icon
    }
  }
}
