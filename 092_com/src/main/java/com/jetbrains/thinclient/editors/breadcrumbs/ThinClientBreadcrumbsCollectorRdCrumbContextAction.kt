/*
 * Wraps a crumb action as a Swing action: a non-null event starts the action's execute call under
 * the crumb project's lifetime, passing the event id, command and modifiers.
 */
package com.jetbrains.thinclient.editors.breadcrumbs

import com.jetbrains.rd.ide.model.CrumbAction
import com.jetbrains.rd.ide.model.CrumbActionEvent
import com.jetbrains.rd.platform.util.getLifetime
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

class ThinClientBreadcrumbsCollectorRdCrumbContextAction(
  private val action: CrumbAction,
  private val crumb: ThinClientBreadcrumbsCollector.RdCrumb,
  name: String,
) : AbstractAction(name) {
  override fun actionPerformed(e: ActionEvent?) {
    if (e == null) return
    action.actionExecute.start(crumb.project.getLifetime(), CrumbActionEvent(e.id, e.actionCommand, 0, e.modifiers))
  }
}
