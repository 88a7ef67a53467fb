package com.jetbrains.php.config.interpreters.eel

import com.intellij.platform.eel.EelApi
import com.intellij.platform.eel.expandPathEnvVar
import com.intellij.platform.eel.getOrNull
import com.intellij.platform.eel.isWindows
import com.intellij.platform.eel.path.EelPath
import com.intellij.platform.eel.path.EelPathException
import com.jetbrains.php.config.interpreters.herd.PhpHerdInterpretersManager

internal class PhpEelInterpreterDetection(private val eelApi: EelApi) {

  private val phpExeName: String
    get() = if (eelApi.platform.isWindows) "php.exe" else "php"

  suspend fun detectInterpreters(): List<EelPath> {
    val windows = eelApi.platform.isWindows
    val result = LinkedHashSet<EelPath>()
    for (dir in pathDirs()) {
      val names = eelApi.fs.listDirectory(dir).getOrNull() ?: continue
      for (fileName in names) {
        if (!isPhpExecutableName(fileName, phpExeName, windows)) continue
        val path = resolveSafely(dir, fileName) ?: continue
        if (isUnderHerdDirectory(path)) continue
        if (canBeExecuted(path)) result.add(path)
      }
    }
    return result.toList()
  }

  private suspend fun pathDirs(): List<EelPath> {
    val envVars = eelApi.exec.fetchLoginShellEnvVariables()
    val pathEnv = expandPathEnvVar(eelApi.platform.osFamily, envVars) ?: return emptyList()
    val herdDir = PhpHerdInterpretersManager.getInstance().getHerdDirectory()
    return directories(pathEnv, eelApi.platform.osFamily, herdDir).mapNotNull(::toPathSafely)
  }

  private fun isUnderHerdDirectory(path: EelPath): Boolean {
    return isUnderHerdDirectory(path.toString(), PhpHerdInterpretersManager.getInstance().getHerdDirectory())
  }

  private fun toPathSafely(pathString: String): EelPath? {
    return try {
      EelPath.parse(pathString, eelApi.descriptor)
    }
    catch (e: EelPathException) {
      if (LOG.isDebugEnabled()) LOG.debug("Cannot parse $pathString as a path in ${eelApi.descriptor}", e)
      null
    }
  }
}
