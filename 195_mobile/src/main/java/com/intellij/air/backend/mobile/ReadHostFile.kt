package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpProjectFile

/**
 * Read a host text file by [path] for the phone, up to [maxBytes], through [AirMobileProjectFiles.read].
 */
internal suspend fun readHostFile(path: String, projectDirectories: Set<String>, maxBytes: Int, anywhere: Boolean): AirAhpProjectFile =
  AirMobileProjectFiles.read(path, projectDirectories, maxBytes, anywhere)
