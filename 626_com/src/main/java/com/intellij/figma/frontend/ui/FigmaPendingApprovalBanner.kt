package com.intellij.figma.frontend.ui

import com.intellij.figma.shared.FigmaBundle
import com.intellij.ide.plugins.newui.EmptyCaret
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.EditorNotificationPanel
import com.intellij.ui.InlineBanner
import com.intellij.util.ui.HTMLEditorKitBuilder
import com.intellij.util.ui.UIUtil
import javax.swing.JEditorPane

/** Builds the inline pending approval banner with Allow and Ignore actions. */
fun createPendingApprovalBanner(
  clientInfo: String?,
  fileName: String?,
  onAllow: () -> Unit,
  onIgnore: () -> Unit,
): InlineBanner {
  // The argument is already escaped HTML and is inserted into the message as markup.
  val argument = formatBannerArgument(clientInfo, fileName)
  val message = FigmaBundle.message("figma.approval.banner.message", argument)
  return InlineBanner(message, EditorNotificationPanel.Status.Info).apply {
    addAction(FigmaBundle.message("figma.approval.banner.allow")) { onAllow() }
    addAction(FigmaBundle.message("figma.approval.banner.ignore")) { onIgnore() }
    showCloseButton(true)
    // Closing the banner is treated the same as Ignore.
    setCloseAction { onIgnore() }
    // If no editor pane is found, the banner keeps the text it was built with.
    UIUtil.findComponentOfType(this, JEditorPane::class.java)?.also { pane ->
      pane.caret = EmptyCaret.INSTANCE
      // The banner message is HTML because the client and file names are bold.
      pane.editorKit = HTMLEditorKitBuilder().withWordWrapViewFactory().build()
      // Set after the editor kit, because changing the kit replaces the pane's document and would
      // drop earlier text.
      pane.text = message
    }
  }
}

fun formatBannerArgument(
  clientInfo: String?,
  fileName: String?,
): String {
  // Escaping keeps names with < or & as text; for example, a file named a&b gives "<b>Figma
  // plugin</b> (a&amp;b)".
  val escapedClientInfo = StringUtil.escapeXmlEntities(clientInfo ?: "Figma plugin")
  if (fileName == null) return "<b>$escapedClientInfo</b>"

  val escapedFileName = StringUtil.escapeXmlEntities(fileName)
  return "<b>$escapedClientInfo</b> ($escapedFileName)"
}
