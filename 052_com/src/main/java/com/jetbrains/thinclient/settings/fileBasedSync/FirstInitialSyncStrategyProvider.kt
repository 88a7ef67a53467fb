package com.jetbrains.thinclient.settings.fileBasedSync

object FirstInitialSyncStrategyProvider: InitialSyncStrategyProvider {
  /**
   * Determines synchronization strategy based on files content.
   * Note: decision is made solely on the content of settings files.
   * We do not analyze any meta-information, such as last modification time.
   */
  override fun getStrategy(snapshot: SettingsFileSnapshot): InitialSyncStrategy =
    when {
      snapshot.localContent.contentEquals(snapshot.remoteContent) -> InitialSyncStrategy.NOT_REQUIRED
      snapshot.remoteContent.isEmpty() -> InitialSyncStrategy.COPY_TO_BACKEND
      snapshot.localContent.isEmpty() -> InitialSyncStrategy.COPY_TO_FRONTEND
      else -> InitialSyncStrategy.MANUAL_CONFLICT_RESOLUTION
    }
}
