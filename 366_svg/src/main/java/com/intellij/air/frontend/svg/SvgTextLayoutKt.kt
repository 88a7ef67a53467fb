@file:JvmName("SvgTextLayoutKt")

package com.intellij.air.frontend.svg

import com.github.weisj.jsvg.SVGDocument
import com.github.weisj.jsvg.view.ViewBox
import java.awt.geom.AffineTransform

/** Lays out the text of [document] by rendering it into a [width] by [height] view box. */
fun layOutSvgText(document: SVGDocument, width: Float, height: Float): SvgTextLayout {
  val collector = SvgTextCollector()
  // Rendering starts from the identity transform, so collected positions are in view-box
  // coordinates.
  document.renderWithPlatform(JSvgTextPlatformSupport, TextCollectingOutput(collector, AffineTransform()), ViewBox(width, height))
  // A layout with no labels is the shared EMPTY instance rather than a new object.
  return collector.labels.takeIf { it.isNotEmpty() }?.let(::SvgTextLayout) ?: SvgTextLayout.EMPTY
}
