/*
 * Supplies the state and callbacks for NativeMediaSliderView, which collects fraction on scope and
 * reports each pointer drag as startDrag, then drag calls, then endDrag.
 */
package com.intellij.air.frontend.session.view.gui.media

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

interface NativeMediaSliderViewModel {
  val scope: CoroutineScope

  val video: Boolean
  val fraction: StateFlow<Double>
  val accessibleValue: StateFlow<Int>
  val accessibleMaximum: StateFlow<Int>
  val preferredWidth: Int
  val minimumWidth: Int
  val focusable: Boolean

  /**
   * Returning false makes the view ignore the press, so no drag begins.
   */
  fun startDrag(fraction: Double): Boolean
  fun drag(fraction: Double)
  fun endDrag()
  fun setAccessibleValue(value: Int)
}
