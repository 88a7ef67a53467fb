/*
 * Adapts FrontendDocumentHost to the thin client by overriding how documents are identified,
 * modelled, synchronized and created from files. A document whose file is a protocol file gets an
 * id built from that file's id; any other document uses the base host's id. Models are
 * PatchEngineDocumentModel values marked as created on the frontend. The Rhizome flag chooses
 * between a fake synchronizer and a patch-engine synchronizer. Documents are built only for
 * ThinClientVirtualFile instances, and a registry key decides whether a file with no content yet
 * still has its text read.
 */
package com.jetbrains.thinclient.document

import com.intellij.openapi.application.isRhizomeAdEnabled
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.remoteDev.tests.isDistributedTestMode
import com.intellij.util.application
import com.jetbrains.rd.ide.document.DocumentSynchronizer
import com.jetbrains.rd.ide.document.DocumentVersionHolderImpl
import com.jetbrains.rd.ide.document.FakeDocumentSynchronizer
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.document.getInitialDocVersion
import com.jetbrains.rd.ide.model.CreationSide
import com.jetbrains.rd.ide.model.DocumentExtension
import com.jetbrains.rd.ide.model.PatchEngineDocumentModel
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdDocumentIdWithFileId
import com.jetbrains.rd.ide.model.RdDocumentModel
import com.jetbrains.rd.ide.vfs.IProtocolVirtualFile
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.document.FrontendDocumentHost
import com.jetbrains.rdclient.patches.getEngine
import com.jetbrains.thinclient.fs.ThinClientVirtualFile

class ThinClientDocumentHost(session: ClientAppSession) : FrontendDocumentHost(session) {
  companion object {
    private val LOG = logger<ThinClientDocumentHost>()

    /**
     * The cast throws ClassCastException if the session's registered host is some other
     * FrontendDocumentHost subclass.
     */
    fun getInstance(session: ClientAppSession): ThinClientDocumentHost = FrontendDocumentHost.getInstance(session) as ThinClientDocumentHost
  }

  override fun createDocumentSynchronizer(lifetime: Lifetime,
                                          documentId: RdDocumentId,
                                          ideaDocument: Document,
                                          documentModel: RdDocumentModel,
                                          session: ClientAppSession): DocumentSynchronizer {
    // Every synchronizer starts at the initial document version for this id, whichever
    // implementation is picked below.
    val documentVersion = DocumentVersionHolderImpl(getInitialDocVersion(), documentId)
    return if (isRhizomeAdEnabled) {
      FakeDocumentSynchronizer(lifetime, session, ideaDocument, documentModel, documentId, documentVersion)
    }
    else {
      PatchEngineDocumentSynchronizer(lifetime, ideaDocument, documentModel, documentId, documentVersion, session.getEngine(),
                                      application.isDistributedTestMode,
                                      bulkTextChanges = true)
    }
  }

  override fun createModel(document: Document, extensions: List<DocumentExtension>): RdDocumentModel {
    // The id from getAndSetUniqueId goes into the model, which is flagged as created on the
    // frontend.
    val id = document.getAndSetUniqueId()
    return PatchEngineDocumentModel(extensions, CreationSide.Frontend, true, id)
  }

  override fun createId(document: Document): RdDocumentId {
    val file = FileDocumentManager.getInstance().getFile(document)
    // A document with no file, or with a file that is not a protocol file, falls through to the
    // base host's id scheme.
    if (file is IProtocolVirtualFile) {
      return RdDocumentIdWithFileId(file.fileId)
    }

    return super.createId(document)
  }

  override fun createDocumentFromVirtualFile(documentModel: RdDocumentModel,
                                             documentId: RdDocumentId,
                                             virtualFile: VirtualFile): Document? {
    // Returning null for any other file type means this host builds no document for it.
    if (virtualFile !is ThinClientVirtualFile) {
      return null
    }

    if (!virtualFile.isContentAvailable && isSkipContentEnabled) {
      // The content isn't available yet: an empty document is created and filled later by the reset document change.
      LOG.trace {
        "Creating a document from file=${virtualFile.name} without it content. Will create an empty document instead and wait for the reset document change"
      }
      // Sets the flag before getDocument below, so the text is not fetched while the document is
      // built.
      virtualFile.putUserData(IProtocolVirtualFile.FORBID_TEXT_GET, true)
    }
    else {
      LOG.trace {
        "Creating a document from file=${virtualFile.name} with content. Will create a document without waiting for the reset document change"
      }
    }

    val document = FileDocumentManager.getInstance().getDocument(virtualFile)
    // Only the content-available path with the registry key on gets flagged. With the key off, or
    // with content missing, the document stays unflagged.
    if (document != null && isSkipContentEnabled && virtualFile.isContentAvailable) {
      document.putUserData(shouldNotWaitInitialChange, true)
    }

    return document
  }

  /**
   * Read from the registry on each access, so a changed value applies to the next document created
   * rather than being fixed when the host is constructed.
   */
  private val isSkipContentEnabled: Boolean
    get() = Registry.`is`("remoteDev.do.not.wait.document.content")
}
