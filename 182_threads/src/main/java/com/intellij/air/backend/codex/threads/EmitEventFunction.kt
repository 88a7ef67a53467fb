/*
 * Wraps a suspending discovery-event callback as a function object, so that each event is sent
 * through emitEvent together with that callback.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.session.api.AgentSessionDiscoveryEvent

private class EmitEventFunction : suspend (AgentSessionDiscoveryEvent) -> Unit {
  private val onEvent: suspend (AgentSessionDiscoveryEvent) -> Unit

  constructor(onEvent: suspend (AgentSessionDiscoveryEvent) -> Unit) {
    this.onEvent = onEvent
  }

  override suspend operator fun invoke(event: AgentSessionDiscoveryEvent) {
    // emitEvent receives the stored callback field, not this wrapper, together with the event.
    return emitEvent(onEvent = this@EmitEventFunction.onEvent, event = event)
  }
}
