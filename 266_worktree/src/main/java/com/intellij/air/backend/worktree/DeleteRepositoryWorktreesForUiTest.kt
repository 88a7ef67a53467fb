/*
 * Deletes every stored worktree whose source repository resolves to the given path, each under its
 * id lock and then its repository lock, and then requests one catalog refresh.
 */
package com.intellij.air.backend.worktree

import kotlinx.coroutines.sync.withLock
import java.nio.file.Path

internal suspend fun deleteRepositoryWorktreesForUiTest(service: ManagedWorktreeService, repository: Path): List<String> {
  val normalizedRepository = repository.toRealPathOrNormalized()
  val entries = service.store.loadAll()
    .filter { entry -> Path.of(entry.sourceRepositoryPath).toRealPathOrNormalized() == normalizedRepository }
  entries.forEach { entry ->
    service.operationLock(entry.id).withLock {
      service.store.withCrossProcessLock(entry.id) {
        // Re-read under the lock since the loadAll snapshot may be stale; entries that vanished
        // are skipped but still appear in the returned paths.
        val current = service.store.read(entry.id) ?: return@withCrossProcessLock
        service.store.withCrossProcessLock(service.repositoryLockKey(Path.of(current.sourceRepositoryPath))) {
          service.deleteWorktreeAndRecord(current)
        }
      }
    }
  }
  if (entries.isNotEmpty()) {
    service.requestProjectCatalogRefresh(entries.flatMapTo(HashSet()) { listOf(it.sourceProjectPath, it.worktreePath) }, "managed_worktree_deleted_for_ui_test")
  }
  return entries.map { it.worktreePath }
}
