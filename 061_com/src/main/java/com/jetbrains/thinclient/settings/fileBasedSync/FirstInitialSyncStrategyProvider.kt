/*
 * Chooses the first sync step for a settings file by comparing local and remote contents: nothing
 * to do, copy the non-empty side, or resolve manually.
 */
package com.jetbrains.thinclient.settings.fileBasedSync

object FirstInitialSyncStrategyProvider : InitialSyncStrategyProvider {
  override fun getStrategy(snapshot: SettingsFileSnapshot): InitialSyncStrategy {
    when {
      // Checked first, so two empty contents count as equal and need no sync instead of a copy.
      snapshot.localContent contentEquals snapshot.remoteContent -> return InitialSyncStrategy.NOT_REQUIRED
      snapshot.remoteContent.isEmpty() -> return InitialSyncStrategy.COPY_TO_BACKEND
      snapshot.localContent.isEmpty() -> return InitialSyncStrategy.COPY_TO_FRONTEND
      else -> return InitialSyncStrategy.MANUAL_CONFLICT_RESOLUTION
    }
  }
}
