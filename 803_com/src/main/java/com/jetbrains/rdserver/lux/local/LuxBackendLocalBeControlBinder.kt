package com.jetbrains.rdserver.lux.local

import com.intellij.execution.console.LanguageConsoleImpl
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.ui.RemoteTransferUIManager
import com.intellij.ui.jcef.JBCefBrowser
import com.jetbrains.rd.ide.model.LxLocalBeControl
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel

import java.awt.Component
import java.awt.Dialog
import java.awt.Window

import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.RootPaneContainer

/**
 * Binds Swing components as backend controls. accept decides which components qualify, and bind
 * converts an accepted component to a model. While the binding lives, bind also stops the
 * component's editors from painting on this side.
 */
internal class LuxBackendLocalBeControlBinder : LuxBackendLocalBinder {

  /**
   * The checks run in order and the first match wins. A component that RemoteTransferUIManager
   * reports as well controlizable is accepted before any console or editor check, even when it is
   * an editor in a modal window. Browser panels are accepted with no conditions. Everything else
   * is rejected.
   */
  override fun accept(component: JComponent, adapter: LuxComponentAdapter): AcceptBehavior {
    if (RemoteTransferUIManager.isWellBeControlizable(component)) {
      return AcceptBehavior.ACCEPT_SKIP_SUBTREE
    }

    if (component is ConsoleViewImpl && shouldAcceptComponent(component)) {
      return AcceptBehavior.ACCEPT_SKIP_SUBTREE
    }

    if (component is EditorComponentImpl && shouldAcceptEditor(component, adapter)) {
      return AcceptBehavior.ACCEPT_SKIP_SUBTREE
    }

    if (component is JBCefBrowser.MyPanel) {
      return AcceptBehavior.ACCEPT_SKIP_SUBTREE
    }

    return AcceptBehavior.DO_NOT_ACCEPT
  }

  override fun bind(lifetime: Lifetime, component: JComponent, adapter: LuxComponentAdapter): LuxBackendLocalBinder.BindingInfo? {
    // The conversion below needs the client session for TrackOptions. Without one, the adapter is
    // logged as an error and null is returned, so no binding is made.
    val session = adapter.session
    if (session == null) {
      logger.error(decodeString(-2021885820 - 6804, 2021885820 + 7814, 65521999163329L.toInt()) + adapter)
      return null
    }

    val beControlModel = component.toBeModel(
      TrackOptions(clientSession = session, conversionContext = BeConversionContext.LUX),
      lifetime
    )

    // The painting suppression uses the same lifetime as the model. Painting therefore resumes
    // when that lifetime ends.
    suppressPainting(component, lifetime)

    val hostComponent = getHostComponent(component)
    return LuxBackendLocalBinder.BindingInfo(LxLocalBeControl(beControlModel), hostComponent)
  }

  /**
   * Suppresses the painting of the bound component on the backend side.
   */
  private fun suppressPainting(component: JComponent, lifetime: Lifetime) {
    // The branches are tested top to bottom. A component that matches the LanguageConsoleImpl
    // branch gets both of its editors suppressed and never reaches the ConsoleViewImpl branch. A
    // component that accept let through only by the generic check, and that matches no branch,
    // falls to the warning and keeps painting.
    @Suppress("RemoveRedundantQualifierName")
    when (component) {
      is EditorComponentImpl -> {
        val editor = component.editor
        suppressEditorPainting(editor, lifetime)
      }
      is com.intellij.execution.console.LanguageConsoleImpl -> {
        // Both casts require EditorImpl. Any other Editor implementation fails here with
        // ClassCastException.
        suppressEditorPainting(component.editor as EditorImpl, lifetime)
        suppressEditorPainting(component.consoleEditor as EditorImpl, lifetime)
      }
      is com.intellij.execution.impl.ConsoleViewImpl -> {
        suppressEditorPainting(component.editor as EditorImpl, lifetime)
      }
      is JBCefBrowser.MyPanel -> {
        // No painting suppression for JBCefBrowser's content
      }
      else -> {
        logger.warn(decodeString(-600824880 + 47056, -600824880 + 44288, 105458026195357L.toInt()) + component)
      }
    }
  }

  private fun suppressEditorPainting(editor: EditorImpl, lifetime: Lifetime) {
    // The first action runs only if the lifetime is still alive. The second runs when the lifetime
    // terminates, so each suppressPainting(true) is paired with a matching
    // suppressPainting(false).
    lifetime.bracketIfAlive(
      { editor.suppressPainting(true) },
      { editor.suppressPainting(false) }
    )
  }

  /**
   * Returns the host component for the passed target. [JComponent] is a host by itself for most of the components.
   * There are some exceptions:
   * [EditorComponentImpl] -> [com.intellij.openapi.editor.impl.EditorImpl.scrollPane]
   */
  private fun getHostComponent(component: JComponent): JComponent {
    // For editors, the host is the editor's scroll pane, not the inner content component. The
    // returned BindingInfo therefore refers to the scrolling container.
    if (component !is EditorComponentImpl) {
      return component
    }
    return component.editor.scrollPane
  }

