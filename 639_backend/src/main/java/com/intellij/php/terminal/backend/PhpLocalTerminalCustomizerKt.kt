/*
 * Points the user at a terminal tab with a tooltip saying PATH was updated, and links to a setting
 * that turns the change off. The tooltip lives on a disposable under the terminal tool window,
 * which is disposed at once if no matching widget or component exists.
 */
package com.intellij.php.terminal.backend

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.util.Disposer
import com.intellij.php.terminal.shared.PhpTerminalSettings
import com.intellij.platform.eel.EelOsFamily
import com.intellij.platform.eel.isWindows
import com.intellij.terminal.ui.TerminalWidget
import com.intellij.ui.GotItTooltip
import com.jetbrains.php.PhpBundle
import org.jetbrains.plugins.terminal.TerminalToolWindowManager

internal fun showPathUpdatedNotification(
  project: Project,
  tooltipId: String,
  osFamily: EelOsFamily,
  acceptsWidget: (TerminalWidget) -> Boolean,
) {
  val terminalToolWindowManager = TerminalToolWindowManager.getInstance(project)
  val toolWindow = terminalToolWindowManager.toolWindow ?: return
  // The tooltip's lifetime is tied to the tool window, so it goes away with the window.
  val notificationDisposable = Disposer.newDisposable(toolWindow.disposable, "php.terminal.customization")
  // Windows shows %PATH% and other systems show $PATH in all three messages.
  val pathVariable = if (osFamily.isWindows) "%PATH%" else "\$PATH"
  val tooltip = GotItTooltip(tooltipId,
                             PhpBundle.message("php.path.was.updated.text", pathVariable),
                             notificationDisposable)
    .withHeader(PhpBundle.message("php.path.was.updated", pathVariable))
    .withLink(PhpBundle.message("php.turn.off.path.modification", pathVariable)) {
      // The setting is cleared before createNewSession, so the new session is created after the
      // change.
      PhpTerminalSettings.getInstance(project).interpreterAdded = false
      terminalToolWindowManager.createNewSession()
    }.withPosition(Balloon.Position.below)
  // Uses the most recently added matching widget; with none, the unused disposable is released.
  val widget = terminalToolWindowManager.terminalWidgets.lastOrNull { acceptsWidget(it) } ?: return Disposer.dispose(notificationDisposable)
  val component = widget.component ?: return Disposer.dispose(notificationDisposable)
  tooltip.show(component, GotItTooltip.TOP_MIDDLE)
}
