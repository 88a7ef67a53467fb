/*
 * Mirrors a host-side LxPanel model onto a Swing panel: the init block subscribes to the model's
 * sizes, cursor, local components and graphics configuration and applies them to the panel, while
 * panel listeners write its screen position, size, visibility and graphics configuration back to
 * the model. Drawing is delegated to a LuxRenderer built from model.graphics, refreshed when the
 * panel starts showing, is made visible, or its graphics configuration changes. Size sends pass
 * through a MergingUpdateQueue whose timespan follows a registry value. Every value received or
 * sent is also reported to signalListeners, and all subscriptions end with the constructor's
 * lifetime.
 */
package com.jetbrains.thinclient.lux.adapter

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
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
 * Reflects a LUX panel (LxPanel) to a JComponent and controls synchronization of properties between the host and the frontend
 */
internal class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel,
) {

  private val logger = logger<LuxFrontendPanelAdapter>()
  /**
   * A second logger named by a decoded prefix plus this class name; when its trace level is on,
   * setVisible, updatePositionForModel, doUpdateSizeForModel and forceHostToRepaint log a new
   * Throwable, recording the call stack behind each send.
   */
  private val paranoidLogger = logger(decodeString(-57408660 + -(-28118).toChar().code, 57408660 + (-7238).toChar().code, 13421715342498L.toInt()) + LuxFrontendPanelAdapter::class.java.name)

  /**
   * Registry value read under a decoded key; its integer is the merging timespan of resizingQueue,
   * and a value of 0 makes updateSizeForModel send sizes directly instead of queuing them.
   */
  private val resizingTimespan = Registry.get(decodeString(-57408660 + -(-28116).toChar().code, -57408660 + -(-19787).toChar().code, 13421715342498L.toInt()))

  /**
   * Collects ResizeUpdate instances; because each one eats any other, a burst of panel resizes
   * within the timespan ends in a single size send.
   */
  private val resizingQueue = MergingUpdateQueue(decodeString(-57408660 + -(-28117).toChar().code, -57408660 + -(-25868).toChar().code, 13421715342498L.toInt()), resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)

  /**
   * Draws the model's graphics onto the panel; paintComponent, updateRenderer and
   * bitmapSizeInBytes all delegate to it.
   */
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * Walked in insertion order by both notify methods, on the thread that triggers the change.
   */
  val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = ArrayList()

  /**
   * Each update gets a fresh Any() as identity, so merging comes from canEat alone; run reads no
   * size itself but launches doUpdateSizeForModel on the EDT, so the panel size is taken when that
   * coroutine runs, not when the update was queued.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun canEat(update: Update): Boolean = update is ResizeUpdate
    override fun run() {
      launchOnEDT { doUpdateSizeForModel() }
    }
  }

  /**
   * Reports a value arriving from the host model, before it is applied to the panel.
   */
  private fun notifyListenersReceived(name: String, value: Any?) {
    signalListeners.forEach { it.signalReceived(name, value) }
  }

  /**
   * Reports a value the frontend is about to write to the model.
   */
  private fun notifyListenersSent(name: String, value: Any?) {
    signalListeners.forEach { it.signalSent(name, value) }
  }

  /**
   * Looked up again on each access rather than kept in a field.
   */
  private val clientService
    get() = LuxClientService.getInstance()

  init {
    // Each host-side size is copied into the panel and revalidate asks Swing to lay the panel out
    // again.
    model.minimumSize.advise(lifetime) {
      if (logger.isTraceEnabled) logger.trace(decodeString(-1384885620 + -(-27778).toChar().code, 1384885620 + 29090, 134744624040651L.toInt()) + it + decodeString(-1384885620 + -(-27827).toChar().code, -1384885620 - 22082, 134744624040651L.toInt()) + model.location)
      notifyListenersReceived(decodeString(-1384885620 + -(-27777).toChar().code, 1384885620 + (-20802).toChar().code, 134744624040651L.toInt()), it)
      panel.minimumSize = it.fromLx()
      panel.revalidate()
    }
    model.maximumSize.advise(lifetime) {
      if (logger.isTraceEnabled) logger.trace(decodeString(105380280 - 2895, 105380280 - 26695, 122359428668329L.toInt()) + it + decodeString(105380280 - 2907, 105380280 - 19600, 122359428668329L.toInt()) + model.location)
      notifyListenersReceived(decodeString(105380280 - 2896, 105380280 - 7551, 122359428668329L.toInt()), it)
      panel.maximumSize = it.fromLx()
      panel.revalidate()
    }
    // Unlike minimum and maximum size, a preferred size change also repaints the panel.
    model.preferredSize.advise(lifetime) {
      if (logger.isTraceEnabled) logger.trace(decodeString(-1758435120 + -(-24997).toChar().code, -1758435120 - 31533, 61223000342455L.toInt()) + it + decodeString(-1758435120 + -(-24947).toChar().code, -1758435120 + -(-8294).toChar().code, 61223000342455L.toInt()) + model.location)
      notifyListenersReceived(decodeString(-1758435120 + -(-24996).toChar().code, -1758435120 + -(-15600).toChar().code, 61223000342455L.toInt()), it)
      panel.preferredSize = it.fromLx()
      panel.revalidate()
      panel.repaint()

      // a window model also repacks its window and keeps it on the screen
      if (model is LxWindow) {
        // windowForComponent yields null when the panel is not inside a window, and then no repack
        // happens; bounds is read, fitted and written back because fitToScreen adjusts the
        // rectangle it is given.
        SwingUtilities.windowForComponent(panel)?.let { w ->
          w.pack()

          val bounds = w.bounds
          ScreenUtil.fitToScreen(bounds)
          w.bounds = bounds
        }
      }
    }

    // The host's cursor is converted and set on the panel after listeners are told.
    model.cursor.advise(lifetime) { newCursor: LxCursor ->
      notifyListenersReceived(decodeString(-999146610 + -(-4700).toChar().code, -999277680 - -(-7404).toChar().code, 94488281315366L.toInt()), newCursor)
      UIUtil.setCursor(panel, newCursor.fromLx())
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))
    // The listener is registered on a disposable nested in lifetime, so it is removed when the
    // lifetime ends; it keeps the queue's timespan in step with the registry.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())
    // bindLocalComponent runs for each local component with a per-entry lifetime lf, which ends
    // the bindings made for that entry.
    model.localComponents.view(lifetime) { lf, _, localModel ->
      bindLocalComponent(lf, localModel)
    }

    // Only the change to showing triggers a renderer update; becoming hidden does nothing here.
    panel.addHierarchyListener { event ->
      if (HierarchyEvent.SHOWING_CHANGED.and(event.changeFlags.toInt()) != 0) {
        if (panel.isShowing) {
          updateRenderer()
        }
      }
    }

    // The cast with as? ignores a null or non-GraphicsConfiguration new value; otherwise the
    // configuration is converted and stored in the model, which reaches the advise below.
    panel.addPropertyChangeListener(decodeString(-57408660 + -(-28130).toChar().code, 57408660 + (-9753).toChar().code, 13421715342498L.toInt())) { e1 ->
      val configuration = e1.newValue as? GraphicsConfiguration
      if (configuration != null) {
        val gcModel = configuration.toModel()
        if (logger.isTraceEnabled) logger.trace(decodeString(846581130 + 8502, -846581130 - 11652, 137353900710664L.toInt()) + model + decodeString(846581130 + 8503, 846581130 - 19270, 137353900710664L.toInt()) + gcModel)
        model.graphicsConfiguration.set(gcModel)
      }
    }

    // Display changes are handled on the EDT; when the panel has no graphics configuration yet,
    // nothing is sent.
    lifetime.addDisplayChangeListener {
      UIUtil.invokeLaterIfNeeded {
        val gc = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val gcModel = gc.toModel()
        if (logger.isTraceEnabled) logger.trace(decodeString(-47185200 - -25452, 47185200 - 2110, 97603084637126L.toInt()) + model + decodeString(-47185200 - -25453, 47185200 - 14567, 97603084637126L.toInt()) + gcModel)
        model.graphicsConfiguration.set(gcModel)
      }
    }

    // Any graphics configuration set on the model, from either listener above or from the host,
    // refreshes the renderer.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * addUnique removes the listener again when the given lifetime ends.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * Picks the first LuxFrontendLocalComponentBinder extension whose accept returns true; with
   * none, the received notification has already fired but no component is created and no bounds or
   * visibility subscriptions are made.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    if (logger.isTraceEnabled) logger.trace(decodeString(-1672846410 - -(-24317).toChar().code, -1672715340 + -(-7140).toChar().code, 71844540133718L.toInt()) + lcModel::class.simpleName + decodeString(-1672846410 - -(-24312).toChar().code, -1672846410 - -(-3067).toChar().code, 71844540133718L.toInt()) + model.location)
    notifyListenersReceived(decodeString(-1672846410 - -(-24311).toChar().code, 1672715340 + (-1615).toChar().code, 71844540133718L.toInt()), lcModel)
    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.find { it.accept(lcModel) } ?: return
    val component = binder.bind(lifetime, lcModel, panel)
    // Bounds come from the host and are applied directly with setBounds.
    lcModel.bounds.advise(lifetime) { bounds ->
      if (logger.isTraceEnabled) logger.trace(decodeString(2139193470 + 24914, 2139193470 + 12740, 62498208338971L.toInt()) + bounds + decodeString(2139193470 + 24945, 2139193470 + 8732, 62498208338971L.toInt()) + lcModel.location)
      notifyListenersReceived(decodeString(2139193470 + 24913, 2139193470 + 86, 62498208338971L.toInt()) + lcModel.location + decodeString(2139193470 + 24912, -2139193470 - 17255, 62498208338971L.toInt()), bounds)
      component.setBounds(bounds.fromLx())
      component.revalidate()
    }

    // Visibility from the host is applied to the bound component as is.
    lcModel.visible.advise(lifetime) { v ->
      if (logger.isTraceEnabled) logger.trace(decodeString(-1480304580 - 30024, -1480304580 + -(-27615).toChar().code, 56662023198498L.toInt()) + v + decodeString(-1480304580 - 30054, -1480304580 + -(-18791).toChar().code, 56662023198498L.toInt()) + lcModel.location)
      notifyListenersReceived(decodeString(-1480304580 - 30023, 1480304580 + 26444, 56662023198498L.toInt()) + lcModel.location + decodeString(-1480304580 - 30026, -1480304580 + -(-30800).toChar().code, 56662023198498L.toInt()), v)
      component.isVisible = v
    }

    // The component is added only if the lifetime is still alive and is removed from the panel
    // when that lifetime ends.
    lifetime.bracketIfAlive({ panel.add(component) }, { panel.remove(component) })
  }

  /**
   * For true, the renderer update is requested before the host is told the panel is visible; for
   * false, only the model changes.
   */
  fun setVisible(v: Boolean) {
    if (logger.isTraceEnabled) logger.trace(decodeString(1406774310 + 6708, -1406774310 - 13690, 113452967916464L.toInt()) + model.visible.valueOrNull + decodeString(1406774310 + 6709, -1406774310 - 17002, 113452967916464L.toInt()) + v + decodeString(1406774310 + 6686, 1406774310 - 9973, 113452967916464L.toInt()) + model.location)
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    notifyListenersSent(decodeString(1406774310 + 6687, 1406774310 + 8564, 113452967916464L.toInt()), v)
    if (v)
      updateRenderer()
    model.visible.set(v)
  }

  /**
   * Reads false while the model holds no visibility value yet.
   */
  fun isVisible(): Boolean {
    return model.visible.valueOrDefault(false)
  }

  /**
   * A null wireStats or any mode other than PerEntity fails the require with an
   * IllegalArgumentException, so the later !! follows a passed check; calling this again replaces
   * statisticsData with a newly added entity.
   */
  fun enableStatisticsGathering() {
    require(clientService.wireStats?.statsMode == WireStatsMode.PerEntity) { decodeString(1034666580 - 22513, -1034666580 - -(-22632).toChar().code, 78912468770709L.toInt()) }
    statisticsData = clientService.wireStats!!.addCumulativeEntity(model.rdid)
  }

  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: TransportStatisticsData? = null
    private set

  /**
   * We pass the panel's location on the screen to the host via RD-interface
   */
  fun updatePositionForModel() {
    // locationOnScreen throws IllegalComponentStateException when the panel is not showing, so
    // callers must only use this on a shown panel.
    val locationOnScreen = panel.locationOnScreen
    val s = decodeString(-545906550 + -(-22944).toChar().code, 546037620 - (-5023).toChar().code, 92203811950557L.toInt())
    notifyListenersSent(s, locationOnScreen.toLx())
    if (logger.isTraceEnabled) logger.trace(decodeString(-545906550 + -(-22947).toChar().code, -545906550 + -(-19251).toChar().code, 92203811950557L.toInt()) + model.position.valueOrNull + decodeString(-545906550 + -(-22946).toChar().code, 546037620 - (-8165).toChar().code, 92203811950557L.toInt()) + locationOnScreen.toLx() + decodeString(-545906550 + -(-22943).toChar().code, -545906550 + -(-6354).toChar().code, 92203811950557L.toInt()) + model.location)
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.position.set(locationOnScreen.toLx())
  }

  /**
   * Values are compared in Lx form; for example, a panel of 800x600 against a model size of
   * 800x600 returns at once, with no visibility change and nothing queued.
   */
  fun updateSizeForModel() {
    val panelSize = panel.size
    val currentModelValue = model.size.valueOrNull
    if (panelSize.toLx() == currentModelValue) return
    // with the frontend as layout source, the panel is made visible before its size is sent
    val layoutSource = model.layoutSource
    if (layoutSource == LuxLayoutSource.Frontend) {
      if (!isVisible()) setVisible(true)
    }

    // the first size, or any size without a resizing timespan, is sent at once; others are merged in the queue
    if (currentModelValue != null && resizingTimespan.asInteger() != 0) {
      resizingQueue.queue(ResizeUpdate())
    }
    else {
      doUpdateSizeForModel()
    }
  }

  private fun doUpdateSizeForModel() {
    // The size is read again here, so a queued update sends the latest panel size rather than the
    // one seen when it was queued.
    val panelSize = panel.size
    // sizes of one pixel or less are not sent to the host
    if (panelSize.width > 1 && panelSize.height > 1) {
      val s = decodeString(-1845596670 - -(-25439).toChar().code, 1845596670 - (-27916).toChar().code, 47406003470160L.toInt())
      notifyListenersSent(s, panelSize.toLx())
      if (logger.isTraceEnabled) logger.trace(decodeString(-1845596670 - -(-25430).toChar().code, -1845596670 - -(-1858).toChar().code, 47406003470160L.toInt()) + model.size.valueOrNull + decodeString(-1845596670 - -(-25441).toChar().code, 1845465600 + (-556).toChar().code, 47406003470160L.toInt()) + panelSize.toLx() + decodeString(-1845596670 - -(-25438).toChar().code, -1845596670 - -(-9265).toChar().code, 47406003470160L.toInt()) + model.location)
      if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
      model.size.set(panelSize.toLx())
    }
  }

  /**
   * Starts the model's requestRepaint call; the callback runs only on success, either deferred
   * through SwingUtilities.invokeLater when a decoded registry flag is on, or directly inside the
   * success handler otherwise.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    notifyListenersSent(decodeString(-654301440 - 737, -654301440 - -1574, 88673240486368L.toInt()), null)
    if (logger.isTraceEnabled) logger.trace(decodeString(-654301440 - 744, -654301440 - 9960, 88673240486368L.toInt()) + model.location)
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      if (logger.isTraceEnabled) logger.trace(decodeString(1132051590 + 11905, 1132051590 + 13309, 119521481973462L.toInt()) + model.location)
      if (repaintFinishCb != null) {
        if (Registry.`is`(decodeString(1132051590 + 11902, 1132051590 - 6871, 119521481973462L.toInt()))) {
          SwingUtilities.invokeLater { repaintFinishCb() }
        }
        else {
          repaintFinishCb()
        }
      }
    }
  }

  /**
   * After the lifetime ends, renderer updates are skipped.
   */
  fun updateRenderer() {
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  /**
   * The Graphics is cast to Graphics2D, so any other Graphics type raises ClassCastException.
   */
  fun paintComponent(g: Graphics) {
    renderer.draw(g as Graphics2D)
  }

  /**
   * ModalityState.any() lets the coroutine run on the EDT even while a modal dialog is shown; it
   * lives in the lifetime's coroutine scope, so it is cancelled with it.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job {
    return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      runnable()
    }
  }

  internal val bitmapSizeInBytes: Long
    get() = renderer.bitmapSizeInBytes

  override fun toString(): String {
    return "${this::class.simpleName}${decodeString(-309063060 - 10074, -309063060 - 25735, 98238477885163L.toInt())}${panel.luxId}"
  }

  /**
   * STRING_TABLE is built once in init; STRING_CACHE keeps each decoded result by slot so every
   * slot is decoded at most once.
   */
  private companion object {
    private val STRING_TABLE: Array<String?>
    private val STRING_CACHE: Array<String?>

    // per-position keys for unpacking the string table
    private val SEGMENT_KEYS = intArrayOf(59, 82, 124, 105, 80, 122, 79)

    // start offsets for decoding, selected by the first character of a table entry
    private val SHIFTS = intArrayOf(
      247, 157, 94, 41, 120, 122, 5, 51, 238, 60,
      15, 139, 109, 70, 115, 28, 186, 248, 143, 3,
      87, 47, 252, 79, 170, 100, 190, 36, 74, 200,
      173, 72, 0, 194, 160, 148, 164, 169, 154, 118,
      250, 166, 156, 29, 107, 167, 184, 6, 39, 235,
      114, 183, 172, 130, 69, 88, 37, 44, 8, 119,
      147, 210, 128, 201, 59, 255, 97, 80, 163, 206,
      226, 1, 199, 137, 46, 152, 217, 165, 127, 117,
      146, 25, 38, 189, 158, 138, 144, 18, 131, 205,
      196, 232, 105, 33, 229, 45, 104, 243, 2, 133,
      78, 57, 195, 113, 244, 20, 124, 203, 213, 49,
      54, 245, 10, 145, 212, 249, 179, 125, 76, 126,
      151, 204, 185, 56, 162, 23, 132, 19, 21, 35,
      106, 224, 187, 61, 140, 225, 93, 227, 171, 84,
      53, 175, 211, 92, 13, 17, 239, 30, 251, 149,
      90, 215, 228, 55, 142, 234, 73, 24, 52, 58,
      112, 83, 98, 176, 102, 68, 218, 65, 192, 62,
      241, 32, 155, 95, 209, 168, 177, 236, 67, 141,
      34, 110, 223, 99, 222, 246, 31, 22, 197, 193,
      240, 150, 237, 64, 253, 77, 82, 12, 27, 81,
      216, 123, 50, 207, 191, 230, 174, 219, 96, 214,
      220, 89, 136, 111, 40, 11, 48, 16, 198, 181,
      86, 75, 85, 178, 103, 42, 135, 153, 108, 182,
      180, 208, 254, 63, 161, 4, 43, 159, 188, 14,
      91, 242, 101, 121, 26, 134, 231, 71, 116, 7,
      66, 202, 233, 221, 129, 9,
    )

    /**
     * Reads the packed text as segments: each segment's characters are XORed with seed XOR
     * SEGMENT_KEYS[j % 7] and stored interned, and the character after a segment gives the next
     * segment's length, which the position++ at the loop top then skips. The first part starts
     * with length 8 and seed 29, the second with 0x1d and seed 108.
     */
    init {
      val table = arrayOfNulls<String>(55)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var segmentLength = 8
      var seed = 29
      var position = -1
      var secondPart = false
      while (true) {
        position++
        val chars = packed.substring(position, position + segmentLength).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (seed xor SEGMENT_KEYS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        // The table has 55 slots, so the two parts together may hold no more than 55 segments.
        table[count++] = String(chars).intern()
        position += segmentLength
        if (position < packedLength) {
          segmentLength = packed[position].code
          continue
        }
        if (secondPart) break
        // the table is stored in two packed parts
        packed = ""
        packedLength = packed.length
        segmentLength = 0x1d
        seed = 108
        position = -1
        secondPart = true
      }
      STRING_TABLE = table
      STRING_CACHE = arrayOfNulls(55)
    }

    /**
     * The slot is selector XOR key XOR 0x35e4, masked to 16 bits, and must fall below 55; the
     * first character's low byte selects a shift from SHIFTS. Even and odd positions use separate
     * running keys, started from the low and high bytes of seed XOR key minus that shift.
     */
    private fun decodeString(selector: Int, seed: Int, key: Int): String {
      val slot = (selector xor key xor 0x35e4) and 0xffff
      if (STRING_CACHE[slot] == null) {
        val chars = STRING_TABLE[slot]!!.toCharArray()
        val shift = SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        // A negative start wraps into 0..255: for example, a low byte of 20 with a shift of 50
        // gives -30, then 226.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right by 3 within one byte and mixed with the decoded character,
            // so each output depends on earlier characters of the same parity; for example, a key
            // of 10 with a decoded character 0 becomes (1 or 320) and 0xff = 65.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        STRING_CACHE[slot] = String(chars).intern()
      }
      return STRING_CACHE[slot]!!
    }
  }
}
