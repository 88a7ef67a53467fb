/*
 * Builds the host-side popup for starting and managing a shared session: a middle pane with a
 * permissions combo box, a start-or-copy-link button and a stop button, and a bottom pane that
 * switches between the participant list and an explanatory text with a link. The popup's lifetime
 * owns every listener and coroutine, so they end when it closes. The shared sessionEnabled state
 * drives the button face, separator visibility and bottom-pane content. All user-facing text and
 * client-property keys come from the companion's string table through decryptString.
 */
package com.intellij.cwm.plugin.toolbar

import com.intellij.cwm.plugin.CodeWithMeBackendBundle
import com.intellij.cwm.plugin.session.CwmLifecycle
import com.intellij.cwm.plugin.session.SessionJoiner
import com.intellij.cwm.plugin.session.SessionStarter
import com.intellij.cwm.plugin.session.SessionStarterProvider
import com.intellij.cwm.plugin.session.SessionStopper
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.cwm.plugin.common.toolbar.CWMNewStartSessionPopup
import com.intellij.cwm.plugin.common.toolbar.RdUserActionGroup
import com.intellij.cwm.plugin.common.users.clientId
import com.intellij.cwm.plugin.options.CodeWithMeEnterpriseConfiguration
import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.permissions.CwmSharedPermissionManager
import com.intellij.icons.AllIcons
import com.intellij.ide.BrowserUtil
import com.intellij.ide.ui.laf.darcula.ui.DarculaButtonUI
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.popup.ListSeparator
import com.intellij.ui.SpinningProgressIcon
import com.intellij.ui.components.labels.LinkLabel
import com.intellij.ui.components.panels.Wrapper
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.util.ui.UIUtil
import com.jetbrains.rd.util.threading.coroutines.launch
import com.jetbrains.rdserver.permissions.SharedPermissionManagerListener
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.SwingConstants
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

class CWMHostStartSessionPopup(private val event: AnActionEvent, private val project: Project) : CWMNewStartSessionPopup(event) {
  /**
   * Repaints the user list whenever shared permissions change, so the per-user mode icons from
   * getUserState are recomputed. The listener is tied to the popup lifetime, and the result of the
   * base class is returned unchanged.
   */
  override fun beforeShow(): Boolean {
    CwmSharedPermissionManager.getInstance(project).addListener(lifetime, object : SharedPermissionManagerListener {
      override fun permissionsChanged() {
        myUserList.repaint()
      }
    })
    return super.beforeShow()
  }

  /**
   * Lays out three rows: the combo box beside the start/copy-link button, a red button that stops
   * all sessions of the project, and a separator shown only while a session is enabled. The pane
   * is kept at least 280 wide and non-opaque so the popup background shows through.
   */
  override fun createMiddlePane(): JComponent {
    val permissionsComboBox = CWMHostPopupHandlerNewUI.createPermissionsCombobox(event, project)
    return panel {
      row() {

        cell(permissionsComboBox)
          .align(AlignX.LEFT)
          .customize(UnscaledGaps(top = 6, left = 20, bottom = 6, right = 12))
          .applyToComponent {
            isOpaque = false
          }
        createStartLinkButton(permissionsComboBox)
          .customize(UnscaledGaps(top = 6, bottom = 6, right = 20))
      }

      row() {
        val cell = createRedButton(CodeWithMeBackendBundle.message(decryptString(-67199728, -67183210, 110793043563428L.toInt()))) {
          SessionStopper.stopSessions(project)
        }
        cell.customize(UnscaledGaps(top = 6, left = 20, bottom = 6, right = 20))
      }
      row() {
        cell(createSeparator(ListSeparator(), false)).align(Align.FILL)
          .customize(UnscaledGaps(top = 4, bottom = 0))
          .visibleIf(sessionEnabledProperty)
      }
    }.withMinimumWidth(280).apply { isOpaque = false }
  }

  override fun getCompanyName(): String {
    return service<CodeWithMeEnterpriseConfiguration>().companyName
  }

