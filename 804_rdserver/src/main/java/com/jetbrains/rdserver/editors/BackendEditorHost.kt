/*
 * Builds a patch that carries the current text and caret state of a set of editors so a client
 * session can be brought up to date, then restores the markup of those documents and editors later
 * on the UI thread. `getEditorStates` opens an accumulating session on the session's patch engine,
 * asks each document and editor synchronizer to send its initial state into that session, and
 * returns the patch built from it. If a session is still open afterwards, it is closed. All log
 * and assertion texts come from `decryptString`, which decodes and caches entries from the table
 * filled by `loadEncryptedStrings` at class initialisation.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.MethodResolver
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rdserver.daemon.BackendMarkupHost
import com.jetbrains.rdserver.document.toSynchronizerOrNull
import com.jetbrains.rdserver.requests.getEngine
import java.lang.reflect.InvocationTargetException

@JvmField
internal val LOG = logger<BackendEditorHost>()

/**
 * Returns the patch built while collecting the states for `ids`. Each id contributes only if both
 * a document synchronizer and an editor synchronizer can be found for it; ids missing either are
 * skipped without error.
 */
suspend fun ClientAppSession.getEditorStates(ids: List<TextControlId>): RdPatch {
  // The full value goes to `MethodResolver.resolveMethod`, and its `Int` truncation goes to every
  // `decryptString` call.
  val key = 20623828904364L
  val flowFlag = BackendEditorHost.flowFlag()
  if (flowFlag) assert(ids.isNotEmpty()) { decryptString(-604056369, 604048531, key.toInt()) }
  if (flowFlag) LOG.warn(decryptString(-604056370, 604052174, key.toInt()) + clientId +
                         decryptString(-604056371, 604063374, key.toInt()) + ids)
  val editorStates = try {
    val backendEditorHost = BackendEditorHost.getInstance(this)
    val engine = getEngine()
    val sessionName = decryptString(-604056372, 604058995, key.toInt())
    // Checked before `hadActivePatch` is read, so that the later open-session check compares
    // against the engine's state from before this call opened its own session.
    engine.softAssertThereIsNoActivePatch(decryptString(-604056373, 604072390, key.toInt()))
    val hadActivePatch = engine.hasActivePatch
    val patch = try {
      // `use` closes the token even when the block throws, and the block's value, the built patch,
      // becomes `patch`.
      engine.openAccumulatingSession(false, sessionName).use { token ->
        // The logger class is resolved reflectively
        val ownerArgs = MethodResolver.emptyArguments()
        val ownerMethod = MethodResolver.resolveMethod(-1579285509647418576L, key)
        val owner = try {
          // Invoked with a null receiver, so the resolved method must be static; its result is the
          // receiver for the second call.
          ownerMethod.invoke(null, *ownerArgs)
        }
        catch (e: InvocationTargetException) {
          // Unwrapping the reflective wrapper lets the outer catch blocks see and rethrow the
          // exception that was actually thrown.
          throw e.targetException
        }
        val classArgs = MethodResolver.emptyArguments()
        val classMethod = MethodResolver.resolveMethod(-1555519288518683263L, key)
        val loggerClass = try {
          classMethod.invoke(owner, *classArgs) as Class<*>
        }
        catch (e: InvocationTargetException) {
          throw e.targetException
        }
        val sessionLogger = Logger.getInstance(loggerClass)
        // Failures while sending initial states are logged through `sessionLogger` and not thrown,
        // so a patch is still built from whatever was sent before the failure.
        sessionLogger.runCatching {
          with(token.session.changeScope) {
            for (id in ids) {
              val documentId = id.documentId
              if (!flowFlag) continue

              // The text change is sent only for `PatchEngineDocumentSynchronizer`; other
              // synchronizer types still reach the caret step.
              val documentSynchronizer = documentId.toSynchronizerOrNull(this@getEditorStates) ?: continue
              (documentSynchronizer as? PatchEngineDocumentSynchronizer)?.sendInitialTextChange()
              // The `?: continue` skips to the next id only when no editor synchronizer exists for
              // this id.
              backendEditorHost.tryGetSynchronizer(id)?.sendInitialCaretState() ?: continue
              if (!flowFlag) break
            }
          }
        }.getOrLogException(sessionLogger)

        // Builds the patch from everything accumulated in the session and then empties the
        // session.
        token.session.buildPatchAndClear()
      }
    }
    catch (t: Throwable) {
      // When `flowFlag` is set, the session counts as left open only if none was active before
      // this call and one is active now. Closing then repeats until the engine reports no active
      // patch.
      val sessionLeftOpen = if (flowFlag) !hadActivePatch && engine.hasActivePatch else hadActivePatch
      if (sessionLeftOpen) {
        logger<PatchEngine>().error(decryptString(-604056378, 604072628, key.toInt()))
        while (engine.hasActivePatch) {
          engine.closeCurrentSession(decryptString(-604056379, 604067270, key.toInt()) + sessionName)
          if (!flowFlag) break
        }
      }
      // Rethrown after cleanup, so callers see the original failure and not a stuck session.
      throw t
    }
    // The same open-session check as in the catch block, this time on the success path.
    val sessionLeftOpen = if (flowFlag) !hadActivePatch && engine.hasActivePatch else hadActivePatch
    if (sessionLeftOpen) {
      logger<PatchEngine>().error(decryptString(-604056376, 604065412, key.toInt()))
      while (engine.hasActivePatch) {
        engine.closeCurrentSession(decryptString(-604056377, -604048382, key.toInt()) + sessionName)
        if (!flowFlag) break
      }
    }
    // Restores the markup of the affected documents and editors on the EDT
    application.invokeLater {
      val deferredFlag = BackendEditorHost.deferredFlowFlag()
      // This block runs later, so the session may have been disposed in between; touching its
      // services after that is avoided.
      if (isDisposed) return@invokeLater

      // Sets collapse duplicates, so a document shared by several ids is recovered only once.
      val editors = HashSet<Editor>()
      val documents = HashSet<Document>()
      for (id in ids) {
        if (deferredFlag) continue
        val synchronizer = id.documentId.toSynchronizerOrNull(this@getEditorStates) ?: continue
        documents.add(synchronizer.document)
        if (deferredFlag) continue
        val editor = backendEditorHost.tryGetSynchronizer(id) ?: continue
        editors.add(editor.editor)
        if (deferredFlag) break
      }

      val markupHost = BackendMarkupHost.getInstance(this@getEditorStates)
      for (document in documents) {
        // A document may have one contributor per project, so recovery is attempted for every
        // project session of this client.
        for (projectSession in projectSessions) {
          val backendMarkupModelContributor = markupHost.getContributor(document, projectSession.project) ?: continue
          backendMarkupModelContributor.recoverMarkupState()
        }
      }


      for (editor in editors) {
        val backendEditorMarkupModelContributor = markupHost.getContributor(editor) ?: continue
        backendEditorMarkupModelContributor.recoverMarkupState()
      }
    }
    // This is the value of the outer `try`, assigned to `editorStates`.
    patch
  }
  catch (t: Throwable) {
    // The warning is logged and the exception rethrown unchanged.
    LOG.warn(decryptString(-604056381, 604077723, key.toInt()))
    throw t
  }
  LOG.warn(decryptString(-604056380, 604045765, key.toInt()))
  return editorStates
}

