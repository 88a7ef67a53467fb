package com.intellij.air.frontend.session.toolwindow.solitaire

import java.awt.event.MouseAdapter

/**
 * Mouse listener that does nothing; a component it is added to consumes mouse events, so they
 * do not reach the components behind it.
 */
internal object SolitaireInputBlocker : MouseAdapter()
