/*
 * Helpers for the session identity registry that match stored entries against a set of agent
 * identities, fold a new current identity into an entry's aliases, and check that a lookup's
 * identities share one normalized project directory. resolve classifies the result of
 * matchingEntries, and checkedAgentIdentities ends by calling checkedPathKey.
 */
@file:JvmName("SessionIdentityRegistryServiceImplKt")

package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionIdentityEntry
import com.intellij.air.backend.session.api.SessionIdentityLookup
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.shared.core.identity.AgentSessionIdentity

/** Orders entries by last update (entries without one first), then by local session id. */
internal val SESSION_IDENTITY_RECENCY_COMPARATOR: Comparator<SessionIdentityEntry> =
  compareBy<SessionIdentityEntry>({ it.updatedAt ?: Long.MIN_VALUE })
    .thenBy { it.localIdentity.localSessionId.value }

private const val MAX_ID_ALLOCATION_ATTEMPTS = 16

/**
 * Joins namespace and session ids with a colon, so namespace "a" and session "b" give "a:b".
 */
internal fun AgentSessionIdentity.logValue(): String = "${namespaceId.value}:${sessionId.value}"

/**
 * Zero matches give null, exactly one gives Found, and two or more give Conflict with each
 * matching entry's local identity in entry order.
 */
internal fun resolve(entries: List<SessionIdentityEntry>, identities: Set<AgentSessionIdentity>): SessionIdentityLookup? {
  val matches = matchingEntries(entries, identities)
  return when {
    matches.isEmpty() -> null
    matches.size == 1 -> SessionIdentityLookup.Found(matches.single())
    else -> SessionIdentityLookup.Conflict(matches.mapTo(linkedSetOf(), SessionIdentityEntry::localIdentity))
  }
}

/**
 * An entry matches through its current identity or any alias, so an entry whose current identity
 * is null can still match.
 */
internal fun matchingEntries(entries: List<SessionIdentityEntry>, identities: Set<AgentSessionIdentity>): List<SessionIdentityEntry> =
  entries.filter { entry ->
    entry.currentAgentIdentity in identities ||
      entry.aliases.any { alias -> alias in identities }
  }

internal fun SessionIdentityEntry.withAssociation(
  currentIdentity: AgentSessionIdentity,
  newAliases: Set<AgentSessionIdentity>,
): SessionIdentityEntry {
  // The old current identity becomes an alias, and the new one is removed last so it is never both
  // current and alias; e.g. aliases {A}, current B, new aliases {C} and new current A give aliases
  // {B, C}.
  val updatedAliases = buildSet {
    addAll(aliases)
    currentAgentIdentity?.let(::add)
    addAll(newAliases)
    remove(currentIdentity)
  }
  return copy(
    currentAgentIdentity = currentIdentity,
    aliases = updatedAliases,
  )
}

internal fun checkedAgentIdentities(identities: Set<AgentSessionIdentity>): SessionLogPathKey {
  require(identities.isNotEmpty()) { "An identity lookup needs at least one agent identity" }
  // Two identities in different project directories fail the second require.
  val projectDirectories = identities.mapTo(hashSetOf(), AgentSessionIdentity::projectDirectory)
  require(projectDirectories.size == 1) { "Each agent identity must use one project directory" }
  return checkedPathKey(projectDirectories.single())
}

internal fun checkedPathKey(projectDirectory: String): SessionLogPathKey {
  val pathKey = SessionLogPathKey.ofProjectDirectory(projectDirectory)
  // Normalization is checked by round trip: the key's projectPath must equal the input exactly, or
  // an IllegalArgumentException is thrown.
  require(pathKey.projectPath == projectDirectory) {
    "The session identity project directory must be normalized"
  }
  return pathKey
}
