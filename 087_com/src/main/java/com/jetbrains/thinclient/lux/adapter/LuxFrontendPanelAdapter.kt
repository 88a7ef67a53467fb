/*
 * Binds a Swing LuxFrontendPanel to a remote LxPanel model in both directions. The constructor
 * subscribes to the model's sizes, cursor, local components and graphics configuration and applies
 * each change to the panel. In the other direction, visibility, screen position, size and display
 * changes on the panel side are written back into the model. A LuxRenderer built from the model's
 * graphics draws the panel and is refreshed when the panel starts showing, when the graphics
 * configuration changes, or when the panel is made visible. Every subscription is scoped to the
 * constructor's lifetime.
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
import com.intellij.platform.split.connection.statistics.entity.data.ConnectionRequest
import com.intellij.platform.split.connection.statistics.wire.StatisticsGranularity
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.event.HierarchyEvent
import javax.swing.SwingUtilities

class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel,
) {

  companion object {
    // Per-position masks used when unpacking the packed string blobs
    private val unpackMask = intArrayOf(32, 110, 7, 6, 20, 89, 56)

    // Encrypted string table, unpacked once at class load
    private val enc: Array<String?> = arrayOfNulls<String>(55).also { table ->
      val next = unpack("", 8, 114, table, 0)
      unpack("", 29, 52, table, next)
    }
    /**
     * Decoded-string cache parallel to enc and of the same size, so any index valid for enc is
     * valid here; a null slot means the entry has not been decoded yet.
     */
    private val dec = arrayOfNulls<String>(55)

    /**
     * Table of 256 entries, indexed by the low byte of an entry's first stored char, giving the
     * offset that xd subtracts from both key bytes.
     */
    private val scramble1= intArrayOf(0x66, 0xd2, 0xfb, 0x7f, 0x29, 0x01, 0xde, 0x82, 0x60, 0x65, 0xb2, 0xe0, 0xd3,
                                      0x70, 0xfa, 0xad, 0x44, 0x8e, 0x43, 0x6a, 0x15, 0x53, 0x5d, 0x46, 0x10, 0xc6,
                                      0xb4, 0x05, 0x3e, 0x74, 0x00, 0x04, 0x3b, 0x0c, 0xae, 0x03, 0x28, 0x02, 0xb9,
                                      0x57, 0x45, 0xc5, 0x7e, 0x3c, 0xc0, 0xd4, 0x76, 0x1c, 0x48, 0x9c, 0x96, 0x2b,
                                      0x5b, 0xf1, 0xfe, 0xca, 0x6f, 0x89, 0x94, 0x0b, 0x77, 0xcf, 0x31, 0xf2, 0x09,
                                      0x61, 0x85, 0xf4, 0x0a, 0x9b, 0x83, 0x8c, 0x3a, 0xbf, 0x88, 0x0d, 0x32, 0x64,
                                      0x69, 0xa9, 0x63, 0x7c, 0x91, 0x08, 0xa8, 0xef, 0x99, 0xb3, 0xac, 0x06, 0x50,
                                      0xd8, 0xe6, 0xfd, 0xc3, 0x3f, 0x8a, 0xda, 0xea, 0xba, 0xc7, 0xf8, 0xbb, 0x1e,
                                      0x13, 0xa5, 0xc4, 0x92, 0x93, 0xb1, 0xcc, 0x24, 0xf6, 0x18, 0x7a, 0xd7, 0x40,
                                      0xe3, 0xed, 0xf5, 0x54, 0xce, 0xe7, 0xdf, 0xa4, 0x8d, 0x9a, 0x78, 0x1b, 0x9f,
                                      0xe4, 0x71, 0x51, 0x67, 0xaa, 0xa1, 0x58, 0x4a, 0x2f, 0x55, 0x12, 0xbc, 0x1a,
                                      0x38, 0xd9, 0xa0, 0xcb, 0x8b, 0xe1, 0x23, 0x37, 0x79, 0xe9, 0xc8, 0xf0, 0x8f,
                                      0xec, 0xdc, 0x07, 0x4f, 0xc1, 0x5e, 0x6b, 0xb7, 0xbd, 0x19, 0x95, 0x73, 0x90,
                                      0x49, 0xee, 0x16, 0x4e, 0x86, 0x5a, 0xe5, 0x26, 0x33, 0xab, 0xdb, 0xe2, 0x6d,
                                      0x20, 0x80, 0xb0, 0x72, 0x84, 0x21, 0x97, 0x14, 0x1f, 0x36, 0x39, 0x47, 0x6e,
                                      0xa6, 0xcd, 0x27, 0xbe, 0x5c, 0x34, 0xf9, 0xe8, 0x75, 0x62, 0x5f, 0xd0, 0xf7,
                                      0x0f, 0x2a, 0x7b, 0xc2, 0x11, 0x0e, 0x41, 0xc9, 0x98, 0x17, 0xb6, 0x68, 0xeb,
                                      0xa2, 0x25, 0x4c, 0x1d, 0x4b, 0x81, 0x87, 0x59, 0x22, 0x2e, 0xa3, 0xf3, 0x9d,
                                      0xfc, 0x52, 0xaf, 0x42, 0x2c, 0x56, 0x30, 0xd1, 0x6c, 0x35, 0xd6, 0xd5, 0xdd,
                                      0xff, 0x2d, 0x9e, 0x7d, 0xa7, 0x4d, 0xb5, 0xb8, 0x3d)

    // Splits a packed blob into length-prefixed segments, unmasks each and stores it from [start] on
    private fun unpack(packed: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
      // Index of the next table slot to fill; returned at the end so a second call can continue
      // where the first stopped.
      var index = start
      var length = firstLength
      var pos = 0
      while (true) {
        // The first segment's length comes from the caller; each later length is read from the
        // single char that follows the previous segment.
        val chars = packed.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          // Mask position j restarts at zero for every segment, so the 7-entry mask repeats every
          // 7 chars within a segment, combined with the same key throughout.
          chars[j] = (chars[j].code xor (key xor unpackMask[j % 7])).toChar()
        }
        table[index++] = String(chars).intern()
        pos += length
        // Stops once the read position reaches or passes the end of the blob, so no length char is
        // read past the last segment.
        if (pos >= packed.length) return index
        length = packed[pos].code
        pos++
      }
    }

    // Decrypts entry [index] of the string table with the 16-bit [key] and caches the result
    private fun xd(index: Int, key: Int): String {
      val cached = dec[index]
      if (cached != null) return cached
      val cs: CharArray = enc[index]!!.toCharArray()
      // The shift is taken from the first char before it is transformed, so it depends only on the
      // stored data.
      val shift = scramble1[cs[0].code and 0xFF]
      // Low key byte minus the shift, wrapped into 0..255; for example key 0x3BAF has low byte
      // 175, and with a shift of 200 the result is -25, which wraps to 231.
      var sh = (key and 0xFF) - shift
      if (sh < 0) sh += 256
      // The high key byte goes through the same subtract-and-wrap as the low byte, giving a second
      // independent stream.
      var sh2 = ((key and 0xFFFF) ushr 8) - shift
      if (sh2 < 0) sh2 += 256
      for (i in cs.indices) {
        // Even positions use the low-byte stream and odd positions the high-byte stream.
        if (i % 2 == 0) {
          cs[i] = (cs[i].code xor sh).toChar()
          // The next key is the current one rotated right by 3 within 8 bits, xored with the char
          // just produced, so each step depends on all earlier output.
          sh = (((sh ushr 3) or (sh shl 5)) xor cs[i].code) and 0xFF
        } else {
          cs[i] = (cs[i].code xor sh2).toChar()
          sh2 = (((sh2 ushr 3) or (sh2 shl 5)) xor cs[i].code) and 0xFF
        }
      }
      // Once an entry is cached, later calls for the same index return it without using the key,
      // so only the first key passed for an index takes effect.
      val result = String(cs).intern()
      dec[index] = result
      return result
    }
  }

  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * Separate logger category; when its trace level is on, the setters below log a new Throwable so
   * the calling stack trace is recorded.
   */
  private val paranoidLogger = Logger.getInstance(xd(4, 0x3BAF) + LuxFrontendPanelAdapter::class.java.name)

  /**
   * Looked up on every access rather than stored.
   */
  private val clientService get() = LuxClientService.getInstance()


  /**
   * Merge delay for size updates; a value of zero makes updateSizeForModel bypass the queue
   * entirely.
   */
  private val resizingTimespan: RegistryValue = Registry.get(xd(6, 0x74B4))

  /**
   * Created active with the registry delay and not bound to a particular component; the delay is
   * kept current by the registry listener in init.
   */
  private val resizingQueue: MergingUpdateQueue = MergingUpdateQueue(
    xd(7, 0x238D),
    resizingTimespan.asInteger(),
    true,
    MergingUpdateQueue.ANY_COMPONENT
  )

  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: ConnectionRequest? = null
    private set

  /**
   * Every notifyListenersReceived/notifyListenersSent call iterates this list in order.
   */
  val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()

  init {

    // Revalidation makes the new constraint reach the layout; no repaint is requested for minimum
    // or maximum size.
    model.minimumSize.advise(lifetime) { ms ->
      if (logger.isTraceEnabled)
        logger.trace(xd(31, 0xC1C5) + ms + xd(16, 0x6D75) + model.location)
      notifyListenersReceived(xd(32, 0x283A), ms)
      panel.minimumSize = fromLx(ms)
      panel.revalidate()
    }

    model.maximumSize.advise(lifetime) { ms ->
      if (logger.isTraceEnabled)
        logger.trace(xd(34, 0x9B0C) + ms + xd(16, 0x6D75) + model.location)
      notifyListenersReceived(xd(35, 0x3F53), ms)
      panel.maximumSize = fromLx(ms)
      panel.revalidate()
    }

    // Unlike the other size constraints, preferred size also triggers a repaint, and for window
    // models a re-pack.
    model.preferredSize.advise(lifetime) { ps ->
      if (logger.isTraceEnabled)
        logger.trace(xd(36, 0x3DB5) + ps + xd(16, 0x6D75) + model.location)
      notifyListenersReceived(xd(37, 0x0670), ps)
      panel.preferredSize = fromLx(ps)
      panel.revalidate()
      panel.repaint()
      if (model is LxWindow) {
        val window = SwingUtilities.windowForComponent(panel)
        if (window != null) {
          // pack resizes the window to its preferred size; fitToScreen then adjusts the bounds
          // copy so it lies on a screen, and that copy is written back.
          window.pack()
          val bounds = window.bounds
          ScreenUtil.fitToScreen(bounds)
          window.bounds = bounds
        }
      }
    }

    model.cursor.advise(lifetime) { cursor ->
      notifyListenersReceived(xd(38, 0xC95D), cursor)
      UIUtil.setCursor(panel, fromLx(cursor))
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // Keeps the queue's delay in step with the registry value; the nested disposable removes this
    // listener when the lifetime ends.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // Each local component is bound with a lifetime that ends when its entry leaves the map or the
    // outer lifetime ends.
    model.localComponents.view(lifetime) { lf: Lifetime, _: LxLocalComponentId, lcModel: LxLocalComponent ->
      bindLocalComponent(lf, lcModel)
    }

    // Reacts only when the showing state changed and the panel is now showing; becoming hidden
    // leaves the renderer untouched.
    panel.addHierarchyListener { event ->
      if (event.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() == 0L) return@addHierarchyListener
      if (!panel.isShowing) return@addHierarchyListener
      updateRenderer()
    }

    // Any new value that is not a GraphicsConfiguration, including null, is ignored.
    panel.addPropertyChangeListener(xd(8, 0x8E39)) { e ->
      val graphicsConfiguration = e.newValue
      if (graphicsConfiguration is GraphicsConfiguration) {
        val information = graphicsConfiguration.toModel()
        if (logger.isTraceEnabled)
          logger.trace(xd(42, 0xB04F) + model + xd(43, 0xDD03) + information)
        model.graphicsConfiguration.set(information)
      }
    }

    // Re-reads the panel's current configuration on the EDT after a display change; a panel with
    // no configuration yet is skipped.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        val graphicsConfiguration = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val information = graphicsConfiguration.toModel()
        if (logger.isTraceEnabled)
          logger.trace(xd(44, 0xFD21) + model + xd(45, 0xDB41) + information)
        model.graphicsConfiguration.set(information)
      }
    }

    // Fires for every change, including those this adapter sets itself above, so each new
    // configuration refreshes the renderer.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * The listener stays registered only for the given lifetime.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  private fun notifyListenersReceived(source: String, data: Any?) {
    signalListeners.forEach { it.signalReceived(source, data) }
  }

  private fun notifyListenersSent(source: String, data: Any?) {
    signalListeners.forEach { it.signalSent(source, data) }
  }

  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    if (logger.isTraceEnabled)
      logger.trace(xd(11, 0xDF8E) + lcModel::class.simpleName + xd(12, 0x80D7) + model.location)
    notifyListenersReceived(xd(13, 0x3907), lcModel)

    // The first binder that accepts the model wins; with none, nothing is added, although
    // listeners were already notified.
    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.find { it.accept(lcModel) } ?: return
    val component = binder.bind(lifetime, lcModel, panel)


    // Bounds and visibility are subscribed before the component is added, so it enters the panel
    // already sized and shown or hidden.
    lcModel.bounds.advise(lifetime) { b ->
      if (logger.isTraceEnabled)
        logger.trace(xd(47, 0x5327) + b + xd(16, 0x6D75) + lcModel.location)
      notifyListenersReceived(xd(48, 0x159E) + lcModel.location + xd(49, 0x0693), b)
      component.bounds = fromLx(b)
      component.revalidate()
    }

    lcModel.visible.advise(lifetime) { visible ->
      if (logger.isTraceEnabled)
        logger.trace(xd(50, 0x797E) + visible + xd(16, 0x6D75) + lcModel.location)
      notifyListenersReceived(xd(51, 0x6CD9) + lcModel.location + xd(52, 0x1CD9), visible)
      component.isVisible = visible
    }


    // Adds the component only if the lifetime is still alive and removes it from the panel when
    // that lifetime terminates.
    lifetime.bracketIfAlive({ panel.add(component) }, { panel.remove(component) })
  }

  /**
   * The renderer is refreshed only when becoming visible, and before the model's visible flag
   * changes; hiding only updates the flag.
   */
  fun setVisible(visible: Boolean) {
    if (logger.isTraceEnabled)
      logger.trace(xd(14, 0x5E19) + model.visible.valueOrNull + xd(15, 0x250D) + visible + xd(16, 0x6D75) + model.location)
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    notifyListenersSent(xd(17, 0xA475), visible)

    if (visible) {
      updateRenderer()
    }

    model.visible.set(visible)
  }

  /**
   * Each instance has its own identity object, so merging relies on canEat: any queued
   * ResizeUpdate absorbs later ones, and a burst collapses into a single run on the EDT.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      launchOnEDT { doUpdateSizeForModel() }
    }

    override fun canEat(update: Update): Boolean = update is ResizeUpdate
  }

  fun isVisible(): Boolean = model.visible.valueOrDefault(false)

  /**
   * Throws IllegalArgumentException unless wire statistics exist at per-entity granularity, which
   * also guarantees the non-null assertion on the next line.
   */
  fun enableStatisticsGathering() {
    val entityStats = clientService.wireStats?.granularity() == StatisticsGranularity.PerEntity
    require(entityStats) { xd(18, 0xE8F4) }
    statisticsData = clientService.wireStats!!.entityStatistics(model.rdid)
  }

  fun updatePositionForModel() {
    // AWT's locationOnScreen throws when the panel is not showing, so this must be called only
    // while it is on screen.
    val position = panel.locationOnScreen
    notifyListenersSent(xd(19, 0xC54B), position.toLx())
    if (logger.isTraceEnabled)
      logger.trace(xd(20, 0x750C) + model.position.valueOrNull + xd(21, 0x7C3D) + position.toLx() + xd(16, 0x6D75) + model.location)
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    model.position.set(position.toLx())
  }

  fun updateSizeForModel() {

    val uiSize = panel.size.toLx()
    // Unchanged sizes are dropped before any visibility change or queuing.
    if (uiSize == model.size.valueOrNull) return

    val previousSize = model.size.valueOrNull
    val needsVis = model.layoutSource == LuxLayoutSource.Frontend

    if (needsVis && !isVisible()) {
      setVisible(true)
    }

    // The first size (no previous value) or a zero delay is sent at once; otherwise, for example
    // with a 100 ms delay, a drag producing several sizes yields one update that reads the panel
    // size at run time.
    if (previousSize != null && resizingTimespan.asInteger() != 0) {
      resizingQueue.queue(ResizeUpdate())
    } else {
      doUpdateSizeForModel()
    }
  }

  private fun doUpdateSizeForModel() {
    val size = panel.size
    // Degenerate sizes such as 1x600 are not sent; model.size keeps its old value, so the next
    // call compares against it again.
    if (size.width <= 1) return
    if (size.height <= 1) return

    notifyListenersSent(xd(23, 0xED23), size.toLx())
    if (logger.isTraceEnabled)
      logger.trace(xd(24, 0x307F) + model.size.valueOrNull + xd(21, 0x7C3D) + size.toLx() + xd(16, 0x6D75) + model.location)
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    model.size.set(size.toLx())
  }

  fun updateRenderer() {
    // Once the lifetime has terminated, renderer refreshes are silently skipped.
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  fun paintComponent(g: Graphics) {
    // Assumes Swing passes a Graphics2D; any other Graphics would fail the cast.
    renderer.draw(g as Graphics2D)
  }

  /**
   * ModalityState.any() lets the work run on the EDT even while a modal dialog is open; the job
   * belongs to the lifetime's scope.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job = lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
    runnable()
  }

  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    notifyListenersSent(xd(27, 0x31A0), null)
    if (logger.isTraceEnabled)
      logger.trace(xd(28, 0xB0A7) + model.location)
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    // The callback runs only on a successful response; a registry flag decides whether
    // repaintFinishCb is deferred with invokeLater or called directly in the response handler.
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      if (logger.isTraceEnabled)
        logger.trace(xd(53, 0x2BAE) + model.location)
      if (repaintFinishCb != null) {
        if (Registry.`is`(xd(54, 0x9B84))) {
          SwingUtilities.invokeLater { repaintFinishCb() }
        }
        else
          repaintFinishCb()
      }
    }
  }

  internal fun getBitmapSizeInBytes(): Long = renderer.bitmapSizeInBytes

  /**
   * Joins the class name and the panel's lux id with a separator taken from the string table.
   */
  override fun toString() = "${this::class.simpleName}${xd(29, 0x9FFC)}${panel.luxId}"


}
