package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

/** The largest scale a diagram is drawn at: 500%. */
internal const val MAX_DIAGRAM_SCALE: Double = 5.0
