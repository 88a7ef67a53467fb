package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.shared.session.diff.SessionFilePatches
import com.intellij.air.shared.session.view.gui.ThreadGuiFileChange

/**
 * Builds a [ThreadGuiFileChange] for the showcase whose diff stats are computed from the displayed
 * before and after text.
 */
internal fun showcaseFileChange(
  beforePath: String,
  beforeText: String,
  afterText: String,
  afterPath: String = beforePath,
): ThreadGuiFileChange =
  ThreadGuiFileChange(
    beforePath = beforePath,
    afterPath = afterPath,
    beforeText = beforeText,
    afterText = afterText,
    stats = SessionFilePatches.fromTexts(path = afterPath, beforeText = beforeText, afterText = afterText).stats,
  )
