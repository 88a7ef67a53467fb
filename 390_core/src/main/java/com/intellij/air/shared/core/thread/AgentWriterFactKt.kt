package com.intellij.air.shared.core.thread

import org.jetbrains.annotations.ApiStatus

/**
 * Writer fact naming `this` as its host.
 */
@ApiStatus.Internal
fun AgentWriterHost.writerFact(
  hosting: AgentWriterHosting,
  writerId: String? = null,
): AgentWriterFact = AgentWriterFact(hosting = hosting, host = this, writerId = writerId)
