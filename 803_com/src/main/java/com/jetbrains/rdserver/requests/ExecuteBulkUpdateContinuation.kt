/*
 * Runs one bulk editor update as a hand-written coroutine state machine. It finds the editor's
 * document synchronizer and the matching one in the client's remote project session, and records
 * the initial selection hint and both document versions in the receiver's current patch builder.
 * It then runs the supplied block and waits for the gateway helper's asynchronous modifications on
 * the editor's project. The label field holds the resume point, and savedProject carries the
 * project across the block's suspension. A companion builds a seven-entry string table once and
 * turns each entry into a cached message string on first use.
 */
package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.trace
import com.jetbrains.rdserver.core.RemoteProjectSession
import com.jetbrains.rdserver.document.BackendDocumentHost
import com.jetbrains.rdserver.editors.getSynchronizer
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Serves both as the coroutine frame and as the one-argument suspend function; invoke starts each
 * call on a fresh frame from create, so label and savedProject belong to a single run.
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
internal class ExecuteBulkUpdateContinuation(
  private val editor: Editor,
  private val receiver: BackendPatchEngine,
  private val block: (Continuation<Unit>) -> Any?,
  completion: Continuation<in ExecuteBulkUpdateContinuation>?,
) : SuspendLambda(1, completion as Continuation<Any?>?),
    (Continuation<Unit>) -> Any? {
  // Project kept across the suspension in state 1
  private var savedProject: Any? = null
  /**
   * Resume point: 0 for a fresh start, 1 after the block resumes this frame, 2 after the await
   * resumes it; any other value throws.
   */
  private var label = 0

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    // Compared by identity with each callee's return value to tell a real suspension from an
    // immediate result.
    val suspended = COROUTINE_SUSPENDED
    // Non-null only when the await step still has to run, on the fast path of state 0 or on
    // resuming in state 1; state 2 leaves it null so the await is not started twice.
    var pendingProject: Project? = null
    when (this.label) {
      0 -> {
        // A failure passed into a fresh start is rethrown before any work is done.
        result.getOrThrow()
        // The editor must have a synchronizer, otherwise error throws IllegalStateException with a
        // message from decryptString.
        val sourceDocumentSynchronizer = editor.getSynchronizer()
                                         ?: error(decryptString(1405691061, -1405708207, STRING_KEY.toInt()))
        val sourceDocumentId = sourceDocumentSynchronizer.textControlId
        // The message for an editor without a project ends with the editor's string form.
        val project = editor.project ?: error(decryptString(1405691060, 1405685747, STRING_KEY.toInt()) + editor)
        // The session found for the receiver's client id must be a RemoteProjectSession, otherwise
        // the cast throws ClassCastException.
        val editorHost = ClientSessionsManager.getProjectSession(project, receiver.session.clientId) as RemoteProjectSession
        // Looks up the backend synchronizer by the same document id, so the two versions pushed
        // below describe one document on both sides.
        val editorDocumentSynchronizer = BackendDocumentHost.getInstance(editorHost)
            .tryGetSynchronizer(sourceDocumentId.documentId)
                                         ?: error(decryptString(1405691062, -1405700422, STRING_KEY.toInt()))
        // Precondition: the receiver must have a current patch builder; if it is null this throws
        // NullPointerException.
        val patchBuilder = receiver.currentPatchBuilder!!
        // Runs before the block, so the hint and both versions are already in the patch builder
        // when the block's work begins.
        patchBuilder.pushInitialSelectionHintAndEditorVersion(sourceDocumentId,
                                                              editor,
                                                              sourceDocumentSynchronizer.version,
                                                              editorDocumentSynchronizer.version)
        // The project and the new label are stored before the block is called, because the block
        // may suspend and later resume this frame; without them the resume would start at state 0
        // again.
        this.savedProject = project
        this.label = 1
        if (block(this) == suspended) {
          return suspended
        }
        // The block finished without suspending, so the project is carried straight to the await
        // step.
        pendingProject = project
      }

      1 -> {
        // Requires savedProject to have been set in state 0; a null here makes the cast throw.
        pendingProject = savedProject as Project
        result.getOrThrow()
      }

      2 -> {
        // Reached only after the await resumes this frame; pendingProject stays null, so control
        // falls through to the final trace.
        result.getOrThrow()
      }

      else -> throw IllegalStateException(decryptString(1405691059, 1405712780, STRING_KEY.toInt()))
    }
    if (pendingProject != null) {
      BackendPatchEngine.logger.trace { decryptString(1405691057, 1405682489, STRING_KEY.toInt()) }
      val gatewayHelper = BackendIdeGatewayHelper.getInstance()
      // The reference is cleared and label moved to 2 before the await starts, so a later resume
      // goes to state 2 and the frame no longer holds the project.
      this.savedProject = null
      this.label = 2
      val project: Project = pendingProject
      // Resumes this continuation once the asynchronous modifications are done
      val awaited = suspend { gatewayHelper.awaitAsyncModifications(project) }.startCoroutineUninterceptedOrReturn(this)
      // If the await completed at once, the final trace runs in this same call.
      if (awaited == suspended) {
        return suspended
      }
    }
    // Both the direct path and every resumed path end here, returning Unit as the coroutine's
    // result.
    BackendPatchEngine.logger.trace { decryptString(1405691056, 1405710360, STRING_KEY.toInt()) }
    return Unit
  }

  /**
   * Builds a new frame with the same editor, receiver and block but the given completion, starting
   * at label 0.
   */
  override fun create(completion: Continuation<*>): Continuation<Unit> {
    val i = ExecuteBulkUpdateContinuation(editor, receiver, block, completion as Continuation<in ExecuteBulkUpdateContinuation>)
    return i
  }

  /**
   * Starts the fresh frame with a successful Unit result, so state 0's getOrThrow passes.
   */
  override fun invoke(p1: Continuation<Unit>): Any? =
    (create(p1) as ExecuteBulkUpdateContinuation).invokeSuspend(Result.success(Unit))

  companion object {
    // Only the lower 32 bits reach decryptString, since each call passes it through toInt.
    private const val STRING_KEY = 66695141429177L

    // Seven raw entries filled once by the init block and read by slot in decryptString.
    private val encryptedStrings: Array<String?>
    // Per-slot cache; a null entry means that slot has not been converted yet.
    private val decryptedStrings: Array<String?>

    init {
      // Splits the two length-prefixed data blocks into chunks and unmasks each chunk
      val strings = arrayOfNulls<String>(7)
      // Next free slot in strings, advanced once per chunk.
      var count = 0
      var data = ""
      var dataLength = data.length
      // Length of the first chunk; each later length is read from the character just before that
      // chunk.
      var chunkLength = 18
      var offset = -1
      var key = 18
      var secondPass = false
      while (true) {
        // Steps past the length character so the substring starts at the chunk itself.
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var index = 0
        do {
          val mask = when (index % 7) {
            0 -> 42
            1 -> 60
            2 -> 44
            3 -> 55
            4 -> 41
            5 -> 93
            else -> 111
          }
          // Each character is XORed with the pass key combined with one of seven constants picked
          // by its position modulo 7.
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          // The character at the new offset gives the next chunk's length, and offset++ at the
          // loop top then skips it.
          chunkLength = data[offset].code
          continue
        }
        if (secondPass) {
          break
        }
        // The second pass uses a new data block, a first chunk length of 32 and key 76, then the
        // loop ends after it.
        secondPass = true
        data = ""
        dataLength = data.length
        chunkLength = ' '.code
        offset = -1
        key = 76
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(7)
    }

    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // Slot comes from the low 16 bits of index XOR key XOR a constant; it must fall in 0..6 or
      // the array access throws.
      val slot = (index xor key xor 0xffffab0c.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first stored character selects a shift from this fixed table; values
        // not listed give 73.
        val shift = when (chars[0].code and 0xff) {
          0 -> 51
          1 -> 122
          2 -> 12
          3 -> 100
          4 -> 118
          5 -> 121
          6 -> 233
          7 -> 238
          8 -> 135
          9 -> 232
          10 -> 172
          11 -> 14
          12 -> 137
          13 -> 116
          14 -> 94
          15 -> 4
          16 -> 252
          17 -> 103
          18 -> 84
          19 -> 241
          20 -> 152
          21 -> 80
          22 -> 31
          23 -> 32
          24 -> 61
          25 -> 253
          26 -> 26
          27 -> 20
          28 -> 108
          29 -> 240
          30 -> 169
          31 -> 53
          32 -> 93
          33 -> 224
          34 -> 189
          35 -> 247
          36 -> 165
          37 -> 77
          38 -> 131
          39 -> 181
          40 -> 174
          41 -> 82
          42 -> 155
          43 -> 0
          44 -> 123
          45 -> 251
          46 -> 6
          47 -> 205
          48 -> 157
          49 -> 105
          50 -> 134
          51 -> 179
          52 -> 208
          53 -> 132
          54 -> 106
          55 -> 23
          56 -> 163
          57 -> 57
          58 -> 21
          59 -> 149
          60 -> 239
          61 -> 227
          62 -> 236
          63 -> 115
          64 -> 88
          65 -> 143
          66 -> 230
          67 -> 11
          68 -> 16
          69 -> 254
          70 -> 231
          71 -> 211
          72 -> 42
          73 -> 99
          74 -> 213
          75 -> 177
          76 -> 141
          77 -> 203
          78 -> 144
          79 -> 125
          80 -> 215
          81 -> 72
          82 -> 81
          83 -> 49
          84 -> 91
          85 -> 58
          86 -> 90
          87 -> 158
          88 -> 104
          89 -> 10
          90 -> 120
          91 -> 22
          92 -> 225
          93 -> 127
          94 -> 92
          95 -> 46
          96 -> 178
          97 -> 60
          98 -> 59
          99 -> 186
          100 -> 220
          101 -> 68
          102 -> 229
          103 -> 164
          104 -> 40
          105 -> 7
          106 -> 248
          107 -> 30
          108 -> 223
          109 -> 154
          110 -> 13
          111 -> 150
          112 -> 145
          113 -> 19
          114 -> 27
          115 -> 96
          116 -> 210
          117 -> 66
          118 -> 133
          119 -> 34
          120 -> 74
          121 -> 139
          122 -> 204
          123 -> 71
          124 -> 148
          125 -> 207
          126 -> 182
          127 -> 126
          128 -> 44
          129 -> 33
          130 -> 159
          131 -> 190
          132 -> 187
          133 -> 128
          134 -> 43
          135 -> 168
          136 -> 89
          137 -> 41
          138 -> 102
          139 -> 200
          140 -> 191
          141 -> 38
          142 -> 87
          143 -> 175
          144 -> 255
          145 -> 2
          146 -> 183
          147 -> 8
          148 -> 167
          149 -> 156
          150 -> 245
          151 -> 188
          152 -> 234
          153 -> 160
          154 -> 202
          155 -> 101
          156 -> 237
          157 -> 196
          158 -> 192
          159 -> 119
          160 -> 64
          161 -> 250
          162 -> 142
          163 -> 243
          164 -> 235
          165 -> 140
          166 -> 110
          167 -> 65
          168 -> 130
          169 -> 86
          170 -> 52
          171 -> 222
          172 -> 198
          173 -> 201
          174 -> 153
          175 -> 48
          176 -> 197
          177 -> 78
          178 -> 242
          179 -> 185
          180 -> 218
          181 -> 70
          182 -> 216
          183 -> 28
          184 -> 171
          185 -> 111
          186 -> 221
          187 -> 24
          188 -> 35
          189 -> 129
          190 -> 55
          191 -> 228
          192 -> 85
          193 -> 56
          194 -> 62
          195 -> 15
          196 -> 47
          197 -> 147
          198 -> 1
          199 -> 209
          200 -> 50
          201 -> 193
          202 -> 170
          203 -> 212
          204 -> 83
          205 -> 166
          206 -> 124
          207 -> 136
          208 -> 184
          209 -> 54
          210 -> 114
          211 -> 36
          212 -> 39
          213 -> 5
          214 -> 98
          215 -> 97
          216 -> 206
          217 -> 112
          218 -> 217
          219 -> 176
          220 -> 199
          221 -> 67
          222 -> 69
          223 -> 75
          224 -> 161
          225 -> 63
          226 -> 180
          227 -> 249
          228 -> 138
          229 -> 107
          230 -> 17
          231 -> 29
          232 -> 244
          233 -> 146
          234 -> 3
          235 -> 76
          236 -> 162
          237 -> 18
          238 -> 113
          239 -> 37
          240 -> 79
          241 -> 195
          242 -> 25
          243 -> 151
          244 -> 194
          245 -> 45
          246 -> 95
          247 -> 173
          248 -> 226
          249 -> 246
          250 -> 214
          251 -> 109
          252 -> 117
          253 -> 9
          254 -> 219
          else -> 73
        }
        // Even positions start from the low byte of seed XOR key and odd positions from its second
        // byte, each minus the shift and wrapped into 0..255; a low byte 5 below the shift gives
        // 251.
        val mixed = seed xor key
        var evenMask = (mixed and 0xff) - shift
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - shift
        if (oddMask < 0) {
          oddMask += 256
        }
        // Even and odd positions use separate rolling masks fed by the decoded characters
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenMask).toChar()
            // The mask is rotated right by 3 within 8 bits and XORed with the character just
            // produced, so each output depends on all earlier ones at the same parity.
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interned and cached, so later calls with the same slot return the same string without
        // recomputing.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
