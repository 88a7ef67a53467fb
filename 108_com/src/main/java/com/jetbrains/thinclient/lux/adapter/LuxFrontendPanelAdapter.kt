/*
 * Connects a Swing panel on the frontend to a remote panel model. Model properties such as sizes,
 * cursor, local components and graphics configuration are applied to the Swing panel, while the
 * panel's visibility, screen position and size are written back to the model. A LuxRenderer draws
 * the model's graphics into the panel and is refreshed when the panel starts showing, when the
 * graphics configuration changes or when the panel is made visible. Size writes can pass through a
 * MergingUpdateQueue whose span follows a registry value, so a burst of resizes becomes one model
 * write on the EDT. Each received or sent change is also reported to the signal listeners.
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
import com.jetbrains.rd.ide.model.LxLocalComponentId
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.ide.model.LxRect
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
 * All model subscriptions, the registry listener, the renderer and the local component bindings
 * are tied to this lifetime and end when it terminates.
 */
class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel,
) {
  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: TransportStatisticsData? = null
    private set

  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * A separate logger whose name is a decoded prefix plus this class name; it is used only to log
   * a Throwable, and so a stack trace, at each point where the adapter writes to the model, so
   * those traces can be switched on independently of the main logger.
   */
  private val paranoidLogger = Logger.getInstance(
    decodeString(-1863017410, 1862992073, 59436189403635L.toInt()) + LuxFrontendPanelAdapter::class.java.name)

  /**
   * Merging span in milliseconds for size updates; a value of 0 makes updateSizeForModel write
   * sizes immediately instead of queueing them.
   */
  private val resizingTimespan = Registry.get(decodeString(-1863017412, 1863006791, 59436189403635L.toInt()))
  /**
   * ANY_COMPONENT means queued resizes do not wait for a particular component's modality state.
   */
  private val resizingQueue = MergingUpdateQueue(
    name = decodeString(-1863017411, 1863002902, 59436189403635L.toInt()),
    mergingTimeSpan = resizingTimespan.asInteger(),
    isActive = true,
    modalityStateComponent = MergingUpdateQueue.ANY_COMPONENT,
  )

  private val renderer = LuxRenderer(lifetime, panel, model.graphics)
  private val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()

  fun getSignalListeners(): List<LuxFrontendPanel.LuxComponentSignalListener> {
    // Returns the backing list itself, so later registrations are visible to
    // notifyListenersReceived and notifyListenersSent.
    return signalListeners
  }

  private fun notifyListenersReceived(signal: String, data: Any?) {
    signalListeners.forEach { it.signalReceived(signal, data) }
  }

  private fun notifyListenersSent(signal: String, data: Any?) {
    signalListeners.forEach { it.signalSent(signal, data) }
  }

  /**
   * The entry is removed when the caller's lifetime ends, which may be earlier than the adapter's
   * lifetime.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  init {
    // advise delivers the current value, if any, and then every change; revalidate makes the
    // layout honour the new bound.
    model.minimumSize.advise(lifetime) {
      val seed = 90407370444444L.toInt()
      logger.trace {
        decodeString(-1691149452, -1691126361, seed) + it + decodeString(-1691149499, 1691137126, seed) + model.location
      }
      notifyListenersReceived(decodeString(-1691149449, -1691133665, seed), it)
      panel.minimumSize = it.fromLx()
      panel.revalidate()
    }
    model.maximumSize.advise(lifetime) {
      val seed = 70256667756757L.toInt()
      logger.trace {
        decodeString(-407249608, 407241155, seed) + it + decodeString(-407249652, 407269935, seed) + model.location
      }
      notifyListenersReceived(decodeString(-407249607, 407248117, seed), it)
      panel.maximumSize = it.fromLx()
      panel.revalidate()
    }
    // For window models, the enclosing window is packed to the new preferred size, and its bounds
    // are then clamped to the screen. fitToScreen edits the rectangle in place, so it has to be
    // assigned back.
    model.preferredSize.advise(lifetime) {
      val seed = 90482211201305L.toInt()
      logger.trace {
        decodeString(135197942, -135168220, seed) + it + decodeString(135197888, -135177245, seed) + model.location
      }
      notifyListenersReceived(decodeString(135197943, -135185750, seed), it)
      panel.preferredSize = it.fromLx()
      panel.revalidate()
      panel.repaint()
      if (model is LxWindow) {
        // Null when the panel is not inside a window; in that case only the panel itself is
        // updated.
        val w = SwingUtilities.windowForComponent(panel)
        w?.apply {
          pack()
          val r = bounds
          ScreenUtil.fitToScreen(r)
          bounds = r
        }
      }
    }
    model.cursor.advise(lifetime) {
      val seed = 12622212972409L.toInt()
      notifyListenersReceived(decodeString(-695899496, -695894309, seed), it)
      UIUtil.setCursor(panel, it.fromLx())
    }
    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))
    // Keeps the queue's merging span in step with the registry value; the nested disposable
    // unregisters this listener when the lifetime ends.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // view is called for each local component present now or added later; its inner lifetime ends
    // when that entry is removed, which removes the Swing component through the bracket in
    // bindLocalComponent.
    model.localComponents.view(lifetime) { lf: Lifetime, _: LxLocalComponentId, lcModel: LxLocalComponent ->
      bindLocalComponent(lf, lcModel)
    }

    panel.addHierarchyListener {
      // SHOWING_CHANGED fires both when the panel is shown and when it is hidden, so isShowing
      // selects only the shown case.
      if (it.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L) {
        if (this@LuxFrontendPanelAdapter.panel.isShowing) {
          this@LuxFrontendPanelAdapter.updateRenderer()
        }
      }
    }

    // Only values that are a GraphicsConfiguration are pushed to the model; null or other values
    // are ignored.
    panel.addPropertyChangeListener(decodeString(-1863017422, 1862996046, 59436189403635L.toInt())) { e ->
      val seed = 127378151875955L.toInt()
      (e.newValue as? GraphicsConfiguration)?.let {
        val remoteConfig = it.toModel()
        logger.trace {
          decodeString(-1988169578, 1988194345, seed) + model + decodeString(-1988169577, -1988172629, seed) + remoteConfig
        }
        this@LuxFrontendPanelAdapter.model.graphicsConfiguration.set(remoteConfig)
      }
    }

    // On a display change, the panel's configuration is re-read on the EDT and pushed again;
    // nothing happens when the panel reports no configuration.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        val seed = 66122966189923L.toInt()
        val remoteConfig = panel.graphicsConfiguration?.toModel() ?: return@invokeLaterIfNeeded
        logger.trace {
          decodeString(1944654516, -1944652834, seed) + model + decodeString(1944654517, 1944661448, seed) + remoteConfig
        }
        this.model.graphicsConfiguration.set(remoteConfig)
      }
    }

    // Every configuration set, whether from the two listeners above or from the remote side,
    // refreshes the renderer.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * Listeners are notified even when no binder accepts the component, in which case nothing is
   * added to the panel.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    val seed = 28516531853889L.toInt()
    logger.trace {
      decodeString(-2051010685, 2051005992, seed) + lcModel::class.simpleName +
      decodeString(-2051010684, 2051010572, seed) + model.location
    }
    notifyListenersReceived(decodeString(-2051010683, -2050997778, seed), lcModel)

    // The first binder in extension order whose accept returns true wins.
    val localComponentBinder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.find {
      it.accept(lcModel)
    } ?: return

    val localComponent = localComponentBinder.bind(lifetime, lcModel, panel)

    fun bindBounds(bounds: LxRect) {
      val boundsSeed = 70321931181537L.toInt()
      logger.trace {
        decodeString(431622151, -431644613, boundsSeed) + bounds + decodeString(431622200, -431642853, boundsSeed) + lcModel.location
      }
      notifyListenersReceived(
        decodeString(431622168, 431641605, boundsSeed) + lcModel.location + decodeString(431622169, -431636761, boundsSeed),
        bounds)
      localComponent.bounds = bounds.fromLx()
      localComponent.revalidate()
    }
    // Bounds are applied on the first advise and on each later change, followed by a revalidate.
    lcModel.bounds.advise(lifetime) {
      bindBounds(it)
    }

    fun bindVisible(visible: Boolean) {
      val visibleSeed = 6163482991061L.toInt()
      logger.trace {
        decodeString(204901422, -204927248, visibleSeed) + visible + decodeString(204901388, -204922065, visibleSeed) + lcModel.location
      }
      notifyListenersReceived(
        decodeString(204901423, -204900053, visibleSeed) + lcModel.location + decodeString(204901416, -204924779, visibleSeed),
        visible)
      localComponent.isVisible = visible
    }
    lcModel.visible.advise(lifetime) {
      bindVisible(it)
    }

    // Adds the component only if the lifetime is still alive, and removes it when the lifetime
    // terminates, so it stays in the panel exactly as long as its model entry exists.
    lifetime.bracketIfAlive(
      {
        panel.add(localComponent)
      },
      {
        panel.remove(localComponent)
      }
    )
  }

  fun setVisible(v: Boolean) {
    val seed = 138174113156510L.toInt()
    logger.trace {
      decodeString(720296025, 720300484, seed) + model.visible.valueOrNull +
      decodeString(720296024, 720274294, seed) + v +
      decodeString(720296007, -720275612, seed) + model.location
    }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    notifyListenersSent(decodeString(720296006, -720275871, seed), v)

    // When showing, the renderer is refreshed before the model's visible flag is set; hiding
    // leaves the renderer alone.
    if (v)
      updateRenderer()

    model.visible.set(v)
  }

  /**
   * An unset visible value counts as hidden.
   */
  val isVisible: Boolean get() = model.visible.valueOrDefault(false)

  fun enableStatisticsGathering() {
    val seed = 52044086852052L.toInt()
    // A null wireStats also fails this check, because null is not PerEntity, so require throws
    // IllegalArgumentException before the !! below is reached.
    require(clientService.wireStats?.statsMode == WireStatsMode.PerEntity) {
      decodeString(1968139279, -1968130451, seed)
    }
    val wireStats = clientService.wireStats!!
    statisticsData = wireStats.addCumulativeEntity(model.rdid)
  }

  fun updatePositionForModel() {
    val seed = 38935034666619L.toInt()
    // locationOnScreen throws IllegalComponentStateException when the panel is not showing.
    val loc = panel.locationOnScreen
    notifyListenersSent(decodeString(1156139937, 1156128817, seed), loc.toLx())
    logger.trace {
      decodeString(1156139942, 1156145813, seed) + model.position.valueOrNull +
      decodeString(1156139943, -1156143368, seed) + loc.toLx() +
      decodeString(1156139938, -1156127615, seed) + model.location
    }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.position.set(loc.toLx())
  }

  /**
   * Example: the model size is unset and the panel is 300x200, so the size is written at once,
   * bypassing the queue. If the model has 300x200, the panel has 310x200 and the span is 300, a
   * ResizeUpdate is queued instead. Equal sizes return at the first line.
   */
  fun updateSizeForModel() {
    if (panel.size.toLx() == model.size.valueOrNull) return
    val modelIsNull = model.size.valueOrNull == null
    val synchronizeWithFrontend = model.layoutSource == LuxLayoutSource.Frontend
    // With a frontend layout source, a hidden panel is made visible first, which also refreshes
    // the renderer.
    if (synchronizeWithFrontend && !isVisible) {
      setVisible(true)
    }

    if (modelIsNull) {
      doUpdateSizeForModel()
      return
    }

    val desiredDelay = resizingTimespan.asInteger()
    if (desiredDelay == 0) {
      doUpdateSizeForModel()
    }
    else {
      resizingQueue.queue(ResizeUpdate())
    }
  }

  private fun doUpdateSizeForModel() {
    val seed = 31055681633165L.toInt()
    // The size is read when the write runs, not when it was queued, so a merged update sends the
    // latest panel size; the model keeps its old value when either side is 1 or less.
    panel.size.let {
      // Exclude sizes of one pixel or less
      if (it.width > 1 && it.height > 1) {
        notifyListenersSent(decodeString(-1226871213, 1226895707, seed), it.toLx())
        logger.trace {
          decodeString(-1226871204, -1226880637, seed) + model.size.valueOrNull +
          decodeString(-1226871215, 1226867470, seed) + it.toLx() +
          decodeString(-1226871212, 1226883447, seed) + model.location
        }
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
        model.size.set(it.toLx())
      }
    }
  }

  /**
   * Each instance gets its own identity object, so merging relies on canEat: any pending
   * ResizeUpdate absorbs another, leaving at most one queued resize.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      // Moves the model write onto the EDT through the lifetime's coroutine scope.
      launchOnEDT { doUpdateSizeForModel() }
    }

    override fun canEat(update: Update): Boolean {
      return update is ResizeUpdate
    }
  }

  fun updateRenderer() {
    // Does nothing once the adapter's lifetime has terminated.
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  fun paintComponent(g: Graphics) {
    // The cast throws ClassCastException if the Graphics passed in is not a Graphics2D.
    renderer.draw(g as Graphics2D)
  }

  protected fun launchOnEDT(runnable: () -> Unit): Job {
    // The job runs in the lifetime's scope, so it is cancelled when the lifetime ends;
    // ModalityState.any lets it run while modal dialogs are open.
    return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) { runnable() }
  }

  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val seed = 105422643854038L.toInt()
    notifyListenersSent(decodeString(-1623412988, 1623417346, seed), null)
    logger.trace { decodeString(-1623412989, 1623406451, seed) + model.location }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    // The callback runs only when the remote call succeeds. A registry flag, whose name is
    // decoded, decides whether it is deferred through invokeLater or called directly on the thread
    // that delivers the result.
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      val callbackSeed = 226306743399L.toInt()
      logger.trace { decodeString(-1326544485, 1326544713, callbackSeed) + model.location }
      if (repaintFinishCb != null) {
        if (Registry.`is`(decodeString(-1326544488, 1326544109, callbackSeed))) {
          SwingUtilities.invokeLater(repaintFinishCb)
        } else {
          repaintFinishCb()
        }
      }
    }
  }

  internal fun getBitmapSizeInBytes(): Long {
    return renderer.getBitmapSizeInBytes()
  }

  /**
   * Resolved on each access rather than stored.
   */
  private val clientService get() = LuxClientService.getInstance()

  override fun toString(): String {
    val seed = 128311513187338L.toInt()
    // Made of the class's simple name, a decoded separator and the panel's luxId.
    return this::class.simpleName + decodeString(-634760738, -634776446, seed) + panel.luxId + ""
  }

  companion object {
    /**
     * Seven values cycled by character position in unpackStrings.
     */
    private val SEGMENT_MASK = intArrayOf(105, 69, 93, 78, 126, 29, 16)

    /**
     * A 256-entry table indexed by the low byte of an entry's first character; the value is
     * subtracted from both starting keys in decodeString.
     */
    private val KEY_OFFSETS = intArrayOf(
      98, 130, 125, 173, 248, 182, 150, 200, 102, 158,
      168, 135, 190, 242, 76, 78, 67, 55, 65, 245,
      69, 171, 163, 140, 36, 208, 41, 32, 111, 42,
      44, 34, 89, 147, 162, 90, 228, 131, 52, 218,
      64, 151, 240, 126, 94, 238, 19, 117, 16, 116,
      201, 170, 188, 85, 139, 133, 56, 247, 40, 110,
      24, 6, 9, 50, 144, 73, 100, 253, 128, 183,
      235, 3, 249, 129, 138, 83, 91, 17, 63, 193,
      103, 119, 146, 207, 53, 21, 72, 197, 234, 199,
      62, 45, 145, 7, 109, 226, 161, 5, 43, 232,
      215, 33, 164, 156, 66, 176, 104, 181, 216, 186,
      233, 93, 192, 250, 92, 159, 99, 84, 213, 203,
      241, 169, 153, 187, 137, 75, 106, 198, 246, 172,
      217, 243, 37, 86, 204, 152, 12, 49, 71, 149,
      80, 174, 46, 77, 237, 1, 206, 229, 0, 10,
      59, 38, 143, 219, 82, 48, 51, 209, 97, 108,
      251, 114, 148, 205, 236, 165, 127, 54, 202, 178,
      185, 225, 47, 57, 74, 122, 88, 210, 196, 230,
      118, 231, 121, 212, 14, 8, 79, 157, 107, 194,
      222, 15, 214, 184, 142, 26, 167, 11, 191, 223,
      254, 123, 25, 20, 239, 28, 141, 81, 39, 179,
      195, 175, 180, 154, 30, 35, 224, 211, 58, 87,
      113, 189, 2, 105, 60, 132, 29, 255, 160, 31,
      166, 252, 27, 23, 227, 177, 13, 68, 22, 221,
      120, 124, 96, 112, 134, 115, 70, 61, 220, 95,
      101, 244, 18, 155, 136, 4,
    )

    /**
     * Both arrays have 55 slots and share indices; decodedStrings caches the results of
     * decodeString.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls(55)
    private val decodedStrings: Array<String?> = arrayOfNulls(55)

    init {
      // The second call starts at the index returned by the first, so both runs fill one
      // continuous range of encodedStrings.
      val count = unpackStrings("", 8, 117, 0)
      unpackStrings("", 29, 88, count)
    }

    // Packed data holds entries each followed by the length of the next one; the first length is given
    private fun unpackStrings(data: String, firstLength: Int, seed: Int, start: Int): Int {
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = data.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the run's seed XORed with the mask value for its
          // position.
          chars[j] = (chars[j].code xor (seed xor SEGMENT_MASK[j % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        position += length
        // Returns the next free index once the data is used up.
        if (position >= data.length) return count
        // The character after an entry gives the next entry's length as its char code.
        length = data[position].code
        position++
      }
    }

    // Decodes an encrypted entry on first use and caches the result
    private fun decodeString(id: Int, mask: Int, seed: Int): String {
      // Index derived from the id, the seed and a constant, kept to the low 16 bits; a cached
      // result is returned without decoding again.
      val index = (id xor seed xor 0x55c9) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val offset = KEY_OFFSETS[chars[0].code and 0xff]
      val combined = mask xor seed
      // The even-position key comes from the low byte of mask XOR seed and the odd-position key
      // from its second byte, each minus the table offset and wrapped into 0..255. For example, a
      // low byte of 16 with an offset of 40 gives -24, which becomes 232.
      var evenKey = (combined and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((combined and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // After each character, its key is rotated right by 3 within a byte and XORed with the
          // decoded character, so each key depends on the earlier characters at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // The cache is written without synchronization; a concurrent first call computes the same
      // string from the same inputs.
      decodedStrings[index] = result
      return result
    }
  }
}
