/*
 * Per-role flags that say whether a project folder can be detached, opens as a project, or opens
 * automatically.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import kotlin.jvm.JvmField

/**
 * How one project folder participates in the tree.
 */
internal enum class SessionTreeProjectRole(
  @JvmField val detachable: Boolean,
  @JvmField val opensAsProject: Boolean,
  @JvmField val opensAutomatically: Boolean,
) {
  ATTACHED(detachable = true, opensAsProject = true, opensAutomatically = false),

  /**
   * This is the only role that opens automatically and not as a project.
   */
  SCRATCH(detachable = false, opensAsProject = false, opensAutomatically = true),

  GLOBAL(detachable = false, opensAsProject = true, opensAutomatically = false),
}
