package com.intellij.air.backend.session.runtime.frame

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.trustedProjects.TrustedProjects
import com.intellij.openapi.diagnostic.fileLogger
import java.nio.file.Files
import java.nio.file.Path

private val LOG = fileLogger()

/**
 * Make sure [directory] exists and is trusted by the IDE's trusted-project mechanism.
 *
 * [createMissing] lets the caller scaffold the directory when it does not exist yet.
 * Failures are logged, not thrown.
 */
fun prepareTrustedWorkspace(directory: Path, workspaceName: String, createMissing: (Path) -> Unit) {
  try {
    if (!Files.isDirectory(directory)) {
      createMissing(directory)
      LOG.info("Created the $workspaceName at $directory")
    }
    if (!TrustedProjects.isProjectTrusted(directory)) {
      TrustedProjects.setProjectTrusted(directory, true)
      LOG.info("Trusted the $workspaceName at $directory")
    }
  } catch (e: Exception) {
    // Control-flow exceptions such as cancellation propagate. Any other failure is only logged,
    // and a failed creation also skips the trust step.
    rethrowControlFlowException(e)
    LOG.warn("Failed to prepare the $workspaceName at $directory", e)
  }
}
