/*
 * Holds SVG markup with its size and links as fixed constructor values.
 */
package com.intellij.air.frontend.svg

private class SimpleSvgMarkupDocument(
  override val svg: String,
  override val width: Float,
  override val height: Float,
  override val links: List<SvgLink>,
) : SvgRawMarkupDocument
