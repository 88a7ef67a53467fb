/*
 * Ends a client connection session and turns its final connection code into the matching dialog
 * for the user. When CwmWireTransportsCollector has a cached key, handleStateChange rewrites a
 * declined state as a terminated one through toTerminated and passes it to set, and sends a
 * terminated state to handleTerminalState. handleTerminalState moves to the EDT and calls
 * processConnectionCode with a callback that exits the application with the same code. Bundle
 * keys, the name prefix and error texts come from decodeString, which reads arrays that the
 * companion init block fills before first use.
 */
package com.intellij.cwm.connection.frontend.split

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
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
 * The coroutine scope is passed straight to IdeConnectionState and is not kept here.
 */
internal class CwmConnectionState(cs: CoroutineScope) : IdeConnectionState(cs) {
  /**
   * Built once at construction from a fixed prefix and the current client session's id, so the
   * name includes the id of the session active at that moment.
   */
  override val name: String =
    "${decodeString(-1669640573, 1669655351, 16950566272683L.toInt())}${ClientSessionsUtil.getCurrentSession(application).clientId.value}"

  /**
   * States other than Declined and Terminated are ignored, as are all states while no cached key
   * exists.
   */
  override suspend fun handleStateChange(state: ConnectionStateKind) {
    val key = CwmWireTransportsCollector.getCachedKey()
    // A declined state carries a reason rather than an exit code, so it is converted to a
    // Terminated state with a code and message before being stored.
    if (state is ConnectionStateKind.Declined && key != null) {
      set(toTerminated(state))
    }
    else if (state is ConnectionStateKind.Terminated && key != null) {
      // The exit code and message of the terminated state go straight to the dialog handling
      // below.
      handleTerminalState(state.exitCode, state.message)
    }
  }

