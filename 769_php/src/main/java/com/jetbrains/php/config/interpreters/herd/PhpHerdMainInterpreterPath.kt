package com.jetbrains.php.config.interpreters.herd

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileUtil
import com.jetbrains.php.config.interpreters.PhpInterpreter
import com.jetbrains.php.config.interpreters.PhpInterpretersManagerImpl
import com.jetbrains.php.ui.PhpNamedCloneableItemsListEditor

/**
 * This interpreter is just a link to a current main interpreter that can change anytime, so its version and xdebug path needs to be
 * resolved dynamically.
 */
class PhpHerdMainInterpreterPath(name: String, file: VirtualFile) : PhpHerdInterpreterPath(name, file) {

  /**
   * The Windows branch reads a text file, so a missing file gives an empty version rather than an
   * exception.
   */
  override fun getVersion(): String {
    val version = if (SystemInfo.isWindows) {
      if (file.exists()) {
        // The file's text holds the path of the current interpreter
        val text = VirtualFileUtil.readText(file).trim()
        // With "C:\h\bin\php83\php.exe", the text after the last "bin\php" is "83\php.exe", and
        // cutting at "\php" leaves "83".
        text.substringAfterLast("bin\\php").substringBefore("\\php")
      }
      else ""
    }
    else {
      // The version is taken from the resolved path
      (file.canonicalPath ?: file.path).replace("//", "/").substringAfterLast("/php")
    }
    return version
  }

  override fun createPhpInterpreter(project: Project?): PhpInterpreter {
    val phpInterpreter = PhpInterpreter().apply {
      val instance = PhpInterpretersManagerImpl.getInstance(project)
      // The name carries no version because the linked interpreter can change later.
      name = PhpNamedCloneableItemsListEditor.suggestUniqueName("PHP") { instance.findInterpreter(it) }
      homePath = file.presentableUrl
      // The debugger path is fixed to the version resolved now.
      debuggerExtension = buildDebuggerExtensionPath(getVersion())
    }

    return phpInterpreter
  }
}
