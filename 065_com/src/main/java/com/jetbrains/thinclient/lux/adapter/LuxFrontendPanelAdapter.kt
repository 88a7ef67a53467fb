/*
 * Binds a Swing panel to a remote panel model in both directions. Sizes and cursor received from
 * the model are applied to the panel, and the panel's size, screen position, visibility and
 * graphics configuration are written back into the model. Drawing goes through a renderer built
 * from the model's graphics. The renderer is refreshed when the panel starts showing, is made
 * visible, or its graphics configuration changes. Size pushes after the first are merged through a
 * queue whose delay follows a registry value, and child local components from the model are bound
 * through extensions; all subscriptions end with the constructor lifetime.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.event.HierarchyEvent
import javax.swing.SwingUtilities

@Suppress("RAW_RUN_BLOCKING", "EXPERIMENTAL_API_USAGE", "UnstableApiUsage")
class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel
) {
  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * Second logger whose category is a fixed prefix joined with the class name; it is used only for
   * traceThrowable at the points where values are sent to the model, so a stack trace of each
   * caller can be switched on separately from ordinary tracing.
   */
  private val paranoidLogger = Logger.getInstance(
    decryptString(-251261190 - 17034, 251261190 + 23359, 89395198013156L.toInt()) + LuxFrontendPanelAdapter::class.java.name)
  /**
   * Looked up on every access rather than stored, so each use sees the current service instance.
   */
  private val clientService: LuxClientService
    get() = LuxClientService.getInstance()

  /**
   * Its integer value is the merge time span in milliseconds for size pushes; zero makes
   * updateSizeForModel push synchronously instead of queueing.
   */
  private val resizingTimespan = Registry.get(decryptString(-251261190 - 17032, -251261190 - 7856, 89395198013156L.toInt()))
  /**
   * Created active with the span read at construction; the registry listener in init keeps the
   * span current afterwards.
   */
  private val resizingQueue = MergingUpdateQueue(decryptString(-251261190 - 17031, -251261190 - 25453, 89395198013156L.toInt()),
                                                 resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)

  /**
   * Draws the model's graphics into the panel and lives as long as the adapter lifetime;
   * paintComponent, updateRenderer and bitmapSizeInBytes all delegate to it.
   */
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * Every notifyListenersReceived and notifyListenersSent call reaches each entry in insertion
   * order; nothing in this class removes entries.
   */
  val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()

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
   * The listener is detached from the renderer when the given lifetime ends, not when the
   * adapter's lifetime ends.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * Called once per local component entry with that entry's lifetime; the receipt is reported to
   * signal listeners even when no extension accepts the model.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    val key = 130673953100247L.toInt()
    logger.trace {
      decryptString(-426894990 + 6618, 426894990 - 25334, key) + lcModel::class.simpleName +
      decryptString(-426894990 + 6617, 426894990 + 847, key) + model.location
    }
    notifyListenersReceived(decryptString(-426894990 + 6616, 426894990 - 11536, key), lcModel)

    // The first extension whose accept returns true wins, so extension order decides between
    // overlapping binders; with none, the entry is left unbound.
    val ep = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull { it.accept(lcModel) } ?: return

    val component = ep.bind(lifetime, lcModel, panel)

    // advise fires with the current value and then on each change, so a component gets its initial
    // bounds without a separate step.
    lcModel.bounds.advise(lifetime) { bounds ->
      val boundsKey = 37267450716230L.toInt()
      logger.trace {
        decryptString(19529430 - 64477, -19529430 + 42670, boundsKey) + bounds +
        decryptString(19529430 - 64528, 19529430 - 61381, boundsKey) + lcModel.location
      }
      notifyListenersReceived(decryptString(19529430 - 64496, 19529430 - 56835, boundsKey) + lcModel.location +
                              decryptString(19529430 - 64495, -19529430 + 42011, boundsKey), bounds)
      // Bounds are set directly and revalidated so the parent layout recomputes around the new
      // rectangle.
      component.bounds = bounds.fromLx()
      component.revalidate()
    }

    lcModel.visible.advise(lifetime) { v ->
      val visibleKey = 101239088897895L.toInt()
      logger.trace {
        decryptString(-1880199150 - 12877, 1880199150 + 3655, visibleKey) + v +
        decryptString(-1880199150 - 12843, -1880199150 - 16354, visibleKey) + lcModel.location
      }
      notifyListenersReceived(decryptString(-1880199150 - 12878, 1880199150 + 25382, visibleKey) + lcModel.location +
                              decryptString(-1880199150 - 12879, 1880199150 + 13176, visibleKey), v)
      component.isVisible = v
    }

    // The component is added only if the entry lifetime is still alive, and removed from the panel
    // when that lifetime terminates.
    lifetime.bracketIfAlive({
                              panel.add(component)
                            }, {
                              panel.remove(component)
                            })
  }

  /**
   * Pushes visibility to the model; when showing, the renderer is refreshed first so it is current
   * before the host sees the panel as visible, while hiding skips the refresh.
   */
  fun setVisible(v: Boolean) {
    val key = 138624677193517L.toInt()
    logger.trace {
      decryptString(312733020 + 22615, -312733020 - 21470, key) + model.visible.valueOrNull +
      decryptString(312733020 + 22614, -312733020 - 23970, key) + v +
      decryptString(312733020 + 22609, 312733020 + 23326, key) + model.location
    }
    // The Throwable is only built when tracing is enabled for the second logger, so the stack
    // capture costs nothing otherwise.
    paranoidLogger.traceThrowable { Throwable() }
    notifyListenersSent(decryptString(312733020 + 22608, 312733020 + 9030, key), v)
    if (v) {
      updateRenderer()
    }
    model.visible.set(v)
  }

  /**
   * Each instance has a fresh identity object, and canEat lets any ResizeUpdate absorb another, so
   * at most one resize runs per merge window; run hops to the EDT and reads the panel size at that
   * moment, so the latest size wins.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      launchOnEDT { doUpdateSizeForModel() }
    }

    override fun canEat(update: Update): Boolean {
      return update is ResizeUpdate
    }
  }

  init {
    // minimum, maximum and preferred size handlers each copy the model value onto the panel and
    // revalidate so the layout honours it.
    model.minimumSize.advise(lifetime) { size ->
      val key = 26438742227806L.toInt()
      logger.trace {
        decryptString(-1076477910 + 39365, 1076477910 - 22669, key) + size +
        decryptString(-1076477910 + 39348, -1076477910 + 37855, key) + model.location
      }
      notifyListenersReceived(decryptString(-1076477910 + 39362, 1076477910 - 48717, key), size)
      panel.minimumSize = size.fromLx()
      panel.revalidate()
    }

    model.maximumSize.advise(lifetime) { size ->
      val key = 87839862785090L.toInt()
      logger.trace {
        decryptString(-808308690 - 18744, 808308690 + 26489, key) + size +
        decryptString(-808308690 - 18796, -808308690 - 17689, key) + model.location
      }
      notifyListenersReceived(decryptString(-808308690 - 18743, -808308690 - 35492, key), size)
      panel.maximumSize = size.fromLx()
      panel.revalidate()
    }

    model.preferredSize.advise(lifetime) { size ->
      val key = 24264411315957L.toInt()
      logger.trace {
        decryptString(2141028450 + 7137, -2141028450 - 21998, key) + size +
        decryptString(2141028450 + 7187, 2141028450 + 4416, key) + model.location
      }
      notifyListenersReceived(decryptString(2141028450 + 7136, -2141028450 - 14944, key), size)
      panel.preferredSize = size.fromLx()
      panel.revalidate()
      panel.repaint()

      // For window models the owning window is repacked to the new preferred size and its bounds
      // clamped to the screen; a panel not yet in a window skips this.
      if (model is LxWindow) {
        val window = SwingUtilities.windowForComponent(panel)
        if (window != null) {
          window.pack()
          val r = window.bounds
          ScreenUtil.fitToScreen(r)
          window.bounds = r
        }
      }
    }

    model.cursor.advise(lifetime) { cursor ->
      val key = 122883789161711L.toInt()
      notifyListenersReceived(decryptString(479847270 + 33521, 479847270 + 21677, key), cursor)
      UIUtil.setCursor(panel, cursor.fromLx())
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))

    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // Keeps the queue's merge span equal to the registry value; the listener is unregistered
    // through a disposable that ends with the lifetime.
    resizingTimespan.addListener(
      object : RegistryValueListener {
        override fun afterValueChanged(value: RegistryValue) {
          resizingQueue.setMergingTimeSpan(value.asInteger())
        }
      },
      lifetime.createNestedDisposable()
    )

    // view calls the handler for each current and later entry, giving each a lifetime that ends
    // when the entry is removed.
    model.localComponents.view(lifetime) { lf, _, localModel ->
      bindLocalComponent(lf, localModel)
    }

    // Check showing state of the panel and update the renderer accordingly
    panel.addHierarchyListener { event ->
      if ((event.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong()) != 0L && panel.isShowing) {
        updateRenderer()
      }
    }

    // The new value is forwarded only when it is a GraphicsConfiguration, so null or other values
    // leave the model unchanged.
    panel.addPropertyChangeListener(decryptString(-251261190 - 17022, -251261190 - 20424, 89395198013156L.toInt())) { e ->
      (e.newValue as? GraphicsConfiguration)?.let {
        val key = 60168569676584L.toInt()
        val remoteGraphicsConfigurationModel = it.toModel()
        logger.trace {
          decryptString(372763080 + 38860, 372763080 + 39971, key) + model +
          decryptString(372763080 + 38861, 372894150 - 60707, key) + remoteGraphicsConfigurationModel
        }
        model.graphicsConfiguration.set(remoteGraphicsConfigurationModel)
      }
    }

    // After a display change the configuration is re-read on the EDT; a panel without a
    // configuration yet is skipped.
    lifetime.addDisplayChangeListener {
      UIUtil.invokeLaterIfNeeded {
        val key = 101258096157177L.toInt()
        val graphicsConfiguration = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val remoteGraphicsConfigurationModel = graphicsConfiguration.toModel()
        logger.trace {
          decryptString(-52821210 + 16465, -52821210 + 13310, key) + model +
          decryptString(-52821210 + 16464, -52821210 + 31282, key) + remoteGraphicsConfigurationModel
        }
        model.graphicsConfiguration.set(remoteGraphicsConfigurationModel)
      }
    }

    // Whichever path sets the configuration, the renderer is refreshed to match it.
    model.graphicsConfiguration.advise(lifetime) { _ ->
      updateRenderer()
    }
  }

  /**
   * An unset model value counts as hidden.
   */
  fun isVisible(): Boolean {
    return model.visible.valueOrDefault(false)
  }


  var statisticsData: TransportStatisticsData? = null
      private set
  /**
   * Requires per-entity wire statistics and throws IllegalArgumentException otherwise; passing the
   * check means wireStats was non-null, so the following dereference relies on it.
   */
  fun enableStatisticsGathering() {
    val key = 47870311989300L.toInt()
    require(clientService.wireStats?.statsMode == WireStatsMode.PerEntity) {
      decryptString(-1393405170 - 61528, 1393536240 - 61139, key)
    }

    statisticsData = clientService.wireStats!!.addCumulativeEntity(model.rdid)
  }

  /**
   * locationOnScreen throws IllegalComponentStateException when the panel is not showing, so
   * callers must only use this on a showing panel.
   */
  fun updatePositionForModel() {
    val key = 76996437707092L.toInt()
    val locationOnScreen = panel.locationOnScreen
    notifyListenersSent(decryptString(559013550 + 3369, -559013550 - 2955, key), locationOnScreen.toLx())
    logger.trace {
      decryptString(559013550 + 3362, 559013550 - 17669, key) + model.position.valueOrNull +
      decryptString(559013550 + 3363, -559013550 - 3580, key) + locationOnScreen.toLx() +
      decryptString(559013550 + 3366, 559013550 + 1877, key) + model.location
    }
    paranoidLogger.traceThrowable { Throwable() }
    model.position.set(locationOnScreen.toLx())
  }

  /**
   * Example: panel 800x600 and model already 800x600 returns at once; a model with no size yet
   * gets the value synchronously; with a span of 300 a later change is queued and merged.
   */
  fun updateSizeForModel() {
    if (panel.size.toLx() == model.size.valueOrNull) {
      return
    }
    // The very first size is applied immediately, later ones are merged through the queue
    val isFirstSize = model.size.valueOrNull == null
    // With frontend-driven layout, a hidden panel is made visible before its size is sent, so the
    // renderer is refreshed first.
    if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible()) {
      setVisible(true)
    }

    if (isFirstSize || resizingTimespan.asInteger() == 0) {
      doUpdateSizeForModel()
    }
    else {
      resizingQueue.queue(ResizeUpdate())
    }
  }

  /**
   * Sizes of 1 or less in either dimension, such as 0x0 before layout or 1x600, are never sent;
   * the panel size is read now, not when the update was queued.
   */
  private fun doUpdateSizeForModel() {
    val key = 98116224120846L.toInt()
    val size = panel.size
    if (size.width <= 1 || size.height <= 1) {
      return
    }
    notifyListenersSent(decryptString(1991215440 - 28359, 1991215440 - 8402, key), size.toLx())
    logger.trace {
      decryptString(1991215440 - 28362, -1991215440 + 4632, key) + model.size.valueOrNull +
      decryptString(1991215440 - 28357, -1991215440 + 27484, key) + size.toLx() +
      decryptString(1991215440 - 28354, 1991215440 - 29175, key) + model.location
    }
    paranoidLogger.traceThrowable { Throwable() }
    model.size.set(size.toLx())
  }

  /**
   * Once the lifetime has ended the renderer is left untouched.
   */
  fun updateRenderer() {
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  /**
   * The caller must supply a Graphics2D, otherwise the cast throws ClassCastException.
   */
  fun paintComponent(g: Graphics) {
    renderer.draw(g as Graphics2D)
  }


  /**
   * The job belongs to the lifetime's coroutine scope, so it is cancelled with the lifetime; any
   * modality lets it run even while a modal dialog is open.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job {
    return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      runnable.invoke()
    }
  }

  /**
   * Asks the host to repaint the panel.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val key = 84530529476655L.toInt()
    notifyListenersSent(decryptString(1278194640 - 61740, -1278063570 - 53334, key), null)
    logger.trace { decryptString(1278194640 - 61741, 1278194640 - 49666, key) + model.location }
    paranoidLogger.traceThrowable { Throwable() }
    // The callback runs only when the call succeeds; depending on the registry flag it is posted
    // to the EDT or invoked directly on the thread that delivers the result.
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      val callbackKey = 134101159629115L.toInt()
      logger.trace { decryptString(-604232700 - 28774, -604232700 - 36128, callbackKey) + model.location }
      if (repaintFinishCb != null) {
        if (Registry.`is`(decryptString(-604232700 - 28775, 604232700 + 24980, callbackKey))) {
          SwingUtilities.invokeLater(repaintFinishCb)
        }
        else {
          repaintFinishCb()
        }
      }
    }
  }

  internal val bitmapSizeInBytes: Long
    get() = renderer.bitmapSizeInBytes

  override fun toString(): String {
    val key = 66325663376240L.toInt()
    // Built from the class simple name, a fixed separator and the panel's luxId.
    return "${this::class.simpleName}${decryptString(-1516610970 + 10135, -1516610970 + 35590, key)}${panel.luxId}"
  }

  companion object {
    private const val FIRST_STRING_BLOCK = ""
    private const val SECOND_STRING_BLOCK = ""

    /**
     * Both tables have 55 slots; decryptString indexes them and fills the second lazily.
     */
    private val encryptedStrings = arrayOfNulls<String>(55)
    private val decryptedStrings = arrayOfNulls<String>(55)

    /**
     * Indexed by the low byte of an entry's first character to get an offset subtracted from both
     * starting keys in decryptString.
     */
    private val KEY_PERMUTATION = intArrayOf(
      170, 225, 249, 147, 200, 44, 254, 205, 159, 203, 37, 70, 19, 39, 237, 174,
      135, 142, 209, 103, 96, 114, 73, 12, 30, 139, 7, 8, 87, 171, 138, 16,
      165, 179, 102, 206, 101, 59, 106, 133, 52, 78, 69, 97, 24, 77, 140, 199,
      247, 202, 169, 188, 194, 173, 54, 143, 104, 217, 0, 72, 178, 131, 71, 47,
      107, 105, 223, 127, 161, 38, 253, 232, 118, 45, 227, 91, 216, 67, 167, 211,
      84, 239, 212, 31, 125, 55, 226, 144, 213, 189, 117, 228, 43, 20, 222, 198,
      25, 75, 242, 158, 65, 244, 250, 89, 163, 218, 108, 154, 156, 182, 110, 175,
      248, 190, 116, 137, 33, 121, 27, 176, 136, 98, 99, 68, 36, 229, 15, 180,
      236, 150, 3, 252, 141, 120, 83, 132, 62, 14, 81, 234, 231, 123, 26, 192,
      201, 42, 128, 166, 80, 177, 32, 35, 21, 9, 230, 146, 58, 164, 240, 187,
      93, 220, 5, 64, 124, 196, 155, 148, 145, 46, 51, 76, 224, 6, 94, 160,
      149, 13, 246, 40, 23, 74, 11, 233, 10, 48, 134, 181, 95, 214, 168, 113,
      245, 215, 53, 221, 122, 66, 151, 162, 22, 157, 85, 18, 112, 185, 152, 238,
      255, 119, 241, 4, 184, 172, 57, 63, 92, 56, 130, 186, 153, 90, 210, 115,
      251, 2, 100, 204, 207, 79, 17, 109, 28, 195, 49, 235, 41, 88, 193, 60,
      129, 191, 197, 111, 86, 29, 50, 126, 1, 243, 183, 219, 34, 82, 61, 208
    )

    /**
     * The second block is written starting at the slot count returned by the first, so the two
     * blocks fill consecutive slots.
     */
    init {
      val count = unpackStrings(FIRST_STRING_BLOCK, 8, 22, 0)
      unpackStrings(SECOND_STRING_BLOCK, 29, 82, count)
    }

    // Splits a block of length-prefixed chunks into the encrypted string table
    private fun unpackStrings(block: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var position = -1
      // Chunk lengths are inline: the first comes from the parameter, each later one is the code
      // of the character right after the previous chunk. Example: firstLength 8 reads positions 0
      // to 7, position 8 holds the next length L, and the next chunk is 9 to 8+L.
      var length = firstLength
      while (true) {
        position++
        encryptedStrings[count++] = unmask(block.substring(position, position + length), key)
        position += length
        if (position >= block.length) {
          return count
        }
        length = block[position].code
      }
    }

    private fun unmask(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      for (index in chars.indices) {
        // The salt cycles through seven values by index, so index 9 uses 9 % 7 = 2, salt 4, and
        // that character is xored with key xor 4.
        val salt = when (index % 7) {
          0 -> 7
          1 -> 82
          2 -> 4
          3 -> 20
          4 -> 66
          5 -> 35
          else -> 117
        }
        chars[index] = (chars[index].code xor (key xor salt)).toChar()
      }
      return String(chars).intern()
    }

    // Decodes an entry of the encrypted string table once and caches the result
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of id xor key xor 0x6290 are used, and the result must fall within
      // the 55 slots or the array access throws.
      val index = (id xor key xor 0x6290) and 0xffff
      // A cached result is returned directly, so each entry is decoded at most once.
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val offset = KEY_PERMUTATION[chars[0].code and 0xff]
      val mixed = seed xor key
      // Both starting keys wrap into 0..255; for example a low byte of 10 with offset 30 gives
      // -20, corrected to 236.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys; after each character its key is rotated
      // right by 3 within eight bits and xored with the decoded character, so characters must be
      // processed strictly in order.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interned and stored so later calls with the same index return the same instance.
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }
}
