/*
 * Runs undo and redo on the frontend ahead of the backend and sends the result to the backend as a
 * patch. speculativeUndoOrRedo checks that no patch is active, then undoAndCollectPatch performs
 * the local undo inside an accumulating patch session and records undo and redo stack sizes, and
 * the request is submitted to an async executor. Per-file counters in undoCounters are incremented
 * on each undo and can be flagged as corrupted. Marking corruption clears the local stacks and
 * logs state before and after, and ClearListener removes the flag whenever an undo manager clears
 * its stacks.
 */
package com.jetbrains.thinclient.undo

import com.intellij.ide.actions.UndoManagerStateClearListener
import com.intellij.ide.impl.UndoRemoteBehaviorService
import com.intellij.internal.statistic.collectors.fus.SpeculativeUndoStatCollector
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.impl.UndoDocumentUtil
import com.intellij.openapi.command.impl.UndoManagerImpl
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.ide.model.RdFileEditorId
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.model.RdStackSizeItem
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getFrontendSession
import com.jetbrains.rdclient.patches.getEngine
import com.jetbrains.rdclient.requests.FrontendAsyncRequest
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rdclient.requests.createResetUndoHistoryToken
import com.jetbrains.rdclient.undo.FrontendCmdModelSupport
import com.jetbrains.thinclient.PlatformFrontendSplitBundle

/**
 * Sealed so that only ForApp, with a null project, and ForProject exist; the project decides which
 * session and which FrontendUndoManager instance are used.
 */
sealed class SpeculativeUndoServiceImpl(private val project: Project?) : SpeculativeUndoService {

