/*
 * Shows a warning banner in the header of tool windows that the backend mode provider marks as
 * unsupported for the local session, while the project has followers. A tool-window-shown listener
 * covers windows opened later, and a follower-collection listener adds banners to every
 * unsupported window when followers appear and removes them when followers leave. Closing a banner
 * marks its decorator with KEY so it is not re-added until the session is disabled, which clears
 * the marks. The companion's flag changes the casts and inverts the follower test, and the message
 * keys and KEY's name come from the companion's cached string-unpacking routines.
 */
package com.intellij.cwm.plugin.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.CodeWithMeBackendBundle
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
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

internal class BackendToolwindowUnsupportedNotificationTracker(val project: Project) {
  init {
    val connection = project.messageBus.connect()
    // The `!!` throws during construction if the project has no session for the local client; the
    // session is captured for every later mode lookup.
    val session = ClientSessionsManager.getProjectSession(project, ClientId.localId)!!

    connection.subscribe(ToolWindowManagerListener.TOPIC, object : ToolWindowManagerListener {
      override fun toolWindowShown(toolWindow: ToolWindow) {
        // Showing a window while hasFollowers is false adds nothing; banners for windows already
        // open come from the follower listener instead.
        if (!hasFollowers()) return
        val toolWindowMode = BackendToolWindowModeProvider.getBackendToolWindowMode(toolWindow.id, session)
        if (toolWindowMode.isUnsupported) {
          addNotification(toolWindow)
        }
      }
    })

    // Set while banners have been spread for the current follower episode, so repeated follower
    // changes do not rescan all windows; shared by the callback below.
    var first = false

    // Runs on each change to the followers collection for the project's lifetime; with flag false
    // it adds banners once when followers first appear and removes them once when the last
    // follower leaves.
    UserManager.getInstance(project).followers.advise(project.lifetime) {
      // With flag set, the callback only resets first and never adds or removes banners.
      if (flag) {
        if (hasFollowers()) first = false
      }
      else if (hasFollowers()) {
        if (!first) {
          first = true;
          val twm = ToolWindowManager.getInstance(project)
          for (id in twm.toolWindowIds) {
            // Ids whose window cannot be fetched are skipped.
            val toolWindow = twm.getToolWindow(id) ?: continue
            val mode = BackendToolWindowModeProvider.getBackendToolWindowMode(id, session)
            if (mode.isUnsupported) {
              addNotification(toolWindow)
            }
          }
        }
      }
      else if (first) {
        first = false;
        val twm = ToolWindowManager.getInstance(project)
        for (id in twm.toolWindowIds) {
          val toolWindow = twm.getToolWindow(id) ?: continue
          // Every window is visited, but removeNotification leaves headers that do not hold a
          // banner untouched when flag is false.
          removeNotification(toolWindow)
        }
      }
    }

    // Clearing the dismissal marks when the session ends lets a later session show banners again
    // on windows the user had closed them on.
    UserManager.getInstance(project).sessionEnabled.whenFalse(project.lifetime) {
      if (!flag) {
        // clean up
        val twm = ToolWindowManager.getInstance(project);
        for (id in twm.toolWindowIds) {
          val toolWindow = twm.getToolWindow(id) ?: continue;
          // Windows whose content was never created are skipped, matching the check in
          // addNotification.
          if (toolWindow.contentManagerIfCreated == null) continue;
          val toolWindowEx = toolWindow as? ToolWindowEx ?: continue;
          val decorator = toolWindowEx.decorator as? InternalDecoratorImpl ?: continue;
          ClientProperty.remove(decorator, KEY)
        }
      }
    }

    if (flag) {
      LobbyServerConfiguration.setFlags(IntArray(2))
    }
  }

  /**
   * With flag false this is true when at least one follower exists; flag inverts it to true only
   * when there are none.
   */
  private fun hasFollowers(): Boolean {
    return if (flag) {
      UserManager.getInstance(project).followers.isEmpty()
    }
    else {
      UserManager.getInstance(project).followers.isNotEmpty()
    }
  }

  private fun addNotification(window: ToolWindow) {
    // With flag false, windows without created content, non-ToolWindowEx windows and decorators of
    // another type are skipped rather than failing a cast.
    if (!flag && window.contentManagerIfCreated == null) return;
    val toolWindowEx = if (flag) window as ToolWindowEx else window as? ToolWindowEx ?: return;
    val decorator = (if (flag) toolWindowEx.decorator as InternalDecoratorImpl? else toolWindowEx.decorator as? InternalDecoratorImpl) ?: return;
    val headerComponent = if (flag) decorator else {
      // A decorator marked true means the user closed the banner there, so it is not shown again.
      if (ClientProperty.get(decorator, KEY) == true) return
      decorator.headerComponent
    }
    // The banner is installed only into an empty header slot, so an existing header component,
    // including an earlier banner, is never replaced and repeated calls add one banner.
    if (headerComponent == null) {
      val component = MyNotification().apply {
        text = CodeWithMeBackendBundle.message(decryptString(1820853851, 1820880313, 1820882229))
        toolTipText = CodeWithMeBackendBundle.message(decryptString(1820853850, 1820860913, 1820882229))
        // With flag false the action does nothing unless the header still holds a banner; it then
        // marks the decorator and empties the header.
        setCloseAction {
          val headerComponent = if (flag) decorator.headerComponent else {
            if (decorator.headerComponent !is MyNotification) return@setCloseAction
            decorator
          }
          ClientProperty.put(headerComponent!!, KEY, true)
          decorator.headerComponent = null
        }
      }
      decorator.headerComponent = component
    }
  }

