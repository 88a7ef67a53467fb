/*
 * Cache key for project row icons: equal field values reuse the stored icon.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeProjectRole

internal data class ProjectRowIconKey(
  val path: String,
  val name: String,
  val role: SessionTreeProjectRole,
  val isWorktree: Boolean,
)