/**
 * Filled once, at class initialisation, before any `decryptString` call.
 */
private val encryptedStrings: Array<String?> = loadEncryptedStrings()
/**
 * A cache of decoded texts with one slot per entry of the table above. A slot is written only on
 * first use, so each entry is decoded at most once.
 */
private val decryptedStrings: Array<String?> = arrayOfNulls(17)

// Each entry is preceded by its length; the first length is given separately
private fun loadEncryptedStrings(): Array<String?> {
  val strings = arrayOfNulls<String>(17)
  var count = 0
  var data = ""
  var dataLength = "".length
  var partLength = '\u001b'.code
  var position = -1
  var mask = 99
  var lastChunk = false
  while (true) {
    position++
    val chars = data.substring(position, position + partLength).toCharArray()
    var i = 0
    do {
      val salt = when (i % 7) {
        0 -> 44
        1 -> 54
        2 -> 124
        3 -> 51
        4 -> 70
        5 -> 27
        else -> 19
      }
      // Each character is XORed with the block mask combined with a salt that repeats every 7
      // characters.
      chars[i] = (chars[i].code xor (mask xor salt)).toChar()
      i++
    }
    while (i < chars.size)
    strings[count++] = String(chars).intern()
    // Moves past the chunk. If data remains, the character found there gives the next chunk's
    // length.
    position += partLength
    if (position < dataLength) {
      partLength = data[position].code
      continue
    }
    if (lastChunk) return strings
    data = ""
    dataLength = "".length
    partLength = '\r'.code
    position = -1
    mask = 62
    lastChunk = true
  }
}

