/*
 * Asks the sync API for the options directory path, passing null through.
 */
package com.jetbrains.thinclient.settings.fileBasedSync

import com.jetbrains.rd.platform.codeWithMe.settings.fileBasedSync.FileBasedSettingsSyncApi

suspend fun remoteBasePath(api: FileBasedSettingsSyncApi): String? = api.getOptionsDirectoryPath()
