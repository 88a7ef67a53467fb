/*
 * Asks the local host user whether a remote client may be let in, and reports the answer later
 * through a CompletableFuture<Boolean> that the public methods return at once. Each public method
 * creates the future, schedules the UI work with invokeLater, and completes the future from a
 * dialog result, a balloon link click or the end of the lifetime. showStrictAccessNotification
 * falls back to a non-blocking balloon when its dialog is closed without a choice. Message keys
 * and link targets come from a string table that is unpacked when the object initialises and
 * decoded on first use, with each result cached in decodedStrings.
 */
package com.intellij.codeWithMe.ui

import com.intellij.codeWithMe.ClientId
import com.intellij.notification.Notification
import com.intellij.notification.NotificationListener
import com.intellij.notification.impl.NotificationsManagerImpl
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.BalloonLayoutData
import com.intellij.util.getApplication
import com.jetbrains.rd.platform.codeWithMe.CodeWithMePlatformBundle
import com.jetbrains.rd.platform.codeWithMe.CommonNotifications
import com.jetbrains.rd.platform.codeWithMe.tests.isDistributedTestMode
import com.jetbrains.rd.platform.codeWithMe.ui.AcceptUserDialogService
import com.jetbrains.rd.platform.codeWithMe.ui.CWMBaseAcceptUserDialog
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.HashSet
import java.util.concurrent.CompletableFuture
import javax.swing.event.HyperlinkEvent
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.TestOnly

object AccessNotification {
  // Encoded string table, unpacked from two packed chunks of length-prefixed segments
  private val encodedStrings: Array<String?> = arrayOfNulls<String>(42).also {
    // The first chunk fills slots from 0, and the second starts at the slot the first one returns,
    // so together they must fill the table's 42 entries in order.
    val next = unpackStrings("", 7, 12, it, 0)
    unpackStrings("", 26, 56, it, next)
  }
  /**
   * Cache for decrypt, indexed by the same slot as encodedStrings; a null entry means that slot
   * has not been decoded yet.
   */
  private val decodedStrings = arrayOfNulls<String>(42)

  private val LOG = logger<AccessNotification>()

  /**
   * Each dialog is added just before it is shown and removed when its result completes or the
   * lifetime ends, whichever comes first; a second removal does nothing.
   */
  @get:TestOnly
  val currentlyVisibleDialogs: HashSet<CWMBaseAcceptUserDialog> = hashSetOf()

  /**
   * Returns before any UI appears. The future becomes the dialog's answer, or false if the
   * lifetime ends first; CompletableFuture keeps only the first completion, so the later source
   * has no effect.
   */
  fun showNewAccessNotification(
    project: Project,
    lifetime: Lifetime,
    userName: String,
    clientId: ClientId,
    fingerprint: String,
    dialogFactory: () -> CWMBaseAcceptUserDialog = {
      AcceptUserDialogService.getInstance().createAcceptUserDialog(project, userName, clientId)
    }
  ): CompletableFuture<Boolean> {

    val future = CompletableFuture<Boolean>()

    getApplication().invokeLater {
      val dialog = dialogFactory()
      dialog.setFingerprintString(fingerprint)

      val distributedTestMode = isDistributedTestMode(getApplication())

      if (distributedTestMode) {
        // In distributed test mode the default local client skips the dialog and is granted access
        // with a logged warning, while other clients get a non-modal dialog.
        if (ClientId.defaultLocalId == ClientId.localId) {
          LOG.warn(decrypt(689952480 - 34651, -689952480 + 54190, 68054446734509L.toInt()) + userName + "")
          future.complete(true)
          return@invokeLater
        }
        else {
          dialog.isModal = false
        }
      }

      // Added before show() so the set already contains the dialog while it is open.
      currentlyVisibleDialogs.add(dialog)

      dialog.show()

      dialog.result.whenComplete { accepted, _ ->
        currentlyVisibleDialogs.remove(dialog)
        future.complete(accepted)
      }
      // If the dialog has already answered, this complete(false) is ignored because the future is
      // already done.
      lifetime.onTermination {
        currentlyVisibleDialogs.remove(dialog)
        future.complete(false)
      }
    }

    return future
  }

