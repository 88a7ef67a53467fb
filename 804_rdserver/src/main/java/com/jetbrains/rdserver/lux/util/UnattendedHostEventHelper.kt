/*
 * Turns input events received from a client session (key, mouse, input-method and window events)
 * into AWT events and dispatches them through the IDE event queue. convertAndDispatchLxEvent calls
 * convertLxEvent, which picks the matching fromLx conversion and, for window events, resolves the
 * referenced window. Before dispatch it updates focus, mouse or selection state, depending on the
 * event type. Log texts and a registry key are produced at runtime by decodeString, which reads
 * entries built by unpackStrings and caches each result in decodedStrings.
 */
package com.jetbrains.rdserver.lux.util

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.openapi.wm.impl.FocusManagerImpl
import com.intellij.platform.impl.toolkit.IdeMouseInfoPeer
import com.intellij.platform.impl.toolkit.IdeToolkit
import com.intellij.util.getApplication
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
import java.awt.Window
import java.awt.event.MouseEvent
import java.awt.event.WindowEvent
import javax.swing.text.JTextComponent
import sun.awt.AWTAccessor

internal object UnattendedHostEventHelper {

  /**
   * Cache of decoded results, one slot per entry of encodedStrings, filled on first request by
   * decodeString.
   */
  private val decodedStrings = Array<String?>(14) { null }
  private val encodedStrings: Array<String> = unpackStrings()
  /**
   * Looked up with the low byte of an encoded entry's first character; the value found is
   * subtracted from both rotor seeds in decodeString.
   */
  private val decodeKeys = intArrayOf(
    191, 214, 168, 165, 58, 9, 245, 104, 14, 66,
    122, 183, 186, 134, 252, 36, 65, 152, 86, 81,
    143, 13, 240, 211, 182, 125, 243, 127, 54, 158,
    145, 108, 207, 18, 132, 61, 175, 162, 238, 202,
    10, 159, 85, 109, 208, 31, 176, 130, 246, 52,
    205, 177, 184, 73, 119, 219, 139, 199, 174, 181,
    46, 126, 153, 12, 23, 195, 22, 7, 117, 213,
    224, 221, 25, 20, 232, 223, 19, 34, 206, 164,
    68, 151, 155, 227, 173, 200, 95, 135, 103, 236,
    43, 60, 124, 231, 112, 64, 79, 89, 235, 156,
    82, 2, 187, 45, 92, 222, 166, 106, 74, 196,
    249, 48, 254, 148, 250, 185, 242, 161, 98, 201,
    8, 142, 32, 157, 253, 179, 71, 111, 160, 27,
    62, 28, 248, 194, 84, 1, 101, 129, 190, 4,
    72, 90, 76, 251, 204, 99, 49, 16, 203, 6,
    120, 50, 233, 29, 70, 225, 234, 228, 121, 114,
    255, 55, 128, 24, 178, 113, 67, 123, 42, 188,
    38, 118, 116, 193, 216, 226, 83, 244, 209, 33,
    41, 115, 94, 172, 11, 212, 215, 40, 100, 35,
    210, 93, 170, 171, 102, 133, 154, 88, 149, 167,
    140, 37, 189, 0, 197, 229, 51, 192, 21, 53,
    141, 69, 198, 136, 97, 30, 230, 131, 26, 146,
    17, 144, 56, 163, 138, 217, 180, 3, 147, 47,
    57, 75, 96, 5, 77, 15, 39, 241, 91, 169,
    107, 105, 220, 80, 247, 63, 59, 237, 137, 150,
    218, 87, 110, 44, 239, 78
  )

