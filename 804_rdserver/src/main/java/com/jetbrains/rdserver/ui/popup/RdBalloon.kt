/*
 * Implements the platform Balloon contract by publishing a BeBalloon model into the session's
 * shared beBalloons map, so no local Swing window is created. show converts the content component
 * into a model bound to a nested lifetime, picks a position context from the tracker's component,
 * subscribes to hide requests, and then inserts the model under a per-instance id. Every hide path
 * ends in hideAndDispose, which terminates that lifetime, notifies JBPopupListeners and removes
 * the map entry. isShown and the lifetime's state are shared by both paths, and the lifetime check
 * makes repeated hides harmless.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.ide.DataManager
import com.intellij.ide.ui.ShowingContainer
import com.intellij.notification.impl.NotificationsManagerImpl
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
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

/**
 * Each instance is single-use: once its nested lifetime is terminated it cannot be shown again,
 * because new subscriptions and model bindings would attach to a dead lifetime.
 */
class RdBalloon(
  private val session: ClientAppSession,
  private val settings: RdBalloonSettings
) : Balloon {
  companion object {
    // Substitution table used when decoding entries of the string table
    private val SUBSTITUTION_TABLE = intArrayOf(
      222, 251, 155, 246, 85, 249, 151, 40, 171, 1, 122, 184, 15, 8, 113, 153,
      36, 42, 243, 145, 203, 134, 5, 62, 219, 29, 238, 182, 104, 60, 241, 190,
      6, 195, 57, 39, 179, 112, 97, 14, 137, 31, 21, 161, 220, 227, 11, 125,
      129, 96, 77, 242, 115, 152, 146, 84, 67, 69, 7, 175, 193, 88, 127, 183,
      189, 230, 28, 49, 237, 32, 207, 65, 106, 130, 19, 165, 204, 107, 95, 23,
      235, 252, 169, 70, 211, 98, 18, 245, 105, 108, 56, 177, 234, 209, 68, 119,
      181, 82, 226, 208, 111, 139, 185, 250, 25, 174, 131, 163, 2, 30, 86, 154,
      118, 253, 215, 196, 87, 206, 156, 228, 221, 114, 216, 33, 205, 202, 239, 4,
      51, 109, 123, 176, 218, 89, 255, 79, 71, 166, 10, 61, 117, 157, 194, 199,
      121, 236, 12, 167, 99, 149, 120, 75, 160, 91, 81, 244, 212, 158, 90, 247,
      224, 55, 210, 38, 64, 240, 16, 43, 63, 170, 143, 180, 59, 48, 191, 80,
      17, 50, 126, 162, 198, 34, 186, 142, 135, 197, 37, 168, 188, 94, 74, 35,
      72, 45, 159, 254, 76, 231, 41, 173, 172, 9, 144, 147, 232, 73, 124, 13,
      132, 116, 3, 93, 92, 233, 150, 22, 229, 53, 213, 101, 103, 192, 100, 140,
      187, 178, 214, 44, 24, 141, 27, 200, 128, 138, 102, 26, 110, 225, 223, 66,
      20, 78, 164, 201, 47, 0, 148, 52, 83, 136, 217, 133, 58, 248, 54, 46
    )

    // Per-position mask applied to the chunks of the string table
    private val CHUNK_MASK = intArrayOf(109, 77, 10, 32, 13, 122, 45)

    private val encryptedStrings: Array<String?>
    private val decryptedStrings = arrayOfNulls<String>(31)

    // Builds the string table from two blobs of length-prefixed chunks
    init {
      // Chunks are read in order: each chunk's characters are XORed with blobKey combined with
      // CHUNK_MASK at position i mod 7. The character right after a chunk gives the next chunk's
      // length. When the first blob runs out, reading restarts on the second blob with key 49 and
      // a first chunk length of 28.
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 7
      var offset = -1
      var blobKey = 3
      var secondBlob = false
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + chunkLength).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (blobKey xor CHUNK_MASK[i % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < blobLength) {
          chunkLength = blob[offset].code
          continue
        }
        if (secondBlob) break
        secondBlob = true
        blob = ""
        blobLength = blob.length
        chunkLength = 28
        offset = -1
        blobKey = 49
      }
      encryptedStrings = strings
    }

    private val logger = Logger.getInstance(RdBalloon::class.java)
    private val idCounter = AtomicInteger()

    // Decodes an entry of the string table and caches the result
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The slot is masked to 16 bits and indexes both tables, so decoded text is cached per slot
      // and each later call with the same id and key returns the interned string directly.
      val slot = (id xor key xor 0x662f) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      val shift = SUBSTITUTION_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // The starting keys come from the low and high bytes of seed xor key, minus a shift looked
      // up from the first character's low byte, wrapped into 0..255. For example, a low byte of 10
      // and a shift of 30 gives -20, which wraps to 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Characters alternate between the even and odd keys. After each character, that key is
      // rotated right by 3 within 8 bits and XORed with the decoded character. For example, 236
      // (11101100) rotates to 157 (10011101) before the XOR.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }
  }

  /**
   * Map shared by every balloon in the session, keyed by balloonRdMapId; inserting an entry shows
   * the balloon and removing it hides the balloon.
   */
  private val beBalloons = BackendPopupModelHost.getInstance(session).uiModel.beBalloons

  /**
   * Nested under the popup model host's lifetime, so it also ends when the host's lifetime ends;
   * the content model and both subscriptions made in show are bound to it.
   */
  private val lifetimeDefinition = BackendPopupModelHost.getInstance(session).defineNestedLifetime()
  private val lifetime = lifetimeDefinition.lifetime

  /**
   * Drawn from the shared counter, so ids are unique across instances within the process.
   */
  private val balloonRdMapId = idCounter.incrementAndGet()

  private var balloonBeModel: BeBalloon? = null

  /**
   * A set, so adding the same listener twice notifies it once; copy-on-write lets a listener add
   * or remove listeners while being notified.
   */
  private val myPopupListeners: MutableCollection<JBPopupListener> = CopyOnWriteArraySet()
  private var myOnClickListener: ActionListener? = null

  private var isShown = false
  private var showingContainer: ShowingContainer? = null

  override fun show(target: RelativePoint?, preferredPosition: Position?) {
    show(PositionTracker.Static(target), preferredPosition)
  }

  override fun show(pane: JLayeredPane?) {
    // Anchors the balloon at the pane's top-left corner, placed above it.
    show(RelativePoint(pane!!, Point(0, 0)), Position.above)
  }

  override fun showInCenterOf(component: JComponent?) {
    // Integer halves of the size give the centre; for example, a 201x100 component gives the point
    // (100, 50).
    val size = component!!.size
    show(RelativePoint(component, Point(size.width / 2, size.height / 2)), Position.above)
  }

  override fun show(tracker: PositionTracker<Balloon?>?, preferredPosition: Position?) {
    val stringKey = 36880668036251L.toInt()
    logger.trace(decryptString(-216134430 - -24020, 216134430 - 12985, stringKey))
    // Content flagged as a fake balloon or a notification balloon is never published here; the
    // call returns without firing any listener.
    if (settings.content.getClientProperty(InfoAndProgressPanel.FAKE_BALLOON) != null) {
      logger.trace(decryptString(-216134430 - -24021, -216134430 - -9174, stringKey))
      return
    }
    if ( settings.content.getClientProperty(NotificationsManagerImpl.NOTIFICATION_BALLOON_FLAG) != null ) {
      logger.trace(decryptString(-216134430 - -24014, -216134430 - -2681, stringKey))
      return
    }
    if (isShown) {
      logger.trace(decryptString(-216134430 - -24015, -216134430 - -12691, stringKey))
      return
    }
    // Only an explicitly invisible component stops the show; a null tracker or a null component
    // falls through and leaves the project null.
    if (tracker?.component?.isVisible == false) {
      logger.trace(decryptString(-216134430 - -24016, -216134430 - 1433, stringKey))
      return
    }
    // Listeners are told before isShown is set, so a listener that calls wasFadedIn during
    // beforeShown still sees false.
    fireBeforeShown()
    isShown = true
    val project = tracker?.component?.let { DataManager.getInstance().getDataContext(it).project }

    showingContainer = ShowingContainer.getInstance(project)
    showingContainer?.add(settings.content)

    // The content model is bound to this balloon's lifetime, so terminating it in hideAndDispose
    // tears down the converted UI.
    val beModel = settings.content.toBeModel(TrackOptions(session, conversionCtx = BeConversionContext.POPUP), lifetime )
    val beControl = BeBehaviorControl(beModel)
    val beBalloon = BeBalloon(beControl, settings.toBeModel())

    enrichContext(beBalloon, tracker, preferredPosition)
    balloonBeModel = beBalloon

    // A hide requested from the model side carries its own result, which is passed through as the
    // ok flag.
    beBalloon.hideWithResult.advise(lifetime) { b ->
      logger.trace { decryptString(1412934600 + 978, -1412934600 - -1184, 44858051381666L.toInt()) + b }
      this.hideAndDispose(b)
    }

    beBalloons.adviseAddRemove(lifetime) { type, id, item ->
      val lambdaKey = 19874882161523L.toInt()
      logger.trace {
        decryptString(2068546740 - (-26770).toChar().code, 2068546740 - (-7109).toChar().code, lambdaKey) + type +
        decryptString(2068546740 - (-26771).toChar().code, 2068546740 - (-15102).toChar().code, lambdaKey) + id
      }
      // Only removal of this balloon's own id triggers a hide; additions and other ids are just
      // traced.
      if (id == balloonRdMapId && type == AddRemove.Remove) {
        logger.trace { decryptString(2068546740 - (-26764).toChar().code, 2068546740 - (-30192).toChar().code, lambdaKey) + id }
        hideAndDispose(false)
      }
      else {
        logger.trace(decryptString(2068546740 - (-26765).toChar().code, 2068546740 - (-21203).toChar().code, lambdaKey))
      }
    }
    logger.trace {
      decryptString(-216134430 - -24026, -216134430 - 181, stringKey) + balloonRdMapId +
      decryptString(-216134430 - -24027, 216134430 - 6287, stringKey)
    }

    // Inserted only after both subscriptions exist, so a removal of this id that follows is
    // already observed.
    beBalloons[balloonRdMapId] = beBalloon

    // Requests an initial layout of the published model, then announces the shown balloon on the
    // application message bus.
    beBalloon.updateLayout.fire(Unit)
    balloonListener.balloonShown(this)
  }

  private val balloonListener: BalloonListener
    get() = ApplicationManager.getApplication().messageBus.syncPublisher(BalloonListener.TOPIC)

  private fun enrichContext(beBalloon: BeBalloon, tracker: PositionTracker<Balloon?>?, preferredPosition: Position?) {
    // Leaves the context unset when there is no tracker or it yields no location.
    val point = tracker?.recalculateLocation(this) ?: return
    val bePosition = BeUtil.toBePosition(preferredPosition)

    // A static tracker's own component may be null, so the component that the point was built from
    // is used instead.
    when (val component = if (tracker is PositionTracker.Static) point.originalComponent else tracker.component) {
      is EditorComponentImpl -> {
        val pointContext = BeBackendContextProvider.getPointContext(session, point, null)
        // An editor-specific context from the generic provider wins; otherwise an editor context
        // is built only when the editor has a text control id for this session.
        if (pointContext is BePopupPositionEditorContext) {
          beBalloon.context.set(pointContext)
          return
        }
        val editor = component.editor
        val id = BackendEditorHost.textControlIdForSession(editor, session) ?: return

        // An anchor stored on the editor turns the position into an anchor context with logical
        // line, column and lean direction; without one, only the preferred position is sent.
        val anchorVisualPosition = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)
        val editorPopupPositionContext = if (anchorVisualPosition == null) {
          BePopupPositionEditorContext(id, bePosition)
        } else {
          val anchor = editor.visualToLogicalPosition(anchorVisualPosition).let { BeEditorAnchor(it.line, it.column, it.leansForward) }
          BePopupPositionEditorAnchorContext(anchor, id, bePosition)
        }
        beBalloon.context.set(editorPopupPositionContext)
      }
      is EditorGutterComponentEx -> {
        val editor = component.editor
        if (editor != null && editor is EditorImpl) {
          val id = BackendEditorHost.textControlIdForSession(editor, session) ?: return
          // The gutter context carries the logical line under the original point, not a column.
          val line = editor.xyToLogicalPosition(point.originalPoint).line
          val editorPopupPositionContext = BePopupPositionEditorGutterContext(line, textControlId = id, position = bePosition)
          beBalloon.context.set(editorPopupPositionContext)
        }
      }
      else -> {
        // Any other component gets whatever generic context the provider returns; null leaves the
        // context unset.
        BeBackendContextProvider.getPointContext(session, point, position = bePosition)?.let {
          beBalloon.context.set(it)
        }
      }
    }
  }

  /**
   * Size and bounds are not computed or applied locally; this class only publishes a model.
   */
  override fun getPreferredSize(): Dimension {
    return Dimension(0, 0)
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


  /**
   * Each listener gets a new event carrying the ok flag given to hideAndDispose.
   */
  private fun fireOnClosed(isOk: Boolean) {
    for (listener in myPopupListeners) {
      listener.onClosed(LightweightWindowEvent(this, isOk))
    }
  }

  override fun hide() {
    // Plain hide always closes with ok false.
    logger.trace(decryptString(-1447143870 - -(-29738).toChar().code, 1447143870 - 19561, 127881204106298L.toInt()))
    hideAndDispose(false)
  }

  override fun hide(ok: Boolean) {
    val stringKey = 65565230344295L.toInt()
    logger.trace(
      decryptString(-1740347460 + -(-26250).toChar().code, -1740347460 + -(-19100).toChar().code, stringKey) + ok +
      decryptString(-1740347460 + -(-26251).toChar().code, 1740347460 + (-17005).toChar().code, stringKey)
    )
    hideAndDispose(ok)
  }

  /**
   * Shared end point for hide, hide(ok), dispose and the two model-side triggers in show.
   */
  private fun hideAndDispose(isOk: Boolean) {
    val stringKey = 87753502408835L.toInt()
    logger.trace(decryptString(-1269412950 - -23314, 1269412950 - 21335, stringKey) + isOk)

    // The lifetime check makes every call after the first a no-op. Disposer.dispose(this) at the
    // end calls dispose, which reenters here and returns at this point.
    if (lifetimeDefinition.isNotAlive) {
      logger.trace(decryptString(-1269412950 - -23315, -1269412950 - -(-23488).toChar().code, stringKey))
      return
    }
    logger.trace(decryptString(-1269412950 - -23316, 1269412950 - (-19486).toChar().code, stringKey))

    isShown = false

    showingContainer?.remove(settings.content)

    logger.trace(decryptString(-1269412950 - -23317, -1269412950 - -30200, stringKey))
    // Terminated before the map entry is removed, so the removal below no longer reaches the
    // add/remove subscription and cannot start a second hide.
    lifetimeDefinition.terminate()
    fireOnClosed(isOk)

    logger.trace(
      decryptString(-1269412950 - -23310, 1269412950 - 15773, stringKey) + balloonRdMapId +
      decryptString(-1269412950 - -23311, 1269412950 - (-21554).toChar().code, stringKey)
    )
    beBalloons.remove(balloonRdMapId)

    Disposer.dispose(this)
  }

  override fun setAnimationEnabled(enabled: Boolean) {

  }

  /**
   * Reports the isShown flag, which show sets and hideAndDispose clears.
   */
  override fun wasFadedIn(): Boolean {
    return isShown
  }

  override fun wasFadedOut(): Boolean {
    return lifetime.isAlive
  }

  /**
   * True once this balloon's lifetime or the host lifetime it is nested in has ended.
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
   * Before show has built a model there is nothing to relayout, so the call does nothing.
   */
  override fun revalidate() {
    balloonBeModel?.updateLayout?.fire(Unit) ?: return
  }

  override fun revalidate(tracker: PositionTracker<Balloon>) {
    balloonBeModel?.updateLayout?.fire(Unit) ?: return
  }

  fun setOnClickListener(onClickListener: ActionListener?) {
    myOnClickListener = onClickListener
  }

}
