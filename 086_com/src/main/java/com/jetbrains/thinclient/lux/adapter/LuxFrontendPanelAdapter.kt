/*
 * Keeps a Swing panel on the thin client and its remote LxPanel model in step, in both directions.
 * Size, cursor and local-component changes that arrive on the model are applied to the panel. The
 * panel's size, screen position, visibility and graphics configuration are written back into the
 * model. Each such exchange is also reported to signalListeners as received or sent. Size writes
 * after the first one can be debounced through a MergingUpdateQueue whose delay tracks a registry
 * value, and the actual write runs on the EDT. A LuxRenderer draws the content and is refreshed
 * when the panel starts showing, is made visible, or gets a new graphics configuration; every
 * subscription is tied to the constructor's lifetime.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.event.HierarchyEvent
import javax.swing.SwingUtilities

/**
 * One adapter serves one panel/model pair. Every advise, listener and coroutine registered here
 * ends with the lifetime passed in.
 */
@Suppress("OVERRIDE_DEPRECATION")
internal class LuxFrontendPanelAdapter(private val lifetime: Lifetime, private val panel: LuxFrontendPanel, private val model: LxPanel) {
  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * Its name is a prefix plus the class name. It is used only to trace a Throwable, i.e. a call
   * stack, before model writes and repaint requests, so the call sites can be enabled separately
   * from the ordinary trace output.
   */
  private val paranoidLogger = Logger.getInstance(
    decodeString(1027588800 - 30889, 1027588800 - (65536-30249), 122100597712283L.toInt()).plus(LuxFrontendPanelAdapter::class.java.name)
  )

  /**
   * Looked up on every access rather than cached in a field.
   */
  private val clientService: LuxClientService get() = LuxClientService.getInstance()

  /**
   * Integer registry value used as the merging span of resizingQueue; zero makes
   * updateSizeForModel write sizes immediately instead of queueing them.
   */
  private val resizingTimespan = Registry.get(decodeString(1027588800 - 30891, 1027588800 - 28063, 122100597712283L.toInt()))

  /**
   * The span is read once here; the registry listener in init keeps it current afterwards.
   */
  private val resizingQueue = MergingUpdateQueue(decodeString(1027588800 - 30892, 1027588800 - (65536-27797), 122100597712283L.toInt()), resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)

  private val renderer = LuxRenderer(lifetime, panel, model.graphics)


  /**
   * Listeners are called in the order they were added; the notify helpers are the only place
   * signalListeners are invoked.
   */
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

  val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = mutableListOf()

