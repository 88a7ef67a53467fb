/*
 * Connects a Swing LuxFrontendPanel to a remote LxPanel model for the length of a Lifetime.
 * Changes to the model's sizes, cursor, local components and graphics configuration are pushed
 * into the panel and renderer, and the panel's size, position and visibility are written back into
 * the model. Size writes after the first are merged in a MergingUpdateQueue whose delay comes from
 * a registry value and can change at runtime. Every received or sent change is also reported to
 * signalListeners, and the companion object supplies the log and key strings through decrypt.
 */
package com.jetbrains.thinclient.lux.adapter

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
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

import javax.swing.SwingUtilities

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * All subscriptions made in init are bound to the constructor lifetime, so they end together when
 * it terminates; the renderer shares that same lifetime.
 */
class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel
) {
  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * A second logger whose name is a prefix plus the class name; it is used only to trace a fresh
   * Throwable, and so the caller's stack, on each write to the model.
   */
  private val paranoidLogger = Logger.getInstance(decrypt(56443386, 56441737, 132078890719090L.toInt()) + LuxFrontendPanelAdapter::class.java.name)

  /**
   * Registry value read as a merge delay in milliseconds; zero turns off queueing of size updates.
   */
  private val resizingTimespan = Registry.get(decrypt(56443384, 56459020, 132078890719090L.toInt()))
  /**
   * Built with the delay read at construction; later registry changes reach the queue through the
   * listener in init. ANY_COMPONENT keeps the queue from waiting on a component being shown.
   */
  private val resizingQueue = MergingUpdateQueue(decrypt(56443385, 56439704, 132078890719090L.toInt()), resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)

  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * Looked up on each access instead of being cached in a field.
   */
  private val clientService: LuxClientService
    get() = LuxClientService.getInstance()

  /**
   * The listener is tied to the given lifetime, which may be shorter than the adapter's own.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * Received callbacks report model-to-panel changes and sent callbacks report panel-to-model
   * writes; the list is iterated in order on each notification.
   */
  val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()
  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: TransportStatisticsData? = null
    private set

  private fun notifyListenersReceived(signal: String, obj: Any?) {
    for (signalListener in signalListeners) {
      signalListener.signalReceived(signal, obj)
    }
  }

  private fun notifyListenersSent(signal: String, obj: Any?) {
    for (signalListener in signalListeners) {
      signalListener.signalSent(signal, obj)
    }
  }

  init {
    // Each size property is copied into Swing and followed by revalidate so the parent layout
    // picks up the new constraint.
    model.minimumSize.advise(lifetime) {
      val key = 45242598872564L.toInt()
      logger.trace { decrypt(-586644647, 586644965, key) + it + decrypt(-586644632, 586614096, key) + model.location }
      notifyListenersReceived(decrypt(-586644646, 586615022, key), it)
      panel.minimumSize = it.fromLx()
      panel.revalidate()
    }
    model.maximumSize.advise(lifetime) {
      val key = 63469644812503L.toInt()
      logger.trace { decrypt(-1381874049, 1381866262, key) + it + decrypt(-1381874101, 1381875827, key) + model.location }
      notifyListenersReceived(decrypt(-1381874050, 1381880975, key), it)
      panel.maximumSize = it.fromLx()
      panel.revalidate()
    }
    // The preferred size also repaints, and for a window model it re-packs the hosting window,
    // since pack sizes the window from preferred sizes.
    model.preferredSize.advise(lifetime) {
      val key = 2762299903956L.toInt()
      logger.trace { decrypt(635951486, -635946231, key) + it + decrypt(635951432, -635936912, key) + model.location }
      notifyListenersReceived(decrypt(635951487, 635937787, key), it)
      panel.preferredSize = it.fromLx()
      panel.revalidate()
      panel.repaint()

      if (model is LxWindow) {
        val window = SwingUtilities.windowForComponent(panel)
        if (window != null) {
          // Re-pack the hosting window and keep it on screen
          window.pack()
          // fitToScreen changes the rectangle in place, so the result has to be assigned back to
          // the window.
          val bounds = window.bounds
          ScreenUtil.fitToScreen(bounds)
          window.bounds = bounds
        }
      }
    }
    model.cursor.advise(lifetime) {
      notifyListenersReceived(decrypt(608206489, 608176912, 107537999341629L.toInt()), it)
      UIUtil.setCursor(panel, it.fromLx())
    }
    //Listen to resize events.
    panel.addComponentListener(LuxPanelResizeListener(panel))
    //Listen to parent change events.
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // The listener is disposed through a nested disposable when the lifetime ends.
    resizingTimespan.addListener(object: RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // Each local component gets its own lifetime that ends when it leaves the model list, which
    // undoes its binding.
    model.localComponents.view(lifetime) { componentLifetime, _, component ->
      bindLocalComponent(componentLifetime, component)
    }

    panel.addHierarchyListener {
      // Only a change in showing state where the panel ended up showing refreshes the renderer; a
      // panel being hidden is ignored.
      if ((it.changeFlags.toInt() and HierarchyEvent.SHOWING_CHANGED) == 0) return@addHierarchyListener
      if (!panel.isShowing) return@addHierarchyListener
      updateRenderer()
    }

    panel.addPropertyChangeListener(decrypt(56443382, 56456610, 132078890719090L.toInt())) { e ->
      (e.newValue as? GraphicsConfiguration)?.let {
        val gc = it.toModel()
        val key = 69719494564621L.toInt()
        logger.trace { decrypt(-709538387, -709555773, key) + model + decrypt(-709538388, 709557300, key) + gc }
        model.graphicsConfiguration.set(gc)
      }
    }

    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        // A panel with no graphics configuration yet, such as one not attached to a displayed
        // hierarchy, is skipped.
        val gc = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val graphicsConfiguration = gc.toModel()
        val key = 67380625733037L.toInt()
        logger.trace { decrypt(1178772287, -1178785584, key) + model + decrypt(1178772286, -1178786965, key) + graphicsConfiguration }
        model.graphicsConfiguration.set(graphicsConfiguration)
      }
    }

    // Both the property listener and the display listener end up here by setting the model value,
    // so the renderer is refreshed after any configuration change.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * Picks the first registered binder whose accept returns true; with none the area is only logged
   * and reported. Otherwise the bound component follows the model's bounds and visibility, and
   * bracketIfAlive adds it to the panel now and removes it when the lifetime ends, doing neither
   * if the lifetime has already terminated.
   */
  private fun bindLocalComponent(lifetime: Lifetime, area: LxLocalComponent) {
    val key = 60539373862850L.toInt()
    logger.trace { decrypt(1809836357, -1809841959, key) + area::class.simpleName + decrypt(1809836354, -1809826780, key) + model.location }
    notifyListenersReceived(decrypt(1809836355, 1809818183, key), area)
    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull { it.accept(area) }
    if (binder == null) return
    val component = binder.bind(lifetime, area, panel)
    area.bounds.advise(lifetime) {
      val boundsKey = 5046252849339L.toInt()
      logger.trace { decrypt(-333734376, -333719499, boundsKey) + it + decrypt(-333734361, 333715487, boundsKey) + area.location }
      notifyListenersReceived(decrypt(-333734393, 333724931, boundsKey) + area.location + decrypt(-333734394, -333724881, boundsKey), it)
      component.setBounds(it.fromLx())
      component.revalidate()
    }
    area.visible.advise(lifetime) { v ->
      val visibleKey = 29329908010991L.toInt()
      logger.trace { decrypt(-423634607, -423642296, visibleKey) + v + decrypt(-423634573, 423649099, visibleKey) + area.location }
      notifyListenersReceived(decrypt(-423634608, -423627484, visibleKey) + area.location + decrypt(-423634601, 423637325, visibleKey), v)
      component.isVisible = v
    }
    lifetime.bracketIfAlive({
                              panel.add(component)
                            }, {
                              panel.remove(component)
                            })
  }

  /**
   * Reads false while the model has no visibility value yet.
   */
  val isVisible get() = model.visible.valueOrDefault(false)

  /**
   * When showing, the renderer is refreshed before the model becomes visible, so the model is not
   * marked visible ahead of the renderer update.
   */
  fun setVisible(v: Boolean) {
    val key = 130855902379187L.toInt()
    logger.trace { decrypt(1133750833, 1133740473, key) + model.visible.valueOrNull + decrypt(1133750832, -1133746374, key) + v + decrypt(1133750831, -1133761513, key) + model.location }
    paranoidLogger.traceThrowable { Throwable() }
    notifyListenersSent(decrypt(1133750830, -1133761771, key), v)
    if (v) {
      updateRenderer()
    }
    model.visible.set(v)
  }

  fun enableStatisticsGathering() {
    // A null wireStats also fails this check, so the non-null assertion below only runs when wire
    // stats exist in per-entity mode.
    require(clientService.wireStats?.statsMode == WireStatsMode.PerEntity) { decrypt(-1638728248, -1638749525, 106900097248086L.toInt()) }
    statisticsData = clientService.wireStats!!.addCumulativeEntity(model.rdid)
  }

  /**
   * Writes the on-screen location every time, with no equality check as there is for size.
   * locationOnScreen needs the panel to be showing.
   */
  fun updatePositionForModel() {
    val key = 89504191245977L.toInt()
    val actualPosition = panel.locationOnScreen
    notifyListenersSent(decrypt(1367750662, 1367750324, key), actualPosition.toLx())
    logger.trace { decrypt(1367750657, 1367763602, key) + model.position.valueOrNull + decrypt(1367750656, -1367742347, key) + actualPosition.toLx() + decrypt(1367750661, -1367753155, key) + model.location }
    paranoidLogger.traceThrowable { Throwable() }
    model.position.set(actualPosition.toLx())
  }

  /**
   * Skips an unchanged size. The first size ever set is written at once, and later ones go through
   * the queue. For example, with a delay of 100 and three resizes inside that window, the queued
   * updates merge and one write sends whatever panel.size is when it runs.
   */
  fun updateSizeForModel() {
    val size = panel.size
    val lxSize = size.toLx()

    if (lxSize == model.size.valueOrNull) return

    val isInitialSizeSettingForModel = model.size.valueOrNull == null

    //Force model to be visible (for Frontend-sourced layout)
    if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible) {
      setVisible(true)
    }

    if (isInitialSizeSettingForModel) {
      doUpdateSizeForModel()
    }
    else {
      val resizingTimespan = this.resizingTimespan.asInteger()
      if (resizingTimespan != 0) {
        resizingQueue.queue(ResizeUpdate())
      }
      else {
        // A zero timespan updates immediately instead of queueing
        doUpdateSizeForModel()
      }
    }
  }

  /**
   * Each instance has a fresh identity object, so merging rests on canEat, which lets any
   * ResizeUpdate take the place of another.
   */
  private inner class ResizeUpdate: Update(Any()) {
    override fun run() {
      // The write is posted to the EDT with any modality so it also runs while a modal dialog is
      // open, and it reads the panel size at run time rather than at queue time.
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }

    override fun canEat(update: Update): Boolean {
      return update is ResizeUpdate
    }
  }

  /**
   * Writes without comparing to the model value. A size rejected here, such as 1x300, leaves the
   * previous model size in place.
   */
  private fun doUpdateSizeForModel() {
    val key = 21068713323451L.toInt()
    val size = panel.size
    // Sizes of one pixel or less are not dispatched
    if (size.width <= 1) return
    if (size.height <= 1) return

    notifyListenersSent(decrypt(1898724640, 1898717216, key), size.toLx())
    logger.trace { decrypt(1898724655, 1898740393, key) + model.size.valueOrNull + decrypt(1898724642, -1898713769, key) + size.toLx() + decrypt(1898724647, -1898726625, key) + model.location }
    paranoidLogger.traceThrowable { Throwable() }
    model.size.set(size.toLx())
  }

  /**
   * Does nothing once the lifetime has terminated.
   */
  fun updateRenderer() {
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  fun paintComponent(g: Graphics) {
    // Assumes Swing hands in a Graphics2D; any other Graphics would fail the cast.
    renderer.draw(g as Graphics2D)
  }

  protected fun launchOnEDT(runnable: () -> Unit): Job {
    // The coroutine belongs to the lifetime's scope, so a pending size write is cancelled when the
    // lifetime ends.
    return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      runnable()
    }
  }

  /**
   * Sends a repaint request to the host and, on success, calls the optional callback either later
   * on the EDT or straight away in the response handler, depending on a registry flag.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val key = 2274291571671L.toInt()
    notifyListenersSent(decrypt(-2041115328, -2041114680, key), null)
    logger.trace { decrypt(-2041115321, -2041097686, key) + model.location }
    paranoidLogger.traceThrowable { Throwable() }
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      val finishKey = 130361567579329L.toInt()
      logger.trace { decrypt(720231032, 720237588, finishKey) + model.location }

      if (repaintFinishCb != null) {
        if (Registry.`is`(decrypt(720231035, 720225612, finishKey))) {
          SwingUtilities.invokeLater(repaintFinishCb)
        }
        else {
          repaintFinishCb()
        }
      }
    }
  }

  /**
   * Delegates to the renderer's current bitmap.
   */
  internal val bitmapSizeInBytes
    get() = renderer.bitmapSizeInBytes

  override fun toString(): String {
    // Combines the class name and the panel's lux id with a separator string.
    return "${this::class.simpleName}${decrypt(-732456130, 732437587, 79430392729007L.toInt())}${panel.luxId}"
  }

  companion object {
    // Offsets picked by the first character of a packed string
    private val seedTable = intArrayOf(
      45, 55, 186, 30, 220, 60, 160, 203, 181, 16,
      117, 137, 224, 191, 233, 37, 159, 192, 129, 174,
      91, 61, 132, 73, 171, 14, 109, 252, 9, 107,
      148, 11, 24, 99, 25, 154, 201, 139, 59, 7,
      3, 214, 141, 54, 200, 205, 197, 42, 172, 62,
      85, 124, 108, 51, 249, 163, 236, 71, 247, 64,
      246, 58, 76, 101, 36, 90, 87, 47, 52, 158,
      50, 196, 145, 223, 232, 18, 238, 131, 164, 170,
      136, 153, 104, 219, 239, 210, 13, 240, 72, 161,
      26, 63, 225, 228, 79, 194, 105, 183, 88, 94,
      4, 184, 147, 182, 198, 83, 111, 208, 96, 53,
      123, 81, 229, 10, 235, 255, 103, 199, 176, 6,
      89, 110, 217, 57, 212, 56, 142, 27, 15, 67,
      226, 75, 126, 138, 44, 93, 39, 244, 122, 169,
      250, 134, 95, 43, 102, 80, 245, 65, 112, 115,
      209, 193, 178, 119, 97, 82, 116, 21, 206, 8,
      227, 218, 33, 34, 20, 69, 188, 152, 230, 140,
      165, 213, 180, 143, 248, 177, 207, 32, 166, 157,
      222, 253, 120, 135, 1, 175, 241, 254, 17, 113,
      49, 190, 78, 28, 0, 46, 40, 221, 31, 86,
      74, 118, 242, 155, 66, 195, 167, 231, 29, 204,
      151, 125, 12, 38, 100, 68, 35, 216, 215, 84,
      121, 133, 144, 48, 98, 41, 70, 179, 150, 106,
      202, 187, 2, 185, 130, 77, 234, 127, 251, 168,
      189, 22, 243, 92, 211, 19, 156, 173, 237, 23,
      162, 149, 128, 146, 114, 5
    )

    // Packed string table, decoded lazily by decrypt()
    private val packedStrings: Array<String?>
    /**
     * Cache of decoded strings, kept at the same index as packedStrings; 55 slots each.
     */
    private val unpackedStrings: Array<String?>

    init {
      // Fills the table in two runs; the second starts at the count returned by the first and uses
      // its own first length and key.
      val strings = arrayOfNulls<String>(55)
      val count = unpackStrings("", 8, 25, strings, 0)
      unpackStrings("", 29, 122, strings, count)
      packedStrings = strings
      unpackedStrings = arrayOfNulls(55)
    }

    // Splits length-prefixed chunks out of the data and stores each unmasked chunk
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // The first chunk's length comes from the caller and has no prefix; each later chunk is
      // preceded by one character whose code is its length. The loop stops once the offset reaches
      // the end of the data.
      var count = start
      var offset = 0
      var length = firstLength
      while (true) {
        target[count++] = unmaskChunk(data.substring(offset, offset + length), key)
        offset += length
        if (offset >= data.length) return count
        length = data[offset].code
        offset++
      }
    }

    private fun unmaskChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      for (j in chars.indices) {
        // The mask repeats every seven characters, so position 8 uses 8 % 7 = 1 and the mask 15,
        // and it is XORed with the key before use.
        val mask = when (j % 7) {
          0 -> 69
          1 -> 15
          2 -> 37
          3 -> 10
          4 -> 21
          5 -> 16
          else -> 109
        }
        chars[j] = (chars[j].code xor (key xor mask)).toChar()
      }
      return String(chars).intern()
    }

    /**
     * Maps slot and key to a 16-bit index, decodes that entry once and caches it. Even and odd
     * positions use separate running bytes, taken from the low and second byte of mask xor key
     * minus an offset chosen by the first packed character. After each character its byte is
     * rotated right by three bits and XORed with the decoded character.
     */
    private fun decrypt(slot: Int, mask: Int, key: Int): String {
      val index = (slot xor key xor 0x568c) and 0xffff
      if (unpackedStrings[index] == null) {
        val chars = packedStrings[index]!!.toCharArray()
        val offset = seedTable[chars[0].code and 0xff]
        val combined = mask xor key
        var even = (combined and 0xff) - offset
        // Wraps a negative difference back into 0..255, so 10 minus an offset of 30 gives -20 and
        // then 236.
        if (even < 0) even += 256
        var odd = ((combined and 0xffff) ushr 8) - offset
        if (odd < 0) odd += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor even).toChar()
            even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
          }
        }
        unpackedStrings[index] = String(chars).intern()
      }
      return unpackedStrings[index]!!
    }
  }
}
