package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.ProjectWorkspace
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.uniqueAirPathQualifiers

/**
 * Path qualifiers for projects whose visible label (display name and visible branch)
 * collides with another project's; projects without a collision get no entry.
 */
fun computeSessionProjectPathQualifiers(projects: List<ProjectWorkspace>): Map<SessionWorkspaceId, String> {
  // Two same-named projects on main and master share a key, because both branches map to null.
  val conflicts = projects
    .groupBy { project -> SessionProjectVisibleLabelKey(project.displayName, visibleProjectBranch(project)) }
    .values
    .filter { it.size > 1 }
  if (conflicts.isEmpty()) return emptyMap()
  return buildMap {
    for (group in conflicts) {
      // Each colliding group is qualified on its own, from its members' id values.
      putAll(uniqueAirPathQualifiers(group.associate { project -> project.id to project.id.value }))
    }
  }
}

/**
 * The branch shown for the project, or null when the project has worktrees or its
 * branch is blank or one of the default branch names.
 */
fun visibleProjectBranch(project: ProjectWorkspace): String? {
  // Projects with worktrees never show a branch, even a non-default one.
  if (project.worktrees.isNotEmpty()) return null
  val branch = project.branch ?: return null
  return branch.takeIf { it.isNotBlank() && it !in DEFAULT_PROJECT_BRANCH_NAMES }
}

private val DEFAULT_PROJECT_BRANCH_NAMES = setOf("main", "master")
