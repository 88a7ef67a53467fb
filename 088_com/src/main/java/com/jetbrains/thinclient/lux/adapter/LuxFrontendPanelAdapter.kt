/*
 * Connects a Swing panel to a remote LxPanel model in both directions. Changes to the model's
 * sizes, cursor, local components and graphics configuration are applied to the panel. Changes on
 * the panel's side, such as its size, screen position, visibility and graphics configuration, are
 * written back into the model. A LuxRenderer draws the model's graphics and is refreshed whenever
 * the panel is shown or its configuration changes. Every received and sent change is reported to
 * signalListeners. Size updates can be merged through a MergingUpdateQueue whose timespan comes
 * from the registry.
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
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel.LuxComponentSignalListener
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
 * Model subscriptions advised with lifetime end when it terminates, but the component, hierarchy
 * and property listeners added to panel are never removed here.
 */
class LuxFrontendPanelAdapter(private val lifetime: Lifetime, private val panel: LuxFrontendPanel, private val model: LxPanel) {
  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * When this logger's trace level is on, every outgoing update (visibility, position, size,
   * repaint request) also logs a Throwable, so the calling stack is recorded.
   */
  private val paranoidLogger = Logger.getInstance(decrypt(1119805345, -1119781255, 122751285132802L.toInt()) + LuxFrontendPanelAdapter::class.java.name)

  /**
   * Registry integer used as the queue's merging timespan; a value of 0 makes updateSizeForModel
   * skip the queue entirely.
   */
  private val resizingTimespan = Registry.get(decrypt(1119805347, -1119788483, 122751285132802L.toInt()))
  private val resizingQueue = MergingUpdateQueue(decrypt(1119805346, 1119804413, 122751285132802L.toInt()), resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)
  /**
   * Draws model.graphics into the panel; updateRenderer and paintComponent both delegate here.
   */
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * Each model change the adapter receives, and each update it sends, is reported here as a signal
   * name plus its payload.
   */
  val signalListeners = mutableListOf<LuxComponentSignalListener>()

  var statisticsData: TransportStatisticsData? = null
    private set

  init {
    // Each size property from the model is applied to the panel, followed by revalidate so the
    // parent layout picks up the new constraint.
    model.minimumSize.advise(lifetime) {
      val key = 120546387190278L.toInt()
      if (logger.isTraceEnabled)
        logger.trace(decrypt(-459914368, 459902502, key) + it + decrypt(-459914319, -459903179, key) + model.location)
      notifyListenersReceived(decrypt(-459914365, 459908821, key), it)
      with(panel) {
        minimumSize = it.fromLx()
        revalidate()
      }
    }

    model.maximumSize.advise(lifetime) {
      val key = 75427984606027L.toInt()
      if (logger.isTraceEnabled)
        logger.trace(decrypt(-231038264, 231018618, key) + it + decrypt(-231038212, -231043464, key) + model.location)
      notifyListenersReceived(decrypt(-231038263, 231037140, key), it)
      with(panel) {
        maximumSize = it.fromLx()
        revalidate()
      }
    }

    // Preferred size also triggers a repaint and, for window models, a re-pack of the containing
    // window.
    model.preferredSize.advise(lifetime) {
      val key = 2038819496140L.toInt()
      if (logger.isTraceEnabled)
        logger.trace(decrypt(-1289977523, -1289963473, key) + it + decrypt(-1289977477, -1289966081, key) + model.location)
      notifyListenersReceived(decrypt(-1289977524, 1289958543, key), it)
      with(panel) {
        preferredSize = it.fromLx()
        revalidate()
        repaint()
      }

      // Packing only happens once the panel already sits in a window; the packed bounds are
      // adjusted by ScreenUtil.fitToScreen before being written back, so the window is not packed
      // past the screen.
      if (model is LxWindow) {
        val window = SwingUtilities.windowForComponent(panel)
        if (window != null) {
          window.pack()
          val bounds = window.bounds
          ScreenUtil.fitToScreen(bounds)
          window.bounds = bounds
        }
      }
    }

    model.cursor.advise(lifetime) {
      val key = 8246185540185L.toInt()
      notifyListenersReceived(decrypt(-151675946, -151673305, key), it)
      UIUtil.setCursor(panel, it.fromLx())
    }

    panel.addComponentListener(
      LuxPanelResizeListener(
        panel))

    panel.addHierarchyListener(
      LuxPanelParentListener(lifetime, panel))

    // The listener is registered on a disposable nested in lifetime, so it is dropped when the
    // lifetime ends; a changed value only affects merges that happen after it.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // bindLocalComponent runs once for each local component in the model, with a lifetime for that
    // entry that ends when the entry is removed or the outer lifetime ends.
    model.localComponents.view(lifetime) { lf, _, lc ->
      bindLocalComponent(lf, lc)
    }

    // refresh the renderer once the panel becomes visible on screen
    panel.addHierarchyListener { e ->
      if (e.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L && panel.isShowing)
        updateRenderer()
    }

    // Only GraphicsConfiguration values are forwarded; anything else, including null, is ignored.
    // The local model shadows the field, which is why the field is reached through the qualified
    // this.
    panel.addPropertyChangeListener(decrypt(1119805357, -1119788928, 122751285132802L.toInt())) {
      val key = 79886644520377L.toInt()
      val value = it.newValue as? GraphicsConfiguration ?: return@addPropertyChangeListener
      val model = value.toModel()
      if (logger.isTraceEnabled) logger.trace(decrypt(252806194, -252829597, key) + this@LuxFrontendPanelAdapter.model + decrypt(252806195, 252820824, key) + model)
      this@LuxFrontendPanelAdapter.model.graphicsConfiguration.set(model)
    }

    // The display callback may arrive off the EDT, so the work is moved onto it; a null
    // graphicsConfiguration means the panel is not yet displayable, and nothing is sent.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        val key = 13834203651678L.toInt()
        panel.graphicsConfiguration?.let {
          val model = it.toModel()
          if (logger.isTraceEnabled) logger.trace(decrypt(113999847, -113977393, key) + this@LuxFrontendPanelAdapter.model + decrypt(113999846, 113978868, key) + model)
          this@LuxFrontendPanelAdapter.model.graphicsConfiguration.set(model)
        }
      }
    }

    // Every configuration change, whether it comes from the host or from the two listeners above,
    // refreshes the renderer.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * The listener stays registered on the renderer only as long as the given lifetime lives.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * The first binder extension that accepts the model creates the Swing component. If none
   * accepts, only the received signal is reported and nothing is added. Bounds and visibility from
   * the model are then mirrored onto the component for the entry's lifetime.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    val key = 101268047854339L.toInt()
    if (logger.isTraceEnabled) logger.trace(decrypt(1308940975, 1308949725, key) + lcModel::class.simpleName + decrypt(1308940968, 1308940698, key) + model.location)

    notifyListenersReceived(decrypt(1308940969, 1308946774, key), lcModel)

    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.find { it.accept(lcModel) } ?: return
    val localComponent = binder.bind(lifetime, lcModel, panel)

    lcModel.bounds.advise(lifetime) {
      val boundsKey = 98855540171499L.toInt()
      if (logger.isTraceEnabled) logger.trace(decrypt(-1722088605, 1722058325, boundsKey) + it + decrypt(-1722088612, -1722077224, boundsKey) + lcModel.location)
      notifyListenersReceived(decrypt(-1722088580, -1722057051, boundsKey) + lcModel.location + decrypt(-1722088579, -1722080903, boundsKey), it)
      localComponent.bounds = it.fromLx()
      localComponent.revalidate()
    }

    lcModel.visible.advise(lifetime) { visible ->
      val visibleKey = 64950185847509L.toInt()
      if (logger.isTraceEnabled) logger.trace(decrypt(1690389312, 1690384411, visibleKey) + visible + decrypt(1690389346, 1690396646, visibleKey) + lcModel.location)
      notifyListenersReceived(decrypt(1690389313, 1690377087, visibleKey) + lcModel.location + decrypt(1690389318, -1690371185, visibleKey), visible)
      localComponent.isVisible = visible
    }

    // The component is added only if the lifetime is still alive, and it is removed from the panel
    // when the lifetime terminates.
    lifetime.bracketIfAlive(
      { panel.add(localComponent) },
      { panel.remove(localComponent) }
    )
  }

  /**
   * Showing refreshes the renderer before the model's visible flag is set; hiding leaves the
   * renderer untouched.
   */
  fun setVisible(v: Boolean) {
    val key = 100284092508293L.toInt()
    if (logger.isTraceEnabled) logger.trace(decrypt(901105964, 901100415, key) + model.visible.valueOrNull + decrypt(901105965, 901111032, key) + v + decrypt(901105970, 901113270, key) + model.location)
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    notifyListenersSent(decrypt(901105971, -901092377, key), v)
    if (v) {
      updateRenderer()
    }
    model.visible.set(v)
  }

  /**
   * Reads false while the model has no visible value yet.
   */
  val isVisible: Boolean
    get() = model.visible.valueOrDefault(false)

  fun enableStatisticsGathering() {
    val key = 24030753556856L.toInt()
    // Fails with IllegalArgumentException unless wire statistics exist and run in PerEntity mode;
    // a null wireStats also fails here, so the !! on the next line cannot hit null.
    require(clientService.wireStats?.statsMode == WireStatsMode.PerEntity) { decrypt(411543757, -411543345, key) }
    statisticsData = clientService.wireStats!!.addCumulativeEntity(model.rdid)
  }

  /**
   * Updates the position in the model from the panel's location on screen.
   */
  fun updatePositionForModel() {
    val key = 45713653750049L.toInt()
    // AWT throws IllegalComponentStateException here if the panel is not showing on screen.
    val locationOnScreen = panel.locationOnScreen
    notifyListenersSent(decrypt(-1978140523, -1978167578, key), locationOnScreen.toLx())
    if (logger.isTraceEnabled) logger.trace(decrypt(-1978140526, -1978155557, key) + model.position.valueOrNull + decrypt(-1978140525, 1978158558, key) + locationOnScreen.toLx() + decrypt(-1978140522, -1978149870, key) + model.location)
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.position.set(locationOnScreen.toLx())
  }

  /**
   * Every instance has its own identity, but canEat lets a queued ResizeUpdate absorb any other
   * ResizeUpdate. For example, three resizes within one timespan produce a single model update,
   * which reads the panel size at the moment it runs.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      // The queue runs the update off the EDT, so it is moved back onto it; the any-modality
      // context lets it run even while a modal dialog is open.
      launchOnEDT { doUpdateSizeForModel() }
    }

    override fun canEat(update: Update): Boolean {
      return update is ResizeUpdate
    }
  }

  /**
   * Updates the size in the model from the panel's size, right away or through the resizing queue.
   */
  fun updateSizeForModel() {
    // An unchanged size returns early, so the model never gets a duplicate set.
    if (panel.size.toLx() == model.size.valueOrNull) return
    val isFirstResize = model.size.valueOrNull == null
    if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible) {
      setVisible(true)
    }
    // Example: the model size is null on the first call, so the size is sent at once; later calls
    // with a timespan of 500 go through the queue, while a timespan of 0 always sends at once.
    val resizeImmediately = isFirstResize || resizingTimespan.asInteger() == 0
    if (resizeImmediately) {
      doUpdateSizeForModel()
    }
    else {
      resizingQueue.queue(ResizeUpdate())
    }
  }

  /**
   * Reads panel.size when it runs rather than when it was queued, so a delayed update sends the
   * latest size.
   */
  private fun doUpdateSizeForModel() {
    val key = 15092840193195L.toInt()
    val size = panel.size
    // For example, a 1×400 or 0×0 panel is skipped, and the model keeps its previous size.
    if (size.width <= 1 || size.height <= 1) {
      // sizes of one pixel or less are not passed to the model
      return
    }
    notifyListenersSent(decrypt(325123355, 325103070, key), size.toLx())
    if (logger.isTraceEnabled) logger.trace(decrypt(325123348, 325097164, key) + model.size.valueOrNull + decrypt(325123353, -325105580, key) + size.toLx() + decrypt(325123356, 325112216, key) + model.location)
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.size.set(size.toLx())
  }

  fun updateRenderer() {
    // Calls after the lifetime has terminated do nothing.
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  fun paintComponent(g: Graphics) {
    val g2 = g as Graphics2D
    renderer.draw(g2)
  }

  protected fun launchOnEDT(runnable: () -> Unit): Job {
    // The job runs in the lifetime's coroutine scope, so it is cancelled when the lifetime
    // terminates.
    return lifetime.coroutineScope.launch(
      Dispatchers.EDT + ModalityState.any().asContextElement())
    { runnable() }
  }

  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val key = 4805824447697L.toInt()
    notifyListenersSent(decrypt(-243948179, -243943588, key), null)
    if (logger.isTraceEnabled) logger.trace(decrypt(-243948182, 243933739, key) + model.location)
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    // The callback runs only when the host reports success; a failed or cancelled request never
    // calls repaintFinishCb.
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      val callbackKey = 80606813098087L.toInt()
      if (logger.isTraceEnabled) logger.trace(decrypt(-1133104651, -1133091174, callbackKey) + model.location)
      if (repaintFinishCb != null) {
        // The registry flag decides whether the callback is deferred to the Swing event queue or
        // runs directly in the response handler.
        if(Registry.`is`(decrypt(-1133104650, 1133105128, callbackKey))) {
          SwingUtilities.invokeLater {
            repaintFinishCb()
          }
        } else {
          repaintFinishCb()
        }
      }
    }
  }

  internal fun getBitmapSizeInBytes(): Long = renderer.getBitmapSizeInBytes()

  override fun toString(): String {
    val key = 14795584124706L.toInt()
    // Combines the class's simple name, an encoded separator and the panel's luxId.
    return "${this::class.simpleName}${decrypt(-578218344, -578222694, key)}${panel.luxId}"
  }

  private fun notifyListenersReceived(signal: String, data: Any?) {
    // Iterates the ArrayList directly, so a listener that adds or removes listeners during the
    // call makes the iteration throw ConcurrentModificationException.
    signalListeners.forEach { listener -> listener.signalReceived(signal, data) }
  }

  private fun notifyListenersSent(signal: String, data: Any?) {
    signalListeners.forEach { listener -> listener.signalSent(signal, data) }
  }

  private val clientService: LuxClientService get() {
    // Looked up again on each access rather than cached.
    return LuxClientService.getInstance()
  }

  // Strings are stored encoded and decoded on first use.
  companion object {
    /**
     * Seven masks combined with the key in unpackStrings, chosen by character position modulo 7;
     * for example, position 8 uses the mask at index 1.
     */
    private val CHAR_MASKS = intArrayOf(112, 122, 90, 71, 55, 95, 97)

    /**
     * 256 entries, so the low byte of any first character indexes it safely.
     */
    private val SUBSTITUTION = intArrayOf(
      227, 4, 47, 174, 240, 7, 73, 246, 49, 36,
      43, 71, 41, 188, 168, 99, 177, 23, 176, 247,
      173, 42, 225, 170, 98, 14, 184, 167, 80, 209,
      66, 22, 224, 26, 217, 235, 86, 228, 19, 74,
      114, 171, 156, 111, 169, 9, 242, 113, 130, 78,
      20, 56, 84, 155, 54, 69, 185, 158, 233, 211,
      38, 109, 200, 165, 172, 131, 129, 94, 151, 121,
      245, 135, 140, 160, 223, 243, 194, 216, 44, 219,
      72, 123, 27, 255, 39, 213, 52, 141, 252, 51,
      137, 143, 58, 230, 182, 149, 100, 220, 133, 46,
      148, 107, 93, 202, 21, 91, 64, 110, 139, 82,
      108, 232, 62, 249, 95, 159, 189, 118, 190, 57,
      191, 231, 15, 29, 179, 103, 205, 241, 186, 12,
      70, 253, 124, 136, 196, 154, 81, 208, 248, 102,
      24, 145, 106, 234, 163, 32, 181, 214, 161, 222,
      175, 3, 59, 96, 134, 119, 33, 87, 115, 128,
      250, 79, 75, 68, 195, 55, 207, 60, 221, 120,
      6, 13, 45, 147, 203, 63, 197, 61, 5, 254,
      142, 146, 199, 112, 122, 31, 67, 2, 117, 10,
      138, 236, 65, 17, 239, 48, 215, 77, 183, 35,
      116, 198, 157, 8, 150, 105, 251, 50, 28, 162,
      92, 237, 193, 218, 152, 212, 30, 83, 244, 127,
      40, 126, 210, 1, 238, 101, 16, 88, 18, 204,
      104, 153, 76, 25, 97, 178, 11, 90, 85, 166,
      132, 144, 192, 53, 37, 0, 201, 229, 164, 180,
      226, 34, 206, 89, 125, 187
    )

    /**
     * 55 slots filled by two unpack passes; the second pass starts at the index the first one
     * returns, so the two blobs fill consecutive slots.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(55).also { strings ->
      val count = unpackStrings("", 8, 75, strings, 0)
      unpackStrings("", 29, 121, strings, count)
    }

    /**
     * Cache parallel to encryptedStrings; a slot stays null until decrypt decodes it for the first
     * time.
     */
    private val decryptedStrings = arrayOfNulls<String>(55)

    /**
     * The first segment's length is given by firstLength, and each later segment is preceded by a
     * character whose code is its length. Each character is XORed with key XOR CHAR_MASKS[j % 7].
     * The method returns the next free index in target.
     */
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor CHAR_MASKS[j % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        position += length
        if (position >= blob.length) return count
        length = blob[position].code
        position++
      }
    }

    private fun decrypt(indexBits: Int, seedBits: Int, key: Int): String {
      // Only the low 16 bits select the slot, and each decoded string is returned from the cache
      // after its first call.
      val slot = (indexBits xor key xor 0x21a7) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      val offset = SUBSTITUTION[chars[0].code and 0xff]
      val seed = seedBits xor key
      // The two starting masks come from the seed's low and second bytes minus the offset, wrapped
      // into 0..255; for example, a low byte of 10 and an offset of 30 give -20, which becomes
      // 236.
      var evenMask = (seed and 0xff) - offset
      if (evenMask < 0) evenMask += 256
      var oddMask = ((seed and 0xffff) ushr 8) - offset
      if (oddMask < 0) oddMask += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenMask).toChar()
          // After each character, its mask is rotated right by 3 within a byte and XORed with the
          // decoded character, so every later character depends on all the ones before it at the
          // same parity.
          evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddMask).toChar()
          oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }
  }
}
