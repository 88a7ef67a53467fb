/*
 * Holds one highlighted range of a document, from start offset to end offset, with an optional
 * attributes key and optional explicit attributes.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.components.editor

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.TextAttributes
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class EmbeddedEditorHighlight(
  val startOffset: Int,
  val endOffset: Int,
  val attributesKey: TextAttributesKey?,
  val attributes: TextAttributes?,
)
