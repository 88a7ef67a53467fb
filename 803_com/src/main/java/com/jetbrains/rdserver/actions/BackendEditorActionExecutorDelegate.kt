/*
 * Runs an IDE editor action that a remote client asks for, against that client's own editor, and
 * replies through the consumer with either a failure message or the document patch the action
 * produced. `execute` checks, in order, that the action exists and that the editor belongs to the
 * session, and it returns after the first failure it sends. Before the action runs, the editor's
 * markup model contributor is suppressed for the length of a lifetime, and the action then runs
 * inside the patch engine's bulk update. The companion object holds the message texts in a masked
 * form and unmasks and caches each one the first time it is used.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.ex.util.EditorUtil
import com.jetbrains.rd.ide.model.RdCallEditorActionRequest
import com.jetbrains.rd.ide.model.RdFailureResponse
import com.jetbrains.rd.ide.model.RdPatchResponse
import com.jetbrains.rd.ide.model.RdResponse
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteProjectSession
import com.jetbrains.rdserver.daemon.getMarkupModelContributor
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.requests.BackendAsyncRequestDelegate
import com.jetbrains.rdserver.requests.BackendPatchEngine

private val logger = Logger.getInstance(BackendEditorActionExecutorDelegate::class.java)

class BackendEditorActionExecutorDelegate : BackendAsyncRequestDelegate<RdCallEditorActionRequest> {
  override suspend fun execute(
    session: RemoteProjectSession,
    request: RdCallEditorActionRequest,
    consumer: (RdResponse) -> Unit
  ) {
    // Keeps only the low 32 bits of the literal; every `decodeString` call in this method passes
    // it as the seed.
    val stringKey = 17128335865440L.toInt()
    val requestId = request.id
    val actionId = request.actionId
    // The lambda builds the message only when trace logging is enabled.
    logger.trace { decodeString(-6291360 - -26680, 6291360 - 27741, stringKey) + actionId }

    // Uses the global actions registry.
    val action = ActionManager.getInstance().getAction(actionId)
    // An unknown action id ends the request here, before any editor lookup.
    if (action == null) {
      consumer(RdFailureResponse(decodeString(-6291360 - -26681, -6291360 - -11065, stringKey) + actionId +
                                 decodeString(-6291360 - -26682, -6291360 - -16075, stringKey), requestId))
      return
    }

    val editorHost = BackendEditorHost.getInstance(session)
    val editorId = request.editorId
    // Null when the id does not name a remote editor owned by this session's host; the client then
    // gets a failure that carries the editor id.
    val editor = editorHost.tryGetOwnRemoteEditor(editorId)
    if (editor == null) {
      consumer(RdFailureResponse(decodeString(-6291360 - -26683, 6291360 - 7386, stringKey) + editorId, requestId))
      return
    }

    // The event takes its data context from the editor, so the action sees this editor, its
    // document and its caret; no input event is attached.
    val dataContext = EditorUtil.getEditorDataContext(editor)
    val event = AnActionEvent.createFromAnAction(action, null,
                                                 decodeString(-6291360 - -26685, 6291360 - 18008, stringKey), dataContext)

    // Adding the request id gives each request its own suppression key.
    val suppressKey = decodeString(-6291360 - -26687, 6291360 - 25468, stringKey) + requestId

    // The action may change the document; the resulting patch is collected and sent to the client.
    // The markup model contributor is suppressed while the action runs.
    val document = editor.document
    val mkContributor = document.getMarkupModelContributor()
                        ?: error(decodeString(-6291360 - -26673, -6291360 - -11005, stringKey))
    // This lifetime bounds the suppression; the `finally` block ends it whether the action returns
    // or throws.
    val definition = LifetimeDefinition()
    try {
      mkContributor.suppressor.suppress(definition.lifetime, suppressKey)

      val patchEngine = BackendPatchEngine.getInstance(session.appSession)
      // Changes the action makes inside this block are gathered into the returned patch.
      val patch = patchEngine.executeBulkUpdate(editor) {
        // Runs the action with the action-system callbacks and its dumb-mode handling around it.
        ActionUtil.performDumbAwareWithCallbacks(action, event) {
          action.actionPerformed(event)
        }
      }

      // Sent only on success; if the action throws, the exception leaves `execute` and no response
      // is sent from here.
      consumer(RdPatchResponse(patch, requestId))
    }
    finally {
      definition.terminate()
    }
  }

  private companion object {
    private val encryptedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // Both reads share one 11-slot array; the second starts at the count the first returns, so
      // their slots follow one after another.
      val strings = arrayOfNulls<String>(11)
      val count = readSegments("", '+'.code, 2, strings, 0)
      readSegments("", '\u001e'.code, 34, strings, count)
      encryptedStrings = strings
      decodedStrings = arrayOfNulls(11)
    }

    // Splits a blob into length-prefixed segments, unmasks each one and stores it from the given slot on.
    private fun readSegments(blob: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var position = 0
      while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        var index = 0
        do {
          // Each character is masked with `mask` xor a per-position value that repeats every seven
          // characters.
          chars[index] = (chars[index].code xor (mask xor segmentMask(index % 7))).toChar()
          index++
        }
        while (index < chars.size)
        // Interned, so equal texts share one instance.
        target[count++] = String(chars).intern()
        position += length
        if (position >= blob.length) {
          return count
        }
        // The length character is skipped before the next segment is read.
        length = blob[position].code
        position++
      }
    }

    /**
     * Only 0..6 occur because callers pass `index % 7`; 6 falls to the else branch.
     */
    private fun segmentMask(position: Int): Int = when (position) {
      0 -> 119; 1 -> 87; 2 -> 117; 3 -> 89; 4 -> 95; 5 -> 40
      else -> 16
    }

    // Decodes the stored string of the selected slot once and caches the result.
    private fun decodeString(slotKey: Int, cipherKey: Int, seed: Int): String {
      // The two keys and the constant xor to a slot number, and the mask keeps it within 0..65535.
      val slot = (slotKey xor seed xor 0xffff9ef8.toInt()) and 0xffff
      // A slot is decoded once; later calls return the cached string.
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first stored character, cut to one byte, picks the shift that lowers both starting
        // keys.
        val shift = keyShift(chars[0].code and 0xff)
        val mixed = cipherKey xor seed
        // For example, a low byte of 10 with a shift of 30 gives -20, and the wrap below turns it
        // into 236.
        var even = (mixed and 0xff) - shift
        if (even < 0) {
          even += 256
        }
        // The second byte of the mixed keys seeds the key used for odd positions.
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) {
          odd += 256
        }
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor even).toChar()
            // The key rotates right by 3 within 8 bits and is xored with the decoded character.
            // For example, key 5 gives 160, and 160 xor 97 gives 193.
            even = (((even ushr 3) or (even shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[index].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }

    /**
     * Maps a byte to a value from 0 to 255; the else branch covers 255.
     */
    private fun keyShift(value: Int): Int = when (value) {
      0 -> 185; 1 -> 37; 2 -> 94; 3 -> 48; 4 -> 204; 5 -> 40; 6 -> 51; 7 -> 227
      8 -> 235; 9 -> 10; 10 -> 206; 11 -> 230; 12 -> 68; 13 -> 74; 14 -> 5; 15 -> 253
      16 -> 49; 17 -> 96; 18 -> 19; 19 -> 125; 20 -> 42; 21 -> 77; 22 -> 84; 23 -> 159
      24 -> 122; 25 -> 108; 26 -> 141; 27 -> 182; 28 -> 67; 29 -> 161; 30 -> 215; 31 -> 228
      32 -> 17; 33 -> 154; 34 -> 4; 35 -> 60; 36 -> 155; 37 -> 25; 38 -> 211; 39 -> 248
      40 -> 143; 41 -> 12; 42 -> 142; 43 -> 102; 44 -> 116; 45 -> 197; 46 -> 193; 47 -> 245
      48 -> 225; 49 -> 15; 50 -> 35; 51 -> 146; 52 -> 109; 53 -> 101; 54 -> 81; 55 -> 176
      56 -> 168; 57 -> 196; 58 -> 133; 59 -> 130; 60 -> 70; 61 -> 216; 62 -> 43; 63 -> 91
      64 -> 192; 65 -> 26; 66 -> 24; 67 -> 210; 68 -> 252; 69 -> 238; 70 -> 105; 71 -> 76
      72 -> 69; 73 -> 121; 74 -> 87; 75 -> 217; 76 -> 16; 77 -> 131; 78 -> 224; 79 -> 164
      80 -> 177; 81 -> 229; 82 -> 44; 83 -> 239; 84 -> 184; 85 -> 180; 86 -> 205; 87 -> 201
      88 -> 152; 89 -> 173; 90 -> 0; 91 -> 191; 92 -> 219; 93 -> 114; 94 -> 34; 95 -> 200
      96 -> 75; 97 -> 33; 98 -> 90; 99 -> 174; 100 -> 7; 101 -> 71; 102 -> 53; 103 -> 103
      104 -> 11; 105 -> 38; 106 -> 79; 107 -> 85; 108 -> 190; 109 -> 172; 110 -> 240; 111 -> 221
      112 -> 187; 113 -> 179; 114 -> 92; 115 -> 147; 116 -> 175; 117 -> 246; 118 -> 47; 119 -> 89
      120 -> 203; 121 -> 80; 122 -> 18; 123 -> 127; 124 -> 58; 125 -> 202; 126 -> 86; 127 -> 156
      128 -> 234; 129 -> 78; 130 -> 149; 131 -> 23; 132 -> 186; 133 -> 138; 134 -> 82; 135 -> 250
      136 -> 65; 137 -> 145; 138 -> 99; 139 -> 213; 140 -> 50; 141 -> 171; 142 -> 8; 143 -> 29
      144 -> 209; 145 -> 220; 146 -> 57; 147 -> 6; 148 -> 36; 149 -> 46; 150 -> 214; 151 -> 189
      152 -> 112; 153 -> 64; 154 -> 9; 155 -> 158; 156 -> 95; 157 -> 110; 158 -> 120; 159 -> 231
      160 -> 62; 161 -> 236; 162 -> 111; 163 -> 247; 164 -> 198; 165 -> 218; 166 -> 255; 167 -> 113
      168 -> 115; 169 -> 232; 170 -> 207; 171 -> 181; 172 -> 167; 173 -> 88; 174 -> 163; 175 -> 54
      176 -> 132; 177 -> 52; 178 -> 63; 179 -> 59; 180 -> 13; 181 -> 66; 182 -> 150; 183 -> 39
      184 -> 157; 185 -> 2; 186 -> 124; 187 -> 212; 188 -> 30; 189 -> 226; 190 -> 83; 191 -> 244
      192 -> 195; 193 -> 14; 194 -> 41; 195 -> 160; 196 -> 117; 197 -> 22; 198 -> 1; 199 -> 139
      200 -> 137; 201 -> 241; 202 -> 254; 203 -> 178; 204 -> 194; 205 -> 140; 206 -> 72; 207 -> 183
      208 -> 104; 209 -> 233; 210 -> 237; 211 -> 21; 212 -> 222; 213 -> 28; 214 -> 148; 215 -> 199
      216 -> 153; 217 -> 135; 218 -> 170; 219 -> 3; 220 -> 123; 221 -> 31; 222 -> 166; 223 -> 242
      224 -> 56; 225 -> 251; 226 -> 129; 227 -> 249; 228 -> 144; 229 -> 20; 230 -> 32; 231 -> 243
      232 -> 106; 233 -> 97; 234 -> 55; 235 -> 151; 236 -> 134; 237 -> 188; 238 -> 107; 239 -> 27
      240 -> 136; 241 -> 45; 242 -> 162; 243 -> 93; 244 -> 169; 245 -> 165; 246 -> 126; 247 -> 223
      248 -> 61; 249 -> 73; 250 -> 100; 251 -> 208; 252 -> 119; 253 -> 98; 254 -> 128
      else -> 118
    }
  }
}
