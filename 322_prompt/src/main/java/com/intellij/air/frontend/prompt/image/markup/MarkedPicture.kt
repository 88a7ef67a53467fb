/*
 * Groups a list of markup marks with a markup area as one immutable value.
 */
package com.intellij.air.frontend.prompt.image.markup

private data class MarkedPicture(
  val marks: List<ImageMarkupMark>,
  val area: ImageMarkupArea,
)