  companion object {
    // Encoded string constants of this class and their lazily decoded forms
    private val encodedStrings: Array<String?> = arrayOfNulls(18)
    /**
     * Each slot is filled at most once by decodeString and then reused, so later lookups of the
     * same slot return the cached interned string.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(18)

    init {
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 9
      var offset = -1
      var chunkKey = 103
      var lastPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (chunkKey xor chunkMask(index % 7))).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        if (lastPart) break
        lastPart = true
        data = ""
        dataLength = data.length
        chunkLength = 24
        offset = -1
        chunkKey = 13
      }
    }

    /**
     * Logged under the FrontendUndoManager category, so these warnings appear under that class's
     * logger rather than this one.
     */
    private val LOG: Logger = logger<FrontendUndoManager>()

    /**
     * The unchecked cast throws ClassCastException if the registered SpeculativeUndoService is not
     * one of this class's subclasses.
     */
    fun getService(project: Project?): SpeculativeUndoServiceImpl =
      SpeculativeUndoService.getService(project) as SpeculativeUndoServiceImpl

    private fun chunkMask(position: Int): Int = when (position) {
      0 -> 93; 1 -> 42; 2 -> 110; 3 -> 28; 4 -> 50; 5 -> 68
      else -> 85
    }

    private fun keyShift(index: Int): Int = when (index) {
      0 -> 129; 1 -> 113; 2 -> 5; 3 -> 233; 4 -> 55; 5 -> 72; 6 -> 46; 7 -> 194
      8 -> 76; 9 -> 247; 10 -> 79; 11 -> 206; 12 -> 117; 13 -> 221; 14 -> 108; 15 -> 143
      16 -> 160; 17 -> 69; 18 -> 204; 19 -> 167; 20 -> 147; 21 -> 87; 22 -> 4; 23 -> 178
      24 -> 86; 25 -> 64; 26 -> 145; 27 -> 91; 28 -> 168; 29 -> 51; 30 -> 223; 31 -> 234
      32 -> 217; 33 -> 99; 34 -> 195; 35 -> 116; 36 -> 56; 37 -> 8; 38 -> 164; 39 -> 250
      40 -> 225; 41 -> 42; 42 -> 20; 43 -> 229; 44 -> 111; 45 -> 78; 46 -> 127; 47 -> 112
      48 -> 136; 49 -> 122; 50 -> 228; 51 -> 130; 52 -> 39; 53 -> 105; 54 -> 144; 55 -> 28
      56 -> 3; 57 -> 146; 58 -> 25; 59 -> 213; 60 -> 189; 61 -> 235; 62 -> 16; 63 -> 180
      64 -> 14; 65 -> 12; 66 -> 102; 67 -> 11; 68 -> 251; 69 -> 173; 70 -> 187; 71 -> 21
      72 -> 161; 73 -> 32; 74 -> 104; 75 -> 63; 76 -> 175; 77 -> 115; 78 -> 165; 79 -> 60
      80 -> 101; 81 -> 169; 82 -> 186; 83 -> 121; 84 -> 13; 85 -> 182; 86 -> 240; 87 -> 89
      88 -> 100; 89 -> 62; 90 -> 200; 91 -> 18; 92 -> 174; 93 -> 48; 94 -> 163; 95 -> 31
      96 -> 2; 97 -> 248; 98 -> 57; 99 -> 124; 100 -> 118; 101 -> 191; 102 -> 33; 103 -> 249
      104 -> 231; 105 -> 123; 106 -> 120; 107 -> 237; 108 -> 93; 109 -> 1; 110 -> 199; 111 -> 212
      112 -> 185; 113 -> 43; 114 -> 139; 115 -> 61; 116 -> 36; 117 -> 119; 118 -> 196; 119 -> 44
      120 -> 188; 121 -> 29; 122 -> 205; 123 -> 65; 124 -> 6; 125 -> 244; 126 -> 190; 127 -> 236
      128 -> 22; 129 -> 239; 130 -> 106; 131 -> 82; 132 -> 126; 133 -> 154; 134 -> 216; 135 -> 67
      136 -> 92; 137 -> 41; 138 -> 37; 139 -> 53; 140 -> 177; 141 -> 227; 142 -> 141; 143 -> 209
      144 -> 224; 145 -> 192; 146 -> 40; 147 -> 159; 148 -> 211; 149 -> 176; 150 -> 238; 151 -> 197
      152 -> 70; 153 -> 0; 154 -> 172; 155 -> 166; 156 -> 218; 157 -> 242; 158 -> 50; 159 -> 135
      160 -> 24; 161 -> 34; 162 -> 75; 163 -> 26; 164 -> 58; 165 -> 162; 166 -> 156; 167 -> 73
      168 -> 148; 169 -> 208; 170 -> 241; 171 -> 81; 172 -> 243; 173 -> 133; 174 -> 71; 175 -> 226
      176 -> 98; 177 -> 132; 178 -> 94; 179 -> 96; 180 -> 149; 181 -> 219; 182 -> 54; 183 -> 184
      184 -> 27; 185 -> 23; 186 -> 7; 187 -> 215; 188 -> 80; 189 -> 17; 190 -> 171; 191 -> 183
      192 -> 179; 193 -> 114; 194 -> 253; 195 -> 198; 196 -> 254; 197 -> 202; 198 -> 230; 199 -> 153
      200 -> 131; 201 -> 140; 202 -> 10; 203 -> 222; 204 -> 49; 205 -> 142; 206 -> 109; 207 -> 207
      208 -> 15; 209 -> 255; 210 -> 97; 211 -> 252; 212 -> 246; 213 -> 35; 214 -> 30; 215 -> 84
      216 -> 137; 217 -> 59; 218 -> 170; 219 -> 95; 220 -> 181; 221 -> 52; 222 -> 68; 223 -> 138
      224 -> 151; 225 -> 125; 226 -> 220; 227 -> 66; 228 -> 134; 229 -> 232; 230 -> 90; 231 -> 110
      232 -> 150; 233 -> 214; 234 -> 152; 235 -> 210; 236 -> 158; 237 -> 245; 238 -> 9; 239 -> 88
      240 -> 77; 241 -> 74; 242 -> 193; 243 -> 19; 244 -> 157; 245 -> 45; 246 -> 155; 247 -> 128
      248 -> 38; 249 -> 83; 250 -> 107; 251 -> 203; 252 -> 103; 253 -> 85; 254 -> 47
      else -> 201
    }

    /**
     * Picks a cache slot from slotKey and seed; on first use it transforms that slot's stored
     * chars with two running byte keys, one for even and one for odd positions, both derived from
     * charKey, seed and the first char.
     */
    private fun decodeString(slotKey: Int, charKey: Int, seed: Int): String {
      val slot = (slotKey xor seed xor 0x17e6) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val shift = keyShift(chars[0].code and 0xff)
        val mixed = charKey xor seed
        var evenKey = (mixed and 0xff) - shift
        // Wraps a negative difference back into the 0..255 byte range; the odd key below does the
        // same.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // The key is rotated and mixed with the char just produced, so each output char
            // depends on the earlier chars at the same parity.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  /**
   * Maps editors to their document references and file ids, and to model editor ids.
   */
  private val modelSupport: FrontendCmdModelSupport = FrontendCmdModelSupport()
  /**
   * Resolved on every access rather than stored, so each use gets the instance currently
   * registered for this project.
   */
  private val undoManager: FrontendUndoManager get() = FrontendUndoManager.getInstance(project)
  private val undoCounters: UndoPerformedCounters = UndoPerformedCounters()

  /**
   * An editor for which UndoDocumentUtil finds no document references counts as corrupted at once;
   * otherwise the answer depends on the corruption flags of its files.
   */
  override fun isSpeculativeUndoCorrupted(editor: FileEditor?): Boolean {
    if (UndoDocumentUtil.getDocRefs(editor) == null) {
      return true
    }
    
    val fileIds = modelSupport.getDocRefs(editor).map { it.fileId }
    return undoCounters.isUndoCorrupted(fileIds)
  }

  /**
   * The counter is read before marking so that the logs and the statistics report the value at the
   * moment of corruption.
   */
  override fun markSpeculativeUndoCorrupted(editor: FileEditor?) {
    val seed = 23747672313476L
    val fileIds = modelSupport.getDocRefs(editor).map { it.fileId }
    val oldCounter = undoCounters.getUndoCounter(fileIds)
    
    // All reporting and stack clearing happen only when markUndoCorrupted returns true, so a false
    // result leaves the stacks untouched.
    if (undoCounters.markUndoCorrupted(fileIds)) {
      // The user-visible error notification appears only in the experimental frontend undo debug
      // mode; the warnings below are logged in any case.
      if (UndoRemoteBehaviorService.debugExperimentalFrontendUndo()) {
        Notification(
          decodeString(798085230 + (-14092).toChar().code, -798085230 + -(-10256).toChar().code, seed.toInt()), 
          PlatformFrontendSplitBundle.message(decodeString(798085230 + (-14091).toChar().code, -798085230 + -(-16543).toChar().code, seed.toInt())), 
          PlatformFrontendSplitBundle.message(decodeString(798085230 + (-14094).toChar().code, -798216300 - -(-3611).toChar().code, seed.toInt())), 
          NotificationType.ERROR
        ).notify(project)
      }
      LOG.warn(undoManager.dumpState(editor, decodeString(798085230 + (-14093).toChar().code, -798085230 + -(-19145).toChar().code, seed.toInt()) + oldCounter + decodeString(798085230 + (-14088).toChar().code, -798216300 - -(-1009).toChar().code, seed.toInt())))
      // Clearing sits between the two state dumps so the log shows the stacks before and after.
      undoManager.clearStacks(editor)
      LOG.warn(undoManager.dumpState(editor, decodeString(798085230 + (-14087).toChar().code, 798216300 - (-2296).toChar().code, seed.toInt())))
      SpeculativeUndoStatCollector.logUndoCorruption(project, editor, oldCounter)
    }
  }

  /**
   * Only the patch and bookkeeping come from undoAndCollectPatch; the editor id and reset token
   * are obtained first, so a mapping failure throws before any local undo runs.
   */
  override fun speculativeUndoOrRedo(editor: FileEditor?, isUndo: Boolean) {
    val seed = 21542201199521L
    val session = appSession()
    val engine = getEngine(session)
    engine.softAssertThereIsNoActivePatch(decodeString(-1354739520 - 13439, 1354739520 - 8945, seed.toInt()))
    // The soft assertion only reports the problem, so this explicit return is what stops a new
    // accumulating session from opening on top of an active patch.
    if (engine.hasActivePatch) {
      return
    }

    val fileEditorId = getFileEditorId(editor)
    // No reset token is created for a null editor.
    val resetHistoryToken = if (editor != null) createResetUndoHistoryToken(project, editor) else null

    val info = undoAndCollectPatch(session, editor, isUndo)

    if (UndoRemoteBehaviorService.debugExperimentalFrontendUndo()) {
      LOG.warn(undoManager.dumpState(editor, decodeString(-1354739520 - 13440, 1354739520 - 5922, seed.toInt())))
    }

    sendRequestToBackend(FrontendUndoRequest(session, info.patch, null, project, fileEditorId, isUndo, editor, info))
  }

  /**
   * The counter is incremented before the undo is attempted, even if the undo later fails. Stack
   * sizes are recorded first for a global entry with null ids and then once per document, so with
   * two files the size lists hold three entries while the returned file id list holds two.
   */
  fun undoAndCollectPatch(session: ClientAppSession, editor: FileEditor?, isUndo: Boolean): UndoRequestInfo {
    val seed = 82241815377727L
    val engine = getEngine(session)
    val docRefs = modelSupport.getDocRefs(editor)
    val fileIds = docRefs.map { it.fileId }

    undoCounters.incrementUndoCounter(fileIds)

    val undoStackSizes = mutableListOf<Int>()
    val redoStackSizes = mutableListOf<Int>()

    val description = decodeString(1781634510 - (-19202).toChar().code, 1781634510 - (-20263).toChar().code, seed.toInt())
    engine.softAssertThereIsNoActivePatch(decodeString(1781634510 - (-19205).toChar().code, 1781634510 - (-23592).toChar().code, seed.toInt()))
    // Recorded so that cleanup below closes only sessions left open by this call, never a patch
    // that was active beforehand.
    val hadActivePatch = engine.hasActivePatch

    // The local undo runs inside the accumulating session, so the document changes it makes, plus
    // the stack size items, end up in the returned patch.
    val patch = try {
      engine.openAccumulatingSession(false, description).use { token ->
        val logger = fileLogger()
        // A failure inside the undo or the size recording is logged and swallowed, and the patch
        // is still built from whatever was recorded; the size lists may then be shorter than
        // usual.
        runCatching {
          val changeScope = token.session.changeScope
          // Taken once so that the undo and all the stack size queries use the same manager
          // instance.
          val undoManager = this.undoManager
          undoManager.performLocalUndoRedo(editor, isUndo)

          fun pushStackSizeItem(fileId: RdFileId?, docRef: DocumentReference?) {
            val undoStackSize = undoManager.getStackSize(docRef, true)
            val redoStackSize = undoManager.getStackSize(docRef, false)
            changeScope.pushChange(RdStackSizeItem(fileId, undoStackSize, redoStackSize))
            undoStackSizes.add(undoStackSize)
            redoStackSizes.add(redoStackSize)
          }

          pushStackSizeItem(null, null)
          for ((fileId, docRef) in docRefs) {
            pushStackSizeItem(fileId, docRef)
          }
        }.getOrLogException(logger)
        token.session.buildPatchAndClear()
      }
    }
    catch (e: Throwable) {
      // If an exception escaped while this call had left a session open, every open session is
      // closed before the exception is rethrown.
      if (!hadActivePatch && engine.hasActivePatch) {
        Logger.getInstance(PatchEngine::class.java).error(decodeString(1781634510 - (-19208).toChar().code, -1781634510 - -(-20317).toChar().code, seed.toInt()))
        while (engine.hasActivePatch) {
          engine.closeCurrentSession(decodeString(1781634510 - (-19195).toChar().code, 1781634510 - (-9827).toChar().code, seed.toInt()) + description)
        }
      }
      throw e
    }
    // The same cleanup after a normal return, in case the session use did not close everything it
    // opened.
    if (!hadActivePatch && engine.hasActivePatch) {
      Logger.getInstance(PatchEngine::class.java).error(decodeString(1781634510 - (-19206).toChar().code, -1781503440 + -(-1539).toChar().code, seed.toInt()))
      while (engine.hasActivePatch) {
        engine.closeCurrentSession(decodeString(1781634510 - (-19209).toChar().code, -1781634510 - -(-8892).toChar().code, seed.toInt()) + description)
      }
    }

    return UndoRequestInfo(docRefs.map { it.fileId }, undoStackSizes.toList(), redoStackSizes.toList(), patch)
  }

  /**
   * The request goes to the executor of the current app session, chosen the same way as in
   * speculativeUndoOrRedo.
   */
  private fun sendRequestToBackend(request: FrontendAsyncRequest) {
    val executor = FrontendAsyncRequestExecutor.getInstance(appSession())
    executor.submitRequest(request)
  }

  /**
   * Private but reached by ClearListener through getService, which nested classes may call.
   */
  private fun resetUndoCorrupted(editor: FileEditor?) {
    undoCounters.resetUndoCorrupted(modelSupport.getDocRefs(editor).map { it.fileId })
  }

  /**
   * A null editor yields null; an editor that modelSupport cannot map makes error throw
   * IllegalStateException with the editor in its message.
   */
  private fun getFileEditorId(editor: FileEditor?): RdFileEditorId? {
    val seed = 5430385601197L
    if (editor == null) return null
    return modelSupport.toModel(editor) ?: error(decodeString(1546888140 + (-9842).toChar().code, -1546888140 - 25536, seed.toInt()) + editor)
  }

  /**
   * Uses the application session when no project is bound, otherwise the project's one
   */
  private fun appSession(): ClientAppSession = if (project == null) getFrontendSession(application)
  else getFrontendProjectSession(project).appSession

  /**
   * When an undo manager clears its stacks, the corruption flags for that editor's files are reset
   * in the service looked up for the manager's project.
   */
  class ClearListener: UndoManagerStateClearListener {
    override fun clearUndoStack(undoManager: UndoManagerImpl, editor: FileEditor?) {
      getService(undoManager.project).resetUndoCorrupted(editor)
    }
  }

  /**
   * Application-level instance with no project, so it uses the application frontend session.
   */
  @Service(Service.Level.APP)
  class ForApp : SpeculativeUndoServiceImpl(null)

  /**
   * Project-level instance whose sessions and undo manager come from its project.
   */
  @Service(Service.Level.PROJECT)
  class ForProject(project: Project?) : SpeculativeUndoServiceImpl(project)
}
