/*
 * Keeps a Swing LuxFrontendPanel and a remote LxPanel model in step in both directions. Model
 * properties such as minimum, maximum and preferred size, cursor and local components are applied
 * to the panel. The panel's visibility, screen position, size and graphics configuration are
 * written back to the model, with size writes merged through a MergingUpdateQueue. Painting is
 * delegated to a LuxRenderer built from the model's graphics, and the renderer is refreshed when
 * the panel starts showing or its graphics configuration changes. Every subscription is tied to
 * the constructor's lifetime, so ending that lifetime detaches the adapter.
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
import com.jetbrains.rd.ide.model.LxRect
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
 * One adapter per panel/model pair; every advise, listener and coroutine below is bound to the
 * given lifetime.
 */
class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel
) {

  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * A second logger category whose name ends with this class's name; it is used only with
   * traceThrowable, to record the call stack of whoever changes visibility, position or size or
   * requests a host repaint.
   */
  private val paranoidLogger = Logger.getInstance(
    decryptString(333311010 + 56735, -333311010 - 62289, 88068637766377L.toInt()) + LuxFrontendPanelAdapter::class.java.name
  )

  /**
   * Looked up again on each access rather than stored.
   */
  private val clientService: LuxClientService get() = LuxClientService.getInstance()
  /**
   * Its integer value is the merge interval in milliseconds for resizingQueue; a value of 0 makes
   * updateSizeForModel skip the queue entirely.
   */
  private val resizingTimespan = Registry.get(decryptString(333311010 + 56737, -333311010 - 60778, 88068637766377L.toInt()))
  /**
   * Created active and with ANY_COMPONENT, so it flushes whether or not a component is showing;
   * its interval is kept current by the registry listener in init.
   */
  private val resizingQueue = MergingUpdateQueue(
    decryptString(333311010 + 56736, -333311010 - 54294, 88068637766377L.toInt()),
    resizingTimespan.asInteger(),
    true,
    MergingUpdateQueue.ANY_COMPONENT
  )

  /**
   * Draws model.graphics onto the panel; paintComponent and updateRenderer both go through it.
   */
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * Called synchronously for every signal: "received" for model-to-panel changes, "sent" for
   * panel-to-model writes.
   */
  val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = ArrayList()

  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: TransportStatisticsData? = null
    private set

  /**
   * Reads as false while the model has no visibility value yet.
   */
  val isVisible: Boolean get() = model.visible.valueOrDefault(false)

  /**
   * Each instance has its own identity object, so merging relies on canEat: a queued ResizeUpdate
   * absorbs any other one, and only one resize runs per interval. run reads panel.size on the EDT
   * when it fires, so the latest size wins.
   */
  private inner class ResizeUpdate : Update(Any()) {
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
   * Both notifiers walk the list in order on the calling thread; a listener that throws stops the
   * ones after it.
   */
  private fun notifyListenersReceived(name: String, value: Any?) {
    signalListeners.forEach { it.signalReceived(name, value) }
  }

  private fun notifyListenersSent(name: String, value: Any?) {
    signalListeners.forEach { it.signalSent(name, value) }
  }

  /**
   * The listener is removed again when the given lifetime ends, independent of the adapter's own
   * lifetime.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  init {
    // Host-driven size limits are copied onto the panel and followed by revalidate so the parent
    // layout picks them up.
    model.minimumSize.advise(lifetime) {
      val seed = 11370436768561L.toInt()
      logger.trace {
        decryptString(1658297640 + 43796, -1658297640 - 41747, seed) + it +
        decryptString(1658297640 + 43749, -1658297640 - 33291, seed) + model.location
      }
      notifyListenersReceived(decryptString(1658297640 + 43799, -1658297640 - 49313, seed), it)

      panel.minimumSize = it.fromLx()
      panel.revalidate()

    }

    model.maximumSize.advise(lifetime) {
      val seed = 85424775754843L.toInt()
      logger.trace {
        decryptString(-2123727210 - 61251, 2123727210 + 57011, seed) + it +
        decryptString(-2123727210 - 61231, 2123727210 + 42557, seed) + model.location
      }
      notifyListenersReceived(decryptString(-2123727210 - 61252, -2123727210 - 55587, seed), it)

      panel.maximumSize = it.fromLx()
      panel.revalidate()

    }

    // A preferred size change also repaints, since the panel's drawn content may now cover a
    // different area.
    model.preferredSize.advise(lifetime) {
      val seed = 966434767892L.toInt()
      logger.trace {
        decryptString(67107840 + 17182, -67107840 - 13169, seed) + it +
        decryptString(67107840 + 17192, -67107840 - 27672, seed) + model.location
      }
      notifyListenersReceived(decryptString(67107840 + 17183, -67107840 - 29049, seed), it)

      panel.preferredSize = it.fromLx()
      panel.revalidate()
      panel.repaint()


      // For a window model, the owning window is packed to the new preferred size and then its
      // bounds are clamped to the screen, so a large preferred size cannot push the window
      // off-screen.
      if (model is LxWindow) {
        SwingUtilities.windowForComponent(panel)?.apply {
          pack()
          val panelBound = bounds
          ScreenUtil.fitToScreen(panelBound)
          bounds = panelBound
        }
      }
    }

    // The host chooses the cursor; it is converted and set on the panel.
    model.cursor.advise(lifetime) {
      val seed = 20292514767372L.toInt()
      notifyListenersReceived(decryptString(-1205712930 - 11990, 1205712930 - 13457, seed), it)

      UIUtil.setCursor(panel, it.fromLx())
    }

    panel.addComponentListener(
      LuxPanelResizeListener(
        panel
      )
    )

    panel.addHierarchyListener(
      LuxPanelParentListener(lifetime, panel)
    )

    // Keeps the queue's merge interval equal to the registry value; the listener is disposed with
    // a disposable nested in the lifetime.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // Each local component entry gets its own lifetime, which ends when the entry leaves the map
    // or the outer lifetime ends, and that undoes its binding.
    model.localComponents.view(lifetime) { lf, _, lcModel ->
      bindLocalComponent(lf, lcModel)
    }

    // The flag test selects SHOWING_CHANGED events, and isShowing limits the refresh to the panel
    // becoming visible, not being hidden.
    panel.addHierarchyListener {
      if (it.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L && panel.isShowing) {
        updateRenderer()
      }
    }

    // Propagate graphics configuration changes of the panel to the model
    panel.addPropertyChangeListener(decryptString(333311010 + 56747, -333311010 - 54476, 88068637766377L.toInt())) {
      (it.newValue as? GraphicsConfiguration)?.let { newValue ->
        val seed = 8768490863702L.toInt()
        // Property values that are not a GraphicsConfiguration are ignored by the safe cast.
        val graphicsConfigurationModel = newValue.toModel()
        logger.trace {
          decryptString(-1832358600 - 26082, -1832358600 - 1206, seed) + model +
          decryptString(-1832358600 - 26081, 1832358600 - 1533, seed) + graphicsConfigurationModel
        }
        model.graphicsConfiguration.set(graphicsConfigurationModel)
      }
    }

    // On a display change the panel's current configuration is read again on the EDT; if the panel
    // has none yet, nothing is sent.
    lifetime.addDisplayChangeListener {
      UIUtil.invokeLaterIfNeeded {
        val seed = 127647773894132L.toInt()
        val graphicsConfiguration = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val graphicsConfigurationModel = graphicsConfiguration.toModel()
        logger.trace {
          decryptString(1345826760 + 44798, 1345826760 + 22563, seed) + model +
          decryptString(1345826760 + 44799, 1345826760 + 49313, seed) + graphicsConfigurationModel
        }
        model.graphicsConfiguration.set(graphicsConfigurationModel)
      }
    }

    // Fires for changes from either side, including the two writes above, so the renderer always
    // follows the latest configuration.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * The first registered binder whose accept returns true handles the model; if none accepts, only
   * the listener notification happens. The bound component follows the model's bounds and
   * visibility, and is added to the panel only if the lifetime is still alive, then removed when
   * it ends.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    val seed = 127836900714419L.toInt()
    logger.trace {
      decryptString(1494066930 + 30114, 1494066930 + 35640, seed) + lcModel::class.simpleName +
      decryptString(1494066930 + 30113, 1494066930 + 22823, seed) + model.location
    }

    notifyListenersReceived(decryptString(1494066930 + 30112, -1494066930 - 23551, seed), lcModel)

    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.find { ext ->
      ext.accept(lcModel)
    } ?: return

    val localComp = binder.bind(lifetime, lcModel, panel)

    lcModel.bounds.advise(lifetime) { bindLocalComponentRect(lcModel, localComp, it) }
    lcModel.visible.advise(lifetime) { bindLocalComponentVisible(lcModel, localComp, it) }

    lifetime.bracketIfAlive({ panel.add(localComp) }, { panel.remove(localComp) })
  }

  private fun bindLocalComponentRect(lcModel: LxLocalComponent, localComponent: Component, bounds: LxRect) {
    val seed = 114211659583898L.toInt()
    logger.trace {
      decryptString(-110754150 + 25599, -110754150 + 20384, seed) + bounds +
      decryptString(-110754150 + 25612, 110754150 - 14080, seed) + lcModel.location
    }
    notifyListenersReceived(
      decryptString(-110754150 + 25580, -110754150 + 30589, seed) + lcModel.location +
      decryptString(-110754150 + 25581, 110754150 + 958, seed), bounds
    )
    // Bounds come straight from the host, so they are set directly rather than left to the panel's
    // layout.
    localComponent.bounds = bounds.fromLx()
    localComponent.revalidate()
  }

  private fun bindLocalComponentVisible(lcModel: LxLocalComponent, localComponent: Component, visible: Boolean) {
    val seed = 128052067120912L.toInt()
    logger.trace {
      decryptString(1912180230 - 16888, -1912180230 + 19934, seed) + visible +
      decryptString(1912180230 - 16858, -1912180230 + 29426, seed) + lcModel.location
    }
    notifyListenersReceived(
      decryptString(1912180230 - 16887, 1912180230 - 14879, seed) + lcModel.location +
      decryptString(1912180230 - 16894, 1912180230 - 22613, seed), visible
    )
    localComponent.isVisible = visible
  }

  /**
   * Called by the frontend and by updateSizeForModel. Only a change to true refreshes the
   * renderer, and that happens before the model flag is set.
   */
  fun setVisible(visible: Boolean) {
    val seed = 32900532292435L.toInt()
    logger.trace {
      decryptString(1082769270 + 28923, 1082769270 + 45631, seed) + model.visible.valueOrNull +
      decryptString(1082769270 + 28922, -1082769270 - 25924, seed) + visible +
      decryptString(1082769270 + 28921, -1082769270 - 42971, seed) + model.location
    }
    paranoidLogger.traceThrowable { Throwable() }
    notifyListenersSent(decryptString(1082769270 + 28920, 1082769270 + 27190, seed), visible)

    if (visible) {
      updateRenderer() // force update on visibility change
    }

    model.visible.set(visible)
  }

  /**
   * The require fails with IllegalArgumentException when wireStats is absent, because null never
   * equals PerEntity, or when it is in another mode. On success the model's rdid is registered as
   * a cumulative entity.
   */
  fun enableStatisticsGathering() {
    val seed = 91624062856511L.toInt()
    require(clientService.wireStats?.statsMode == WireStatsMode.PerEntity) {
      decryptString(-474473400 + 14777, 474473400 - 5004, seed)
    }

    statisticsData = clientService.wireStats!!.addCumulativeEntity(model.rdid)
  }

  /**
   * locationOnScreen throws IllegalComponentStateException if the panel is not showing, so callers
   * must invoke this only while it is on screen.
   */
  fun updatePositionForModel() {
    val seed = 71743372941834L.toInt()
    val panelLocationOnScreen = panel.locationOnScreen

    notifyListenersSent(decryptString(239202750 + 12151, 239202750 + 28864, seed), panelLocationOnScreen.toLx())
    logger.trace {
      decryptString(239202750 + 12148, 239202750 + 35598, seed) + model.position.valueOrNull +
      decryptString(239202750 + 12149, 239202750 + 11720, seed) + panelLocationOnScreen.toLx() +
      decryptString(239202750 + 12152, -239202750 - 33868, seed) + model.location
    }
    paranoidLogger.traceThrowable { Throwable() }
    model.position.set(panelLocationOnScreen.toLx())
  }

  /**
   * Example: if the model holds 800x600, the panel is now 810x600 and the interval is 200, a
   * ResizeUpdate is queued, and further resizes within 200 ms merge into it. With no model size
   * yet, or an interval of 0, the size is written at once. An unchanged size returns before
   * anything else.
   */
  fun updateSizeForModel() {
    val panelSize = panel.size

    if (panelSize.toLx() == model.size.valueOrNull) {
      return
    }

    val firstTime = model.size.valueOrNull == null
    val isFrontendControlledSize = model.layoutSource == LuxLayoutSource.Frontend


    // When the frontend owns layout, receiving a real size marks the panel visible in the model
    // before the size is sent.
    if (isFrontendControlledSize && !isVisible) {
      setVisible(true)
    }

    if (firstTime || resizingTimespan.asInteger() == 0) {
      doUpdateSizeForModel()
    } else {
      resizingQueue.queue(ResizeUpdate())
    }
  }

  /**
   * Sizes of 1 or less in either dimension, such as 0x0 before layout, are dropped without
   * retrying, so the model never receives a degenerate size.
   */
  private fun doUpdateSizeForModel() {
    val seed = 135411561900976L.toInt()
    val panelSize = panel.size

    if (panelSize.width > 1 && panelSize.height > 1) {
      notifyListenersSent(decryptString(-166983180 - 14697, 166983180 + 12519, seed), panelSize.toLx())
      logger.trace {
        decryptString(-166983180 - 14704, -166983180 - 33238, seed) + model.size.valueOrNull +
        decryptString(-166983180 - 14699, -166983180 - 7096, seed) + panelSize.toLx() +
        decryptString(-166983180 - 14696, 166983180 + 33344, seed) + model.location
      }
      paranoidLogger.traceThrowable { Throwable() }
      model.size.set(panelSize.toLx())
    }
  }

  /**
   * Becomes a no-op once the lifetime has terminated.
   */
  fun updateRenderer() {
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  /**
   * Expects the Graphics2D instance that Swing passes to painting code.
   */
  fun paintComponent(g: Graphics) {
    renderer.draw(g as Graphics2D)
  }

  /**
   * Runs on the EDT under any modality, so resizes still apply while a modal dialog is open; the
   * job is cancelled with the lifetime's scope.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job =
    lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) { runnable() }

  /**
   * Starts the host's requestRepaint call and acts only on success. A registry flag chooses
   * between deferring the callback with invokeLater and running it directly in the success
   * handler. A null callback just logs.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val seed = 98486688384521L.toInt()
    notifyListenersSent(decryptString(-1206630420 - 19118, 1206630420 + 19017, seed), null)
    logger.trace { decryptString(-1206630420 - 19123, -1206630420 - 49932, seed) + model.location }
    paranoidLogger.traceThrowable { Throwable() }
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      val callbackSeed = 136071968246684L.toInt()
      logger.trace { decryptString(-1185659220 + 27097, -1185659220 + 36409, callbackSeed) + model.location }
      if (repaintFinishCb != null && Registry.`is`(decryptString(-1185659220 + 27098, -1185659220 + 34920, callbackSeed))) {
        SwingUtilities.invokeLater {
          repaintFinishCb()
        }
      }
      else  {
        repaintFinishCb?.invoke()
      }
    }
  }

  /**
   * Delegates to the renderer's own accounting.
   */
  internal fun getBitmapSizeInBytes(): Long {
    return renderer.getBitmapSizeInBytes()
  }

  /**
   * Joins the class's simple name, a decoded separator and the panel's luxId.
   */
  override fun toString(): String {
    val seed = 124489698725500L.toInt()
    return "${javaClass.kotlin.simpleName}${decryptString(71695290 - 50797, 71695290 - 40205, seed)}${panel.luxId}"
  }

  companion object {
    /**
     * Seven masks, cycled by character position (j % 7) in unpackStrings.
     */
    private val SEGMENT_MASKS = intArrayOf(99, 102, 96, 98, 11, 122, 12)

    /**
     * 256 entries, so every low byte of a first character (0 to 255) has a shift.
     */
    private val KEY_SHIFTS = intArrayOf(
      99, 130, 243, 255, 109, 195, 16, 1, 98, 69,
      233, 231, 162, 45, 192, 254, 218, 28, 226, 48,
      68, 208, 151, 246, 81, 145, 46, 115, 97, 31,
      57, 187, 120, 91, 7, 148, 92, 75, 128, 247,
      85, 173, 206, 96, 103, 159, 119, 2, 108, 216,
      0, 197, 144, 189, 169, 245, 155, 138, 240, 244,
      207, 114, 14, 100, 56, 10, 70, 65, 219, 191,
      21, 212, 49, 37, 203, 161, 210, 167, 77, 106,
      181, 102, 199, 55, 51, 194, 238, 62, 147, 40,
      202, 101, 157, 198, 58, 132, 105, 215, 158, 39,
      12, 126, 89, 182, 4, 74, 17, 87, 111, 66,
      20, 121, 179, 32, 123, 220, 24, 253, 188, 5,
      19, 156, 139, 83, 18, 186, 239, 72, 73, 25,
      8, 124, 112, 175, 113, 174, 94, 172, 185, 53,
      171, 43, 236, 176, 170, 228, 93, 234, 116, 125,
      86, 223, 241, 141, 71, 235, 90, 242, 152, 237,
      180, 184, 177, 26, 29, 250, 30, 209, 3, 190,
      168, 214, 27, 60, 178, 154, 9, 47, 217, 201,
      163, 183, 59, 11, 224, 221, 15, 249, 232, 38,
      34, 131, 252, 135, 248, 153, 63, 211, 82, 44,
      104, 118, 229, 54, 213, 84, 129, 41, 61, 127,
      33, 230, 110, 22, 95, 122, 143, 204, 164, 42,
      133, 79, 193, 134, 160, 165, 140, 23, 50, 150,
      137, 88, 67, 35, 222, 251, 196, 205, 6, 227,
      64, 13, 80, 136, 166, 200, 225, 142, 149, 78,
      36, 117, 146, 76, 107, 52
    )

    /**
     * Decoded values are cached by slot; there are 55 slots, so every computed slot must be below
     * 55.
     */
    private val decryptedStrings = arrayOfNulls<String>(55)
    private val encryptedStrings: Array<String?>

    /**
     * The second call continues at the index the first one returned, so both batches land in the
     * same array one after the other.
     */
    init {
      val strings = arrayOfNulls<String>(55)
      val count = unpackStrings("", 8, 71, strings, 0)
      unpackStrings("", 29, 65, strings, count)
      encryptedStrings = strings
    }

    // Splits a blob of length-prefixed segments into string constants, unmasking each one
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var index = start
      var position = -1
      var length = firstLength
      // Position starts at -1 so the first pass begins at 0 with firstLength. Each later length is
      // read from the character just past the previous segment, which the increment then skips.
      // Example: with firstLength 8, characters 0 to 7 form the first segment, index 8 holds the
      // next length, and the next segment starts at 9.
      while (true) {
        position++
        val chars = blob.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor SEGMENT_MASKS[j % 7])).toChar()
        }
        target[index++] = String(chars).intern()
        position += length
        if (position >= blob.length) {
          return index
        }
        length = blob[position].code
      }
    }

    // Decodes a string constant by id and caches the result
    private fun decryptString(id: Int, key: Int, seed: Int): String {
      // The slot is the low 16 bits of id, seed and a fixed constant combined with xor.
      val slot = (id xor seed xor 0x7b2c) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The first character's low byte selects the shift, so the same table entry serves both key
      // halves.
      val shift = KEY_SHIFTS[chars[0].code and 0xff]
      val mixed = key xor seed
      // Each key is a byte of key xor seed minus the shift, wrapped into 0 to 255. For example, a
      // low byte of 10 with shift 30 gives -20, which becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys. After each character is decoded, its key is
      // rotated right by 3 bits within a byte and xored with the decoded character, so every
      // character depends on the earlier ones at the same parity. For example, 9 (00001001)
      // rotates to 33 (00100001) before the xor.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Interned and stored, so later calls with the same slot return the same instance without
      // decoding again.
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }
  }
}
