/*
 * Asks through a yes/no dialog with a do-not-ask option whether a folder dropped on the agent
 * sessions tree should be attached as a project. A Yes answer with that option ticked stores a
 * flag in the application properties, so later calls return true without asking.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DoNotAskOption
import com.intellij.openapi.ui.MessageDialogBuilder
import com.intellij.openapi.ui.Messages
import java.nio.file.Path

internal fun confirmAgentSessionsTreeProjectAttachment(project: Project, folder: Path): Boolean {
  val properties = PropertiesComponent.getInstance()
  return shouldAttachDroppedProject(properties) { doNotAsk ->
    val name = folder.fileName?.toString() ?: folder.toString()
    MessageDialogBuilder.yesNo(
      AgentThreadsBundle.message("agent.threads.attach.project.drop.dialog.title"),
      AgentThreadsBundle.message("agent.threads.attach.project.drop.dialog.message", name),
    )
      .doNotAsk(doNotAsk)
      .ask(project)
  }
}

/** Skips [ask] once the user has confirmed with "do not ask again" selected. */
internal fun shouldAttachDroppedProject(properties: PropertiesComponent, ask: (DoNotAskOption) -> Boolean): Boolean {
  // A missing key counts as false, so the dialog is shown until the flag has been stored.
  if (properties.getBoolean(AGENT_SESSIONS_TREE_ATTACH_FOLDER_CONFIRMATION_KEY, false)) {
    return true
  }

  return ask(object : DoNotAskOption.Adapter() {
    override fun rememberChoice(isSelected: Boolean, exitCode: Int) {
      // Only Yes with the box ticked is remembered; answering No leaves the dialog in place for
      // next time.
      if (isSelected && exitCode == Messages.YES) {
        properties.setValue(AGENT_SESSIONS_TREE_ATTACH_FOLDER_CONFIRMATION_KEY, true)
      }
    }
  })
}

internal const val AGENT_SESSIONS_TREE_ATTACH_FOLDER_CONFIRMATION_KEY =
  "air.agent.sessions.tree.attach.folder.confirmation.dismissed"
