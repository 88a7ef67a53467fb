/*
 * Reacts to changes in a frontend connection's state. A declined connection is turned into a
 * terminated state that carries a connection code and a user-visible message. A terminated state
 * is handled on the EDT: its exit code picks a dialog or a close action, and the close callback
 * exits the application with that same code. Labels, bundle keys and error prefixes come from a
 * companion pool of strings that is unpacked once when the class is initialized, decoded on first
 * use and then cached per slot.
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
 * The coroutine scope is passed straight to IdeConnectionState; this class adds only the state
 * name and the handling of declined and terminated states.
 */
internal class CwmConnectionState(cs: CoroutineScope) : IdeConnectionState(cs) {

  /**
   * Built once, at construction, from a pooled string and the client id of whichever client
   * session is current on the application at that moment, so later session changes do not alter
   * it.
   */
  override val name: String =
    decodeString(964544130 + 23201, -964544130 - 41872, 41677398059887L.toInt()) +
    ClientSessionsUtil.getCurrentSession(application).clientId.value + ""

  /**
   * Only Declined and Terminated are acted on and every other kind is ignored. A Declined state
   * shows nothing here: it is converted with toTerminated and handed to set.
   */
  override suspend fun handleStateChange(state: ConnectionStateKind) {
    when (state) {
      is ConnectionStateKind.Declined -> set(state.toTerminated())
      is ConnectionStateKind.Terminated -> handleTerminalState(state.exitCode, state.message)
      else -> {}
    }
  }

