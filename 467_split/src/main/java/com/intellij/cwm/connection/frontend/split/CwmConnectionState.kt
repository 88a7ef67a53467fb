/*
 * Turns connection state changes of a guest session into user-facing outcomes on the UI thread.
 * handleStateChange converts a Declined state into a Terminated one through toTerminated and
 * passes it to set, while a Terminated state goes to handleTerminalState. handleTerminalState
 * switches to the EDT and hands the mapped ConnectionCode to processConnectionCode, which either
 * does nothing, closes at once, or shows a dialog. Most of those dialogs get an onClose callback
 * that exits the application with the original exit code. Message keys and texts come from the
 * companion's string table, which is built once at class load and decoded lazily with a per-slot
 * cache.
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
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.state.IdeConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The coroutine scope is only handed on to IdeConnectionState.
 */
internal class CwmConnectionState(cs: CoroutineScope) : IdeConnectionState(cs) {
  /**
   * Computed once at construction from a decoded prefix plus the clientId value of the
   * application's current client session; processConnectionCode uses it as the start of its error
   * text for unhandled codes.
   */
  val name: String = "${decodeString(313912650 - 3473, 313912650 - 6005, 13069899389812L.toInt())}${ClientSessionsUtil.getCurrentSession(application).clientId.value}"

  /**
   * This when is a statement, so any other state kind falls through with no action.
   */
  override suspend fun handleStateChange(state: ConnectionStateKind) {
    when (state) {
      is ConnectionStateKind.Declined -> set(toTerminated(state))
      is ConnectionStateKind.Terminated -> handleTerminalState(state.exitCode, state.message)
    }
  }

