/*
 * Keeps a Swing panel and its remote panel model in step in both directions: size limits, cursor,
 * graphics configuration and local components arriving from the model are applied to the panel,
 * while visibility, on-screen position, size and repaint requests go from the panel back to the
 * model. Each value received or sent is also reported by name to signalListeners. A LuxRenderer
 * draws the panel and is refreshed when the panel becomes showing, when the model's graphics
 * configuration changes and before the panel is made visible. Size updates pass through a merging
 * queue whose delay follows a registry value. All subscriptions and listeners are bound to the
 * given lifetime.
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel
) {
  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * A separate logger category built from a decoded prefix and this class name; when its trace
   * level is on, each method that sends to the model logs a Throwable so the call stack is
   * recorded.
   */
  private val paranoidLogger = Logger.getInstance(
    decodeString(-113899830 + -(-2008).toChar().code, -113899830 + -(-12207).toChar().code, 7198479145104L.toInt())
    + LuxFrontendPanelAdapter::class.java.name)
  /**
   * Registry value giving the merge delay for size updates; a value of 0 makes updateSizeForModel
   * send sizes at once.
   */
  private val resizingTimespan =
    Registry[decodeString(-113899830 + -(-2006).toChar().code, -113899830 + -(-2323).toChar().code, 7198479145104L.toInt())]
  /**
   * Created active and with ANY_COMPONENT, so queued size updates run after the delay whether or
   * not a particular component is showing; the delay is kept current by the registry listener in
   * init.
   */
  private val resizingQueue =
    MergingUpdateQueue(decodeString(-113899830 + -(-2007).toChar().code, 113899830 + (-17472).toChar().code, 7198479145104L.toInt()),
                       resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * Every value received from or sent to the model is reported to these listeners in list order,
   * named by an encoded signal name.
   */
  val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = ArrayList()
  /**
   * Set only by enableStatisticsGathering; stays null until that method is called.
   */
  var statisticsData: TransportStatisticsData? = null
    private set

  /**
   * Looked up on every access instead of being cached.
   */
  private val clientService: LuxClientService
    get() = LuxClientService.instance

  init {
    // Each new model value is reported to listeners, copied to the panel and followed by
    // revalidate so the parent layout sees the new limit.
    model.minimumSize.advise(lifetime) {
      if (logger.isTraceEnabled) logger.trace(
        decodeString(-1156954890 - 30990, -1156954890 + -(-23534).toChar().code, 113474192940543L.toInt()) + it
        + decodeString(-1156954890 - 31005, -1156954890 + -(-19177).toChar().code, 113474192940543L.toInt()) + model.location)
      notifyListenersReceived(decodeString(-1156954890 - 30987, -1156954890 + -(-29838).toChar().code, 113474192940543L.toInt()), it)
      panel.minimumSize = it.fromLx()
      panel.revalidate()
    }
    model.maximumSize.advise(lifetime) {
      if (logger.isTraceEnabled) logger.trace(
        decodeString(918931770 + 16465, -918931770 + -(-25139).toChar().code, 9336339947417L.toInt()) + it
        + decodeString(918931770 + 16517, 918931770 + (-31617).toChar().code, 9336339947417L.toInt()) + model.location)
      notifyListenersReceived(decodeString(918931770 + 16464, -918931770 - 21757, 9336339947417L.toInt()), it)
      panel.maximumSize = it.fromLx()
      panel.revalidate()
    }
    // Besides revalidating, the preferred size triggers a repaint and, for a window model, a
    // repack of the enclosing window.
    model.preferredSize.advise(lifetime) {
      if (logger.isTraceEnabled) logger.trace(
        decodeString(1589616960 - 5826, 1589616960 + 12113, 136135988763758L.toInt()) + it
        + decodeString(1589616960 - 5880, 1589616960 + 11534, 136135988763758L.toInt()) + model.location)
      notifyListenersReceived(decodeString(1589616960 - 5825, 1589616960 + 2886, 136135988763758L.toInt()), it)
      panel.preferredSize = it.fromLx()
      panel.revalidate()
      panel.repaint()

      // pack resizes the window to its content's preferred sizes; fitToScreen then shrinks or
      // moves the bounds so the window stays on screen before they are applied.
      if (model is LxWindow) {
        SwingUtilities.windowForComponent(panel)?.let { window ->
          window.pack()
          val bounds = window.bounds
          ScreenUtil.fitToScreen(bounds)
          window.bounds = bounds
        }
      }
    }

    // Cursor values are only applied to the panel; nothing flows back to the model.
    model.cursor.advise(lifetime) {
      notifyListenersReceived(decodeString(608295870 + 5694, 608295870 - 16559, 119502561748962L.toInt()), it)
      UIUtil.setCursor(panel, it.fromLx())
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // update timespan if registry value changed
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        // Applies a changed registry value to the queue; the listener is removed when the nested
        // disposable of the lifetime is disposed.
        resizingQueue.mergingTimeSpan = value.asInteger()
      }
    }, lifetime.createNestedDisposable())

    // binding LX local components
    model.localComponents.view(lifetime) { lf, id, lcModel ->
      bindLocalComponent(lf, lcModel)
    }

    // refresh rendering once the panel becomes showing
    panel.addHierarchyListener {
      // The bit test is true both when the panel is shown and when it is hidden, so the next check
      // keeps only the transition to showing.
      val isShowingUpdated = it.changeFlags.toInt() and HierarchyEvent.SHOWING_CHANGED != 0

      if (isShowingUpdated && panel.isShowing) {
        updateRenderer()
      }
    }

    // notify host about panel graphics configuration change
    panel.addPropertyChangeListener(decodeString(-113899830 + -(-2020).toChar().code, -113899830 + -(-16719).toChar().code, 7198479145104L.toInt())) {
      // Values of any other type, or null, are ignored, so the model keeps its last configuration.
      val gc = it.newValue as? GraphicsConfiguration

      if (gc != null) {
        val gcModel = gc.toModel()

        with(logger) {
          if (isTraceEnabled) {
            trace(decodeString(974767590 - 20000, -974767590 - -(-28750).toChar().code, 134770804040156L.toInt()) + model
                  + decodeString(974767590 - 19999, 974767590 - 18510, 134770804040156L.toInt()) + gcModel)
          }
        }

        // Setting the model value also fires the advise at the end of init, which refreshes the
        // renderer.
        model.graphicsConfiguration.set(gcModel)
      }
    }

    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        // Runs on the EDT; a panel that has no graphics configuration at that moment is skipped.
        val gc = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val gcModel = gc.toModel()

        with(logger) {
          if (isTraceEnabled) {
            trace(decodeString(-969786930 + -(-8030).toChar().code, -969786930 + -(-12137).toChar().code, 52691628625668L.toInt()) + model
                  + decodeString(-969786930 + -(-8031).toChar().code, 969918000 - (-8478).toChar().code, 52691628625668L.toInt()) + gcModel)
          }
        }

        model.graphicsConfiguration.set(gcModel)
      }
    }

    // Any change of the graphics configuration, whether set here or from the model side, refreshes
    // the renderer.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  private fun notifyListenersReceived(name: String, value: Any?) {
    signalListeners.forEach { it.signalReceived(name, value) }
  }

  private fun notifyListenersSent(name: String, value: Any?) {
    signalListeners.forEach { it.signalSent(name, value) }
  }

  /**
   * The listener is added at most once and removed when the given lifetime ends.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * Called for each entry of model.localComponents with that entry's own lifetime, so everything
   * set up here is undone when the entry is removed.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(353364720 - (-7593).toChar().code, -353364720 - -(-29785).toChar().code, 129806443273892L.toInt())
                   + lcModel::class.simpleName
                   + decodeString(353364720 - (-7598).toChar().code, 353364720 - 29346, 129806443273892L.toInt()) + model.location)
    }
    // The component is reported to listeners before any binder is chosen, so it is reported even
    // when no binder accepts it.
    notifyListenersReceived(decodeString(353364720 - (-7599).toChar().code, 353364720 - (-9773).toChar().code, 129806443273892L.toInt()), lcModel)
    // The first registered binder whose accept returns true wins; with none, the local component
    // is left unbound and nothing is added to the panel.
    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull {
      it.accept(lcModel)
    } ?: return
    val component = binder.bind(lifetime, lcModel, panel)
    // Bounds from the model are in the panel's coordinates and are applied directly to the bound
    // component.
    lcModel.bounds.advise(lifetime) {
      if (logger.isTraceEnabled) logger.trace(
        decodeString(-982107510 - -29663, 982107510 - (-25669).toChar().code, 76112097540208L.toInt()) + it
        + decodeString(-982107510 - -29644, -982107510 - -(-20538).toChar().code, 76112097540208L.toInt()) + lcModel.location)
      notifyListenersReceived(decodeString(-982107510 - -29676, 982107510 - 26134, 76112097540208L.toInt()) + lcModel.location
                              + decodeString(-982107510 - -29677, -982107510 - -(-26193).toChar().code, 76112097540208L.toInt()), it)
      component.bounds = it.fromLx()
      component.revalidate()
    }
    lcModel.visible.advise(lifetime) {
      if (logger.isTraceEnabled) logger.trace(
        decodeString(39976350 + (-31103).toChar().code, -39976350 + -(-17463).toChar().code, 80122574885403L.toInt()) + it
        + decodeString(39976350 + (-31073).toChar().code, 39976350 + (-15715).toChar().code, 80122574885403L.toInt()) + lcModel.location)
      notifyListenersReceived(decodeString(39976350 + (-31104).toChar().code, 39976350 + (-26842).toChar().code, 80122574885403L.toInt()) + lcModel.location
                              + decodeString(39976350 + (-31109).toChar().code, 39976350 + (-11596).toChar().code, 80122574885403L.toInt()), it)
      component.isVisible = it
    }
    // Adds the component now only if the lifetime is still alive, and removes it from the panel
    // when that lifetime terminates.
    lifetime.bracketIfAlive({
      panel.add(component)
    }, {
      panel.remove(component)
    })
  }

  /**
   * Reports the requested visibility to the model; on true the renderer is refreshed before the
   * model value changes.
   */
  fun setVisible(v: Boolean) {
    logger.trace {
      decodeString(-916703580 - -(-16362).toChar().code, 916703580 - (-14926).toChar().code, 8487772037250L.toInt()) + model.visible.valueOrNull +
      decodeString(-916703580 - -(-16361).toChar().code, -916703580 - -(-25358).toChar().code, 8487772037250L.toInt()) + v +
      decodeString(-916703580 - -(-16384).toChar().code, -916703580 - -31742, 8487772037250L.toInt()) + model.location
    }

    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    notifyListenersSent(decodeString(-916703580 - -(-16383).toChar().code, -916703580 - -(-22907).toChar().code, 8487772037250L.toInt()), v)
    if (v) {
      updateRenderer()
    }
    model.visible.set(v)
  }

  /**
   * Reads the model's visible value, treating an unset value as false.
   */
  val isVisible: Boolean
    get() = model.visible.valueOrDefault(false)

  /**
   * Registers this panel's model id for cumulative per-entity wire statistics; any earlier
   * statisticsData is replaced.
   */
  fun enableStatisticsGathering() {
    // Throws IllegalArgumentException when wire statistics are absent or not in PerEntity mode.
    require(clientService.wireStats?.statsMode == WireStatsMode.PerEntity) {
      decodeString(-1022739210 - -30949, -1022739210 - -(-16004).toChar().code, 7250927510527L.toInt())
    }
    statisticsData = clientService.wireStats!!.addCumulativeEntity(model.rdid)
  }

  /**
   * Sends the current on-screen position of the panel to the model.
   */
  fun updatePositionForModel() {
    // locationOnScreen throws IllegalComponentStateException when the panel is not showing, so
    // this must be called only for a showing panel.
    val locationOnScreen = panel.locationOnScreen
    notifyListenersSent(decodeString(634772010 - (-6157).toChar().code, -634640940 + -(-20534).toChar().code, 32550922429458L.toInt()),
                        locationOnScreen.toLx())
    logger.trace {
      decodeString(634772010 - (-6150).toChar().code, 634640940 + (-7137).toChar().code, 32550922429458L.toInt()) + model.position.valueOrNull +
      decodeString(634772010 - (-6151).toChar().code, 634640940 + (-5355).toChar().code, 32550922429458L.toInt()) + locationOnScreen.toLx() +
      decodeString(634772010 - (-6154).toChar().code, 634640940 + (-9210).toChar().code, 32550922429458L.toInt()) + model.location
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    model.position.set(locationOnScreen.toLx())
  }

  /**
   * Sends the panel size to the model, either at once or through the resizing queue.
   */
  fun updateSizeForModel() {
    // For example, a panel of 800 by 600 whose model already holds 800 by 600 returns at once
    // without notifying listeners.
    val size = panel.size
    val lxSize = size.toLx()
    if (lxSize == model.size.valueOrNull) {
      return
    }
    // A size never sent before, or a delay of 0, bypasses the queue so the host gets a first size
    // without waiting.
    val sizeIsNotSet = model.size.valueOrNull == null
    val sizeChangedInFrontend = model.layoutSource == LuxLayoutSource.Frontend
    // a panel laid out on the frontend is made visible before its size is sent
    if (sizeChangedInFrontend && !this.isVisible) {
      setVisible(true)
    }

    if (sizeIsNotSet || resizingTimespan.asInteger() == 0) {
      doUpdateSizeForModel()
    } else {
      // Queued updates merge, so a burst of resize events sends only one size after the delay.
      resizingQueue.queue(ResizeUpdate())
    }
  }

  /**
   * Each instance has a fresh identity object, so merging relies on canEat, which lets a newer
   * ResizeUpdate absorb any pending one.
   */
  private inner class ResizeUpdate : Update(Any(), false) {
    override fun run() {
      // The size is read when the launched job runs, so the latest panel size is sent, not the one
      // from when it was queued.
      launchOnEDT { doUpdateSizeForModel() }
    }

    override fun canEat(update: Update): Boolean = update is ResizeUpdate
  }

  /**
   * Sends the panel size to the model unless the panel is collapsed to a point or a line.
   */
  private fun doUpdateSizeForModel() {
    val size = panel.size

    // For example, a panel of 0 by 300 or 1 by 1 during a collapse is never sent; the model keeps
    // its previous size.
    if (size.width <= 1 || size.height <= 1) {
      return
    }
    notifyListenersSent(decodeString(1200470130 - 20585, -1200470130 - -30583, 37094432095784L.toInt()), size.toLx())

    logger.trace {
      decodeString(1200470130 - 20588, 1200470130 - (-21553).toChar().code, 37094432095784L.toInt()) + model.size.valueOrNull +
      decodeString(1200470130 - 20583, 1200470130 - 22775, 37094432095784L.toInt()) + size.toLx() +
      decodeString(1200470130 - 20580, 1200470130 - (-29590).toChar().code, 37094432095784L.toInt()) + model.location
    }

    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    model.size.set(size.toLx())
  }


  fun updateRenderer() {
    // After the lifetime terminates the renderer is no longer updated.
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  /**
   * Throws ClassCastException if the Graphics passed in is not a Graphics2D.
   */
  fun paintComponent(g: Graphics) {
    renderer.draw(g as Graphics2D)
  }

  /**
   * The job belongs to the lifetime's coroutine scope and runs on the EDT under any modality
   * state, so it also runs while a modal dialog is open.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job {
    return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      runnable.invoke()
    }
  }

  /**
   * Asks the host to repaint through the model call; the optional callback runs only after the
   * call succeeds.
   */
  internal fun forceHostToRepaint(
    repaintFinishCb: (() -> Unit)? = null
  ) {
    notifyListenersSent(decodeString(-379971930 + -(-26678).toChar().code, 379971930 + (-104).toChar().code, 84332062877937L.toInt()), null)
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(-379971930 + -(-26677).toChar().code, 379971930 + (-7847).toChar().code, 84332062877937L.toInt()) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(-1865388240 - 22510, -1865388240 - 27281, 42345947971905L.toInt()) + model.location)
      }

      // Without a callback a successful reply is only logged.
      if (repaintFinishCb == null) return@startAndAdviseSuccess

      // A registry flag chooses whether the callback is posted to the Swing event queue or run at
      // once in the reply handler.
      if (Registry.`is`(decodeString(-1865388240 - 22511, -1865388240 - 17332, 42345947971905L.toInt()))) {
        SwingUtilities.invokeLater { repaintFinishCb() }
      } else {
        repaintFinishCb()
      }
    }
  }

  /**
   * Delegates to the renderer; the value is whatever the renderer reports at the moment of the
   * call.
   */
  internal val bitmapSizeInBytes: Long
    get() = renderer.bitmapSizeInBytes

  /**
   * Built from the runtime class name, a decoded separator and the panel's luxId.
   */
  override fun toString(): String {
    return "${this::class.simpleName}${decodeString(1599840420 + 839, 1599840420 + 17071, 94281522247104L.toInt())}${panel.luxId}"
  }

  /**
   * Holds the tables behind decodeString; both arrays have 55 slots, and decoded entries are
   * cached so each is decoded at most once.
   */
  companion object {
    // strings are kept encoded and decoded lazily on first use
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Reads chunks from a data string, where each chunk after the first is preceded by one
     * character whose code gives its length; each chunk is decoded with charKey and stored in
     * order, then a second segment with its own first length and key is read the same way.
     */
    init {
      val strings = arrayOfNulls<String>(55)
      var count = 0
      var data = ""
      var chunkLength = 8
      var pos = -1
      var charKey = 73
      var secondSegment = false
      while (true) {
        pos++
        strings[count++] = decodeChunk(data.substring(pos, pos + chunkLength), charKey)
        pos += chunkLength
        if (pos < data.length) {
          chunkLength = data[pos].code
          continue
        }
        // The loop stops after the second segment has been consumed.
        if (secondSegment) break
        secondSegment = true
        data = ""
        chunkLength = 29
        pos = -1
        charKey = 28
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(55)
    }

    /**
     * Each character is XORed with charKey combined with a mask that cycles with the character's
     * position.
     */
    private fun decodeChunk(chunk: String, charKey: Int): String {
      val chars = chunk.toCharArray()
      var i = 0
      // a chunk of at most one character is decoded before the length check
      if (chars.size <= 1) {
        chars[0] = (chars[0].code xor (charKey xor chunkMask(0))).toChar()
        i++
      }
      while (i < chars.size) {
        chars[i] = (chars[i].code xor (charKey xor chunkMask(i))).toChar()
        i++
      }
      // Interning makes equal decoded chunks share one String instance.
      return String(chars).intern()
    }

    /**
     * The mask repeats every seven positions; for example, index 9 gives 9 % 7 = 2, which selects
     * 2.
     */
    private fun chunkMask(index: Int): Int = when (index % 7) {
      0 -> 36
      1 -> 89
      2 -> 2
      3 -> 85
      4 -> 124
      5 -> 64
      else -> 57
    }

    /**
     * Decodes one cached slot on first use and returns the cached String afterwards; index and
     * salt select the slot, and seed with salt gives the starting keys.
     */
    private fun decodeString(index: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits are kept, so the slot must fall within the 55 entries or the array
      // access throws.
      val slot = (index xor salt xor 0xffffd636.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character selects a shift from this table; any value
        // above 254 gives 68.
        val shift = when (chars[0].code and 0xff) {
          0 -> 43
          1 -> 216
          2 -> 90
          3 -> 139
          4 -> 220
          5 -> 254
          6 -> 183
          7 -> 184
          8 -> 120
          9 -> 31
          10 -> 81
          11 -> 66
          12 -> 235
          13 -> 234
          14 -> 70
          15 -> 160
          16 -> 193
          17 -> 23
          18 -> 32
          19 -> 39
          20 -> 49
          21 -> 38
          22 -> 250
          23 -> 232
          24 -> 138
          25 -> 9
          26 -> 177
          27 -> 252
          28 -> 242
          29 -> 54
          30 -> 6
          31 -> 75
          32 -> 163
          33 -> 143
          34 -> 179
          35 -> 105
          36 -> 85
          37 -> 12
          38 -> 159
          39 -> 88
          40 -> 162
          41 -> 56
          42 -> 36
          43 -> 124
          44 -> 58
          45 -> 238
          46 -> 212
          47 -> 137
          48 -> 53
          49 -> 253
          50 -> 214
          51 -> 103
          52 -> 231
          53 -> 10
          54 -> 110
          55 -> 221
          56 -> 230
          57 -> 219
          58 -> 158
          59 -> 83
          60 -> 169
          61 -> 239
          62 -> 140
          63 -> 3
          64 -> 63
          65 -> 199
          66 -> 218
          67 -> 148
          68 -> 24
          69 -> 223
          70 -> 115
          71 -> 96
          72 -> 241
          73 -> 207
          74 -> 65
          75 -> 150
          76 -> 225
          77 -> 168
          78 -> 27
          79 -> 52
          80 -> 89
          81 -> 161
          82 -> 78
          83 -> 116
          84 -> 108
          85 -> 192
          86 -> 127
          87 -> 210
          88 -> 191
          89 -> 74
          90 -> 170
          91 -> 95
          92 -> 61
          93 -> 174
          94 -> 101
          95 -> 240
          96 -> 182
          97 -> 76
          98 -> 196
          99 -> 7
          100 -> 146
          101 -> 0
          102 -> 251
          103 -> 21
          104 -> 228
          105 -> 19
          106 -> 25
          107 -> 50
          108 -> 14
          109 -> 243
          110 -> 77
          111 -> 203
          112 -> 187
          113 -> 224
          114 -> 17
          115 -> 175
          116 -> 64
          117 -> 209
          118 -> 121
          119 -> 86
          120 -> 165
          121 -> 185
          122 -> 29
          123 -> 112
          124 -> 164
          125 -> 47
          126 -> 213
          127 -> 147
          128 -> 245
          129 -> 5
          130 -> 34
          131 -> 92
          132 -> 122
          133 -> 206
          134 -> 190
          135 -> 73
          136 -> 106
          137 -> 166
          138 -> 247
          139 -> 119
          140 -> 72
          141 -> 2
          142 -> 46
          143 -> 37
          144 -> 44
          145 -> 236
          146 -> 151
          147 -> 204
          148 -> 201
          149 -> 84
          150 -> 211
          151 -> 130
          152 -> 197
          153 -> 125
          154 -> 144
          155 -> 189
          156 -> 94
          157 -> 87
          158 -> 91
          159 -> 154
          160 -> 15
          161 -> 195
          162 -> 41
          163 -> 71
          164 -> 233
          165 -> 149
          166 -> 248
          167 -> 226
          168 -> 171
          169 -> 194
          170 -> 100
          171 -> 114
          172 -> 98
          173 -> 16
          174 -> 186
          175 -> 35
          176 -> 28
          177 -> 111
          178 -> 133
          179 -> 45
          180 -> 142
          181 -> 48
          182 -> 18
          183 -> 1
          184 -> 135
          185 -> 118
          186 -> 123
          187 -> 57
          188 -> 69
          189 -> 79
          190 -> 4
          191 -> 237
          192 -> 153
          193 -> 134
          194 -> 13
          195 -> 22
          196 -> 188
          197 -> 156
          198 -> 249
          199 -> 113
          200 -> 141
          201 -> 30
          202 -> 128
          203 -> 155
          204 -> 11
          205 -> 217
          206 -> 132
          207 -> 222
          208 -> 180
          209 -> 26
          210 -> 145
          211 -> 67
          212 -> 107
          213 -> 244
          214 -> 215
          215 -> 198
          216 -> 33
          217 -> 82
          218 -> 181
          219 -> 227
          220 -> 99
          221 -> 60
          222 -> 246
          223 -> 104
          224 -> 97
          225 -> 51
          226 -> 173
          227 -> 131
          228 -> 109
          229 -> 208
          230 -> 62
          231 -> 93
          232 -> 167
          233 -> 55
          234 -> 172
          235 -> 129
          236 -> 152
          237 -> 20
          238 -> 205
          239 -> 229
          240 -> 200
          241 -> 176
          242 -> 136
          243 -> 178
          244 -> 40
          245 -> 80
          246 -> 255
          247 -> 117
          248 -> 8
          249 -> 126
          250 -> 42
          251 -> 202
          252 -> 157
          253 -> 59
          254 -> 102
          else -> 68
        }
        // Even positions start from the low byte of seed XOR salt and odd positions from the next
        // byte, each reduced by the shift.
        val mixed = seed xor salt
        // A negative difference wraps into 0 to 255; for example, a low byte of 10 with a shift of
        // 43 gives -33, which becomes 223.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions each use their own running key, so the two halves of the string
        // are decoded independently.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // After decoding a character, the key is rotated right by three bits within eight bits
            // and mixed with the decoded character, so each character depends on all earlier ones
            // at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Cached and interned, so later calls with the same slot return the same instance without
        // decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
