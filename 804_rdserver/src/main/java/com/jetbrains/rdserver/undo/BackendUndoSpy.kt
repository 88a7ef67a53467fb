/*
 * Mirrors this project's undo command lifecycle into every remote client's patch engine as
 * RdCmdItem patch items. commandStarted opens an accumulating patch session per remote client and
 * pushes a start descriptor into it. undoableActionAdded then pushes action updates into each
 * session that is still open. commandFinished pushes an update and a finish descriptor and then
 * closes the session. The order start, actions, finish is what keeps each engine's current session
 * and change scope valid. Events for any other project are ignored.
 */
package com.jetbrains.rdserver.undo

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.command.impl.UndoSpy
import com.intellij.openapi.command.impl.UndoableActionType
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.command.undo.UndoableAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.actionSystem.DocCommandGroupId
import com.intellij.openapi.editor.actions.EditorActionUtil
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.ide.model.ChangeReason
import com.jetbrains.rd.ide.model.RdCmdGroupId
import com.jetbrains.rd.ide.model.RdCmdItem
import com.jetbrains.rd.ide.model.RdDelGroupId
import com.jetbrains.rd.ide.model.RdDocGroupId
import com.jetbrains.rd.ide.model.RdEdtGroupId
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.model.RdIntGroupId
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorFinish
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorStart
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorUpdate
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.ide.model.RdPatchUndoableActionUpdate
import com.jetbrains.rd.ide.model.RdStringGroupId
import com.jetbrains.rd.ide.model.RdTrnspGroupId
import com.jetbrains.rd.ide.model.RdUndoGroupId
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rd.platform.getOrCreateRdProjectId
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.daemon.BackendMarkupSuppressors
import com.jetbrains.rdserver.editors.getTextControlId
import com.jetbrains.rdserver.requests.BackendPatchEngineHost
import com.jetbrains.rdserver.requests.getEngine
import com.jetbrains.rdserver.vfs.bind
import org.jetbrains.annotations.ApiStatus
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Forwards backend undo/redo command events to remote client sessions.
 * Backend-first undo is not supported.
 */
@ApiStatus.Experimental
class BackendUndoSpy(private val project: Project) : UndoSpy {
  override fun commandStarted(project: Project?, undoConfirmationPolicy: UndoConfirmationPolicy) {
    // A null or different project means the event is not for this spy, so nothing is forwarded.
    if (this.project != project) return // skip global events

    // Skips forwarding while the backend itself is performing an undo or redo, as decided by
    // isUndoRedoBackendFirstInProgress.
    if (isUndoRedoBackendFirstInProgress()) return
    val commandName = CommandProcessor.getInstance().currentCommandName ?: ""
    // The accumulating session is opened first, so the start descriptor lands in it;
    // undo-transparent actions are tagged with RdTrnspGroupId so the client can merge them.
    withStartSession(BACKEND_COMMAND_PREFIX + commandName) { session ->
      this.pushChange(session,
                      RdCmdItem(RdPatchCmdDescriptorStart(BACKEND_COMMAND_PREFIX + commandName,
                                                          if (CommandProcessor.getInstance().isUndoTransparentActionInProgress) RdTrnspGroupId() else null,
                                                          getOrCreateRdProjectId(project))))
    }
  }

  override fun undoableActionAdded(project: Project?, action: UndoableAction, type: UndoableActionType) {
    if (this.project != project) return // skip global events

    if (isUndoRedoBackendFirstInProgress()) return
    // Only clients whose engine already has an open session receive the action.
    withSession { session ->
      val affectedFiles = action.affectedDocuments?.let { documents ->
        documents.mapNotNull { doc -> getFileId(session, doc) }.toList()
      }
      // A null document list (the action reports none) is still forwarded. A list whose documents
      // all fail to map to this client's file ids is dropped: two unbound documents give an empty
      // list, and nothing is sent.
      if (affectedFiles == null || affectedFiles.isNotEmpty()) {
        val rdEvent = RdPatchUndoableActionUpdate(type.toString(), affectedFiles, action.isGlobal, getOrCreateRdProjectId(project))
        this.pushChange(session, RdCmdItem(rdEvent))
      }
    }
  }

  override fun commandFinished(project: Project?, commandName: String?, commandGroupId: Any?, isTransparent: Boolean) {
    if (this.project != project) return // skip global events

    if (isUndoRedoBackendFirstInProgress()) return
    val commandNameTemp = CommandProcessor.getInstance().currentCommandName
    // The block runs before the session is closed, so the update and finish items below are
    // recorded in the session being closed.
    withCloseSession(BACKEND_COMMAND_PREFIX + commandNameTemp) { session ->
      this.pushChange(session, RdCmdItem(RdPatchCmdDescriptorUpdate(BACKEND_COMMAND_PREFIX + commandName,
                                                                    getGroupId(session, commandGroupId, isTransparent),
                                                                    getOrCreateRdProjectId(project))))
      // Finish follows the update, so the client sees the group id before the command ends.
      this.pushChange(session, RdCmdItem(RdPatchCmdDescriptorFinish(getOrCreateRdProjectId(project))))
    }
  }