private fun decryptString(id: Int, salt: Int, key: Int): String {
  // Only the low 16 bits are kept. The result must be below 17, the size of both tables; otherwise
  // the array access throws.
  val index = (id xor key xor 0x3d63) and 0xffff
  if (decryptedStrings[index] == null) {
    val chars = encryptedStrings[index]!!.toCharArray()
    // The first character's low byte selects a shift from this fixed permutation, which seeds both
    // masks.
    val shift = when (chars[0].code and 0xff) {
      0 -> 181
      1 -> 79
      2 -> 169
      3 -> 72
      4 -> 66
      5 -> 24
      6 -> 99
      7 -> 19
      8 -> 194
      9 -> 167
      10 -> 170
      11 -> 46
      12 -> 82
      13 -> 9
      14 -> 168
      15 -> 80
      16 -> 106
      17 -> 161
      18 -> 132
      19 -> 225
      20 -> 216
      21 -> 33
      22 -> 176
      23 -> 208
      24 -> 185
      25 -> 118
      26 -> 94
      27 -> 147
      28 -> 183
      29 -> 101
      30 -> 236
      31 -> 174
      32 -> 149
      33 -> 141
      34 -> 224
      35 -> 93
      36 -> 128
      37 -> 75
      38 -> 20
      39 -> 121
      40 -> 220
      41 -> 90
      42 -> 133
      43 -> 209
      44 -> 241
      45 -> 16
      46 -> 53
      47 -> 142
      48 -> 61
      49 -> 8
      50 -> 186
      51 -> 108
      52 -> 143
      53 -> 202
      54 -> 227
      55 -> 21
      56 -> 22
      57 -> 56
      58 -> 148
      59 -> 6
      60 -> 64
      61 -> 173
      62 -> 252
      63 -> 242
      64 -> 88
      65 -> 78
      66 -> 171
      67 -> 223
      68 -> 253
      69 -> 219
      70 -> 74
      71 -> 87
      72 -> 32
      73 -> 57
      74 -> 207
      75 -> 110
      76 -> 201
      77 -> 155
      78 -> 3
      79 -> 40
      80 -> 125
      81 -> 191
      82 -> 28
      83 -> 123
      84 -> 153
      85 -> 29
      86 -> 113
      87 -> 156
      88 -> 43
      89 -> 204
      90 -> 172
      91 -> 158
      92 -> 178
      93 -> 136
      94 -> 249
      95 -> 36
      96 -> 26
      97 -> 96
      98 -> 23
      99 -> 5
      100 -> 102
      101 -> 215
      102 -> 63
      103 -> 62
      104 -> 175
      105 -> 127
      106 -> 83
      107 -> 195
      108 -> 31
      109 -> 7
      110 -> 39
      111 -> 129
      112 -> 217
      113 -> 131
      114 -> 116
      115 -> 69
      116 -> 150
      117 -> 211
      118 -> 144
      119 -> 137
      120 -> 60
      121 -> 34
      122 -> 18
      123 -> 120
      124 -> 193
      125 -> 152
      126 -> 119
      127 -> 184
      128 -> 192
      129 -> 203
      130 -> 48
      131 -> 138
      132 -> 190
      133 -> 124
      134 -> 10
      135 -> 228
      136 -> 17
      137 -> 105
      138 -> 206
      139 -> 230
      140 -> 11
      141 -> 50
      142 -> 107
      143 -> 162
      144 -> 59
      145 -> 229
      146 -> 98
      147 -> 188
      148 -> 244
      149 -> 232
      150 -> 145
      151 -> 151
      152 -> 237
      153 -> 240
      154 -> 13
      155 -> 198
      156 -> 238
      157 -> 214
      158 -> 180
      159 -> 247
      160 -> 177
      161 -> 51
      162 -> 103
      163 -> 54
      164 -> 117
      165 -> 58
      166 -> 135
      167 -> 157
      168 -> 235
      169 -> 212
      170 -> 226
      171 -> 154
      172 -> 197
      173 -> 15
      174 -> 97
      175 -> 27
      176 -> 126
      177 -> 199
      178 -> 38
      179 -> 245
      180 -> 49
      181 -> 109
      182 -> 47
      183 -> 55
      184 -> 1
      185 -> 246
      186 -> 76
      187 -> 166
      188 -> 4
      189 -> 92
      190 -> 221
      191 -> 86
      192 -> 187
      193 -> 52
      194 -> 37
      195 -> 73
      196 -> 2
      197 -> 139
      198 -> 95
      199 -> 0
      200 -> 67
      201 -> 45
      202 -> 41
      203 -> 42
      204 -> 35
      205 -> 165
      206 -> 30
      207 -> 196
      208 -> 146
      209 -> 91
      210 -> 44
      211 -> 233
      212 -> 89
      213 -> 77
      214 -> 111
      215 -> 71
      216 -> 164
      217 -> 243
      218 -> 239
      219 -> 248
      220 -> 81
      221 -> 100
      222 -> 140
      223 -> 251
      224 -> 134
      225 -> 254
      226 -> 222
      227 -> 231
      228 -> 200
      229 -> 85
      230 -> 189
      231 -> 159
      232 -> 205
      233 -> 130
      234 -> 163
      235 -> 68
      236 -> 104
      237 -> 115
      238 -> 122
      239 -> 250
      240 -> 112
      241 -> 160
      242 -> 234
      243 -> 84
      244 -> 14
      245 -> 255
      246 -> 182
      247 -> 65
      248 -> 114
      249 -> 179
      250 -> 12
      251 -> 213
      252 -> 70
      253 -> 25
      254 -> 210
      else -> 218
    }
    val mixed = salt xor key
    // Subtraction can go negative. For example, a low byte of 10 with shift 30 gives -20, and
    // adding 256 yields 236, which keeps the mask within a byte.
    var evenMask = (mixed and 0xff) - shift
    if (evenMask < 0) {
      evenMask += 256
    }
    var oddMask = ((mixed and 0xffff) ushr 8) - shift
    if (oddMask < 0) {
      oddMask += 256
    }
    // Even and odd positions use separate masks, so each position is decoded with the mask of its
    // own parity.
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenMask).toChar()
        // The mask is rotated right by 3 within a byte and then XORed with the just-decoded
        // character. For example, mask 9 becomes (33 xor c) and 0xff. Because each step depends on
        // the previous character, decoding must run strictly in order.
        evenMask = ((evenMask ushr 3) or (evenMask shl 5) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddMask).toChar()
        oddMask = ((oddMask ushr 3) or (oddMask shl 5) xor chars[i].code) and 0xff
      }
    }
    // Interned and cached, so later calls with the same index return the same instance without
    // decoding again.
    decryptedStrings[index] = String(chars).intern()
  }
  return decryptedStrings[index]!!
}
