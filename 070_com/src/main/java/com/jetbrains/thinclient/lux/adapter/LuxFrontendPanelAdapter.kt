/*
 * Connects a Swing LuxFrontendPanel to its remote LxPanel model, in both directions. Size limits,
 * cursor, local components and graphics configuration arrive from the model and are applied to the
 * panel. The panel's size, position and visibility go back into the model. Size changes can be
 * merged through a timed queue before they are sent, and a LuxRenderer draws the model's graphics
 * onto the panel. Every subscription is tied to the adapter's lifetime, and a companion decoder
 * supplies the strings used for logging and signal names.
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
import com.intellij.platform.split.connection.protocol.transport.stats.TransportStatisticsData
import com.intellij.platform.split.connection.protocol.wire.WireStatsMode
import com.intellij.ui.ScreenUtil
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.framework.impl.startAndAdviseSuccess
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxPanel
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
import kotlinx.coroutines.launch

/**
 * Each listener is attached in the init block and bound to lifetime, so ending that lifetime
 * detaches the adapter from both the panel and the model.
 */
internal class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel
) {

  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * When trace is enabled on this logger, each outbound setter logs a Throwable so the call stack
   * that caused the update is recorded.
   */
  private val paranoidLogger = Logger.getInstance(decodeString(-584380220, -584358186, 57896743520056L.toInt()) + LuxFrontendPanelAdapter::class.java.name)

  private val resizingTimespan = Registry.get(decodeString(-584380218, -584354064, 57896743520056L.toInt()))
  /**
   * The merge window is read from the registry value once here and kept current by the listener
   * registered in init.
   */
  private val resizingQueue = MergingUpdateQueue(decodeString(-584380217, 584377293, 57896743520056L.toInt()), resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)

  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * A plain list with no lifetime. Every value received from the model and every value pushed to
   * it is reported here by name.
   */
  val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()

  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: TransportStatisticsData? = null
    private set

  /**
   * Looked up on every access rather than cached.
   */
  private val clientService: LuxClientService get() = LuxClientService.getInstance()

  init {

    // The panel's layout is revalidated after each change so the new limit takes effect in the
    // next layout pass.
    model.minimumSize.advise(lifetime) {
      val key = 18880392788553L.toInt()
      logger.trace { "${decodeString(283454864, 283446887, key)}$it${decodeString(283454881, -283458841, key)}${model.location}" }
      notifyListenersReceived(decodeString(283454867, 283447752, key), it)
      panel.minimumSize = it.fromLx()
      panel.revalidate()
    }

    model.maximumSize.advise(lifetime) {
      val key = 16102179764893L.toInt()
      logger.trace { "${decodeString(-347335500 - 26483, 347335500 + 26215, key)}$it${decodeString(-347335500 - 26431, 347335500 + 22247, key)}${model.location}" }
      notifyListenersReceived(decodeString(-347335500 - 26484, -347335500 - 18951, key), it)
      panel.maximumSize = it.fromLx()
      panel.revalidate()
    }

    // Unlike the min and max handlers, this one also repaints. For window models it packs the
    // enclosing window and then clips the window's bounds to the screen.
    model.preferredSize.advise(lifetime) {
      val key = 58645360062487L.toInt()
      logger.trace { "${decodeString(-1876596791, 1876594454, key)}$it${decodeString(-1876596737, 1876592825, key)}${model.location}" }
      notifyListenersReceived(decodeString(-1876596792, -1876608381, key), it)
      panel.preferredSize = it.fromLx()
      panel.revalidate()
      panel.repaint()

      if (model is LxWindow) {
        SwingUtilities.windowForComponent(panel)?.let { window ->
          window.pack()
          val bounds = window.bounds
          ScreenUtil.fitToScreen(bounds)
          window.bounds = bounds
        }
      }
    }

    model.cursor.advise(lifetime) {
      val key = 80234505914201L.toInt()
      notifyListenersReceived(decodeString(-221867895, 221867915, key), it)
      UIUtil.setCursor(panel, it.fromLx())
    }

    // The panel listeners below stay registered on the panel. Only the lifetime-bound
    // subscriptions are torn down.
    panel.addComponentListener(LuxPanelResizeListener(panel))

    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // The nested disposable removes this registry listener when lifetime ends.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.mergingTimeSpan = value.asInteger()
      }
    }, lifetime.createNestedDisposable())

    // Each local component gets its own nested lifetime from the view, which ends when the entry
    // leaves the map. That ends its bindings and removes its Swing component.
    model.localComponents.view(lifetime) { lf, _, lcModel ->
      bindLocalComponent(lf, lcModel)
    }

    panel.addHierarchyListener {
      // Events that did not change the showing state are ignored, as are panel transitions to
      // hidden.
      if ((it.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong()) == 0L) return@addHierarchyListener
      if (!panel.isShowing) return@addHierarchyListener

      // Update renderer after panel being shown.
      updateRenderer()
    }

    // Sync the host's graphics configuration when the panel moves to another local one.
    panel.addPropertyChangeListener(decodeString(-584380216, -584378247, 57896743520056L.toInt())) {
      val key = 75267543631156L.toInt()
      // A new value that is not a GraphicsConfiguration, including null, is ignored.
      val newConfig = it.newValue as? GraphicsConfiguration ?: return@addPropertyChangeListener
      val newModel = newConfig.toModel()
      logger.trace { "${decodeString(1758221024, 1758211263, key)}$model${decodeString(1758221025, -1758217234, key)}$newModel" }
      model.graphicsConfiguration.set(newModel)
    }

    // Re-sync the host's graphics configuration after display changes.
    addDisplayChangeListener(lifetime) {
      // Display-change callbacks may arrive off the EDT, so the Swing read is moved onto it. The
      // panel can report no configuration, for example when it is not displayable, and then
      // nothing is sent.
      UIUtil.invokeLaterIfNeeded {
        val key = 135606060726778L.toInt()
        panel.graphicsConfiguration?.let {
          val newModel = it.toModel()
          logger.trace { "${decodeString(-1058279908, 1058300605, key)}$model${decodeString(-1058279907, -1058299240, key)}$newModel" }
          model.graphicsConfiguration.set(newModel)
        }
      }
    }

    // Graphics configuration updates from either side, local moves or display changes, refresh the
    // renderer.
    model.graphicsConfiguration.advise(lifetime) { updateRenderer() }
  }

  /**
   * The Any() identity makes each instance distinct. canEat lets a newer ResizeUpdate absorb any
   * queued ones, so a burst of resizes ends in a single send.
   */
  private inner class ResizeUpdate : Update(Any()) {

    override fun run() {
      // Runs on the EDT under any modality, so it still fires while a modal dialog is open. It
      // reads the panel size at that moment, not the size that queued it.
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }

    override fun canEat(update: Update): Boolean {
      return update is ResizeUpdate
    }
  }

  /**
   * Reports false while the model has no visibility value yet.
   */
  fun isVisible() = model.visible.valueOrDefault(false)

  /**
   * The listener is removed when the given lifetime ends, not the adapter's.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  private fun notifyListenersReceived(name: String, value: Any?) {
    signalListeners.forEach { it.signalReceived(name, value) }
  }

  private fun notifyListenersSent(name: String, value: Any?) {
    signalListeners.forEach { it.signalSent(name, value) }
  }

  /**
   * Helper function to bind local components.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    val key = 13766075934511L.toInt()

    logger.trace { "${decodeString(-705744676, -705748599, key)}${lcModel::class.simpleName}${decodeString(-705744677, -705742939, key)}${model.location}" }
    notifyListenersReceived(decodeString(-705744678, -705741999, key), lcModel)

    // The first registered binder that accepts the model wins. If none accepts it, the component
    // is skipped without bounds or visibility bindings.
    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.find { it.accept(lcModel) } ?: return
    val component = binder.bind(lifetime, lcModel, panel)

    // Bounds are applied in the panel's coordinate space, and the component is revalidated so its
    // children relayout.
    lcModel.bounds.advise(lifetime) {
      val boundsKey = 137625887477407L.toInt()
      logger.trace { "${decodeString(2044560930 - 11482, -2044560930 - -2656, boundsKey)}$it${decodeString(2044560930 - 11435, -2044560930 - -15443, boundsKey)}${lcModel.location}" }
      notifyListenersReceived("${decodeString(2044560930 - 11467, 2044560930 - 12856, boundsKey)}${lcModel.location}${decodeString(2044560930 - 11468, -2044560930 - -6321, boundsKey)}", it)
      component.bounds = it.fromLx()
      component.revalidate()
    }

    lcModel.visible.advise(lifetime) {
      val visibleKey = 128809496677738L.toInt()
      logger.trace { "${decodeString(867490464, -867490737, visibleKey)}$it${decodeString(867490434, -867486268, visibleKey)}${lcModel.location}" }
      notifyListenersReceived("${decodeString(867490465, -867473582, visibleKey)}${lcModel.location}${decodeString(867490470, 867496270, visibleKey)}", it)
      component.isVisible = it
    }

    // The component is added only if the lifetime is still alive, and removed when it terminates.
    lifetime.bracketIfAlive(
      { panel.add(component) },
      { panel.remove(component) }
    )
  }

  /**
   * When showing, the renderer is refreshed before the model flag flips, so it is current by the
   * time the host starts sending frames.
   */
  fun setVisible(v: Boolean) {
    val key = 13930823050194L.toInt()
    logger.trace { "${decodeString(2050852290 + 11874, -2050852290 - 12064, key)}${model.visible.valueOrNull}${decodeString(2050852290 + 11875, 2050852290 + 11336, key)}$v${decodeString(2050852290 + 11896, -2050852290 - 7874, key)}${model.location}" }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    notifyListenersSent(decodeString(2050852290 + 11897, 2050852290 + 29365, key), v)
    if (v) updateRenderer()
    model.visible.set(v)
  }

  /**
   * If wire stats are absent, statsMode is null, so require throws IllegalArgumentException, as it
   * does for any mode other than PerEntity.
   */
  fun enableStatisticsGathering() {
    val key = 6709748066456L.toInt()
    val statsMode = clientService.wireStats?.statsMode
    require(statsMode == WireStatsMode.PerEntity) {
      decodeString(-1009139854, -1009149573, key)
    }

    statisticsData = clientService.wireStats!!.addCumulativeEntity(model.rdid)
  }

  fun updatePositionForModel() {
    val key = 1117101107668L.toInt()
    // Component.locationOnScreen throws IllegalComponentStateException unless the panel is
    // showing, so callers must invoke this only for a displayed panel.
    val position = panel.locationOnScreen
    notifyListenersSent(decodeString(-409600449, -409632210, key), position.toLx())
    logger.trace { "${decodeString(-409593750 - 6706, -409593750 - 31108, key)}${model.position.valueOrNull}${decodeString(-409600455, -409630277, key)}${position.toLx()}${decodeString(-409593750 - 6702, 409593750 + 10724, key)}${model.location}" }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    model.position.set(position.toLx())
  }

  /**
   * Example: the model has no size and the panel is 800x600, so the size is sent at once. A later
   * change to 810x600 with a nonzero timespan is queued and merged instead. An unchanged size
   * returns early.
   */
  fun updateSizeForModel() {
    val newSize = panel.size.toLx()
    if (newSize == model.size.valueOrNull) return

    val firstSize = model.size.valueOrNull == null
    // A panel whose layout is driven by the frontend is made visible as soon as it gets a new
    // size.
    if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible()) setVisible(true)

    if (firstSize || resizingTimespan.asInteger() == 0) doUpdateSizeForModel()
    else resizingQueue.queue(ResizeUpdate())
  }

  private fun doUpdateSizeForModel() {
    val key = 118985649469259L.toInt()
    // The size is re-read here because queued calls run later than the change that triggered them.
    val newSize = panel.size
    if (newSize.width > 1 && newSize.height > 1) {  // Sizes of 1 or less in either dimension are not sent
      notifyListenersSent(decodeString(2124513630 - 8378, 2124513630 - 4053, key), newSize.toLx())
      logger.trace { "${decodeString(2124513630 - 8371, -2124513630 - -25601, key)}${model.size.valueOrNull}${decodeString(2124513630 - 8376, 2124513630 - 27194, key)}${newSize.toLx()}${decodeString(2124513630 - 8379, -2124513630 - -4419, key)}${model.location}" }
      if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
      model.size.set(newSize.toLx())
    }
  }

  override fun toString(): String {
    // The adapter is identified by the panel's luxId.
    return "${this::class.simpleName}${decodeString(1613956096, 1613956216, 98636604953573L.toInt())}${panel.luxId}"
  }

  fun updateRenderer() {
    // Does nothing after the lifetime has terminated, so late hierarchy or property events cannot
    // touch a dead renderer.
    lifetime.executeIfAlive { renderer.updateRenderer() }
  }

  fun paintComponent(graphics: Graphics) {
    // Assumes Swing passes a Graphics2D, which the cast requires.
    renderer.draw(graphics as Graphics2D)
  }

  /**
   * The coroutine belongs to lifetime's scope and is cancelled with it.
   */
  protected fun launchOnEDT(runnable: () -> Unit) = lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
    runnable()
  }

  /**
   * Starts the host's requestRepaint call. The callback runs only on success, either deferred with
   * invokeLater or directly on the thread delivering the result, depending on a registry flag.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val key = 111949140738918L.toInt()
    notifyListenersSent(decodeString(-818178939, 818138940 + 14898, key), null)
    logger.trace { "${decodeString(-818178942, 818181816, key)}${model.location}" }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      val callbackKey = 125539190544314L.toInt()
      logger.trace { "${decodeString(-1591451940 - 7781, -1591451940 - -3236, callbackKey)}${model.location}" }
      if (repaintFinishCb != null) {
        if (Registry.`is`(decodeString(-1591451940 - 7784, 1591451940 + 22273, callbackKey))) {
          SwingUtilities.invokeLater {
            repaintFinishCb()
          }
        }
        else {
          repaintFinishCb()
        }
      }
    }
  }

  internal fun getBitmapSizeInBytes(): Long = renderer.bitmapSizeInBytes

  companion object {
    /**
     * A 256-entry table indexed by the low byte of an encoded string's first char. It yields the
     * shift subtracted from both decoding keys.
     */
    private val SUBSTITUTION = intArrayOf(
      102, 35, 139, 221, 52, 232, 243, 59, 212, 34,
      43, 224, 101, 239, 69, 32, 95, 199, 192, 174,
      241, 8, 177, 233, 40, 152, 240, 124, 5, 75,
      104, 29, 72, 180, 198, 137, 113, 119, 205, 108,
      114, 254, 188, 207, 162, 213, 67, 126, 210, 202,
      179, 142, 23, 250, 235, 141, 150, 203, 123, 125,
      187, 98, 77, 73, 116, 41, 74, 148, 39, 33,
      176, 112, 4, 157, 100, 229, 89, 97, 194, 236,
      197, 170, 120, 11, 92, 173, 155, 190, 136, 12,
      110, 56, 238, 215, 182, 93, 36, 10, 9, 161,
      47, 247, 64, 115, 127, 94, 193, 200, 78, 214,
      68, 219, 167, 54, 48, 44, 55, 31, 129, 169,
      201, 79, 6, 83, 60, 160, 109, 42, 168, 223,
      206, 252, 237, 178, 228, 225, 149, 166, 144, 111,
      76, 130, 14, 106, 107, 22, 227, 196, 81, 84,
      1, 26, 2, 118, 7, 19, 17, 13, 103, 251,
      222, 50, 172, 226, 88, 28, 85, 253, 65, 234,
      57, 63, 208, 131, 191, 62, 246, 87, 143, 165,
      151, 0, 38, 209, 181, 159, 91, 37, 164, 134,
      58, 82, 242, 175, 3, 184, 51, 245, 154, 244,
      158, 185, 217, 27, 24, 90, 53, 45, 156, 30,
      195, 216, 71, 15, 138, 189, 70, 121, 96, 122,
      220, 99, 135, 231, 66, 249, 171, 105, 46, 147,
      80, 18, 133, 211, 248, 146, 255, 25, 16, 132,
      183, 145, 153, 163, 230, 49, 218, 186, 117, 204,
      20, 140, 128, 86, 61, 21
    )

    /**
     * Seven masks applied cyclically by char position (j % 7) when the packed blocks are unpacked.
     */
    private val BLOCK_MASK = intArrayOf(8, 117, 73, 99, 1, 15, 69)

    /**
     * Both arrays share the same 55 slots, so every slot computed in decodeString must fall below
     * 55.
     */
    private val encodedStrings = arrayOfNulls<String>(55)
    private val decodedStrings = arrayOfNulls<String>(55)

    /**
     * Each packed block is split into entries. Every char is XORed with blockKey xor BLOCK_MASK[j
     * % 7], where j restarts at 0 for each entry, and the result is stored in the next slot.
     */
    init {
      var count = 0
      // Each block packs its entries back to back; every entry after the first is preceded by its length.
      for ((block, firstLength, blockKey) in listOf(Triple("", 8, 51), Triple("", 29, 81))) {
        var start = 0
        var length = firstLength
        while (true) {
          val chars = block.substring(start, start + length).toCharArray()
          for (j in chars.indices) {
            chars[j] = (chars[j].code xor (blockKey xor BLOCK_MASK[j % 7])).toChar()
          }
          encodedStrings[count++] = String(chars).intern()
          start += length
          if (start >= block.length) break
          // The length prefix is the raw char code at start, read before that char is skipped.
          length = block[start].code
          start++
        }
      }
    }

    // Strings are kept encoded and decoded lazily on first use, then cached.
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // XOR with the caller's key and a constant picks the cache slot. The same slot is reached
      // only when index xor key gives the same value.
      val slot = (index xor key xor 0xd7f8) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      // Even and odd positions use separate running keys. Example: if mixed is 0x1234 and shift is
      // 30, evenKey starts at 52 − 30 = 22, and oddKey at 18 − 30 = −12, wrapped to 244.
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and XORed with the decoded char. Each char
          // therefore depends on every earlier char at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Later calls for this slot return the cached string without decoding again.
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
