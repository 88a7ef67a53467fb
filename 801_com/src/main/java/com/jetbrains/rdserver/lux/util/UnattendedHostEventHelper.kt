/*
 * Turns an incoming LxEvent from a client session into an AWT event aimed at a given window,
 * updates shared focus and mouse state for it, and hands it to IdeEventQueue.
 * convertAndDispatchLxEvent calls convertLxEvent, which picks a fromLx conversion by event kind
 * and, for window events, resolves each referenced window through the focus manager,
 * LuxHostService or the controller session's popups. Log texts, the registry key and error
 * messages come from decryptString, which reads a table filled once in init and caches each
 * decoded entry.
 */
package com.jetbrains.rdserver.lux.util

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.openapi.wm.impl.FocusManagerImpl
import com.intellij.platform.impl.toolkit.IdeMouseInfoPeer
import com.intellij.platform.impl.toolkit.IdeToolkit
import com.intellij.util.application
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxIdeFrameRef
import com.jetbrains.rd.ide.model.LxInputMethodEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxLuxWindowRef
import com.jetbrains.rd.ide.model.LxMouseEventBase
import com.jetbrains.rd.ide.model.LxNonLuxWindowRef
import com.jetbrains.rd.ide.model.LxPopupWindowRef
import com.jetbrains.rd.ide.model.LxWindowEvent
import com.jetbrains.rd.platform.codeWithMe.lux.util.fromLx
import com.jetbrains.rdserver.lux.awt.peer.LuxWindowPeer
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.ui.popup.BackendBeAbstractPopup
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull

import java.awt.AWTEvent
import java.awt.Component
import java.awt.Window
import java.awt.event.MouseEvent
import java.awt.event.WindowEvent

import javax.swing.text.JTextComponent

import sun.awt.AWTAccessor

object UnattendedHostEventHelper {

  private val logger = Logger.getInstance(this::class.java)

