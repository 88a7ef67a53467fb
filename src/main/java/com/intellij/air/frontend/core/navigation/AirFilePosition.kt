/*
 * Describes a location inside a file as a line and column, a character offset, or a range of
 * lines.
 */
package com.intellij.air.frontend.core.navigation

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AirFilePosition {
  data class LineColumn(val line: Int, val column: Int = 0) : AirFilePosition
  data class Offset(val offset: Int) : AirFilePosition
  data class LineRange(val startLine: Int, val endLine: Int) : AirFilePosition
}
