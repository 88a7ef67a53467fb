/*
 * Mirrors a Swing panel and its remote panel model in both directions. Size, cursor and
 * local-component changes arriving on the model are subscribed in the init block and applied to
 * the panel. Panel size, position, visibility and graphics configuration are pushed back into the
 * model by the public update methods and by listeners. Every received or sent value is also
 * reported to signalListeners, drawing goes through a renderer built from the model's graphics,
 * and all subscriptions are scoped to the adapter's lifetime. Literal text comes from
 * decodeString, which reads a table built once in the companion object.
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

import javax.swing.SwingUtilities

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Keeps a [LuxFrontendPanel] and its [LxPanel] model in sync.
 */
class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel,
) {

  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * Separate logger, used only to dump a stack trace at trace level when visibility, position,
   * size or a repaint request is sent to the model.
   */
  private val paranoidLogger =
    Logger.getInstance(decodeString(-297922110 - 22812, 297922110 + 14059, 65653168027100L.toInt()) + this.javaClass.name)

  /**
   * Merge delay for resize updates; when it reads 0, updateSizeForModel applies every size change
   * at once instead of queuing it.
   */
  private val resizingTimespan =
    Registry.get(decodeString(-297922110 - 22814, 297922110 + 23386, 65653168027100L.toInt()))
  /**
   * Coalesces ResizeUpdate instances, created active; its span starts at the registry value read
   * at construction and follows later changes through the listener registered in init.
   */
  private val resizingQueue =
    MergingUpdateQueue(decodeString(-297922110 - 22813, -297922110 - 16809, 65653168027100L.toInt()),
                       resizingTimespan.asInteger(),
                       true,
                       MergingUpdateQueue.ANY_COMPONENT)

  /**
   * Looked up on each access rather than stored.
   */
  private val clientService: LuxClientService
    get() = LuxClientService.getInstance()

  /**
   * paintComponent, updateRenderer and bitmapSizeInBytes all delegate to this renderer, which
   * draws the model's graphics onto the panel.
   */
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * Notified synchronously, in insertion order, of every value received from or sent to the model.
   */
  val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = ArrayList()

  init {
    model.minimumSize.advise(lifetime) { size ->
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(-512483700 + 36135, 512483700 - 55560, 121676935931628L.toInt()) + size +
                     decodeString(-512483700 + 36086, -512483700 + 26888, 121676935931628L.toInt()) + model.location)
      }
      notifyListenersReceived(decodeString(-512483700 + 36132, 512483700 - 44150, 121676935931628L.toInt()), size)
      // revalidate makes the enclosing layout re-read the new constraint.
      panel.minimumSize = size.fromLx()
      panel.revalidate()
    }

    model.maximumSize.advise(lifetime) { size ->
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(294776430 + 27697, -294776430 - 13788, 109349572564933L.toInt()) + size +
                     decodeString(294776430 + 27709, 294776430 + 34895, 109349572564933L.toInt()) + model.location)
      }
      notifyListenersReceived(decodeString(294776430 + 27696, -294776430 - 19326, 109349572564933L.toInt()), size)
      panel.maximumSize = size.fromLx()
      panel.revalidate()
    }

    model.preferredSize.advise(lifetime) { size ->
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(2007992400 - 50023, -2007992400 + 64574, 31772160117169L.toInt()) + size +
                     decodeString(2007992400 - 50033, 2007992400 - 40839, 31772160117169L.toInt()) + model.location)
      }
      notifyListenersReceived(decodeString(2007992400 - 50024, 2007992400 - 56432, 31772160117169L.toInt()), size)
      panel.preferredSize = size.fromLx()
      panel.revalidate()
      panel.repaint()

      // For a window model, the hosting window is repacked to the new preferred size and its
      // bounds are then clipped to the screen; if the panel is not yet inside a window, the lookup
      // yields null and nothing happens.
      if (model is LxWindow) {
        SwingUtilities.windowForComponent(panel)?.let {
          it.pack()
          val r = it.bounds
          ScreenUtil.fitToScreen(r)
          it.bounds = r
        }
      }
    }

    model.cursor.advise(lifetime) { cursor ->
      notifyListenersReceived(decodeString(-857984220 - 60058, -857984220 - 62664, 70047479678428L.toInt()), cursor)
      UIUtil.setCursor(panel, cursor.fromLx())
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))
    // Keeps the queue's merge span in step with the registry value; the nested disposable removes
    // the listener when the lifetime ends.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // view calls bindLocalComponent for each local component, present or added later, with a
    // lifetime that ends when that entry goes away or the outer lifetime ends; the lambda's model
    // parameter shadows the adapter's model field.
    model.localComponents.view(lifetime) { lifetime: Lifetime, id: LxLocalComponentId, model: LxLocalComponent ->
      bindLocalComponent(lifetime, model)
    }

    panel.addHierarchyListener {
      // Refreshes the renderer only when the panel becomes showing; becoming hidden and other
      // hierarchy changes are ignored.
      if (it.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L && panel.isShowing) {
        updateRenderer()
      }
    }

    panel.addPropertyChangeListener(decodeString(-297922110 - 22808, -297922110 - 14805, 65653168027100L.toInt())) { evt ->
      val graphicsConfig = evt.newValue as? GraphicsConfiguration
      graphicsConfig?.let {
        val remoteGraphicConfigurationModel = it.toModel()
        if (logger.isTraceEnabled) {
          logger.trace(decodeString(936364080 - 27920, -936364080 + 41315, 72584010978930L.toInt()) + model +
                       decodeString(936364080 - 27919, -936364080 + 43398, 72584010978930L.toInt()) + remoteGraphicConfigurationModel)
        }
        // Setting this fires the advise at the end of init, which refreshes the renderer.
        model.graphicsConfiguration.set(remoteGraphicConfigurationModel)
      }
    }

    lifetime.addDisplayChangeListener {
      // The panel's current configuration is re-read on the event dispatch thread; a panel that
      // has no configuration yet is skipped.
      UIUtil.invokeLaterIfNeeded {
        val graphicConfiguration = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val remoteGraphicConfigurationModel = graphicConfiguration.toModel()
        if (logger.isTraceEnabled) {
          logger.trace(decodeString(1043972550 + 430, -1043972550 + 15801, 17900379721236L.toInt()) + model +
                       decodeString(1043972550 + 431, -1043972550 - 8666, 17900379721236L.toInt()) + remoteGraphicConfigurationModel)
        }
        model.graphicsConfiguration.set(remoteGraphicConfigurationModel)
      }
    }

    // Any change to the model's graphics configuration refreshes the renderer, whether it was set
    // by the listeners above or arrived from the model's other side.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * Called before the received value is applied to the Swing side, so listeners see it first.
   */
  private fun notifyListenersReceived(signalName: String, value: Any?) {
    for (listener in signalListeners) {
      listener.signalReceived(signalName, value)
    }
  }

  /**
   * Called before the corresponding model property is set.
   */
  private fun notifyListenersSent(signalName: String, value: Any?) {
    for (listener in signalListeners) {
      listener.signalSent(signalName, value)
    }
  }

  /**
   * addUnique ties the listener's registration to the given lifetime.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * Only the first binder extension that accepts the model creates a Swing component; if none
   * accepts, the model is just logged and reported. The created component follows the model's
   * bounds and visibility and stays a child of the panel until the lifetime ends.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(538304490 + 5209, 538304490 - 17670, 129415416281398L.toInt()) + lcModel::class.simpleName +
                   decodeString(538304490 + 5210, 538304490 - 20200, 129415416281398L.toInt()) + model.location)
    }
    notifyListenersReceived(decodeString(538304490 + 5211, 538304490 - 2392, 129415416281398L.toInt()), lcModel)

    LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull {
      it.accept(lcModel)
    }?.let { binder ->
      val component = binder.bind(lifetime, lcModel, panel)

      lcModel.bounds.advise(lifetime) { bounds ->
        if (logger.isTraceEnabled) {
          logger.trace(decodeString(-1208334330 - 29664, -1208334330 - 50857, 68561771321719L.toInt()) + bounds +
                       decodeString(-1208334330 - 29677, -1208334330 - 20471, 68561771321719L.toInt()) + lcModel.location)
        }
        notifyListenersReceived(decodeString(-1208334330 - 29645, -1208334330 - 40940, 68561771321719L.toInt()) + lcModel.location +
                                decodeString(-1208334330 - 29646, -1208334330 - 18466, 68561771321719L.toInt()),
                                bounds)
        component.bounds = bounds.fromLx()
        component.revalidate()
      }

      lcModel.visible.advise(lifetime) { visible ->
        if (logger.isTraceEnabled) {
          logger.trace(decodeString(336587760 + 23576, -336587760 - 5188, 138666977510724L.toInt()) + visible +
                       decodeString(336587760 + 23610, 336587760 + 30796, 138666977510724L.toInt()) + lcModel.location)
        }
        notifyListenersReceived(decodeString(336587760 + 23577, 336587760 + 28166, 138666977510724L.toInt()) + lcModel.location +
                                decodeString(336587760 + 23582, -336587760 - 28746, 138666977510724L.toInt()),
                                visible)
        component.isVisible = visible
      }

      // The component is added only if the lifetime is still alive, and it is removed when that
      // lifetime terminates.
      lifetime.bracketIfAlive({ panel.add(component) }) {
        panel.remove(component)
      }
    }
  }

  /**
   * The renderer is refreshed before the model flag is set, and only when turning visible; hiding
   * leaves the renderer alone.
   */
  fun setVisible(v: Boolean) {
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(-1849397700 - 17734, -1849397700 - 24662, 76508101846406L.toInt()) + model.visible.valueOrNull +
                   decodeString(-1849397700 - 17733, 1849397700 + 14625, 76508101846406L.toInt()) + v +
                   decodeString(-1849397700 - 17748, -1849397700 - 26942, 76508101846406L.toInt()) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    notifyListenersSent(decodeString(-1849397700 - 17747, 1849397700 + 21446, 76508101846406L.toInt()), v)
    if (v) {
      updateRenderer()
    }

    model.visible.set(v)
  }

  /**
   * Reads false while the model holds no value yet.
   */
  val isVisible: Boolean
    get() = model.visible.valueOrDefault(false)

  /**
   * Null until enableStatisticsGathering succeeds.
   */
  private var statisticsData: TransportStatisticsData? = null

  fun enableStatisticsGathering() {
    // Throws IllegalArgumentException unless the client's wire statistics exist and are in
    // per-entity mode; missing statistics also fail this check because the mode then reads null.
    if (clientService.wireStats?.statsMode != WireStatsMode.PerEntity) {
      throw IllegalArgumentException(decodeString(-2007205980 + 5025, -2007205980 + 29511, 64594020337193L.toInt()))
    }
    // Registers this model's rdid as a cumulative entity and keeps the returned data for
    // getStatisticsData.
    statisticsData = clientService.wireStats!!.addCumulativeEntity(model.rdid)
  }

  fun getStatisticsData(): TransportStatisticsData? {
    return statisticsData
  }

  /**
   * Each instance carries a fresh Object as its identity, so two updates never match by identity
   * alone; canEat lets any later ResizeUpdate absorb a pending one, so a burst of resizes sends a
   * single size.
   */
  private inner class ResizeUpdate : Update(Object()) {
    override fun run() {
      // The size is read and sent from a coroutine on the EDT, inside the adapter's lifetime
      // scope.
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }

    override fun canEat(update: Update): Boolean {
      return update is ResizeUpdate
    }
  }

  fun updatePositionForModel() {
    // locationOnScreen throws IllegalComponentStateException if the panel is not showing. The
    // position is sent on every call without being compared to the model's current value.
    val pos = panel.locationOnScreen

    notifyListenersSent(decodeString(1343729640 + 25167, 1343729640 + 39188, 73919338356570L.toInt()), pos.toLx())
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(1343729640 + 25160, -1343729640 - 23621, 73919338356570L.toInt()) + model.position.valueOrNull +
                   decodeString(1343729640 + 25161, -1343729640 - 35976, 73919338356570L.toInt()) + pos.toLx() +
                   decodeString(1343729640 + 25164, 1343729640 + 36410, 73919338356570L.toInt()) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    model.position.set(pos.toLx())
  }

  fun updateSizeForModel() {
    val size = panel.size
    val lxSize = size.toLx()
    // Skips unchanged sizes. For example, with 800x600 in the model, a panel of 800x600 returns
    // here, while 820x600 is queued when the span is non-zero.
    if (lxSize == model.size.valueOrNull) {
      return
    }
    val last = model.size.valueOrNull
    // For a panel laid out by the frontend, a real size change first makes it visible, which also
    // refreshes the renderer.
    if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible) {
      setVisible(true)
    }
    // The very first size, when the model has none, or a span of 0 is applied at once; later sizes
    // wait in the merging queue.
    val applyImmediately = last === null || resizingTimespan.asInteger() == 0
    if (applyImmediately) {
      doUpdateSizeForModel()
    } else {
      resizingQueue.queue(ResizeUpdate())
    }
  }

  /**
   * Asks the other side to repaint through requestRepaint. The optional callback runs only after
   * that call succeeds, and a registry flag decides whether it is posted to the Swing thread or
   * run inline.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    notifyListenersSent(decodeString(162526800 + 8746, -162526800 - 17054, 4518143038751L.toInt()), null)

    if (logger.isTraceEnabled) {
      logger.trace(decodeString(162526800 + 8749, -162526800 - 9665, 4518143038751L.toInt()) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    model.requestRepaint.startAndAdviseSuccess(Unit) {
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(1731958980 - 61735, 1731958980 - 41564, 48020297427670L.toInt()) + model.location)
      }
      if (repaintFinishCb != null) {
        if (Registry.`is`(decodeString(1731958980 - 61734, -1731958980 + 53544, 48020297427670L.toInt()))) {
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

  private fun doUpdateSizeForModel() {
    val size = panel.size
    // Sizes of 1 pixel or less in either dimension are dropped, so 1x600 or 0x0 never reach the
    // model. Queued updates read the panel size when they run, which may differ from the size that
    // queued them.
    if (size.width <= 1 || size.height <= 1) {
      return
    }

    notifyListenersSent(decodeString(876727230 - 43096, 876727230 - 39950, 113652547890703L.toInt()), size.toLx())
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(876727230 - 43093, 876727230 - 37666, 113652547890703L.toInt()) + model.size.valueOrNull +
                   decodeString(876727230 - 43098, -876727230 + 48771, 113652547890703L.toInt()) + size.toLx() +
                   decodeString(876727230 - 43101, 876727230 - 48199, 113652547890703L.toInt()) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    model.size.set(size.toLx())
  }

  fun updateRenderer() {
    // Does nothing once the lifetime has terminated.
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  fun paintComponent(g: Graphics) {
    // The cast throws ClassCastException for a Graphics that is not a Graphics2D.
    renderer.draw(g as Graphics2D)
  }

  protected fun launchOnEDT(runnable: () -> Unit): Job {
    // ModalityState.any lets the update run while a modal dialog is open; the job belongs to the
    // lifetime's scope and is cancelled with it.
    return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      runnable()
    }
  }

  internal val bitmapSizeInBytes: Long get() = renderer.getBitmapSizeInBytes()

  override fun toString(): String {
    return (this::class.simpleName + decodeString(2003798160 - 49891, -2003798160 + 54375, 139421224618190L.toInt())
            + panel.luxId + "")
  }

  companion object {
    /**
     * One encoded entry per slot, filled once by the init block below.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Decoded text, filled lazily by decodeString and then reused.
     */
    private val decodedStrings: Array<String?>

    init {
      // The encoded strings are stored as length-prefixed chunks of two blobs, each chunk xor-ed with a per-blob key
      val strings = arrayOfNulls<String>(55)
      var count = 0
      var blob = ""
      var chunkLength = 8
      var blobKey = 124
      var lastBlob = false
      var index = -1
      while (true) {
        index++
        val chars = blob.substring(index, index + chunkLength).toCharArray()
        for (j in chars.indices) {
          // Every character is xor-ed with the blob key combined with one of seven masks, chosen
          // by its position in the chunk and cycling every seven characters.
          val mask = when (j % 7) {
            0 -> 46
            1 -> 4
            2 -> 22
            3 -> 52
            4 -> 71
            5 -> 37
            else -> 52
          }
          chars[j] = (chars[j].code xor (blobKey xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        // After a chunk, the next character gives the length of the following one. The end of the
        // first blob switches once to the second blob, with its own preset length and key; the end
        // of the second blob stops the loop.
        index += chunkLength
        if (index < blob.length) {
          chunkLength = blob[index].code
          continue
        }
        if (lastBlob) {
          break
        }
        blob = ""
        chunkLength = 29
        blobKey = 107
        lastBlob = true
        index = -1
      }
      encryptedStrings = strings
      decodedStrings = arrayOfNulls(55)
    }

    // Decodes the string selected by id and key, caching the result
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // The slot comes from id xor key xor a fixed constant, keeping the low 16 bits; call sites
      // share one key per group and vary id to pick among its strings.
      val index = (id xor key xor 0xffff8d7e.toInt()) and 0xffff
      // Each slot is decoded once; later calls return the cached interned string.
      if (decodedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first encoded character, mapped through initialShift, sets a shift that is
        // subtracted from both starting keys.
        val shift = initialShift(chars[0].code and 0xff)
        val mixed = seed xor key
        // seed xor key gives two starting keys: its low byte for even positions and the next byte
        // for odd ones, each reduced by the shift and wrapped into 0..255. For example, with low
        // bytes 0x1234 and shift 0x40, evenKey is 52 - 64 = -12, which wraps to 244, and oddKey is
        // 18 - 64 = -46, which wraps to 210.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // After each character, its parity's key is rotated right by three bits within a byte
            // and mixed with the decoded character, so each character depends on the earlier ones
            // of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }

    /**
     * Maps a byte to a shift value; any byte not listed falls to the else branch.
     */
    private fun initialShift(value: Int): Int = when (value) {
      0 -> 85; 1 -> 215; 2 -> 152; 3 -> 90; 4 -> 122; 5 -> 111; 6 -> 250; 7 -> 164; 8 -> 156; 9 -> 194
      10 -> 21; 11 -> 193; 12 -> 32; 13 -> 230; 14 -> 174; 15 -> 224; 16 -> 96; 17 -> 7; 18 -> 213; 19 -> 141
      20 -> 60; 21 -> 56; 22 -> 120; 23 -> 18; 24 -> 219; 25 -> 228; 26 -> 36; 27 -> 58; 28 -> 153; 29 -> 69
      30 -> 186; 31 -> 24; 32 -> 15; 33 -> 184; 34 -> 216; 35 -> 197; 36 -> 248; 37 -> 106; 38 -> 39; 39 -> 189
      40 -> 244; 41 -> 54; 42 -> 231; 43 -> 2; 44 -> 46; 45 -> 255; 46 -> 162; 47 -> 210; 48 -> 185; 49 -> 71
      50 -> 168; 51 -> 14; 52 -> 0; 53 -> 59; 54 -> 88; 55 -> 118; 56 -> 35; 57 -> 22; 58 -> 116; 59 -> 119
      60 -> 251; 61 -> 82; 62 -> 176; 63 -> 103; 64 -> 29; 65 -> 138; 66 -> 65; 67 -> 73; 68 -> 63; 69 -> 157
      70 -> 52; 71 -> 129; 72 -> 218; 73 -> 220; 74 -> 112; 75 -> 146; 76 -> 98; 77 -> 105; 78 -> 201; 79 -> 211
      80 -> 145; 81 -> 95; 82 -> 192; 83 -> 30; 84 -> 209; 85 -> 108; 86 -> 150; 87 -> 236; 88 -> 144; 89 -> 160
      90 -> 179; 91 -> 20; 92 -> 142; 93 -> 180; 94 -> 97; 95 -> 113; 96 -> 177; 97 -> 48; 98 -> 12; 99 -> 136
      100 -> 44; 101 -> 202; 102 -> 107; 103 -> 200; 104 -> 183; 105 -> 223; 106 -> 132; 107 -> 75; 108 -> 31; 109 -> 100
      110 -> 53; 111 -> 133; 112 -> 199; 113 -> 102; 114 -> 206; 115 -> 178; 116 -> 109; 117 -> 67; 118 -> 181; 119 -> 80
      120 -> 158; 121 -> 13; 122 -> 121; 123 -> 232; 124 -> 38; 125 -> 9; 126 -> 81; 127 -> 172; 128 -> 221; 129 -> 91
      130 -> 143; 131 -> 17; 132 -> 50; 133 -> 42; 134 -> 45; 135 -> 137; 136 -> 151; 137 -> 1; 138 -> 165; 139 -> 173
      140 -> 8; 141 -> 155; 142 -> 229; 143 -> 87; 144 -> 205; 145 -> 254; 146 -> 19; 147 -> 11; 148 -> 61; 149 -> 253
      150 -> 245; 151 -> 140; 152 -> 76; 153 -> 242; 154 -> 101; 155 -> 16; 156 -> 214; 157 -> 5; 158 -> 51; 159 -> 175
      160 -> 114; 161 -> 128; 162 -> 222; 163 -> 126; 164 -> 115; 165 -> 72; 166 -> 6; 167 -> 89; 168 -> 41; 169 -> 70
      170 -> 148; 171 -> 147; 172 -> 27; 173 -> 238; 174 -> 10; 175 -> 182; 176 -> 125; 177 -> 249; 178 -> 92; 179 -> 198
      180 -> 74; 181 -> 124; 182 -> 170; 183 -> 233; 184 -> 26; 185 -> 33; 186 -> 84; 187 -> 149; 188 -> 234; 189 -> 57
      190 -> 134; 191 -> 64; 192 -> 62; 193 -> 79; 194 -> 110; 195 -> 159; 196 -> 25; 197 -> 191; 198 -> 161; 199 -> 68
      200 -> 196; 201 -> 93; 202 -> 240; 203 -> 127; 204 -> 117; 205 -> 3; 206 -> 99; 207 -> 47; 208 -> 203; 209 -> 195
      210 -> 130; 211 -> 104; 212 -> 247; 213 -> 187; 214 -> 246; 215 -> 169; 216 -> 163; 217 -> 28; 218 -> 78; 219 -> 83
      220 -> 239; 221 -> 207; 222 -> 37; 223 -> 77; 224 -> 212; 225 -> 225; 226 -> 241; 227 -> 55; 228 -> 43; 229 -> 252
      230 -> 40; 231 -> 190; 232 -> 4; 233 -> 235; 234 -> 131; 235 -> 86; 236 -> 123; 237 -> 139; 238 -> 204; 239 -> 66
      240 -> 23; 241 -> 208; 242 -> 135; 243 -> 237; 244 -> 227; 245 -> 167; 246 -> 243; 247 -> 34; 248 -> 171; 249 -> 154
      250 -> 166; 251 -> 94; 252 -> 226; 253 -> 188; 254 -> 49
      else -> 217
    }
  }
}
