/*
 * Decides which Swing components in a Lux-managed window are turned into BeControl models, then
 * builds those models and pauses local painting of the editors involved. accept sorts a component
 * by its type and by a series of editor checks. For each accepted component, bind converts it with
 * toBeModel in the LUX conversion context and suppresses editor painting for the same lifetime. It
 * then returns the model, wrapped in LxLocalBeControl, together with the component that hosts it.
 * The companion holds the logger and a lazily filled cache of log message strings shared by all
 * instances.
 */
package com.jetbrains.rdserver.lux.local

import com.intellij.execution.console.LanguageConsoleImpl
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.ui.RemoteTransferUIManager
import com.intellij.ui.jcef.JBCefBrowser
import com.jetbrains.ide.model.uiautomation.BeControl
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

class LuxBackendLocalBeControlBinder : LuxBackendLocalBinder {
  /**
   * Any one failed check rejects the editor, so it is accepted only when it is not forbidden, not
   * a diff editor, not in a settings host window, not under a modal window and not inside a scroll
   * pane.
   */
  private fun shouldAcceptEditor(component: EditorComponentImpl, adapter: LuxComponentAdapter): Boolean {
    if (RemoteTransferUIManager.isBeControlizationForbiddenInLux(component.editor)) {
      return false
    }

    if (component.editor.editorKind == EditorKind.DIFF) {
      return false
    }

    // If the window is not a RootPaneContainer or has no root pane, the chain yields null, which
    // is not equal to true, so the check passes.
    if ((adapter.window as? RootPaneContainer)?.rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true) {
      return false
    }

    // Walks the owner chain, so a window owned by a modal dialog is rejected even when the window
    // itself is not modal.
    if (adapter.window.isWindowOrItsAncestorModal()) {
      return false
    }

    // Editors inside scroll panes are not accepted.
    return !component.editor.component.isInsideScrollPane()
  }

  private fun shouldAcceptComponent(component: JComponent): Boolean {
    return !RemoteTransferUIManager.isBeControlizationForbiddenInLux(component)
  }

  /**
   * The first matching branch wins, so a well-controllizable component is accepted before the
   * console or editor checks run; every accepted case returns ACCEPT_SKIP_SUBTREE.
   */
  override fun accept(component: JComponent, adapter: LuxComponentAdapter): AcceptBehavior = when {
    RemoteTransferUIManager.isWellBeControlizable(component) -> AcceptBehavior.ACCEPT_SKIP_SUBTREE
    component is ConsoleViewImpl && shouldAcceptComponent(component) -> AcceptBehavior.ACCEPT_SKIP_SUBTREE
    component is EditorComponentImpl && shouldAcceptEditor(component, adapter) -> AcceptBehavior.ACCEPT_SKIP_SUBTREE
    component is JBCefBrowser.MyPanel -> AcceptBehavior.ACCEPT_SKIP_SUBTREE
    else -> AcceptBehavior.DO_NOT_ACCEPT
  }

  override fun bind(lifetime: Lifetime, component: JComponent, adapter: LuxComponentAdapter): BindingInfo? {
    val session = adapter.session
    // With no session no TrackOptions can be built, so the error is logged and null is returned
    // without converting the component or suppressing painting.
    if (session == null) {
      logger.error(decryptString(932791837, -932800932, 95188427377505L.toInt()) + adapter)
      return null
    }

    val beModel: BeControl

    val options = TrackOptions(session, conversionContext = BeConversionContext.LUX)

    // The model is built before painting is suppressed, and both are tied to the same lifetime, so
    // they end together.
    beModel = toBeModel(component, options, lifetime)

    suppressPainting(component, lifetime)

    // For an editor this is its scroll pane rather than the content component, so the binding
    // covers the whole scrollable area.
    val hostComponent = component.getHostComponent()
    return BindingInfo(LxLocalBeControl(beModel), hostComponent)
  }

  private fun suppressPainting(component: JComponent, lifetime: Lifetime) {
    // Only editor-backed components get suppression; a language console has both of its editors
    // suppressed, and the casts throw if either editor is not an EditorImpl.
    when (component) {
      is EditorComponentImpl -> {
        suppressEditorPainting(component.editor, lifetime)
      }
      is LanguageConsoleImpl -> {
        suppressEditorPainting(component.editor as EditorImpl, lifetime)
        suppressEditorPainting(component.consoleEditor as EditorImpl, lifetime)
      }
      is ConsoleViewImpl -> {
        suppressEditorPainting(component.editor as EditorImpl, lifetime)
      }
      is JBCefBrowser.MyPanel -> return
      else -> {
        // Other components are left painting; a warning is logged only when they are not marked as
        // quickly painted.
        if (!RemoteTransferUIManager.isPaintedQuickly(component)) {
          logger.warn(decryptString(10711220, -10701559, 67199047613892L.toInt()) + component)
        }
        return
      }
    }
  }

