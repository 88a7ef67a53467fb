/*
 * Shows an IDE balloon on a remote client by turning its Swing content into a BeBalloon model and
 * publishing it in the session's shared balloon map under a per-instance integer id. show() checks
 * several guards, converts the content, attaches a position context from enrichContext and
 * subscribes to the model's hide signal and to the map's changes before putting the entry. Every
 * close path (frontend hide signal, the map entry's removal, hide(), dispose()) funnels into
 * hideAndDispose, which works at most once because it is gated on the nested lifetime. The
 * companion object holds the cached string tables that the trace logging reads through
 * decodeString.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.ide.DataManager
import com.intellij.ide.ui.ShowingContainer
import com.intellij.notification.impl.NotificationsManagerImpl
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.BalloonListener
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.impl.status.InfoAndProgressPanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.PositionTracker
import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.rd.ide.model.BeBalloon
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorGutterContext
import com.jetbrains.rd.platform.util.project
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.editors.textControlId
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings
import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.ActionListener
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.JComponent
import javax.swing.JLayeredPane

class RdBalloon(
  private val session: ClientAppSession,
  private val settings: RdBalloonSettings,
) : Balloon {
  /**
   * Shared per-session map of balloons; the key is balloonRdMapId, and removing an entry from
   * either side closes this balloon.
   */
  private val beBalloons = BackendPopupModelHost.getInstance(session).uiModel.beBalloons
  /**
   * Nested under the popup model host's lifetime, so this balloon's subscriptions and content
   * model also end when the host ends; terminating it is the one-shot marker that hideAndDispose
   * checks.
   */
  private val lifetimeDefinition = BackendPopupModelHost.getInstance(session).defineNestedLifetime()
  private val lifetime = lifetimeDefinition.lifetime

  /**
   * Taken from a counter shared by all instances, so ids start at 1 and are unique within the
   * process.
   */
  private val balloonRdMapId = idCounter.incrementAndGet()
  /**
   * Stays null until show() builds the model, which makes both revalidate overloads do nothing
   * before then.
   */
  private var balloonBeModel: BeBalloon? = null

  /**
   * A copy-on-write set, so a listener added during a fire loop does not break the iteration, and
   * adding the same listener twice keeps one copy.
   */
  private val myPopupListeners: MutableCollection<JBPopupListener> = CopyOnWriteArraySet()

  private var myOnClickListener: ActionListener? = null

  /**
   * Read anew on each use from the application message bus; the returned publisher forwards
   * balloonShown to every BalloonListener subscriber.
   */
  private val balloonListener: BalloonListener
    get() = ApplicationManager.getApplication().getMessageBus().syncPublisher(BalloonListener.TOPIC)

  /**
   * Set just before the model is built and cleared on hide; it blocks a second show() and is what
   * wasFadedIn reports.
   */
  private var isShown = false

  private var showingContainer: ShowingContainer? = null

  /**
   * Anchors at the pane's top-left corner; a null pane throws before anything is shown.
   */
  override fun show(pane: JLayeredPane?) {
    show(RelativePoint(pane!!, Point(0, 0)), Balloon.Position.above)
  }

  /**
   * Anchors at the component's midpoint, for example (100, 40) for a 200×80 component; a null
   * component throws.
   */
  override fun showInCenterOf(component: JComponent?) {
    val size = component!!.size
    show(
      RelativePoint(component, Point(size.width / 2, size.height / 2)),
      Balloon.Position.above
    )
  }

  override fun show(target: RelativePoint?, preferredPosition: Balloon.Position?) {
    show(PositionTracker.Static<Balloon>(target), preferredPosition)
  }

  /**
   * Guards run in order and each returns silently: a fake progress balloon, a notification
   * balloon, an already-shown balloon, or a tracker whose component is invisible; a null tracker
   * or component passes the last check.
   */
  override fun show(tracker: PositionTracker<Balloon>?, preferredPosition: Balloon.Position?) {
    val stringKey = 21581282597343L
    logger.trace(decodeString(-928106670 - -32572, 928106670 - (-21127).toChar().code, stringKey.toInt()))
    if (settings.content.getClientProperty(InfoAndProgressPanel.FAKE_BALLOON) != null) {
      logger.trace(decodeString(-928106670 - -32573, 928106670 - 19797, stringKey.toInt()))
      return
    }
    if (settings.content.getClientProperty(NotificationsManagerImpl.NOTIFICATION_BALLOON_FLAG) != null) {
      logger.trace(decodeString(-928106670 - -32566, -928106670 - -21476, stringKey.toInt()))
      return
    }
    if (isShown) {
      logger.trace(decodeString(-928106670 - -32567, 928106670 - (-27964).toChar().code, stringKey.toInt()))
      return
    }
    if (tracker?.component?.isVisible == false) {
      logger.trace(decodeString(-928106670 - -32568, -928106670 - -(-24633).toChar().code, stringKey.toInt()))
      return
    }

    // Listeners get beforeShown before isShown is set, so they observe the balloon as not yet
    // shown.
    fireBeforeShown()
    isShown = true

    // The project comes from the data context of the tracker's component and is null when there is
    // no tracker or component.
    val project = tracker?.component?.let { DataManager.getInstance().getDataContext(it).project }
    showingContainer = ShowingContainer.getInstance(project)
    showingContainer?.add(settings.content)

    // The content model is bound to this balloon's lifetime, so terminating it in hideAndDispose
    // also ends the converted content's bindings.
    val beContent = BeBehaviorControl(
      settings.content.toBeModel(
        TrackOptions(session, context = BeConversionContext.POPUP),
        lifetime
      )
    )

    val beModel = BeBalloon(
      beContent,
      settings.toBeModel()
    )

    // The context must be set before the model is put into the map so the frontend receives it
    // along with the balloon.
    enrichContext(beModel, tracker, preferredPosition)
    balloonBeModel = beModel

    // The frontend reports its close through this signal; its boolean becomes the isOk passed to
    // popup listeners.
    beModel.hideWithResult.advise(lifetime) {
      val hideKey = 55480744025536L
      if (logger.isTraceEnabled) logger.trace(decodeString(-1643486730 - -4238, -1643486730 - -4075, hideKey.toInt()) + it)
      hideAndDispose(it)
    }
    // Subscribed before the put below, so this handler also sees this balloon's own Add and
    // entries for other balloons; those all fall to the else branch.
    beBalloons.adviseAddRemove(lifetime) { addRemove, key, value ->
      val eventKey = 128124869631770L
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(1700240040 - 27221, -1700240040 - -10960, eventKey.toInt()) + addRemove +
                     decodeString(1700240040 - 27222, -1700240040 - -(-29075).toChar().code, eventKey.toInt()) + key)
      }
      // Only removal of this balloon's own key, such as a removal done by the frontend, closes it.
      if (key == balloonRdMapId && addRemove == AddRemove.Remove) {
        if (logger.isTraceEnabled) logger.trace(decodeString(1700240040 - 27219, -1700240040 - -32486, eventKey.toInt()) + key)
        hideAndDispose(false)
      }
      else {
        logger.trace(decodeString(1700240040 - 27220, 1700240040 - 18512, eventKey.toInt()))
      }
    }

    if (logger.isTraceEnabled) {
      logger.trace(decodeString(-928106670 - -32562, -928106670 - -25671, stringKey.toInt()) + balloonRdMapId +
                   decodeString(-928106670 - -32563, 928106670 - (-20489).toChar().code, stringKey.toInt()))
    }
    // Putting the entry publishes the balloon to the client; updateLayout is fired afterwards so
    // the layout request follows the entry.
    beBalloons.put(balloonRdMapId, beModel)
    beModel.updateLayout.fire(Unit)

    balloonListener.balloonShown(this)
  }

  /**
   * Chooses a position context by anchor component: an editor gets an editor or anchor context, a
   * gutter gets a line context, and anything else gets the generic point context. With no tracker
   * or no resolved point, no context is set.
   */
  private fun enrichContext(beBalloon: BeBalloon, tracker: PositionTracker<Balloon>?, preferredPosition: Balloon.Position?) {
    if (tracker == null) return
    val relativePoint = tracker.recalculateLocation(this) ?: return
    val preferredBePosition = BeUtil.toBePosition(preferredPosition)

    // A static tracker has no component of its own, so the component comes from the resolved
    // RelativePoint.
    val component = if (tracker is PositionTracker.Static<Balloon>) relativePoint.originalComponent else tracker.component
    // An editor context already resolved by the provider wins; otherwise the context is built from
    // the editor's text control id, and an editor without one gets no context.
    if (component is EditorComponentImpl) {
      val beBackendContext = BeBackendContextProvider.getPointContext(session, relativePoint, null)
      if (beBackendContext is BePopupPositionEditorContext) {
        beBalloon.context.set(beBackendContext)
        return
      }

      val editor = component.editor

      val textControlId = editor.textControlId ?: return

      // When the editor holds an anchor position, it is converted from visual to logical
      // coordinates so the client can anchor to a line and column, keeping leansForward.
      val preferredPosition = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)
      val editorContext = if (preferredPosition == null) {
        BePopupPositionEditorContext(textControlId, preferredBePosition)
      } else {
        val logicalPosition = editor.visualToLogicalPosition(preferredPosition)
        BePopupPositionEditorAnchorContext(
          BeEditorAnchor(logicalPosition.line, logicalPosition.column, logicalPosition.leansForward),
          textControlId,
          preferredBePosition
        )
      }

      beBalloon.context.set(editorContext)
    }
    else if (component is EditorGutterComponentEx) {
      val editor = component.editor as? EditorImpl ?: return
      val encompassingTextControlId = BackendEditorHost.getSynchronizer(editor)?.textControlId ?: return

      val lineNumber = editor.xyToLogicalPosition(relativePoint.originalPoint).line
      val beBackendContext = BePopupPositionEditorGutterContext(lineNumber, textControlId = encompassingTextControlId, position = preferredBePosition)
      beBalloon.context.set(beBackendContext)
    }
    else {
      // Unlike the editor branch, this passes the preferred position to the provider and sets the
      // context only when one is found.
      val beBackendContext = BeBackendContextProvider.getPointContext(session, relativePoint, preferredPosition = preferredBePosition)
      if (beBackendContext != null) {
        beBalloon.context.set(beBackendContext)
      }
    }
  }

  /**
   * Returns a zero size and ignores setBounds, so callers cannot size or move this balloon from
   * the backend side.
   */
  override fun getPreferredSize(): Dimension {
    return Dimension(0,0)
  }

  override fun setBounds(bounds: Rectangle?) {
  }

  override fun addListener(listener: JBPopupListener) {
    myPopupListeners.add(listener)
  }

  private fun fireBeforeShown() {
    for (listener in myPopupListeners) {
      listener.beforeShown(LightweightWindowEvent(this))
    }
  }

  private fun fireOnClosed(isOk: Boolean) {
    for (listener in myPopupListeners) {
      listener.onClosed(LightweightWindowEvent(this, isOk))
    }
  }

  override fun hide() {
    logger.trace(decodeString(-563469930 - 22513, -563469930 + -(-26665).toChar().code, 119717354907387L.toInt()))
    hideAndDispose(false)
  }

  override fun hide(ok: Boolean) {
    val stringKey = 134232958422386L
    logger.trace(decodeString(-1949404110 + -(-11773).toChar().code, -1949404110 + -(-27502).toChar().code, stringKey.toInt()) + ok +
                 decodeString(-1949404110 + -(-11772).toChar().code, 1949404110 + (-32083).toChar().code, stringKey.toInt()))
    hideAndDispose(ok)
  }

  /**
   * The order matters: terminating the lifetime before removing the map entry ends the map
   * subscription, so the removal does not call back in here, and Disposer.dispose ends up
   * re-entering through dispose() only to return at the lifetime check.
   */
  private fun hideAndDispose(isOk: Boolean) {
    val stringKey = 35827924305824L
    logger.trace(decodeString(-692836020 - 16489, -692836020 + -(-31146).toChar().code, stringKey.toInt()) + isOk + "")
    // A second call, from any close path, returns here without firing onClosed again.
    if (lifetimeDefinition.isNotAlive) {
      logger.trace(decodeString(-692836020 - 16490, 692836020 + (-25297).toChar().code, stringKey.toInt()))
      return
    }

    logger.trace(decodeString(-692836020 - 16491, -692836020 + -(-22672).toChar().code, stringKey.toInt()))

    isShown = false
    showingContainer?.remove(settings.content)

    logger.trace(decodeString(-692836020 - 16492, 692836020 + (-27181).toChar().code, stringKey.toInt()))
    // Ends both subscriptions made in show() and the content model bound to this lifetime.
    lifetimeDefinition.terminate()

    fireOnClosed(isOk)

    logger.trace(decodeString(-692836020 - 16485, -692836020 + -(-23131).toChar().code, stringKey.toInt()) + balloonRdMapId +
                 decodeString(-692836020 - 16486, -692836020 - 17054, stringKey.toInt()))
    // Removing the entry is what closes the balloon on the client.
    beBalloons.remove(balloonRdMapId)
    Disposer.dispose(this)
  }

  override fun setAnimationEnabled(enabled: Boolean) {
  }

  /**
   * Reports only whether show() got past its guards and no hide has run since.
   */
  override fun wasFadedIn(): Boolean {
    return isShown
  }

  override fun wasFadedOut(): Boolean {
    return lifetime.isAlive
  }

  /**
   * True once hideAndDispose has terminated the lifetime, or once the host's parent lifetime has
   * ended.
   */
  override fun isDisposed(): Boolean {
    return !lifetime.isAlive
  }

  override fun setTitle(title: String?) {
    settings.setTitle(title)
  }

  override fun dispose() {
    hideAndDispose(false)
  }

  /**
   * Both overloads only ask the client to lay the balloon out again; the tracker passed in is
   * ignored, so the position context set at show() stays.
   */
  override fun revalidate() {
    val balloon = balloonBeModel ?: return
    balloon.updateLayout?.fire(Unit)
  }

  override fun revalidate(tracker: PositionTracker<Balloon>) {
    val balloon = balloonBeModel ?: return
    balloon.updateLayout?.fire(Unit)
  }

  fun setOnClickListener(onClickListener: ActionListener?) {
    myOnClickListener = onClickListener
  }

  companion object {
    // Lookup table for the first char of an encoded string
    private val DECODE_OFFSETS = intArrayOf(
      52, 55, 200, 60, 216, 235, 133, 122, 3, 107, 150, 106, 192, 99, 239, 169,
      33, 156, 185, 110, 131, 228, 26, 244, 250, 253, 89, 91, 24, 16, 36, 223,
      15, 134, 51, 208, 111, 177, 59, 30, 231, 35, 147, 76, 234, 159, 166, 25,
      5, 217, 146, 4, 37, 163, 113, 65, 49, 70, 20, 48, 73, 236, 204, 198,
      139, 46, 151, 229, 180, 0, 155, 115, 13, 193, 127, 28, 248, 197, 10, 6,
      124, 125, 17, 175, 195, 85, 128, 126, 176, 184, 209, 95, 105, 201, 158, 53,
      1, 66, 161, 39, 56, 171, 119, 220, 82, 47, 241, 27, 79, 247, 86, 44,
      116, 182, 213, 32, 144, 186, 62, 109, 83, 194, 232, 174, 69, 246, 114, 252,
      67, 221, 68, 75, 121, 97, 45, 71, 90, 64, 183, 218, 94, 173, 211, 8,
      103, 188, 224, 160, 93, 164, 77, 87, 43, 63, 7, 206, 40, 222, 61, 172,
      14, 167, 140, 81, 96, 29, 227, 11, 245, 243, 136, 34, 240, 178, 88, 135,
      42, 165, 238, 254, 117, 187, 108, 251, 123, 207, 74, 102, 57, 120, 31, 212,
      154, 214, 249, 104, 149, 130, 157, 9, 12, 19, 23, 210, 100, 145, 38, 179,
      225, 219, 22, 78, 112, 230, 190, 242, 148, 181, 138, 21, 129, 132, 118, 92,
      137, 141, 153, 196, 226, 205, 152, 215, 72, 18, 50, 162, 199, 203, 80, 41,
      255, 237, 143, 58, 2, 84, 168, 189, 101, 98, 191, 202, 233, 54, 142, 170
    )

    /**
     * Filled once when the class is initialised; decodeString finds entries here by slot index.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Cache of decoded strings, one for each of the 31 slots, so each slot is decoded at most
     * once.
     */
    private val decodedStrings = arrayOfNulls<String>(31)

    private val logger = Logger.getInstance(RdBalloon::class.java)
    private val idCounter = AtomicInteger()

    // The packed data has two segments; in each, every chunk is followed by a char holding the next chunk's length
    private fun unpackStrings(): Array<String?> {
      // Each segment is read as a chunk of known length, then one char giving the next chunk's
      // length, until the data ends; each chunk fills the next result slot in order.
      val result = arrayOfNulls<String>(31)
      var count = 0
      val segments = arrayOf("", "")
      val firstChunkLengths = intArrayOf(7, 28)
      val segmentKeys = intArrayOf(23, 9)
      val chunkMasks = intArrayOf(93, 26, 14, 119, 114, 32, 25)
      for (segment in segments.indices) {
        val data = segments[segment]
        var chunkLength = firstChunkLengths[segment]
        var start = 0
        while (true) {
          val chars = data.substring(start, start + chunkLength).toCharArray()
          for (j in chars.indices) {
            // Each char is XORed with the segment key and a mask picked by its position mod 7, so
            // the 8th char of a chunk reuses the first mask.
            chars[j] = (chars[j].code xor (segmentKeys[segment] xor chunkMasks[j % 7])).toChar()
          }
          result[count++] = String(chars).intern()
          start += chunkLength
          if (start >= data.length) break
          // The char after a chunk holds the next chunk's length, and start then moves past that
          // char.
          chunkLength = data[start].code
          start++
        }
      }
      return result
    }

    /**
     * Maps slotKey and salt to a slot, decodes that slot's packed string on first use and returns
     * the cached result afterwards.
     */
    private fun decodeString(slotKey: Int, mixKey: Int, salt: Int): String {
      // Masking keeps the slot within 16 bits; the caller's arithmetic must produce a slot below
      // 31 or the array lookup throws.
      val slot = (slotKey xor salt xor 0x6f53) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the string's first char selects an offset from the 256-entry table.
        val offset = DECODE_OFFSETS[chars[0].code and 0xff]
        val mixed = mixKey xor salt
        // Each key is one byte of mixKey xor salt minus the offset, wrapped into 0–255; for
        // example, a low byte of 10 with an offset of 30 gives 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        // Chars at even and odd positions use separate rolling keys, so a change at one position
        // affects later chars of the same parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Each key is rotated right by 3 within a byte, then XORed with the just-decoded char;
            // for example 6 rotates to 192.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The string is interned and cached so later calls for the same slot skip decoding.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
