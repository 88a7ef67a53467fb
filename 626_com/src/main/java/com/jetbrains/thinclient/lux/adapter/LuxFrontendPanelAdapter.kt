/*
 * Binds a Swing LuxFrontendPanel to its remote LxPanel model in both directions. Size limits,
 * cursor and local components from the model are applied to the panel, and the panel's size,
 * position, visibility and graphics configuration are written back into the model. The init block
 * registers all model advisers and Swing listeners against the given lifetime. Size changes go
 * through a MergingUpdateQueue whose span follows a registry value, and ResizeUpdate runs the
 * actual write on the EDT. Drawing is delegated to a LuxRenderer, which is refreshed when the
 * panel is shown, becomes visible or changes graphics configuration. Most received and sent values
 * are also echoed to the registered signal listeners.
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
import com.intellij.platform.split.connection.wire.entity.data.EntityStatistics
import com.intellij.platform.split.connection.wire.stats.WireStatsMode
import com.intellij.ui.ScreenUtil
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.framework.impl.startAndAdviseSuccess
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxCursor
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
 * Adapter owned by one lifetime. Callbacks registered in init stay active until that lifetime
 * terminates, and helpers such as updateRenderer and launchOnEDT do nothing once it has ended.
 */
class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel,
) {

  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * Second logger. When its trace level is on, each outgoing update also logs a bare Throwable,
   * which records the call stack that triggered the update.
   */
  private val paranoidLogger = Logger.getInstance(decodeString(-792404358, 792412975, 101993380786666L.toInt()) + LuxFrontendPanelAdapter::class.java.name)
  /**
   * Registry value holding the merge span for size updates. It is read once for the queue below,
   * kept in sync by a listener in init, and checked again in updateSizeForModel, where a value of
   * 0 disables merging.
   */
  private val resizingTimespan = Registry.get(decodeString(-792404360, -792426619, 101993380786666L.toInt()))
  /**
   * Queue created active (the third argument is true) with no parent disposable. Queued updates
   * therefore fire after the span whether or not the panel is showing.
   */
  private val resizingQueue = MergingUpdateQueue(decodeString(-792404359, -792400689, 101993380786666L.toInt()), resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT, null)
  /**
   * Renderer built from the model's graphics channel. paintComponent draws through it, and
   * updateRenderer refreshes it.
   */
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)
  /**
   * Looked up again on every access rather than cached.
   */
  private val clientService: LuxClientService
    get() = LuxClientService.getInstance()
  /**
   * Remains null until enableStatisticsGathering succeeds.
   */
  private var statisticsData: EntityStatistics? = null

  /**
   * Returns the backing list itself, so callers see listeners added later.
   */
  fun getSignalListeners(): List<LuxFrontendPanel.LuxComponentSignalListener> {
    return signalListeners
  }

  fun getStatisticsData(): EntityStatistics? {
    return statisticsData
  }

  /**
   * Declared before the init block, so it is already initialised when adviser callbacks registered
   * in init run during construction.
   */
  private val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()

  /**
   * Calls listeners synchronously in registration order. An exception from one listener skips the
   * ones after it.
   */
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
   * Ties the listener's registration in the renderer to the supplied lifetime rather than the
   * adapter's own lifetime.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * Called once for each entry of model.localComponents, with that entry's nested lifetime. The
   * received notification is sent even when no binder accepts the model, in which case nothing is
   * added to the panel.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    val key = 29165061359184L

    if (logger.isTraceEnabled) logger.trace(
      decodeString(2061543887, 2061537810, key.toInt()) +
      lcModel::class.simpleName + decodeString(2061543880, 2061554216, key.toInt()) + model.location
    )
    notifyListenersReceived(decodeString(2061543881, -2061539652, key.toInt()), lcModel)

    // The first extension whose accept returns true wins, so the order of the extension list
    // decides between competing binders.
    val localComponentBinder = LuxFrontendLocalComponentBinder.EP_NAME
                                 .extensionList
                                 .firstOrNull { it.accept(lcModel) }
                               ?: return

    val component = localComponentBinder.bind(lifetime, lcModel, panel)
    // Each bounds value from the host is converted to AWT and applied directly. revalidate makes
    // the layout pick up the new rectangle.
    lcModel.bounds.advise(lifetime) {
      val boundsKey = 56962903775365L
      if (logger.isTraceEnabled) logger.trace(
        decodeString(1247475518, 1247476133, boundsKey.toInt()) +
        it + decodeString(1247475457, -1247461050, boundsKey.toInt()) + lcModel.location
      )
      notifyListenersReceived(decodeString(1247475489, -1247455176, boundsKey.toInt()) + lcModel.location + decodeString(1247475488, 1247468510, boundsKey.toInt()), it)
      component.bounds = it.fromLx()
      component.revalidate()
    }
    lcModel.visible.advise(lifetime) {
      val visibleKey = 37014972187635L
      if (logger.isTraceEnabled) logger.trace(
        decodeString(-944034731, -944039307, visibleKey.toInt()) +
        it + decodeString(-944034697, 944020016, visibleKey.toInt()) + lcModel.location
      )
      notifyListenersReceived(decodeString(-944034732, -944019167, visibleKey.toInt()) + lcModel.location + decodeString(-944034733, -944037216, visibleKey.toInt()), it)
      component.isVisible = it
    }
    // The component is added only if the lifetime is still alive, and is removed when it
    // terminates. The bounds and visibility advisers are registered before this, so the component
    // arrives with its current state already applied.
    lifetime.bracketIfAlive({
      panel.add(component)
    }, {
      panel.remove(component)
    })
  }

  init {
    val key = 101993380786666L

    // Minimum, maximum and preferred sizes follow the same pattern: convert, assign to the panel,
    // then revalidate so the parent re-lays out.
    model.minimumSize.advise(lifetime) {
      val sizeKey = 35746313372404L

      if (logger.isTraceEnabled) logger.trace(decodeString(699428223, -699432081, sizeKey.toInt()) + it +
                                              decodeString(699428208, -699409609, sizeKey.toInt()) + model.location)
      notifyListenersReceived(decodeString(699428160, 699413257, sizeKey.toInt()), it)

      panel.minimumSize = it.fromLx()
      panel.revalidate()
    }
    model.maximumSize.advise(lifetime) {
      val sizeKey = 86128309740018L
      if (logger.isTraceEnabled) logger.trace(decodeString(-1330557372, -1330552330, sizeKey.toInt()) + it
                                              + decodeString(-1330557322, 1330575409, sizeKey.toInt()) + model.location)
      notifyListenersReceived(decodeString(-1330557371, 1330562589, sizeKey.toInt()), it)
      panel.maximumSize = it.fromLx()
      panel.revalidate()
    }
    model.preferredSize.advise(lifetime) {
      val sizeKey = 9407247880194L
      if (logger.isTraceEnabled) logger.trace(decodeString(-1269497934, -1269506563, sizeKey.toInt()) + it +
                                              decodeString(-1269497978, 1269516737, sizeKey.toInt()) + model.location)
      notifyListenersReceived(decodeString(-1269497933, 1269516161, sizeKey.toInt()), it)

      panel.preferredSize = it.fromLx()
      panel.revalidate()
      // Unlike the other size properties, a preferred size change also repaints the panel.
      panel.repaint()
      // For window models, the hosting window is resized to the new preferred size. It is skipped
      // while the panel has no window ancestor.
      if (model is LxWindow) {
        val window = SwingUtilities.windowForComponent(panel)
        if (window != null) {
          window.pack()

          // fitToScreen adjusts the rectangle in place, so a copy is fitted and then assigned back
          // to the window.
          val windowBounds = window.bounds
          ScreenUtil.fitToScreen(windowBounds)
          window.bounds = windowBounds
        }
      }
    }
    model.cursor.advise(lifetime) { cursor: LxCursor ->
      val cursorKey = 38441098660679L
      notifyListenersReceived(decodeString(-1141365515, -1141358150, cursorKey.toInt()), cursor)
      UIUtil.setCursor(panel, cursor.fromLx())
    }
    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))
    // Keeps the queue's merge span in step with the registry. The nested disposable removes this
    // listener when the lifetime ends.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // The view supplies a per-entry lifetime, so removing an entry from the model removes its
    // component. The id is not used.
    model.localComponents.view(lifetime) { lf, id, localModel ->
      bindLocalComponent(lf, localModel)
    }

    // Only a SHOWING_CHANGED event that leaves the panel showing refreshes the renderer. Hiding
    // does nothing here.
    panel.addHierarchyListener {
      if ((it.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong()) != 0L) {
        if (panel.isShowing) {
          updateRenderer()
        }
      }
    }

    // Any new value that is not a GraphicsConfiguration, including null, is ignored. Otherwise it
    // is converted and pushed to the model.
    panel.addPropertyChangeListener(decodeString(-792404362, 792414425, key.toInt())) { e ->
      val changeKey = 96081932069875L
      val gc = e.newValue as? GraphicsConfiguration ?: return@addPropertyChangeListener
      val rModel = gc.toModel()
      if (logger.isTraceEnabled) logger.trace(decodeString(781304909, -781315296, changeKey.toInt()) + model +
                                              decodeString(781304908, 781320140, changeKey.toInt()) + rModel)
      model.graphicsConfiguration.set(rModel)
    }
    // Display changes re-read the panel's configuration on the EDT. The update is skipped while
    // the panel has no graphics configuration.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        val displayKey = 58420294490168L
        val gc = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val rModel = gc.toModel()
        if (logger.isTraceEnabled) logger.trace(decodeString(-149325952, -149346461, displayKey.toInt()) + model +
                                                decodeString(-149325951, -149333788, displayKey.toInt()) + rModel)
        model.graphicsConfiguration.set(rModel)
      }
    }

    // Both paths above end here: any configuration change in the model, whatever its origin,
    // refreshes the renderer.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * When becoming visible, the renderer is refreshed before the model's visible flag is set.
   */
  fun setVisible(v: Boolean) {
    val key = 12677683412147L

    if (logger.isTraceEnabled) logger.trace(decodeString(1060049705, -1060048966, key.toInt()) + model.visible.valueOrNull +
                                            decodeString(1060049704, -1060046636, key.toInt()) + v +
                                            decodeString(1060049719, -1060067984, key.toInt()) + model.location)
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    notifyListenersSent(decodeString(1060049718, -1060061526, key.toInt()), v)
    if (v == true) updateRenderer()
    model.visible.set(v)
  }

  /**
   * Each instance uses a fresh Object as its identity, but canEat accepts any other ResizeUpdate.
   * A burst of resizes therefore collapses into one run.
   */
  private inner class ResizeUpdate : Update(Object()) {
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
   * Reports false while the model has no visibility value yet.
   */
  fun isVisible(): Boolean {
    return model.visible.valueOrDefault(false)
  }

  /**
   * require throws IllegalArgumentException unless wire stats exist and gather per entity. After
   * that check, the non-null assertion below holds.
   */
  fun enableStatisticsGathering() {
    val key = 13559786713508L

    val wireStats = clientService.wireStats
    require(wireStats?.gatheringMode() === WireStatsMode.PerEntity) { decodeString(-574955998, 574948298, key.toInt()) }

    statisticsData = clientService.wireStats!!.statisticsFor(model.rdid)
  }

  /**
   * Reads the panel's screen location, which AWT can provide only while the panel is showing, and
   * stores it as the model's position.
   */
  fun updatePositionForModel() {
    val key = 135064691762236L

    val panelPosition = panel.locationOnScreen
    notifyListenersSent(decodeString(-855209029, 855197978, key.toInt()), panelPosition.toLx())
    if (logger.isTraceEnabled) logger.trace(decodeString(-855209028, -855195892, key.toInt()) + model.position.valueOrNull +
                                            decodeString(-855209027, 855202439, key.toInt()) + panelPosition.toLx() +
                                            decodeString(-855209032, 855195135, key.toInt()) + model.location)
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.position.set(panelPosition.toLx())
  }

  /**
   * Does nothing when the size is unchanged. The first size, or a span of 0, is written
   * immediately; any later change is queued. Example: model size null means an immediate write,
   * while span 200 with an existing size means the change is queued.
   */
  fun updateSizeForModel() {
    val panelSize = panel.size.toLx()
    if (panelSize == model.size.valueOrNull) {
      return
    }

    // The first size is sent without merging
    val immediately = model.size.valueOrNull == null
    // With a frontend-driven layout, the first differing size also marks the model visible (and
    // refreshes the renderer through setVisible).
    if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible()) {
      setVisible(true)
    }
    if (immediately || resizingTimespan.asInteger() == 0) {
      doUpdateSizeForModel()
    }
    else {
      resizingQueue.queue(ResizeUpdate())
    }
  }

  /**
   * Reads panel.size at run time, so a merged update sends the latest size, not the size at the
   * time it was queued. Sizes of 1 pixel or less in either dimension are dropped: both 1x500 and
   * 300x1 are skipped.
   */
  private fun doUpdateSizeForModel() {
    val key = 118577144240167L

    val panelSize = panel.size
    if (panelSize.width <= 1) return

    if (panelSize.height > 1) {
      notifyListenersSent(decodeString(-1687128156, -1687144623, key.toInt()), panelSize.toLx())
      if (logger.isTraceEnabled) logger.trace(decodeString(-1687128149, 1687143937, key.toInt()) + model.size.valueOrNull +
                                              decodeString(-1687128154, 1687135900, key.toInt()) + panelSize.toLx() +
                                              decodeString(-1687128157, 1687142884, key.toInt()) + model.location)
      if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
      model.size.set(panelSize.toLx())
    }
  }

  fun updateRenderer() {
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  /**
   * Requires the Graphics passed by Swing to be a Graphics2D.
   */
  fun paintComponent(g: Graphics) {
    renderer.draw(g as Graphics2D)
  }

  /**
   * Runs on the EDT under ModalityState.any, so the work also runs while a modal dialog is open.
   * The job belongs to the lifetime's coroutine scope.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job {
    return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      runnable()
    }
  }

  /**
   * Starts the requestRepaint call and runs the callback only when it succeeds. A registry flag
   * decides whether the callback is deferred with invokeLater or called directly on the thread
   * that delivered the result.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val key = 50710271356376L

    notifyListenersSent(decodeString(407503447, 407508320, key.toInt()), null)
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(407503440, 407526779, key.toInt()) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      val repaintKey = 102149830168850L
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(1672003251, -1672006219, repaintKey.toInt()) + model.location)
      }
      if (repaintFinishCb != null) {
        if (Registry.`is`(decodeString(1672003248, 1671996812, repaintKey.toInt()))) {
          SwingUtilities.invokeLater { repaintFinishCb() }
        }
        else {
          repaintFinishCb()
        }
      }
    }
  }

  internal fun getBitmapSizeInBytes(): Long = renderer.bitmapSizeInBytes

  /**
   * Class name, a separator text and the panel's luxId.
   */
  override fun toString(): String {
    val key = 133055245966279L
    return this::class.simpleName + decodeString(-1454099378, 1454107634, key.toInt()) +
           panel.luxId + ""
  }
}


