/*
 * Copies a message through the CopyToClipboardSource found in the data context. update sets the
 * visibility, the enabled state and either a copy icon or a checked icon. actionPerformed calls
 * source.copy and records the returned clipboard generation and content on both the event and the
 * template presentations. Later updates keep showing the checked icon until the clipboard
 * generation moves on.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpCopyContent
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.utils.AirThreadGUIFrontendDimmedIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.DumbAwareAction
import javax.swing.Icon

/**
 * When messageKey is set, its bundle message becomes the action text in the constructor and again
 * on every update, so a later change to the key takes effect.
 */
internal class CopyMessageAction
@JvmOverloads
constructor(
  var messageKey: String? = null
) : DumbAwareAction(messageKey?.let { ThreadGuiInterfaceBundle.message(it) }, null, null) {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    val source = e.getData(GuiMessageDataKeys.COPY_TO_CLIPBOARD_SOURCE)

    // The action is hidden entirely when no source is present.
    e.presentation.isVisible = source != null
    if (source == null) return

    messageKey?.let { e.presentation.text = ThreadGuiInterfaceBundle.message(it) }

    val content = source.content()
    val copiedContent = source.copiedContent() ?: content
    val active = source.isActive()
    val presentation = e.presentation
    // The icon is chosen in order: an inactive source gets an empty icon the size of the copy
    // icon, keeping the layout, and an earlier copy through this action with the current
    // generation gets the checked icon.
    presentation.icon =
      when {
        !active -> EMPTY_COPY_ICON
        wasCopiedToCurrentClipboardByThisAction(presentation, copiedContent) ->
          AirThreadGUIFrontendDimmedIcons.Checked
        // The template check lets any presentation of this action show the checked icon after one
        // of them copied. With checkClipboardContent set, live clipboard contents that match also
        // count.
        wasCopiedToCurrentClipboardByThisAction(templatePresentation, copiedContent) ||
          (source.checkClipboardContent && copiedContent?.matches(CopyPasteManager.getInstance().contents) == true) ->
          AirThreadGUIFrontendDimmedIcons.Checked
        else -> AirThreadGUIFrontendDimmedIcons.Copy
      }
    // A source that is active but has null content stays visible but disabled.
    e.presentation.isEnabled = active && content != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val source = e.getData(GuiMessageDataKeys.COPY_TO_CLIPBOARD_SOURCE) ?: return
    val content = source.content() ?: return
    // source.copy returns null on failure, and in that case nothing is marked.
    val copiedGeneration = source.copy(content) ?: return
    val copiedContent = source.copiedContent() ?: content
    val event = e.presentation
    val template = templatePresentation
    markCopiedToClipboard(event, copiedGeneration, copiedContent)
    markCopiedToClipboard(template, copiedGeneration, copiedContent)
  }
}
