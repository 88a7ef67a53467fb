/*
 * Wraps a call to applyPresentation on a bound ThreadGuiThreadScreen as a no-argument Kotlin
 * function value.
 */
package com.intellij.air.frontend.session.view.gui.screen

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ApplyPresentationReference(
  receiver: Any,
) : FunctionReferenceImpl(
  0,
  receiver,
  ThreadGuiThreadScreen::class.java,
  "applyPresentation",
  "applyPresentation()V",
  0,
),
  Function0<Unit> {
  /**
   * The cast happens at call time, so a receiver of the wrong type fails only here.
   */
  override fun invoke() {
    (receiver as ThreadGuiThreadScreen).applyPresentation()
  }
}
