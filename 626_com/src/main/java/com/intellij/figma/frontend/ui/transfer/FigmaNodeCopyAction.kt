package com.intellij.figma.frontend.ui.transfer

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.project.DumbAwareAction
import java.util.function.Supplier

/**
 * EDT-bound action base for copy actions that delegate behavior to [FigmaNodeCopyController].
 */
internal abstract class FigmaNodeCopyAction(
  text: Supplier<String>,
) : DumbAwareAction(text) {
  /**
   * Final, so every subclass's isEnabledFor and customizePresentation run on the EDT.
   */
  final override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.EDT
  }

  final override fun update(e: AnActionEvent) {
    val controller = e.getData(FIGMA_NODE_COPY_CONTROLLER)
    // Without a controller in the data context, the action is hidden, not just disabled.
    e.presentation.isEnabledAndVisible = controller != null && isEnabledFor(controller)
    if (controller != null) {
      customizePresentation(e.presentation, controller)
    }
  }

  final override fun actionPerformed(e: AnActionEvent) {
    // If the context has no controller when the action fires, nothing happens.
    val controller = e.getData(FIGMA_NODE_COPY_CONTROLLER) ?: return
    perform(controller)
  }

  /** Returns whether [controller] state permits this action right now. */
  protected abstract fun isEnabledFor(controller: FigmaNodeCopyController): Boolean

  /** Performs the concrete copy operation. */
  protected abstract fun perform(controller: FigmaNodeCopyController)

  /** Lets subclasses tweak the menu text based on the current selection. */
  protected open fun customizePresentation(presentation: Presentation, controller: FigmaNodeCopyController) {}
}