  /**
   * The listener stays registered on the renderer only until the given lifetime terminates.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  init {
    // Each model-to-panel subscription applies the value to the panel and revalidates it, so that
    // the parent layout is recomputed with the new constraint.
    model.minimumSize.advise(lifetime) { it ->
      val key = 111279995018749L.toInt()
      if (logger.isTraceEnabled) logger.trace(decodeString(-1687264110 + -(65536-3522), -1687264110 + -(65536-109), key) + it + decodeString(-1687264110 + -(65536-3539), 1687395180 - (65536-9868), key) + model.location)
      notifyListenersReceived(decodeString(-1687264110 + -(65536-3525), -1687395180 - -(65536-14771), key), it)
      panel.minimumSize = fromLx(it)
      panel.revalidate()
    }
    model.maximumSize.advise(lifetime) { it ->
      val key = 50024291183054L.toInt()
      if (logger.isTraceEnabled) logger.trace(decodeString(-807129060 - -22086, 807129060 - (65536-16456), key) + it + decodeString(-807129060 - -22074, 807129060 - (65536-26087), key) + model.location)
      notifyListenersReceived(decodeString(-807129060 - -22087, -807129060 - -(65536-13113), key), it)
      panel.maximumSize = fromLx(it)
      panel.revalidate()
    }
    // Unlike the min and max handlers, a preferred-size change also repaints, and for a window
    // model it resizes the whole window.
    model.preferredSize.advise(lifetime) { it ->
      val key = 18337562183313L.toInt()
      if (logger.isTraceEnabled) logger.trace(decodeString(1948224480 - (65536-23903), 1948224480 - (65536-14967), key) + it + decodeString(1948224480 - (65536-23849), -1948224480 - -(65536-6540), key) + model.location)
      notifyListenersReceived(decodeString(1948224480 - (65536-23902), -1948224480 - -(65536-24910), key), it)
      panel.preferredSize = fromLx(it)
      panel.revalidate()
      panel.repaint()

      // Refit the owning window to the new preferred size
      if (model is LxWindow) {
        // windowForComponent returns null while the panel has no window ancestor, and then only
        // the panel itself is updated. Otherwise pack sizes the window to its content, and
        // fitToScreen then trims the resulting bounds to the screen before they are applied.
        SwingUtilities.windowForComponent(panel)?.let { w ->
          w.pack()
          val bounds = w.bounds
          ScreenUtil.fitToScreen(bounds)
          w.bounds = bounds
        }
      }
    }
    model.cursor.advise(lifetime) { it ->
      val key = 80699426394717L.toInt()
      notifyListenersReceived(decodeString(-1285796700 + -(65536-12633), 1285796700 + (65536-11685), key), it)
      UIUtil.setCursor(panel, fromLx(it))
    }

    // Both listeners are bound to this panel, and the parent listener also receives the lifetime.
    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // The listener is disposed through a disposable nested in the lifetime, so registry changes
    // stop reaching the queue once the adapter's lifetime ends.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // Each local component present in the collection is bound with its own inner lifetime. That
    // lifetime ends when the item is removed or the outer lifetime ends, which undoes the binding.
    model.localComponents.view(lifetime) { lf, _, lcModel ->
      bindLocalComponent(lf, lcModel)
    }

    // Only the SHOWING_CHANGED bit is examined, and only the transition to showing refreshes the
    // renderer; hiding leaves it as is.
    panel.addHierarchyListener { event ->
      if (event.changeFlags.toInt() and HierarchyEvent.SHOWING_CHANGED != 0) {

        if (!panel.isShowing) return@addHierarchyListener

        updateRenderer()
      }
    }

    // Inside this handler, the local `model` is the converted graphics configuration, while
    // `this.model` is the LxPanel it is written to. A new value that is not a
    // GraphicsConfiguration is ignored.
    panel.addPropertyChangeListener(decodeString(1027588800 - 30885, 1027588800 - 24289, 122100597712283L.toInt())) { e ->
      val key = 86707011048297L.toInt()
      (e.newValue as? GraphicsConfiguration)?.let { config ->
        val model = config.toModel()
        if (logger.isTraceEnabled) logger.trace(decodeString(-211284840 - -28725, -211284840 - -14387, key) + this.model + decodeString(-211284840 - -28724, -211284840 - -13239, key) + model)
        this.model.graphicsConfiguration.set(model)
      }
    }

    // On a display change, the panel's current configuration is re-read on the EDT and pushed to
    // the model. A panel that returns null for its configuration is skipped.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        val key = 66195006192731L.toInt()
        panel.graphicsConfiguration?.let { panelGc ->
          val model = panelGc.toModel()
          if (logger.isTraceEnabled) logger.trace(decodeString(-970180140 - 26119, 970180140 + 32018, key) + this.model + decodeString(-970180140 - 26120, -970180140 + -(65536-26519), key) + model)
          this.model.graphicsConfiguration.set(model)
        }
      }
    }

    // Together with the two writers above, a panel that moves to another screen or display setup
    // makes the renderer update.
    model.graphicsConfiguration.advise(lifetime) { updateRenderer() }
  }

  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  val statisticsData: TransportStatisticsData? get() = statisticsData_
  private var statisticsData_: TransportStatisticsData? = null

  /**
   * Precondition: the client service must have wire stats in PerEntity mode; otherwise, including
   * when wireStats is null, an IllegalArgumentException is thrown. Each successful call registers
   * a cumulative entity for the model's rdid and keeps only the latest result.
   */
  fun enableStatisticsGathering() {
    val key = 43168956817451L.toInt()
    if (clientService.wireStats?.statsMode != WireStatsMode.PerEntity)
      throw IllegalArgumentException(decodeString(-240513450 - 32421, 240513450 + 31183, key))

    val wireStats = clientService.wireStats!!
    statisticsData_ = wireStats.addCumulativeEntity(model.rdid)
  }

  /**
   * An unset model flag counts as not visible.
   */
  val isVisible: Boolean get() = model.visible.valueOrDefault(false)

