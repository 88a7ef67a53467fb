package com.intellij.air.shared.core

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.UI
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.newvfs.ManagingFS

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.jetbrains.annotations.ApiStatus

/**
 * Local implementation of [AirDocumentSaveApi].
 */
@ApiStatus.Internal
object AirLocalDocumentSaving : AirDocumentSaveApi {
  override suspend fun saveAllDocuments() {
    // The save runs as a write action on the EDT; the flush follows so updates are out before
    // returning.
    edtWriteAction { FileDocumentManager.getInstance().saveAllDocuments() }
    awaitPendingWrites()
  }

  override suspend fun saveAllDocumentsUnlessModalDialogShows(): Int {
    if (modalDialogShows()) {
      // The count is taken before the flush and reports documents left unsaved.
      val unsaved = FileDocumentManager.getInstance().unsavedDocuments.size
      // Documents stay unsaved, but pending file system updates are still flushed.
      awaitPendingWrites()
      return unsaved
    }
    saveAllDocuments()
    // Reported without recounting after the save.
    return 0
  }

  /** Flushes pending file system updates on the IO dispatcher. */
  private suspend fun awaitPendingWrites() {
    withContext(Dispatchers.IO) { ManagingFS.getInstance().flushPendingUpdatesOrNotify() }
  }

  /** Whether the current modality on the UI dispatcher rejects the non-modal state. */
  private suspend fun modalDialogShows(): Boolean = withContext(Dispatchers.UI + ModalityState.any().asContextElement()) {
    // The any() context lets this block run while a dialog is open instead of waiting for it to
    // close.
    !ModalityState.current().accepts(ModalityState.nonModal())
  }
}
