/*
 * Picks the first-sync action for one settings file from its snapshot: identical contents need
 * nothing, an empty side receives the other's content, and anything else is a conflict.
 */
package com.jetbrains.thinclient.settings.fileBasedSync

object FirstInitialSyncStrategyProvider : InitialSyncStrategyProvider {
  override fun getStrategy(snapshot: SettingsFileSnapshot): InitialSyncStrategy {
    if (snapshot.localContent.contentEquals(snapshot.remoteContent)) {
      return InitialSyncStrategy.NOT_REQUIRED
    }

    // Both sides being empty never reaches here, because the equality check above already
    // returned.
    if (snapshot.remoteContent.isEmpty()) {
      return InitialSyncStrategy.COPY_TO_BACKEND
    }

    if (snapshot.localContent.isEmpty()) {
      return InitialSyncStrategy.COPY_TO_FRONTEND
    }

    return InitialSyncStrategy.MANUAL_CONFLICT_RESOLUTION
  }
}
