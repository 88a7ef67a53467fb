package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.svg.LoadedSvgDocument
import com.intellij.air.frontend.svg.SvgTextRange

/** A selected range carries the document it was made in, so a range from another document is never shown. */
internal class DiagramSelection(val document: LoadedSvgDocument?, val range: SvgTextRange)
