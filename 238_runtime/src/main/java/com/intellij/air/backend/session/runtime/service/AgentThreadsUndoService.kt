package com.intellij.air.backend.session.runtime.service

import com.intellij.openapi.components.Service
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.jetbrains.annotations.ApiStatus

/**
 * Keeps a bounded history of undoable actions (e.g. folder create/delete)
 * together with the operations that can redo them, and publishes the labels
 * of the next undo and redo steps.
 */
@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentThreadsUndoService {
  class RedoableOperation(
    @JvmField val label: String,
    @JvmField val run: () -> Unit,
  )

  class UndoableEntry(
    @JvmField val id: String,
    @JvmField val label: String,
    @JvmField val redoable: RedoableOperation?,
    @JvmField val undo: () -> Unit,
  )

  /**
   * Ids come from an atomic counter, so they stay unique even though they are made outside the
   * lock.
   */
  private val nextEntryId = AtomicLong()
  private val historyLock = Any()
  private val entries = ArrayDeque<UndoableEntry>()
  private val redoEntries = ArrayDeque<UndoableEntry>()

  private val mutableLabelFlow = MutableStateFlow<String?>(null)
  private val mutableRedoLabelFlow = MutableStateFlow<String?>(null)

  val labelFlow: StateFlow<String?> = mutableLabelFlow.asStateFlow()

  val redoLabelFlow: StateFlow<String?> = mutableRedoLabelFlow.asStateFlow()

  /** Records a new undoable entry and clears the redo history. */
  fun record(label: String, redoable: RedoableOperation? = null, undo: () -> Unit): UndoableEntry {
    val entry = UndoableEntry(
      id = nextEntryId.incrementAndGet().toString(),
      label = label,
      redoable = redoable,
      undo = undo,
    )
    synchronized(historyLock) {
      pushUndoEntry(entry)
      // A new action makes earlier undone steps unreachable, so they cannot be redone.
      redoEntries.clear()
      publishLabels()
    }
    return entry
  }

  /** Returns the label of the most recently recorded entry, or null when empty. */
  fun peekLabel(): String? {
    return synchronized(historyLock) {
      entries.lastOrNull()?.label
    }
  }

  /** Returns the label of the operation that would run on redo, or null. */
  fun peekRedoLabel(): String? {
    return synchronized(historyLock) {
      redoEntries.lastOrNull()?.redoable?.label
    }
  }

  /** Undoes the last recorded entry. Returns false when empty. */
  fun undoLast(): Boolean {
    val entry = synchronized(historyLock) {
      entries.removeLastOrNull()?.also { entry ->
        pushRedoEntry(entry)
        publishLabels()
      }
    } ?: return false
    // The undo callback runs after the lock is released, so it never holds historyLock; the entry
    // is already off the undo history when it runs.
    entry.undo.invoke()
    return true
  }

  /** Undoes the given entry if it is still in the undo history. */
  fun undoEntry(entry: UndoableEntry) {
    // Does nothing when the entry was already undone or dropped by the size limit, even if it is
    // not the newest one.
    consumeEntry { it === entry }?.undo?.invoke()
  }

  /** Undoes the entry with the given id. Returns false when it is no longer in the history. */
  fun undoEntry(entryId: String): Boolean {
    val entry = consumeEntry { it.id == entryId } ?: return false
    entry.undo.invoke()
    return true
  }

  /** Redoes the last undone operation. Returns false when empty. */
  fun redoLast(): Boolean {
    val operation = synchronized(historyLock) {
      val entry = redoEntries.removeLastOrNull() ?: return@synchronized null
      // Redo moves the entry back onto the undo history without clearing the rest of the redo
      // history.
      pushUndoEntry(entry)
      publishLabels()
      // Never fails, because pushRedoEntry stores only entries whose redoable is non-null.
      checkNotNull(entry.redoable)
    } ?: return false
    operation.run.invoke()
    return true
  }

  private fun consumeEntry(predicate: (UndoableEntry) -> Boolean): UndoableEntry? {
    return synchronized(historyLock) {
      // Searches from the oldest entry, so any entry still in the history can be undone, not only
      // the last.
      val entry = entries.firstOrNull(predicate) ?: return@synchronized null
      if (!entries.remove(entry)) return@synchronized null
      pushRedoEntry(entry)
      publishLabels()
      entry
    }
  }

  private fun pushUndoEntry(entry: UndoableEntry) {
    entries.addLast(entry)
    // The oldest entries are dropped once the limit is passed.
    while (entries.size > MAX_UNDOABLE_ENTRIES) entries.removeFirst()
  }

  private fun pushRedoEntry(entry: UndoableEntry) {
    // An entry without a redo operation is discarded once undone and cannot be redone.
    if (entry.redoable == null) return
    redoEntries.addLast(entry)
    while (redoEntries.size > MAX_UNDOABLE_ENTRIES) redoEntries.removeFirst()
  }

  /**
   * Must be called under historyLock after every change, so the flows match the history.
   */
  private fun publishLabels() {
    mutableLabelFlow.value = entries.lastOrNull()?.label
    mutableRedoLabelFlow.value = redoEntries.lastOrNull()?.redoable?.label
  }
}
