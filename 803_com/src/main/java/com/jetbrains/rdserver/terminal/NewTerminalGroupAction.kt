/*
 * Performing the action gets a Content from the supplier, then, only when terminalHosts was null,
 * passes an empty block to the title of that content's terminal widget.
 */
package com.jetbrains.rdserver.terminal

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.ui.content.Content
import org.jetbrains.plugins.terminal.TerminalView
import java.util.function.Supplier

class NewTerminalGroupAction(
  private val newTabRunnable: Supplier<Content>,
  dynamicText: Supplier<String>,
) : DumbAwareAction(dynamicText) {
  override fun actionPerformed(e: AnActionEvent) {
    // This is read before the supplier runs, so the later checks use its value from before get()
    // was called.
    val backendHosts = terminalHosts
    val content = newTabRunnable.get()
    val widget = TerminalView.getWidgetByContent(content)
    val widgetTitle = if (backendHosts == null && widget != null) widget.terminalTitle else null
    if (backendHosts == null && widgetTitle != null) {
      widgetTitle.change { }
    }
  }
}
