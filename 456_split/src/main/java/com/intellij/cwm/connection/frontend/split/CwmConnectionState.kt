/*
 * Turns connection state changes of a thin-client session into what the user sees.
 * handleStateChange converts a declined state into a terminated one with toTerminated and stores
 * it through set. A terminated state goes to handleTerminalState, which moves to the EDT, maps the
 * exit code to a ConnectionCode and hands it to processConnectionCode. That method picks one
 * dialog per code and passes each dialog a close action that exits with the original exit code.
 * Text constants come from decrypt, which reads a table built once in the companion init and
 * caches each decoded string by index.
 */
package com.intellij.cwm.connection.frontend.split

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.ui.Messages
import com.intellij.platform.split.connection.ConnectionDeclineReason
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.ConnectionCode.*
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.state.IdeConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The coroutine scope is handed straight to IdeConnectionState; this class adds only the state
 * handling and dialogs.
 */
internal class CwmConnectionState(cs: CoroutineScope) : IdeConnectionState(cs) {
  /**
   * Built once, when the object is constructed: a decoded prefix followed by the client id of the
   * session that is current at that moment. It serves as the prefix of the error raised for
   * unhandled codes.
   */
  val name = "${decrypt(1981385190 - 48857, -1981385190 + 37940, 139979592790354L.toInt())}${ClientSessionsUtil.getCurrentSession(application).clientId.value}"

  /**
   * Only Declined and Terminated states lead to any action; every other kind is ignored.
   */
  suspend fun handleStateChange(state: ConnectionStateKind) {
    when (state) {
      is ConnectionStateKind.Declined -> set(state.toTerminated())
      is ConnectionStateKind.Terminated -> handleTerminalState(state.exitCode, state.message)
      else -> { }
    }
  }

