package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.openapi.project.Project

/**
 * Frontend service that owns at most one floating panel on the IDE frame at a time (see
 * [FloatingFramePanelKind]). It opens the panel as a [com.intellij.openapi.ui.popup.JBPopup],
 * persists its size and position via the dimension service and forgets it once closed.
 */
internal interface FloatingFramePanelService {
  /** The kind of the currently-open panel, if any. */
  val shownKind: FloatingFramePanelKind?

  /** Opens a panel of [kind]; if it is already open for [project], focuses it instead, otherwise replaces the open panel. */
  fun open(project: Project, kind: FloatingFramePanelKind)
}
