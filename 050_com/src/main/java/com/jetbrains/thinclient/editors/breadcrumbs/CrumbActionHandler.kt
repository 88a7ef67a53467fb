/*
 * Swing action that turns a breadcrumb click into an actionExecute call on the model, bound to the
 * crumb's project lifetime.
 */
package com.jetbrains.thinclient.editors.breadcrumbs

import com.jetbrains.rd.ide.model.CrumbAction
import com.jetbrains.rd.ide.model.CrumbActionEvent
import com.jetbrains.rd.platform.util.getLifetime
import org.jetbrains.annotations.Nls

import java.awt.event.ActionEvent

import javax.swing.AbstractAction

internal class CrumbActionHandler(
  private val action: CrumbAction,
  private val crumb: ThinClientBreadcrumbsCollector.RdCrumb,
  name: @Nls String
) : AbstractAction(name) {

  override fun actionPerformed(actionEvent: ActionEvent?) {
    // Null events send nothing.
    if (actionEvent == null) return
    // The AWT event's id, command and modifiers are copied; the third field is always 0L.
    action.actionExecute.start(
      crumb.project.getLifetime(),
      CrumbActionEvent(actionEvent.id, actionEvent.actionCommand, 0L, actionEvent.modifiers)
    )
  }
}
