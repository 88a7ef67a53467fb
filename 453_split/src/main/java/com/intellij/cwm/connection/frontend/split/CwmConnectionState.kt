/*
 * Handles connection-state changes for a guest client and turns terminal states into user-facing
 * dialogs or an application exit. handleStateChange converts a Declined state into a Terminated
 * one and hands it to the inherited set. A Terminated state goes to handleTerminalState, which
 * switches to the EDT and maps the exit code to a ConnectionCode-specific dialog through
 * processConnectionCode. The companion object fills a table of encoded strings once in its init
 * block, and decryptString decodes entries by index on first use, caching each result.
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

class CwmConnectionState(cs: CoroutineScope) : IdeConnectionState(cs) {
  /**
   * The name is a decoded prefix followed by the client id value of the application's current
   * client session; processConnectionCode puts it into its error text for unhandled codes.
   */
  override val name: String = decryptString(-98084585, 98088485, 124420809514560L.toInt()) +
                              ClientSessionsUtil.getCurrentSession(application).clientId.value

  /**
   * Only Declined and Terminated kinds are acted on; every other kind is ignored. A Declined state
   * is not shown directly here: it is converted by toTerminated and passed to the inherited set.
   */
  override suspend fun handleStateChange(state: ConnectionStateKind) {
    when (state) {
      is ConnectionStateKind.Declined -> {
        set(state.toTerminated())
      }
      is ConnectionStateKind.Terminated -> {
        handleTerminalState(state.exitCode, state.message)
      }
      else -> {}
    }
  }

  /**
   * The dispatcher is the EDT, and ModalityState.any() lets the block run while a modal dialog is
   * open. processConnectionCode asserts it is on the EDT, so calling it from any other thread
   * would fail that check. The onClose callback exits the application with the same exitCode it
   * received.
   */
  override suspend fun handleTerminalState(exitCode: Int, message: String?) = withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
    processConnectionCode(exitCode.toConnectionCode(), message) { exitApplication(exitCode) }
  }

  /**
   * onClose defaults to null, which means no exit action. Dialog branches pass it on as
   * exceptionOnClose. The cancel and disconnect branches invoke it directly. OK,
   * launched-elsewhere and the two-clients error dialog never use it.
   */
  private fun processConnectionCode(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    // Every decryptString call in this method uses this key, and the key also feeds the index
    // computation in decryptString.
    val key = 38621658255125L.toInt()
    ThreadingAssertions.assertEventDispatchThread()
    when (connectionCode) {
      // The application keeps running because onClose is not called.
      ConnectionCode.OK, ConnectionCode.LAUNCHED_IN_OTHER_PROCESS -> Unit
      // These codes exit immediately without a dialog; the safe call makes this a no-op when
      // onClose is null.
      ConnectionCode.USER_CANCELED, ConnectionCode.CLIENT_DISCONNECTED -> onClose?.invoke()
      ConnectionCode.GUEST_LIMIT_REACHED -> GuestNotifications.showGuestLimitReachedDialog(exceptionOnClose = onClose)
      // This branch uses neither message nor onClose, so the application is not exited after the
      // dialog.
      ConnectionCode.TWO_CLIENTS_DIFFERENT_NEW_UI -> {
        Messages.showErrorDialog(
          PlatformFrontendSplitBundle.message(decryptString(1312327744, -1312329110, key)),
          PlatformFrontendSplitBundle.message(decryptString(1312327751, 1312335705, key)),
        )
      }
      ConnectionCode.NO_RETRIES_LEFT_EXIT_CODE -> {
        GuestNotifications.showNoRetriesLeftDialog(exceptionOnClose = onClose)
      }
      ConnectionCode.SESSION_NOT_FOUND -> {
        // requireNotNull throws IllegalArgumentException when message is null, so no dialog is
        // shown in that case.
        GuestNotifications.showSessionNotFoundDialog(requireNotNull(message) { decryptString(1312327750, -1312356002, key) }, exceptionOnClose = onClose)
      }
      ConnectionCode.CONNECTION_DECLINED -> {
        // message may be null here; it is passed as-is.
        GuestNotifications.showCwmConnectionDeclinedDialog(error = message, exceptionOnClose = onClose)
      }
      ConnectionCode.FREE_SESSION_ENDED -> {
        GuestNotifications.showFreeSessionEndedDialog(exceptionOnClose = onClose)
      }
      ConnectionCode.KICKED_BY_HOST -> {
        GuestNotifications.showKickedByHostDialog(exceptionOnClose = onClose)
      }
      ConnectionCode.HOST_SESSION_ENDED -> {
        // The host-supplied message is forwarded even when null.
        GuestNotifications.showSessionEndedByHostDialog(message, exceptionOnClose = onClose)
      }
      ConnectionCode.HOST_EXIT -> {
        GuestNotifications.showCwmHostExitingDialog(message, exceptionOnClose = onClose)
      }
      ConnectionCode.UNEXPECTED_ERROR, ConnectionCode.CONNECTION_PROBLEM -> {
        // A null message falls back to a bundle default, so the error dialog always has text.
        GuestNotifications.showCwmErrorDialog(message ?: CodeWithMeCommonBundle.message(decryptString(1312327749, -1312333743, key)), exceptionOnClose = onClose)
      }
      else -> {
        // Any code not listed above throws IllegalStateException, with name and the code included
        // in the message.
        error("$name${decryptString(1312327748, -1312345032, key)}$connectionCode")
      }
    }
  }

  /**
   * Each supported reason becomes a Terminated state. Its exit code is the matching ConnectionCode
   * value, and its text is the userVisibleMessage of a Declined exception built for the same
   * reason. The exception is only constructed to read that message and is never thrown.
   */
  private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated = when(reason) {
    ConnectionDeclineReason.UserDeclined ->
      ConnectionStateKind.Terminated(ConnectionCode.CONNECTION_DECLINED.value,
                 UnableToConnectException.Declined(ConnectionDeclineReason.UserDeclined).userVisibleMessage)
    ConnectionDeclineReason.GuestLimitReached -> ConnectionStateKind.Terminated(ConnectionCode.GUEST_LIMIT_REACHED.value,
                    UnableToConnectException.Declined(ConnectionDeclineReason.GuestLimitReached).userVisibleMessage)
    ConnectionDeclineReason.OtherControllerLaunched ->
      ConnectionStateKind.Terminated(
        ConnectionCode.OTHER_CONTROLLER_LAUNCHED.value,
        UnableToConnectException.Declined(ConnectionDeclineReason.OtherControllerLaunched).userVisibleMessage)
    ConnectionDeclineReason.HostExit ->
      ConnectionStateKind.Terminated(ConnectionCode.HOST_EXIT.value,
                 UnableToConnectException.Declined(ConnectionDeclineReason.HostExit).userVisibleMessage)
    else -> error(decryptString(-272494556, 272485022, 90138206148474L.toInt()) + "${reason}")
  }

  companion object {
    /**
     * Both arrays have nine slots indexed the same way. The encoded array is filled once in init,
     * and the decoded array fills lazily in decryptString.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(9)
      // The first call fills slots from 0 and returns the next free slot. The second call
      // continues from that slot, so the two blobs share one array without overlap.
      val count = unpackStrings("", '\u0002'.code, 24, strings, 0)
      unpackStrings("", '\u001e'.code, 60, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(9)
    }

    // Splits a packed blob into length-prefixed segments and unmasks each segment's characters.
    private fun unpackStrings(packed: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
      // count is the next target slot and is returned so the caller can chain calls.
      var count = start
      var length = firstLength
      // position starts at -1 so the increment below makes the first segment start at 0. For
      // example, with firstLength 2, characters 0 and 1 form the first segment and position
      // becomes 2. That character's code is the next length, and the next segment starts at 3.
      var position = -1
      while (true) {
        position++
        val chars = packed.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          // The per-character constant cycles every seven characters, so index 8 uses the same
          // constant as index 1.
          val shift = when (i % 7) {
            0 -> 64
            1 -> 106
            2 -> 119
            3 -> 33
            4 -> 36
            5 -> 73
            else -> 41
          }
          // Each character is XORed with the call's mask combined with the cycling constant.
          chars[i] = (chars[i].code xor (mask xor shift)).toChar()
        }
        target[count++] = String(chars).intern()
        position += length
        // The loop stops once the next length character would be past the end of the blob.
        if (position >= packed.length) return count
        length = packed[position].code
      }
    }

    // Lazily decodes and caches the string selected by the given id and key.
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The result must fall in 0..8. Any other index throws ArrayIndexOutOfBoundsException.
      val index = (id xor key xor 0x756) and 0xffff
      if (decryptedStrings[index] == null) {
        // The !! throws if this slot was never filled in init.
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low 8 bits of the first encoded character select an offset. Codes 0 to 254 each have
        // an entry, and anything else uses the final default. The first character is itself
        // decoded later, like the rest.
        val offset = when (chars[0].code and 0xff) {
          0 -> 90
          1 -> 224
          2 -> 181
          3 -> 171
          4 -> 24
          5 -> 159
          6 -> 114
          7 -> 94
          8 -> 57
          9 -> 222
          10 -> 4
          11 -> 79
          12 -> 103
          13 -> 120
          14 -> 125
          15 -> 185
          16 -> 228
          17 -> 156
          18 -> 141
          19 -> 127
          20 -> 26
          21 -> 15
          22 -> 174
          23 -> 129
          24 -> 123
          25 -> 236
          26 -> 108
          27 -> 75
          28 -> 211
          29 -> 167
          30 -> 252
          31 -> 235
          32 -> 205
          33 -> 55
          34 -> 154
          35 -> 237
          36 -> 35
          37 -> 40
          38 -> 143
          39 -> 226
          40 -> 242
          41 -> 48
          42 -> 47
          43 -> 113
          44 -> 245
          45 -> 71
          46 -> 23
          47 -> 39
          48 -> 45
          49 -> 97
          50 -> 155
          51 -> 69
          52 -> 34
          53 -> 161
          54 -> 53
          55 -> 151
          56 -> 165
          57 -> 213
          58 -> 195
          59 -> 166
          60 -> 160
          61 -> 85
          62 -> 80
          63 -> 152
          64 -> 111
          65 -> 32
          66 -> 219
          67 -> 30
          68 -> 206
          69 -> 70
          70 -> 22
          71 -> 74
          72 -> 20
          73 -> 225
          74 -> 88
          75 -> 93
          76 -> 158
          77 -> 50
          78 -> 255
          79 -> 193
          80 -> 218
          81 -> 16
          82 -> 249
          83 -> 54
          84 -> 51
          85 -> 243
          86 -> 227
          87 -> 72
          88 -> 216
          89 -> 137
          90 -> 25
          91 -> 58
          92 -> 98
          93 -> 81
          94 -> 223
          95 -> 234
          96 -> 208
          97 -> 189
          98 -> 169
          99 -> 162
          100 -> 212
          101 -> 188
          102 -> 67
          103 -> 170
          104 -> 139
          105 -> 102
          106 -> 177
          107 -> 150
          108 -> 12
          109 -> 157
          110 -> 5
          111 -> 104
          112 -> 183
          113 -> 109
          114 -> 10
          115 -> 115
          116 -> 116
          117 -> 110
          118 -> 204
          119 -> 28
          120 -> 173
          121 -> 175
          122 -> 172
          123 -> 247
          124 -> 221
          125 -> 76
          126 -> 11
          127 -> 38
          128 -> 176
          129 -> 17
          130 -> 1
          131 -> 60
          132 -> 136
          133 -> 83
          134 -> 241
          135 -> 99
          136 -> 202
          137 -> 163
          138 -> 9
          139 -> 112
          140 -> 118
          141 -> 217
          142 -> 134
          143 -> 214
          144 -> 52
          145 -> 77
          146 -> 0
          147 -> 184
          148 -> 87
          149 -> 250
          150 -> 95
          151 -> 133
          152 -> 7
          153 -> 147
          154 -> 96
          155 -> 84
          156 -> 130
          157 -> 131
          158 -> 253
          159 -> 254
          160 -> 194
          161 -> 240
          162 -> 33
          163 -> 3
          164 -> 192
          165 -> 2
          166 -> 6
          167 -> 196
          168 -> 89
          169 -> 65
          170 -> 198
          171 -> 233
          172 -> 46
          173 -> 186
          174 -> 14
          175 -> 231
          176 -> 105
          177 -> 238
          178 -> 135
          179 -> 68
          180 -> 82
          181 -> 64
          182 -> 29
          183 -> 63
          184 -> 138
          185 -> 178
          186 -> 179
          187 -> 182
          188 -> 106
          189 -> 197
          190 -> 42
          191 -> 145
          192 -> 19
          193 -> 78
          194 -> 117
          195 -> 41
          196 -> 191
          197 -> 44
          198 -> 132
          199 -> 86
          200 -> 200
          201 -> 62
          202 -> 56
          203 -> 59
          204 -> 232
          205 -> 244
          206 -> 49
          207 -> 122
          208 -> 124
          209 -> 36
          210 -> 18
          211 -> 203
          212 -> 121
          213 -> 8
          214 -> 146
          215 -> 126
          216 -> 220
          217 -> 142
          218 -> 199
          219 -> 144
          220 -> 13
          221 -> 92
          222 -> 100
          223 -> 180
          224 -> 73
          225 -> 168
          226 -> 107
          227 -> 31
          228 -> 153
          229 -> 128
          230 -> 210
          231 -> 246
          232 -> 201
          233 -> 239
          234 -> 21
          235 -> 37
          236 -> 251
          237 -> 66
          238 -> 190
          239 -> 229
          240 -> 164
          241 -> 119
          242 -> 187
          243 -> 91
          244 -> 61
          245 -> 215
          246 -> 230
          247 -> 207
          248 -> 43
          249 -> 149
          250 -> 140
          251 -> 248
          252 -> 209
          253 -> 27
          254 -> 148
          else -> 101
        }
        // The even mask comes from the low byte of seed xor key minus the offset, and the odd mask
        // from the second byte minus the offset. Each difference is wrapped into 0..255; for
        // example, 10 minus 30 is -20, plus 256 gives 236.
        val mixed = seed xor key
        var evenMask = (mixed and 0xff) - offset
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - offset
        if (oddMask < 0) {
          oddMask += 256
        }
        // Even and odd positions each keep their own running mask. After each character, its mask
        // is rotated right by 3 bits within a byte and XORed with the decoded character. For
        // example, 9 rotates to 33. Because of this chaining, decoding must run in order from
        // index 0.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenMask).toChar()
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Later calls with the same index return this cached instance without decoding again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