  override fun undoRedoPerformed(project: Project?, editor: FileEditor?, isUndo: Boolean) {
    if (this.project != project) return // skip global events
    if (!isBackendFirstUndoSupported()) return

    // An undo that the frontend requested is already handled there, so echoing it back is skipped.
    if (undoManager().isFrontendRequestProcessing) {
      // frontend-first undo is processed on the frontend
      return
    }

    val textControlId =
      (editor as? TextEditor)?.editor?.getTextControlId() // can be non-null only for specific editor
    // A null editor goes through with a null control id, while a non-text editor or one without a
    // control id is ignored.
    if (editor != null && textControlId == null) return // do not send notifications for irrelevant editor's events
    val projectId = getOrCreateRdProjectId(project)
    // Sends a command with no name whose only content is an RdUndoGroupId marking undo or redo for
    // the control; it starts and finishes immediately.
    withStartSession(BACKEND_COMMAND_PREFIX) { session ->
      val fakeGroup = RdUndoGroupId(textControlId, isUndo)
      pushChange(session, RdCmdItem(RdPatchCmdDescriptorStart("",
                                                              fakeGroup,
                                                              projectId)))
      pushChange(session, RdCmdItem(RdPatchCmdDescriptorFinish(projectId)))
    }
    // Nothing is pushed here; the call only closes the session opened just above.
    withCloseSession(BACKEND_COMMAND_PREFIX) { /*nothing*/
    }
  }

  override fun commandMergerFlushed(project: Project?) {}

  private fun getFileId(session: ClientAppSession, docRef: DocumentReference): RdFileId? {
    return undoManager().getFileId(session, docRef)
  }

  /**
   * The order of cases matters. Transparency wins over any group id, so a transparent command with
   * group "x" yields RdTrnspGroupId. The edit and delete groups are matched by identity with the
   * shared EditorActionUtil objects, and DocCommandGroupId is dropped before the general type
   * checks.
   */
  private fun getGroupId(session: ClientAppSession, commandGroupId: Any?, isTransparent: Boolean): RdCmdGroupId? =
    when {
      isTransparent                                           -> RdTrnspGroupId()
      commandGroupId === EditorActionUtil.EDIT_COMMAND_GROUP   -> RdEdtGroupId()
      commandGroupId === EditorActionUtil.DELETE_COMMAND_GROUP -> RdDelGroupId()
      commandGroupId is DocCommandGroupId                     -> null // explicitly filtered
      commandGroupId is String                                -> RdStringGroupId(commandGroupId)
      commandGroupId is Int                                   -> RdIntGroupId(commandGroupId)
      commandGroupId is Document                              -> getDocumentGroupId(session, commandGroupId)
      else                                                    -> null
    }

  /**
   * Returns null when the document has no backing file or the file cannot be bound to this
   * client's session.
   */
  private fun getDocumentGroupId(session: ClientAppSession, document: Document): RdDocGroupId? {
    val vf = FileDocumentManager.getInstance().getFile(document) ?: return null
    val fileId = vf.bind(session) ?: return null
    return RdDocGroupId(fileId)
  }

  /**
   * Opens an accumulating session for every remote client and runs [block] in it;
   * the session stays open until it is completed.
   */
  private fun withStartSession(name: String, block: (ClientAppSession) -> Unit) {
    // isStart makes every remote session run the block, whether or not its engine has a session
    // open.
    withSession(isStart = true) { session ->
      val operationDetails = "$name for session ${session.clientId}"
      // UNDISPATCHED starts the coroutine at once in the caller's thread, running up to its first
      // suspension point, so opening the session and pushing the start item happen before the
      // command continues.
      BackendPatchEngineHost.getInstance(session).scope.launch(
        Dispatchers.EDT + ClientId.coroutineContext(), CoroutineStart.UNDISPATCHED) {
        val token = getEngine(session).openAccumulatingSession(backendChangesOnly = true, operationDetails, ChangeReason.UNDO_SPY_COMMAND,
                                                               CommandProcessor.getInstance().currentCommand?.javaClass, session)

        block(session)

        // Markup updates for this client are suppressed while the accumulating session is open.
        val ld = LifetimeDefinition()
        try {
          BackendMarkupSuppressors.getInstance(session).globalSuppressor.suppress(ld.lifetime, operationDetails)

          // Suspends until the session is completed, for example by closeCurrentSession in
          // withCloseSession.
          token.session.awaitCompleted()
        }
        finally {
          // Terminating in finally ends the suppression even if waiting is cancelled or fails.
          ld.terminate()
        }
      }
    }

  }

  /**
   * Runs the block first so its items are recorded before the engine's current session is closed.
   */
  private fun withCloseSession(name: String, block: (ClientAppSession) -> Unit) {
    withSession { session ->
      block(session)
      val operationDetails = "$name for session ${session.clientId}"
      getEngine(session).closeCurrentSession(operationDetails)
    }
  }

  private fun withSession(isStart: Boolean = false, block: (ClientAppSession) -> Unit) {
    ClientSessionsUtil.forEachSession(application, ClientKind.REMOTE) { session ->
      if (isStart) {
        block(session)
      }
      else {
        // only sessions with an open accumulating session receive the change
        val engine = getEngine(session) as RdPatchEngine
        // The cast to RdPatchEngine exposes currentSession, which gates delivery.
        if (engine.currentSession != null)
          block(session)
      }
    }
  }

  private fun pushChange(session: ClientAppSession, step: RdPatchItem) {
    // Callers must make sure a session is open, since the item goes into the engine's current
    // change scope.
    getEngine(session).currentChangeScope.pushChange(step)
  }

  private fun isBackendFirstUndoSupported(): Boolean {
    return false
  }

  private fun undoManager(): BackendUndoManager {
    // Requires the project's UndoManager to be a BackendUndoManager; any other type makes the cast
    // throw.
    return UndoManager.getInstance(project) as BackendUndoManager
  }

  /**
   * Returns true only when backend-first undo is supported and an undo or redo is in progress.
   */
  private fun isUndoRedoBackendFirstInProgress(): Boolean {
    if (!isBackendFirstUndoSupported()) return false
    if (undoManager().isUndoInProgress) return true
    return undoManager().isRedoInProgress
  }

  companion object {
    private const val BACKEND_COMMAND_PREFIX = ""
  }
}
