/*
 * Shows a warning banner in the header of tool windows that the backend reports as unsupported,
 * but only while the project has followers. A message-bus listener adds the banner to each tool
 * window as it is shown. A reactive subscription on the followers set adds banners to every open
 * unsupported window when followers appear, and removes them when none remain. Closing a banner
 * marks its decorator with a client property so it is not added again, and that mark is cleared
 * when the session is disabled. Banner texts and the property key come from a string table in the
 * companion object, decoded on first use and cached.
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
import com.jetbrains.rd.platform.util.getLifetime
import com.jetbrains.rd.util.reactive.whenFalse
import com.jetbrains.rdserver.toolWindow.BackendToolWindowModeProvider

class BackendToolwindowUnsupportedNotificationTracker(
  val project: Project
) {

  private fun hasFollowers(): Boolean {
    val followersIsEmpty = UserManager.getInstance(project).followers.isEmpty()
    return !followersIsEmpty
  }

  init {
    val connection = project.messageBus.connect()

    // The !! requires a local project session to exist when the tracker is built; otherwise
    // construction throws NullPointerException.
    val projectSession = ClientSessionsManager.getProjectSession(project, ClientId.localId)!!

    connection.subscribe(ToolWindowManagerListener.TOPIC, object : ToolWindowManagerListener {
      override fun toolWindowShown(toolWindow: ToolWindow) {
        // With no followers the banner is skipped here; the followers subscription below adds it
        // later to windows that are already open.
        if (!hasFollowers()) return
        val backendToolWindowMode = BackendToolWindowModeProvider.getBackendToolWindowMode(toolWindow.id, projectSession)
        if (backendToolWindowMode.isUnsupported) {
          addNotification(toolWindow)
        }
      }
    })

    // isShown is captured by the advise lambda, so a follower change that leaves followers present
    // does not rescan all tool windows again.
    var isShown = false
    UserManager.getInstance(project).followers.advise(project.getLifetime()) {
      val hasFollowers = hasFollowers()
      if (hasFollowers) {
        if (!isShown) {
          isShown = true

          val toolWindowManager = ToolWindowManager.getInstance(project)
          for (id in toolWindowManager.getToolWindowIds()) {
            // Ids whose window cannot be resolved are skipped.
            val toolWindow = toolWindowManager.getToolWindow(id) ?: continue
            val backendToolWindowMode = BackendToolWindowModeProvider.getBackendToolWindowMode(id, projectSession)
            if (backendToolWindowMode.isUnsupported) {
              addNotification(toolWindow)
            }
          }
        }
      } else {
        if (isShown) {
          isShown = false

          val toolWindowManager = ToolWindowManager.getInstance(project)
          for (id in toolWindowManager.getToolWindowIds()) {
            val toolWindow = toolWindowManager.getToolWindow(id) ?: continue
            // removeNotification clears only a MyNotification header, so headers set by other code
            // stay in place.
            removeNotification(toolWindow)
          }
        }
      }
    }

    // Clearing KEY when the session ends lets a later session show banners again in windows where
    // the user closed them.
    UserManager.getInstance(project).sessionEnabled.whenFalse(project.getLifetime()) {
      val toolWindowManager = ToolWindowManager.getInstance(project)
      for (id in toolWindowManager.getToolWindowIds()) {
        val toolWindow = toolWindowManager.getToolWindow(id) ?: continue
        if (toolWindow.contentManagerIfCreated == null) continue
        val impl = (toolWindow as? ToolWindowEx)?.decorator as? InternalDecoratorImpl
          ?: continue
        ClientProperty.remove(impl, KEY)
      }
    }
  }

  private fun addNotification(toolWindow: ToolWindow) {
    // Tool windows whose content has not been created are left untouched.
    if (toolWindow.contentManagerIfCreated == null) return

    val impl = (toolWindow as? ToolWindowEx)?.decorator as? InternalDecoratorImpl
      ?: return

    // KEY is true once the user has closed the banner in this window, and it stays hidden until
    // sessionEnabled turns false.
    if (ClientProperty.get(impl, KEY) == true) return

    // An existing header is never replaced, so the banner appears only in decorators that have no
    // header.
    if (impl.headerComponent == null) {
      val notification = MyNotification()
      notification.text = CodeWithMeBackendBundle.message(
        decodeString(1912966650 + 63795, -1913097720 + 44079, 118053853008711L.toInt())
      )
      notification.toolTipText = CodeWithMeBackendBundle.message(
        decodeString(1912966650 + 63794, 1913097720 - 55608, 118053853008711L.toInt())
      )
      notification.setCloseAction {
        // The type check keeps the close action from clearing a header that other code installed
        // after the banner.
        if (impl.headerComponent is MyNotification) {
          ClientProperty.put(impl, KEY, true)
          impl.headerComponent = null
        }
      }
      impl.headerComponent = notification
    }
  }

  private fun removeNotification(toolWindow: ToolWindow) {
    if (toolWindow.contentManagerIfCreated == null) return // no need to touch unopen tool windows

    val impl = (toolWindow as? ToolWindowEx)?.decorator as? InternalDecoratorImpl
      ?: return

    if (impl.headerComponent is MyNotification) {
      impl.headerComponent = null
    }
  }

  /**
   * add and remove recognise their own banner by this type; the background is the theme's warning
   * colour.
   */
  private class MyNotification : EditorNotificationPanel(JBUI.CurrentTheme.Validator.warningBackgroundColor())

  companion object {

    private val DECODE_TABLE = intArrayOf(54, 203, 94, 149, 44, 251, 200, 128,
125, 241, 247, 23, 15, 9, 220, 53,
212, 234, 222, 108, 143, 102, 246, 216,
171, 79, 186, 184, 226, 217, 68, 14,
42, 47, 229, 169, 235, 132, 41, 250,
176, 131, 92, 135, 232, 219, 190, 55,
195, 178, 51, 239, 238, 84, 140, 183,
123, 87, 237, 30, 161, 50, 40, 86,
31, 111, 103, 177, 21, 6, 228, 96,
81, 105, 160, 20, 179, 110, 61, 122,
144, 16, 60, 136, 12, 213, 148, 90,
95, 231, 29, 64, 56, 167, 66, 223,
139, 156, 233, 191, 166, 7, 107, 74,
243, 249, 93, 13, 91, 230, 211, 70,
127, 133, 204, 19, 34, 157, 78, 244,
242, 218, 59, 248, 165, 106, 162, 172,
142, 215, 175, 2, 236, 43, 114, 208,
39, 126, 119, 69, 49, 36, 10, 25,
11, 104, 52, 173, 100, 187, 150, 85,
97, 254, 158, 82, 99, 193, 198, 153,
240, 118, 154, 65, 5, 170, 76, 189,
113, 199, 197, 138, 181, 101, 120, 48,
71, 46, 35, 221, 194, 206, 83, 45,
227, 115, 32, 37, 205, 112, 75, 58,
62, 151, 180, 224, 152, 17, 0, 73,
24, 225, 72, 155, 98, 185, 141, 182,
117, 116, 147, 4, 57, 22, 214, 89,
202, 26, 174, 77, 163, 28, 145, 253,
3, 255, 80, 33, 130, 63, 252, 210,
196, 121, 88, 1, 67, 245, 18, 8,
134, 124, 168, 38, 188, 146, 207, 27,
192, 109, 137, 209, 164, 129, 201, 159)

    private val CHUNK_MASKS = intArrayOf(43, 56, 61, 36, 1, 34, 14)

    /**
     * unpackStrings fills encodedStrings, and decodedStrings caches each decodeString result at
     * the same index.
     */
    private val encodedStrings = arrayOfNulls<String>(8)

    private val decodedStrings = arrayOfNulls<String>(encodedStrings.size)

    /**
     * This block must run before KEY, because KEY's initializer calls decodeString; companion
     * properties initialize in textual order. The second call continues filling at the index the
     * first one returned.
     */
    init {
      val next = unpackStrings("", 7, 9, 0)
      unpackStrings("", 30, 76, next)
    }

    val KEY: Key<Boolean> = Key.create(decodeString(1493149440 - 567, -1493149440 - 5179, 76891306340519L.toInt()))

    // Splits a blob of length-prefixed, XOR-masked chunks into the encoded string table.
    private fun unpackStrings(blob: String, firstLength: Int, xorKey: Int, start: Int): Int {
      // count is the next free slot in encodedStrings and is returned, so that calls can be
      // chained.
      var count = start
      var pos = 0
      var chunkLength = firstLength
      while (true) {
        val chars = blob.substring(pos, pos + chunkLength).toCharArray()
        for (j in chars.indices) {
          // Each char is XORed with xorKey combined with a mask that cycles every 7 positions.
          chars[j] = (chars[j].code xor (xorKey xor CHUNK_MASKS[j % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        pos += chunkLength
        if (pos >= blob.length) return count
        // After each chunk, the next char gives the length of the following chunk and is then
        // skipped.
        chunkLength = blob[pos].code
        pos++
      }
    }

    private fun decodeString(a: Int, b: Int, c: Int): String {
      // The table index is the low 16 bits of a xor c xor a constant, and it must fall inside the
      // 8-slot arrays.
      val i = a xor c xor 0xffff9468.toInt() and 0xffff
      if (decodedStrings[i] == null) {
        val chars = encodedStrings[i]!!.toCharArray()
        // The low byte of the first encoded char selects table entry x, which is subtracted modulo
        // 256 from each byte of b xor c to form the two starting keys.
        val x = DECODE_TABLE[chars[0].code and 0xff]
        val y = b xor c
        var currentKey1 = (y and 0xff) - x
        if (currentKey1 < 0) currentKey1 += 0x100
        var currentKey2 = ((y and 0xffff) ushr 8) - x
        if (currentKey2 < 0) currentKey2 += 0x100
        // Even positions use currentKey1 and odd positions use currentKey2. After each char, its
        // key is rotated left by 5 within 8 bits and XORed with the decoded char; for example,
        // 0x81 rotates to 0x30 before that XOR.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = chars[j].code.xor(currentKey1).toChar()
            currentKey1 = ((currentKey1 shl 5) or (currentKey1 ushr 3)) xor chars[j].code
            currentKey1 = currentKey1 and 0xff
          } else {
            chars[j] = chars[j].code.xor(currentKey2).toChar()
            currentKey2 = ((currentKey2 shl 5) or (currentKey2 ushr 3)) xor chars[j].code
            currentKey2 = currentKey2 and 0xff
          }
        }
        // The decoded string is interned and cached, so later calls that map to the same index
        // skip decoding.
        decodedStrings[i] = String(chars).intern()
      }
      return decodedStrings[i]!!
    }
  }
}
