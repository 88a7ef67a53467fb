/*
 * Builds a Code With Me action popup whose header shows a session timer and opens submenus, and
 * whose footer holds a status label and, for the host, a button that opens a link in the browser.
 * The constructor hands the action group to StateActionGroupPopup, then the init block installs
 * the header and footer and subscribes to two properties so the footer's visibility follows them.
 * formatDuration turns milliseconds into the header's timer text, and showHeaderSubMenu opens
 * child popups beside this one. Every fixed UI string and bundle key comes from the companion's
 * decrypt, which fills a per-index cache on first use.
 */
package com.jetbrains.rd.platform.codeWithMe.toolbar.combobox

import com.intellij.ide.BrowserUtil
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.editor.colors.EditorColors
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.rd.createLifetime
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.ui.popup.ListPopupStep
import com.intellij.openapi.util.Condition
import com.intellij.openapi.util.NlsSafe
import com.intellij.ui.ColorUtil
import com.intellij.ui.ComponentUtil
import com.intellij.ui.popup.PopupFactoryImpl.ActionGroupPopup
import com.intellij.ui.popup.StateActionGroupPopup
import com.intellij.ui.popup.list.ListPopupImpl
import com.intellij.util.ui.JBUI.Borders
import com.intellij.util.ui.NamedColorUtil
import com.intellij.util.ui.PositionTracker
import com.intellij.util.ui.PositionTracker.Client
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.CWMSessionStatus
import com.jetbrains.rd.platform.codeWithMe.CodeWithMePlatformBundle
import com.jetbrains.rd.platform.codeWithMe.o.D
import com.jetbrains.rd.platform.codeWithMe.users.UserManager
import com.jetbrains.rd.platform.codeWithMe.users.isHost
import java.time.Duration
import java.util.concurrent.TimeUnit
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import kotlin.math.abs
import net.miginfocom.swing.MigLayout

/**
 * Popup over a DefaultActionGroup that keeps its DataContext and preselect condition for submenus
 * built later; it also acts as a PositionTracker client whose revalidate callbacks do nothing.
 */