  /**
   * The only rejection is the explicit LUX prohibition. Otherwise the console is accepted.
   */
  private fun shouldAcceptComponent(component: JComponent) : Boolean {
    if (RemoteTransferUIManager.isBeControlizationForbiddenInLux(component)) {
      return false
    }
    return true
  }

  private fun isInsideScrollPane(component: Component): Boolean {
    // The path runs upward by following parent links until there is no parent. The method returns
    // true as soon as any element on that path is a JScrollPane.
    val parentSequence = TreeTraverse.pathToRoot(component) { it.parent }
    return parentSequence.any { it is JScrollPane }
  }

  private fun shouldAcceptEditor(component: EditorComponentImpl, adapter: LuxComponentAdapter): Boolean {
    // An editor is accepted only if it passes every check below: it is not forbidden in LUX, it is
    // not a diff editor, it is not in a settings host window, its window chain has no modal
    // dialog, and it is not inside a scroll pane.
    if (RemoteTransferUIManager.isBeControlizationForbiddenInLux(component.editor)) {
      return false
    }
    if (component.editor.editorKind == EditorKind.DIFF) {
      return false
    }
    // The client property must equal Boolean true. A window that is not a RootPaneContainer, or
    // one without the property, gives null, which fails the comparison, so this check lets the
    // editor pass.
    if ((adapter.window as? RootPaneContainer)?.rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true) {
      return false
    }
    if (isWindowOrItsAncestorModal(adapter.window)) {
      return false
    }
    if (isInsideScrollPane(component.editor.component)) {
      return false
    }
    return true
  }

  private fun isWindowOrItsAncestorModal(window: Window): Boolean {
    // The method recurses along the owner chain and stops at the first modal Dialog, or returns
    // false at a window with no owner. Example: window W is owned by a modal dialog, which is
    // owned by a frame. W is not a Dialog, so the check moves to its owner, finds the modal dialog
    // and returns true.
    return (window is Dialog && window.isModal) || window.owner?.let(::isWindowOrItsAncestorModal) ?: false
  }

