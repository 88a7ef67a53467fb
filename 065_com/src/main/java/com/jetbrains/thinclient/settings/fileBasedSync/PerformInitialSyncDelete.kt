/*
 * Exposes deletion of one snapshot's settings file as a suspend function of a coroutine scope, so
 * callers can invoke it like a lambda.
 */
package com.jetbrains.thinclient.settings.fileBasedSync

import com.jetbrains.rd.platform.codeWithMe.settings.fileBasedSync.FileBasedSettingsSyncApi
import kotlinx.coroutines.CoroutineScope

internal class PerformInitialSyncDelete(
  private val fileBasedSettingsSyncApi: FileBasedSettingsSyncApi,
  private val snapshot: SettingsFileSnapshot,
): suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    fileBasedSettingsSyncApi.deleteSettingsFile(snapshot.file)
  }
}
