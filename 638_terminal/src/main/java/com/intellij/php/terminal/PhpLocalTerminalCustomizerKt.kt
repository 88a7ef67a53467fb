/*
 * Shows a tooltip on the terminal tool window saying the PHP interpreter was added to the path.
 * Its link turns the setting off and opens a new session. The tooltip's lifetime hangs on a child
 * disposable of the tool window, which is disposed directly if no widget can host it.
 */
@file:JvmName("PhpLocalTerminalCustomizerKt")

package com.intellij.php.terminal

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import com.intellij.platform.eel.EelOsFamily
import com.intellij.platform.eel.isWindows
import com.intellij.platform.eel.provider.eelDescriptor
import com.intellij.ui.GotItTooltip
import com.jetbrains.php.PhpBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.plugins.terminal.TerminalToolWindowManager
import javax.swing.JComponent

internal fun showNotification(project: Project) {
  val manager = TerminalToolWindowManager.getInstance(project)
  val toolWindow: ToolWindow = manager.getToolWindow() ?: return
  val disposable = Disposer.newDisposable(toolWindow.disposable, "php.terminal.customization")
  val osFamily = project.eelDescriptor.osFamily
  val pathVariable = osFamily.getPathVariable()
  val gotIt = GotItTooltip("php.terminal.customization", PhpBundle.message("php.path.was.updated.text", pathVariable), disposable)
    .withHeader(PhpBundle.message("php.path.was.updated", pathVariable))
    .withLink(PhpBundle.message("php.turn.off.path.modification", pathVariable)) {
      // Cleared before createNewSession, so the new session's customizer returns early without the
      // prepend.
      PhpTerminalSettings.getInstance(project).isInterpreterAdded = false
      manager.createNewSession()
    }
    .withPosition(Balloon.Position.below)

  var parent: JComponent? = null
  for (widget in manager.getTerminalWidgets()) {
    // The loop keeps the last widget titled "Local", not the first.
    if ("Local" == widget.terminalTitle.defaultTitle) {
      parent = widget.component
    }
  }
  if (parent != null) {
    gotIt.show(parent, GotItTooltip.TOP_MIDDLE)
  }
  else {
    Disposer.dispose(disposable)
  }
}

internal fun EelOsFamily.getPathVariable(): @Nls String {
  // Windows gives "%PATH%" and other families give "$PATH". The backslash only escapes the Kotlin
  // template.
  return if (this.isWindows) "%PATH%"
  else "\$PATH"
}
