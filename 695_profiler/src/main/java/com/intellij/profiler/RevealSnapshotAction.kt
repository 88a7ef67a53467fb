/*
 * Adds an entry to the Profiler tool window's context menu that reveals the selected panel's
 * snapshot file in the system file manager.
 */
package com.intellij.profiler

import com.intellij.ide.actions.RevealFileAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowContextMenuActionBase
import com.intellij.ui.content.Content
import java.nio.file.Files
import java.nio.file.Path
import kotlin.jvm.JvmStatic

class RevealSnapshotAction : ToolWindowContextMenuActionBase() {
  init {
    templatePresentation.text = RevealFileAction.getActionName()
  }

  override fun update(e: AnActionEvent, toolWindow: ToolWindow, content: Content?) {
    // Shown only in the window with id Profiler, and only when the content's component is an
    // AbstractProfilerToolWindowPanel whose snapshotFile is non-null.
    e.presentation.setEnabledAndVisible(toolWindow.id == "Profiler" && getFile(content) != null)
  }

  override fun actionPerformed(e: AnActionEvent, toolWindow: ToolWindow, content: Content?) {
    getFile(content)?.let(::openFile)
  }

  private fun getFile(content: Content?) = (content?.component as? AbstractProfilerToolWindowPanel)?.snapshotFile

  companion object {
    @JvmStatic
    fun openFile(file: Path) {
      // The existence check runs on a pooled thread, off the UI thread, and the error dialog is
      // posted back with invokeLater so it opens on the event dispatch thread.
      ApplicationManager.getApplication().executeOnPooledThread {
        if (Files.exists(file)) {
          RevealFileAction.openFile(file)
        }
        else ApplicationManager.getApplication().invokeLater {
          Messages.showErrorDialog(
            profilerMessage("dialog.snapshot.does.not.exist.message", file.toAbsolutePath()),
            profilerMessage("dialog.snapshot.does.not.exist.title")
          )
        }
      }
    }
  }
}
