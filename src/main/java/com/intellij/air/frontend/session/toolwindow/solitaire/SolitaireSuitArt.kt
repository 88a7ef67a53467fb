package com.intellij.air.frontend.session.toolwindow.solitaire

import java.awt.Shape

/**
 * A suit drawn as polygon facets plus the seams between them.
 */
internal class SolitaireSuitArt(@JvmField val facets: List<SolitaireFacet>, @JvmField val seams: Shape)
