/*
 * Binds a Swing LuxFrontendPanel to a remote LxPanel model. Size limits, cursor and local
 * components flow from the model into the panel, while the panel's position, size, visibility and
 * graphics configuration are written back into the model. Painting is delegated to a LuxRenderer,
 * which is refreshed when the panel starts showing, is made visible or gets a new graphics
 * configuration. Each value received or sent is reported to signalListeners. Size updates may be
 * merged through a queue whose span follows a registry value, and the companion decodes cached
 * strings used for logger names, registry keys, log text and signal names.
 */
package com.jetbrains.thinclient.lux.adapter

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.platform.split.connection.stats.entity.data.WireStatisticsData
import com.intellij.platform.split.connection.stats.wire.StatisticsMode
import com.intellij.ui.ScreenUtil
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.framework.impl.startAndAdviseSuccess
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.ide.model.LxSize
import com.jetbrains.rd.ide.model.LxWindow
import com.jetbrains.rd.platform.codeWithMe.lux.fromLx
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.thinclient.lux.LuxClientService
import com.jetbrains.thinclient.lux.local.LuxFrontendLocalComponentBinder
import com.jetbrains.thinclient.lux.rendering.LuxRenderer
import com.jetbrains.thinclient.lux.rendering.LuxRendererListener
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import com.jetbrains.thinclient.ui.addDisplayChangeListener
import com.jetbrains.thinclient.unattendedHost.toModel
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.event.HierarchyEvent
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Every subscription made here is scoped to lifetime, so terminating it detaches the adapter from
 * both the model and the panel.
 */
class LuxFrontendPanelAdapter(private val lifetime: Lifetime, private val panel: LuxFrontendPanel, private val model: LxPanel) {
  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * Trace calls on this logger pass a Throwable, so enabling it records the call stack of each
   * outgoing model update.
   */
  private val paranoidLogger =
    Logger.getInstance(decodeString(-1339273260 - 8974, 1339273260 + 17140, 136203342178403L.toInt()) + LuxFrontendPanelAdapter::class.java.name)
  /**
   * Looked up on every access rather than stored in a field.
   */
  private val clientService get() = LuxClientService.getInstance()
  /**
   * The notify methods iterate this list directly and call listeners in insertion order.
   */
  val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()
  /**
   * Its integer value is the merge span for resize updates, and a value of zero turns queueing off
   * in updateSizeForModel.
   */
  private val resizingTimespan = Registry.get(decodeString(-1339273260 - 8976, -1339273260 - 1411, 136203342178403L.toInt()))
  /**
   * Created active with the span current at construction time and not tied to any component's
   * visibility; later span changes arrive through the listener registered in init.
   */
  private val resizingQueue = MergingUpdateQueue(decodeString(-1339273260 - 8975, 1339273260 + 11747, 136203342178403L.toInt()), resizingTimespan.asInteger(),
                                                 true, MergingUpdateQueue.ANY_COMPONENT)
  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: WireStatisticsData? = null
    private set

