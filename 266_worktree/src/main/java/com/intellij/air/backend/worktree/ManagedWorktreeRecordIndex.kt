package com.intellij.air.backend.worktree

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.MutableStateFlow

private class ManagedWorktreeRecordIndex {
  private val lock = ReentrantLock()
  val changes = MutableStateFlow<Map<String, ManagedWorktreeEntry>?>(null)

  @Volatile
  private var storagePrepared = false

  fun prepare(prepare: () -> Unit) {
    if (storagePrepared) return

    lock.withLock {
      // Rechecked under the lock so prepare runs only until one call succeeds.
      if (storagePrepared) return
      prepare()
      // Drop any records cached before preparation finished.
      changes.value = null
      storagePrepared = true
    }
  }

  fun reload(load: () -> Map<String, ManagedWorktreeEntry>) {
    lock.withLock {
      changes.value = load()
    }
  }

  /**
   * Null means not loaded; the unlocked read is the fast path, rechecked under the lock so
   * concurrent callers load once.
   */
  fun records(load: () -> Map<String, ManagedWorktreeEntry>): Map<String, ManagedWorktreeEntry> = changes.value ?: lock.withLock {
    changes.value ?: load().also { changes.value = it }
  }

  // Persists and updates the cached records under the same lock; records that were never loaded stay unloaded.
  fun update(
    change: (Map<String, ManagedWorktreeEntry>) -> Map<String, ManagedWorktreeEntry>,
    persist: () -> Unit,
  ) {
    lock.withLock {
      // Persisting first means a throwing persist leaves the cached records unchanged.
      persist()
      changes.value?.let { changes.value = change(it) }
    }
  }
}
