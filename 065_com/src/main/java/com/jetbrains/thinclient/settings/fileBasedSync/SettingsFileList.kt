/*
 * Suspends while the sync API lists settings files, then returns that list unchanged.
 */
package com.jetbrains.thinclient.settings.fileBasedSync

import com.jetbrains.rd.platform.codeWithMe.settings.fileBasedSync.FileBasedSettingsSyncApi

suspend fun settingsFileList(api: FileBasedSettingsSyncApi): List<String> = api.getSettingsFileList()
