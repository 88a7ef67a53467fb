/*
 * Keeps a Swing panel and a remote panel model in step in both directions. Model size limits,
 * cursor and local components flow into the panel; the panel's size, position, visibility and
 * screen configuration flow back into the model. Resizes after the first one can be merged in a
 * timed queue before being sent. Every change in either direction is also reported to the
 * registered signal listeners, and graphics-configuration changes re-trigger the renderer that
 * paints the panel.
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

/**
 * Connects a [LuxFrontendPanel] with a [LxPanel].
 *
 * It subscribes to model signals and information,
 * and propagates changes from components to the model as well.
 * 
 * It also sets up the rendering subsystem ([LuxRenderer]) so the component gets represented on the screen. 
 */
internal class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel,
) {

  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * A second logger whose category is the class name with a prefix added; when its trace level is
   * on, the sending methods log a Throwable so that the call stack of each outgoing change is
   * recorded.
   */
  private val paranoidLogger = Logger.getInstance(decode(-2115207660 - 38674, 2115207660 + 42709, 140005228652544L)
    + LuxFrontendPanelAdapter::class.java.name)
  
  /**
   * Registry value giving the merge window for resize updates; zero turns merging off, so every
   * size change is sent at once.
   */
  private val resizingTimespan = Registry.get(decode(-2115207660 - 38676, 2115207660 + 43075, 140005228652544L))
  /**
   * Collects ResizeUpdate entries so that a burst of panel resizes reaches the model as one size
   * write.
   */
  private val resizingQueue: MergingUpdateQueue

  private val renderer: LuxRenderer

  /**
   * Listeners told of each signal, in list order: signalReceived for values arriving from the
   * model, signalSent for values pushed to it.
   */
  val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = mutableListOf()

  init {
    // Created with the registry value read at construction time; the listener registered further
    // down keeps the span current when the value later changes.
    resizingQueue = MergingUpdateQueue(decode(-2115207660 - 38675, -2115207660 - 44779, 140005228652544L),
      resizingTimespan.asInteger(), true,
      MergingUpdateQueue.ANY_COMPONENT
    )

    // The renderer shares this adapter's lifetime and draws from the model's graphics source onto
    // the panel.
    renderer = LuxRenderer(lifetime, panel, model.graphics)

    model.minimumSize.advise(lifetime) { dimension ->
      logger.trace {
        decode(-1764726480 + 34593, -1764726480 + 31418, 2875863383926L) + dimension +
        decode(-1764726480 + 34608, -1764726480 + 24909, 2875863383926L) + model.location
      }
      // Listeners hear of the value before the panel applies it, so they see the incoming value
      // even if applying it throws.
      notifyListenersReceived(decode(-1764726480 + 34594, 1764726480 - 17276, 2875863383926L), dimension)
      panel.minimumSize = dimension.fromLx()
      panel.revalidate()
    }

    model.maximumSize.advise(lifetime) { dimension ->
      logger.trace {
        decode(223998630 + 5343, 223998630 + 27203, 55675885078695L) + dimension +
        decode(223998630 + 5387, 223998630 + 19206, 55675885078695L) + model.location
      }
      notifyListenersReceived(decode(223998630 + 5342, 223998630 + 20256, 55675885078695L), dimension)
      panel.maximumSize = dimension.fromLx()
      panel.revalidate()
    }
    
    model.preferredSize.advise(lifetime) { dimension ->
      logger.trace {
        decode(-537255930 + 32965, 537255930 - 54870, 72859288006635L) + dimension +
        decode(-537255930 + 33015, -537255930 + 31450, 72859288006635L) + model.location
      }
      notifyListenersReceived(decode(-537255930 + 32964, 537255930 - 35249, 72859288006635L), dimension)
      panel.preferredSize = dimension.fromLx()
      panel.revalidate()
      panel.repaint()

      // Only a window model resizes its whole window: pack lays it out to the new preferred size,
      // then the bounds are clamped onto the screen and written back.
      if (model is LxWindow) {
        SwingUtilities.windowForComponent(panel)?.also {
          it.pack()
          val bounds = it.bounds
          ScreenUtil.fitToScreen(bounds)
          it.bounds = bounds
        }
      }
    }

    model.cursor.advise(lifetime) { cursor ->
      notifyListenersReceived(decode(294121080 + 17187, 294121080 + 27168, 140239566306997L), cursor)
      UIUtil.setCursor(panel, cursor.fromLx())
    }

    // The resize listener and the parent listener are given only the panel, so they reach back
    // into this adapter through the panel rather than holding a reference to it.
    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // The disposable nested in the lifetime unregisters this listener when the lifetime ends, so
    // the registry value does not keep a dead queue alive.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // Each local component is bound under its own lifetime, which ends when that entry leaves the
    // model's collection, so its Swing component is removed again.
    model.localComponents.view(lifetime) { lifetime: Lifetime, _, model: LxLocalComponent ->
      bindLocalComponent(lifetime, model)
    }

    panel.addHierarchyListener {
      // Hierarchy events carry many flags; only a change of the showing state matters here, and
      // only the transition to showing refreshes the renderer.
      if (it.changeFlags.and(HierarchyEvent.SHOWING_CHANGED.toLong()) == 0L) return@addHierarchyListener
      if (panel.isShowing) {
        updateRenderer()
      }
    }

    // Writes the new configuration into the model whenever the panel reports one; the model's
    // advise handler below then updates the renderer.
    panel.addPropertyChangeListener(decode(-2115207660 - 38662, 2115207660 + 47944, 140005228652544L)) { e ->
      (e.newValue as? GraphicsConfiguration)?.let {
        val graphicsConfiguration = it.toModel()
        logger.trace {
          decode(1742182440 - 55217, -1742051370 - 63223, 6538682339165L) + model +
          decode(1742182440 - 55218, 1742182440 - 63000, 6538682339165L) + graphicsConfiguration
        }
        model.graphicsConfiguration.set(graphicsConfiguration)
      }
    }
    
    // Display changes can arrive off the event thread, so the panel's configuration is read on it;
    // a null configuration, as for a panel with no display yet, is skipped.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        panel.graphicsConfiguration?.let {
          val graphicsConfiguration = it.toModel()
          logger.trace {
            decode(1140702210 - 3304, 1140702210 - 2290, 14054273703938L) + model +
            decode(1140702210 - 3303, -1140702210 + 5762, 14054273703938L) + graphicsConfiguration
          }
          model.graphicsConfiguration.set(graphicsConfiguration)
        }
      }
    }

    // Any change of the model's graphics configuration, whether set locally above or by the other
    // side, refreshes the renderer.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * The listener stays registered only while the given lifetime lives, and addUnique keeps it from
   * being added twice.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * Picks the first registered binder that accepts the model; if none accepts, nothing is added to
   * the panel and the model is only logged and reported.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    logger.trace {
      decode(-634509870 + 50635, 634509870 - 37677, 48029984793744L) + lcModel::class.simpleName +
      decode(-634509870 + 50632, -634509870 + 30994, 48029984793744L) + model.location
    }
    notifyListenersReceived(decode(-634509870 + 50633, 634509870 - 43687, 48029984793744L), lcModel)

    val luxFrontendLocalComponentBinder = LuxFrontendLocalComponentBinder
      .EP_NAME
      .extensionList
      .firstOrNull { it.accept(lcModel) }

    if (luxFrontendLocalComponentBinder != null) {
      val component = luxFrontendLocalComponentBinder.bind(lifetime, lcModel, panel)
      // Bounds and visibility are copied from the model to the bound component each time they
      // change, for as long as this component's lifetime lives.
      lcModel.bounds.advise(lifetime) { bounds ->
        logger.trace {
          decode(-1676385300 - 47366, -1676385300 - 48032, 79618427315663L) + bounds +
          decode(-1676385300 - 47379, -1676385300 - 54056, 79618427315663L) + lcModel.location
        }
        notifyListenersReceived(decode(-1676385300 - 47347, -1676385300 - 34480, 79618427315663L) + lcModel.location +
                                decode(-1676385300 - 47348, -1676385300 - 43222, 79618427315663L), bounds)
        component.bounds = bounds.fromLx()
        component.revalidate()
      }
      lcModel.visible.advise(lifetime) { visible ->
        logger.trace {
          decode(-1353690960 + 56335, 1353559890 + 62787, 126193375470475L) + visible +
          decode(-1353690960 + 56301, -1353690960 + 50640, 126193375470475L) + lcModel.location
        }
        notifyListenersReceived(decode(-1353690960 + 56334, -1353559890 - 58879, 126193375470475L) + lcModel.location +
                                decode(-1353690960 + 56329, -1353559890 - 56197, 126193375470475L), visible)
        component.isVisible = visible
      }
      // The component is added only if the lifetime is still alive and is removed from the panel
      // when that lifetime ends.
      lifetime.bracketIfAlive({
                                panel.add(component)
                              }, {
                                panel.remove(component)
                              })
    }
  }

  /**
   * Sends visibility to the model. When becoming visible, the renderer is updated first, so
   * drawing is ready before the model flips.
   */
  fun setVisible(v: Boolean) {
    logger.trace {
      decode(-1266791550 + 48670, 1266660480 + 54820, 22972513339048L) + model.visible.valueOrNull +
      decode(-1266791550 + 48671, -1266791550 + 53364, 22972513339048L) + v +
      decode(-1266791550 + 48700, -1266791550 + 59425, 22972513339048L) + model.location
    }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    notifyListenersSent(decode(-1266791550 + 48701, -1266791550 + 48346, 22972513339048L), v)
    if (v) {
      updateRenderer()
    }
    model.visible.set(v)
  }

  /**
   * Each instance has its own identity, but canEat makes any ResizeUpdate absorb another, so the
   * queue keeps one. Because run reads panel.size only when it executes, the size sent is the
   * latest one.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }

    override fun canEat(update: Update) = update is ResizeUpdate
  }

  /**
   * Reports false while the model has no visibility value yet.
   */
  fun isVisible(): Boolean = model.visible.valueOrDefault(false)

  private val clientService get() = LuxClientService.getInstance()

  var statisticsData: TransportStatisticsData? = null
    private set

  /**
   * Requires per-entity wire statistics; in any other mode, or with no stats present, require
   * throws IllegalArgumentException and no entry is created. The created entry accumulates traffic
   * for this model's id.
   */
  fun enableStatisticsGathering() {
    require(clientService.wireStats?.statsMode == WireStatsMode.PerEntity) {
      decode(-1240839690 - 21674, 1240839690 + 19770, 71741892835928L)
    }
    statisticsData = clientService.wireStats!!.addCumulativeEntity(model.rdid)
  }

  /**
   * Sends the panel's current on-screen location; locationOnScreen throws if the panel is not
   * showing.
   */
  fun updatePositionForModel() {
    val locationOnScreen = panel.locationOnScreen
    notifyListenersSent(decode(-956811000 - 41867, 956811000 + 20631, 106900779162216L), locationOnScreen.toLx())
    logger.trace {
      decode(-956811000 - 41870, -956811000 - 23283, 106900779162216L) + model.position.valueOrNull +
      decode(-956811000 - 41869, 956811000 + 23525, 106900779162216L) + locationOnScreen.toLx() +
      decode(-956811000 - 41866, -956811000 - 35237, 106900779162216L) + model.location
    }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.position.set(locationOnScreen.toLx())
  }

  /**
   * Skips sizes the model already holds. The first size, when the model has none, is always sent
   * directly; later sizes go through the merging queue unless the registry span is 0.
   */
  fun updateSizeForModel() {
    val size = panel.size
    val sizeAsLx = size.toLx()
    if (sizeAsLx == model.size.valueOrNull) return

    val model0 = model.size.valueOrNull == null
    val fromServer = model.layoutSource == LuxLayoutSource.Frontend
    // For the Frontend layout source the panel is made visible the first time a new size arrives
    // while hidden; setVisible runs before the size is sent.
    if (fromServer && !isVisible()) {
      // Make frontend components visible when the size appears
      setVisible(true)
    }
    if (!model0 && resizingTimespan.asInteger() != 0) {
      resizingQueue.queue(ResizeUpdate())
    }
    else {
      doUpdateSizeForModel()
    }
  }

  /**
   * A width or height of 1 or less is treated as not laid out yet, so a panel of 1 by 300 pixels
   * sends nothing.
   */
  private fun doUpdateSizeForModel() {
    val size = panel.size
    if (size.width <= 1) return
    if (size.height <= 1) return
    notifyListenersSent(decode(-1314501030 - 30109, 1314501030 + 24567, 45637007939500L), size.toLx())
    logger.trace {
      decode(-1314501030 - 30120, -1314501030 - 37626, 45637007939500L) + model.size.valueOrNull +
      decode(-1314501030 - 30107, 1314501030 + 48499, 45637007939500L) + size.toLx() +
      decode(-1314501030 - 30112, -1314501030 - 27571, 45637007939500L) + model.location
    }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.size.set(size.toLx())
  }

  /**
   * After the lifetime has ended this does nothing, so late Swing events cannot reach a renderer
   * whose lifetime is over.
   */
  fun updateRenderer() {
    lifetime.executeIfAlive { renderer.updateRenderer() }
  }

  /**
   * Performs actual drawing on the components' surface ([graphics]).
   */
  fun paintComponent(graphics: Graphics) {
    // The cast throws ClassCastException if Swing passes a plain Graphics that is not a
    // Graphics2D.
    renderer.draw(graphics as Graphics2D)
  }

  /**
   * Runs on the event thread inside the lifetime's coroutine scope, so pending work is cancelled
   * with the lifetime; the any modality lets it run while a modal dialog is open.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job {
    return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      runnable()
    }
  }

  /**
   * Propagate request to perform repaint from Swing to a model.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    notifyListenersSent(decode(2005108860 - 21071, -2005108860 + 28916, 33936541710640L), null)
    logger.trace { decode(2005108860 - 21074, 2005108860 - 18720, 33936541710640L) + model.location }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    // The callback runs only when the repaint call succeeds. Depending on a registry flag, it is
    // then either deferred to a later event-queue turn or called directly on whatever thread
    // delivered the result.
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      logger.trace { decode(-1840353870 + 53941, 1840353870 - 43314, 51834119982932L) + model.location }
      if (repaintFinishCb != null) {
        if (Registry.`is`(decode(-1840353870 + 53938, -1840353870 + 52469, 51834119982932L))) {
          SwingUtilities.invokeLater { repaintFinishCb() }
        }
        else {
          repaintFinishCb()
        }
      }
    }
  }

  /**
   * Size of the renderer's bitmap in bytes.
   */
  internal val bitmapSizeInBytes: Long get() = renderer.bitmapSizeInBytes

  /**
   * The text between the class name and the panel id comes from the decode table.
   */
  override fun toString() =
    "${this::class.simpleName}${decode(-1745721330 - 29448, 1745721330 + 39814, 75370635311645L)}${panel.luxId}"

  /**
   * Iterates the live list, so a listener added or removed during notification can make the
   * iteration throw.
   */
  private fun notifyListenersReceived(signal: String, arg: Any?) {
    signalListeners.forEach { it.signalReceived(signal, arg) }
  }

  private fun notifyListenersSent(signal: String, arg: Any?) {
    signalListeners.forEach { it.signalSent(signal, arg) }
  }

  companion object {
    /**
     * Fixed 55-slot tables: one filled by the init block, the other a lazy cache that decode fills
     * on first use of each slot.
     */
    private val encodedStrings = arrayOfNulls<String>(55)
    private val decodedStrings = arrayOfNulls<String>(55)

    init {
      var count = 0
      // Each block is a sequence of chunks; every chunk after the first is prefixed by its length.
      for ((data, firstLength, base) in listOf(Triple("", 8, 36), Triple("", 29, 97))) {
        var start = 0
        var length = firstLength
        while (true) {
          // A chunk's characters are each xored with the block base combined with the mask for the
          // character's position within the chunk, taken modulo 7.
          val chars = data.substring(start, start + length).toCharArray()
          for (j in chars.indices) {
            chars[j] = (chars[j].code xor (base xor chunkMask(j % 7))).toChar()
          }
          encodedStrings[count++] = String(chars).intern()
          start += length
          if (start >= data.length) break
          // The character just after a chunk holds the next chunk's length as its code, and it is
          // skipped before the next chunk is read.
          length = data[start].code
          start++
        }
      }
    }

    /**
     * Gives the mask for a position from 0 to 6; any other position falls to the last branch.
     */
    private fun chunkMask(position: Int): Int = when (position) {
      0 -> 42
      1 -> 123
      2 -> 80
      3 -> 26
      4 -> 61
      5 -> 10
      else -> 18
    }

    /**
     * Finds a slot from the id and the low 32 bits of the seed, then returns the cached result or
     * decodes the slot once. Two running keys are used: one for even character positions and one
     * for odd ones.
     */
    private fun decode(id: Int, salt: Int, seed: Long): String {
      val key = seed.toInt()
      // Masking to 16 bits means only the low bits of the id and key choose the slot; a slot
      // beyond the 55 entries throws an index exception.
      val index = (id xor key xor 0x4f06) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The first character of the slot, through the lookup table below, gives a shift subtracted
      // from both starting keys.
      val shift = substitution(chars[0].code and 0xff)
      val mixed = salt xor key
      // Subtraction can go negative, so 256 is added: a low byte of 10 with a shift of 30 gives
      // -20, which becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // After each character the key is rotated right by 3 within 8 bits and xored with the
          // character just produced, so each character depends on all earlier ones in its half.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Results are interned and cached, so repeated calls with the same arguments return the same
      // string without decoding again.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }

    /**
     * A fixed byte-to-byte lookup used only to derive the key shift in decode; inputs above 254
     * take the last branch.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 202; 1 -> 35; 2 -> 230; 3 -> 150; 4 -> 84; 5 -> 28; 6 -> 61; 7 -> 214
      8 -> 127; 9 -> 95; 10 -> 66; 11 -> 220; 12 -> 90; 13 -> 136; 14 -> 236; 15 -> 141
      16 -> 12; 17 -> 126; 18 -> 56; 19 -> 24; 20 -> 143; 21 -> 59; 22 -> 168; 23 -> 129
      24 -> 5; 25 -> 164; 26 -> 89; 27 -> 250; 28 -> 194; 29 -> 204; 30 -> 152; 31 -> 147
      32 -> 224; 33 -> 215; 34 -> 6; 35 -> 254; 36 -> 112; 37 -> 246; 38 -> 91; 39 -> 198
      40 -> 33; 41 -> 163; 42 -> 221; 43 -> 227; 44 -> 219; 45 -> 94; 46 -> 170; 47 -> 159
      48 -> 142; 49 -> 120; 50 -> 131; 51 -> 70; 52 -> 40; 53 -> 29; 54 -> 45; 55 -> 38
      56 -> 73; 57 -> 148; 58 -> 53; 59 -> 85; 60 -> 162; 61 -> 100; 62 -> 231; 63 -> 106
      64 -> 87; 65 -> 74; 66 -> 248; 67 -> 4; 68 -> 171; 69 -> 229; 70 -> 146; 71 -> 181
      72 -> 111; 73 -> 160; 74 -> 158; 75 -> 7; 76 -> 42; 77 -> 65; 78 -> 49; 79 -> 197
      80 -> 226; 81 -> 153; 82 -> 104; 83 -> 130; 84 -> 37; 85 -> 67; 86 -> 22; 87 -> 178
      88 -> 208; 89 -> 23; 90 -> 44; 91 -> 242; 92 -> 68; 93 -> 117; 94 -> 172; 95 -> 192
      96 -> 116; 97 -> 34; 98 -> 199; 99 -> 213; 100 -> 25; 101 -> 109; 102 -> 132; 103 -> 216
      104 -> 21; 105 -> 255; 106 -> 63; 107 -> 78; 108 -> 20; 109 -> 174; 110 -> 245; 111 -> 200
      112 -> 50; 113 -> 82; 114 -> 60; 115 -> 27; 116 -> 140; 117 -> 239; 118 -> 8; 119 -> 92
      120 -> 193; 121 -> 103; 122 -> 182; 123 -> 93; 124 -> 99; 125 -> 151; 126 -> 96; 127 -> 210
      128 -> 247; 129 -> 107; 130 -> 157; 131 -> 235; 132 -> 128; 133 -> 252; 134 -> 58; 135 -> 69
      136 -> 206; 137 -> 3; 138 -> 51; 139 -> 203; 140 -> 201; 141 -> 54; 142 -> 190; 143 -> 137
      144 -> 183; 145 -> 135; 146 -> 167; 147 -> 31; 148 -> 237; 149 -> 205; 150 -> 30; 151 -> 186
      152 -> 19; 153 -> 18; 154 -> 114; 155 -> 156; 156 -> 57; 157 -> 122; 158 -> 41; 159 -> 113
      160 -> 155; 161 -> 75; 162 -> 233; 163 -> 149; 164 -> 169; 165 -> 39; 166 -> 165; 167 -> 0
      168 -> 79; 169 -> 180; 170 -> 139; 171 -> 48; 172 -> 115; 173 -> 253; 174 -> 217; 175 -> 124
      176 -> 13; 177 -> 9; 178 -> 145; 179 -> 119; 180 -> 195; 181 -> 64; 182 -> 166; 183 -> 121
      184 -> 2; 185 -> 10; 186 -> 102; 187 -> 55; 188 -> 249; 189 -> 46; 190 -> 251; 191 -> 154
      192 -> 189; 193 -> 123; 194 -> 243; 195 -> 118; 196 -> 32; 197 -> 26; 198 -> 86; 199 -> 97
      200 -> 71; 201 -> 88; 202 -> 175; 203 -> 212; 204 -> 187; 205 -> 133; 206 -> 134; 207 -> 188
      208 -> 101; 209 -> 77; 210 -> 80; 211 -> 76; 212 -> 234; 213 -> 184; 214 -> 52; 215 -> 191
      216 -> 225; 217 -> 218; 218 -> 223; 219 -> 244; 220 -> 81; 221 -> 36; 222 -> 15; 223 -> 241
      224 -> 125; 225 -> 138; 226 -> 14; 227 -> 232; 228 -> 185; 229 -> 1; 230 -> 43; 231 -> 211
      232 -> 177; 233 -> 17; 234 -> 98; 235 -> 110; 236 -> 16; 237 -> 105; 238 -> 209; 239 -> 228
      240 -> 62; 241 -> 207; 242 -> 176; 243 -> 108; 244 -> 161; 245 -> 47; 246 -> 179; 247 -> 173
      248 -> 83; 249 -> 240; 250 -> 11; 251 -> 222; 252 -> 72; 253 -> 144; 254 -> 196
      else -> 238
    }
  }
}
