/*
 * Wraps captureInsertionPoint on a bound AgentPromptInlineContextController as a no-argument
 * function value that can be passed around as a callback.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.frontend.prompt.ui.AgentPromptInlineContextController
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class CaptureInsertionPointReference(
  receiver: Any,
) : FunctionReferenceImpl(
  0,
  receiver,
  AgentPromptInlineContextController::class.java,
  "captureInsertionPoint",
  "captureInsertionPoint()V",
  0,
),
  Function0<Unit> {
  /**
   * The receiver is cast on each call, so a receiver of another type throws here rather than at
   * construction.
   */
  override fun invoke() {
    (receiver as AgentPromptInlineContextController).captureInsertionPoint()
  }
}
