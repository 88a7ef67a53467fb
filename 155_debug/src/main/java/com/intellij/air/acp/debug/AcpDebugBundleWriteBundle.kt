/*
 * Builds a debug bundle zip in a temporary file, then moves it into the output directory under a
 * name made from the thread id and a timestamp to the second, with all file work on the IO
 * dispatcher.
 */
package com.intellij.air.acp.debug

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.text.SimpleDateFormat
import java.util.Date

internal suspend fun AcpDebugBundleBuilder.writeBundle(
  outputDirectory: Path,
  threadId: String?,
  uiDumpText: String,
  screenshotPng: ByteArray?,
  frontendLifecycleDiagnostics: String,
): Path = withContext(Dispatchers.IO) {
  Files.createDirectories(outputDirectory)
  val stamp = SimpleDateFormat("yyyyMMdd-HHmmss").format(Date())
  // Keeps up to 24 characters after the last colon, so "x:abc" gives "-abc"; a null thread id adds
  // nothing to the name.
  val shortThread = threadId?.substringAfterLast(':')?.take(24)?.let { "-$it" } ?: ""
  val baseName = "acp-debug$shortThread-$stamp"
  val tempZip = buildZipToTemp(threadId, uiDumpText, screenshotPng, frontendLifecycleDiagnostics, baseName)
  val finalZip = outputDirectory.resolve("$baseName.zip")
  Files.move(tempZip, finalZip, StandardCopyOption.REPLACE_EXISTING)
  finalZip
}
