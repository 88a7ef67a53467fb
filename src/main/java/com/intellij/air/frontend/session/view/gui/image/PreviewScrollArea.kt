package com.intellij.air.frontend.session.view.gui.image

import java.awt.Dimension
import java.awt.Point

/**
 * A viewport [size] of the image preview together with its scroll [position].
 */
internal class PreviewScrollArea(val size: Dimension, val position: Point)
