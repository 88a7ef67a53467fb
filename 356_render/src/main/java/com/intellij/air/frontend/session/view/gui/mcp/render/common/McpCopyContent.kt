/*
 * Holds clipboard content of text, an image or both, merges many such pieces into one, and checks
 * whether a clipboard Transferable still carries the same content.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.common

import java.awt.Image
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class McpCopyContent(val text: String? = null, val image: Image? = null) {
  init {
    // Construction throws IllegalArgumentException when both are null.
    require(text != null || image != null)
  }

  companion object {
    fun merge(contents: List<McpCopyContent>): McpCopyContent? {
      // Texts are joined in order with newlines, so "a" and "b" give "a\nb"; no texts, or a single
      // empty one, give null.
      val text = contents.mapNotNull { it.text }.joinToString("\n").ifEmpty { null }
      // Only the first image survives the merge.
      val image = contents.firstNotNullOfOrNull { it.image }
      return if (text != null || image != null) McpCopyContent(text, image) else null
    }
  }

  fun asTransferable(): Transferable = McpCopyTransferable(this)

  fun matches(transferable: Transferable?): Boolean {
    if (transferable == null) return false

    // Text is compared by value, the image by identity.
    @Suppress("ComplexCondition")
    return (text == null || transferData(transferable, DataFlavor.stringFlavor) == text) &&
           (image == null || transferData(transferable, DataFlavor.imageFlavor) === image)
  }
}
