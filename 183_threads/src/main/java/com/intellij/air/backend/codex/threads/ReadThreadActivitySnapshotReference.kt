/*
 * Wraps the service's readThreadActivitySnapshot as a suspend (String) function value, so holders
 * can read a thread's activity snapshot by id.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.codex.common.CodexThreadActivitySnapshot
import com.intellij.air.backend.codex.threads.backend.appserver.SharedCodexAppServerService

internal class ReadThreadActivitySnapshotReference(
  private val receiver: SharedCodexAppServerService,
) : suspend (String) -> CodexThreadActivitySnapshot {
  override suspend fun invoke(threadId: String): CodexThreadActivitySnapshot =
    receiver.readThreadActivitySnapshot(threadId)
}
