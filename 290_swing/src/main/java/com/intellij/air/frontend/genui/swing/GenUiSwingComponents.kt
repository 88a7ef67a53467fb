package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.Composable

private val WRAPPER_TYPES = setOf("Column", "Card")
private val HEADER_TYPES = setOf("Row", "Text", "Badge", "Button", "Icon", "Divider")
private const val DEFAULT_GRID_ITEM_WIDTH = 200
private val FILLING_TYPES = setOf("Split", "Editor", "Changes", "DiffView")

// Shared regexes
private val FILE_NAME = Regex("^[\\w./\\\\-]+\\.[A-Za-z0-9]{1,10}$")
/**
 * Only doubled markers and backticks match; single "*" or "_" is left as is.
 */
private val MARKDOWN_EMPHASIS = Regex("(\\*\\*|__|`)")
/**
 * (?m) lets ^ match at every line start, so "-" or "*" bullets are found on any line.
 */
private val MARKDOWN_LIST = Regex("(?m)^\\s*[-*]\\s+")

/**
 * Root compose view for a GenUI tree.
 */
@Composable
fun GenUiSwingView(renderer: GenUiSwingRenderer) {
  // The renderer decides whether the last child of the root stack fills the remaining space.
  val fills = renderer.fills
  Stack(gap = 16, fillLast = fills) {
    renderer.Render(renderer.component)
  }
}
