/*
 * Keeps a Swing LuxFrontendPanel and a remote LxPanel model in step, in both directions, for as
 * long as the given lifetime is alive. Model size limits, preferred size, cursor, local components
 * and graphics configuration are advised and applied to the panel. Panel visibility, screen
 * position, size and graphics configuration are written back into the model. A LuxRenderer built
 * from the model's graphics does the painting and is refreshed when the panel starts showing,
 * becomes visible or changes graphics configuration. Most sent and received values are also
 * reported to signalListeners, and log texts and some names come from decode over a lazily filled
 * string table in the companion object.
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
import com.jetbrains.rd.platform.codeWithMe.stats.entity.data.StatisticsData
import com.jetbrains.rd.platform.codeWithMe.stats.wire.StatisticsGatheringMode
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
 * The constructor lifetime bounds every subscription, the renderer, the registry listener and the
 * coroutines started by launchOnEDT.
 */
class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel,
) {
  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * When trace is on for this category, setVisible, updatePositionForModel, doUpdateSizeForModel
   * and forceHostToRepaint log a Throwable so the call stack of each model write is recorded.
   */
  private val paranoidLogger = Logger.getInstance(decode(1365749400 + 24079, 1365749400 + 53438, 98476375952456L.toInt()) + LuxFrontendPanelAdapter::class.java.name)
  /**
   * This registry value gives the merging span for resizingQueue. A value of zero makes
   * updateSizeForModel apply sizes immediately instead of queuing them.
   */
  private val resizingTimespan = Registry.get(decode(1365749400 + 24077, -1365749400 - 35748, 98476375952456L.toInt()))
  /**
   * The queue starts active with the current registry span, and the listener in init keeps the
   * span up to date.
   */
  private val resizingQueue = MergingUpdateQueue(decode(1365749400 + 24076, 1365749400 + 50180, 98476375952456L.toInt()), resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)
  /**
   * paintComponent and updateRenderer both delegate to this renderer.
   */
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)
  /**
   * A plain list with no locking. Listeners are called in insertion order, on whatever thread
   * raised the signal.
   */
  val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = mutableListOf()
  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: StatisticsData? = null
    private set

  /**
   * Looked up again on every access rather than cached.
   */
  private val clientService: LuxClientService
    get() = LuxClientService.getInstance()

  private fun notifyListenersReceived(name: String, value: Any?) {
    signalListeners.forEach { it.signalReceived(name, value) }
  }

  private fun notifyListenersSent(name: String, value: Any?) {
    signalListeners.forEach { it.signalSent(name, value) }
  }

  /**
   * The listener is attached only for the given lifetime, which may be shorter than the adapter's
   * own.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * Runs once per element of model.localComponents, with that element's lifetime. The received
   * notification fires even when no binder accepts the model; in that case no Swing component is
   * created or added.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    val key = 1859527646469L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decode(-193197180 + 21089, 193197180 - 6408, key) + lcModel::class.simpleName +
                   decode(-193197180 + 21086, -193197180 + 26718, key) + model.location)
    }
    notifyListenersReceived(decode(-193197180 + 21087, -193197180 + 26136, key), lcModel)
    // If several binder extensions accept the model, the first one in extension-list order wins.
    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull { it.accept(lcModel) } ?: return
    val component = binder.bind(lifetime, lcModel, panel)

    // Each bounds value is applied to the bound component, and revalidate lets the panel's layout
    // take in the new bounds.
    lcModel.bounds.advise(lifetime) { bounds ->
      val boundsKey = 45777230588214L.toInt()
      if (logger.isTraceEnabled) logger.trace(decode(1469163630 - 32380, -1469163630 + 21245, boundsKey) + bounds +
                                              decode(1469163630 - 32417, -1469163630 + 29486, boundsKey) + lcModel.location)
      notifyListenersReceived(decode(1469163630 - 32385, 1469163630 - 16339, boundsKey) + lcModel.location +
                              decode(1469163630 - 32386, -1469163630 + 10854, boundsKey), bounds)
      component.setBounds(bounds.fromLx())
      component.revalidate()
    }

    lcModel.visible.advise(lifetime) { v ->
      val visibleKey = 15964067765667L.toInt()
      if (logger.isTraceEnabled) logger.trace(decode(-325708950 + 51728, -325708950 + 55574, visibleKey) + v +
                                              decode(-325708950 + 51694, 325708950 - 44609, visibleKey) + lcModel.location)
      notifyListenersReceived(decode(-325708950 + 51729, 325708950 - 35755, visibleKey) + lcModel.location +
                              decode(-325708950 + 51730, 325708950 - 46835, visibleKey), v)
      component.isVisible = v
    }

    // The component is added only if the lifetime is still alive, and it is removed when that
    // lifetime ends. So a local component removed from the model also leaves the panel.
    lifetime.bracketIfAlive({ panel.add(component) }, { panel.remove(component) })
  }

  /**
   * Writes the frontend's visibility into the model. When showing, it refreshes the renderer
   * before the model changes; hiding only writes the model.
   */
  fun setVisible(v: Boolean) {
    val key = 3777689936093L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decode(-1881247710 - 53226, -1881247710 - 37930, key) + model.visible.valueOrNull +
                   decode(-1881247710 - 53225, 1881247710 + 40005, key) + v +
                   decode(-1881247710 - 53244, 1881247710 + 45901, key) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    notifyListenersSent(decode(-1881247710 - 53243, -1881247710 - 52387, key), v)
    if (v) {
      updateRenderer()
    }
    model.visible.set(v)
  }


  /**
   * Each instance gets a fresh identity object, but canEat lets one ResizeUpdate absorb any other,
   * so a burst of resizes within the span collapses into one run. Because run reads panel.size
   * only when it executes on the EDT, the last size wins.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }

    override fun canEat(update: Update) = update is ResizeUpdate
  }

  init {
    // Each limit from the model replaces the panel's own value, followed by revalidate so the
    // parent layout sees it.
    model.minimumSize.advise(lifetime) {
      val key = 95227268568067L.toInt()
      if (logger.isTraceEnabled)
        logger.trace(decode(-746312580 + 10363, -746312580 - 3831, key) + it +
                     decode(-746312580 + 10364, 746312580 - 7055, key) + model.location)
      notifyListenersReceived(decode(-746312580 + 10316, -746312580 + 11467, key), it)
      panel.minimumSize = it.fromLx()
      panel.revalidate()
    }
    model.maximumSize.advise(lifetime) {
      val key = 24628392711629L.toInt()
      if (logger.isTraceEnabled)
        logger.trace(decode(1050263910 - 44130, -1050263910 + 39844, key) + it +
                     decode(1050263910 - 44080, -1050263910 + 47009, key) + model.location)
      notifyListenersReceived(decode(1050263910 - 44129, 1050263910 - 35963, key), it)
      panel.maximumSize = it.fromLx()
      panel.revalidate()
    }
    model.preferredSize.advise(lifetime) {
      val key = 111167763698149L.toInt()
      if (logger.isTraceEnabled)
        logger.trace(decode(1125104880 + 54330, -1125104880 - 59919, key) + it +
                     decode(1125104880 + 54318, -1125104880 - 53501, key) + model.location)
      notifyListenersReceived(decode(1125104880 + 54331, -1125104880 - 57645, key), it)
      panel.preferredSize = it.fromLx()
      panel.revalidate()
      panel.repaint()
      // For window models, the owning window is packed to the new preferred size and clamped to
      // the screen. windowForComponent returns null while the panel has no window, and then only
      // the panel is updated.
      if (model is LxWindow) {
        val window = SwingUtilities.windowForComponent(panel)
        if (window != null) {
          window.pack()
          val bounds = window.bounds
          // fitToScreen adjusts the rectangle in place, so the copy must be assigned back to the
          // window.
          ScreenUtil.fitToScreen(bounds)
          window.bounds = bounds
        }
      }
    }
    model.cursor.advise(lifetime) {
      notifyListenersReceived(decode(-1222227750 + 13106, -1222227750 + 10773, 18222324006081L.toInt()), it)
      UIUtil.setCursor(panel, it.fromLx())
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // The nested disposable ties the registry listener to the adapter lifetime, so it is removed
    // when the lifetime ends.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // Every local component, present now or added later, is bound with its own lifetime from the
    // collection view.
    model.localComponents.view(lifetime) { lf, _, localComponent -> bindLocalComponent(lf, localComponent) }

    panel.addHierarchyListener {
      // Hierarchy events that do not change the showing state are ignored. Only the change to
      // showing refreshes the renderer.
      if ((it.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong()) == 0L) return@addHierarchyListener
      if (panel.isShowing) {
        updateRenderer()
      }
    }

    // Values that are not a GraphicsConfiguration, including null, are ignored. Setting
    // model.graphicsConfiguration then triggers updateRenderer through the advise further down.
    panel.addPropertyChangeListener(decode(1365749400 + 24083, -1365749400 - 35306, 98476375952456L.toInt())) { e ->
      val newGc = (e.newValue as? GraphicsConfiguration) ?: return@addPropertyChangeListener
      val newModel = newGc.toModel()
      if (logger.isTraceEnabled) {
        val traceKey = 65376905818556L.toInt()
        logger.trace(decode(-1086439230 + 61627, -1086439230 + 56883, traceKey) + model +
                     decode(-1086439230 + 61626, 1086308160 + 63854, traceKey) + newModel)
      }
      model.graphicsConfiguration.set(newModel)
    }

    // Display changes may arrive off the EDT, so the configuration is re-read on the EDT. A panel
    // with no configuration yet is skipped.
    lifetime.addDisplayChangeListener {
      UIUtil.invokeLaterIfNeeded {
        val newGc = panel.graphicsConfiguration
                    ?: return@invokeLaterIfNeeded
        val newModel = newGc.toModel()
        if (logger.isTraceEnabled) {
          val traceKey = 34796953302118L.toInt()
          logger.trace(decode(-871746570 + 171, -871746570 + 18385, traceKey) + model +
                       decode(-871746570 + 170, 871746570 - 11570, traceKey) + newModel)
        }
        model.graphicsConfiguration.set(newModel)
      }
    }

    // Both paths above that set model.graphicsConfiguration meet here and refresh the renderer.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * Reads as false when the model has no visibility value yet.
   */
  val isVisible: Boolean
    get() = model.visible.valueOrDefault(false)

  /**
   * Fails with IllegalArgumentException when wireStats is null, since null never equals PerEntity,
   * or when it uses another gathering mode. Otherwise it keeps the per-entity statistics keyed by
   * the model's rdid.
   */
  fun enableStatisticsGathering() {
    val statsProvider = clientService.wireStats
    if (statsProvider?.gatheringMode() != StatisticsGatheringMode.PerEntity) {
      throw IllegalArgumentException(decode(457434300 - 34217, -457434300 + 26271, 48593717370858L.toInt()))
    }
    statisticsData = clientService.wireStats!!.statisticsFor(model.rdid)
  }

  /**
   * locationOnScreen throws IllegalComponentStateException unless the panel is showing, so call
   * this only while it is on screen.
   */
  fun updatePositionForModel() {
    val key = 140051188178739L.toInt()
    val point = panel.locationOnScreen
    notifyListenersSent(decode(894552750 + 21789, -894552750 - 33752, key), point.toLx())
    if (logger.isTraceEnabled) {
      logger.trace(decode(894552750 + 21790, -894552750 - 45428, key) + model.position.valueOrNull +
                   decode(894552750 + 21791, -894552750 - 17326, key) + point.toLx() +
                   decode(894552750 + 21786, -894552750 - 14477, key) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    model.position.set(point.toLx())
  }

  /**
   * Compares the panel size with the model before doing anything. For example, if the panel is
   * 800x600 and the model already holds 800x600, it returns at once. If the model has no size yet,
   * the size is applied immediately. If the model holds 640x480 and the span is non-zero, a
   * ResizeUpdate is queued. Frontend-laid-out panels are made visible first, which also refreshes
   * the renderer.
   */
  fun updateSizeForModel() {
    val panelSize = panel.size.toLx()
    if (panelSize == model.size.valueOrNull) return
    val isFirstResize = model.size.valueOrNull == null
    val isFrontendSource = model.layoutSource == LuxLayoutSource.Frontend
    if (isFrontendSource) {
      if (!isVisible) setVisible(true)
    }
    // The first resize and a zero merging timespan apply the size immediately
    if (!isFirstResize && resizingTimespan.asInteger() != 0) {
      resizingQueue.queue(ResizeUpdate())
    }
    else {
      doUpdateSizeForModel()
    }
  }

  /**
   * Reads the size at run time, not at queue time. Sizes with width or height of 1 or less never
   * reach the model: 1x500 and 500x1 are dropped, 2x2 is sent. Since model.size then stays as it
   * was, a later updateSizeForModel tries again.
   */
  private fun doUpdateSizeForModel() {
    val key = 54423703262459L.toInt()
    val panelSize = panel.size
    if (panelSize.width <= 1) return
    if (panelSize.height > 1) {
      val signalName = decode(-2122285440 - 10873, -2122285440 - 5066, key)
      notifyListenersSent(signalName, panelSize.toLx())
      if (logger.isTraceEnabled) {
        logger.trace(decode(-2122285440 - 10872, -2122285440 - 20673, key) + model.size.valueOrNull +
                     decode(-2122285440 - 10875, 2122285440 + 14572, key) + panelSize.toLx() +
                     decode(-2122285440 - 10880, 2122285440 + 13709, key) + model.location)
      }
      if (paranoidLogger.isTraceEnabled) {
        paranoidLogger.trace(Throwable())
      }
      model.size.set(panelSize.toLx())
    }
  }

  fun updateRenderer() {
    renderer.updateRenderer()
  }

  /**
   * Expects Swing's usual Graphics2D; any other Graphics fails the cast.
   */
  fun paintComponent(g: Graphics) {
    renderer.draw(g as Graphics2D)
  }

  /**
   * Runs on the EDT under any modality, so work goes ahead even while a modal dialog is open. It
   * runs in the lifetime's coroutine scope, so it is cancelled when the lifetime ends.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job {
    return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement(), block = { runnable() })
  }

  /**
   * Asks the host through the forceRepaint call and reacts only to a successful reply. If the call
   * fails, the callback is not run. A registry flag decides whether the callback is posted to the
   * EDT with invokeLater or run directly in the reply handler.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val key = 46229738403184L.toInt()
    notifyListenersSent(decode(-1289597730 + 43170, 1289597730 - 30945, key), null)
    if (logger.isTraceEnabled) {
      logger.trace(decode(-1289597730 + 43177, -1289597730 + 34733, key) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    model.forceRepaint.startAndAdviseSuccess(Unit) {
      val callbackKey = 72226578813769L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decode(-1886228370 + 9001, 1886228370 - 8056, callbackKey) + model.location)
      }
      if (repaintFinishCb != null) {
        if (Registry.`is`(decode(-1886228370 + 8998, 1886228370 - 26574, callbackKey))) {
          SwingUtilities.invokeLater(repaintFinishCb)
        }
        else {
          repaintFinishCb()
        }
      }
    }
  }

  /**
   * Taken from the renderer on every read.
   */
  internal val bitmapSizeInBytes: Long
    get() = renderer.bitmapSizeInBytes

  /**
   * Joins the class name, a decoded separator and the panel's luxId.
   */
  override fun toString(): String {
    return "${this::class.simpleName}${decode(-1855557990 - 36646, 1855557990 + 30502, 925857324930L.toInt())}${panel.luxId}"
  }

  companion object {
    // Strings are kept encoded and decoded lazily on first use
    private val encodedStrings = arrayOfNulls<String>(55)
    /**
     * One cache slot per entry in encodedStrings, filled by decode on first request for that slot.
     */
    private val decodedStrings = arrayOfNulls<String>(55)

    /**
     * decode indexes this 256-entry table with the low byte of an entry's first character to get
     * the offset subtracted from both running keys.
     */
    private val decodingOffsets = intArrayOf(
      185, 44, 218, 193, 55, 28, 8, 96, 151, 188, 156, 242, 182, 86, 0, 163,
      33, 79, 13, 84, 127, 162, 243, 57, 255, 112, 22, 175, 149, 159, 40, 222,
      106, 239, 21, 19, 43, 141, 158, 171, 107, 198, 146, 195, 14, 5, 207, 129,
      145, 142, 165, 80, 178, 39, 114, 54, 231, 245, 229, 143, 124, 20, 87, 100,
      187, 219, 214, 56, 6, 235, 206, 174, 17, 135, 140, 24, 36, 152, 126, 134,
      41, 83, 167, 170, 38, 4, 176, 160, 27, 97, 10, 136, 92, 186, 85, 172,
      52, 232, 251, 121, 247, 236, 53, 190, 237, 168, 26, 220, 61, 181, 144, 109,
      37, 123, 71, 23, 77, 254, 209, 1, 208, 46, 117, 49, 30, 59, 137, 95,
      67, 74, 108, 227, 210, 203, 89, 177, 73, 216, 94, 81, 72, 161, 196, 50,
      166, 113, 31, 154, 18, 204, 70, 58, 244, 68, 76, 93, 238, 16, 42, 215,
      131, 122, 132, 164, 82, 12, 98, 202, 228, 25, 99, 110, 120, 248, 173, 205,
      130, 104, 191, 240, 150, 153, 60, 48, 225, 184, 118, 90, 29, 15, 9, 3,
      103, 7, 197, 116, 35, 200, 115, 199, 233, 252, 78, 75, 189, 179, 88, 250,
      249, 133, 148, 234, 246, 226, 138, 111, 224, 2, 192, 34, 105, 155, 63, 51,
      183, 69, 217, 211, 119, 65, 102, 223, 180, 66, 139, 157, 169, 212, 47, 91,
      64, 213, 32, 230, 62, 201, 128, 253, 45, 11, 101, 221, 194, 147, 241, 125,
    )

    /**
     * Fills encodedStrings in two blocks. The second block starts at the index returned by the
     * first, so the two do not overlap.
     */
    init {
      val count = unpackStrings("", 8, 22, 0)
      unpackStrings("", 29, 24, count)
    }

    // Splits a packed block of length-prefixed entries into encodedStrings, starting at startIndex
    private fun unpackStrings(packed: String, firstLength: Int, mask: Int, startIndex: Int): Int {
      var index = startIndex
      // Starting at -1 lets the increment at the top of the loop land on 0 for the first entry.
      // For each later entry, the same increment steps over the length character.
      var position = -1
      var length = firstLength
      while (true) {
        position++
        val chars = packed.substring(position, position + length).toCharArray()
        var i = 0
        do {
          // A seven-step key cycle combined with mask. Because XOR undoes itself, each character
          // is restored by one pass.
          val charKey = when (i % 7) {
            0 -> 76
            1 -> 8
            2 -> 45
            3 -> 26
            4 -> 105
            5 -> 13
            else -> 73
          }
          chars[i] = (chars[i].code xor (mask xor charKey)).toChar()
          i++
        } while (i < chars.size)
        encodedStrings[index++] = String(chars).intern()
        position += length
        // Returns the next free slot once the block is used up. The next entry's length is the
        // character right after the current entry.
        if (position >= packed.length) return index
        length = packed[position].code
      }
    }

    /**
     * The slot comes from XOR-ing id, key and a fixed constant, then keeping the low 16 bits. It
     * must land in 0..54, or the array access throws. Each slot is decoded once and then served
     * from decodedStrings.
     */
    private fun decode(id: Int, seed: Int, key: Int): String {
      val slot = (id xor key xor 0x40eb) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val offset = decodingOffsets[chars[0].code and 0xff]
        val mixed = seed xor key
        // Both keys are bytes of seed xor key minus the table offset, wrapped into 0..255. For
        // example, 10 minus 20 gives -10, which becomes 246.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each character, the key is rotated right by 3 within 8 bits and mixed with the
            // decoded character, so later characters depend on earlier ones. For example, a key of
            // 1 rotates to 32 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interning makes repeated requests for a slot return the same String instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
