/*
 * Binds a Swing LuxFrontendPanel to an LxPanel model in both directions. Size, cursor and
 * local-component signals from the model are applied to the panel, while the panel's size, screen
 * position, visibility and graphics configuration are written back into the model. A LuxRenderer
 * built from the model's graphics paints the panel and is refreshed when the panel becomes
 * showing, when it is made visible, or when the graphics configuration changes. Every subscription
 * hangs off the constructor's lifetime, so ending it detaches model handlers and removes local
 * components. Signal listeners are told of each value received or sent, and resize updates are
 * merged through a queue whose delay follows a registry value.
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

class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel
) {
  /**
   * Holds a table of 55 strings that decryptString looks up by an index and two integers, caching
   * each result after its first use.
   */
  private companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Per-position masks for the packed string table
    private val CHUNK_MASKS = intArrayOf(13, 35, 45, 51, 13, 51, 48)

    // Key offsets selected by the first char of an entry
    private val KEY_OFFSETS = intArrayOf(
      225, 70, 193, 6, 210, 65, 245, 97, 206, 200, 75, 85, 134, 209, 109, 137,
      172, 149, 80, 83, 48, 183, 215, 1, 202, 126, 235, 175, 169, 238, 33, 198,
      150, 16, 130, 220, 64, 181, 242, 30, 59, 55, 40, 44, 203, 79, 57, 241,
      8, 72, 121, 162, 27, 254, 148, 53, 216, 227, 73, 213, 124, 190, 132, 20,
      155, 168, 17, 12, 68, 240, 63, 52, 194, 164, 184, 189, 21, 43, 173, 2,
      191, 99, 239, 233, 153, 25, 177, 117, 45, 22, 9, 14, 87, 231, 35, 224,
      61, 0, 196, 236, 251, 102, 78, 46, 103, 13, 3, 205, 199, 170, 140, 229,
      96, 11, 36, 18, 91, 145, 138, 180, 32, 95, 105, 217, 74, 154, 248, 66,
      133, 252, 157, 214, 222, 71, 244, 15, 111, 39, 19, 129, 223, 90, 60, 92,
      207, 56, 113, 67, 250, 141, 243, 54, 156, 123, 186, 116, 24, 7, 234, 127,
      119, 101, 112, 100, 69, 93, 122, 77, 110, 151, 81, 120, 107, 58, 192, 174,
      185, 161, 88, 249, 142, 62, 144, 42, 41, 159, 31, 195, 232, 98, 139, 5,
      49, 82, 51, 166, 118, 114, 143, 106, 211, 136, 26, 165, 179, 218, 86, 50,
      34, 108, 23, 10, 147, 115, 28, 76, 237, 167, 125, 230, 226, 4, 37, 163,
      135, 146, 219, 94, 171, 204, 212, 228, 178, 255, 208, 131, 247, 201, 160, 197,
      152, 246, 188, 104, 158, 221, 176, 253, 84, 182, 47, 29, 187, 128, 38, 89
    )

    /**
     * The loop splits the packed text into chunks, each decoded by decodeChunk with the current
     * key into the next free slot of strings. After each chunk, the char that follows gives the
     * next chunk's length. When one segment runs out, the loop switches once to a second segment
     * with its own first length and key, and then stops.
     */
    init {
      val strings = arrayOfNulls<String>(55)
      var count = 0
      var packed = ""
      var packedLength = "".length
      var chunkLength = 8
      var chunkKey = 38
      var position = -1
      var lastSegment = false
      while (true) {
        position++
        strings[count++] = decodeChunk(packed.substring(position, position + chunkLength), chunkKey)
        position += chunkLength
        if (position < packedLength) {
          chunkLength = packed[position].code
          continue
        }
        if (lastSegment) break
        packed = ""
        packedLength = "".length
        chunkLength = 29
        chunkKey = 58
        position = -1
        lastSegment = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(55)
    }

    /**
     * Each char is xored with the key combined with a mask picked by its position modulo 7. The
     * result is interned so that equal entries share one instance.
     */
    private fun decodeChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      for (index in chars.indices) {
        chars[index] = (chars[index].code xor (key xor CHUNK_MASKS[index % 7])).toChar()
      }
      return String(chars).intern()
    }

    /**
     * The slot is the low 16 bits of index xor key xor a fixed constant, so each caller's index
     * and key pair must land inside the 55-entry table. A decoded value is stored in
     * decryptedStrings and returned directly on later calls.
     */
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0xffffbbc6.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first char selects an offset from KEY_OFFSETS. Two running 8-bit keys come from seed
        // xor key: the low byte for even positions and the second byte for odd ones. The offset is
        // subtracted from each key and the result is wrapped into 0..255.
        val offset = KEY_OFFSETS[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each char is decoded, the key for that parity is rotated right by 3 within 8
            // bits and xored with the decoded char, so each char depends on every earlier char of
            // the same parity; for example, 8 rotates to 1 before the xor.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

  private val logger: Logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  // On TRACE also logs the call stack of model updates
  private val paranoidLogger: Logger = Logger.getInstance(decryptString(718718242, -718727407, 124497498308320L.toInt()) + LuxFrontendPanelAdapter::class.java.name)

  /**
   * Holds the merge delay for size updates. It is read once for resizingQueue and again on each
   * updateSizeForModel call, where 0 bypasses the queue.
   */
  private val resizingTimespan: RegistryValue = Registry.get(decryptString(718718240, -718721066, 124497498308320L.toInt()))

  /**
   * Merges ResizeUpdate instances queued within the delay so that only one runs. The queue starts
   * active, and the registry listener in init changes its delay later.
   */
  private val resizingQueue: MergingUpdateQueue = MergingUpdateQueue(
    decryptString(718718241, 718730359, 124497498308320L.toInt()), resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT
  )

  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * Looked up on every access instead of being stored in a field.
   */
  private val clientService get() = LuxClientService.getInstance()

  /**
   * Called synchronously, in list order, for each signal received from or sent to the model.
   */
  val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = mutableListOf()

  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: TransportStatisticsData? = null
    private set

  init {
    // Each size handler first reports the incoming value to signal listeners, then overwrites the
    // panel's Swing constraint and revalidates so that the parent layout runs again.
    model.minimumSize.advise(lifetime) {
      logger.trace { "${decryptString(-994292111, -994284695, 60018867303830L.toInt())}$it${decryptString(-994292160, 994301644, 60018867303830L.toInt())}${model.location}" }
      notifyListenersReceived(decryptString(-994292110, 994306412, 60018867303830L.toInt()), it)

      panel.minimumSize = it.fromLx()
      panel.revalidate()
    }

    model.maximumSize.advise(lifetime) {
      logger.trace { "${decryptString(-1818987760, -1819016212, 77315525298418L.toInt())}$it${decryptString(-1818987740, 1819012008, 77315525298418L.toInt())}${model.location}" }
      notifyListenersReceived(decryptString(-1818987759, -1818995717, 77315525298418L.toInt()), it)

      panel.maximumSize = it.fromLx()
      panel.revalidate()
    }

    model.preferredSize.advise(lifetime) {
      logger.trace { "${decryptString(1146036076, -1146040332, 35651377472652L.toInt())}$it${decryptString(1146036058, -1146058794, 35651377472652L.toInt())}${model.location}" }
      notifyListenersReceived(decryptString(1146036077, 1146055455, 35651377472652L.toInt()), it)

      panel.preferredSize = it.fromLx()
      panel.revalidate()
      panel.repaint()

      // Repack the hosting window to the new preferred size
      if (model is LxWindow) {
        // windowForComponent gives null when the panel has no window ancestor, and then nothing is
        // packed.
        SwingUtilities.windowForComponent(panel)?.apply {
          pack()

          // Keep the window within the screen
          val correctedBounds = bounds
          // getBounds returns a copy, and fitToScreen adjusts that copy in place, so the result
          // must be applied back with setBounds.
          ScreenUtil.fitToScreen(correctedBounds)
          setBounds(correctedBounds)
        }
      }
    }

    model.cursor.advise(lifetime) {
      notifyListenersReceived(decryptString(-1245321146, -1245343723, 119671919104936L.toInt()), it)
      UIUtil.setCursor(panel, it.fromLx())
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // Keeps the queue's merge delay in step with the registry value. The listener goes away when
    // the nested disposable of lifetime is disposed.
    resizingTimespan.addListener(
      object : RegistryValueListener {
        override fun afterValueChanged(value: RegistryValue) {
          resizingQueue.setMergingTimeSpan(value.asInteger())
        }
      },
      lifetime.createNestedDisposable()
    )

    // bindLocalComponent runs for each local component present now and for each one added later,
    // with a nested lifetime that ends when that entry is removed.
    model.localComponents.view(lifetime) { lf, _, lcModel ->
      bindLocalComponent(lf, lcModel)
    }

    // Only a change to showing refreshes the renderer; hiding the panel does nothing here.
    panel.addHierarchyListener {
      if (it.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L && panel.isShowing) {
        updateRenderer()
      }
    }

    // Only a new value that is a GraphicsConfiguration is forwarded; a null or other value is
    // ignored. The write then triggers the graphicsConfiguration handler below, which refreshes
    // the renderer.
    panel.addPropertyChangeListener(decryptString(718718254, -718709776, 124497498308320L.toInt())) { e ->
      (e.newValue as? GraphicsConfiguration)?.let {
        // This local shadows the model field, which is why the field is reached through
        // this.model.
        val model = it.toModel()
        logger.trace { "${decryptString(-739277918, -739251845, 67491855349832L.toInt())}${this.model}${decryptString(-739277917, -739247904, 67491855349832L.toInt())}$model" }
        this.model.graphicsConfiguration.set(model)
      }
    }

    // Fallback: refresh the graphics configuration whenever the displays change
    addDisplayChangeListener(lifetime) {
      // Runs at once when already on EDT and is deferred otherwise. If the panel has no graphics
      // configuration yet, the update is skipped.
      UIUtil.invokeLaterIfNeeded {
        val model = panel.graphicsConfiguration?.toModel() ?: return@invokeLaterIfNeeded
        logger.trace { "${decryptString(-841789459, -841793166, 83894437999669L.toInt())}${this.model}${decryptString(-841789460, 841802363, 83894437999669L.toInt())}$model" }
        this.model.graphicsConfiguration.set(model)
      }
    }

    // Every write to graphicsConfiguration, whether from the two panel-side paths above or from
    // the model side, ends in a renderer refresh.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * The listener stays registered only for the duration of the given lifetime.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * The first binder whose accept matches handles the model. If none matches, signal listeners are
   * still notified but nothing is added to the panel. Afterwards the component's bounds and
   * visibility follow the model for the nested lifetime.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    logger.trace { "${decryptString(1292520487, -1292507716, 15482064599018L.toInt())}${lcModel::class.simpleName}${decryptString(1292520480, -1292522837, 15482064599018L.toInt())}${model.location}" }
    notifyListenersReceived(decryptString(1292520481, 1292533556, 15482064599018L.toInt()), lcModel)

    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull { it.accept(lcModel) } ?: return
    val component = binder.bind(lifetime, lcModel, panel)
    lcModel.bounds.advise(lifetime) {
      logger.trace { "${decryptString(14710132, 14700858, 96765598486173L.toInt())}$it${decryptString(14710091, -14684729, 96765598486173L.toInt())}${lcModel.location}" }
      notifyListenersReceived("${decryptString(14710123, 14694843, 96765598486173L.toInt())}${lcModel.location}${decryptString(14710122, -14706957, 96765598486173L.toInt())}", it)

      component.bounds = it.fromLx()
      component.revalidate()
    }
    lcModel.visible.advise(lifetime) {
      logger.trace { "${decryptString(522600613, 522606690, 128294445513553L.toInt())}$it${decryptString(522600583, -522594293, 128294445513553L.toInt())}${lcModel.location}" }
      notifyListenersReceived("${decryptString(522600612, 522595332, 128294445513553L.toInt())}${lcModel.location}${decryptString(522600611, 522593633, 128294445513553L.toInt())}", it)

      component.isVisible = it
    }

    // Adds the component only if the lifetime is still alive, and removes it from the panel when
    // that lifetime ends.
    lifetime.bracketIfAlive({ panel.add(component) }, { panel.remove(component) })
  }

  /**
   * When showing, the renderer is refreshed before the model's visible flag is set. The value goes
   * to the model even if it is unchanged.
   */
  fun setVisible(v: Boolean) {
    logger.trace { "${decryptString(281376181, 281374264, 68839454461565L.toInt())}${model.visible.valueOrNull}${decryptString(281376180, -281351092, 68839454461565L.toInt())}$v${decryptString(281376171, -281350873, 68839454461565L.toInt())}${model.location}" }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    notifyListenersSent(decryptString(281376170, 281365153, 68839454461565L.toInt()), v)

    if (v) updateRenderer()
    model.visible.set(v)
  }

  /**
   * Reads false until the model holds a value.
   */
  val isVisible: Boolean get() = model.visible.valueOrDefault(false)

  fun enableStatisticsGathering() {
    // The require also rejects a null wireStats, because the safe call then yields null rather
    // than PerEntity. Failing the check throws IllegalArgumentException.
    require(clientService.wireStats?.statsMode == WireStatsMode.PerEntity) { decryptString(954937471, -954930227, 79632033680299L.toInt()) }

    statisticsData = clientService.wireStats!!.addCumulativeEntity(model.rdid)
  }

  /**
   * locationOnScreen throws IllegalComponentStateException when the panel is not showing, so the
   * panel must be on screen before this is called.
   */
  fun updatePositionForModel() {
    val actualPosition = panel.locationOnScreen
    notifyListenersSent(decryptString(-1713285334, -1713296462, 82138667871487L.toInt()), actualPosition.toLx())

    if (logger.isTraceEnabled) {
      logger.trace { "${decryptString(-1713285331, -1713277587, 82138667871487L.toInt())}${model.position.valueOrNull}${decryptString(-1713285332, -1713280831, 82138667871487L.toInt())}${actualPosition.toLx()}${decryptString(-1713285335, 1713295269, 82138667871487L.toInt())}${model.location}" }
    }

    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.position.set(actualPosition.toLx())
  }

  /**
   * Each instance gets a fresh identity object, so two instances are never treated as the same
   * update. canEat lets a newer ResizeUpdate absorb any pending one, so the queue runs only one.
   * run goes through launchOnEDT, so the work is skipped once the lifetime's scope is cancelled.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }

    override fun canEat(update: Update): Boolean = update is ResizeUpdate
  }

  /**
   * Returns early when the model already holds this size. For example, if the model has no size
   * and the panel is 800x600, the size is sent at once. A later 810x600 with a non-zero delay is
   * queued instead, and the queued update reads panel.size again when it runs, so the latest size
   * is sent. With a Frontend layout source the panel is also made visible first.
   */
  fun updateSizeForModel() {
    val actualSize = panel.size
    if (actualSize.toLx() == model.size.valueOrNull) return

    val isInitialSize = model.size.valueOrNull == null
    if (model.layoutSource == LuxLayoutSource.Frontend) if (!isVisible) setVisible(true)

    if (isInitialSize || resizingTimespan.asInteger() == 0) {
      doUpdateSizeForModel()
    }
    else {
      // Debounce resizes through the merging queue
      resizingQueue.queue(ResizeUpdate())
    }
  }

  private fun doUpdateSizeForModel() {
    val size = panel.size
    // A width or height of 1 or less is not sent, for example a 0x600 panel. The model size then
    // stays unset, so the next updateSizeForModel call again takes the immediate path.
    if (size.width <= 1 || size.height <= 1) return

    notifyListenersSent(decryptString(982474641, -982475326, 133052809405504L.toInt()), size.toLx())

    logger.trace { "${decryptString(982474654, -982468818, 133052809405504L.toInt())}${model.size.valueOrNull}${decryptString(982474643, 982474878, 133052809405504L.toInt())}${size.toLx()}${decryptString(982474646, -982464742, 133052809405504L.toInt())}${model.location}" }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.size.set(size.toLx())
  }

  fun updateRenderer() {
    // Does nothing once lifetime has ended, so late hierarchy or configuration events cannot touch
    // the renderer.
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  fun paintComponent(g: Graphics) {
    // Assumes the Graphics passed in is a Graphics2D; any other type throws ClassCastException.
    val g2d = g as Graphics2D

    renderer.draw(g2d)
  }

  private fun notifyListenersReceived(name: String, value: Any?) {
    for (listener in signalListeners) listener.signalReceived(name, value)
  }

  private fun notifyListenersSent(name: String, value: Any?) {
    for (listener in signalListeners) listener.signalSent(name, value)
  }

  // Runs the given block on EDT within the lifetime's scope, in any modality
  protected fun launchOnEDT(runnable: () -> Unit): Job {
    val context = Dispatchers.EDT + ModalityState.any().asContextElement()
    return this.lifetime.coroutineScope.launch(context) { runnable() }
  }

  /**
   * Asks the host to repaint the LuxComponent.
   *
   *  @param repaintFinishCb Callback to execute after the host has reported the repaint.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    // Listeners get a null value because the request carries no payload.
    notifyListenersSent(decryptString(1006473295, -1006481703, 39615771847570L.toInt()), null)

    logger.trace { "${decryptString(1006473288, -1006493989, 39615771847570L.toInt())}${model.location}" }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    // The block runs only when the host answers with success. A failed request leaves
    // repaintFinishCb uncalled. The registry flag chooses between deferring the callback to a
    // later EDT event and running it directly in the response handler.
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      logger.trace { "${decryptString(1622014681, 1622003473, 82027958386986L.toInt())}${model.location}" }
      if (repaintFinishCb != null) {
        if (Registry.`is`(decryptString(1622014682, 1621992122, 82027958386986L.toInt()))) {
          SwingUtilities.invokeLater {
            repaintFinishCb()
          }
        } else {
          repaintFinishCb()
        }
      }
    }
  }

  /**
   * Reports the size from the renderer, which owns the bitmap.
   */
  internal fun getBitmapSizeInBytes(): Long = renderer.bitmapSizeInBytes

  /**
   * Adds the panel's luxId after the class name so log lines can tell adapters apart.
   */
  override fun toString(): String = "${this::class.simpleName}${decryptString(919807340, 919818113, 66815886401207L.toInt())}${panel.luxId}"
}
