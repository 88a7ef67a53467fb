/*
 * Wraps a crumb action as a Swing action that starts actionExecute with the event's id, command
 * and modifiers, scoped to the crumb's project lifetime.
 */
package com.jetbrains.thinclient.editors.breadcrumbs

import com.jetbrains.rd.ide.model.CrumbAction
import com.jetbrains.rd.ide.model.CrumbActionEvent
import com.jetbrains.rd.platform.util.lifetime

import java.awt.event.ActionEvent

import javax.swing.AbstractAction

class ThinClientBreadcrumbsCollectorRdCrumbContextAction(private val action: CrumbAction, private val crumb: ThinClientBreadcrumbsCollector.RdCrumb, text: String)
  : AbstractAction(text) {
  override fun actionPerformed(it: ActionEvent?) {
    // A null event is ignored, since its fields build the request.
    if (it == null) return

    action.actionExecute.start(crumb.project.lifetime, CrumbActionEvent(it.id, it.actionCommand, 0L, it.modifiers))
  }
}
