package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.openapi.project.Project

import java.awt.Dimension

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.annotations.Nls

/**
 * A floating IDE-frame panel the agent-threads toolwindow can show, together with its
 * [FloatingFramePanelContent].
 */
internal sealed interface FloatingFramePanelKind {
  /** Key the panel's size and position are persisted under; also names the panel's coroutine scope. */
  val dimensionKey: String
  /**
   * Shown as the popup title, next to its close button.
   */
  @get:Nls val title: String
  /**
   * Smallest size the user can drag the resizable popup to.
   */
  val minimumSize: Dimension
  /** Creates the panel content, wired to [lifetime] — a child scope of the opening [FloatingFramePanelService]. */
  fun createContent(project: Project, lifetime: CoroutineScope): FloatingFramePanelContent
}
