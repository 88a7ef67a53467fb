package com.intellij.figma.frontend

import com.intellij.figma.frontend.model.FigmaDocumentChange
import com.intellij.figma.model.shared.FigmaFileRef
import com.intellij.figma.model.shared.getFigmaFileScope
import com.intellij.figma.shared.rpc.FigmaDeletedNodes
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Accumulates the node ids that Figma document changes report as deleted, for the file those
 * changes belong to.
 *
 * It turns the ids carried by a [FigmaDocumentChange.Listed] into a single, app-wide set, exposed
 * as a StateFlow. This service owns the atomic updates; consumers only react to the flow.
 */
@Service(Service.Level.APP)
class FigmaDeletedNodeIndex(scope: CoroutineScope) {

  private val _deleted = MutableStateFlow(FigmaDeletedNodes.NONE)
  /** Ids currently known to be deleted; empty when there is nothing to mark. */
  val deleted: StateFlow<FigmaDeletedNodes> = _deleted.asStateFlow()

  init {
    scope.launch(CoroutineName("Figma deleted-node index")) {
      getDocumentChangesFlow(FigmaService.getInstance()).collect { change ->
        try {
          apply(change)
        }
        catch (e: CancellationException) {
          // Cancellation is rethrown before the generic catch, so cancelling the scope ends the
          // collection instead of being logged as a failure.
          throw e
        }
        catch (e: Exception) {
          // One failing change must not stop the subscription, or the index stops updating for
          // the rest of the session.
          LOG.error("Failed to apply a Figma design change to the deleted-node index", e)
        }
      }
    }
  }

  private fun apply(change: FigmaDocumentChange) {
    when (change) {
      // Unlisted changes carry nothing to record.
      is FigmaDocumentChange.Unlisted -> Unit

      is FigmaDocumentChange.Listed -> record(change.file, change.deletedNodeIds, change.createdNodeIds)
    }
  }

  /**
   * Records the ids one document change deleted. The index holds one file at a time, so a change
   * for another file discards the previous file's ids.
   *
   * [present] are ids that exist in the document again (for example newly created nodes); they are
   * removed from the set.
   */
  fun record(file: FigmaFileRef?, deleted: Collection<String>, present: Collection<String> = emptyList()) {
    // With nothing to add or remove this returns before mutate, so a change for another file that
    // carries no ids keeps the previous file's ids.
    if (deleted.isEmpty() && present.isEmpty()) return
    mutate(_deleted, file) { known ->
      // `plus` and `minus` copy, so the set a reader can see is never changed under it. An id that is
      // both deleted and present in the same change ends up not marked: present wins.
      val next = (known + deleted) - present.toSet()
      // Over the limit, the oldest ids are dropped first.
      if (next.size <= MAX_TRACKED_IDS) next else next.drop(next.size - MAX_TRACKED_IDS).toSet()
    }
  }

  /**
   * Applies [transform] to the id set belonging to [file] and writes it to [persistent].
   *
   * It is a compare-and-set retry loop: a concurrent `record` that lands between read and write
   * leads to a re-read and a recomputed set instead of one change silently overwriting the other.
   */
  private fun mutate(
    persistent: MutableStateFlow<FigmaDeletedNodes>,
    file: FigmaFileRef?,
    transform: (Set<String>) -> Set<String>,
  ) {
    // Only a successful compareAndSet or an unchanged result ends the loop, so transform may run
    // more than once and must not have side effects.
    while (true) {
      val current = persistent.value
      // The ids are only valid for the file they were recorded in; for a different file they start
      // from empty.
      val known = if (current.file.getFigmaFileScope() == file.getFigmaFileScope()) current.nodeIds else emptySet()
      // The new ref is stored even when the scope matches, replacing the previous ref.
      val next = FigmaDeletedNodes(file, transform(known))
      // When the result equals the current value there is nothing to write, so it returns without
      // a compareAndSet.
      if (next == current || persistent.compareAndSet(current, next)) return
    }
  }

  companion object {
    fun getInstance(): FigmaDeletedNodeIndex = service()

    private val LOG = logger<FigmaDeletedNodeIndex>()

    /** Bounds the set so it cannot grow without a limit. */
    private const val MAX_TRACKED_IDS = 2048
  }
}
