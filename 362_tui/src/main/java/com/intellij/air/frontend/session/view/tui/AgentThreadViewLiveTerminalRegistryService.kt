/*
 * Keeps a project's live Agent Thread View terminals alive across tab closes, reopens and project
 * disposal, and checks each retained runtime against the backend. Editor events from the message
 * bus drive the store. A close may be deferred and then settled by a polling job, or the entry may
 * be detached from its tab. An open cancels pending timers and schedules reconciliation. Ownership
 * of a tab key is shared by every project's registry through the application-level transfer
 * coordinator, and every read or change of ownership goes through its transaction. Reconciliation
 * results carry a fingerprint that is checked again before an accepted result is applied or a
 * rejected runtime is retired.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.AgentThreadViewBackendApi
import com.intellij.air.shared.session.AgentThreadViewRetainedRuntimeClaimDecision
import com.intellij.air.shared.session.AgentThreadViewRetainedRuntimeClaimRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewSurfaceRuntimeTerminatedRequest
import com.intellij.air.shared.session.AgentThreadViewTerminalStartTicket
import com.intellij.air.thread.view.AgentThreadViewSurfaceProjectionListener
import com.intellij.air.thread.view.AgentThreadViewSurfaceProjectionRevisionGuard
import com.intellij.air.thread.view.AgentThreadViewSurfaceProjectionService
import com.intellij.air.thread.view.AgentThreadViewSurfaceRemoval
import com.intellij.air.thread.view.AgentThreadViewSurfaceRuntimeProjection
import com.intellij.air.thread.view.AgentThreadViewVirtualFile
import com.intellij.air.thread.view.findProjectShowingAgentThreadView
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceIfCreated
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileEditor.FileOpenedSyncListener
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.project.projectIdOrNull
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * One instance per project. All timers and jobs it starts are launched in serviceScope, and
 * ownership of entries is arbitrated with the registries of other projects.
 */
