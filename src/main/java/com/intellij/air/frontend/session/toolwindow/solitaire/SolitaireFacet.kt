package com.intellij.air.frontend.session.toolwindow.solitaire

import java.awt.Shape

// One hit-testable shape of a painted card and whether a hit on it is a deep one.
internal class SolitaireFacet(@JvmField val shape: Shape, @JvmField val deep: Boolean)