/**
 * Lookup table indexed by a value masked to 0..255 in decodeString.
 */
private val TABLE: IntArray = intArrayOf(163, 23, 3, 82, 238, 98, 71, 83, 10, 237, 95, 252, 68, 14, 80, 7, 198, 93, 123, 0, 112, 99, 228, 195, 154, 73, 134, 9, 5, 50, 81, 122, 53, 253, 88, 250, 76, 159, 90, 175, 166, 126, 87, 247, 29, 85, 182, 235, 28, 183, 48, 233, 43, 193, 61, 248, 51, 60, 115, 46, 47, 89, 124, 145, 171, 66, 141, 64, 197, 147, 216, 130, 139, 94, 180, 32, 165, 149, 254, 153, 75, 92, 67, 188, 116, 199, 102, 162, 27, 1, 255, 117, 196, 229, 186, 246, 226, 39, 206, 105, 24, 143, 20, 178, 220, 190, 121, 151, 108, 218, 181, 217, 205, 189, 18, 210, 174, 12, 37, 77, 148, 110, 136, 230, 104, 57, 251, 167, 26, 221, 244, 86, 52, 214, 161, 242, 135, 100, 176, 120, 194, 204, 22, 49, 109, 150, 6, 59, 55, 41, 146, 78, 219, 4, 79, 70, 232, 225, 40, 58, 62, 140, 65, 191, 177, 91, 103, 38, 155, 215, 63, 243, 168, 223, 2, 119, 234, 15, 36, 160, 54, 16, 137, 42, 213, 69, 212, 30, 173, 118, 25, 144, 240, 200, 111, 170, 245, 96, 231, 34, 185, 21, 169, 142, 84, 157, 74, 239, 45, 158, 236, 107, 127, 11, 138, 132, 72, 164, 114, 128, 207, 192, 222, 179, 187, 113, 33, 106, 129, 97, 8, 209, 202, 208, 152, 131, 125, 203, 31, 156, 249, 17, 184, 133, 201, 101, 172, 224, 211, 241, 44, 35, 19, 56, 227, 13)