  /**
   * When showing, the renderer is updated before the model's visible flag is set; hiding only sets
   * the flag.
   */
  fun setVisible(v: Boolean) {
    val key = 111683369561864L.toInt()
    if (logger.isTraceEnabled) logger.trace(decodeString(-1334947950 - 3844, 1334947950 - 11668, key) + model.visible.valueOrNull + decodeString(-1334947950 - 3843, -1334947950 - 12156, key) + v + decodeString(-1334947950 - 3842, 1334947950 + 17055, key) + model.location)
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    notifyListenersSent(decodeString(-1334947950 - 3841, 1334947950 + 17648, key), v)
    if (v)
      updateRenderer()
    model.visible.set(v)
  }

  /**
   * The first binder extension whose accept returns true is used. If none accepts, the method
   * returns early and nothing is subscribed or added to the panel.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    val key = 38120241677946L.toInt()
    if (logger.isTraceEnabled) logger.trace(decodeString(1888063350 - 9597, 1888063350 - 32399, key) + lcModel::class.simpleName + decodeString(1888063350 - 9592, -1888063350 - -17759, key) + model.location)
    notifyListenersReceived(decodeString(1888063350 - 9591, 1888063350 - 7115, key), lcModel)

    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstNotNullOfOrNull { ext ->
      if (ext.accept(lcModel)) ext
      else null
    } ?: return

    val component = binder.bind(lifetime, lcModel, panel)

    // Bounds and visibility are applied to the bound component for as long as the component's
    // lifetime lasts.
    lcModel.bounds.advise(lifetime) { bounds ->
      val key = 83499350448759L.toInt()
      if (logger.isTraceEnabled) logger.trace(decodeString(-891276000 - -(65536-16208), 891276000 - (65536-16445), key) + bounds + decodeString(-891276000 - -(65536-16177), 891276000 - (65536-31634), key) + lcModel.location)
      notifyListenersReceived(decodeString(-891276000 - -(65536-16209), 891276000 - 28262, key) + lcModel.location + decodeString(-891276000 - -(65536-16210), 891276000 - (65536-24576), key), bounds)
      component.bounds = fromLx(bounds)
      component.revalidate()
    }

    lcModel.visible.advise(lifetime) { v ->
      val key = 25611348149712L.toInt()
      if (logger.isTraceEnabled) logger.trace(decodeString(-458220720 - -(65536-28902), -458220720 - -(65536-14516), key) + v + decodeString(-458220720 - -(65536-28936), 458220720 - (65536-13605), key) + lcModel.location)
      notifyListenersReceived(decodeString(-458220720 - -(65536-28901), -458220720 - -31648, key) + lcModel.location + decodeString(-458220720 - -(65536-28900), -458220720 - -(65536-29032), key), v)
      component.isVisible = v
    }

    // The component is added now only if the lifetime is still alive, and it is removed from the
    // panel when that lifetime terminates.
    lifetime.bracketIfAlive({
      panel.add(component)
    }, {
      panel.remove(component)
    })
  }

  /**
   * Every instance is built with a fresh identity object, so the queue would not merge instances
   * by equality. canEat lets a new ResizeUpdate absorb any pending one, so at most one size write
   * runs per merging span.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      launchOnEDT { doUpdateSizeForModel() }
    }

    override fun canEat(update: Update): Boolean {
      return update is ResizeUpdate
    }
  }

  /**
   * locationOnScreen throws when the panel is not showing, so callers must invoke this only for a
   * displayed panel.
   */
  fun updatePositionForModel() {
    val key = 115643837916472L.toInt()
    val location = panel.locationOnScreen
    notifyListenersSent(decodeString(-1843499550 - -7361, -1843499550 - -5663, key), location.toLx())
    if (logger.isTraceEnabled) logger.trace(decodeString(-1843499550 - -7362, -1843499550 - -21056, key) + model.position.valueOrNull + decodeString(-1843499550 - -7363, 1843499550 - 26082, key) + location.toLx() + decodeString(-1843499550 - -7358, 1843499550 - 22753, key) + model.location)
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.position.set(location.toLx())
  }

