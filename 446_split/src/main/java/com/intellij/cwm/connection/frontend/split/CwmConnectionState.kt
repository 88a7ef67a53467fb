/*
 * Turns connection state changes on the guest side into dialogs and application exit.
 * handleStateChange turns a Declined state into a Terminated one and stores it through set. A
 * Terminated state goes to handleTerminalState, which moves to the EDT, maps the exit code to a
 * ConnectionCode, and lets processConnectionCode pick a dialog or close at once. The companion
 * object builds a small string table when the class loads. decodeString reads from that table
 * lazily, and the message keys and error texts come from it.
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
 * The coroutine scope is passed unchanged to IdeConnectionState.
 */
internal class CwmConnectionState(cs: CoroutineScope) :
  IdeConnectionState(cs) {

  /**
   * Computed once per instance from the client session that is current at construction. It is used
   * only as the prefix of the error raised for an unhandled connection code.
   */
  val name = decodeString(-1666355397, 1666379960, 31531983530575L.toInt()) +
             ClientSessionsUtil.getCurrentSession(application).clientId.value

  /**
   * Only Declined and Terminated states are acted on; every other state kind is ignored. A
   * Declined state is converted and stored rather than handled here directly.
   */
  suspend fun handleStateChange(state: ConnectionStateKind) {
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
   * ModalityState.any() lets the block run on the EDT even while a modal dialog is open, so the
   * terminal dialogs are not held back by it.
   */
  suspend fun handleTerminalState(exitCode: Int, message: String?) = withContext(
    Dispatchers.EDT + ModalityState.any().asContextElement()
  ) {
    val connectionCode = exitCode.toConnectionCode()
    // The close callback ends the application with the raw exit code, not the mapped
    // ConnectionCode.
    processConnectionCode(connectionCode, message) {
      exitApplication(exitCode)
    }
  }

  /**
   * Must run on the EDT, which the assertion enforces. onClose is invoked directly or passed to a
   * dialog, depending on the code.
   */
  private fun processConnectionCode(
    connectionCode: ConnectionCode,
    message: String?,
    onClose: (() -> Unit)? = null,
  ) {
    // This method's key is passed with each pair of seeds to decodeString. Changing it changes
    // which table slot and which character keys are used.
    val key = 121776947694584L
    ThreadingAssertions.assertEventDispatchThread()
    when (connectionCode) {
      // Success codes neither show a dialog nor invoke onClose, so the application keeps running.
      ConnectionCode.OK,
      ConnectionCode.LAUNCHED_IN_OTHER_PROCESS,
      -> {
        // do nothing
      }

      // Cancel and disconnect close at once, with no dialog.
      ConnectionCode.USER_CANCELED,
      ConnectionCode.CLIENT_DISCONNECTED,
      -> {
        onClose?.invoke()
      }

      ConnectionCode.GUEST_LIMIT_REACHED -> {
        GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      }

      // This is the only dialog shown without onClose, so dismissing it does not exit through this
      // path.
      ConnectionCode.TWO_CLIENTS_DIFFERENT_NEW_UI -> {
        Messages.showErrorDialog(
          PlatformFrontendSplitBundle.message(decodeString(1739954250 - 2492, 1739954250 + 2416, key.toInt())),
          PlatformFrontendSplitBundle.message(decodeString(1739954250 - 2497, -1739954250 - 19096, key.toInt()))
        )
      }

      ConnectionCode.NO_RETRIES_LEFT_EXIT_CODE -> {
        GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      }

      // A null message here throws IllegalArgumentException instead of showing the dialog.
      ConnectionCode.SESSION_NOT_FOUND -> {
        GuestNotifications.showSessionNotFoundDialog(
          message ?: throw IllegalArgumentException(decodeString(1739954250 - 2498, -1739954250 - 17754, key.toInt())),
          onClose = onClose
        )
      }

      ConnectionCode.CONNECTION_DECLINED -> {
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

      // When no message is given, these error codes fall back to a bundle message.
      ConnectionCode.UNEXPECTED_ERROR,
      ConnectionCode.CONNECTION_PROBLEM,
      -> {
        GuestNotifications.showCwmErrorDialog(
          message ?: CodeWithMeCommonBundle.message(decodeString(1739954250 - 2495, -1739954250 - 11104, key.toInt())),
          onClose = onClose,
        )
      }

      else -> {
        // Any code without a branch throws IllegalStateException, with the instance name and the
        // code in the message.
        error(name + decodeString(1739954250 - 2496, 1739954250 - 3288, key.toInt()) + connectionCode)
      }
    }
  }

  /**
   * Each of the four known decline reasons maps to its ConnectionCode and takes its text from
   * UnableToConnectException.Declined. Any other reason throws IllegalStateException.
   */
  private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated {
    val key = 56916712298763L
    val (code, message) = when (reason) {
      ConnectionDeclineReason.UserDeclined -> {
        ConnectionCode.CONNECTION_DECLINED to UnableToConnectException.Declined(reason).userVisibleMessage
      }

      ConnectionDeclineReason.GuestLimitReached -> {
        ConnectionCode.GUEST_LIMIT_REACHED to UnableToConnectException.Declined(reason).userVisibleMessage
      }

      ConnectionDeclineReason.OtherControllerLaunched -> {
        ConnectionCode.OTHER_CONTROLLER_LAUNCHED to UnableToConnectException.Declined(reason).userVisibleMessage
      }

      ConnectionDeclineReason.HostExit -> {
        ConnectionCode.HOST_EXIT to UnableToConnectException.Declined(reason).userVisibleMessage
      }

      else -> error(decodeString(-194306954, -194293198, key.toInt()) + reason)
    }
    // Terminated holds the numeric code value, which handleTerminalState maps back through
    // toConnectionCode.
    return ConnectionStateKind.Terminated(code.value, message)
  }

  private companion object {
    /**
     * Filled once in the companion initializer with nine masked entries, one per slot.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache of decoded entries, parallel to encodedStrings. A slot stays null until decodeString
     * first asks for it.
     */
    private val decodedStrings: Array<String?>

    // Splits the encoded blobs into length-prefixed chunks and unmasks each chunk.
    init {
      // The first chunk of each blob has a fixed length: 2 for the first blob and 30 for the
      // second. Each later chunk length is read from the character just before that chunk.
      val strings = arrayOfNulls<String>(9)
      var index = 0
      var blob = ""
      var length = blob.length
      var chunkLength = 2
      var position = -1
      var blobKey = 43
      var lastBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          // The mask repeats every seven characters and is combined with the current blob key
          // before the xor.
          val mask = when (j % 7) {
            0 -> 18
            1 -> 41
            2 -> 75
            3 -> 36
            4 -> 107
            5 -> 63
            else -> 73
          }
          chars[j] = (chars[j].code xor (blobKey xor mask)).toChar()
          j++
        } while (j < chars.size)
        // Chunks are stored in the order they are read, across both blobs. The blob contents must
        // therefore add up to exactly nine chunks.
        strings[index++] = String(chars).intern()
        position += chunkLength
        if (position < length) {
          chunkLength = blob[position].code
          continue
        }
        // The loop stops only after the second blob is used up, so at most two blobs are read.
        if (lastBlob) {
          break
        }
        blob = ""
        length = blob.length
        chunkLength = 30
        position = -1
        blobKey = 26
        lastBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(9)
    }

    // Lazily decodes and caches one entry of the encoded string table.
    fun decodeString(slotSeed: Int, keySeed: Int, classKey: Int): String {
      // Only the low 16 bits are kept. The result must still fall within 0..8, or the array index
      // fails.
      val slot = (slotSeed xor classKey xor 0x575) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first, still masked, character selects an offset from this table.
        // That character is then decoded too, as position 0.
        val offset = when (chars[0].code and 0xff) {
          0 -> 25; 1 -> 18; 2 -> 254; 3 -> 60; 4 -> 181; 5 -> 76; 6 -> 137; 7 -> 184
          8 -> 43; 9 -> 201; 10 -> 237; 11 -> 224; 12 -> 124; 13 -> 80; 14 -> 48; 15 -> 156
          16 -> 104; 17 -> 128; 18 -> 6; 19 -> 202; 20 -> 225; 21 -> 85; 22 -> 69; 23 -> 233
          24 -> 21; 25 -> 23; 26 -> 187; 27 -> 89; 28 -> 5; 29 -> 245; 30 -> 125; 31 -> 120
          32 -> 2; 33 -> 107; 34 -> 195; 35 -> 121; 36 -> 127; 37 -> 148; 38 -> 90; 39 -> 166
          40 -> 136; 41 -> 123; 42 -> 26; 43 -> 171; 44 -> 145; 45 -> 12; 46 -> 193; 47 -> 91
          48 -> 149; 49 -> 188; 50 -> 64; 51 -> 100; 52 -> 162; 53 -> 112; 54 -> 220; 55 -> 180
          56 -> 152; 57 -> 68; 58 -> 96; 59 -> 13; 60 -> 15; 61 -> 216; 62 -> 103; 63 -> 135
          64 -> 24; 65 -> 179; 66 -> 230; 67 -> 168; 68 -> 235; 69 -> 142; 70 -> 240; 71 -> 11
          72 -> 126; 73 -> 252; 74 -> 238; 75 -> 36; 76 -> 9; 77 -> 1; 78 -> 183; 79 -> 169
          80 -> 141; 81 -> 207; 82 -> 203; 83 -> 129; 84 -> 217; 85 -> 42; 86 -> 51; 87 -> 105
          88 -> 71; 89 -> 117; 90 -> 153; 91 -> 70; 92 -> 30; 93 -> 134; 94 -> 28; 95 -> 59
          96 -> 109; 97 -> 173; 98 -> 151; 99 -> 214; 100 -> 232; 101 -> 140; 102 -> 39; 103 -> 175
          104 -> 8; 105 -> 72; 106 -> 229; 107 -> 73; 108 -> 213; 109 -> 77; 110 -> 249; 111 -> 160
          112 -> 33; 113 -> 251; 114 -> 200; 115 -> 226; 116 -> 164; 117 -> 161; 118 -> 20; 119 -> 144
          120 -> 61; 121 -> 244; 122 -> 41; 123 -> 75; 124 -> 34; 125 -> 101; 126 -> 248; 127 -> 47
          128 -> 242; 129 -> 95; 130 -> 250; 131 -> 88; 132 -> 218; 133 -> 78; 134 -> 159; 135 -> 62
          136 -> 19; 137 -> 97; 138 -> 158; 139 -> 241; 140 -> 118; 141 -> 163; 142 -> 81; 143 -> 56
          144 -> 92; 145 -> 4; 146 -> 113; 147 -> 40; 148 -> 231; 149 -> 114; 150 -> 236; 151 -> 74
          152 -> 150; 153 -> 157; 154 -> 7; 155 -> 223; 156 -> 174; 157 -> 38; 158 -> 154; 159 -> 139
          160 -> 115; 161 -> 132; 162 -> 66; 163 -> 178; 164 -> 177; 165 -> 3; 166 -> 222; 167 -> 58
          168 -> 16; 169 -> 167; 170 -> 186; 171 -> 65; 172 -> 46; 173 -> 49; 174 -> 147; 175 -> 82
          176 -> 108; 177 -> 165; 178 -> 111; 179 -> 204; 180 -> 50; 181 -> 243; 182 -> 185; 183 -> 143
          184 -> 116; 185 -> 253; 186 -> 176; 187 -> 131; 188 -> 196; 189 -> 205; 190 -> 227; 191 -> 221
          192 -> 55; 193 -> 219; 194 -> 198; 195 -> 27; 196 -> 37; 197 -> 190; 198 -> 87; 199 -> 206
          200 -> 170; 201 -> 45; 202 -> 52; 203 -> 199; 204 -> 0; 205 -> 138; 206 -> 98; 207 -> 67
          208 -> 44; 209 -> 29; 210 -> 192; 211 -> 189; 212 -> 122; 213 -> 102; 214 -> 130; 215 -> 133
          216 -> 246; 217 -> 94; 218 -> 146; 219 -> 228; 220 -> 110; 221 -> 247; 222 -> 106; 223 -> 63
          224 -> 32; 225 -> 53; 226 -> 57; 227 -> 119; 228 -> 182; 229 -> 194; 230 -> 211; 231 -> 10
          232 -> 209; 233 -> 212; 234 -> 31; 235 -> 83; 236 -> 86; 237 -> 155; 238 -> 191; 239 -> 215
          240 -> 14; 241 -> 84; 242 -> 79; 243 -> 234; 244 -> 197; 245 -> 172; 246 -> 22; 247 -> 255
          248 -> 93; 249 -> 35; 250 -> 17; 251 -> 54; 252 -> 208; 253 -> 239; 254 -> 99
          else -> 210
        }
        // Example: if the first character's low byte is 3, the offset is 60. A mixed low byte of
        // 16 then gives 16 - 60 = -44, and adding 256 makes evenKey 212.
        val mixed = keySeed xor classKey
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The second byte of the mixed value seeds the key for odd positions, wrapped into 0..255
        // the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use two separate key chains, so each chain depends only on the
        // characters at its own parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The next key is the current key rotated right by 3 within 8 bits, xored with the
            // character just decoded. A wrong character therefore throws off every later character
            // of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The decoded text is cached, so later calls for the same slot return it without decoding
        // again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
