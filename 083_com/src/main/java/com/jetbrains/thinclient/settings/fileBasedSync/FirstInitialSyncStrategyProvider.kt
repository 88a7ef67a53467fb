package com.jetbrains.thinclient.settings.fileBasedSync

object FirstInitialSyncStrategyProvider : InitialSyncStrategyProvider {
  override fun getStrategy(snapshot: SettingsFileSnapshot): InitialSyncStrategy {
    val (local, remote) = Pair(snapshot.localContent, snapshot.remoteContent)

    val contentsAreEqual = local.contentEquals(remote)

    if (contentsAreEqual) {
      return InitialSyncStrategy.NOT_REQUIRED
    }

    // Nothing on the backend yet: the local settings win
    if (remote.isEmpty()) {
      return InitialSyncStrategy.COPY_TO_BACKEND
    }

    // Nothing locally: the backend settings win
    val prioritizeRemote = local.isEmpty()

    return when {
      prioritizeRemote -> InitialSyncStrategy.COPY_TO_FRONTEND
      else -> InitialSyncStrategy.MANUAL_CONFLICT_RESOLUTION
    }
  }
}
