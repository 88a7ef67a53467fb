/*
 * Mirrors a remote LxPanel model onto a Swing LuxFrontendPanel and reports local changes back to
 * it. Model properties (sizes, cursor, local components, graphics configuration) are advised in
 * init and applied to the panel. Panel-side changes (visibility, position, size, repaint requests)
 * are written to the model by the public methods. Every value received or sent is also passed to
 * signalListeners. Size reports go through a MergingUpdateQueue whose merge span follows a
 * registry value, and a LuxRenderer draws the model's graphics, refreshed whenever the panel is
 * shown, made visible or moved to another graphics configuration.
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
import com.jetbrains.rd.platform.codeWithMe.protocol.entities.stats.EntityStatistics
import com.jetbrains.rd.platform.codeWithMe.protocol.wire.WireStatsMode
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
 * The constructor lifetime bounds every advise, listener, nested disposable and coroutine created
 * by this adapter, so ending it detaches the panel from the model.
 */
internal class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel
) {
  private val logger = logger<LuxFrontendPanelAdapter>()

  /**
   * A second logger whose category is the class name with a prefix; when its trace level is on,
   * each write to the model logs a Throwable, so the stack of the caller that caused the write is
   * recorded.
   */
  private val paranoidLogger = Logger.getInstance(decode(-1338224700 - -22919, 1338224700 - 30144, 28391072033507L.toInt()) + LuxFrontendPanelAdapter::class.java.name)

  private val clientService: LuxClientService
    get() = LuxClientService.getInstance()

  /**
   * Merge delay for size reports, in milliseconds; a value of 0 makes updateSizeForModel write
   * sizes straight away instead of queueing them.
   */
  private val resizingTimespan = Registry.get(decode(-1338224700 - -22917, -1338224700 - -21150, 28391072033507L.toInt()))
  /**
   * The queue is created active and with ANY_COMPONENT, so queued updates are not held back by the
   * showing state of any component.
   */
  private val resizingQueue = MergingUpdateQueue(decode(-1338224700 - -22916, 1338224700 - 26991, 28391072033507L.toInt()),
                                                 resizingTimespan.asInteger(),
                                                 true,
                                                 MergingUpdateQueue.ANY_COMPONENT)

  /**
   * Draws model.graphics into the panel under the same lifetime; paintComponent and updateRenderer
   * delegate here.
   */
  private val renderer: LuxRenderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * A plain mutable list that callers add to directly; each listener is called in list order, on
   * the calling thread, for every signal received from or sent to the model.
   */
  val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = mutableListOf()
  private fun notifyListenersReceived(name: String, value: Any?) {
    signalListeners.forEach {
      it.signalReceived(name, value)
    }
  }

  private fun notifyListenersSent(name: String, value: Any?) {
    signalListeners.forEach {
      it.signalSent(name, value)
    }
  }

  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: EntityStatistics? = null
    private set

  /**
   * The listener is registered only while the given lifetime is alive, which may be shorter than
   * the adapter's own.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  init {
    // Each minimum, maximum and preferred size from the model is converted with fromLx, stored on
    // the panel and followed by revalidate, so the parent layout picks up the new constraint.
    model.minimumSize.advise(lifetime) { minimumSize ->
      val key = 111414569827521L
      logger.trace { decode(1176877530 - 64104, 1176877530 - 58697, key.toInt()) + minimumSize + decode(1176877530 - 64093, 1176877530 - 61234, key.toInt()) + model.location }
      notifyListenersReceived(decode(1176877530 - 64141, 1176877530 - 58203, key.toInt()), minimumSize)
      panel.minimumSize = minimumSize.fromLx()
      panel.revalidate()
    }
    model.maximumSize.advise(lifetime) { maximumSize ->
      val key = 106771108468535L
      logger.trace { decode(1778488830 + 16059, 1778488830 + 20319, key.toInt()) + maximumSize + decode(1778488830 + 16013, 1778488830 + 2912, key.toInt()) + model.location }
      notifyListenersReceived(decode(1778488830 + 16058, -1778488830 - 3806, key.toInt()), maximumSize)
      panel.maximumSize = maximumSize.fromLx()
      panel.revalidate()
    }

    model.preferredSize.advise(lifetime) { preferredSize ->
      val key = 20804931895880L
      logger.trace { decode(-110360940 - -31532, -110360940 - -57669, key.toInt()) + preferredSize + decode(-110360940 - -31584, -110360940 - -60813, key.toInt()) + model.location }
      notifyListenersReceived(decode(-110360940 - -31533, -110360940 - -31404, key.toInt()), preferredSize)
      panel.preferredSize = preferredSize.fromLx()
      panel.revalidate()
      panel.repaint()
      // a window model also resizes its window to the new preferred size, kept on screen
      if ((model as Any) is LxWindow) {
        // windowForComponent is null while the panel is not yet in a window; then only the panel
        // itself is updated.
        SwingUtilities.windowForComponent(panel)?.let { window ->
          window.pack()
          // fitToScreen moves or shrinks the Rectangle in place, so the adjusted copy has to be
          // written back with the bounds setter.
          val bounds = window.bounds
          ScreenUtil.fitToScreen(bounds)
          window.bounds = bounds
        }
      }
    }

    model.cursor.advise(lifetime) { cursor ->
      val key = 14320685473264L
      notifyListenersReceived(decode(-1264563360 - -54042, 1264563360 - 61787, key.toInt()), cursor)
      UIUtil.setCursor(panel, cursor.fromLx())
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // Keeps the queue's merge span in step with the registry value; the listener is disposed
    // through a disposable nested in the lifetime.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.mergingTimeSpan = value.asInteger()
      }
    }, lifetime.createNestedDisposable())

    // view hands each local component its own lifetime, which ends when that component leaves the
    // model, so its bindings and its Swing child go away with it.
    model.localComponents.view(lifetime) { lcLifetime, _, lcModel ->
      bindLocalComponent(lcLifetime, lcModel)
    }

    panel.addHierarchyListener { ev ->
      if (ev.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L && panel.isShowing) {
        updateRenderer()
      }
    }

    // A null new value, or one that is not a GraphicsConfiguration, is ignored; otherwise the
    // converted value is written to the model, whose advise below then refreshes the renderer.
    panel.addPropertyChangeListener(decode(-1338224700 - -22915, -1338224700 - -32224, 28391072033507L.toInt())) { ev ->
      val key = 3391085287095L
      val graphicsConfiguration = ev.newValue as? GraphicsConfiguration ?: return@addPropertyChangeListener
      val model = graphicsConfiguration.toModel()
      if (logger.isTraceEnabled) {
        logger.trace(decode(1938918510 - 46909, 1938918510 - 46827, key.toInt()) + this.model + decode(1938918510 - 46910, -1938918510 - -56748, key.toInt()) + model)
      }
      this.model.graphicsConfiguration.set(model)
    }

    // Display changes may be reported off the EDT, so the panel's configuration is read on the
    // EDT; a panel without a graphics configuration is skipped.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        val key = 50974108930771L
        val graphicsConfiguration = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val model = graphicsConfiguration.toModel()
        if (logger.isTraceEnabled) {
          logger.trace(decode(-1437051480 - 17493, 1437051480 + 16479, key.toInt()) + this.model + decode(-1437051480 - 17494, 1437051480 - 5094, key.toInt()) + model)
        }
        this.model.graphicsConfiguration.set(model)
      }
    }

    // Any graphics configuration set on the model, whether from the handlers above or from the
    // host, refreshes the renderer.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * The signal is reported even when no binder matches; a matching binder is the first extension
   * whose accept returns true, and without one the component stays unbound.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    val key = 37027971264009L
    if (logger.isTraceEnabled) {
      logger.trace(decode(-1058259180 - -61082, 1058128110 + 63535, key.toInt()) + lcModel::class.simpleName + decode(-1058259180 - -61077, -1058128110 + -51132, key.toInt()) + model.location)
    }
    notifyListenersReceived(decode(-1058259180 - -61076, 1058128110 + 55979, key.toInt()), lcModel)
    val binder: LuxFrontendLocalComponentBinder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull {
      it.accept(lcModel)
    } ?: return
    val component = binder.bind(lifetime, lcModel, panel)
    // Bounds and visibility are applied to the bound Swing component for as long as the local
    // component's lifetime lasts.
    lcModel.bounds.advise(lifetime) { bounds ->
      val boundsKey = 37680780133122L
      if (logger.isTraceEnabled) {
        logger.trace(decode(-1032045180 - 15619, -1032045180 - -6436, boundsKey.toInt()) + bounds + decode(-1032045180 - 15558, -1032045180 - -14311, boundsKey.toInt()) + lcModel.location)
      }
      notifyListenersReceived(decode(-1032045180 - 15590, -1032045180 - 15310, boundsKey.toInt()) + lcModel.location + decode(-1032045180 - 15589, 1032045180 + 15274, boundsKey.toInt()), bounds)
      component.bounds = bounds.fromLx()
      component.revalidate()
    }
    lcModel.visible.advise(lifetime) { visible ->
      val visibleKey = 131922793665691L
      if (logger.isTraceEnabled) {
        logger.trace(decode(1421847360 - 54331, -1421847360 - -46137, visibleKey.toInt()) + visible + decode(1421847360 - 54297, 1421716290 + 63408, visibleKey.toInt()) + lcModel.location)
      }
      notifyListenersReceived(decode(1421847360 - 54332, 1421847360 - 55760, visibleKey.toInt()) + lcModel.location + decode(1421847360 - 54333, -1421716290 + -65033, visibleKey.toInt()), visible)
      component.isVisible = visible
    }
    // bracketIfAlive adds the component only if the lifetime is still alive and removes it from
    // the panel when that lifetime terminates.
    lifetime.bracketIfAlive({ panel.add(component) }, { panel.remove(component) })
  }

  /**
   * Reads false until the model holds a visibility value.
   */
  var isVisible: Boolean
    get() {
      return model.visible.valueOrDefault(false)
    }
    set(value) {
      val key = 139481869584642L
      if (logger.isTraceEnabled) {
        logger.trace(decode(1488299850 + 9046, -1488299850 - 6241, key.toInt()) + model.visible.valueOrNull + decode(1488299850 + 9047, 1488299850 + 5217, key.toInt()) + value + decode(1488299850 + 9076, 1488299850 + 6177, key.toInt()) + model.location)
      }
      if (paranoidLogger.isTraceEnabled) {
        paranoidLogger.trace(Throwable())
      }
      notifyListenersSent(decode(1488299850 + 9077, 1488299850 + 11390, key.toInt()), value)
      // When showing, the renderer is refreshed before the new value is written to the model;
      // hiding skips the refresh.
      if (value) updateRenderer()

      model.visible.set(value)
    }

  /**
   * Fails with IllegalArgumentException unless the client has wire statistics in PerEntity mode; a
   * missing wireStats also fails, because null never equals PerEntity.
   */
  fun enableStatisticsGathering() {
    val key = 3495773453516L
    val wireStats = clientService.wireStats

    if (wireStats?.statsMode() != WireStatsMode.PerEntity) {
      throw IllegalArgumentException(decode(329903190 + 37660, -329903190 - 14700, key.toInt()))
    }
    statisticsData = clientService.wireStats!!.entityStatistics(model.rdid)
  }

  fun updatePositionForModel() {
    val key = 35740389192688L
    // locationOnScreen throws IllegalComponentStateException when the panel is not showing, so
    // callers must only call this while it is on screen.
    val newPosition = panel.locationOnScreen
    notifyListenersSent(decode(-1966312140 - 1253, -1966312140 - 27223, key.toInt()), newPosition.toLx())
    if (logger.isTraceEnabled) {
      logger.trace(decode(-1966312140 - 1260, 1966312140 + 11819, key.toInt()) + model.position.valueOrNull + decode(-1966312140 - 1259, -1966312140 - -318, key.toInt()) + newPosition.toLx() + decode(-1966312140 - 1256, -1966312140 - 28571, key.toInt()) + model.location)
    }

    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    model.position.set(newPosition.toLx())
  }

  /**
   * length of each frame is defined by the [MergingUpdateQueue] delay
   * but resizing events are fired rapidly, so only the last one should actually trigger the resize
   */
  private inner class ResizeUpdate : Update(Object()) {
    /**
     * The size is not captured when the update is queued: doUpdateSizeForModel reads panel.size
     * when it runs on the EDT, so the surviving update still sends the latest size.
     */
    override fun run() {
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }

    /**
     * Any queued ResizeUpdate absorbs a newer one, so at most one size write runs per merge span.
     */
    override fun canEat(update: Update): Boolean = update is ResizeUpdate
  }

  /**
   * Example: with no model size yet and a panel of 800x600, the size is written at once; a
   * following 810x600 is queued and merged with the other resizes of the same span, and a repeat
   * of the current model size returns early.
   */
  fun updateSizeForModel() {
    val size = panel.size
    val lxSize = size.toLx()
    if (lxSize == model.size.valueOrNull) {
      return
    }
    val sizeWasNull = model.size.valueOrNull == null

    // With a Frontend layout source, the first size that differs from the model also makes a
    // hidden panel visible, which refreshes the renderer.
    if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible) {
      isVisible = true
    }

    // the first size goes to the model at once, later ones are merged by the queue
    if (sizeWasNull || resizingTimespan.asInteger() == 0) {
      doUpdateSizeForModel()
      return
    }

    resizingQueue.queue(ResizeUpdate())
  }

  /**
   * Sizes of 1 or less in either dimension are dropped, for example 0x0 before layout or 1x600, so
   * the model never receives a collapsed size.
   */
  private fun doUpdateSizeForModel() {
    val key = 36658638969920L
    val size = panel.size
    if (size.width <= 1 || size.height <= 1) {
      return
    }
    notifyListenersSent(decode(-1093123800 - -24275, 1093123800 - 39766, key.toInt()), size.toLx())

    if (logger.isTraceEnabled) {
      logger.trace(decode(-1093123800 - -24268, -1093123800 - -19893, key.toInt()) + model.size.valueOrNull + decode(-1093123800 - -24273, -1093123800 - -22682, key.toInt()) + size.toLx() + decode(-1093123800 - -24276, -1093123800 - -43265, key.toInt()) + model.location)
    }

    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    model.size.set(size.toLx())
  }

  fun updateRenderer() {
    renderer.updateRenderer()
  }

  /**
   * Assumes Swing hands in a Graphics2D; any other Graphics fails the cast.
   */
  fun paintComponent(g: Graphics) = renderer.draw(g as Graphics2D)

  override fun toString(): String {
    val key = 111025115508531L
    return this::class.simpleName + decode(-210891630 - 8208, 210891630 + 4161, key.toInt()) + panel.luxId
  }

  /**
   * Runs on the lifetime's coroutine scope with the EDT dispatcher and any modality, so the block
   * also runs while a modal dialog is open and is cancelled when the lifetime ends.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job =
    lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      runnable()
    }

  /**
   * Sends a requestRepaint call to the host; the optional callback runs only when that call
   * succeeds, either posted with invokeLater or run directly in the success handler, depending on
   * a registry flag.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val key = 14104945862857L
    notifyListenersSent(decode(-273280950 - -23348, -273280950 - -13798, key.toInt()), null)
    if (logger.isTraceEnabled) {
      logger.trace(decode(-273280950 - -23343, -273280950 - -24913, key.toInt()) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      val callbackKey = 41141126647711L
      logger.trace { decode(365029950 + 41416, 365029950 + 62498, callbackKey.toInt()) + model.location }
      repaintFinishCb?.let { callback ->
        if (Registry.`is`(decode(365029950 + 41415, -365029950 + -56950, callbackKey.toInt()))) {
          SwingUtilities.invokeLater { callback() }
        }
        else {
          callback()
        }
      }
    }
  }

  /**
   * Delegates to the renderer; the value is whatever its current bitmap reports.
   */
  internal fun getBitmapSizeInBytes() = renderer.bitmapSizeInBytes

  // Strings of this class are stored encoded and decoded on first use
  private companion object {
    private val CHUNK_MASKS = intArrayOf(24, 21, 124, 86, 3, 10, 22)

    private val SHIFTS = intArrayOf(
      95, 206, 193, 149, 228, 65, 199, 204, 127, 34,
      254, 246, 28, 47, 164, 30, 252, 198, 143, 86,
      132, 137, 255, 33, 107, 211, 245, 14, 205, 235,
      106, 54, 237, 117, 22, 111, 58, 138, 83, 129,
      217, 213, 195, 244, 103, 190, 50, 133, 130, 118,
      17, 101, 128, 141, 243, 126, 165, 74, 100, 139,
      196, 188, 82, 55, 119, 229, 71, 250, 63, 98,
      177, 159, 185, 3, 134, 166, 53, 49, 146, 1,
      226, 194, 43, 145, 191, 122, 45, 12, 174, 93,
      241, 18, 219, 158, 230, 140, 120, 197, 0, 13,
      181, 79, 6, 112, 42, 68, 92, 200, 110, 59,
      202, 56, 57, 7, 26, 233, 109, 248, 70, 148,
      125, 16, 224, 108, 5, 162, 153, 180, 232, 36,
      73, 38, 179, 221, 123, 184, 46, 135, 131, 187,
      192, 142, 207, 249, 72, 27, 222, 186, 171, 11,
      239, 173, 78, 15, 115, 209, 20, 48, 161, 176,
      242, 37, 29, 175, 216, 182, 113, 155, 41, 234,
      167, 231, 223, 60, 147, 32, 75, 152, 25, 214,
      89, 104, 61, 39, 203, 116, 215, 81, 178, 44,
      9, 24, 160, 170, 88, 77, 163, 35, 8, 189,
      247, 69, 157, 225, 23, 169, 212, 201, 105, 2,
      66, 183, 87, 136, 227, 114, 10, 121, 154, 62,
      251, 51, 144, 168, 31, 91, 210, 90, 124, 94,
      102, 52, 99, 238, 253, 76, 220, 156, 64, 218,
      21, 97, 40, 67, 150, 240, 19, 208, 172, 4,
      85, 151, 80, 96, 236, 84
    )

    /**
     * encodedStrings is filled once in init; decodedStrings caches decode results at the same
     * slots and starts empty.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(55)
      val count = unpackStrings("", 8, 55, strings, 0)
      unpackStrings("", 29, 20, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(55)
    }

    // a blob holds chunks, each chunk after the first is prefixed by its length char
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
      // Each chunk is XORed character by character with the key combined with a mask that cycles
      // through the seven CHUNK_MASKS entries; the result is interned and stored at the next
      // index, and the return value is the next free index.
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = blob.substring(pos, pos + length).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (key xor CHUNK_MASKS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        out[count++] = String(chars).intern()
        pos += length
        if (pos >= blob.length) {
          return count
        }
        // After the first chunk, whose length comes from firstLength, each chunk's length is read
        // from the character just before it.
        length = blob[pos].code
        pos++
      }
    }

    private fun decode(index: Int, seed: Int, key: Int): String {
      // The slot is the index mixed with the key and a constant, cut to its low 16 bits; each call
      // site passes numbers that land on its own slot.
      val slot = (index xor key xor 0xffffc3ac.toInt()) and 0xffff
      // A slot is decoded on its first request and cached, so later calls return the same interned
      // String.
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val shift = SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor key
        // The start masks are the low and second bytes of seed xor key, each lowered by a SHIFTS
        // entry chosen by the first character and wrapped into 0..255; for example 10 minus 30
        // gives -20, which becomes 236.
        var evenMask = (mixed and 0xff) - shift
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - shift
        if (oddMask < 0) {
          oddMask += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenMask).toChar()
            // Each mask is rotated right by 3 within 8 bits and mixed with the character just
            // produced, so even and odd positions each carry a running mask that depends on all
            // earlier characters of their parity.
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
