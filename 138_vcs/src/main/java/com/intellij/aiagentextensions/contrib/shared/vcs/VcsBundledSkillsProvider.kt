/*
 * Makes this BundledSkillsProvider subclass available only when the running IDE is IntelliJ.
 */
package com.intellij.aiagentextensions.contrib.shared.vcs

import com.intellij.aiagentextensions.contrib.BundledSkillsProvider
import com.intellij.openapi.project.Project
import com.intellij.util.PlatformUtils

class VcsBundledSkillsProvider : BundledSkillsProvider() {

  /**
   * Ignores the project, so every project gets the same answer from the IDE check.
   */
  override suspend fun isAvailable(project: Project): Boolean {
    return PlatformUtils.isIntelliJ()
  }

}
