/*
 * Wraps a session reference and a generation id, so that callers reach the owner registry only
 * through a fixed set of requests. Each request method passes the registry a builder. The builder
 * wraps the reply the registry supplies in a lifecycle command stamped with the stored generation,
 * and the method then suspends until that reply yields its result.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionRef

/**
 * Exposes no runtime, no session, and no transport: only actor operations
 * fenced by its workflow generation.
 */
class AcpReadyConnectionHandle internal constructor(
  private val ref: SessionRef,
  private val generation: OperationId,
  private val owners: AcpSessionRuntimeOwnerRegistry,
) {
  /** Awaits the available commands through the owner registry. */
  suspend fun awaitAvailableCommands(): AcpAvailableCommandsResult {
    return owners.awaitAvailableCommands(ref, generation)
  }

  suspend fun claimConfigOptionAssertion(optionId: String): AcpConfigOptionAssertionResult {
    // The command carries the generation this handle was created with, not one chosen by the
    // caller.
    return owners.request(ref) { reply ->
      AcpSessionLifecycleCommand.AssertConfigOption(
        generation = generation,
        optionId = optionId,
        reply = reply,
      )
    }
  }

  suspend fun setReasoningCatalogRefresh(refresh: AcpPendingReasoningCatalogRefresh?): AcpReasoningCatalogUpdateResult {
    // A null refresh is passed through unchanged as the command's value.
    return owners.request(ref) { reply ->
      AcpSessionLifecycleCommand.SetReasoningCatalogRefresh(
        generation = generation,
        value = refresh,
        reply = reply,
      )
    }
  }

  suspend fun takeReasoningCatalogRefresh(): AcpReasoningCatalogTakeResult {
    return owners.request(ref) { reply ->
      AcpSessionLifecycleCommand.TakeReasoningCatalogRefresh(
        generation = generation,
        reply = reply,
      )
    }
  }
}
