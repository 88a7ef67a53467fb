/*
 * Forwards the platform's undo events for one project to each connected remote client as patch
 * items. When a command starts, it opens an accumulating patch session for every remote client and
 * pushes a start descriptor. Undoable actions and command finishes push items only to clients
 * whose patch engine has a current session, and the finish step then closes that session. Start,
 * action and finish items therefore reach the client in the same order as the platform's
 * callbacks. The text placed in descriptors and session descriptions comes from a cache in the
 * companion object that is filled the first time each string is needed.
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
import com.intellij.util.getApplication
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
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.requests.BackendPatchEngineHost
import com.jetbrains.rdserver.requests.getEngine
import com.jetbrains.rdserver.vfs.bind
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

/**
 * Registered per project; each non-empty callback ignores events whose project is not this one.
 */
@ApiStatus.Experimental
class BackendUndoSpy(private val project: Project) : UndoSpy {
  /**
   * Holds the packed string tables and their decode caches, shared by all instances.
   */
  companion object {
    // Per-position masks applied while unpacking the string table
    private val SEGMENT_MASKS = intArrayOf(118, 65, 81, 104, 11, 76, 49)

    // Substitution table selected by the first character of each packed string
    private val SHIFT_TABLE = intArrayOf(
      204, 52, 150, 127, 111, 230, 118, 104, 214, 72,
      113, 79, 191, 186, 197, 108, 219, 95, 182, 232,
      29, 50, 60, 112, 170, 73, 34, 242, 156, 215,
      136, 14, 131, 84, 70, 61, 77, 137, 94, 162,
      35, 158, 105, 184, 8, 28, 154, 183, 200, 243,
      132, 103, 144, 148, 128, 54, 238, 3, 173, 252,
      249, 135, 123, 245, 207, 233, 15, 12, 107, 90,
      149, 203, 205, 234, 142, 226, 117, 101, 37, 20,
      93, 231, 58, 167, 125, 255, 64, 172, 67, 130,
      51, 163, 69, 56, 92, 121, 190, 129, 202, 32,
      82, 102, 7, 81, 116, 213, 228, 181, 157, 44,
      216, 134, 9, 236, 17, 23, 26, 22, 194, 168,
      178, 218, 211, 220, 18, 209, 71, 86, 43, 140,
      124, 33, 36, 114, 146, 248, 239, 164, 155, 217,
      224, 254, 6, 98, 48, 49, 21, 179, 106, 241,
      42, 151, 13, 196, 240, 39, 47, 65, 192, 237,
      193, 180, 160, 187, 199, 235, 153, 76, 227, 4,
      115, 16, 46, 11, 57, 87, 2, 223, 99, 159,
      41, 66, 176, 169, 201, 25, 253, 83, 195, 110,
      185, 198, 19, 166, 38, 175, 55, 75, 208, 229,
      225, 10, 0, 161, 62, 143, 27, 63, 141, 174,
      91, 244, 246, 221, 210, 165, 1, 138, 145, 222,
      30, 177, 78, 74, 119, 206, 96, 5, 251, 24,
      53, 212, 133, 139, 250, 40, 188, 97, 122, 120,
      152, 85, 45, 89, 247, 147, 189, 80, 126, 171,
      109, 31, 100, 88, 68, 59
    )

    /**
     * Declaration order matters: this table and the cache below must be initialized before the
     * prefix field, because decodeString reads both.
     */
    private val packedStrings: Array<String?> = unpackStrings()
    private val decodedStrings = arrayOfNulls<String>(20)

    /**
     * Computed eagerly when the companion initializes, so any decoding failure surfaces at class
     * load.
     */
    private val BACKEND_COMMAND_PREFIX = decodeString(357111314, -357111812, -357124200)

    // Each packed segment is followed by the length of the next one
    private fun unpackStrings(): Array<String?> {
      // Capacity matches decodedStrings, since decodeString uses the same index into both arrays.
      val strings = arrayOfNulls<String>(20)
      var count = 0
      // Each triple is a packed source, the length of its first segment, and a mask combined with
      // SEGMENT_MASKS for that source.
      for ((packed, firstLength, mask) in listOf(Triple("", 7, 72), Triple("", 80, 122))) {
        var position = -1
        var length = firstLength
        while (true) {
          // Skips the length character that precedes every segment after the first; on entry it
          // moves position from -1 to 0.
          position++
          val chars = packed.substring(position, position + length).toCharArray()
          for (i in chars.indices) {
            // The mask cycles every seven characters, so character 9 of a segment uses
            // SEGMENT_MASKS[2].
            chars[i] = (chars[i].code xor (mask xor SEGMENT_MASKS[i % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          position += length
          if (position >= packed.length) break
          // The character after a segment holds the next segment's length as its code.
          length = packed[position].code
        }
      }
      return strings
    }

    // Strings are stored encoded and decoded once on first use
    private fun decodeString(selector: Int, key: Int, salt: Int): String {
      // Only the low 16 bits are used as the index. The result must fall below 20 and point to a
      // filled slot, or the lookup throws.
      val index = (selector xor salt xor 0xffffa199.toInt()) and 0xffff
      // Decoding runs at most once per index; later calls return the cached, interned string.
      decodedStrings[index]?.let { return it }
      val chars = packedStrings[index]!!.toCharArray()
      // The first packed character, taken modulo 256, selects the offset subtracted from both
      // starting keys.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      // The low byte of key xor salt seeds the even positions and the second byte seeds the odd
      // ones.
      val mixed = key xor salt
      var evenKey = (mixed and 0xff) - shift
      // Wraps into 0..255. For example, a low byte of 10 with a shift of 30 gives -20, which
      // becomes 236.
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The next even key rotates the current key right by three bits within a byte and then
          // XORs in the character just decoded, so each output depends on every earlier character
          // at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }

  /**
   * Runs action once for each remote client inside a newly opened accumulating patch session.
   * Markup is suppressed for that client until the session completes.
   */
  private fun withStartSession(commandName: String, action: (ClientAppSession) -> Unit) {
    withSession(true) { clientSession ->
      val commandDetails = decodeString(-1410048670, 1410072157, 1410071797) + commandName +
                           decodeString(-1410048669, -1410044951, 1410071797) + clientSession.clientId
      // UNDISPATCHED starts the coroutine on the calling thread, so the session opens and action
      // pushes its items before the caller returns. Only the wait for completion is deferred.
      BackendPatchEngineHost.getInstance(clientSession).scope.launch(Dispatchers.EDT + ClientId.coroutineContext(), CoroutineStart.UNDISPATCHED) {
        val token = clientSession.getEngine().openAccumulatingSession(true, commandDetails, clientSession)
        action(clientSession)
        // The lifetime bounds the global markup suppression to the lifetime of the patch session.
        LifetimeDefinition().let { lifetimeDefinition ->
          try {
            BackendMarkupSuppressors.getInstance(clientSession).globalSuppressor.suppress(lifetimeDefinition.lifetime, commandDetails)
            token.session.awaitCompleted()
          }
          finally {
            // Ending the lifetime in finally lifts the suppression even if the wait is cancelled
            // or throws.
            lifetimeDefinition.terminate()
          }
        }
      }
    }
  }

  /**
   * Runs action and then closes the current session, but only for clients that have a current
   * session.
   */
  private fun withCloseSession(commandName: String, action: (ClientAppSession) -> Unit) {
    withSession(false) { clientSession ->
      action(clientSession)
      // The closing description ends with the client id, so each client's close is labelled
      // separately.
      clientSession.getEngine().closeCurrentSession(decodeString(-1201897540, -1201906716, 1201921589) + commandName +
                                                    decodeString(-1201897539, -1201916900, 1201921589) + clientSession.clientId)
    }
  }

  /**
   * When isStart is true, action runs for every remote client. Otherwise it skips clients whose
   * engine has no current session, so items outside a session are dropped.
   */
  private fun withSession(isStart: Boolean = false, action: (ClientAppSession) -> Unit) {
    ClientSessionsUtil.forEachSession(getApplication(), ClientKind.REMOTE) { clientSession ->
      if (isStart) {
        action(clientSession)
      }
      else {
        // The cast throws if a client's engine is not an RdPatchEngine.
        val engine = clientSession.getEngine() as RdPatchEngine
        if (engine.currentSession != null) {
          action(clientSession)
        }
      }
    }
  }

  /**
   * Appends to the engine's current change scope, so items keep their push order.
   */
  private fun pushChange(clientSession: ClientAppSession, change: RdPatchItem) {
    clientSession.getEngine().currentChangeScope.pushChange(change)
  }

  /**
   * Because this returns false, isUndoRedoBackendFirstInProgress never blocks the other callbacks
   * and undoRedoPerformed returns at its first check.
   */
  private fun isBackendFirstUndoSupported(): Boolean = false

  private fun getFileId(clientSession: ClientAppSession, docRef: DocumentReference): RdFileId? =
    undoManager().getFileId(clientSession, docRef)

  private fun undoManager(): BackendUndoManager =
    UndoManager.getInstance(project) as BackendUndoManager

  private fun isUndoRedoBackendFirstInProgress() =
    isBackendFirstUndoSupported() && (undoManager().isUndoInProgress || undoManager().isRedoInProgress)

  override fun commandStarted(project: Project?, undoConfirmationPolicy: UndoConfirmationPolicy) {
    if (this.project != project || isUndoRedoBackendFirstInProgress()) return

    // A command without a name contributes an empty suffix.
    val commandName = CommandProcessor.getInstance().currentCommandName ?: ""
    // The descriptor is marked with a transparent group id only while an undo-transparent action
    // is in progress; otherwise its group is null.
    withStartSession(decodeString(-732073382, 732099367, 732091329) + commandName) { clientSession ->
      pushChange(clientSession, RdCmdItem(RdPatchCmdDescriptorStart(decodeString(1180187638, 1180190629, -1180198299) + commandName,
                                                                    if (CommandProcessor.getInstance().isUndoTransparentActionInProgress) RdTrnspGroupId() else null,
                                                                    project.getOrCreateRdProjectId())))
    }
  }

  override fun undoableActionAdded(project: Project?, action: UndoableAction, type: UndoableActionType) {
    if (this.project != project || isUndoRedoBackendFirstInProgress()) return

    // Only clients with an open session receive the action.
    withSession(false) { clientSession ->
      val affectedDocuments = action.affectedDocuments?.mapNotNull { getFileId(clientSession, it) }?.toList()
      // A non-empty document list that maps to no file ids is skipped. For example, an action on
      // two documents unknown to the client pushes nothing, while an action with a null list is
      // still pushed.
      if (affectedDocuments != null && affectedDocuments.isEmpty()) {
        return@withSession
      }

      pushChange(clientSession, RdCmdItem(RdPatchUndoableActionUpdate(type.toString(), affectedDocuments, action.isGlobal, project.getOrCreateRdProjectId())))
    }
  }

  /**
   * The branches are checked in order, so a transparent command always gets RdTrnspGroupId
   * whatever its group object. The two editor groups are matched by identity.
   */
  private fun getGroupId(clientSession: ClientAppSession, commandGroupId: Any?, isTransparent: Boolean) = when {
    isTransparent -> RdTrnspGroupId()
    commandGroupId === EditorActionUtil.EDIT_COMMAND_GROUP -> RdEdtGroupId()
    commandGroupId === EditorActionUtil.DELETE_COMMAND_GROUP -> RdDelGroupId()
    // Checked before the Document case; a DocCommandGroupId yields no group id.
    commandGroupId is DocCommandGroupId -> null
    commandGroupId is String -> RdStringGroupId(commandGroupId)
    commandGroupId is Int -> RdIntGroupId(commandGroupId)
    commandGroupId is Document -> getDocumentGroupId(clientSession, commandGroupId)
    else -> null
  }

  /**
   * Returns null when the document has no backing file or the file cannot be bound for this
   * client.
   */
  private fun getDocumentGroupId(clientSession: ClientAppSession, document: Document): RdDocGroupId? {
    val virtualFile = FileDocumentManager.getInstance().getFile(document) ?: return null
    val fileId = virtualFile.bind(clientSession) ?: return null
    return RdDocGroupId(fileId)
  }

  override fun commandFinished(project: Project?, commandName: String?, commandGroupId: Any?, isTransparent: Boolean) {
    if (this.project != project || isUndoRedoBackendFirstInProgress()) return

    // The session description uses the processor's current command name, while the descriptor
    // below uses the commandName argument.
    val undoEnabledCommandName = CommandProcessor.getInstance().currentCommandName
    withCloseSession(decodeString(1796807249, -1796807946, -1796817971) + undoEnabledCommandName) { clientSession ->
      pushChange(clientSession, RdCmdItem(RdPatchCmdDescriptorUpdate(decodeString(1225969864, 1225965506, -1225952931) + commandName, getGroupId(clientSession, commandGroupId, isTransparent), project.getOrCreateRdProjectId())))
      pushChange(clientSession, RdCmdItem(RdPatchCmdDescriptorFinish(project.getOrCreateRdProjectId())))
    }
  }

  override fun undoRedoPerformed(project: Project?, editor: FileEditor?, isUndo: Boolean) {
    if (this.project != project || !isBackendFirstUndoSupported()) return
    // Undo and redo requested by the frontend are not echoed back.
    if (undoManager().isFrontendRequestProcessing) return

    val textEditor = if (editor is TextEditor) editor else null
    val textControlId = textEditor?.editor?.let { BackendEditorHost.getTextControlId(it) }
    // A non-text editor, or a text editor without a text-control id, stops here. A null editor
    // continues with a null id.
    if (editor != null && textControlId == null) return

    val projectId = project.getOrCreateRdProjectId()

    // Start and finish are pushed inside one session, and that session is closed immediately with
    // no further items.
    withStartSession(decodeString(211887754, -211895976, -211908843)) { clientSession ->
      pushChange(clientSession, RdCmdItem(RdPatchCmdDescriptorStart("",
                                                                    RdUndoGroupId(textControlId, isUndo),
                                                                    projectId)))
      pushChange(clientSession, RdCmdItem(RdPatchCmdDescriptorFinish(projectId)))
    }
    withCloseSession(decodeString(211887755, -211902869, -211908843)) { }
  }

  override fun commandMergerFlushed(project: Project?) {
  }
}
