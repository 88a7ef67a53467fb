/*
 * After each batch of VFS events, emits a single unit signal if any event path is outgoing-commits
 * VCS metadata, however many events match.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.openapi.vfs.newvfs.BulkFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import kotlinx.coroutines.flow.MutableSharedFlow

internal class AgentThreadOutgoingCommitsVfsListener(
  private val events: MutableSharedFlow<Unit>,
) : BulkFileListener {
  override fun after(events: MutableList<out VFileEvent>) {
    if (events.any { event -> isOutgoingCommitsVcsMetadataPath(event.path) }) {
      this.events.tryEmit(Unit)
    }
  }
}
