/*
 * Shows a warning header on tool windows whose backend mode is unsupported while the project has
 * followers, and removes it when the last follower leaves. The constructor sets up three
 * subscriptions. A tool-window-shown listener adds the header to each newly shown window. A
 * followers watcher adds headers to all existing windows when followers appear and removes them
 * when followers go to zero. A session-enabled watcher clears the per-decorator dismissal flag
 * when the session turns off. Header texts and the key name come from a cached string table in the
 * companion.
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
    // The local client's project session is required, and the !! throws if there is none.
    val session = ClientSessionsManager.getProjectSession(project, ClientId.localId)!!
    project.messageBus.connect().subscribe(ToolWindowManagerListener.TOPIC, object: ToolWindowManagerListener {
      override fun toolWindowShown(toolWindow: ToolWindow) {
        // Only windows shown while someone is following get the header.
        if (!hasFollowers()) return
        val mode = BackendToolWindowModeProvider.getBackendToolWindowMode(
          toolWindow.id,
          session
        )
        if (mode.isUnsupported) {
          addNotification(toolWindow)
        }
      }
    })

    // Tracks whether the add-all pass last ran, so the callback reacts only when followers go
    // between empty and non-empty; going from one follower to two hits the early return below.
    var isShown = false
    UserManager.getInstance(project).followers.advise(project.lifetime) {
      val hasFollowers = hasFollowers()
      if (hasFollowers) {
        if (isShown) return@advise
        isShown = true
        val toolWindowManager = ToolWindowManager.getInstance(project)
        toolWindowManager.toolWindowIds.forEach { toolWindowId ->
          val toolWindow = toolWindowManager.getToolWindow(toolWindowId) ?: return@forEach
          val mode = BackendToolWindowModeProvider.getBackendToolWindowMode(toolWindowId, session)
          if (mode.isUnsupported) {
            addNotification(toolWindow)
          }
        }
      }
      else {
        // Headers are removed only after an add pass has run.
        if (!isShown) return@advise
        isShown = false
        val toolWindowManager = ToolWindowManager.getInstance(project)
        toolWindowManager.toolWindowIds.forEach { toolWindowId ->
          val toolWindow = toolWindowManager.getToolWindow(toolWindowId) ?: return@forEach
          removeNotification(toolWindow)
        }
      }
    }

    // Clearing KEY here undoes every user dismissal, so headers can appear again once followers
    // return in a later session.
    UserManager.getInstance(project).sessionEnabled.whenFalse(project.lifetime) {
      val toolWindowManager = ToolWindowManager.getInstance(project)
      toolWindowManager.toolWindowIds.forEach { toolWindowId ->
        val toolWindow = toolWindowManager.getToolWindow(toolWindowId) ?: return@forEach
        // Windows without a created content manager are skipped, as addNotification also does.
        if (toolWindow.contentManagerIfCreated == null) return@forEach
        val decorator = (toolWindow as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: return@forEach
        ClientProperty.remove(decorator, KEY)
      }
    }
  }

  private fun hasFollowers() = UserManager.getInstance(project).followers.isNotEmpty()


  /**
   * Adds the header only when the decorator's header slot is empty and the user has not dismissed
   * it, so it never replaces another component's header.
   */
  private fun addNotification(window: ToolWindow) {
    if (window.contentManagerIfCreated == null) return
    val decorator = (window as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: return

    // A header closed by the user sets KEY to true, which suppresses it until the session-disabled
    // handler removes the flag.
    if (ClientProperty.get(decorator, KEY) == true) return

    if (decorator.headerComponent == null) {
      decorator.headerComponent = MyNotification().apply {
        text = CodeWithMeBackendBundle.message(decryptString(1615843942, -1615841460, -1615841105))
        toolTipText = CodeWithMeBackendBundle.message(decryptString(1615843943, 1615841275, -1615841105))
        setCloseAction {
          // Checks that the header is still this tracker's panel, so closing never clears a header
          // placed by another component.
          if (decorator.headerComponent !is MyNotification) return@setCloseAction
          ClientProperty.put(decorator, KEY, true)
          decorator.headerComponent = null
        }
      }
    }
  }

  /**
   * Clears only a header of this tracker's own type and leaves KEY alone, so a dismissal outlives
   * follower changes.
   */
  private fun removeNotification(window: ToolWindow) {
    if (window.contentManagerIfCreated == null) return
    val decorator = (window as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: return

    if (decorator.headerComponent !is MyNotification) return

    decorator.headerComponent = null
  }

  /**
   * Marker type used by the instanceof checks to recognise this tracker's header, drawn with the
   * warning background.
   */
  private class MyNotification : EditorNotificationPanel(JBUI.CurrentTheme.Validator.warningBackgroundColor())

  companion object {
    /**
     * Seven entries, cycled by character position in unpackStrings.
     */
    private val CHUNK_MASK = intArrayOf(66, 112, 109, 62, 75, 74, 101)

    /**
     * 256 entries, indexed by the low byte of an entry's first character in decryptString.
     */
    private val CHAR_SHIFTS = intArrayOf(
      10, 71, 85, 21, 121, 106, 37, 248, 236, 115,
      75, 77, 0, 237, 218, 200, 210, 55, 12, 114,
      116, 124, 166, 60, 102, 49, 4, 160, 51, 91,
      156, 245, 152, 197, 147, 54, 3, 126, 104, 158,
      130, 87, 109, 44, 221, 27, 181, 241, 88, 207,
      59, 97, 47, 16, 172, 2, 244, 45, 53, 165,
      159, 26, 78, 90, 73, 58, 179, 5, 198, 36,
      68, 246, 196, 35, 243, 57, 117, 30, 242, 164,
      133, 131, 50, 247, 48, 143, 222, 89, 220, 176,
      17, 28, 185, 61, 82, 233, 123, 127, 139, 52,
      194, 204, 232, 83, 186, 29, 96, 56, 238, 66,
      215, 144, 9, 101, 228, 42, 183, 162, 213, 255,
      14, 235, 1, 142, 39, 18, 141, 81, 168, 161,
      120, 122, 40, 212, 150, 79, 216, 145, 13, 108,
      191, 171, 76, 64, 214, 86, 94, 174, 170, 113,
      105, 32, 180, 190, 22, 230, 70, 138, 63, 209,
      225, 38, 211, 205, 72, 24, 250, 15, 11, 84,
      201, 217, 175, 155, 62, 188, 177, 253, 65, 178,
      111, 229, 33, 118, 136, 92, 74, 226, 8, 251,
      167, 93, 149, 110, 189, 146, 134, 112, 137, 31,
      25, 208, 23, 206, 249, 7, 34, 132, 153, 140,
      227, 231, 192, 163, 195, 98, 100, 203, 125, 19,
      157, 254, 154, 151, 182, 128, 252, 148, 184, 6,
      234, 219, 99, 202, 80, 43, 239, 107, 135, 223,
      224, 240, 129, 173, 187, 119, 169, 193, 199, 41,
      95, 69, 103, 46, 20, 67
    )

    /**
     * Declared before KEY because companion properties initialise in order and KEY's initializer
     * already reads this table and the cache below.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * One cache slot per table entry; both arrays hold eight.
     */
    private val decodedStrings = arrayOfNulls<String>(8)

    val KEY: Key<Boolean> = Key.create(decryptString(1288096789, -1288087371, -1288100136))

    // Splits the packed blocks into length-prefixed chunks and unmasks each chunk with its block key
    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(8)
      var count = 0
      // Each triple gives packed text, the length of its first chunk, and the block key; every
      // later chunk's length is read from the character just before it.
      for ((packed, firstLength, blockKey) in listOf(Triple("", 7, 67), Triple("", 30, 62))) {
        // Starting at -1 lets the increment land on 0 for the first chunk and, after that, step
        // past each length character.
        var index = -1
        var length = firstLength
        while (true) {
          index++
          val chars = packed.substring(index, index + length).toCharArray()
          for (j in chars.indices) {
            // The mask repeats every seven characters; for example, with block key 67 at j = 0 the
            // character is xored with 67 xor 66 = 1.
            chars[j] = (chars[j].code xor (blockKey xor CHUNK_MASK[j % 7])).toChar()
          }
          result[count++] = String(chars).intern()
          index += length
          if (index >= packed.length) break
          length = packed[index].code
        }
      }
      return result
    }

    // Decodes and caches one string; even and odd characters use separate rolling keys
    private fun decryptString(seed: Int, mix: Int, key: Int): String {
      // The slot is the low 16 bits of the three xored arguments and must land within the
      // eight-entry arrays.
      val slot = (seed xor key xor 0xffffeacb.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      val shift = CHAR_SHIFTS[chars[0].code and 0xff]
      val mixed = mix xor key
      // Wrapped into 0..255; for example, a low byte of 10 with shift 37 gives -27, which becomes
      // 229.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      // The odd-position key uses the second byte of mix xor key with the same shift and wrap.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // By this point chars[j] already holds the decoded character, so each key update rotates
          // the key right by three within eight bits and mixes in that character. Each character
          // of a parity therefore depends on the ones before it.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Interned and cached, so later calls with the same slot return the same instance without
      // decoding again.
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