  /**
   * Also callable directly with a raw exit code; message may be null and is only required for
   * SESSION_NOT_FOUND.
   */
  suspend fun handleTerminalState(exitCode: Int, message: String?) {
    // processConnectionCode asserts the EDT, so the switch must come first; ModalityState.any()
    // lets the block run even while a modal dialog is open.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      processConnectionCode(
        connectionCode = toConnectionCode(exitCode),
        message = message,
        onClose = {
          exitApplication(exitCode)
        },
      )
    }
  }

  /**
   * onClose defaults to null, so every branch calls it through a safe call or forwards it as is to
   * the dialog helpers.
   */
  private fun processConnectionCode(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    // Throws if called off the EDT, since the dialogs below must be created on that thread.
    ThreadingAssertions.assertEventDispatchThread()
    // Long.toInt keeps only the low 32 bits; this one key is shared by every decodeString call in
    // this method, and the differing ids pick different table slots.
    val key = 89418191202629L.toInt()
    when (connectionCode) {
      // These codes leave the application running and show nothing.
      ConnectionCode.OK, ConnectionCode.LAUNCHED_IN_OTHER_PROCESS -> {
        // nothing to do
      }

      // Closes immediately with no dialog, and only when a callback was supplied.
      ConnectionCode.USER_CANCELED, ConnectionCode.CLIENT_DISCONNECTED -> {
        onClose?.invoke()
      }
      ConnectionCode.GUEST_LIMIT_REACHED -> GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      // Unlike its neighbours, this branch passes no onClose, so dismissing the error does not run
      // the exit callback.
      ConnectionCode.TWO_CLIENTS_DIFFERENT_NEW_UI -> {
        Messages.showErrorDialog(PlatformFrontendSplitBundle.message(decodeString(1267053690 + 14608, 1267053690 - 6680, key)), PlatformFrontendSplitBundle.message(decodeString(1267053690 + 14611, 1267053690 + 7405, key)))
      }
      ConnectionCode.NO_RETRIES_LEFT_EXIT_CODE -> GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      // requireNotNull throws IllegalArgumentException with a decoded text before any dialog
      // appears if message is null.
      ConnectionCode.SESSION_NOT_FOUND -> GuestNotifications.showSessionNotFoundDialog(requireNotNull(message) { decodeString(1267053690 + 14610, 1267053690 + 5603, key) }, onClose)
      ConnectionCode.CONNECTION_DECLINED -> GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
      ConnectionCode.FREE_SESSION_ENDED -> GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      ConnectionCode.KICKED_BY_HOST -> GuestNotifications.showKickedByHostDialog(onClose = onClose)
      ConnectionCode.HOST_SESSION_ENDED -> GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
      ConnectionCode.HOST_EXIT -> GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
      // Falls back to a bundle message when no message text was supplied.
      ConnectionCode.UNEXPECTED_ERROR, ConnectionCode.CONNECTION_PROBLEM -> {
        GuestNotifications.showCwmErrorDialog(message ?: CodeWithMeCommonBundle.message(decodeString(1267053690 + 14613, -1267053690 - -7309, key)), onClose = onClose)
      }

      else -> {
        // Any code not listed above, for example OTHER_CONTROLLER_LAUNCHED, throws
        // IllegalStateException built from name, a decoded separator and the code.
        error(name + decodeString(1267053690 + 14612, 1267053690 - 2033, key) + connectionCode)
      }
    }
  }

  /**
   * Each known decline reason maps to a fixed ConnectionCode. The user text is read from a
   * Declined exception that is built only for its userVisibleMessage. Any other reason throws
   * IllegalStateException with the reason appended.
   */
  private fun toTerminated(declined: ConnectionStateKind.Declined): ConnectionStateKind.Terminated {
    val (code, message) = when (val reason = declined.reason) {
      ConnectionDeclineReason.UserDeclined -> ConnectionCode.CONNECTION_DECLINED to UnableToConnectException.Declined(ConnectionDeclineReason.UserDeclined).userVisibleMessage
      ConnectionDeclineReason.GuestLimitReached -> ConnectionCode.GUEST_LIMIT_REACHED to UnableToConnectException.Declined(ConnectionDeclineReason.GuestLimitReached).userVisibleMessage
      ConnectionDeclineReason.OtherControllerLaunched -> ConnectionCode.OTHER_CONTROLLER_LAUNCHED to UnableToConnectException.Declined(ConnectionDeclineReason.OtherControllerLaunched).userVisibleMessage
      ConnectionDeclineReason.HostExit -> ConnectionCode.HOST_EXIT to UnableToConnectException.Declined(ConnectionDeclineReason.HostExit).userVisibleMessage
      else -> error(decodeString(-753259290 - 22112, 753259290 + 19000, 74675843093058L.toInt()) + reason)
    }
    // The Int value of the code becomes the exit code, which is the same form handleTerminalState
    // receives.
    return ConnectionStateKind.Terminated(code.value, message)
  }

  private companion object {
    /**
     * Filled once by init and indexed by the slot that decodeString computes.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache of the same size as encodedStrings; an entry stays null until its slot is first
     * decoded.
     */
    private val decodedStrings: Array<String?>

    // Builds the table of encoded strings from length-prefixed segments of two blocks.
    init {
      // Holds at most nine segments; a tenth would overflow count and throw.
      val strings = arrayOfNulls<String>(9)
      var count = 0
      var data = ""
      var length = data.length
      // Only the first segment of the first block has a fixed length; each later length is read
      // from the character just before its segment.
      var segmentLength = 2
      // Starts at -1 because the loop increments before reading, which skips the length character
      // in front of each segment.
      var position = -1
      var salt = 49
      var lastBlock = false
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        var i = 0
        do {
          // The mask repeats every seven characters and is XORed with the block's salt, so the
          // same character encodes differently at different positions.
          val mask = when (i % 7) {
            0 -> 73
            1 -> 83
            2 -> 1
            3 -> 73
            4 -> 56
            5 -> 115
            else -> 58
          }
          chars[i] = (chars[i].code xor (salt xor mask)).toChar()
          i++
        } while (i < chars.size)
        // Segments are stored in file order, so their order sets the slot numbers that
        // decodeString relies on.
        strings[count++] = String(chars).intern()
        position += segmentLength
        // When data remains, the character at position gives the next segment's length and the
        // loop continues inside the same block.
        if (position < length) {
          segmentLength = data[position].code
          continue
        }
        // The second block is the last one, so running out of its data ends construction.
        if (lastBlock) break
        data = ""
        length = data.length
        // The second block uses its own fixed first length and salt, so the first block's settings
        // do not carry over.
        segmentLength = 30
        position = -1
        salt = 24
        lastBlock = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(9)
    }

    // Decodes the table entry selected by id and key; results are cached.
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept, and the result must fall within 0 to 8 or the array access
      // throws.
      val slot = (id xor key xor 0x4cc) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first stored character picks a fixed shift; for example, a code of 3
        // gives 38 and a code of 0 gives 208.
        val shift = when (chars[0].code and 0xff) {
          0 -> 208
          1 -> 149
          2 -> 114
          3 -> 38
          4 -> 4
          5 -> 163
          6 -> 85
          7 -> 77
          8 -> 118
          9 -> 156
          10 -> 27
          11 -> 91
          12 -> 104
          13 -> 179
          14 -> 53
          15 -> 187
          16 -> 84
          17 -> 46
          18 -> 63
          19 -> 194
          20 -> 240
          21 -> 37
          22 -> 100
          23 -> 74
          24 -> 5
          25 -> 203
          26 -> 249
          27 -> 20
          28 -> 67
          29 -> 164
          30 -> 235
          31 -> 174
          32 -> 95
          33 -> 148
          34 -> 47
          35 -> 113
          36 -> 111
          37 -> 232
          38 -> 117
          39 -> 185
          40 -> 197
          41 -> 56
          42 -> 126
          43 -> 11
          44 -> 106
          45 -> 78
          46 -> 62
          47 -> 44
          48 -> 28
          49 -> 110
          50 -> 175
          51 -> 80
          52 -> 233
          53 -> 102
          54 -> 254
          55 -> 119
          56 -> 166
          57 -> 134
          58 -> 159
          59 -> 24
          60 -> 219
          61 -> 25
          62 -> 22
          63 -> 211
          64 -> 234
          65 -> 176
          66 -> 241
          67 -> 51
          68 -> 50
          69 -> 99
          70 -> 65
          71 -> 94
          72 -> 86
          73 -> 181
          74 -> 209
          75 -> 150
          76 -> 82
          77 -> 177
          78 -> 228
          79 -> 146
          80 -> 205
          81 -> 229
          82 -> 2
          83 -> 139
          84 -> 96
          85 -> 196
          86 -> 73
          87 -> 123
          88 -> 202
          89 -> 136
          90 -> 222
          91 -> 226
          92 -> 161
          93 -> 7
          94 -> 140
          95 -> 218
          96 -> 33
          97 -> 231
          98 -> 142
          99 -> 108
          100 -> 252
          101 -> 12
          102 -> 141
          103 -> 52
          104 -> 16
          105 -> 13
          106 -> 225
          107 -> 135
          108 -> 153
          109 -> 48
          110 -> 210
          111 -> 206
          112 -> 145
          113 -> 87
          114 -> 195
          115 -> 107
          116 -> 248
          117 -> 60
          118 -> 81
          119 -> 170
          120 -> 224
          121 -> 115
          122 -> 237
          123 -> 88
          124 -> 255
          125 -> 90
          126 -> 171
          127 -> 132
          128 -> 215
          129 -> 69
          130 -> 236
          131 -> 178
          132 -> 66
          133 -> 40
          134 -> 192
          135 -> 21
          136 -> 223
          137 -> 186
          138 -> 220
          139 -> 23
          140 -> 36
          141 -> 6
          142 -> 213
          143 -> 160
          144 -> 199
          145 -> 167
          146 -> 64
          147 -> 121
          148 -> 184
          149 -> 143
          150 -> 127
          151 -> 83
          152 -> 70
          153 -> 227
          154 -> 103
          155 -> 190
          156 -> 165
          157 -> 193
          158 -> 26
          159 -> 55
          160 -> 144
          161 -> 124
          162 -> 54
          163 -> 204
          164 -> 188
          165 -> 217
          166 -> 15
          167 -> 97
          168 -> 76
          169 -> 168
          170 -> 122
          171 -> 57
          172 -> 72
          173 -> 39
          174 -> 98
          175 -> 189
          176 -> 182
          177 -> 79
          178 -> 58
          179 -> 30
          180 -> 9
          181 -> 180
          182 -> 183
          183 -> 120
          184 -> 68
          185 -> 243
          186 -> 32
          187 -> 19
          188 -> 8
          189 -> 112
          190 -> 125
          191 -> 45
          192 -> 133
          193 -> 162
          194 -> 42
          195 -> 131
          196 -> 246
          197 -> 89
          198 -> 116
          199 -> 173
          200 -> 214
          201 -> 75
          202 -> 101
          203 -> 34
          204 -> 18
          205 -> 154
          206 -> 137
          207 -> 201
          208 -> 212
          209 -> 147
          210 -> 14
          211 -> 198
          212 -> 172
          213 -> 245
          214 -> 138
          215 -> 43
          216 -> 105
          217 -> 61
          218 -> 151
          219 -> 130
          220 -> 0
          221 -> 31
          222 -> 59
          223 -> 128
          224 -> 239
          225 -> 207
          226 -> 238
          227 -> 250
          228 -> 93
          229 -> 230
          230 -> 155
          231 -> 221
          232 -> 129
          233 -> 158
          234 -> 251
          235 -> 3
          236 -> 49
          237 -> 17
          238 -> 41
          239 -> 29
          240 -> 71
          241 -> 1
          242 -> 169
          243 -> 200
          244 -> 242
          245 -> 253
          246 -> 92
          247 -> 152
          248 -> 109
          249 -> 216
          250 -> 247
          251 -> 35
          252 -> 191
          253 -> 157
          254 -> 10
          else -> 244
        }
        // The low byte of seed xor key starts the even-position key and the next byte starts the
        // odd-position key, each reduced by shift modulo 256.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          // Wraps into 0 to 255; for example, a low byte of 10 with shift 38 gives -28, and -28
          // plus 256 is 228.
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions keep separate running keys, and the first character is decoded
        // here as well.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // This rotates the key right by three bits within a byte and then XORs it with the
            // character just decoded. For key 228 the rotation gives 156 before that XOR, so each
            // output depends on the earlier outputs of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Caching means later calls for this slot skip decoding, even if they pass a different
        // seed.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
