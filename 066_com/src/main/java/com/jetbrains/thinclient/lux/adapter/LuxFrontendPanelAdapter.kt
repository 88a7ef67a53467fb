/*
 * Keeps a Swing panel and a remote panel model in step in both directions. The constructor
 * subscribes to the model's minimum, maximum and preferred sizes, cursor, local components and
 * graphics configuration, and applies each change to the panel. The public methods push the
 * panel's size, position and visibility back into the model. Most changes are also reported to
 * signalListeners. Resizes are merged through a queue whose delay follows a registry value, and
 * drawing is handed to a LuxRenderer that is refreshed when the panel starts showing, becomes
 * visible or changes graphics configuration.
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
import com.intellij.platform.split.connection.Q.P.Q.K
import com.intellij.platform.split.connection.Q.Q.k
import com.intellij.ui.ScreenUtil
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.codeWithMe.model.RemoteGraphicsConfigurationModel
import com.jetbrains.rd.framework.impl.startAndAdviseSuccess
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxCursor
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxLocalComponentId
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.ide.model.LxRect
import com.jetbrains.rd.ide.model.LxSize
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
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.event.HierarchyEvent
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Model subscriptions, the registry listener, the renderer and coroutines started by launchOnEDT
 * are all scoped to lifetime and stop when it terminates.
 */
