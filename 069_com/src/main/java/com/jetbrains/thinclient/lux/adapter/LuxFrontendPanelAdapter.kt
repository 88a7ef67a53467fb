/*
 * Connects a Swing panel to a remote reactive panel model in both directions. Model changes to
 * sizes, cursor, local components and graphics configuration are applied to the panel, and the
 * panel's size, position, visibility and screen configuration are written back into the model.
 * Each incoming or outgoing change is reported to the signal listeners and can be trace-logged.
 * After the first size, size updates are merged through a queue whose time span follows a registry
 * value. Drawing is delegated to a renderer built on the model's graphics, and every subscription
 * is bound to the lifetime passed in.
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
 * The constructor lifetime bounds every advise, listener, nested disposable and coroutine created
 * here, so all of them stop when it terminates.
 */
class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel
) {
  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * Second logger whose trace output is a stack trace, taken at each outgoing update in
   * setVisible, updatePositionForModel, doUpdateSizeForModel and forceHostToRepaint, so the caller
   * that triggered the update can be found.
   */
  private val paranoidLogger = Logger.getInstance(decodeString(1981334448, 1981343791, 23431360233605L) + LuxFrontendPanelAdapter::class.java.name)

  /**
   * A getter rather than a stored value, so the service instance is looked up again on every
   * access.
   */
  private val clientService: LuxClientService get() = LuxClientService.getInstance()
  private val resizingTimespan = Registry.get(decodeString(1981334450, -1981339667, 23431360233605L))
  /**
   * The queue starts with the registry value read at construction; the registry listener in init
   * changes the span when that value changes later.
   */
  private val resizingQueue = MergingUpdateQueue(decodeString(1981334451, 1981348679, 23431360233605L), resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * Both received and sent signals go to these listeners in the order they were added.
   */
  val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = ArrayList()
  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: TransportStatisticsData? = null
    private set

  init {
    // Each incoming minimum size is logged, reported to listeners, converted to a Swing dimension
    // and applied, and the revalidate lets the parent layout pick it up.
    model.minimumSize.advise(lifetime) {
      if (logger.isTraceEnabled) logger.trace(decodeString(1208731537, -1208744949, 78622462592129L) + it + decodeString(1208731552, -1208716105, 78622462592129L) + model.location)
      notifyListenersReceived(decodeString(1208731538, -1208737579, 78622462592129L), it)
      panel.minimumSize = fromLx(it)
      panel.revalidate()
    }

    model.maximumSize.advise(lifetime) {
      if (logger.isTraceEnabled) logger.trace(decodeString(-1758400957, -1758403405, 76761413938518L) + it + decodeString(-1758400905, 1758420320, 76761413938518L) + model.location)
      notifyListenersReceived(decodeString(-1758400958, 1758406254, 76761413938518L), it)
      panel.maximumSize = fromLx(it)
      panel.revalidate()
    }

    // Unlike the minimum and maximum sizes, a preferred size also repaints the panel and, for
    // window models, resizes the enclosing window.
    model.preferredSize.advise(lifetime) {
      if (logger.isTraceEnabled) logger.trace(decodeString(-1601984471, 1601993283, 100417937353534L) + it + decodeString(-1601984481, 1601968904, 100417937353534L) + model.location)
      notifyListenersReceived(decodeString(-1601984472, -1601974463, 100417937353534L), it)
      panel.preferredSize = fromLx(it)
      panel.revalidate()
      panel.repaint()
      if (model is LxWindow) {
        // If the panel is not yet inside a window, the pack step is skipped, but the size has
        // already been set on the panel.
        val window = SwingUtilities.windowForComponent(panel) ?: return@advise
        window.pack()
        val rect = window.bounds
        // fitToScreen adjusts the rectangle in place, and assigning it back moves or shrinks a
        // packed window that would extend past the screen.
        ScreenUtil.fitToScreen(rect)
        window.bounds = rect
      }
    }

    model.cursor.advise(lifetime) {
      notifyListenersReceived(decodeString(-1002770080, -1002791989, 63768382239353L), it)
      UIUtil.setCursor(panel, fromLx(it))
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))

    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // The nested disposable removes this registry listener when the lifetime ends.
    resizingTimespan.addListener(object: RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // view gives each local component its own lifetime, which ends when the entry leaves the map;
    // the binding uses that lifetime, so its advises and its place in the panel are undone on
    // removal.
    model.localComponents.view(lifetime) {
      lc, id, lcModel -> bindLocalComponent(lc, lcModel)
    }

    panel.addHierarchyListener {
      // Reacts only when the showing flag changed and the panel is now showing, so events for
      // hiding are ignored.
      if ((it.changeFlags.toInt() and HierarchyEvent.SHOWING_CHANGED) != 0 && panel.isShowing) {
        updateRenderer() // refresh the image once the panel becomes showing
      }
    }

    panel.addPropertyChangeListener(decodeString(1981334460, 1981338338, 23431360233605L)) {
      // Values that are not a GraphicsConfiguration, including null, are ignored, and the model
      // keeps its last configuration.
      val graphicsConfiguration = it.newValue as? GraphicsConfiguration ?: return@addPropertyChangeListener
      val modelConfiguration = graphicsConfiguration.toModel()

      if (logger.isTraceEnabled) {
        logger.trace(decodeString(582273106, 582257026, 71171320793935L) + model + decodeString(582273107, 582282266, 71171320793935L) + modelConfiguration)
      }

      model.graphicsConfiguration.set(modelConfiguration)
    }

    addDisplayChangeListener(lifetime) {
      // Display changes can arrive on any thread, so the panel's configuration is read on the EDT;
      // a panel without a configuration leaves the model unchanged.
      UIUtil.invokeLaterIfNeeded {
        val configuration = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val modelConfiguration = configuration.toModel()

        if (logger.isTraceEnabled) {
          logger.trace(decodeString(1481016311, 1481043285, 37841475797208L) + model + decodeString(1481016310, 1481019689, 37841475797208L) + modelConfiguration)
        }

        model.graphicsConfiguration.set(modelConfiguration)
      }
    }

    // Configuration changes from the property listener and from display changes both end here, so
    // each one rebuilds the rendered image.
    model.graphicsConfiguration.advise(lifetime) { _ ->
      updateRenderer()
    }
  }


  /**
   * An unset visibility counts as hidden.
   */
  val isVisible: Boolean get() {
    return model.visible.valueOrDefault(false)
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

  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * The received signal is reported even when no binder accepts the component.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    if (logger.isTraceEnabled)  logger.trace(decodeString(418647315, -418666731, 42459628015145L) + lcModel::class.simpleName + decodeString(418647316, -418668948, 42459628015145L) + model.location)

    notifyListenersReceived(decodeString(418647317, 418667094, 42459628015145L), lcModel)

    // The first extension that accepts the model wins; if none accepts it, the component is not
    // bound and no bounds or visibility advises are set up.
    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList
                   .firstOrNull { it.accept(lcModel) }
                 ?: return

    val component = binder.bind(lifetime, lcModel, panel)

    lcModel.bounds.advise(lifetime) { bounds ->
      if (logger.isTraceEnabled) logger.trace(decodeString(967893603, -967899286, 26571994784125L) + bounds + decodeString(967893596, -967880373, 26571994784125L) + lcModel.location)
      // The signal name includes the component's location so listeners can tell the local
      // components apart.
      notifyListenersReceived(decodeString(967893628, 967883420, 26571994784125L) + lcModel.location + decodeString(967893629, 967892863, 26571994784125L), bounds)

      component.bounds = bounds.fromLx()
      component.revalidate()
    }

    lcModel.visible.advise(lifetime) { v ->
      if (logger.isTraceEnabled) logger.trace(decodeString(567051768, -567068096, 58784650299131L) + v + decodeString(567051738, -567068979, 58784650299131L) + lcModel.location)
      notifyListenersReceived(decodeString(567051769, 567071312, 58784650299131L) + lcModel.location + decodeString(567051774, -567063261, 58784650299131L), v)
      component.isVisible = v
    }

    // The component is added only if the lifetime is still alive, and it is removed when that
    // lifetime terminates, so it stays in the panel exactly as long as its model entry.
    lifetime.bracketIfAlive(
      {
        panel.add(component)
      },
      {
        panel.remove(component)
      }
    )
  }


  /**
   * Sends visibility to the model; when showing, the renderer is refreshed first so the image is
   * current before the model reports the panel as visible.
   */
  fun setVisible(v: Boolean) {
    if (logger.isTraceEnabled) {
      logger.trace(
        decodeString(1972251574, 1972248331, 28430711236745L) + model.visible.valueOrNull + decodeString(1972251575, 1972241070, 28430711236745L) + v + decodeString(1972251560, -1972266817, 28430711236745L) + model.location)
    }

    paranoidLogger.let {
      if (it.isTraceEnabled) {
        it.trace(Throwable())
      }
    }

    notifyListenersSent(decodeString(1972251561, -1972271418, 28430711236745L), v)

    if (v) {
      updateRenderer()
    }

    model.visible.set(v)
  }

  /**
   * Each instance gets a new identity object, and canEat lets one resize update absorb any other,
   * so a burst of resizes runs only once.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      // The size is read when the update runs, not when it was queued, so the merged update sends
      // the latest size.
      launchOnEDT { doUpdateSizeForModel() }
    }

    override fun canEat(update: Update): Boolean {
      return update is ResizeUpdate
    }
  }

  fun enableStatisticsGathering() {
    // Throws IllegalArgumentException unless wire statistics exist and count per entity; once the
    // check passes, the non-null assertion below holds.
    require(clientService.wireStats?.statsMode == WireStatsMode.PerEntity) {
      decodeString(582867364, -582868572, 42072916777607L)
    }
    statisticsData = clientService.wireStats!!.addCumulativeEntity(model.rdid)
  }

  /**
   * Requires the panel to be showing, because AWT throws from locationOnScreen otherwise.
   */
  fun updatePositionForModel() {
    val locationOnScreen = panel.locationOnScreen
    notifyListenersSent(decodeString(1558293340, 1558288062, 89368121190526L), locationOnScreen.toLx())
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(1558293339, -1558295508, 89368121190526L) + model.position.valueOrNull + decodeString(1558293338, 1558298512, 89368121190526L) + locationOnScreen.toLx() + decodeString(1558293343, -1558308792, 89368121190526L) + model.location)
    }
    paranoidLogger.let {
      if (it.isTraceEnabled) {
        it.trace(Throwable())
      }
    }
    model.position.set(locationOnScreen.toLx())
  }

  private fun doUpdateSizeForModel() {
    val size = panel.size
    // Sizes of 0 or 1 in either dimension, such as 1x300 during layout, are not sent, and the
    // model keeps its previous size.
    if (size.width <= 1 || size.height <= 1) return
    val signalName = decodeString(-869278059, 869272615, 22802850667955L)
    notifyListenersSent(signalName, size.toLx())
    if (logger.isTraceEnabled) {
      val oldSize = model.size.valueOrNull
      logger.trace(decodeString(-869278054, 869300510, 22802850667955L) + oldSize + decodeString(-869278057, -869283235, 22802850667955L) + size.toLx() + decodeString(-869278062, 869297541, 22802850667955L) + model.location)
    }
    paranoidLogger.let {
      if (it.isTraceEnabled) {
        it.trace(Throwable())
      }
    }
    model.size.set(size.toLx())
  }

  /**
   * Example: with no size in the model yet, 800x600 is sent at once; a later 810x600 is queued and
   * merged, unless the registry span is 0, in which case it is also sent at once. An unchanged
   * size returns early.
   */
  fun updateSizeForModel() {
    val newSize = panel.size.toLx()
    val oldSize = model.size.valueOrNull
    if (newSize == oldSize) return

    val needSync = oldSize == null
    // A panel whose layout comes from the frontend is made visible on its first size change, and
    // doing so also refreshes the renderer.
    if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible) {
      setVisible(true)
    }
    // The first size goes out at once, later ones are merged by the resizing queue
    if (needSync || resizingTimespan.asInteger() == 0) {
      doUpdateSizeForModel()
    } else {
      resizingQueue.queue(ResizeUpdate())
    }
  }

  fun updateRenderer() {
    // Skips rendering once the lifetime has terminated.
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  fun paintComponent(g: Graphics) {
    // The cast requires a Graphics2D and throws ClassCastException for any other Graphics.
    renderer.draw(g as Graphics2D)
  }

  // Runs the given action on the EDT under any modality state
  protected fun launchOnEDT(runnable: () -> Unit): Job {
    // Running in the lifetime's scope cancels pending work on termination, and the any modality
    // state lets it run while a modal dialog is open.
    return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      runnable()
    }
  }

  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    notifyListenersSent(decodeString(-2117350382, -2117364089, 68687234355000L), null)

    if (logger.isTraceEnabled) {
      logger.trace(decodeString(-2117350379, -2117368826, 68687234355000L) + model.location)
    }

    paranoidLogger.let {
      if (it.isTraceEnabled) {
        it.trace(Throwable())
      }
    }

    // The callback runs only when the host reports success; the registry flag decides whether it
    // is posted to the EDT or run on the thread that delivers the result.
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      if (logger.isTraceEnabled)
        logger.trace(decodeString(-1085793409, 1085782621, 109943658616955L) + model.location)

      repaintFinishCb?.let {
        if (Registry.`is`(decodeString(-1085793412, -1085773522, 109943658616955L))) {
          SwingUtilities.invokeLater { it() }
        } else {
          it()
        }
      }
    }
  }

  internal val bitmapSizeInBytes: Long
    get() = renderer.bitmapSizeInBytes

  override fun toString(): String {
    // Made of the class's simple name, a fixed separator and the panel's lux id.
    return "${this::class.simpleName}${decodeString(-1188923859, 1188937848, 128029869077761L)}${panel.luxId}"
  }

  // Strings are kept packed and scrambled; each one is decoded on first use and cached.
  private companion object {
    // Per-position mask applied while unpacking the packed table
    private val UNPACK_MASK = intArrayOf(38, 69, 58, 99, 109, 103, 82)

    // Maps the first character of an entry to the start value of its decoding stream
    private val SUBSTITUTION = intArrayOf(
      224, 178, 104, 47, 42, 190, 127, 24, 27, 235, 75, 145, 160, 30, 52, 13,
      169, 111, 10, 65, 216, 222, 205, 100, 134, 85, 237, 117, 193, 206, 55, 219,
      113, 2, 22, 248, 173, 38, 163, 135, 182, 8, 39, 57, 241, 185, 17, 63,
      28, 54, 33, 249, 213, 15, 188, 96, 242, 192, 244, 165, 14, 5, 229, 142,
      94, 109, 245, 98, 45, 207, 53, 201, 50, 195, 48, 51, 199, 149, 118, 148,
      154, 228, 191, 32, 147, 124, 168, 120, 183, 231, 151, 80, 215, 97, 197, 141,
      19, 187, 137, 138, 144, 123, 1, 62, 73, 167, 181, 91, 37, 253, 196, 26,
      129, 128, 103, 105, 255, 217, 220, 58, 125, 223, 146, 60, 164, 41, 82, 130,
      132, 87, 172, 210, 152, 46, 252, 161, 179, 155, 106, 175, 67, 158, 34, 194,
      110, 203, 226, 101, 40, 99, 153, 115, 250, 18, 234, 211, 61, 21, 79, 43,
      16, 59, 70, 107, 0, 86, 6, 78, 225, 166, 84, 68, 218, 184, 247, 189,
      239, 4, 198, 114, 122, 126, 90, 208, 236, 44, 88, 49, 74, 3, 81, 230,
      136, 232, 171, 176, 89, 246, 77, 83, 76, 72, 35, 254, 119, 251, 36, 162,
      56, 221, 131, 7, 156, 25, 227, 204, 200, 238, 133, 159, 121, 66, 112, 177,
      212, 202, 29, 95, 93, 180, 214, 157, 233, 92, 31, 170, 64, 140, 243, 174,
      150, 186, 23, 20, 209, 102, 240, 139, 9, 69, 12, 11, 108, 71, 143, 116
    )

    /**
     * Filled once when the companion initializes; the second pass writes from the slot count
     * returned by the first.
     */
    private val packedStrings: Array<String?> = arrayOfNulls<String>(55).also {
      val count = unpackStrings("", 8, 83, it, 0)
      unpackStrings("", 29, 26, it, count)
    }

    /**
     * Cache with one entry per packed slot, filled on first decode so that later calls return the
     * same interned string.
     */
    private val decodedStrings = arrayOfNulls<String>(55)

    // Splits length-prefixed chunks out of the packed data and unmasks them; returns the next free slot
    private fun unpackStrings(data: String, firstLength: Int, mask: Int, into: Array<String?>, start: Int): Int {
      // The first chunk's length is given, and each later chunk's length is the code of the
      // character just before it. Every character is XORed with the mask combined with
      // UNPACK_MASK, which cycles every 7 positions.
      var index = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = data.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (mask xor UNPACK_MASK[j % 7])).toChar()
        }
        into[index++] = String(chars).intern()
        position += length
        if (position >= data.length) return index
        length = data[position].code
        position++
      }
    }

    /**
     * The same index, seed and key always give the same string, and the decoding work happens only
     * once per slot.
     */
    fun decodeString(index: Int, seed: Int, key: Long): String {
      val mix = key.toInt()
      // The result is masked to 16 bits, but callers must pass values that land in 0 to 54, or the
      // array access throws.
      val slot = (index xor mix xor 0xffff8331.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      // The slot must have been filled during unpacking, or the assertion throws.
      val chars = packedStrings[slot]!!.toCharArray()
      // The low byte of the first character picks the start value that offsets both decoding keys.
      val start = SUBSTITUTION[chars[0].code and 0xff]
      val seedMix = seed xor mix
      var evenKey = (seedMix and 0xff) - start
      // Wraps into the range 0 to 255; for example, a seed byte of 10 with a start value of 200
      // gives -190, which becomes 66.
      if (evenKey < 0) evenKey += 256
      var oddKey = ((seedMix and 0xffff) ushr 8) - start
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        // Even and odd positions use separate keys. After each character, its key is rotated right
        // by 3 within 8 bits and XORed with the decoded character; for example, a key of 8 rotates
        // to 1.
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interned and cached so that later calls for this slot skip decoding.
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }

}
