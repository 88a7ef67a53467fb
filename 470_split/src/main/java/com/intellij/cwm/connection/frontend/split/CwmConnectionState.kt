/*
 * Turns connection state changes into user-facing outcomes on the client and then ends the
 * session. A Declined state is converted into a Terminated state carrying a code value and
 * message, and handed back to the base class through set. A Terminated state is mapped to a
 * ConnectionCode, and a matching dialog or error message is shown on the EDT with exitApplication
 * passed in as the close action. Bundle keys and other texts are held in the companion object as
 * masked strings that are unpacked when the class initializes, then decoded and cached per slot on
 * first use. The companion initializer runs before any instance exists, so name and every dialog
 * call can rely on the slots being filled.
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
   * Only Declined and Terminated kinds are acted on; every other kind is ignored.
   */
  override suspend fun handleStateChange(state: ConnectionStateKind) {
    when (state) {
      is ConnectionStateKind.Declined -> {
        // A decline is not shown directly; it becomes a Terminated state whose code and
        // user-visible message are chosen from the decline reason.
        val terminatedKind = state.toTerminated()
        set(terminatedKind)
      }
      is ConnectionStateKind.Terminated -> handleTerminalState(state.exitCode, state.message)
      else -> {}
    }
  }

  /** Shows notification and exits the application */
  suspend fun handleTerminalState(exitCode: Int, message: String?) = withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
    // The raw exit code is converted to a ConnectionCode, while the untouched int is what
    // exitApplication receives.
    val connectionCode = exitCode.toConnectionCode()
    // The close action is only run where a branch calls onClose or hands it to a dialog, so some
    // codes show their message without exiting from here.
    processConnectionCode(connectionCode, message) {
      exitApplication(exitCode)
    }
  }

  /**
   * The caller must be on the EDT, and handleTerminalState switches there before calling. onClose
   * is optional and defaults to null, in which case user-cancel and disconnect do nothing.
   */
  private fun processConnectionCode(code: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    // Fails fast when called off the EDT, because every branch below shows Swing dialogs.
    ThreadingAssertions.assertEventDispatchThread()
    when (code) {
      // Success and launch-elsewhere return at once, so neither a dialog nor onClose runs.
      ConnectionCode.OK,
      ConnectionCode.LAUNCHED_IN_OTHER_PROCESS -> return
      // Cancel and disconnect skip any dialog and go straight to the close action.
      ConnectionCode.USER_CANCELED,
      ConnectionCode.CLIENT_DISCONNECTED -> onClose?.invoke()
      ConnectionCode.GUEST_LIMIT_REACHED -> {
        // The dialog receives onClose, so exiting waits on however the notification calls it.
        GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      }
      ConnectionCode.TWO_CLIENTS_DIFFERENT_NEW_UI -> {
        // Both the title and the message are bundle lookups on decoded keys, and onClose is not
        // passed to this dialog.
        Messages.showErrorDialog(
          PlatformFrontendSplitBundle.message(decodeString(-1640996400 - 39138, 1640996400 + 26475, 114124229966330L.toInt())),
          PlatformFrontendSplitBundle.message(decodeString(-1640996400 - 39143, 1640996400 + 56427, 114124229966330L.toInt()))
        )
      }
      ConnectionCode.NO_RETRIES_LEFT_EXIT_CODE -> {
        GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      }
      ConnectionCode.SESSION_NOT_FOUND -> {
        // A session-not-found code needs a message; if it is null, requireNotNull throws
        // IllegalArgumentException with a decoded text.
        val sessionMessage = requireNotNull(message) {
          decodeString(-1640996400 - 39144, -1640996400 - 26689, 114124229966330L.toInt())
        }
        GuestNotifications.showSessionNotFoundDialog(sessionMessage, onClose = onClose)
      }
      ConnectionCode.CONNECTION_DECLINED -> {
        // The message may be null here and is passed on as it is.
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
      ConnectionCode.UNEXPECTED_ERROR, ConnectionCode.CONNECTION_PROBLEM -> {
        // When no message came with the state, a generic bundle text is used, so the error dialog
        // always has a reason.
        val reason = message ?: CodeWithMeCommonBundle.message(decodeString(-1640996400 - 39141, -1640996400 - 54997, 114124229966330L.toInt()))
        GuestNotifications.showCwmErrorDialog(reason, onClose = onClose)
      }
      else -> error("$name${decodeString(-1640996400 - 39142, -1640996400 - 47416, 114124229966330L.toInt())}$code")
    }
  }

  /**
   * This is built once per instance from a decoded prefix plus the current session's client id,
   * and it is also used in the error text for unknown codes.
   */
  override val name: String = "${decodeString(1933806780 - 12551, -1933806780 + 25126, 23400915626659L.toInt())}${ClientSessionsUtil.getCurrentSession(application).clientId.value}"

  /**
   * Each of the four handled reasons maps to its own ConnectionCode paired with that reason's
   * user-visible message; any other reason throws IllegalStateException with a decoded prefix.
   */
  private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated {
    val (code, message) = when(reason) {
      ConnectionDeclineReason.UserDeclined -> ConnectionCode.CONNECTION_DECLINED to UnableToConnectException.Declined(ConnectionDeclineReason.UserDeclined).userVisibleMessage
      ConnectionDeclineReason.GuestLimitReached -> ConnectionCode.GUEST_LIMIT_REACHED to UnableToConnectException.Declined(ConnectionDeclineReason.GuestLimitReached).userVisibleMessage
      ConnectionDeclineReason.OtherControllerLaunched -> ConnectionCode.OTHER_CONTROLLER_LAUNCHED to UnableToConnectException.Declined(ConnectionDeclineReason.OtherControllerLaunched).userVisibleMessage
      ConnectionDeclineReason.HostExit -> ConnectionCode.HOST_EXIT to UnableToConnectException.Declined(ConnectionDeclineReason.HostExit).userVisibleMessage
    else -> error("${decodeString(674486220 + 62495, -674617290 + 57697, 51024886037236L.toInt())}$reason")
    }
    // Only the numeric code value is stored, and handleTerminalState turns it back into a
    // ConnectionCode later.
    return ConnectionStateKind.Terminated(code.value, message)
  }

  // Strings of this class are stored encoded; they are unpacked when the class loads and decoded on first use.
  companion object {
    /**
     * Nine slots hold the unpacked but still keyed strings; decodeString indexes this array, so
     * its index must be below nine.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls(9)
    /**
     * This is a cache parallel to encodedStrings; a slot stays null until its string is first
     * decoded.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(9)

    init {
      // The second call starts at the count returned by the first, so the two batches fill
      // adjacent slots without overlap.
      val count = unpackChunks("", 2, 49, 0)
      unpackChunks("", 30, 97, count)
    }

    /** Splits [data] into length-prefixed chunks, unmasks each one and stores it from [start] on; returns the next free slot. */
    private fun unpackChunks(data: String, firstLength: Int, seed: Int, start: Int): Int {
      // The first chunk's length is given. After each chunk, the next char's code is read as the
      // following chunk's length and skipped.
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = data.substring(pos, pos + length).toCharArray()
        for (i in chars.indices) {
          // Each char is XORed with seed xor a mask that repeats every 7 positions; for example,
          // seed 49 at i = 8 uses position 1, giving 49 xor 78 = 127.
          chars[i] = (chars[i].code xor (seed xor chunkMask(i % 7))).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        pos += length
        // Returns the next free slot once the read position reaches or passes the end of data.
        if (pos >= data.length) return count
        length = data[pos].code
        pos++
      }
    }

    /**
     * Positions 0 to 5 have their own mask, and position 6 falls through to 49, since callers pass
     * i % 7.
     */
    private fun chunkMask(position: Int): Int = when (position) {
      0 -> 74
      1 -> 78
      2 -> 109
      3 -> 43
      4 -> 21
      5 -> 35
      else -> 49
    }

    private fun decodeString(id: Int, salt: Int, seed: Int): String {
      // The slot is id xor seed xor 0x3117, cut to 16 bits. Each call site passes its own
      // constants, so the same triple always reaches the same slot.
      val index = (id xor seed xor 0x3117) and 0xffff
      // A cached slot is returned at once, so salt and seed only matter on the first call for that
      // slot.
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first stored char, run through substitute, gives a shift that is
      // subtracted from both starting keys.
      val shift = substitute(chars[0].code and 0xff)
      val mixed = salt xor seed
      // The low byte of salt xor seed starts the even-position key; a negative result wraps into
      // 0..255, for example 10 - 20 = -10 becomes 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // Bits 8 to 15 of salt xor seed start the odd-position key, wrapped the same way.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each use, the key is rotated right by 3 within 8 bits and then mixed with the
          // decoded char, so 246 rotates to 222 before the XOR. Every char depends on the earlier
          // decoded chars of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The interned result is stored so later calls for this slot skip the key work.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }

    /**
     * Callers mask the input to 0..255. Values 0 to 254 each map to their own entry, and only 255
     * reaches the default of 19.
     */
    private fun substitute(value: Int): Int = when (value) {
      0 -> 236
      1 -> 231
      2 -> 174
      3 -> 177
      4 -> 65
      5 -> 152
      6 -> 24
      7 -> 223
      8 -> 85
      9 -> 125
      10 -> 54
      11 -> 235
      12 -> 6
      13 -> 99
      14 -> 132
      15 -> 9
      16 -> 126
      17 -> 74
      18 -> 41
      19 -> 45
      20 -> 246
      21 -> 200
      22 -> 172
      23 -> 228
      24 -> 96
      25 -> 8
      26 -> 135
      27 -> 161
      28 -> 197
      29 -> 117
      30 -> 191
      31 -> 118
      32 -> 76
      33 -> 83
      34 -> 88
      35 -> 192
      36 -> 171
      37 -> 148
      38 -> 133
      39 -> 128
      40 -> 211
      41 -> 255
      42 -> 73
      43 -> 25
      44 -> 159
      45 -> 226
      46 -> 147
      47 -> 1
      48 -> 10
      49 -> 168
      50 -> 249
      51 -> 143
      52 -> 4
      53 -> 131
      54 -> 66
      55 -> 13
      56 -> 219
      57 -> 101
      58 -> 254
      59 -> 108
      60 -> 233
      61 -> 165
      62 -> 21
      63 -> 3
      64 -> 134
      65 -> 100
      66 -> 218
      67 -> 155
      68 -> 238
      69 -> 193
      70 -> 62
      71 -> 56
      72 -> 79
      73 -> 49
      74 -> 112
      75 -> 221
      76 -> 15
      77 -> 216
      78 -> 206
      79 -> 55
      80 -> 146
      81 -> 27
      82 -> 129
      83 -> 102
      84 -> 14
      85 -> 110
      86 -> 48
      87 -> 138
      88 -> 153
      89 -> 69
      90 -> 187
      91 -> 250
      92 -> 202
      93 -> 68
      94 -> 123
      95 -> 199
      96 -> 244
      97 -> 115
      98 -> 209
      99 -> 38
      100 -> 162
      101 -> 63
      102 -> 47
      103 -> 26
      104 -> 127
      105 -> 59
      106 -> 0
      107 -> 116
      108 -> 51
      109 -> 33
      110 -> 251
      111 -> 109
      112 -> 176
      113 -> 195
      114 -> 239
      115 -> 97
      116 -> 107
      117 -> 113
      118 -> 139
      119 -> 89
      120 -> 37
      121 -> 121
      122 -> 60
      123 -> 105
      124 -> 120
      125 -> 212
      126 -> 77
      127 -> 18
      128 -> 22
      129 -> 149
      130 -> 185
      131 -> 84
      132 -> 98
      133 -> 44
      134 -> 111
      135 -> 205
      136 -> 40
      137 -> 130
      138 -> 215
      139 -> 156
      140 -> 224
      141 -> 229
      142 -> 252
      143 -> 186
      144 -> 71
      145 -> 157
      146 -> 180
      147 -> 188
      148 -> 181
      149 -> 230
      150 -> 75
      151 -> 7
      152 -> 114
      153 -> 175
      154 -> 145
      155 -> 163
      156 -> 23
      157 -> 241
      158 -> 179
      159 -> 52
      160 -> 142
      161 -> 222
      162 -> 90
      163 -> 5
      164 -> 104
      165 -> 189
      166 -> 43
      167 -> 207
      168 -> 64
      169 -> 20
      170 -> 167
      171 -> 183
      172 -> 225
      173 -> 28
      174 -> 158
      175 -> 173
      176 -> 34
      177 -> 214
      178 -> 140
      179 -> 78
      180 -> 166
      181 -> 12
      182 -> 124
      183 -> 29
      184 -> 11
      185 -> 93
      186 -> 190
      187 -> 217
      188 -> 103
      189 -> 245
      190 -> 17
      191 -> 91
      192 -> 208
      193 -> 243
      194 -> 164
      195 -> 169
      196 -> 72
      197 -> 248
      198 -> 119
      199 -> 46
      200 -> 137
      201 -> 42
      202 -> 92
      203 -> 36
      204 -> 67
      205 -> 35
      206 -> 81
      207 -> 237
      208 -> 210
      209 -> 32
      210 -> 87
      211 -> 57
      212 -> 194
      213 -> 80
      214 -> 242
      215 -> 151
      216 -> 82
      217 -> 203
      218 -> 154
      219 -> 170
      220 -> 182
      221 -> 141
      222 -> 160
      223 -> 53
      224 -> 2
      225 -> 50
      226 -> 31
      227 -> 94
      228 -> 39
      229 -> 234
      230 -> 122
      231 -> 253
      232 -> 86
      233 -> 232
      234 -> 150
      235 -> 213
      236 -> 30
      237 -> 227
      238 -> 106
      239 -> 247
      240 -> 184
      241 -> 95
      242 -> 220
      243 -> 240
      244 -> 201
      245 -> 70
      246 -> 198
      247 -> 16
      248 -> 178
      249 -> 61
      250 -> 136
      251 -> 204
      252 -> 58
      253 -> 144
      254 -> 196
      else -> 19
    }
  }
}