  fun showStrictAccessNotification(
    project: Project,
    lifetime: Lifetime,
    message: @Nls String,
    userName: String,
  ): CompletableFuture<Boolean> {
    val future = CompletableFuture<Boolean>()

    // Read on the calling thread, before invokeLater, so the answer and any balloon run under the
    // caller's client id rather than whatever is current in the callback.
    val clientId = ClientId.currentOrNull

    getApplication().invokeLater {
      val seed = 20127177380270L.toInt()
      // The confirmation dialog is shown under the local client id. Its exit code decides the
      // outcome: 0 accepts, 1 declines, and any other code counts as the dialog being closed.
      val res = ClientId.withClientId(ClientId.localId) {
        ConfirmationWithCheckboxDialog(
          message,
          CodeWithMePlatformBundle.message(decrypt(960612030 + 23548, 960612030 + 45601, seed)),
          arrayOf(
            CodeWithMePlatformBundle.message(decrypt(960612030 + 23551, 960612030 + 27442, seed)),
            CodeWithMePlatformBundle.message(decrypt(960612030 + 23549, 960612030 + 32781, seed)),
          ),
          CodeWithMePlatformBundle.message(decrypt(960612030 + 23542, 960612030 + 32093, seed), userName),
          false,
          1,
          0,
          Messages.getWarningIcon(),
          null
        ).apply {
          show()
        }.exitCode
      }

      // Restores the captured caller client id, which may be null.
      ClientId.withClientId(clientId) {
        when (res) {
          0 -> {
            future.complete(true)
          }
          1 -> {
            future.complete(false)
          }
          else -> {
            // close was clicked
            showBalloon(message, clientId, future, project, lifetime)
          }
        }
      }
    }

    return future
  }

  /**
   * Builds an HTML notification made of the message plus two links and puts it in the project
   * frame's balloon layout. Clicking either link expires the notification and completes the
   * future: true only for the first link, false for any other.
   */
  private fun showBalloon(
    message: @Nls String,
    clientId: ClientId?,
    accepted: CompletableFuture<Boolean>,
    project: Project,
    lifetime: Lifetime,
  ) {
    val seed = 117004417226051L.toInt()
    // Kept in a variable because the listener compares the clicked link's description against it
    // to tell accept from decline.
    val firstLinkHref = decrypt(918145350 + 7477, -918145350 + 18311, seed)
    val fullNotification = HtmlBuilder().append(message).br()
      .appendLink(firstLinkHref, CodeWithMePlatformBundle.message(decrypt(918145350 + 7476, 918145350 - 14596, seed)))
      .appendLink(decrypt(918145350 + 7479, -918145350 + 3528, seed),
                  CodeWithMePlatformBundle.message(decrypt(918145350 + 7478, -918145350 - 9711, seed)))

    val notification = CommonNotifications.createNotification(
      CommonNotifications.DisplayId.ACCEPT_DECLINE.value,
      CodeWithMePlatformBundle.message(decrypt(918145350 + 7480, -918145350 + 13130, seed)),
      fullNotification.toString(),
    ).apply {
      setListener(object : NotificationListener.Adapter() {
        override fun hyperlinkActivated(notification: Notification, event: HyperlinkEvent) {
          notification.expire()
          ClientId.withClientId(clientId) {
            accepted.complete(event.description == firstLinkHref)
          }
        }
      })
      setImportant(false)
    }

    ClientId.withClientId(ClientId.localId) {
      // Both !! assertions throw if the project has no IDE frame or the frame has no balloon
      // layout.
      val frame = WindowManager.getInstance().getIdeFrame(project)!!
      val balloon = NotificationsManagerImpl.createBalloon(
          frame, notification, true, false, BalloonLayoutData.fullContent(), lifetime.createNestedDisposable())

      val balloonLayout = frame.balloonLayout!!
      balloonLayout.add(balloon)

      // The balloon's disposable is nested in the lifetime, and it is also hidden when the
      // lifetime terminates.
      lifetime.onTermination { balloon.hide() }
    }
  }

