/*
 * Applies a client patch to this session's documents, editor selections and clipboard, guarded by
 * an optimistic version check. execute looks up the three per-session hosts and passes them to
 * applyClientPatch. applyClientPatch first compares the patch's expected versions with the live
 * ones and answers with a retry if any differ. Otherwise it applies every change in order and then
 * compares the live versions with the patch's updated versions. A companion object holds a small
 * table of encoded strings, unpacked when the class loads and decoded on first use, which supply
 * the log and response texts.
 */
package com.jetbrains.rdserver.document

import com.intellij.openapi.editor.impl.EditorImpl
import com.jetbrains.rd.ide.model.RdApplyPathRequest
import com.jetbrains.rd.ide.model.RdClipboardChange
import com.jetbrains.rd.ide.model.RdDocumentChangeBase
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdDocumentVersion
import com.jetbrains.rd.ide.model.RdEditorVersion
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdResponse
import com.jetbrains.rd.ide.model.RdRetryResponse
import com.jetbrains.rd.ide.model.RdSelectionChangeBase
import com.jetbrains.rd.ide.model.RdSuccessResponse
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.util.string.printToString
import com.jetbrains.rdserver.clipboard.GuestCopyPasteManager
import com.jetbrains.rdserver.core.RemoteProjectSession
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.requests.BackendAsyncRequestDelegate

/**
 * Holds no per-instance state; all working state comes from the session passed to execute.
 */
class BackendPatchExecutorDelegate : BackendAsyncRequestDelegate<RdApplyPathRequest> {
  /**
   * The consumer is called once, after applyClientPatch returns. If applyClientPatch throws, for a
   * non-null features value or a failing change, the exception leaves execute and the consumer is
   * never called.
   */
  override suspend fun execute(session: RemoteProjectSession, request: RdApplyPathRequest, consumer: (RdResponse) -> Unit) {
    val stringSeed = 22488840606768L
    val patch = request.patch
    // printToString runs only when tracing is on, so other requests skip rendering the whole
    // patch.
    if (logger.isTraceEnabled) {
      val patchText = patch.printToString()
      logger.trace(decodeString(391899300 - (-14149).toChar().code, -391899300 - -27269, stringSeed.toInt()) + patchText)
    }

    val documentHost = BackendDocumentHost.getInstance(session)
    val editorHost = BackendEditorHost.getInstance(session)
    val copyPasteManager = GuestCopyPasteManager.getInstance(session.appSession)

    val response = applyClientPatch(patch, request.id, documentHost, editorHost, copyPasteManager)

    consumer(response)
  }

