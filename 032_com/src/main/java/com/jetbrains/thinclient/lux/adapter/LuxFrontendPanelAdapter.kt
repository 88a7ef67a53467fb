/*
 * Connects a Swing panel to a remote panel model in both directions. Size limits, cursor and local
 * components flow from the model into the panel, and panel position, size, visibility and graphics
 * configuration flow back into the model. Each value is also reported to signalListeners as
 * received or sent. Painting goes through a LuxRenderer, which is refreshed when the panel becomes
 * showing, becomes visible or gets a new graphics configuration. Size updates after the first are
 * merged through a queue whose delay follows a registry value, and logger text, registry keys and
 * signal names come from decodeString.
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
 * Every subscription, listener and coroutine created here is bound to the constructor's lifetime,
 * and the init block at the end wires up all the model and panel flows.
 */
@Suppress("UnstableApiUsage")
class LuxFrontendPanelAdapter(private val lifetime: Lifetime, private val panel: LuxFrontendPanel, private val model: LxPanel) {
  companion object {
    // per-position masks of the stored string chunks
    private val CHUNK_MASKS = intArrayOf(50, 124, 44, 122, 94, 87, 120)

    // key offsets selected by the first character of a stored string
    private val KEY_OFFSETS = intArrayOf(
      23, 220, 28, 183, 233, 177, 48, 216, 116, 104,
      136, 149, 251, 12, 20, 72, 1, 235, 25, 250,
      105, 227, 130, 180, 63, 133, 89, 150, 172, 18,
      186, 237, 208, 45, 57, 17, 232, 170, 10, 157,
      96, 125, 29, 73, 230, 124, 196, 37, 110, 146,
      87, 121, 4, 155, 212, 128, 188, 108, 182, 93,
      30, 21, 99, 114, 159, 8, 153, 71, 62, 7,
      67, 92, 185, 41, 214, 241, 132, 184, 249, 75,
      205, 145, 90, 161, 74, 211, 175, 179, 0, 15,
      24, 169, 64, 197, 181, 176, 123, 54, 144, 78,
      226, 178, 122, 148, 200, 31, 102, 198, 84, 101,
      253, 215, 5, 152, 68, 55, 9, 213, 100, 218,
      95, 70, 34, 61, 81, 33, 254, 38, 194, 49,
      187, 42, 239, 97, 77, 173, 164, 244, 246, 206,
      204, 47, 14, 22, 3, 40, 138, 137, 191, 127,
      111, 238, 139, 58, 26, 16, 223, 46, 243, 106,
      94, 83, 36, 6, 189, 32, 219, 245, 79, 119,
      131, 109, 39, 65, 118, 115, 225, 129, 174, 134,
      207, 82, 51, 162, 199, 221, 35, 190, 86, 80,
      69, 120, 151, 53, 163, 171, 166, 52, 201, 66,
      11, 60, 140, 27, 236, 217, 156, 117, 103, 203,
      19, 248, 240, 252, 160, 2, 59, 234, 56, 107,
      13, 202, 142, 98, 158, 141, 222, 242, 113, 76,
      44, 50, 210, 112, 167, 224, 135, 228, 43, 168,
      255, 193, 85, 209, 195, 88, 247, 165, 126, 229,
      231, 143, 154, 192, 147, 91
    )

    /**
     * Holds the unmasked chunks in the order init produced them, with 55 slots that decodeString
     * reads by index.
     */
    private val encodedStrings: Array<String?>
    /**
     * A cache that parallels encodedStrings; a slot stays null until decodeString first resolves
     * that index.
     */
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(55)
      var count = 0
      // each block is a run of length-prefixed chunks; the first chunk's length is given separately
      for ((block, firstLength, blockKey) in listOf(Triple("", 8, 53), Triple("", 29, 55))) {
        var length = firstLength
        var pos = 0
        while (true) {
          val chars = block.substring(pos, pos + length).toCharArray()
          for (j in chars.indices) {
            // Character j is XORed with blockKey xor CHUNK_MASKS[j % 7], so the mask repeats every
            // seven characters; for example, j = 9 uses CHUNK_MASKS[2].
            chars[j] = (chars[j].code xor (blockKey xor CHUNK_MASKS[j % 7])).toChar()
          }
          // count grows by one per chunk and is never checked against the 55 slots, so a 56th
          // chunk would throw ArrayIndexOutOfBoundsException.
          strings[count++] = String(chars).intern()
          pos += length
          if (pos >= block.length) break
          // After a chunk, the next character's code gives the following chunk's length, and that
          // character is skipped before reading.
          length = block[pos].code
          pos++
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(55)
    }

    /**
     * Maps the id to a table index, returns the cached string when there is one, and otherwise
     * decodes the stored chunk with two rolling 8-bit keys, one for even positions and one for odd
     * positions. Every caller passes a seed that matches its own ids, so id, salt and seed only
     * work in the combinations used in this class.
     */
    private fun decodeString(id: Int, salt: Int, seed: Int): String {
      // Only the low 16 bits are kept, but the tables have 55 entries, so any index of 55 or more
      // throws.
      val index = (id xor seed xor 0xfffff44f.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The offset is chosen by the stored first character's low byte; it is subtracted from both
      // key bytes.
      val offset = KEY_OFFSETS[chars[0].code and 0xff]
      val mixed = salt xor seed
      // The even key starts from the low byte of salt xor seed and the odd key from its second
      // byte. A negative difference wraps into 0..255, so a byte of 10 with an offset of 20 gives
      // -10 and then 246.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // For a key in 0..255, this is an 8-bit right rotation by 3, followed by XOR with the
          // character just decoded, so every later key depends on the decoded text so far.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // The string is interned and cached, so later calls with the same index return this same
      // instance without decoding again.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }

  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * A second logger, whose category is a decoded prefix plus this class's name. When its trace
   * level is on, the model setters below log a Throwable so that the calling stack is recorded.
   */
  private val paranoidLogger = Logger.getInstance(
    decodeString(2037745290 + (-12723).toChar().code, 2037745290 + (-3127).toChar().code, 31497252348060L.toInt()) +
    LuxFrontendPanelAdapter::class.java.name)

  /**
   * Looked up again on every access rather than stored.
   */
  private val clientService get() = LuxClientService.getInstance()

  /**
   * This registry value sets the merge window of resizingQueue, and the listener registered in
   * init keeps the queue in step when the value changes.
   */
  private val resizingTimespan = Registry.get(
    decodeString(2037745290 + (-12725).toChar().code, 2037745290 + 31344, 31497252348060L.toInt()))
  /**
   * The queue is active from creation and passes ANY_COMPONENT for its component argument. Only
   * ResizeUpdate items are queued here.
   */
  private val resizingQueue = MergingUpdateQueue(
    decodeString(2037745290 + (-12726).toChar().code, 2037745290 + (-20400).toChar().code, 31497252348060L.toInt()),
    resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)

  /**
   * Draws model.graphics for this panel, and is stopped by the same lifetime.
   */
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * Listeners notified of signals received from and sent to the host.
   */
  val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()

  /**
   * Stays null until enableStatisticsGathering succeeds; calling that method again replaces the
   * value.
   */
  var statisticsData: TransportStatisticsData? = null
    private set

  /**
   * Used for values that arrive from the model, while notifyListenersSent is used for values
   * pushed to it.
   */
  private fun notifyListenersReceived(name: String, value: Any?) {
    signalListeners.forEach { it.signalReceived(name, value) }
  }

  private fun notifyListenersSent(name: String, value: Any?) {
    signalListeners.forEach { it.signalSent(name, value) }
  }

  /**
   * The listener is registered with the renderer only for the given lifetime, not the adapter's.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * Called by the localComponents view in init with a per-entry lifetime. Listeners are notified
   * even when no binder accepts the entry, in which case nothing else happens.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    val seed = 58070822277457L.toInt()
    if (logger.isTraceEnabled) logger.trace(
      decodeString(1430497980 + 31321, 1430497980 + (-25505).toChar().code, seed) + lcModel::class.simpleName +
      decodeString(1430497980 + 31318, -1430497980 + -(-24453).toChar().code, seed) + model.location)

    notifyListenersReceived(decodeString(1430497980 + 31319, -1430497980 + -(-26247).toChar().code, seed), lcModel)

    // When several extensions accept the same model, the first in extension-list order wins.
    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull {
      it.accept(lcModel)
    } ?: return

    val component = binder.bind(lifetime, lcModel, panel)

    lcModel.bounds.advise(lifetime) { bounds ->
      val boundsSeed = 107564952472795L.toInt()
      if (logger.isTraceEnabled) logger.trace(
        decodeString(-1791464760 + -(-19955).toChar().code, -1791464760 + -(-23632).toChar().code, boundsSeed) + bounds +
        decodeString(-1791464760 + -(-19900).toChar().code, -1791464760 + -(-16376).toChar().code, boundsSeed) + lcModel.location)
      notifyListenersReceived(
        decodeString(-1791464760 + -(-19932).toChar().code, -1791464760 + -(-17066).toChar().code, boundsSeed) + lcModel.location +
        decodeString(-1791464760 + -(-19933).toChar().code, 1791464760 + (-22360).toChar().code, boundsSeed), bounds)

      // revalidate makes the panel's layout take the new bounds into account.
      component.bounds = bounds.fromLx()
      component.revalidate()
    }
    lcModel.visible.advise(lifetime) { v ->
      val visibleSeed = 19252459588254L.toInt()
      if (logger.isTraceEnabled) logger.trace(
        decodeString(1878757380 + (-20769).toChar().code, -1878757380 + -(-17573).toChar().code, visibleSeed) + v +
        decodeString(1878757380 + (-20803).toChar().code, 1878757380 + (-25471).toChar().code, visibleSeed) + lcModel.location)
      notifyListenersReceived(
        decodeString(1878757380 + (-20770).toChar().code, -1878757380 + -(-20114).toChar().code, visibleSeed) + lcModel.location +
        decodeString(1878757380 + (-20767).toChar().code, -1878757380 + -(-32045).toChar().code, visibleSeed), v)
      component.isVisible = v
    }

    // The component is added only if the entry's lifetime is still alive, and it is removed when
    // that lifetime ends, such as when the entry leaves model.localComponents.
    lifetime.bracketIfAlive({
                              panel.add(component)
                            }, {
                              panel.remove(component)
                            })
  }

  /**
   * Logs and notifies first, refreshes the renderer only when showing, and then writes the flag to
   * the model.
   */
  fun setVisible(v: Boolean) {
    val seed = 25940210792481L.toInt()
    if (logger.isTraceEnabled) logger.trace(
      decodeString(1391701260 - 24748, -1391701260 - -25073, seed) + model.visible.valueOrNull +
      decodeString(1391701260 - 24747, 1391701260 - (-31371).toChar().code, seed) + v +
      decodeString(1391701260 - 24718, 1391701260 - 20178, seed) + model.location)

    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    notifyListenersSent(decodeString(1391701260 - 24717, -1391701260 - -(-23956).toChar().code, seed), v)

    // The renderer is refreshed before model.visible becomes true, and only on the transition to
    // visible.
    if (v) updateRenderer()

    model.visible.set(v)
  }

  /**
   * Reads false while the model has no value yet.
   */
  val isVisible: Boolean get() = model.visible.valueOrDefault(false)

  fun enableStatisticsGathering() {
    // Throws IllegalArgumentException unless wire stats exist and run in PerEntity mode; passing
    // this check means wireStats was non-null at that moment.
    require(clientService.wireStats?.statsMode == WireStatsMode.PerEntity) {
      decodeString(-1051836750 - 22665, -1051836750 + -(-18440).toChar().code, 82881035768436L.toInt())
    }

    statisticsData = clientService.wireStats!!.addCumulativeEntity(model.rdid)
  }

  /**
   * Each update has a fresh identity, but canEat lets any ResizeUpdate absorb another. For
   * example, five resizes within the timespan end in a single doUpdateSizeForModel call, which
   * reads panel.size when it runs.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun canEat(update: Update): Boolean {
      return update is ResizeUpdate
    }

    override fun run() {
      // The queued work is moved onto the EDT through launchOnEDT before it touches the panel.
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }
  }

  /**
   * updatePositionForModel() & updateSizeForModel() are methods that propagate data
   * from the component (bounds changed or component was moved) to the model
   */
  fun updatePositionForModel() {
    val seed = 20201514111596L.toInt()
    // Component.locationOnScreen throws IllegalComponentStateException when the panel is not
    // showing, so callers must only call this while it is on screen.
    val loc = panel.locationOnScreen
    notifyListenersSent(decodeString(2012055570 - 8674, 2012055570 - 5604, seed), loc.toLx())
    if (logger.isTraceEnabled) logger.trace(
      decodeString(2012055570 - 8667, -2012055570 - -28332, seed) + model.position.valueOrNull +
      decodeString(2012055570 - 8668, -2012055570 - -8162, seed) + loc.toLx() +
      decodeString(2012055570 - 8671, 2012055570 - 5019, seed) + model.location)

    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    model.position.set(loc.toLx())
  }

  fun updateSizeForModel() {
    val size = panel.size.toLx()
    // Nothing happens when the model already holds this size, including the queue path.
    if (size == model.size.valueOrNull) return

    // A null model size marks the first size, which is sent at once.
    val setVisibleAtTheEnd = model.size.valueOrNull == null
    val modelInControlOfSize = model.layoutSource == LuxLayoutSource.Frontend
    // When the frontend owns layout, the model is made visible before any size is sent.
    if (modelInControlOfSize) {
      if (!isVisible) setVisible(true)
    }

    // the first size, or a zero merging timespan, is applied at once
    if (setVisibleAtTheEnd || resizingTimespan.asInteger() == 0) {
      doUpdateSizeForModel()
    }
    else {
      resizingQueue.queue(ResizeUpdate())
    }
  }

  /**
   * Uses the panel size at the time it runs, which can differ from the size that caused the call.
   */
  private fun doUpdateSizeForModel() {
    val seed = 89143467037700L.toInt()
    val size = panel.size
    // A width or height of 0 or 1 is skipped, so 1x300 never reaches the model and an earlier size
    // stays in place.
    if (size.width <= 1 || size.height <= 1) {
      // degenerate sizes are not sent to the model
      return
    }

    notifyListenersSent(decodeString(-1420798800 - 13396, 1420798800 + 11028, seed), size.toLx())

    if (logger.isTraceEnabled) logger.trace(
      decodeString(-1420798800 - 13405, 1420798800 + 10972, seed) + model.size.valueOrNull +
      decodeString(-1420798800 - 13394, 1420798800 + 9832, seed) + size.toLx() +
      decodeString(-1420798800 - 13397, -1420798800 - 8849, seed) + model.location)

    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    model.size.set(size.toLx())
  }

  fun updateRenderer() {
    // Becomes a no-op once the lifetime has ended.
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  fun paintComponent(g: Graphics) {
    // Throws ClassCastException if the Graphics is not a Graphics2D.
    renderer.draw(g as Graphics2D)
  }

  /**
   * The coroutine runs in the lifetime's scope, so it is cancelled with the adapter.
   * ModalityState.any() lets it run even while a modal dialog is open.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job = lifetime.coroutineScope.launch(
    Dispatchers.EDT + ModalityState.any().asContextElement()
  ) {
    runnable()
  }

  /**
   * Sends a repaint request to the host with a Unit argument. The optional callback runs only on a
   * successful reply, never on failure.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val seed = 22892797673640L.toInt()
    notifyListenersSent(decodeString(-621927150 + -(-4074).toChar().code, -621927150 + -(-20225).toChar().code, seed), null)

    if (logger.isTraceEnabled) logger.trace(
      decodeString(-621927150 + -(-4073).toChar().code, 621927150 + (-13385).toChar().code, seed) + model.location)

    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    model.requestRepaint.startAndAdviseSuccess(Unit) {
      val replySeed = 70144375833777L.toInt()
      if (logger.isTraceEnabled) logger.trace(
        decodeString(1030079130 - (-28209).toChar().code, 1030079130 - 17405, replySeed) + model.location)
      // With no callback, a reply only produces the trace log.
      if (repaintFinishCb == null) return@startAndAdviseSuccess

      // A registry flag decides whether the callback is deferred to the Swing event queue or run
      // directly inside the reply handler.
      if (Registry.`is`(decodeString(1030079130 - (-28206).toChar().code, -1030079130 - -19751, replySeed))) {
        SwingUtilities.invokeLater {
          repaintFinishCb()
        }
      }
      else {
        repaintFinishCb()
      }
    }
  }

  internal val bitmapSizeInBytes: Long get() = renderer.bitmapSizeInBytes

  override fun toString(): String {
    // The result is the simple class name, then a decoded separator, then the panel's luxId.
    return this::class.simpleName + decodeString(-1703778930 - 12666, 1703778930 + 12497, 101856853213254L.toInt()) + panel.luxId
  }

  init {
    // Each size limit from the model replaces the panel's own limit, and revalidate makes the
    // layout use it.
    model.minimumSize.advise(lifetime) {
      val seed = 73965151962117L.toInt()
      if (logger.isTraceEnabled) logger.trace(
        decodeString(-1520149860 - 10801, 1520149860 + 5868, seed) + it +
        decodeString(-1520149860 - 10818, -1520149860 - 14462, seed) + model.location)
      notifyListenersReceived(decodeString(-1520149860 - 10804, 1520149860 - 1025, seed), it)
      panel.minimumSize = it.fromLx()
      panel.revalidate()
    }
    model.maximumSize.advise(lifetime) {
      val seed = 8275703903195L.toInt()
      if (logger.isTraceEnabled) logger.trace(
        decodeString(698078820 - 3764, 698078820 + 546, seed) + it +
        decodeString(698078820 - 3808, 698078820 - 164, seed) + model.location)
      notifyListenersReceived(decodeString(698078820 - 3763, 698078820 - 1677, seed), it)
      panel.maximumSize = it.fromLx()
      panel.revalidate()
    }
    // Besides revalidating, a preferred size change repaints the panel and, for window models,
    // resizes the enclosing window.
    model.preferredSize.advise(lifetime) {
      val seed = 68611282774513L.toInt()
      if (logger.isTraceEnabled) logger.trace(
        decodeString(819842850 - (-3702).toChar().code, -819711780 + -(-8024).toChar().code, seed) + it +
        decodeString(819842850 - (-3724).toChar().code, 819842850 - (-200).toChar().code, seed) + model.location)
      notifyListenersReceived(decodeString(819842850 - (-3703).toChar().code, 819842850 - (-200).toChar().code, seed), it)
      panel.preferredSize = it.fromLx()
      panel.revalidate()
      panel.repaint()
      /*
       * Cause the top-level window to be attired up in a size
       * appropriate to its subcomponents with their updated sizes.
       */

      if (model is LxWindow) {
        SwingUtilities.windowForComponent(panel)?.apply {
          // pack sizes the window to its components' preferred sizes.
          pack()
          // Component.getBounds returns a copy, so fitToScreen changes that copy, and assigning it
          // back moves or shrinks the window to fit the screen.
          bounds = bounds.also { ScreenUtil.fitToScreen(it) }
        }
      }
    }
    model.cursor.advise(lifetime) {
      val seed = 128307099401636L.toInt()
      notifyListenersReceived(decodeString(753652500 - (-13999).toChar().code, -753652500 - -(-17748).toChar().code, seed), it)
      UIUtil.setCursor(panel, it.fromLx())
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // The nested disposable removes the registry listener when the lifetime ends.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // lf ends when the entry is removed or the outer lifetime ends, and the bracket in
    // bindLocalComponent then takes the component off the panel.
    model.localComponents.view(lifetime) { lf, _, lcModel -> bindLocalComponent(lf, lcModel) }

    panel.addHierarchyListener { e ->
      // re-render when the panel becomes showing
      if ((e.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong()) == 0L) return@addHierarchyListener
      if (!panel.isShowing) return@addHierarchyListener

      updateRenderer()
    }

    // propagate the panel's graphics configuration to the model
    panel.addPropertyChangeListener(
      decodeString(2037745290 + (-12719).toChar().code, 2037745290 + (-6635).toChar().code, 31497252348060L.toInt())) { e ->
      val seed = 100386603781066L.toInt()
      // A null value or one that is not a GraphicsConfiguration is ignored.
      val gc = e.newValue as? GraphicsConfiguration ?: return@addPropertyChangeListener
      val remoteGraphicsConfigurationModel = gc.toModel()
      if (logger.isTraceEnabled) logger.trace(
        decodeString(-333179940 - -11213, 333179940 - 15493, seed) + model +
        decodeString(-333179940 - -11212, 333179940 - 23721, seed) + remoteGraphicsConfigurationModel)
      // Setting this value fires the graphicsConfiguration subscription below, which refreshes the
      // renderer.
      model.graphicsConfiguration.set(remoteGraphicsConfigurationModel)
    }
    // on display changes, send the panel's current graphics configuration again
    lifetime.addDisplayChangeListener {
      // The work runs on the EDT because it reads the panel's graphics configuration.
      UIUtil.invokeLaterIfNeeded {
        val seed = 117633114242571L.toInt()
        // The configuration is null until the panel is in a displayable hierarchy, and nothing is
        // sent until then.
        val gc = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val remoteGraphicsConfigurationModel = gc.toModel()
        if (logger.isTraceEnabled) logger.trace(
          decodeString(1745065980 - (-29278).toChar().code, -1745065980 - -26594, seed) + model +
          decodeString(1745065980 - (-29279).toChar().code, -1745065980 - -28568, seed) + remoteGraphicsConfigurationModel)
        model.graphicsConfiguration.set(remoteGraphicsConfigurationModel)
      }
    }
    // Every new configuration refreshes the renderer, whether it was set by the listeners above or
    // by other code.
    model.graphicsConfiguration.advise(lifetime) {
      // re-render for the new configuration
      updateRenderer()
    }
  }
}
