/*
 * Wires the quick-documentation protocol model to the backend editor host by registering two
 * request handlers: one opens a quick-doc session and one computes a hover tooltip. Each handler
 * resolves the remote editor and its PSI file, and returns an already completed null task when
 * either is missing or when controlFlags() is non-null. Otherwise the handler runs the host
 * computation in a non-blocking read action that waits for committed documents and smart mode, is
 * cancelled with the request lifetime, and completes the returned RdTask on the UI thread. Debug
 * messages come from a companion that transforms and caches strings on first use.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.codeWithMe.model.ReflectiveCallTable
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.HoverTooltip
import com.jetbrains.rd.ide.model.QuickDocHostModel
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.actions.ActionTimestamp
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.editors.BackendEditorHost

import kotlinx.coroutines.CoroutineScope

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.Callable

/**
 * Runs as a suspend block on a CoroutineScope; the host supplies the session, the project and the
 * two computations the handlers call.
 */
internal class BackendEditorMouseHoverPopupHost1(private val host: BackendEditorMouseHoverPopupHost) : suspend CoroutineScope.() -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val ss = controlFlags()
    val quickDocHostModel: QuickDocHostModel = host.session.protocolModel.quickDocHostModel
    // Each start request goes to startSessionRequest, which hands back its RdTask at once and
    // completes it later.
    quickDocHostModel.startQuickDocSession.set { lifetime, request ->
        startSessionRequest(lifetime, request)
    }
    // Hover requests go to calcHoverRequest, which uses the same early exits and read-action flow.
    quickDocHostModel.calcHoverTooltip.set(null) { lifetime, request ->
        calcHoverRequest(lifetime, request)
    }
    // This runs after both handlers are set; a non-zero flowState() stores a one-element array
    // holding null through setControlFlags.
    if (ActionTimestamp.flowState() != 0) setControlFlags(arrayOfNulls<String>(1))
  }

  companion object {
    /**
     * Holds the strings produced by the init block, which decodeString addresses by index.
     */
    private val decodedStrings: Array<String?>
    /**
     * Per-index cache of decodeString results, so each entry is transformed once and later calls
     * get the same interned string.
     */
    private val decodedCache:  Array<String?>
    private fun passThrough(e: IllegalStateException): IllegalStateException {
      return e
    }
    init {
      // Fixed room for three entries, filled in order through count.
      val buffer = arrayOfNulls<String>(3)
      var count = 0
      val data:String = ""
      var counter = -1
      var key:Char = '/'
      // Each pass reads a run whose length is the char code of key: the first run uses the code of
      // '/', and each later run uses the char found right after the previous run.
      while (true) {
        ++counter
        val buffer1 = data.substring(counter, counter + key.code).toCharArray()
        for (index in buffer1.indices) {
          val cipherKey = when (index % 7) {
            0 -> 11
            1 -> 117
            2 -> 55
            3 -> 27
            4 -> 42
            5 -> 117
            else -> 42
          }
          // Each char is xored with 34 xor the key picked by its position mod 7, so positions 0
          // and 7 use the same key.
          buffer1[index] = (buffer1[index].code xor (34 xor cipherKey)).toChar()
        }
        buffer[count++] = String(buffer1).intern()
        // Skips past the run so counter points at the length char of the next run, which the
        // ++counter at the loop start then steps over.
        counter += key.code
        // Stops once counter reaches the end of the data, so a length char is only read when one
        // remains.
        if (counter >= data.length) {
          break
        }
        key = data.get(counter)
      }
      decodedStrings = buffer
      decodedCache = arrayOfNulls(3)
    }
    /**
     * Builds the string for a call site: the index comes from xorByte and position, and the two
     * stream keys from rotateByte and position.
     */
    private fun decodeString(xorByte:Int, rotateByte: Int, position:Int):String {
      // Masking keeps 16 bits, and the result must fall in 0..2 to address the three-entry arrays.
      val index = ((xorByte xor 0x2c33 xor position)) and 0xffff
      if (decodedCache[index] == null) {
        val buffer1 = decodedStrings[index]!!.toCharArray()
        val seedByte = 1
        // The low byte of the first char selects op from a fixed 256-entry substitution, and op is
        // subtracted from both stream keys below.
        val op = when (buffer1[(seedByte - 1)].code and 0xff) { 0 -> 108
 1 -> 70
 2 -> 197
 3 -> 151
 4 -> 249
 5 -> 102
 6 -> 80
 7 -> 81
 8 -> 160
 9 -> 187
 10 -> 177
 11 -> 163
 12 -> 233
 13 -> 254
 14 -> 181
 15 -> 30
 16 -> 162
 17 -> 23
 18 -> 179
 19 -> 241
 20 -> 63
 21 -> 212
 22 -> 178
 23 -> 84
 24 -> 110
 25 -> 7
 26 -> 127
 27 -> 43
 28 -> 146
 29 -> 93
 30 -> 79
 31 -> 176
 32 -> 182
 33 -> 152
 34 -> 139
 35 -> 58
 36 -> 121
 37 -> 6
 38 -> 204
 39 -> 188
 40 -> 49
 41 -> 92
 42 -> 171
 43 -> 191
 44 -> 193
 45 -> 234
 46 -> 69
 47 -> 47
 48 -> 198
 49 -> 128
 50 -> 27
 51 -> 136
 52 -> 135
 53 -> 207
 54 -> 206
 55 -> 96
 56 -> 67
 57 -> 211
 58 -> 147
 59 -> 186
 60 -> 114
 61 -> 57
 62 -> 165
 63 -> 21
 64 -> 66
 65 -> 124
 66 -> 0
 67 -> 86
 68 -> 222
 69 -> 97
 70 -> 194
 71 -> 14
 72 -> 239
 73 -> 38
 74 -> 219
 75 -> 243
 76 -> 4
 77 -> 59
 78 -> 255
 79 -> 62
 80 -> 90
 81 -> 201
 82 -> 232
 83 -> 39
 84 -> 54
 85 -> 41
 86 -> 37
 87 -> 103
 88 -> 137
 89 -> 105
 90 -> 64
 91 -> 8
 92 -> 132
 93 -> 161
 94 -> 13
 95 -> 247
 96 -> 229
 97 -> 210
 98 -> 44
 99 -> 60
 100 -> 250
 101 -> 145
 102 -> 174
 103 -> 199
 104 -> 89
 105 -> 192
 106 -> 95
 107 -> 50
 108 -> 2
 109 -> 77
 110 -> 25
 111 -> 65
 112 -> 251
 113 -> 215
 114 -> 5
 115 -> 118
 116 -> 122
 117 -> 184
 118 -> 133
 119 -> 85
 120 -> 213
 121 -> 24
 122 -> 78
 123 -> 216
 124 -> 34
 125 -> 228
 126 -> 148
 127 -> 111
 128 -> 100
 129 -> 94
 130 -> 53
 131 -> 150
 132 -> 235
 133 -> 169
 134 -> 48
 135 -> 224
 136 -> 20
 137 -> 16
 138 -> 12
 139 -> 26
 140 -> 180
 141 -> 36
 142 -> 130
 143 -> 185
 144 -> 141
 145 -> 154
 146 -> 17
 147 -> 246
 148 -> 134
 149 -> 168
 150 -> 55
 151 -> 142
 152 -> 202
 153 -> 208
 154 -> 158
 155 -> 237
 156 -> 220
 157 -> 218
 158 -> 196
 159 -> 242
 160 -> 144
 161 -> 217
 162 -> 104
 163 -> 252
 164 -> 236
 165 -> 153
 166 -> 11
 167 -> 164
 168 -> 244
 169 -> 131
 170 -> 226
 171 -> 72
 172 -> 15
 173 -> 248
 174 -> 156
 175 -> 33
 176 -> 115
 177 -> 143
 178 -> 200
 179 -> 129
 180 -> 52
 181 -> 9
 182 -> 245
 183 -> 214
 184 -> 157
 185 -> 99
 186 -> 28
 187 -> 240
 188 -> 68
 189 -> 223
 190 -> 230
 191 -> 205
 192 -> 166
 193 -> 195
 194 -> 42
 195 -> 61
 196 -> 29
 197 -> 10
 198 -> 113
 199 -> 87
 200 -> 209
 201 -> 231
 202 -> 119
 203 -> 56
 204 -> 3
 205 -> 35
 206 -> 140
 207 -> 238
 208 -> 91
 209 -> 45
 210 -> 74
 211 -> 71
 212 -> 1
 213 -> 106
 214 -> 125
 215 -> 31
 216 -> 203
 217 -> 32
 218 -> 76
 219 -> 18
 220 -> 190
 221 -> 101
 222 -> 138
 223 -> 172
 224 -> 109
 225 -> 75
 226 -> 73
 227 -> 117
 228 -> 189
 229 -> 83
 230 -> 120
 231 -> 170
 232 -> 98
 233 -> 173
 234 -> 159
 235 -> 46
 236 -> 40
 237 -> 51
 238 -> 221
 239 -> 126
 240 -> 19
 241 -> 116
 242 -> 88
 243 -> 155
 244 -> 149
 245 -> 175
 246 -> 225
 247 -> 167
 248 -> 112
 249 -> 82
 250 -> 183
 251 -> 22
 252 -> 253
 253 -> 227
 254 -> 107
 else -> 123 }
        // key is the low byte of rotateByte xor position minus op, wrapped into 0..255; a low byte
        // of 10 with an op of 30 gives 10 - 30 + 256 = 236.
        var key = (rotateByte xor position) and 0xff
        val subtractedKey = key - (op)
        key = if (subtractedKey < 0) subtractedKey + (256) else subtractedKey
        // seed applies the same subtract-and-wrap to bits 8 to 15 of rotateByte xor position.
        var seed = ((rotateByte xor position) and 0xffff) ushr 8
        val subtractedSeed = seed - (op)
        seed = if (subtractedSeed < 0) subtractedSeed + (256) else subtractedSeed
        var charIndex = 0
        // Even indices are xored with key and odd indices with seed, so two independent streams
        // run over alternating chars.
        while (charIndex < buffer1.size) {
          run {
            val _i = (charIndex % 2 * 1) + (1 - 1)
            val i = charIndex
            if (_i != 0) {
              buffer1[i] = (buffer1[i].code xor seed).toChar()
              // After each char, the stream rotates its byte right by 3 (0x01 becomes 0x20) and
              // xors in the char just written, so each output depends on all earlier chars of the
              // same parity.
              seed = (((seed and 0xff) ushr (3) or (seed shl (8 - (3)))) xor (buffer1[i].code)) and 0xff
            }
            else {
              buffer1[i] = (buffer1[i].code xor key).toChar()
              key = (((key and 0xff) ushr (3) or (key shl (8 - (3)))) xor (buffer1[i].code)) and 0xff
            }
          }
          ++charIndex
        }
        // Stored interned, so later calls with the same index skip the transform.
        decodedCache[index] = String(buffer1).intern()
      }
      return decodedCache[index]!!
    }
  }

  /**
   * Answers a start request; component1 of the request is the text control id, and component2 is
   * an Int passed on to getQuickDocSession.
   */
  private fun startSessionRequest(lifetime: Lifetime, request: SessionRequest): RdTask<QuickDocSession?> {
    val id: TextControlId = request.component1()
    val ss = controlFlags()
    val component2: Int = request.component2()
    val result = RdTask<QuickDocSession?>()
    // Checked before any editor lookup; a non-null controlFlags() yields a completed null task.
    if (ss != null) return RdTask.fromResult<QuickDocSession?>(null)
    // A control that this session does not hold as its own remote editor, or a document without a
    // PSI file, also gives a completed null result rather than an error.
    val editor: Editor = BackendEditorHost.getInstance(host.session.appSession).tryGetOwnRemoteEditor(id) ?: return RdTask.fromResult<QuickDocSession?>(null)
    val file: PsiFile = PsiDocumentManager.getInstance(host.project).getPsiFile(editor.document) ?: return RdTask.fromResult<QuickDocSession?>(null)

    // result is returned before the action runs and is set only by the finishOnUiThread callback.
    // The action waits for committed documents so the PSI matches the editor text, and is
    // cancelled through a disposable nested in the request lifetime. It also waits for smart mode
    // and delivers on the UI thread in the default modality.
    ReadAction.nonBlocking<QuickDocSession?>(Callable {
        val timeKey = 60104072978266L
        val startArgs = ReflectiveCallTable.callArguments()
        // The same method is looked up with the same keys before and after getQuickDocSession;
        // both invoke results are cast to Long, and their difference is logged.
        val startMethod: Method = ReflectiveCallTable.lookupMethod(6832467778948499442L, timeKey)
        val startTime = try {
            // InvocationTargetException is unwrapped so the exception thrown by the invoked method
            // itself reaches the read action.
            startMethod.invoke(null, *startArgs) as Long
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        val session = host.getQuickDocSession(editor, id, component2)
        val endArgs = ReflectiveCallTable.callArguments()
        val endMethod: Method = ReflectiveCallTable.lookupMethod(6832467778948499442L, timeKey)
        val endTime = try {
            endMethod.invoke(null, *endArgs) as Long
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // timeKey.toInt() keeps only the low 32 bits of the Long as the position, and the Long
        // difference is appended to the decoded text.
        logger.debug(decodeString(300674580 - 31404, 300674580 - 43928, timeKey.toInt()) + (endTime - startTime))
        session
    }).withDocumentsCommitted(host.project).expireWith(lifetime.createNestedDisposable()).expireWhen {
        // When controlFlags() returns null, the action expires once the file is invalid; otherwise
        // the check is inverted and the action expires while the file is valid.
        val ss2 = controlFlags()
        var valid = file.isValid
        if (ss2 == null) valid = !valid
        valid
    }.inSmartMode(host.project).finishOnUiThread(ModalityState.defaultModalityState()) { param ->
        result.set(param)
    }.submit(AppExecutorUtil.getAppExecutorService())
    return result
  }

  /**
   * Mirrors startSessionRequest for hover tooltips: the editor comes from request.editorId, and
   * request.offset goes to getHoverTooltip together with the PSI file.
   */
  private fun calcHoverRequest(lifetime: Lifetime, request: SessionRequest): RdTask<HoverTooltip?> {
    val ss = controlFlags()
    val result = RdTask<HoverTooltip?>()
    if (ss != null) return RdTask.fromResult<HoverTooltip?>(null)
    val editor: Editor = BackendEditorHost.getInstance(host.session.appSession).tryGetOwnRemoteEditor(request.editorId) ?: return RdTask.fromResult<HoverTooltip?>(null)
    val file: PsiFile = PsiDocumentManager.getInstance(host.project).getPsiFile(editor.document) ?: return RdTask.fromResult<HoverTooltip?>(null)
    // Timing, exception unwrapping, expiry and UI-thread completion follow the same steps as in
    // startSessionRequest, with their own lookup keys.
    ReadAction.nonBlocking<HoverTooltip?>(Callable {
        val timeKey = 54428830970389L
        val startArgs = ReflectiveCallTable.callArguments()
        val startMethod: Method = ReflectiveCallTable.lookupMethod(-5503739506994517315L, timeKey)
        val startTime = try {
            startMethod.invoke(null, *startArgs) as Long
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        val tooltip = host.getHoverTooltip(editor, file, request.offset)
        val endArgs = ReflectiveCallTable.callArguments()
        val endMethod: Method = ReflectiveCallTable.lookupMethod(-5503739506994517315L, timeKey)
        val endTime = try {
            endMethod.invoke(null, *endArgs) as Long
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        logger.debug(decodeString(-1289597730 - -20806, -1289597730 - -33566, timeKey.toInt()) + (endTime - startTime))
        tooltip
    }).withDocumentsCommitted(host.project).expireWith(lifetime.createNestedDisposable()).expireWhen {
        val ss2 = controlFlags()
        var valid = file.isValid
        if (ss2 == null) valid = !valid
        valid
    }.inSmartMode(host.project).finishOnUiThread(ModalityState.defaultModalityState()) { param ->
        result.set(param)
    }.submit(AppExecutorUtil.getAppExecutorService())
    return result
  }
}