  /**
   * Returns RdRetryResponse without touching any state when the pre-check fails. Otherwise it
   * returns RdSuccessResponse, even when the post-check disagrees, which is only logged.
   */
  private fun applyClientPatch(
    patch: RdPatch,
    requestId: Int,
    documentHost: BackendDocumentHost,
    editorHost: BackendEditorHost,
    copyPasteManager: GuestCopyPasteManager,
  ): RdResponse {
    val stringSeed = 50349054968797L
    // A patch with a non-null features value is rejected with IllegalArgumentException before any
    // version is compared.
    require(patch.features == null) {
      decodeString(-846581130 + -(-5519).toChar().code, 846581130 + (-8275).toChar().code, stringSeed.toInt())
    }

    if (!checkExpectedVersions(patch, documentHost, editorHost, copyPasteManager)) {
      return RdRetryResponse(
        decodeString(-846581130 + -(-5520).toChar().code, -846581130 + -(-257).toChar().code, stringSeed.toInt()),
        requestId
      )
    }

    try {
      // The flag is set only while the changes run, on each expected editor that the host resolves
      // as its own remote editor; ids it cannot resolve are skipped by the safe call.
      if (patch.disableCaretShiftOnWhitespace) {
        patch.expectedEditorIds.forEach { remoteId ->
          editorHost.tryGetOwnRemoteEditor(remoteId)?.putUserData(EditorImpl.DISABLE_CARET_SHIFT_ON_WHITESPACE_INSERTION, true)
        }
      }

      // Changes are applied in list order and routed by type to the matching host. A change of any
      // other type is logged with its class name and skipped, and the loop goes on.
      for (change in patch.changes) {
        when (change) {
          is RdDocumentChangeBase -> {
            documentHost.applyChange(change)
          }
          is RdSelectionChangeBase -> {
            editorHost.applyChange(change)
          }
          is RdClipboardChange -> {
            copyPasteManager.applyChange(change)
          }
          else -> {
            logger.error(
              decodeString(-846581130 + -(-5521).toChar().code, 846712200 - (-3359).toChar().code, stringSeed.toInt()) +
              change::class.simpleName
            )
          }
        }
      }
    }
    finally {
      // This runs in finally, so the flag is reset to null on the same editors even when a change
      // throws.
      if (patch.disableCaretShiftOnWhitespace) {
        patch.expectedEditorIds.forEach { remoteId ->
          editorHost.tryGetOwnRemoteEditor(remoteId)?.putUserData(EditorImpl.DISABLE_CARET_SHIFT_ON_WHITESPACE_INSERTION, null)
        }
      }
    }

    // A mismatch here leaves the applied changes in place; the request is still answered as a
    // success.
    val allVersionsMatchAfter = checkUpdatedVersions(patch, documentHost, editorHost, copyPasteManager)
    if (!allVersionsMatchAfter) {
      logger.error(decodeString(-846581130 + -(-5514).toChar().code, -846712200 - -(-10803).toChar().code, stringSeed.toInt()))
    }

    return RdSuccessResponse(requestId)
  }

  private fun checkExpectedVersions(
    patch: RdPatch,
    documentHost: BackendDocumentHost,
    editorHost: BackendEditorHost,
    copyPasteManager: GuestCopyPasteManager,
  ): Boolean = checkVersions(
    patch.expectedDocIds, patch.expectedDocVersions,
    patch.expectedEditorIds, patch.expectedEditorVersions,
    patch.expectedClipboardVersion,
    documentHost, editorHost, copyPasteManager
  )

  private fun checkUpdatedVersions(
    patch: RdPatch,
    documentHost: BackendDocumentHost,
    editorHost: BackendEditorHost,
    copyPasteManager: GuestCopyPasteManager,
  ): Boolean = checkVersions(
    patch.updatedDocIds, patch.updatedDocVersions,
    patch.updatedEditorIds, patch.updatedEditorVersions,
    patch.updatedClipboardVersion,
    documentHost, editorHost, copyPasteManager
  )

  /**
   * Returns true only when every listed document and editor has a synchronizer with a non-null
   * version equal to the entry at the same index, and the clipboard check passes. Each version
   * list must be at least as long as its id list, since entries are read by index.
   */
  private fun checkVersions(
    docIds: List<RdDocumentId>,
    docVersions: List<RdDocumentVersion>,
    editorIds: List<TextControlId>,
    editorVersions: List<RdEditorVersion>,
    clipboardVersion: Int?,
    documentHost: BackendDocumentHost,
    editorHost: BackendEditorHost,
    copyPasteManager: GuestCopyPasteManager,
  ): Boolean {
    // forEachIndexed is inline, so return false leaves checkVersions at the first failure. For
    // docIds [a, b] with no synchronizer for b, no editor or clipboard version is read.
    docIds.forEachIndexed { index, docId ->
      val synchronizer = documentHost.tryGetSynchronizer(docId) ?: return false
      val version = synchronizer.version ?: return false
      val expected = docVersions[index]
      if (version != expected) return false
    }
    editorIds.forEachIndexed { index, editorId ->
      val synchronizer = editorHost.tryGetSynchronizer(editorId) ?: return false
      val version = synchronizer.version ?: return false
      val expected = editorVersions[index]
      if (version != expected) return false
    }
    // A null clipboardVersion passes without reading copyPasteManager.version.
    return clipboardVersion == null || clipboardVersion == copyPasteManager.version
  }

