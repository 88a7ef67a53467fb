/*
 * Wraps cancelPendingInsertion on a bound AgentPromptInlineContextController as a no-argument
 * function value that can be handed around as a callback.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.frontend.prompt.ui.AgentPromptInlineContextController
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 0 matches Function0, and the name and JVM signature passed here must stay in step with the
 * method called in invoke.
 */
internal class CancelPendingInsertionReference(
  receiver: Any,
) : FunctionReferenceImpl(
  0,
  receiver,
  AgentPromptInlineContextController::class.java,
  "cancelPendingInsertion",
  "cancelPendingInsertion()V",
  0,
),
  Function0<Unit> {
  override fun invoke() {
    (receiver as AgentPromptInlineContextController).cancelPendingInsertion()
  }
}
