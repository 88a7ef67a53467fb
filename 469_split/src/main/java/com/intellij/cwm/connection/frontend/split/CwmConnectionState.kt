/*
 * Turns connection state changes into the end-of-session handling for this client. A declined
 * state is first rebuilt as a terminated state, with a matching connection code and a user-visible
 * message, and stored through set. A terminated state is handled on the UI thread: its exit code
 * becomes a connection code, whose case either closes at once, shows a dialog or error dialog, or
 * does nothing. Most of these cases pass on a callback that exits the application with the same
 * code. Text for messages and errors sits in an encoded table in the companion object, which is
 * filled when the class loads and decoded one entry at a time on first request, then cached.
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
 * The coroutine scope is handed straight to IdeConnectionState, and this class adds no state of
 * its own apart from name.
 */
class CwmConnectionState(cs: CoroutineScope) : IdeConnectionState(cs) {
  /**
   * Made of a decoded prefix followed by the current session's clientId value, read once when the
   * object is built; the error raised for an unlisted connection code starts with it.
   */
  val name = decryptString(790745310 - 20934, -790745310 + 29188, 114666246153917L.toInt()) +
             ClientSessionsUtil.getCurrentSession(application).clientId.value + ""

  /**
   * The when is used as a statement, so any state kind other than Declined or Terminated is
   * ignored. A Declined state is only stored here and is not passed to handleTerminalState by this
   * method.
   */
  suspend fun handleStateChange(state: ConnectionStateKind) {
    when (state) {
      is ConnectionStateKind.Declined -> {
        set(state.toTerminated())
      }
      is ConnectionStateKind.Terminated -> {
        handleTerminalState(state.exitCode, state.message)
      }
    }
  }

