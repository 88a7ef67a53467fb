/*
 * Contract for components that can be told to refresh themselves.
 */
package com.intellij.figma.frontend.ui

internal interface FigmaRefreshHandler {
  fun refresh()
}
