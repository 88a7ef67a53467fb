/*
 * Binds a Swing LuxFrontendPanel to a remote LxPanel model for the lifetime it is given. Model
 * properties flow into the panel: minimum, maximum and preferred size, cursor, local child
 * components and graphics configuration. Panel state flows back into the model: size, screen
 * position, visibility and graphics configuration. Each received or sent value is also reported to
 * signalListeners. Size changes after the first one are merged through a MergingUpdateQueue whose
 * delay follows a registry value. The renderer draws model.graphics and is refreshed when the
 * panel becomes showing or the graphics configuration changes.
 */
package com.jetbrains.thinclient.lux.adapter

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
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
import com.jetbrains.rd.ide.model.LxCursor
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.ide.model.LxRect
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
import java.awt.Window
import java.awt.event.HierarchyEvent
import java.beans.PropertyChangeListener
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel
) {
  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * Uses its own category, so its trace level is set apart from logger; when enabled, each
   * outgoing visibility, position, size or repaint change logs a Throwable, which records the
   * calling stack.
   */
  private val paranoidLogger = Logger.getInstance(decodeString(4, 0x3F7B) + LuxFrontendPanelAdapter::class.java.name)

  private val resizingTimespan: RegistryValue = Registry.get(decodeString(6, 0x3445))

  /**
   * Starts with the registry value read at construction; the registry listener in init keeps the
   * merging span in step with later changes.
   */
  private val resizingQueue = MergingUpdateQueue(decodeString(7, 0x7133), resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)

  private val renderer: LuxRenderer = LuxRenderer(lifetime, panel, model.graphics)

  private val clientService
    get() = LuxClientService.getInstance()

  /**
   * Plain list called in insertion order with no de-duplication; a listener added twice gets every
   * signal twice.
   */
  val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()

  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: TransportStatisticsData? = null
    private set

  private fun notifyListenersReceived(name: String, value: Any?) {
    for (listener in signalListeners) {
      listener.signalReceived(name, value)
    }
  }
  private fun notifyListenersSent(name: String, value: Any?) {
    for (listener in signalListeners) {
      listener.signalSent(name, value)
    }
  }

  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    // The listener stays registered only while the given lifetime is alive, which can be shorter
    // than the adapter's own lifetime.
    renderer.listeners.addUnique(lifetime, listener)
  }

  init {
    model.run {
      // Each size constraint from the model is copied into the panel and followed by revalidate,
      // so the layout is computed again with the new bound.
      minimumSize.advise(lifetime) { size: LxSize ->
        logger.takeIf(Logger::isTraceEnabled)?.trace("${decodeString(33, 0x6864)}$size${decodeString(16, 0x7F5E)}$location")
        notifyListenersReceived(decodeString(34, 0x2312), size)
        panel.minimumSize = size.fromLx()
        panel.revalidate()
      }
      maximumSize.advise(lifetime) { size: LxSize ->
        logger.takeIf(Logger::isTraceEnabled)?.trace("${decodeString(36, 0x29F0)}$size${decodeString(16, 0x7F5E)}$location")
        notifyListenersReceived(decodeString(37, 0xA37C), size)
        panel.maximumSize = size.fromLx()
        panel.revalidate()
      }
      preferredSize.advise(lifetime) { size: LxSize ->
        logger.takeIf(Logger::isTraceEnabled)?.trace("${decodeString(38, 0x0DD3)}$size${decodeString(16, 0x7F5E)}$location")
        notifyListenersReceived(decodeString(39, 0x4E6F), size)
        panel.preferredSize = size.fromLx()
        panel.revalidate()
        panel.repaint()

        // Inside model.run, this is the model, so this branch runs only when the panel backs a
        // whole window; the window is packed to the new preferred size and then clamped to the
        // screen.
        if (this is LxWindow) {
          val window: Window? = SwingUtilities.windowForComponent(panel)
          if (window != null) {
            window.pack()
            val bounds = window.bounds
            ScreenUtil.fitToScreen(bounds)
            window.bounds = bounds
          }
        }
      }
      cursor.advise(lifetime) { cursor: LxCursor ->
        notifyListenersReceived(decodeString(40, 0x7EF1), cursor)
        UIUtil.setCursor(panel, cursor.fromLx())
      }
      // Added once per adapter and not removed when the lifetime ends.
      panel.addComponentListener(LuxPanelResizeListener(panel))

      panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))
    }

    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // The handler runs for each local component in the map, with a lifetime that ends when that
    // entry is removed, so bindings are torn down per component.
    model.localComponents.view(lifetime) { lf, id, localModel ->
      bindLocalComponent(lf, localModel)
    }

    panel.addHierarchyListener { hierarchyEvent ->
      if (hierarchyEvent.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L) {
        if (panel.isShowing) {
          updateRenderer()
        }
      }
    }

    panel.addPropertyChangeListener(
      decodeString(8, 0xDD18),
      PropertyChangeListener { event ->
        val gc = event.newValue as? GraphicsConfiguration ?: return@PropertyChangeListener
        val newModel = gc.toModel()

        if (logger.isTraceEnabled) {
          logger.trace("${decodeString(44, 0x89AD)}$model${decodeString(45, 0x7BAA)}$newModel")
        }
        model.graphicsConfiguration.set(newModel)
      }
    )

    addDisplayChangeListener(lifetime) {
      // Display changes may be reported off the EDT, so the panel is queried on the EDT; a null
      // configuration means there is nothing to publish.
      UIUtil.invokeLaterIfNeeded {
        val gc = panel.getGraphicsConfiguration() ?: return@invokeLaterIfNeeded

        val newModel = gc.toModel()
        if (logger.isTraceEnabled) {
          logger.trace("${decodeString(30, 0x6D2D)}$model${decodeString(31, 0x1F53)}$newModel")
        }
        model.graphicsConfiguration.set(newModel)
      }
    }
    // Every configuration change, whether it comes from the panel listener or the display
    // listener, also rebuilds the renderer.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }
  
  /**
   * The signal is reported before any binder is chosen. If no registered binder accepts the model,
   * nothing is added to the panel and no bounds or visibility are tracked.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    if (logger.isTraceEnabled)
      logger.trace("${decodeString(11, 0x7D0A)}${lcModel::class.simpleName}${decodeString(12, 0xE2F3)}${model.location}")
    notifyListenersReceived(decodeString(13, 0xC6B2), lcModel)

    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull { ep -> ep.accept(lcModel) } ?: return

    val component = binder.bind(lifetime, lcModel, panel)

    lcModel.bounds.advise(lifetime) { bounds: LxRect ->
      if (logger.isTraceEnabled)
        logger.trace("${decodeString(47, 0xAF84)}$bounds${decodeString(16, 0x7F5E)}${lcModel.location}")
      val location = (lcModel).location
      notifyListenersReceived("${decodeString(48, 0x29E8)}$location${decodeString(49, 0x7454)}", bounds)

      component.bounds = bounds.fromLx()
      component.revalidate()
    }
    lcModel.visible.advise(lifetime) { v: Boolean ->
      if (logger.isTraceEnabled)
        logger.trace("${decodeString(50, 0x55CC)}$v${decodeString(16, 0x7F5E)}${lcModel.location}")
      val location = (lcModel).location
      notifyListenersReceived("${decodeString(51, 0xCEF3)}$location${decodeString(52, 0xB6B4)}", v)

      component.isVisible = v
    }

    // The component is added now if the lifetime is alive, and removed when that lifetime ends.
    lifetime.bracketIfAlive({ panel.add(component) }, { panel.remove(component) })
  }

  var isVisible: Boolean
    get() = model.visible.valueOrDefault(false)
    set(value) {
      if (logger.isTraceEnabled)
        logger.trace("${decodeString(14, 0x760B)}${model.visible.valueOrNull}${decodeString(15, 0x5CA3)}${value}${decodeString(16, 0x7F5E)}${model.location}")
      if (paranoidLogger.isTraceEnabled) {
        paranoidLogger.trace(Throwable())
      }
      notifyListenersSent(decodeString(17, 0x0C14), value)

      // Turning visibility on refreshes the renderer before the model is told; turning it off only
      // updates the model.
      if (value) {
        updateRenderer()
      }
      model.visible.set(value)
    }

  /**
   * Each instance has a fresh identity object, and canEat accepts any other ResizeUpdate, so the
   * queue collapses a burst of resizes into one pending update.
   */
  private inner class ResizeUpdate : Update(Object()) {
    override fun canEat(update: Update): Boolean {
      return update is ResizeUpdate
    }

    override fun run() {
      // Hops onto the EDT with any modality, because doUpdateSizeForModel reads Swing state.
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }
  }

  fun enableStatisticsGathering() {
    val wireStats = clientService.wireStats
    // Throws IllegalArgumentException unless wire statistics exist and are in PerEntity mode; a
    // null wireStats gives a null mode and fails here.
    require(wireStats?.statsMode == WireStatsMode.PerEntity) { decodeString(18, 0xA4C5) }
    statisticsData = clientService.wireStats!!.addCumulativeEntity(model.rdid)
  }

  fun updatePositionForModel() {
    // Swing's locationOnScreen throws IllegalComponentStateException unless the panel is showing,
    // so callers must ensure that first.
    val loc = panel.locationOnScreen
    notifyListenersSent(decodeString(19, 0x6C3D), loc.toLx())
    if (logger.isTraceEnabled) {
      logger.trace("${decodeString(20, 0xEEE4)}${model.position.valueOrNull}${decodeString(21, 0x45C6)}${loc.toLx()}${decodeString(16, 0x7F5E)}${model.location}")
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    model.position.set(loc.toLx())
  }

  /**
   * Example: the model has no size and the panel is 800x600, so the size is sent at once. A later
   * 810x600 with a nonzero span is queued. Another 810x600 equals the model value and returns
   * early. For a frontend-driven layout, any new size also makes the panel visible.
   */
  fun updateSizeForModel() {
    val size = panel.size
    val lxSize = size.toLx()

    if (lxSize == model.size.valueOrNull) {
      return
    }

    // the very first size is sent immediately, later ones are merged through the queue
    val isFirstSize = model.size.valueOrNull == null
    if (model.layoutSource == LuxLayoutSource.Frontend)
      if (!isVisible)
        isVisible = true
    if (isFirstSize || resizingTimespan.asInteger() == 0) {
      doUpdateSizeForModel()
    }
    else {
      resizingQueue.queue(ResizeUpdate())
    }
  }

  private fun doUpdateSizeForModel() {
    // Reads panel.size when it runs, not when it was queued, so a merged update sends the latest
    // size. Sizes of 1 pixel or less in either dimension, such as 1x500, are never sent.
    val size = panel.size
    if (size.width > 1 && size.height > 1) {
      notifyListenersSent(decodeString(23, 0xA9D1), size.toLx())
      if (logger.isTraceEnabled) {
        logger.trace("${decodeString(24, 0xCC6D)}${model.size.valueOrNull}${decodeString(21, 0x45C6)}${size.toLx()}${decodeString(16, 0x7F5E)}${model.location}")
      }
      if (paranoidLogger.isTraceEnabled) {
        paranoidLogger.trace(Throwable())
      }

      model.size.set(size.toLx())
    }
  }

  fun updateRenderer() {
    // Once the lifetime has terminated the renderer is left untouched.
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  fun paintComponent(g: Graphics) {
    // Assumes the Swing painting context supplies a Graphics2D; any other Graphics type fails with
    // ClassCastException.
    renderer.draw(g as Graphics2D)
  }

  protected fun launchOnEDT(runnable: () -> Unit): Job =
    lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      runnable.invoke()
    }
  
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    notifyListenersSent(decodeString(27, 0x43F1), null)
    if (logger.isTraceEnabled) {
      logger.trace("${decodeString(28, 0xE7D5)}${model.location}")
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    // The callback runs only on a successful reply. A registry flag chooses between running it
    // directly and deferring it to a later EDT event.
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      if (logger.isTraceEnabled) {
        logger.trace("${decodeString(53, 0x27CE)}${model.location}")
      }
      repaintFinishCb?.let {
        if (Registry.`is`(decodeString(54, 0xF96F))) {
          SwingUtilities.invokeLater { it() }
        }
        else {
          it()
        }
      }
    }
  }
  
  /**
   * Delegates to the renderer, so it reflects the renderer's current bitmap.
   */
  internal val bitmapSizeInBytes: Long 
    get() = renderer.bitmapSizeInBytes

  override fun toString(): String {
    return "${this::class.simpleName}${decodeString(29, 0xFAED)}${panel.luxId}"
  }

  companion object {
    /**
     * Seven masks cycled by character position in unpackSegments.
     */
    private val SEGMENT_MASKS = intArrayOf(31, 127, 64, 73, 42, 89, 55)

    /**
     * 256 entries, one for each possible low byte of an entry's first character; decodeString uses
     * the selected entry to offset both keys.
     */
    private val KEY_OFFSETS = intArrayOf(
      210, 28, 147, 153, 33, 144, 136, 254, 8, 73,
      35, 193, 211, 204, 128, 142, 122, 2, 217, 46,
      199, 192, 21, 164, 209, 47, 156, 187, 184, 212,
      109, 76, 17, 48, 71, 233, 18, 224, 115, 85,
      138, 74, 127, 82, 34, 91, 81, 137, 189, 157,
      104, 141, 253, 227, 106, 148, 174, 32, 123, 16,
      56, 52, 236, 135, 95, 132, 154, 36, 186, 176,
      97, 228, 77, 203, 246, 38, 194, 72, 13, 251,
      169, 221, 146, 155, 90, 171, 240, 179, 108, 200,
      149, 79, 239, 88, 37, 222, 173, 0, 250, 24,
      100, 131, 198, 43, 232, 183, 99, 58, 110, 126,
      166, 252, 151, 181, 53, 117, 41, 207, 237, 172,
      235, 145, 44, 31, 86, 45, 114, 162, 160, 116,
      89, 202, 188, 66, 70, 120, 3, 170, 206, 214,
      1, 65, 208, 83, 64, 225, 96, 55, 161, 111,
      107, 167, 150, 40, 248, 244, 57, 26, 195, 201,
      168, 39, 134, 23, 133, 54, 165, 231, 29, 180,
      62, 112, 223, 102, 7, 11, 213, 241, 42, 4,
      205, 158, 190, 87, 247, 229, 9, 243, 119, 105,
      226, 129, 242, 178, 140, 80, 249, 197, 139, 20,
      103, 185, 143, 14, 15, 59, 25, 218, 69, 98,
      177, 67, 101, 78, 230, 163, 49, 245, 93, 255,
      19, 215, 75, 63, 124, 51, 92, 12, 130, 27,
      216, 84, 5, 238, 191, 175, 50, 30, 125, 6,
      61, 118, 196, 220, 219, 60, 152, 182, 159, 94,
      121, 68, 10, 22, 113, 234
    )

    // packed string table: two blocks, each split into length-prefixed segments
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(55).also { table ->
      var count = 0
      // Each call appends its segments in order, so table indexes follow segment order across both
      // blocks.
      unpackSegments("", 8, 14) { table[count++] = it }
      unpackSegments("", 29, 112) { table[count++] = it }
    }

    /**
     * Cache parallel to encodedStrings; each entry is filled the first time its index is decoded.
     */
    private val decodedStrings = arrayOfNulls<String>(55)

    // the first segment length is given, each following segment is preceded by its length char
    private fun unpackSegments(blob: String, firstLength: Int, seed: Int, consumer: (String) -> Unit) {
      var pos = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(pos, pos + length).toCharArray()
        var i = 0
        do {
          // Each character is XORed with the seed combined with the mask for its position modulo
          // 7.
          chars[i] = (chars[i].code xor (seed xor SEGMENT_MASKS[i % 7])).toChar()
          i++
        } while (i < chars.size)
        consumer(String(chars).intern())
        pos += length
        if (pos >= blob.length) return
        length = blob[pos].code
        pos++
      }
    }

    // decodes a table entry once and caches it; even and odd chars use separate rolling keys
    private fun decodeString(index: Int, key: Int): String {
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The offset is chosen by the encoded first character, so entries passed the same key can
      // still start with different key bytes.
      val offset = KEY_OFFSETS[chars[0].code and 0xff]
      // Example: key 0x7F5E has low byte 94 and high byte 127; with an offset of 100, evenKey
      // becomes 94-100=-6, wrapped to 250, and oddKey becomes 27.
      var evenKey = (key and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((key and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the key right by three bits within a byte and mixes in the just-decoded
          // character, so each key depends on every earlier character in its parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interned and cached, so repeated calls with the same index return the same instance
      // without decoding again; the key argument only matters on the first call for an index.
      return String(chars).intern().also { decodedStrings[index] = it }
    }
  }
}