@Service(Service.Level.PROJECT)
@ApiStatus.Internal
class AgentThreadViewLiveTerminalRegistryService(
  private val project: Project,
  private val serviceScope: CoroutineScope,
) : AgentThreadViewLiveTerminalRegistry, Disposable {
  /**
   * The arguments, in order, are: a lookup of the project showing a tab key (preferring the given
   * project), a callback that reports a closed session to the runtime reporter, a callback that
   * closes retired runtimes, and the EDT dispatcher. The store holds only the entries this
   * registry owns.
   */
  private val store = AgentThreadViewLiveTerminalStore(
    { file, preferred -> findProjectShowingAgentThreadView(file.tabKey, preferred) },
    { session -> service<AgentThreadViewTerminalRuntimeReporter>().terminalClosed(session) },
    { retired -> closeRetiredRuntime(retired) },
    Dispatchers.EDT,
  )
  /**
   * Holds at most one deferred-close polling job per tab key. registerPendingCloseJob cancels any
   * job it replaces, and cancelPendingCloseJob removes and cancels the current one.
   */
  private val pendingCloseJobs = ConcurrentHashMap<String, Job>()
  /**
   * Wraps the project's projection revision guard. Both apply*Reconciliation methods commit
   * through it, passing an isLatest check on the entry identity.
   */
  private val reconciliationRevisionFence = AgentThreadViewReconciliationRevisionFence(
    project.service<AgentThreadViewSurfaceProjectionRevisionGuard>()
  )
  private val reconciliationCoordinator =
    AgentThreadViewRetainedRuntimeReconciliationCoordinator(
      timer = AgentThreadViewCoroutineRuntimeTimer(serviceScope),
      launchAttempt = { fileKey, runtimeClaimId, complete ->
        serviceScope.launch(CoroutineName("Reconcile retained Agent Thread View runtime $fileKey")) {
          // An attempt only talks to the backend if the entry for the key still carries the
          // runtimeClaimId given at retain time. Otherwise it reports NotReady, so a stale attempt
          // never reconciles a replaced entry.
          val entry = store.entry(fileKey)?.takeIf { it.runtimeClaimId == runtimeClaimId }
          complete(
            if (entry != null) reconcileRetainedRuntime(entry)
            else AgentThreadViewRetainedRuntimeReconciliationOutcome.NotReady
          )
        }
      },
      applyAccepted = { _, _, outcome -> applyAcceptedReconciliation(outcome) },
      applyRejected = { _, _, outcome -> applyRejectedReconciliation(outcome) },
    )
  /**
   * Retirement is dispatched to the EDT, and retireTablessNonWorkingRuntime checks eligibility
   * again there, because the timer may fire long after it was scheduled.
   */
  private val tablessRuntimeRetirementCoordinator =
    AgentThreadViewTablessRuntimeRetirementCoordinator(
      timer = AgentThreadViewCoroutineRuntimeTimer(serviceScope),
      retire = { fileKey ->
        serviceScope.launch(Dispatchers.EDT) {
          retireTablessNonWorkingRuntime(fileKey)
        }
      },
    )

  init {
    // connect(this) ties all three subscriptions to this service's disposal.
    project.messageBus.connect(this).apply {
      subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, object : FileEditorManagerListener {
        override fun fileClosed(source: FileEditorManager, file: VirtualFile) {
          // Editor events for any other kind of file are ignored.
          val threadViewFile = file as? AgentThreadViewVirtualFile ?: return
          handleFileClosed(source, threadViewFile)
        }
      })
      subscribe(FileOpenedSyncListener.TOPIC, object : FileOpenedSyncListener {
        override fun fileOpenedSync(
          source: FileEditorManager,
          file: VirtualFile,
          editorsWithProviders: List<FileEditorWithProvider>,
        ) {
          val threadViewFile = file as? AgentThreadViewVirtualFile ?: return
          // Pending work is cancelled before the store sees the open. A deferred-close
          // confirmation or tabless retirement timer therefore cannot retire the entry that the
          // reopened tab is reclaiming.
          cancelPendingCloseJob(threadViewFile.tabKey)
          cancelTablessRuntimeRetirement(threadViewFile.tabKey)
          store.handleFileOpened(threadViewFile)
          scheduleReconciliation(threadViewFile.tabKey)
        }
      })
      subscribe(AgentThreadViewSurfaceProjectionListener.TOPIC, object : AgentThreadViewSurfaceProjectionListener {
        override fun projectionChanged() {
          // A projection change can alter readiness for every entry, so every key is re-evaluated.
          // Tabless eligibility is re-checked on the EDT.
          reconcileAllRetainedRuntimes()
          serviceScope.launch(Dispatchers.EDT) {
            reevaluateAllTablessRuntimeRetirements()
          }
        }

        override fun surfaceRemoved(removal: AgentThreadViewSurfaceRemoval) {
          // The entry is retired only if its runtime claim authority equals the removal's
          // authority. A removal issued by a different authority leaves the entry alone.
          closeAndForget(removal)
        }
      })
    }
  }

  /**
   * Maps the store's close decision to follow-up work on timers and reconciliation, and returns
   * the same decision to the caller.
   */
  fun handleFileClosed(source: FileEditorManager, file: AgentThreadViewVirtualFile): AgentThreadViewLiveTerminalCloseResult {
    return when (store.handleFileClosed(project, source, file)) {
      // The store could not settle the close yet, so a polling job later decides between a reopen
      // and a final close.
      AgentThreadViewLiveTerminalCloseResult.DEFERRED -> {
        schedulePendingCloseConfirmation(source, file)
        AgentThreadViewLiveTerminalCloseResult.DEFERRED
      }
      // The terminal stays with an open tab, so no timer may retire it.
      AgentThreadViewLiveTerminalCloseResult.KEPT_OPEN -> {
        cancelPendingCloseJob(file.tabKey)
        cancelTablessRuntimeRetirement(file.tabKey)
        AgentThreadViewLiveTerminalCloseResult.KEPT_OPEN
      }
      // The entry outlives its tab. It is kept reconciled, and a tabless retirement timer starts
      // if it is eligible.
      AgentThreadViewLiveTerminalCloseResult.DETACHED -> {
        cancelPendingCloseJob(file.tabKey)
        scheduleReconciliation(file.tabKey)
        reevaluateTablessRuntimeRetirement(file.tabKey)
        AgentThreadViewLiveTerminalCloseResult.DETACHED
      }
      AgentThreadViewLiveTerminalCloseResult.CLOSED -> {
        cancelPendingCloseJob(file.tabKey)
        cancelTablessRuntimeRetirement(file.tabKey)
        AgentThreadViewLiveTerminalCloseResult.CLOSED
      }
    }
  }

  /**
   * Timers are cancelled first so they cannot retire the entry while it is being acquired. The
   * runtime transaction may first pull the entry over from another project's registry. The store's
   * guard lambda lets it check whether the mutation token is still current.
   */
  override suspend fun acquire(file: AgentThreadViewVirtualFile): AgentThreadViewTerminalTab? {
    cancelPendingCloseJob(file.tabKey)
    cancelTablessRuntimeRetirement(file.tabKey)
    return withRuntimeTransaction(file) { mutationToken ->
      store.acquire(project, file) { mutationToken.isCurrent }
    }
  }

  /**
   * Looks at whichever registry owns the key, not just this one. If the recorded owner no longer
   * has an entry, the transaction records no owner, which clears the stale ownership as a side
   * effect.
   */
  override fun hasLiveTerminal(file: AgentThreadViewVirtualFile): Boolean {
    return transferCoordinator.transaction(file.tabKey) { owner ->
      val currentOwner = owner?.takeIf { it.store.hasEntry(file.tabKey) }
      AgentThreadViewTerminalTransferCoordinator.TransactionResult(currentOwner, currentOwner != null)
    }
  }

  override suspend fun start(
    file: AgentThreadViewVirtualFile,
    terminalTabs: AgentThreadViewTerminalTabs,
    ticket: AgentThreadViewTerminalStartTicket,
  ): AgentThreadViewLiveTerminalStartResult? {
    cancelPendingCloseJob(file.tabKey)
    cancelTablessRuntimeRetirement(file.tabKey)
    // Reconciliation is released before starting. scheduleReconciliation skips entries awaiting
    // start acknowledgement, and terminalStartAcknowledged retains reconciliation again later.
    cancelReconciliation(file.tabKey)
    return withRuntimeTransaction(file) { mutationToken ->
      store.start(project, file, terminalTabs, ticket) { mutationToken.isCurrent }
    }
  }

  override fun terminalStartAcknowledged(file: AgentThreadViewVirtualFile, ticket: AgentThreadViewTerminalStartTicket) {
    // The acknowledgement is recorded on the owning registry, which may belong to another project.
    // That owner, not this one, then schedules reconciliation.
    val acknowledged = transferCoordinator.transaction(file.tabKey) { owner ->
      val currentOwner = owner?.takeIf { it.store.hasEntry(file.tabKey) }
      val updated = currentOwner?.store?.entry(file.tabKey)?.acknowledgeStart(ticket) == true
      AgentThreadViewTerminalTransferCoordinator.TransactionResult(currentOwner, updated)
    }
    if (acknowledged) {
      transferCoordinator.owner(file.tabKey)?.scheduleReconciliation(file.tabKey)
    }
  }

  override fun bindRuntime(file: AgentThreadViewVirtualFile, binding: AgentThreadViewLiveTerminalRuntimeBinding) {
    // Only the entry lookup happens inside the transaction. The binding itself is applied after
    // ownership has been read.
    val entry = transferCoordinator.transaction(file.tabKey) { owner ->
      val currentOwner = owner?.takeIf { it.store.hasEntry(file.tabKey) }
      AgentThreadViewTerminalTransferCoordinator.TransactionResult(currentOwner, currentOwner?.store?.entry(file.tabKey))
    }
    entry?.bindRuntime(binding)
  }

  override fun flushPendingInitialMessage(file: AgentThreadViewVirtualFile) {
    // Resolves the entry the same way as bindRuntime, and flushes outside the transaction.
    val entry = transferCoordinator.transaction(file.tabKey) { owner ->
      val currentOwner = owner?.takeIf { it.store.hasEntry(file.tabKey) }
      AgentThreadViewTerminalTransferCoordinator.TransactionResult(currentOwner, currentOwner?.store?.entry(file.tabKey))
    }
    entry?.flushPendingInitialMessage()
  }

  override fun dispose() {
    disposeLiveTerminals()
  }

  @TestOnly
  fun disposeLiveTerminalsForTest() {
    disposeLiveTerminals()
  }

  private fun disposeLiveTerminals() {
    // Jobs and both coordinators are stopped before the entries are handled, so no timer or
    // polling job acts on an entry while it is moved or retired.
    pendingCloseJobs.values.forEach(Job::cancel)
    pendingCloseJobs.clear()
    reconciliationCoordinator.dispose()
    tablessRuntimeRetirementCoordinator.dispose()
    for (entry in store.entriesSnapshot()) {
      val alternateProject = findAlternateOpenProject(entry.file)
      // If another open project shows the same tab, the entry moves there instead of being closed.
      // The move happens only while this registry is still the owner, and ownership then passes to
      // the destination.
      if (alternateProject != null) {
        val destination = alternateProject.service<AgentThreadViewLiveTerminalRegistryService>()
        val transferred = transferCoordinator.transaction(entry.file.tabKey) { owner ->
          val moved = owner == this@AgentThreadViewLiveTerminalRegistryService && store.moveEntryTo(destination.store, entry.file, entry)
          AgentThreadViewTerminalTransferCoordinator.TransactionResult(if (moved) destination else owner, moved)
        }
        if (transferred) {
          transferCoordinator.finishProjectDisposalTransfer(destination, entry.file, entry)
          continue
        }
      }

      // Invalidating first makes any in-flight runtime transaction for this key fail its token
      // check, instead of committing against an entry that is about to be retired.
      transferCoordinator.invalidateMutation(entry.file.tabKey)
      val retired = transferCoordinator.transaction(entry.file.tabKey) { owner ->
        if (owner != this@AgentThreadViewLiveTerminalRegistryService) {
          AgentThreadViewTerminalTransferCoordinator.TransactionResult(owner, null)
        } else {
          AgentThreadViewTerminalTransferCoordinator.TransactionResult(null, store.retire(entry, closeVisibleWorkspace = true))
        }
      }
      retired?.let(::closeRetiredRuntime)
    }
  }

  private fun findAlternateOpenProject(file: AgentThreadViewVirtualFile): Project? {
    // Picks the first other non-disposed open project whose editor has a file with the same tab
    // key. When several qualify, the order of openProjects decides.
    return ProjectManager.getInstance().openProjects.firstOrNull { candidate ->
      candidate !== project
        && !candidate.isDisposed
        && FileEditorManager.getInstance(candidate).openFiles.any { openFile ->
          openFile is AgentThreadViewVirtualFile && openFile.tabKey == file.tabKey
        }
    }
  }

  /**
   * Polls every 100 ms, up to 100 times, so the confirmation waits roughly ten seconds plus the
   * EDT hops. A reopen hands the file back to the store and ends the job. Otherwise the store
   * finishes the close and may return a runtime to close.
   */
  private fun schedulePendingCloseConfirmation(
    source: FileEditorManager,
    file: AgentThreadViewVirtualFile,
  ) {
    val tabKey = file.tabKey
    // The job is started lazily so it is registered before it can run. A job that completed
    // immediately would otherwise run its invokeOnCompletion removal before the put, leaving a
    // finished job in the map.
    val job = serviceScope.launch(start = CoroutineStart.LAZY) {
      repeat(100) {
        delay(100.milliseconds)
        val isReopened = withContext(Dispatchers.EDT) {
          store.isReopened(source, file)
        }
        if (isReopened) {
          withContext(Dispatchers.EDT) {
            store.reopenFile(file)
          }
          return@launch
        }
      }

      withContext(Dispatchers.EDT) {
        val retired = store.finishPendingCloseConfirmation(project, source, file)
        retired?.let(::closeRetiredRuntime)
      }
    }
    registerPendingCloseJob(tabKey, job)
    job.start()
  }

  private fun registerPendingCloseJob(tabKey: String, job: Job) {
    // The two-argument remove drops the mapping only if it still points at this job, so a replaced
    // job finishing late does not unregister its successor.
    pendingCloseJobs.put(tabKey, job)?.cancel()
    job.invokeOnCompletion { pendingCloseJobs.remove(tabKey, job) }
  }

  private fun cancelPendingCloseJob(tabKey: String) {
    pendingCloseJobs.remove(tabKey)?.cancel()
  }

  /**
   * Makes up to three attempts. With remainingRetries at 2, the first two failures decrement it to
   * 1 and then 0, and the third failure finds 0 and rethrows. Only
   * AgentThreadViewRetainedTerminalChangedException is retried; any other exception propagates at
   * once.
   */
  private suspend fun <T> withRuntimeTransaction(
    file: AgentThreadViewVirtualFile,
    operation: suspend (AgentThreadViewMutationToken) -> T,
  ): T {
    var remainingRetries = 2
    while (true) {
      try {
        return runRuntimeTransaction(file, operation)
      } catch (exception: AgentThreadViewRetainedTerminalChangedException) {
        if (remainingRetries-- == 0) {
          throw exception
        }
        LOG.info("Retrying Agent Thread View terminal mutation for ${file.tabKey} after a concurrent runtime change: ${exception.message}")
      }
    }
  }

  /**
   * Runs in two phases. First, inside the mutation, ownership is snapshotted and the entry may be
   * taken from another registry. Then the operation runs, and a second transaction confirms the
   * store still holds the same entry. If anything fails before the operation completes, the
   * binding is rolled back and a moved entry is rebound to its source. After the operation
   * completes, post-commit cleanup runs instead.
   */
  private suspend fun <T> runRuntimeTransaction(
    file: AgentThreadViewVirtualFile,
    operation: suspend (AgentThreadViewMutationToken) -> T,
  ): T {
    return transferCoordinator.mutation(file.tabKey) { mutationToken ->
      val ownerSnapshot = transferCoordinator.owner(file.tabKey)
      // A snapshot exists only when another registry owns the key and has an entry. It keeps the
      // owner, the entry and the entry's file so the entry can be rebound to its source on
      // failure.
      val sourceSnapshot = ownerSnapshot
        ?.takeIf { it !== this@AgentThreadViewLiveTerminalRegistryService }
        ?.let { owner ->
          owner.store.entry(file.tabKey)?.let { Triple(owner, it, it.file) }
        }
      val sourceEntry = sourceSnapshot?.second
      // A binding is prepared only when this store has no entry of its own for the key. If both
      // stores have one, the source's entry is retired instead of moved.
      val preparedBinding = sourceEntry
        ?.takeUnless { store.hasEntry(file.tabKey) }
        ?.prepareBinding(project, file)
      var entryMoved = false
      var committedBinding: AgentThreadViewLiveTerminalEntry.CommittedBinding? = null
      var sourceToCancel: AgentThreadViewLiveTerminalRegistryService? = null
      var conflictingRetiredRuntime: AgentThreadViewRetiredTerminalRuntime? = null
      var acquiredEntry: AgentThreadViewLiveTerminalEntry? = null
      var operationCompleted = false
      var postCommitFinished = false
      suspend fun finishPostCommit() {
        // Post-commit work runs at most once, even when the success path itself fails.
        if (postCommitFinished) {
          return
        }
        postCommitFinished = true
        // NonCancellable lets the cleanup finish even when the calling coroutine is being
        // cancelled. The captured variables are read at the moment the cleanup is called.
        withContext(NonCancellable) {
          finishPostCommitCleanup(
            committedBinding = committedBinding,
            sourceToCancel = sourceToCancel,
            conflictingRetiredRuntime = conflictingRetiredRuntime,
            destination = this@AgentThreadViewLiveTerminalRegistryService,
            committedEntry = acquiredEntry,
            file = file,
          )
        }
      }
      try {
        if (preparedBinding != null) {
          // A null commit throws an IllegalStateException. The catch block then finds
          // committedBinding still null, so there is no binding to roll back.
          committedBinding = checkNotNull(preparedBinding.commit()) {
            "Agent Thread View terminal destination binding is unavailable for ${file.tabKey}"
          }
        }
        val committed = transferCoordinator.transaction(file.tabKey) { owner ->
          if (
            !mutationToken.isCurrent
            || owner != ownerSnapshot
            || (sourceEntry != null && owner?.store?.entry(file.tabKey) !== sourceEntry)
          ) {
            return@transaction AgentThreadViewTerminalTransferCoordinator.TransactionResult(owner, false)
          }
          if (owner != null && owner !== this@AgentThreadViewLiveTerminalRegistryService) {
            if (store.hasEntry(file.tabKey)) {
              // Both registries hold an entry. The source's entry is retired here, and its runtime
              // and the source itself are handled by the post-commit cleanup.
              conflictingRetiredRuntime = sourceEntry?.let { owner.store.retire(it, closeVisibleWorkspace = true) }
              sourceToCancel = owner
            } else if (sourceEntry != null) {
              // A failed move leaves ownership unchanged and reports false, which becomes a
              // retryable exception below.
              if (!owner.store.moveEntryTo(store, file, sourceEntry)) {
                return@transaction AgentThreadViewTerminalTransferCoordinator.TransactionResult(owner, false)
              }
              entryMoved = true
              sourceToCancel = owner
            }
          }
          // This registry becomes the owner only if it now holds an entry. Otherwise the previous
          // owner stays, which may be none when the operation is about to create the first entry.
          AgentThreadViewTerminalTransferCoordinator.TransactionResult(
            if (entryMoved || store.hasEntry(file.tabKey)) this@AgentThreadViewLiveTerminalRegistryService else owner,
            true,
          )
        }
        if (!committed) {
          throw AgentThreadViewRetainedTerminalChangedException(
            "Retained Agent Thread View terminal changed while transferring ${file.tabKey}"
          )
        }
        // The operation runs outside any transaction and may suspend, which is why a second
        // ownership check follows.
        val result = operation(mutationToken)
        operationCompleted = true
        acquiredEntry = store.entry(file.tabKey)
        val ownerCommitted = transferCoordinator.transaction(file.tabKey) { owner ->
          val entry = store.entry(file.tabKey)
          // Commits only if the token is still current and the store still holds the exact entry
          // seen after the operation. If both are null, the commit succeeds but ownership does not
          // change.
          val ownerMayCommit = mutationToken.isCurrent && entry === acquiredEntry
          AgentThreadViewTerminalTransferCoordinator.TransactionResult(
            if (ownerMayCommit && entry != null) this@AgentThreadViewLiveTerminalRegistryService else owner,
            ownerMayCommit,
          )
        }
        if (!ownerCommitted) {
          // Because operationCompleted is already true, the catch block runs the post-commit
          // cleanup rather than a rollback, and withRuntimeTransaction may then retry.
          throw AgentThreadViewRetainedTerminalChangedException(
            "Retained Agent Thread View terminal mutation was invalidated for ${file.tabKey}"
          )
        }
        finishPostCommit()
        result
      } catch (throwable: Throwable) {
        if (operationCompleted) {
          finishPostCommit()
        } else {
          withContext(NonCancellable) {
            committedBinding?.rollback()
            if (entryMoved) {
              // The moved entry goes back to its original owner and file, and clearTerminal =
              // false keeps the terminal content.
              sourceSnapshot?.second?.rebind(sourceSnapshot.first, sourceSnapshot.third, project, clearTerminal = false)
            }
          }
        }
        throw throwable
      } finally {
        withContext(NonCancellable) {
          // The prepared binding is released on success, failure and cancellation alike.
          preparedBinding?.release()
        }
      }
    }
  }

  private fun retainedEntryAcquired(entry: AgentThreadViewLiveTerminalEntry) {
    transferCoordinator.observeTermination(entry)
    if (!entry.runtimeClaimMetadata.awaitingStartAcknowledgement) {
      scheduleReconciliation(entry.file.tabKey)
    }
  }

  /**
   * Looks only in this registry's store, never in another project's.
   */
  internal fun currentEntry(fileKey: String): AgentThreadViewLiveTerminalEntry? = store.entry(fileKey)

  @TestOnly
  internal fun liveEntriesForTest(): List<AgentThreadViewLiveTerminalEntry> = store.entriesSnapshot()

  /**
   * Retires without touching ownership or timers. completeRuntimeTermination performs that
   * follow-up for the returned runtime.
   */
  internal fun retireTerminatedEntry(entry: AgentThreadViewLiveTerminalEntry): AgentThreadViewRetiredTerminalRuntime? =
    store.retire(entry, closeVisibleWorkspace = true)

  internal fun completeRuntimeTermination(
    fileKey: String,
    retired: AgentThreadViewRetiredTerminalRuntime,
    terminationRequest: AgentThreadViewSurfaceRuntimeTerminatedRequest?,
  ) {
    cancelPendingCloseJob(fileKey)
    cancelReconciliation(fileKey)
    cancelTablessRuntimeRetirement(fileKey)
    closeRetiredRuntime(retired, terminationRequest)
  }

  /**
   * Reports the termination request along with the close, unlike a retirement caused by a rejected
   * reconciliation.
   */
  private fun closeAndForget(removal: AgentThreadViewSurfaceRemoval) {
    val fileKey = removal.surfaceKey.tabKey
    val retirement = retireMatching(fileKey) { _, entry ->
      entry.runtimeClaimMetadata.authority == removal.authority
    } ?: return
    completeRetirement(fileKey, retirement, reportRuntimeTermination = true)
  }

  /**
   * Matching and retirement happen in one transaction on whichever registry owns the key.
   * Mutations are invalidated before the entry is retired, and the termination request is read
   * before retirement.
   */
  private fun retireMatching(
    fileKey: String,
    matches: (AgentThreadViewLiveTerminalRegistryService, AgentThreadViewLiveTerminalEntry) -> Boolean,
  ): AgentThreadViewPendingTerminalRetirement? {
    return transferCoordinator.transaction<AgentThreadViewPendingTerminalRetirement?>(fileKey) { owner ->
      val entry = owner?.store?.entry(fileKey)
      if (owner == null || entry == null || !matches(owner, entry)) {
        return@transaction AgentThreadViewTerminalTransferCoordinator.TransactionResult(owner, null)
      }
      transferCoordinator.invalidateMutation(fileKey)
      val terminationRequest = entry.runtimeTerminationRequest()
      val retiredRuntime = owner.store.retire(entry, closeVisibleWorkspace = true)
      val retirement = retiredRuntime?.let {
        AgentThreadViewPendingTerminalRetirement(owner, it, terminationRequest)
      }
      // Ownership is cleared only when the retirement produced a runtime. If store.retire returned
      // null, the owner stays recorded.
      AgentThreadViewTerminalTransferCoordinator.TransactionResult(owner.takeIf { retirement == null }, retirement)
    }
  }

  private fun completeRetirement(
    fileKey: String,
    retirement: AgentThreadViewPendingTerminalRetirement,
    reportRuntimeTermination: Boolean = false,
  ) {
    // Runs on the registry that owned the entry, which may belong to another project, so that
    // owner's timers are the ones cancelled.
    retirement.owner.apply {
      cancelPendingCloseJob(fileKey)
      cancelReconciliation(fileKey)
      cancelTablessRuntimeRetirement(fileKey)
      closeRetiredRuntime(
        retired = retirement.retiredRuntime,
        terminationRequest = retirement.terminationRequest.takeIf { reportRuntimeTermination },
      )
    }
  }

  private fun reevaluateAllTablessRuntimeRetirements() {
    store.entriesSnapshot().forEach { entry ->
      reevaluateTablessRuntimeRetirement(entry.file.tabKey)
    }
  }

  private fun reevaluateTablessRuntimeRetirement(fileKey: String) {
    // Eligible entries get a retirement timer. Any other entry has its pending timer cancelled.
    if (isTablessNonWorkingRuntime(fileKey)) {
      tablessRuntimeRetirementCoordinator.schedule(fileKey)
    } else {
      cancelTablessRuntimeRetirement(fileKey)
    }
  }

  private fun cancelTablessRuntimeRetirement(fileKey: String) {
    tablessRuntimeRetirementCoordinator.cancel(fileKey)
  }

  private fun retireTablessNonWorkingRuntime(fileKey: String) {
    // Checks eligibility outside the transaction first, then again inside retireMatching. The
    // second check also requires that this registry still owns the very same entry object, so a
    // replaced or transferred entry is left alone.
    val expectedEntry = store.entry(fileKey) ?: return
    if (!isTablessNonWorkingRuntime(fileKey)) {
      return
    }
    val retirement = retireMatching(fileKey) { owner, entry ->
      owner === this@AgentThreadViewLiveTerminalRegistryService
        && entry === expectedEntry
        && owner.isTablessNonWorkingRuntime(fileKey)
    } ?: return
    completeRetirement(fileKey, retirement, reportRuntimeTermination = true)
  }

  private fun isTablessNonWorkingRuntime(fileKey: String): Boolean {
    // Returns false when there is no entry, when the projection service has not been created, or
    // when it has no state for the key. Otherwise the decision belongs to
    // isAgentThreadViewTablessRuntimeRetirementEligible.
    val entry = store.entry(fileKey) ?: return false
    val projection = project.serviceIfCreated<AgentThreadViewSurfaceProjectionService>()
      ?.runtimeProjection(fileKey)
      ?.state
      ?: return false
    return isAgentThreadViewTablessRuntimeRetirementEligible(
      isPendingThread = entry.file.isPendingThread,
      isOpenInAnyProject = isSurfaceOpenInAnyProject(fileKey),
      presentation = projection.presentationIntent,
      activity = projection.descriptor.threadActivity,
    )
  }

  private fun isSurfaceOpenInAnyProject(fileKey: String): Boolean {
    // Passes this project as the preferred one to search first.
    return findProjectShowingAgentThreadView(fileKey, project) != null
  }

  private fun reconcileAllRetainedRuntimes() {
    val projections = project.serviceIfCreated<AgentThreadViewSurfaceProjectionService>()
    store.entriesSnapshot().forEach { entry ->
      val fileKey = entry.file.tabKey
      // Every key is released before the checks. Entries that are no longer eligible therefore
      // lose their retention, and eligible ones are retained again with their current
      // runtimeClaimId.
      reconciliationCoordinator.release(fileKey)
      if (
        !entry.runtimeClaimMetadata.awaitingStartAcknowledgement
        && isCurrentOwner(fileKey)
        && entry.isReconciliationReady(projections?.runtimeProjection(fileKey))
      ) {
        reconciliationCoordinator.retain(fileKey, entry.runtimeClaimId)
      }
    }
  }

  private fun scheduleReconciliation(fileKey: String) {
    val entry = store.entry(fileKey) ?: return
    val projection = project.serviceIfCreated<AgentThreadViewSurfaceProjectionService>()
      ?.runtimeProjection(fileKey)
    // Reconciliation applies only to entries that are not awaiting start acknowledgement, are
    // owned by this registry and are ready for the current projection.
    if (
      !entry.runtimeClaimMetadata.awaitingStartAcknowledgement
      && isCurrentOwner(fileKey)
      && entry.isReconciliationReady(projection)
    ) {
      reconciliationCoordinator.retain(fileKey, entry.runtimeClaimId)
    } else {
      reconciliationCoordinator.release(fileKey)
    }
  }

  private fun cancelReconciliation(fileKey: String) {
    reconciliationCoordinator.release(fileKey)
  }

  private suspend fun reconcileRetainedRuntime(
    entry: AgentThreadViewLiveTerminalEntry,
  ): AgentThreadViewRetainedRuntimeReconciliationOutcome {
    val attempt = buildRetainedRuntimeClaim(entry)
      ?: return AgentThreadViewRetainedRuntimeReconciliationOutcome.NotReady
    // Cancellation is rethrown so it is not mistaken for a backend failure. Any other failure is
    // logged and reported as Retry.
    val result = try {
      AgentThreadViewBackendApi.getInstance().reconcileRetainedRuntime(attempt.request)
    } catch (exception: CancellationException) {
      throw exception
    } catch (throwable: Throwable) {
      LOG.debug("Failed to reconcile retained Agent Thread View runtime ${entry.file.tabKey}; retrying", throwable)
      return AgentThreadViewRetainedRuntimeReconciliationOutcome.Retry
    }
    return when (result.decision) {
      // Both accepting decisions carry the backend's authority and generation together with the
      // local fingerprint, which is checked again before they are applied.
      AgentThreadViewRetainedRuntimeClaimDecision.ADOPTED,
      AgentThreadViewRetainedRuntimeClaimDecision.CURRENT -> AgentThreadViewRetainedRuntimeReconciliationOutcome.Accepted(
        decision = result.decision,
        authority = result.authority,
        runtimeGeneration = result.runtimeGeneration,
        fingerprint = attempt.fingerprint,
      )
      AgentThreadViewRetainedRuntimeClaimDecision.RETRY_PROJECT_UNAVAILABLE -> {
        AgentThreadViewRetainedRuntimeReconciliationOutcome.Retry
      }
      // Every rejecting decision, including REPLACE_RUNTIME and FORGET_RUNTIME, leads to
      // retirement through applyRejectedReconciliation if the fingerprint still matches.
      AgentThreadViewRetainedRuntimeClaimDecision.REJECT_INCORRECT_INCARNATION,
      AgentThreadViewRetainedRuntimeClaimDecision.REJECT_IDENTITY_MISMATCH,
      AgentThreadViewRetainedRuntimeClaimDecision.REJECT_GENERATION_MISMATCH,
      AgentThreadViewRetainedRuntimeClaimDecision.REJECT_SURFACE_NOT_FOUND,
      AgentThreadViewRetainedRuntimeClaimDecision.REJECT_SURFACE_CONFLICT,
      AgentThreadViewRetainedRuntimeClaimDecision.REPLACE_RUNTIME,
      AgentThreadViewRetainedRuntimeClaimDecision.FORGET_RUNTIME -> {
        AgentThreadViewRetainedRuntimeReconciliationOutcome.Rejected(result.decision, attempt.fingerprint)
      }
    }
  }

  /**
   * Returns null when the entry is not ready, when it has no reconciliation snapshot, or when no
   * descriptor is available. The fingerprint records everything the later apply step compares
   * against.
   */
  private fun buildRetainedRuntimeClaim(
    entry: AgentThreadViewLiveTerminalEntry,
  ): AgentThreadViewRetainedRuntimeClaimAttempt? {
    val projection = project.serviceIfCreated<AgentThreadViewSurfaceProjectionService>()
      ?.runtimeProjection(entry.file.tabKey)
    if (!entry.isReconciliationReady(projection)) {
      return null
    }
    val snapshot = entry.reconciliationSnapshot(projection) ?: return null
    val request = AgentThreadViewRetainedRuntimeClaimRequest(
      projectId = project.projectIdOrNull(),
      surfaceKey = AgentThreadViewSurfaceKey(snapshot.file.tabKey),
      authority = snapshot.authority,
      runtimeClaimId = entry.runtimeClaimId,
      threadIdentity = snapshot.file.threadIdentity,
      runtimeThreadId = snapshot.runtimeThreadId,
      runtimeGeneration = snapshot.runtimeGeneration,
      candidateDescriptor = projection?.state?.descriptor
        ?: snapshot.file.toSurfaceDescriptor()
        ?: return null,
    )
    return AgentThreadViewRetainedRuntimeClaimAttempt(
      request = request,
      fingerprint = AgentThreadViewRuntimeReconciliationFingerprint(
        entry = entry,
        fileKey = snapshot.file.tabKey,
        runtimeClaimId = entry.runtimeClaimId,
        authority = snapshot.authority,
        runtimeGeneration = snapshot.runtimeGeneration,
        projectionAuthority = projection?.authority,
        projectionRevision = projection?.projectionRevision ?: -1L,
        startMetadataVersion = snapshot.startMetadataVersion,
      ),
    )
  }

  /**
   * Two gates protect the update: the revision fence's isLatest check, then a transaction
   * confirming that this registry still owns an entry matching the fingerprint under the current
   * projection. Ownership is never changed here.
   */
  private fun applyAcceptedReconciliation(outcome: AgentThreadViewRetainedRuntimeReconciliationOutcome.Accepted) {
    val fingerprint = outcome.fingerprint ?: return
    reconciliationRevisionFence.commit(
      isLatest = { isCurrentEntryIdentity(fingerprint) },
      defaultValue = false,
    ) {
      val projection = project.serviceIfCreated<AgentThreadViewSurfaceProjectionService>()
        ?.runtimeProjection(fingerprint.fileKey)
      transferCoordinator.transaction(fingerprint.fileKey) { owner ->
        val entry = owner?.store?.entry(fingerprint.fileKey)
        val updated = owner === this@AgentThreadViewLiveTerminalRegistryService
          && entry != null
          && isCurrentFingerprint(entry, fingerprint, projection)
          && entry.applyAcceptedReconciliation(fingerprint, outcome)
        AgentThreadViewTerminalTransferCoordinator.TransactionResult(owner, updated)
      }
    }
  }

  private fun applyRejectedReconciliation(outcome: AgentThreadViewRetainedRuntimeReconciliationOutcome.Rejected) {
    val fingerprint = outcome.fingerprint ?: return
    // Retires the entry only under the same fingerprint checks. completeRetirement is called
    // without reportRuntimeTermination, so no termination request is forwarded.
    val retirement = reconciliationRevisionFence.commit(
      isLatest = { isCurrentEntryIdentity(fingerprint) },
      defaultValue = null,
    ) {
      val projection = project.serviceIfCreated<AgentThreadViewSurfaceProjectionService>()
        ?.runtimeProjection(fingerprint.fileKey)
      retireMatching(fingerprint.fileKey) { owner, entry ->
        owner === this@AgentThreadViewLiveTerminalRegistryService
          && isCurrentFingerprint(entry, fingerprint, projection)
      }
    }
    retirement?.let { completeRetirement(fingerprint.fileKey, it) }
  }

  private fun isCurrentEntryIdentity(fingerprint: AgentThreadViewRuntimeReconciliationFingerprint): Boolean {
    // Compares entry object identity and claim id without changing ownership, which makes it cheap
    // enough to serve as the fence's isLatest check.
    return transferCoordinator.transaction(fingerprint.fileKey) { owner ->
      val entry = owner?.store?.entry(fingerprint.fileKey)
      AgentThreadViewTerminalTransferCoordinator.TransactionResult(
        owner,
        owner === this@AgentThreadViewLiveTerminalRegistryService
          && entry === fingerprint.entry
          && entry.runtimeClaimId == fingerprint.runtimeClaimId,
      )
    }
  }

  private fun isCurrentFingerprint(
    entry: AgentThreadViewLiveTerminalEntry,
    fingerprint: AgentThreadViewRuntimeReconciliationFingerprint,
    projection: AgentThreadViewSurfaceRuntimeProjection?,
  ): Boolean {
    return entry === fingerprint.entry
      && entry.runtimeClaimId == fingerprint.runtimeClaimId
      && entry.matchesReconciliationFingerprint(fingerprint, projection)
  }

  private fun isCurrentOwner(fileKey: String): Boolean {
    // Requires both that the coordinator names this registry as owner and that this store holds an
    // entry for the key.
    return transferCoordinator.owner(fileKey) === this && store.hasEntry(fileKey)
  }

  private fun closeRetiredRuntime(
    retired: AgentThreadViewRetiredTerminalRuntime,
    terminationRequest: AgentThreadViewSurfaceRuntimeTerminatedRequest? = null,
  ) {
    service<AgentThreadViewTerminalRuntimeReporter>().close(retired, terminationRequest)
  }

  /**
   * Resolved as an application-level service on each access, so every project's registry shares
   * one coordinator.
   */
  private val transferCoordinator: AgentThreadViewTerminalTransferCoordinator
    get() = service()
}
