/*
 * Shows a warning banner in the header of tool windows whose backend mode is unsupported, but only
 * while the project has followers. A message-bus listener adds the banner each time a tool window
 * is shown. A callback on the followers collection adds banners to all unsupported windows when
 * followers appear and removes them when none remain; a local flag limits this to one pass per
 * transition. Closing a banner marks its decorator under KEY so it is not re-added, and those
 * marks are cleared when the session is disabled.
 */
package com.intellij.cwm.plugin.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.CodeWithMeBackendBundle
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.client.ClientProjectSession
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

class BackendToolwindowUnsupportedNotificationTracker(
  val project: Project,
) {
  /**
   * A private subclass lets the `is MyNotification` checks tell this banner apart from any other
   * header component, so only this banner is ever removed.
   */
  private class MyNotification : EditorNotificationPanel(JBUI.CurrentTheme.Validator.warningBackgroundColor())

  init {
    val connection = project.messageBus.connect()
    /**
     * The `!!` makes construction throw when no local project session exists; the session is
     * captured once and used by both mode lookups.
     */
    val projectSession: ClientProjectSession = ClientSessionsManager.getProjectSession(project, ClientId.localId)!!
    connection.subscribe(ToolWindowManagerListener.TOPIC, object : ToolWindowManagerListener {
      override fun toolWindowShown(toolWindow: ToolWindow) {
        // Show events are ignored while nobody follows, so a solo user never sees the banner.
        if (!hasFollowers()) return
        val mode = BackendToolWindowModeProvider.getBackendToolWindowMode(toolWindow.id, projectSession)
        if (mode.isUnsupported) {
          addNotification(toolWindow)
        }
      }
    })

    /**
     * Captured by the followers callback: it stops repeated change events from rescanning while
     * followers remain, and removal runs only after an add pass.
     */
    var isShown = false

    UserManager.getInstance(project).followers.advise(project.lifetime) {
      val hasFollowers = hasFollowers()
      if (hasFollowers) {
        if (!isShown) {
          isShown = true
          val toolWindowManager = ToolWindowManager.getInstance(project)
          for (toolWindowId in toolWindowManager.toolWindowIds) {
            val toolWindow = toolWindowManager.getToolWindow(toolWindowId)
            if (toolWindow == null) continue
            val mode = BackendToolWindowModeProvider.getBackendToolWindowMode(toolWindowId, projectSession)
            if (mode.isUnsupported) {
              addNotification(toolWindow)
            }
          }
        }
      }
      else {
        if (isShown) {
          isShown = false
          val toolWindowManager = ToolWindowManager.getInstance(project)
          for (toolWindowId in toolWindowManager.toolWindowIds) {
            val toolWindow = toolWindowManager.getToolWindow(toolWindowId)
            if (toolWindow == null) continue
            removeNotification(toolWindow)
          }
        }
      }
    }

    /**
     * Clears dismissal marks on every created decorator so a later session shows banners again;
     * banners still on screen are left in place here.
     */
    UserManager.getInstance(project).sessionEnabled.whenFalse(project.lifetime) {
      val toolWindowManager = ToolWindowManager.getInstance(project)
      for (toolWindowId in toolWindowManager.toolWindowIds) {
        val toolWindow = toolWindowManager.getToolWindow(toolWindowId)
        if (toolWindow == null) continue
        // Windows whose content was never created are skipped, matching addNotification, which
        // never marks them.
        if (toolWindow.contentManagerIfCreated == null) continue
        val internalDecorator = (toolWindow as? ToolWindowEx)?.decorator as? InternalDecoratorImpl
        if (internalDecorator == null) continue
        ClientProperty.remove(internalDecorator, KEY)
      }
    }
  }

  private fun hasFollowers(): Boolean {
    return UserManager.getInstance(project).followers.isNotEmpty()
  }

  /**
   * Does nothing if content is not created, the decorator is not an InternalDecoratorImpl, or the
   * user dismissed the banner here; the header slot must be empty, so an existing header,
   * including an earlier banner, is never replaced.
   */
  private fun addNotification(toolWindow: ToolWindow) {
    if (toolWindow.contentManagerIfCreated == null) return
    val internalDecorator = (toolWindow as? ToolWindowEx)?.decorator as? InternalDecoratorImpl
    if (internalDecorator == null) return
    if (ClientProperty.get(internalDecorator, KEY) == true) return
    if (internalDecorator.headerComponent == null) {
      val component = MyNotification()
      component.text = CodeWithMeBackendBundle.message(decode(-1421662347, 1421641674, 1421663740))
      component.toolTipText = CodeWithMeBackendBundle.message(decode(-1421662348, 1421671834, 1421663740))
      // The type check keeps a header installed later by other code from being cleared; setting
      // KEY makes addNotification skip this window until the session-disabled handler removes the
      // mark.
      component.setCloseAction {
        if (internalDecorator.headerComponent !is MyNotification) return@setCloseAction
        ClientProperty.put(internalDecorator, KEY, true)
        internalDecorator.headerComponent = null
      }
      internalDecorator.headerComponent = component
    }
  }

  private fun removeNotification(toolWindow: ToolWindow) {
    if (toolWindow.contentManagerIfCreated == null) return
    val internalDecorator = (toolWindow as? ToolWindowEx)?.decorator as? InternalDecoratorImpl
    if (internalDecorator == null) return
    // KEY is not touched here, so a window whose banner was dismissed stays dismissed when
    // followers return.
    if (internalDecorator.headerComponent !is MyNotification) return
    internalDecorator.headerComponent = null
  }

  companion object {
    // Per-position masks applied to each packed chunk
    private val CHUNK_MASKS = intArrayOf(4, 20, 16, 52, 3, 97, 79)

    // Offsets selected by the first character of an encoded entry
    private val SEED_OFFSETS = intArrayOf(
      14, 243, 186, 24, 175, 221, 233, 124, 103, 74,
      110, 40, 23, 164, 216, 250, 71, 109, 238, 248,
      52, 12, 252, 142, 54, 196, 46, 157, 32, 161,
      215, 63, 209, 80, 92, 114, 140, 206, 15, 37,
      10, 121, 244, 218, 171, 68, 73, 132, 86, 212,
      145, 64, 249, 81, 59, 93, 154, 137, 112, 176,
      82, 223, 192, 229, 187, 235, 41, 88, 127, 166,
      18, 198, 144, 50, 49, 152, 44, 100, 128, 146,
      29, 116, 163, 126, 106, 246, 45, 25, 58, 117,
      31, 139, 20, 208, 172, 1, 66, 185, 77, 214,
      78, 89, 236, 99, 119, 148, 118, 75, 104, 69,
      190, 0, 197, 30, 6, 94, 159, 27, 129, 95,
      255, 242, 173, 193, 177, 135, 184, 240, 5, 97,
      2, 150, 188, 160, 226, 7, 138, 36, 207, 96,
      149, 11, 219, 162, 57, 147, 102, 60, 47, 33,
      134, 48, 62, 181, 105, 156, 155, 237, 231, 70,
      178, 195, 182, 183, 111, 143, 151, 108, 42, 201,
      43, 13, 247, 227, 35, 61, 202, 113, 217, 90,
      125, 191, 210, 16, 19, 130, 38, 194, 254, 232,
      22, 204, 67, 158, 153, 203, 189, 239, 165, 225,
      101, 84, 133, 98, 170, 168, 253, 28, 205, 115,
      3, 107, 91, 120, 169, 51, 85, 179, 131, 21,
      245, 83, 241, 65, 123, 230, 55, 141, 53, 213,
      200, 224, 220, 39, 76, 136, 222, 26, 180, 234,
      8, 87, 9, 199, 72, 251, 211, 4, 56, 122,
      17, 167, 34, 174, 228, 79,
    )

    /**
     * The second unpack starts at the slot count returned by the first, so its chunks follow the
     * first call's chunks in the array.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(8).also {
      val count = unpackInto(it, 0, "", 7, 1)
      unpackInto(it, count, "", 30, 12)
    }

    /**
     * Cache parallel to encodedStrings and indexed the same way; null means the slot has not been
     * resolved yet.
     */
    private val decodedStrings = arrayOfNulls<String>(8)

    /**
     * Key for the dismissal mark placed on decorators by the banner's close action.
     */
    val KEY: Key<Boolean> = Key.create(decode(-844927120, -844944234, 844928509))

    // Splits a packed string into length-prefixed chunks and unmasks each one
    private fun unpackInto(target: Array<String?>, start: Int, packed: String, firstLength: Int, salt: Int): Int {
      // Next free slot in target; returned so a later call can continue from it.
      var count = start
      var chunkLength = firstLength
      var offset = -1
      while (true) {
        // Starting at -1 makes the first chunk begin at index 0 with length firstLength; on later
        // passes offset sits on a length-prefix char, and this step moves past it.
        offset++
        val chars = packed.substring(offset, offset + chunkLength).toCharArray()
        for (j in chars.indices) {
          // The mask cycles every 7 chars and restarts with each chunk, since j is the index
          // inside the chunk.
          chars[j] = (chars[j].code xor (salt xor CHUNK_MASKS[j % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        offset += chunkLength
        // Ends when no length-prefix char follows the chunk just read.
        if (offset >= packed.length) return count
        chunkLength = packed[offset].code
      }
    }

    // Resolves an encoded string constant, caching the result
    private fun decode(selector: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits form the slot index, which must be below 8 to fit both arrays.
      val index = (selector xor salt xor 0xfffffa8b.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // SEED_OFFSETS has 256 entries, so masking the first char to its low byte always yields a
      // valid index.
      val offset = SEED_OFFSETS[chars[0].code and 0xff]
      val mixed = seed xor salt
      // Even and odd positions use separate keys taken from the low and second bytes of seed xor
      // salt, each minus offset and wrapped into 0..255; for example 10 - 14 = -4 becomes 252.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the char just decoded, so each key
          // depends on earlier chars of the same parity; for example 252 rotates to 159.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Stores the interned result so later calls with the same index return it without decoding
      // again.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