  /**
   * Runs on the EDT with ModalityState.any(), so the dialogs can open even while a modal dialog is
   * showing. processConnectionCode asserts the EDT, so calling it from this coroutine without the
   * switch would fail.
   */
  suspend fun handleTerminalState(exitCode: Int, message: String?) = withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
    val code = toConnectionCode(exitCode)
    // The close action exits with the raw exitCode received, not with the mapped ConnectionCode.
    processConnectionCode(code, message) { exitApplication(exitCode) }
  }

  /**
   * onClose defaults to null, so callers that pass none get the dialogs without any follow-up
   * action. Most branches hand onClose to the dialog rather than calling it directly.
   */
  fun processConnectionCode(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    // Throws when called off the EDT. Dialog code here must run on the UI thread.
    ThreadingAssertions.assertEventDispatchThread()
    // The same seed goes into every decrypt call in this method. Each call's two keys are paired
    // with it, so changing it would select other table slots.
    val seed = 149094199792L.toInt()

    when (connectionCode) {
      // These codes need neither a dialog nor the close action.
      OK, LAUNCHED_IN_OTHER_PROCESS -> { }

      // Cancel and disconnect run the close action straight away, with no dialog.
      USER_CANCELED, CLIENT_DISCONNECTED -> {
        onClose?.invoke()
      }
      GUEST_LIMIT_REACHED -> {
        GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      }
      TWO_CLIENTS_DIFFERENT_NEW_UI -> {
        // Message and title both come from the bundle. This branch never invokes onClose, so the
        // caller's close action does not run for this code.
        Messages.showErrorDialog(PlatformFrontendSplitBundle.message(decrypt(1229698740 - 27399, -1229698740 + 36322, seed)),
                                 PlatformFrontendSplitBundle.message(decrypt(1229698740 - 27402, 1229698740 - 15052, seed)))
      }
      NO_RETRIES_LEFT_EXIT_CODE -> {
        GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      }
      SESSION_NOT_FOUND -> {
        // A null message throws IllegalArgumentException, with a decoded text, before any dialog
        // is shown.
        GuestNotifications.showSessionNotFoundDialog(requireNotNull(message) { decrypt(1229698740 - 27401, 1229698740 - 16339, seed) }, onClose)
      }
      CONNECTION_DECLINED -> {
        GuestNotifications.showCwmConnectionDeclinedDialog(errorMessage = message, onClose = onClose)
      }
      FREE_SESSION_ENDED -> {
        GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      }
      KICKED_BY_HOST -> {
        GuestNotifications.showKickedByHostDialog(onClose = onClose)
      }
      HOST_SESSION_ENDED -> {
        GuestNotifications.showSessionEndedByHostDialog(errorMessage = message, onClose = onClose)
      }
      HOST_EXIT -> {
        GuestNotifications.showCwmHostExitingDialog(errorMessage = message, onClose = onClose)
      }
      UNEXPECTED_ERROR, CONNECTION_PROBLEM -> {
        // Falls back to a bundle message when no message was given, so the error dialog always has
        // text.
        GuestNotifications.showCwmErrorDialog(message ?: CodeWithMeCommonBundle.message(decrypt(1229698740 - 27404, 1229698740 - 39458, seed)), onClose = onClose)
      }
      else -> {
        // Any code not listed above throws IllegalStateException; its text joins name, a decoded
        // middle part and the code.
        error("$name${decrypt(1229698740 - 27403, 1229698740 - 31936, seed)}$connectionCode")
      }
    }
  }

  /**
   * Maps each of the four known decline reasons to a ConnectionCode, with the user-visible text of
   * an UnableToConnectException.Declined for that reason. Any other reason throws
   * IllegalStateException.
   */
  @Suppress("SpellCheckingInspection")
  private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated {
    val (code, message) = when (reason) {
      ConnectionDeclineReason.UserDeclined -> CONNECTION_DECLINED to
        UnableToConnectException.Declined(ConnectionDeclineReason.UserDeclined).userVisibleMessage
      ConnectionDeclineReason.GuestLimitReached -> GUEST_LIMIT_REACHED to
        UnableToConnectException.Declined(ConnectionDeclineReason.GuestLimitReached).userVisibleMessage
      ConnectionDeclineReason.OtherControllerLaunched -> OTHER_CONTROLLER_LAUNCHED to
        UnableToConnectException.Declined(ConnectionDeclineReason.OtherControllerLaunched).userVisibleMessage
      ConnectionDeclineReason.HostExit -> HOST_EXIT to
        UnableToConnectException.Declined(ConnectionDeclineReason.HostExit).userVisibleMessage
      else -> error("${decrypt(1994361120 - 46805, -1994361120 + 47968, 89371980163101L.toInt())}$reason")
    }
    // Only the numeric value of the code is kept, as the exit code of the terminated state.
    return ConnectionStateKind.Terminated(code.value, message)
  }

  companion object {
    /**
     * Encoded entries, one per string constant, filled in init.
     */
    private val stringTable: Array<String?>
    /**
     * Decoded strings, stored at the same index as their table entry and filled lazily by decrypt.
     */
    private val stringCache: Array<String?>

    // Builds the table of encoded string constants from the packed segments.
    init {
      // Nine slots; each segment read takes the next one, so more than nine segments would
      // overflow the array.
      val table = arrayOfNulls<String>(9)
      var count = 0
      var data = ""
      var length = data.length
      // The first segment of a part has a preset length. Every later segment's length is read from
      // the char just before it.
      var segmentLength = 2
      // Starts at -1 because the loop increments it first. After each segment, the increment steps
      // past the length char that was read.
      var position = -1
      var xorKey = 66
      var secondPart = false
      while (true) {
        position++
        val segment = data.substring(position, position + segmentLength).toCharArray()
        var j = 0
        do {
          // The mask repeats every seven chars of a segment and is combined with the part's xorKey
          // before being applied.
          val mask = when (j % 7) {
            0 -> 25
            1 -> 122
            2 -> 91
            3 -> 116
            4 -> 20
            5 -> 122
            else -> 31
          }
          segment[j] = (segment[j].code xor (xorKey xor mask)).toChar()
          j++
        } while (j < segment.size)
        // Interned so equal entries share one instance.
        table[count++] = String(segment).intern()
        position += segmentLength
        if (position < length) {
          // The char that follows a segment gives the next segment's length, by its code.
          segmentLength = data[position].code
          continue
        }
        // Reading stops after the second part ends; the first part's end resets the state for it.
        if (secondPart) {
          break
        }
        data = ""
        length = data.length
        // The second part has its own data, first length and key.
        segmentLength = 30
        position = -1
        xorKey = 52
        secondPart = true
      }
      stringTable = table
      stringCache = arrayOfNulls(9)
    }

    // Decodes one string constant on first use and caches it.
    private fun decrypt(indexKey: Int, cipherKey: Int, seed: Int): String {
      // Only the low 16 bits select the slot. Call sites that share a seed tell their constants
      // apart by indexKey.
      val index = (indexKey xor seed xor 0xffffba5e.toInt()) and 0xffff
      // Each entry is decoded at most once; later calls for the same index return the cached
      // string.
      if (stringCache[index] == null) {
        val chars = stringTable[index]!!.toCharArray()
        // The low byte of the entry's first, still-encoded char picks a shift from this fixed
        // substitution of all 256 byte values.
        val shift = when (chars[0].code and 0xff) {
          0 -> 106
          1 -> 50
          2 -> 62
          3 -> 196
          4 -> 177
          5 -> 87
          6 -> 112
          7 -> 185
          8 -> 212
          9 -> 104
          10 -> 34
          11 -> 184
          12 -> 183
          13 -> 83
          14 -> 230
          15 -> 199
          16 -> 48
          17 -> 63
          18 -> 191
          19 -> 77
          20 -> 99
          21 -> 8
          22 -> 225
          23 -> 44
          24 -> 203
          25 -> 100
          26 -> 22
          27 -> 123
          28 -> 36
          29 -> 58
          30 -> 173
          31 -> 98
          32 -> 19
          33 -> 128
          34 -> 254
          35 -> 140
          36 -> 139
          37 -> 218
          38 -> 24
          39 -> 38
          40 -> 167
          41 -> 120
          42 -> 234
          43 -> 253
          44 -> 209
          45 -> 113
          46 -> 125
          47 -> 149
          48 -> 41
          49 -> 10
          50 -> 115
          51 -> 122
          52 -> 233
          53 -> 118
          54 -> 82
          55 -> 227
          56 -> 221
          57 -> 179
          58 -> 111
          59 -> 56
          60 -> 213
          61 -> 207
          62 -> 236
          63 -> 11
          64 -> 55
          65 -> 29
          66 -> 73
          67 -> 155
          68 -> 4
          69 -> 153
          70 -> 206
          71 -> 247
          72 -> 237
          73 -> 68
          74 -> 9
          75 -> 224
          76 -> 78
          77 -> 64
          78 -> 71
          79 -> 74
          80 -> 51
          81 -> 161
          82 -> 131
          83 -> 171
          84 -> 70
          85 -> 175
          86 -> 200
          87 -> 152
          88 -> 37
          89 -> 190
          90 -> 25
          91 -> 59
          92 -> 81
          93 -> 252
          94 -> 147
          95 -> 127
          96 -> 238
          97 -> 214
          98 -> 110
          99 -> 240
          100 -> 47
          101 -> 53
          102 -> 132
          103 -> 239
          104 -> 43
          105 -> 101
          106 -> 114
          107 -> 229
          108 -> 142
          109 -> 75
          110 -> 151
          111 -> 219
          112 -> 165
          113 -> 249
          114 -> 28
          115 -> 21
          116 -> 108
          117 -> 57
          118 -> 208
          119 -> 223
          120 -> 2
          121 -> 154
          122 -> 6
          123 -> 188
          124 -> 202
          125 -> 27
          126 -> 54
          127 -> 205
          128 -> 102
          129 -> 248
          130 -> 3
          131 -> 13
          132 -> 30
          133 -> 97
          134 -> 133
          135 -> 67
          136 -> 193
          137 -> 250
          138 -> 137
          139 -> 159
          140 -> 181
          141 -> 7
          142 -> 92
          143 -> 20
          144 -> 90
          145 -> 135
          146 -> 222
          147 -> 198
          148 -> 121
          149 -> 187
          150 -> 163
          151 -> 86
          152 -> 245
          153 -> 79
          154 -> 141
          155 -> 156
          156 -> 158
          157 -> 61
          158 -> 95
          159 -> 217
          160 -> 255
          161 -> 107
          162 -> 18
          163 -> 40
          164 -> 12
          165 -> 246
          166 -> 228
          167 -> 129
          168 -> 189
          169 -> 172
          170 -> 46
          171 -> 32
          172 -> 182
          173 -> 84
          174 -> 186
          175 -> 49
          176 -> 88
          177 -> 23
          178 -> 216
          179 -> 143
          180 -> 31
          181 -> 160
          182 -> 174
          183 -> 192
          184 -> 211
          185 -> 72
          186 -> 85
          187 -> 244
          188 -> 89
          189 -> 201
          190 -> 251
          191 -> 126
          192 -> 16
          193 -> 178
          194 -> 226
          195 -> 42
          196 -> 157
          197 -> 138
          198 -> 124
          199 -> 45
          200 -> 103
          201 -> 80
          202 -> 235
          203 -> 119
          204 -> 26
          205 -> 243
          206 -> 168
          207 -> 195
          208 -> 144
          209 -> 197
          210 -> 14
          211 -> 146
          212 -> 105
          213 -> 15
          214 -> 76
          215 -> 5
          216 -> 166
          217 -> 66
          218 -> 241
          219 -> 65
          220 -> 169
          221 -> 52
          222 -> 134
          223 -> 220
          224 -> 204
          225 -> 210
          226 -> 117
          227 -> 162
          228 -> 194
          229 -> 33
          230 -> 180
          231 -> 91
          232 -> 93
          233 -> 96
          234 -> 232
          235 -> 116
          236 -> 94
          237 -> 39
          238 -> 35
          239 -> 150
          240 -> 1
          241 -> 170
          242 -> 109
          243 -> 130
          244 -> 136
          245 -> 0
          246 -> 148
          247 -> 242
          248 -> 231
          249 -> 145
          250 -> 17
          251 -> 69
          252 -> 164
          253 -> 215
          254 -> 60
          else -> 176
        }
        // The low byte and the second byte of the mixed keys each give one starting key, less the
        // shift.
        val mixed = cipherKey xor seed
        var evenKey = (mixed and 0xff) - shift
        // Wraps back into 0..255. For example, a byte of 10 with shift 50 gives -40, which becomes
        // 216.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After a char is decoded, its key
        // rotates right by 3 within 8 bits and is XORed with that decoded char, so each char
        // depends on the earlier chars of the same parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interned and cached, so every later lookup returns this same instance.
        stringCache[index] = String(chars).intern()
      }
      // Non-null here because the branch above filled any empty slot.
      return stringCache[index]!!
    }
  }
}
