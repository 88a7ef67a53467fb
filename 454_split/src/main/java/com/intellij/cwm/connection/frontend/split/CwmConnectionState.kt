/*
 * Turns connection-state changes for a guest session into UI outcomes: a dialog, a call to a close
 * callback, or nothing. A Declined state is rewritten as Terminated and passed to set. A
 * Terminated state moves to the EDT and is mapped to a ConnectionCode by processConnectionCode,
 * which picks the dialog and decides whether the exit callback runs. The companion object holds
 * the text constants in encoded form. init fills a slot table once, and decode rebuilds each
 * string on first use and caches it.
 */
package com.intellij.cwm.connection.frontend.split

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.NlsSafe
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
   * The label is a decoded prefix plus the client id of the current session. It is fixed at
   * construction and used to tag error text in processConnectionCode.
   */
  val name: String = decode(1444391400 + 4789, 1444391400 + 2836, 83187777145629L.toInt()) +
                     ClientSessionsUtil.getCurrentSession(application).clientId.value

  suspend fun handleStateChange(state: ConnectionStateKind) {
    // A Declined state is not handled here directly. It is rewritten as Terminated and passed to
    // set, and the early return keeps it out of the when below.
    if (state is ConnectionStateKind.Declined) {
      set(state.toTerminated())
      return
    }
    // Only Terminated kinds do anything here; every other kind falls through the when and is
    // ignored.
    when (state) {
      is ConnectionStateKind.Terminated -> {
        handleTerminalState(state.exitCode, state.message)
      }
    }
  }

  suspend fun handleTerminalState(exitCode: Int, message: String?) {
    // ModalityState.any() lets this block run on the EDT even while a modal dialog is open, so a
    // termination dialog is not held back.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      // The exit code picks the dialog, and exitApplication with the same code is the onClose
      // callback that the dialogs and the cancel branch receive.
      processConnectionCode(exitCode.toConnectionCode(), message) { exitApplication(exitCode) }
    }
  }

  fun processConnectionCode(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    // Every branch may open a Swing dialog, so callers off the EDT fail at once instead of
    // touching the UI from another thread.
    ThreadingAssertions.assertEventDispatchThread()

    when (connectionCode) {
      // These codes are normal outcomes: no dialog is shown and onClose is not called, so the
      // application keeps running.
      ConnectionCode.OK,
      ConnectionCode.LAUNCHED_IN_OTHER_PROCESS,
        -> {
      }

      ConnectionCode.FREE_SESSION_ENDED -> {
        GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      }

      ConnectionCode.KICKED_BY_HOST -> {
        GuestNotifications.showKickedByHostDialog(onClose = onClose)
      }

      // These codes close without any dialog by calling onClose directly. With a null onClose
      // nothing happens.
      ConnectionCode.USER_CANCELED,
      ConnectionCode.CLIENT_DISCONNECTED,
        -> {
        onClose?.invoke()
      }

      ConnectionCode.GUEST_LIMIT_REACHED -> {
        GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      }

      ConnectionCode.NO_RETRIES_LEFT_EXIT_CODE -> {
        GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      }

      // This branch shows a blocking error dialog only and never calls onClose, so no exit follows
      // from it.
      ConnectionCode.TWO_CLIENTS_DIFFERENT_NEW_UI -> {
        Messages.showErrorDialog(
          PlatformFrontendSplitBundle.message(decode(1324986630 + 2095, 1324986630 - 12003, 135388929068727L.toInt())),
          PlatformFrontendSplitBundle.message(decode(1324986630 + 2092, -1324986630 - -10824, 135388929068727L.toInt()))
        )
      }

      ConnectionCode.SESSION_NOT_FOUND -> {
        // This code needs a message; a null message throws IllegalArgumentException before any
        // dialog is shown.
        requireNotNull(message) { decode(1324986630 + 2093, 1324986630 + 1356, 135388929068727L.toInt()) }
        GuestNotifications.showSessionNotFoundDialog(message, onClose)
      }

      ConnectionCode.CONNECTION_DECLINED -> {
        GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
      }

      ConnectionCode.HOST_EXIT -> {
        GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
      }

      ConnectionCode.HOST_SESSION_ENDED -> {
        GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
      }

      ConnectionCode.UNEXPECTED_ERROR,
      ConnectionCode.CONNECTION_PROBLEM,
        -> {
        // When no message came with the state, a bundle text takes its place, so the error dialog
        // never gets null.
        val message = message ?: CodeWithMeCommonBundle.message(decode(1324986630 + 2090, -1324986630 - 2150, 135388929068727L.toInt()))
        GuestNotifications.showCwmErrorDialog(message, onClose = onClose)
      }

      else -> {
        // Any code without a branch above lands here and throws IllegalStateException, with the
        // label and the code in the text.
        error(name + decode(1324986630 + 2091, 1324986630 + 17182, 135388929068727L.toInt()) + connectionCode)
      }
    }
  }

  /**
   * Maps each known decline reason to the matching ConnectionCode, and takes the user-facing text
   * from UnableToConnectException.Declined for that reason. Reasons not listed throw
   * IllegalStateException.
   */
  private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated {
    val code: ConnectionCode
    val message: @NlsSafe String
    val reason = this.reason
    when (reason) {
      ConnectionDeclineReason.UserDeclined -> {
        code = ConnectionCode.CONNECTION_DECLINED
        message = UnableToConnectException.Declined(reason).userVisibleMessage
      }

      ConnectionDeclineReason.GuestLimitReached -> {
        code = ConnectionCode.GUEST_LIMIT_REACHED
        message = UnableToConnectException.Declined(reason).userVisibleMessage
      }

      ConnectionDeclineReason.OtherControllerLaunched -> {
        code = ConnectionCode.OTHER_CONTROLLER_LAUNCHED
        message = UnableToConnectException.Declined(reason).userVisibleMessage
      }

      ConnectionDeclineReason.HostExit -> {
        code = ConnectionCode.HOST_EXIT
        message = UnableToConnectException.Declined(reason).userVisibleMessage
      }

      else -> error(decode(-1560650490 - -(-4623).toChar().code, 1560650490 - (-17343).toChar().code, 24912370924926L.toInt()) + reason)
    }
    // The Terminated state carries the numeric code value, so handleTerminalState later turns it
    // back into a ConnectionCode.
    return ConnectionStateKind.Terminated(code.value, message)
  }

  companion object {
    /**
     * Both arrays share slot indexes. encryptedStrings is filled once by init, and decodedStrings
     * is filled lazily by decode.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls(9)
    private val decodedStrings: Array<String?> = arrayOfNulls(9)

    init {
      // The second table is unpacked from the slot where the first one stopped, so both tables
      // share one array without overlap.
      val next = unpack("", 2, 25, 0)
      unpack("", 30, 29, next)
    }

    // Splits a length-prefixed packed table into encryptedStrings, starting at the given slot; returns the next free slot.
    private fun unpack(packed: String, firstLength: Int, seed: Int, start: Int): Int {
      var slot = start
      var position = 0
      var chunkLength = firstLength
      while (true) {
        // Each chunk becomes one slot. Its length is firstLength for the first chunk, then the
        // char code just after the previous chunk.
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        for (index in chars.indices) {
          // Each char is XORed with the table seed and a mask that repeats every 7 positions. For
          // example, with seed 5 and index 8, the mask comes from chunkMask(1).
          chars[index] = (chars[index].code xor (seed xor chunkMask(index % 7))).toChar()
        }
        encryptedStrings[slot++] = String(chars).intern()
        position += chunkLength
        // Unpacking stops when the position reaches or passes the end, and the next free slot goes
        // back to the caller.
        if (position >= packed.length) {
          return slot
        }
        // A length marker takes one char, so the position moves past it before the next chunk is
        // read.
        chunkLength = packed[position].code
        position++
      }
    }

    /**
     * Positions 0 to 5 have their own values. The caller passes index % 7, so else only ever
     * handles 6.
     */
    private fun chunkMask(position: Int): Int = when (position) {
      0 -> 33
      1 -> 63
      2 -> 1
      3 -> 108
      4 -> 79
      5 -> 114
      else -> 99
    }

    // Decodes a string constant on first use and caches it.
    private fun decode(slotSeed: Int, seed: Int, key: Int): String {
      // The slot is taken from the low 16 bits of slotSeed XOR key XOR a constant. It must fall
      // inside the 9 slots that init filled.
      val slot = (slotSeed xor key xor 0xffffb781.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first encoded char, cut to its low byte, chooses an offset through substitution.
        // Both starting masks depend on that offset.
        val offset = substitution(chars[0].code and 0xff)
        val mixed = seed xor key
        // The low byte of seed XOR key, minus the offset, wrapped into 0..255. For example, 10 -
        // 30 = -20 becomes 236.
        var evenMask = (mixed and 0xff) - offset
        if (evenMask < 0) {
          evenMask += 256
        }
        // The odd mask uses the second byte of seed XOR key, with the same subtraction and wrap as
        // the even mask.
        var oddMask = ((mixed and 0xffff) ushr 8) - offset
        if (oddMask < 0) {
          oddMask += 256
        }
        // Even and odd positions use separate masks, and each mask is updated from the char just
        // decoded. A char therefore can only be recovered after the chars before it at the same
        // parity.
        for (index in chars.indices) {
          val current = chars[index]
          if (index % 2 == 0) {
            chars[index] = (current.code xor evenMask).toChar()
            // The mask is rotated right by 3 inside 8 bits and then XORed with the decoded char.
            // For example, 1 becomes 32 before the XOR.
            evenMask = ((evenMask ushr 3 or (evenMask shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (current.code xor oddMask).toChar()
            oddMask = ((oddMask ushr 3 or (oddMask shl 5)) xor chars[index].code) and 0xff
          }
        }
        // The cached value makes later calls for the same slot return at once without decoding
        // again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }

    /**
     * Maps a byte 0..255 to another byte. The caller masks its input with 0xff, so the else branch
     * only handles 255.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 222
      1 -> 152
      2 -> 224
      3 -> 250
      4 -> 142
      5 -> 58
      6 -> 174
      7 -> 42
      8 -> 145
      9 -> 232
      10 -> 177
      11 -> 89
      12 -> 62
      13 -> 77
      14 -> 1
      15 -> 128
      16 -> 14
      17 -> 180
      18 -> 32
      19 -> 21
      20 -> 221
      21 -> 13
      22 -> 98
      23 -> 15
      24 -> 200
      25 -> 203
      26 -> 233
      27 -> 179
      28 -> 129
      29 -> 81
      30 -> 90
      31 -> 144
      32 -> 52
      33 -> 22
      34 -> 231
      35 -> 49
      36 -> 39
      37 -> 205
      38 -> 153
      39 -> 182
      40 -> 107
      41 -> 105
      42 -> 34
      43 -> 146
      44 -> 243
      45 -> 8
      46 -> 60
      47 -> 92
      48 -> 19
      49 -> 208
      50 -> 75
      51 -> 154
      52 -> 111
      53 -> 164
      54 -> 6
      55 -> 55
      56 -> 157
      57 -> 27
      58 -> 189
      59 -> 150
      60 -> 202
      61 -> 91
      62 -> 37
      63 -> 122
      64 -> 124
      65 -> 38
      66 -> 204
      67 -> 197
      68 -> 199
      69 -> 47
      70 -> 69
      71 -> 23
      72 -> 227
      73 -> 167
      74 -> 252
      75 -> 9
      76 -> 173
      77 -> 118
      78 -> 2
      79 -> 229
      80 -> 214
      81 -> 30
      82 -> 237
      83 -> 240
      84 -> 115
      85 -> 96
      86 -> 66
      87 -> 10
      88 -> 103
      89 -> 178
      90 -> 83
      91 -> 119
      92 -> 184
      93 -> 242
      94 -> 220
      95 -> 218
      96 -> 194
      97 -> 44
      98 -> 100
      99 -> 121
      100 -> 223
      101 -> 79
      102 -> 198
      103 -> 183
      104 -> 148
      105 -> 12
      106 -> 86
      107 -> 193
      108 -> 253
      109 -> 158
      110 -> 106
      111 -> 211
      112 -> 162
      113 -> 16
      114 -> 116
      115 -> 133
      116 -> 175
      117 -> 255
      118 -> 3
      119 -> 191
      120 -> 46
      121 -> 87
      122 -> 17
      123 -> 251
      124 -> 130
      125 -> 54
      126 -> 181
      127 -> 225
      128 -> 170
      129 -> 163
      130 -> 7
      131 -> 190
      132 -> 137
      133 -> 249
      134 -> 53
      135 -> 70
      136 -> 63
      137 -> 73
      138 -> 123
      139 -> 207
      140 -> 246
      141 -> 156
      142 -> 244
      143 -> 230
      144 -> 161
      145 -> 171
      146 -> 166
      147 -> 65
      148 -> 160
      149 -> 236
      150 -> 74
      151 -> 254
      152 -> 45
      153 -> 192
      154 -> 4
      155 -> 209
      156 -> 212
      157 -> 143
      158 -> 102
      159 -> 11
      160 -> 126
      161 -> 228
      162 -> 241
      163 -> 168
      164 -> 20
      165 -> 127
      166 -> 33
      167 -> 85
      168 -> 238
      169 -> 132
      170 -> 187
      171 -> 201
      172 -> 104
      173 -> 29
      174 -> 159
      175 -> 67
      176 -> 138
      177 -> 149
      178 -> 101
      179 -> 188
      180 -> 155
      181 -> 99
      182 -> 93
      183 -> 141
      184 -> 82
      185 -> 59
      186 -> 95
      187 -> 50
      188 -> 206
      189 -> 112
      190 -> 108
      191 -> 131
      192 -> 18
      193 -> 136
      194 -> 0
      195 -> 217
      196 -> 172
      197 -> 134
      198 -> 64
      199 -> 80
      200 -> 139
      201 -> 247
      202 -> 213
      203 -> 245
      204 -> 72
      205 -> 71
      206 -> 110
      207 -> 169
      208 -> 226
      209 -> 25
      210 -> 196
      211 -> 140
      212 -> 195
      213 -> 94
      214 -> 97
      215 -> 28
      216 -> 88
      217 -> 176
      218 -> 76
      219 -> 147
      220 -> 84
      221 -> 235
      222 -> 234
      223 -> 114
      224 -> 78
      225 -> 165
      226 -> 109
      227 -> 215
      228 -> 135
      229 -> 219
      230 -> 125
      231 -> 61
      232 -> 113
      233 -> 248
      234 -> 26
      235 -> 68
      236 -> 151
      237 -> 35
      238 -> 36
      239 -> 43
      240 -> 216
      241 -> 51
      242 -> 56
      243 -> 31
      244 -> 5
      245 -> 48
      246 -> 239
      247 -> 185
      248 -> 210
      249 -> 120
      250 -> 24
      251 -> 117
      252 -> 186
      253 -> 57
      254 -> 41
      else -> 40
    }
  }
}
