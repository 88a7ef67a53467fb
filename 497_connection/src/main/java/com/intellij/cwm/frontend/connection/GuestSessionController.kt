/*
 * Reacts to connection state changes for a guest session and shows the matching dialog.
 * handleConnectionState converts a Declined state into a Terminated one through toTerminatedState
 * and hands it to the inherited processConnectionState. A Terminated state goes to
 * showTerminationDialog, which moves to the EDT, maps the exit code to a ConnectionCode and picks
 * the dialog in showConnectionDialog. The dialog's close callback then runs handleExitCode.
 * Message keys and error text come from a small string table that decodeString fills lazily from
 * the entries unpackStrings builds when the file's top-level values are initialised.
 */
package com.intellij.cwm.frontend.connection

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.ui.Messages
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionDeclinedReasonKind
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.messages.DeclineReasonMessage
import com.jetbrains.thinclient.connection.state.ConnectionStateHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class GuestSessionController(scope: CoroutineScope) : ConnectionStateHandler(scope) {
  /**
   * Built once at construction by prefixing a table string to the current session's client id, so
   * a current client session must exist when the controller is created.
   */
  private val clientSessionId = decodeString(-1199421570 - 12107, 1199421570 - 13574, 133381408800151L.toInt()) +
                                ClientSessionsUtil.getCurrentSession(application).clientId.value

  /**
   * Used as the prefix of the error raised for a ConnectionCode that no branch of
   * showConnectionDialog handles.
   */
  public fun getClientSessionId(): String {
    return clientSessionId
  }

  /**
   * A Declined state is not shown directly; it is turned into Terminated and re-dispatched through
   * processConnectionState. All other states are ignored here.
   */
  override suspend fun handleConnectionState(state: ConnectionStateKind) {
    when (state) {
      is ConnectionStateKind.Declined -> processConnectionState(state.toTerminatedState())
      is ConnectionStateKind.Terminated -> showTerminationDialog(state.exitCode, state.message)
      else -> {}
    }
  }

  /**
   * showConnectionDialog asserts the EDT, so the switch to Dispatchers.EDT is required.
   * ModalityState.any() lets the dialog run even while a modal dialog is open. handleExitCode runs
   * only when the chosen branch invokes the callback.
   */
  public suspend fun  showTerminationDialog(exitCode: Int, message: String?): Unit = withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      showConnectionDialog(toConnectionCode(exitCode), message) {
        handleExitCode(exitCode)
      }
    }

  /**
   * onClose is never called for HOST_JOINED or CONNECTED. For RETRIABLE_ERROR and
   * CAPTIVE_PORTAL_DETECTED it is called at once, with no dialog shown.
   */
  private fun showConnectionDialog(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    ThreadingAssertions.assertEventDispatchThread()
    when (connectionCode) {
      // everything is fine
      ConnectionCode.HOST_JOINED,
      ConnectionCode.CONNECTED -> return

      ConnectionCode.RETRIABLE_ERROR -> onClose?.invoke()  // nothing to show, calling the close callback

      // treat captive dialogs invisibly
      ConnectionCode.CAPTIVE_PORTAL_DETECTED -> onClose?.invoke()  // nothing to show, calling the close callback

      ConnectionCode.GUEST_LIMIT_REACHED -> GuestNotifications.showGuestLimitReachedDialog(dialogClosed = onClose)
      // This branch does not pass onClose, so the callback from showTerminationDialog is not run
      // for WRONG_SERVER_VERSION.
      ConnectionCode.WRONG_SERVER_VERSION -> Messages.showErrorDialog(PlatformFrontendSplitBundle.message(decodeString(1606393920 - 29961, -1606393920 - -14631, 45232989179537L.toInt())),
                                                                      PlatformFrontendSplitBundle.message(decodeString(1606393920 - 29968, -1606393920 - -23964, 45232989179537L.toInt())))
      ConnectionCode.GUEST_INTERCEPT_NO_RETRIES -> GuestNotifications.showNoRetriesLeftDialog(dialogClosed = onClose)
      // SESSION_NOT_FOUND requires a message. A null message throws IllegalArgumentException
      // before any dialog opens, so the close callback is skipped.
      ConnectionCode.SESSION_NOT_FOUND -> GuestNotifications.showSessionNotFoundDialog(
        message ?: throw IllegalArgumentException(decodeString(1606393920 - 29967, -1606393920 - -16016, 45232989179537L.toInt())),
        dialogClosed = onClose
      )
      // The message may be null here and is passed on unchanged.
      ConnectionCode.CONNECTION_DECLINED -> GuestNotifications.showCwmConnectionDeclinedDialog(message, terminationDialogClosed = onClose)
      ConnectionCode.FREE_USER_SESSION_ENDED -> GuestNotifications.showFreeSessionEndedDialog(dialogClosed = onClose)
      ConnectionCode.KICKED_BY_HOST -> GuestNotifications.showKickedByHostDialog(dialogClosed = onClose)
      ConnectionCode.SESSION_ENDED_BY_HOST -> GuestNotifications.showSessionEndedByHostDialog(message, terminationDialogClosed = onClose)
      ConnectionCode.CWM_GATEWAY_EXITED -> GuestNotifications.showCwmHostExitingDialog(message, terminationDialogClosed = onClose)
      ConnectionCode.NO_CAPTIVE_PORTALS_ERROR, ConnectionCode.UNKNOWN -> {
        // When no message is given, a bundle message is used so the error dialog always has text.
        val errorMessage = message ?: CodeWithMeCommonBundle.message(decodeString(1606393920 - 29966, 1606393920 - 13295, 45232989179537L.toInt()))
        GuestNotifications.showCwmErrorDialog(errorMessage, terminationDialogClosed = onClose)
      }
      // default handler
      else -> error(getClientSessionId() + decodeString(1606393920 - 29965, 1606393920 - 31538, 45232989179537L.toInt()) + connectionCode)
    }
  }
}

