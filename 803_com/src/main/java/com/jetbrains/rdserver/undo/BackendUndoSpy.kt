/*
 * Mirrors the IDE's undo command lifecycle for one project onto every remote client session as
 * patch items, so clients can follow the backend's command and undo grouping. commandStarted opens
 * an accumulating patch session per remote client and pushes a start descriptor.
 * undoableActionAdded and commandFinished then push action and finish descriptors into that
 * session, and commandFinished closes it. The engine's current session is the shared state: the
 * later callbacks skip any client with no open session, so they depend on commandStarted having
 * run first. Descriptor texts and session ids come from a companion string table that is decoded
 * once per slot and then cached.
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
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.requests.BackendPatchEngineHost
import com.jetbrains.rdserver.requests.getEngine
import com.jetbrains.rdserver.vfs.bind
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
internal class BackendUndoSpy(private val project: Project) : UndoSpy {
  /**
   * Runs on each command start for this project only. A transparent action in progress is tagged
   * with RdTrnspGroupId; otherwise the start descriptor carries no group id.
   */
  override fun commandStarted(project: Project?, undoConfirmationPolicy: UndoConfirmationPolicy) {
    if (this.project != project) return
    if (isUndoRedoBackendFirstInProgress()) return
    // Falling back to empty keeps the descriptor text from ending in the literal null that
    // Kotlin's String.plus writes for a null value.
    val commandName = CommandProcessor.getInstance().currentCommandName ?: ""

    withStartSession(decodeString(-1225895728, 1225913816, 50686134963083L.toInt()) + commandName) { session ->
      val rdProjectId = project.getOrCreateRdProjectId()
      val id = if (CommandProcessor.getInstance().isUndoTransparentActionInProgress) RdTrnspGroupId() else null
      pushChange(session, RdCmdItem(RdPatchCmdDescriptorStart(decodeString(1310883466, 1310851691, 8266501187033L.toInt()) + commandName, id, rdProjectId)))
    }
  }

  /**
   * An action whose affectedDocuments is null is pushed with a null document list. If documents
   * are listed but none maps to a file id for the session, for example two documents unknown to
   * that client, nothing is pushed for that client.
   */
  override fun undoableActionAdded(project: Project?, action: UndoableAction, type: UndoableActionType) {
    if (this.project != project) return
    if (isUndoRedoBackendFirstInProgress()) return

    withSession {
      val documentRefs = action.affectedDocuments?.mapNotNull { docRef -> getFileId(it, docRef) }?.toList()
      if (documentRefs != null && documentRefs.isEmpty()) return@withSession

      pushChange(it, RdCmdItem(RdPatchUndoableActionUpdate(type.toString(), documentRefs, action.isGlobal, project.getOrCreateRdProjectId())))
    }
  }

  /**
   * The session name uses the processor's current command name, while the update descriptor uses
   * the commandName parameter. The update is pushed before the finish, and both go into the
   * session before it is closed.
   */
  override fun commandFinished(project: Project?, commandName: String?, commandGroupId: Any?, isTransparent: Boolean) {
    if (this.project != project) return
    if (isUndoRedoBackendFirstInProgress()) return

    val name = CommandProcessor.getInstance().currentCommandName
    withCloseSession(decodeString(731202223, 731190824, 31593048234483L.toInt()) + name) {
      pushChange(it, RdCmdItem(RdPatchCmdDescriptorUpdate(decodeString(-817491607, 817469899, 122398795467324L.toInt()) + commandName,
                                                        getGroupId(it, commandGroupId, isTransparent),
                                                        project.getOrCreateRdProjectId())))
      pushChange(it, RdCmdItem(RdPatchCmdDescriptorFinish(project.getOrCreateRdProjectId())))
    }
  }

  override fun commandMergerFlushed(project: Project?) {}

  /**
   * A non-text editor, or a text editor with no text control id, stops the call. A null editor
   * continues with a null text control id in RdUndoGroupId.
   */
  override fun undoRedoPerformed(project: Project?, editor: FileEditor?, isUndo: Boolean) {
    if (this.project != project) return
    if (!isBackendFirstUndoSupported()) return
    if (undoManager().isFrontendRequestProcessing) return

    val textEditor = editor as? TextEditor
    val textControlId = textEditor?.editor?.let { BackendEditorHost.getTextControlId(it) }
    if (editor != null && textControlId == null) return

    val rdProjectId = project.getOrCreateRdProjectId()
    // Start and finish are pushed back to back, and the following close pushes nothing more, so
    // each undo or redo becomes a single, self-contained command on the client.
    withStartSession(decodeString(853625457, 853611133, 130875389825326L.toInt())) {
      pushChange(it, RdCmdItem(RdPatchCmdDescriptorStart("",
                                                        RdUndoGroupId(textControlId, isUndo),
                                                        rdProjectId)))
      pushChange(it, RdCmdItem(RdPatchCmdDescriptorFinish(rdProjectId)))
    }
    withCloseSession(decodeString(853625456, -853607901, 130875389825326L.toInt())) {}
  }

  private fun getFileId(session: ClientAppSession, docRef: DocumentReference): RdFileId? {
    return undoManager().getFileId(session, docRef)
  }

  /**
   * The first matching branch wins, so a transparent command is always RdTrnspGroupId whatever its
   * group object is. The edit and delete groups are matched by identity. For example, "x" gives
   * RdStringGroupId("x"), 7 gives RdIntGroupId(7), and an unrecognised type gives null.
   */
  private fun getGroupId(session: ClientAppSession, commandGroupId: Any?, isTransparent: Boolean): RdCmdGroupId? {
    return when {
      isTransparent -> RdTrnspGroupId()
      commandGroupId === EditorActionUtil.EDIT_COMMAND_GROUP -> RdEdtGroupId()
      commandGroupId === EditorActionUtil.DELETE_COMMAND_GROUP -> RdDelGroupId()
      commandGroupId is DocCommandGroupId -> null
      commandGroupId is String -> RdStringGroupId(commandGroupId)
      commandGroupId is Int -> RdIntGroupId(commandGroupId)
      commandGroupId is Document -> getDocumentGroupId(session, commandGroupId)
      else -> null
    }
  }

  /**
   * Returns null when the document has no backing file or the file cannot be bound to this
   * session.
   */
  private fun getDocumentGroupId(session: ClientAppSession, document: Document): RdDocGroupId? {
    val file = FileDocumentManager.getInstance().getFile(document) ?: return null
    val fileId = file.bind(session) ?: return null
    return RdDocGroupId(fileId)
  }

  /**
   * Passing isStart = true reaches every remote session, including those with no current patch
   * session. CoroutineStart.UNDISPATCHED starts the body on the calling thread right away, up to
   * its first suspension, instead of queueing it.
   */
  private fun withStartSession(name: String, block: (ClientAppSession) -> Unit) {
    withSession(true) { session ->
      val clientId = session.clientId
      val id = decodeString(175037558, 175022170, 10320631383841L.toInt()) + name +
               decodeString(175037559, -175033008, 10320631383841L.toInt()) + clientId
      BackendPatchEngineHost.getInstance(session).scope.launch(Dispatchers.EDT + ClientId.coroutineContext(), CoroutineStart.UNDISPATCHED) {
        val token = session.getEngine().openAccumulatingSession(true, id, session)
        block(session)
        // This lifetime bounds the markup suppression. The finally block ends it even if waiting
        // is cancelled or throws.
        val definition = LifetimeDefinition()
        try {
          // markup stays suppressed until the accumulating session completes
          BackendMarkupSuppressors.getInstance(session).globalSuppressor.suppress(definition.lifetime, id)
          token.session.awaitCompleted()
        }
        finally {
          definition.terminate()
        }
      }
    }
  }

  /**
   * The block runs before closing so that its pushes land in the session that is being closed.
   */
  private fun withCloseSession(name: String, block: (ClientAppSession) -> Unit) {
    withSession {
      block(it)
      it.getEngine().closeCurrentSession(decodeString(1090563764, 1090571380, 88423696119293L.toInt()) + name +
                                         decodeString(1090563765, -1090575632, 88423696119293L.toInt()) + it.clientId)
    }
  }

  /**
   * For non-start calls, a remote session whose engine has no current session is skipped through
   * return@forEachSession, leaving the other sessions unaffected.
   */
  private fun withSession(isStart: Boolean = false, block: (ClientAppSession) -> Unit) {
    ClientSessionsUtil.forEachSession(
      getApplication(),
      ClientKind.REMOTE,
    ) { session ->
      if (!isStart) {
        (session.getEngine() as RdPatchEngine).currentSession ?: return@forEachSession
      }
      block(session)
    }
  }

  /**
   * Appends to whatever change scope is current on the session's engine, so callers must already
   * be inside an open session.
   */
  private fun pushChange(session: ClientAppSession, step: RdPatchItem) {
    session.getEngine().currentChangeScope.pushChange(step)
  }

  /**
   * The cast throws if the project's undo manager is not a BackendUndoManager.
   */
  private fun undoManager() : BackendUndoManager {
    return UndoManager.getInstance(project) as BackendUndoManager
  }

  /**
   * Both the undo and the redo flags are consulted only when backend-first undo is supported.
   */
  private fun isUndoRedoBackendFirstInProgress(): Boolean {
    if (!isBackendFirstUndoSupported()) {
      return false
    }
    if (undoManager().isUndoInProgress) {
      return true
    }
    return undoManager().isRedoInProgress
  }

  /**
   * Both isUndoRedoBackendFirstInProgress and undoRedoPerformed depend on this value. While it is
   * false, the former returns false and the latter stops here.
   */
  private fun isBackendFirstUndoSupported(): Boolean {
    return false
  }

  companion object {
    // strings are kept encoded and decoded on first use
    private val stringCharKeys = intArrayOf(106, 8, 5, 73, 48, 29, 104)

    /**
     * Indexed by the low byte of an entry's first character, which needs all 256 entries.
     */
    private val stringShifts = intArrayOf(
      108, 183, 239, 36, 179, 86, 74, 228, 59, 76,
      199, 4, 47, 65, 141, 175, 57, 124, 8, 194,
      94, 220, 235, 190, 52, 167, 222, 42, 174, 112,
      138, 15, 38, 67, 13, 92, 56, 145, 119, 156,
      184, 255, 234, 114, 170, 50, 89, 77, 157, 243,
      93, 213, 78, 192, 241, 147, 103, 227, 34, 242,
      125, 49, 163, 106, 102, 253, 215, 97, 139, 88,
      251, 205, 29, 66, 32, 110, 85, 249, 82, 95,
      40, 131, 58, 33, 146, 44, 236, 181, 11, 132,
      128, 182, 154, 71, 186, 84, 237, 79, 64, 80,
      75, 225, 121, 104, 25, 166, 5, 217, 39, 149,
      224, 238, 123, 200, 133, 212, 1, 232, 245, 221,
      127, 120, 231, 72, 69, 160, 48, 173, 10, 7,
      250, 68, 90, 101, 165, 198, 211, 96, 116, 122,
      41, 178, 130, 162, 150, 24, 60, 247, 207, 63,
      136, 51, 53, 164, 172, 12, 176, 203, 98, 3,
      117, 118, 201, 35, 226, 185, 148, 73, 27, 244,
      81, 191, 248, 209, 252, 197, 37, 22, 143, 189,
      30, 31, 188, 142, 62, 17, 83, 23, 193, 43,
      26, 230, 111, 153, 14, 202, 206, 135, 54, 144,
      105, 19, 254, 151, 210, 158, 87, 177, 113, 195,
      161, 229, 155, 223, 169, 91, 233, 126, 187, 21,
      115, 28, 208, 18, 240, 171, 134, 55, 70, 196,
      140, 109, 129, 20, 0, 214, 99, 216, 9, 61,
      46, 204, 219, 100, 159, 16, 218, 180, 107, 2,
      45, 137, 246, 152, 6, 168,
    )

    /**
     * This must come before BACKEND_COMMAND_PREFIX, because companion properties initialise in
     * order and decodeString reads this table and the cache.
     */
    private val encodedStrings: Array<String?> = decodeStringTable()
    /**
     * Holds one cached result per table slot, so each entry is decoded at most once.
     */
    private val decodedStrings = arrayOfNulls<String>(20)

    private val BACKEND_COMMAND_PREFIX: String = decodeString(-621162098, 621161270, 16781058394820L.toInt())

    private fun decodeStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(20)
      val count = decodeStringPart(table, 0, "", 7, 88)
      decodeStringPart(table, count, "", 80, 57)
      return table
    }

    // each chunk is preceded by its length; returns the next free slot of the table
    private fun decodeStringPart(table: Array<String?>, start: Int, data: String, firstLength: Int, xorBase: Int): Int {
      var slot = start
      var position = 0
      var length = firstLength
      while (true) {
        // Each character is XORed with xorBase combined with the position's key, and the key
        // repeats every seven characters.
        val chars = data.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (xorBase xor stringCharKeys[j % 7])).toChar()
        }
        table[slot++] = String(chars).intern()
        position += length
        if (position >= data.length) return slot
        // The character code right after a chunk gives the length of the next chunk.
        length = data[position].code
        position++
      }
    }

    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of index XOR key XOR the constant select the slot.
      val slot = (index xor key xor 0xffff9b59.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The first character is still encoded when it picks the shift, so the shift depends on the
      // stored data, not on the result.
      val shift = stringShifts[chars[0].code and 0xff]
      // Its low byte seeds the key for even positions and its second byte seeds the key for odd
      // positions.
      val mixed = seed xor key
      // A negative difference wraps into 0..255; for example, a low byte of 10 and a shift of 30
      // give 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits, then mixed with the decoded character.
          // For example, a key of 1 becomes 32 before the XOR, so each output character changes
          // the key for the next one.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Interning means repeated calls return the same String instance from the cache.
      val result = String(chars).intern()
      decodedStrings[slot] = result
      return result
    }
  }
}