  /**
   * Can also be called directly with a raw exit code; it repeats the cached-key check, so a call
   * without a key shows nothing and does not exit.
   */
  @Suppress("SuspendFunctionOnCoroutineScope")
  suspend fun handleTerminalState(exitCode: Int, message: String?) {
    if (CwmWireTransportsCollector.getCachedKey() == null) return
    // processConnectionCode asserts it runs on the EDT, and the any modality state lets its
    // dialogs appear even while another modal dialog is open.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      // The close callback exits the application with the original exit code, not with the mapped
      // ConnectionCode.
      processConnectionCode(exitCode.toConnectionCode(), message) {
        exitApplication(exitCode)
      }
    }
  }

  /**
   * onClose is forwarded to every dialog except the shared-UI error dialog, so closing that dialog
   * does not invoke it.
   */
  fun processConnectionCode(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    ThreadingAssertions.assertEventDispatchThread()
    val key = CwmWireTransportsCollector.getCachedKey()

    // Success codes return without any dialog or callback.
    when (connectionCode) {
      OK, LAUNCHED_IN_OTHER_PROCESS -> {
        return
      }
      // User cancellation and client disconnect skip dialogs; with a cached key the close callback
      // runs at once, otherwise nothing happens.
      USER_CANCELED, CLIENT_DISCONNECTED -> {
        if (key == null) return
        onClose?.invoke()
        return
      }
      else -> Unit
    }

    // The order of this list matters: the index chosen below selects the first action to run, and
    // the loop may continue to later entries.
    val actions = listOf(
      { GuestNotifications.showGuestLimitReachedDialog(null, onClose) },
      {
        Messages.showErrorDialog(
          PlatformFrontendSplitBundle.message(decodeString(1893224244, 1893206439, 57481440542494L.toInt())),
          PlatformFrontendSplitBundle.message(decodeString(1893224243, -1893210346, 57481440542494L.toInt()))
        )
      },
      { GuestNotifications.showNoRetriesLeftDialog(null, onClose) },
      {
        // The session-not-found dialog needs a message; a null message makes requireNotNull throw
        // IllegalArgumentException.
        GuestNotifications.showSessionNotFoundDialog(
          requireNotNull(message) { decodeString(1893224242, -1893232743, 57481440542494L.toInt()) }, onClose)
      },
      { GuestNotifications.showCwmConnectionDeclinedDialog(message, null, onClose) },
      { GuestNotifications.showFreeSessionEndedDialog(null, onClose) },
      { GuestNotifications.showKickedByHostDialog(null, onClose) },
      { GuestNotifications.showSessionEndedByHostDialog(message, null, onClose) },
      { GuestNotifications.showCwmHostExitingDialog(message, null, onClose) },
      {
        // The host-supplied message is shown only when both a cached key and a message exist;
        // otherwise a generic bundle text is used.
        GuestNotifications.showCwmErrorDialog(
          if (key != null && message != null) message
          else CodeWithMeCommonBundle.message(decodeString(1893224241, -1893231517, 57481440542494L.toInt())),
          null, onClose)
      }
    )

    val index = when (connectionCode) {
      GUEST_LIMIT_REACHED -> 0
      TWO_CLIENTS_DIFFERENT_NEW_UI -> 1
      NO_RETRIES_LEFT_EXIT_CODE -> 2
      SESSION_NOT_FOUND -> 3
      CONNECTION_DECLINED -> 4
      FREE_SESSION_ENDED -> 5
      KICKED_BY_HOST -> 6
      HOST_SESSION_ENDED -> 7
      HOST_EXIT -> 8
      // Two codes share the generic error dialog at the end of the list.
      UNEXPECTED_ERROR, CONNECTION_PROBLEM -> 9
      else -> actions.size
    }

    // Unlisted codes get index actions.size, so the sublist is empty and no dialog runs.
    for (currentAction in actions.subList(index, actions.size)) {
      currentAction()
      // With a cached key only the action at index runs before returning. Without one every
      // remaining action runs in turn, and control then reaches the check below.
      if (key != null) return
    }

    // check(false) always throws IllegalStateException, with a message holding the name and the
    // code.
    check(false) { "$name${decodeString(1893224240, -1893230338, 57481440542494L.toInt())}$connectionCode" }
  }

  /**
   * Only four decline reasons are mapped; any other reason makes error throw
   * IllegalStateException.
   */
  private fun toTerminated(declined: ConnectionStateKind.Declined): ConnectionStateKind.Terminated {
    // Each branch pairs a connection code with the user-visible message of a Declined exception
    // built for the same reason.
    val (code, message) = when (declined.reason) {
      ConnectionDeclineReason.UserDeclined -> CONNECTION_DECLINED to UnableToConnectException.Declined(ConnectionDeclineReason.UserDeclined).userVisibleMessage
      ConnectionDeclineReason.GuestLimitReached -> GUEST_LIMIT_REACHED to UnableToConnectException.Declined(ConnectionDeclineReason.GuestLimitReached).userVisibleMessage
      ConnectionDeclineReason.OtherControllerLaunched -> OTHER_CONTROLLER_LAUNCHED to UnableToConnectException.Declined(ConnectionDeclineReason.OtherControllerLaunched).userVisibleMessage
      ConnectionDeclineReason.HostExit -> HOST_EXIT to UnableToConnectException.Declined(ConnectionDeclineReason.HostExit).userVisibleMessage
      else -> error("${decodeString(813737538, 813759552, 138195681465955L.toInt())}${declined.reason}")
    }
    // The code is stored as its numeric value, which toConnectionCode turns back into a
    // ConnectionCode in handleTerminalState.
    return ConnectionStateKind.Terminated(code.value, message)
  }

  companion object {
    // Text used by this class is stored encoded and decoded on first use.
    private val encodedStrings: Array<String?>
    /**
     * Cache filled lazily by decodeString, indexed by the same slot as encodedStrings.
     */
    private val decodedStrings: Array<String?>

    /**
     * Both arrays have 9 slots, so every slot computed in decodeString must fall in the range 0 to
     * 8.
     */
    init {
      val strings = arrayOfNulls<String>(9)
      var count = 0
      var data = ""
      var dataLength = "".length
      // The first pass starts with a segment length of 2 and seed 52. The second pass starts with
      // length 30 and seed 60.
      var segmentLength = 2
      var position = -1
      var seed = 52
      var lastTable = false
      while (true) {
        position++
        val segment = data.substring(position, position + segmentLength)
        strings[count++] = decodeSegment(segment, seed)
        position += segmentLength
        // The character right after a segment gives the length of the next segment, and position
        // then points at that length character.
        if (position < dataLength) {
          segmentLength = data[position].code
          continue
        }
        // After the first table runs out, the loop resets its state for the second table and ends
        // when that one runs out.
        if (lastTable) break
        data = ""
        dataLength = "".length
        segmentLength = 30
        position = -1
        seed = 60
        lastTable = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(9)
    }

    /**
     * The loop body runs before the size check, so an empty segment would fail on its first
     * character.
     */
    private fun decodeSegment(segment: String, seed: Int): String {
      val chars = segment.toCharArray()
      var index = 0
      do {
        // The mask repeats every 7 characters, so characters 0 and 7 use the same mask, which is
        // combined with the table's seed.
        val mask = when (index % 7) {
          0 -> 76
          1 -> 102
          2 -> 66
          3 -> 35
          4 -> 15
          5 -> 117
          else -> 15
        }
        chars[index] = (chars[index].code xor (seed xor mask)).toChar()
        index++
      } while (index < chars.size)
      // Interning makes equal decoded texts share one String instance.
      return String(chars).intern()
    }

    /**
     * Decodes a slot only on its first request and returns the cached text after that.
     */
    private fun decodeString(id: Int, salt: Int, key: Int): String {
      // The slot is formed from id and key combined with a fixed constant, keeping only the low 16
      // bits.
      val slot = (id xor key xor 0x7029) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first stored character selects an offset from this table, with the
        // else branch giving the offset for 255.
        val offset = when (chars[0].code and 0xff) {
          0 -> 63
          1 -> 62
          2 -> 176
          3 -> 9
          4 -> 229
          5 -> 212
          6 -> 204
          7 -> 201
          8 -> 32
          9 -> 121
          10 -> 132
          11 -> 124
          12 -> 89
          13 -> 206
          14 -> 251
          15 -> 239
          16 -> 215
          17 -> 61
          18 -> 171
          19 -> 39
          20 -> 253
          21 -> 15
          22 -> 249
          23 -> 65
          24 -> 35
          25 -> 4
          26 -> 122
          27 -> 17
          28 -> 45
          29 -> 103
          30 -> 27
          31 -> 104
          32 -> 33
          33 -> 22
          34 -> 111
          35 -> 233
          36 -> 167
          37 -> 244
          38 -> 205
          39 -> 19
          40 -> 79
          41 -> 46
          42 -> 230
          43 -> 42
          44 -> 119
          45 -> 181
          46 -> 223
          47 -> 217
          48 -> 91
          49 -> 246
          50 -> 165
          51 -> 218
          52 -> 214
          53 -> 3
          54 -> 5
          55 -> 71
          56 -> 180
          57 -> 153
          58 -> 21
          59 -> 158
          60 -> 51
          61 -> 126
          62 -> 117
          63 -> 162
          64 -> 243
          65 -> 179
          66 -> 58
          67 -> 50
          68 -> 26
          69 -> 80
          70 -> 101
          71 -> 78
          72 -> 98
          73 -> 222
          74 -> 30
          75 -> 199
          76 -> 96
          77 -> 43
          78 -> 185
          79 -> 76
          80 -> 235
          81 -> 170
          82 -> 97
          83 -> 64
          84 -> 127
          85 -> 115
          86 -> 67
          87 -> 29
          88 -> 123
          89 -> 60
          90 -> 247
          91 -> 13
          92 -> 209
          93 -> 163
          94 -> 102
          95 -> 252
          96 -> 7
          97 -> 110
          98 -> 250
          99 -> 194
          100 -> 174
          101 -> 146
          102 -> 69
          103 -> 226
          104 -> 114
          105 -> 133
          106 -> 208
          107 -> 44
          108 -> 87
          109 -> 24
          110 -> 189
          111 -> 213
          112 -> 12
          113 -> 242
          114 -> 160
          115 -> 220
          116 -> 140
          117 -> 227
          118 -> 197
          119 -> 34
          120 -> 73
          121 -> 113
          122 -> 191
          123 -> 187
          124 -> 139
          125 -> 86
          126 -> 109
          127 -> 177
          128 -> 23
          129 -> 196
          130 -> 224
          131 -> 178
          132 -> 82
          133 -> 228
          134 -> 190
          135 -> 55
          136 -> 18
          137 -> 88
          138 -> 14
          139 -> 198
          140 -> 74
          141 -> 173
          142 -> 216
          143 -> 107
          144 -> 248
          145 -> 57
          146 -> 192
          147 -> 168
          148 -> 118
          149 -> 155
          150 -> 20
          151 -> 245
          152 -> 68
          153 -> 37
          154 -> 36
          155 -> 172
          156 -> 210
          157 -> 225
          158 -> 10
          159 -> 255
          160 -> 142
          161 -> 31
          162 -> 52
          163 -> 147
          164 -> 231
          165 -> 134
          166 -> 11
          167 -> 66
          168 -> 238
          169 -> 182
          170 -> 130
          171 -> 152
          172 -> 48
          173 -> 49
          174 -> 136
          175 -> 169
          176 -> 183
          177 -> 6
          178 -> 25
          179 -> 84
          180 -> 2
          181 -> 232
          182 -> 116
          183 -> 143
          184 -> 237
          185 -> 156
          186 -> 0
          187 -> 47
          188 -> 75
          189 -> 131
          190 -> 85
          191 -> 241
          192 -> 188
          193 -> 56
          194 -> 120
          195 -> 150
          196 -> 144
          197 -> 135
          198 -> 92
          199 -> 99
          200 -> 72
          201 -> 106
          202 -> 234
          203 -> 53
          204 -> 138
          205 -> 219
          206 -> 83
          207 -> 59
          208 -> 166
          209 -> 40
          210 -> 16
          211 -> 128
          212 -> 141
          213 -> 129
          214 -> 184
          215 -> 161
          216 -> 95
          217 -> 164
          218 -> 54
          219 -> 193
          220 -> 70
          221 -> 186
          222 -> 145
          223 -> 149
          224 -> 28
          225 -> 8
          226 -> 77
          227 -> 151
          228 -> 200
          229 -> 254
          230 -> 108
          231 -> 100
          232 -> 240
          233 -> 41
          234 -> 221
          235 -> 94
          236 -> 112
          237 -> 203
          238 -> 207
          239 -> 93
          240 -> 175
          241 -> 195
          242 -> 202
          243 -> 236
          244 -> 105
          245 -> 81
          246 -> 125
          247 -> 137
          248 -> 38
          249 -> 90
          250 -> 1
          251 -> 157
          252 -> 211
          253 -> 148
          254 -> 159
          else -> 154
        }
        // Two starting keys come from salt xor key. The low byte feeds the even positions and the
        // second byte the odd ones, each reduced by the offset.
        val mixed = salt xor key
        // A negative result wraps into 0..255. For example, a low byte of 10 and an offset of 30
        // give -20, which becomes 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions are decoded with separate keys that change independently.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // After each character its key is rotated right by 3 bits within 8 bits, then xored
            // with the decoded character. For example, a key of 1 rotates to 32 before the xor.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // Storing the result means later calls with the same slot skip decoding, whatever salt and
        // key they pass.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