  // Unpacks one chunk of length-prefixed segments into the table, returns the next free slot
  private fun unpackStrings(data: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
    // Each segment's characters are XORed with key xor unpackMask(j % 7). For example, character 9
    // of a segment uses 9 % 7 = 2. After a segment, the character that follows gives the next
    // segment's length. The return value is the next free slot index.
    var next = start
    var length = firstLength
    var pos = -1
    while (true) {
      pos++
      val chars = data.substring(pos, pos + length).toCharArray()
      for (j in chars.indices) {
        chars[j] = (chars[j].code xor (key xor unpackMask(j % 7))).toChar()
      }
      into[next++] = String(chars).intern()
      pos += length
      if (pos >= data.length) {
        return next
      }
      length = data[pos].code
    }
  }

  /**
   * Called only with j % 7, so position is 0..6 and the else branch serves only position 6.
   */
  private fun unpackMask(position: Int): Int = when (position) {
    0 -> 33
    1 -> 80
    2 -> 85
    3 -> 52
    4 -> 13
    5 -> 126
    else -> 2
  }

  // Decodes an entry of the string table once and caches the result
  private fun decrypt(index: Int, key: Int, seed: Int): String {
    // The slot is the low 16 bits of index xor seed xor 0x3332, and it must fall in 0..41 or the
    // array access throws.
    val slot = (index xor seed xor 0x3332) and 0xffff
    decodedStrings[slot]?.let { return it }
    val chars = encodedStrings[slot]!!.toCharArray()
    // The shift comes from the low byte of the encoded entry's first character.
    val shift = decryptShift(chars[0].code and 0xff)
    // The low byte of key xor seed seeds the even-position key and the next byte seeds the
    // odd-position key. Each has the shift subtracted and is wrapped into 0..255; for example, 10
    // - 30 = -20 becomes 236.
    val mixed = key xor seed
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // The key is rotated right by 3 within 8 bits and mixed with the decoded character. Each
        // character's key therefore depends on the earlier characters at the same parity, so
        // decoding must run from the start of the entry.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    // Once cached, later calls for the same slot return this string without decoding again,
    // whatever key argument they pass.
    val decoded = String(chars).intern()
    decodedStrings[slot] = decoded
    return decoded
  }

