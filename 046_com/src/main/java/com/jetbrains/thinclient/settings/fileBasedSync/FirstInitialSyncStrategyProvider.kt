/*
 * Picks an initial sync strategy by comparing local and remote settings bytes, copying toward
 * whichever side is empty.
 */
package com.jetbrains.thinclient.settings.fileBasedSync

object FirstInitialSyncStrategyProvider : InitialSyncStrategyProvider {

    override fun getStrategy(snapshot: SettingsFileSnapshot): InitialSyncStrategy {
        return when {
            // Equality is checked first, so two empty contents give NOT_REQUIRED rather than a
            // copy.
            snapshot.localContent.contentEquals(snapshot.remoteContent) -> InitialSyncStrategy.NOT_REQUIRED
            snapshot.remoteContent.isEmpty() -> InitialSyncStrategy.COPY_TO_BACKEND
            snapshot.localContent.isEmpty() -> InitialSyncStrategy.COPY_TO_FRONTEND
            else -> InitialSyncStrategy.MANUAL_CONFLICT_RESOLUTION
        }
    }
}
