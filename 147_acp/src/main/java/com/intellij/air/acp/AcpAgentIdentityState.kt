package com.intellij.air.acp

import com.intellij.air.acp.pool.AcpAuthStatusTracker
import com.intellij.air.acp.pool.AcpClientKey
import kotlin.time.Duration.Companion.minutes

/** Lifetime of an identity entry. */
internal val ACP_AGENT_IDENTITY_ENTRY_TTL = 5.minutes

/** Cache sentinel: the identity was never checked. */
internal const val ACP_AGENT_IDENTITY_NEVER_CHECKED: Long = 0

/** Whether the subscription-blocked state of the identity is still unknown. */
internal val AcpAgentIdentityEntry.needsProof: Boolean
  get() = subscriptionBlocked == null

/** Builds the agent identity key of this ACP client. */
internal suspend fun AcpClientKey.agentIdentityKey(): AcpGenerationSettingsProbeProcessKey =
  AcpGenerationSettingsProbeProcessKey(
    agentId.fullId,
    StartConfigIdentity.of(startConfig),
    eelDescriptor.persistableIdentity(),
  )

/**
 * Mirrors this tracker's auth status into the [writer]. Never returns on its own — call it in
 * its own scope.
 */
internal suspend fun AcpAuthStatusTracker.mirrorInto(writer: AcpAgentIdentityWriter) {
  // Kept per call, so each new mirroring skips leading nulls again until the tracker reports a
  // non-null status.
  var reported = false
  state.collect { status ->
    // A tracker that has not reported anything yet must not overwrite a value the entry
    // already has; once something is reported, `null` is mirrored as well.
    if (status == null && !reported) return@collect
    reported = true
    writer.recordIdentity(status)
  }
}

/**
 * Records a subscription block when the refusal reason is the Claude subscription refusal.
 */
internal fun AcpAgentIdentityWriter.recordSubscriptionRefusal(reason: String?) {
  // Exact, case-sensitive match: a null or any other reason leaves the entry unchanged.
  if (reason != "claude_subscription_not_supported") return
  // Only ever records true; this path never clears a block that was already recorded.
  recordSubscriptionBlocked(true)
}

internal const val ACP_AGENT_IDENTITY_CACHE_REGISTRY_KEY: String = "air.acp.agent.identity.cache.enabled"