  /**
   * Returns null without dispatching when conversion yields nothing; otherwise it returns the
   * event it has just dispatched. refEvent is used only for mouse conversion.
   */
  fun convertAndDispatchLxEvent(session: ClientAppSession, lxEvent: LxEvent, target: Window, refEvent: MouseEvent? = null): AWTEvent? {
    val stringKey = 71110429480737L.toInt()

    // A null conversion ends the call early, so no focus, mouse or selection state is touched.
    val event = convertLxEvent(session.clientId, lxEvent, target, refEvent) ?: return null

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-1343991780 - 25263, -1343991780 - 31806, stringKey) + lxEvent +
                   decryptString(-1343991780 - 25266, -1343991780 - 40874, stringKey) + event)
    }
    // Window events only adjust the focus peer; the mouse and input-method handling sits in the
    // else branch, so a window event never reaches it.
    if (event is WindowEvent) {
      val focusRequestsLogger = FocusManagerImpl.FOCUS_REQUESTS_LOG
      if (focusRequestsLogger.isDebugEnabled) {
        focusRequestsLogger.debug(decryptString(-1343991780 - 25268, 1343991780 + 39141, stringKey) + event, null)
      }
      // When this registry flag is set, the keyboard focus peer is left untouched
      val skipFocusPeerUpdate = Registry.`is`(decryptString(-1343991780 - 25267, -1343991780 - 37874, stringKey))
      if (!skipFocusPeerUpdate) {
        when (event.id) {
          // Gaining focus records the event's window as the peer's focused window, while losing
          // focus clears it to null rather than restoring an earlier window; other window event
          // ids leave the peer unchanged.
          WindowEvent.WINDOW_GAINED_FOCUS -> {
            IdeToolkit.getInstance().keyboardFocusManagerPeer.currentFocusedWindow = event.window
          }
          WindowEvent.WINDOW_LOST_FOCUS -> {
            IdeToolkit.getInstance().keyboardFocusManagerPeer.currentFocusedWindow = null
          }
        }
      }

    }
    else {
      if (event is MouseEvent) {
        // Mouse tracking is updated before the event is dispatched.
        IdeMouseInfoPeer.processMouseEvent(event, target)
        if (event.id == MouseEvent.MOUSE_EXITED) {
          // The cast requires the target's peer to be a LuxWindowPeer, otherwise it throws
          // ClassCastException; on exit the cursor is refreshed at once instead of waiting.
          val luxWindowPeer = (AWTAccessor.getComponentAccessor().getPeer(target as Component) as LuxWindowPeer)
          luxWindowPeer.updateCursorImmediately()
        }
      } else if (lxEvent is LxInputMethodEvent && lxEvent.selectPreviousCharacter) {
        // Selection happens before dispatch, so the input-method event that follows acts on a
        // one-character selection.
        selectPreviousCharacter(event.source)
      }
    }
    IdeEventQueue.getInstance().dispatchEvent(event)
    return event
  }

  /**
   * Selects the single character before the caret in an IDE editor or a Swing text component; with
   * the caret at 0 nothing is selected, and any other source type is ignored. Example: caret at
   * offset 5 selects the range 4 to 5.
   */
  private fun selectPreviousCharacter(editorComponent : Any) {
    if (editorComponent is EditorComponentImpl) {
      val editor: EditorImpl = editorComponent.editor
      val offset = editor.caretModel.offset
      if (offset <= 0) {
        return
      }
      editor.selectionModel.setSelection(offset - 1, offset)
    } else if (editorComponent is JTextComponent) {
      val offset: Int = editorComponent.caret.dot
      if (offset > 0)
        editorComponent.select(offset-1, offset)
    }
  }

  /**
   * Chooses the conversion by the event's concrete kind; any kind not listed fails through error
   * with an IllegalStateException.
   */
  private fun convertLxEvent(clientId: ClientId, e: LxEvent, target: Window, refEvent: MouseEvent?): AWTEvent? {
    val stringKey = 99597899672572L.toInt()

    return when (e) {
      is LxKeyEvent ->
        e.fromLx(clientId, target)

      is LxMouseEventBase ->
        e.fromLx(clientId, target, false, refEvent)

      is LxInputMethodEvent ->
        e.fromLx(clientId, target)

      is LxWindowEvent -> {
        // The lambda maps each window reference carried by the event to a real Window, where null
        // means the reference could not be resolved.
        e.fromLx(clientId, target) mapWindow@{ windowRef ->
          val lambdaKey = 44643230792281L.toInt()
          windowRef ?: return@mapWindow null

          // IDE frames and non-Lux windows both map to the last focused IDE window, not to a
          // window matched by id.
          return@mapWindow when (windowRef) {
            is LxIdeFrameRef, is LxNonLuxWindowRef ->
              IdeFocusManager.getGlobalInstance().lastFocusedIdeWindow
            is LxLuxWindowRef -> {
              val luxHostService = getHostService()
              // Lux windows are looked up by id through the host service's adapter, and an unknown
              // id gives null.
              return@mapWindow luxHostService.getAdapter(windowRef.id)?.window
            }
            is LxPopupWindowRef -> {
              // Popups are resolved through the controller session, if there is one
              val res = getControllerSessionOrNull(application)?.let {
                BackendBeAbstractPopup.getPopupWindow(windowRef.id, it)
              }
              // Both a missing controller session and an unknown popup id give null, which is
              // logged as a warning with the id.
              if (res == null) {
                logger.warn(decryptString(1340715030 + 4102, 1340715030 + 19675, lambdaKey) + windowRef.id +
                            decryptString(1340715030 + 4103, -1340715030 + 4115, lambdaKey))
              }
              res
            }
            else ->
              error(decryptString(1340715030 + 4100, -1340715030 - 18598, lambdaKey) + windowRef)
          }
        }
      }
      else -> error(decryptString(1903005330 + 49960, 1903005330 + 30331, stringKey) + e)
    }
  }

  /**
   * Fetches the LuxHostService instance on each call rather than keeping it in a field.
   */
  private fun getHostService(): LuxHostService {
      return LuxHostService.getInstance()
  }

    /**
     * encodedStrings holds the entries unpacked in init, and decodedStrings caches decryptString
     * results at the same index; both have 14 slots.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    
    /**
     * Seven values cycled by character position while unpacking entries in init.
     */
    private val keyTable = intArrayOf(
        113,
        75,
        125,
        106,
        19,
        112,
        46
    )
    
    /**
     * Maps the first char code of an entry to the starting shift used in decryptString; codes past
     * the end of the table fall back to 132.
     */
    private val shiftTable = intArrayOf(
        139, 166, 145, 95, 128, 71, 236, 18, 116, 129,
        5, 255, 254, 74, 228, 197, 121, 32, 81, 92,
        164, 111, 147, 224, 208, 13, 26, 247, 163, 157,
        223, 252, 217, 191, 51, 204, 58, 212, 100, 167,
        28, 213, 38, 54, 3, 200, 89, 207, 232, 76,
        235, 52, 241, 9, 162, 1, 253, 244, 27, 183,
        83, 229, 176, 96, 6, 10, 182, 151, 234, 221,
        150, 12, 97, 161, 59, 33, 22, 186, 141, 117,
        137, 21, 45, 205, 94, 17, 82, 140, 242, 175,
        148, 122, 77, 85, 231, 78, 68, 192, 123, 86,
        57, 187, 55, 215, 90, 153, 152, 131, 102, 159,
        69, 125, 11, 106, 193, 75, 202, 56, 25, 201,
        196, 35, 168, 20, 203, 120, 227, 249, 84, 155,
        31, 154, 48, 43, 226, 214, 180, 49, 240, 136,
        220, 190, 199, 233, 222, 37, 127, 165, 46, 119,
        138, 40, 149, 70, 61, 188, 4, 109, 2, 50,
        98, 209, 88, 47, 93, 64, 173, 65, 14, 169,
        73, 114, 87, 80, 170, 29, 245, 44, 189, 118,
        24, 219, 211, 243, 79, 53, 174, 248, 198, 23,
        30, 15, 101, 160, 238, 184, 251, 16, 172, 237,
        103, 239, 133, 7, 108, 143, 194, 177, 62, 135,
        34, 66, 113, 225, 115, 112, 0, 110, 126, 171,
        230, 67, 144, 206, 134, 8, 195, 142, 41, 104,
        181, 107, 210, 36, 156, 218, 185, 39, 99, 158,
        130, 250, 19, 216, 179, 63, 42, 146, 91, 178,
        105, 60, 246, 72, 124
    )

    init {
        val dst = arrayOfNulls<String>(14)
        var j = 0
        // Two packed segments, each entry prefixed by its length; the segments use different masks
        for ((dict, firstLength, mask) in arrayOf(Triple("", 7, 88), Triple("", 20, 123))) {
            var n = -1
            val max = dict.length
            // The first entry's length comes from the Triple, and each later length is read from
            // the char right after the previous entry.
            var k = firstLength
            while (true) {
                // Incrementing here steps over the length char, and for the first entry moves n
                // from -1 to 0.
                n++
                val chars = dict.substring(n, n + k).toCharArray()
                var i = 0
                do {
                    // Each char is XORed with the segment mask combined with keyTable, cycling
                    // every seven positions.
                    val key = mask xor keyTable[i % 7]
                    chars[i] = (chars[i].code xor key).toChar()
                    i++
                } while (i < chars.size)
                dst[j++] = String(chars).intern()
                n += k
                if (n >= max) break
                k = dict[n].code
            }
        }
        encodedStrings = dst
        decodedStrings = arrayOfNulls(14)
    }

    // Decodes one entry of the packed string table and caches the result
    private fun decryptString(index: Int, steps: Int, seed: Int): String {
        // The slot comes from index, seed and a constant, masked to 16 bits; it has to land in 0
        // to 13 or the array access throws.
        val i = (index xor seed xor 0x7a4f) and 0xFFFF
        if (decodedStrings[i] == null) {
            val chars = encodedStrings[i]!!.toCharArray()
            var shift = chars[0].code and 0xFF
            shift = if (shift < shiftTable.size) shiftTable[shift] else 132
            val key = steps xor seed
            // The low byte and the second byte of steps xor seed, each reduced by the shift modulo
            // 256, start two separate running keys; for example a low byte of 10 with shift 20
            // gives 246.
            var k = (key and 0xff) - shift
            if (k < 0) {
                k += 256
            }
            var k2 = ((key and 0xffff) ushr 8) - shift
            if (k2 < 0) {
                k2 += 256
            }
            for (j in chars.indices) {
                val c = chars[j]
                // Even positions use k and odd positions use k2; after each char its key is
                // rotated right by three within a byte and mixed with the decoded char, so each
                // output depends on all earlier chars of the same parity.
                if (j % 2 == 0) {
                    chars[j] = (c.code xor k).toChar()
                    k = ((k ushr 3 or (k shl 5)) xor chars[j].code) and 0xFF
                } else {
                    chars[j] = (c.code xor k2).toChar()
                    k2 = ((k2 ushr 3 or (k2 shl 5)) xor chars[j].code) and 0xFF
                }
            }
            // Because of the cache each slot is decoded once, and a later call for the same slot
            // with different steps or seed returns the first result.
            decodedStrings[i] = String(chars).intern()
        }
        return decodedStrings[i]!!
    }
}
