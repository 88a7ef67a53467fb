/*
 * Exposes transientProvisioningHeight of a given component as a zero-argument Int function,
 * calling that method again on each invoke.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

private class ProvisioningHeightFunction(receiver: Any) : FunctionReferenceImpl(
  /* arity = */ 0,
  /* receiver = */ receiver,
  /* owner = */ AgentPromptInlineEmptyStateComponent::class.java,
  /* name = */ "transientProvisioningHeight",
  /* signature = */ "transientProvisioningHeight\$intellij_air_frontend_prompt_ui()I",
  /* flags = */ 0
), Function0<Int> {
  /**
   * The receiver is cast only when invoked, so passing a different type fails here with
   * ClassCastException rather than when constructing.
   */
  override fun invoke(): Int = (this.receiver as AgentPromptInlineEmptyStateComponent).transientProvisioningHeight()
}
