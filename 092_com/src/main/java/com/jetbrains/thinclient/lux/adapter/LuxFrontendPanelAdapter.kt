/*
 * Mirrors a remote panel model onto a local Swing panel in both directions. Size limits, cursor
 * and local components arriving on the model are applied to the panel. The panel's visibility,
 * screen position, size and graphics configuration are written back to the model. All listeners
 * are wired in the init block and scoped to the given Lifetime. Painting goes through a
 * LuxRenderer, which is refreshed when the panel becomes showing or the model's graphics
 * configuration changes. Frequent resizes are merged through a MergingUpdateQueue whose delay
 * follows a registry value. Most values sent or received are also reported to the signal
 * listeners.
 */
package com.jetbrains.thinclient.lux.adapter

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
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
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxLocalComponentId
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
import java.beans.PropertyChangeEvent
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Every listener and binding registered here is scoped to lifetime, which also owns the renderer
 * and the coroutines started by launchOnEDT.
 */
internal class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel
) {
  private val logger = logger<LuxFrontendPanelAdapter>()
  /**
   * Second logger whose name ends with this class's full name. When its trace level is on,
   * setVisible, updatePositionForModel, doUpdateSizeForModel and forceHostToRepaint log a fresh
   * Throwable, so the calling stack is recorded.
   */
  private val paranoidLogger = logger(decodeString(
    909174047, 909163546, 19860837936914L) + LuxFrontendPanelAdapter::class.java.name)

  /**
   * Registry value giving the resize merging delay. Zero makes updateSizeForModel write every size
   * change to the model at once, bypassing the queue.
   */
  private val resizingTimespan = Registry.get(
    decodeString(909174045, -909162416, 19860837936914L)
  )

  /**
   * Collects ResizeUpdate requests and runs them after the delay read from resizingTimespan at
   * construction. The registry listener in init keeps the span in step with later changes.
   */
  private val resizingQueue = MergingUpdateQueue(
    decodeString(909174044, -909156125, 19860837936914L),
    resizingTimespan.asInteger(),
    true,
    MergingUpdateQueue.ANY_COMPONENT
  )

  /**
   * Carries no size of its own, so whichever update finally runs reads the panel's size at that
   * moment.
   */
  private inner class ResizeUpdate : Update(Any()) {
    // Moves to the EDT through launchOnEDT because Swing component state is read there. The job
    // belongs to the adapter's lifetime.
    override fun run() {
      launchOnEDT { doUpdateSizeForModel() }
    }

    // Lets any ResizeUpdate absorb any other, so a burst of resizes within one merging span ends
    // in a single model write.
    override fun canEat(update: Update): Boolean = update is ResizeUpdate
  }

  /**
   * Looked up on every access rather than cached; only enableStatisticsGathering uses it.
   */
  private val clientService: LuxClientService
    get() = LuxClientService.getInstance()

  /**
   * Shares the adapter's lifetime and the model's graphics part. Painting, bitmap size and
   * renderer listeners all delegate to it.
   */
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)
  /**
   * Listeners run synchronously in list order, on whichever thread delivers the model change or
   * calls the sending method.
   */
  val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()

  private fun notifyListenersReceived(name: String, value: Any?) {
    for(listener in signalListeners) {
      listener.signalReceived(name, value)
    }
  }

  private fun notifyListenersSent(name: String, value: Any?) {
    for(listener in signalListeners) {
      listener.signalSent(name, value)
    }
  }

  /**
   * The registration is bounded by the lifetime passed here, not by the adapter's own lifetime.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) = renderer.listeners.addUnique(lifetime, listener)

  init {
    // Incoming size limits are copied onto the panel, and revalidate follows so the parent layout
    // picks them up.
    model.minimumSize.advise(lifetime) {size ->
      if(logger.isTraceEnabled) {
        logger.trace(decodeString(1355695675, -1355682452, 102054073601043L) + size + decodeString(1355695626, 1355685387, 102054073601043L) + model.location)
      }
      notifyListenersReceived(decodeString(1355695672, -1355709433, 102054073601043L), size)
      panel.minimumSize = size.fromLx()
      panel.revalidate()
    }
    model.maximumSize.advise(lifetime) {size ->
      if(logger.isTraceEnabled) {
        logger.trace(decodeString(-1605741874, -1605755345, 74696465455331L) + size + decodeString(-1605741830, -1605760261, 74696465455331L) + model.location)
      }
      notifyListenersReceived(decodeString(-1605741873, 1605759918, 74696465455331L), size)
      panel.maximumSize = size.fromLx()
      panel.revalidate()
    }
    model.preferredSize.advise(lifetime) {size ->
      if(logger.isTraceEnabled) {
        logger.trace(decodeString(307848356, -307833891, 16849464536715L) + size + decodeString(307848338, 307838099, 16849464536715L) + model.location)
      }
      notifyListenersReceived(decodeString(307848357, 307846324, 16849464536715L), size)
      panel.preferredSize = size.fromLx()
      panel.revalidate()
      panel.repaint()
      val model = model
      // When the model is a top-level window, the enclosing Swing window is packed to the new
      // preferred size and its bounds are clamped onto the screen. A panel not yet inside a window
      // skips this step.
      if(model is LxWindow) {
        SwingUtilities.windowForComponent(panel)?.let { window ->
          window.pack()
          val bounds = window.bounds
          // fitToScreen adjusts the Rectangle in place, which is why the same bounds object is
          // assigned back.
          ScreenUtil.fitToScreen(bounds)
          window.bounds = bounds
        }
      }
    }
    model.cursor.advise(lifetime) { cursorType ->
      notifyListenersReceived(decodeString(98648349, 98660159, 16303794490172L), cursorType)
      UIUtil.setCursor(panel, cursorType.fromLx())
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))

    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))


    // The listener is disposed through a disposable nested in lifetime, so it stops touching the
    // queue once the adapter's lifetime ends.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // view gives each local component its own lifetime, which ends when the entry leaves the map
    // or the outer lifetime ends. bindLocalComponent ties the Swing child to that lifetime, and
    // the id is not used.
    model.localComponents.view(lifetime) {
      lf: Lifetime, id: LxLocalComponentId, lcModel: LxLocalComponent -> bindLocalComponent(lf, lcModel)
    }

    panel.addHierarchyListener {
      // SHOWING_CHANGED is set for both showing and hiding; only the change to showing refreshes
      // the renderer.
      if (it.changeFlags.toInt() and HierarchyEvent.SHOWING_CHANGED != 0) {
        if (panel.isShowing) {
          updateRenderer() // Renderer gets initialised by RemoteGraphicsConfigurationModel changes.
        }
      }
    }
    // When the panel's GraphicsConfiguration changes, the new one is converted and written into
    // the model. A null new value or one of another type is ignored.
    panel.addPropertyChangeListener(
      decodeString(909174035, 909165836, 19860837936914L)
    ) { evt: PropertyChangeEvent ->

      (evt.newValue as? GraphicsConfiguration)?.toModel()?.let { graphicsConfigurationModel ->
        if (logger.isTraceEnabled) { logger.trace(decodeString(1267110589, 1267128178, 104609490589848L) + model + decodeString(1267110588, -1267119992, 104609490589848L) + graphicsConfigurationModel) }
        model.graphicsConfiguration.set(graphicsConfigurationModel)
      }
    }


    // A display change may leave the panel's configuration object unchanged, so the current one is
    // read again and re-sent on the EDT. A panel with no graphics configuration yet is skipped.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded  {
        panel.graphicsConfiguration?.toModel()?.let { graphicsConfigurationModel ->
          if (logger.isTraceEnabled) { logger.trace(decodeString(1516371565, 1516340539, 58267042690170L) + model + decodeString(1516371564, 1516360200, 58267042690170L) + graphicsConfigurationModel) }
          model.graphicsConfiguration.set(graphicsConfigurationModel)
        }
      }
    }


    // Both paths above end here: every change to the model's configuration, from either side,
    // refreshes the renderer.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * Reports visibility to the model. When showing, the renderer is updated before the model flag
   * turns true. Hiding leaves the renderer untouched.
   */
  fun setVisible(v: Boolean) {
    if(logger.isTraceEnabled) {
      logger.trace(decodeString(382547939, -382541506, 54202869841380L) + model.visible.valueOrNull + decodeString(382547938, 382540635, 54202869841380L) + v + decodeString(382547965, 382562300, 54202869841380L) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) { paranoidLogger.trace(Throwable()) }
    notifyListenersSent(decodeString(382547964, -382551440, 54202869841380L), v)
    if(v) {
      updateRenderer()
    }
    model.visible.set(v)
  }

  /**
   * A model with no visibility value yet counts as hidden.
   */
  fun isVisible(): Boolean {
    return model.visible.valueOrDefault(false)
  }

  /**
   * Stays null until enableStatisticsGathering succeeds; only this class sets it.
   */
  var statisticsData: TransportStatisticsData? = null
    private set

  fun enableStatisticsGathering() {
    // Throws IllegalArgumentException unless wire statistics exist and run in PerEntity mode. A
    // null wireStats makes this comparison false, so the non-null assertion below holds.
    require(clientService.wireStats?.statsMode == WireStatsMode.PerEntity) {
      decodeString(-1341188547, -1341161952, 108437993118758L)
    }

    statisticsData = clientService.wireStats!!.addCumulativeEntity(model.rdid)
  }

  fun updatePositionForModel() {
    // locationOnScreen throws IllegalComponentStateException when the panel is not showing, so
    // this must only be called for a showing panel.
    val screenLocation = panel.locationOnScreen
    notifyListenersSent(decodeString(-446685327, 446681772, 29531748455787L), screenLocation.toLx())
    if(logger.isTraceEnabled) {
      logger.trace(decodeString(-446685322, 446660816, 29531748455787L) + model.position.valueOrNull + decodeString(-446685321, -446675752, 29531748455787L) + screenLocation.toLx() + decodeString(-446685326, -446675085, 29531748455787L) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) { paranoidLogger.trace(Throwable()) }
    model.position.set(screenLocation.toLx())
  }

  /**
   * Writes the panel size to the model, either at once or through the resize queue. Example: a
   * first call at 800x600 finds no model size and writes at once. Later calls at 810x600 and then
   * 820x600 within the span queue two ResizeUpdates, which merge into one write of the panel's
   * size when the queue fires.
   */
  fun updateSizeForModel() {
    val size = panel.size
    val newModelSize = size.toLx()
    // An unchanged size returns before anything else, including the visibility step below.
    if (newModelSize == model.size.valueOrNull)  {
      return
    }
    val oldModelSize = model.size.valueOrNull

    val model = model

    when {
      // For a frontend-laid-out panel, a new size while hidden also sets the model visible, which
      // refreshes the renderer first.
      model.layoutSource == LuxLayoutSource.Frontend && !isVisible() -> setVisible(true)
    }
    when {
      oldModelSize == null || resizingTimespan.asInteger() == 0 -> {
        doUpdateSizeForModel()
      }
      else -> {
        resizingQueue.queue(ResizeUpdate())
      }
    }
  }

  /**
   * Reads the size again rather than taking it from the caller, since a queued run may happen well
   * after the request.
   */
  private fun doUpdateSizeForModel() {
    val size = panel.size

    // A width or height of 0 or 1, such as 0x0 before layout or 1x300, is never written to the
    // model.
    if (size.width <= 1 || size.height <= 1) {
      return
    }

    notifyListenersSent(decodeString(1146965179, -1146963369, 6112885409445L), size.toLx())
    if(logger.isTraceEnabled) {
      logger.trace(decodeString(1146965172, 1146968745, 6112885409445L) + model.size.valueOrNull + decodeString(1146965177, 1146951446, 6112885409445L) + size.toLx() + decodeString(1146965180, 1146950845, 6112885409445L) + model.location)
    }

    if (paranoidLogger.isTraceEnabled) { paranoidLogger.trace(Throwable()) }

    model.size.set(size.toLx())
  }

  /**
   * After the lifetime ends this does nothing, so late hierarchy or configuration events cannot
   * reach a terminated renderer.
   */
  fun updateRenderer() {
    lifetime.executeIfAlive { renderer.updateRenderer() }
  }

  /**
   * The cast expects a Graphics2D; any other Graphics fails with ClassCastException.
   */
  fun paintComponent(g: Graphics) = renderer.draw(g as Graphics2D)

  /**
   * ModalityState.any() lets the job run on the EDT even while a modal dialog is open. The job
   * lives in the adapter lifetime's coroutine scope.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job = lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) { runnable() }

  /**
   * Uses the first registered binder extension that accepts the model. If none accepts, only the
   * received signal is reported and no Swing component is created.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    if(logger.isTraceEnabled) {
      logger.trace(decodeString(-1627763477, -1627753600, 106887223314153L) + lcModel::class.simpleName + decodeString(-1627763476, 1627769916, 106887223314153L) + model.location)
    }

    notifyListenersReceived(decodeString(-1627763475, 1627772436, 106887223314153L), lcModel)
    LuxFrontendLocalComponentBinder.EP_NAME.extensionList
      .firstOrNull { it.accept(lcModel) }?.let { binder ->
        val localComponent = binder.bind(lifetime, lcModel, panel)
        // The model's bounds and visibility drive the created component for as long as the entry's
        // lifetime lives.
        lcModel.bounds.advise(lifetime) { bounds ->
          if(logger.isTraceEnabled) {
            logger.trace(decodeString(882191244, 882183946, 93467960500650L) + bounds + decodeString(882191283, 882209714, 93467960500650L) + lcModel.location)
          }
          notifyListenersReceived(decodeString(882191251, -882187402, 93467960500650L) + lcModel.location + decodeString(882191250, -882204526, 93467960500650L), bounds)
          localComponent.bounds = bounds.fromLx()
          localComponent.revalidate()
        }
        lcModel.visible.advise(lifetime) { v ->
          if(logger.isTraceEnabled) {
            logger.trace(decodeString(-1412197769, -1412169756, 28938077460556L) + v + decodeString(-1412197803, -1412183468, 28938077460556L) + lcModel.location)
          }
          notifyListenersReceived(decodeString(-1412197770, -1412195146, 28938077460556L) + lcModel.location + decodeString(-1412197775, -1412185652, 28938077460556L), v)
          localComponent.isVisible = v
        }
        // Adds the component only if the lifetime is still alive, and removes it when that
        // lifetime terminates. The panel's children therefore follow the model's local-component
        // map.
        lifetime.bracketIfAlive({
          panel.add(localComponent)
        }) {
          panel.remove(localComponent)
        }
      }
  }

  /**
   * Builds the class's simple name, a separator, then the panel's luxId.
   */
  override fun toString(): String = "${this::class.simpleName}${decodeString(-2091998604, -2091997808, 91223013386336L)}${panel.luxId}"

  /**
   * Asks the host to repaint through the model's requestRepaint call. The optional callback runs
   * once the call succeeds. When a registry flag is on, it is posted to the EDT with invokeLater;
   * otherwise it runs on the thread that delivered the result.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    notifyListenersSent(decodeString(-1379080046, 1379089563, 80894329922176L), null)
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(-1379080043, -1379086656, 80894329922176L) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) { paranoidLogger.trace(Throwable()) }
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(1774615614, -1774602013, 83431514322434L) + model.location)
      }

      if (repaintFinishCb != null && Registry.`is`(decodeString(1774615613, 1774605004, 83431514322434L))) {
        SwingUtilities.invokeLater {
          repaintFinishCb.invoke()
        }
      } else {
        repaintFinishCb?.invoke()
      }
    }
  }

  internal fun getBitmapSizeInBytes() = renderer.getBitmapSizeInBytes()

  companion object  {

    // Per-position keys used when unpacking the stored string data.
    private val UNPACK_KEYS = intArrayOf(81, 57, 54, 46, 93, 78, 59)

    // Initial decoding key of a string, selected by its first character.
    private val STRING_KEY_TABLE = intArrayOf(
      27,
      61,
      114,
      68,
      236,
      128,
      80,
      189,
      197,
      111,
      195,
      121,
      83,
      247,
      49,
      70,
      159,
      132,
      150,
      88,
      167,
      78,
      103,
      20,
      220,
      237,
      46,
      198,
      69,
      87,
      210,
      164,
      30,
      63,
      139,
      201,
      14,
      230,
      44,
      219,
      177,
      24,
      4,
      93,
      188,
      137,
      216,
      193,
      90,
      22,
      184,
      155,
      100,
      228,
      13,
      54,
      151,
      163,
      222,
      235,
      48,
      85,
      113,
      217,
      178,
      94,
      129,
      143,
      81,
      26,
      15,
      125,
      239,
      133,
      194,
      102,
      130,
      253,
      40,
      248,
      101,
      127,
      242,
      135,
      165,
      74,
      7,
      115,
      162,
      211,
      199,
      59,
      138,
      62,
      39,
      202,
      223,
      246,
      154,
      104,
      106,
      243,
      56,
      110,
      200,
      11,
      77,
      76,
      52,
      97,
      166,
      134,
      231,
      79,
      41,
      186,
      185,
      37,
      29,
      3,
      221,
      157,
      183,
      75,
      229,
      96,
      35,
      224,
      51,
      50,
      98,
      16,
      10,
      172,
      161,
      153,
      234,
      149,
      112,
      249,
      34,
      28,
      213,
      181,
      42,
      203,
      245,
      92,
      250,
      156,
      67,
      126,
      91,
      117,
      47,
      109,
      175,
      5,
      170,
      140,
      215,
      1,
      123,
      57,
      84,
      18,
      144,
      95,
      19,
      240,
      71,
      207,
      72,
      252,
      233,
      241,
      64,
      225,
      21,
      145,
      173,
      238,
      196,
      55,
      255,
      105,
      33,
      136,
      218,
      179,
      160,
      187,
      58,
      89,
      107,
      251,
      131,
      60,
      180,
      158,
      176,
      66,
      169,
      45,
      6,
      36,
      43,
      171,
      23,
      31,
      232,
      108,
      212,
      192,
      226,
      227,
      206,
      122,
      254,
      148,
      2,
      8,
      152,
      116,
      182,
      9,
      53,
      82,
      17,
      208,
      244,
      12,
      142,
      0,
      191,
      146,
      38,
      124,
      147,
      119,
      86,
      118,
      204,
      174,
      32,
      141,
      209,
      99,
      73,
      120,
      168,
      214,
      205,
      65,
      190,
      25
    )

    // Both arrays use the same slot index. encodedStrings is filled in the companion init, and
    // decodedStrings caches each slot's result on its first decodeString call, so later calls
    // return the cached string.
    private val encodedStrings = arrayOfNulls<String>(55)
    private val decodedStrings = arrayOfNulls<String>(55)

    init {
      val count = unpackStrings("", 8, 104, encodedStrings, 0)
      unpackStrings("", 29, 33, encodedStrings, count)
    }

    // Splits length-prefixed chunks out of the packed data and unmasks each of them.
    private fun unpackStrings(packed: String, firstLength: Int, xorBase: Int, target: Array<String?>, startIndex: Int): Int {
      // Walks the packed text in chunks. The first chunk has firstLength chars, and the char right
      // after each chunk gives the next chunk's length as its code. Each char is XORed with
      // xorBase combined with UNPACK_KEYS cycling every 7 positions, so chars i and i+7 share a
      // key. Returns the next free index, so a second call continues after the first.
      var index = startIndex
      var position = 0
      var chunkLength = firstLength
      while (true) {
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        var i = 0
        do {
          chars[i] = (chars[i].code xor (xorBase xor UNPACK_KEYS[i % 7])).toChar()
          i++
        } while (i < chars.size)
        target[index++] = String(chars).intern()
        val next = position + chunkLength
        if (next >= packed.length) {
          return index
        }
        chunkLength = packed[next].code
        position = next + 1
      }
    }

    // Decodes a stored string on first use and caches the result.
    private fun decodeString(index: Int, key: Int, seed: Long): String {
      // The slot is index XOR the low 32 bits of seed XOR 0x4a09, kept to 16 bits, and must fall
      // inside the 55 slots. The first char picks a base from STRING_KEY_TABLE. The low and high
      // bytes of key XOR seedBits, each minus base and wrapped into 0..255, start the keys for
      // even and odd positions. Example: mixed 0x1234 with base 0x50 gives even key 0x34 - 0x50 +
      // 256 = 228 and odd key 0x12 - 0x50 + 256 = 194.
      val seedBits = seed.toInt()
      val slot = (index xor seedBits xor 0x4a09) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val base = STRING_KEY_TABLE[chars[0].code and 0xff]
        val mixed = key xor seedBits
        var evenKey = (mixed and 0xff) - base
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - base
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each char, its key is rotated right by 3 bits within a byte and XORed with the
            // decoded char, so each key depends on all earlier chars of the same parity. Key 0x01,
            // for instance, rotates to 0x20.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
