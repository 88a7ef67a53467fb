@file:JvmName("MarkdownFileLinkViewKt")

package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.references.FileReferenceLinkDetector
import com.intellij.icons.AllIcons
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.fileTypes.FileTypes
import com.intellij.util.ui.html.cssMargin
import com.intellij.util.ui.html.cssPadding
import javax.swing.Icon
import javax.swing.text.Element
import javax.swing.text.View

// Gap between the mention-chip icon and the text, before scaling.
internal const val MENTION_CHIP_ICON_GAP = 4
/**
 * The consecutive `content` elements around [element] that carry the same link (`wbr`
 * elements in between are skipped), or null if [element] has no link or the run holds
 * no `content` element.
 */
internal fun fileLinkRun(element: Element): List<Element>? {
  val href = hyperlinkHref(element) ?: return null
  // An element without a parent, or not found among its parent's children, is a run by itself.
  val parent = element.parentElement ?: return listOf(element)
  var index = -1
  for (i in 0 until parent.elementCount) {
    if (parent.getElement(i) === element) {
      index = i
      break
    }
  }
  if (index < 0) return listOf(element)
  var from = index
  // The run grows both ways over siblings with the same href, passing through wbr elements so a
  // link split by soft breaks stays one run.
  while (from > 0 && belongsToFileLink(parent.getElement(from - 1), href)) from--
  var to = index
  while (to + 1 < parent.elementCount && belongsToFileLink(parent.getElement(to + 1), href)) to++
  return (from..to).map { parent.getElement(it) }.filter { it.name == "content" }.takeIf { it.isNotEmpty() }
}

private fun belongsToFileLink(element: Element, href: String): Boolean =
  element.name.equals("wbr", ignoreCase = true) || hyperlinkHref(element) == href

internal fun fileLinkSibling(view: View, currentIndex: Int, direction: Int): View? {
  var index = currentIndex + direction
  while (index in 0 until view.viewCount) {
    val sibling = view.getView(index)
    // A sibling with no element is not a wbr and is returned.
    if (!(sibling.element?.name?.equals("wbr", ignoreCase = true) ?: false)) return sibling
    index += direction
  }
  return null
}

/** Whether [view] has the same CSS padding and margin as [current]. */
internal fun sharesInlineBoxStyleWith(view: View?, current: View): Boolean =
  view != null &&
  view.cssPadding == current.cssPadding &&
  view.cssMargin == current.cssMargin

/**
 * The mention-chip icon for [element]: a folder for directories, otherwise the file type icon;
 * null unless [element] is a prompt mention chip with a detected file reference.
 */
internal fun resolveMentionChipIcon(element: Element): Icon? {
  if (!isPromptMentionChip(element)) return null
  val href = hyperlinkHref(element) ?: return null
  val reference = FileReferenceLinkDetector.detectHref(href) ?: return null
  return if (reference.isDirectory) {
    AllIcons.Nodes.Folder
  }
  else {
    fileTypeChipIcon(reference.name)
  }
}

private fun fileTypeChipIcon(name: String): Icon {
  val fileType = FileTypeManager.getInstance().getFileTypeByFileName(name)
  // UNKNOWN and a file type without an icon both fall back to the generic file icon.
  return if (fileType === FileTypes.UNKNOWN) {
    AllIcons.FileTypes.Any_type
  }
  else {
    fileType.icon ?: AllIcons.FileTypes.Any_type
  }
}

internal data class MarkdownFileTextMetrics(
  val width: Float,
  val height: Float,
  val baseline: Float,
)
