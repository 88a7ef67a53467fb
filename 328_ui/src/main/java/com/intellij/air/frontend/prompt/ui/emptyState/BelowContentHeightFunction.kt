/*
 * Exposes transientBelowContentHeight of a given component as a zero-argument Int function,
 * calling that method again on each invoke.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

private class BelowContentHeightFunction(receiver: Any) : FunctionReferenceImpl(
  /* arity = */ 0,
  /* receiver = */ receiver,
  /* owner = */ AgentPromptInlineEmptyStateComponent::class.java,
  /* name = */ "transientBelowContentHeight",
  /* signature = */ "transientBelowContentHeight\$intellij_air_frontend_prompt_ui()I",
  /* flags = */ 0
), Function0<Int> {
  /**
   * The receiver's type is checked only here, so a receiver of another type throws
   * ClassCastException at call time, not at construction.
   */
  override fun invoke(): Int = (this.receiver as AgentPromptInlineEmptyStateComponent).transientBelowContentHeight()
}