class CWMPopup(
  group: DefaultActionGroup,
  private val dataContext: DataContext,
  private val shouldShowDisabledActions: Boolean,
  onDispose: Runnable,
  maxRows: Int, autoSelection: Boolean,
  private val preselectCondition: Condition<AnAction>?) : StateActionGroupPopup(
  "",
  group,
  dataContext,
  false,
  true,
  shouldShowDisabledActions,
  false,
  onDispose,
  maxRows,
  preselectCondition,
  null,
  autoSelection,
  { CWMPopup::class.java }), Client<CWMPopup> {
  // Read for the timer value, the session status that drives the footer, and the minute threshold
  // in formatDuration.
  private val statusService = D.R.o(project)
  private val userManager = UserManager.getInstance(project)

  override fun revalidate(tracker: PositionTracker<CWMPopup>) {
  }

  // Returns the DataContext passed to the constructor, not the one StateActionGroupPopup may
  // derive from it.
  fun getDataContext(): DataContext {
    return dataContext
  }

  init {
    // Shared third argument for several decrypt calls below; decrypt XORs it into both the cache
    // index and the character keys, so it must match the first two arguments.
    val key = 117064892801174L.toInt()

    // A null value gives empty text; otherwise the value is treated as milliseconds and formatted
    // by formatDuration.
    fun getTimerText(): String {
      return statusService.o_2().value?.let { formatDuration(Duration.ofMillis(it)) } ?: ""
    }

    // Only FREE_SESSION and FREE_SESSION_STOPPED can show the footer, and then only while
    // sessionEnabled is true; every other status hides it.
    fun updateLicenseFooter(licenseFooter: JPanel, buyButton: JButton) {
      val visible = when (statusService.e().value) {
        CWMSessionStatus.FREE_SESSION, CWMSessionStatus.FREE_SESSION_STOPPED -> {
          // The button text is set only for free-session statuses, so other statuses keep the
          // label it was created with.
          buyButton.text = CodeWithMePlatformBundle.message(decrypt(-435152400 - 386, 435152400 - 25041, 55478527706032L.toInt()))
          userManager.sessionEnabled.value
        }
        CWMSessionStatus.EXPIRED -> false
        else -> false
      }
      licenseFooter.isVisible = visible
      // The window is packed again so showing or hiding the footer resizes the popup; if the
      // footer has no window yet, nothing is packed.
      ComponentUtil.getWindow(licenseFooter)?.pack()
    }

    // The header's submenu steps use a context built from the context component of the original
    // DataContext, so submenus look up data from that component rather than from this popup.
    val context = DataManager.getInstance().getDataContext(PlatformCoreDataKeys.CONTEXT_COMPONENT.getData(this.dataContext))
    // The header gets its own lifetime, pulls timer text through a lambda, and calls back with an
    // (ActionGroup, component) pair when one of its groups should open as a submenu.
    val header = CWMComboboxHeader(
      project,
      createLifetime(),
      { getTimerText() },
      { (group, component): Pair<ActionGroup, JComponent> ->
        showHeaderSubMenu(
          ActionGroupPopup.createStep(null, group, context, false, true, shouldShowDisabledActions, false,
                                      preselectCondition, null, null, autoSelection),
          component)
      })
    setHeaderComponent(header.view)
    // Speed search is turned off, so typing does not filter the list.
    speedSearch.setEnabled(false)

    val statusLabel = JLabel().apply {
      border = Borders.empty(1, 0)
    }
    // Clicking opens a URL that is read from the message bundle at click time.
    val footerUrl = JButton(CodeWithMePlatformBundle.message(decrypt(-1264170150 - 4095, 1264170150 - 12660, key))).apply {
      addActionListener {
        BrowserUtil.browse(CodeWithMePlatformBundle.message(decrypt(1372226320, -1372258220, 14653056178383L.toInt())))
      }
    }
    // The three MigLayout arguments are layout, column and row constraints, all produced by
    // decrypt.
    val panel = JPanel(MigLayout(decrypt(-1264170150 - 4096, -1264170150 + 4588, key),
                                 decrypt(-1264170150 - 4101, -1264170150 + 3222, key),
                                 decrypt(-1264170150 - 4102, 1264170150 + 10147, key))).apply {
      add(statusLabel)
      // The link button is added only when the current user is known and is the host; the choice
      // is made once, when the popup is built.
      if (userManager.me.value?.isHost() == true) {
        add(footerUrl)
      }
      border = Borders.empty()
      isOpaque = true
      // Uses the editor scheme's notification background, or the tooltip background when the
      // scheme defines no such color.
      background = EditorColorsManager.getInstance().globalScheme.getColor(EditorColors.NOTIFICATION_BACKGROUND)
                   ?: UIUtil.getToolTipBackground()
    }
    setFooterComponent(panel)
    // Nested lifetime for the two subscriptions below, so they end together with the popup.
    val popupDefinition = defineNestedLifetime()
    // Either property changing calls updateLicenseFooter again, so status and session toggles take
    // effect while the popup is open.
    userManager.sessionEnabled.view(popupDefinition) { _, _ ->
      updateLicenseFooter(panel, footerUrl)
    }
    statusService.e().view(popupDefinition) { _, _ ->
      updateLicenseFooter(panel, footerUrl)
    }
  }

  @NlsSafe
  fun formatDuration(duration: Duration): String {
    val key = 61851585686402L.toInt()
    val seconds = duration.seconds
    val absSeconds = abs(seconds)
    // The disabled-label color as hex, passed to the bundle message as its second argument.
    val color = "" + ColorUtil.toHex(UIUtil.getLabelDisabledForeground())
    val hours = absSeconds / TimeUnit.HOURS.toSeconds(1)
    val timeInMinutes = absSeconds % TimeUnit.HOURS.toSeconds(1) / TimeUnit.MINUTES.toSeconds(1)
    var result = String.format(decrypt(238350402, -238343159, key), hours, timeInMinutes)
    // Only the minute part (0 to 59) is compared with the threshold, so 2 h 03 min counts as 3
    // minutes. When it falls at or below the threshold, the text is wrapped with strings around
    // the error-foreground hex color.
    if (timeInMinutes <= statusService.o()) {
      result = decrypt(238350404, -238334210, key) + ColorUtil.toHex(NamedColorUtil.getErrorForeground()) + "" + result +
               decrypt(238350407, 238349951, key)
    }
    result = CodeWithMePlatformBundle.message(decrypt(238350406, -238338321, key), result, color)
    if (seconds < 0) {
      result = "" + result
    }
    return result
  }

  override fun revalidate() {
  }

  // The child popup is stored in myChild and gets every selection listener of this popup's list,
  // so selections in the submenu reach the same listeners.
  fun showHeaderSubMenu(nextStep: ListPopupStep<*>, component: JComponent) {
    myChild = createPopup(this, nextStep, null)
    if (myChild is ListPopupImpl) {
      list.listSelectionListeners.forEach {
        (myChild as ListPopupImpl).addListSelectionListener(it)
      }
    }
    val top = component.locationOnScreen.y
    val content1 = content
    // The child opens 2 px to the right of this popup's content, with its top level with the
    // header component that asked for it.
    myChild.show(content1, content1.locationOnScreen.x + content1.width + 2, top, true)
  }

  companion object {
    /**
     * Filled once by the companion's init; each slot holds one stored string, read later by
     * decrypt.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache of decrypt results, indexed like encryptedStrings; a null slot means not yet computed.
     */
    private val decryptedStrings = arrayOfNulls<String>(23)

    init {
      // Both unpackStrings calls fill this 23-slot array, the second starting at the count the
      // first returned.
      val strings = arrayOfNulls<String>(23)
      val count = unpackStrings("", 5, 82, strings, 0)
      unpackStrings("", 11, 36, strings, count)
      encryptedStrings = strings
    }

    // Splits a blob of length-prefixed segments and removes the per-char mask from each segment.
    private fun unpackStrings(blob: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
      // Each segment is a run of characters of the current length; the character after it gives
      // the next length, and the loop's increment steps over it. Each character is XORed with mask
      // XORed with segmentKey of its position modulo 7.
      var count = start
      var length = firstLength
      var position = -1
      while (true) {
        position++
        val chars = blob.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (mask xor segmentKey(j % 7))).toChar()
        }
        target[count++] = String(chars).intern()
        position += length
        if (position >= blob.length) {
          return count
        }
        length = blob[position].code
      }
    }

    /**
     * Index 6, the only other value j % 7 can take, falls to else.
     */
    private fun segmentKey(index: Int): Int = when (index) {
      0 -> 63
      1 -> 86
      2 -> 36
      3 -> 87
      4 -> 15
      5 -> 37
      else -> 10
    }

    // Decodes a stored string on first use and caches the result.
    private fun decrypt(i: Int, i1: Int, i2: Int): String {
      // The low 16 bits of i XOR i2 XOR a fixed constant pick the slot, so one slot can be reached
      // from many argument triples.
      val index = (i xor i2 xor 0xffffdbcb.toInt()) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first character's low byte, passed through the substitution table, is subtracted from
      // both starting keys.
      val seed = substitution(chars[0].code and 0xff)
      val mixed = i1 xor i2
      // Even positions start from byte 0 of i1 XOR i2 and odd positions from byte 1; subtracting
      // the seed wraps below zero by adding 256, keeping each key in 0 to 255.
      var evenKey = (mixed and 0xff) - seed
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
          // After each character the key is rotated right by 3 within a byte and XORed with the
          // decoded character, so each output depends on all earlier characters at the same
          // parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decryptedStrings[index] = decoded
      return decoded
    }

    /**
     * A fixed byte-to-byte table for inputs 0 to 254; every other input, including 255, gives the
     * else value.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 132; 1 -> 29; 2 -> 19; 3 -> 150; 4 -> 68; 5 -> 154; 6 -> 232; 7 -> 36
      8 -> 134; 9 -> 0; 10 -> 118; 11 -> 157; 12 -> 52; 13 -> 130; 14 -> 94; 15 -> 89
      16 -> 21; 17 -> 227; 18 -> 57; 19 -> 48; 20 -> 85; 21 -> 12; 22 -> 111; 23 -> 242
      24 -> 185; 25 -> 116; 26 -> 166; 27 -> 252; 28 -> 148; 29 -> 229; 30 -> 100; 31 -> 103
      32 -> 164; 33 -> 186; 34 -> 70; 35 -> 147; 36 -> 50; 37 -> 1; 38 -> 14; 39 -> 244
      40 -> 208; 41 -> 170; 42 -> 24; 43 -> 201; 44 -> 140; 45 -> 228; 46 -> 184; 47 -> 74
      48 -> 173; 49 -> 153; 50 -> 193; 51 -> 109; 52 -> 112; 53 -> 58; 54 -> 66; 55 -> 27
      56 -> 235; 57 -> 53; 58 -> 67; 59 -> 46; 60 -> 126; 61 -> 45; 62 -> 211; 63 -> 129
      64 -> 171; 65 -> 18; 66 -> 101; 67 -> 30; 68 -> 105; 69 -> 207; 70 -> 131; 71 -> 69
      72 -> 26; 73 -> 199; 74 -> 64; 75 -> 41; 76 -> 188; 77 -> 83; 78 -> 17; 79 -> 172
      80 -> 5; 81 -> 128; 82 -> 93; 83 -> 180; 84 -> 23; 85 -> 63; 86 -> 4; 87 -> 149
      88 -> 61; 89 -> 117; 90 -> 71; 91 -> 76; 92 -> 143; 93 -> 92; 94 -> 104; 95 -> 163
      96 -> 230; 97 -> 34; 98 -> 95; 99 -> 56; 100 -> 182; 101 -> 179; 102 -> 203; 103 -> 169
      104 -> 236; 105 -> 43; 106 -> 221; 107 -> 187; 108 -> 124; 109 -> 161; 110 -> 176; 111 -> 151
      112 -> 200; 113 -> 215; 114 -> 79; 115 -> 15; 116 -> 220; 117 -> 225; 118 -> 198; 119 -> 120
      120 -> 113; 121 -> 121; 122 -> 142; 123 -> 243; 124 -> 181; 125 -> 141; 126 -> 192; 127 -> 77
      128 -> 32; 129 -> 167; 130 -> 25; 131 -> 247; 132 -> 7; 133 -> 2; 134 -> 6; 135 -> 22
      136 -> 51; 137 -> 49; 138 -> 226; 139 -> 210; 140 -> 47; 141 -> 35; 142 -> 175; 143 -> 115
      144 -> 174; 145 -> 246; 146 -> 98; 147 -> 110; 148 -> 216; 149 -> 245; 150 -> 255; 151 -> 155
      152 -> 239; 153 -> 190; 154 -> 194; 155 -> 11; 156 -> 238; 157 -> 87; 158 -> 91; 159 -> 251
      160 -> 237; 161 -> 114; 162 -> 222; 163 -> 233; 164 -> 60; 165 -> 223; 166 -> 212; 167 -> 189
      168 -> 39; 169 -> 28; 170 -> 234; 171 -> 177; 172 -> 202; 173 -> 156; 174 -> 80; 175 -> 209
      176 -> 3; 177 -> 254; 178 -> 40; 179 -> 81; 180 -> 231; 181 -> 218; 182 -> 8; 183 -> 73
      184 -> 90; 185 -> 107; 186 -> 16; 187 -> 168; 188 -> 158; 189 -> 78; 190 -> 249; 191 -> 44
      192 -> 88; 193 -> 144; 194 -> 205; 195 -> 127; 196 -> 133; 197 -> 119; 198 -> 248; 199 -> 204
      200 -> 139; 201 -> 75; 202 -> 86; 203 -> 241; 204 -> 65; 205 -> 159; 206 -> 160; 207 -> 54
      208 -> 96; 209 -> 178; 210 -> 55; 211 -> 240; 212 -> 196; 213 -> 123; 214 -> 195; 215 -> 191
      216 -> 102; 217 -> 145; 218 -> 108; 219 -> 9; 220 -> 20; 221 -> 219; 222 -> 183; 223 -> 62
      224 -> 122; 225 -> 84; 226 -> 253; 227 -> 224; 228 -> 99; 229 -> 162; 230 -> 31; 231 -> 106
      232 -> 213; 233 -> 136; 234 -> 214; 235 -> 206; 236 -> 217; 237 -> 135; 238 -> 82; 239 -> 138
      240 -> 137; 241 -> 152; 242 -> 59; 243 -> 10; 244 -> 197; 245 -> 72; 246 -> 250; 247 -> 97
      248 -> 165; 249 -> 37; 250 -> 13; 251 -> 146; 252 -> 33; 253 -> 42; 254 -> 125
      else -> 38
    }
  }
}
