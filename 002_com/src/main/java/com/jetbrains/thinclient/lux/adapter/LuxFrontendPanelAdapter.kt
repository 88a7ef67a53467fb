/*
 * Connects a Swing panel to a remote panel model and keeps the two in step in both directions.
 * Size limits, cursor and local components arriving from the model are applied to the panel, while
 * the panel's size, screen position, visibility and graphics configuration are written back to the
 * model. Size updates after the first one are merged through a queue whose interval comes from a
 * registry value. A renderer draws the model's graphics into the panel, and registered signal
 * listeners are told about many of the values exchanged. The adapter's lifetime bounds the model
 * subscriptions, the registry listener and the renderer updates.
 */
package com.jetbrains.thinclient.lux.adapter

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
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

  private val logger = logger<LuxFrontendPanelAdapter>()

  /**
   * When trace is enabled, setVisible, updatePositionForModel, doUpdateSizeForModel and
   * forceHostToRepaint log a new Throwable here, so the caller's stack is recorded with each model
   * write.
   */
  private val paranoidLogger: Logger = Logger.getInstance(
    decryptString(1160685663, -1160683236, 68157996727029L.toInt()) + LuxFrontendPanelAdapter::class.java.name
  )

  /**
   * Registry value that sets the merging interval of resizingQueue; when it reads 0,
   * updateSizeForModel skips the queue and writes every size change at once.
   */
  private val resizingTimespan = Registry.get(decryptString(1160685661, -1160703299, 68157996727029L.toInt()))

  /**
   * Queued ResizeUpdates that arrive within the interval merge into one; the interval is kept
   * current by the registry listener set up in init.
   */
  private val resizingQueue = MergingUpdateQueue(
    decryptString(1160685660, 1160702562, 68157996727029L.toInt()),
    resizingTimespan.asInteger(),
    true,
    MergingUpdateQueue.ANY_COMPONENT
  )

  private val renderer = LuxRenderer(
    lifetime,
    panel,
    model.graphics
  )

  /**
   * The list itself is handed out by getSignalListeners, so callers add and remove entries
   * directly; listeners are called synchronously in list order.
   */
  private val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()

  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  private var statisticsData: TransportStatisticsData? = null
    private set

  /**
   * Resolved on every access rather than cached.
   */
  private val clientService: LuxClientService
    get() = LuxClientService.getInstance()

  fun getStatisticsData(): TransportStatisticsData? {
    return statisticsData
  }

  /**
   * Listeners notified about the signals received from and sent to the panel model.
   */
  fun getSignalListeners() = signalListeners

  private fun notifyListenersReceived(name: String, value: Any?) {
    for (listener in signalListeners) {
      listener.signalReceived(name, value)
    }
  }

  private fun notifyListenersSent(name: String, value: Any?) {
    for (listener in signalListeners) {
      listener.signalSent(name, value)
    }
  }

  /**
   * Model-to-panel bindings come first, then the panel listeners, and finally the graphics
   * configuration subscriptions that drive renderer updates.
   */
  init {
    model.minimumSize.advise(lifetime) {
      logger.trace {
        decryptString(-1676111904, -1676095539, 56867985874287L.toInt()) + it +
        decryptString(-1676111919, -1676094208, 56867985874287L.toInt()) + model.location
      }
      notifyListenersReceived(decryptString(-1676111901, -1676089280, 56867985874287L.toInt()), it)
      // A changed size constraint has no effect until the panel is revalidated, so layout runs
      // again.
      panel.minimumSize = it.fromLx()
      panel.revalidate()
    }

    model.maximumSize.advise(lifetime) {
      logger.trace {
        decryptString(1111326666, -1111300210, 120865785982272L.toInt()) + it +
        decryptString(1111326718, 1111303471, 120865785982272L.toInt()) + model.location
      }
      notifyListenersReceived(decryptString(1111326667, 1111326362, 120865785982272L.toInt()), it)
      panel.maximumSize = it.fromLx()
      panel.revalidate()
    }

    model.preferredSize.advise(lifetime) {
      logger.trace {
        decryptString(1208956519, 1208944609, 83615632286959L.toInt()) + it +
        decryptString(1208956497, 1208970368, 83615632286959L.toInt()) + model.location
      }
      notifyListenersReceived(decryptString(1208956518, -1208951667, 83615632286959L.toInt()), it)
      panel.preferredSize = it.fromLx()
      panel.revalidate()
      panel.repaint()
      // Only a window model resizes its owner; an ordinary panel just changes its preferred size
      // and is laid out again by its parent.
      if (model is LxWindow) {
        SwingUtilities.windowForComponent(panel)?.apply {
          // repack the owning window and keep it within the screen
          pack()
          // fitToScreen adjusts the rectangle in place, so the copy is clamped and then applied
          // back to the window.
          val bounds = bounds
          ScreenUtil.fitToScreen(bounds)
          setBounds(bounds)
        }
      }
    }
    model.cursor.advise(lifetime) {
      notifyListenersReceived(decryptString(-1873494516, -1873505401, 62455540935818L.toInt()), it)
      UIUtil.setCursor(panel, it.fromLx())
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // The nested disposable ends with the lifetime, which detaches this registry listener.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.mergingTimeSpan = value.asInteger()
      }
    }, lifetime.createNestedDisposable())

    // Each map entry gets its own lifetime, which ends when the entry is removed or replaced, so
    // that entry's bindings and its Swing child are undone with it.
    model.localComponents.view(lifetime) { localLifetime, k, v ->
      bindLocalComponent(localLifetime, v)
    }

    // Only a change in showing state matters; for example, an event carrying only PARENT_CHANGED
    // masks to 0 and is ignored.
    panel.addHierarchyListener { e ->
      if (e.changeFlags.and(HierarchyEvent.SHOWING_CHANGED.toLong()) == 0L) {
        return@addHierarchyListener
      }

      // Becoming hidden triggers nothing; the renderer is refreshed only when the panel starts
      // showing.
      if (!panel.isShowing) return@addHierarchyListener

      updateRenderer()
    }

    panel.addPropertyChangeListener(decryptString(1160685651, -1160703977, 68157996727029L.toInt())) { e ->
      val gc = e.newValue as? GraphicsConfiguration ?: return@addPropertyChangeListener
      val remoteConfig = gc.toModel()
      logger.trace {
        decryptString(2017331743, 2017358446, 47843658061981L.toInt()) + model +
        decryptString(2017331742, -2017349116, 47843658061981L.toInt()) + remoteConfig
      }
      model.graphicsConfiguration.set(remoteConfig)
    }

    lifetime.addDisplayChangeListener {
      // Display change callbacks may arrive off the EDT, so the panel is read on the EDT; a null
      // configuration skips the update.
      UIUtil.invokeLaterIfNeeded {
        val gc = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val remoteConfig = gc.toModel()
        logger.trace {
          decryptString(1702697068, 1702710616, 131685400005340L.toInt()) + model +
          decryptString(1702697069, 1702713003, 131685400005340L.toInt()) + remoteConfig
        }
        model.graphicsConfiguration.set(remoteConfig)
      }
    }

    // Changes made by either listener above end up here as well, so any configuration change
    // refreshes the renderer.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * Only the first registered binder whose accept returns true is used; if none accepts, the
   * signal is still reported but nothing is added to the panel.
   */
  private fun bindLocalComponent(
    lifetime: Lifetime,
    lcModel: LxLocalComponent,
  ) {

    logger.trace {
      decryptString(383791689, 383799092, 124867968000236L.toInt()) + lcModel::class.simpleName +
      decryptString(383791694, 383796591, 124867968000236L.toInt()) + model.location
    }

    notifyListenersReceived(decryptString(383791695, -383802000, 124867968000236L.toInt()), lcModel)

    val bindExtension = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.find {
      it.accept(lcModel)
    } ?: return

    val localComponent = bindExtension.bind(lifetime, lcModel, panel)

    // The bounds come from the model's coordinates and are applied directly to the Swing child,
    // then revalidated.
    lcModel.bounds.advise(lifetime) {
      logger.trace {
        decryptString(1304006167, 1304008016, 8024302935190L.toInt()) + it +
        decryptString(1304006184, 1304024313, 8024302935190L.toInt()) + lcModel.location
      }
      notifyListenersReceived(
        decryptString(1304006152, -1304003756, 8024302935190L.toInt()) + lcModel.location +
        decryptString(1304006153, -1304027220, 8024302935190L.toInt()), it
      )
      localComponent.bounds = it.fromLx()
      localComponent.revalidate()
    }

    lcModel.visible.advise(lifetime) {
      logger.trace {
        decryptString(-1211900056, 1211914265, 86366285434356L.toInt()) + it +
        decryptString(-1211900086, -1211923045, 86366285434356L.toInt()) + lcModel.location
      }
      notifyListenersReceived(
        decryptString(-1211900055, 1211912203, 86366285434356L.toInt()) + lcModel.location +
        decryptString(-1211900050, -1211916855, 86366285434356L.toInt()), it
      )
      localComponent.isVisible = it
    }

    // The child is added only if the lifetime is still alive, and is removed when that lifetime
    // ends; if it has already ended, neither step runs.
    lifetime.bracketIfAlive({
      panel.add(localComponent)
    }, {
      panel.remove(localComponent)
    })
  }

  /**
   * Showing refreshes the renderer before the model flag is set; hiding only sets the flag.
   */
  fun setVisible(v: Boolean) {
    logger.trace {
      decryptString(-794688314, -794673707, 19270723589734L.toInt()) + model.visible.valueOrNull +
      decryptString(-794688313, 794657155, 19270723589734L.toInt()) + v +
      decryptString(-794688296, -794665463, 19270723589734L.toInt()) + model.location
    }

    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    notifyListenersSent(decryptString(-794688295, 794681913, 19270723589734L.toInt()), v)

    if (v) {
      updateRenderer()
    }

    model.visible.set(v)
  }

  /**
   * Each instance has its own identity object, so instances are never equal; canEat lets one
   * pending ResizeUpdate absorb any other ResizeUpdate in the queue.
   */
  private inner class ResizeUpdate : Update(Any()) {

    override fun run() {
      // The queue runs this off the component's modality, so the size write is moved onto the EDT
      // through the lifetime's coroutine scope.
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }

    override fun canEat(update: Update): Boolean {
      return update is ResizeUpdate
    }
  }

  /**
   * Reads false while the model has no visibility value yet.
   */
  val isVisible: Boolean
    get() = model.visible.valueOrDefault(false)

  /**
   * Works only when wire statistics exist and are in per-entity mode; otherwise require(false)
   * throws IllegalArgumentException, including when wireStats is null.
   */
  fun enableStatisticsGathering()
  {
    if (clientService.wireStats?.statsMode == WireStatsMode.PerEntity)
    {
      statisticsData = clientService.wireStats!!.addCumulativeEntity(model.rdid)
    }
    else
    {
      require(false) { decryptString(-1380193079, 1380207152, 90695444184693L.toInt()) }
    }
  }

  /**
   * Unlike the size path, the position is written on every call, even when unchanged;
   * locationOnScreen requires the panel to be showing on screen.
   */
  fun updatePositionForModel() {
    val newLocation = panel.locationOnScreen

    notifyListenersSent(decryptString(1420523768, -1420512720, 122657096542789L.toInt()), newLocation.toLx())

    logger.trace {
      decryptString(1420523775, -1420523595, 122657096542789L.toInt()) + model.position.valueOrNull +
      decryptString(1420523774, 1420515786, 122657096542789L.toInt()) + newLocation.toLx() +
      decryptString(1420523771, 1420501546, 122657096542789L.toInt()) + model.location
    }

    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    model.position.set(newLocation.toLx())
  }

  /**
   * The first size (model size still null) is sent at once so the host can start rendering, and
   * later sizes are merged. For example, with no model size and a panel of 800x600, the value is
   * written immediately; a later change to 810x600 is queued unless the interval is 0.
   */
  fun updateSizeForModel() {
    val newSize = panel.size

    if (newSize.toLx() == model.size.valueOrNull) return

    val showRenderer = model.size.valueOrNull == null

    // With a frontend-driven layout, the first real size also makes the panel visible, and
    // setVisible refreshes the renderer.
    if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible) {
      setVisible(true)
    }

    //do initial size update immediately
    if (showRenderer || resizingTimespan.asInteger() == 0) {
      doUpdateSizeForModel()
    }
    else {
      //schedule the later updates so they are not so frequent
      resizingQueue.queue(ResizeUpdate())
    }
  }

  /**
   * Reads panel.size again at run time, so a merged update sends the latest size rather than the
   * one seen when it was queued.
   */
  private fun doUpdateSizeForModel() {
    val newSize = panel.size

    // Degenerate sizes such as 0x600 or 1x1 are never sent.
    if (newSize.width <= 1 || newSize.height <= 1) return

    notifyListenersSent(decryptString(1449225439, 1449197674, 15858468470374L.toInt()), newSize.toLx())

    logger.trace {
      decryptString(1449225424, -1449227152, 15858468470374L.toInt()) + model.size.valueOrNull +
      decryptString(1449225437, 1449217513, 15858468470374L.toInt()) + newSize.toLx() +
      decryptString(1449225432, 1449211401, 15858468470374L.toInt()) + model.location
    }

    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    model.size.set(newSize.toLx())
  }

  /**
   * Becomes a no-op once the adapter's lifetime has ended.
   */
  fun updateRenderer() {
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  fun paintComponent(g: Graphics) {
    renderer.draw(g as Graphics2D)
  }

  /**
   * The listener is registered against the caller's lifetime, not the adapter's.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  internal fun getBitmapSizeInBytes(): Long {
    return renderer.getBitmapSizeInBytes()
  }

  /**
   * ModalityState.any() lets the block run even while a modal dialog is open, and the job is
   * cancelled with the lifetime's scope.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job {
    return lifetime.coroutineScope.launch(
      Dispatchers.EDT + ModalityState.any().asContextElement()
    ) {
      runnable()
    }
  }

  /**
   * Fires the requestRepaint call and runs the callback only after the call succeeds; a registry
   * flag decides whether the callback runs right away or is deferred to the end of the EDT queue.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    notifyListenersSent(decryptString(1434150943, -1434140616, 32699020163754L.toInt()), null)

    logger.trace { decryptString(1434150936, 1434142408, 32699020163754L.toInt()) + model.location }

    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    model.requestRepaint.startAndAdviseSuccess(Unit) {
      logger.trace { decryptString(-12994913, -12977987, 43555250365444L.toInt()) + model.location }

      repaintFinishCb?.let { cb ->
        if (!Registry.`is`(decryptString(-12994916, -12999554, 43555250365444L.toInt()))) {
          cb()
        } else {
          // Delay execution of the callback until the end of EDT event queue.
          SwingUtilities.invokeLater {
            cb()
          }
        }
      }
    }
  }

  override fun toString(): String {
    return "${this::class.simpleName}${decryptString(1751024181, -1751028863, 47465434632326L.toInt())}${panel.getLuxId()}"
  }

  /**
   * Holds a table of encoded strings filled once at class load, plus a per-slot cache of the
   * decoded results.
   */
  private companion object {
    // per-position masks applied while unpacking the string table
    private val CHUNK_MASKS = intArrayOf(125, 76, 10, 91, 120, 76, 9)

    // substitution table selecting the key offset from the first encoded character
    private val SEED_TABLE = intArrayOf(
      59, 120, 49, 78, 153, 36, 114, 231, 165, 95,
      220, 145, 223, 105, 219, 202, 87, 243, 156, 82,
      136, 107, 164, 38, 146, 44, 4, 169, 1, 122,
      6, 154, 100, 45, 198, 12, 43, 216, 160, 125,
      118, 32, 141, 2, 83, 89, 252, 214, 248, 55,
      41, 30, 117, 81, 14, 240, 207, 51, 215, 135,
      29, 127, 166, 64, 115, 7, 254, 233, 53, 194,
      210, 61, 171, 180, 131, 108, 189, 247, 237, 37,
      86, 253, 221, 134, 147, 63, 144, 226, 71, 201,
      98, 60, 72, 229, 185, 181, 182, 143, 167, 192,
      9, 77, 106, 158, 111, 35, 236, 155, 68, 222,
      97, 119, 206, 170, 184, 15, 31, 209, 228, 70,
      235, 52, 132, 116, 203, 126, 28, 159, 244, 26,
      3, 212, 140, 24, 20, 245, 200, 151, 173, 208,
      123, 104, 137, 102, 57, 74, 19, 5, 205, 27,
      73, 193, 230, 242, 90, 251, 204, 124, 33, 163,
      16, 213, 241, 121, 13, 66, 172, 139, 96, 67,
      168, 138, 148, 88, 255, 195, 196, 46, 10, 79,
      40, 186, 246, 191, 238, 128, 130, 179, 56, 197,
      101, 162, 76, 112, 92, 225, 85, 75, 39, 17,
      23, 11, 174, 42, 149, 142, 84, 47, 8, 109,
      211, 152, 103, 99, 224, 50, 58, 218, 18, 157,
      62, 188, 150, 234, 161, 187, 129, 21, 133, 232,
      54, 25, 113, 91, 239, 177, 93, 217, 199, 80,
      176, 249, 48, 22, 65, 69, 250, 34, 183, 0,
      175, 227, 94, 110, 190, 178
    )

    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // The table has 55 slots, so every slot computed in decryptString must fall between 0 and
      // 54.
      val table = arrayOfNulls<String>(55)
      var count = 0
      // The second blob continues at the index returned by the first, so the two blobs fill
      // consecutive slots.
      count = unpackStrings("", 8, 82, table, count)
      unpackStrings("", 29, 77, table, count)
      encodedStrings = table
      decodedStrings = arrayOfNulls(55)
    }

    // Splits a blob of length-prefixed chunks and unmasks each chunk into the table
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
      // The blob is a series of chunks; the first chunk's length is passed in, and each later
      // chunk is preceded by one character holding its length. The return value is the next free
      // table index.
      var count = start
      var pos = -1
      var length = firstLength
      while (true) {
        // pos starts at -1, so this step lands on 0 for the first chunk and steps over the length
        // character for each later chunk.
        pos++
        val chars = blob.substring(pos, pos + length).toCharArray()
        var j = 0
        do {
          // Each character is XORed with the key mixed with a mask chosen by position modulo 7, so
          // the masks repeat every seven characters.
          chars[j] = (chars[j].code xor (key xor CHUNK_MASKS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        table[count++] = String(chars).intern()
        pos += length
        if (pos >= blob.length) return count
        length = blob[pos].code
      }
    }

    /**
     * slotKey and salt choose the table slot, while charKey and salt produce two starting byte
     * keys. The first encoded character picks a seed from SEED_TABLE, which is subtracted from
     * each key byte and wrapped into 0..255; for example, a low byte of 16 with a seed of 40 gives
     * -24, which becomes 232.
     */
    private fun decryptString(slotKey: Int, charKey: Int, salt: Int): String {
      val slot = (slotKey xor salt xor 0x52ae) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val seed = SEED_TABLE[chars[0].code and 0xff]
        val mixed = charKey xor salt
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        // Characters at even and odd positions use separate keys. After each character, its key is
        // rotated right by 3 within 8 bits and XORed with the decoded character; for example, a
        // key of 1 rotates to 32. Each key therefore depends on the characters already decoded.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Each slot is decoded at most once; later calls return the cached, interned string.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
