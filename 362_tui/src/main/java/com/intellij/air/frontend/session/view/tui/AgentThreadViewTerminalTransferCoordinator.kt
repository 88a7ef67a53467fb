/*
 * Tracks which live terminal registry owns each file tab key and funnels ownership changes through
 * per-key transactions. Each operation gets the current owner and returns the owner to keep. When
 * a watched terminal ends and is still its owner's current entry, pending mutations for the key
 * are invalidated, the entry is retired and ownership is dropped. Completion and any
 * early-termination notice then run outside the transaction. A failed rebind after project
 * disposal takes the same retire path.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.AgentThreadViewSurfaceRuntimeTerminatedRequest
import com.intellij.air.thread.view.AgentThreadViewRestoreNotificationService
import com.intellij.air.thread.view.AgentThreadViewVirtualFile
import com.intellij.openapi.components.Service
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentThreadViewTerminalTransferCoordinator(
  private val coroutineScope: CoroutineScope,
) {
  // Current registry owning each file key, held weakly.
  private val ownersByFileKey = LinkedHashMap<String, WeakReference<AgentThreadViewLiveTerminalRegistryService>>()
  private val transactions = AgentThreadViewKeyTransactions()
  /**
   * Coroutine-based per-key transactions, separate from the blocking ones above, which can be
   * invalidated per key.
   */
  private val mutations = AgentThreadViewCoroutineKeyTransactions()
  private val terminationObserver = AgentThreadViewTerminalTerminationObserver(coroutineScope)

  internal suspend fun <T> mutation(fileKey: String, operation: suspend (AgentThreadViewMutationToken) -> T): T? {
    return mutations.transaction(fileKey, operation)
  }

  internal fun invalidateMutation(fileKey: String) {
    mutations.invalidate(fileKey)
  }

  internal fun <T> transaction(
    fileKey: String,
    operation: (AgentThreadViewLiveTerminalRegistryService?) -> TransactionResult<T>,
  ): T {
    return transactions.transaction(fileKey) {
      // The operation runs outside this lock but inside the key's transaction; a collected weak
      // reference reads as no owner.
      val currentOwner = synchronized(this) { ownersByFileKey[fileKey]?.get() }
      val result = operation(currentOwner)
      synchronized(this) {
        // A null owner in the result removes the mapping, otherwise the returned owner replaces
        // it.
        if (result.owner == null) {
          ownersByFileKey.remove(fileKey)
        }
        else {
          ownersByFileKey[fileKey] = WeakReference(result.owner)
        }
      }
      result.value
    }
  }

  internal fun owner(fileKey: String): AgentThreadViewLiveTerminalRegistryService? {
    return synchronized(this) { ownersByFileKey[fileKey]?.get() }
  }

  internal fun observeTermination(entry: AgentThreadViewLiveTerminalEntry) {
    terminationObserver.observe(entry, ::runtimeTerminated)
  }

  internal fun finishProjectDisposalTransfer(
    owner: AgentThreadViewLiveTerminalRegistryService,
    file: AgentThreadViewVirtualFile,
    entry: AgentThreadViewLiveTerminalEntry,
  ) {
    coroutineScope.launch(CoroutineName("Rebind retained Agent Thread View runtime after project disposal")) {
      // If acquiring fails, the retained terminal is retired instead of being rebound.
      try {
        owner.acquire(file)
      }
      catch (t: Throwable) {
        LOG.warn("Failed to rebind retained terminal ${file.tabKey} after project disposal", t)
        invalidateMutation(file.tabKey)
        transaction(file.tabKey) { currentOwner ->
          val retired = if (currentOwner === owner && owner.currentEntry(file.tabKey) === entry) {
            owner.retireTerminatedEntry(entry)
          }
          else {
            null
          }
          TransactionResult(owner = if (retired == null) currentOwner else null, value = retired)
        }?.let {
          // Completion runs only when an entry was retired, after the transaction has finished.
          owner.completeRuntimeTermination(file.tabKey, it, null)
        }
      }
    }
  }

  private fun runtimeTerminated(entry: AgentThreadViewLiveTerminalEntry, report: AgentThreadViewTerminalTerminationReport) {
    val fileKey = entry.file.tabKey
    var currentOwner: AgentThreadViewLiveTerminalRegistryService? = null
    var terminationRequest: AgentThreadViewSurfaceRuntimeTerminatedRequest? = null
    val retired = transaction(fileKey) { owner ->
      val authoritativeOwner = owner?.takeIf { it.currentEntry(fileKey) === entry }
      if (authoritativeOwner != null) {
        invalidateMutation(fileKey)
      }
      currentOwner = authoritativeOwner
      val activeEntry = authoritativeOwner?.currentEntry(fileKey)
      terminationRequest = if (authoritativeOwner == null || activeEntry == null) {
        null
      }
      else {
        runtimeTerminationRequest(activeEntry)
      }
      val retired = authoritativeOwner?.retireTerminatedEntry(entry)
      // Keeps the incoming owner when nothing was retired, and clears it otherwise.
      TransactionResult(owner = if (retired != null) null else owner, value = retired)
    } ?: return
    if (report.early) {
      AgentThreadViewRestoreNotificationService.reportRuntimeTerminatedEarly(
        project = entry.project,
        file = entry.file,
        outputTail = report.outputTail,
      )
    }
    currentOwner?.completeRuntimeTermination(fileKey, retired, terminationRequest)
  }

  internal data class TransactionResult<T>(
    val owner: AgentThreadViewLiveTerminalRegistryService?,
    val value: T,
  )
}