/**
 * Maps the three handled decline reasons to a ConnectionCode and the localized text of
 * DeclineReasonMessage. Any other reason raises IllegalStateException through error.
 */
private fun ConnectionStateKind.Declined.toTerminatedState(): ConnectionStateKind.Terminated {
  val (connectionCode, message) = when (reason) {
    ConnectionDeclinedReasonKind.UserDeclined
      -> ConnectionCode.CONNECTION_DECLINED to DeclineReasonMessage(ConnectionDeclinedReasonKind.UserDeclined).text()
    ConnectionDeclinedReasonKind.GuestLimitReached
      -> ConnectionCode.GUEST_LIMIT_REACHED to DeclineReasonMessage(ConnectionDeclinedReasonKind.GuestLimitReached).text()
    ConnectionDeclinedReasonKind.OtherControllerLaunched
      -> ConnectionCode.OTHER_CONTROLLER_LAUNCHED to DeclineReasonMessage(ConnectionDeclinedReasonKind.OtherControllerLaunched).text()
    else -> error(decodeString(176682360 - 59981, 176682360 - 35125, 128973396291206L.toInt()) + reason)
  }
  // Terminated carries an int exit code, so the ConnectionCode is converted with toExitCode;
  // showTerminationDialog converts it back with toConnectionCode.
  return ConnectionStateKind.Terminated(connectionCode.toExitCode(), message)
}

/**
 * Filled once when the file's top-level values are initialised. Indices match those of
 * decodedStrings.
 */
private val encodedStrings: Array<String?> = unpackStrings()
/**
 * Each slot stays null until decodeString decodes the entry with the same index.
 */
private val decodedStrings: Array<String?> = arrayOfNulls(9)

