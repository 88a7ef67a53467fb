/*
 * Holds a region's before and after strings, with end counted past the after list.
 */
package com.intellij.air.shared.session.core.models

private class PositionedRegion(
  val start: Int,
  val before: List<String>,
  val after: List<String>,
) {
  val end: Int
    get() = start + after.size
}
