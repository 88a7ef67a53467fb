/*
 * Saves the text of a plan message to a Markdown file the user picks. Both update and
 * actionPerformed read the message component from the event's data context: update shows the
 * action only for a plan with non-blank text, and actionPerformed checks both conditions again
 * before acting. Once the save dialog returns a path, the file is written in a coroutine in the
 * event's scope.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.components.interfaces.PlanMessageComponent
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.fileChooser.FileChooserFactory
import com.intellij.openapi.fileChooser.FileSaverDescriptor
import com.intellij.openapi.project.DumbAwareAction

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SavePlanAction : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    e.presentation.setEnabledAndVisible(planText(e)?.isNotBlank() == true)
  }

  override fun actionPerformed(e: AnActionEvent) {
    val plan = planComponent(e) ?: return
    val text = plan.messageText?.takeIf { it.isNotBlank() } ?: return

    val descriptor = FileSaverDescriptor(
      ThreadGuiBundle.message("thread.gui.plan.save.dialog.title"),
      ThreadGuiBundle.message("thread.gui.plan.save.dialog.description"),
      PLAN_FILE_EXTENSION,
    )
    val target = FileChooserFactory.getInstance()
                   .createSaveFileDialog(descriptor, e.project)
                   .save(null, plan.suggestedFileName)
                   ?.file
                   ?.toPath() ?: return

    // Writing runs on the IO dispatcher, off the EDT, and the default modality state is added to
    // the coroutine context for any UI work done inside it.
    e.coroutineScope.launch(Dispatchers.IO + ModalityState.defaultModalityState().asContextElement()) {
      writePlanFile(target, text, e)
    }
  }

  private fun planText(e: AnActionEvent): String? {
    return planComponent(e)?.messageText
  }

  private fun planComponent(e: AnActionEvent): PlanMessageComponent? {
    // Any other component type gives null, which hides the action and makes actionPerformed return
    // early.
    return e.getData(GuiMessageDataKeys.MESSAGE_COMPONENT) as? PlanMessageComponent
  }

  private companion object {
    const val PLAN_FILE_EXTENSION: String = "md"
  }
}
