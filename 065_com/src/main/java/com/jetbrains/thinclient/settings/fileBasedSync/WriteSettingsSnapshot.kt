/*
 * Pushes a snapshot through the sync API, writing its local content under its file name.
 */
package com.jetbrains.thinclient.settings.fileBasedSync

import com.jetbrains.rd.platform.codeWithMe.settings.fileBasedSync.FileBasedSettingsSyncApi

suspend fun writeSettingsSnapshot(api: FileBasedSettingsSyncApi, snapshot: SettingsFileSnapshot) {
  api.writeSettingsFile(snapshot.file, snapshot.localContent)
}
