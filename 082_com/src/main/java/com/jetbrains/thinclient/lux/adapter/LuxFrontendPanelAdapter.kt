/*
 * Connects a Swing panel to a remote LxPanel model in both directions. Model properties (minimum,
 * maximum and preferred size, cursor, local components, graphics configuration) are advised and
 * applied to the panel, while the panel's visibility, screen position, size and display
 * configuration are written back into the model. Painting goes to a LuxRenderer that is rebuilt
 * when the panel becomes showing or the graphics configuration changes. Size writes after the
 * first one pass through a MergingUpdateQueue whose merge span follows a registry value. Every
 * value received from or sent to the model is reported to the registered signal listeners, and all
 * subscriptions end with the constructor's lifetime.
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
import com.intellij.platform.split.connection.stats.entity.data.ISized
import com.intellij.platform.split.connection.stats.wire.WStats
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
 * One adapter serves one panel and model pair. The lifetime bounds every advise, listener,
 * renderer and coroutine created here.
 */
@Suppress("UnstableApiUsage")
class LuxFrontendPanelAdapter(private val lifetime: Lifetime,
                              private val panel: LuxFrontendPanel,
                              private val model: LxPanel) {
  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * Its name is a prefix plus this class name. When its trace level is on, setVisible,
   * updatePositionForModel, doUpdateSizeForModel and forceHostToRepaint log a Throwable so the
   * calling stack is recorded.
   */
  private val paranoidLogger = Logger.getInstance(decodeString(1539548220 + 47501, 1539548220 + 52465, 53460997521515L.toInt()) + LuxFrontendPanelAdapter::class.java.name)
  private val clientService get() = LuxClientService.getInstance()
  /**
   * Read as an integer merge span for resizingQueue. A value of 0 makes updateSizeForModel bypass
   * the queue entirely.
   */
  private val resizingTimespan = Registry.get(decodeString(1539548220 + 47503, 1539548220 + 36578, 53460997521515L.toInt()))
  /**
   * The queue is active from construction, so queued resize updates run without any later
   * activation call.
   */
  private val resizingQueue = MergingUpdateQueue(decodeString(1539548220 + 47502, 1539548220 + 43016, 53460997521515L.toInt()), resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)

  /**
   * Draws model.graphics into the panel and shares this adapter's lifetime.
   */
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)
  /**
   * Called in list order. Values coming from the model go through the received hook, and values
   * this adapter writes go through the sent hook.
   */
  val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = mutableListOf()
  private fun notifyListenersReceived(name: String, value: Any) = signalListeners.forEach { it.signalReceived(name, value) }
  private fun notifyListenersSent(name: String, value: Any?) = signalListeners.forEach { it.signalSent(name, value) }
  /**
   * addUnique removes the listener again when the given lifetime ends.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * Every instance has a fresh identity object, but canEat lets a newer ResizeUpdate absorb any
   * pending one. A burst of resizes inside the merge span therefore collapses into a single
   * doUpdateSizeForModel call.
   */
  private inner class ResizeUpdate : Update(Object()) {
    override fun run() {
      launchOnEDT { doUpdateSizeForModel() }
    }

    override fun canEat(update: Update) = update is ResizeUpdate
  }

  /**
   * Stays null until enableStatisticsGathering succeeds, and only this class can assign it.
   */
  var statisticsData: ISized? = null
    private set

  init {
    // The revalidate call makes the parent layout pick up the new constraint.
    model.minimumSize.advise(lifetime) {
      val salt = 121692957582424L.toInt()
      logger.trace { "${decodeString(-645781890 + 4963, -645781890 + 17071, salt)}$it${decodeString(-645781890 + 4976, 645781890 - 9302, salt)}${model.location}" }
      notifyListenersReceived(decodeString(-645781890 + 4960, -645781890 + 1333, salt), it)
      panel.minimumSize = it.fromLx()
      panel.revalidate()
    }

    model.maximumSize.advise(lifetime) {
      val salt = 53108922256241L.toInt()
      logger.trace { "${decodeString(1651613070 + 31079, -1651613070 - 45338, salt)}$it${decodeString(1651613070 + 31033, -1651613070 - 51309, salt)}${model.location}" }
      notifyListenersReceived(decodeString(1651613070 + 31078, -1651613070 - 29563, salt), it)
      panel.maximumSize = it.fromLx()
      panel.revalidate()
    }

    // Besides revalidating and repainting, a panel whose model is an LxWindow packs its enclosing
    // window. The packed bounds are then fitted to the screen, so a larger preferred size cannot
    // push the window off-screen. Nothing happens if the panel has no window yet.
    model.preferredSize.advise(lifetime) {
      val salt = 76755562559076L.toInt()
      logger.trace { "${decodeString(201978870 + 30704, -201978870 - 26612, salt)}$it${decodeString(201978870 + 30684, -201978870 - 9466, salt)}${model.location}" }
      notifyListenersReceived(decodeString(201978870 + 30705, -201978870 - 33389, salt), it)
      panel.preferredSize = it.fromLx()
      panel.revalidate()
      panel.repaint()
      if (model is LxWindow) {
        SwingUtilities.windowForComponent(panel)?.let {
          it.pack()
          val bounds = it.bounds
          ScreenUtil.fitToScreen(bounds)
          it.bounds = bounds
        }
      }
    }

    model.cursor.advise(lifetime) {
      val salt = 98913530114833L.toInt()
      notifyListenersReceived(decodeString(433317420 - 30619, 433317420 - 47873, salt), it)
      UIUtil.setCursor(panel, it.fromLx())
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))
    // Keeps the queue's merge span in step with the registry value. The nested disposable
    // unregisters the listener when the lifetime ends.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.mergingTimeSpan = value.asInteger()
      }
    }, lifetime.createNestedDisposable())

    // Each entry gets its own lifetime, which ends when that entry leaves the map or the outer
    // lifetime ends. That undoes everything bindLocalComponent set up for it.
    model.localComponents.view(lifetime) { lf: Lifetime, _: LxLocalComponentId, model: LxLocalComponent ->
      bindLocalComponent(lf, model)
    }

    // Reacts only to showing-changed events in which the panel has become showing. Becoming hidden
    // does not touch the renderer.
    panel.addHierarchyListener {
      if (it.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() == 0L) return@addHierarchyListener
      if (!panel.isShowing) return@addHierarchyListener
      updateRenderer()
    }

    // Only a new GraphicsConfiguration is forwarded; a null or other value is ignored. Setting it
    // on the model also triggers the graphicsConfiguration advise below.
    panel.addPropertyChangeListener(decodeString(1539548220 + 47497, -1539548220 - 30916, 53460997521515L.toInt())) { event ->
      (event.newValue as? GraphicsConfiguration)?.let {
        val salt = 55660250645170L.toInt()
        val configuration = it.toModel()
        logger.trace { "${decodeString(1769445000 + 18614, -1769445000 - 18600, salt)}$model${decodeString(1769445000 + 18615, -1769445000 + 3904, salt)}$configuration" }
        model.graphicsConfiguration.set(configuration)
      }
    }

    // The handler reads the panel's current configuration on the EDT and skips if the panel has
    // none yet.
    lifetime.addDisplayChangeListener {
      UIUtil.invokeLaterIfNeeded {
        val salt = 115790782768548L.toInt()
        val configuration = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val remoteGraphicsConfiguration = configuration.toModel()
        logger.trace {
          "${decodeString(-1535485050 - 41816, 1535485050 + 40059, salt)}$model${decodeString(-1535485050 - 41815, -1535485050 - 29797, salt)}$remoteGraphicsConfiguration"
        }
        model.graphicsConfiguration.set(remoteGraphicsConfiguration)
      }
    }

    // Any configuration change, whether from the two listeners above or from the model, rebuilds
    // the renderer.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * Uses the first binder extension that accepts the model. If none accepts it, the component is
   * only logged and reported, and nothing is added to the panel.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    val salt = 122079781219312L.toInt()
    logger.trace { "${decodeString(-369224190 + 24667, -369224190 + 5418, salt)}${lcModel::class.simpleName}${decodeString(-369224190 + 24664, 369224190 - 5512, salt)}${model.location}" }
    notifyListenersReceived(decodeString(-369224190 + 24665, 369224190 - 13145, salt), lcModel)

    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList
      .firstOrNull { it.accept(lcModel) }
    if (binder != null) {
      val localComponent = binder.bind(lifetime, lcModel, panel)
      // Bounds come from the model in panel coordinates and are applied directly to the bound
      // Swing component.
      lcModel.bounds.advise(lifetime) { bounds: LxRect ->
        val salt = 73209474819311L.toInt()
        logger.trace { "${decodeString(1757255490 + 8740, -1757255490 - 21479, salt)}$bounds${decodeString(1757255490 + 8727, -1757255490 - 13091, salt)}${lcModel.location}" }
        notifyListenersReceived(decodeString(1757255490 + 8759, -1757255490 - 3435, salt) + lcModel.location + decodeString(1757255490 + 8758, 1757255490 - 5626, salt), bounds)
        localComponent.bounds = bounds.fromLx()
        localComponent.revalidate()
      }
      lcModel.visible.advise(lifetime) { v ->
        val salt = 76910096444177L.toInt()
        logger.trace { "${decodeString(117045510 + 32127, -117045510 - 15017, salt)}$v${decodeString(117045510 + 32161, -117045510 - 3221, salt)}${lcModel.location}" }
        notifyListenersReceived(decodeString(117045510 + 32126, 117045510 + 29773, salt) + lcModel.location + decodeString(117045510 + 32125, -117045510 - 19184, salt), v)
        localComponent.isVisible = v
      }

      // Adds the component only while the lifetime is alive and removes it when the lifetime ends.
      // If the lifetime has already ended, nothing is added.
      lifetime.bracketIfAlive({ panel.add(localComponent) }, { panel.remove(localComponent) })
    }
  }

  /**
   * Called with true, it refreshes the renderer before the model is marked visible, so the host
   * sees visibility only after rendering state is current.
   */
  fun setVisible(v: Boolean) {
    val salt = 131715746530795L.toInt()
    logger.trace { "${decodeString(1984530870 - 61811, 1984530870 - 60493, salt)}${model.visible.valueOrNull}${decodeString(1984530870 - 61812, 1984530870 - 65417, salt)}$v${decodeString(1984530870 - 61785, -1984530870 + 40533, salt)}${model.location}" }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    notifyListenersSent(decodeString(1984530870 - 61786, -1984530870 + 35741, salt), v)
    if (v) updateRenderer()
    model.visible.set(v)
  }

  /**
   * Returns false while the model has no visibility value.
   */
  fun isVisible(): Boolean = model.visible.valueOrDefault(false)

  /**
   * Requires per-entity wire stats, otherwise it throws IllegalArgumentException. That check is
   * what makes the later non-null assertion hold. The data is looked up by the model's rdid.
   */
  fun enableStatisticsGathering() {
    val salt = 86634757035116L.toInt()
    require(clientService.getWireStats()?.type == WStats.PerEntity) { decodeString(971752980 - 48188, 971752980 - 33997, salt) }
    statisticsData = clientService.getWireStats()!!.getEntityData(model.rdid)
  }

  /**
   * Update LxPanel.position with the panel's on-screen location
   */
  fun updatePositionForModel() {
    val salt = 119642733822170L.toInt()
    // AWT throws IllegalComponentStateException here if the panel is not showing, so callers must
    // only use this while it is on screen.
    val locationOnScreen = panel.locationOnScreen
    notifyListenersSent(decodeString(2124775770 + 56341, -2124775770 - 56363, salt), locationOnScreen.toLx())
    logger.trace { "${decodeString(2124775770 + 56334, 2124775770 + 57977, salt)}${model.position.valueOrNull}${decodeString(2124775770 + 56335, 2124775770 + 64389, salt)}${locationOnScreen.toLx()}${decodeString(2124775770 + 56338, -2124775770 - 44280, salt)}${model.location}" }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.position.set(locationOnScreen.toLx())
  }

  /**
   * @see [updatePositionForModel]
   */
  fun updateSizeForModel() {
    // Don't generate pointless size messages
    if (panel.size.toLx() == model.size.valueOrNull) return

    // Captured before anything changes. The first size (model still null) is written immediately,
    // and later sizes go through the queue when the span is non-zero.
    val hadSize = model.size.valueOrNull != null
    // A frontend-laid-out panel that receives a real size becomes visible, which also refreshes
    // the renderer.
    if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible()) setVisible(true)

    // For example, with a span of 100 and three resizes within 50 ms, only one ResizeUpdate
    // survives. It reads panel.size when it runs, so the last size is the one sent.
    if (hadSize && resizingTimespan.asInteger() != 0) resizingQueue.queue(ResizeUpdate())
    else doUpdateSizeForModel()
  }

  /**
   * Uses the panel size at the moment it runs, not the size that triggered the update. Degenerate
   * sizes are dropped: 1×600 or 800×0 never reach the model.
   */
  private fun doUpdateSizeForModel() {
    val salt = 67937737616457L.toInt()
    val size = panel.size
    if (size.width <= 1 || size.height <= 1) return
    notifyListenersSent(decodeString(-55049400 - 20816, 55049400 + 29474, salt), size.toLx())
    logger.trace { "${decodeString(-55049400 - 20817, -55049400 - 33100, salt)}${model.size.valueOrNull}${decodeString(-55049400 - 20814, -55049400 - 29436, salt)}${size.toLx()}${decodeString(-55049400 - 20809, 55049400 + 16517, salt)}${model.location}" }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.size.set(size.toLx())
  }

  /**
   * Does nothing once the lifetime has ended.
   */
  fun updateRenderer() {
    lifetime.executeIfAlive { renderer.updateRenderer() }
  }

  /**
   * The Graphics object must be a Graphics2D; any other type throws ClassCastException.
   */
  fun paintComponent(g: Graphics) {
    renderer.draw(g as Graphics2D)
  }

  /**
   * Runs on the EDT under any modality, so it also proceeds while a modal dialog is open. It is
   * cancelled together with the lifetime's scope.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job =
    lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      runnable()
    }

  /**
   * Request for host to send us the fresh frame
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val salt = 108374132585051L.toInt()
    notifyListenersSent(decodeString(-777245100 + 49554, 777245100 - 30394, salt), null)
    logger.trace { "${decodeString(-777245100 + 49549, 777245100 - 47388, salt)}${model.location}" }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    // The callback runs only when the host call succeeds; failure or cancellation skips
    // repaintFinishCb.
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      val salt = 42836072431707L.toInt()
      logger.trace { "${decodeString(-1931316450 - 54614, -1931316450 - 31674, salt)}${model.location}" }
      repaintFinishCb?.let {
        // A registry flag decides whether the finish callback is deferred to the Swing queue or
        // run directly inside the result handler.
        if (Registry.`is`(decodeString(-1931316450 - 54611, -1931316450 - 51457, salt))) {
          SwingUtilities.invokeLater { it() }
        } else it()
      }
    }
  }

  /**
   * Delegates to the renderer's current bitmap size.
   */
  internal fun getBitmapSizeInBytes(): Long = renderer.bitmapSizeInBytes

  /**
   * Produces the class simple name, a separator string and the panel's luxId.
   */
  override fun toString(): String {
    val salt = 75925262140301L.toInt()
    return this::class.simpleName + decodeString(-1169668680 - 42882, -1169668680 - 22711, salt) + panel.luxId
  }

  companion object {
    // Strings are kept encoded and decoded on first use
    private val CHUNK_MASKS = intArrayOf(56, 38, 93, 89, 88, 98, 20)
    /**
     * Maps the low byte of a string's first stored character to the offset subtracted from both of
     * decodeString's starting keys.
     */
    private val SUBSTITUTION_TABLE = intArrayOf(
      37, 211, 177, 254, 51, 156, 87, 242, 139, 176,
      104, 208, 245, 147, 9, 197, 1, 38, 237, 137,
      44, 49, 91, 174, 183, 42, 31, 202, 102, 217,
      19, 114, 238, 207, 75, 14, 84, 222, 65, 18,
      138, 46, 167, 169, 196, 188, 26, 164, 251, 172,
      4, 15, 73, 99, 63, 7, 109, 29, 224, 59,
      16, 80, 64, 140, 125, 200, 62, 41, 112, 160,
      205, 105, 116, 246, 131, 234, 11, 94, 36, 103,
      8, 153, 30, 107, 162, 210, 45, 132, 189, 249,
      215, 194, 151, 5, 79, 191, 180, 230, 216, 221,
      145, 10, 150, 119, 118, 72, 122, 213, 182, 175,
      123, 3, 113, 252, 95, 185, 93, 146, 101, 32,
      226, 48, 98, 74, 186, 195, 232, 243, 179, 43,
      201, 83, 204, 178, 77, 126, 78, 253, 149, 240,
      121, 187, 2, 124, 193, 214, 54, 235, 86, 219,
      142, 13, 97, 199, 133, 157, 90, 52, 218, 47,
      134, 35, 130, 85, 212, 20, 22, 60, 110, 128,
      24, 33, 129, 247, 66, 168, 227, 70, 231, 141,
      25, 17, 144, 71, 34, 209, 57, 158, 92, 58,
      61, 233, 155, 68, 27, 69, 82, 166, 115, 228,
      117, 111, 120, 53, 28, 248, 241, 163, 40, 152,
      23, 0, 170, 198, 108, 255, 250, 203, 81, 135,
      181, 159, 100, 39, 127, 165, 244, 148, 6, 206,
      239, 88, 225, 229, 96, 154, 12, 171, 76, 184,
      223, 89, 55, 236, 161, 192, 21, 173, 190, 56,
      106, 143, 220, 50, 136, 67
    )
    /**
     * These are parallel 55-slot arrays. decodeString fills the decoded slot from the encoded slot
     * on first request and caches it.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * The second unpack starts at the count returned by the first, so its strings are appended
     * after the first batch.
     */
    init {
      val strings = arrayOfNulls<String>(55)
      val count = unpackStrings("", 8, 59, strings, 0)
      unpackStrings("", 29, 35, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(55)
    }

    // Each chunk after the first is preceded by a char holding its length
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var index = start
      var length = firstLength
      var position = 0
      while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (key xor CHUNK_MASKS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        target[index++] = String(chars).intern()
        position += length
        if (position >= blob.length) return index
        length = blob[position].code
        position++
      }
    }

    private fun decodeString(id: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits are kept, and the result must fall below 55, or the array access
      // throws.
      val slot = (id xor salt xor 0x1da6) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val offset = SUBSTITUTION_TABLE[chars[0].code and 0xff]
        val mixed = seed xor salt
        // Subtraction wraps into 0..255. For example, a low byte of 10 with an offset of 30 gives
        // 10 - 30 + 256 = 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        // Even and odd positions use separate keys. After each character is decoded, its key is
        // rotated right by 3 within 8 bits and XORed with that decoded character. For example, key
        // 1 becomes (0 or 32) = 32 before the XOR.
        for (k in chars.indices) {
          if (k % 2 == 0) {
            chars[k] = (chars[k].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[k].code) and 0xff
          } else {
            chars[k] = (chars[k].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[k].code) and 0xff
          }
        }
        // Later calls with the same slot return this cached value without decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
