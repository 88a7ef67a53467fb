/*
 * Adapts a Swing LuxFrontendPanel to its remote LxPanel model in both directions. Model properties
 * such as sizes, cursor, local components and graphics configuration are applied to the panel, and
 * panel size, position, visibility and display changes are written back to the model. Every
 * subscription is bound to the constructor lifetime, so ending that lifetime detaches the adapter.
 * Panel resizes are either sent at once or merged through a MergingUpdateQueue, depending on a
 * registry delay. Signal listeners see each value received from the model and each value sent to
 * it.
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
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.event.HierarchyEvent
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * All advise, view and listener registrations made in init end with this lifetime, so the adapter
 * must not be used after it terminates.
 */
class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel,
) {
  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * Separate logger whose trace level, when enabled, logs a fresh Throwable on each outgoing size,
   * position, visibility or repaint update so the calling stack is recorded.
   */
  private val paranoidLogger = Logger.getInstance(decodeString(-1686477690 - 23858, 1686477690 - 6302, 103648759274477L.toInt()) + LuxFrontendPanelAdapter::class.java.name)
  /**
   * Looked up again on every access instead of being cached in a field.
   */
  private val clientService: LuxClientService get() = LuxClientService.getInstance()
  /**
   * Merge delay in milliseconds for resize updates; a value of 0 makes updateSizeForModel send
   * sizes directly instead of queueing them.
   */
  private val resizingTimespan: RegistryValue = Registry.get(decodeString(-1686477690 - 23856, 1686477690 + 12206, 103648759274477L.toInt()))
  /**
   * Created with the registry delay read at construction; the listener registered in init keeps
   * the merge span in step with later registry changes.
   */
  private val resizingQueue: MergingUpdateQueue = MergingUpdateQueue(decodeString(-1686477690 - 23855, -1686477690 - -5739, 103648759274477L.toInt()), resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)
  /**
   * Draws whatever the model's graphics deliver; paintComponent and updateRenderer only delegate
   * to it.
   */
  private val renderer: LuxRenderer = LuxRenderer(lifetime, panel, model.graphics)
  /**
   * Notified synchronously, in list order, by both notify helpers below.
   */
  private val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()
  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  private var statisticsData: TransportStatisticsData? = null

  fun getSignalListeners(): List<LuxFrontendPanel.LuxComponentSignalListener> = signalListeners
  fun getStatisticsData(): TransportStatisticsData? = statisticsData

  /**
   * Reports values that arrived from the model, before they are applied to the panel.
   */
  private fun notifyListenersReceived(name: String, value: Any) {
    for (listener in signalListeners) {
      listener.signalReceived(name, value)
    }
  }

  /**
   * Reports values this adapter is about to write into the model; the value may be null, as in
   * forceHostToRepaint.
   */
  private fun notifyListenersSent(name: String, value: Any?) {
    for (listener in signalListeners) {
      listener.signalSent(name, value)
    }
  }

  /**
   * The listener is tied to the given lifetime rather than the adapter's, so a caller can detach
   * it earlier.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  init {
    model.minimumSize.advise(lifetime, {
      if (logger.isTraceEnabled) logger.trace(decodeString(-1637588580 + 36414, 1637588580 - 23681, 58598896218950L.toInt()) + it + decodeString(-1637588580 + 36431, -1637588580 + 37080, 58598896218950L.toInt()) + model.location)
      notifyListenersReceived(decodeString(-1637588580 + 36413, -1637588580 - -13811, 58598896218950L.toInt()), it)
      // revalidate is needed so the parent layout picks up the new size constraint.
      panel.minimumSize = it.fromLx()
      panel.revalidate()
    })
    model.maximumSize.advise(lifetime, {
      if (logger.isTraceEnabled) logger.trace(decodeString(-225964680 - 45938, 225964680 + 36717, 107558639961759L.toInt()) + it + decodeString(-225964680 - 45894, -225964680 - 50635, 107558639961759L.toInt()) + model.location)
      notifyListenersReceived(decodeString(-225964680 - 45937, -225964680 - 63136, 107558639961759L.toInt()), it)
      panel.maximumSize = it.fromLx()
      panel.revalidate()
    })
    model.preferredSize.advise(lifetime) {
      if (logger.isTraceEnabled) logger.trace(decodeString(-1564582590 + 64368, 1564582590 - 57267, 37090165801L.toInt()) + it + decodeString(-1564582590 + 64322, -1564582590 + 59353, 37090165801L.toInt()) + model.location)
      notifyListenersReceived(decodeString(-1564582590 + 64369, 1564582590 - 62593, 37090165801L.toInt()), it)
      panel.preferredSize = it.fromLx()
      panel.revalidate()
      panel.repaint()

      // For top-level windows the whole window is repacked to the new preferred size, then its
      // bounds are clipped by ScreenUtil.fitToScreen so a large size cannot push it off screen; a
      // panel not yet in a window is skipped.
      if (model is LxWindow) {
        SwingUtilities.windowForComponent(panel)?.let {
          it.pack()
          val bounds = it.bounds
          ScreenUtil.fitToScreen(bounds)
          it.bounds = bounds
        }
      }
    }

    model.cursor.advise(lifetime) {
      notifyListenersReceived(decodeString(1977322020 - 63955, 1977322020 - 49207, 36771192294596L.toInt()), it)
      UIUtil.setCursor(panel, it.fromLx())
    }

    // Both listeners are added once here and hold the panel, not the adapter.
    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))
    // The nested disposable ends with the lifetime, which removes this registry listener.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // Each local component entry gets its own lifetime, which ends when the entry is removed or
    // the outer lifetime ends; the key is not used.
    model.localComponents.view(lifetime) { lf, k, lcModel ->
      bindLocalComponent(lf, lcModel)
    }

    // SHOWING_CHANGED is a bit in the changeFlags mask, so the renderer is refreshed only when the
    // panel has just become visible on screen, not when it is hidden.
    panel.addHierarchyListener { e ->
      if (e.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L && panel.isShowing) {
        updateRenderer()
      }
    }

    panel.addPropertyChangeListener(decodeString(-1686477690 - 23854, -1686477690 - 12969, 103648759274477L.toInt())) { event ->
      val newValue = event.newValue as? GraphicsConfiguration
      if (newValue != null) {
        val config = newValue.toModel()
        if (logger.isTraceEnabled) {
          logger.trace(decodeString(-112195920 - 15439, -112195920 - 25862, 137705129219824L.toInt()) + model + decodeString(-112195920 - 15440, -112195920 - 28519, 137705129219824L.toInt()) + config)
        }
        model.graphicsConfiguration.set(config)
      }
    }

    // The callback may arrive off the EDT, so the configuration is read through
    // invokeLaterIfNeeded; a panel with no graphics configuration yet produces no update.
    lifetime.addDisplayChangeListener {
      UIUtil.invokeLaterIfNeeded {
        val gc = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val config = gc.toModel()
        if (logger.isTraceEnabled) {
          logger.trace(decodeString(-1865650380 - 6845, -1865650380 - 3293, 115988021119188L.toInt()) + model + decodeString(-1865650380 - 6846, 1865650380 + 1361, 115988021119188L.toInt()) + config)
        }
        model.graphicsConfiguration.set(config)
      }
    }

    // Both paths above end here, so any configuration change, including one set by the model
    // itself, refreshes the renderer.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * The component is first reported to listeners; the first registered binder whose accept returns
   * true creates the Swing component, and if none accepts, nothing is added to the panel.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(-451142940 - 13630, -451142940 - 36735, 113240656558352L.toInt()) + lcModel::class.simpleName + decodeString(-451142940 - 13635, -451142940 - 33009, 113240656558352L.toInt()) + model.location)
    }
    notifyListenersReceived(decodeString(-451142940 - 13636, 451142940 + 29161, 113240656558352L.toInt()), lcModel)
    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull { it.accept(lcModel) } ?: return
    val localComponent = binder.bind(lifetime, lcModel, panel)
    // Bounds and visibility subscriptions use the entry lifetime, so they stop once the entry is
    // removed.
    lcModel.bounds.advise(lifetime) { bounds ->
      if (logger.isTraceEnabled) logger.trace(decodeString(1599447210 - 62105, 1599316140 + 64700, 36813764096643L.toInt()) + bounds + decodeString(1599447210 - 62076, 1599447210 - 60665, 36813764096643L.toInt()) + lcModel.location)
      notifyListenersReceived(decodeString(1599447210 - 62108, 1599316140 + 57580, 36813764096643L.toInt()) + lcModel.location + decodeString(1599447210 - 62107, 1599316140 + 62074, 36813764096643L.toInt()), bounds)
      localComponent.bounds = bounds.fromLx()
      localComponent.revalidate()
    }
    lcModel.visible.advise(lifetime) { v ->
      if (logger.isTraceEnabled) logger.trace(decodeString(1758304050 - 2488, 1758304050 + 7445, 73261015486965L.toInt()) + v + decodeString(1758304050 - 2522, 1758304050 - 1643, 73261015486965L.toInt()) + lcModel.location)
      notifyListenersReceived(decodeString(1758304050 - 2487, -1758304050 - 14566, 73261015486965L.toInt()) + lcModel.location + decodeString(1758304050 - 2486, 1758304050 + 7693, 73261015486965L.toInt()), v)
      localComponent.isVisible = v
    }
    // The component is added only if the entry is still alive and is removed from the panel when
    // that lifetime ends, so the panel's children follow the model's collection.
    lifetime.bracketIfAlive({ panel.add(localComponent) }, {
      panel.remove(localComponent)
    })
  }

  /**
   * Reads false while the model has no value yet.
   */
  var isVisible: Boolean
    get() = model.visible.valueOrDefault(false)
    set(v) {
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(-830721660 - -13322, 830721660 + 8517, 2095113320765L.toInt()) + model.visible.valueOrNull + decodeString(-830721660 - -13323, 830721660 - 17080, 2095113320765L.toInt()) + v + decodeString(-830721660 - -13324, -830721660 - -18059, 2095113320765L.toInt()) + model.location)
      }
      if (paranoidLogger.isTraceEnabled) {
        paranoidLogger.trace(Throwable())
      }
      notifyListenersSent(decodeString(-830721660 - -13325, -830721660 - -5307, 2095113320765L.toInt()), v)
      // The renderer is refreshed before the model is told the panel is visible; setting false
      // skips the refresh.
      if (v) {
        updateRenderer()
      }
      model.visible.set(v)
    }

  /**
   * Requires wire statistics in PerEntity mode; if wireStats is null the comparison also fails and
   * IllegalArgumentException is thrown. A second call replaces the stored data with a new
   * cumulative entity for the same rdid.
   */
  fun enableStatisticsGathering() {
    if (clientService.wireStats?.statsMode != WireStatsMode.PerEntity) {
      throw IllegalArgumentException(decodeString(144701280 - 13272, 144701280 - 12757, 69024564092711L.toInt()))
    }

    statisticsData = clientService.wireStats!!.addCumulativeEntity(model.rdid)
  }

  fun updatePositionForModel() {
    // AWT throws IllegalComponentStateException here when the panel is not showing, so callers
    // need a displayed panel.
    val locationOnScreen = panel.locationOnScreen
    notifyListenersSent(decodeString(1376497140 + 58496, 1376628210 - 44661, 16919252750042L.toInt()), locationOnScreen.toLx())
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(1376497140 + 58495, -1376628210 + 45313, 16919252750042L.toInt()) + model.position.valueOrNull + decodeString(1376497140 + 58494, 1376628210 - 57925, 16919252750042L.toInt()) + locationOnScreen.toLx() + decodeString(1376497140 + 58499, 1376497140 + 57844, 16919252750042L.toInt()) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    model.position.set(locationOnScreen.toLx())
  }

  /**
   * Each instance has its own identity object, but canEat lets any ResizeUpdate absorb another, so
   * a burst of resizes within the merge span collapses into one send.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      // The size is read when the merged update runs, not when it was queued, so the latest panel
      // size is sent.
      launchOnEDT { doUpdateSizeForModel() }
    }

    override fun canEat(update: Update): Boolean = update is ResizeUpdate
  }

  /**
   * Decides between sending now and merging. Example: model size null, meaning the first resize
   * after the layout source changed, gives an immediate send; with a registry delay of 100 ms,
   * later resizes are queued and merged; with 0 they are sent directly. A size equal to the
   * model's current value returns early.
   */
  fun updateSizeForModel() {
    val panelSize = panel.size
    val newSize = panelSize.toLx()
    if (newSize == model.size.valueOrNull) {
      // do not send updates that do not change anything
      return
    }

    val firstResizeAfterLayoutSourceChanged = model.size.valueOrNull == null

    // When the frontend owns the layout, a sized panel is made visible through the isVisible
    // setter, which also refreshes the renderer.
    if (model.layoutSource == LuxLayoutSource.Frontend) {
      if (!isVisible) {
        isVisible = true
      }
    }

    if (firstResizeAfterLayoutSourceChanged) {
      doUpdateSizeForModel()
    }
    else {
      val ms = resizingTimespan.asInteger()
      if (ms != 0) {
        resizingQueue.queue(ResizeUpdate())
      }
      else {
        doUpdateSizeForModel()
      }
    }
  }

  private fun doUpdateSizeForModel() {
    val panelSize = panel.size

    // Degenerate sizes are dropped: for example 1x500 or 0x0 is never written, while 2x2 is.
    if (panelSize.width <= 1 || panelSize.height <= 1) {
      return
    }

    notifyListenersSent(decodeString(1155644190 - 23022, -1155644190 + 38310, 105107595279770L.toInt()), panelSize.toLx())
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(1155644190 - 23007, 1155644190 - 29631, 105107595279770L.toInt()) + model.size.valueOrNull + decodeString(1155644190 - 23020, 1155644190 - 33329, 105107595279770L.toInt()) + panelSize.toLx() + decodeString(1155644190 - 23015, 1155644190 - 15990, 105107595279770L.toInt()) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    model.size.set(panelSize.toLx())
  }

  /**
   * Becomes a no-op once the lifetime has ended.
   */
  fun updateRenderer() {
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  fun paintComponent(g: Graphics) {
    // The cast throws ClassCastException if a plain Graphics that is not a Graphics2D is passed.
    renderer.draw(g as Graphics2D)
  }

  protected fun launchOnEDT(runnable: () -> Unit): Job {
    // The coroutine runs in the lifetime's scope, so it is cancelled when the lifetime ends;
    // ModalityState.any lets it run even while a modal dialog is open.
    return lifetime.coroutineScope.launch(context = Dispatchers.EDT + ModalityState.any().asContextElement()) {
      runnable()
    }
  }

  /**
   * Sends a repaint request to the model; the callback runs only after the request completes
   * successfully.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    notifyListenersSent(decodeString(-808570830 - -6697, 808570830 + 4118, 5818872108797L.toInt()), null)
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(-808570830 - -6698, -808570830 - -15031, 5818872108797L.toInt()) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(-795332760 - -20579, 795332760 + 1318, 135303559390019L.toInt()) + model.location)
      }
      // Without a callback the success handler only logs.
      if (repaintFinishCb == null) return@startAndAdviseSuccess
      // A registry flag chooses whether the callback is posted to the Swing event queue or called
      // directly in the success handler.
      if (Registry.`is`(decodeString(-795332760 - -20576, 795332760 - 20212, 135303559390019L.toInt()))) {
        SwingUtilities.invokeLater { repaintFinishCb() }
      }
      else {
        repaintFinishCb.invoke()
      }
    }
  }

  /**
   * Delegates to the renderer's current bitmap size.
   */
  internal fun getBitmapSizeInBytes(): Long {
    return renderer.bitmapSizeInBytes
  }

  override fun toString(): String {
    // Built from the runtime class name, a separator string and the panel's luxId.
    return "${this::class.simpleName}${decodeString(1996982520 + 62798, 1996982520 + 37044, 45339671798502L.toInt())}${panel.luxId}"
  }

  private companion object {
    private val ENTRY_MASK = intArrayOf(92, 4, 73, 35, 89, 81, 53)

    private val KEY_OFFSETS = intArrayOf(
      55, 26, 72, 157, 201, 202, 185, 180, 59, 203, 239, 150, 208, 115, 33, 200,
      206, 134, 168, 145, 205, 87, 207, 118, 214, 132, 31, 163, 131, 172, 243, 71,
      147, 161, 70, 42, 9, 162, 48, 181, 252, 244, 45, 67, 108, 143, 165, 18,
      247, 218, 146, 158, 216, 148, 79, 191, 217, 123, 160, 81, 129, 127, 104, 49,
      61, 226, 5, 149, 154, 177, 34, 78, 90, 130, 20, 135, 224, 121, 57, 50,
      6, 176, 99, 249, 75, 83, 22, 94, 174, 212, 13, 215, 126, 4, 93, 111,
      137, 58, 37, 237, 228, 236, 64, 62, 98, 12, 159, 164, 113, 17, 41, 39,
      144, 15, 91, 221, 184, 227, 73, 38, 7, 1, 56, 138, 107, 223, 8, 77,
      116, 105, 179, 232, 96, 139, 240, 97, 32, 112, 169, 16, 213, 117, 245, 27,
      225, 68, 220, 51, 248, 23, 186, 190, 198, 85, 47, 30, 156, 235, 86, 233,
      40, 2, 3, 242, 136, 69, 189, 124, 153, 14, 250, 230, 66, 60, 106, 43,
      44, 142, 183, 193, 171, 152, 92, 88, 204, 21, 80, 178, 209, 210, 11, 229,
      25, 231, 89, 151, 53, 95, 29, 188, 110, 120, 109, 103, 254, 46, 253, 19,
      187, 0, 195, 140, 119, 222, 182, 63, 76, 84, 82, 219, 24, 35, 102, 54,
      246, 74, 194, 167, 52, 122, 114, 125, 100, 175, 234, 238, 255, 155, 241, 128,
      36, 166, 10, 101, 133, 199, 197, 173, 65, 211, 192, 28, 141, 170, 251, 196,
    )

    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Fills a 55-slot table that decodeString reads by slot index; decodedStrings starts empty and
     * is filled lazily.
     */
    init {
      // Strings are stored in two length-prefixed segments, each masked with its own key
      val strings = arrayOfNulls<String>(55)
      var count = 0
      var data = ""
      var length = 8
      var position = -1
      var mask = 125
      var lastSegment = false
      while (true) {
        position++
        val chars = data.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the segment mask combined with ENTRY_MASK, cycled every 7
          // positions.
          chars[j] = (chars[j].code xor (mask xor ENTRY_MASK[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += length
        if (position < data.length) {
          // The character after each entry gives the length of the next entry; when a segment runs
          // out, the loop moves to the next segment with its own mask and initial length.
          length = data[position].code
          continue
        }
        if (lastSegment) break
        data = ""
        length = 29
        position = -1
        mask = 24
        lastSegment = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(55)
    }

    // Decodes a stored string on first use and caches the result
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot comes from the low 16 bits of index, key and a fixed constant XORed together, so
      // different argument triples can map to the same cached entry.
      val slot = (index xor key xor 0x5cbd) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The table offset is chosen by the low byte of the entry's first character.
        val offset = KEY_OFFSETS[chars[0].code and 0xff]
        val mixed = seed xor key
        // Both keys are wrapped into 0..255. For example, a low byte of 10 with offset 55 gives 10
        // - 55 = -45, and adding 256 gives 211.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key comes from bits 8 to 15 of seed XOR key.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // After each character its key is rotated right by 3 within 8 bits and XORed with the
            // decoded character, so every even character depends on the even ones before it; odd
            // positions use their own separate chain.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The decoded result is cached, so later calls for the same slot skip decoding.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
