/*
 * Adapts a thread presentation model into a one-argument function that maps a session address to
 * its thread presentation, so the lookup can be held as a plain Function1 value.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.AgentThreadPresentationModel
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.threads.model.AgentThreadPresentation
import kotlin.jvm.internal.FunctionReferenceImpl

private class AgentThreadPresentationResolver(
  receiver: Any,
) : FunctionReferenceImpl(
  1,
  receiver,
  AgentThreadPresentationModel::class.java,
  "resolve",
  "resolve(Lcom/intellij/air/shared/core/AgentSessionAddress;)Lcom/intellij/air/shared/threads/model/AgentThreadPresentation;",
  0
), Function1<AgentSessionAddress, AgentThreadPresentation> {
  /**
   * Each call goes straight to resolve on the bound receiver; the receiver must be an
   * AgentThreadPresentationModel or the cast fails.
   */
  override fun invoke(p1: AgentSessionAddress): AgentThreadPresentation = (this.receiver as AgentThreadPresentationModel).resolve(p1)
}
