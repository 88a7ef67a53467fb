/*
 * Keeps one live terminal entry per tab key and decides whether a terminal start creates, reuses,
 * replaces or rejects that entry. Each change for a tab runs inside a transaction from
 * AgentThreadViewCoroutineKeyTransactions. The suspending work runs outside the store's monitor.
 * Each commit then re-checks, under the monitor, that the transaction token is still current, that
 * the caller's commitGuard holds and that the map still holds the expected entry, and it rolls
 * back or discards what it built if any check fails. File close and open events track tab keys
 * whose close was deferred for a reopen. Entries can move between stores under a shared transfer
 * lock, and retire removes an entry and invalidates its transaction before the entry's runtime is
 * retired.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.AgentThreadViewSurfaceAuthority
import com.intellij.air.shared.session.AgentThreadViewTerminalStartTicket
import com.intellij.air.thread.view.AgentThreadViewSurfaceRuntimeProjection
import com.intellij.air.thread.view.AgentThreadViewVirtualFile
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerKeys
import com.intellij.openapi.project.Project
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * The four constructor arguments are all passed in from outside. findOpenProjectForFile lets the
 * close handlers find another project that still shows the file. closedTerminalSessionHandler and
 * physicalCloseDispatcher are handed to the entries when they are retired or closed.
 * retiredRuntimeHandler receives the runtime of entries that a newer start replaced, and of
 * entries closed by the test helpers.
 */