/**
 * Seven key values applied in turn to successive characters, wrapping with i % 7.
 */
private val SEGMENT_KEY: IntArray = intArrayOf(43, 111, 44, 105, 12, 35, 16)

/**
 * XORs each character with key xor the cycled SEGMENT_KEY entry. The do-while reads index 0 before
 * its first check, so the segment must be non-empty. The result is interned.
 */
private fun unpackSegment(segment: String, key: Int): String {
  val chars = segment.toCharArray()
  var i = 0
  do {
    chars[i] = (chars[i].code xor (key xor SEGMENT_KEY[i % 7])).toChar()
    i++
  } while (i < chars.size)
  return String(chars).intern()
}

// Packed string table: two parts of length-prefixed segments
private val encodedNames: Array<String?> = run {
  val names = arrayOfNulls<String>(55)
  var count = 0
  var packed = ""
  var segmentLength = 8
  var position = -1
  var segmentKey = 55
  var lastPart = false
  while (true) {
    position++
    names[count++] = unpackSegment(packed.substring(position, position + segmentLength), segmentKey)
    position += segmentLength
    if (position < packed.length) {
      segmentLength = packed[position].code
      continue
    }
    if (lastPart) break
    packed = ""
    segmentLength = 29
    position = -1
    segmentKey = 71
    lastPart = true
  }
  names
}