class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel,
) {
  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * A second logger whose category is the class name with a decoded prefix. It is used only for
   * traceThrowable stack traces on outgoing updates, so callers can be traced separately from
   * ordinary trace output.
   */
  private val paranoidLogger = Logger.getInstance(
    decryptString(-2067891390 + 41651, 2067891390 - 63517, 31913834142096L.toInt()) + LuxFrontendPanelAdapter::class.java.name)

  /**
   * Looked up on every access instead of being cached in a field.
   */
  private val clientService: LuxClientService
    get() = LuxClientService.getInstance()

  /**
   * Merging delay in milliseconds for resize updates; a value of 0 makes updateSizeForModel send
   * sizes at once instead of queueing them.
   */
  private val resizingTimespan: RegistryValue =
    Registry.get(decryptString(-2067891390 + 41653, 2067891390 - 45735, 31913834142096L.toInt()))
  /**
   * Created active and with ANY_COMPONENT, so queued resizes do not wait for a particular
   * component to be showing.
   */
  private val resizingQueue: MergingUpdateQueue =
    MergingUpdateQueue(decryptString(-2067891390 + 41652, -2067891390 + 64501, 31913834142096L.toInt()),
                       resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)

  /**
   * Notified synchronously, in insertion order, by direct iteration, so it must not be changed
   * from inside a listener callback.
   */
  val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = mutableListOf()

  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  init {
    // Each advise delivers the current value if one is set and then every later change until
    // lifetime ends.
    model.minimumSize.advise(lifetime) { onMinimumSizeChanged(it) }
    model.maximumSize.advise(lifetime) { onMaximumSizeChanged(it) }
    model.preferredSize.advise(lifetime) { onPreferredSizeChanged(it) }
    model.cursor.advise(lifetime) { onCursorChanged(it) }

    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))
    // Keeps the queue's merging span equal to the registry value at runtime; the listener is
    // removed when the nested disposable is disposed with lifetime.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // view calls bindLocalComponent once per entry, with a lifetime that ends when that entry is
    // removed or replaced, so each local component is unbound on its own; the id is not used.
    model.localComponents.view(lifetime) { lf: Lifetime, id: LxLocalComponentId, lcModel: LxLocalComponent ->
      bindLocalComponent(lf, lcModel)
    }

    panel.addHierarchyListener {
      // Ignores hierarchy events that did not change the showing state, and the next check also
      // ignores the change to hidden, so only becoming visible on screen refreshes the renderer.
      if (it.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() == 0L) return@addHierarchyListener

      if (!panel.isShowing) return@addHierarchyListener
      updateRenderer()
    }

    // Non-GraphicsConfiguration or null new values are ignored.
    panel.addPropertyChangeListener(decryptString(-2067891390 + 41655, -2067891390 + 55737, 31913834142096L.toInt())) { e ->
      val configuration = e.newValue as? GraphicsConfiguration ?: return@addPropertyChangeListener
      // This local shadows the model field, which is why the field is written as this.model below.
      val model = configuration.toModel()
      val stringKey = 63483683565661L.toInt()
      logger.trace {
        decryptString(-228061800 + 9854, -228061800 + 3411, stringKey) + this.model +
        decryptString(-228061800 + 9855, 228061800 - 16911, stringKey) + model
      }
      this.model.graphicsConfiguration.set(model)
    }

    // Display changes are handled on the EDT; they re-read the panel's current configuration and
    // skip the update when the panel has none.
    lifetime.addDisplayChangeListener {
      UIUtil.invokeLaterIfNeeded {
        val configuration = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val model = configuration.toModel()
        val stringKey = 31953388172443L.toInt()
        logger.trace {
          decryptString(-1168489050 - 38096, -1168489050 - 23262, stringKey) + this.model +
          decryptString(-1168489050 - 38095, 1168489050 + 25563, stringKey) + model
        }
        this.model.graphicsConfiguration.set(model)
      }
    }
    // Registered last, so any value already set triggers updateRenderer only after all panel
    // listeners are in place.
    this.model.graphicsConfiguration.advise(lifetime, ::onGraphicsConfigurationChanged)
  }

  private fun onMinimumSizeChanged(it: LxSize) {
    // One salt shared by every decryptString call in this method, truncated from a Long by
    // toInt(); the other handlers follow the same pattern.
    val stringKey = 12088645871757L.toInt()
    logger.trace {
      decryptString(-1687133040 + 51299, 1687133040 - 59876, stringKey) + it +
      decryptString(-1687133040 + 51308, -1687133040 + 52630, stringKey) + model.location
    }
    // Listeners hear about the value before it is applied to the panel.
    notifyListenersReceived(decryptString(-1687133040 + 51260, 1687133040 - 52912, stringKey), it)
    panel.minimumSize = it.fromLx()
    // revalidate makes the parent layout pick up the new constraint.
    panel.revalidate()
  }

  private fun onMaximumSizeChanged(it: LxSize) {
    val stringKey = 117939179200588L.toInt()
    logger.trace {
      decryptString(-622713570 - 16655, 622713570 + 22853, stringKey) + it +
      decryptString(-622713570 - 16609, -622713570 - 10807, stringKey) + model.location
    }
    notifyListenersReceived(decryptString(-622713570 - 16656, 622713570 + 20078, stringKey), it)
    panel.maximumSize = it.fromLx()
    panel.revalidate()
  }

  /**
   * Besides updating the panel, a window model also resizes its AWT window. For example, if pack
   * yields bounds larger than the screen, fitToScreen shrinks or moves them onto it before they
   * are set back.
   */
  private fun onPreferredSizeChanged(it: LxSize) {
    val stringKey = 15546513249355L.toInt()
    logger.trace {
      decryptString(-1268364390 - 15244, 1268364390 + 17004, stringKey) + it +
      decryptString(-1268364390 - 15200, -1268364390 - 15546, stringKey) + model.location
    }
    notifyListenersReceived(decryptString(-1268364390 - 15243, -1268364390 - 15083, stringKey), it)
    panel.preferredSize = it.fromLx()
    panel.revalidate()
    panel.repaint()
    if (model is LxWindow) {
      // windowForComponent returns null while the panel is not inside a window, in which case the
      // pack step is skipped.
      SwingUtilities.windowForComponent(panel)?.let { window ->
        window.pack()
        val bounds = window.bounds
        ScreenUtil.fitToScreen(bounds)
        window.bounds = bounds
      }
    }
  }

  private fun onCursorChanged(it: LxCursor) {
    notifyListenersReceived(decryptString(-1736677500 + 61710, 1736677500 - 65063, 89870454037717L.toInt()), it)
    UIUtil.setCursor(panel, it.fromLx())
  }

  private fun onGraphicsConfigurationChanged(it: RemoteGraphicsConfigurationModel) {
    updateRenderer()
  }

  /**
   * Uses the first registered binder that accepts the model. With no match the component is not
   * shown, but the signal has already been sent to listeners.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    val stringKey = 9406444219390L.toInt()
    logger.trace {
      decryptString(465822780 + 35672, -465822780 - 37486, stringKey) + lcModel::class.simpleName +
      decryptString(465822780 + 35671, 465822780 + 33447, stringKey) + model.location
    }
    notifyListenersReceived(decryptString(465822780 + 35670, -465822780 - 20292, stringKey), lcModel)
    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.find { it.accept(lcModel) } ?: return

    val localComponent = binder.bind(lifetime, lcModel, panel)

    // Bounds and visibility are advised before the component is added, so it enters the panel with
    // its current values applied.
    lcModel.bounds.advise(lifetime) { onLocalBoundsChanged(lcModel, localComponent, it) }
    lcModel.visible.advise(lifetime) { onLocalVisibleChanged(lcModel, localComponent, it) }
    // Adds the component only if lifetime is still alive and removes it again when lifetime
    // terminates.
    lifetime.bracketIfAlive(
      { panel.add(localComponent) },
      { panel.remove(localComponent) }
    )
  }

  private fun onLocalBoundsChanged(
    lcModel: LxLocalComponent,
    localComponent: java.awt.Component,
    bounds: LxRect,
  ) {
    val stringKey = 63979166390690L.toInt()
    logger.trace {
      decryptString(1333506180 + 28008, 1333506180 + 43460, stringKey) + bounds +
      decryptString(1333506180 + 27983, 1333506180 + 21125, stringKey) + lcModel.location
    }
    notifyListenersReceived(
      decryptString(1333506180 + 28015, 1333506180 + 28318, stringKey) + lcModel.location +
      decryptString(1333506180 + 28014, 1333506180 + 35470, stringKey), bounds)
    // Bounds are set directly, so they are in the panel's coordinate space and not computed by its
    // layout manager.
    localComponent.bounds = bounds.fromLx()
    localComponent.revalidate()
  }

  private fun onLocalVisibleChanged(
    lcModel: LxLocalComponent,
    localComponent: java.awt.Component,
    v: Boolean,
  ) {
    val stringKey = 129986630843830L.toInt()
    logger.trace {
      decryptString(-554426100 + 39129, -554426100 + 38094, stringKey) + v +
      decryptString(-554426100 + 39099, -554426100 + 34321, stringKey) + lcModel.location
    }
    notifyListenersReceived(
      decryptString(-554426100 + 39128, 554426100 - 46661, stringKey) + lcModel.location +
      decryptString(-554426100 + 39127, 554426100 - 40615, stringKey), v)
    localComponent.isVisible = v
  }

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
   * The registration is removed automatically when the given lifetime ends.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) = renderer.listeners.addUnique(lifetime, listener)

  /**
   * Reads false while the model has no visibility value.
   */
  var isVisible: Boolean
    get() = model.visible.valueOrDefault(false)
    set(value) {
      val stringKey = 89009402739736L.toInt()
      logger.trace {
        decryptString(500425260 + 54859, -500425260 - 45844, stringKey) + model.visible.valueOrNull +
        decryptString(500425260 + 54858, -500425260 - 41679, stringKey) + value +
        decryptString(500425260 + 54845, 500425260 + 50311, stringKey) + model.location
      }
      paranoidLogger.traceThrowable { Throwable() }
      notifyListenersSent(decryptString(500425260 + 54844, 500425260 + 55922, stringKey), value)
      // When showing, the renderer is refreshed before the model learns of it; hiding only
      // publishes the value, and the model is written even if the value did not change.
      if (value) updateRenderer()
      model.visible.set(value)
    }

  /**
   * For example, with no previous model size an 800x600 panel is sent at once; a later change to
   * 810x600 with a span of 300 is queued, and further resizes within that window merge into one
   * update.
   */
  fun updateSizeForModel() {
    val newSize = panel.size.toLx()
    val oldSize = model.size.valueOrNull

    // do not fire event if the new size equals the current one
    if (newSize == oldSize) {
      return
    }

    val oldNull = oldSize == null

    // With frontend-driven layout, a real size change also marks the panel visible before the size
    // is sent.
    if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible) {
      isVisible = true
    }
    // apply at once when there is no previous size or merging is disabled
    if (oldNull || resizingTimespan.asInteger() == 0) {
      doUpdateSizeForModel()
    }
    else {
      resizingQueue.queue(ResizeUpdate())
    }
  }

  /**
   * Reads panel.size when it runs, not when queued, so a merged update sends the latest size;
   * degenerate sizes such as 1x600 are dropped without touching the model.
   */
  private fun doUpdateSizeForModel() {
    val size = panel.size
    if (size.width <= 1 || size.height <= 1) return

    val stringKey = 116806028946133L.toInt()
    notifyListenersSent(decryptString(98302500 + 46207, 98302500 + 49900, stringKey), size.toLx())
    logger.trace {
      decryptString(98302500 + 46216, 98302500 + 39075, stringKey) + model.size.valueOrNull +
      decryptString(98302500 + 46205, 98302500 + 49445, stringKey) + size.toLx() +
      decryptString(98302500 + 46208, 98302500 + 46682, stringKey) + model.location
    }
    paranoidLogger.traceThrowable { Throwable() }
    model.size.set(size.toLx())
  }

  /**
   * locationOnScreen throws IllegalComponentStateException when the panel is not showing, so call
   * this only while it is on screen; unlike sizes, positions are sent every time, even if
   * unchanged.
   */
  fun updatePositionForModel() {
    val stringKey = 86517052556736L.toInt()
    val position = panel.locationOnScreen
    notifyListenersSent(decryptString(-768725550 + 54240, 768594480 + 57947, stringKey), position.toLx())

    logger.trace {
      decryptString(-768725550 + 54243, 768594480 + 44601, stringKey) + model.position.valueOrNull +
      decryptString(-768725550 + 54242, -768725550 + 59018, stringKey) + position.toLx() +
      decryptString(-768725550 + 54239, -768725550 + 61849, stringKey) + model.location
    }
    paranoidLogger.traceThrowable { Throwable() }

    model.position.set(position.toLx())
  }

  /**
   * The identity object is new for every instance, so merging relies on canEat letting any
   * ResizeUpdate absorb another, leaving one pending resize per merge window.
   */
  private inner class ResizeUpdate : Update(Object()) {
    override fun run() {
      // Runs on the EDT under any modality, so resizes are delivered even while a modal dialog is
      // open.
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }

    override fun canEat(update: Update): Boolean {
      return update is ResizeUpdate
    }
  }

  /**
   * Does nothing once lifetime has terminated.
   */
  fun updateRenderer() {
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  fun paintComponent(g: Graphics) {
    // The cast assumes Swing passes a Graphics2D, which it does for normal painting.
    renderer.draw(g as Graphics2D)
  }

  /**
   * Jobs are launched in lifetime's coroutine scope and are cancelled when it ends.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job = lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
    runnable()
  }

  /**
   * Asks the host to repaint through a model call. The optional callback runs only when the call
   * succeeds, so it is never invoked on failure.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val stringKey = 33732856134757L.toInt()
    notifyListenersSent(decryptString(182973720 + 33543, 182973720 + 12448, stringKey), null)
    logger.trace { decryptString(182973720 + 33536, -182973720 - 6771, stringKey) + model.location }
    paranoidLogger.traceThrowable { Throwable() }

    model.requestRepaint.startAndAdviseSuccess(Unit) {
      val callbackKey = 93274594670842L.toInt()
      logger.trace { decryptString(789827820 + 60354, 789958890 - 55539, callbackKey) + model.location }

      // The callback runs either directly in the success handler or later on the Swing event
      // queue, depending on a registry flag.
      repaintFinishCb?.let {
        // if the registry key is enabled, defer the repaint callback,
        // otherwise call it immediately
        if (Registry.`is`(decryptString(789827820 + 60353, 789958890 - 60792, callbackKey))) {
          SwingUtilities.invokeLater {
            repaintFinishCb()
          }
        }
        else {
          repaintFinishCb()
        }
      }
    }
  }

  internal val bitmapSizeInBytes: Long
    get() {
      return renderer.bitmapSizeInBytes
    }

  /**
   * The class name is followed by a decoded separator and the panel's luxId.
   */
  override fun toString(): String {
    return "${this::class.simpleName}${decryptString(1080278940 + 17212, -1080278940 - 19863, 67303217841828L.toInt())}${panel.luxId}"
  }

  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: K? = null
    private set

  fun enableStatisticsGathering() {
    // require throws IllegalArgumentException with a decoded message when the check fails, and
    // statisticsData is then left unchanged.
    require(clientService.wireStats?.Q() == k.PerEntity) {
      decryptString(-319286520 - 39631, 319286520 + 37985, 73765743967306L.toInt())
    }
    statisticsData = clientService.wireStats!!.K(model.rdid)
  }

  /**
   * Holds the 55 encoded literals and a cache of their decoded forms, both filled in the companion
   * initializer.
   */
  companion object {
    // encoded string literals, decoded lazily by decryptString
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val pool = arrayOfNulls<String>(55)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      // The first chunk of each part has its length fixed in code instead of a prefix character;
      // pos starts at -1 so the increment at the top of the loop lands on the first character.
      var chunkLength = 8
      var pos = -1
      var chunkKey = 60
      var lastPart = false
      // each chunk is preceded by its length; the pool is stored in two parts with different keys
      while (true) {
        pos++
        pool[count++] = decodeChunk(packed.substring(pos, pos + chunkLength), chunkKey)
        pos += chunkLength
        if (pos < packedLength) {
          // The character after a chunk is its successor's length, taken as a char code.
          chunkLength = packed[pos].code
          continue
        }
        // When the first part runs out, the loop resets for the second part with its own first
        // length and key, and stops after that part.
        if (lastPart) break
        packed = ""
        packedLength = packed.length
        chunkLength = 29
        pos = -1
        chunkKey = 124
        lastPart = true
      }
      encodedStrings = pool
      // Slots start null and are filled on first decryptString access.
      decodedStrings = arrayOfNulls(55)
    }

    /**
     * 256 entries indexed by the low byte of an encoded string's first character, giving the shift
     * subtracted from both starting keys.
     */
    private val SUBSTITUTION = intArrayOf(
      207, 88, 174, 189, 24, 234, 34, 127, 182, 75,
      209, 148, 236, 173, 253, 203, 170, 41, 246, 240,
      66, 205, 114, 84, 98, 198, 116, 250, 11, 191,
      126, 202, 67, 118, 255, 239, 1, 25, 96, 227,
      0, 232, 172, 155, 228, 40, 89, 177, 221, 125,
      92, 70, 10, 147, 197, 21, 128, 219, 176, 254,
      135, 53, 120, 82, 206, 157, 140, 39, 181, 230,
      74, 8, 9, 190, 124, 137, 86, 55, 44, 162,
      15, 20, 49, 248, 158, 138, 165, 72, 241, 208,
      65, 201, 121, 210, 166, 33, 112, 214, 204, 187,
      68, 90, 38, 14, 132, 130, 186, 113, 78, 12,
      103, 81, 69, 160, 188, 105, 50, 180, 5, 101,
      175, 200, 56, 131, 59, 36, 48, 80, 150, 13,
      156, 145, 194, 100, 7, 45, 164, 108, 17, 183,
      144, 141, 43, 229, 149, 32, 29, 223, 93, 37,
      62, 238, 3, 244, 152, 179, 119, 233, 63, 54,
      85, 251, 163, 171, 243, 64, 231, 225, 58, 134,
      71, 28, 23, 237, 111, 212, 31, 30, 104, 211,
      102, 6, 4, 79, 167, 106, 215, 153, 213, 146,
      217, 99, 42, 76, 159, 73, 109, 2, 87, 133,
      193, 27, 136, 46, 247, 26, 122, 220, 168, 22,
      178, 192, 19, 83, 242, 196, 77, 139, 216, 107,
      151, 117, 61, 97, 110, 129, 249, 224, 91, 185,
      123, 252, 199, 95, 143, 47, 35, 226, 184, 51,
      115, 245, 60, 16, 18, 195, 154, 52, 94, 218,
      169, 57, 142, 161, 222, 235,
    )

    /**
     * XORs each character with chunkKey combined with a repeating seven-value mask. For example,
     * with key 60 the first mask 61 gives 60 xor 61 = 1, so the first character's code is flipped
     * in its lowest bit.
     */
    private fun decodeChunk(chunk: String, chunkKey: Int): String {
      val masks = intArrayOf(61, 30, 73, 2, 74, 34, 111)
      val chars = chunk.toCharArray()
      var i = 0
      do {
        chars[i] = (chars[i].code xor (chunkKey xor masks[i % 7])).toChar()
        i++
      }
      while (i < chars.size)
      return String(chars).intern()
    }

    /**
     * Maps index and salt to a pool slot, decodes that string once and returns the cached,
     * interned result afterwards; the computed slot must fall within the 55 entries.
     */
    private fun decryptString(index: Int, keySeed: Int, salt: Int): String {
      val slot = (index xor salt xor 0x4461) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The shift is taken from the first character before any character is decoded.
        val shift = SUBSTITUTION[chars[0].code and 0xff]
        // Even and odd positions get separate starting keys from the low and next bytes of keySeed
        // xor salt. For example, mixed 0x1234 with shift 0x50 gives evenKey 0x34 - 0x50 = -28,
        // wrapped to 228, and oddKey 0x12 - 0x50, wrapped to 194.
        val mixed = keySeed xor salt
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Each key then rotates right by three bits within a byte and is XORed with the
            // character just decoded, so every character depends on the ones before it at the same
            // parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
