/*
 * Fixes four flags for each session tree project role: detachable, leaves recent projects, opens
 * as a project, and opens automatically.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import kotlin.jvm.JvmField

enum class SessionTreeProjectRole(
  @JvmField val detachable: Boolean,
  @JvmField val leavesRecentProjects: Boolean,
  @JvmField val opensAsProject: Boolean,
  @JvmField val opensAutomatically: Boolean,
) {
  MAIN(detachable = false, leavesRecentProjects = false, opensAsProject = true, opensAutomatically = true),
  /**
   * ATTACHED is the only detachable role.
   */
  ATTACHED(detachable = true, leavesRecentProjects = false, opensAsProject = true, opensAutomatically = false),
  /**
   * SCRATCH alone does not open as a project.
   */
  SCRATCH(detachable = false, leavesRecentProjects = false, opensAsProject = false, opensAutomatically = true),
  /**
   * GLOBAL alone leaves recent projects.
   */
  GLOBAL(detachable = false, leavesRecentProjects = true, opensAsProject = true, opensAutomatically = false),
}
