/*
 * Exposes the API's initial-sync-completed notification as a suspend function of a coroutine
 * scope, so callers can invoke it like a lambda.
 */
package com.jetbrains.thinclient.settings.fileBasedSync

import com.jetbrains.rd.platform.codeWithMe.settings.fileBasedSync.FileBasedSettingsSyncApi
import kotlinx.coroutines.CoroutineScope

internal class PerformInitialSyncCompleted(
  private val fileBasedSettingsSyncApi: FileBasedSettingsSyncApi,
): suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Delegates straight to the API and does nothing before or after.
    fileBasedSettingsSyncApi.onInitialSyncCompleted()
  }
}