  suspend fun handleTerminalState(exitCode: Int, message: String?) {
    // Runs on the UI thread with any modality, so the dialogs can appear even while another modal
    // dialog is open. processConnectionCode asserts that it is on the UI thread and would fail if
    // this context switch were removed.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      // The callback given here is the only place in this method that exits the application, and
      // it reuses the raw exit code rather than the mapped connection code.
      exitCode.toConnectionCode().processConnectionCode(message) {
        exitApplication(exitCode)
      }
    }
  }

  /**
   * onClose defaults to null, so a caller that omits it gets the dialog with no close action. It
   * is invoked directly only for the cancel and disconnect codes; in the other cases it is handed
   * to the dialog.
   */
  private fun ConnectionCode.processConnectionCode(message: String?, onClose: (() -> Unit)? = null) {
    // One key is shared by every decryptString call in this method; each call pairs it with its
    // own id and seed to pick and decode an entry.
    val key = 10431133721028L.toInt()
    ThreadingAssertions.assertEventDispatchThread()
    // Any code not listed below reaches the final branch, which raises IllegalStateException with
    // a message made of name, a decoded text and the code.
    when (this) {
      // No dialog is shown for these two codes: the close action runs at once.
      ConnectionCode.USER_CANCELED, ConnectionCode.CLIENT_DISCONNECTED -> {
        onClose?.invoke()
      }
      ConnectionCode.FREE_SESSION_ENDED -> {
        GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      }
      ConnectionCode.HOST_EXIT -> {
        GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
      }
      // These two codes neither show anything nor call onClose, so the application is not exited
      // from this path.
      ConnectionCode.OK, ConnectionCode.LAUNCHED_IN_OTHER_PROCESS -> Unit
      ConnectionCode.SESSION_NOT_FOUND -> {
        // A null message makes requireNotNull throw IllegalArgumentException carrying a decoded
        // text, so this code needs a message from the host.
        GuestNotifications.showSessionNotFoundDialog(
          requireNotNull(message) { decryptString(1341894660 - 47007, 1341894660 - 60470, key) }, onClose)
      }
      ConnectionCode.KICKED_BY_HOST -> {
        GuestNotifications.showKickedByHostDialog(onClose = onClose)
      }
      ConnectionCode.CONNECTION_DECLINED -> {
        GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
      }
      ConnectionCode.HOST_SESSION_ENDED -> {
        GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
      }
      ConnectionCode.UNEXPECTED_ERROR, ConnectionCode.CONNECTION_PROBLEM -> {
        // When the host sent no message, the title falls back to a bundle entry whose key is
        // decoded here.
        val title = message ?: CodeWithMeCommonBundle.message(decryptString(1341894660 - 47006, 1341894660 - 55657, key))
        GuestNotifications.showCwmErrorDialog(title, onClose = onClose)
      }
      ConnectionCode.GUEST_LIMIT_REACHED -> {
        GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      }
      ConnectionCode.NO_RETRIES_LEFT_EXIT_CODE -> {
        GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      }
      ConnectionCode.TWO_CLIENTS_DIFFERENT_NEW_UI -> {
        // Unlike the other dialog cases, no onClose is passed here, so showing this error does not
        // lead to exitApplication.
        Messages.showErrorDialog(
          PlatformFrontendSplitBundle.message(decryptString(1341894660 - 47009, -1341894660 + 54845, key)),
          PlatformFrontendSplitBundle.message(decryptString(1341894660 - 47008, -1341763590 - 58012, key)))
      }
      else -> error("$name${decryptString(1341894660 - 47005, 1341894660 - 56566, key)}$this")
    }
  }

  /**
   * Four decline reasons each map to their own connection code, with the message taken from
   * UnableToConnectException.Declined for that reason. The code is stored as its integer value,
   * which handleTerminalState converts back.
   */
  private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated {
    return when (reason) {
      ConnectionDeclineReason.UserDeclined -> {
        ConnectionStateKind.Terminated(ConnectionCode.CONNECTION_DECLINED.value, UnableToConnectException.Declined(ConnectionDeclineReason.UserDeclined).userVisibleMessage)
      }
      ConnectionDeclineReason.GuestLimitReached -> {
        ConnectionStateKind.Terminated(ConnectionCode.GUEST_LIMIT_REACHED.value, UnableToConnectException.Declined(ConnectionDeclineReason.GuestLimitReached).userVisibleMessage)
      }
      ConnectionDeclineReason.OtherControllerLaunched -> {
        ConnectionStateKind.Terminated(ConnectionCode.OTHER_CONTROLLER_LAUNCHED.value, UnableToConnectException.Declined(ConnectionDeclineReason.OtherControllerLaunched).userVisibleMessage)
      }
      ConnectionDeclineReason.HostExit -> {
        ConnectionStateKind.Terminated(ConnectionCode.HOST_EXIT.value, UnableToConnectException.Declined(ConnectionDeclineReason.HostExit).userVisibleMessage)
      }
      else -> {
        // A reason not listed above raises IllegalStateException with a decoded prefix followed by
        // the reason.
        error(decryptString(-1909296690 - 43729, -1909296690 - 46017, 39472658784081L.toInt()) + reason)
      }
    }
  }

  companion object {
    // Strings are kept encoded and decoded lazily on first use.
    private val encodedStrings: Array<String?>
    /**
     * Same size and indexing as encodedStrings; a slot stays null until its entry is decoded for
     * the first time.
     */
    private val decodedStrings: Array<String?>

    init {
      // The first segment is written from slot 0. The second starts at the count the first one
      // returns, so the two segments fill the table in order.
      val strings = arrayOfNulls<String>(9)
      val count = decodeSegment("", 2, 109, strings, 0)
      decodeSegment("", 30, 60, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(9)
    }

    // A segment is a sequence of chunks, each prefixed with its length except the first one.
    private fun decodeSegment(data: String, firstLength: Int, segmentKey: Int, target: Array<String?>, start: Int): Int {
      // count is the next slot to write and is returned so that a caller can place another segment
      // right after this one.
      var count = start
      var length = firstLength
      var index = 0
      while (true) {
        val chars = data.substring(index, index + length).toCharArray()
        for (position in chars.indices) {
          // Each char is XORed with segmentKey combined with a mask that repeats every seven
          // positions inside the chunk; for example, position 9 uses the mask for 9 % 7 = 2.
          chars[position] = (chars[position].code xor (segmentKey xor segmentMask(position % 7))).toChar()
        }
        target[count++] = String(chars).intern()
        index += length
        // Reaching the end of data ends the segment. Otherwise the char at index holds the next
        // chunk's length and is skipped before that chunk is read.
        if (index >= data.length) {
          return count
        }
        length = data[index].code
        index++
      }
    }

    /**
     * Only positions 0 to 5 have their own value. Callers pass position % 7, so position 6 always
     * takes the default 59.
     */
    private fun segmentMask(position: Int): Int {
      return when (position) {
        0 -> 68
        1 -> 63
        2 -> 122
        3 -> 9
        4 -> 122
        5 -> 8
        else -> 59
      }
    }

    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The id, the key and a fixed constant are XORed and cut to 16 bits. The result must fall
      // inside the nine-slot table, or the array access throws.
      val index = (id xor key xor 0xffffd9a4.toInt()) and 0xffff
      val cached = decodedStrings[index]
      if (cached != null) {
        return cached
      }
      // The encoded entry must be present, or the !! throws NullPointerException.
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first encoded char goes through the substitution table, and the result
      // lowers both starting keys.
      val shift = substitution(chars[0].code and 0xff)
      val mixed = seed xor key
      // Even positions start from the low byte of seed xor key, and odd positions from its second
      // byte, each minus shift and wrapped into 0..255; for example, a byte of 10 with a shift of
      // 20 gives -10 + 256 = 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // After each char, its key is rotated right by three bits within a byte and XORed with
          // the char just decoded; for example, a key of 1 rotates to 32. Each key therefore
          // depends on every earlier char of the same parity, so decoding has to run from the
          // start, in order.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Later calls with the same index get this interned instance without decoding again.
      decodedStrings[index] = result
      return result
    }

    /**
     * Callers pass values already masked to 0..255. Inputs 0 to 254 have their own entry, and 255
     * falls to the default 80.
     */
    private fun substitution(value: Int): Int {
      return when (value) {
        0 -> 231
        1 -> 250
        2 -> 11
        3 -> 251
        4 -> 91
        5 -> 195
        6 -> 102
        7 -> 0
        8 -> 148
        9 -> 236
        10 -> 211
        11 -> 254
        12 -> 146
        13 -> 153
        14 -> 244
        15 -> 230
        16 -> 4
        17 -> 145
        18 -> 149
        19 -> 246
        20 -> 214
        21 -> 126
        22 -> 174
        23 -> 60
        24 -> 181
        25 -> 147
        26 -> 136
        27 -> 57
        28 -> 46
        29 -> 237
        30 -> 157
        31 -> 79
        32 -> 201
        33 -> 143
        34 -> 106
        35 -> 78
        36 -> 189
        37 -> 238
        38 -> 28
        39 -> 224
        40 -> 171
        41 -> 63
        42 -> 56
        43 -> 234
        44 -> 222
        45 -> 184
        46 -> 226
        47 -> 182
        48 -> 213
        49 -> 110
        50 -> 98
        51 -> 99
        52 -> 67
        53 -> 41
        54 -> 38
        55 -> 205
        56 -> 178
        57 -> 162
        58 -> 39
        59 -> 154
        60 -> 249
        61 -> 36
        62 -> 81
        63 -> 161
        64 -> 32
        65 -> 40
        66 -> 159
        67 -> 17
        68 -> 105
        69 -> 137
        70 -> 37
        71 -> 180
        72 -> 27
        73 -> 199
        74 -> 152
        75 -> 89
        76 -> 50
        77 -> 202
        78 -> 92
        79 -> 44
        80 -> 212
        81 -> 176
        82 -> 33
        83 -> 19
        84 -> 127
        85 -> 165
        86 -> 47
        87 -> 188
        88 -> 43
        89 -> 175
        90 -> 227
        91 -> 125
        92 -> 97
        93 -> 192
        94 -> 58
        95 -> 197
        96 -> 118
        97 -> 252
        98 -> 73
        99 -> 51
        100 -> 150
        101 -> 229
        102 -> 219
        103 -> 245
        104 -> 26
        105 -> 129
        106 -> 95
        107 -> 247
        108 -> 61
        109 -> 255
        110 -> 90
        111 -> 30
        112 -> 14
        113 -> 206
        114 -> 5
        115 -> 119
        116 -> 34
        117 -> 156
        118 -> 232
        119 -> 216
        120 -> 185
        121 -> 200
        122 -> 198
        123 -> 8
        124 -> 239
        125 -> 70
        126 -> 167
        127 -> 53
        128 -> 13
        129 -> 69
        130 -> 220
        131 -> 22
        132 -> 141
        133 -> 84
        134 -> 35
        135 -> 155
        136 -> 131
        137 -> 235
        138 -> 121
        139 -> 49
        140 -> 88
        141 -> 215
        142 -> 241
        143 -> 194
        144 -> 3
        145 -> 65
        146 -> 52
        147 -> 122
        148 -> 48
        149 -> 42
        150 -> 62
        151 -> 83
        152 -> 12
        153 -> 130
        154 -> 209
        155 -> 142
        156 -> 112
        157 -> 144
        158 -> 45
        159 -> 108
        160 -> 115
        161 -> 24
        162 -> 170
        163 -> 204
        164 -> 183
        165 -> 160
        166 -> 15
        167 -> 193
        168 -> 16
        169 -> 68
        170 -> 10
        171 -> 186
        172 -> 75
        173 -> 177
        174 -> 111
        175 -> 166
        176 -> 138
        177 -> 100
        178 -> 123
        179 -> 107
        180 -> 9
        181 -> 208
        182 -> 7
        183 -> 114
        184 -> 221
        185 -> 82
        186 -> 173
        187 -> 243
        188 -> 55
        189 -> 253
        190 -> 76
        191 -> 128
        192 -> 134
        193 -> 71
        194 -> 187
        195 -> 113
        196 -> 96
        197 -> 164
        198 -> 87
        199 -> 240
        200 -> 1
        201 -> 210
        202 -> 179
        203 -> 85
        204 -> 228
        205 -> 18
        206 -> 191
        207 -> 132
        208 -> 104
        209 -> 109
        210 -> 223
        211 -> 77
        212 -> 54
        213 -> 225
        214 -> 20
        215 -> 172
        216 -> 133
        217 -> 31
        218 -> 140
        219 -> 151
        220 -> 203
        221 -> 25
        222 -> 217
        223 -> 59
        224 -> 124
        225 -> 242
        226 -> 64
        227 -> 23
        228 -> 116
        229 -> 29
        230 -> 196
        231 -> 190
        232 -> 248
        233 -> 101
        234 -> 74
        235 -> 169
        236 -> 6
        237 -> 168
        238 -> 163
        239 -> 94
        240 -> 158
        241 -> 233
        242 -> 218
        243 -> 72
        244 -> 120
        245 -> 135
        246 -> 117
        247 -> 21
        248 -> 93
        249 -> 86
        250 -> 139
        251 -> 207
        252 -> 2
        253 -> 66
        254 -> 103
        else -> 80
      }
    }
  }
}
