package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.normalizeAirPath

/**
 * Returns the requested line only when the request actually targets this loaded item.
 */
internal fun AgentSessionDiffScrollTarget.lineIn(itemFilePath: String): Int? {
  val requestedLine = line
  // Both sides are normalized, so differently written forms of one path still match.
  return if (normalizeAirPath(filePath) == normalizeAirPath(itemFilePath)) requestedLine else null
}