  /**
   * The caller masks its input to 0..255, so the else branch is reached only for 255.
   */
  private fun decryptShift(index: Int): Int = when (index) {
    0 -> 254; 1 -> 172; 2 -> 103; 3 -> 190; 4 -> 30; 5 -> 158; 6 -> 131; 7 -> 55
    8 -> 188; 9 -> 151; 10 -> 141; 11 -> 111; 12 -> 116; 13 -> 80; 14 -> 214; 15 -> 224
    16 -> 18; 17 -> 97; 18 -> 119; 19 -> 173; 20 -> 42; 21 -> 187; 22 -> 134; 23 -> 235
    24 -> 147; 25 -> 110; 26 -> 179; 27 -> 218; 28 -> 76; 29 -> 248; 30 -> 54; 31 -> 39
    32 -> 118; 33 -> 178; 34 -> 91; 35 -> 202; 36 -> 162; 37 -> 64; 38 -> 32; 39 -> 101
    40 -> 144; 41 -> 252; 42 -> 150; 43 -> 207; 44 -> 50; 45 -> 181; 46 -> 219; 47 -> 51
    48 -> 180; 49 -> 152; 50 -> 236; 51 -> 65; 52 -> 221; 53 -> 169; 54 -> 243; 55 -> 167
    56 -> 78; 57 -> 239; 58 -> 213; 59 -> 216; 60 -> 12; 61 -> 70; 62 -> 237; 63 -> 121
    64 -> 249; 65 -> 117; 66 -> 69; 67 -> 84; 68 -> 52; 69 -> 93; 70 -> 184; 71 -> 15
    72 -> 163; 73 -> 107; 74 -> 75; 75 -> 62; 76 -> 44; 77 -> 1; 78 -> 166; 79 -> 142
    80 -> 255; 81 -> 79; 82 -> 109; 83 -> 2; 84 -> 57; 85 -> 20; 86 -> 196; 87 -> 13
    88 -> 137; 89 -> 138; 90 -> 0; 91 -> 183; 92 -> 130; 93 -> 25; 94 -> 60; 95 -> 242
    96 -> 123; 97 -> 21; 98 -> 11; 99 -> 61; 100 -> 168; 101 -> 66; 102 -> 220; 103 -> 23
    104 -> 124; 105 -> 201; 106 -> 34; 107 -> 49; 108 -> 174; 109 -> 161; 110 -> 251; 111 -> 198
    112 -> 182; 113 -> 222; 114 -> 115; 115 -> 156; 116 -> 194; 117 -> 205; 118 -> 154; 119 -> 112
    120 -> 170; 121 -> 146; 122 -> 87; 123 -> 73; 124 -> 29; 125 -> 129; 126 -> 215; 127 -> 132
    128 -> 246; 129 -> 209; 130 -> 199; 131 -> 63; 132 -> 227; 133 -> 225; 134 -> 27; 135 -> 160
    136 -> 26; 137 -> 157; 138 -> 127; 139 -> 211; 140 -> 94; 141 -> 7; 142 -> 28; 143 -> 77
    144 -> 231; 145 -> 102; 146 -> 244; 147 -> 120; 148 -> 41; 149 -> 234; 150 -> 197; 151 -> 104
    152 -> 43; 153 -> 233; 154 -> 99; 155 -> 128; 156 -> 53; 157 -> 72; 158 -> 82; 159 -> 17
    160 -> 96; 161 -> 46; 162 -> 232; 163 -> 212; 164 -> 16; 165 -> 133; 166 -> 86; 167 -> 3
    168 -> 4; 169 -> 38; 170 -> 24; 171 -> 45; 172 -> 85; 173 -> 83; 174 -> 67; 175 -> 145
    176 -> 195; 177 -> 6; 178 -> 92; 179 -> 159; 180 -> 14; 181 -> 81; 182 -> 22; 183 -> 89
    184 -> 105; 185 -> 126; 186 -> 135; 187 -> 185; 188 -> 37; 189 -> 90; 190 -> 10; 191 -> 226
    192 -> 153; 193 -> 31; 194 -> 241; 195 -> 35; 196 -> 164; 197 -> 228; 198 -> 250; 199 -> 149
    200 -> 155; 201 -> 59; 202 -> 139; 203 -> 74; 204 -> 58; 205 -> 177; 206 -> 229; 207 -> 71
    208 -> 186; 209 -> 176; 210 -> 136; 211 -> 125; 212 -> 106; 213 -> 114; 214 -> 200; 215 -> 40
    216 -> 175; 217 -> 122; 218 -> 238; 219 -> 113; 220 -> 8; 221 -> 68; 222 -> 98; 223 -> 208
    224 -> 19; 225 -> 95; 226 -> 165; 227 -> 245; 228 -> 148; 229 -> 9; 230 -> 217; 231 -> 203
    232 -> 204; 233 -> 191; 234 -> 143; 235 -> 48; 236 -> 33; 237 -> 140; 238 -> 206; 239 -> 171
    240 -> 56; 241 -> 240; 242 -> 108; 243 -> 47; 244 -> 230; 245 -> 189; 246 -> 223; 247 -> 253
    248 -> 5; 249 -> 193; 250 -> 247; 251 -> 88; 252 -> 100; 253 -> 192; 254 -> 210
    else -> 36
  }

}
