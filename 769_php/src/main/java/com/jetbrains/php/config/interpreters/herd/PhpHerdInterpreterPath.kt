/*
 * Builds an interpreter configuration from a Herd PHP executable. createPhpInterpreter reads the
 * version once through getVersion. It uses that version both in a unique display name, checked
 * against the project's interpreter manager, and in the path of the matching xdebug library. The
 * library lives in the directory that the Herd manager singleton reports at call time. getVersion
 * is open, so a subclass can derive the version another way while reusing this assembly.
 */
package com.jetbrains.php.config.interpreters.herd

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.php.config.interpreters.PhpInterpreter
import com.jetbrains.php.config.interpreters.PhpInterpretersManagerImpl
import com.jetbrains.php.config.interpreters.PhpSdkType
import com.jetbrains.php.ui.PhpNamedCloneableItemsListEditor
import java.nio.file.Path

/**
 * Represents both interpreter and its debugger extension path.
 */
open class PhpHerdInterpreterPath(name: String, file: VirtualFile) : PhpSdkType.PhpInterpreterPath(name, file) {

  override fun createPhpInterpreter(project: Project?): PhpInterpreter {
    // Read once so the name and the debugger path always use the same version string.
    val version = getVersion()

    val phpInterpreter = PhpInterpreter().apply {
      val instance = PhpInterpretersManagerImpl.getInstance(project)
      // The lambda reports whether a candidate name is already taken in this project's manager, so
      // an existing interpreter's name is not reused.
      name = PhpNamedCloneableItemsListEditor.suggestUniqueName("PHP ${toDotSeparatedVersion(version)}") { instance.findInterpreter(it) }
      homePath = file.presentableUrl
      debuggerExtension = buildDebuggerExtensionPath(version)
    }

    return phpInterpreter
  }

  /**
   * For example, "php83.bat" on Windows becomes "83.bat" after "php", then "83". If "php" or
   * ".bat" is absent, the name is kept whole.
   */
  open protected fun getVersion(): String {
    val version = if (SystemInfo.isWindows) {
      name.substringAfter("php").substringBefore(".bat")
    }
    else {
      name.substringAfter("php")
    }
    return version
  }


  /**
   * Windows routes the path through Path.of, which normalizes the separators. Other systems join
   * strings and add the architecture suffix.
   */
  fun buildDebuggerExtensionPath(version: String): String {
    return if (SystemInfo.isWindows) {
      // On Windows, the version in the file name is dot-separated
      Path.of(PhpHerdInterpretersManager.getInstance().herdXdebugDirectory + "/xdebug-${toDotSeparatedVersion(version)}.dll").toString()
    }
    else {
      // On Mac/Linux, xdebug-8.3-arm64.so or xdebug-8.3-x86_64.so, etc.
      "${PhpHerdInterpretersManager.getInstance().herdXdebugDirectory}/xdebug-${toDotSeparatedVersion(version)}-${getArchitecture()}.so"
    }
  }
}
