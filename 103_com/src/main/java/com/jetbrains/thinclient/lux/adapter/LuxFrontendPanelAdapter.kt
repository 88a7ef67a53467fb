/*
 * Connects a Swing panel to a remote panel model in both directions. Size limits, cursor, local
 * child components and graphics configuration arrive from the model and are applied to the panel,
 * while the panel's visibility, screen position and size are written back to the model. Resizes
 * are either sent at once or merged through a timed update queue, and a renderer draws the panel's
 * content. Each value passing either way is first reported to the registered signal listeners, and
 * every subscription ends when the constructor's lifetime ends.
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
import com.jetbrains.codeWithMe.model.RemoteGraphicsConfigurationModel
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
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.event.HierarchyEvent
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * All wiring happens in the constructor, so the adapter is live from creation until the lifetime
 * terminates, and its advises, listeners and child components are bound to that lifetime.
 */
class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel,
) {

  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * Separate logger whose name is a decoded prefix followed by the class name; when its trace
   * level is on, each outgoing model write logs a Throwable so the calling stack is recorded.
   */
  private val paranoidLogger = Logger.getInstance(
    decodeString(-235663860 - -13954, -235663860 - -28235, 37722933400810L.toInt()) + LuxFrontendPanelAdapter::class.java.name)

  /**
   * Registry value holding the merging delay for resizes; it is read here for the queue and again
   * on each size update to decide between immediate and merged sending.
   */
  private val resizingTimespan: RegistryValue = Registry.get(decodeString(-235663860 - -13952, -235663860 - -13814, 37722933400810L.toInt()))
  /**
   * Active from creation, and the ANY_COMPONENT modality argument lets merged resizes run while
   * modal dialogs are open.
   */
  private val resizingQueue = MergingUpdateQueue(
    /* name = */ decodeString(-235663860 - -13953, 235663860 - 27861, 37722933400810L.toInt()),
    /* mergingTimeSpan = */ resizingTimespan.asInteger(),
    /* isActive = */ true,
    /* modalityStateComponent = */ MergingUpdateQueue.ANY_COMPONENT
  )

  /**
   * Looked up on every access rather than stored in a field.
   */
  private val clientService: LuxClientService get() = LuxClientService.getInstance()

  /**
   * Public mutable list; each listener is called synchronously and in list order, with
   * signalReceived for values coming from the model and signalSent for values written to it.
   */
  val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()
  private fun notifyListenersReceived(name: String, value: Any?) = signalListeners.forEach { it.signalReceived(name, value) }
  private fun notifyListenersSent(name: String, value: Any?) = signalListeners.forEach { it.signalSent(name, value) }

  /**
   * Assigned in init before any listener is registered, because several handlers call into it.
   */
  private val renderer: LuxRenderer

  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: TransportStatisticsData? = null
    private set

  /**
   * The listener is registered under the caller's lifetime, not the adapter's, so it can be
   * dropped earlier than the adapter.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * The signal is reported even when no binder accepts the model; in that case nothing is created
   * or advised. The first extension whose accept returns true wins, so extension order decides
   * ties.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    if (logger.isTraceEnabled) {
      val componentModelTypeSimpleName = lcModel::class.simpleName
      val selfLocation = model.location
      logger.trace(decodeString(-702010920 - 2234, 702010920 + 8547, 85212853170549L.toInt()) + componentModelTypeSimpleName +
                   decodeString(-702010920 - 2239, 702010920 + 7482, 85212853170549L.toInt()) + selfLocation)
    }

    notifyListenersReceived(decodeString(-702010920 - 2240, 702010920 - 17899, 85212853170549L.toInt()), lcModel)

    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull {
      it.accept(lcModel)
    } ?: return

    val component = binder.bind(lifetime, lcModel, panel)
    // Bounds and visibility are tracked under the child's own lifetime, so updates stop once that
    // child is removed from the model.
    lcModel.bounds.advise(lifetime) { bindLocalComponentBounds(component, lcModel, it) }
    lcModel.visible.advise(lifetime) { bindLocalComponentVisible(component, lcModel, it) }

    // The add runs only if the lifetime is still alive and the remove runs when it terminates, so
    // the component stays in the panel exactly as long as its model entry exists.
    lifetime.bracketIfAlive(
      { panel.add(component) },
      { panel.remove(component) }
    )
  }

  init {
    // Created first because the hierarchy, graphics configuration and visibility handlers below
    // all call updateRenderer.
    renderer = LuxRenderer(lifetime, panel, model.graphics)

    model.minimumSize.advise(lifetime, ::onMinimumSize)
    model.maximumSize.advise(lifetime, ::onMaximumSize)
    model.preferredSize.advise(lifetime, ::onPreferredSize)
    model.cursor.advise(lifetime, ::onCursor)

    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // view hands each map entry its own lifetime, which ends when the entry is removed; that
    // termination drives the remove in bindLocalComponent. The id is not used.
    model.localComponents.view(lifetime) { lf, id, comp ->
      bindLocalComponent(lf, comp)
    }

    // Only a change of the SHOWING_CHANGED bit that leaves the panel showing refreshes the
    // renderer; becoming hidden, or other hierarchy changes such as reparenting, are ignored.
    panel.addHierarchyListener { event ->
      if (event.changeFlags.and(HierarchyEvent.SHOWING_CHANGED.toLong()) == 0L) return@addHierarchyListener
      if (!panel.isShowing) return@addHierarchyListener

      updateRenderer()
    }

    // Listens for a single named property; a new value that is not a GraphicsConfiguration,
    // including null, is ignored.
    panel.addPropertyChangeListener(decodeString(-235663860 - -13942, 235663860 - 5214, 37722933400810L.toInt())) { e ->
      val sysCfg = e.newValue as? GraphicsConfiguration ?: return@addPropertyChangeListener
      val cfgModel = sysCfg.toModel()

      if (logger.isTraceEnabled) {
        logger.trace(decodeString(985646400 - 60334, -985515330 - 51774, 13347772762590L.toInt()) + model +
                     decodeString(985646400 - 60333, 985515330 + 63529, 13347772762590L.toInt()) + cfgModel)
      }

      // Writing the model triggers onGraphicsConfiguration through the advise below, which
      // refreshes the renderer.
      model.graphicsConfiguration.set(cfgModel)
    }

    // On a display change the panel's current configuration is read on the EDT and pushed to the
    // model; the update is skipped while the panel reports no configuration.
    lifetime.addDisplayChangeListener {
      UIUtil.invokeLaterIfNeeded {
        val sysCfg = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val cfgModel = sysCfg.toModel()

        if (logger.isTraceEnabled) {
          logger.trace(decodeString(-1979943420 - 15913, 1979943420 + 20102, 73707913734053L.toInt()) + model +
                       decodeString(-1979943420 - 15914, 1979943420 + 17495, 73707913734053L.toInt()) + cfgModel)
        }

        model.graphicsConfiguration.set(cfgModel)
      }
    }

    // Whichever path sets the configuration — the property listener, the display listener or the
    // remote side — ends in a renderer refresh.
    model.graphicsConfiguration.advise(lifetime, ::onGraphicsConfiguration)
  }

  /**
   * When showing, the renderer is refreshed before the model's visible flag changes; when hiding,
   * only the flag is written.
   */
  fun setVisible(visible: Boolean) {
    if (logger.isTraceEnabled) {
      val visibleValue = model.visible.valueOrNull
      val selfLocation = model.location
      logger.trace(decodeString(1154988840 + 31790, 1154988840 + 44974, 83020562818872L.toInt()) + visibleValue +
                   decodeString(1154988840 + 31791, -1154988840 - 29766, 83020562818872L.toInt()) + visible +
                   decodeString(1154988840 + 31776, 1154988840 + 24334, 83020562818872L.toInt()) + selfLocation)
    }

    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    notifyListenersSent(decodeString(1154988840 + 31777, 1154988840 + 28172, 83020562818872L.toInt()), visible)

    if (visible) {
      updateRenderer()
    }

    model.visible.set(visible)
  }

  /**
   * Reads locationOnScreen, which AWT allows only while the panel is showing. Unlike size, the
   * position is neither compared with the model nor merged, so each call writes it.
   */
  fun updatePositionForModel() {
    val pos = panel.locationOnScreen
    notifyListenersSent(decodeString(-389933250 - 52401, 389933250 + 49136, 74470827924222L.toInt()), pos.toLx())

    if (logger.isTraceEnabled) {
      val modelPosition = model.position.valueOrNull
      val position = pos.toLx()
      val selfLocation = model.location
      logger.trace(decodeString(-389933250 - 52404, -389933250 - 58728, 74470827924222L.toInt()) + modelPosition +
                   decodeString(-389933250 - 52403, 389933250 + 46493, 74470827924222L.toInt()) + position +
                   decodeString(-389933250 - 52400, -389933250 - 44878, 74470827924222L.toInt()) + selfLocation)
    }

    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    model.position.set(pos.toLx())
  }

  /**
   * Example: model 800x600 with panel 800x600 returns at once. If the model has no size yet, it is
   * sent directly. With model 800x600, panel 1024x768 and a delay of 300, the update is queued;
   * with a delay of 0 it is sent directly.
   */
  fun updateSizeForModel() {
    val size = panel.size

    // current size == size from model => do nothing
    if (size.toLx() == model.size.valueOrNull) {
      return
    }

    val modelSizeMissing = model.size.valueOrNull == null
    val isFrontendLayout = model.layoutSource == LuxLayoutSource.Frontend
    // A frontend-laid-out panel that is still hidden is shown first, which also refreshes its
    // renderer before the size goes out.
    if (isFrontendLayout && !isVisible) {
      setVisible(true)
    }

    // a size the model doesn't have yet is sent at once, later ones go through the merging queue
    if (!modelSizeMissing && resizingTimespan.asInteger() != 0) {
      resizingQueue.queue(ResizeUpdate())
    }
    else {
      doUpdateSizeForModel()
    }
  }

  /**
   * Every ResizeUpdate can eat another, so at most one stays pending. The size is read when it
   * runs, so the survivor sends the latest panel size.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun canEat(update: Update): Boolean {
      return update is ResizeUpdate
    }

    /**
     * The size write is handed to launchOnEDT, so it runs on the EDT under any modality inside the
     * adapter lifetime's scope.
     */
    override fun run() {
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }
  }

  /**
   * Runs for both the immediate and the merged path. It does not compare with the model again, so
   * a merged update can resend a size equal to the model's.
   */
  private fun doUpdateSizeForModel() {
    val panelSize = panel.size
    // trying to avoid 1x1 window setting
    if (panelSize.width > 1 && panelSize.height > 1) {
      notifyListenersSent(decodeString(1386327390 - 9351, -1386327390 - 12578, 90656783358112L.toInt()), panelSize.toLx())

      if (logger.isTraceEnabled) {
        val modelSize = model.size.valueOrNull
        val panelSize = panelSize.toLx()
        val selfLocation = model.location
        logger.trace(decodeString(1386327390 - 9350, 1386327390 + 10226, 90656783358112L.toInt()) + modelSize +
                     decodeString(1386327390 - 9353, -1386327390 - -2399, 90656783358112L.toInt()) + panelSize +
                     decodeString(1386327390 - 9358, 1386327390 - 1968, 90656783358112L.toInt()) + selfLocation)
      }

      if (paranoidLogger.isTraceEnabled) {
        paranoidLogger.trace(Throwable())
      }

      model.size.set(panelSize.toLx())
    }
  }

  /**
   * Reads as false until the model holds a visibility value.
   */
  val isVisible: Boolean
    get() = model.visible.valueOrDefault(false)

  /**
   * Throws IllegalArgumentException unless wire statistics exist in per-entity mode. Each
   * successful call registers the entity again and replaces statisticsData.
   */
  fun enableStatisticsGathering() {
    require(clientService.wireStats?.statsMode == WireStatsMode.PerEntity) {
      decodeString(1885573020 - 12900, 1885573020 - 34003, 45949969534282L.toInt())
    }

    statisticsData = clientService.wireStats!!
      .addCumulativeEntity(model.rdid)
  }

  /**
   * Does nothing once the lifetime has terminated.
   */
  fun updateRenderer() {
    lifetime.executeIfAlive { renderer.updateRenderer() }
  }

  /**
   * Requires a Graphics2D; any other Graphics fails the cast.
   */
  fun paintComponent(g: Graphics) {
    renderer.draw(g as Graphics2D)
  }

  /**
   * The job belongs to the lifetime's coroutine scope, so work queued after termination is tied to
   * that scope's cancellation.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job = lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
    runnable()
  }

  /**
   * Starts the remote repaint call; the callback is reached only through the success handler, so a
   * failed call never invokes repaintFinishCb.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    notifyListenersSent(decodeString(1123400970 + 57432, 1123400970 + 50246, 104224847908121L.toInt()), null)

    if (logger.isTraceEnabled) {
      val selfLocation = model.location
      logger.trace(decodeString(1123400970 + 57435, -1123400970 - 60178, 104224847908121L.toInt()) + selfLocation)
    }

    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    model.requestRepaint.startAndAdviseSuccess(Unit) {
      forceHostToRepaintDone(repaintFinishCb)
    }
  }

  internal val bitmapSizeInBytes: Long get() = renderer.bitmapSizeInBytes

  override fun toString(): String =
    "${this::class.simpleName}${decodeString(-360049290 - 59137, -360049290 - 41524, 84886093757960L.toInt())}${panel.luxId}"

  /**
   * Applies the remote minimum size and revalidates so the layout picks it up.
   */
  private fun onMinimumSize(it: LxSize) {
    if (logger.isTraceEnabled) {
      val selfLocation = model.location
      logger.trace(decodeString(-2050983360 - 6298, 2050983360 + 9046, 3833161822695L.toInt()) + it +
                   decodeString(-2050983360 - 6313, -2050983360 - 11607, 3833161822695L.toInt()) + selfLocation)
    }

    notifyListenersReceived(decodeString(-2050983360 - 6299, -2050983360 - 21101, 3833161822695L.toInt()), it)
    panel.minimumSize = it.fromLx()
    panel.revalidate()
  }

  /**
   * Same as onMinimumSize but for the maximum size.
   */
  private fun onMaximumSize(it: LxSize) {
    if (logger.isTraceEnabled) {
      val selfLocation = model.location
      logger.trace(decodeString(-1558684440 + 61015, 1558684440 - 49382, 15029649185659L.toInt()) + it +
                   decodeString(-1558684440 + 60963, -1558553370 - 63089, 15029649185659L.toInt()) + selfLocation)
    }

    notifyListenersReceived(decodeString(-1558684440 + 61014, 1558684440 - 64727, 15029649185659L.toInt()), it)
    panel.maximumSize = it.fromLx()
    panel.revalidate()
  }

  /**
   * Besides relayout and repaint, a model that is an LxWindow also packs its enclosing window and
   * then clamps the packed bounds with ScreenUtil.fitToScreen, so a window grown larger than the
   * screen is brought back within it.
   */
  private fun onPreferredSize(it: LxSize) {
    if (logger.isTraceEnabled) {
      val selfLocation = model.location
      logger.trace(decodeString(-1771542120 - -9361, 1771542120 - 30815, 89599084289647L.toInt()) + it +
                   decodeString(-1771542120 - -9351, -1771542120 - -14793, 89599084289647L.toInt()) + selfLocation)
    }

    notifyListenersReceived(decodeString(-1771542120 - -9360, 1771542120 - 32748, 89599084289647L.toInt()), it)
    panel.preferredSize = it.fromLx()
    panel.revalidate()
    panel.repaint()
    if (model is LxWindow) {
      SwingUtilities.windowForComponent(panel)?.also { wnd ->
        wnd.pack()
        val rect = wnd.bounds
        ScreenUtil.fitToScreen(rect)
        wnd.bounds = rect
      }
    }
  }

  /**
   * Reports the cursor to listeners and then sets the converted cursor on the panel.
   */
  private fun onCursor(it: LxCursor) {
    notifyListenersReceived(decodeString(559668900 + 26717, -559668900 - 21373, 138336041932617L.toInt()), it)
    UIUtil.setCursor(panel, it.fromLx())
  }

  /**
   * The configuration value itself is unused; any change simply refreshes the renderer.
   */
  private fun onGraphicsConfiguration(it: RemoteGraphicsConfigurationModel) {
    updateRenderer()
  }

  /**
   * The signal name embeds the child's location between a decoded prefix and suffix, so listeners
   * can tell children apart.
   */
  private fun bindLocalComponentBounds(component: Component, lcModel: LxLocalComponent, bounds: LxRect) {
    if (logger.isTraceEnabled) {
      val selfLocation = lcModel.location
      logger.trace(decodeString(-2061862170 - 24716, 2061862170 + 29330, 28774047795733L.toInt()) + bounds +
                   decodeString(-2061862170 - 24705, -2061862170 - 17355, 28774047795733L.toInt()) + selfLocation)
    }

    val location = lcModel.location
    notifyListenersReceived(decodeString(-2061862170 - 24737, -2061862170 - 17279, 28774047795733L.toInt()) + location +
                            decodeString(-2061862170 - 24738, -2061862170 - 1369, 28774047795733L.toInt()), bounds)
    component.bounds = bounds.fromLx()
    component.revalidate()
  }

  /**
   * Reports the flag under a location-specific name and then applies it to the Swing component.
   */
  private fun bindLocalComponentVisible(component: Component, lcModel: LxLocalComponent, v: Boolean) {
    if (logger.isTraceEnabled) {
      val selfLocation = lcModel.location
      logger.trace(decodeString(961922730 + 51176, 961922730 + 62150, 88539788828352L.toInt()) + v +
                   decodeString(961922730 + 51206, 961922730 + 56612, 88539788828352L.toInt()) + selfLocation)
    }

    val location = lcModel.location
    notifyListenersReceived(decodeString(961922730 + 51177, 961922730 + 58219, 88539788828352L.toInt()) + location +
                            decodeString(961922730 + 51178, 962053800 - 59332, 88539788828352L.toInt()), v)
    component.isVisible = v
  }

  /**
   * With no callback, only the trace is written. Otherwise a registry flag chooses between
   * deferring the callback with invokeLater and running it inline on the thread that delivered the
   * success.
   */
  private fun forceHostToRepaintDone(repaintFinishCb: (() -> Unit)?) {
    if (logger.isTraceEnabled) {
      val selfLocation = model.location
      logger.trace(decodeString(-912509340 - -18702, 912509340 + 7873, 132084041756455L.toInt()) + selfLocation)
    }

    if (repaintFinishCb == null) return

    if (Registry.`is`(decodeString(-912509340 - -18701, -912509340 - 10484, 132084041756455L.toInt()))) {
      SwingUtilities.invokeLater {
        repaintFinishCb()
      }
    }
    else {
      repaintFinishCb()
    }
  }

  /**
   * Two tables of 55 slots: encodedStrings is filled once in init by unpack, and decodedStrings is
   * filled lazily by decodeString.
   */
  private companion object {
    private val encodedStrings: Array<String?> = arrayOfNulls(55)
    private val decodedStrings: Array<String?> = arrayOfNulls(55)

    init {
      // The first call fills from slot 0 and returns the next free slot, and the second continues
      // from there, so the two blobs share one table.
      val count = unpack("", 8, 16, 0)
      unpack("", 29, 12, count)
    }

    // splits a packed blob into its length-prefixed parts and unmasks each of them
    private fun unpack(blob: String, firstLength: Int, blobKey: Int, from: Int): Int {
      // Only the first part's length is passed in; each later length is the char code stored just
      // before its part. For example, with firstLength 3, chars 0–2 form part one and char 3 gives
      // the length of part two.
      var count = from
      var start = 0
      var length = firstLength
      while (true) {
        encodedStrings[count++] = unmask(blob.substring(start, start + length), blobKey)
        start += length
        if (start >= blob.length) return count
        length = blob[start].code
        start++
      }
    }

    /**
     * Each char is XORed with blobKey xor a mask that repeats every 7 positions. For index 8 the
     * mask is 21 (8 % 7 = 1), so with blobKey 16 the char is XORed with 5.
     */
    private fun unmask(part: String, blobKey: Int): String {
      val chars = part.toCharArray()
      for (index in chars.indices) {
        val mask = when (index % 7) {
          0 -> 45; 1 -> 21; 2 -> 1; 3 -> 7; 4 -> 100; 5 -> 119
          else -> 41
        }
        chars[index] = (chars[index].code xor (blobKey xor mask)).toChar()
      }
      return String(chars).intern()
    }

    // decodes one entry of the string table and caches the result
    private fun decodeString(id: Int, mask: Int, seed: Int): String {
      // The table index is the low 16 bits of id xor seed xor a fixed constant, and it must land
      // inside the 55-slot tables.
      val index = (id xor seed xor 0xffffd060.toInt()) and 0xffff
      // Cached entries return at once, so each slot is decoded only once.
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The substitution of the first char's low byte is subtracted from both starting keys,
      // wrapping into 0–255. For example, a low byte of 10 with a shift of 30 gives -20 + 256 =
      // 236.
      val shift = substitution(chars[0].code and 0xff)
      val mixed = mask xor seed
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate keys. After each char its key is rotated right by 3
      // within 8 bits and XORed with the decoded char, so each output depends on the previous
      // same-parity char; for example, a key of 1 rotates to 32.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interned and stored in the cache so later calls return the same instance.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }

    // byte substitution used by decodeString
    private fun substitution(value: Int): Int = when (value) {
      // The caller masks its argument to 0–255, so only 255 reaches the else branch.
      0 -> 123; 1 -> 43; 2 -> 222; 3 -> 146; 4 -> 131; 5 -> 176; 6 -> 12; 7 -> 184
      8 -> 109; 9 -> 41; 10 -> 153; 11 -> 209; 12 -> 175; 13 -> 198; 14 -> 172; 15 -> 20
      16 -> 1; 17 -> 245; 18 -> 112; 19 -> 240; 20 -> 208; 21 -> 168; 22 -> 183; 23 -> 33
      24 -> 119; 25 -> 161; 26 -> 27; 27 -> 92; 28 -> 85; 29 -> 97; 30 -> 16; 31 -> 113
      32 -> 186; 33 -> 255; 34 -> 64; 35 -> 107; 36 -> 67; 37 -> 81; 38 -> 104; 39 -> 29
      40 -> 149; 41 -> 227; 42 -> 35; 43 -> 15; 44 -> 221; 45 -> 55; 46 -> 242; 47 -> 60
      48 -> 114; 49 -> 254; 50 -> 117; 51 -> 75; 52 -> 207; 53 -> 106; 54 -> 217; 55 -> 228
      56 -> 94; 57 -> 237; 58 -> 201; 59 -> 151; 60 -> 152; 61 -> 110; 62 -> 166; 63 -> 17
      64 -> 58; 65 -> 9; 66 -> 13; 67 -> 169; 68 -> 177; 69 -> 69; 70 -> 241; 71 -> 157
      72 -> 23; 73 -> 46; 74 -> 180; 75 -> 28; 76 -> 87; 77 -> 231; 78 -> 101; 79 -> 0
      80 -> 253; 81 -> 130; 82 -> 79; 83 -> 214; 84 -> 57; 85 -> 61; 86 -> 95; 87 -> 11
      88 -> 31; 89 -> 234; 90 -> 56; 91 -> 239; 92 -> 44; 93 -> 173; 94 -> 251; 95 -> 236
      96 -> 220; 97 -> 59; 98 -> 252; 99 -> 250; 100 -> 147; 101 -> 91; 102 -> 215; 103 -> 196
      104 -> 174; 105 -> 206; 106 -> 210; 107 -> 185; 108 -> 170; 109 -> 202; 110 -> 244; 111 -> 150
      112 -> 135; 113 -> 200; 114 -> 132; 115 -> 21; 116 -> 62; 117 -> 102; 118 -> 232; 119 -> 204
      120 -> 193; 121 -> 190; 122 -> 4; 123 -> 8; 124 -> 18; 125 -> 32; 126 -> 223; 127 -> 37
      128 -> 25; 129 -> 2; 130 -> 89; 131 -> 246; 132 -> 88; 133 -> 225; 134 -> 197; 135 -> 108
      136 -> 19; 137 -> 235; 138 -> 39; 139 -> 219; 140 -> 218; 141 -> 99; 142 -> 248; 143 -> 82
      144 -> 163; 145 -> 127; 146 -> 34; 147 -> 80; 148 -> 100; 149 -> 42; 150 -> 249; 151 -> 93
      152 -> 124; 153 -> 212; 154 -> 24; 155 -> 187; 156 -> 160; 157 -> 98; 158 -> 195; 159 -> 191
      160 -> 156; 161 -> 224; 162 -> 66; 163 -> 96; 164 -> 36; 165 -> 7; 166 -> 105; 167 -> 40
      168 -> 84; 169 -> 199; 170 -> 179; 171 -> 86; 172 -> 182; 173 -> 126; 174 -> 120; 175 -> 47
      176 -> 45; 177 -> 103; 178 -> 164; 179 -> 148; 180 -> 243; 181 -> 167; 182 -> 116; 183 -> 72
      184 -> 233; 185 -> 70; 186 -> 188; 187 -> 77; 188 -> 3; 189 -> 247; 190 -> 51; 191 -> 6
      192 -> 143; 193 -> 140; 194 -> 65; 195 -> 171; 196 -> 90; 197 -> 154; 198 -> 159; 199 -> 122
      200 -> 30; 201 -> 71; 202 -> 203; 203 -> 238; 204 -> 50; 205 -> 138; 206 -> 155; 207 -> 136
      208 -> 230; 209 -> 5; 210 -> 165; 211 -> 192; 212 -> 158; 213 -> 178; 214 -> 216; 215 -> 48
      216 -> 118; 217 -> 54; 218 -> 26; 219 -> 121; 220 -> 189; 221 -> 141; 222 -> 213; 223 -> 145
      224 -> 125; 225 -> 128; 226 -> 194; 227 -> 52; 228 -> 78; 229 -> 49; 230 -> 129; 231 -> 14
      232 -> 142; 233 -> 83; 234 -> 137; 235 -> 53; 236 -> 134; 237 -> 38; 238 -> 73; 239 -> 139
      240 -> 115; 241 -> 211; 242 -> 111; 243 -> 229; 244 -> 68; 245 -> 226; 246 -> 133; 247 -> 63
      248 -> 10; 249 -> 22; 250 -> 205; 251 -> 76; 252 -> 144; 253 -> 162; 254 -> 181
      else -> 74
    }
  }
}
