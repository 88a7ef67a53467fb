/*
 * Tunes how the IDE treats its welcome project: which files it may open from the system file
 * manager, file colors, the prefix for new-file projects and which tool windows show exclusively.
 */
package com.intellij.phpstorm.customization.backend.welcomeScreen

import com.intellij.openapi.wm.ex.WelcomeScreenProjectProvider
import com.intellij.platform.ide.nonModalWelcomeScreen.isNonModalWelcomeScreenEnabled
import java.nio.file.Files
import java.nio.file.Path

internal class PhpStormWelcomeScreenProjectProvider : WelcomeScreenProjectProvider() {
  /**
   * Directories and missing paths are refused, and every path is refused while the non-modal
   * welcome screen is off.
   */
  override fun canOpenFilesFromSystemFileManager(filePath: Path): Boolean =
    isNonModalWelcomeScreenEnabled() && Files.isRegularFile(filePath)

  override fun doIsForceDisabledFileColors(): Boolean = true
  override fun doGetCreateNewFileProjectPrefix(): String = "awesomeProject"
  /**
   * Only the tool windows with ids Project and Terminal.
   */
  override fun getToolWindowIdsToExclusiveShowing(): Set<String> = setOf(
    "Project",
    "Terminal"
  )
}
