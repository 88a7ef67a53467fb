/*
 * Handles undo, redo and flush requests sent by a remote frontend, on top of
 * RdAbstractUndoManager. handleFrontendRequest dispatches on the request type. An undo/redo
 * request resolves the target editor, checks that the operation is available and runs it with a
 * processing flag set. It then pushes one stack-size item for the global stacks and one for each
 * listed file into the change scope. A size mismatch or an unavailable operation is reported, and
 * unless backend fallback is enabled the stacks are cleared; message texts come from a cached
 * string table in the companion.
 */
package com.jetbrains.rdserver.undo

import com.intellij.ide.impl.UndoRemoteBehaviorService
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.impl.UndoSpy
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdAbstractUndoRequest
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.model.RdStackSizeItem
import com.jetbrains.rd.ide.model.RdUndoFlushRequest
import com.jetbrains.rd.ide.model.RdUndoRedoRequest
import com.jetbrains.rd.ide.requests.ChangeScope
import com.jetbrains.rd.platform.codeWithMe.undo.RdAbstractUndoManager
import com.jetbrains.rdserver.fileEditors.BackendFileEditorHost
import com.jetbrains.rdserver.requests.RequestExecutionContext
import com.jetbrains.rdserver.vfs.bind
import java.util.concurrent.atomic.AtomicBoolean
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
class BackendUndoManager(project: Project) : RdAbstractUndoManager(project) {

  /**
   * True only while undoOrRedo runs inside handleUndoRedoRequest, and reset in a finally block so
   * a throwing operation cannot leave it set; read through isFrontendRequestProcessing.
   */
  private val isFrontendUndoRequestProcessing = AtomicBoolean()
  /**
   * Set and cleared only by frontendRequestExecutionStarted and frontendRequestExecutionFinished,
   * so callers must pair those calls; while it is true, canUseOriginator returns false.
   */
  private val isFrontendRequestExecuting = AtomicBoolean()

  /**
   * Each call creates a new BackendUndoSpy for this manager's project.
   */
  override fun createUndoSpy(): UndoSpy {
    return BackendUndoSpy(project)
  }

  override fun canUseOriginator(): Boolean {
    return !isFrontendRequestExecuting.get()
  }

  /**
   * Uses the reference's file when present, otherwise the file behind its document via
   * FileDocumentManager; returns null when neither yields a file, else the file's id bound to the
   * session.
   */
  override fun getFileId(session: ClientAppSession, docRef: DocumentReference): RdFileId? {
    val doc = docRef.file ?: run {
      val document = docRef.document ?: return null
      FileDocumentManager.getInstance().getFile(document) ?: return null
    }
    return doc.bind(session)
  }

  internal fun frontendRequestExecutionStarted() {
    isFrontendRequestExecuting.set(true)
  }

  internal fun frontendRequestExecutionFinished() {
    isFrontendRequestExecuting.set(false)
  }

  internal fun isFrontendRequestProcessing(): Boolean {
    return isFrontendUndoRequestProcessing.get()
  }

  /**
   * Requests of any other subtype match no branch and are ignored.
   */
  internal fun handleFrontendRequest(context: RequestExecutionContext, changeScope: ChangeScope, request: RdAbstractUndoRequest) {
    when (request) {
      is RdUndoRedoRequest -> handleUndoRedoRequest(context, changeScope, request)
      is RdUndoFlushRequest -> handleUndoFlushRequest()
    }
  }