  /**
   * Shares this adapter's lifetime and draws the model's graphics into the panel.
   */
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  init {
    model.minimumSize.advise(lifetime) { onMinimumSizeChanged(it) }
    model.maximumSize.advise(lifetime) { onMaximumSizeChanged(it) }
    model.preferredSize.advise(lifetime) { onPreferredSizeChanged(it) }
    // The cursor is reported to listeners before it is applied to the panel.
    model.cursor.advise(lifetime) {
      notifyListenersReceived(decodeString(-1056162060 - -21707, -1056162060 - -39397, 33291347646264L.toInt()), it)
      UIUtil.setCursor(panel, it.fromLx())
    }
    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // Keeps the queue's merge span equal to the registry value; the listener is removed when the
    // nested disposable is disposed with lifetime.
    resizingTimespan.addListener(
      object : RegistryValueListener {
        override fun afterValueChanged(value: RegistryValue) {
          resizingQueue.setMergingTimeSpan(value.asInteger())
        }
      },
      lifetime.createNestedDisposable()
    )

    // Each local component is bound under its own lifetime from view, so its subscriptions and its
    // place in the panel end when that entry goes away or lifetime ends.
    model.localComponents.view(lifetime) { lt, _, lc -> bindLocalComponent(lt, lc) }
    panel.addHierarchyListener { e ->
      // SHOWING_CHANGED
      if (HierarchyEvent.SHOWING_CHANGED and e.changeFlags.toInt() == 0) return@addHierarchyListener

      // Only a change into the showing state refreshes the renderer; hiding does nothing here.
      if (panel.isShowing) {
        updateRenderer()
      }
    }
    // New values that are not a GraphicsConfiguration, including null, are ignored; accepted ones
    // are written to the model, whose advise below then refreshes the renderer.
    panel.addPropertyChangeListener(decodeString(-1339273260 - 8970, 1339273260 + 4221, 136203342178403L.toInt())) { e ->
      val key = 7141716461516L.toInt()
      val newValue = e.newValue as? GraphicsConfiguration ?: return@addPropertyChangeListener
      val gcModel = newValue.toModel()
      logger.trace { decodeString(814075770 + 62413, -814206840 - -61855, key) + model + decodeString(814075770 + 62412, -814075770 + -47986, key) + gcModel }
      model.graphicsConfiguration.set(gcModel)
    }
    // Display changes are handled on the EDT; a panel without a graphics configuration yet is
    // skipped.
    lifetime.addDisplayChangeListener {
      UIUtil.invokeLaterIfNeeded {
        val key = 96917498300263L.toInt()
        val gc = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val gcModel = gc.toModel()
        logger.trace { decodeString(-1561305840 - -26330, 1561305840 - 13238, key) + model + decodeString(-1561305840 - -26331, 1561305840 - 20867, key) + gcModel }
        model.graphicsConfiguration.set(gcModel)
      }
    }
    // Runs for every configuration change, whether it came from the panel property listener or
    // from a display change.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }


  /**
   * Applies the model's minimum size and revalidates so the enclosing layout takes the new limit
   * into account.
   */
  private fun onMinimumSizeChanged(size: LxSize): Unit = with(logger) {
    trace { decodeString(824430300 - 9490, -824430300 - -7189, 3426559487348L.toInt()) + size + decodeString(824430300 - 9495, -824430300 - -4645, 3426559487348L.toInt()) + model.location }
    notifyListenersReceived(decodeString(824430300 - 9447, 824430300 + 8953, 3426559487348L.toInt()), size)
    panel.minimumSize = size.fromLx()
    panel.revalidate()
  }

  /**
   * Same flow as onMinimumSizeChanged, for the maximum size.
   */
  private fun onMaximumSizeChanged(size: LxSize): Unit = with(logger) {
    trace { decodeString(-1868009640 - -60969, -1868009640 - -56532, 55359701424386L.toInt()) + size + decodeString(-1868009640 - -61019, 1868009640 - 55657, 55359701424386L.toInt()) + model.location }
    notifyListenersReceived(decodeString(-1868009640 - -60968, 1868009640 - 48359, 55359701424386L.toInt()), size)
    panel.maximumSize = size.fromLx()
    panel.revalidate()
  }

  /**
   * Besides revalidating, this repaints, and for window models it re-packs the enclosing window to
   * the new preferred size and then shrinks or moves its bounds so they fit on screen.
   */
  private fun onPreferredSizeChanged(size: LxSize): Unit = with(logger) {
    trace { decodeString(-475128750 - 26907, 475128750 + 32496, 115432016213938L.toInt()) + size + decodeString(-475128750 - 26959, 475128750 + 30177, 115432016213938L.toInt()) + model.location }
    notifyListenersReceived(decodeString(-475128750 - 26908, -475128750 - 18830, 115432016213938L.toInt()), size)
    panel.preferredSize = size.fromLx()
    panel.revalidate()
    panel.repaint()
    if (model is LxWindow) {
      // A panel not yet placed in a window skips the re-pack.
      val window = SwingUtilities.windowForComponent(panel) ?: return@with
      window.pack()
      val windowBounds = window.bounds
      ScreenUtil.fitToScreen(windowBounds)
      window.bounds = windowBounds
    }
  }

  /**
   * Reports a value that arrived from the model.
   */
  private fun notifyListenersReceived(signalName: String, value: Any?) {
    signalListeners.forEach { it.signalReceived(signalName, value) }
  }

  /**
   * Reports a value this adapter is about to send to the model.
   */
  private fun notifyListenersSent(signalName: String, value: Any?) {
    signalListeners.forEach { it.signalSent(signalName, value) }
  }

  /**
   * The listener stays registered only while lt is alive.
   */
  fun addRendererListener(lt: Lifetime, rendererListener: LuxRendererListener) {
    renderer.listeners.addUnique(lt, rendererListener)
  }

  /**
   * Uses the first registered binder whose accept returns true; if none matches, listeners have
   * still been notified, but nothing is added to the panel.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    val key = 12681969173099L.toInt()
    logger.trace { decodeString(1069269060 - 31107, 1069269060 - 17261, key) + lcModel::class.simpleName + decodeString(1069269060 - 31102, 1069269060 - 42445, key) + model.location }
    notifyListenersReceived(decodeString(1069269060 - 31101, 1069269060 - 38909, key), lcModel)
    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull { it.accept(lcModel) } ?: return
    val component = binder.bind(lifetime, lcModel, panel)
    // Model bounds are applied to the bound component directly, and the component is revalidated
    // after each change.
    lcModel.bounds.advise(lifetime) { bounds ->
      val boundsKey = 24041689938852L.toInt()
      logger.trace { decodeString(1537057890 - 58679, 1537057890 - 46464, boundsKey) + bounds + decodeString(1537057890 - 58701, -1537057890 - -63995, boundsKey) + lcModel.location }
      notifyListenersReceived(decodeString(1537057890 - 58669, 1537057890 - 64449, boundsKey) + lcModel.location + decodeString(1537057890 - 58670, -1537057890 - -63482, boundsKey), bounds)
      component.bounds = bounds.fromLx()
      component.revalidate()
    }
    lcModel.visible.advise(lifetime) { value ->
      val visibleKey = 116128680861646L.toInt()
      logger.trace { decodeString(-1355132730 - -19095, 1355132730 - 41552, visibleKey) + value + decodeString(-1355132730 - -19129, 1355132730 - 15687, visibleKey) + lcModel.location }
      notifyListenersReceived(decodeString(-1355132730 - -19094, -1355132730 - -34581, visibleKey) + lcModel.location + decodeString(-1355132730 - -19093, -1355132730 - -22256, visibleKey), value)
      component.isVisible = value
    }
    // Adds the component only if lifetime is still alive and removes it from the panel when
    // lifetime terminates.
    lifetime.bracketIfAlive(
      { panel.add(component) },
      { panel.remove(component) }
    )
  }

  /**
   * When showing, the renderer is refreshed before the model is told; hiding only updates the
   * model.
   */
  fun setVisible(visible: Boolean) {
    val key = 30455633638005L.toInt()
    logger.trace { decodeString(-20577990 - -46496, 20577990 - 62062, key) + model.visible.valueOrNull + decodeString(-20577990 - -46497, 20577990 - 58196, key) + visible + decodeString(-20577990 - -46474, 20577990 - 41598, key) + model.location }
    paranoidLogger.trace { Throwable() }
    notifyListenersSent(decodeString(-20577990 - -46475, -20577990 - -40962, key), visible)
    if (visible) {
      updateRenderer()
    }
    model.visible.set(visible)
  }

  /**
   * Reads as false while the model holds no visibility value.
   */
  val isVisible: Boolean get() = model.visible.valueOrDefault(false)

  /**
   * Throws IllegalArgumentException unless wire statistics exist in per-entity mode; that check
   * also makes the following non-null assertion hold.
   */
  fun enableStatisticsGathering() {
    require(clientService.wireStats?.mode == StatisticsMode.PerEntity) {
      decodeString(-257421480 + -50767, -257421480 + -38057, 7765558332858L.toInt())
    }

    statisticsData = clientService.wireStats!!.statisticsFor(model.rdid)
  }

  /**
   * locationOnScreen throws when the panel is not showing, so this must only be called on a
   * showing panel.
   */
  fun updatePositionForModel() {
    val key = 112981751193487L.toInt()
    val newLocation = panel.locationOnScreen
    notifyListenersSent(decodeString(1658428710 + 65047, 1658428710 + 60504, key), newLocation.toLx())

    logger.trace { decodeString(1658428710 + 65044, 1658559780 - 65459, key) + model.position.valueOrNull + decodeString(1658428710 + 65045, 1658428710 + 64212, key) + newLocation.toLx() + decodeString(1658428710 + 65048, -1658428710 + -61736, key) + model.location }
    paranoidLogger.trace { Throwable() }
    model.position.set(newLocation.toLx())
  }

  /**
   * Does nothing if the model already has this size. A frontend-driven layout makes the panel
   * visible first. The very first size, when the model has none, is sent at once. Later ones are
   * queued unless the span is 0; for example, with a span of 0, every change is sent immediately.
   */
  fun updateSizeForModel() {
    val size = panel.size
    val curSize = model.size.valueOrNull
    if (size.toLx() == curSize) return
    val fromFrontend = model.layoutSource == LuxLayoutSource.Frontend
    if (fromFrontend && !isVisible) {
      setVisible(true)
    }

    if (curSize == null) {
      doUpdateSizeForModel()
      return
    }

    if (resizingTimespan.asInteger() != 0) {
      resizingQueue.queue(ResizeUpdate())
      return
    }

    doUpdateSizeForModel()
  }

  /**
   * Reads panel.size again when it runs, so a queued update sends the latest size rather than the
   * one that triggered it.
   */
  private fun doUpdateSizeForModel() {
    val key = 55270560289775L.toInt()
    val size2 = panel.size

    // skip degenerate sizes
    if (size2.width <= 1)
      // For example, a 1x600 panel is never reported.
      return
    if (size2.height <= 1)
      return

    notifyListenersSent(decodeString(1373875740 - 38595, 1373875740 - 37482, key), size2.toLx())

    logger.trace { decodeString(1373875740 - 38598, 1373875740 - 13055, key) + model.size.valueOrNull + decodeString(1373875740 - 38593, 1373875740 - 37506, key) + size2.toLx() + decodeString(1373875740 - 38590, -1373875740 - -44014, key) + model.location }
    paranoidLogger.trace { Throwable() }
    model.size.set(size2.toLx())
  }

  fun updateRenderer() {
    renderer.updateRenderer()
  }

  /**
   * Assumes the Graphics passed in is a Graphics2D; any other type fails the cast.
   */
  fun paintComponent(g: Graphics) {
    renderer.draw(g as Graphics2D)
  }

  /**
   * Any modality lets the job run while modal dialogs are open, and the job is cancelled with
   * lifetime's coroutine scope.
   */
  @Suppress("UnstableApiUsage")
  protected fun launchOnEDT(runnable: () -> Unit): Job = lifetime.coroutineScope.launch(
    Dispatchers.EDT + ModalityState.any().asContextElement()
  ) {
    runnable()
  }

  /**
   * Starts the model's repaint call; the callback runs only after the call succeeds, and a
   * registry flag decides whether it is deferred with invokeLater or called inside the success
   * handler.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val key = 1740046595726L.toInt()
    notifyListenersSent(decodeString(-584834340 - -3928, 584834340 + 3917, key), null)
    logger.trace { decodeString(-584834340 - -3927, -584834340 - -2256, key) + model.location }
    paranoidLogger.trace { Throwable() }
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      val callbackKey = 92291538283632L.toInt()
      logger.trace { decodeString(-1281078180 - -56456, -1280947110 + -55998, callbackKey) + model.location }
      if (repaintFinishCb != null) {
        if (Registry.`is`(decodeString(-1281078180 - -56459, -1280947110 + -57765, callbackKey)))
          SwingUtilities.invokeLater { repaintFinishCb() }
        else
          repaintFinishCb()
      }
    }
  }

  /**
   * Delegates to the renderer.
   */
  internal fun getBitmapSizeInBytes(): Long = renderer.bitmapSizeInBytes

  /**
   * Joins the class name, a decoded separator and the panel's luxId.
   */
  override fun toString(): String {
    return "${this::class.simpleName}${decodeString(-617601840 - 16507, -617601840 - 24724, 28871387783401L.toInt())}${panel.luxId}"
  }

  /**
   * Because canEat accepts any ResizeUpdate, a burst of resizes within one span collapses into a
   * single size update.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      // The queue runs the update; the actual size read and send is then posted to the EDT.
      launchOnEDT { doUpdateSizeForModel() }
    }

    override fun canEat(update: Update): Boolean {
      return update is ResizeUpdate
    }
  }
  
  companion object {
    /**
     * Both arrays are indexed by the slot that decodeString computes, and a decoded entry is
     * filled in on first use.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls(55)
    private val decodedStrings: Array<String?> = arrayOfNulls(55)

    /**
     * Indexed by the low byte of an encoded string's first character to obtain the decoding seed.
     */
    private val decodeTable = intArrayOf(24, 54, 146, 149, 36, 231, 123, 207, 181, 97, 183, 212, 62, 6, 248, 211, 119, 10, 192, 112,
            96, 58, 163, 73, 61, 113, 82, 158, 200, 223, 133, 246, 89, 245, 242, 174, 206, 104, 44, 139, 195, 175,
            218, 120, 201, 23, 129, 17, 141, 38, 21, 203, 114, 172, 19, 193, 125, 154, 156, 170, 204, 34, 1, 209,
            99, 247, 68, 208, 92, 37, 221, 90, 105, 75, 47, 199, 233, 7, 197, 0, 8, 31, 214, 138, 132, 33,
            71, 136, 254, 228, 185, 153, 115, 16, 187, 227, 59, 51, 94, 22, 167, 46, 191, 57, 118, 215,
            150, 244, 184, 145, 239, 165, 126, 63, 49, 110, 251, 217, 18, 134, 2, 148, 131, 12, 243, 151,
            178, 25, 216, 128, 93, 224, 164, 202, 4, 26, 235, 29, 41, 102, 196, 66, 52, 157, 48, 81,
            5, 159, 106, 86, 28, 53, 225, 179, 249, 79, 72, 45, 182, 210, 85, 171, 3, 155, 241, 173,
            108, 147, 198, 98, 15, 69, 250, 253, 222, 130, 20, 117, 77, 87, 80, 220, 30, 194, 84, 190,
            11, 121, 43, 240, 142, 177, 229, 111, 116, 188, 160, 127, 101, 95, 56, 162, 32, 83, 107, 35,
            39, 50, 161, 234, 14, 166, 100, 9, 40, 91, 176, 13, 252, 65, 137, 213, 255, 189, 55, 186,
            169, 180, 143, 27, 103, 226, 140, 236, 88, 76, 237, 238, 60, 152, 168, 64, 122, 74, 70, 135,
            67, 144, 124, 78, 219, 42, 230, 232, 109, 205)

    /**
     * Undoes a per-character XOR for each chunk and stores the results in order in encodedStrings.
     */
    init {
      // unpacks the length-prefixed chunks of both sources into encodedStrings
      val chunkKeys = intArrayOf(17, 74, 11, 3, 42, 27, 101)
      // Next free slot in encodedStrings.
      var count = 0
      var source = ""
      var sourceLength = source.length
      // The first chunk of each source has a fixed length, and every later length is read from the
      // character just after the previous chunk.
      var chunkLength = 8
      var offset = -1
      var key = 117
      var lastSource = false
      while (true) {
        offset++
        val chars = source.substring(offset, offset + chunkLength).toCharArray()
        var j = 0
        do {
          // The mask depends on the source key and on the character's position modulo 7.
          chars[j] = (chars[j].code xor (key xor chunkKeys[j % 7])).toChar()
          j++
        } while (j < chars.size)
        encodedStrings[count++] = String(chars).intern()
        offset += chunkLength
        // Keeps reading chunks while characters remain in the current source.
        if (offset < sourceLength) {
          chunkLength = source[offset].code
          continue
        }
        // After the second source the loop stops; otherwise the state is reset with the second
        // source's key and initial chunk length.
        if (lastSource) break
        source = ""
        sourceLength = source.length
        chunkLength = 29
        offset = -1
        key = 29
        lastSource = true
      }
    }

    // decodes the string stored under the given key once and caches it
    @Suppress("NAME_SHADOWING")
    @JvmStatic
    private fun decodeString(i: Int, i2: Int, i3: Int): String {
      var i = i
      var i2 = i2
      var i3 = i3
      // Arguments i and i3 select the slot, folded with a constant and cut to 16 bits; i2 only
      // matters for the running keys below.
      val i4 = i xor i3 xor -15199 and 0xFFFF

      // Decoding happens once per slot; later calls return the cached string.
      if (decodedStrings[i4] == null) {
        val charArray = encodedStrings[i4]!!.toCharArray()
        // The seed comes from the lookup table, indexed by the low byte of the first encoded
        // character.
        val i5 = decodeTable[charArray[0].code and 0xFF]
        i3 = i3 xor i2
        // Two running keys come from the low and second bytes of i3 xor i2 minus the seed, wrapped
        // into 0..255; for example, a byte of 10 with a seed of 30 gives -20, which becomes 236.
        var i6 = (i3 and 0xFF) - i5
        var i7 = ((i3 and 0xFFFF) ushr 8) - i5
        if (i6 < 0) i6 += 256
        if (i7 < 0) i7 += 256

        // Even positions use the first key and odd positions the second. After each character, its
        // key becomes the decoded character XOR the key shifted left by 5 and OR-ed with the key
        // shifted right by 3, masked to 8 bits; for example, a key of 1 becomes 32 XOR the
        // character.
        for (i in charArray.indices) {
          if (i % 2 == 0) {
            charArray[i] = (charArray[i].code xor i6).toChar()
            i6 = (charArray[i].code xor (i6 shl 5 or (i6 ushr 3))) and 0xFF
          }
          else {
            charArray[i] = (charArray[i].code xor i7).toChar()
            i7 = (charArray[i].code xor (i7 shl 5 or (i7 ushr 3))) and 0xFF
          }
        }

        // Interned and cached so that repeated calls return the same instance.
        decodedStrings[i4] = String(charArray).intern()
      }

      return decodedStrings[i4]!!
    }
  }
}
