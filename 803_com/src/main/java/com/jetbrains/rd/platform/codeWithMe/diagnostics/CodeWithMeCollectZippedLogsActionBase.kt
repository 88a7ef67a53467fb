/*
 * Base for an IDE action that collects logs into a file in the background and hands back a future
 * of that file. runAction may first ask the user to confirm sending sensitive data, then decides
 * whether client logs are included, and finally runs the subclass's collectLogs under background
 * progress. Text keys for the dialog, the progress title, the notification group and trace output
 * come from an encoded string table in the companion, decoded on first use and cached. runAction
 * must be called on the dispatch thread. When a client-id service exists, it sets the service's
 * value while collection starts and restores it afterwards.
 */
package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.intellij.CommonBundle
import com.intellij.codeWithMe.ClientId
import com.intellij.ide.IdeBundle
import com.intellij.notification.NotificationDisplayType
import com.intellij.notification.NotificationGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.startUnderBackgroundProgressAsync
import com.intellij.openapi.ui.Messages
import com.intellij.util.application
import com.jetbrains.rd.platform.codeWithMe.users.UserManager
import com.jetbrains.rd.platform.util.lifetime
import kotlinx.coroutines.future.asCompletableFuture
import org.jetbrains.annotations.Nls
import java.io.File
import java.util.concurrent.CompletableFuture

