/*
 * Keeps a Swing frontend panel and a remote LxPanel model in sync in both directions. Model
 * properties are advised over the given lifetime and applied to the panel: size limits, preferred
 * size, cursor, local components and graphics configuration. Panel size, screen position and
 * visibility are written back into the model. Most values received or sent are also reported by
 * name to the registered signal listeners. Painting goes to a LuxRenderer that is refreshed when
 * the panel starts showing, when it is made visible, and when the model's graphics configuration
 * changes.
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
 * lifetime scopes the model subscriptions, the renderer, the registry listener and every coroutine
 * launched by launchOnEDT.
 */
class LuxFrontendPanelAdapter(private val lifetime: Lifetime,
                              private val panel: LuxFrontendPanel,
                              private val model: LxPanel) {
  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * When this logger's trace level is on, the size, position, visibility and repaint senders log a
   * fresh Throwable, so the call stack that caused the change is recorded.
   */
  private val paranoidLogger = Logger.getInstance(decryptString(988792080 + (-11588).toChar().code, -988923150 - -(-10638).toChar().code, 1188717090879L.toInt()) + LuxFrontendPanelAdapter::class.java.name)
  /**
   * Built from the model's graphics. paintComponent, updateRenderer and bitmapSizeInBytes all
   * delegate to it.
   */
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)
  /**
   * Notification runs synchronously on the caller's thread over this plain ArrayList, so a
   * listener must not add or remove entries from inside its callback.
   */
  val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = arrayListOf()
  /**
   * Looked up on every access rather than stored.
   */
  private val clientService: LuxClientService
    get() = LuxClientService.getInstance()

  /**
   * Used for values that arrive from the model.
   */
  private fun notifyListenersReceived(name: String, value: Any?) {
    signalListeners.forEach { it.signalReceived(name, value) }
  }

  /**
   * Used for values the adapter writes to the model or requests from the host.
   */
  private fun notifyListenersSent(name: String, value: Any?) {
    signalListeners.forEach { it.signalSent(name, value) }
  }

  /**
   * Its integer value is the merge delay for resizes. A value of 0 makes updateSizeForModel send
   * sizes directly instead of queueing them.
   */
  private val resizingTimespan = Registry.get(decryptString(988792080 + (-11586).toChar().code, 988923150 - (-1271).toChar().code, 1188717090879L.toInt()))
  /**
   * The delay is read from the registry once here. After that, the registry listener in init keeps
   * it in step.
   */
  private val resizingQueue = MergingUpdateQueue(
    decryptString(988792080 + (-11585).toChar().code, -988792080 + -(-12737).toChar().code, 1188717090879L.toInt()),
    resizingTimespan.asInteger(),
    true,
    MergingUpdateQueue.ANY_COMPONENT
  )

  /**
   * The listener stays registered only for the given lifetime, which may end before the adapter's.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: TransportStatisticsData? = null
    private set

  init {
    // revalidate makes the parent layout re-read the new constraint.
    model.minimumSize.advise(lifetime) { size ->
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-153614040 - -16425, -153614040 - -9426, 118236308276871L.toInt()) + size +
                     decryptString(-153614040 - -16440, -153614040 - -11398, 118236308276871L.toInt()) + model.location)
      }
      notifyListenersReceived(decryptString(-153614040 - -16426, 153614040 - 18848, 118236308276871L.toInt()), size)
      panel.minimumSize = size.fromLx()
      panel.revalidate()
    }
    model.maximumSize.advise(lifetime) { size ->
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(745395090 - (-28906).toChar().code, 745395090 - 27488, 86976637340591L.toInt()) + size +
                     decryptString(745395090 - (-28854).toChar().code, 745395090 - (-25844).toChar().code, 86976637340591L.toInt()) + model.location)
      }
      notifyListenersReceived(decryptString(745395090 - (-28907).toChar().code, -745395090 - -30811, 86976637340591L.toInt()), size)
      panel.maximumSize = size.fromLx()
      panel.revalidate()
    }
    // Unlike the min/max handlers, this also repaints, and for window models it resizes the
    // enclosing window.
    model.preferredSize.advise(lifetime) { size ->
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-1747425240 - -26731, -1747425240 - -32572, 45820458508098L.toInt()) + size +
                     decryptString(-1747425240 - -26749, -1747425240 - -17475, 45820458508098L.toInt()) + model.location)
      }
      notifyListenersReceived(decryptString(-1747425240 - -26730, -1747425240 - -22629, 45820458508098L.toInt()), size)
      panel.preferredSize = size.fromLx()
      panel.revalidate()
      panel.repaint()
      // Only window models drive their own window size; other panels leave sizing to the parent
      // layout.
      if (model !is LxWindow) {
        return@advise
      }
      // If the panel is not inside a window yet, windowForComponent returns null and nothing more
      // happens.
      val window = SwingUtilities.windowForComponent(panel)
      window?.apply {
        pack()
        // pack can make the window larger than the screen. fitToScreen adjusts this rectangle in
        // place; for example, a 3000‑pixel-wide pack on a 1920‑pixel screen is pulled back before
        // setBounds applies it.
        val bounds = bounds
        ScreenUtil.fitToScreen(bounds)
        setBounds(bounds)
      }
    }

    model.cursor.advise(lifetime) { cursor ->
      notifyListenersReceived(decryptString(1853067660 - (-17091).toChar().code, -1853067660 - -(-1353).toChar().code, 89861747710864L.toInt()), cursor)
      UIUtil.setCursor(panel, cursor.fromLx())
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // The listener is disposed with a disposable nested in lifetime. A new delay affects updates
    // queued after the change.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.mergingTimeSpan = value.asInteger()
      }
    }, lifetime.createNestedDisposable())

    // Each entry gets its own nested lifetime that ends when the entry is removed. That removal
    // tears down the bindings and the child component created by bindLocalComponent.
    model.localComponents.view(lifetime) { lf, _, lcModel ->
      bindLocalComponent(lf, lcModel)
    }

    // Reacts only when the SHOWING_CHANGED bit is set and the panel is now showing. An event
    // carrying only PARENT_CHANGED, or one where the panel was hidden, is ignored.
    panel.addHierarchyListener { event ->
      if ((event.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong()) == 0L) {
        return@addHierarchyListener
      }

      if (!panel.isShowing) {
        return@addHierarchyListener
      }

      updateRenderer()
    }

    // A null or non-GraphicsConfiguration new value is ignored. Setting the model property then
    // triggers updateRenderer through the advise at the end of init.
    panel.addPropertyChangeListener(decryptString(988792080 + (-11600).toChar().code, 988792080 + (-38).toChar().code, 1188717090879L.toInt())) { event ->
      val graphicsConfiguration = event.newValue as? GraphicsConfiguration ?: return@addPropertyChangeListener
      val s = graphicsConfiguration.toModel()
      if (logger.isTraceEnabled) logger.trace(decryptString(-318762240 - -(-31127).toChar().code, -318762240 - -(-19452).toChar().code, 7160029206194L.toInt()) + model +
                                              decryptString(-318762240 - -(-31128).toChar().code, 318762240 - (-25670).toChar().code, 7160029206194L.toInt()) + s)
      model.graphicsConfiguration.set(s)
    }

    // The handler hops to the EDT before reading the panel's configuration. If the panel has none,
    // for example when it is not displayable, it skips the update.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        val graphicsConfiguration = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val s = graphicsConfiguration.toModel()
        if (logger.isTraceEnabled) logger.trace(decryptString(211415910 - 11074, 211415910 - 12465, 116213013678029L.toInt()) + model +
                                                decryptString(211415910 - 11073, -211415910 - -22484, 116213013678029L.toInt()) + s)
        model.graphicsConfiguration.set(s)
      }
    }

    // Every graphics configuration change, whether it came from the panel or from the display
    // listener above, ends in a renderer refresh.
    model.graphicsConfiguration.advise(lifetime) { updateRenderer() }
  }

  /**
   * The received notification fires before the binder lookup, so listeners see the component even
   * when no binder accepts it.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-813027210 - 23224, 813027210 + 19760, 32200182864450L.toInt()) + lcModel::class.simpleName +
                   decryptString(-813027210 - 23229, -813027210 + -(-29856).toChar().code, 32200182864450L.toInt()) + model.location)
    }
    notifyListenersReceived(decryptString(-813027210 - 23230, 813027210 + (-29669).toChar().code, 32200182864450L.toInt()), lcModel)

    // The first binder extension that accepts the model wins. If none does, no subscriptions are
    // made and nothing is added to the panel.
    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull { it.accept(lcModel) }
    if (binder == null) return
    val comp = binder.bind(lifetime, lcModel, panel)
    // The bounds and visibility subscriptions are set up before the component joins the panel.
    // Values the model already holds can therefore be applied first.
    lcModel.bounds.advise(lifetime) { r ->
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1375448580 + 4731, 1375448580 + 3538, 131789696012199L.toInt()) + r +
                     decryptString(1375448580 + 4668, 1375448580 + 3722, 131789696012199L.toInt()) + lcModel.location)
      }
      notifyListenersReceived(decryptString(1375448580 + 4700, 1375448580 + 1468, 131789696012199L.toInt()) + lcModel.location +
                              decryptString(1375448580 + 4701, -1375448580 - 11388, 131789696012199L.toInt()), r)
      comp.bounds = r.fromLx()
      comp.revalidate()
    }

    lcModel.visible.advise(lifetime) { v ->
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(620485380 - 25537, -620485380 - -24032, 81221506087046L.toInt()) + v +
                     decryptString(620485380 - 25507, 620485380 - (-12459).toChar().code, 81221506087046L.toInt()) + lcModel.location)
      }
      notifyListenersReceived(decryptString(620485380 - 25538, -620485380 - -(-24564).toChar().code, 81221506087046L.toInt()) + lcModel.location +
                              decryptString(620485380 - 25535, 620485380 - 25871, 81221506087046L.toInt()), v)
      comp.isVisible = v
    }

    // The component is added only if the lifetime is still alive, and it is removed from the panel
    // when that lifetime terminates.
    lifetime.bracketIfAlive(
      {
        panel.add(comp)
      }, {
        panel.remove(comp)
      }
    )
  }

  /**
   * Reads false while the model has no value yet.
   */
  var isVisible: Boolean
    get() = model.visible.valueOrDefault(false)
    set(v) {
      // The setter publishes the value even when it equals the current one.
      if (logger.isTraceEnabled) logger.trace(decryptString(-1454352720 - 15375, 1454352720 + 15716, 31779917387096L.toInt()) + model.visible.valueOrNull +
                                              decryptString(-1454352720 - 15376, -1454352720 - -4070, 31779917387096L.toInt()) + v +
                                              decryptString(-1454352720 - 15345, -1454352720 - -4033, 31779917387096L.toInt()) + model.location)
      if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
      notifyListenersSent(decryptString(-1454352720 - 15346, -1454352720 - -9637, 31779917387096L.toInt()), v)
      // When showing, the renderer is refreshed before the new visibility is sent to the model.
      // Hiding leaves the renderer untouched.
      if (v) updateRenderer()
      model.visible.set(v)
    }

  /**
   * Precondition: wire stats must exist and be in PerEntity mode. If getWireStats returns null,
   * the comparison is false and require throws IllegalArgumentException before the non-null
   * assertion is reached.
   */
  fun enableStatisticsGathering() {
    require(clientService.getWireStats()?.statsMode == WireStatsMode.PerEntity) {
      decryptString(825609930 + (-20034).toChar().code, -825741000 - -(-3978).toChar().code, 98212191489901L.toInt())
    }
    // Registers a cumulative entry keyed by the model's rdid and keeps the returned data.
    statisticsData = clientService.getWireStats()!!.addCumulativeEntity(model.rdid)
  }

  /**
   * Component.locationOnScreen throws IllegalComponentStateException unless the panel is showing,
   * so callers must only use this on a showing panel. Unlike the size path, the position is sent
   * every time, even when it is unchanged.
   */
  fun updatePositionForModel() {
    val positionOnScreen = panel.locationOnScreen
    notifyListenersSent(decryptString(2112717330 - (-29733).toChar().code, -2112717330 - -(-22133).toChar().code, 98709120694739L.toInt()), positionOnScreen.toLx())
    if (logger.isTraceEnabled) logger.trace(decryptString(2112717330 - (-29726).toChar().code, -2112717330 - -(-15314).toChar().code, 98709120694739L.toInt()) + model.position.valueOrNull +
                                            decryptString(2112717330 - (-29727).toChar().code, -2112717330 - -(-13896).toChar().code, 98709120694739L.toInt()) + positionOnScreen.toLx() +
                                            decryptString(2112717330 - (-29730).toChar().code, 2112717330 - (-2280).toChar().code, 98709120694739L.toInt()) + model.location)
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.position.set(positionOnScreen.toLx())
  }

  fun updateSizeForModel() {
    val size = panel.size
    // A size equal to the model's current one is dropped. For example, an 800x600 panel against a
    // model already at 800x600 sends nothing.
    if (size.toLx() == model.size.valueOrNull) return

    val oldSize = model.size.valueOrNull;
    val firstTime = oldSize == null

    // For frontend-laid-out panels, the first real size also makes the panel visible. Through the
    // isVisible setter, that refreshes the renderer and sends visibility before the size.
    if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible) {
      isVisible = true
    }

    if (firstTime) {
      // The first size is sent right away; later changes may go through the merging queue
      doUpdateSizeForModel()
      return
    }
    // A burst of resizes within the delay collapses into one ResizeUpdate. Because
    // doUpdateSizeForModel reads panel.size when it runs, the latest size wins.
    if (resizingTimespan.asInteger() != 0) {
      resizingQueue.queue(ResizeUpdate())
    } else {
      doUpdateSizeForModel()
    }
  }

  /**
   * Each instance gets a fresh identity object, so merging happens through canEat rather than
   * through equality.
   */
  private inner class ResizeUpdate : Update(Any()) {

    override fun run() {
      // The queue's thread is not relied on: the work is relaunched on the EDT. The returned Job
      // is not awaited.
      launchOnEDT { doUpdateSizeForModel() }
    }

    // Pending resize updates are merged into one
    override fun canEat(update: Update) = update is ResizeUpdate
  }

  /**
   * Reads the size afresh rather than taking it from the caller.
   */
  private fun doUpdateSizeForModel() {
    val size = panel.size
    // A width or height of 0 or 1 is treated as not laid out yet; for example, 1x600 is skipped.
    // When this happens on the first send, the model size stays null, so the next
    // updateSizeForModel call again counts as the first.
    if (size.width <= 1 || size.height <= 1) {
      return
    }
    notifyListenersSent(decryptString(741069780 - 28889, -741069780 - -(-20931).toChar().code, 136471844793627L.toInt()), size.toLx())
    if (logger.isTraceEnabled) logger.trace(decryptString(741069780 - 28896, 741069780 - 23729, 136471844793627L.toInt()) + model.size.valueOrNull +
                                            decryptString(741069780 - 28891, -741069780 - -(-22718).toChar().code, 136471844793627L.toInt()) + size.toLx() +
                                            decryptString(741069780 - 28888, 741069780 - (-19038).toChar().code, 136471844793627L.toInt()) + model.location)
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.size.set(size.toLx())
  }

  /**
   * After the lifetime has terminated, late Swing callbacks become no-ops instead of touching the
   * renderer.
   */
  fun updateRenderer() {
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  /**
   * Assumes Swing passes a Graphics2D. Any other Graphics would fail the cast.
   */
  fun paintComponent(g: Graphics) {
    renderer.draw(g as Graphics2D)
  }

  /**
   * The coroutine belongs to the lifetime's scope, so it is cancelled on termination.
   * ModalityState.any() lets it run while modal dialogs are open.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job =
    lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      runnable()
    }

  /**
   * Sends the model's repaint call and waits for its reply asynchronously. The callback is
   * optional.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    notifyListenersSent(decryptString(549445440 + 17005, -549445440 - 24788, 136261582974529L.toInt()), null)
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(549445440 + 17002, -549445440 - 8901, 136261582974529L.toInt()) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    // The block runs only when the call succeeds, so a failed request never invokes
    // repaintFinishCb.
    startAndAdviseSuccess(model.requestRepaint, Unit) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1320137040 + (-6067).toChar().code, 1320268110 - (-11261).toChar().code, 116387998553695L.toInt()) + model.location)
      }

      if (repaintFinishCb != null) {
        // A registry flag chooses between deferring the callback to a later EDT turn and running
        // it directly inside the success handler.
        if (Registry.`is`(decryptString(1320137040 + (-6066).toChar().code, 1320268110 - (-19586).toChar().code, 116387998553695L.toInt()))) {
          SwingUtilities.invokeLater { repaintFinishCb() }
        } else {
          repaintFinishCb()
        }
      }
    }
  }

  internal val bitmapSizeInBytes: Long
    get() = renderer.bitmapSizeInBytes

  /**
   * Built from the class name, a decoded separator and the panel's luxId.
   */
  override fun toString(): String {
    return "${this::class.simpleName}" +
           decryptString(-1498785450 + -(-4643).toChar().code, -1498916520 - -(-20900).toChar().code, 7736734950547L.toInt()) +
           panel.luxId
  }

  companion object {
    /**
     * Both tables have 55 slots. The first is filled once when the class initialises; the second
     * caches decoded results lazily, indexed the same way.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls(55)
    private val decryptedStrings: Array<String?> = arrayOfNulls(55)

    init {
      // unpackStrings returns the next free slot, so the second call continues filling right after
      // the first call's entries.
      val count = unpackStrings("", 8, 113, 0)
      unpackStrings("", 29, 16, count)
    }

    // Splits a blob of length-prefixed chunks and unscrambles each chunk into the string table
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, start: Int): Int {
      // pos starts at -1 and is pre-incremented, so the first chunk starts at 0 with firstLength.
      // After that, the character at pos holds the next chunk's length and the increment skips it.
      // For example, with firstLength 3 and a blob of "abc", a char of code 2, then "de", the
      // chunks are "abc" and "de", and the loop returns once pos reaches 6.
      var count = start
      var length = firstLength
      var pos = -1
      while (true) {
        pos++
        encryptedStrings[count++] = unscramble(blob.substring(pos, pos + length), key)
        pos += length
        if (pos >= blob.length) return count
        length = blob[pos].code
      }
    }

    /**
     * Each character is XORed with key combined with one of seven masks, picked by the character's
     * position modulo 7. The do-while touches index 0 before checking the length, so an empty
     * chunk throws. The result is interned.
     */
    private fun unscramble(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 120
          1 -> 41
          2 -> 64
          3 -> 118
          4 -> 47
          5 -> 35
          else -> 102
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    // Decodes a table entry on first use and caches the result
    private fun decryptString(indexKey: Int, seedKey: Int, callKey: Int): String {
      // The slot is the low 16 bits of the XOR of both keys and a constant. It must fall below 55
      // for the table lookups to succeed.
      val index = (indexKey xor callKey xor 0xffffcff7.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the entry's first character picks the offset from this 256-way table;
        // the else branch covers 255.
        val offset = when (chars[0].code and 0xff) {
          0 -> 103
          1 -> 92
          2 -> 193
          3 -> 226
          4 -> 2
          5 -> 169
          6 -> 171
          7 -> 211
          8 -> 247
          9 -> 135
          10 -> 1
          11 -> 242
          12 -> 37
          13 -> 204
          14 -> 143
          15 -> 186
          16 -> 18
          17 -> 119
          18 -> 146
          19 -> 208
          20 -> 190
          21 -> 65
          22 -> 127
          23 -> 70
          24 -> 213
          25 -> 51
          26 -> 6
          27 -> 107
          28 -> 59
          29 -> 120
          30 -> 73
          31 -> 246
          32 -> 20
          33 -> 183
          34 -> 38
          35 -> 123
          36 -> 147
          37 -> 249
          38 -> 244
          39 -> 238
          40 -> 221
          41 -> 154
          42 -> 229
          43 -> 168
          44 -> 248
          45 -> 79
          46 -> 118
          47 -> 44
          48 -> 85
          49 -> 66
          50 -> 89
          51 -> 84
          52 -> 167
          53 -> 255
          54 -> 199
          55 -> 96
          56 -> 129
          57 -> 137
          58 -> 104
          59 -> 179
          60 -> 62
          61 -> 207
          62 -> 30
          63 -> 16
          64 -> 99
          65 -> 108
          66 -> 157
          67 -> 13
          68 -> 141
          69 -> 254
          70 -> 93
          71 -> 206
          72 -> 61
          73 -> 58
          74 -> 215
          75 -> 14
          76 -> 23
          77 -> 26
          78 -> 188
          79 -> 202
          80 -> 113
          81 -> 21
          82 -> 81
          83 -> 251
          84 -> 189
          85 -> 42
          86 -> 125
          87 -> 45
          88 -> 35
          89 -> 237
          90 -> 225
          91 -> 148
          92 -> 36
          93 -> 83
          94 -> 68
          95 -> 245
          96 -> 252
          97 -> 31
          98 -> 9
          99 -> 64
          100 -> 153
          101 -> 159
          102 -> 170
          103 -> 133
          104 -> 185
          105 -> 231
          106 -> 172
          107 -> 12
          108 -> 230
          109 -> 176
          110 -> 214
          111 -> 111
          112 -> 163
          113 -> 166
          114 -> 117
          115 -> 11
          116 -> 28
          117 -> 227
          118 -> 52
          119 -> 156
          120 -> 77
          121 -> 165
          122 -> 198
          123 -> 201
          124 -> 164
          125 -> 205
          126 -> 54
          127 -> 124
          128 -> 60
          129 -> 0
          130 -> 161
          131 -> 177
          132 -> 182
          133 -> 82
          134 -> 196
          135 -> 234
          136 -> 236
          137 -> 175
          138 -> 88
          139 -> 17
          140 -> 72
          141 -> 53
          142 -> 80
          143 -> 203
          144 -> 55
          145 -> 74
          146 -> 106
          147 -> 132
          148 -> 97
          149 -> 239
          150 -> 41
          151 -> 240
          152 -> 109
          153 -> 200
          154 -> 86
          155 -> 112
          156 -> 4
          157 -> 8
          158 -> 136
          159 -> 34
          160 -> 56
          161 -> 218
          162 -> 90
          163 -> 250
          164 -> 75
          165 -> 187
          166 -> 22
          167 -> 174
          168 -> 128
          169 -> 134
          170 -> 151
          171 -> 235
          172 -> 105
          173 -> 209
          174 -> 138
          175 -> 121
          176 -> 219
          177 -> 95
          178 -> 122
          179 -> 216
          180 -> 57
          181 -> 212
          182 -> 114
          183 -> 149
          184 -> 192
          185 -> 224
          186 -> 232
          187 -> 195
          188 -> 25
          189 -> 29
          190 -> 10
          191 -> 100
          192 -> 142
          193 -> 184
          194 -> 144
          195 -> 27
          196 -> 33
          197 -> 78
          198 -> 194
          199 -> 158
          200 -> 131
          201 -> 5
          202 -> 102
          203 -> 115
          204 -> 150
          205 -> 139
          206 -> 47
          207 -> 210
          208 -> 223
          209 -> 217
          210 -> 253
          211 -> 71
          212 -> 48
          213 -> 87
          214 -> 220
          215 -> 24
          216 -> 110
          217 -> 50
          218 -> 162
          219 -> 3
          220 -> 94
          221 -> 63
          222 -> 91
          223 -> 98
          224 -> 178
          225 -> 173
          226 -> 155
          227 -> 243
          228 -> 191
          229 -> 39
          230 -> 40
          231 -> 197
          232 -> 19
          233 -> 241
          234 -> 101
          235 -> 180
          236 -> 160
          237 -> 145
          238 -> 76
          239 -> 140
          240 -> 181
          241 -> 69
          242 -> 49
          243 -> 32
          244 -> 15
          245 -> 67
          246 -> 130
          247 -> 43
          248 -> 152
          249 -> 126
          250 -> 233
          251 -> 228
          252 -> 7
          253 -> 46
          254 -> 116
          else -> 222
        }
        // The low byte of the seed starts the key for even positions, and the next byte starts the
        // key for odd ones.
        val seed = seedKey xor callKey
        // Subtracting the offset can go negative, so the result is wrapped back into 0..255. For
        // example, a low byte of 5 and an offset of 20 give -15, which becomes 241.
        var evenKey = (seed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((seed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character, its key is rotated right
        // by 3 within one byte and XORed with the decoded character, so each output depends on the
        // earlier ones of the same parity. For example, a key of 16 becomes 2 XOR the decoded
        // code, masked to 8 bits.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The decoded string is cached, so later calls with the same keys skip all of this work.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
