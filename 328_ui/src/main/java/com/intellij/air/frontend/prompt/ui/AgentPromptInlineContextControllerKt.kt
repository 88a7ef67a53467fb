/*
 * Paints a context chip inside an editor inlay and turns a context item into the token used to
 * show or copy it. Code snippet attachments become a fenced block, and items with a reference path
 * become an at-mention. When copying and neither applies, a placeholder name is used instead.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.isCodeSnippetAttachment
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.colors.EditorColors
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.geom.Rectangle2D

private const val VIEWPORT_RESERVE = 12

private const val ANCHOR_SEPARATOR = " "

internal val LOG = logger<AgentPromptInlineContextController>()

fun paintInlineChip(
  chip: AgentPromptContextChip,
  inlay: Inlay<*>,
  graphics: Graphics2D,
  targetRegion: Rectangle2D,
  inset: AgentPromptInlineChipInset,
  selected: Boolean,
) {
  // The region is filled only when the chip is selected and the scheme defines a selection color;
  // that color, or null, is also passed to the chip.
  val selectionColor = if (selected) inlay.editor.colorsScheme.getColor(EditorColors.SELECTION_BACKGROUND_COLOR) else null
  if (selectionColor != null) {
    graphics.color = selectionColor
    graphics.fill(targetRegion)
  }
  // The plate is capped at the chip's plate height and centred vertically; for example, a 24 pixel
  // inlay with a 20 pixel plate starts 2 pixels below the region top.
  val plateHeight = minOf(inlay.heightInPixels, AgentPromptContextChip.plateHeight)
  chip.paint(
    inlay.editor.contentComponent,
    graphics,
    Rectangle(
      targetRegion.x.toInt() + inset.plateStartX(),
      targetRegion.y.toInt() + (inlay.heightInPixels - plateHeight) / 2,
      inset.plateEndX(inlay.widthInPixels) - inset.plateStartX(),
      plateHeight,
    ),
    selectionColor,
  )
}

internal fun attachmentDisplayToken(item: AgentPromptContextItem): AttachmentDisplayToken? {
  if (item.isCodeSnippetAttachment()) {
    // Surrounding line breaks are trimmed, and a blank snippet gives no token.
    val body = item.body.trim('\n', '\r').takeIf { it.isNotBlank() } ?: return null
    return AttachmentDisplayToken(body = "```air-snippet\n$body\n```", block = true)
  }
  val path = item.contextChipReferencePath() ?: return null
  // Paths containing whitespace are wrapped in backticks
  val mention =
    if (path.any(Char::isWhitespace)) {
      "@`$path`"
    }
    else {
      "@$path"
    }
  return AttachmentDisplayToken(mention, block = false)
}

internal fun attachmentCopyToken(item: AgentPromptContextItem, placeholderName: String?): AttachmentDisplayToken? {
  attachmentDisplayToken(item)?.let {
    return it
  }
  // A blank placeholder name counts as absent, so the result is null.
  placeholderName?.takeIf { it.isNotBlank() }?.let {
    return AttachmentDisplayToken(it, block = false)
  }
  return null
}
