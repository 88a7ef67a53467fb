/*
 * Exposes a presentation model's resolve as a Function1 from session address to thread
 * presentation, with the model bound as receiver when the object is built.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.AgentThreadPresentationModel
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.threads.model.AgentThreadPresentation
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The name and JVM signature passed here describe resolve only as metadata, and invoke never reads
 * them.
 */
private class CanonicalUpdatePresentationResolver(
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
   * If the receiver is not an AgentThreadPresentationModel, this cast throws ClassCastException.
   */
  override fun invoke(p1: AgentSessionAddress): AgentThreadPresentation = (this.receiver as AgentThreadPresentationModel).resolve(p1)
}
