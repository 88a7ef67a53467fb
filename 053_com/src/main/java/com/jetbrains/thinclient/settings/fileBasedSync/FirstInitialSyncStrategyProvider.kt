package com.jetbrains.thinclient.settings.fileBasedSync

object FirstInitialSyncStrategyProvider : InitialSyncStrategyProvider {
  override fun getStrategy(snapshot: SettingsFileSnapshot): InitialSyncStrategy {
    val contentEquals = snapshot.localContent.contentEquals(snapshot.remoteContent)
    when {
      contentEquals -> {
        return InitialSyncStrategy.NOT_REQUIRED
      }
    }

    // Only the remote side is empty: push the local content to the backend
    val isFileEmpty = snapshot.remoteContent.isEmpty()
    when {
      isFileEmpty -> {
        return InitialSyncStrategy.COPY_TO_BACKEND
      }
    }

    // Only the local side is empty: take the remote content on the frontend
    val isLocal = snapshot.localContent.isEmpty()
    when {
      isLocal -> {
        return InitialSyncStrategy.COPY_TO_FRONTEND
      }
    }

    return InitialSyncStrategy.MANUAL_CONFLICT_RESOLUTION
  }
}
