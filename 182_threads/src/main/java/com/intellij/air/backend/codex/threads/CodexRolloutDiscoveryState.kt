/*
 * Tracks rollout discovery for one directory across progress events. `record` stores the latest
 * head per session, and `relationships` rebuilds relationships from those heads through the
 * backend only when a head has changed. `stableRelationships` then reconciles that result with
 * identities already published through `recordPublishedDescriptor`, so a session grouping does not
 * change once it is published. Conflicts are logged once per fingerprint. Heads must be recorded
 * before relationships are read, and a published descriptor must be registered for its grouping to
 * be protected.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.codex.threads.backend.CodexBackendThread
import com.intellij.air.backend.codex.threads.backend.rollout.CodexRolloutDiscoveryRelationship
import com.intellij.air.backend.codex.threads.backend.rollout.CodexRolloutHead
import com.intellij.air.backend.codex.threads.backend.rollout.CodexRolloutThreadBackend
import com.intellij.air.backend.session.api.AgentSessionDescriptor
import com.intellij.openapi.diagnostic.logger
import java.nio.file.Path

internal class CodexRolloutDiscoveryState(
  private val directory: Path,
  private val discoveryBackend: CodexRolloutThreadBackend?,
  private val cwdFilter: CodexCwdFilter?,
) {
  /**
   * Latest head per session id. Changing an entry invalidates the cached relationships.
   */
  private val headsBySessionId = linkedMapOf<String, CodexRolloutHead>()
  /**
   * Published identities keyed by their current session id. The first identity registered for an
   * id wins.
   */
  private val publishedIdentitiesByCurrentSessionId = linkedMapOf<String, PublishedCodexSessionIdentity>()
  /**
   * Index from every current or alternative id to its published identity, used to find which
   * identities a relationship overlaps.
   */
  private val publishedIdentityBySessionId = hashMapOf<String, PublishedCodexSessionIdentity>()
  private val reportedIdentityConflicts = hashSetOf<String>()
  /**
   * Running minimum `updatedAt` over all new sessions returned so far, used to detect a later
   * batch that brings a newer session.
   */
  private var oldestNewSessionUpdatedAt: Long? = null
  /**
   * Starts true so that the first read builds relationships.
   */
  private var relationshipsDirty = true
  private var cachedRelationships: List<CodexRolloutDiscoveryRelationship> = emptyList()

  fun selectNewThreads(
    threads: Collection<CodexBackendThread>,
    knownSessionIds: Set<String>,
  ): List<CodexBackendThread> {
    // Drops known ids and keeps only the first thread per id.
    val newThreads = threads
      .filterNot { knownSessionIds.contains(it.thread.id) }
      .distinctBy { it.thread.id }
    val newestUpdatedAt = newThreads.maxOfOrNull { it.thread.updatedAt }
    val previousOldestUpdatedAt = oldestNewSessionUpdatedAt
    // Example: if an earlier batch's oldest session was 100 and this batch's newest is 150, this
    // logs a warning but the threads are still returned.
    if (newestUpdatedAt != null && previousOldestUpdatedAt != null && newestUpdatedAt > previousOldestUpdatedAt) {
      LOG.warn(
        "Codex discovery introduced a newer session in a later progress event " +
          "(directory=$directory, newestUpdatedAt=$newestUpdatedAt, previousOldestUpdatedAt=$previousOldestUpdatedAt)"
      )
    }
    // An empty batch leaves the minimum unchanged.
    newThreads.minOfOrNull { it.thread.updatedAt }?.let { oldestUpdatedAt ->
      oldestNewSessionUpdatedAt = previousOldestUpdatedAt?.let { previous -> minOf(previous, oldestUpdatedAt) } ?: oldestUpdatedAt
    }
    return newThreads
  }

  fun record(heads: Map<String, CodexRolloutHead?>) {
    heads.forEach { (sessionId, head) ->
      if (head != null && headsBySessionId.put(sessionId, head) != head) {
        relationshipsDirty = true
      }
    }
  }

  fun stableRelationships(): List<CodexRolloutDiscoveryRelationship> {
    val relationships = relationships()
    // With nothing published, the discovered relationships pass through unchanged.
    if (publishedIdentitiesByCurrentSessionId.isEmpty()) {
      recordHeavyReadHeads(relationships)
      return relationships
    }

    val stableRelationships = ArrayList<CodexRolloutDiscoveryRelationship>(relationships.size)
    val preservedCurrentSessionIds = hashSetOf<String>()
    relationships.forEach { relationship ->
      val relationshipSessionIds = buildSet {
        addAll(relationship.alternativeSessionIds)
        add(relationship.currentSessionId)
      }
      val intersectingPublishedIdentities = linkedSetOf<PublishedCodexSessionIdentity>()
      relationshipSessionIds.forEach { sessionId ->
        publishedIdentityBySessionId[sessionId]?.let(intersectingPublishedIdentities::add)
      }
      if (intersectingPublishedIdentities.isEmpty()) {
        stableRelationships += relationship
        return@forEach
      }

      // If the relationship spans two or more published identities, this is null and the
      // relationship is treated as a conflict.
      val publishedIdentity = intersectingPublishedIdentities.singleOrNull()
      if (
        publishedIdentity != null &&
        publishedIdentity.currentSessionId == relationship.currentSessionId &&
        publishedIdentity.alternativeSessionIds == relationship.alternativeSessionIds
      ) {
        // Emits the published form and marks it so that it is not appended again below.
        stableRelationships += publishedIdentity.toRelationship()
        preservedCurrentSessionIds += publishedIdentity.currentSessionId
      } else {
        // Sorted ids joined by NUL give the same fingerprint for the same set in any order. The
        // conflicting relationship is dropped.
        reportIdentityConflict(
          fingerprint = relationshipSessionIds.sorted().joinToString("\u0000"),
          message = "Codex discovery ignored a relationship that conflicts with a published identity " +
            "(directory=$directory, currentSessionId=${relationship.currentSessionId}, " +
            "alternativeSessionIds=${relationship.alternativeSessionIds}, " +
            "publishedCurrentSessionIds=${intersectingPublishedIdentities.map { it.currentSessionId }})",
        )
      }
    }

    // Published groupings with alternatives that discovery did not reproduce this time are
    // re-added, so they persist. Identities without alternatives are not re-added.
    publishedIdentitiesByCurrentSessionId.values
      .asSequence()
      .filter { it.alternativeSessionIds.isNotEmpty() && it.currentSessionId !in preservedCurrentSessionIds }
      .mapTo(stableRelationships) { it.toRelationship() }
    recordHeavyReadHeads(stableRelationships)
    return stableRelationships
  }

  fun preserveDescriptorIdentity(
    previous: AgentSessionDescriptor,
    current: AgentSessionDescriptor,
  ): AgentSessionDescriptor =
    if (previous.alternativeSessionIds == current.alternativeSessionIds) {
      current
    } else {
      reportIdentityConflict(
        fingerprint = "descriptor:${current.sessionId.value}:${current.alternativeSessionIds}",
        message = "Codex discovery preserved a published descriptor identity " +
          "(directory=$directory, sessionId=${current.sessionId.value}, " +
          "publishedAlternativeSessionIds=${previous.alternativeSessionIds}, " +
          "discoveredAlternativeSessionIds=${current.alternativeSessionIds})",
      )
      current.copy(alternativeSessionIds = previous.alternativeSessionIds)
    }

  fun recordPublishedDescriptor(descriptor: AgentSessionDescriptor) {
    val identity = PublishedCodexSessionIdentity(
      currentSessionId = descriptor.sessionId.value,
      alternativeSessionIds = descriptor.alternativeSessionIds.mapTo(linkedSetOf()) { it.value },
    )
    // A later descriptor with an already published current id is ignored and does not touch the
    // index.
    if (publishedIdentitiesByCurrentSessionId.putIfAbsent(identity.currentSessionId, identity) != null) {
      return
    }
    // If an id already maps to another identity, this overwrites that mapping.
    publishedIdentityBySessionId[identity.currentSessionId] = identity
    identity.alternativeSessionIds.forEach { sessionId ->
      publishedIdentityBySessionId[sessionId] = identity
    }
  }

  private fun relationships(): List<CodexRolloutDiscoveryRelationship> {
    if (!relationshipsDirty) return cachedRelationships
    // Without both a backend and a filter, relationships are always empty, but the dirty flag is
    // still cleared.
    cachedRelationships = if (discoveryBackend != null && cwdFilter != null) {
      discoveryBackend.buildDiscoveryRelationships(
        cwdFilter,
        headsBySessionId.values,
      )
    } else {
      emptyList()
    }
    relationshipsDirty = false
    return cachedRelationships
  }

  private fun recordHeavyReadHeads(relationships: Collection<CodexRolloutDiscoveryRelationship>) {
    discoveryBackend?.recordDiscoveryRelationships(headsBySessionId.values, relationships)
  }

  private fun reportIdentityConflict(fingerprint: String, message: String) {
    // Each fingerprint is logged at error level at most once per state instance.
    if (reportedIdentityConflicts.add(fingerprint)) {
      LOG.error(message)
    }
  }
}

/**
 * The logger uses the `CodexSessionSource` category.
 */
private val LOG = logger<CodexSessionSource>()
