package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

/**
 * Position inside the file that a session link points to.
 */
@ApiStatus.Internal
sealed interface SessionLinkFilePosition {
  /**
   * A link position is given either as a line and column pair or as a single offset.
   */
  data class LineColumn(val line: Int, val column: Int) : SessionLinkFilePosition

  data class Offset(val offset: Int) : SessionLinkFilePosition
}
