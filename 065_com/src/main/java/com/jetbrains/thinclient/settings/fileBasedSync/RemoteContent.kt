/*
 * Reads a named settings file's bytes via the sync API, passing any null result through.
 */
package com.jetbrains.thinclient.settings.fileBasedSync

import com.jetbrains.rd.platform.codeWithMe.settings.fileBasedSync.FileBasedSettingsSyncApi

suspend fun remoteContent(api: FileBasedSettingsSyncApi, file: String): ByteArray? = api.readSettingsFile(file)
