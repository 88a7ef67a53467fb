/*
 * A DefaultActionGroup marked DumbAware so it stays available during indexing; it can be created
 * empty or from a list of child actions.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.DumbAware

internal class DumbAwareDefaultActionGroup: DefaultActionGroup, DumbAware {
  constructor()

  constructor(children: List<AnAction>) : super(children)
}
