/*
 * As a project startup activity, calls deleteSimpleSha only on Windows, then deleteZipClientFiles
 * on every platform.
 */
package com.jetbrains.plugins.webDeployment.config

import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.SystemInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TransferSettingsActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // The IO dispatcher keeps the blocking file deletions off the coroutine that started this
    // activity.
    withContext(Dispatchers.IO) {
      if (SystemInfo.isWindows) {
        deleteSimpleSha(project)
      }
      deleteZipClientFiles()
    }
  }
}
