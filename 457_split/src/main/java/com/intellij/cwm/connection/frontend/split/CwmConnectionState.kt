/*
 * Tracks a guest's connection state and turns terminal events into what the user sees.
 * handleStateChange receives each state kind. A Declined state is rewritten into a Terminated one
 * that carries a ConnectionCode and message, and is passed to set. A Terminated state goes to
 * handleTerminalState, which moves to the event dispatch thread, maps the exit code to a
 * ConnectionCode and lets processConnectionCode pick a dialog, with exitApplication as the close
 * callback. A companion table of encoded strings, decoded on demand by decryptString, supplies the
 * state name, error texts and bundle keys.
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
 * The coroutine scope goes straight to IdeConnectionState; the only field this class declares is
 * name.
 */
class CwmConnectionState(cs: CoroutineScope) : IdeConnectionState(cs) {
  /**
   * The name is a decoded table prefix followed by the client id of the current application
   * session; it also starts the error text for unhandled codes in processConnectionCode.
   */
  override val name: String =
    decryptString(1472178240 + (-18344).toChar().code, 1472178240 + (-21856).toChar().code, 109995584653470L.toInt()) +
    ClientSessionsUtil.getCurrentSession(application).clientId.value + ""

  /**
   * Only Declined and Terminated kinds lead to any action here; every other kind is ignored.
   */
  override suspend fun handleStateChange(state: ConnectionStateKind) {
    when (state) {
      is ConnectionStateKind.Declined -> set(state.toTerminated())
      is ConnectionStateKind.Terminated -> handleTerminalState(state.exitCode, state.message)
      else -> Unit
    }
  }

  /**
   * Each of the four listed decline reasons maps to the ConnectionCode of the same name and to the
   * user-visible text of a Declined exception built for that reason. Any other reason throws
   * IllegalStateException through error, with the reason appended to a decoded prefix.
   */
  private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated {
    // Used as the salt for decryptString; toInt keeps only the low 32 bits of the Long.
    val stringKey = 94750977860731L
    val (newCode, message) = when (val reason = this.reason) {
      ConnectionDeclineReason.UserDeclined -> ConnectionCode.CONNECTION_DECLINED to
        UnableToConnectException.Declined(ConnectionDeclineReason.UserDeclined).getUserVisibleMessage()
      ConnectionDeclineReason.GuestLimitReached -> ConnectionCode.GUEST_LIMIT_REACHED to
        UnableToConnectException.Declined(ConnectionDeclineReason.GuestLimitReached).getUserVisibleMessage()
      ConnectionDeclineReason.OtherControllerLaunched -> ConnectionCode.OTHER_CONTROLLER_LAUNCHED to
        UnableToConnectException.Declined(ConnectionDeclineReason.OtherControllerLaunched).getUserVisibleMessage()
      ConnectionDeclineReason.HostExit -> ConnectionCode.HOST_EXIT to
        UnableToConnectException.Declined(ConnectionDeclineReason.HostExit).getUserVisibleMessage()
      else -> error(decryptString(-295693920 - -(-17708).toChar().code, -295693920 - -(-12229).toChar().code, stringKey.toInt()) + reason)
    }
    // Terminated stores the code as its numeric value, the same form that handleTerminalState
    // takes as exitCode.
    return ConnectionStateKind.Terminated(newCode.value, message)
  }

