/*
 * Holds independent helpers for markdown file-link views: finding the neighbouring child view that
 * a link view doesn't cover, turning a prompt mention chip into its file reference, and choosing a
 * chip icon from a file name's type.
 */
@file:JvmName("MarkdownFileLinkViewKt")

package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.shared.session.view.gui.references.AirFileReference
import com.intellij.air.shared.session.view.gui.references.FileReferenceLinkDetector
import com.intellij.icons.AllIcons
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.fileTypes.FileTypes
import javax.swing.Icon
import javax.swing.text.Element
import javax.swing.text.View

// Nearest child view past [view] in the direction of [step], skipping views it still covers and `<wbr>` breaks.
internal fun View.fileLinkSibling(view: View, startIndex: Int, step: Int): View? {
  var index = startIndex + step
  while (index in 0 until viewCount) {
    val sibling = getView(index)
    // Moving forward, a sibling that starts before the view's end still overlaps it; moving
    // backward, one that ends after the view's start does. For example, a view spanning 10–20
    // skips a next sibling at 15–25.
    val overlaps = if (step > 0) sibling.getStartOffset() < view.getEndOffset() else sibling.getEndOffset() > view.getStartOffset()
    if (!overlaps && sibling.getElement()?.name?.equals("wbr", ignoreCase = true) != true) return sibling
    index += step
  }
  return null
}

internal val WHOLE_INLINE_BOX = MarkdownInlineBoxEdges(true, true)

private const val MENTION_CHIP_ICON_GAP = 4

internal fun Element.mentionChipReference(): AirFileReference? {
  // Elements that are not chips yield null, even when their href names a file.
  if (!isPromptMentionChip()) return null
  return hyperlinkHref()?.let { FileReferenceLinkDetector.detectMentionChipHref(it) }
}

internal fun fileTypeChipIcon(name: String): Icon {
  val fileType = FileTypeManager.getInstance().getFileTypeByFileName(name)
  // Both an unknown file type and a type without an icon fall back to the generic icon.
  return if (fileType === FileTypes.UNKNOWN) AllIcons.FileTypes.Any_type
  else fileType.getIcon() ?: AllIcons.FileTypes.Any_type
}
