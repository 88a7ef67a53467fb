/*
 * Holds four built-in MCP tool name strings; ALL lists them in declaration order, so a new
 * constant appears there only if also added to it.
 */
package com.intellij.figma.shared

// Built-in tool NAMES only (not descriptions).
object FigmaBuiltInMcpTools {
  const val GET_DESIGN_CONTEXT = "figma_builtin_get_design_context"
  const val GET_SELECTION = "figma_builtin_get_selection"
  const val GET_FILE_INFO = "figma_builtin_get_file_info"
  const val GET_THUMBNAIL = "figma_builtin_get_thumbnail"

  val ALL: List<String> = listOf(
    GET_DESIGN_CONTEXT,
    GET_SELECTION,
    GET_FILE_INFO,
    GET_THUMBNAIL
  )
}
