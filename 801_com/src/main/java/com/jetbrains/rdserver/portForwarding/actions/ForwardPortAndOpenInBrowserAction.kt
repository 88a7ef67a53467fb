/*
 * Offers a context action that forwards a suggested port and then opens it in a browser. update
 * hides the action once the suggestion's host port is already forwarded, and sets its menu text
 * from a bundle key. actionPerformed forwards the port through ForwardPortAction and schedules the
 * browser opening with invokeLater. Both methods do nothing when the data context has no
 * suggestion.
 */
package com.jetbrains.rdserver.portForwarding.actions

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.util.getApplication
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingDataKeys

internal class ForwardPortAndOpenInBrowserAction : DumbAwareAction() {

    override fun getActionUpdateThread() = ActionUpdateThread.EDT

    override fun update(e: AnActionEvent) {
      val dataContext = e.dataContext
      // Without a suggestion, visibility and text are left as they were.
      val suggestion = dataContext.getData(PortForwardingDataKeys.SUGGESTION) ?: return

      val visible = !ForwardPortAction.isPortForwarded(suggestion.suggestedHostPort)
      e.presentation.isVisible = visible
      e.presentation.text = PlatformSplitBundle.message(menuTextKey)
    }

    override fun actionPerformed(e: AnActionEvent) {
      val dataContext = e.dataContext
      val suggestion = dataContext.getData(PortForwardingDataKeys.SUGGESTION) ?: return
      val project = e.project ?: return
      // A null forwarding result ends here, so no browser is opened.
      val forwardedPort = ForwardPortAction.forwardPortForSuggestion(suggestion, project) ?: return
      getApplication().invokeLater {
        OpenInBrowserAction.openInBrowser(forwardedPort)
      }
    }

    companion object {
      private val menuTextKey = decodeKey("")

      // Stored key text is XOR-masked per position with a 7-step key
      private fun decodeKey(encoded: String): String {
        val chars = encoded.toCharArray()
        for (i in chars.indices) {
          val mask = when (i % 7) {
            0 -> 77
            1 -> 40
            2 -> 27
            3 -> 56
            4 -> 79
            5 -> 2
            else -> 107
          }
          // Index 7 reuses index 0's mask, because the mask is chosen by index modulo 7.
          chars[i] = (chars[i].code xor (107 xor mask)).toChar()
        }
        return String(chars).intern()
      }
    }
}