/**
 * One slot for each entry of encodedNames. A slot is filled on first decode and returned unchanged
 * afterwards.
 */
private val decodedCache: Array<String?> = arrayOfNulls(55)

/**
 * Maps id, key and a constant to a slot index and returns the cached text when present. Otherwise
 * it unscrambles the stored entry with two alternating one-byte keys derived from seed xor key,
 * then caches the result.
 */
private fun decodeString(id: Int, seed: Int, key: Int): String {
  // The masked result must fall in 0..54, the size of both arrays.
  val index = (id xor key xor -4204) and 0xFFFF
  if (decodedCache[index] != null) return decodedCache[index]!!

  val nameCodes = encodedNames[index]!!.toCharArray()
  // The stored first character, before it is unscrambled, selects the table entry that offsets
  // both starting keys.
  val tableK = TABLE[nameCodes[0].code and 0xFF]

  val mixedKey = seed xor key
  // Both starting keys are single bytes (the low byte and the second byte of seed xor key) minus
  // the table value, wrapped into 0..255. For example, 0x10 minus 0x20 gives -16, which becomes
  // 240.
  var sBak1 = (mixedKey and 0xFF) - tableK
  if (sBak1 < 0) sBak1 += 0x100
  var sBak2 = ((mixedKey and 0xFFFF) ushr 8) - tableK
  if (sBak2 < 0) sBak2 += 0x100

  // Even positions use the first key and odd positions the second. After each character is
  // unscrambled, its key is rotated right by 3 within a byte and XORed with that unscrambled
  // character. For example, 0x81 rotated gives 0x30. Each character therefore depends on the
  // earlier characters of the same parity.
  for (i in 0 until nameCodes.size) {
    if (i % 2 == 0) {
      nameCodes[i] = (nameCodes[i].code xor sBak1).toChar()
      sBak1 = (((sBak1 ushr 3) or (sBak1 shl 5)) xor nameCodes[i].code) and 0xFF
    }
    else {
      nameCodes[i] = (nameCodes[i].code xor sBak2).toChar()
      sBak2 = (((sBak2 ushr 3) or (sBak2 shl 5)) xor nameCodes[i].code) and 0xFF
    }
  }

  // Interned before caching, so repeated calls return the same String instance.
  decodedCache[index] = String(nameCodes).intern()
  return decodedCache[index]!!
}
