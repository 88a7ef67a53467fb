package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.svg.SvgHeightRatios

/**
 * Because this is not equal to OPTION_ROW_DIAGRAM_HEIGHT, preferredAspectRatio() returns null for
 * chat diagrams, so they get no aspect lock.
 */
internal val CHAT_DIAGRAM_HEIGHT: SvgHeightRatios = SvgHeightRatios(min = 2.0 / 6.0, max = 1.5)

/** Height ratios of an option row's diagram, which is locked to [OPTION_ROW_ASPECT_RATIO]. */
internal val OPTION_ROW_DIAGRAM_HEIGHT: SvgHeightRatios = SvgHeightRatios(min = 0.0, max = 0.5)

/** Width-to-height ratio of [OPTION_ROW_DIAGRAM_HEIGHT]'s diagram. */
private const val OPTION_ROW_ASPECT_RATIO: Double = 6.0

/** The aspect-ratio lock to apply, if any: only the constrained [OPTION_ROW_DIAGRAM_HEIGHT] strip locks to [OPTION_ROW_ASPECT_RATIO]. */
internal fun SvgHeightRatios.preferredAspectRatio(): Double? = if (this == OPTION_ROW_DIAGRAM_HEIGHT) OPTION_ROW_ASPECT_RATIO else null