  /**
   * The companion holds the string table behind the log messages and the shared logger.
   */
  companion object {
    // Encoded string table unpacked on class initialization; entries are decoded lazily by decodeString
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // There are 15 slots. The second unpack starts at the index returned by the first, so the
      // two chunk sequences fill the table back to back. The decode cache has the same size, so
      // each index refers to the same entry in both arrays.
      val strings = arrayOfNulls<String>(15)
      val count = unpackStrings("", 14, 120, strings, 0)
      unpackStrings("", 2, 127, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(15)
    }

    private val logger = Logger.getInstance(LuxBackendLocalBeControlBinder::class.java)

    /**
     * Splits [packed] into length-prefixed chunks (the first chunk has [firstLength] characters),
     * unmasks each chunk with [key] and stores it into [target] starting at [start].
     * Returns the index after the last stored entry.
     */
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var index = start
      var length = firstLength
      var position = -1
      // position starts at -1, so the first increment points at the first chunk. Every later
      // increment steps past the length character that precedes the next chunk.
      while (true) {
        position++
        val chars = packed.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          // The mask repeats every 7 characters and is combined with key. Because XOR is its own
          // inverse, applying the same mask again restores the input.
          val mask = when (i % 7) {
            0 -> 72
            1 -> 53
            2 -> 122
            3 -> 79
            4 -> 73
            5 -> 58
            else -> 114
          }
          chars[i] = (chars[i].code xor (key xor mask)).toChar()
        }
        target[index++] = String(chars).intern()
        position += length
        if (position >= packed.length) {
          return index
        }
        // The character right after a chunk holds the length of the next chunk as its code value.
        length = packed[position].code
      }
    }

    private fun decodeString(id: Int, seed: Int, salt: Int): String {
      // The index is limited to 16 bits and is then used in both arrays. A repeated call returns
      // the cached string without decoding again.
      val index = (id xor salt xor 0x7236) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The first character's low byte goes through the substitution table to produce the shift
      // that is subtracted from both keys.
      val shift = substitute(chars[0].code and 0xff)
      val mixed = seed xor salt
      // Subtraction can go negative and is wrapped back into 0..255. Example: a low byte of 10 and
      // a shift of 30 give -20, which becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys. After each use, the key is rotated right
      // by 3 bits within a byte and XORed with the decoded character. For example, key 1 rotates
      // to 32 before the XOR. Each character's key therefore depends on every earlier decoded
      // character of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }

    /**
     * Callers pass values already masked to 0..255. The table covers 0 through 254, so the else
     * branch applies only to 255.
     */
    private fun substitute(value: Int): Int = when (value) {
      0 -> 186; 1 -> 212; 2 -> 94; 3 -> 122; 4 -> 114; 5 -> 180; 6 -> 198; 7 -> 3
      8 -> 216; 9 -> 128; 10 -> 236; 11 -> 220; 12 -> 211; 13 -> 137; 14 -> 241; 15 -> 193
      16 -> 115; 17 -> 145; 18 -> 166; 19 -> 141; 20 -> 85; 21 -> 55; 22 -> 162; 23 -> 243
      24 -> 130; 25 -> 58; 26 -> 103; 27 -> 177; 28 -> 135; 29 -> 12; 30 -> 250; 31 -> 54
      32 -> 78; 33 -> 123; 34 -> 242; 35 -> 44; 36 -> 29; 37 -> 41; 38 -> 133; 39 -> 43
      40 -> 10; 41 -> 138; 42 -> 19; 43 -> 182; 44 -> 82; 45 -> 191; 46 -> 105; 47 -> 247
      48 -> 131; 49 -> 69; 50 -> 49; 51 -> 139; 52 -> 74; 53 -> 164; 54 -> 237; 55 -> 200
      56 -> 183; 57 -> 36; 58 -> 217; 59 -> 144; 60 -> 159; 61 -> 9; 62 -> 116; 63 -> 165
      64 -> 46; 65 -> 153; 66 -> 111; 67 -> 93; 68 -> 156; 69 -> 6; 70 -> 214; 71 -> 118
      72 -> 25; 73 -> 161; 74 -> 142; 75 -> 39; 76 -> 181; 77 -> 60; 78 -> 20; 79 -> 100
      80 -> 70; 81 -> 127; 82 -> 158; 83 -> 167; 84 -> 73; 85 -> 219; 86 -> 92; 87 -> 84
      88 -> 67; 89 -> 206; 90 -> 16; 91 -> 110; 92 -> 1; 93 -> 189; 94 -> 185; 95 -> 79
      96 -> 230; 97 -> 48; 98 -> 34; 99 -> 240; 100 -> 208; 101 -> 97; 102 -> 87; 103 -> 221
      104 -> 204; 105 -> 188; 106 -> 102; 107 -> 13; 108 -> 252; 109 -> 253; 110 -> 106; 111 -> 33
      112 -> 132; 113 -> 7; 114 -> 201; 115 -> 107; 116 -> 190; 117 -> 11; 118 -> 222; 119 -> 57
      120 -> 31; 121 -> 149; 122 -> 146; 123 -> 62; 124 -> 148; 125 -> 169; 126 -> 50; 127 -> 154
      128 -> 90; 129 -> 197; 130 -> 109; 131 -> 155; 132 -> 246; 133 -> 179; 134 -> 40; 135 -> 17
      136 -> 71; 137 -> 99; 138 -> 213; 139 -> 68; 140 -> 61; 141 -> 28; 142 -> 24; 143 -> 14
      144 -> 64; 145 -> 249; 146 -> 56; 147 -> 187; 148 -> 196; 149 -> 244; 150 -> 168; 151 -> 117
      152 -> 75; 153 -> 81; 154 -> 23; 155 -> 232; 156 -> 227; 157 -> 121; 158 -> 37; 159 -> 112
      160 -> 255; 161 -> 134; 162 -> 248; 163 -> 215; 164 -> 113; 165 -> 95; 166 -> 228; 167 -> 225
      168 -> 224; 169 -> 218; 170 -> 21; 171 -> 238; 172 -> 251; 173 -> 83; 174 -> 231; 175 -> 207
      176 -> 52; 177 -> 32; 178 -> 209; 179 -> 59; 180 -> 119; 181 -> 96; 182 -> 89; 183 -> 147
      184 -> 124; 185 -> 136; 186 -> 170; 187 -> 45; 188 -> 126; 189 -> 172; 190 -> 176; 191 -> 125
      192 -> 27; 193 -> 129; 194 -> 63; 195 -> 254; 196 -> 30; 197 -> 101; 198 -> 91; 199 -> 140
      200 -> 234; 201 -> 108; 202 -> 38; 203 -> 0; 204 -> 22; 205 -> 4; 206 -> 5; 207 -> 15
      208 -> 229; 209 -> 223; 210 -> 210; 211 -> 8; 212 -> 51; 213 -> 194; 214 -> 157; 215 -> 175
      216 -> 199; 217 -> 88; 218 -> 42; 219 -> 202; 220 -> 66; 221 -> 65; 222 -> 72; 223 -> 184
      224 -> 174; 225 -> 47; 226 -> 2; 227 -> 195; 228 -> 104; 229 -> 245; 230 -> 35; 231 -> 151
      232 -> 98; 233 -> 163; 234 -> 226; 235 -> 26; 236 -> 233; 237 -> 76; 238 -> 18; 239 -> 171
      240 -> 152; 241 -> 203; 242 -> 205; 243 -> 143; 244 -> 239; 245 -> 192; 246 -> 160; 247 -> 86
      248 -> 120; 249 -> 80; 250 -> 178; 251 -> 77; 252 -> 53; 253 -> 150; 254 -> 173
      else -> 235
    }
  }
}
