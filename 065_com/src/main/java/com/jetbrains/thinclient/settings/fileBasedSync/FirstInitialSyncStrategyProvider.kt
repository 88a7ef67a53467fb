/*
 * Chooses the initial sync strategy for a settings file by comparing the snapshot's local and
 * remote contents.
 */
package com.jetbrains.thinclient.settings.fileBasedSync

internal object FirstInitialSyncStrategyProvider : InitialSyncStrategyProvider {
  override fun getStrategy(snapshot: SettingsFileSnapshot): InitialSyncStrategy {
    // Compares element by element, so two empty contents also count as the same and return
    // NOT_REQUIRED before the emptiness checks.
    val areAlreadySame = snapshot.localContent.contentEquals(snapshot.remoteContent)

    return when {
      areAlreadySame -> {
        InitialSyncStrategy.NOT_REQUIRED
      }

      // Only one side can be empty here, since both empty was caught above.
      snapshot.remoteContent.isEmpty() -> {
        InitialSyncStrategy.COPY_TO_BACKEND
      }

      snapshot.localContent.isEmpty() -> {
        InitialSyncStrategy.COPY_TO_FRONTEND
      }

      else -> {
        InitialSyncStrategy.MANUAL_CONFLICT_RESOLUTION
      }
    }
  }
}