  private fun handleUndoRedoRequest(context: RequestExecutionContext, changeScope: ChangeScope, request: RdUndoRedoRequest) {
    // Collects every problem found for this request; if it stays null, nothing is reported at the
    // end.
    var errorMessage: String? = null
    val isUndo = request.isUndo
    // Null when the request has no editor id, in which case later calls get a null editor.
    val fileEditor = getFileEditor(context, request)

    // Keeps only the editor's document references whose file ids the frontend listed; each entry
    // is later destructured into a file id and a reference.
    val ids = getDocRefs(context.appSession, fileEditor).filter { it.fileId in request.fileIds }
    // When the operation is unavailable, nothing is undone and no stack-size items are pushed;
    // only the report at the end runs.
    if (!isUndoRedoAvailable(fileEditor, isUndo)) {
      errorMessage = decryptString(1923059040 + 15006, 1923059040 + 13228, 95504815863301L.toInt())
    }
    else {
      isFrontendUndoRequestProcessing.set(true)
      try {
        undoOrRedo(fileEditor, isUndo)
      }
      finally {
        isFrontendUndoRequestProcessing.set(false)
      }

      // Extra state dump after the operation, logged only when experimental frontend undo
      // debugging is switched on.
      if (UndoRemoteBehaviorService.debugExperimentalFrontendUndo()) {
        LOG.warn(dumpState(fileEditor, decryptString(1923059040 + 15007, -1923059040 - 21231, 95504815863301L.toInt())))
      }

      // Reads the backend undo and redo sizes for docRef (null means the global stacks) and pushes
      // them when they match what the frontend sent. On a mismatch it pushes -1 for both and
      // appends a line to errorMessage; for example, frontend 3/1 against backend 3/0 gives
      // (fileId, -1, -1) plus one message line.
      fun pushStackSizeItem(fileId: RdFileId?, docRef: DocumentReference?) {
        val undoStackSize = getStackSize(docRef, true)
        val redoStackSize = getStackSize(docRef, false)
        val stackSizeItem = if (sameStackSizes(fileId, request, undoStackSize, redoStackSize)) {
          RdStackSizeItem(fileId, undoStackSize, redoStackSize)
        }
        else {
          val msg = decryptString(-192279690 - -30311, 192219883, 127319818301485L.toInt()) + fileId +
                    decryptString(-192279690 - -30312, 192223722, 127319818301485L.toInt())
          // Lines are joined with newlines, so several mismatching files end up in a single
          // report.
          errorMessage = if (errorMessage == null) msg else "$errorMessage\n$msg"
          RdStackSizeItem(fileId, -1, -1)
        }
        changeScope.pushChange(stackSizeItem)
      }

      // The global stacks go first, matching slot 0 of the size arrays in getIndex.
      pushStackSizeItem(null, null)

      // Per-file items follow the order of the editor's document references, not the order of the
      // frontend's file ids.
      for ((fileId, docRef) in ids) {
        pushStackSizeItem(fileId, docRef)
      }
    }

    // Reached both for an unavailable operation and for any size mismatch.
    errorMessage?.let { reportUndoCorruption(fileEditor, it) }
  }

  private fun handleUndoFlushRequest() {
    flushCurrentCommandMerger()
  }

  /**
   * Logs the message with a state dump; the first log line includes the negated fallback flag.
   * Without backend fallback it also clears the editor's stacks and dumps the state again, so the
   * log shows the state before and after clearing.
   */
  private fun reportUndoCorruption(fileEditor: FileEditor?, errorMessage: String) {
    val backendFallbackEnabled = UndoRemoteBehaviorService.isBackendFallbackEnabled()
    LOG.warn("${decryptString(2119569024, -2119589532, 71062353510260L.toInt())}${!backendFallbackEnabled}\n$errorMessage\n${
      dumpState(fileEditor,
                decryptString(2119569025, 2119589453, 71062353510260L.toInt()))
    }")
    if (!backendFallbackEnabled) {
      clearStacks(fileEditor)
      LOG.warn(dumpState(fileEditor, decryptString(2119569027, -2119591244, 71062353510260L.toInt())))
    }
  }

  private fun getFileEditor(context: RequestExecutionContext, request: RdUndoRedoRequest): FileEditor? {
    val fileEditorId = request.fileEditorId ?: return null

    // Picks the session for this manager's project and throws if there is none or if the editor id
    // is unknown to that session's editor host.
    @Suppress("TYPE_MISMATCH") // meaningful type
    val projectSession =
      context.appSession.projectSessions.find { it.getProject() == project }
      ?: throw IllegalArgumentException(decryptString(-1566621015, -1566630227, 35994554282847L.toInt()))
    val fileEditorHost = BackendFileEditorHost.getInstance(projectSession)
    return fileEditorHost.getEditor(fileEditorId)
           ?: throw IllegalArgumentException(decryptString(-1566621010, -1566629162, 35994554282847L.toInt()))
  }

  /**
   * Returns true when the frontend sent no sizes for this file (index -1), so unlisted files never
   * count as mismatches; otherwise both the undo and the redo size must be equal.
   */
  private fun sameStackSizes(fileId: RdFileId?,
                             frontendRequest: RdUndoRedoRequest,
                             backendUndoStackSize: Int,
                             backendRedoStackSize: Int): Boolean {
    // For example, with file ids [A, B] and fileId B, the index is 2 and undoStackSizes[2] is
    // compared.
    val index = getIndex(fileId, frontendRequest)
    if (index == -1) return true
    val frontendUndoStackSize = frontendRequest.undoStackSizes[index]
    if (backendUndoStackSize != frontendUndoStackSize) return false
    val frontendRedoStackSize = frontendRequest.redoStackSizes[index]
    if (backendRedoStackSize != frontendRedoStackSize) {
      return false
    }
    return true
  }

