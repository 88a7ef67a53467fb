/*
 * Creates a notebook session for a backed notebook file, retrying up to the attempt limit in the
 * timings and waiting through the factory before each retry. Each attempt creates the session
 * under a per-attempt timeout, then has the factory verify it. The first verified session is
 * returned; otherwise the last error is rethrown.
 */
package com.intellij.jupyter.py.connections.managed

import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.jupyter.core.executor.kernel.session.SessionVerificationTimings
import com.intellij.jupyter.core.jupyter.connections.JupyterConnectionParameters
import com.intellij.jupyter.core.jupyter.connections.execution.core.JupyterNotebookSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout

internal suspend fun createSessionWithSeveralTries(
  factory: ManagedJupyterlabNotebookSessionFactory,
  timings: SessionVerificationTimings,
  file: BackedNotebookVirtualFile,
  project: Project,
  parameters: JupyterConnectionParameters,
): JupyterNotebookSession {
  val verificationAttemptsCount = timings.sessionStartMaxAttemptCount
  var lastError: Throwable? = null
  // With a limit of 3, failures on attempts 1 and 2 and success on 3 return the third session; a
  // limit below 1 skips the loop.
  for (attempt in 1..verificationAttemptsCount) {
    logger<CoroutineScope>().debug("Trying to create session for file ${file.file.path} with attempt $attempt/$verificationAttemptsCount")
    if (attempt > 1) {
      factory.delayBeforeRetry(attempt, file, timings)
    }
    try {
      // An expired timeout throws here and is caught below as a failed attempt.
      val session = withTimeout(timings.sessionStartTimeout(attempt)) {
        createSession(factory, project, file, parameters)
      }
      try {
        factory.verifySession(session, attempt, verificationAttemptsCount, file, timings)
      }
      catch (t: Throwable) {
        lastError = t
        logger<CoroutineScope>().warn("Cannot verify session for file ${file.file.path} with attempt $attempt/$verificationAttemptsCount", t)
        // Skips the success path so the next attempt starts; this session is never returned.
        continue
      }
      logger<CoroutineScope>().debug("Session created and verified successfully for file ${file.file.path}")
      return session
    }
    catch (t: Throwable) {
      lastError = t
      logger<CoroutineScope>().warn("Cannot create session for file ${file.file.path} with attempt $attempt/$verificationAttemptsCount", t)
    }
  }
  // lastError is null only when no attempt ran, so error raises an IllegalStateException.
  throw lastError ?: error("Failed to create session after $verificationAttemptsCount attempts")
}
