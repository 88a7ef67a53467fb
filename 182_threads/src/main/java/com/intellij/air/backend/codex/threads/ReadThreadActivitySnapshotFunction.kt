/*
 * Binds a SharedCodexAppServerService to a suspending function that reads a thread's activity
 * snapshot by thread id.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.codex.common.CodexThreadActivitySnapshot
import com.intellij.air.backend.codex.threads.backend.appserver.SharedCodexAppServerService

internal class ReadThreadActivitySnapshotFunction : suspend (String) -> CodexThreadActivitySnapshot? {
  private val receiver: SharedCodexAppServerService

  constructor(receiver: SharedCodexAppServerService) {
    this.receiver = receiver
  }

  /**
   * A null result from the service passes through unchanged, so callers must handle a thread that
   * has no snapshot.
   */
  override suspend operator fun invoke(threadId: String): CodexThreadActivitySnapshot? {
    return receiver.readThreadActivitySnapshot(threadId)
  }
}