@ApiStatus.Internal
class AgentThreadViewLiveTerminalStore(
  private val findOpenProjectForFile: (AgentThreadViewVirtualFile, Project) -> Project?,
  private val closedTerminalSessionHandler: (AgentThreadViewClosedTerminalSession) -> Unit,
  private val retiredRuntimeHandler: (AgentThreadViewRetiredTerminalRuntime) -> Unit,
  private val physicalCloseDispatcher: CoroutineContext,
) {
  /**
   * Guarded by this store's monitor, like pendingCloseTabKeys. The LinkedHashMap order is
   * insertion order, so entriesSnapshot lists tabs in the order they first got an entry; replacing
   * a value keeps its position.
   */
  private val entries = LinkedHashMap<String, AgentThreadViewLiveTerminalEntry>()
  /**
   * Holds tab keys whose file was closed in order to be reopened. acquire, start,
   * handleFileOpened, the transfer methods, retire and the open-file checks all clear the key, and
   * confirmPendingClose acts only when the key is still here.
   */
  private val pendingCloseTabKeys = LinkedHashSet<String>()
  private val mutations = AgentThreadViewCoroutineKeyTransactions()

  /**
   * Serializes the suspending operations for one tab key; operation receives a token that later
   * commits check with isCurrent.
   */
  private suspend fun <T> mutation(tabKey: String, operation: suspend (AgentThreadViewMutationToken) -> T): T {
    return mutations.transaction(tabKey, operation)
  }

  /**
   * Only called while holding this store's monitor, right when an entry leaves or enters the map
   * by transfer or retire.
   */
  private fun invalidateMutation(tabKey: String) {
    mutations.invalidate(tabKey)
  }

  @TestOnly
  suspend fun <T> withTabMutationForTest(tabKey: String, operation: suspend () -> T): T {
    return mutation(tabKey) { operation() }
  }

  @TestOnly
  fun tabMutationStateCountForTest(): Int = mutations.stateCount()

  /**
   * Returns true only if the existing entry is still mapped under the tab key, the token is
   * current and commitGuard passes at the moment of the check. When prepareBinding yields nothing,
   * there is nothing to commit and only that check is made. Otherwise the binding is prepared,
   * committed, checked and then given its outcome. The finally block discards a prepared binding
   * or finishes a committed one if the outcome was never delivered.
   */
  private suspend fun bindExisting(
    existing: AgentThreadViewLiveTerminalEntry,
    project: Project,
    file: AgentThreadViewVirtualFile,
    mutationToken: AgentThreadViewMutationToken,
    commitGuard: () -> Boolean,
  ): Boolean {
    val prepared = existing.prepareBinding(project, file)
                   ?: return synchronized(this) {
                     entries[file.tabKey] === existing && mutationToken.isCurrent() && commitGuard()
                   }
    var committed: AgentThreadViewLiveTerminalEntry.CommittedBinding? = null
    var completed = false
    var accepted = false
    try {
      committed = prepared.commit()
      // A null commit leaves completed false and committed null, so the finally block discards the
      // prepared binding.
      if (committed == null) return false
      accepted = synchronized(this) {
        entries[file.tabKey] === existing && mutationToken.isCurrent() && commitGuard()
      }
      // Runs NonCancellable so that a committed binding always learns whether it was accepted,
      // even if the caller is cancelled at this point.
      withContext(NonCancellable) {
        committed.commitOutcome(accepted)
      }
      completed = true
      return accepted
    }
    finally {
      // Cleans up a binding that did not get through to its outcome, even when cancelled
      withContext(NonCancellable) {
        if (!completed) {
          if (committed != null) {
            committed.finishOutcome()
          } else {
            prepared.discard()
          }
        }
      }
    }
  }

  /**
   * The three checks and the map write happen in one monitor section, so no close, transfer or
   * retire can slip in between them. isExpectedCurrent is evaluated under the same lock and sees
   * the map as it is at that moment.
   */
  private fun installEntry(
    tabKey: String,
    entry: AgentThreadViewLiveTerminalEntry,
    mutationToken: AgentThreadViewMutationToken,
    commitGuard: () -> Boolean,
    isExpectedCurrent: () -> Boolean,
  ): Boolean {
    return synchronized(this) {
      if (!mutationToken.isCurrent() || !commitGuard() || !isExpectedCurrent()) return@synchronized false
      entries[tabKey] = entry
      return@synchronized true
    }
  }

  /**
   * The entry is already in the map when this runs; the runtime launch owner is committed only
   * after that. If committing throws, or returns false, or the entry was displaced, the map is
   * restored before the exception or false result reaches start.
   */
  private suspend fun finalizeEntryInstallation(
    tabKey: String,
    entry: AgentThreadViewLiveTerminalEntry,
    previousEntry: AgentThreadViewLiveTerminalEntry?,
    mutationToken: AgentThreadViewMutationToken,
    commitGuard: () -> Boolean,
  ): Boolean {
    val committed = try {
      entry.commitRuntimeLaunchOwner()
    }
    catch (t: Throwable) {
      rollbackEntryInstallation(tabKey, entry, previousEntry)
      throw t
    }
    // committed is checked first, so a failed launch-owner commit never evaluates commitGuard.
    val accepted = synchronized(this) {
      committed && entries[tabKey] === entry && mutationToken.isCurrent() && commitGuard()
    }
    if (!accepted) {
      rollbackEntryInstallation(tabKey, entry, previousEntry)
    }
    return accepted
  }

  /**
   * Restores the map only while it still holds this exact entry. If another entry has taken the
   * key, the map is left alone. A null previousEntry means the key had no entry before, so the key
   * is removed.
   */
  private fun rollbackEntryInstallation(
    tabKey: String,
    entry: AgentThreadViewLiveTerminalEntry,
    previousEntry: AgentThreadViewLiveTerminalEntry?,
  ) {
    synchronized(this) {
      if (entries[tabKey] === entry) {
        if (previousEntry == null) entries.remove(tabKey) else entries[tabKey] = previousEntry
      }
    }
  }

  /**
   * Returns null when no entry exists for the tab, and clears any pending close either way. If the
   * existing entry cannot be bound, it throws instead of returning a tab.
   */
  suspend fun acquire(
    project: Project,
    file: AgentThreadViewVirtualFile,
    commitGuard: () -> Boolean = { true },
  ): AgentThreadViewTerminalTab? {
    return mutation(file.tabKey) { mutationToken ->
      val existing = synchronized(this) {
        pendingCloseTabKeys.remove(file.tabKey)
        entries[file.tabKey]
      } ?: return@mutation null
      if (!bindExisting(existing, project, file, mutationToken, commitGuard)) {
        throw AgentThreadViewRetainedTerminalChangedException("Retained terminal changed while binding ${file.tabKey}")
      }
      existing.tab
    }
  }

  /**
   * Outcomes, in order of checks. A thread identity mismatch gives IDENTITY_MISMATCH. No entry
   * gives CREATED. A differing backend epoch or surface incarnation adopts the new ticket and
   * gives REUSED. The same startId gives REUSED if the tickets are equal, otherwise CONFLICT. A
   * lower generation gives STALE, an equal generation CONFLICT, and a higher one REPLACED.
   * Example: the current ticket has generation 5 with the same epoch and incarnation; a ticket
   * with a different startId and generation 4 returns STALE with the existing tab, and with
   * generation 6 it builds a replacement.
   */
  suspend fun start(
    project: Project,
    file: AgentThreadViewVirtualFile,
    terminalTabs: AgentThreadViewTerminalTabs,
    ticket: AgentThreadViewTerminalStartTicket,
    commitGuard: () -> Boolean = { true },
  ): AgentThreadViewLiveTerminalStartResult {
    // Both are only recorded inside the transaction and cleaned up in the finally block, after the
    // transaction has returned or thrown.
    var replacedEntry: AgentThreadViewLiveTerminalEntry? = null
    var discardedEntry: AgentThreadViewLiveTerminalEntry? = null
    try {
      return mutation(file.tabKey) { mutationToken ->
        synchronized(this) {
          pendingCloseTabKeys.remove(file.tabKey)
        }
        if (ticket.expectedThreadIdentity != file.threadIdentity) {
          return@mutation AgentThreadViewLiveTerminalStartResult(
            outcome = AgentThreadViewLiveTerminalStartStoreOutcome.IDENTITY_MISMATCH,
          )
        }
        val existing = synchronized(this) {
          entries[file.tabKey]
        }
        if (existing == null) {
          // createEntry suspends and prepares a tab outside the monitor, so another entry may
          // appear for the key meanwhile; the isExpectedCurrent lambda below rejects the install
          // in that case.
          val created = createEntry(project, file, terminalTabs, ticket)
          var accepted = false
          try {
            if (installEntry(file.tabKey, created, mutationToken, commitGuard) { !entries.containsKey(file.tabKey) }) {
              accepted = finalizeEntryInstallation(file.tabKey, created, previousEntry = null, mutationToken, commitGuard)
            }
            if (!accepted) {
              throw AgentThreadViewRetainedTerminalChangedException("Retained terminal changed while installing start ${file.tabKey}")
            }
            return@mutation AgentThreadViewLiveTerminalStartResult(
              tab = created.tab,
              outcome = AgentThreadViewLiveTerminalStartStoreOutcome.CREATED,
            )
          }
          catch (t: Throwable) {
            // accepted stays false until finalizeEntryInstallation succeeds, so any entry that
            // never stayed in the map gets its runtime resources closed in the finally block.
            if (!accepted) discardedEntry = created
            throw t
          }
        }

        // A start for an existing tab first binds it like acquire does, so every later branch
        // works on an entry bound to this project and file.
        if (!bindExisting(existing, project, file, mutationToken, commitGuard)) {
          throw AgentThreadViewRetainedTerminalChangedException("Retained terminal changed while binding start ${file.tabKey}")
        }
        // The ticket and version read here are the baseline for the optimistic metadata updates
        // and for the replacement check below.
        val (currentTicket, startMetadataVersion) = existing.startMetadataSnapshot()
        if (currentTicket.backendEpoch != ticket.backendEpoch || currentTicket.surfaceIncarnation != ticket.surfaceIncarnation) {
          val adopted = mutationToken.isCurrent() &&
                        commitGuard() && existing.updateStartMetadata(currentTicket, startMetadataVersion) {
            existing.replaceStartMetadata(ticket, acknowledged = true)
          }
          if (!adopted) {
            throw AgentThreadViewRetainedTerminalChangedException("Retained terminal metadata changed while adopting start ${file.tabKey}")
          }
          return@mutation AgentThreadViewLiveTerminalStartResult(
            tab = existing.tab,
            outcome = AgentThreadViewLiveTerminalStartStoreOutcome.REUSED,
          )
        }
        // Same startId is treated as a replay: only a ticket identical in every field is reused,
        // and it is marked as awaiting acknowledgement again.
        if (ticket.startId == currentTicket.startId) {
          if (ticket != currentTicket) {
            return@mutation AgentThreadViewLiveTerminalStartResult(
              outcome = AgentThreadViewLiveTerminalStartStoreOutcome.CONFLICT,
            )
          }
          val replayed = mutationToken.isCurrent() &&
                         commitGuard() && existing.updateStartMetadata(currentTicket, startMetadataVersion) {
            existing.markStartAwaitingAcknowledgement()
          }
          if (!replayed) {
            throw AgentThreadViewRetainedTerminalChangedException("Retained terminal metadata changed while replaying start ${file.tabKey}")
          }
          return@mutation AgentThreadViewLiveTerminalStartResult(
            tab = existing.tab,
            outcome = AgentThreadViewLiveTerminalStartStoreOutcome.REUSED,
          )
        }
        if (ticket.generation < currentTicket.generation) {
          return@mutation AgentThreadViewLiveTerminalStartResult(
            tab = existing.tab,
            outcome = AgentThreadViewLiveTerminalStartStoreOutcome.STALE,
          )
        }
        if (ticket.generation == currentTicket.generation) {
          return@mutation AgentThreadViewLiveTerminalStartResult(
            outcome = AgentThreadViewLiveTerminalStartStoreOutcome.CONFLICT,
          )
        }
        // Reaching here means the ticket's generation is strictly higher than the current one,
        // within the same epoch and incarnation.
        val replacement = createEntry(project, file, terminalTabs, ticket)
        var accepted = false
        try {
          // Installs only if the existing entry is still mapped and its ticket and version equal
          // the snapshot taken earlier, compared as a Pair.
          if (installEntry(file.tabKey, replacement, mutationToken, commitGuard) {
              entries[file.tabKey] === existing &&
              existing.startMetadataSnapshot() == (currentTicket to startMetadataVersion)
            }) {
            accepted = finalizeEntryInstallation(file.tabKey, replacement, existing, mutationToken, commitGuard)
          }
          if (!accepted) {
            throw AgentThreadViewRetainedTerminalChangedException(
              "Retained terminal changed while installing a newer start for ${file.tabKey}"
            )
          }
          // Set only after the replacement is accepted, so the old entry is retired only when the
          // new one is definitely in the map.
          replacedEntry = existing
          return@mutation AgentThreadViewLiveTerminalStartResult(
            tab = replacement.tab,
            outcome = AgentThreadViewLiveTerminalStartStoreOutcome.REPLACED,
          )
        }
        catch (t: Throwable) {
          if (!accepted) discardedEntry = replacement
          throw t
        }
      }
    }
    finally {
      // Runs after the transaction has ended, NonCancellable, so a cancelled start still closes
      // the entry it built or retires the entry it replaced.
      withContext(NonCancellable) {
        discardedEntry?.closeRuntimeResources(closedTerminalSessionHandler)
        replacedEntry?.let { closeReplacedEntry(it) }
      }
    }
  }

  /**
   * The tab is prepared from the ticket's launch spec; the prepared runtime launch owner travels
   * with the entry until finalizeEntryInstallation commits it.
   */
  private suspend fun createEntry(
    project: Project,
    file: AgentThreadViewVirtualFile,
    terminalTabs: AgentThreadViewTerminalTabs,
    startTicket: AgentThreadViewTerminalStartTicket,
  ): AgentThreadViewLiveTerminalEntry {
    val launchSpec = startTicket.launchSpec
    val prepared = terminalTabs.prepareTab(project, file, launchSpec)
    return AgentThreadViewLiveTerminalEntry(
      project = project,
      file = file,
      tab = prepared.tab,
      terminalTabs = terminalTabs,
      startTicket = startTicket,
      runtimeLaunchOwner = prepared.runtimeLaunchOwner,
    )
  }

  /**
   * recordClosed is false for a replaced tab. A null result from retire means there is nothing to
   * hand on. Failures of the handler are logged and swallowed, so they cannot override start's
   * result in its finally block.
   */
  private fun closeReplacedEntry(entry: AgentThreadViewLiveTerminalEntry) {
    val retiredRuntime = entry.retire(
      recordClosed = false,
      closedTerminalSessionHandler = closedTerminalSessionHandler,
      physicalCloseDispatcher = physicalCloseDispatcher,
    ) ?: return
    runCatching { retiredRuntimeHandler(retiredRuntime) }.onFailure { error ->
      LOG.warn("Failed to close replaced Agent Thread View terminal ${entry.file.tabKey}", error)
    }
  }

  /**
   * Detaching only reports DETACHED; the entry stays in the map for the caller to deal with. If
   * the file is still open here or in another project, the entry stays and is rebound to that
   * project.
   */
  @Synchronized
  fun handleFileClosed(
    project: Project,
    source: FileEditorManager,
    file: AgentThreadViewVirtualFile,
  ): AgentThreadViewLiveTerminalCloseResult {
    if (source.isFileOpen(file)) {
      retainOpenEntry(file.tabKey, project = project)
      return AgentThreadViewLiveTerminalCloseResult.KEPT_OPEN
    }

    val projectThatStillHasFileOpen = findOpenProjectForFile(file, project)
    if (projectThatStillHasFileOpen != null) {
      retainOpenEntry(file.tabKey, project = projectThatStillHasFileOpen)
      return AgentThreadViewLiveTerminalCloseResult.KEPT_OPEN
    }

    // Only an explicit true defers; a missing flag falls through to DETACHED.
    if (file.getUserData(FileEditorManagerKeys.CLOSING_TO_REOPEN) == true) {
      pendingCloseTabKeys.add(file.tabKey)
      return AgentThreadViewLiveTerminalCloseResult.DEFERRED
    }

    pendingCloseTabKeys.remove(file.tabKey)
    return AgentThreadViewLiveTerminalCloseResult.DETACHED
  }

  @Synchronized
  fun handleFileOpened(file: AgentThreadViewVirtualFile) {
    pendingCloseTabKeys.remove(file.tabKey)
  }

  /**
   * Second step after a DEFERRED close. A key no longer pending, because the file reopened or a
   * start, acquire, transfer or retire cleared it, yields KEPT_OPEN. Otherwise the open state is
   * checked again before DETACHED.
   */
  @Synchronized
  fun confirmPendingClose(
    project: Project,
    source: FileEditorManager,
    file: AgentThreadViewVirtualFile,
  ): AgentThreadViewLiveTerminalCloseResult {
    if (!pendingCloseTabKeys.remove(file.tabKey)) {
      return AgentThreadViewLiveTerminalCloseResult.KEPT_OPEN
    }

    if (source.isFileOpen(file)) {
      retainOpenEntry(file.tabKey, project = project)
      return AgentThreadViewLiveTerminalCloseResult.KEPT_OPEN
    }

    val projectThatStillHasFileOpen = findOpenProjectForFile(file, project)
    if (projectThatStillHasFileOpen != null) {
      retainOpenEntry(file.tabKey, project = projectThatStillHasFileOpen)
      return AgentThreadViewLiveTerminalCloseResult.KEPT_OPEN
    }

    return AgentThreadViewLiveTerminalCloseResult.DETACHED
  }

  @Synchronized
  fun hasEntry(tabKey: String): Boolean = tabKey in entries

  @Synchronized
  internal fun entry(tabKey: String): AgentThreadViewLiveTerminalEntry? = entries[tabKey]

  @Synchronized
  internal fun entriesSnapshot(): List<AgentThreadViewLiveTerminalEntry> = entries.values.toList()

  /**
   * Removing the entry and invalidating its transaction happen under one monitor section, so no
   * commit for this key can slip in between the two.
   */
  internal fun takeForTransfer(tabKey: String): AgentThreadViewLiveTerminalEntry? {
    return synchronized(this) {
      pendingCloseTabKeys.remove(tabKey)
      entries.remove(tabKey)?.also {
        invalidateMutation(tabKey)
      }
    }
  }

  /**
   * Refuses when the key is already taken, leaving the caller still holding the entry.
   */
  internal fun acceptTransferred(entry: AgentThreadViewLiveTerminalEntry, file: AgentThreadViewVirtualFile): Boolean {
    return synchronized(this) {
      if (file.tabKey in entries) return@synchronized false
      invalidateMutation(file.tabKey)
      pendingCloseTabKeys.remove(file.tabKey)
      entries[file.tabKey] = entry
      return@synchronized true
    }
  }

  /**
   * Each store's monitor is taken separately for each call, one at a time, inside
   * LIVE_TERMINAL_TRANSFER_LOCK; the shared lock keeps the expectedEntry check, the take and the
   * hand-over together. The result is true only if the destination accepted the entry. When it
   * refuses, the entry goes back to this store and the result is false either way.
   */
  internal fun moveEntryTo(
    destination: AgentThreadViewLiveTerminalStore,
    file: AgentThreadViewVirtualFile,
    expectedEntry: AgentThreadViewLiveTerminalEntry,
  ): Boolean {
    return synchronized(LIVE_TERMINAL_TRANSFER_LOCK) {
      if (entry(file.tabKey) !== expectedEntry) return@synchronized false
      if (destination.hasEntry(file.tabKey)) return@synchronized false
      val entry = takeForTransfer(file.tabKey) ?: return@synchronized false
      // When the destination refuses the entry, it is put back here under its own file
      destination.acceptTransferred(entry, file) || acceptTransferred(entry, entry.file).let { false }
    }
  }

  /**
   * Moves expectedEntry back from destination into this store under originalFile. Nothing moves if
   * destination no longer holds that entry or this store already has the key.
   */
  internal fun rollbackEntryTransfer(
    destination: AgentThreadViewLiveTerminalStore,
    expectedEntry: AgentThreadViewLiveTerminalEntry,
    originalFile: AgentThreadViewVirtualFile,
  ): Boolean {
    return synchronized(LIVE_TERMINAL_TRANSFER_LOCK) {
      if (destination.entry(originalFile.tabKey) !== expectedEntry || hasEntry(originalFile.tabKey)) return@synchronized false
      val entry = destination.takeForTransfer(originalFile.tabKey) ?: return@synchronized false
      acceptTransferred(entry, originalFile)
    }
  }

  /**
   * Returns null without side effects when the store no longer maps this exact entry, so a second
   * retire of the same entry does nothing. Removal, transaction invalidation and clearing the
   * pending close happen together under the monitor; the entry's own retire runs after the monitor
   * is released.
   */
  internal fun retire(
    entry: AgentThreadViewLiveTerminalEntry,
    recordClosed: Boolean = true,
  ): AgentThreadViewRetiredTerminalRuntime? {
    val removed = synchronized(this) {
      if (entries[entry.file.tabKey] !== entry) {
        return@synchronized false
      }
      invalidateMutation(entry.file.tabKey)
      entries.remove(entry.file.tabKey)
      pendingCloseTabKeys.remove(entry.file.tabKey)
      true
    }
    if (!removed) return null
    return entry.retire(
      recordClosed = recordClosed,
      closedTerminalSessionHandler = closedTerminalSessionHandler,
      physicalCloseDispatcher = physicalCloseDispatcher,
    )
  }

  @TestOnly
  @Synchronized
  fun isTracked(tabKey: String): Boolean {
    return hasEntry(tabKey)
  }

  @TestOnly
  @Synchronized
  fun isPendingClose(tabKey: String): Boolean {
    return tabKey in pendingCloseTabKeys
  }

  @TestOnly
  @Synchronized
  fun runtimeClaimId(tabKey: String): String? {
    return entries[tabKey]?.runtimeClaimId
  }

  @TestOnly
  @Synchronized
  fun runtimeAuthority(tabKey: String): AgentThreadViewSurfaceAuthority? {
    return entries[tabKey]?.runtimeClaimMetadata?.authority
  }

  @TestOnly
  fun acknowledgeStart(tabKey: String, ticket: AgentThreadViewTerminalStartTicket): Boolean {
    return entry(tabKey)?.acknowledgeStart(ticket) == true
  }

  @TestOnly
  fun bindRuntime(tabKey: String, binding: AgentThreadViewLiveTerminalRuntimeBinding) {
    entry(tabKey)?.bindRuntime(binding)
  }

  @TestOnly
  fun flushPendingInitialMessage(tabKey: String) {
    entry(tabKey)?.flushPendingInitialMessage()
  }

  @TestOnly
  fun observeTerminationForTest(tabKey: String, observerScope: CoroutineScope, onTerminated: () -> Unit) {
    val entry = entry(tabKey) ?: return
    AgentThreadViewTerminalTerminationObserver(observerScope).observe(entry) { _, _ ->
      onTerminated()
    }
  }

  @TestOnly
  fun retireForTest(tabKey: String): AgentThreadViewRetiredTerminalRuntime? {
    val entry = entry(tabKey) ?: return null
    return retire(entry, recordClosed = true)
  }

  @TestOnly
  fun closeIfAuthorityMatchesForTest(tabKey: String, authority: AgentThreadViewSurfaceAuthority): Boolean {
    val entry = entry(tabKey) ?: return false
    if (entry.runtimeClaimMetadata.authority != authority) return false
    return closeRetiredForTest(entry)
  }

  /**
   * A missing projection is recorded as a null authority with revision -1.
   */
  @TestOnly
  fun reconciliationFingerprintForTest(
    tabKey: String,
    projection: AgentThreadViewSurfaceRuntimeProjection?,
  ): AgentThreadViewRuntimeReconciliationFingerprint? {
    val entry = entry(tabKey) ?: return null
    val snapshot = entry.reconciliationSnapshot(projection) ?: return null
    return AgentThreadViewRuntimeReconciliationFingerprint(
      entry,
      tabKey,
      entry.runtimeClaimId,
      snapshot.authority,
      snapshot.runtimeGeneration,
      projection?.authority,
      projection?.projectionRevision ?: -1L,
      snapshot.startMetadataVersion,
    )
  }

  /**
   * Also requires the mapped entry to be the same instance as the one captured in the fingerprint.
   */
  @TestOnly
  fun matchesReconciliationFingerprintForTest(
    fingerprint: AgentThreadViewRuntimeReconciliationFingerprint,
    projection: AgentThreadViewSurfaceRuntimeProjection?,
  ): Boolean {
    val entry = entry(fingerprint.fileKey) ?: return false
    return entry === fingerprint.entry && entry.matchesReconciliationFingerprint(fingerprint, projection)
  }

  @TestOnly
  fun applyAcceptedReconciliationForTest(
    fingerprint: AgentThreadViewRuntimeReconciliationFingerprint,
    projection: AgentThreadViewSurfaceRuntimeProjection?,
    outcome: AgentThreadViewRetainedRuntimeReconciliationOutcome.Accepted,
  ): Boolean {
    val entry = entry(fingerprint.fileKey) ?: return false
    return entry.matchesReconciliationFingerprint(fingerprint, projection) &&
           entry.applyAcceptedReconciliation(fingerprint, outcome)
  }

  @TestOnly
  fun closeRejectedReconciliationForTest(
    fingerprint: AgentThreadViewRuntimeReconciliationFingerprint,
    projection: AgentThreadViewSurfaceRuntimeProjection?,
  ): Boolean {
    val entry = entry(fingerprint.fileKey) ?: return false
    return entry.matchesReconciliationFingerprint(fingerprint, projection) && closeRetiredForTest(entry)
  }

  /**
   * Closes only entries still mapped here, and passes the retired runtime straight to
   * retiredRuntimeHandler without catching failures.
   */
  private fun closeRetiredForTest(entry: AgentThreadViewLiveTerminalEntry): Boolean {
    val retiredRuntime = retire(entry, recordClosed = true) ?: return false
    retiredRuntimeHandler(retiredRuntime)
    return true
  }

  private fun retainOpenEntry(
    tabKey: String,
    project: Project,
  ) {
    pendingCloseTabKeys.remove(tabKey)
    entries[tabKey]?.project = project
  }
}