  /**
   * Callers need not be on any particular thread, because the method switches its own context
   * before doing any work.
   */
  suspend fun handleTerminalState(
    exitCode: Int,
    message: String?,
  ) {
    // ModalityState.any() lets this block run on the EDT even while a modal dialog is open, so the
    // outcome dialog is not held back behind it.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      val code = exitCode.toConnectionCode()
      // exitApplication gets the raw exitCode, not the mapped ConnectionCode, and runs only if
      // processConnectionCode invokes onClose.
      processConnectionCode(code, message) {
        exitApplication(exitCode)
      }
    }
  }

  /**
   * onClose defaults to null, so each branch either calls it with a safe call or passes it on;
   * branches that never invoke it leave the application running.
   */
  private fun processConnectionCode(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    val stringKey = 107980525228060L
    // Dialogs must be opened on the EDT, and calling this from any other thread fails the
    // assertion.
    ThreadingAssertions.assertEventDispatchThread()

    when (connectionCode) {
      // A successful connection, or one handed off to another process, needs no dialog and no
      // exit.
      ConnectionCode.OK, ConnectionCode.LAUNCHED_IN_OTHER_PROCESS -> Unit
      // Cancellation and disconnect close at once, with no dialog.
      ConnectionCode.USER_CANCELED, ConnectionCode.CLIENT_DISCONNECTED -> onClose?.invoke()
      ConnectionCode.NO_RETRIES_LEFT_EXIT_CODE -> GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      ConnectionCode.GUEST_LIMIT_REACHED -> GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      // A null message here fails with IllegalArgumentException before any dialog is shown.
      ConnectionCode.SESSION_NOT_FOUND -> {
        requireNotNull(message) { decryptString(752472870 - (-25848).toChar().code, 752472870 - 24329, stringKey.toInt()) }
        GuestNotifications.showSessionNotFoundDialog(message, onClose)
      }
      ConnectionCode.FREE_SESSION_ENDED -> GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      ConnectionCode.KICKED_BY_HOST -> GuestNotifications.showKickedByHostDialog(onClose = onClose)
      ConnectionCode.HOST_SESSION_ENDED -> GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
      // When no message is given, a bundle text looked up by a decoded key is shown instead.
      ConnectionCode.CONNECTION_PROBLEM,
      ConnectionCode.UNEXPECTED_ERROR,
        -> GuestNotifications.showCwmErrorDialog(
        message ?: CodeWithMeCommonBundle.message(decryptString(752472870 - (-25847).toChar().code, -752472870 - -28895, stringKey.toInt())),
        onClose = onClose
      )
      ConnectionCode.HOST_EXIT -> GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
      ConnectionCode.CONNECTION_DECLINED -> GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
      // This branch shows a plain error dialog and never calls onClose, so exitApplication does
      // not run for this code.
      ConnectionCode.TWO_CLIENTS_DIFFERENT_NEW_UI -> {
        Messages.showErrorDialog(
          PlatformFrontendSplitBundle.message(decryptString(752472870 - (-25842).toChar().code, -752472870 - -(-23451).toChar().code, stringKey.toInt())),
          PlatformFrontendSplitBundle.message(decryptString(752472870 - (-25849).toChar().code, 752472870 - (-30864).toChar().code, stringKey.toInt()))
        )
      }
      else -> error(name + decryptString(752472870 - (-25846).toChar().code, 752472870 - 24351, stringKey.toInt()) + connectionCode)
    }
  }

  /**
   * Holds the string table shared by all instances: encodedStrings is filled once in init, and
   * decodedStrings caches decoded results by index.
   */
  companion object {
    /**
     * Nine entries, indexed by the slot that decryptString derives from its arguments.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Unpacks the string table: each chunk is preceded by its length and xor-masked with a per-part key.
    init {
      // The table size must match the number of chunks the two passes produce, or table[count++]
      // goes out of bounds.
      val table = arrayOfNulls<String>(9)
      var count = 0
      var data = ""
      // The first part starts with a fixed chunk length and key; later lengths are read from the
      // data itself.
      var chunkLength = 2
      // position starts at -1 because each iteration first steps over a length character, and the
      // first chunk has none in front of it.
      var position = -1
      var key = 104
      var secondPart = false
      while (true) {
        position++
        val chunk = data.substring(position, position + chunkLength)
        table[count++] = decodeChunk(chunk, key)
        position += chunkLength
        // While data remains, the character right after a chunk is the next chunk's length, read
        // by its char code; the next iteration's position++ skips past it.
        if (position < data.length) {
          chunkLength = data[position].code
          continue
        }
        // The second pass ends the loop once its data runs out.
        if (secondPart) break
        // Switching to the second part resets position and sets that part's own first length and
        // key; the flag makes the switch happen only once.
        data = ""
        chunkLength = 0x1e
        position = -1
        key = 78
        secondPart = true
      }
      encodedStrings = table
      decodedStrings = arrayOfNulls(9)
    }

    /**
     * Each character is XORed with key xor one of seven masks chosen by index % 7, so indexes 0, 7
     * and 14 all use the first mask. intern lets equal decoded strings share one instance.
     */
    private fun decodeChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 68
          1 -> 12
          2 -> 70
          3 -> 84
          4 -> 39
          5 -> 73
          else -> 29
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    // Decrypts a table entry on first use and caches the result.
    private fun decryptString(selector: Int, seed: Int, salt: Int): String {
      // The selector and the salt both help choose the slot, and the result must fall in 0..8 to
      // fit the arrays above.
      val index = (selector xor salt xor 0x6807) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first encoded character picks a shift from this 256-entry lookup, so
        // the keys depend on the stored text as well as on seed and salt.
        val shift = when (chars[0].code and 0xff) {
          0 -> 240; 1 -> 219; 2 -> 30; 3 -> 52; 4 -> 99; 5 -> 209; 6 -> 66; 7 -> 120
          8 -> 163; 9 -> 115; 10 -> 81; 11 -> 71; 12 -> 150; 13 -> 37; 14 -> 70; 15 -> 124
          16 -> 250; 17 -> 74; 18 -> 170; 19 -> 46; 20 -> 84; 21 -> 221; 22 -> 155; 23 -> 176
          24 -> 140; 25 -> 251; 26 -> 110; 27 -> 86; 28 -> 190; 29 -> 243; 30 -> 26; 31 -> 69
          32 -> 27; 33 -> 151; 34 -> 148; 35 -> 39; 36 -> 127; 37 -> 14; 38 -> 249; 39 -> 229
          40 -> 204; 41 -> 164; 42 -> 64; 43 -> 165; 44 -> 202; 45 -> 213; 46 -> 17; 47 -> 97
          48 -> 22; 49 -> 180; 50 -> 41; 51 -> 136; 52 -> 32; 53 -> 206; 54 -> 67; 55 -> 109
          56 -> 137; 57 -> 24; 58 -> 146; 59 -> 185; 60 -> 96; 61 -> 231; 62 -> 116; 63 -> 158
          64 -> 188; 65 -> 223; 66 -> 80; 67 -> 2; 68 -> 21; 69 -> 226; 70 -> 28; 71 -> 205
          72 -> 246; 73 -> 160; 74 -> 5; 75 -> 121; 76 -> 4; 77 -> 171; 78 -> 63; 79 -> 0
          80 -> 147; 81 -> 166; 82 -> 105; 83 -> 214; 84 -> 6; 85 -> 68; 86 -> 252; 87 -> 56
          88 -> 85; 89 -> 173; 90 -> 162; 91 -> 102; 92 -> 157; 93 -> 78; 94 -> 82; 95 -> 31
          96 -> 38; 97 -> 235; 98 -> 187; 99 -> 216; 100 -> 118; 101 -> 186; 102 -> 95; 103 -> 210
          104 -> 199; 105 -> 35; 106 -> 218; 107 -> 104; 108 -> 217; 109 -> 87; 110 -> 48; 111 -> 16
          112 -> 178; 113 -> 43; 114 -> 175; 115 -> 20; 116 -> 212; 117 -> 245; 118 -> 247; 119 -> 91
          120 -> 19; 121 -> 15; 122 -> 103; 123 -> 8; 124 -> 33; 125 -> 89; 126 -> 112; 127 -> 172
          128 -> 131; 129 -> 59; 130 -> 196; 131 -> 152; 132 -> 248; 133 -> 7; 134 -> 167; 135 -> 34
          136 -> 113; 137 -> 79; 138 -> 197; 139 -> 128; 140 -> 88; 141 -> 208; 142 -> 11; 143 -> 125
          144 -> 119; 145 -> 58; 146 -> 45; 147 -> 92; 148 -> 182; 149 -> 134; 150 -> 144; 151 -> 29
          152 -> 198; 153 -> 184; 154 -> 13; 155 -> 154; 156 -> 122; 157 -> 132; 158 -> 159; 159 -> 100
          160 -> 61; 161 -> 73; 162 -> 135; 163 -> 236; 164 -> 90; 165 -> 50; 166 -> 77; 167 -> 220
          168 -> 191; 169 -> 3; 170 -> 126; 171 -> 139; 172 -> 237; 173 -> 244; 174 -> 183; 175 -> 241
          176 -> 225; 177 -> 72; 178 -> 195; 179 -> 254; 180 -> 108; 181 -> 207; 182 -> 53; 183 -> 179
          184 -> 228; 185 -> 238; 186 -> 57; 187 -> 169; 188 -> 51; 189 -> 12; 190 -> 177; 191 -> 93
          192 -> 168; 193 -> 174; 194 -> 156; 195 -> 83; 196 -> 192; 197 -> 44; 198 -> 9; 199 -> 153
          200 -> 141; 201 -> 201; 202 -> 101; 203 -> 117; 204 -> 143; 205 -> 222; 206 -> 211; 207 -> 75
          208 -> 203; 209 -> 227; 210 -> 215; 211 -> 161; 212 -> 10; 213 -> 107; 214 -> 255; 215 -> 1
          216 -> 130; 217 -> 62; 218 -> 189; 219 -> 49; 220 -> 65; 221 -> 54; 222 -> 194; 223 -> 193
          224 -> 232; 225 -> 40; 226 -> 42; 227 -> 114; 228 -> 138; 229 -> 181; 230 -> 55; 231 -> 111
          232 -> 76; 233 -> 60; 234 -> 23; 235 -> 253; 236 -> 224; 237 -> 233; 238 -> 200; 239 -> 133
          240 -> 47; 241 -> 98; 242 -> 18; 243 -> 239; 244 -> 123; 245 -> 129; 246 -> 142; 247 -> 25
          248 -> 149; 249 -> 36; 250 -> 106; 251 -> 242; 252 -> 234; 253 -> 230; 254 -> 94
          else -> 145
        }
        // evenKey comes from the low byte of seed xor salt and oddKey from the next byte. Each has
        // the shift subtracted and is wrapped into 0..255; for example, a low byte of 10 with a
        // shift of 30 gives -20, which becomes 236.
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each character its key is
        // rotated right by three bits within a byte and XORed with the character just decoded, so
        // every output depends on all earlier ones of the same parity.
        for (pos in chars.indices) {
          val ch = chars[pos]
          if (pos % 2 == 0) {
            chars[pos] = (ch.code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
          }
          else {
            chars[pos] = (ch.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