  private fun suppressEditorPainting(editor: EditorImpl, lifetime: Lifetime) {
    // Suppression is turned on now and turned off when the lifetime terminates; if the lifetime is
    // already terminated, neither action runs.
    lifetime.bracketIfAlive({ editor.suppressPainting(true) }, { editor.suppressPainting(false) })
  }

  private fun JComponent.getHostComponent(): JComponent {
    if (this is EditorComponentImpl) {
      return editor.scrollPane
    }

    return this
  }

  private fun Component.isInsideScrollPane(): Boolean {
    // The walk goes upward through parents, so only scroll panes that enclose the component count,
    // not ones nested inside it.
    return TreeTraverse.pathToRoot(this) { it.parent }.any { it is JScrollPane }
  }

  private fun Window.isWindowOrItsAncestorModal(): Boolean {
    if (this is Dialog && isModal) return true

    // A window with no owner ends the recursion as not modal.
    val owner = this.owner ?: return false

    return owner.isWindowOrItsAncestorModal()
  }

  companion object {
    // Packed string pool, decrypted lazily by decryptString
    private val encryptedStrings: Array<String?>
    /**
     * One cache slot for each packed string; decryptString fills a slot the first time it is read.
     */
    private val decryptedStrings = arrayOfNulls<String>(15)

    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      val pattern = intArrayOf(44, 89, 93, 5, 20, 53, 36)
      // Each segment holds chunks XORed with the segment key and a 7-step pattern;
      // every chunk is followed by the length of the next one
      for ((data, firstLength, key) in listOf(Triple("", 14, 75), Triple("", 2, 6))) {
        var length = firstLength
        var start = -1
        while (true) {
          start++
          val chars = data.substring(start, start + length).toCharArray()
          var index = 0
          do {
            chars[index] = (chars[index].code xor (key xor pattern[index % 7])).toChar()
            index++
          } while (index < chars.size)
          strings[count++] = String(chars).intern()
          start += length
          if (start >= data.length) break
          length = data[start].code
        }
      }
      encryptedStrings = strings
    }

    private val logger = Logger.getInstance(LuxBackendLocalBeControlBinder::class.java)

    /**
     * Holds 256 entries, so the low 8 bits of any character index it without going out of range.
     */
    private val substitution = intArrayOf(
      96, 201, 61, 23, 42, 134, 87, 131, 142, 170,
      146, 83, 189, 90, 76, 21, 236, 41, 192, 248,
      26, 68, 14, 77, 191, 103, 56, 2, 107, 71,
      125, 216, 253, 231, 63, 186, 98, 94, 180, 179,
      149, 120, 148, 31, 241, 165, 158, 37, 226, 230,
      140, 176, 143, 109, 126, 6, 181, 20, 7, 252,
      168, 132, 97, 249, 58, 188, 224, 197, 144, 27,
      104, 62, 81, 178, 47, 203, 133, 237, 155, 92,
      217, 95, 208, 54, 157, 199, 55, 204, 137, 151,
      254, 19, 16, 30, 65, 78, 48, 139, 89, 194,
      67, 202, 116, 57, 228, 136, 251, 238, 196, 84,
      43, 182, 215, 250, 218, 32, 34, 86, 130, 160,
      161, 124, 15, 121, 64, 73, 11, 210, 174, 102,
      245, 10, 22, 123, 219, 70, 3, 117, 72, 173,
      122, 53, 200, 183, 177, 234, 75, 52, 212, 225,
      4, 119, 82, 74, 154, 222, 213, 29, 39, 101,
      33, 60, 69, 99, 247, 206, 246, 187, 166, 233,
      221, 80, 205, 129, 135, 167, 207, 88, 118, 105,
      209, 110, 243, 193, 18, 113, 169, 59, 244, 115,
      242, 85, 24, 162, 255, 12, 175, 229, 50, 51,
      9, 93, 185, 232, 13, 147, 138, 164, 171, 195,
      45, 5, 211, 25, 8, 150, 0, 223, 220, 79,
      159, 153, 240, 141, 190, 127, 44, 49, 235, 91,
      66, 35, 111, 106, 36, 152, 1, 28, 214, 38,
      108, 40, 172, 198, 227, 239, 163, 184, 114, 128,
      100, 156, 46, 145, 112, 17
    )

    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      // The slot comes from id and salt, masked to 16 bits; callers must produce a value below 15
      // or the array access throws.
      val index = (id xor salt xor 0xffffcd7b.toInt()) and 0xffff
      val cached = decryptedStrings[index]
      if (cached != null) return cached
      val chars = encryptedStrings[index]!!.toCharArray()
      val shift = substitution[chars[0].code and 0xff]
      val mixed = seed xor salt
      // Subtracting the shift can go negative, so 256 is added to keep each starting key within
      // 0..255.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Each key rotates right by 3 within 8 bits and mixes in the just-decoded character; for
          // example key 11 gives (1 or 352) = 353, which masks to 97 before the xor.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The result is interned and cached, so later calls with the same index return the same
      // instance without decoding again.
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }
}
