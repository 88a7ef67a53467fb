/*
 * Keeps a Swing panel and its LxPanel model in step in both directions. Model properties (minimum,
 * maximum and preferred size, cursor, local components, graphics configuration) are advised on the
 * constructor lifetime and applied to the panel. Panel size, position, visibility and graphics
 * configuration are written back to the model. Size writes after the first one are merged in a
 * MergingUpdateQueue whose span comes from a registry value that can change while running, and the
 * merged write runs on the EDT. A LuxRenderer paints the model's graphics into the panel and is
 * refreshed when the panel becomes showing, when it is made visible, or when the model's graphics
 * configuration changes; every sent or received value is also reported to signalListeners.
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
import org.jetbrains.annotations.NonNls

/**
 * All subscriptions made in init and in bindLocalComponent end with the constructor lifetime, so
 * nothing needs to be removed by hand.
 */
class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel,
) {

  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * Used only at trace level, where it logs a fresh Throwable so that the call stack of each model
   * write (visibility, position, size, repaint request) is recorded.
   */
  private val paranoidLogger = Logger.getInstance(decodeString(862702740 - 6926, 862702740 - 10176, 58219144382515L) + LuxFrontendPanelAdapter::class.java.name)

  /**
   * Read when the queue is built, again on every updateSizeForModel call (a value of 0 turns
   * batching off), and followed live through the listener registered in init.
   */
  private val resizingTimespan = Registry.get(decodeString(862702740 - 6928, 862702740 + 5893, 58219144382515L))
  /**
   * Created active, so queued ResizeUpdates run without a separate activation call.
   */
  private val resizingQueue = MergingUpdateQueue(decodeString(862702740 - 6927, 862702740 + 8578, 58219144382515L), resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)

  /**
   * Looked up again on every access rather than cached in a field.
   */
  private val clientService
    get() = LuxClientService.getInstance()

  /**
   * Draws model.graphics in paintComponent; its state is refreshed only through updateRenderer,
   * which does nothing once the lifetime has ended.
   */
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)
  /**
   * Plain list with no locking; listeners are called in the order they were added, for values both
   * received from the model and sent to it.
   */
  val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()

  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: TransportStatisticsData? = null
    private set

  private fun notifyListenersReceived(name: @NonNls String, value: Any?) {
    signalListeners.forEach { it.signalReceived(name, value) }
  }

  private fun notifyListenersSent(name: @NonNls String, value: Any?) {
    signalListeners.forEach { it.signalSent(name, value) }
  }

  init {
    // Each new minimum size is reported to listeners first and then applied to the panel;
    // revalidate makes the parent layout take the new constraint into account.
    model.minimumSize.advise(lifetime) { size ->
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(1723177290 + 10762, 1723177290 + 3812, 109364475460292L) + size
                     + decodeString(1723177290 + 10779, 1723177290 + 5659, 109364475460292L) + model.location)
      }
      notifyListenersReceived(decodeString(1723177290 + 10765, 1723177290 + 21339, 109364475460292L), size)

      panel.minimumSize = fromLx(size)
      panel.revalidate()
    }

    model.maximumSize.advise(lifetime) { size ->
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(-598334550 - -17299, -598334550 - -13779, 112918386859688L) + size
                     + decodeString(-598334550 - -17247, -598334550 - 6305, 112918386859688L) + model.location)
      }
      notifyListenersReceived(decodeString(-598334550 - -17298, -598334550 - -679, 112918386859688L), size)


      panel.maximumSize = fromLx(size)
      panel.revalidate()
    }

    // Unlike the minimum and maximum handlers, this one also repaints, because the preferred size
    // can change what is shown and not only the layout.
    model.preferredSize.advise(lifetime) { preferredSize ->
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(634116660 - 35508, -634116660 + 34812, 7310668428823L) + preferredSize
                     + decodeString(634116660 - 35454, 634116660 - 46718, 7310668428823L) + model.location)
      }
      notifyListenersReceived(decodeString(634116660 - 35507, 634116660 - 32779, 7310668428823L), preferredSize)


      panel.preferredSize = fromLx(preferredSize)
      panel.revalidate()
      panel.repaint()

      // For a window model the enclosing Swing window is packed to the new preferred size. It is
      // skipped when the panel is not yet inside a window.
      if (model is LxWindow) {
        val window = SwingUtilities.windowForComponent(panel)
        if (window != null) {
          window.pack()
          val bounds = window.bounds
          // fitToScreen changes the bounds object in place, so the result has to be assigned back
          // to the window for it to take effect.
          ScreenUtil.fitToScreen(bounds)
          window.bounds = bounds
        }
      }
    }

    model.cursor.advise(lifetime) { cursor ->
      notifyListenersReceived(decodeString(-541450170 - 50791, -541581240 + 63501, 102747961122886L), cursor)

      UIUtil.setCursor(panel, fromLx(cursor))
    }

    // Resize and hierarchy handling for the panel is delegated to these two listener classes; the
    // size and position writes further below are the adapter's side of that.
    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // Keeps the queue's merge span equal to the registry value; the nested disposable removes this
    // listener when the lifetime ends.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.mergingTimeSpan = value.asInteger()
      }
    }, lifetime.createNestedDisposable())

    // view gives each local component its own lifetime, which ends when the item leaves the model
    // and undoes everything bindLocalComponent set up for it.
    model.localComponents.view(lifetime) { lf, _, lcModel ->
      bindLocalComponent(lf, lcModel)
    }

    panel.addHierarchyListener {
      // Hierarchy events also report parent and displayability changes; only a change in showing
      // state matters here.
      if ((it.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong()).toInt() == 0) return@addHierarchyListener
      // Only the transition to showing refreshes the renderer; being hidden leaves it unchanged.
      if (!panel.isShowing) return@addHierarchyListener

      updateRenderer()
    }

    panel.addPropertyChangeListener(decodeString(862702740 - 6922, -862702740 - 12825, 58219144382515L)) {
      // Only a GraphicsConfiguration value is forwarded; a null or other new value is ignored, so
      // the model keeps its last configuration.
      val uiConf = (it.newValue as? GraphicsConfiguration) ?: return@addPropertyChangeListener
      val conf = uiConf.toModel()

      if (logger.isTraceEnabled) {
        logger.trace(decodeString(-929155230 - -15843, -929155230 - 12032, 109769845001432L) + model
                     + decodeString(-929155230 - -15842, 929155230 - 9880, 109769845001432L) + conf)
      }

      // Setting the model value also triggers the graphicsConfiguration advise further below,
      // which refreshes the renderer.
      model.graphicsConfiguration.set(conf)
    }

    // A display change can alter the panel's configuration without a property event, so it is read
    // again on the EDT and pushed to the model.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        val uiConf = panel.graphicsConfiguration

        // The panel has no configuration while it is not in a displayable hierarchy; in that case
        // the model keeps its previous value.
        if (uiConf == null) {
          return@invokeLaterIfNeeded
        }
        val conf = uiConf.toModel()

        if (logger.isTraceEnabled) {
          logger.trace(decodeString(1254602040 - 8270, -1254602040 - -9020, 121772167376197L) + model
                       + decodeString(1254602040 - 8269, 1254602040 + 626, 121772167376197L) + conf)
        }

        model.graphicsConfiguration.set(conf)
      }
    }

    // Any configuration change, whether it was pushed from this panel or set on the model side,
    // refreshes the renderer.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }

  }

  /**
   * The listener is attached to the renderer and removed when the given lifetime ends, which can
   * be shorter than the adapter's own lifetime.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * The received signal is reported even when no binder accepts the model, in which case the
   * method returns without creating a component.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(112195920 + 33434, 112195920 + 27312, 115551912346192L) + lcModel::class.simpleName
                   + decodeString(112195920 + 33437, 112195920 + 8980, 115551912346192L) + model.location)
    }
    notifyListenersReceived(decodeString(112195920 + 33436, 112195920 + 11606, 115551912346192L), lcModel)

    // The first registered binder whose accept returns true wins, so the order of the extension
    // list decides between binders that overlap.
    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull {
      it.accept(lcModel)
    } ?: return
    val component = binder.bind(lifetime, lcModel, panel)

    // Bounds and visibility are subscribed before the component is added, so their current values
    // are applied to it first.
    lcModel.bounds.advise(lifetime) { bounds ->
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(1447537080 + 55698, 1447668150 - 46008, 111086481750740L) + bounds
                     + decodeString(1447537080 + 55741, 1447668150 - 47681, 111086481750740L) + lcModel.location)
      }
      // The signal name is built from the local component's location between two fixed parts, so
      // listeners can tell apart several local components.
      notifyListenersReceived(decodeString(1447537080 + 55709, 1447668150 - 52677, 111086481750740L) + lcModel.location
                              + decodeString(1447537080 + 55708, -1447537080 - 56452, 111086481750740L), bounds)
      component.bounds = fromLx(bounds)
      component.revalidate()
    }

    lcModel.visible.advise(lifetime) { v ->
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(38665650 - 62551, -38665650 + 61385, 82897202393304L) + v
                     + decodeString(38665650 - 62521, 38665650 - 38969, 82897202393304L) + lcModel.location)
      }
      notifyListenersReceived(decodeString(38665650 - 62552, 38665650 - 39320, 82897202393304L) + lcModel.location
                              + decodeString(38665650 - 62549, 38665650 - 35790, 82897202393304L), v)


      component.isVisible = v
    }

    // The component is added only if the lifetime is still alive, and it is removed from the panel
    // when that lifetime terminates.
    lifetime.bracketIfAlive({
                              panel.add(component)
                            }) {
      panel.remove(component)
    }
  }


  /**
   * A model without a visibility value yet counts as hidden.
   */
  fun isVisible(): Boolean = model.visible.valueOrDefault(false)

  fun setVisible(v: Boolean) {
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(571203060 - 64336, -571071990 - 63108, 57746406431515L) + model.visible.valueOrNull
                   + decodeString(571203060 - 64335, -571203060 + 57198, 57746406431515L) + v
                   + decodeString(571203060 - 64314, 571071990 + 45252, 57746406431515L) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    notifyListenersSent(decodeString(571203060 - 64313, -571203060 + 64776, 57746406431515L), v)


    // The renderer is refreshed before the model is marked visible; hiding leaves the renderer
    // unchanged.
    if (v) {
      updateRenderer()
    }
    model.visible.set(v)
  }

  /**
   * Fails with IllegalArgumentException unless wire statistics exist in PerEntity mode; after that
   * check, the model's rdid is registered as a cumulative entity and the returned data is kept.
   */
  fun enableStatisticsGathering() {
    val wireStats = clientService.wireStats
    require(wireStats?.statsMode == WireStatsMode.PerEntity) {
      decodeString(-1127333070 + 33586, 1127333070 - 40644, 76591024504775L)
    }

    statisticsData = clientService.wireStats!!.addCumulativeEntity(model.rdid)
  }

  fun updatePositionForModel() {
    // locationOnScreen throws IllegalComponentStateException when the panel is not showing, so
    // this must only be called for a shown panel.
    val newLocation = panel.locationOnScreen

    notifyListenersSent(decodeString(-1248310680 - 15543, 1248310680 - 1451, 93040628216851L), newLocation.toLx())

    if (logger.isTraceEnabled) {
      logger.trace(decodeString(-1248310680 - 15538, -1248310680 - -2833, 93040628216851L) + model.position.valueOrNull
                   + decodeString(-1248310680 - 15537, -1248310680 - 16568, 93040628216851L) + newLocation.toLx()
                   + decodeString(-1248310680 - 15542, -1248310680 - -5962, 93040628216851L) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    // The position is written on every call, with no check against the current model value as
    // updateSizeForModel does for size.
    model.position.set(newLocation.toLx())
  }

  /**
   * Sizes go out at once when the model has no size yet or the registry span is 0; otherwise they
   * are queued. Example: the panel goes 800x600, 801x600, 802x600 within one span, so three
   * updates are queued, merge into one, and that one reads panel.size when it runs and sends only
   * 802x600.
   */
  fun updateSizeForModel() {
    val newSize = panel.size.toLx()
    // model.size only changes when doUpdateSizeForModel runs, so further calls during a pending
    // batch queue again and are merged.
    if (newSize == model.size.valueOrNull) return

    val oldValue = model.size.valueOrNull
    // A frontend-laid-out panel that receives a new size is made visible before that size is sent.
    if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible()) {
      setVisible(true)
    }

    if (oldValue == null) {
      doUpdateSizeForModel()
      return
    }

    if (resizingTimespan.asInteger() == 0) {
      doUpdateSizeForModel()
      return
    }

    resizingQueue.queue(ResizeUpdate())
  }

  /**
   * Each update gets a new identity object, so equality alone would not merge them; canEat lets a
   * queued ResizeUpdate absorb any later one.
   */
  private inner class ResizeUpdate : Update(Object()) {
    override fun canEat(update: Update): Boolean = update is ResizeUpdate

    /**
     * The queue runs this off the EDT's modality rules, so it moves the actual write onto the EDT
     * through launchOnEDT.
     */
    override fun run() {
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }
  }

  private fun doUpdateSizeForModel() {
    val size = panel.size
    // Sizes of 1 pixel or less in either dimension are dropped, e.g. 1x500. The model keeps its
    // old size, so the next updateSizeForModel still sees a difference and tries again.
    if (size.width <= 1) return
    if (size.height <= 1) return

    notifyListenersSent(decodeString(1328525520 + 34432, -1328525520 - 31115, 70692195274486L), size.toLx())

    if (logger.isTraceEnabled) {
      logger.trace(decodeString(1328525520 + 34447, -1328525520 - 22545, 70692195274486L) + model.size.valueOrNull
                   + decodeString(1328525520 + 34434, 1328525520 + 33413, 70692195274486L) + size.toLx()
                   + decodeString(1328525520 + 34439, 1328525520 + 43655, 70692195274486L) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    model.size.set(size.toLx())
  }

  fun updateRenderer() {
    // After the lifetime has terminated this does nothing, so late hierarchy or configuration
    // events cannot touch the renderer.
    lifetime.executeIfAlive { renderer.updateRenderer() }
  }

  fun paintComponent(g: Graphics) {
    // The cast throws ClassCastException if the caller passes a Graphics that is not a Graphics2D.
    renderer.draw(g as java.awt.Graphics2D)
  }

  /**
   * The coroutine belongs to the lifetime's scope, so it is cancelled when the lifetime ends;
   * ModalityState.any lets it run while a modal dialog is open.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job = lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
    runnable()
  }

  /**
   * Asks the model side to repaint and calls repaintFinishCb when the request succeeds; with a
   * null callback the request is still sent.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    notifyListenersSent(decodeString(1282782090 + 11862, -1282782090 - 4778, 125002010974282L), null)


    if (logger.isTraceEnabled) {
      logger.trace(decodeString(1282782090 + 11869, 1282782090 + 18969, 125002010974282L) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(205255620 - 26, -205255620 - -17127, 107086624836142L) + model.location)
      }
      if (repaintFinishCb != null) {
        // The registry flag chooses between deferring the callback with invokeLater and running it
        // directly inside the success handler.
        if (Registry.`is`(decodeString(205255620 - 27, -205255620 - -593, 107086624836142L))) {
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

  internal fun getBitmapSizeInBytes(): Long {
    // The value is read from the renderer on each call and is not cached here.
    return renderer.bitmapSizeInBytes
  }

  override fun toString(): String {
    // The class name and the panel's luxId are joined by a fixed separator.
    return this::class.simpleName + decodeString(-1807586370 + 46602, 1807586370 - 51626, 118006713882724L) + panel.luxId
  }

  companion object {
    /**
     * Both tables hold 55 entries at the same indexes: the first holds encoded text filled once in
     * init, the second holds decoded results filled lazily by decodeString.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Unpacks the length-prefixed segments of two blobs into the encoded string table.
    init {
      val parts = arrayOfNulls<String>(55)
      var count = 0
      var blob = ""
      var blobLength = "".length
      var partLength = 8
      var position = -1
      var seed = 83
      var secondBlob = false
      while (true) {
        position++
        parts[count++] = unmaskPart(blob.substring(position, position + partLength), seed)
        position += partLength
        if (position < blobLength) {
          partLength = blob[position].code
          continue
        }
        if (secondBlob) break
        blob = ""
        blobLength = "".length
        partLength = 29
        position = -1
        seed = 63
        secondBlob = true
      }
      encodedStrings = parts
      decodedStrings = arrayOfNulls(55)
    }

    /**
     * Each character is XORed with seed XOR a mask that repeats every seven positions, so position
     * 7 uses the same mask as position 0; the result is interned.
     */
    private fun unmaskPart(part: String, seed: Int): String {
      val chars = part.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 11
          1 -> 125
          2 -> 32
          3 -> 88
          4 -> 63
          5 -> 91
          else -> 103
        }
        chars[index] = (chars[index].code xor (seed xor mask)).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    // Decodes an entry of the encoded string table once and caches the result.
    private fun decodeString(id: Int, seed: Int, salt: Long): String {
      val saltBits = salt.toInt()
      // Only the low 32 bits of salt are used, and the index must land in 0..54 or the array
      // access throws.
      val index = (id xor saltBits xor 0x39b1) and 0xffff
      decodedStrings[index]?.let { return it }
      // The !! throws NullPointerException if init left this entry empty.
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first character picks an offset from a fixed table; byte value 255
      // falls to the else branch.
      val offset = when (chars[0].code and 0xff) {
        0 -> 52
        1 -> 159
        2 -> 97
        3 -> 218
        4 -> 157
        5 -> 163
        6 -> 27
        7 -> 162
        8 -> 168
        9 -> 128
        10 -> 129
        11 -> 138
        12 -> 65
        13 -> 139
        14 -> 185
        15 -> 118
        16 -> 49
        17 -> 33
        18 -> 148
        19 -> 135
        20 -> 121
        21 -> 82
        22 -> 62
        23 -> 188
        24 -> 167
        25 -> 126
        26 -> 70
        27 -> 43
        28 -> 36
        29 -> 47
        30 -> 61
        31 -> 130
        32 -> 200
        33 -> 179
        34 -> 151
        35 -> 92
        36 -> 194
        37 -> 173
        38 -> 219
        39 -> 85
        40 -> 38
        41 -> 50
        42 -> 63
        43 -> 195
        44 -> 182
        45 -> 124
        46 -> 15
        47 -> 249
        48 -> 46
        49 -> 26
        50 -> 103
        51 -> 98
        52 -> 211
        53 -> 11
        54 -> 192
        55 -> 87
        56 -> 169
        57 -> 41
        58 -> 178
        59 -> 212
        60 -> 2
        61 -> 79
        62 -> 24
        63 -> 23
        64 -> 78
        65 -> 190
        66 -> 141
        67 -> 232
        68 -> 204
        69 -> 166
        70 -> 68
        71 -> 90
        72 -> 101
        73 -> 196
        74 -> 208
        75 -> 7
        76 -> 64
        77 -> 230
        78 -> 94
        79 -> 44
        80 -> 237
        81 -> 105
        82 -> 143
        83 -> 254
        84 -> 203
        85 -> 154
        86 -> 215
        87 -> 21
        88 -> 123
        89 -> 9
        90 -> 100
        91 -> 58
        92 -> 224
        93 -> 91
        94 -> 177
        95 -> 146
        96 -> 4
        97 -> 119
        98 -> 221
        99 -> 116
        100 -> 8
        101 -> 243
        102 -> 104
        103 -> 99
        104 -> 145
        105 -> 248
        106 -> 227
        107 -> 199
        108 -> 191
        109 -> 183
        110 -> 228
        111 -> 93
        112 -> 233
        113 -> 250
        114 -> 108
        115 -> 170
        116 -> 220
        117 -> 10
        118 -> 229
        119 -> 122
        120 -> 76
        121 -> 252
        122 -> 209
        123 -> 110
        124 -> 164
        125 -> 66
        126 -> 39
        127 -> 158
        128 -> 14
        129 -> 1
        130 -> 77
        131 -> 32
        132 -> 213
        133 -> 12
        134 -> 198
        135 -> 184
        136 -> 253
        137 -> 106
        138 -> 176
        139 -> 6
        140 -> 181
        141 -> 241
        142 -> 86
        143 -> 234
        144 -> 40
        145 -> 117
        146 -> 111
        147 -> 34
        148 -> 150
        149 -> 56
        150 -> 30
        151 -> 236
        152 -> 71
        153 -> 19
        154 -> 95
        155 -> 25
        156 -> 240
        157 -> 16
        158 -> 115
        159 -> 197
        160 -> 239
        161 -> 45
        162 -> 18
        163 -> 222
        164 -> 136
        165 -> 42
        166 -> 131
        167 -> 83
        168 -> 107
        169 -> 84
        170 -> 226
        171 -> 125
        172 -> 153
        173 -> 102
        174 -> 238
        175 -> 223
        176 -> 96
        177 -> 242
        178 -> 255
        179 -> 140
        180 -> 5
        181 -> 20
        182 -> 246
        183 -> 207
        184 -> 13
        185 -> 60
        186 -> 69
        187 -> 67
        188 -> 114
        189 -> 80
        190 -> 17
        191 -> 31
        192 -> 247
        193 -> 214
        194 -> 112
        195 -> 172
        196 -> 161
        197 -> 142
        198 -> 0
        199 -> 201
        200 -> 165
        201 -> 205
        202 -> 3
        203 -> 152
        204 -> 55
        205 -> 244
        206 -> 216
        207 -> 217
        208 -> 155
        209 -> 22
        210 -> 225
        211 -> 51
        212 -> 109
        213 -> 35
        214 -> 149
        215 -> 210
        216 -> 132
        217 -> 29
        218 -> 174
        219 -> 127
        220 -> 231
        221 -> 186
        222 -> 57
        223 -> 81
        224 -> 187
        225 -> 180
        226 -> 75
        227 -> 245
        228 -> 251
        229 -> 156
        230 -> 54
        231 -> 72
        232 -> 137
        233 -> 88
        234 -> 189
        235 -> 53
        236 -> 193
        237 -> 113
        238 -> 175
        239 -> 160
        240 -> 120
        241 -> 28
        242 -> 171
        243 -> 202
        244 -> 144
        245 -> 206
        246 -> 89
        247 -> 73
        248 -> 74
        249 -> 147
        250 -> 37
        251 -> 59
        252 -> 133
        253 -> 235
        254 -> 48
        else -> 134
      }
      val combined = seed xor saltBits
      // Subtracting the offset can go below zero, so 256 is added to keep the key in 0..255, e.g.
      // a low byte of 20 with offset 52 gives -32, which becomes 224.
      var evenKey = (combined and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd-position key takes the second byte of the combined value, i.e. bits 8 to 15, with
      // the same wrap.
      var oddKey = ((combined and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys, so each character depends on the
      // characters before it at the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by 3 bits within 8 bits, e.g. 0b10010000 becomes 0b00010010,
          // and is then mixed with the character just decoded.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // The interned result is cached, so later calls with the same index return the same instance
      // without decoding again.
      decodedStrings[index] = result
      return result
    }
  }
}