  private companion object {
    /**
     * Filled once by init, one entry per slot.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache parallel to encodedStrings; a null entry means that slot has not been decoded yet.
     */
    private val decodedStrings: Array<String?>

    // Unpacks the encoded string table in two passes over the packed data
    init {
      // Holds five slots, so both passes together may produce at most five chunks before the store
      // overflows.
      val strings = arrayOfNulls<String>(5)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = '#'.code
      var position = -1
      var chunkKey = 6
      var secondPass = false
      // Each pass starts position at -1, so this increment lands on index 0. For later chunks it
      // steps past the length character read below.
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask cycles over seven values by character index and is combined with the pass's
          // chunkKey, so equal characters at different positions decode differently.
          val mask = when (index % 7) {
            0 -> 64
            1 -> 101
            2 -> 40
            3 -> 29
            4 -> 117
            5 -> 122
            else -> 3
          }
          chars[index] = (chars[index].code xor (chunkKey xor mask)).toChar()
          index++
        } while (index < chars.size)
        // Chunks fill consecutive slots across both passes, so the second pass continues numbering
        // where the first stopped.
        strings[count++] = String(chars).intern()
        position += chunkLength
        // The character right after a chunk gives the next chunk's length; when no character
        // remains, the pass ends.
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // Ends the loop after the second pass. After the first pass, the loop restarts on the
        // second block with its own starting length and key.
        if (secondPass) break
        secondPass = true
        data = ""
        dataLength = data.length
        chunkLength = '$'.code
        position = -1
        chunkKey = 35
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(5)
    }

