/*
 * Handles the after-save remote topic for thin-client files: it copies the saved stamp from the
 * file's document under a read action, then later on the UI thread refreshes the file's modified
 * state and bumps the activity tracker.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.ActivityTracker
import com.intellij.ide.vfs.virtualFile
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.impl.FileDocumentManagerImpl
import com.intellij.platform.rpc.topics.ApplicationRemoteTopic
import com.intellij.platform.rpc.topics.ApplicationRemoteTopicListener
import com.intellij.platform.split.document.DocumentSaveEvent
import com.intellij.platform.split.document.AFTER_DOCUMENT_SAVED
import com.jetbrains.thinclient.fs.ThinClientVirtualFile

class FrontendDocumentSaveListener : ApplicationRemoteTopicListener<DocumentSaveEvent> {
  override val topic: ApplicationRemoteTopic<DocumentSaveEvent> = AFTER_DOCUMENT_SAVED

  override fun handleEvent(event: DocumentSaveEvent) {

    // Events whose file id doesn't resolve to a ThinClientVirtualFile are dropped.
    val file = event.fileId.virtualFile() as? ThinClientVirtualFile ?: return
    ApplicationManager.getApplication().runReadAction {
      val document = FileDocumentManager.getInstance().getDocument(file)
      // With no document returned, no stamp is synced.
      if (document != null) {
        file.syncSavedStampFromDocument(document)
      }
    }
    // Queued with invokeLater, so this runs after the read action's stamp sync has finished.
    ApplicationManager.getApplication().invokeLater {
      FileDocumentManagerImpl.updateModifiedProperty(file)

      ActivityTracker.getInstance().inc()
    }
  }
}
