/*
 * Connects a Swing LuxFrontendPanel to its remote LxPanel model in both directions. Minimum,
 * maximum and preferred sizes and the cursor come in from the model and are applied to the panel.
 * The panel's screen position, size, visibility and graphics configuration go out to the model.
 * Size pushes are either sent at once or merged through a MergingUpdateQueue whose time span
 * follows a registry value. Drawing goes through a LuxRenderer, local components are attached
 * through the first accepting extension binder, and every incoming or outgoing signal is reported
 * to signalListeners. All subscriptions end with the constructor lifetime.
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
import com.jetbrains.rd.ide.model.LxLocalComponentId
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.event.HierarchyEvent
import javax.swing.SwingUtilities

/**
 * The lifetime scopes every advise, listener, coroutine and local-component binding made here, so
 * terminating it detaches the adapter from both the panel and the model.
 */
internal class LuxFrontendPanelAdapter(
        private val lifetime: Lifetime,
        private val panel: LuxFrontendPanel,
        private val model: LxPanel
) {
  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * A separate logger whose name is a fixed prefix plus this class name. When its trace level is
   * on, each outgoing update also logs a Throwable, which records the stack of whoever triggered
   * the push.
   */
  private val paranoidLogger: Logger = Logger.getInstance(
          decode(1695128310 + (-22802).toChar().code, 1695128310 + 32503, 103614390847985L.toInt()) +
          LuxFrontendPanelAdapter::class.java.name)
  /**
   * Registry value used as the merge span for resize pushes. updateSizeForModel treats zero as
   * "send immediately, never queue".
   */
  private val resizingTimespan = Registry.get(
          decode(1695128310 + (-22800).toChar().code, -1695128310 + -(-30213).toChar().code, 103614390847985L.toInt()))
  /**
   * Queue that collapses bursts of ResizeUpdate within the span. It is created active, and
   * ANY_COMPONENT keeps it from waiting for a particular component to be showing.
   */
  private val resizingQueue = MergingUpdateQueue(
          decode(1695128310 + (-22799).toChar().code, -1695128310 + -(-24151).toChar().code, 103614390847985L.toInt()),
          resizingTimespan.asInteger(),
          true,
          MergingUpdateQueue.ANY_COMPONENT,
  )

  /**
   * Looked up through getInstance on every access rather than stored in a field.
   */
  private val clientService: LuxClientService
    get() = LuxClientService.getInstance()

  /**
   * Renders the model's graphics channel onto this panel and shares the adapter's lifetime.
   */
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * Each entry is called synchronously, in list order, for every signal this adapter receives from
   * or sends to the model.
   */
  val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = mutableListOf()

  private fun notifyListenersReceived(name: String, value: Any?) {
    signalListeners.forEach {
      it.signalReceived(name, value)
    }
  }

  private fun notifyListenersSent(name: String, value: Any?) {
    signalListeners.forEach {
      it.signalSent(name, value)
    }
  }

  /**
   * addUnique keeps the listener registered only while the given lifetime is alive and removes it
   * when that lifetime ends.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  init {
    // These handlers run on model property changes and push the new constraint or cursor straight
    // into the Swing panel.
    model.minimumSize.advise(lifetime, ::onMinimumSize)
    model.maximumSize.advise(lifetime, ::onMaximumSize)
    model.preferredSize.advise(lifetime, ::onPreferredSize)
    model.cursor.advise(lifetime, ::onCursor)
    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // Keeps the queue's merge span equal to the registry value at runtime. The listener is
    // disposed together with a nested disposable of the lifetime.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.mergingTimeSpan = value.asInteger()
      }
    }, lifetime.createNestedDisposable())

    // view calls bindLocalComponent once per map entry, with a per-entry lifetime that ends when
    // the entry is removed or the outer lifetime ends. That per-entry lifetime drives the
    // component's removal.
    model.localComponents.view(lifetime) { lf: Lifetime, _: LxLocalComponentId, lc: LxLocalComponent ->
      bindLocalComponent(lf, lc)
    }

    panel.addHierarchyListener {
      // Only hierarchy events that flip SHOWING_CHANGED and leave the panel showing refresh the
      // renderer. Becoming hidden and unrelated hierarchy changes are ignored.
      if (it.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() == 0L) return@addHierarchyListener
      if (!panel.isShowing) return@addHierarchyListener
      updateRenderer()
    }

    panel.addPropertyChangeListener(
            decode(1695128310 + (-22798).toChar().code, 1695128310 + (-19426).toChar().code, 103614390847985L.toInt())) {
      (it.newValue as? GraphicsConfiguration)?.let { gc ->
        val stringKey = 69269322649550L.toInt()
        val config = gc.toModel()
        if (logger.isTraceEnabled)
          logger.trace(decode(-90045090 + -(-17045).toChar().code, 90045090 + (-19731).toChar().code, stringKey) + model +
                       decode(-90045090 + -(-17044).toChar().code, -90045090 + -(-18867).toChar().code, stringKey) + config)
        model.graphicsConfiguration.set(config)
      }
    }

    addDisplayChangeListener(lifetime) {
      // The display change may arrive off the EDT, so the read is moved there. If the panel has no
      // graphics configuration yet, the model is left unchanged.
      UIUtil.invokeLaterIfNeeded {
        val stringKey = 127877243850617L.toInt()
        val config = (panel.graphicsConfiguration ?: return@invokeLaterIfNeeded).toModel()
        if (logger.isTraceEnabled)
          logger.trace(decode(1112391090 + (-30268).toChar().code, 1112391090 + 26515, stringKey) + model +
                       decode(1112391090 + (-30267).toChar().code, 1112391090 + 20221, stringKey) + config)
        model.graphicsConfiguration.set(config)
      }
    }

    // This also fires for values this adapter set itself, so a local configuration change reaches
    // updateRenderer through the model.
    model.graphicsConfiguration.advise(lifetime, ::onGraphicsConfiguration)
  }

  /**
   * Each update gets a fresh identity object, but canEat lets a queued ResizeUpdate absorb any
   * later one, so one burst yields one push. Because run reads panel.size only when it executes,
   * the latest size wins.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }

    override fun canEat(update: Update): Boolean {
      return update is ResizeUpdate
    }
  }

  /**
   * An unset visible property counts as not visible.
   */
  fun isVisible() = model.visible.valueOrDefault(false)

  /**
   * Precondition: wire stats must exist and be in PerEntity mode, otherwise require throws
   * IllegalArgumentException. A null wireStats fails the same check, so the later !! only runs
   * when wireStats was non-null.
   */
  fun enableStatisticsGathering() {
    val stringKey = 46239180500538L.toInt()
    val statsMode = clientService.wireStats?.statsMode
    require(statsMode == WireStatsMode.PerEntity) { decode(437380590 + 16459, 437380590 + 30950, stringKey) }
    statisticsData = clientService.wireStats!!.addCumulativeEntity(model.rdid)
  }

  /**
   * Null until enableStatisticsGathering succeeds. It is then the cumulative statistics entry
   * keyed by the model's rdid.
   */
  var statisticsData: TransportStatisticsData? = null
    private set

  fun updatePositionForModel() {
    val stringKey = 29023885869490L.toInt()
    // AWT's locationOnScreen throws IllegalComponentStateException when the panel is not showing,
    // so callers must invoke this only on a showing panel.
    val locationOnScreen = panel.locationOnScreen
    notifyListenersSent(decode(1503110760 + 9032, 1503110760 - 463, stringKey), locationOnScreen.toLx())
    if (logger.isTraceEnabled) {
      logger.trace(decode(1503110760 + 9039, 1503110760 + 12634, stringKey) + model.position.valueOrNull +
                   decode(1503110760 + 9038, 1503110760 + 1917, stringKey) + locationOnScreen.toLx() +
                   decode(1503110760 + 9035, 1503110760 + 2633, stringKey) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    model.position.set(locationOnScreen.toLx())
  }

  fun updateSizeForModel() {
    // Returns early when the model already holds the panel's current size, so repeated resize
    // events with no real change send nothing.
    if (panel.size.toLx() == model.size.valueOrNull) return
    val oldValue = model.size.valueOrNull
    // When the frontend owns layout, the first real size change also marks the panel visible,
    // which in turn refreshes the renderer.
    if (model.layoutSource == LuxLayoutSource.Frontend) {
      if (!isVisible()) {
        setVisible(true)
      }
    }
    // The very first size, when the model has none, is sent synchronously so the host gets an
    // initial size without waiting for the merge span.
    if (oldValue == null) {
      doUpdateSizeForModel()
      return
    }
    if (resizingTimespan.asInteger() == 0) {
      doUpdateSizeForModel()
      return
    }
    // For example, with a 100 ms span, many drag events inside that window collapse into one
    // ResizeUpdate that sends the size read when it runs.
    resizingQueue.queue(ResizeUpdate())
  }

  private fun doUpdateSizeForModel() {
    val stringKey = 93802260802438L.toInt()
    val size = panel.size
    // Degenerate sizes such as 0x0 or 1x400 are never sent, and the model keeps its previous size.
    if (size.width <= 1) return
    if (size.height <= 1) return
    notifyListenersSent(decode(-175109520 - -(-26352).toChar().code, -175109520 - -(-16969).toChar().code, stringKey),
                        size.toLx())
    if (logger.isTraceEnabled) {
      logger.trace(decode(-175109520 - -(-26337).toChar().code, 175109520 - (-10272).toChar().code, stringKey) +
                   model.size.valueOrNull +
                   decode(-175109520 - -(-26350).toChar().code, -175109520 - -(-17055).toChar().code, stringKey) +
                   size.toLx() +
                   decode(-175109520 - -(-26345).toChar().code, -175109520 - -(-12267).toChar().code, stringKey) +
                   model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    model.size.set(size.toLx())
  }

  fun updateRenderer() {
    // Does nothing once the lifetime has terminated, so late hierarchy, visibility or
    // configuration events cannot touch a disposed renderer.
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  fun paintComponent(g: Graphics) {
    // Assumes Swing passes a Graphics2D; any other Graphics subtype would fail the cast with
    // ClassCastException.
    renderer.draw(g as Graphics2D)
  }

  /**
   * Runs on the EDT with ModalityState.any(), so resize pushes still run while a modal dialog is
   * open. The job belongs to the lifetime's coroutine scope and is cancelled with it.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job = lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) { runnable() }

  /**
   * Starts the model's repaint call and, only on the success result advised here, logs it and runs
   * the optional callback. A registry flag chooses whether the callback is deferred through
   * SwingUtilities.invokeLater or run directly on the thread that delivered the result.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val stringKey = 12848832981461L.toInt()
    notifyListenersSent(decode(1709152800 + 1983, 1709152800 + 11615, stringKey), null)
    if (logger.isTraceEnabled)
      logger.trace(decode(1709152800 + 1976, -1709152800 - 15174, stringKey) + model.location)
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      val callbackKey = 100115446664863L.toInt()
      if (logger.isTraceEnabled)
        logger.trace(decode(241037730 - (-5401).toChar().code, -241037730 - -(-12922).toChar().code, callbackKey) +
                     model.location)
      repaintFinishCb?.let {
        if (Registry.`is`(decode(241037730 - (-5398).toChar().code, 241037730 - (-5547).toChar().code, callbackKey))) {
          SwingUtilities.invokeLater {
            it()
          }
        } else {
          it()
        }
      }
    }
  }

  /**
   * Delegates to the renderer, which owns the bitmap.
   */
  internal fun getBitmapSizeInBytes() = renderer.getBitmapSizeInBytes()

  override fun toString(): String {
    val stringKey = 117507394622837L.toInt()
    // Class simple name, a separator and the panel's luxId.
    return "${this::class.simpleName}${decode(-1384361340 - -2805, 1384361340 - 11305, stringKey)}${panel.luxId}"
  }

  private fun onMinimumSize(it: LxSize) {
    val stringKey = 118568830936691L.toInt()
    if (logger.isTraceEnabled)
      logger.trace(decode(-1963821810 - -(-18123).toChar().code, -1963821810 - -(-24030).toChar().code, stringKey) + it +
                   decode(-1963821810 - -(-18076).toChar().code, -1963821810 - -(-7582).toChar().code, stringKey) +
                   model.location)
    notifyListenersReceived(decode(-1963821810 - -(-18126).toChar().code, 1963821810 - (-18241).toChar().code, stringKey), it)
    // revalidate is needed so the parent layout picks up the new minimum. Setting the property
    // alone does not re-run layout.
    panel.minimumSize = it.fromLx()
    panel.revalidate()
  }

  private fun onMaximumSize(it: LxSize) {
    val stringKey = 24260769281157L.toInt()
    if (logger.isTraceEnabled)
      logger.trace(decode(1501013640 - 10712, -1501013640 - -(-31710).toChar().code, stringKey) + it +
                   decode(1501013640 - 10756, 1501013640 - (-24318).toChar().code, stringKey) + model.location)
    notifyListenersReceived(decode(1501013640 - 10711, 1501013640 - 14662, stringKey), it)
    panel.maximumSize = it.fromLx()
    panel.revalidate()
  }

  private fun onPreferredSize(it: LxSize) {
    val stringKey = 57307495829209L.toInt()
    if (logger.isTraceEnabled)
      logger.trace(decode(252834030 - (-5632).toChar().code, -252834030 - -(-30102).toChar().code, stringKey) + it +
                   decode(252834030 - (-5610).toChar().code, 252834030 - 28948, stringKey) + model.location)
    notifyListenersReceived(decode(252834030 - (-5633).toChar().code, -252834030 - -(-30295).toChar().code, stringKey), it)
    // Unlike the minimum and maximum handlers, this one also repaints, since a preferred-size
    // change can alter what is drawn.
    panel.preferredSize = it.fromLx()
    panel.revalidate()
    panel.repaint()
    // Only models that are LxWindow resize their host window. Plain panels stop after relayout.
    if (model !is LxWindow) return
    val window = SwingUtilities.windowForComponent(panel)
    if (window != null) {
      // pack sizes the window to the new preferred size. fitToScreen then clamps those bounds so
      // the window stays within the screen, and the clamped bounds are written back. A panel not
      // yet inside a window is skipped.
      window.pack()
      val bounds = window.bounds
      ScreenUtil.fitToScreen(bounds)
      window.bounds = bounds
    }
  }

  private fun onCursor(cursor: LxCursor) {
    val stringKey = 135958580524444L.toInt()
    notifyListenersReceived(decode(-1390783770 - -(-21825).toChar().code, 1390783770 - 23982, stringKey), cursor)
    // Converts the model cursor to an AWT Cursor and applies it to the panel through UIUtil.
    UIUtil.setCursor(panel, cursor.fromLx())
  }

  /**
   * The new configuration itself is unused; any change simply triggers a renderer refresh.
   */
  private fun onGraphicsConfiguration(it: RemoteGraphicsConfigurationModel) {
    updateRenderer()
  }

  fun setVisible(v: Boolean) {
    val stringKey = 118819043544407L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decode(1226684130 - 12698, 1226684130 - 6055, stringKey) + model.visible.valueOrNull +
                   decode(1226684130 - 12697, 1226684130 - 11058, stringKey) + v +
                   decode(1226684130 - 12684, 1226684130 + 17778, stringKey) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    notifyListenersSent(decode(1226684130 - 12683, -1226684130 - 3827, stringKey), v)
    // Only showing refreshes the renderer, and it does so before the model flag is set. Hiding
    // just updates the model.
    if (v) {
      updateRenderer()
    }
    model.visible.set(v)
  }

  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    val stringKey = 125948477542971L.toInt()
    if (logger.isTraceEnabled)
      logger.trace(decode(1438362180 + 28637, 1438362180 + (-26958).toChar().code, stringKey) + lcModel::class.simpleName +
                   decode(1438362180 + 28642, 1438362180 + 32622, stringKey) + model.location)
    notifyListenersReceived(decode(1438362180 + 28643, 1438362180 + (-18267).toChar().code, stringKey), lcModel)
    // The first registered binder whose accept returns true wins. If none accepts, the component
    // is only reported to listeners and never added to the panel.
    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull { it.accept(lcModel) } ?: return
    val component = binder.bind(lifetime, lcModel, panel)
    // Bounds and visibility are advised before the component is added, so its initial values are
    // applied first.
    lcModel.bounds.advise(lifetime) { bindBounds(lcModel, component, it) }
    lcModel.visible.advise(lifetime) { bindVisible(lcModel, component, it) }
    // bracketIfAlive adds the component now and removes it when the per-entry lifetime ends. If
    // that lifetime is already terminated, neither step runs.
    lifetime.bracketIfAlive(
            { panel.add(component) },
            { panel.remove(component) }
    )
  }

  private fun bindBounds(lcModel: LxLocalComponent, component: Component, bounds: LxRect) {
    val stringKey = 99933345277395L.toInt()
    if (logger.isTraceEnabled)
      logger.trace(decode(1953729420 + (-7583).toChar().code, -1953729420 + -(-20258).toChar().code, stringKey) + bounds +
                   decode(1953729420 + (-7610).toChar().code, 1953729420 + (-30396).toChar().code, stringKey) +
                   lcModel.location)
    notifyListenersReceived(
            decode(1953729420 + (-7578).toChar().code, -1953729420 + -(-21928).toChar().code, stringKey) + lcModel.location +
            decode(1953729420 + (-7577).toChar().code, -1953729420 + -(-8853).toChar().code, stringKey), bounds)
    // Model bounds are applied as the component's bounds inside the panel, followed by a
    // revalidate of that component.
    component.bounds = bounds.fromLx()
    component.revalidate()
  }

  private fun bindVisible(lcModel: LxLocalComponent, component: Component, v: Boolean) {
    val stringKey = 34971857388764L.toInt()
    if (logger.isTraceEnabled)
      logger.trace(decode(2061337890 - (-2013).toChar().code, -2061337890 - -(-589).toChar().code, stringKey) + v +
                   decode(2061337890 - (-1979).toChar().code, 2061337890 - (-28861).toChar().code, stringKey) +
                   lcModel.location)
    notifyListenersReceived(
            decode(2061337890 - (-2012).toChar().code, -2061337890 - -(-20711).toChar().code, stringKey) + lcModel.location +
            decode(2061337890 - (-2007).toChar().code, 2061337890 - (-16251).toChar().code, stringKey), v)
    component.isVisible = v
  }

  companion object {
    /**
     * Two parallel 55-slot arrays: encodedStrings holds the packed source per index, and
     * decodedStrings caches each decoded result on first use.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(55)
      val count = unpackSegments("", 8, 97, strings, 0)
      unpackSegments("", 29, 107, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(55)
    }

    // Splits length-prefixed segments out of the packed data and unmasks each one.
    private fun unpackSegments(data: String, firstLength: Int, seed: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      // Each chunk is masked per character with seed xor a position key that repeats every 7
      // characters. After the first chunk, each length is read from the single character that
      // precedes its segment. The return value is the next free slot in target.
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (j in chars.indices) {
          val positionKey = when (j % 7) {
            0 -> 46
            1 -> 21
            2 -> 54
            3 -> 84
            4 -> 54
            5 -> 13
            else -> 46
          }
          chars[j] = (chars[j].code xor (seed xor positionKey)).toChar()
        }
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) return count
        length = data[offset].code
        offset++
      }
    }

    /**
     * Maps each value from 0 through 254 to a fixed byte, and anything else to 22. decode uses it
     * to derive a seed from the low byte of a string's first character.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 68; 1 -> 217; 2 -> 231; 3 -> 8; 4 -> 120; 5 -> 43; 6 -> 162; 7 -> 64; 8 -> 123; 9 -> 130
      10 -> 226; 11 -> 175; 12 -> 173; 13 -> 18; 14 -> 201; 15 -> 208; 16 -> 69; 17 -> 116; 18 -> 102; 19 -> 181
      20 -> 165; 21 -> 14; 22 -> 161; 23 -> 127; 24 -> 91; 25 -> 203; 26 -> 44; 27 -> 149; 28 -> 145; 29 -> 243
      30 -> 144; 31 -> 151; 32 -> 0; 33 -> 12; 34 -> 106; 35 -> 86; 36 -> 237; 37 -> 163; 38 -> 36; 39 -> 239
      40 -> 205; 41 -> 222; 42 -> 28; 43 -> 20; 44 -> 176; 45 -> 40; 46 -> 96; 47 -> 209; 48 -> 227; 49 -> 4
      50 -> 135; 51 -> 131; 52 -> 65; 53 -> 214; 54 -> 221; 55 -> 215; 56 -> 117; 57 -> 73; 58 -> 100; 59 -> 94
      60 -> 230; 61 -> 93; 62 -> 136; 63 -> 159; 64 -> 153; 65 -> 244; 66 -> 121; 67 -> 240; 68 -> 210; 69 -> 166
      70 -> 76; 71 -> 157; 72 -> 25; 73 -> 126; 74 -> 17; 75 -> 156; 76 -> 21; 77 -> 101; 78 -> 191; 79 -> 207
      80 -> 16; 81 -> 71; 82 -> 114; 83 -> 198; 84 -> 142; 85 -> 81; 86 -> 246; 87 -> 58; 88 -> 99; 89 -> 74
      90 -> 1; 91 -> 89; 92 -> 216; 93 -> 6; 94 -> 213; 95 -> 160; 96 -> 219; 97 -> 158; 98 -> 146; 99 -> 132
      100 -> 233; 101 -> 13; 102 -> 229; 103 -> 248; 104 -> 206; 105 -> 184; 106 -> 253; 107 -> 30; 108 -> 241; 109 -> 24
      110 -> 53; 111 -> 70; 112 -> 34; 113 -> 92; 114 -> 41; 115 -> 111; 116 -> 78; 117 -> 98; 118 -> 129; 119 -> 180
      120 -> 172; 121 -> 228; 122 -> 85; 123 -> 32; 124 -> 2; 125 -> 140; 126 -> 38; 127 -> 9; 128 -> 122; 129 -> 88
      130 -> 200; 131 -> 211; 132 -> 15; 133 -> 192; 134 -> 202; 135 -> 27; 136 -> 7; 137 -> 242; 138 -> 31; 139 -> 182
      140 -> 187; 141 -> 199; 142 -> 10; 143 -> 183; 144 -> 236; 145 -> 113; 146 -> 171; 147 -> 104; 148 -> 57; 149 -> 33
      150 -> 190; 151 -> 5; 152 -> 52; 153 -> 212; 154 -> 225; 155 -> 133; 156 -> 179; 157 -> 46; 158 -> 186; 159 -> 139
      160 -> 108; 161 -> 251; 162 -> 61; 163 -> 234; 164 -> 50; 165 -> 249; 166 -> 82; 167 -> 154; 168 -> 193; 169 -> 59
      170 -> 148; 171 -> 23; 172 -> 255; 173 -> 115; 174 -> 138; 175 -> 90; 176 -> 218; 177 -> 77; 178 -> 67; 179 -> 224
      180 -> 223; 181 -> 37; 182 -> 97; 183 -> 103; 184 -> 141; 185 -> 204; 186 -> 168; 187 -> 60; 188 -> 197; 189 -> 167
      190 -> 72; 191 -> 119; 192 -> 11; 193 -> 254; 194 -> 95; 195 -> 29; 196 -> 150; 197 -> 235; 198 -> 54; 199 -> 26
      200 -> 220; 201 -> 80; 202 -> 109; 203 -> 118; 204 -> 19; 205 -> 49; 206 -> 194; 207 -> 42; 208 -> 110; 209 -> 232
      210 -> 250; 211 -> 245; 212 -> 143; 213 -> 189; 214 -> 87; 215 -> 105; 216 -> 185; 217 -> 47; 218 -> 177; 219 -> 45
      220 -> 124; 221 -> 84; 222 -> 83; 223 -> 55; 224 -> 35; 225 -> 3; 226 -> 66; 227 -> 39; 228 -> 155; 229 -> 128
      230 -> 107; 231 -> 137; 232 -> 48; 233 -> 247; 234 -> 79; 235 -> 196; 236 -> 51; 237 -> 178; 238 -> 63; 239 -> 147
      240 -> 170; 241 -> 62; 242 -> 238; 243 -> 75; 244 -> 112; 245 -> 174; 246 -> 169; 247 -> 252; 248 -> 152; 249 -> 134
      250 -> 164; 251 -> 188; 252 -> 56; 253 -> 125; 254 -> 195
      else -> 22
    }

    // Decodes an encoded string constant on first use and caches the result.
    private fun decode(id: Int, mask: Int, key: Int): String {
      // The slot index is the low 16 bits of id xor key xor a fixed constant. It must fall below
      // 55, or the array access throws.
      val index = (id xor key xor 0xffff8811.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // Both running keys are derived from this seed and the mask and key arguments.
        val seed = substitution(chars[0].code and 0xff)
        val mixed = mask xor key
        // The two 8-bit starting keys come from the low and second bytes of mask xor key, each
        // minus the seed and wrapped into 0..255. For example, a low byte of 10 with seed 30 gives
        // -20, which becomes 236.
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character, its key is rotated right
        // by 3 within 8 bits and xored with the decoded character, so each output depends on
        // earlier characters of the same parity. For example, a key of 9 rotates to 33 before the
        // xor.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interning and caching mean later calls for the same index return the same String
        // instance without decoding again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
