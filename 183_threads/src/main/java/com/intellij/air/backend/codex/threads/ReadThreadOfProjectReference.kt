/*
 * Wraps the service's readThreadOfProject as a suspend function value taking project path then
 * thread id, in that order.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.codex.common.CodexThread
import com.intellij.air.backend.codex.threads.backend.appserver.SharedCodexAppServerService

internal class ReadThreadOfProjectReference(
  private val receiver: SharedCodexAppServerService,
) : suspend (String, String) -> CodexThread {
  override suspend fun invoke(projectPath: String, threadId: String): CodexThread =
    receiver.readThreadOfProject(projectPath, threadId)
}