  /**
   * The first size (model size unset) is written at once. For example, if the model holds 800x600,
   * the panel becomes 810x600 and the registry span is nonzero, the write is queued, and rapid
   * further resizes collapse into one. An unchanged size returns before anything else happens,
   * including the visibility change.
   */
  fun updateSizeForModel() {
    val size = panel.size.toLx()
    if (size == model.size.valueOrNull) {
      return  // no changes -> no updates
    }
    val unset = (model.size.valueOrNull == null)
    val clientAuthority = (model.layoutSource == LuxLayoutSource.Frontend)
    // When the layout source is the frontend, a size change on an invisible panel also marks it
    // visible.
    if (clientAuthority && !isVisible) {
      setVisible(true)
    }

    if (unset) {
      doUpdateSizeForModel()
    }
    else {
      val resizingDebounce = resizingTimespan.asInteger()
      if (resizingDebounce != 0) {
        resizingQueue.queue(ResizeUpdate())
      }
      else {
        doUpdateSizeForModel()
      }
    }
  }
  /**
   * The size is read when the write runs, not when it was queued, so a debounced update sends the
   * latest size. Degenerate sizes are dropped: 0x500 returns early, and 800x1 passes the width
   * check but writes nothing.
   */
  private fun doUpdateSizeForModel() {
    val key = 10638935174915L.toInt()
    val size = panel.size
    if (size.width <= 1) return // ignore degenerate sizes

    if (size.height > 1) {
      notifyListenersSent(decodeString(-301198860 - 4440, -301198860 - 2602, key), size.toLx())
      if (logger.isTraceEnabled) logger.trace(decodeString(-301198860 - 4449, 301198860 - 21122, key) + model.size.valueOrNull + decodeString(-301198860 - 4438, 301198860 - 18437, key) + size.toLx() + decodeString(-301198860 - 4441, 301198860 - 15110, key) + model.location)
      if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
      model.size.set(size.toLx())
    }
  }

  /**
   * Does nothing once the lifetime has terminated.
   */
  fun updateRenderer() {
    lifetime.executeIfAlive { renderer.updateRenderer() }
  }

  /**
   * The cast requires a Graphics2D and throws ClassCastException for any other Graphics.
   */
  fun paintComponent(g: Graphics) {
    renderer.draw(g as Graphics2D)
  }

  /**
   * The coroutine runs in the lifetime's scope, so it is cancelled with the adapter. Any modality
   * state lets it run while modal dialogs are open.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job =
    lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) { runnable() }

  /**
   * Sends a repaint request to the host. The callback runs only when the request succeeds; a
   * registry flag decides whether it is deferred with invokeLater or called directly in the
   * success handler.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val key = 57610328833576L.toInt()
    notifyListenersSent(decodeString(-1932496080 - -24203, 1932496080 - 19456, key), null)
    if (logger.isTraceEnabled) logger.trace(decodeString(-1932496080 - -24204, -1932496080 - -20210, key) + model.location)
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      val key = 25598575421666L.toInt()
      if (logger.isTraceEnabled) logger.trace(decodeString(-570416640 - -(65536-6817), 570285570 + (65536-22055), key).plus(model.location))
      if (repaintFinishCb != null){
        if (Registry.`is`(decodeString(-570416640 - -(65536-6820), 570416640 - (65536-1186), key))) {
          SwingUtilities.invokeLater { repaintFinishCb() }
        } else {
          repaintFinishCb()
        }
      }
    }
  }

  /**
   * Delegates to the renderer on every read; nothing is cached here.
   */
  internal val bitmapSizeInBytes: Long
    get() {
      return renderer.getBitmapSizeInBytes()
    }

  /**
   * Combines the class's simple name, a separator string and the panel's luxId.
   */
  override fun toString(): String {
    val key = 124915012642582L.toInt()
    return this::class.simpleName + decodeString(-183891210 - -(65536-627), -183891210 - -(65536-1756), key) + this.panel.luxId
  }