    // Decodes the string in the selected slot on first use and caches it
    private fun decodeString(id: Int, key: Int, seed: Int): String {
      // Keeps the low 16 bits of id xor seed xor a constant. The result must fall within 0 to 4,
      // the table size, or the lookup throws.
      val slot = (id xor seed xor 0xbd9) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character picks a shift from a fixed table, and 255
        // falls through to else.
        val shift = when (chars[0].code and 0xff) {
          0 -> 30; 1 -> 222; 2 -> 82; 3 -> 235; 4 -> 85; 5 -> 203; 6 -> 219; 7 -> 101
          8 -> 34; 9 -> 125; 10 -> 67; 11 -> 198; 12 -> 66; 13 -> 134; 14 -> 216; 15 -> 110
          16 -> 182; 17 -> 10; 18 -> 140; 19 -> 25; 20 -> 148; 21 -> 247; 22 -> 89; 23 -> 117
          24 -> 155; 25 -> 233; 26 -> 215; 27 -> 220; 28 -> 151; 29 -> 88; 30 -> 19; 31 -> 132
          32 -> 68; 33 -> 3; 34 -> 236; 35 -> 207; 36 -> 72; 37 -> 56; 38 -> 93; 39 -> 46
          40 -> 40; 41 -> 20; 42 -> 214; 43 -> 202; 44 -> 217; 45 -> 2; 46 -> 15; 47 -> 221
          48 -> 159; 49 -> 8; 50 -> 103; 51 -> 80; 52 -> 185; 53 -> 5; 54 -> 77; 55 -> 229
          56 -> 129; 57 -> 131; 58 -> 248; 59 -> 223; 60 -> 4; 61 -> 171; 62 -> 153; 63 -> 146
          64 -> 7; 65 -> 163; 66 -> 213; 67 -> 127; 68 -> 17; 69 -> 143; 70 -> 44; 71 -> 196
          72 -> 121; 73 -> 195; 74 -> 205; 75 -> 62; 76 -> 201; 77 -> 250; 78 -> 31; 79 -> 38
          80 -> 81; 81 -> 156; 82 -> 133; 83 -> 162; 84 -> 29; 85 -> 47; 86 -> 189; 87 -> 49
          88 -> 240; 89 -> 138; 90 -> 75; 91 -> 227; 92 -> 183; 93 -> 105; 94 -> 18; 95 -> 115
          96 -> 58; 97 -> 243; 98 -> 16; 99 -> 177; 100 -> 252; 101 -> 176; 102 -> 96; 103 -> 228
          104 -> 226; 105 -> 33; 106 -> 246; 107 -> 79; 108 -> 64; 109 -> 242; 110 -> 61; 111 -> 70
          112 -> 192; 113 -> 32; 114 -> 186; 115 -> 136; 116 -> 71; 117 -> 90; 118 -> 197; 119 -> 190
          120 -> 6; 121 -> 168; 122 -> 141; 123 -> 39; 124 -> 112; 125 -> 164; 126 -> 102; 127 -> 9
          128 -> 86; 129 -> 238; 130 -> 167; 131 -> 150; 132 -> 184; 133 -> 55; 134 -> 254; 135 -> 139
          136 -> 116; 137 -> 92; 138 -> 21; 139 -> 95; 140 -> 52; 141 -> 99; 142 -> 114; 143 -> 160
          144 -> 14; 145 -> 230; 146 -> 0; 147 -> 135; 148 -> 244; 149 -> 91; 150 -> 237; 151 -> 118
          152 -> 149; 153 -> 255; 154 -> 157; 155 -> 212; 156 -> 172; 157 -> 231; 158 -> 45; 159 -> 224
          160 -> 147; 161 -> 169; 162 -> 73; 163 -> 28; 164 -> 211; 165 -> 194; 166 -> 180; 167 -> 145
          168 -> 63; 169 -> 234; 170 -> 104; 171 -> 253; 172 -> 24; 173 -> 109; 174 -> 60; 175 -> 83
          176 -> 65; 177 -> 37; 178 -> 42; 179 -> 245; 180 -> 23; 181 -> 48; 182 -> 142; 183 -> 154
          184 -> 225; 185 -> 54; 186 -> 204; 187 -> 123; 188 -> 166; 189 -> 199; 190 -> 26; 191 -> 206
          192 -> 124; 193 -> 35; 194 -> 181; 195 -> 188; 196 -> 94; 197 -> 43; 198 -> 174; 199 -> 251
          200 -> 137; 201 -> 57; 202 -> 51; 203 -> 50; 204 -> 108; 205 -> 130; 206 -> 106; 207 -> 152
          208 -> 209; 209 -> 41; 210 -> 232; 211 -> 53; 212 -> 208; 213 -> 100; 214 -> 27; 215 -> 120
          216 -> 128; 217 -> 175; 218 -> 144; 219 -> 98; 220 -> 179; 221 -> 165; 222 -> 22; 223 -> 119
          224 -> 59; 225 -> 84; 226 -> 210; 227 -> 74; 228 -> 111; 229 -> 187; 230 -> 126; 231 -> 178
          232 -> 36; 233 -> 13; 234 -> 191; 235 -> 218; 236 -> 69; 237 -> 239; 238 -> 193; 239 -> 97
          240 -> 200; 241 -> 76; 242 -> 87; 243 -> 170; 244 -> 78; 245 -> 249; 246 -> 107; 247 -> 158
          248 -> 12; 249 -> 161; 250 -> 122; 251 -> 113; 252 -> 11; 253 -> 173; 254 -> 1
          else -> 241
        }
        val mixed = key xor seed
        // Takes the low byte of key xor seed minus the shift, wrapped into 0..255. For a low byte
        // of 5 and a shift of 30 this is -25 + 256 = 231.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // Derived the same way from the second byte of key xor seed.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys, so each key depends only on characters
        // of its own parity.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // Rotates the key right by three bits within a byte, then xors it with the character
            // just decoded. From 0x10 with 'A' (0x41): (0x02 or 0x200) xor 0x41 is 0x243, which
            // masks to 0x43.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // Caches the interned result so later calls for this slot skip decoding. The first
        // character, which chose the shift, is decoded as well and stays part of the text.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