// Splits the two packed blobs into length-prefixed chunks and unmasks each chunk with the blob's key.
private fun unpackStrings(): Array<String?> {
  val strings = arrayOfNulls<String>(9)
  var count = 0
  var blob = ""
  // The first blob is unmasked with key 45; the second switches to 84.
  var key = 45
  // The first chunk of the first blob has a fixed length of 2; the second blob's first chunk is
  // 30.
  var chunkLength = 2
  // Starting at -1 lets the pre-increment at the top of the loop place the first chunk at index 0.
  // Later, the same increment steps past the length character that precedes each chunk.
  var offset = -1
  var secondBlob = false
  while (true) {
    offset++
    val chars = blob.substring(offset, offset + chunkLength).toCharArray()
    var index = 0
    do {
      // The mask cycles through seven values by position within the chunk; the value XORed in is
      // key xor mask.
      val mask = when (index % 7) {
        0 -> 22
        1 -> 93
        2 -> 66
        3 -> 124
        4 -> 46
        5 -> 109
        else -> 40
      }
      chars[index] = (chars[index].code xor (key xor mask)).toChar()
      index++
    } while (index < chars.size)
    // Both blobs write into the same nine-slot array, and count keeps running across them.
    strings[count++] = String(chars).intern()
    offset += chunkLength
    // The character right after a chunk is the next chunk's length; reaching the end of the blob
    // ends that blob.
    if (offset < blob.length) {
      chunkLength = blob[offset].code
      continue
    }
    if (secondBlob) {
      return strings
    }
    // Resets the state for the second blob; its end returns the filled array.
    blob = ""
    chunkLength = 30
    offset = -1
    key = 84
    secondBlob = true
  }
}

