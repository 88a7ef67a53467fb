/*
 * A dialog on the host asks whether to let a guest join, and shows the guest's current permissions
 * and whether the host's user limit has been reached. Each show() takes a new lifetime from a
 * SequentialLifetimes chain and binds two subscriptions to it: permission changes refresh the
 * permission row, and user-count changes re-check the limit. onClose() ends that lifetime, which
 * drops both subscriptions. While the limit is reached, a warning panel is shown and OK is
 * disabled. Layout constraints, bundle keys and error texts come from the companion's
 * decodeString, which decodes table entries once and caches them.
 */
package com.jetbrains.rdserver.ui.dialogs

import com.intellij.codeWithMe.ClientId
import com.intellij.icons.AllIcons
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.ui.HyperlinkLabel
import com.intellij.ui.RoundedLineBorder
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.platform.codeWithMe.CodeWithMePlatformBundle
import com.jetbrains.rd.platform.codeWithMe.permissions.PermissionsMode
import com.jetbrains.rd.platform.codeWithMe.ui.CWMBaseAcceptUserDialog
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rdserver.CodeWithMePluginBundle
import com.jetbrains.rdserver.limits.HostLimitsService
import com.jetbrains.rdserver.permissions.PermissionManager
import com.jetbrains.rdserver.permissions.PermissionManagerListener
import com.jetbrains.rdserver.permissions.ui.PermissionsDialog
import com.jetbrains.rdserver.permissions.ui.present
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingUtilities
import net.miginfocom.swing.MigLayout

/**
 * The unattended-mode flag is read once, when the dialog is built, and handed to the base dialog.
 */
