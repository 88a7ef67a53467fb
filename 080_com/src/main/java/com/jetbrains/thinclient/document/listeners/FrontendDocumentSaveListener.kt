/*
 * Handles remote after-save events for thin-client files: it syncs the saved stamp from the loaded
 * document under a read lock, then refreshes the modified flag and activity counter on the UI
 * thread.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.ActivityTracker
import com.intellij.ide.vfs.virtualFile
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.impl.FileDocumentManagerImpl
import com.intellij.platform.rpc.topics.ApplicationRemoteTopic
import com.intellij.platform.rpc.topics.ApplicationRemoteTopicListener
import com.intellij.platform.split.document.AFTER_DOCUMENT_SAVED
import com.intellij.platform.split.document.DocumentSaveEvent
import com.jetbrains.thinclient.fs.ThinClientVirtualFile

internal class FrontendDocumentSaveListener : ApplicationRemoteTopicListener<DocumentSaveEvent> {
  override val topic: ApplicationRemoteTopic<DocumentSaveEvent> = AFTER_DOCUMENT_SAVED
  override fun handleEvent(event: DocumentSaveEvent) {
    // Events whose file id does not resolve to a thin-client file are ignored.
    val virtualFile = (virtualFile(event.fileId) as? ThinClientVirtualFile) ?: return

    // A file with no loaded document skips the stamp sync but still gets the refresh below.
    ApplicationManager.getApplication().runReadAction {
      FileDocumentManager.getInstance().getDocument(virtualFile)?.let { document ->
        virtualFile.syncSavedStampFromDocument(document)
      }
    }

    // Queued after the synchronous read action, so the modified-flag update sees the synced stamp.
    ApplicationManager.getApplication().invokeLater {
      FileDocumentManagerImpl.updateModifiedProperty(virtualFile)
      ActivityTracker.getInstance().inc()
    }
  }
}
