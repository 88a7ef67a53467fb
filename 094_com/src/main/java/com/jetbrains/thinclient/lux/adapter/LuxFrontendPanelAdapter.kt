/*
 * Bridges a Swing panel to a remote panel model, in both directions. Changes to the model's size
 * limits, cursor, local components and graphics configuration are applied to the panel. The
 * panel's visibility, position, size and display configuration are written back into the model.
 * Every subscription and listener is tied to the constructor's lifetime, and each property
 * received or sent is also reported to signalListeners. Drawing goes through a renderer, which is
 * refreshed when the panel starts showing, is made visible, or its graphics configuration changes.
 */
package com.jetbrains.thinclient.lux.adapter

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.diagnostic.traceThrowable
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
import java.beans.PropertyChangeEvent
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
   * Second logger, named by a decoded prefix plus the class name. It only records caller stack
   * traces in setVisible, updatePositionForModel, doUpdateSizeForModel and forceHostToRepaint, so
   * those traces can be switched on apart from normal trace logging.
   */
  private val paranoidLogger = Logger.getInstance("${decrypt(-670554120 - -26576, 670554120 - 30420, 21959497277658L)}${LuxFrontendPanelAdapter::class.java.name}")

  /**
   * Registry value giving the merge delay for size updates. updateSizeForModel reads it again on
   * every call, and a value of 0 bypasses the queue.
   */
  private val resizingTimespan = Registry.get(decrypt(-670554120 - -26578, -670554120 - -25818, 21959497277658L))
  /**
   * The queue takes the registry delay at construction and is active from the start. The listener
   * in init keeps mergingTimeSpan in step with later registry changes.
   */
  private val resizingQueue = MergingUpdateQueue(
    decrypt(-670554120 - -26579, 670554120 - 53038, 21959497277658L),
    resizingTimespan.asInteger(),
    true,
    MergingUpdateQueue.ANY_COMPONENT
  )

  /**
   * Built from model.graphics; updateRenderer, paintComponent and getBitmapSizeInBytes all
   * delegate to it.
   */
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * Listeners are called in insertion order with no de-duplication, so a listener added twice is
   * notified twice.
   */
  val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()
  /**
   * Reports values arriving from the model into the panel.
   */
  private fun notifyListenersReceived(propName: String, value: Any?) {
    for (listener in signalListeners) {
      listener.signalReceived(propName, value)
    }
  }

  /**
   * Reports values the adapter writes from the panel into the model.
   */
  private fun notifyListenersSent(propName: String, value: Any?) {
    for (listener in signalListeners) {
      listener.signalSent(propName, value)
    }
  }

  /**
   * The listener is removed when the given lifetime ends, which may be earlier than the adapter's
   * own lifetime.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  init {
    model.minimumSize.advise(lifetime) {
      logger.trace { "${decrypt(1333112970 - 22985, 1333112970 - 18811, 21785407207926L)}$it${decrypt(1333112970 - 22938, 1333112970 - 12861, 21785407207926L)}${model.location}" }
      notifyListenersReceived(decrypt(1333112970 - 22984, 1333112970 - 15500, 21785407207926L), it)
      // The size is set and then revalidated, so the layout asks for sizes again and picks up the
      // new limit.
      this.panel.minimumSize = it.fromLx()
      this.panel.revalidate()
    }
    model.maximumSize.advise(lifetime) {
      logger.trace { "${decrypt(-276033420 - -20907, 276033420 - 26203, 120610995572013L)}$it${decrypt(-276033420 - -20919, -276033420 - -14882, 120610995572013L)}${model.location}" }
      notifyListenersReceived(decrypt(-276033420 - -20906, -276033420 - -14255, 120610995572013L), it)
      this.panel.maximumSize = it.fromLx()
      this.panel.revalidate()
    }
    model.preferredSize.advise(lifetime) {
      logger.trace { "${decrypt(465953850 - 52246, 465953850 - 41993, 80445203379988L)}$it${decrypt(465953850 - 52264, 465953850 - 45963, 80445203379988L)}${model.location}" }
      notifyListenersReceived(decrypt(465953850 - 52245, -465953850 - -41353, 80445203379988L), it)
      this.panel.preferredSize = it.fromLx()
      this.panel.revalidate()
      this.panel.repaint()
      // For a window model the enclosing Swing window is packed to the new preferred size. Its
      // bounds are then clipped onto the screen; getBounds returns a copy, so the adjusted
      // rectangle must be assigned back.
      if (model is LxWindow) {
        SwingUtilities.windowForComponent(this.panel)?.let { window ->
          window.pack()

          val bounds = window.bounds
          ScreenUtil.fitToScreen(bounds)
          window.bounds = bounds
        }
      }
    }
    model.cursor.advise(lifetime) {
      notifyListenersReceived(decrypt(-138016710 - -43451, 138016710 - 60847, 52312563703499L), it)
      UIUtil.setCursor(this.panel, it.fromLx())
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // The listener is unregistered through a disposable that is disposed when the lifetime ends.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.mergingTimeSpan = value.asInteger()
      }
    }, lifetime.createNestedDisposable())

    // Each local component gets a nested lifetime from view, which ends when the entry leaves the
    // model and undoes that binding.
    model.localComponents.view(lifetime) { lf, _, model -> bindLocalComponent(lf, model) }

    // Refresh the renderer once the panel becomes showing
    panel.addHierarchyListener { event ->
      if ((event.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong()).toInt() == 0) return@addHierarchyListener
      // SHOWING_CHANGED fires for both showing and hiding, so only the change to showing refreshes
      // the renderer.
      if (!panel.isShowing) return@addHierarchyListener
      updateRenderer()
    }
    // Values that are not a GraphicsConfiguration are ignored. The converted configuration is set
    // on the model, and the subscription at the end of init then refreshes the renderer.
    panel.addPropertyChangeListener(decrypt(-670554120 - -26572, -670554120 - -43088, 21959497277658L), fun(e: PropertyChangeEvent) {
      val configuration = e.newValue as? GraphicsConfiguration ?: return
      val model = configuration.toModel()
      logger.trace { "${decrypt(741987270 + 43279, 741987270 + 32621, 131534115443695L)}${this.model}${decrypt(741987270 + 43278, 741987270 + 23561, 131534115443695L)}$model" }
      this.model.graphicsConfiguration.set(model)
    })

    // On any display change the panel's current configuration is re-read on the EDT and pushed to
    // the model. A panel with no configuration is skipped.
    lifetime.addDisplayChangeListener {
      UIUtil.invokeLaterIfNeeded {
        val configuration = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val model = configuration.toModel()
        logger.trace { "${decrypt(803459100 + 46235, 803459100 + 61951, 53507506105279L)}${this.model}${decrypt(803459100 + 46234, 803590170 - 61454, 53507506105279L)}$model" }
        this.model.graphicsConfiguration.set(model)
      }
    }
    // Fires for configuration changes from both local paths above and from the model side.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  private val clientService: LuxClientService get() = LuxClientService.instance

  /**
   * Reports false until the model holds a visibility value.
   */
  fun isVisible(): Boolean = model.visible.valueOrDefault(false)

  /**
   * Requires wire statistics in per-entity mode and throws IllegalArgumentException otherwise. A
   * null wireStats also fails the check, since null is not PerEntity, and the !! below relies on
   * this.
   */
  fun enableStatisticsGathering() {
    if (clientService.wireStats?.statsMode != WireStatsMode.PerEntity) {
      throw IllegalArgumentException(decrypt(943835070 - 64193, -943704000 + -64559, 14981789688825L))
    }
    statisticsData = clientService.wireStats!!.addCumulativeEntity(model.rdid)
  }

  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: TransportStatisticsData? = null
    private set

  /**
   * When showing, the renderer is refreshed before model.visible is set, so it is updated before
   * the new visibility reaches the model.
   */
  fun setVisible(v: Boolean) {
    logger.trace { "${decrypt(1818334110 - 58472, -1818203040 + -60894, 39197689823278L)}${model.visible.valueOrNull}${decrypt(1818334110 - 58471, -1818334110 - -39629, 39197689823278L)}$v${decrypt(1818334110 - 58486, 1818203040 + 62453, 39197689823278L)}${model.location}" }
    // Records the caller's stack trace only when the paranoid logger has trace enabled.
    paranoidLogger.traceThrowable { Throwable() }
    notifyListenersSent(decrypt(1818334110 - 58485, 1818334110 - 64608, 39197689823278L), v)
    if (v) {
      updateRenderer()
    }
    model.visible.set(v)
  }

  /**
   * Uses the first binder extension whose accept matches; with none, the component is reported but
   * not bound. The bound Swing component follows the model's bounds and visibility. It is added to
   * the panel only if the lifetime is still alive, and removed when that lifetime ends.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    logger.trace { "${decrypt(-1585947000 - -7701, -1585947000 - 4740, 9133809472384L)}${lcModel::class.simpleName}${decrypt(-1585947000 - -7698, 1585947000 - 91, 9133809472384L)}${model.location}" }
    notifyListenersReceived(decrypt(-1585947000 - -7699, -1585947000 - 13946, 9133809472384L), lcModel)
    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.find { it.accept(lcModel) } ?: return
    val localComponent = binder.bind(lifetime, lcModel, panel)
    lcModel.bounds.advise(lifetime) { bounds ->
      logger.trace { "${decrypt(-1976142390 - -4208, -1976142390 - -29834, 93671260612867L)}$bounds${decrypt(-1976142390 - -4155, -1976142390 - -14574, 93671260612867L)}${lcModel.location}" }
      notifyListenersReceived("${decrypt(-1976142390 - -4187, -1976142390 - -32970, 93671260612867L)}${lcModel.location}${decrypt(-1976142390 - -4186, -1976142390 - -22229, 93671260612867L)}", bounds)
      localComponent.bounds = bounds.fromLx()
      localComponent.revalidate()
    }
    lcModel.visible.advise(lifetime) { v ->
      logger.trace { "${decrypt(-72219570 - -40370, 72219570 - 60337, 123905439354148L)}$v${decrypt(-72219570 - -40404, -72219570 - -34385, 123905439354148L)}${lcModel.location}" }
      notifyListenersReceived("${decrypt(-72219570 - -40371, 72219570 - 39516, 123905439354148L)}${lcModel.location}${decrypt(-72219570 - -40376, -72219570 - -45106, 123905439354148L)}", v)
      localComponent.isVisible = v
    }

    lifetime.bracketIfAlive({
      panel.add(localComponent)
    }, {
      panel.remove(localComponent)
    })
  }

  /**
   * Each instance has a fresh identity, but canEat lets one queued ResizeUpdate absorb any other,
   * so a burst of resizes within the merge window collapses into one run. The run hops to the EDT
   * and reads the panel size at that moment, so the latest size is sent.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }

    override fun canEat(update: Update): Boolean {
      return update is ResizeUpdate
    }
  }

  /**
   * locationOnScreen throws IllegalComponentStateException when the panel is not showing, so this
   * must only be called on a showing panel.
   */
  fun updatePositionForModel() {
    val locationOnScreen = panel.locationOnScreen
    notifyListenersSent(decrypt(-995083440 + -51019, -995083440 + -60320, 47144860850944L), locationOnScreen.toLx())
    logger.trace { "${decrypt(-995083440 + -51022, 995214510 - 59745, 47144860850944L)}${model.position.valueOrNull}${decrypt(-995083440 + -51021, -995083440 + -49759, 47144860850944L)}${locationOnScreen.toLx()}${decrypt(-995083440 + -51018, -995083440 + -56981, 47144860850944L)}${model.location}" }
    paranoidLogger.traceThrowable { Throwable() }
    model.position.set(locationOnScreen.toLx())
  }

  /**
   * Returns early when the size already matches the model. Example: model empty, panel 800x600, so
   * it is sent at once. Later 810x600 with delay 300 is queued, and with delay 0 it is sent
   * directly. Because queued sizes reach the model only later, repeated calls keep queuing and the
   * queue merges them.
   */
  fun updateSizeForModel() {
    val size = panel.size
    val sizeValue = size.toLx()
    if (sizeValue == model.size.valueOrNull) return

    val firstSize = model.size.valueOrNull == null
    val serverComponent = model.layoutSource == LuxLayoutSource.Frontend

    // For frontend-laid-out panels, a hidden panel is made visible first, which also refreshes the
    // renderer.
    if (serverComponent) {
      if (!isVisible()) {
        setVisible(true)
      }
    }

    // The first size goes out at once; later changes are merged unless the timeout is zero
    if (firstSize || resizingTimespan.asInteger() == 0) {
      doUpdateSizeForModel()
    }
    else {
      resizingQueue.queue(ResizeUpdate())
    }
  }

  private fun doUpdateSizeForModel() {
    val size = panel.size
    // Sizes of 1 pixel or less on either axis, such as 0x0 or 1x400, never reach the model.
    if (size.width <= 1 || size.height <= 1) return

    val s = decrypt(676714410 - 15234, -676714410 - 2619, 98961018188585L)
    notifyListenersSent(s, size.toLx())
    logger.trace { "${decrypt(676714410 - 15235, 676714410 + 8043, 98961018188585L)}${model.size.valueOrNull}${decrypt(676714410 - 15232, 676714410 - 18130, 98961018188585L)}${size.toLx()}${decrypt(676714410 - 15227, 676714410 - 8984, 98961018188585L)}${model.location}" }
    paranoidLogger.traceThrowable { Throwable() }
    model.size.set(size.toLx())
  }

  /**
   * Does nothing once the lifetime has ended.
   */
  fun updateRenderer() {
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  /**
   * The cast requires a Graphics2D; any other Graphics throws ClassCastException.
   */
  fun paintComponent(g: Graphics) {
    renderer.draw(g as Graphics2D)
  }

  internal fun getBitmapSizeInBytes(): Long = renderer.getBitmapSizeInBytes()

  /**
   * Runs in the lifetime's coroutine scope, so it is cancelled when the lifetime ends. Any
   * modality lets it run while a modal dialog is open.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job {
    return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement(), block = { runnable() })
  }

  /**
   * Asks the host to repaint. On success the optional callback is deferred with invokeLater or run
   * immediately, depending on a registry flag. A null callback only logs.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    notifyListenersSent(decrypt(610130850 - 38606, -610130850 - -42719, 56651228720089L), null)
    logger.trace { "${decrypt(610130850 - 38607, 610130850 - 30719, 56651228720089L)}${model.location}" }
    paranoidLogger.traceThrowable { Throwable() }
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      logger.trace { "${decrypt(1857524040 + 52176, 1857524040 + 31770, 133854513345083L)}${model.location}" }
      if (repaintFinishCb == null) return@startAndAdviseSuccess

      if (Registry.`is`(decrypt(1857524040 + 52179, 1857524040 + 57347, 133854513345083L))) {
        SwingUtilities.invokeLater(repaintFinishCb)
      }
      else {
        repaintFinishCb.invoke()
      }
    }
  }

  override fun toString() = "${this::class.simpleName}${decrypt(-82180890 - -1310, 82180890 - 22496, 73345074357519L)}${panel.luxId}"

  /**
   * Holds the packed string table that decrypt turns into property names and log text, caching
   * each result on first use.
   */
  private companion object {
    private val CHUNK_KEYS = intArrayOf(19, 89, 60, 110, 111, 109, 127)

    private val SHIFT_TABLE = intArrayOf(
      96, 24, 3, 207, 10, 39, 18, 157, 141, 57, 60, 146, 136, 216, 209, 71,
      235, 68, 40, 62, 212, 81, 221, 143, 171, 175, 163, 158, 172, 35, 100, 31,
      120, 86, 9, 126, 4, 173, 129, 88, 137, 43, 37, 176, 58, 78, 25, 92,
      186, 64, 14, 250, 102, 156, 243, 162, 89, 1, 56, 182, 61, 232, 26, 224,
      21, 45, 23, 239, 19, 165, 109, 93, 115, 248, 193, 213, 82, 103, 181, 76,
      70, 166, 122, 36, 237, 177, 72, 189, 15, 219, 246, 119, 67, 42, 225, 128,
      125, 231, 152, 123, 247, 94, 95, 149, 77, 197, 52, 164, 12, 204, 127, 139,
      147, 236, 160, 28, 230, 41, 187, 255, 238, 218, 217, 201, 32, 63, 49, 112,
      13, 198, 47, 48, 229, 222, 251, 233, 105, 161, 199, 244, 66, 145, 2, 124,
      113, 54, 195, 121, 254, 196, 99, 118, 228, 33, 6, 44, 116, 107, 215, 133,
      252, 91, 55, 46, 170, 104, 50, 240, 208, 180, 242, 16, 30, 169, 74, 150,
      111, 234, 5, 249, 184, 192, 7, 110, 17, 65, 8, 220, 178, 191, 159, 223,
      0, 167, 97, 20, 200, 22, 29, 85, 245, 53, 179, 168, 90, 117, 194, 108,
      151, 132, 202, 134, 130, 84, 114, 148, 190, 75, 227, 87, 210, 188, 144, 51,
      131, 153, 34, 140, 241, 106, 73, 183, 253, 226, 211, 38, 98, 205, 138, 185,
      203, 59, 135, 27, 142, 174, 83, 69, 155, 11, 101, 79, 154, 214, 80, 206
    )

    /**
     * Both tables have 55 slots, and any slot index decrypt computes must fall within 0..54.
     */
    private val packedStrings = arrayOfNulls<String>(55)
    private val stringCache = arrayOfNulls<String>(55)

    // Fills the packed string table from two length-prefixed blobs
    init {
      // The first call returns the next free slot, so the second blob continues filling from
      // there.
      val next = unpackStrings("", 8, 36, 0)
      unpackStrings("", 29, 120, next)
    }

    /**
     * Reads chunks: the first has firstLength characters, and each later one is preceded by a
     * single character holding its length. Each character is XORed with xorBase XOR CHUNK_KEYS at
     * its position modulo 7. Returns the next free slot.
     */
    private fun unpackStrings(blob: String, firstLength: Int, xorBase: Int, start: Int): Int {
      var count = start
      var offset = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(offset, offset + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (xorBase xor CHUNK_KEYS[j % 7])).toChar()
        }
        packedStrings[count++] = String(chars).intern()
        offset += length
        if (offset >= blob.length) return count
        length = blob[offset].code
        offset++
      }
    }

    // Decodes a string from the packed table on first use and caches it
    fun decrypt(index: Int, keyBits: Int, seed: Long): String {
      val intSeed = seed.toInt()
      // The slot comes from index XOR the low 32 bits of seed XOR a constant, masked to 16 bits.
      val slot = (index xor intSeed xor 0x6f16) and 0xffff
      if (stringCache[slot] == null) {
        val chars = packedStrings[slot]!!.toCharArray()
        // The first packed character's low byte selects a shift from SHIFT_TABLE.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = keyBits xor intSeed
        // Even and odd positions use separate keys taken from the low and second bytes of keyBits
        // XOR seed, minus the shift and wrapped into 0..255. Example: mixed 0x1234 with shift 0x40
        // gives evenKey 0x34-0x40=-12, then 244, and oddKey 0x12-0x40=-46, then 210.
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
            // The key is rotated right by 3 within 8 bits and XORed with the decoded character, so
            // each character depends on all earlier ones at the same parity. Example: key 0x01
            // rotates to 0x20.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Once cached, later calls return this string whatever keyBits they pass.
        stringCache[slot] = String(chars).intern()
      }
      return stringCache[slot]!!
    }
  }
}
