/*
 * Connects a Swing panel to a remote panel model in both directions: size limits, cursor and local
 * child components flow from the model into the panel, while the panel's size, position,
 * visibility and graphics configuration are written back to the model. Every subscription made in
 * the constructor is bound to the given lifetime and stops when it ends. Size writes go through
 * updateSizeForModel, which either writes at once or queues a merging ResizeUpdate that later runs
 * doUpdateSizeForModel on the EDT. Drawing is delegated to a LuxRenderer, which is refreshed when
 * the panel starts showing, is made visible or gets a new graphics configuration. Registered
 * signal listeners see each value received from or sent to the model, and log texts and some keys
 * come from decryptString, which decodes and caches entries of the companion's string table.
 */
package com.jetbrains.thinclient.lux.adapter

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.platform.split.connection.stats.entity.model.EntityStatistics
import com.intellij.platform.split.connection.stats.wire.StatsGranularity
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
 * Owns no Swing component itself; the panel draws through paintComponent here, and the lifetime
 * bounds every listener, binding and coroutine created.
 */
class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel,
) {
  private val logger = thisLogger()
  /**
   * A second logger whose category is a prefix followed by this class name; when its trace level
   * is on, each write to the model also logs a Throwable, so the call stack of that write is
   * recorded.
   */
  private val paranoidLogger = Logger.getInstance(decryptString(940820460 + 24835, -940820460 - 34739, 121263165768479L.toInt()) + LuxFrontendPanelAdapter::class.java.name)
  /**
   * Merge window in milliseconds for resize writes; a value of 0 makes updateSizeForModel write
   * immediately instead of queueing.
   */
  private val resizingTimespan: RegistryValue = Registry.get(decryptString(940820460 + 24833, 940820460 + 27489, 121263165768479L.toInt()))
  /**
   * Active from creation and not tied to any particular component's showing state, so queued
   * resizes run even when no component is visible.
   */
  private val resizingQueue = MergingUpdateQueue(decryptString(940820460 + 24832, 940820460 + 33231, 121263165768479L.toInt()), resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)
  private val renderer: LuxRenderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * Each listener gets the signal name and value for every model value received and every value
   * sent, in list order.
   */
  val signalListeners : MutableList<LuxFrontendPanel.LuxComponentSignalListener> = mutableListOf()

  private val clientService: LuxClientService
    get() = LuxClientService.getInstance()
  /**
   * Reads false while the model has no visibility value yet.
   */
  val isVisible: Boolean
    get() = model.visible.valueOrDefault(false)
  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: EntityStatistics? = null
    private set

  init {
    // Each new size limit is converted to an AWT size and followed by revalidate so the layout
    // picks up the new constraint.
    model.minimumSize.advise(lifetime) {
      logger.trace { "${decryptString(716297550 + 48028, 716297550 + 55893, 38160068066049L.toInt())}$it${decryptString(716297550 + 48023, -716297550 - 43982, 38160068066049L.toInt())}${model.location}" }
      notifyListenersReceived(decryptString(716297550 + 48007, 716297550 + 54287, 38160068066049L.toInt()), it)
      panel.minimumSize = it.fromLx()
      panel.revalidate()
    }
    model.maximumSize.advise(lifetime) {
      logger.trace { "${decryptString(582868290 - 3380, 582868290 - 7550, 46281984736216L.toInt())}$it${decryptString(582868290 - 3334, -582868290 + 7039, 46281984736216L.toInt())}${model.location}" }
      notifyListenersReceived(decryptString(582868290 - 3379, -582868290 + 6703, 46281984736216L.toInt()), it)
      panel.maximumSize = it.fromLx()
      panel.revalidate()
    }
    model.preferredSize.advise(lifetime) {
      logger.trace { "${decryptString(-1038860820 - 14033, -1038860820 - 4888, 137336913112267L.toInt())}$it${decryptString(-1038860820 - 14013, 1038860820 + 10010, 137336913112267L.toInt())}${model.location}" }
      notifyListenersReceived(decryptString(-1038860820 - 14034, -1038860820 - 11485, 137336913112267L.toInt()), it)
      panel.preferredSize = it.fromLx()
      panel.revalidate()
      panel.repaint()

      // For a window model, the enclosing window is packed to adopt the new preferred size, then
      // its bounds are clipped to the screen by fitToScreen.
      if (model is LxWindow) {
        if (SwingUtilities.windowForComponent(panel)?.also {
            it.pack()
            val bounds = it.bounds
            ScreenUtil.fitToScreen(bounds)
            it.bounds = bounds
          } != null) {
          return@advise
        }
      }
    }

    model.cursor.advise(lifetime) {
      notifyListenersReceived(decryptString(1126153440 + 12799, 1126153440 + 8985, 12389854496013L.toInt()), it)
      UIUtil.setCursor(panel, it.fromLx())
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // The listener is removed with a disposable nested in the lifetime, so the queue stops
    // following registry changes when the adapter's lifetime ends.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // Called once per local component entry with a lifetime that ends when the entry goes away,
    // which undoes everything bindLocalComponent set up for it.
    model.localComponents.view(lifetime) { lf, id, localModel -> bindLocalComponent(lf, localModel) }

    // Only a change to showing triggers a refresh; becoming hidden does nothing.
    panel.addHierarchyListener { event ->
      if ((event.changeFlags.toInt() and HierarchyEvent.SHOWING_CHANGED) != 0 && panel.isShowing) {
        updateRenderer()
      }
    }

    panel.addPropertyChangeListener(decryptString(940820460 + 24823, 940820460 + 45576, 121263165768479L.toInt())) { propertyChangeEvent ->
      val graphicsConfiguration = propertyChangeEvent.newValue as? GraphicsConfiguration ?: return@addPropertyChangeListener

      val thinClientGraphicsConfiguration = graphicsConfiguration.toModel()

      logger.trace { "${decryptString(-12189510 - 33554, -12189510 - 63823, 48116530861686L.toInt())}$model${decryptString(-12189510 - 33553, 12189510 + 39700, 48116530861686L.toInt())}$thinClientGraphicsConfiguration" }
      model.graphicsConfiguration.set(thinClientGraphicsConfiguration)
    }

    // Display changes can come off the EDT, so the configuration is read on the EDT; a panel with
    // no configuration yet is skipped.
    lifetime.addDisplayChangeListener {
      UIUtil.invokeLaterIfNeeded theOnlyLambda@{
        val graphicsConfiguration = panel.graphicsConfiguration ?: return@theOnlyLambda

        val thinClientGraphicsConfiguration = graphicsConfiguration.toModel()

        logger.trace { "${decryptString(-887999250 - 10363, -887999250 + 9323, 127655905961899L.toInt())}$model${decryptString(-887999250 - 10364, -887999250 - 5251, 127655905961899L.toInt())}$thinClientGraphicsConfiguration" }
        model.graphicsConfiguration.set(thinClientGraphicsConfiguration)
      }
    }
    // Both paths above end here, so every new configuration refreshes the renderer.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  private fun notifyListenersReceived(name: String, value: Any?) {
    signalListeners.forEach { listener -> listener.signalReceived(name, value) }
  }
  private fun notifyListenersSent(name: String, value: Any?) {
    signalListeners.forEach { listener -> listener.signalSent(name, value) }
  }

  /**
   * The listener stays registered only while the given lifetime is alive.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * The first binder extension whose accept returns true creates the Swing component; if none
   * accepts, nothing is added to the panel.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    logger.trace { "${decryptString(-277475190 + 49418, 277475190 - 48830, 109929965386347L.toInt())}${lcModel::class.simpleName}${decryptString(-277475190 + 49417, -277475190 + 31692, 109929965386347L.toInt())}${model.location}" }
    notifyListenersReceived(decryptString(-277475190 + 49416, 277475190 - 33138, 109929965386347L.toInt()), lcModel)

    LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull {
      it.accept(lcModel)
    }?.let { lcBinder ->
      val localComponent = lcBinder.bind(lifetime, lcModel, panel)

      // Bounds and visibility of the child follow the model for as long as the entry's lifetime
      // lives.
      lcModel.bounds.advise(lifetime) { lxRect ->
        logger.trace { "${decryptString(552066840 + 14355, 552066840 + 36415, 118682279197936L.toInt())}$lxRect${decryptString(552066840 + 14332, -552066840 - 10195, 118682279197936L.toInt())}${lcModel.location}" }
        notifyListenersReceived("${decryptString(552066840 + 14364, 552066840 + 32997, 118682279197936L.toInt())}${lcModel.location}${decryptString(552066840 + 14365, 552066840 + 38801, 118682279197936L.toInt())}", lxRect)
        localComponent.bounds = lxRect.fromLx()
        localComponent.revalidate()
      }

      lcModel.visible.advise(lifetime) { visible ->
        logger.trace { "${decryptString(1907854920 - 15798, -1907854920 + 20699, 74636033850196L.toInt())}$visible${decryptString(1907854920 - 15768, -1907854920 + 19705, 74636033850196L.toInt())}${lcModel.location}" }
        notifyListenersReceived("${decryptString(1907854920 - 15797, 1907854920 - 31608, 74636033850196L.toInt())}${lcModel.location}${decryptString(1907854920 - 15796, -1907854920 + 10702, 74636033850196L.toInt())}", visible)
        localComponent.isVisible = visible
      }

      // Adds the child now and removes it when the lifetime ends; if the lifetime is already over,
      // neither action runs.
      lifetime.bracketIfAlive(
        { panel.add(localComponent) },
        { panel.remove(localComponent) }
      )
    }
  }

  fun setVisible(v: Boolean) {
    // The old value is read only for the trace message.
    val oldVisible = model.visible.valueOrNull

    logger.trace { "${decryptString(466215990 - 59901, 466215990 - 64651, 72902308745667L.toInt())}${oldVisible}${decryptString(466215990 - 59902, 466084920 + 54007, 72902308745667L.toInt())}${v}${decryptString(466215990 - 59919, -466215990 + 63580, 72902308745667L.toInt())}${model.location}" }

    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    notifyListenersSent(decryptString(466215990 - 59920, 466084920 + 52220, 72902308745667L.toInt()), v)

    // When showing, the renderer is refreshed before the new visibility is published to the model;
    // hiding skips the refresh.
    if (v) {
      updateRenderer()
    }
    model.visible.set(v)
  }

  /**
   * Each instance gets a fresh identity object, so merging relies on canEat: a new ResizeUpdate
   * absorbs any pending one and a burst of resizes ends in one size write.
   */
  private inner class ResizeUpdate : Update(Object()) {
    /**
     * Runs doUpdateSizeForModel on the EDT through launchOnEDT, which reads the panel size at that
     * moment, so the latest size wins.
     */
    override fun run() {
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }

    override fun canEat(update: Update): Boolean = update is ResizeUpdate
  }

  fun enableStatisticsGathering() {
    // Throws IllegalArgumentException when wire statistics are absent or not gathered per entity;
    // past this check wireStats was non-null.
    require(clientService.wireStats?.granularity() == StatsGranularity.PerEntity) {
      decryptString(587193600 + 45383, 587193600 + 61977, 49211148019105L.toInt())
    }
    statisticsData = clientService.wireStats!!.statisticsFor(model.rdid)
  }

  fun updatePositionForModel() {
    // AWT throws IllegalComponentStateException here when the panel is not showing, so callers
    // must only use this on a showing panel.
    val locationOnScreen = panel.locationOnScreen

    val updatePositionTopic = decryptString(674224080 + 56901, 674355150 - 61263, 114614822968818L.toInt())

    notifyListenersSent(updatePositionTopic, locationOnScreen.toLx())
    logger.trace { "${decryptString(674224080 + 56898, 674224080 + 48091, 114614822968818L.toInt())}${model.position.valueOrNull}${decryptString(674224080 + 56899, -674224080 - 52903, 114614822968818L.toInt())}${locationOnScreen.toLx()}${decryptString(674224080 + 56902, -674224080 - 53273, 114614822968818L.toInt())}${model.location}" }

    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    model.position.set(locationOnScreen.toLx())
  }

  /**
   * Example: the first size of 800x600 finds the model size null and is written at once; with a
   * 300 ms window, later drags to 810x600 and 820x600 are queued, merged, and only the size read
   * when the update runs reaches the model.
   */
  fun updateSizeForModel() {
    val size = panel.size.toLx()

    // Repeated calls with an unchanged size do nothing, including queueing no update.
    if (size == model.size.valueOrNull) return

    val oldIsNull = model.size.valueOrNull == null
    val boundsRequestForbidden = model.layoutSource == LuxLayoutSource.Frontend
    // Show the panel when its layout comes from the frontend
    if (boundsRequestForbidden && !isVisible) {
      this.setVisible(true)
    }

    if (oldIsNull || resizingTimespan.asInteger() == 0) {
      doUpdateSizeForModel()
    }
    else {
      resizingQueue.queue(ResizeUpdate())
    }
  }

  private fun doUpdateSizeForModel() {
    val size = panel.size
    // Sizes of one pixel or less are not reported
    if (size.width <= 1 || size.height <= 1) {
      return
    }

    val updatePositionTopic = decryptString(-1879937010 - 50684, -1879937010 - 47871, 13290508780017L.toInt())

    notifyListenersSent(updatePositionTopic, size.toLx())
    logger.trace { "${decryptString(-1879937010 - 50673, -1879937010 - 54980, 13290508780017L.toInt())}${model.size.valueOrNull}${decryptString(-1879937010 - 50686, 1879937010 + 46488, 13290508780017L.toInt())}${size.toLx()}${decryptString(-1879937010 - 50681, 1879937010 + 46114, 13290508780017L.toInt())}${model.location}" }

    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    // Reads the panel size again at execution time instead of using a value captured when queued.
    model.size.set(size.toLx())
  }

  fun updateRenderer() {
    // Calls made after the lifetime has ended are skipped.
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  fun paintComponent(g: Graphics) {
    // Expects the Graphics that Swing passes to be a Graphics2D, otherwise the cast throws.
    renderer.draw(g as Graphics2D)
  }

  /**
   * ModalityState.any lets the code run while a modal dialog is open, and the job is cancelled
   * with the lifetime's coroutine scope.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job = lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
    runnable()
  }

  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    notifyListenersSent(decryptString(1004258340 - 7191, -1004258340 + 2873, 121615289680866L.toInt()), null)
    logger.trace { "${decryptString(1004258340 - 7194, 1004258340 - 12624, 121615289680866L.toInt())}${model.location}" }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    // The success handler logs completion and then runs the optional callback, either queued on
    // the Swing thread when the registry flag is set or directly inside the handler otherwise.
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      logger.trace { "${decryptString(395176050 - 62272, 395044980 + 46247, 37056582737651L.toInt())}${model.location}" }

      if (repaintFinishCb == null) return@startAndAdviseSuccess

      if (Registry.`is`(decryptString(395176050 - 62273, 395044980 + 64283, 37056582737651L.toInt()))) {
        SwingUtilities.invokeLater {
          repaintFinishCb()
        }
      } else {
        repaintFinishCb()
      }
    }
  }

  internal val bitmapSizeInBytes: Long
    get() = renderer.bitmapSizeInBytes

  /**
   * Formats as the class name, a separator string and the panel's luxId.
   */
  override fun toString(): String = this::class.simpleName + decryptString(-72743850 - 29469, -72743850 - 1307, 19649548139216L.toInt()) + panel.luxId + ""

  private companion object {
    /**
     * Seven masks used in turn by character position (i % 7), each combined with the key passed to
     * unpackStrings.
     */
    private val ENTRY_MASKS = intArrayOf(48, 14, 86, 36, 106, 5, 52)

    /**
     * Indexed by the low byte of an entry's first character, which gives the shift subtracted from
     * both starting keys in decryptString.
     */
    private val SEED_TABLE = intArrayOf(
      31, 118, 77, 85, 191, 185, 128, 119, 159, 34,
      158, 109, 183, 53, 15, 12, 162, 213, 249, 157,
      9, 16, 44, 68, 182, 82, 14, 96, 167, 194,
      163, 215, 164, 108, 55, 206, 251, 230, 134, 111,
      49, 222, 22, 223, 83, 110, 155, 115, 220, 240,
      69, 114, 74, 35, 198, 106, 32, 29, 50, 120,
      40, 179, 143, 45, 151, 254, 210, 73, 8, 13,
      219, 116, 64, 139, 234, 184, 156, 90, 65, 63,
      209, 181, 92, 236, 76, 131, 192, 52, 145, 43,
      79, 242, 2, 169, 28, 166, 250, 227, 153, 150,
      205, 140, 99, 66, 101, 72, 233, 225, 217, 149,
      165, 172, 7, 177, 122, 170, 100, 0, 36, 204,
      75, 81, 5, 102, 168, 178, 1, 91, 71, 186,
      37, 146, 187, 46, 23, 11, 237, 226, 160, 201,
      21, 84, 211, 6, 235, 107, 70, 174, 176, 61,
      95, 26, 103, 86, 78, 243, 51, 255, 229, 136,
      4, 238, 94, 142, 117, 80, 190, 132, 113, 239,
      252, 138, 60, 130, 173, 58, 197, 48, 38, 218,
      24, 127, 59, 42, 208, 87, 154, 54, 33, 232,
      121, 93, 30, 216, 224, 188, 189, 147, 202, 135,
      245, 104, 175, 105, 133, 214, 253, 19, 137, 67,
      244, 231, 193, 62, 161, 27, 17, 129, 144, 25,
      221, 124, 39, 248, 97, 123, 112, 18, 196, 89,
      56, 88, 171, 57, 141, 200, 246, 3, 199, 207,
      10, 203, 148, 212, 241, 98, 41, 152, 126, 125,
      247, 195, 20, 180, 47, 228,
    )

    /**
     * Both arrays share slot numbers; decryptedStrings caches the decoded form of the entry in the
     * same slot of encryptedStrings.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls(55)
    private val decryptedStrings: Array<String?> = arrayOfNulls(55)

    init {
      val count = unpackStrings("", 8, 61, 0)
      // The second table starts at the count returned by the first, so entries from both are
      // numbered consecutively.
      unpackStrings("", 29, 30, count)
    }

    // Splits a packed table: the first entry has a fixed length, every later one is preceded by its length
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var length = firstLength
      // Starts at -1 and is incremented first, so the first entry begins at 0 and each later one
      // begins just after its length character.
      var index = -1
      while (true) {
        index++
        val chars = packed.substring(index, index + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor ENTRY_MASKS[i % 7])).toChar()
        }
        encryptedStrings[count++] = String(chars).intern()
        // Leaves index on the length character of the next entry, or at or past the end, which
        // ends the loop and returns the next free slot.
        index += length
        if (index >= packed.length) return count
        length = packed[index].code
      }
    }

    fun decryptString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of index xor key xor a fixed mask pick the slot, which must fall
      // within the 55 slots.
      val slot = (index xor key xor 0xffffabf4.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val shift = SEED_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Even and odd positions use separate running keys taken from the low and high bytes of
        // seed xor key; subtracting the shift can go negative, so 256 is added, e.g. 10 minus 20
        // gives -10 and then 246.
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
            // After decoding, the key is rotated right by 3 within one byte and xored with the
            // decoded character, so each key depends on all earlier characters of its parity; for
            // instance 1 rotated becomes 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached, so each slot is decoded at most once and later calls return the
        // cached string.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
