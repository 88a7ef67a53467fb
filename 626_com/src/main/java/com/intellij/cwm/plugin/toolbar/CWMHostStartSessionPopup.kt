/*
 * Builds the host's popup for starting and managing a shared session. The popup has a permission
 * combo box, one button that either starts a session or copies its join link, a terminate button,
 * and a bottom area that switches between the user list and an info panel. State flows from
 * userManager.sessionEnabled and sessionEnabledProperty into the button appearance and the bottom
 * pane. Permission changes repaint the user list, and getUserState derives each user's icon from
 * that client's permission model. Every bundle key and client-property key comes from a companion
 * string table, which init fills before decryptString decodes and caches entries on first use.
 */
package com.intellij.cwm.plugin.toolbar

import com.intellij.cwm.plugin.CodeWithMeBackendBundle
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.cwm.plugin.common.toolbar.CWMNewStartSessionPopup
import com.intellij.cwm.plugin.common.toolbar.RdUserActionGroup
import com.intellij.cwm.plugin.common.users.getClientId
import com.intellij.cwm.plugin.join.BackendJoinLinkManager
import com.intellij.cwm.plugin.join.CopyJoinLinkAction
import com.intellij.cwm.plugin.join.ShutdownCodeWithMeAction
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.SwingConstants

/**
 * Fills the base popup's middle pane, bottom pane and user-state hook; event is needed to build
 * the permission combo box and project to look up per-project services.
 */
