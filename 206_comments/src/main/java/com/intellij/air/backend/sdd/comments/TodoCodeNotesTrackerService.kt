/*
 * Keeps note offsets in step with document edits across the project. One document listener on the
 * editor event multicaster, tied to this service's lifetime, passes each non-empty change to the
 * notes service. It sends the change offset, the old and new lengths and the document length after
 * the edit. Documents that are reloading from disk, or being edited through
 * runWithSuppressedTracking, are skipped using a per-document suppression count. The default
 * project registers no listeners.
 */
package com.intellij.air.backend.sdd.comments

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.event.BulkAwareDocumentListener
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileDocumentManagerListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import java.util.concurrent.ConcurrentHashMap
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.PROJECT)
@ApiStatus.Internal
class TodoCodeNotesTrackerService(project: Project) : Disposable {
  companion object {
    fun getInstance(project: Project): TodoCodeNotesTrackerService = project.service()
  }

  private val notesService = project.service<TodoCodeNotesService>()
  /**
   * Maps each document to its number of active suppressions; a document is absent from the map
   * while tracking is on.
   */
  private val suppressedDocs = ConcurrentHashMap<Document, Int>()

  init {
    if (!project.isDefault) {
      EditorFactory.getInstance().eventMulticaster.addDocumentListener(
        object : BulkAwareDocumentListener {
          override fun documentChanged(event: DocumentEvent) {
            afterDocumentChange(event)
          }
        },
        this
      )

      // Connecting with this service as the parent ends the subscription when the service is
      // disposed.
      project.messageBus.connect(this).subscribe(FileDocumentManagerListener.TOPIC, object : FileDocumentManagerListener {
        override fun beforeFileContentReload(file: VirtualFile, document: Document) {
          suppressDocument(document)
        }

        override fun fileContentReloaded(file: VirtualFile, document: Document) {
          unsuppressDocument(document)
        }
      })
    }
  }

  /**
   * Runs block while temporarily ignoring notes code offset tracking.
   * Use for service-initiated document changes.
   */
  fun <T> runWithSuppressedTracking(document: Document, action: () -> T): T {
    suppressDocument(document)
    try {
      return action()
    }
    finally {
      unsuppressDocument(document)
    }
  }

  private fun afterDocumentChange(event: DocumentEvent) {
    val document = event.document
    // Edits to a suppressed document are not passed on, so notes keep their offsets through a
    // reload or a change made by the service.
    if (suppressedDocs.containsKey(document)) return

    val file = FileDocumentManager.getInstance().getFile(document) ?: return
    // Documents whose file has no local path, where toNioPath throws
    // UnsupportedOperationException, are ignored.
    val filePath = try {
      file.toNioPath()
    }
    catch (e: UnsupportedOperationException) {
      return
    }

    val oldLength = event.oldLength
    val newLength = event.newLength
    val changeOffset = event.offset
    val docLengthAfter = document.textLength
    // A change that neither removes nor inserts text cannot move any offset.
    if (oldLength == 0 && newLength == 0) return

    notesService.applyDocumentChange(filePath, changeOffset, oldLength, newLength, docLengthAfter)
  }

  // Suppression is counted so nested suppressions of the same document are supported.
  private fun suppressDocument(document: Document) {
    // Two nested suppressions give a count of 2. The first unsuppress lowers it to 1, and the
    // second removes the key, which turns tracking back on.
    suppressedDocs.compute(document) { _, count -> (count ?: 0) + 1 }
  }

  private fun unsuppressDocument(document: Document) {
    // Returning null removes the entry. Unsuppressing a document that was never suppressed does
    // nothing.
    suppressedDocs.computeIfPresent(document) { _, count ->
      if (count <= 1) null else count - 1
    }
  }

  override fun dispose() {
  }
}
