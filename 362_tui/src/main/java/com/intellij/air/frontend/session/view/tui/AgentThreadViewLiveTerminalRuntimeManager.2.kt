/*
 * Manages the runtime of a live agent terminal tab, one generation at a time. Each bind tears down
 * the previous binding and builds a fresh set of controllers (pending refresh, initial prompt
 * dispatch, delivery collection, restore context, title rebinding) under a child coroutine scope
 * of the tab. RuntimeState keeps a generation counter in a StateFlow snapshot and serializes these
 * swaps with it, so a stale bind or rollback cannot install over a newer binding, and close ends
 * the manager for good. prepareTransfer detaches the current binding and returns a TransferToken
 * whose rollback rebinds it only if nothing else was bound in the meantime. After install, a
 * start-report coroutine waits for the terminal session to leave NotStarted and reports the
 * outcome to the surface projection service.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.core.parseAgentThreadIdentity
import com.intellij.air.shared.prompt.AgentInitialPromptDeliveryChannel
import com.intellij.air.shared.session.AgentThreadViewTerminalStartOutcome
import com.intellij.air.shared.session.AgentThreadViewTerminalStartTicket
import com.intellij.air.thread.view.AgentThreadViewSurfaceProjectionService
import com.intellij.air.thread.view.AgentThreadViewVirtualFile
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.project.projectIdOrNull
import com.intellij.terminal.frontend.view.TerminalViewSessionState

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.milliseconds

private val LOG = logger<AgentThreadViewLiveTerminalRuntimeManager>()

internal class AgentThreadViewLiveTerminalRuntimeManager(
  private val tab: AgentThreadViewTerminalTab,
) : AgentThreadViewDisposableController {
  // Every binding's delivery collector gets this same ledger, so its contents outlive rebinds
  // within this manager.
  private val deliveryLedger = AgentThreadViewTerminalDeliveryLedger()
  private val runtimeState = RuntimeState()

  fun bind(newBinding: AgentThreadViewLiveTerminalRuntimeBinding) {
    bind(newBinding, expectedGeneration = null)
  }

  // A null expectedGeneration means an unconditional replacement. A non-null value comes only from
  // rollback, and the bind then does nothing unless the snapshot still has that generation and no
  // binding. The previous binding is disposed before the new one is built. If installBinding loses
  // a race because close or another bind moved the generation on, the newly built state is
  // disposed so its scope does not leak.
  private fun bind(newBinding: AgentThreadViewLiveTerminalRuntimeBinding, expectedGeneration: Long?) {
    val previous = runtimeState.beginBinding(expectedGeneration) ?: return
    // beginBinding has already bumped the stored generation to this value (3 becomes 4), so
    // installBinding(4) succeeds only if nothing has bumped it again.
    val newGeneration = previous.generation + 1
    previous.binding?.dispose()
    val state = createBindingState(binding = newBinding, generation = newGeneration)
    if (!runtimeState.installBinding(newGeneration, state)) {
      state.dispose()
      return
    }
    // When the initial message is suppressed, the prompt is recorded as delivered through the
    // startup command channel and the pending refresh controller is told that dispatch happened,
    // instead of scheduling the dispatcher.
    if (newBinding.suppressInitialMessageDispatch) {
      newBinding.file.markInitialPromptDelivered(AgentInitialPromptDeliveryChannel.STARTUP_COMMAND)
      state.pendingThreadRefreshController.initialMessageDispatched(state.scope)
    } else {
      state.initialMessageDispatcher.schedule(tab, state.scope)
    }
    state.deliveryCollector.start(tab, state.scope)
    reportStartIfNeeded(state)
  }

  // Schedules the current binding's dispatcher again; this does nothing when no binding is
  // installed, including during a transfer or after close.
  fun flushPendingInitialMessage() {
    val binding = runtimeState.snapshots.value.binding ?: return
    binding.initialMessageDispatcher.schedule(tab, binding.scope)
  }

  // close marks the state disposed, so later bind, install and repeated dispose calls do nothing.
  override fun dispose() {
    runtimeState.close()?.dispose()
  }

  // Works like dispose but lets the restore controller produce a final working-directory flush;
  // returns null if the manager is already closed or nothing was bound.
  fun retire(): AgentThreadViewFinalWorkingDirectoryFlush? =
    runtimeState.close()?.retire()

  fun updateRuntimeAuthority(runtimeAuthority: AgentThreadViewLiveTerminalRuntimeAuthority) {
    runtimeState.snapshots.value.binding?.titleThreadRebindController?.updateRuntimeAuthority(runtimeAuthority)
  }

  // One-shot result of prepareTransfer: whichever of finish or rollback runs first under the
  // token's lock wins, and the other becomes a no-op.
  internal class TransferToken internal constructor(
    private val controller: AgentThreadViewLiveTerminalRuntimeManager,
    private val binding: AgentThreadViewLiveTerminalRuntimeBinding?,
    private val generation: Long,
  ) {
    private var completed = false

    fun finish() {
      synchronized(this) {
        if (!completed) completed = true
      }
    }

    fun rollback() {
      val shouldRestore = synchronized(this) {
        if (completed) false else {
          completed = true
          true
        }
      }
      // The restore runs outside the lock. binding is null when prepareTransfer found the manager
      // disposed or had no binding to detach, and in that case rollback does nothing.
      if (shouldRestore && binding != null) {
        controller.restoreAfterFailedTransfer(binding, generation)
      }
    }
  }

  // Detaches and disposes the current binding but keeps its binding description in the token.
  // Example: at generation 3 with a binding, the snapshot becomes generation 4 with no binding and
  // the token carries 4. A rollback then rebinds at 5, but if any bind runs in between, it moves
  // the generation to 5 first and the rollback's expected 4 no longer matches.
  fun prepareTransfer(): TransferToken {
    val previous = runtimeState.beginBinding()
      ?: return TransferToken(this, binding = null, generation = runtimeState.snapshots.value.generation)
    previous.binding?.dispose()
    return TransferToken(
      controller = this,
      binding = previous.binding?.binding,
      generation = previous.generation + 1,
    )
  }

  private fun restoreAfterFailedTransfer(
    binding: AgentThreadViewLiveTerminalRuntimeBinding,
    transferGeneration: Long,
  ) {
    // Only rebinds if no other binding was installed since the transfer started.
    bind(binding, expectedGeneration = transferGeneration)
  }

  private fun createBindingState(
    binding: AgentThreadViewLiveTerminalRuntimeBinding,
    generation: Long,
  ): BindingState {
    // The SupervisorJob is parented to the tab's job. Cancelling the tab cancels the binding, a
    // failing child does not cancel its siblings, and cancelling this scope leaves the tab
    // running.
    val bindingJob = SupervisorJob(parent = tab.coroutineScope.coroutineContext.job)
    val scope = object : CoroutineScope {
      // bindingJob is added after the tab context, so it replaces the tab's Job element and every
      // launch in this scope becomes a child of the binding job.
      override val coroutineContext: CoroutineContext =
        tab.coroutineScope.coroutineContext +
          bindingJob +
          CoroutineName("Agent Thread View runtime binding $generation")
    }
    val pendingController = AgentThreadViewPendingThreadRefreshController(
      file = binding.file,
      liveBehavior = binding.behavior,
      tabSnapshotWriter = binding.tabSnapshotWriter,
      currentTimeMillis = binding.currentTimeProvider,
      retryIntervalMs = binding.pendingScopedRefreshRetryIntervalMs,
      notifier = binding.scopedRefreshNotifier,
    )
    pendingController.attach(tab, scope)
    val promptSender = AgentThreadTuiPromptSender(
      file = binding.file,
      liveBehavior = binding.behavior,
      backend = binding.initialMessageBackend,
    )
    // This callback is how the pending refresh controller learns that the initial message went out
    // on the normal, non-suppressed path.
    val initialMessageDispatcher = AgentThreadViewInitialMessageDispatcher(
      project = binding.project,
      file = binding.file,
      promptSender = promptSender,
      tabSnapshotWriter = binding.tabSnapshotWriter,
      onInitialMessageDispatched = { pendingController.initialMessageDispatched(scope) },
    )
    val deliveryCollector = AgentThreadViewTerminalDeliveryCollector(
      file = binding.file,
      promptSender = promptSender,
      terminalDeliveryBackend = binding.terminalDeliveryBackend,
      deliveryLedger = deliveryLedger,
    )
    val restoreController = AgentThreadViewTerminalRestoreContextController(
      project = binding.project,
      file = binding.file,
      scope = scope,
      readTerminalRestoreContext = binding.readTerminalRestoreContext,
      writeTerminalWorkingDirectory = binding.writeTerminalWorkingDirectory,
      cwdSnapshotInterval = binding.cwdSnapshotInterval,
      finalCwdFlushTimeout = binding.finalCwdFlushTimeout,
    )
    restoreController.attach(tab)
    // Any exception thrown while resolving the project id becomes a null id.
    val projectId = runCatching { binding.project.projectIdOrNull() }.getOrNull()
    val titleController = createAgentThreadViewTerminalTitleThreadRebindController(
      file = binding.file,
      tab = tab,
      projectId = projectId,
      runtimeAuthority = binding.runtimeAuthority,
      scope = scope,
    )
    return BindingState(
      binding = binding,
      scope = scope,
      pendingThreadRefreshController = pendingController,
      initialMessageDispatcher = initialMessageDispatcher,
      deliveryCollector = deliveryCollector,
      titleThreadRebindController = titleController,
      restoreContextController = restoreController,
    )
  }

  // Reports only when the binding has both a surface state and a start ticket and its store
  // outcome is not STALE. A report job that is already active is left running rather than
  // restarted.
  private fun reportStartIfNeeded(state: BindingState) {
    val binding = state.binding
    val surfaceState = binding.surfaceState ?: return
    val ticket = binding.startTicket ?: return
    if (binding.startStoreOutcome == AgentThreadViewLiveTerminalStartStoreOutcome.STALE) return
    if (state.startReportJob?.isActive == true) return
    state.startReportJob?.cancel()
    // UNDISPATCHED runs the coroutine in the caller until its first suspension, so collection of
    // the session state begins before bind returns.
    state.startReportJob = state.scope.launch(
      CoroutineName("Report Agent Thread View terminal start ${ticket.startId}"),
      start = CoroutineStart.UNDISPATCHED,
    ) {
      // Suspends until the terminal leaves NotStarted. The NotStarted branch below exists only to
      // make the when exhaustive, and it ends without reporting.
      val sessionState = tab.sessionState.first { it != TerminalViewSessionState.NotStarted }
      val outcome = when (sessionState) {
        TerminalViewSessionState.Running -> if (ticket.requiresExactRuntimeIdentity) {
          awaitExactRuntimeIdentityOutcome(binding.file, ticket)
        } else {
          AgentThreadViewTerminalStartOutcome.ATTACHED
        }
        TerminalViewSessionState.Terminated -> AgentThreadViewTerminalStartOutcome.TERMINATED
        TerminalViewSessionState.NotStarted -> return@launch
      }
      // getServiceIfCreated does not create the service; if the service does not exist yet,
      // nothing is reported and the start is not acknowledged.
      val service = binding.project.getServiceIfCreated(AgentThreadViewSurfaceProjectionService::class.java)
      val reported = service?.reportTerminalStart(surfaceState, ticket, outcome) == true
      // Acknowledgement needs both a successful report and an ATTACHED outcome, so a TERMINATED or
      // failed-identity outcome is reported but never acknowledged.
      if (reported && outcome == AgentThreadViewTerminalStartOutcome.ATTACHED) {
        binding.onStartAcknowledged(ticket)
      }
    }
  }

  private suspend fun awaitExactRuntimeIdentityOutcome(
    file: AgentThreadViewVirtualFile,
    ticket: AgentThreadViewTerminalStartTicket,
  ): AgentThreadViewTerminalStartOutcome = coroutineScope {
    // The expected thread id is parsed from the ticket's identity, and orEmpty replaces a null
    // parse result.
    val expectedThreadId = parseAgentThreadIdentity(ticket.expectedThreadIdentity)?.threadId.orEmpty()
    // Logs once after 10 seconds and keeps waiting afterwards.
    val warningJob = launch {
      delay(10_000L.milliseconds)
      LOG.warn(
        "Terminal runtime identity for ${file.tabKey} is not confirmed; continuing to observe",
      )
    }
    try {
      // The outcome is the first value the tab's title-based thread observer emits; failure
      // outcomes are logged but still returned.
      tab.observeTerminalTitleThreadId(file.agentId, expectedThreadId).first().also { outcome ->
        if (outcome == AgentThreadViewTerminalStartOutcome.FAILED ||
          outcome == AgentThreadViewTerminalStartOutcome.IDENTITY_MISMATCH
        ) {
          LOG.warn("Terminal runtime identity confirmation failed for ${file.tabKey}: $outcome")
        }
      }
    } finally {
      // coroutineScope waits for all its children, so without this cancel every result would be
      // held back until the 10-second delay ended.
      warningJob.cancel()
    }
  }

  private class BindingState(
    val binding: AgentThreadViewLiveTerminalRuntimeBinding,
    val scope: CoroutineScope,
    val pendingThreadRefreshController: AgentThreadViewPendingThreadRefreshController,
    val initialMessageDispatcher: AgentThreadViewInitialMessageDispatcher,
    val deliveryCollector: AgentThreadViewTerminalDeliveryCollector,
    val titleThreadRebindController: AgentThreadViewTerminalTitleThreadRebindController?,
    val restoreContextController: AgentThreadViewTerminalRestoreContextController,
    var startReportJob: Job? = null,
  ) {
    /**
     * Cancels the scope first, then stops the observers and disposes the restore controller.
     */
    fun dispose() {
      scope.cancel()
      stopObservers()
      restoreContextController.dispose()
    }

    /**
     * Unlike dispose, this retires the restore controller while the scope it was given is still
     * active, and cancels the scope only after the final flush has been obtained.
     */
    fun retire(): AgentThreadViewFinalWorkingDirectoryFlush? {
      stopObservers()
      val finalFlush = restoreContextController.retire()
      scope.cancel()
      return finalFlush
    }

    private fun stopObservers() {
      startReportJob?.cancel()
      startReportJob = null
      pendingThreadRefreshController.dispose()
      initialMessageDispatcher.dispose()
      deliveryCollector.dispose()
      titleThreadRebindController?.dispose()
    }
  }

  // Every snapshot change happens under this object's lock, while readers use snapshots.value
  // without locking.
  private class RuntimeState {
    data class Snapshot(
      val generation: Long = 0,
      val binding: BindingState? = null,
      val disposed: Boolean = false,
    )

    private val mutableSnapshot = MutableStateFlow(Snapshot())
    val snapshots: StateFlow<Snapshot> = mutableSnapshot.asStateFlow()

    // Bumps the generation and clears the binding; returns the snapshot that was replaced.
    fun beginBinding(expectedGeneration: Long? = null): Snapshot? = synchronized(this) {
      val previous = mutableSnapshot.value
      if (previous.disposed) return null
      if (expectedGeneration != null && (
          previous.generation != expectedGeneration || previous.binding != null
        )
      ) {
        return null
      }
      mutableSnapshot.value = previous.copy(generation = previous.generation + 1, binding = null)
      return previous
    }

    fun installBinding(generation: Long, binding: BindingState): Boolean = synchronized(this) {
      val current = mutableSnapshot.value
      // Rejects the install when the state was closed, when another beginBinding has moved the
      // generation on, or when a binding is already present.
      if (current.disposed || current.generation != generation || current.binding != null) {
        return false
      }
      mutableSnapshot.value = current.copy(binding = binding)
      return true
    }

    fun close(): BindingState? = synchronized(this) {
      val previous = mutableSnapshot.value
      if (previous.disposed) return null
      // Bumping the generation here also invalidates any pending install or rollback. The binding
      // is returned so the caller chooses between dispose and retire.
      mutableSnapshot.value = Snapshot(generation = previous.generation + 1, disposed = true)
      return previous.binding
    }
  }
}