class CWMHostAcceptUserDialog(project: Project, userName: String, clientId: ClientId) : CWMBaseAcceptUserDialog(
  project, userName, clientId, UnattendedHostManager.getInstance().isUnattendedMode) {
  /**
   * Supplies the per-client access levels read in updatePermissions.
   */
  private val manager = PermissionManager.getInstance(project)
  private val permissionLabel = JLabel()
  private val permissionIcon = JLabel()
  /**
   * Rooted in the project lifetime; show() takes the next lifetime from it to scope its
   * subscriptions, and onClose() terminates it.
   */
  private var lifetimes = SequentialLifetimes(project.lifetime)

  /**
   * Warning panel with the theme's validator warning colours; only the limited setter changes its
   * visibility.
   */
  private val userCantJoin =
    JPanel(MigLayout(decodeString(590077140 + 11444, -590077140 - 28296, 67469051164934L.toInt()))).apply {
      add(JLabel(CodeWithMePluginBundle.message(decodeString(590077140 + 11451, 590077140 + 13907, 67469051164934L.toInt()))).apply { icon = AllIcons.General.Warning },
          decodeString(590077140 + 11450, -590077140 - 27763, 67469051164934L.toInt()))
      // The link's target is itself a message from the platform bundle, not a literal.
      add(HyperlinkLabel(CodeWithMePluginBundle.message(decodeString(590077140 + 11449, 590077140 + 11779, 67469051164934L.toInt()))).apply {
        setHyperlinkTarget(CodeWithMePlatformBundle.message(decodeString(590077140 + 11448, 590077140 + 38116, 67469051164934L.toInt())))
      })
      background = JBUI.CurrentTheme.Validator.warningBackgroundColor()
      border = RoundedLineBorder(JBUI.CurrentTheme.Validator.warningBorderColor(), 1)
      isVisible = false
    }
  /**
   * The setter keeps the panel's visibility and the OK button in step with the flag; the equality
   * guard means repeated checks with the same result do no Swing work and no repack.
   */
  private var limited = false
    set(value) {
      if (field == value) return
      field = value
      userCantJoin.isVisible = value
      setOKActionEnabled(!value)

      // Before the panel is placed in a window there is no ancestor, so only the flags are set;
      // otherwise the repack is deferred so it runs after the visibility change has been applied.
      val dialogWrapper = SwingUtilities.getWindowAncestor(userCantJoin) ?: return
      SwingUtilities.invokeLater { dialogWrapper.pack() }
    }

  init {
    // The size is never set by the user, so the window is repacked whenever the warning panel
    // appears or disappears.
    isResizable = false
  }

  /**
   * The subscriptions are made before the first direct checks, so a change between them is not
   * lost; super.show() comes last.
   */
  override fun show() {
    val stringKey = 118159145414948L.toInt()
    val def = lifetimes.next()
    // The connection's disposable is nested in the new lifetime, so the listener is removed as
    // soon as that lifetime ends.
    project.messageBus.connect(def.createNestedDisposable()).subscribe(PermissionManagerListener.TOPIC, object : PermissionManagerListener {
      override fun permissionsChanged() {
        updatePermissions()
      }
    })
    // A missing service is an error; the message carries the class name, the project and the class
    // loader.
    val limitsService = project.getService(HostLimitsService::class.java)
      ?: throw IllegalStateException(decodeString(-300150300 + 12220, -300150300 + 9821, stringKey) + HostLimitsService::class.java.name +
                                     decodeString(-300150300 + 12223, -300150300 + 20357, stringKey) + project +
                                     decodeString(-300150300 + 12222, -300150300 + 16376, stringKey) + HostLimitsService::class.java.classLoader)
    // Count changes may arrive off the UI thread, so the check is posted with invokeLater because
    // it touches Swing components.
    limitsService.usersCount().advise(def) {
      ApplicationManager.getApplication().invokeLater {
        checkLimits()
      }
    }

    // Direct calls set the initial state so the dialog opens with correct contents before any
    // event arrives.
    checkLimits()
    updatePermissions()
    super.show()
  }

  private fun checkLimits() {
    val stringKey = 102261419452267L.toInt()
    val service = project.getService(HostLimitsService::class.java)
      ?: throw IllegalStateException(decodeString(1751881620 - 16298, 1751881620 - 10180, stringKey) + HostLimitsService::class.java.name +
                                     decodeString(1751881620 - 16297, 1751881620 - 14406, stringKey) + project +
                                     decodeString(1751881620 - 16300, 1751881620 - 22281, stringKey) + HostLimitsService::class.java.classLoader)
    // The assignment goes through the limited setter, which does the UI updates.
    limited = service.isLimitReached()
  }

  /**
   * Ending the current lifetime unsubscribes both the permission listener and the user-count
   * handler made in show().
   */
  override fun onClose() {
    lifetimes.terminateCurrent()
  }

  private fun updatePermissions() {
    val stringKey = 75469278806948L.toInt()
    val fileAccess = manager.getFileAccess(clientId)
    val terminalAccess = manager.getTerminalAccess(clientId)
    val runAccess = manager.getRunAccess(clientId)
    val toolWindowAccess = manager.getToolWindowAccess(clientId)
    // a preset is shown only when exactly one mode matches the current access levels
    val preset = PermissionsMode.values().singleOrNull { it.fileAccess == fileAccess && it.terminalAccess == terminalAccess && it.runAccess == runAccess }
      ?: PermissionsMode.Custom
    permissionLabel.text = preset.title
    permissionIcon.icon = preset.icon
    // The tooltip is four HTML lines, one per access kind, separated by br.
    val details = HtmlBuilder().apply {
      append(CodeWithMePlatformBundle.message(decodeString(1886490510 + 25496, 1886490510 + 14901, stringKey), fileAccess.present()))
      br()
      append(CodeWithMePlatformBundle.message(decodeString(1886490510 + 25515, 1886490510 + 23041, stringKey), terminalAccess.present()))
      br()
      append(CodeWithMePlatformBundle.message(decodeString(1886490510 + 25514, -1886490510 - 14776, stringKey), runAccess.present()))
      br()
      append(CodeWithMePlatformBundle.message(decodeString(1886490510 + 25517, -1886490510 - 7998, stringKey), toolWindowAccess.present()))
    }.toString()
    // The label and the icon share one tooltip so hovering either shows the same details.
    permissionLabel.toolTipText = details
    permissionIcon.toolTipText = details
  }

  /**
   * The warning panel is added to the base right pane, hidden until the limit is reached.
   */
  override fun createRightPane(): JComponent {
    return super.createRightPane().apply {
      add(userCantJoin, decodeString(718132530 + 5604, -718132530 + 10146, 16547790855055L.toInt()))
    }
  }

  /**
   * The row holds a caption, the preset icon and title, and a link; the link opens
   * PermissionsDialog, and changes made there reach this row through the permission listener.
   */
  override fun JPanel.addExtraContent() {
    val stringKey = 140305871946428L.toInt()
    this.add(JPanel(MigLayout(decodeString(2119664040 + 12415, -2119664040 - 1957, stringKey))).apply {
      add(JLabel(CodeWithMePlatformBundle.message(decodeString(2119664040 + 12414, 2119664040 + 5449, stringKey))))
      add(permissionIcon)
      add(permissionLabel, decodeString(2119664040 + 12417, -2119664040 - 23359, stringKey))
      add(HyperlinkLabel(CodeWithMePlatformBundle.message(decodeString(2119664040 + 12416, 2119664040 + 6037, stringKey))).apply {
        addHyperlinkListener {
          PermissionsDialog(project, null, false).show()
        }
      })
    })
  }

  companion object {
    /**
     * Seven values, cycled by character position modulo 7 in readChunks.
     */
    private val CHUNK_KEYS = intArrayOf(95, 68, 52, 89, 88, 10, 5)
    /**
     * 256 entries, indexed by the low byte of an entry's first character to get the shift in
     * decodeString.
     */
    private val DECODE_KEYS = intArrayOf(
      82, 113, 46, 49, 84, 58, 179, 136, 37, 29, 88, 6, 243, 115, 238, 166,
      87, 236, 124, 200, 80, 205, 126, 208, 147, 41, 12, 39, 56, 5, 60, 117,
      211, 161, 19, 139, 244, 59, 91, 110, 141, 105, 173, 65, 237, 2, 92, 85,
      137, 10, 235, 70, 174, 90, 133, 93, 3, 149, 128, 25, 229, 254, 222, 172,
      119, 96, 44, 54, 224, 176, 27, 112, 21, 74, 47, 123, 43, 121, 185, 103,
      181, 31, 78, 26, 114, 130, 143, 145, 79, 134, 223, 77, 150, 11, 35, 73,
      209, 192, 154, 94, 245, 111, 32, 183, 251, 20, 142, 227, 186, 97, 8, 194,
      232, 180, 255, 151, 216, 184, 86, 15, 95, 160, 219, 75, 98, 241, 220, 193,
      218, 233, 169, 36, 81, 201, 221, 182, 225, 187, 67, 127, 42, 156, 38, 215,
      190, 144, 159, 207, 212, 16, 199, 197, 188, 210, 0, 9, 191, 62, 109, 138,
      55, 33, 163, 135, 178, 153, 68, 83, 198, 247, 52, 104, 140, 226, 23, 118,
      175, 162, 231, 51, 242, 4, 50, 63, 72, 253, 24, 1, 146, 155, 129, 76,
      240, 40, 71, 168, 17, 189, 230, 101, 204, 18, 214, 30, 22, 34, 206, 132,
      252, 28, 249, 165, 196, 107, 202, 164, 195, 69, 7, 167, 108, 45, 246, 213,
      89, 239, 170, 203, 122, 106, 66, 148, 234, 99, 100, 57, 131, 61, 158, 102,
      14, 228, 120, 116, 171, 53, 125, 157, 250, 64, 48, 13, 152, 217, 248, 177)
    /**
     * Both arrays have 28 slots; decodedStrings starts empty and fills on first use of each slot.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val table = arrayOfNulls<String>(28)
      // The second pass starts at the count returned by the first, so its entries follow the first
      // pass's entries in the table.
      val count = readChunks("", 7, 8, table, 0)
      readChunks("", 3, 99, table, count)
      encodedStrings = table
      decodedStrings = arrayOfNulls(28)
    }

    // Splits length-prefixed chunks out of the data and unmasks each of them into the table.
    private fun readChunks(data: String, firstLength: Int, salt: Int, table: Array<String?>, start: Int): Int {
      // Each character after a chunk holds the next chunk's length; with firstLength 7, position
      // goes from -1 to 0, chars 0 to 6 are read, position becomes 7, the length is read there,
      // and the next loop starts reading at 8.
      var count = start
      var chunkLength = firstLength
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the salt mixed with the chunk key for its position.
          chars[j] = (chars[j].code xor (salt xor CHUNK_KEYS[j % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        position += chunkLength
        // The returned count is the next free slot in the table.
        if (position >= data.length) return count
        chunkLength = data[position].code
      }
    }

    // Decodes a table entry once and caches the result.
    private fun decodeString(index: Int, key: Int, salt: Int): String {
      // The slot is the index mixed with the salt and a constant, kept to its low 16 bits, for
      // example 0x12345 and 0xffff gives 0x2345.
      val slot = (index xor salt xor 0xfffff08d.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      // A slot with no entry throws here.
      val chars = encodedStrings[slot]!!.toCharArray()
      val shift = DECODE_KEYS[chars[0].code and 0xff]
      val mixed = key xor salt
      // Both keys subtract the shift and wrap into 0 to 255; a byte of 10 with a shift of 30 gives
      // -20, then 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate keys; after each character its key is rotated right by
      // 3 within 8 bits and mixed with the decoded character, so every character depends on those
      // before it at the same parity.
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
      // The result is interned and cached, so each slot is decoded at most once.
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
