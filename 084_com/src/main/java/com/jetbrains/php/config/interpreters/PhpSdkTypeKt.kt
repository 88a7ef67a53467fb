/*
 * Helpers used by PhpSdkType: the localized type name, a check for remote interpreter paths, and
 * conversion of binaries found in a project's environment into interpreter path entries.
 */
@file:JvmName("PhpSdkTypeKt")

package com.jetbrains.php.config.interpreters

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.platform.eel.path.EelPath
import com.intellij.platform.eel.provider.asNioPath
import com.intellij.remote.RemoteSdkProperties
import com.intellij.util.io.URLUtil
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.config.interpreters.eel.PhpEelInterpreterDiscovery
import com.jetbrains.php.config.interpreters.eel.PhpEelInterpreterPath

internal fun phpInterpreterTypeName(): String = PhpBundle.message("PhpInterpreter.php.sdk.type")

/**
 * Null, empty and scheme-less paths are local unless the remote SDK check recognizes them; a path
 * with a URL scheme is remote unless that scheme is "file".
 */
internal fun isRemoteInterpreterPath(path: String?): Boolean {
  if (RemoteSdkProperties.isRemoteSdk(path)) {
    return true
  } else if (!path.isNullOrEmpty() && URLUtil.containsScheme(path)) {
    return "file" != VirtualFileManager.extractProtocol(path)
  }

  return false
}

internal fun getHostSdks(project: Project): List<PhpSdkType.PhpInterpreterPath> {
  return PhpEelInterpreterDiscovery.getInstance(project).findPhpBinaries()
    .mapNotNull { phpExe -> phpExe.toEelInterpreterPath() }
}

/**
 * Returns null when the environment path has no NIO equivalent, so getHostSdks drops that binary
 * through mapNotNull.
 */
private fun EelPath.toEelInterpreterPath(): PhpSdkType.PhpInterpreterPath? {
  val nioPath = try {
    asNioPath()
  } catch (e: IllegalArgumentException) {
    PhpSdkType.LOG.warn("Cannot find java nio path for $this", e)
    return null
  }
  val presentableUrl = nioPath.toString()

  // path gets the system-independent form used for deduplication, while presentableUrl keeps the
  // native form.
  return PhpEelInterpreterPath(this, FileUtil.toSystemIndependentName(presentableUrl), presentableUrl)
}
