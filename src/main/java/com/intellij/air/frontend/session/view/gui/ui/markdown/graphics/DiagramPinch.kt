/*
 * Records the scale and point at which a pinch gesture began.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import java.awt.Point

internal class DiagramPinch(val startScale: Double, val at: Point)