  /**
   * Returns null without dispatching anything when conversion yields null; otherwise it does
   * per-type work first, then dispatches and returns the converted event.
   */
  fun convertAndDispatchLxEvent(
    session: ClientAppSession,
    lxEvent: LxEvent,
    target: Window,
    refEvent: MouseEvent? = null,
  ): AWTEvent? {
    // The low 32 bits of this value are the mix argument for every decodeString call in this
    // method.
    val l = 129012294280967L

    val event = convertLxEvent(session.clientId, lxEvent, target, refEvent) ?: return null

    // The guard keeps string decoding and concatenation off the path unless trace logging is
    // enabled.
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(-66617417, -66632697, l.toInt()) + lxEvent + decodeString(-66617424, 66644870, l.toInt()) + event)
    }

    when {
      event is WindowEvent -> {
        FocusManagerImpl.FOCUS_REQUESTS_LOG.takeIf { it.isDebugEnabled }?.debug(decodeString(-66617422, 66643058, l.toInt()) + event, null)

        // When the registry flag is off, the toolkit's focus peer is set before dispatch: gaining
        // focus records the event's window and losing focus clears it.
        if (!Registry.`is`(decodeString(-66617421, 66632486, l.toInt()))) {
          when (event.id) {
            WindowEvent.WINDOW_GAINED_FOCUS -> IdeToolkit.getInstance().keyboardFocusManagerPeer.currentFocusedWindow = event.window
            WindowEvent.WINDOW_LOST_FOCUS -> IdeToolkit.getInstance().keyboardFocusManagerPeer.currentFocusedWindow = null
          }
        }
      }
      event is MouseEvent -> {
        // The mouse-info peer sees the event before dispatch; on MOUSE_EXITED the target's peer,
        // which must be a LuxWindowPeer, refreshes the cursor at once.
        IdeMouseInfoPeer.processMouseEvent(event, target)
        if (event.id == MouseEvent.MOUSE_EXITED) {
          AWTAccessor.getComponentAccessor().getPeer<LuxWindowPeer>(target).updateCursorImmediately()
        }
      }
      // This tests lxEvent rather than event; the branch is reached only when the converted event
      // is neither a WindowEvent nor a MouseEvent.
      lxEvent is LxInputMethodEvent -> {
        if (lxEvent.selectPreviousCharacter) {
          selectPreviousCharacter(event.source)
        }
      }
    }

    IdeEventQueue.getInstance().dispatchEvent(event)
    return event
  }

  /**
   * Selects the one character before the caret, e.g. caret at 5 selects 4..5. It does nothing at
   * offset 0 or for components of any other type.
   */
  private fun selectPreviousCharacter(editorComponent: Any) {
    when (editorComponent) {
      is EditorComponentImpl -> {
        val editor = editorComponent.editor
        val offset = editor.caretModel.offset
        if (offset <= 0) return
        editor.selectionModel.setSelection(offset - 1, offset)
      }

      is JTextComponent -> {
        val dot = editorComponent.caret.dot
        if (dot <= 0) return
        editorComponent.select(dot - 1, dot)
      }
    }
  }

  /**
   * Picks the fromLx overload by subtype, and the mouse overload also gets refEvent. Any other
   * LxEvent subtype throws IllegalStateException through error.
   */
  private fun convertLxEvent(
    clientId: ClientId,
    e: LxEvent,
    target: Window,
    refEvent: MouseEvent?,
  ): AWTEvent? {
    val l = 104419308735361L
    return when {
      e is LxKeyEvent -> e.fromLx(clientId, target)
      e is LxMouseEventBase -> e.fromLx(clientId, target, false, refEvent)
      e is LxInputMethodEvent -> e.fromLx(clientId, target)
      // The resolver maps a window reference to a Window, and a null reference gives null.
      // IDE-frame and non-Lux references give the last focused IDE window, and Lux references give
      // the host adapter's window by id, or null if none. Popup references give the popup window
      // for the controller session, logging a warning when either one is missing. Any other
      // reference throws.
      e is LxWindowEvent -> e.fromLx(clientId, target) { windowRef ->
        val l = 79898853928171L
        val ref = windowRef ?: return@fromLx null
        when {
          ref is LxIdeFrameRef || ref is LxNonLuxWindowRef -> IdeFocusManager.getGlobalInstance().lastFocusedIdeWindow

          ref is LxLuxWindowRef -> {
            hostService.getAdapter(ref.id)?.window
          }

          ref is LxPopupWindowRef -> {
            getControllerSessionOrNull(getApplication())?.let { session -> BackendBeAbstractPopup.getPopupWindow(ref.id, session) }
              .also { popupWindow ->
                if (popupWindow == null) {
                  logger.warn(decodeString(422704210, -422705692, l.toInt()) + ref.id + decodeString(422704211, 422706737, l.toInt()))
                }
              }
          }

          else -> error(decodeString(422704212, -422687788, l.toInt()) + windowRef)
        }
      }

      else -> error(decodeString(-63859909, 63857549, l.toInt()) + e)
    }
  }

  private val logger: Logger = Logger.getInstance(UnattendedHostEventHelper::class.java)

  /**
   * Looked up on every access rather than stored.
   */
  private val hostService get() = LuxHostService.getInstance()

  // Strings are kept encoded in two packed blocks of length-prefixed chunks and decoded lazily
  private fun unpackStrings(): Array<String> {
    // Key for each character, chosen by its position in the chunk modulo 7 and XOR'd with the
    // current block key.
    val chunkKeys = intArrayOf(42, 8, 30, 28, 98, 100, 45)
    val strings = arrayOfNulls<String>(14)
    var count = 0
    var packed = ""
    var packedLength = packed.length
    var chunkLength = 7
    var offset = -1
    var key = 92
    var lastBlock = false
    while (true) {
      offset++
      val chars = packed.substring(offset, offset + chunkLength).toCharArray()
      var index = 0
      do {
        chars[index] = (chars[index].code xor (key xor chunkKeys[index % 7])).toChar()
        index++
      } while (index < chars.size)
      strings[count++] = String(chars).intern()
      offset += chunkLength
      if (offset < packedLength) {
        // The character after a chunk gives the next chunk's length; the first chunk of each block
        // takes its length from chunkLength as set before that block.
        chunkLength = packed[offset].code
        continue
      }
      // After the first block runs out, the loop resets offset, length and key for the second
      // block; after the second, it stops.
      if (lastBlock) break
      packed = ""
      packedLength = packed.length
      chunkLength = 20
      offset = -1
      key = 2
      lastBlock = true
    }
    // The cast holds only once all 14 slots have been filled.
    @Suppress("UNCHECKED_CAST")
    return strings as Array<String>
  }

  /**
   * The slot is the low 16 bits of kA XOR mix XOR a constant. Rotor seeds come from the low and
   * high bytes of kB XOR mix, each minus keyByte.
   */
  private fun decodeString(kA: Int, kB: Int, mix: Int): String {
    val i = (kA xor mix xor 0xffff98b3.toInt()) and 0xFFFF
    decodedStrings[i]?.let { return it }
    val chars = encodedStrings[i].toCharArray()
    val keyByte = decodeKeys[chars[0].code and 0xFF]
    val rotorLow = ((kB xor mix) and 0xFF) - keyByte
    // A negative difference wraps into 0..255, e.g. -3 becomes 253.
    var rotTempLow = if (rotorLow < 0) rotorLow + 256 else rotorLow
    val rotorHigh = (((kB xor mix) and 0xFFFF) ushr 8) - keyByte
    var rotTempHigh = if (rotorHigh < 0) rotorHigh + 256 else rotorHigh
    for (idx in chars.indices) {
      val chr = chars[idx]
      // Even positions use the low rotor and odd positions the high rotor.
      if (idx % 2 == 0) {
        chars[idx] = (chr.code xor rotTempLow).toChar()
        // The rotor turns right by 3 within 8 bits and then takes in the decoded character, e.g.
        // 0x09 gives 0x121, which is masked to 0x21 before the XOR.
        rotTempLow = (((rotTempLow ushr 3) or (rotTempLow shl 5)) xor chars[idx].code) and 0xFF
      } else {
        chars[idx] = (chr.code xor rotTempHigh).toChar()
        rotTempHigh = (((rotTempHigh ushr 3) or (rotTempHigh shl 5)) xor chars[idx].code) and 0xFF
      }
    }
    // The result is interned and cached, so later calls for the same slot skip decoding.
    val r = String(chars).intern()
    decodedStrings[i] = r
    return r
  }
}