internal class CWMHostStartSessionPopup(
  private val event: AnActionEvent,
  private val project: Project
) : CWMNewStartSessionPopup(event) {

  /**
   * The listener is registered against the popup lifetime, so repaints stop when the popup goes
   * away; repainting makes the list re-query getUserState and show current permission icons.
   */
  override fun beforeShow(): Boolean {
    val permissionManager = CwmSharedPermissionManager.getInstance(project)
    permissionManager.addListener(lifetime, object : SharedPermissionManagerListener {
      override fun permissionsChanged() {
        myUserList.repaint()
      }
    })

    return super.beforeShow()
  }

  /**
   * The combo box is passed to the start button so that startSession can lock it while a join link
   * is being created.
   */
  override fun createMiddlePane(): JComponent {

    val defaultPermissionComboBox = CWMHostPopupHandlerNewUI.createPermissionsCombobox(event, project)

    val panel = panel {
      row {
        cell(defaultPermissionComboBox)
          .align(AlignX.LEFT)
          .customize(UnscaledGaps(6, 20, 6, 12))
          .applyToComponent { isOpaque = false }

        createStartLinkButton(defaultPermissionComboBox)
          .customize(UnscaledGaps(6, 0, 6, 20))
      }
      row {
        // This row has no visibility condition, so the terminate button is shown whether or not a
        // session is running.
        createRedButton(CodeWithMeBackendBundle.message(decryptString(1085259600 - 21684, 1085259600 - (-22355).toChar().code, 121623798660501L.toInt()))) {
          ShutdownCodeWithMeAction.terminateSession(project)
        }
          .customize(UnscaledGaps(6, 20, 6, 20))
      }
      row {
        // The separator is shown only while sessionEnabledProperty is true, dividing these
        // controls from the user list below.
        cell(
          CWMNewStartSessionPopup.createSeparator(ListSeparator(), false)
        )
          .align(Align.FILL)
          .customize(UnscaledGaps(4, 0, 0, 0))
          .visibleIf(sessionEnabledProperty)
      }
    }.withMinimumWidth(280)

    // Non-opaque so the popup background shows through the DSL panel.
    panel.isOpaque = false

    return panel
  }

  override fun getCompanyName(): String? = service<CodeWithMeEnterpriseConfiguration>().companyName

  /**
   * The wrapper's content is replaced on every change of sessionEnabled: the shared myUserList
   * while enabled, otherwise a newly built info panel.
   */
  override fun createBottomPane(): JComponent {
    val wrapper = Wrapper()

    userManager.sessionEnabled.advise(lifetime) { enabled ->
      if (enabled) {
        wrapper.setContent(myUserList)
      }
      else {
        val panel = panel {
          row {
            val stringKey = 136790501414158L.toInt()
            // The setting is read once, when the panel is built; a later change to it does not
            // update this label until sessionEnabled changes again.
            val isCwmEnabled = service<CodeWithMeSystemSettings>().isCodeWithMeEnabled.value
            val label =
              if (isCwmEnabled) CodeWithMeBackendBundle.message(decryptString(-88079040 - -(-822).toChar().code, 87947970 + (-16751).toChar().code, stringKey))
              else CodeWithMeBackendBundle.message(decryptString(-88079040 - -(-823).toChar().code, -87947970 + -(-598).toChar().code, stringKey))
            text(label, 30).applyToComponent { foreground = UIUtil.getLabelInfoForeground() }
              .customize(UnscaledGaps(4, 20, 0, 20))
          }
          row {
            val stringKey = 19367789610239L.toInt()
            // Both the link text and the address passed to BrowserUtil.browse come from the common
            // bundle; the text sits left of the external-link arrow.
            val learnMore = LinkLabel<Unit>(
              CodeWithMeCommonBundle.message(decryptString(-1782027720 + -(-10694).toChar().code, 1782027720 + (-10143).toChar().code, stringKey)),
              AllIcons.Ide.External_link_arrow
            ) { _, _ ->
              BrowserUtil.browse(CodeWithMeCommonBundle.message(decryptString(1262859450 - 15223, 1262859450 - (-31813).toChar().code, 55644333452867L.toInt())))
            }.apply { horizontalTextPosition = SwingConstants.LEFT }
            cell(learnMore).customize(UnscaledGaps(6, 20, 8, 20))

          }
        }
        panel.isOpaque = false

        wrapper.setContent(panel)
      }

      // Repacking only when already visible lets a shown popup resize to its new content.
      if (isVisible) pack(true, true)
    }

    return wrapper
  }

  /**
   * Keeps the base text but swaps in the icon for the client's permission mode; if no project
   * session exists for the user's client id, the !! throws.
   */
  override fun getUserState(action: RdUserActionGroup): Pair<String, Icon> {
    val permissionManager = CwmSharedPermissionManager.getInstance(project)
    val clientSession = ClientSessionsManager.getProjectSession(project, action.user.getClientId())
    val clientPermissionModel = permissionManager.getClientPermissionModel(clientSession!!)

    return super.getUserState(action).first to with(CWMHostPopupHandlerNewUI) { clientPermissionModel.toMode() }.icon
  }

  /**
   * One button serves two roles, chosen on each click. While a session is enabled it copies the
   * link and flashes the copied state; otherwise it starts a session. Its initial look follows the
   * current value. afterChange only resets it to the start look when the session turns off. The
   * copy-link look arrives through showLinkCopiedAnimation once the link exists.
   */
  private fun Row.createStartLinkButton(defaultPermissionComboBox: ComboBox<Any?>): Cell<JButton> {
    val project = project
    return button("") {
      val button = it.source as JButton

      if (userManager.sessionEnabled.value) {
        CopyJoinLinkAction.copyLink(project)
        showLinkCopiedAnimation(button)
      }
      else startSession(button, defaultPermissionComboBox)
    }
      .applyToComponent {
        if (userManager.sessionEnabled.value) setCopyLink(this)
        else setStartSession(this)

        sessionEnabledProperty.afterChange { value ->
          if (!value) setStartSession(this)
        }
        // Keeps the button out of keyboard focus.
        isFocusable = false
      }
      .align(AlignX.FILL)
  }

  /**
   * The sequence is starting (spinner, disabled), then copied once createJoinLink calls back, then
   * copy-link after the delay. The combo box stays disabled until that callback, so the default
   * permission cannot change mid-creation.
   */
  private fun startSession(button: JButton, defaultPermissionComboBox: ComboBox<Any?>) {
    defaultPermissionComboBox.isEnabled = false
    setSessionStarting(button)

    val joinLinkManager = BackendJoinLinkManager.getInstance(project)
    joinLinkManager.createJoinLink {
      showLinkCopiedAnimation(button)
      defaultPermissionComboBox.isEnabled = true
    }
  }

  private fun showLinkCopiedAnimation(button: JButton) {
    setLinkCopied(button)
    // The reset is launched on the popup lifetime and on the EDT, so it touches the button on the
    // UI thread and is tied to the popup's lifetime.
    lifetime.launch(Dispatchers.EDT) {
      delay(800.toDuration(DurationUnit.MILLISECONDS))
      setCopyLink(button)
    }
  }

  /**
   * Each state setter writes the same three client properties and DEFAULT_STYLE_KEY. Here they
   * carry green colours; the other setters clear them to null so the green does not linger.
   */
  private fun setLinkCopied(button: JButton) {
    val stringKey = 13902929213487L.toInt()
    with(button) {
      isEnabled = true
      icon = null
      text = CodeWithMeBackendBundle.message(decryptString(-120060120 - 6129, 120060120 + 21346, stringKey))
      putClientProperty(decryptString(-120060120 - 6132, 120060120 + 4482, stringKey), CWMHostPopupHandlerNewUI.GREEN_BUTTON_BG)
      putClientProperty(decryptString(-120060120 - 6131, -120060120 - 5102, stringKey), CWMHostPopupHandlerNewUI.GREEN_BUTTON_BG)
      putClientProperty(decryptString(-120060120 - 6126, 120060120 + 30340, stringKey), CWMHostPopupHandlerNewUI.GREEN_BUTTON_FG)
      putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, null)
    }
  }

  private fun setCopyLink(button: JButton) {
    val stringKey = 65506537980573L.toInt()
    with(button) {
      isEnabled = true
      icon = AllIcons.CodeWithMe.CwmInvite
      text = CodeWithMeBackendBundle.message(decryptString(303164910 + (-22629).toChar().code, 303164910 + (-10719).toChar().code, stringKey))

      putClientProperty(decryptString(303164910 + (-22628).toChar().code, -303295980 - -(-3987).toChar().code, stringKey), null)
      putClientProperty(decryptString(303164910 + (-22627).toChar().code, 303164910 + (-2362).toChar().code, stringKey), null)
      putClientProperty(decryptString(303164910 + (-22626).toChar().code, 303295980 - (-3926).toChar().code, stringKey), null)
      putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, null)
    }
  }

  /**
   * Disabled with a spinning icon so a second click cannot start another session while the link is
   * created.
   */
  private fun setSessionStarting(button: JButton) {
    val stringKey = 45617311534363L.toInt()
    with(button) {
      isEnabled = false
      icon = SpinningProgressIcon()
      text = CodeWithMeBackendBundle.message(decryptString(-463856730 + -(-32357).toChar().code, -463856730 - 23124, stringKey))

      putClientProperty(decryptString(-463856730 + -(-32358).toChar().code, 463856730 + 10413, stringKey), null)
      putClientProperty(decryptString(-463856730 + -(-32359).toChar().code, -463856730 - 12404, stringKey), null)
      putClientProperty(decryptString(-463856730 + -(-32356).toChar().code, -463856730 - 10466, stringKey), null)
      putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, null)
    }
  }

  private fun setStartSession(button: JButton) {
    val stringKey = 123570697043530L.toInt()
    with(button) {
      // The text is resolved once and captured, so the job below restores exactly the same string.
      val text = CodeWithMeBackendBundle.message(decryptString(-192935040 - 25127, 192935040 + 15796, stringKey))
      this.text = text
      lifetime.launch {
        // the button is left disabled below until this job enables it again
        withContext(Dispatchers.EDT) {
          button.text = text
          button.isEnabled = true
          button.toolTipText = null
        }
      }
      isEnabled = false
      toolTipText = CodeWithMeBackendBundle.message(decryptString(-192935040 - 25128, 192935040 + 20930, stringKey))
      icon = null
      putClientProperty(decryptString(-192935040 - 25123, 192935040 + 18902, stringKey), null)
      putClientProperty(decryptString(-192935040 - 25124, -192935040 - 13085, stringKey), null)
      putClientProperty(decryptString(-192935040 - 25125, -192935040 - 18923, stringKey), null)
      // Only this state marks the button with the default style.
      putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true)
    }
  }

  companion object {
    /**
     * Seven values cycled by character position (i % 7), each combined with the current part's
     * xorKey to unmask the table chunks.
     */
    private val CHUNK_KEYS = intArrayOf(61, 71, 80, 22, 75, 75, 78)

    /**
     * 256 entries, indexed by the low byte of an entry's first character; the value found is
     * subtracted from both per-string keys in decryptString.
     */
    private val SHIFT_TABLE = intArrayOf(
      193, 136, 130, 140, 73, 119, 225, 45, 143, 77,
      151, 57, 137, 15, 29, 49, 53, 6, 248, 237,
      1, 65, 162, 222, 41, 86, 0, 239, 71, 125,
      114, 64, 231, 183, 227, 189, 155, 171, 12, 56,
      108, 198, 54, 92, 175, 220, 120, 62, 31, 235,
      70, 122, 110, 149, 159, 17, 43, 236, 97, 228,
      113, 90, 7, 201, 87, 76, 153, 26, 93, 134,
      50, 91, 197, 55, 246, 200, 131, 75, 85, 89,
      121, 165, 5, 104, 154, 253, 241, 101, 196, 190,
      160, 69, 14, 206, 28, 144, 243, 255, 61, 74,
      232, 79, 117, 100, 209, 112, 158, 142, 96, 169,
      229, 19, 156, 34, 133, 127, 106, 207, 10, 226,
      250, 59, 37, 174, 36, 126, 25, 218, 8, 185,
      67, 194, 42, 199, 178, 118, 242, 9, 208, 80,
      186, 128, 210, 205, 187, 191, 16, 135, 176, 172,
      21, 180, 195, 211, 204, 30, 221, 2, 141, 48,
      251, 138, 179, 51, 82, 58, 245, 39, 148, 254,
      99, 132, 95, 98, 24, 105, 145, 47, 83, 146,
      22, 44, 203, 238, 103, 217, 40, 147, 63, 123,
      20, 78, 233, 46, 35, 32, 192, 94, 173, 52,
      3, 124, 157, 33, 68, 223, 163, 23, 116, 249,
      150, 13, 215, 182, 184, 66, 230, 234, 244, 115,
      88, 111, 129, 152, 11, 107, 252, 216, 240, 167,
      60, 224, 214, 181, 164, 38, 139, 213, 188, 72,
      168, 166, 18, 27, 4, 161, 219, 202, 247, 109,
      170, 177, 81, 212, 84, 102
    )

    /**
     * Filled once in init with up to 32 masked entries and then read-only.
     */
    private val encodedStrings: Array<String?>
    /**
     * Parallel cache of the same size; a slot stays null until decryptString first decodes that
     * index.
     */
    private val decodedStrings: Array<String?>

    init {
      // the table is stored in two parts, each made of length-prefixed chunks
      val strings = arrayOfNulls<String>(32)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 10
      var position = -1
      var xorKey = 123
      var secondPart = false
      while (true) {
        // Each chunk is preceded by one length character, and incrementing first skips it;
        // starting at -1 makes the first chunk begin at index 0 with the preset length.
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var i = 0
        do {
          chars[i] = (chars[i].code xor (xorKey xor CHUNK_KEYS[i % 7])).toChar()
          i++
        } while (i < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        // The character right after a chunk gives the next chunk's length; once a part is
        // exhausted, the loop switches to the second part with its own length and key, and stops
        // after that part.
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (secondPart) break
        data = ""
        dataLength = data.length
        chunkLength = 2
        position = -1
        xorKey = 67
        secondPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(32)
    }

    // decodes an entry of the string table on first use and caches it
    private fun decryptString(first: Int, second: Int, key: Int): String {
      // Only the low 16 bits of first xor key xor a fixed mask are kept; the result must fall in
      // 0..31 or the array access throws.
      val index = (first xor key xor 0xffffd71d.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // Two running byte keys come from second xor key. The low byte is for even positions and
        // the next byte is for odd positions, each reduced by the shift modulo 256. For example, a
        // low byte of 16 and a shift of 32 gives -16, then 240.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = second xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within eight bits and then xored with the just-decoded
            // character. So key 1 becomes 32 before the xor, and each character depends on all
            // earlier ones of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interning and caching mean later calls for the same index return at once without
        // decoding again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
