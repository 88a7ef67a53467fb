/*
 * Turns connection state changes for a client session into user-facing outcomes. A declined state
 * is first rewritten as a terminated one that carries a connection code and a message. A
 * terminated state is then handled on the EDT, where each connection code either does nothing,
 * closes the application at once, or shows a dialog whose close action exits with the original
 * exit code. The companion object holds a table of encoded strings that are decoded lazily and
 * cached; they supply the state's name, bundle keys and error texts.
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
 * The coroutine scope is handed straight to the base state, which owns how and where state changes
 * are delivered.
 */
internal class CwmConnectionState(cs: CoroutineScope) : IdeConnectionState(cs) {

  /**
   * Evaluated once at construction, so the suffix is the client id of the session that is current
   * when this object is created, not when the name is later read.
   */
  override val name: String = decode(-1555276620 - -10403, -1555276620 - -9125, 101518586738536L.toInt()) +
                              ClientSessionsUtil.getCurrentSession(application).clientId.value

  /**
   * Only declined and terminated kinds are acted on; every other kind is ignored here.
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
   * ModalityState.any() lets the block run on the EDT even while a modal dialog is showing. That
   * matters because processConnectionCode asserts the EDT and opens dialogs, so this switch has to
   * happen before it is called.
   */
  override suspend fun handleTerminalState(exitCode: Int, message: String?) {
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      val connectionCode = exitCode.toConnectionCode()
      // The close action captures the raw exit code rather than the mapped ConnectionCode, so the
      // process exits with the value the state carried.
      processConnectionCode(connectionCode, message, onClose = {
        exitApplication(exitCode)
      })
    }
  }

  /**
   * onClose defaults to null, so any branch that would call it does nothing extra when no close
   * action is given. The assertion throws off the EDT before any branch runs.
   */
  private fun processConnectionCode(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null): Unit =
    ThreadingAssertions.assertEventDispatchThread().run {
      // Every decode call in this method shares this key; only the id and salt arguments differ
      // between strings.
      val stringKey = 107130307976917L.toInt()
      when (connectionCode) {
        // These codes leave the application running and show nothing.
        ConnectionCode.OK, ConnectionCode.LAUNCHED_IN_OTHER_PROCESS -> {
          // no-op, leaving as is
        }
        // Cancelling or disconnecting closes right away, without a dialog.
        ConnectionCode.USER_CANCELED, ConnectionCode.CLIENT_DISCONNECTED -> {
          onClose?.invoke()
        }
        // This is the only dialog branch that never passes onClose, so the application stays open
        // after the error is dismissed.
        ConnectionCode.TWO_CLIENTS_DIFFERENT_NEW_UI -> {
          Messages.showErrorDialog(
            PlatformFrontendSplitBundle.message(decode(938723340 + 9436, 938723340 - 1689, stringKey)),
            PlatformFrontendSplitBundle.message(decode(938723340 + 9443, -938723340 - -1726, stringKey)))
        }
        ConnectionCode.GUEST_LIMIT_REACHED -> {
          GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
        }
        ConnectionCode.NO_RETRIES_LEFT_EXIT_CODE -> {
          GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
        }
        ConnectionCode.SESSION_NOT_FOUND -> {
          // requireNotNull throws IllegalArgumentException when message is null, so this code must
          // always arrive with a message.
          GuestNotifications.showSessionNotFoundDialog(requireNotNull(message) { decode(938723340 + 9442, -938723340 - 2641, stringKey) }, onClose = onClose)
        }
        ConnectionCode.CONNECTION_DECLINED -> {
          // message may be null here and is passed through unchanged.
          GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
        }
        ConnectionCode.FREE_SESSION_ENDED -> {
          GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
        }
        ConnectionCode.KICKED_BY_HOST -> {
          GuestNotifications.showKickedByHostDialog(onClose = onClose)
        }
        ConnectionCode.HOST_SESSION_ENDED -> {
          GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
        }
        ConnectionCode.HOST_EXIT -> {
          GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
        }
        ConnectionCode.UNEXPECTED_ERROR,
        ConnectionCode.CONNECTION_PROBLEM -> {
          // When no message is supplied, a text from the common bundle is used, so the error
          // dialog always gets a non-null string.
          GuestNotifications.showCwmErrorDialog(message ?: CodeWithMeCommonBundle.message(decode(938723340 + 9441, -938723340 - 6423, stringKey)),
                                                onClose = onClose)
        }
        else -> {
          // Any code not listed above throws IllegalStateException whose text joins this state's
          // name and the code.
          error("$name${decode(938723340 + 9440, 938723340 + 9067, stringKey)}$connectionCode")
        }
      }
    }

  /**
   * Each of the four listed decline reasons is paired with a connection code and the user-visible
   * message of a Declined exception built for that reason. Any other reason throws
   * IllegalStateException naming it.
   */
  private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated {
    val cc = when (reason) {
      ConnectionDeclineReason.UserDeclined -> ConnectionCode.CONNECTION_DECLINED to UnableToConnectException.Declined(
        ConnectionDeclineReason.UserDeclined).userVisibleMessage
      ConnectionDeclineReason.GuestLimitReached -> ConnectionCode.GUEST_LIMIT_REACHED to UnableToConnectException.Declined(
        ConnectionDeclineReason.GuestLimitReached).userVisibleMessage
      ConnectionDeclineReason.OtherControllerLaunched -> ConnectionCode.OTHER_CONTROLLER_LAUNCHED to UnableToConnectException.Declined(
        ConnectionDeclineReason.OtherControllerLaunched).userVisibleMessage
      ConnectionDeclineReason.HostExit -> ConnectionCode.HOST_EXIT to UnableToConnectException.Declined(
        ConnectionDeclineReason.HostExit).userVisibleMessage
      else -> error("${decode(-578542980 - -((-6162).toChar().code), 578411910 + (-14059).toChar().code, 101626937702492L.toInt())}$reason")
    }
    // The code's numeric value becomes the terminated state's exit code, and the message travels
    // with it.
    return ConnectionStateKind.Terminated(cc.first.value, cc.second)
  }

  private companion object {
    // Strings are kept encoded and decoded on first use; slots are addressed by a computed id
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(9).also {
      val next = unpack(it, 0, "", 2, 87)
      unpack(it, next, "", 30, 101)
    }
    /**
     * Runs parallel to encodedStrings by index; a null slot means that string has not been decoded
     * yet.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(9)

    // Reads length-prefixed chunks from a packed blob and removes their XOR mask
    private fun unpack(target: Array<String?>, start: Int, blob: String, firstLength: Int, key: Int): Int {
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        target[count++] = unmask(blob.substring(position, position + length), key)
        position += length
        // The loop stops as soon as the read position reaches the blob end, so the return value is
        // always one past the last slot written.
        if (position >= blob.length) return count
        length = blob[position].code
        position++
      }
    }

    private fun unmask(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      for (index in chars.indices) {
        // The mask repeats every seven characters and is combined with the per-blob key, so the
        // same char at different positions unmasks differently.
        val mask = when (index % 7) {
          0 -> 4
          1 -> 38
          2 -> 117
          3 -> 75
          4 -> 86
          5 -> 30
          else -> 65
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
      }
      // Interning makes equal unmasked chunks share a single String instance.
      return String(chars).intern()
    }

    /**
     * The slot index is id XOR key XOR a constant, cut to 16 bits. It must land in 0..8, or the
     * array access throws.
     */
    private fun decode(id: Int, salt: Int, key: Int): String {
      val index = (id xor key xor 0x723e) and 0xffff
      decodedStrings[index]?.let { return it }
      // A slot that was never filled fails here with NullPointerException.
      val chars = encodedStrings[index]!!.toCharArray()
      // The first encoded char, cut to a byte and passed through substitution, gives an offset.
      // That offset is subtracted from both starting keys.
      val offset = substitution(chars[0].code and 0xff)
      val mixed = salt xor key
      // The low byte of salt XOR key seeds the even-position key and the next byte seeds the
      // odd-position key; both are wrapped into 0..255. For example, a low byte of 10 with offset
      // 30 gives -20, which becomes 236.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and then XORed with the char just decoded.
          // Because of this, each char depends on every earlier char of the same parity, and
          // decoding has to run from the start. For example, a key of 1 rotates to 32.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The result is interned and cached, so later calls with the same index return it without
      // decoding again.
      val result = String(chars).intern()
      decodedStrings[index] = result
      return result
    }

    /**
     * A fixed byte table; since its caller masks to 0xff, only 255 reaches the else branch.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 102
      1 -> 38
      2 -> 37
      3 -> 121
      4 -> 103
      5 -> 190
      6 -> 34
      7 -> 122
      8 -> 86
      9 -> 55
      10 -> 169
      11 -> 12
      12 -> 129
      13 -> 220
      14 -> 195
      15 -> 164
      16 -> 112
      17 -> 139
      18 -> 173
      19 -> 31
      20 -> 189
      21 -> 109
      22 -> 18
      23 -> 233
      24 -> 180
      25 -> 255
      26 -> 188
      27 -> 174
      28 -> 60
      29 -> 28
      30 -> 208
      31 -> 216
      32 -> 33
      33 -> 204
      34 -> 5
      35 -> 161
      36 -> 245
      37 -> 137
      38 -> 50
      39 -> 94
      40 -> 130
      41 -> 242
      42 -> 111
      43 -> 36
      44 -> 178
      45 -> 229
      46 -> 157
      47 -> 179
      48 -> 48
      49 -> 168
      50 -> 116
      51 -> 252
      52 -> 156
      53 -> 235
      54 -> 154
      55 -> 230
      56 -> 237
      57 -> 193
      58 -> 147
      59 -> 234
      60 -> 159
      61 -> 228
      62 -> 61
      63 -> 171
      64 -> 19
      65 -> 75
      66 -> 89
      67 -> 43
      68 -> 172
      69 -> 138
      70 -> 101
      71 -> 78
      72 -> 114
      73 -> 241
      74 -> 93
      75 -> 25
      76 -> 100
      77 -> 7
      78 -> 152
      79 -> 110
      80 -> 158
      81 -> 224
      82 -> 95
      83 -> 14
      84 -> 203
      85 -> 162
      86 -> 91
      87 -> 79
      88 -> 117
      89 -> 128
      90 -> 163
      91 -> 200
      92 -> 250
      93 -> 246
      94 -> 105
      95 -> 90
      96 -> 108
      97 -> 24
      98 -> 231
      99 -> 17
      100 -> 40
      101 -> 16
      102 -> 254
      103 -> 149
      104 -> 119
      105 -> 39
      106 -> 21
      107 -> 83
      108 -> 1
      109 -> 226
      110 -> 227
      111 -> 209
      112 -> 145
      113 -> 142
      114 -> 124
      115 -> 98
      116 -> 10
      117 -> 64
      118 -> 23
      119 -> 253
      120 -> 186
      121 -> 123
      122 -> 202
      123 -> 99
      124 -> 127
      125 -> 205
      126 -> 213
      127 -> 46
      128 -> 141
      129 -> 144
      130 -> 44
      131 -> 151
      132 -> 239
      133 -> 32
      134 -> 85
      135 -> 134
      136 -> 187
      137 -> 107
      138 -> 251
      139 -> 131
      140 -> 87
      141 -> 118
      142 -> 225
      143 -> 197
      144 -> 236
      145 -> 77
      146 -> 201
      147 -> 2
      148 -> 45
      149 -> 125
      150 -> 214
      151 -> 135
      152 -> 143
      153 -> 68
      154 -> 53
      155 -> 136
      156 -> 243
      157 -> 92
      158 -> 54
      159 -> 211
      160 -> 113
      161 -> 71
      162 -> 215
      163 -> 192
      164 -> 140
      165 -> 11
      166 -> 182
      167 -> 240
      168 -> 222
      169 -> 104
      170 -> 165
      171 -> 148
      172 -> 15
      173 -> 166
      174 -> 238
      175 -> 212
      176 -> 56
      177 -> 20
      178 -> 8
      179 -> 27
      180 -> 3
      181 -> 132
      182 -> 72
      183 -> 106
      184 -> 59
      185 -> 35
      186 -> 4
      187 -> 65
      188 -> 206
      189 -> 82
      190 -> 49
      191 -> 167
      192 -> 191
      193 -> 97
      194 -> 69
      195 -> 150
      196 -> 80
      197 -> 207
      198 -> 62
      199 -> 63
      200 -> 210
      201 -> 176
      202 -> 41
      203 -> 155
      204 -> 88
      205 -> 185
      206 -> 84
      207 -> 126
      208 -> 96
      209 -> 76
      210 -> 81
      211 -> 196
      212 -> 223
      213 -> 244
      214 -> 29
      215 -> 160
      216 -> 47
      217 -> 153
      218 -> 219
      219 -> 181
      220 -> 247
      221 -> 13
      222 -> 57
      223 -> 42
      224 -> 66
      225 -> 184
      226 -> 198
      227 -> 74
      228 -> 146
      229 -> 170
      230 -> 58
      231 -> 70
      232 -> 248
      233 -> 175
      234 -> 217
      235 -> 52
      236 -> 249
      237 -> 30
      238 -> 9
      239 -> 133
      240 -> 232
      241 -> 0
      242 -> 6
      243 -> 22
      244 -> 194
      245 -> 115
      246 -> 177
      247 -> 67
      248 -> 120
      249 -> 218
      250 -> 221
      251 -> 73
      252 -> 51
      253 -> 26
      254 -> 199
      else -> 183
    }
  }

}