  override fun createBottomPane() : JComponent {
    // The Wrapper stays in place while its content is replaced on every sessionEnabled change, so
    // the popup keeps a single bottom component.
    val bottomPane = Wrapper()
    this.userManager.sessionEnabled.advise(lifetime) { sessionEnabled ->
      if (sessionEnabled) {
        bottomPane.setContent(myUserList)
      }
      else {
        val panel = panel {
          row {
            val seed = 71470492250803L.toInt()
            // The explanatory message depends on whether the system setting reports the feature as
            // enabled, so the text differs between the two disabled cases.
            val text = if (service<CodeWithMeSystemSettings>().isCodeWithMeEnabled.value) {
              CodeWithMeBackendBundle.message(decryptString(2058533901, -2058542272, seed))
            } else {
              CodeWithMeBackendBundle.message(decryptString(2058533902, 2058538408, seed))
            }
            text(text = text, maxLineLength = 30)
              .applyToComponent {
                foreground = UIUtil.getLabelInfoForeground()
              }
              .customize(UnscaledGaps(top = 4, left = 20, right = 20))
          }
          row {
            cell(LinkLabel<Unit>(CodeWithMeCommonBundle.message(decryptString(-416279631, 416265350, 29777424538890L.toInt())),
                                 AllIcons.Ide.External_link_arrow) { _, _ ->
              BrowserUtil.browse(CodeWithMeCommonBundle.message(decryptString(150868043, 150885237, 35072552066807L.toInt())))
            }.apply { horizontalTextPosition = SwingConstants.LEFT })
              .customize(UnscaledGaps(top = 6, left = 20, bottom = 8, right = 20))
          }
        }
        panel.isOpaque = false
        bottomPane.setContent(panel)
      }
      // Repacks only when the popup is already showing, so it resizes to the new content; before
      // it is shown no pack is needed.
      if (this.isVisible) {
        pack(true, true)
      }
    }
    return bottomPane
  }

  /**
   * Keeps the text from the base class and replaces only the icon with the one for the user's
   * permission mode. The session lookup by client id is force-unwrapped, so a user without a
   * project session makes this throw.
   */
  override fun getUserState(action: RdUserActionGroup): Pair<String, Icon> {
    val permissionManager = CwmSharedPermissionManager.getInstance(project)
    val session = ClientSessionsManager.getProjectSession(project, action.user.clientId)
    val permissionModel = permissionManager.getClientPermissionModel(session!!)

    val mode = CWMHostPopupHandlerNewUI.toMode(permissionModel)
    return super.getUserState(action).first to mode.icon
  }

  /**
   * A click copies the link and joins when a session is already enabled, and otherwise starts one.
   * The initial face follows the current state, but afterChange resets the button only when
   * sessions turn off. The copy-link face after a start comes from startSession's completion
   * callback via showLinkCopiedAnimation. The button is non-focusable.
   */
  private fun Row.createStartLinkButton(permissionsComboBox: ComboBox<Any>): Cell<JButton> =
    button("") { e ->
      val button = e.source as JButton
      if (userManager.sessionEnabled.value) {
        SessionJoiner.copyLinkAndJoin(project)
        showLinkCopiedAnimation(button)
      } else {
        startSession(button, permissionsComboBox)
      }
    }.applyToComponent {
      if (!userManager.sessionEnabled.value) {
        setStartSession(this)
      }
      else {
        setCopyLink(this)
      }
      sessionEnabledProperty.afterChange { sessionEnabled ->
        if (!sessionEnabled) {
          setStartSession(this)
        }
      }
      isFocusable = false
    }.align(AlignX.FILL)

  /**
   * Disables the combo box so permissions cannot change while the session starts, and shows the
   * spinner. The starter gets a supplier for the shareable link and a callback that shows the
   * copied state and re-enables the combo box.
   */
  private fun startSession(button: JButton, permissionsComboBox: ComboBox<Any>) {
    permissionsComboBox.isEnabled = false
    setSessionStarting(button)
    val starter: SessionStarter = SessionStarterProvider
    starter.startSession(project, false, { CwmLifecycle.getInstance(project).getShareableLink() }, {
      showLinkCopiedAnimation(button)
      permissionsComboBox.isEnabled = true
    })
  }

