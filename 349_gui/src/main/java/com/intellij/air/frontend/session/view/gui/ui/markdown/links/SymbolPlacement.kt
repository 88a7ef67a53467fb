/*
 * Pairs an open gesture with a placement choice as one immutable private value.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.core.navigation.AirPlacementChoice

private class SymbolPlacement(
  val gesture: AirOpenGesture,
  val choice: AirPlacementChoice,
)