abstract class CodeWithMeCollectZippedLogsActionBase : AnAction(), DumbAware {
  companion object {
    // Per-string key derived from the first character of an encoded string
    private val STRING_KEY_TABLE = intArrayOf(
      19, 84, 239, 117, 179, 4, 37, 99, 250, 170,
      0, 177, 186, 242, 29, 33, 199, 12, 114, 143,
      78, 81, 115, 69, 79, 218, 245, 217, 116, 67,
      224, 161, 150, 140, 146, 1, 127, 82, 111, 121,
      207, 13, 156, 45, 100, 201, 202, 94, 8, 123,
      26, 233, 220, 152, 241, 104, 59, 253, 180, 2,
      112, 62, 93, 163, 103, 107, 231, 166, 192, 89,
      80, 24, 58, 124, 49, 122, 134, 128, 3, 205,
      172, 83, 106, 196, 175, 92, 135, 43, 159, 7,
      55, 36, 181, 187, 18, 131, 211, 189, 130, 102,
      230, 191, 194, 22, 133, 213, 137, 27, 132, 247,
      237, 20, 65, 235, 162, 190, 173, 243, 6, 47,
      223, 154, 212, 183, 56, 34, 248, 147, 234, 222,
      215, 168, 101, 44, 110, 155, 148, 64, 57, 23,
      164, 209, 97, 185, 221, 31, 200, 254, 63, 91,
      70, 21, 197, 30, 228, 251, 138, 244, 42, 240,
      52, 198, 203, 210, 46, 75, 85, 195, 238, 144,
      145, 188, 126, 171, 25, 226, 60, 17, 204, 229,
      108, 193, 87, 184, 96, 119, 48, 252, 39, 157,
      15, 32, 109, 72, 35, 178, 51, 206, 225, 174,
      40, 90, 54, 165, 105, 113, 227, 28, 158, 149,
      141, 74, 5, 118, 216, 61, 53, 41, 16, 160,
      66, 50, 9, 232, 77, 255, 219, 95, 88, 68,
      182, 98, 71, 167, 169, 11, 10, 139, 176, 249,
      73, 246, 76, 142, 236, 208, 129, 136, 125, 38,
      214, 120, 86, 153, 151, 14
    )

    /**
     * Companion properties initialize in declaration order, so this table must be filled before
     * NOTIFICATION_GROUP below calls decryptString; decryptedStrings caches decoded results in
     * slots with the same index.
     */
    private val encryptedStrings: Array<String?> = loadEncryptedStrings()
    private val decryptedStrings = arrayOfNulls<String>(15)

    val NOTIFICATION_GROUP = NotificationGroup(
      decryptString(-206842480, -206845009, 103074713284225L.toInt()),
      NotificationDisplayType.BALLOON,
      true
    )

    // Packed data holds length-prefixed chunks; the first chunk's length is given separately
    private fun loadEncryptedStrings(): Array<String?> {
      // Each decoded char is XORed with the source key combined with one of these masks, which
      // repeat every 7 characters.
      val chunkMasks = intArrayOf(19, 37, 3, 39, 74, 75, 109)
      val strings = arrayOfNulls<String>(15)
      var count = 0
      // Each triple is (packed data, length of its first chunk, key); count runs across both
      // sources, so their chunks fill the table one after another.
      for ((packed, firstLength, key) in listOf(Triple("", 22, 53), Triple("", 5, 75))) {
        var chunkLength = firstLength
        var offset = 0
        while (true) {
          val chars = packed.substring(offset, offset + chunkLength).toCharArray()
          for (index in chars.indices) {
            chars[index] = (chars[index].code xor (key xor chunkMasks[index % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          offset += chunkLength
          // Stops once the offset reaches or passes the end of the packed data.
          if (offset >= packed.length) {
            break
          }
          // After the first chunk, each chunk's length is the code of the char just before it, and
          // that char is skipped.
          chunkLength = packed[offset].code
          offset++
        }
      }
      return strings
    }

    // Strings are stored encoded and decoded on first use
    private fun decryptString(id: Int, key: Int, salt: Int): String {
      // Only the low 16 bits are kept, and the result indexes both tables, so each id/salt pair a
      // caller passes must land inside the 15 entries.
      val index = (id xor salt xor 0x7b1f) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first encoded char picks a shift from the table, which is subtracted from both
      // starting keys.
      val shift = STRING_KEY_TABLE[chars[0].code and 0xff]
      val mixed = key xor salt
      // Wraps into 0..255; for example a low byte of 10 with a shift of 30 gives -20, then 236.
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
          // Even and odd positions each keep their own key, rotated right by 3 within 8 bits and
          // XORed with the char just decoded, so every char depends on the chars decoded before it
          // at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }

  private val logger = Logger.getInstance(this::class.java)

  /**
   * Asks both questions; the resulting file is ignored, and a failed future is only logged as a
   * warning.
   */
  override fun actionPerformed(e: AnActionEvent) {
    runAction(e.project, askAboutSensitiveData = true, askAboutClients = true)
      .handleAsync { _, exception ->
        if (exception != null) {
          logger.warn(exception)
        }
      }
  }

  fun runAction(project: Project?, askAboutSensitiveData: Boolean, askAboutClients: Boolean): CompletableFuture<File?> {
    application.assertIsDispatchThread()
    val salt = 71004294311699L.toInt()
    val service = ClientId.cachedService
    // Without a cached service, collection starts directly with a different set of text keys.
    if (service == null) {
      return startCollection(project, askAboutSensitiveData, askAboutClients, decryptString(-105049075, -105041490, salt),
                             decryptString(-105049074, 105038039, salt), decryptString(-105049080, -105034307, salt))
    }

    val localId = ClientId.localId
    val localIdValue =
      if (!service.isValid(localId)) {
        val clientIdLogger = ClientId.clientIdLogger
        if (clientIdLogger.isTraceEnabled) {
          clientIdLogger.trace(decryptString(-105049078, 105050846, salt) + localId + decryptString(-105049077, 105033876, salt) +
                               Throwable().fillInStackTrace())
        }
        null
      }
      else {
        localId?.value
      }

    val previous = service.clientIdValue
    // The finally block restores the previous value as soon as startCollection returns, so the
    // override covers the dialog and the launch of the background task, not the task's completion.
    try {
      service.clientIdValue = localIdValue
      return startCollection(project, askAboutSensitiveData, askAboutClients, decryptString(-105049084, 105036439, salt),
                             decryptString(-105049083, -105046295, salt), decryptString(-105049081, -105025130, salt))
    }
    finally {
      service.clientIdValue = previous
    }
  }

  private fun startCollection(project: Project?, askAboutSensitiveData: Boolean, askAboutClients: Boolean,
                              sensitiveMessage: String, sensitiveTitle: String, statusMessage: String): CompletableFuture<File?> {
    if (askAboutSensitiveData) {
      val button = Messages.showOkCancelDialog(project,
                                               IdeBundle.message(sensitiveMessage),
                                               IdeBundle.message(sensitiveTitle),
                                               CommonBundle.getOkButtonText(), CommonBundle.getCancelButtonText(), Messages.getWarningIcon())
      // Any answer other than OK ends the action with a future already completed with null, and no
      // logs are collected.
      if (button != Messages.OK) {
        return CompletableFuture.completedFuture(null)
      }
    }

    val users = project?.let { UserManager.getInstance(it).users.toList() }
    // Without the question, client logs are always included; with it, only when the project has at
    // least one user, and never for a null project.
    var projectIsRdClient = true
    if (askAboutClients) {
      projectIsRdClient = users?.isNotEmpty() ?: false
    }

    // Work is bound to the application lifetime, and collectLogs receives the progress indicator
    // of this background task.
    return application.lifetime.startUnderBackgroundProgressAsync(IdeBundle.message(statusMessage), true) {
      collectLogs(project, indicator, projectIsRdClient)
    }.asCompletableFuture()
  }

  @Nls
  abstract fun getProductName(project: Project?): String
  /**
   * Returns the collected file or null, and this becomes the future's result; collectClientLogs is
   * the flag computed in startCollection.
   */
  abstract fun collectLogs(project: Project?, indicator: ProgressIndicator, collectClientLogs: Boolean): File?
}
