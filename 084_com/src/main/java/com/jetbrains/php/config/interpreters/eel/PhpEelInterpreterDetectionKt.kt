@file:JvmName("PhpEelInterpreterDetectionKt")

package com.jetbrains.php.config.interpreters.eel

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.eel.EelOsFamily
import com.intellij.platform.eel.pathSeparator
import com.intellij.platform.eel.path.EelPath
import com.intellij.platform.eel.path.EelPathException
import com.intellij.platform.eel.provider.asNioPath
import com.jetbrains.php.config.interpreters.PhpInterpreterBinaries
import java.nio.file.Files

internal val LOG: Logger = logger<PhpEelInterpreterDetection>()

/**
 * Splits a `PATH`-style environment value into directories, skipping blank entries and anything under
 * [herdDirectory].
 */
internal fun directories(pathEnvVarValue: String, osFamily: EelOsFamily, herdDirectory: String): List<String> {
  return pathEnvVarValue.split(osFamily.pathSeparator).filter { it.isNotBlank() && !isUnderHerdDirectory(it, herdDirectory) }
}

internal fun isPhpExecutableName(fileName: String, phpExeName: String, windows: Boolean): Boolean {
  return fileName.equals(phpExeName, windows) || PhpInterpreterBinaries.isPhpBinaryFileName(fileName, windows)
}

internal fun isUnderHerdDirectory(path: String, herdDirectory: String): Boolean {
  return herdDirectory.isNotEmpty() && path.startsWith(herdDirectory)
}

internal fun resolveSafely(dir: EelPath, name: String): EelPath? {
  return try {
    dir.getChild(name)
  }
  catch (e: EelPathException) {
    LOG.warn("Cannot resolve path $dir against $name")
    null
  }
}

internal fun canBeExecuted(path: EelPath): Boolean {
  val nioPath = try {
    path.asNioPath()
  }
  catch (e: IllegalArgumentException) {
    LOG.warn("Cannot find java nio path for $path", e)
    return false
  }
  return Files.isExecutable(nioPath) && !Files.isDirectory(nioPath)
}