// Decodes one entry of the string table on first use and caches the result.
private fun decodeString(id: Int, seed: Int, salt: Int): String {
  // Only the low 16 bits are kept, and the result must fall within the nine table slots.
  val slot = (id xor salt xor 0xffffa5a5.toInt()) and 0xffff
  if (decodedStrings[slot] == null) {
    val chars = encodedStrings[slot]!!.toCharArray()
    // The low byte of the entry's first character selects a shift from a 256-entry table; the else
    // branch covers 255.
    val shift = when (chars[0].code and 0xff) {
      0 -> 94; 1 -> 151; 2 -> 181; 3 -> 95; 4 -> 169; 5 -> 215; 6 -> 222; 7 -> 77; 8 -> 235; 9 -> 40
      10 -> 209; 11 -> 242; 12 -> 243; 13 -> 30; 14 -> 41; 15 -> 47; 16 -> 148; 17 -> 33; 18 -> 2; 19 -> 104
      20 -> 34; 21 -> 182; 22 -> 128; 23 -> 85; 24 -> 206; 25 -> 176; 26 -> 202; 27 -> 55; 28 -> 14; 29 -> 37
      30 -> 147; 31 -> 25; 32 -> 189; 33 -> 208; 34 -> 74; 35 -> 237; 36 -> 35; 37 -> 217; 38 -> 149; 39 -> 253
      40 -> 86; 41 -> 61; 42 -> 229; 43 -> 31; 44 -> 93; 45 -> 197; 46 -> 113; 47 -> 191; 48 -> 244; 49 -> 187
      50 -> 227; 51 -> 92; 52 -> 241; 53 -> 220; 54 -> 60; 55 -> 105; 56 -> 102; 57 -> 172; 58 -> 139; 59 -> 96
      60 -> 64; 61 -> 245; 62 -> 248; 63 -> 236; 64 -> 71; 65 -> 32; 66 -> 178; 67 -> 51; 68 -> 177; 69 -> 29
      70 -> 20; 71 -> 54; 72 -> 132; 73 -> 12; 74 -> 225; 75 -> 39; 76 -> 84; 77 -> 45; 78 -> 87; 79 -> 160
      80 -> 138; 81 -> 82; 82 -> 173; 83 -> 136; 84 -> 212; 85 -> 112; 86 -> 46; 87 -> 224; 88 -> 18; 89 -> 183
      90 -> 100; 91 -> 62; 92 -> 36; 93 -> 38; 94 -> 252; 95 -> 125; 96 -> 186; 97 -> 81; 98 -> 124; 99 -> 165
      100 -> 65; 101 -> 161; 102 -> 146; 103 -> 120; 104 -> 164; 105 -> 27; 106 -> 99; 107 -> 24; 108 -> 195; 109 -> 28
      110 -> 109; 111 -> 122; 112 -> 200; 113 -> 80; 114 -> 49; 115 -> 247; 116 -> 0; 117 -> 254; 118 -> 21; 119 -> 150
      120 -> 196; 121 -> 121; 122 -> 15; 123 -> 214; 124 -> 216; 125 -> 7; 126 -> 4; 127 -> 115; 128 -> 123; 129 -> 90
      130 -> 228; 131 -> 142; 132 -> 56; 133 -> 246; 134 -> 118; 135 -> 75; 136 -> 251; 137 -> 201; 138 -> 134; 139 -> 231
      140 -> 203; 141 -> 232; 142 -> 8; 143 -> 114; 144 -> 143; 145 -> 108; 146 -> 213; 147 -> 218; 148 -> 19; 149 -> 73
      150 -> 199; 151 -> 10; 152 -> 255; 153 -> 234; 154 -> 226; 155 -> 137; 156 -> 52; 157 -> 5; 158 -> 69; 159 -> 88
      160 -> 91; 161 -> 16; 162 -> 198; 163 -> 250; 164 -> 156; 165 -> 119; 166 -> 204; 167 -> 57; 168 -> 158; 169 -> 249
      170 -> 141; 171 -> 101; 172 -> 211; 173 -> 48; 174 -> 26; 175 -> 163; 176 -> 175; 177 -> 58; 178 -> 13; 179 -> 68
      180 -> 133; 181 -> 63; 182 -> 157; 183 -> 106; 184 -> 155; 185 -> 107; 186 -> 53; 187 -> 11; 188 -> 179; 189 -> 117
      190 -> 83; 191 -> 89; 192 -> 79; 193 -> 131; 194 -> 44; 195 -> 76; 196 -> 205; 197 -> 159; 198 -> 23; 199 -> 126
      200 -> 17; 201 -> 167; 202 -> 6; 203 -> 140; 204 -> 130; 205 -> 185; 206 -> 50; 207 -> 127; 208 -> 168; 209 -> 171
      210 -> 66; 211 -> 223; 212 -> 162; 213 -> 192; 214 -> 174; 215 -> 72; 216 -> 3; 217 -> 152; 218 -> 9; 219 -> 207
      220 -> 188; 221 -> 154; 222 -> 184; 223 -> 219; 224 -> 170; 225 -> 193; 226 -> 135; 227 -> 210; 228 -> 166; 229 -> 111
      230 -> 116; 231 -> 110; 232 -> 221; 233 -> 67; 234 -> 42; 235 -> 153; 236 -> 70; 237 -> 98; 238 -> 129; 239 -> 1
      240 -> 145; 241 -> 103; 242 -> 230; 243 -> 78; 244 -> 240; 245 -> 233; 246 -> 144; 247 -> 238; 248 -> 43; 249 -> 180
      250 -> 97; 251 -> 59; 252 -> 22; 253 -> 194; 254 -> 190
      else -> 239
    }
    // seed xor salt supplies the starting keys: its low byte for even positions and its second
    // byte for odd ones.
    val mixed = seed xor salt
    var evenKey = (mixed and 0xff) - shift
    // Wraps into 0..255; for example, a low byte of 10 with shift 94 gives -84, which becomes 172.
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    for (index in chars.indices) {
      // Even and odd positions use separate keys. After each character is XORed, its key is
      // rotated right by 3 bits within a byte and mixed with the decoded character, so each key
      // depends on the previous decoded character of the same parity.
      if (index % 2 == 0) {
        chars[index] = (chars[index].code xor evenKey).toChar()
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
      }
      else {
        chars[index] = (chars[index].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
      }
    }
    // The interned result is cached, so later calls for the same slot skip decoding.
    decodedStrings[slot] = String(chars).intern()
  }
  return decodedStrings[slot]!!
}