  companion object {
    /**
     * Both arrays hold 55 slots: one keeps the masked constants unpacked at class init, the other
     * caches their decoded forms.
     */
    private val maskedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * decodeString uses the low byte of a masked string's first char to index this table, and
     * subtracts the value found from both of its per-parity keys.
     */
    private val keyTable = intArrayOf(
      75, 110, 178, 71, 7, 176, 111, 161, 119, 224,
      27, 65, 165, 158, 112, 133, 254, 169, 93, 0,
      56, 23, 222, 113, 219, 206, 140, 195, 204, 186,
      212, 248, 88, 121, 223, 157, 39, 104, 173, 214,
      182, 218, 26, 99, 2, 225, 43, 199, 234, 127,
      153, 14, 4, 177, 19, 232, 229, 31, 239, 73,
      129, 97, 243, 18, 8, 95, 183, 175, 45, 89,
      197, 57, 240, 242, 72, 145, 150, 202, 164, 191,
      40, 190, 230, 63, 49, 174, 34, 143, 253, 148,
      196, 38, 172, 94, 68, 211, 20, 147, 33, 203,
      184, 241, 205, 247, 244, 154, 125, 122, 251, 42,
      59, 200, 36, 141, 207, 3, 192, 194, 208, 83,
      66, 168, 179, 91, 1, 96, 216, 67, 163, 124,
      221, 60, 236, 53, 85, 47, 55, 87, 201, 52,
      70, 185, 238, 50, 81, 64, 144, 120, 213, 198,
      181, 37, 16, 180, 10, 69, 101, 237, 130, 187,
      115, 105, 76, 193, 139, 138, 90, 149, 255, 233,
      35, 249, 166, 25, 32, 167, 136, 78, 228, 215,
      22, 209, 80, 98, 142, 114, 135, 108, 106, 245,
      188, 231, 132, 151, 103, 62, 155, 92, 118, 189,
      156, 28, 84, 226, 100, 246, 220, 128, 252, 134,
      46, 17, 210, 21, 235, 15, 58, 102, 250, 152,
      86, 123, 126, 131, 160, 227, 29, 109, 54, 48,
      5, 82, 170, 13, 6, 24, 117, 12, 74, 171,
      146, 11, 51, 217, 79, 116, 41, 159, 44, 77,
      9, 137, 107, 30, 162, 61
    )

    // Unpacks the length-prefixed string constants of both data blocks
    init {
      val strings = arrayOfNulls<String>(55)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 8
      var offset = -1
      var chunkKey = 85
      var lastBlock = false
      while (true) {
        // Offset starts at -1 so that this increment skips the length char before each chunk; the
        // first chunk of a block has no length char and uses the preset chunkLength.
        offset++
        strings[count++] = unmask(data.substring(offset, offset + chunkLength), chunkKey)
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        // Exactly two blocks are read, each with its own first-chunk length and chunk key. The
        // loop stops when the second block's data is exhausted.
        if (lastBlock) break
        lastBlock = true
        data = ""
        dataLength = data.length
        chunkLength = 29
        offset = -1
        chunkKey = 118
      }
      maskedStrings = strings
      // Filled lazily by decodeString, one slot at a time.
      decodedStrings = arrayOfNulls(55)
    }

    /**
     * XORs each char with the chunk key combined with a mask that cycles through seven values by
     * position, so equal chars at different positions unmask differently. The result is interned.
     */
    private fun unmask(chunk: String, chunkKey: Int): String {
      val chars = chunk.toCharArray()
      var position = 0
      do {
        val mask = when (position % 7) {
          0 -> 62
          1 -> 3
          2 -> 111
          3 -> 72
          4 -> 32
          5 -> 37
          else -> 13
        }
        chars[position] = (chars[position].code xor (chunkKey xor mask)).toChar()
        position++
      } while (position < chars.size)
      return String(chars).intern()
    }

    // Decodes a string constant once and caches it by slot
    private fun decodeString(index: Int, mix: Int, key: Int): String {
      // The slot comes from index xor key xor a fixed constant, truncated to 16 bits. It must fall
      // within the 55 slots, and the masked entry must be non-null, or the !! below throws.
      val slot = (index xor key xor 0xffffaf88.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = maskedStrings[slot]!!.toCharArray()
        val offset = keyTable[chars[0].code and 0xff]
        val seed = mix xor key
        // Both starting keys are taken mod 256 after subtracting the table offset. The even key
        // comes from the low byte of mix xor key and the odd key from the next byte.
        var evenKey = (seed and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = ((seed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        // Even and odd positions each use their own rolling key. After each char, its key is
        // rotated right by three within eight bits and XORed with the char just decoded, so every
        // char depends on the decoded chars before it at the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Later calls with the same slot return the cached interned string without decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

}
