/*
 * Handles after-save events sent over an application remote topic: it resolves the file to a
 * thin-client virtual file, copies the document's saved stamp into it under a read action, then
 * refreshes the modified flag and activity tracker later on the UI thread.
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
    // Events whose file id doesn't resolve, or resolves to another file type, are ignored.
    val vf = event.fileId.virtualFile() as? ThinClientVirtualFile
                       ?: return
    
    // Sync the file's saved stamp with its document on the frontend side.
    ApplicationManager.getApplication().runReadAction(Runnable {
      FileDocumentManager.getInstance()
        .getDocument(vf)
        ?.let(vf::syncSavedStampFromDocument)
    })

    // The stamp sync above has already finished, so the modified property is recomputed from the
    // updated stamp.
    ApplicationManager.getApplication().invokeLater {
      FileDocumentManagerImpl.updateModifiedProperty(vf)
      ActivityTracker.getInstance().inc()
    }
  }
}
