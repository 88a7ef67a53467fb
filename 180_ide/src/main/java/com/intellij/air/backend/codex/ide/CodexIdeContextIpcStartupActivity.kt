package com.intellij.air.backend.codex.ide

import com.intellij.air.shared.core.thread.codexHomePath
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import java.nio.file.Files
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Starts the Codex IDE context IPC when a project opens, unless Codex has never run on this machine.
internal class CodexIdeContextIpcStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // Unit test mode returns before any file system access or IPC service startup.
    if (ApplicationManager.getApplication().isUnitTestMode) {
      return
    }
    // The directory check is blocking file I/O, so it runs on Dispatchers.IO instead of the
    // startup coroutine.
    val codexHasRun = withContext(Dispatchers.IO) {
      Files.isDirectory(codexHomePath("codex"))
    }
    if (!codexHasRun) {
      // No Codex home directory, so the IPC is not started.
      Logger.getInstance(CodexIdeContextIpcStartupActivity::class.java).info(
        "Codex has not run on this machine, so the Codex IDE context IPC does not start",
      )
      return
    }
    // Reached only when the Codex home directory exists.
    serviceAsync<CodexIdeContextIpcService>()
      .ensureStarted()
  }
}
