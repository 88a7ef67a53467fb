/*
 * Puts a warning header on tool windows whose backend mode is unsupported while the project has
 * followers, and removes it when no followers are left. A message-bus listener covers windows
 * shown later. A reactive subscription to the followers set scans every existing tool window once
 * when followers appear and once when the set empties, guarded by a local shown flag. The header
 * sits on the window's InternalDecoratorImpl, and closing it sets KEY on that decorator so it is
 * not added again. Disabling the session clears those KEY marks, and the companion lazily decodes
 * KEY's name and the message keys from an encoded string table.
 */
package com.intellij.cwm.plugin.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.CodeWithMeBackendBundle
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.ex.ToolWindowManagerListener
import com.intellij.toolWindow.InternalDecoratorImpl
import com.intellij.ui.ClientProperty
import com.intellij.ui.EditorNotificationPanel
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.reactive.whenFalse
import com.jetbrains.rdserver.toolWindow.BackendToolWindowModeProvider

class BackendToolwindowUnsupportedNotificationTracker(val project: Project) {
  /**
   * A dedicated subclass lets removal and the close action tell this panel apart from any other
   * header component on the decorator.
   */
  private class MyNotification : EditorNotificationPanel(JBUI.CurrentTheme.Validator.warningBackgroundColor())

  companion object {
    // Per-character masks used while unpacking the encoded string table.
    private val CHUNK_MASKS = intArrayOf(62, 10, 19, 121, 123, 102, 67)

    // Seed lookup indexed by the low byte of the first character of an encoded string.
    private val SEED_TABLE = intArrayOf(
      174, 236, 119, 212, 187, 219, 78, 12, 108, 31, 52, 216, 193, 77, 23, 194,
      63, 209, 192, 4, 161, 79, 205, 197, 172, 1, 76, 140, 9, 163, 33, 155,
      169, 73, 204, 252, 160, 136, 125, 255, 247, 7, 42, 86, 223, 113, 75, 173,
      185, 190, 229, 137, 90, 225, 195, 53, 28, 8, 178, 189, 59, 132, 228, 181,
      55, 115, 166, 134, 100, 87, 159, 16, 246, 220, 117, 66, 175, 201, 46, 248,
      215, 139, 242, 251, 226, 39, 3, 235, 14, 70, 153, 131, 217, 102, 116, 130,
      110, 156, 67, 99, 188, 203, 74, 123, 164, 19, 68, 191, 101, 198, 154, 128,
      112, 118, 127, 126, 199, 47, 111, 133, 150, 239, 196, 62, 105, 48, 129, 149,
      253, 0, 83, 227, 94, 142, 234, 210, 97, 61, 232, 224, 213, 38, 143, 20,
      167, 26, 49, 135, 152, 96, 231, 145, 106, 147, 22, 60, 237, 208, 29, 51,
      71, 109, 202, 80, 34, 45, 98, 92, 81, 222, 121, 146, 186, 168, 10, 122,
      21, 54, 206, 107, 158, 244, 157, 37, 183, 36, 57, 218, 27, 230, 141, 200,
      93, 221, 207, 114, 40, 124, 82, 254, 15, 35, 233, 5, 148, 64, 177, 103,
      6, 41, 243, 238, 162, 43, 69, 179, 84, 91, 58, 176, 165, 2, 17, 184,
      138, 13, 170, 24, 144, 249, 25, 11, 85, 182, 211, 65, 88, 95, 44, 104,
      180, 250, 245, 241, 214, 56, 18, 32, 30, 120, 89, 50, 240, 151, 171, 72
    )

    /**
     * Both arrays share slot indices: unpackStrings fills encryptedStrings in order, and
     * decryptString fills the matching slot of decryptedStrings on first use.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls(8)
    private val decryptedStrings: Array<String?> = arrayOfNulls(8)

    init {
      // The count returned by the first call is the starting slot of the second, so the two
      // batches fill consecutive slots.
      val count = unpackStrings("", 7, 38, 0)
      unpackStrings("", 30, 119, count)
    }

    /**
     * Declared after the init block because companion initializers run in textual order, so the
     * table is filled before this decode. A true value marks a decorator whose header the user
     * closed.
     */
    val KEY: Key<Boolean> = Key.create(decryptString(-684356375, 684332558, 139050250545726L.toInt()))

    // Splits length-prefixed chunks out of the packed data and stores them in the encoded string table.
    private fun unpackStrings(data: String, firstLength: Int, chunkKey: Int, startCount: Int): Int {
      var count = startCount
      // Starting at -1 lets the first increment land on 0, so the first chunk has no length prefix
      // and uses firstLength.
      var position = -1
      var chunkLength = firstLength
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          // The mask repeats every 7 characters and is combined with chunkKey for the whole batch.
          chars[j] = (chars[j].code xor (chunkKey xor CHUNK_MASKS[j % 7])).toChar()
        }
        encryptedStrings[count++] = String(chars).intern()
        position += chunkLength
        if (position >= data.length) {
          return count
        }
        // The character after a chunk holds the next chunk's length. With firstLength 7,
        // characters 0..6 form the chunk, character 7 is the length, and the next chunk starts at
        // 8.
        chunkLength = data[position].code
      }
    }

    // Decodes an entry of the encoded string table on first use and caches the result.
    private fun decryptString(indexSeed: Int, keySeed: Int, callSeed: Int): String {
      // The slot is the low 16 bits of the three values XORed together.
      val index = (indexSeed xor callSeed xor 0xffffa6d1.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The seed is picked by the still-encoded first character.
        val seed = SEED_TABLE[chars[0].code and 0xff]
        val mixed = keySeed xor callSeed
        var evenKey = (mixed and 0xff) - seed
        // Wraps the byte difference into 0..255. For example, 10 - 200 = -190 becomes 66.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // This is an 8-bit rotate right by 3, then XOR with the decoded character. Each key
            // therefore depends on earlier output, and even and odd positions run independent key
            // chains.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Cached, so later calls skip decoding.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  init {
    val connection = project.messageBus.connect()
    // Construction requires a local client session for the project; the !! throws otherwise.
    val session = ClientSessionsManager.getProjectSession(project, ClientId.localId)!!
    connection.subscribe(ToolWindowManagerListener.TOPIC, object : ToolWindowManagerListener {
      override fun toolWindowShown(toolWindow: ToolWindow) {
        // Without followers, windows shown later get no header.
        if (!hasFollowers()) {
          return
        }
        val backendToolWindowMode = BackendToolWindowModeProvider.getBackendToolWindowMode(toolWindow.id, session)

        if (backendToolWindowMode.isUnsupported) {
          addNotification(toolWindow)
        }
      }
    })

    // Captured by the lambda so scans run only on the transitions between empty and non-empty. A
    // second follower joining while shown is true does nothing.
    var shown = false
    UserManager.getInstance(project).followers.advise(project.lifetime) {
      val hasFollowers = hasFollowers()
      if (hasFollowers) {
        if (!shown) {
          shown = true
          val toolWindowManager = ToolWindowManager.getInstance(project)

          for (toolWindowId in toolWindowManager.toolWindowIds) {
            // An id without a tool window is skipped.
            val toolWindow = toolWindowManager.getToolWindow(toolWindowId) ?: continue
            val backendToolWindowMode = BackendToolWindowModeProvider.getBackendToolWindowMode(toolWindowId, session)
            if (backendToolWindowMode.isUnsupported) {
              addNotification(toolWindow)
            }
          }
        }
      }
      else if (shown) {
        shown = false
        val toolWindowManager = ToolWindowManager.getInstance(project)

        for (toolWindowId in toolWindowManager.toolWindowIds) {
          val toolWindow = toolWindowManager.getToolWindow(toolWindowId) ?: continue
          removeNotification(toolWindow)
        }
      }
    }

    // Only the dismissal marks are cleared, not the headers. A later session can then show
    // notifications the user had closed.
    UserManager.getInstance(project).sessionEnabled.whenFalse(project.lifetime) {
      val toolWindowManager = ToolWindowManager.getInstance(project)

      for (toolWindowId in toolWindowManager.toolWindowIds) {
        val toolWindow = toolWindowManager.getToolWindow(toolWindowId) ?: continue
        // Windows with no content manager yet are skipped, matching addNotification and
        // removeNotification.
        if (toolWindow.contentManagerIfCreated == null) continue
        val decorator = (toolWindow as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: continue
        ClientProperty.remove(decorator, KEY)
      }
    }
  }

  private fun hasFollowers(): Boolean {
    return !UserManager.getInstance(project).followers.isEmpty()
  }

  private fun addNotification(toolWindow: ToolWindow) {
    if (toolWindow.contentManagerIfCreated == null) return
    val decorator = (toolWindow as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: return

    // Skips decorators the user already dismissed.
    if (ClientProperty.get(decorator, KEY) == true) return
    // Never replaces an existing header, its own included, so repeated shows add no duplicates.
    if (decorator.headerComponent != null) return

    decorator.headerComponent = MyNotification().apply {
      // The decoded strings serve as bundle keys, resolved to the displayed text and tooltip.
      text = CodeWithMeBackendBundle.message(decryptString(-684359466, -684352847, 3247679612421L.toInt()))
      toolTipText = CodeWithMeBackendBundle.message(decryptString(-684359465, 684339358, 3247679612421L.toInt()))
      setCloseAction {
        val headerComponent = decorator.headerComponent
        // Does nothing if the header has since been replaced by something else.
        if (headerComponent !is MyNotification) return@setCloseAction

        // The mark is set before clearing, so later shows and follower scans skip this decorator.
        ClientProperty.put(decorator, KEY, true)
        decorator.headerComponent = null
      }
    }
  }

  private fun removeNotification(toolWindow: ToolWindow) {
    if (toolWindow.contentManagerIfCreated == null) return
    val decorator = (toolWindow as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: return

    val headerComponent = decorator.headerComponent
    // Removes only its own panel and leaves KEY untouched, so a dismissal survives follower
    // changes until the session is disabled.
    if (headerComponent !is MyNotification) return

    decorator.headerComponent = null
  }
}
