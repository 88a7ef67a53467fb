/*
 * Helpers that keep copy state as client properties on a Presentation. markCopiedToClipboard
 * stores the clipboard generation and content and sets the checked icon.
 * wasCopiedToCurrentClipboardByThisAction checks both against CopyMessageFeedback's current
 * generation, so the checked state ends once the clipboard changes.
 */
@file:JvmName("CopyMessageActionKt")

package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.session.view.gui.utils.AirThreadGUIFrontendDimmedIcons
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.components.service
import com.intellij.openapi.util.Key
import com.intellij.util.ui.EmptyIcon
import javax.swing.Icon

/**
 * A blank icon the same size as the copy icon, used while the source is inactive.
 */
internal val EMPTY_COPY_ICON: EmptyIcon = EmptyIcon.create(AirThreadGUIFrontendDimmedIcons.Copy)

internal val COPIED_AT_CLIPBOARD_GENERATION: Key<Long> = Key.create("COPIED_AT_CLIPBOARD_GENERATION")
private val COPIED_TO_CLIPBOARD_CONTENT: Key<Any> = Key.create("COPIED_TO_CLIPBOARD_CONTENT")

/**
 * For example, copied at generation 4 with current 4 gives Checked, while current 5 or a null
 * copiedAtGeneration gives Copy.
 */
internal fun copyMessageIcon(copiedAtGeneration: Long?, currentGeneration: Long): Icon {
  return when (copiedAtGeneration) {
    currentGeneration -> AllIcons.Actions.Checked
    else -> AllIcons.Actions.Copy
  }
}

internal fun wasCopiedToCurrentClipboardByThisAction(
  presentation: Presentation,
  content: Any?,
): Boolean {
  // Null content never counts as copied.
  if (content == null) return false
  val copiedGeneration = presentation.getClientProperty(COPIED_AT_CLIPBOARD_GENERATION)
  // The generation must equal the current one and the stored content must be equal to the given
  // content.
  return copiedGeneration != null &&
    copiedGeneration == service<CopyMessageFeedback>().currentGeneration &&
    presentation.getClientProperty(COPIED_TO_CLIPBOARD_CONTENT) == content
}

internal fun markCopiedToClipboard(
  presentation: Presentation,
  generation: Long,
  content: Any,
) {
  presentation.putClientProperty(COPIED_AT_CLIPBOARD_GENERATION, generation)
  presentation.putClientProperty(COPIED_TO_CLIPBOARD_CONTENT, content)
  presentation.icon = AllIcons.Actions.Checked
}