  /**
   * Moves to the EDT with ModalityState.any(), so the block runs even while a modal dialog is
   * open, and passes an exit callback that reuses the original numeric exitCode rather than the
   * mapped code.
   */
  override suspend fun handleTerminalState(exitCode: Int, message: String?) {
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      processConnectionCode(exitCode.toConnectionCode(), message) { exitApplication(exitCode) }
    }
  }

  /**
   * Must be called on the EDT, which the assertion enforces. When onClose is null, the cases that
   * only invoke it do nothing, and the dialog helpers receive the null as given.
   */
  private fun processConnectionCode(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    ThreadingAssertions.assertEventDispatchThread()

    when (connectionCode) {
      // OK and LAUNCHED_IN_OTHER_PROCESS neither show anything nor call onClose, so
      // handleTerminalState does not exit the application for them.
      ConnectionCode.OK -> {}
      ConnectionCode.LAUNCHED_IN_OTHER_PROCESS -> {}
      // Cancellation and disconnection close straight away, without any dialog.
      ConnectionCode.USER_CANCELED -> onClose?.invoke()
      ConnectionCode.CLIENT_DISCONNECTED -> onClose?.invoke()
      ConnectionCode.GUEST_LIMIT_REACHED -> GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      // Shows an error dialog whose message and title both come from bundle keys, and never calls
      // onClose, so the application keeps running after the dialog.
      ConnectionCode.TWO_CLIENTS_DIFFERENT_NEW_UI -> {
        Messages.showErrorDialog(
          PlatformFrontendSplitBundle.message(decodeString(724292820 + 42867, -724292820 - 33378, 15366668678665L.toInt())),
          PlatformFrontendSplitBundle.message(decodeString(724292820 + 42860, -724292820 - 38655, 15366668678665L.toInt()))
        )
      }
      ConnectionCode.NO_RETRIES_LEFT_EXIT_CODE -> GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      // This case requires a message: a null message throws IllegalArgumentException before any
      // dialog appears, and onClose is not called.
      ConnectionCode.SESSION_NOT_FOUND -> GuestNotifications.showSessionNotFoundDialog(
        requireNotNull(message) { decodeString(724292820 + 42861, 724292820 + 18352, 15366668678665L.toInt()) }, onClose)
      // Declined, host-session-ended and host-exit dialogs receive the message even when it is
      // null.
      ConnectionCode.CONNECTION_DECLINED -> GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
      ConnectionCode.FREE_SESSION_ENDED -> GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      ConnectionCode.KICKED_BY_HOST -> GuestNotifications.showKickedByHostDialog(onClose = onClose)
      ConnectionCode.HOST_SESSION_ENDED -> GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
      ConnectionCode.HOST_EXIT -> GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
      // Both codes share one error dialog, which falls back to a bundle string when no message was
      // supplied.
      ConnectionCode.UNEXPECTED_ERROR, ConnectionCode.CONNECTION_PROBLEM -> {
        GuestNotifications.showCwmErrorDialog(message ?: CodeWithMeCommonBundle.message(
          decodeString(724292820 + 42862, 724292820 + 23898, 15366668678665L.toInt())), onClose = onClose)
      }
      else -> error(name + decodeString(724292820 + 42863, 724292820 + 38913, 15366668678665L.toInt()) + connectionCode)
    }
  }

  /**
   * Maps each known decline reason to a ConnectionCode and to the userVisibleMessage of a Declined
   * exception built for that same reason. The pair is then destructured into a Terminated state
   * holding the code's numeric value. Any other reason throws IllegalStateException.
   */
  private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated =
    when (reason) {
      ConnectionDeclineReason.UserDeclined -> ConnectionCode.CONNECTION_DECLINED to UnableToConnectException.Declined(ConnectionDeclineReason.UserDeclined).userVisibleMessage
      ConnectionDeclineReason.GuestLimitReached -> ConnectionCode.GUEST_LIMIT_REACHED to UnableToConnectException.Declined(ConnectionDeclineReason.GuestLimitReached).userVisibleMessage
      ConnectionDeclineReason.OtherControllerLaunched -> ConnectionCode.OTHER_CONTROLLER_LAUNCHED to UnableToConnectException.Declined(ConnectionDeclineReason.OtherControllerLaunched).userVisibleMessage
      ConnectionDeclineReason.HostExit -> ConnectionCode.HOST_EXIT to UnableToConnectException.Declined(ConnectionDeclineReason.HostExit).userVisibleMessage
      else -> error(decodeString(-59898990 - 64507, 59898990 + 45088, 82308813196754L.toInt()) + reason)
    }.let { (connectionCode, message) ->
      ConnectionStateKind.Terminated(connectionCode.value, message)
    }

  companion object {
    /**
     * Holds the unpacked but still-encoded strings, indexed by slot.
     */
    private val encodedStrings: Array<String?>
    /**
     * Per-slot cache of decoded strings; a null entry means that slot has not been decoded yet.
     */
    private val decodedStrings = arrayOfNulls<String>(9)

    /**
     * Fills the pool in two passes. The second pass starts at the index returned by the first, so
     * its strings follow the first batch without overlap.
     */
    init {
      val strings = arrayOfNulls<String>(9)
      val count = unpackStrings("", 2, 58, strings, 0)
      unpackStrings("", 30, 68, strings, count)
      encodedStrings = strings
    }

    // Each chunk is a length char followed by that many XOR-masked chars; the first chunk's length is passed in.
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // Index in target where the next unpacked string is written; its final value is returned to
      // the caller.
      var index = start
      var offset = 0
      var chunkLength = firstLength
      while (true) {
        val chars = packed.substring(offset, offset + chunkLength).toCharArray()
        for (k in chars.indices) {
          // Positions within a chunk cycle through seven masks. For example, with key 58, position
          // 0 uses 58 xor 39 = 29 and position 1 uses 58 xor 95 = 101.
          val mask = when (k % 7) {
            0 -> 39
            1 -> 95
            2 -> 47
            3 -> 111
            4 -> 7
            5 -> 70
            else -> 26
          }
          chars[k] = (chars[k].code xor (key xor mask)).toChar()
        }
        // Each chunk becomes one interned string, stored in the next slot.
        target[index++] = String(chars).intern()
        offset += chunkLength
        // Stops once the offset reaches the end of the packed text. Otherwise the next char's code
        // is the length of the following chunk, and offset++ steps past that length char.
        if (offset >= packed.length) return index
        chunkLength = packed[offset].code
        offset++
      }
    }

    // Lazily decodes a pooled string; slot and rolling keys are derived from the arguments.
    private fun decodeString(id: Int, mix: Int, seed: Int): String {
      // The slot is the low 16 bits of id xor seed xor a constant. The arguments must make it land
      // in 0 until 9, or the array access throws.
      val slot = (id xor seed xor 0xffff8a4d.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The offset is chosen from the low byte of the still-encoded first char, before any char
        // is decoded.
        val offset = keyOffset(chars[0].code and 0xff)
        val mixed = mix xor seed
        // Even positions start from the low byte of mix xor seed, and odd positions from the next
        // byte, each minus the offset and wrapped into 0..255. For example, a low byte of 10 with
        // offset 150 gives -140 + 256 = 116.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (k in chars.indices) {
          if (k % 2 == 0) {
            chars[k] = (chars[k].code xor evenKey).toChar()
            // After each char, the key is rotated right by 3 within 8 bits and then xored with the
            // decoded char. For example, key 1 rotates to 32. As a result, each char's key depends
            // on every earlier decoded char of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[k].code) and 0xff
          }
          else {
            chars[k] = (chars[k].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[k].code) and 0xff
          }
        }
        // Stored interned, so later calls return the cached string without decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }

    /**
     * Fixed lookup from a byte to a key offset. Callers pass a value masked to 0..255, so only
     * index 255 reaches the else branch.
     */
    private fun keyOffset(index: Int): Int =
      when (index) {
        0 -> 150
        1 -> 198
        2 -> 167
        3 -> 134
        4 -> 66
        5 -> 91
        6 -> 73
        7 -> 32
        8 -> 224
        9 -> 149
        10 -> 89
        11 -> 155
        12 -> 114
        13 -> 124
        14 -> 1
        15 -> 97
        16 -> 194
        17 -> 186
        18 -> 19
        19 -> 253
        20 -> 67
        21 -> 196
        22 -> 99
        23 -> 129
        24 -> 200
        25 -> 48
        26 -> 72
        27 -> 15
        28 -> 152
        29 -> 34
        30 -> 184
        31 -> 69
        32 -> 203
        33 -> 102
        34 -> 137
        35 -> 243
        36 -> 204
        37 -> 232
        38 -> 231
        39 -> 0
        40 -> 22
        41 -> 71
        42 -> 245
        43 -> 51
        44 -> 237
        45 -> 132
        46 -> 25
        47 -> 100
        48 -> 179
        49 -> 234
        50 -> 87
        51 -> 55
        52 -> 116
        53 -> 56
        54 -> 238
        55 -> 185
        56 -> 148
        57 -> 195
        58 -> 201
        59 -> 125
        60 -> 154
        61 -> 227
        62 -> 246
        63 -> 221
        64 -> 202
        65 -> 30
        66 -> 210
        67 -> 18
        68 -> 207
        69 -> 92
        70 -> 111
        71 -> 193
        72 -> 21
        73 -> 171
        74 -> 90
        75 -> 53
        76 -> 98
        77 -> 29
        78 -> 173
        79 -> 199
        80 -> 151
        81 -> 162
        82 -> 233
        83 -> 145
        84 -> 105
        85 -> 45
        86 -> 93
        87 -> 208
        88 -> 228
        89 -> 96
        90 -> 138
        91 -> 41
        92 -> 158
        93 -> 106
        94 -> 79
        95 -> 181
        96 -> 216
        97 -> 110
        98 -> 192
        99 -> 131
        100 -> 146
        101 -> 121
        102 -> 7
        103 -> 191
        104 -> 159
        105 -> 95
        106 -> 178
        107 -> 230
        108 -> 101
        109 -> 23
        110 -> 168
        111 -> 190
        112 -> 94
        113 -> 128
        114 -> 174
        115 -> 140
        116 -> 141
        117 -> 127
        118 -> 84
        119 -> 175
        120 -> 44
        121 -> 229
        122 -> 59
        123 -> 6
        124 -> 182
        125 -> 3
        126 -> 206
        127 -> 212
        128 -> 63
        129 -> 9
        130 -> 226
        131 -> 52
        132 -> 177
        133 -> 36
        134 -> 28
        135 -> 109
        136 -> 160
        137 -> 76
        138 -> 119
        139 -> 13
        140 -> 251
        141 -> 68
        142 -> 16
        143 -> 220
        144 -> 222
        145 -> 249
        146 -> 5
        147 -> 54
        148 -> 236
        149 -> 46
        150 -> 219
        151 -> 8
        152 -> 188
        153 -> 112
        154 -> 47
        155 -> 144
        156 -> 142
        157 -> 133
        158 -> 42
        159 -> 12
        160 -> 10
        161 -> 239
        162 -> 136
        163 -> 247
        164 -> 123
        165 -> 217
        166 -> 50
        167 -> 197
        168 -> 163
        169 -> 113
        170 -> 209
        171 -> 33
        172 -> 85
        173 -> 147
        174 -> 80
        175 -> 172
        176 -> 82
        177 -> 156
        178 -> 122
        179 -> 62
        180 -> 2
        181 -> 40
        182 -> 11
        183 -> 139
        184 -> 218
        185 -> 117
        186 -> 31
        187 -> 61
        188 -> 107
        189 -> 43
        190 -> 77
        191 -> 126
        192 -> 118
        193 -> 130
        194 -> 58
        195 -> 183
        196 -> 38
        197 -> 86
        198 -> 39
        199 -> 103
        200 -> 242
        201 -> 20
        202 -> 214
        203 -> 170
        204 -> 115
        205 -> 161
        206 -> 143
        207 -> 83
        208 -> 135
        209 -> 35
        210 -> 166
        211 -> 235
        212 -> 169
        213 -> 81
        214 -> 176
        215 -> 187
        216 -> 70
        217 -> 213
        218 -> 157
        219 -> 180
        220 -> 211
        221 -> 17
        222 -> 75
        223 -> 252
        224 -> 64
        225 -> 189
        226 -> 153
        227 -> 27
        228 -> 24
        229 -> 255
        230 -> 37
        231 -> 26
        232 -> 215
        233 -> 250
        234 -> 165
        235 -> 240
        236 -> 120
        237 -> 78
        238 -> 164
        239 -> 65
        240 -> 241
        241 -> 14
        242 -> 248
        243 -> 104
        244 -> 49
        245 -> 108
        246 -> 205
        247 -> 244
        248 -> 4
        249 -> 60
        250 -> 254
        251 -> 57
        252 -> 223
        253 -> 225
        254 -> 74
        else -> 88
      }
  }
}