  private fun removeNotification(window: ToolWindow) {
    if (!flag && window.contentManagerIfCreated == null) return;
    val toolWindowEx = if (flag) window as ToolWindowEx else window as? ToolWindowEx
    val decorator = (if (flag) toolWindowEx?.decorator as InternalDecoratorImpl? else toolWindowEx?.decorator as? InternalDecoratorImpl) ?: return;
    if (!flag) {
      // Only a header holding this banner type is cleared, leaving other header components in
      // place.
      if (decorator.headerComponent !is MyNotification) return
    }
    decorator.headerComponent = null
  }

  /**
   * A private subclass lets the is-checks recognise banners created here.
   */
  private class MyNotification : EditorNotificationPanel(JBUI.CurrentTheme.Validator.warningBackgroundColor())

  companion object {
    /**
     * Shared by every instance; changes casts, the follower test and which listener branches run.
     */
    var flag = false;

    // Per-position masks applied while unpacking the string table
    private val SEGMENT_MASKS = intArrayOf(105, 73, 65, 73, 37, 18, 5)

    // Derives the starting key of a string from its first character
    private val KEY_SUBSTITUTION = intArrayOf(
      45, 86, 145, 152, 189, 238, 242, 209, 186, 130,
      185, 11, 116, 113, 120, 211, 239, 47, 190, 135,
      243, 194, 66, 37, 18, 160, 30, 121, 228, 82,
      53, 224, 175, 57, 60, 136, 248, 14, 39, 34,
      253, 181, 43, 108, 74, 114, 3, 32, 198, 200,
      153, 127, 97, 233, 16, 155, 178, 176, 150, 6,
      91, 81, 92, 72, 12, 197, 179, 180, 75, 111,
      105, 229, 9, 85, 106, 133, 90, 29, 183, 151,
      137, 219, 225, 220, 112, 245, 173, 191, 210, 147,
      236, 24, 240, 99, 101, 41, 123, 63, 250, 79,
      141, 163, 95, 216, 134, 212, 102, 226, 166, 232,
      70, 50, 71, 144, 201, 204, 129, 149, 159, 25,
      131, 40, 52, 119, 140, 125, 65, 96, 15, 78,
      122, 49, 208, 8, 55, 13, 254, 83, 171, 168,
      68, 27, 241, 187, 214, 213, 143, 184, 109, 230,
      20, 7, 156, 221, 89, 235, 107, 217, 246, 35,
      10, 98, 227, 4, 128, 100, 167, 73, 126, 158,
      38, 206, 162, 139, 56, 118, 255, 124, 22, 54,
      36, 42, 48, 44, 132, 115, 117, 247, 59, 2,
      33, 87, 161, 80, 110, 31, 202, 231, 237, 67,
      222, 192, 215, 76, 21, 182, 207, 23, 252, 88,
      170, 17, 218, 157, 146, 69, 58, 199, 193, 251,
      203, 62, 138, 244, 64, 1, 19, 26, 195, 196,
      61, 142, 164, 84, 174, 28, 148, 104, 165, 93,
      77, 234, 188, 249, 169, 0, 94, 46, 223, 51,
      154, 5, 103, 205, 172, 177
    )

    /**
     * Declared before KEY because KEY's initializer calls decryptString, which reads this table
     * and the cache.
     */
    private val encryptedStrings: Array<String> = unpackStrings()
    /**
     * One cache slot per unpacked entry; an index outside this range throws.
     */
    private val decryptedStrings = arrayOfNulls<String>(8)

    val KEY: Key<Boolean> = Key.create(decryptString(-1964556756, 1964561138, -1964552890))

    /**
     * Segments are appended in order, and decryptString's index refers to the position in this
     * combined list.
     */
    private fun unpackStrings(): Array<String> {
      val strings = ArrayList<String>(8)
      unpackSegment("", 7, 36, strings)
      unpackSegment("", 30, 53, strings)
      return strings.toTypedArray()
    }

    // Every entry after the first is prefixed by a character holding its length
    private fun unpackSegment(packed: String, firstLength: Int, key: Int, into: MutableList<String>) {
      // Each entry's chars are XORed with key XOR SEGMENT_MASKS[j % 7]; after an entry, the next
      // char gives the following entry's length, e.g. firstLength 3 takes chars 0 to 2, char 3
      // holds n, then chars 4 to 3+n form the second entry.
      var start = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(start, start + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor SEGMENT_MASKS[j % 7])).toChar()
        }
        into.add(String(chars).intern())
        start += length
        if (start >= packed.length) break
        length = packed[start].code
        start++
      }
    }

    private fun decryptString(lookup: Int, seed: Int, salt: Int): String {
      // The three arguments fold into a 16-bit index into the entry list and cache.
      val index = (lookup xor salt xor 0x736c) and 0xffff
      val cached = decryptedStrings[index]
      // A cached hit returns the same interned string without redoing the work.
      if (cached != null) return cached
      val chars = encryptedStrings[index].toCharArray()
      // The starting shift comes from the table indexed by the low byte of the entry's first char.
      val shift = KEY_SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor salt
      // Each key is a byte of seed XOR salt minus the shift, wrapped into 0 to 255; a low byte of
      // 10 with shift 20 gives -10, then 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate keys; after each char its key is rotated right three
      // bits within a byte and XORed with the decoded char, so each char depends on earlier ones
      // of the same parity.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }
}
