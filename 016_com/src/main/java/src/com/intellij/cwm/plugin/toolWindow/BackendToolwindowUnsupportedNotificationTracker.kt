/*
 * Shows a warning banner in the header of every tool window whose backend mode is unsupported, but
 * only while the project has followers, and takes it down when the last follower leaves. The
 * constructor wires three listeners. Tool-window-shown events cover windows opened later. Follower
 * changes drive a bulk add or remove across all windows. Disabling the session clears the
 * per-window dismissal marks. A dismissal is stored as a client property under KEY on the window's
 * decorator, and addNotification skips any decorator that carries it. The companion holds the
 * tables that decryptString uses to produce KEY's name and the banner's message keys.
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

  init {
    val connection = project.messageBus.connect()
    // The `!!` throws if the project has no session for the local client; both listeners reuse
    // this session when asking for a window's mode.
    val session = ClientSessionsManager.getProjectSession(project, ClientId.localId)!!

    connection.subscribe(ToolWindowManagerListener.TOPIC, object : ToolWindowManagerListener {
      override fun toolWindowShown(toolWindow: ToolWindow) {
        // This covers windows first shown after followers already exist; the bulk loop below only
        // reaches windows registered at that moment.
        if (hasFollowers()) {
          val mode = BackendToolWindowModeProvider.getBackendToolWindowMode(toolWindow.id, session)
          if (mode.isUnsupported) {
            addNotification(toolWindow)
          }
        }
      }
    })

    // Records whether the bulk add has run, so that repeated follower events that do not change
    // emptiness do nothing.
    var shown = false

    // Example trace: followers go from 0 to 1, so has is true and shown is false, and every
    // unsupported window gets a banner. From 1 to 2 nothing happens. From 2 to 0 every banner is
    // removed.
    UserManager.getInstance(project).followers.advise(project.lifetime) {
      val has = hasFollowers()
      if (has && !shown) {
        shown = true
        val manager = ToolWindowManager.getInstance(project)
        for (id in manager.toolWindowIds) {
          // Ids whose window cannot be looked up are skipped rather than failing the loop.
          val toolWindow = manager.getToolWindow(id) ?: continue
          val mode = BackendToolWindowModeProvider.getBackendToolWindowMode(id, session)
          if (mode.isUnsupported) {
            addNotification(toolWindow)
          }
        }
      }
      else if (!has && shown) {
        shown = false
        val manager = ToolWindowManager.getInstance(project)
        for (id in manager.toolWindowIds) {
          val toolWindow = manager.getToolWindow(id) ?: continue
          removeNotification(toolWindow)
        }
      }
    }

    UserManager.getInstance(project).sessionEnabled.whenFalse(project.lifetime) {
      // forget which tool windows had the notification dismissed
      val manager = ToolWindowManager.getInstance(project)
      for (id in manager.toolWindowIds) {
        val toolWindow = manager.getToolWindow(id) ?: continue
        // Windows whose content was never created are skipped, which is the same guard
        // addNotification uses.
        if (toolWindow.contentManagerIfCreated == null) continue
        val decorator = (toolWindow as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: continue
        ClientProperty.remove(decorator, KEY)
      }
    }
  }

  private fun hasFollowers(): Boolean {
    return UserManager.getInstance(project).followers.isNotEmpty()
  }

  /**
   * Adds a banner only if the content exists, the decorator is an InternalDecoratorImpl, the user
   * has not dismissed it and the header slot is empty. An existing header is therefore never
   * replaced, and calling this twice leaves at most one banner.
   */
  private fun addNotification(toolWindow: ToolWindow) {
    if (toolWindow.contentManagerIfCreated == null) return

    val decorator = (toolWindow as? ToolWindowEx)?.decorator ?: return
    if (decorator is InternalDecoratorImpl) {
      if (ClientProperty.get(decorator, KEY) == true) return
      if (decorator.headerComponent == null) {
        val notification = MyNotification()
        // The message and tooltip keys come from decryptString entries.
        notification.text = CodeWithMeBackendBundle.message(decryptString(171823666, 171821746, 1064980074742L.toInt()))
        notification.toolTipText = CodeWithMeBackendBundle.message(decryptString(171823667, -171831161, 1064980074742L.toInt()))
        // Closing marks the decorator as dismissed, so later follower or shown events do not bring
        // the banner back until the session is disabled.
        notification.setCloseAction {
          val header = decorator.headerComponent
          if (header is MyNotification) {
            ClientProperty.put(decorator, KEY, true)
            decorator.headerComponent = null
          }
        }
        decorator.headerComponent = notification
      }
    }
  }

  /**
   * Only a header of type MyNotification is cleared, so headers set by other code stay untouched.
   */
  private fun removeNotification(toolWindow: ToolWindow) {
    if (toolWindow.contentManagerIfCreated == null) return

    val decorator = (toolWindow as? ToolWindowEx)?.decorator ?: return
    if (decorator is InternalDecoratorImpl) {
      if (decorator.headerComponent is MyNotification) {
        decorator.headerComponent = null
      }
    }
  }

  /**
   * The private subclass lets removal and the close action recognise this banner by its type.
   */
  private class MyNotification : EditorNotificationPanel(JBUI.CurrentTheme.Validator.warningBackgroundColor())

  companion object {
    /**
     * decodeChunks indexes this by index % 7, so it needs exactly seven entries.
     */
    private val chunkMask = intArrayOf(57, 99, 123, 25, 40, 30, 100)

    /**
     * Indexed by the low byte of an entry's first char, so it must hold 256 entries.
     */
    private val byteShifts = intArrayOf(
      119, 242, 140, 157, 73, 246, 187, 169, 57, 189, 82, 108, 243, 43, 238, 247,
      32, 174, 126, 56, 162, 213, 67, 155, 206, 171, 52, 190, 221, 139, 229, 29,
      0, 225, 62, 38, 219, 135, 7, 153, 30, 197, 223, 220, 12, 231, 127, 128,
      236, 86, 98, 84, 252, 45, 59, 248, 163, 34, 111, 69, 222, 208, 233, 71,
      214, 209, 13, 180, 144, 2, 228, 70, 234, 204, 93, 167, 205, 198, 165, 193,
      109, 136, 90, 160, 23, 239, 103, 22, 146, 41, 76, 55, 158, 16, 149, 64,
      107, 74, 105, 106, 17, 68, 134, 254, 147, 80, 4, 63, 207, 141, 131, 138,
      50, 95, 148, 232, 87, 53, 21, 8, 116, 113, 150, 188, 79, 253, 77, 47,
      168, 46, 245, 1, 89, 75, 118, 65, 33, 99, 28, 96, 218, 129, 202, 203,
      6, 5, 114, 92, 255, 48, 66, 94, 15, 26, 133, 192, 54, 132, 9, 186,
      154, 181, 112, 25, 11, 85, 178, 88, 191, 182, 125, 151, 235, 152, 137, 172,
      173, 166, 142, 161, 211, 14, 35, 37, 31, 226, 78, 195, 39, 60, 81, 200,
      176, 122, 201, 251, 40, 58, 184, 101, 110, 240, 216, 91, 177, 100, 170, 10,
      156, 72, 104, 120, 27, 215, 18, 230, 123, 210, 115, 124, 42, 164, 175, 121,
      102, 194, 250, 244, 196, 183, 24, 36, 83, 51, 49, 241, 20, 97, 237, 249,
      217, 117, 227, 19, 61, 159, 145, 179, 224, 130, 212, 44, 3, 143, 199, 185
    )

    /**
     * Companion properties initialise in declaration order, so this table and the cache must come
     * before KEY, whose initialiser calls decryptString.
     */
    private val encryptedStrings: Array<String?> = decodeStringTable()

    private val decryptedStrings = arrayOfNulls<String>(8)

    val KEY: Key<Boolean> = Key.create(decryptString(245970086, -245958567, 112931624105574L.toInt()))

    // Unpacks the two packed sources into the table read by decryptString.
    private fun decodeStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(8)
      var count = 0
      // The returned count makes the second source fill the slots after the first one's.
      count = decodeChunks("", 7, 35, table, count)
      decodeChunks("", 30, 60, table, count)
      return table
    }

    // Each chunk after the first is preceded by a char holding its length.
    private fun decodeChunks(packed: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
      var count = start
      var chunkLength = firstLength
      var offset = 0
      while (true) {
        val chars = packed.substring(offset, offset + chunkLength).toCharArray()
        for (index in chars.indices) {
          // Example: key 35 at index 0 uses mask 57, so the char is xored with 35 xor 57 = 26.
          chars[index] = (chars[index].code xor (key xor chunkMask[index % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        offset += chunkLength
        if (offset >= packed.length) return count
        chunkLength = packed[offset].code
        offset++
      }
    }

    // Decrypts and caches an entry of the string table.
    private fun decryptString(slot: Int, seed: Int, salt: Int): String {
      // The low 16 bits of slot xor salt xor the constant select the table slot, which must fall
      // within the eight entries.
      val index = (slot xor salt xor 0xffff82c6.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val shift = byteShifts[chars[0].code and 0xff]
        val mixed = seed xor salt
        // Example: if the low byte of seed xor salt is 10 and the shift is 30, the result is -20,
        // which wraps to 236; oddKey does the same with the second byte.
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
            // The key is rotated right by 3 within 8 bits and then xored with the just-decoded
            // char, so each key depends on the earlier output at its parity.
            evenKey = ((evenKey ushr 3) or (evenKey shl 5) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3) or (oddKey shl 5) xor chars[i].code) and 0xff
          }
        }
        // The result is cached, so each slot is decoded at most once.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
