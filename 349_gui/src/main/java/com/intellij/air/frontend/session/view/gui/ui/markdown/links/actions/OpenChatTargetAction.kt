/*
 * Opens a chat link target from a menu action. The action is shown only while the target reports
 * it can be opened, and the target does the opening itself with the optional view.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.links.actions

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatLinkTarget
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatTargetView
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

import javax.swing.Icon

internal open class OpenChatTargetAction(
  private val target: ChatLinkTarget,
  private val view: ChatTargetView?,
  text: String,
  icon: Icon?,
) : DumbAwareAction(text, null, icon) {
  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = target.canBeOpened
   }

  override fun actionPerformed(e: AnActionEvent) {
    // Without a project there is nothing to open into, so the action returns quietly.
    val project = e.project ?: return
    // The gesture is taken from the event's data context alone, with null as the first argument.
    val gesture = AirOpenGesture.capture(null, e.dataContext)
    target.openIn(gesture, project, view)
  }
}