  // Index 0 holds the sizes of the global stacks; per-file sizes follow in the order of the request's file ids.
  private fun getIndex(fileId: RdFileId?, request: RdUndoRedoRequest): Int {
    // A null id selects the global slot 0, an unknown id gives -1, and the first listed id gives
    // 1.
    if (fileId == null) return 0
    val index = request.fileIds.indexOfFirst { it == fileId }
    if (index == -1) return -1
    return index + 1
  }

  companion object {
    /**
     * Filled once when the class is initialised by two unpackStrings calls; the second starts at
     * the slot count returned by the first.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(16).also { strings ->
      val count = unpackStrings(strings, 0, "", 7, 6)
      unpackStrings(strings, count, "", 10, 71)
    }
    /**
     * Parallel cache: decryptString fills a slot on the first lookup of that index.
     */
    private val decryptedStrings: Array<String?> = arrayOfNulls(16)

    private val LOG = Logger.getInstance(BackendUndoManager::class.java)

    // Splits packed data into segments, each preceded by a char holding its length (the first length is given), and unmasks them.
    private fun unpackStrings(target: Array<String?>, start: Int, data: String, firstLength: Int, mask: Int): Int {
      // The return value is the next free slot, which the caller passes as the start of a further
      // call.
      var count = start
      var length = firstLength
      // Starting at -1 lets the increment at the top of each iteration also step over the length
      // char that precedes every later segment.
      var position = -1
      while (true) {
        position++
        target[count++] = unmaskSegment(data.substring(position, position + length), mask)
        position += length
        if (position >= data.length) return count
        // For example, a first length of 2 and data "ab", char 1, "c" yields segments "ab" and "c"
        // and returns start + 2.
        length = data[position].code
      }
    }

    private fun unmaskSegment(segment: String, mask: Int): String {
      val chars = segment.toCharArray()
      var i = 0
      do {
        // The salt cycles with a period of seven positions, so position 7 reuses the salt of
        // position 0.
        val salt = when (i % 7) {
          0 -> 94
          1 -> 125
          2 -> 7
          3 -> 69
          4 -> 79
          5 -> 96
          else -> 10
        }
        // XOR with mask xor salt, so applying the same function again restores the input.
        chars[i] = (chars[i].code xor (mask xor salt)).toChar()
        i++
      }
      while (i < chars.size)
      return String(chars).intern()
    }

    private fun decryptString(selector: Int, seed: Int, key: Int): String {
      // Only the low 16 bits form the table index; selector and key are combined with a fixed
      // constant.
      val index = (selector xor key xor 0x71fd) and 0xffff
      // A cached string returns at once, so every later call for the same index gets the same
      // interned instance.
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the first char picks a shift from a fixed 256-way table.
      val shift = when (chars[0].code and 0xff) {
        0 -> 203; 1 -> 68; 2 -> 42; 3 -> 29; 4 -> 167; 5 -> 142; 6 -> 244; 7 -> 251; 8 -> 177; 9 -> 58
        10 -> 15; 11 -> 36; 12 -> 10; 13 -> 109; 14 -> 187; 15 -> 88; 16 -> 218; 17 -> 120; 18 -> 204; 19 -> 73
        20 -> 56; 21 -> 43; 22 -> 145; 23 -> 115; 24 -> 212; 25 -> 190; 26 -> 86; 27 -> 11; 28 -> 130; 29 -> 62
        30 -> 49; 31 -> 82; 32 -> 230; 33 -> 99; 34 -> 176; 35 -> 57; 36 -> 50; 37 -> 149; 38 -> 3; 39 -> 108
        40 -> 241; 41 -> 121; 42 -> 201; 43 -> 162; 44 -> 185; 45 -> 112; 46 -> 221; 47 -> 226; 48 -> 211; 49 -> 64
        50 -> 46; 51 -> 23; 52 -> 239; 53 -> 247; 54 -> 22; 55 -> 19; 56 -> 9; 57 -> 139; 58 -> 205; 59 -> 89
        60 -> 24; 61 -> 55; 62 -> 198; 63 -> 35; 64 -> 157; 65 -> 52; 66 -> 195; 67 -> 175; 68 -> 94; 69 -> 252
        70 -> 45; 71 -> 63; 72 -> 202; 73 -> 238; 74 -> 20; 75 -> 152; 76 -> 33; 77 -> 232; 78 -> 39; 79 -> 111
        80 -> 113; 81 -> 37; 82 -> 141; 83 -> 164; 84 -> 181; 85 -> 100; 86 -> 194; 87 -> 83; 88 -> 118; 89 -> 26
        90 -> 196; 91 -> 114; 92 -> 209; 93 -> 225; 94 -> 178; 95 -> 14; 96 -> 214; 97 -> 160; 98 -> 126; 99 -> 38
        100 -> 134; 101 -> 81; 102 -> 150; 103 -> 223; 104 -> 122; 105 -> 65; 106 -> 53; 107 -> 51; 108 -> 75; 109 -> 168
        110 -> 71; 111 -> 105; 112 -> 228; 113 -> 159; 114 -> 69; 115 -> 163; 116 -> 128; 117 -> 32; 118 -> 21; 119 -> 28
        120 -> 97; 121 -> 193; 122 -> 34; 123 -> 44; 124 -> 93; 125 -> 182; 126 -> 5; 127 -> 59; 128 -> 138; 129 -> 154
        130 -> 216; 131 -> 231; 132 -> 144; 133 -> 236; 134 -> 7; 135 -> 135; 136 -> 249; 137 -> 151; 138 -> 13; 139 -> 253
        140 -> 92; 141 -> 174; 142 -> 40; 143 -> 215; 144 -> 219; 145 -> 137; 146 -> 143; 147 -> 156; 148 -> 179; 149 -> 188
        150 -> 186; 151 -> 16; 152 -> 12; 153 -> 30; 154 -> 25; 155 -> 78; 156 -> 235; 157 -> 255; 158 -> 101; 159 -> 31
        160 -> 191; 161 -> 147; 162 -> 123; 163 -> 227; 164 -> 189; 165 -> 125; 166 -> 27; 167 -> 206; 168 -> 173; 169 -> 131
        170 -> 170; 171 -> 74; 172 -> 6; 173 -> 234; 174 -> 119; 175 -> 116; 176 -> 60; 177 -> 240; 178 -> 124; 179 -> 72
        180 -> 70; 181 -> 102; 182 -> 155; 183 -> 237; 184 -> 104; 185 -> 153; 186 -> 210; 187 -> 171; 188 -> 183; 189 -> 136
        190 -> 243; 191 -> 217; 192 -> 8; 193 -> 1; 194 -> 192; 195 -> 169; 196 -> 87; 197 -> 254; 198 -> 117; 199 -> 47
        200 -> 66; 201 -> 61; 202 -> 161; 203 -> 90; 204 -> 77; 205 -> 106; 206 -> 222; 207 -> 95; 208 -> 208; 209 -> 220
        210 -> 76; 211 -> 2; 212 -> 207; 213 -> 180; 214 -> 200; 215 -> 213; 216 -> 224; 217 -> 80; 218 -> 229; 219 -> 246
        220 -> 158; 221 -> 79; 222 -> 248; 223 -> 140; 224 -> 48; 225 -> 107; 226 -> 184; 227 -> 172; 228 -> 17; 229 -> 166
        230 -> 197; 231 -> 148; 232 -> 129; 233 -> 85; 234 -> 245; 235 -> 91; 236 -> 18; 237 -> 242; 238 -> 110; 239 -> 146
        240 -> 103; 241 -> 67; 242 -> 133; 243 -> 132; 244 -> 165; 245 -> 127; 246 -> 0; 247 -> 54; 248 -> 84; 249 -> 250
        250 -> 199; 251 -> 41; 252 -> 4; 253 -> 96; 254 -> 98
        else -> 233
      }
      // The low byte of seed xor key seeds the key for even positions and the second byte seeds
      // the key for odd positions, each reduced by the shift.
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      // Wraps a negative result into 0..255; for example, a byte of 10 with shift 30 gives -20,
      // which becomes 236.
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
          // After each char, the key is rotated right by three bits within a byte and XORed with
          // the just-decoded char, so every output depends on all earlier chars at the same
          // parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Stored in the cache so the work for this index is done only once.
      decryptedStrings[index] = result
      return result
    }
  }
}
