/*
 * Keeps a per-project registry that links local session identities to the agent identities that
 * address them: one current identity plus aliases per entry. A second map records where provider
 * forks go. Each registry call first derives a path key from its identities. It then runs its work
 * through `access`, on the state loop for that key and on the IO dispatcher. Inside, `entries`
 * loads the stored list once and caches it, and every change reaches `persist` through `register`,
 * `persistRegistration` or `persistReplacement`. Fork destinations are kept apart, under their own
 * mutex, with a lazily loaded map.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.AgentSessionIdentityGroup
import com.intellij.air.backend.session.api.SessionIdentityEntry
import com.intellij.air.backend.session.api.SessionIdentityLookup
import com.intellij.air.backend.session.api.SessionIdentityRegistrationResult
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionStateLoopRegistry
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.LocalSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.openapi.diagnostic.Logger
import com.intellij.serviceContainer.NonInjectable
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The primary constructor takes storage, the id generator and fork storage explicitly; the
 * secondary constructor supplies file-based defaults for them.
 */
class SessionIdentityRegistryServiceImpl @NonInjectable constructor(
  scope: CoroutineScope,
  private val storage: SessionIdentityRegistryStorage,
  private val idGenerator: SessionIdentityIdGenerator,
  private val forkDestinationStorage: SessionForkDestinationStorage,
) : SessionIdentityRegistryService {
  constructor(scope: CoroutineScope) : this(
    scope = scope,
    storage = FileSessionIdentityRegistryStorage(PerIdeConfigSessionIdentityRegistryPathResolver, StructuredSummarySessionIdentitySource),
    idGenerator = UuidSessionIdentityIdGenerator,
    forkDestinationStorage = FileSessionForkDestinationStorage()
  )

  private val loops = SessionStateLoopRegistry<SessionLogPathKey>(scope, { pathKey -> pathKey.projectPath }, { Unit })
  /**
   * Caches the entry list for each path key. It is filled on first read by entries and replaced
   * only by persist after a write returns, so a write that throws leaves the previous list cached.
   */
  private val entriesByPathKey = ConcurrentHashMap<SessionLogPathKey, List<SessionIdentityEntry>>()
  /**
   * Guards cachedForkDestinations, which is read and assigned only inside withLock; null means the
   * map has not been loaded yet.
   */
  private val forkDestinationLock = Mutex()
  private var cachedForkDestinations: Map<AgentSessionIdentity, LocalSessionIdentity>? = null

  override suspend fun get(localIdentity: LocalSessionIdentity): SessionIdentityEntry? {
    val pathKey = checkedPathKey(localIdentity.projectDirectory)
    // singleOrNull yields null both when no entry has this local identity and when more than one
    // does.
    return access(pathKey) { entries(pathKey).singleOrNull { it.localIdentity == localIdentity } }
  }

  override suspend fun resolve(agentIdentities: Set<AgentSessionIdentity>): SessionIdentityLookup {
    val pathKey = checkedAgentIdentities(agentIdentities)
    return access(pathKey) { entries(pathKey).resolve(agentIdentities) }
  }


  override suspend fun resolveOrRegister(
    currentIdentity: AgentSessionIdentity,
    aliases: Set<AgentSessionIdentity>,
  ): SessionIdentityLookup {
    // The current identity is merged with the aliases so matching covers all of them, and the path
    // key is derived from the whole set.
    val identities = aliases + currentIdentity
    val pathKey = checkedAgentIdentities(identities)
    return access(pathKey) {
      val entries = entries(pathKey)
      val matches = entries.matchingEntries(identities)
      // Several stored entries claim these identities, so all their local identities are reported
      // and nothing is written. With zero or one match, register reuses that match or creates a
      // new entry; a null sourceUpdatedAt means no external time is known.
      if (matches.size > 1) {
        SessionIdentityLookup.Conflict(matches.mapTo(linkedSetOf()) { it.localIdentity })
      }
      else SessionIdentityLookup.Found(
        register(pathKey, entries, matches, currentIdentity, aliases, sourceUpdatedAt = null).entry
      )
    }
  }

  override suspend fun associate(
    localIdentity: LocalSessionIdentity,
    currentIdentity: AgentSessionIdentity,
    aliases: Set<AgentSessionIdentity>,
  ): SessionIdentityLookup {
    val identities = aliases + currentIdentity
    val pathKey = checkedAgentIdentities(identities)
    require(localIdentity.projectDirectory == pathKey.projectPath) {
      "The local and agent identities must use one project directory"
    }
    return access(pathKey) {
      val entries = entries(pathKey)
      // Example: if entry B already holds alias X and the call associates A with X, the result is
      // Conflict{A, B} and nothing is written.
      val otherClaims = entries.matchingEntries(identities)
        .map { it.localIdentity }
        .filterTo(linkedSetOf()) { it != localIdentity }
      if (otherClaims.isNotEmpty()) {
        return@access SessionIdentityLookup.Conflict(linkedSetOf(localIdentity) + otherClaims)
      }

      val previous = entries.singleOrNull { it.localIdentity == localIdentity }
      // An existing entry is reused; otherwise a new entry with no agent identity is stamped with
      // the current time before withAssociation applies the identities.
      val updated = (previous ?: SessionIdentityEntry(
        localIdentity = localIdentity,
        currentAgentIdentity = null,
        aliases = emptySet(),
        updatedAt = System.currentTimeMillis(),
      )).withAssociation(currentIdentity, aliases)
      // A new entry is appended, while an existing one is replaced in place; persistReplacement
      // writes nothing when the result equals the old entry.
      if (previous == null) persistRegistration(pathKey, entries, updated)
      else persistReplacement(pathKey, entries, previous, updated)
      SessionIdentityLookup.Found(updated)
    }
  }

  override suspend fun ensureRegistered(localIdentity: LocalSessionIdentity): SessionIdentityEntry {
    val pathKey = checkedPathKey(localIdentity.projectDirectory)
    return access(pathKey) {
      val entries = entries(pathKey)
      // Repeated calls return the stored entry, so only the first call for a local identity
      // writes.
      entries.singleOrNull { it.localIdentity == localIdentity }
      ?: SessionIdentityEntry(
        localIdentity = localIdentity,
        currentAgentIdentity = null,
        aliases = emptySet(),
        updatedAt = System.currentTimeMillis(),
      ).also { persistRegistration(pathKey, entries, it) }
    }
  }

  override suspend fun registerDiscovered(
    identityGroup: AgentSessionIdentityGroup,
    updatedAt: Long,
    localIdentity: LocalSessionIdentity?,
  ): SessionIdentityRegistrationResult {
    val identities = identityGroup.allIdentities
    val pathKey = checkedAgentIdentities(identities)
    require(localIdentity == null || localIdentity.projectDirectory == pathKey.projectPath) {
      "The local and agent identities must use one project directory"
    }
    // Negative times count as missing. Example: updatedAt -1 gives null, so a new entry gets the
    // current time and register keeps the base entry's time.
    val sourceUpdatedAt = updatedAt.takeIf { it >= 0L }
    if (sourceUpdatedAt == null) {
      LOG.warn("Invalid update time $updatedAt for ${identityGroup.currentIdentity.logValue()}; using the stored time")
    }
    return access(pathKey) {
      val entries = entries(pathKey)
      val matches = entries.matchingEntries(identities).toMutableList()
      // The given local identity joins the matches even if it claims none of these identities,
      // using its stored entry or a fresh one. register can then keep it as canonical or supersede
      // it by recency.
      if (localIdentity != null && matches.none { it.localIdentity == localIdentity }) {
        matches += entries.singleOrNull { it.localIdentity == localIdentity }
          ?: SessionIdentityEntry(
            localIdentity = localIdentity,
            currentAgentIdentity = null,
            aliases = emptySet(),
            updatedAt = sourceUpdatedAt ?: System.currentTimeMillis(),
          )
      }
      // Unlike resolveOrRegister, several matches are merged into one canonical entry here instead
      // of being reported as a conflict.
      register(
        pathKey = pathKey,
        entries = entries,
        matches = matches,
        currentIdentity = identityGroup.currentIdentity,
        aliases = identityGroup.alternativeIdentities,
        sourceUpdatedAt = sourceUpdatedAt,
      )
    }
  }

  override suspend fun recordForkDestination(
    identity: AgentSessionIdentity,
    localIdentity: LocalSessionIdentity,
    reportingDirectories: Set<String>,
  ) {
    require(identity.projectDirectory == localIdentity.projectDirectory) {
      "The fork identity must use the destination project directory"
    }
    require(reportingDirectories.isNotEmpty()) { "A provider fork needs a reporting directory" }
    // Each reporting directory yields a copy of the fork identity with that directory's project
    // path, all pointing at the same local destination.
    val reportingIdentities = reportingDirectories.mapTo(linkedSetOf()) { directory ->
      identity.copy(projectDirectory = checkedPathKey(directory).projectPath)
    }
    withContext(Dispatchers.IO) {
      forkDestinationLock.withLock {
        val destinations = forkDestinations()
        reportingIdentities.forEach { reportingIdentity ->
          val previous = destinations[reportingIdentity]
          // A reporting identity already mapped to a different local session throws
          // IllegalArgumentException before anything is written.
          require(previous == null || previous == localIdentity) {
            "The provider fork ${reportingIdentity.logValue()} already belongs to $previous"
          }
        }
        // Only unmapped identities are added; if all are already mapped to this destination,
        // nothing is written or logged.
        val missing = reportingIdentities.filter { it !in destinations }
        if (missing.isNotEmpty()) {
          val updated = destinations + missing.associateWith { localIdentity }
          // Storage is written before the cache, so a failing write leaves the cache on the old
          // map.
          forkDestinationStorage.write(updated)
          cachedForkDestinations = updated
          LOG.info(
            "[${localIdentity.localSessionId}] recorded provider fork destination: " +
              "${identity.logValue()}, reports=$reportingDirectories"
          )
        }
      }
    }
  }

  override suspend fun findForkDestination(identity: AgentSessionIdentity): LocalSessionIdentity? {
    return withContext(Dispatchers.IO) { forkDestinationLock.withLock { forkDestinations()[identity] } }
  }

  /**
   * Must be called with forkDestinationLock held. The first call loads from storage and later
   * calls reuse the cached map.
   */
  private fun forkDestinations(): Map<AgentSessionIdentity, LocalSessionIdentity> {
    return cachedForkDestinations ?: forkDestinationStorage.load().also { cachedForkDestinations = it }
  }

  private suspend fun <T> access(pathKey: SessionLogPathKey, action: () -> T): T {
    // Every entry read and write goes through this method, so the cache and the storage for a key
    // are touched only from within loops.state.
    return loops.state(pathKey) { withContext(Dispatchers.IO) { action() } }
  }

  private fun entries(pathKey: SessionLogPathKey): List<SessionIdentityEntry> {
    return entriesByPathKey[pathKey] ?: storage.load(pathKey).also { entriesByPathKey[pathKey] = it }
  }

  /**
   * Writes storage first and updates the cache only after the write returns.
   */
  private fun persist(pathKey: SessionLogPathKey, entries: List<SessionIdentityEntry>) {
    storage.write(pathKey, entries)
    entriesByPathKey[pathKey] = entries
  }

  private fun persistRegistration(
    pathKey: SessionLogPathKey,
    entries: List<SessionIdentityEntry>,
    entry: SessionIdentityEntry,
  ) {
    // A missing exact local entry is stored even if it has no linked agent identity yet.
    persist(pathKey, entries + entry)
    logChange("registered", entry)
  }

  private fun persistReplacement(
    pathKey: SessionLogPathKey,
    entries: List<SessionIdentityEntry>,
    previous: SessionIdentityEntry,
    updated: SessionIdentityEntry,
  ) {
    // Equal entries skip both the write and the log line.
    if (updated == previous) return
    val updatedEntries = entries.map { entry ->
      // Keep the entry's storage position.
      if (entry.localIdentity == previous.localIdentity) updated else entry
    }
    persist(pathKey, updatedEntries)
    logChange("updated", updated)
  }

  private fun register(
    pathKey: SessionLogPathKey,
    entries: List<SessionIdentityEntry>,
    matches: List<SessionIdentityEntry>,
    currentIdentity: AgentSessionIdentity,
    aliases: Set<AgentSessionIdentity>,
    sourceUpdatedAt: Long?,
  ): SessionIdentityRegistrationResult {
    // The most recent match by SESSION_IDENTITY_RECENCY_COMPARATOR becomes canonical; every other
    // match is superseded.
    val canonical = matches.maxWithOrNull(SESSION_IDENTITY_RECENCY_COMPARATOR)
    val superseded = matches.mapTo(linkedSetOf()) { it.localIdentity }.also {
      canonical?.localIdentity?.let(it::remove)
    }

    // With no match, a new entry is created under the key's project path with a freshly allocated
    // local id.
    val base = canonical ?: SessionIdentityEntry(
      localIdentity = LocalSessionIdentity(pathKey.projectPath, newLocalSessionId(entries)),
      currentAgentIdentity = null,
      aliases = emptySet(),
      updatedAt = sourceUpdatedAt ?: System.currentTimeMillis(),
    )
    // Example: matches A (current a1, aliases {a2}) and B (current b1) plus new aliases {c} give
    // {a1, a2, b1, c}. This moves the superseded entries' identities onto the canonical entry.
    val addresses = buildSet {
      matches.forEach { match ->
        match.currentAgentIdentity?.let(::add)
        addAll(match.aliases)
      }
      addAll(aliases)
    }
    // listOfNotNull drops a missing time, so the result is the later of the two. Base 100 with
    // source 150 gives 150; base 100 with source null gives 100.
    val updated = base.withAssociation(currentIdentity, addresses).copy(
      updatedAt = listOfNotNull(base.updatedAt, sourceUpdatedAt).maxOrNull()
    )
    // A canonical entry already in the list is replaced in place. A fresh entry, or an unstored
    // local entry added by registerDiscovered, takes the other branch and is appended.
    val updatedEntries = if (canonical != null && entries.any { it.localIdentity == canonical.localIdentity }) {
      entries.map { entry ->
        when {
          entry.localIdentity == canonical.localIdentity -> updated
          // A superseded entry keeps its local identity but loses its agent identity and aliases.
          entry.localIdentity in superseded -> entry.copy(currentAgentIdentity = null, aliases = emptySet())
          else -> entry
        }
      }
    }
    else {
      // Clear the superseded entries, then append the new one.
      entries.map { entry ->
        if (entry.localIdentity in superseded) entry.copy(currentAgentIdentity = null, aliases = emptySet())
        else entry
      } + updated
    }

    // Writes only when the list changed. The log says "registered" when the canonical local
    // identity was not stored before.
    if (updatedEntries != entries) {
      persist(pathKey, updatedEntries)
      logChange(
        if (entries.none { it.localIdentity == updated.localIdentity }) "registered" else "updated",
        updated,
      )
    }
    if (superseded.isNotEmpty()) {
      // An extra warning is logged when no match carries an update time.
      if (matches.all { it.updatedAt == null }) {
        LOG.warn("Session identity conflict has no update times; selecting the greatest local id")
      }
      LOG.warn(
        "Session identity conflict for ${currentIdentity.logValue()}: " +
          "selected ${updated.localIdentity.localSessionId.value}; " +
          "superseded ${superseded.joinToString { it.localSessionId.value }}"
      )
    }
    // superseded is empty when there was at most one match.
    return SessionIdentityRegistrationResult(updated, superseded)
  }

  private fun logChange(change: String, entry: SessionIdentityEntry) {
    val identity = entry.localIdentity
    LOG.info(
      "[${identity.localSessionId}] session identity $change: " +
        "projectDirectory=${identity.projectDirectory}, " +
        "currentAgentIdentity=${entry.currentAgentIdentity?.logValue()}, " +
        "aliases=${entry.aliases.joinToString(prefix = "[", postfix = "]") { it.logValue() }}"
    )
  }

  /**
   * Tries up to 16 generated ids and takes the first one no entry under this key uses; if all 16
   * collide, error throws IllegalStateException.
   */
  private fun newLocalSessionId(entries: List<SessionIdentityEntry>): LocalSessionId =
    (1..16).firstNotNullOfOrNull { idGenerator.nextId().takeIf { id -> entries.none { it.localIdentity.localSessionId == id } } }
    ?: error("Cannot allocate a unique local session id")

  private companion object {
    private val LOG = Logger.getInstance(SessionIdentityRegistryServiceImpl::class.java)
  }
}