  /**
   * Shows the copied state at once, then after 800 ms on the EDT switches to the copy-link face.
   * The coroutine runs in the popup lifetime, so closing the popup cancels the revert.
   */
  private fun showLinkCopiedAnimation(button: JButton) {
    setLinkCopied(button)
    lifetime.launch(Dispatchers.EDT) {
      delay(800.milliseconds)
      setCopyLink(button)
    }
  }

  /**
   * Enables the button, removes the icon and stores the green background and foreground colours
   * under three client-property keys, clearing the default style.
   */
  private fun setLinkCopied(button: JButton) {
    val seed = 109604126628751L.toInt()
    button.isEnabled = true
    button.icon = null
    button.text = CodeWithMeBackendBundle.message(decryptString(-856206035, 856198323, seed))
    button.putClientProperty(decryptString(-856206034, -856217059, seed), CWMHostPopupHandlerNewUI.GREEN_BUTTON_BG)
    button.putClientProperty(decryptString(-856206033, -856202117, seed), CWMHostPopupHandlerNewUI.GREEN_BUTTON_BG)
    button.putClientProperty(decryptString(-856206048, -856221743, seed), CWMHostPopupHandlerNewUI.GREEN_BUTTON_FG)
    button.putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, null);
  }

  /**
   * Re-enables the button with the invite icon and clears the three client properties it writes,
   * plus the default style key.
   */
  private fun setCopyLink(button: JButton) {
    val seed = 1457957799001L.toInt()
    button.isEnabled = true
    button.icon = AllIcons.CodeWithMe.CwmInvite
    button.text = CodeWithMeBackendBundle.message(decryptString(-1963898121, 1963896266, seed))
    button.putClientProperty(decryptString(-1963898124, 1963896869, seed), null)
    button.putClientProperty(decryptString(-1963898123, -1963900934, seed), null)
    button.putClientProperty(decryptString(-1963898126, -1963903171, seed), null)
    button.putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, null);
  }

  /**
   * Disables the button while the session starts and gives it a fresh spinning icon; it leaves the
   * default style cleared.
   */
  private fun setSessionStarting(button: JButton) {
    val seed = 31677525472736L.toInt()
    button.isEnabled = false
    button.icon = SpinningProgressIcon()
    button.text = CodeWithMeBackendBundle.message(decryptString(-2141652150, 2141658576, seed))
    button.putClientProperty(decryptString(-2141652147, 2141651356, seed), null)
    button.putClientProperty(decryptString(-2141652148, -2141680061, seed), null)
    button.putClientProperty(decryptString(-2141652149, -2141682044, seed), null)
    button.putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, null);
  }

  /**
   * Sets the text both immediately and again from a coroutine in the popup lifetime. It leaves the
   * button disabled with a tooltip and marks it with the default button style.
   */
  private fun setStartSession(button: JButton) {
    val seed = 9307843823816L.toInt()
    val buttonText = CodeWithMeBackendBundle.message(decryptString(-649705887, -649722136, seed))
    button.text = buttonText
    lifetime.launch {
      button.text = buttonText
    }
    button.isEnabled = false
    button.toolTipText = CodeWithMeBackendBundle.message(decryptString(-649705888, 649723531, seed))
    button.icon = null
    button.putClientProperty(decryptString(-649705883, 649706676, seed), null)
    button.putClientProperty(decryptString(-649705884, -649710741, seed), null)
    button.putClientProperty(decryptString(-649705885, -649708628, seed), null)
    button.putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true);
  }

  companion object {
    // Per-position keys used when unpacking the encrypted string table
    private val SEGMENT_KEYS = intArrayOf(74, 87, 45, 18, 122, 40, 99)

    // Key offsets selected by the first character of an encrypted entry
    private val LEAD_CHAR_OFFSETS = intArrayOf(
      115, 151, 165, 176, 225, 252, 30, 166, 216, 152,
      250, 248, 49, 19, 16, 253, 139, 104, 70, 68,
      1, 140, 233, 21, 207, 160, 31, 57, 182, 157,
      87, 231, 221, 178, 15, 154, 148, 98, 45, 124,
      114, 126, 208, 228, 188, 167, 76, 41, 144, 150,
      227, 132, 25, 224, 222, 133, 180, 202, 58, 27,
      94, 96, 121, 60, 52, 83, 128, 66, 106, 13,
      169, 161, 255, 220, 97, 69, 137, 187, 3, 238,
      108, 136, 64, 244, 53, 193, 141, 171, 196, 155,
      23, 184, 177, 162, 80, 153, 204, 59, 147, 234,
      138, 192, 156, 89, 129, 28, 239, 200, 174, 48,
      120, 219, 79, 63, 103, 201, 26, 7, 72, 203,
      33, 189, 93, 210, 217, 113, 214, 42, 119, 18,
      47, 35, 38, 2, 109, 190, 86, 84, 130, 125,
      17, 101, 245, 43, 158, 90, 55, 163, 183, 61,
      229, 10, 131, 65, 247, 142, 170, 186, 226, 44,
      194, 237, 34, 75, 249, 209, 8, 213, 198, 67,
      32, 215, 78, 6, 146, 168, 179, 145, 5, 159,
      116, 91, 56, 175, 12, 85, 0, 36, 99, 164,
      29, 39, 14, 74, 242, 11, 4, 95, 199, 235,
      149, 37, 206, 254, 123, 100, 134, 82, 62, 50,
      127, 110, 117, 135, 122, 205, 51, 107, 243, 236,
      241, 251, 143, 20, 218, 197, 92, 88, 181, 22,
      211, 232, 46, 230, 105, 195, 172, 102, 191, 54,
      9, 223, 111, 240, 185, 118, 24, 71, 40, 77,
      173, 81, 73, 246, 112, 212
    )

    /**
     * Both arrays have 32 slots: the first holds entries unpacked by init, the second caches their
     * decrypted form and stays null until decryptString first fills that slot.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      // Unpacks two length-prefixed blobs into the encrypted string table
      val strings = arrayOfNulls<String>(32)
      var count = 0
      var data = ""
      var length = data.length
      var segmentLength = 10
      var position = -1
      var blobKey = 87
      var firstBlob = true
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        for (i in chars.indices) {
          // Each character is XORed with the blob key combined with a key chosen by its position
          // modulo 7, so the segment keys repeat every seven characters.
          chars[i] = (chars[i].code xor (blobKey xor SEGMENT_KEYS[i % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < length) {
          segmentLength = data[position].code
          continue
        }
        if (!firstBlob) {
          break
        }
        data = ""
        length = data.length
        segmentLength = 2
        position = -1
        blobKey = 28
        firstBlob = false
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(32)
    }

    // Lazily decrypts and caches an entry of the encrypted string table
    private fun decryptString(selector: Int, keyBits: Int, seed: Int): String {
      // Only the low 16 bits of selector XOR seed XOR the constant pick the slot, and the result
      // must fall below 32 to index the tables.
      val index = (selector xor seed xor 0xffffcea7.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The offset is looked up from the low byte of the still-encrypted first character, read
        // before the loop below overwrites it.
        val offset = LEAD_CHAR_OFFSETS[chars[0].code and 0xff]
        val mixed = keyBits xor seed
        // Subtracting the offset from a byte can go negative; adding 256 wraps it back into
        // 0..255, e.g. a low byte of 16 with offset 40 gives -24, then 232. The odd key is derived
        // the same way from the second byte of mixed.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each character, its key is
        // rotated right by 3 within 8 bits and XORed with the decrypted character. For example,
        // key 1 becomes 32 after rotation, so each output depends on all earlier characters at the
        // same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interning and storing the result means later calls with the same slot skip decryption
        // and return the identical String instance.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
