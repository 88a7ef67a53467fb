/*
 * Connects a remote LxPanel model to a local Swing LuxFrontendPanel in both directions for as long
 * as the given Lifetime lives. Model properties such as size limits, preferred size, cursor and
 * local child components are applied to the panel as they arrive. The panel's size, screen
 * position, visibility and graphics configuration are written back to the model by the update
 * methods and by Swing listeners. Resizes after the first are merged in a MergingUpdateQueue whose
 * delay follows a registry value, and a LuxRenderer supplies the panel's pixels and is refreshed
 * when the panel shows, becomes visible or gets a new graphics configuration. A companion object
 * holds a pool of encoded strings that decrypt decodes on first use for log texts, signal names
 * and registry keys.
 */
package com.jetbrains.thinclient.lux.adapter

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.platform.split.connection.stats.entity.model.EntityStatisticsData
import com.intellij.platform.split.connection.stats.wire.WireStatsMode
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
 * Every advise, listener and child binding made here is scoped to lifetime, so ending that
 * lifetime detaches the adapter from both the model and the panel.
 */
class LuxFrontendPanelAdapter(private val lifetime: Lifetime, private val panel: LuxFrontendPanel, private val model: LxPanel) {

  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * A second logger whose category is a fixed prefix plus this class name; when its trace level is
   * on, each outgoing update logs a Throwable so the call stack that triggered it is recorded.
   */
  private val paranoidLogger = Logger.getInstance(decrypt(481026900 + (-2869).toChar().code, -481026900 + -(-22929).toChar().code, 6742617559758L.toInt()) + LuxFrontendPanelAdapter::class.java.name)
  /**
   * Looked up on every access instead of being held in a field.
   */
  private val clientService: LuxClientService
    get() = LuxClientService.getInstance()

  /**
   * Registry value that sets the merging delay of resizingQueue, read again on each
   * updateSizeForModel call; a value of 0 makes every resize go straight to the model.
   */
  private val resizingTimespan = Registry.get(decrypt(481026900 + (-2871).toChar().code, -481026900 + -(-11150).toChar().code, 6742617559758L.toInt()))
  /**
   * The queue is active from construction and is not tied to any component's showing state, so
   * queued resizes run even while the panel is hidden.
   */
  private val resizingQueue = MergingUpdateQueue(decrypt(481026900 + (-2872).toChar().code, -481157970 - -(-6890).toChar().code, 6742617559758L.toInt()), resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)
  /**
   * Draws the model's graphics onto the panel; paintComponent and updateRenderer delegate to it.
   */
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)
  /**
   * Each listener is told about model-to-panel changes through signalReceived and panel-to-model
   * changes through signalSent, in list order.
   */
  val signalListeners = mutableListOf<LuxComponentSignalListener>()

  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: EntityStatisticsData? = null
    private set;

  init {
    model.minimumSize.advise(lifetime) { s: LxSize ->
      logger.trace { decrypt(251654400 + (-3029).toChar().code, 251654400 + (-15513).toChar().code, 13335621742561L.toInt()) + s + decrypt(251654400 + (-3036).toChar().code, -251654400 + -(-11196).toChar().code, 13335621742561L.toInt()) + model.location }
      notifyListenersReceived(decrypt(251654400 + (-3052).toChar().code, -251654400 + -(-5493).toChar().code, 13335621742561L.toInt()), s)
      // revalidate is needed so the parent layout picks up the new constraint; setting the field
      // alone does not relayout.
      panel.minimumSize = fromLx(s)
      panel.revalidate()
    }
    model.maximumSize.advise(lifetime) { s: LxSize ->
      logger.trace { decrypt(-432662070 - -(-18772).toChar().code, 432662070 - 28589, 98853399894657L.toInt()) + s + decrypt(-432662070 - -(-18822).toChar().code, 432662070 - (-10662).toChar().code, 98853399894657L.toInt()) + model.location }
      notifyListenersReceived(decrypt(-432662070 - -(-18771).toChar().code, 432662070 - (-8553).toChar().code, 98853399894657L.toInt()), s)
      panel.maximumSize = fromLx(s)
      panel.revalidate()
    }
    model.preferredSize.advise(lifetime) { s: LxSize ->
      logger.trace { decrypt(-1747687380 - 9972, 1747687380 + 8957, 15025543285705L.toInt()) + s + decrypt(-1747687380 - 10016, 1747687380 + 1728, 15025543285705L.toInt()) + model.location }
      notifyListenersReceived(decrypt(-1747687380 - 9971, 1747687380 + 25413, 15025543285705L.toInt()), s)
      panel.preferredSize = fromLx(s)
      panel.revalidate()
      panel.repaint()

      // For a top-level window the whole window is packed to the new preferred size, then its
      // bounds are clipped by fitToScreen so a large remote size cannot push it off screen.
      if (model is LxWindow) {
        val window = SwingUtilities.windowForComponent(panel)
        if (window != null) {
          window.pack()
          val windowBounds = window.bounds
          ScreenUtil.fitToScreen(windowBounds)
          window.bounds = windowBounds
        }
      }
    }
    model.cursor.advise(lifetime) { c: LxCursor ->
      notifyListenersReceived(decrypt(-1351987050 + -(-4730).toChar().code, -1352118120 - -(-674).toChar().code, 37702574975459L.toInt()), c)
      UIUtil.setCursor(panel, fromLx(c))
    }

    // Required listeners
    panel.addComponentListener(LuxPanelResizeListener(panel))
    // The parent listener gets the lifetime so its own subscriptions end with this adapter.
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // Keeps the queue's delay in step with the registry at runtime; the nested disposable
    // unregisters the listener when lifetime terminates.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // Maintain hierarchy
    model.localComponents.view(lifetime) { lf: Lifetime, _: LxLocalComponentId, m: LxLocalComponent ->
      bindLocalComponent(lf, m)
    }

    panel.addHierarchyListener { e ->
      if (e.changeFlags.toInt() and HierarchyEvent.SHOWING_CHANGED != 0 && panel.isShowing) {
        updateRenderer()
      }
    }

    // New values that are not a GraphicsConfiguration, including null, are ignored, so the model
    // keeps its last known configuration.
    panel.addPropertyChangeListener(decrypt(481026900 + (-2881).toChar().code, -481026900 + -(-19276).toChar().code, 6742617559758L.toInt())) { e ->
      (e.newValue as? GraphicsConfiguration)?.let {
        val remoteGc = it.toModel()
        if (logger.isTraceEnabled) logger.trace(decrypt(483517230 - (-23243).toChar().code, -483517230 - -(-19904).toChar().code, 58110424053510L.toInt()) + model + decrypt(483517230 - (-23242).toChar().code, 483517230 - (-15127).toChar().code, 58110424053510L.toInt()) + remoteGc)
        model.graphicsConfiguration.set(remoteGc)
      }
    }

    addDisplayChangeListener(lifetime) {
      // The display change callback may come off the EDT, so reading the panel's configuration is
      // moved onto it.
      UIUtil.invokeLaterIfNeeded {
        when (val newGc = panel.graphicsConfiguration) {
          null -> {
            // Will wait for a new value to come by the propertyChange listener.
          }
          else -> {
            val remoteGc = newGc.toModel()
            if (logger.isTraceEnabled) logger.trace(decrypt(1710856710 - 9590, 1710856710 - (-30383).toChar().code, 92765287792233L.toInt()) + model + decrypt(1710856710 - 9589, -1710856710 - -17021, 92765287792233L.toInt()) + remoteGc)
            model.graphicsConfiguration.set(remoteGc)
          }
        }
      }
    }

    // Each new configuration on the model, whichever path set it, makes the renderer re-prepare
    // for the new device.
    model.graphicsConfiguration.advise(lifetime) { c: RemoteGraphicsConfigurationModel ->
      updateRenderer()
    }
  }

  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    // The listener is removed again when the supplied lifetime terminates, which may be shorter
    // than the adapter's.
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * Listeners are notified before a binder is chosen, so a model with no accepting binder is still
   * reported but gets no Swing component. The first extension whose accept returns true wins,
   * bounds and visibility then follow the model, and bracketIfAlive adds the component only if the
   * lifetime is still alive and removes it when that lifetime ends.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    logger.trace { decrypt(-981452160 - -22898, 981452160 - 22054, 7113447266604L.toInt()) + lcModel::class.simpleName + decrypt(-981452160 - -22901, -981452160 - -(-19637).toChar().code, 7113447266604L.toInt()) + model.location }

    notifyListenersReceived(decrypt(-981452160 - -22900, -981452160 - -(-31213).toChar().code, 7113447266604L.toInt()), lcModel)

    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull { it.accept(lcModel) } ?: return

    val localComponent = binder.bind(lifetime, lcModel, panel)

    lcModel.bounds.advise(lifetime) { bounds: LxRect ->
      logger.trace { decrypt(1161149130 + (-27336).toChar().code, -1161149130 - 26671, 134603113863928L.toInt()) + bounds + decrypt(1161149130 + (-27277).toChar().code, -1161149130 + -(-19055).toChar().code, 134603113863928L.toInt()) + lcModel.location }
      notifyListenersReceived(decrypt(1161149130 + (-27309).toChar().code, -1161149130 + -(-27289).toChar().code, 134603113863928L.toInt()) + lcModel.location + decrypt(1161149130 + (-27310).toChar().code, 1161149130 + (-22976).toChar().code, 134603113863928L.toInt()), bounds)
      localComponent.setBounds(fromLx(bounds))
      // revalidate lets the new bounds take effect in the child's own layout.
      localComponent.revalidate()
    }
    lcModel.visible.advise(lifetime) { v: Boolean ->
      logger.trace { decrypt(-1583456670 - -(-8850).toChar().code, -1583456670 - -(-21310).toChar().code, 66109720031543L.toInt()) + v + decrypt(-1583456670 - -(-8816).toChar().code, 1583456670 - (-17100).toChar().code, 66109720031543L.toInt()) + lcModel.location }
      notifyListenersReceived(decrypt(-1583456670 - -(-8849).toChar().code, 1583456670 - (-1715).toChar().code, 66109720031543L.toInt()) + lcModel.location + decrypt(-1583456670 - -(-8844).toChar().code, -1583456670 - -(-4737).toChar().code, 66109720031543L.toInt()), v)
      localComponent.isVisible = v
    }

    lifetime.bracketIfAlive(
      { panel.add(localComponent) },
      { panel.remove(localComponent) }
    )
  }

  /**
   * Reports false while the model's visible property has no value yet.
   */
  val isVisible: Boolean get() = model.visible.valueOrDefault(false)

  @Suppress("unused")
  fun enableStatisticsGathering() {
    // Throws IllegalArgumentException unless per-entity wire statistics are on; a null wireStats
    // also fails here because null never equals PerEntity, so the !! below is reached only with a
    // value.
    require(clientService.wireStats?.currentMode() == WireStatsMode.PerEntity) { decrypt(810930090 - (-19731).toChar().code, 810930090 - (-22561).toChar().code, 19348016780922L.toInt()) }
    statisticsData = clientService.wireStats!!.statisticsFor(model.rdid)
  }

  /**
   * Showing refreshes the renderer before the model value is written, while hiding only writes the
   * model.
   */
  fun setVisible(v: Boolean) {
    logger.trace { decrypt(-1105968660 - 25532, -1105968660 + -(-27155).toChar().code, 115016035210475L.toInt()) + model.visible.valueOrNull + decrypt(-1105968660 - 25531, -1105968660 - 26645, 115016035210475L.toInt()) + v + decrypt(-1105968660 - 25534, 1105968660 + 17314, 115016035210475L.toInt()) + model.location }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    notifyListenersSent(decrypt(-1105968660 - 25533, 1105968660 + 25760, 115016035210475L.toInt()), v)
    if (v) updateRenderer()
    model.visible.set(v)
  }

  /**
   * Component.locationOnScreen throws IllegalComponentStateException when the panel is not
   * showing, so callers must only call this for a showing panel.
   */
  fun updatePositionForModel() {
    val newValue = panel.locationOnScreen

    notifyListenersSent(decrypt(1066516590 + 19613, -1066516590 + -(-19403).toChar().code, 92774522013645L.toInt()), newValue.toLx())
    logger.trace { decrypt(1066516590 + 19614, 1066516590 + 26694, 92774522013645L.toInt()) + model.position.valueOrNull + decrypt(1066516590 + 19615, -1066516590 - 27600, 92774522013645L.toInt()) + newValue.toLx() + decrypt(1066516590 + 19610, -1066516590 - 27906, 92774522013645L.toInt()) + model.location }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.position.set(newValue.toLx())
  }

  /**
   * Each instance has a fresh Any() identity, so equality never merges two of them; canEat makes
   * any queued ResizeUpdate absorb another, leaving one run per merging window.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      // The queue's run is moved onto the EDT under any modality so the size is still sent while a
      // modal dialog is open.
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }

    override fun canEat(update: Update): Boolean {
      return update is ResizeUpdate
    }
  }

  /**
   * Example with a 300 ms registry value: the first size 800x600 goes out at once, then 810x600
   * and 820x600 arriving within 300 ms are merged and one update later sends whatever panel.size
   * is then, here 820x600. A size equal to the model's current value is dropped before anything
   * else.
   */
  fun updateSizeForModel() {
    val newValue = panel.size.toLx()
    if (newValue == model.size.valueOrNull) return
    val isFirstSize = model.size.valueOrNull == null
    // A frontend-laid-out panel that gets a size is made visible first, which also refreshes the
    // renderer.
    if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible) setVisible(true)
    // The first size and sizes with merging disabled are sent at once, the rest go through the merging queue
    if (isFirstSize || resizingTimespan.asInteger() == 0) {
      doUpdateSizeForModel()
      return
    }
    resizingQueue.queue(ResizeUpdate())
  }

  /**
   * Reads panel.size again at run time rather than using the value seen when the update was
   * queued, so a merged update always sends the latest size.
   */
  private fun doUpdateSizeForModel() {
    // Degenerate sizes are not sent to the model
    val newValue = panel.size
    // For example 1x400 or 640x0 is skipped and the model keeps its previous size.
    if (newValue.width <= 1 || newValue.height <= 1) return
    notifyListenersSent(decrypt(-1415687070 - -(-17284).toChar().code, -1415556000 + -(-8325).toChar().code, 69622835501596L.toInt()), newValue.toLx())
    logger.trace { decrypt(-1415687070 - -(-17297).toChar().code, -1415687070 - -(-3558).toChar().code, 69622835501596L.toInt()) + model.size.valueOrNull + decrypt(-1415687070 - -(-17286).toChar().code, 1415687070 - (-8821).toChar().code, 69622835501596L.toInt()) + newValue.toLx() + decrypt(-1415687070 - -(-17289).toChar().code, 1415687070 - (-9123).toChar().code, 69622835501596L.toInt()) + model.location }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.size.set(newValue.toLx())
  }

  fun updateRenderer() {
    renderer.updateRenderer()
  }

  fun paintComponent(g: Graphics) {
    // The cast assumes Swing passes a Graphics2D; any other Graphics type throws
    // ClassCastException.
    renderer.draw(g as Graphics2D)
  }

  /**
   * Runs in the lifetime's coroutine scope, so pending work is cancelled when the lifetime ends;
   * ModalityState.any lets it run even under a modal dialog.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job =
    lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) { runnable() }

  /**
   * Asks the host to repaint and, once the call succeeds, runs the optional callback either later
   * on the EDT or directly on the thread delivering the result, chosen by a registry flag.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    notifyListenersSent(decrypt(-49806600 - -(-16486).toChar().code, -49806600 - -(-8181).toChar().code, 84653855148124L.toInt()), null)
    logger.trace { decrypt(-49806600 - -(-16483).toChar().code, 49806600 - (-14636).toChar().code, 84653855148124L.toInt()) + model.location }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      logger.trace { decrypt(-2621400 - -874, -2621400 - -32382, 56659211176306L.toInt()) + model.location }
      if (repaintFinishCb != null) {
        if (Registry.`is`(decrypt(-2621400 - -873, 2621400 - 7856, 56659211176306L.toInt()))) SwingUtilities.invokeLater(repaintFinishCb)
        else repaintFinishCb()
      }
    }
  }

  /**
   * Delegates to the renderer's own measure of its bitmap.
   */
  internal fun getBitmapSizeInBytes() = renderer.bitmapSizeInBytes

  /**
   * Class simple name, a fixed separator, then the panel's luxId.
   */
  override fun toString() = "${this::class.simpleName}${decrypt(-698865240 + -(-26580).toChar().code, -698865240 - 18918, 13426766666676L.toInt())}${panel.luxId}"

  private fun notifyListenersReceived(property: String, value: Any?) {
    signalListeners.forEach {
      it.signalReceived(property, value)
    }
  }

  private fun notifyListenersSent(property: String, value: Any?) {
    signalListeners.forEach {
      it.signalSent(property, value)
    }
  }

  companion object {
    /**
     * Holds all 55 pooled strings in encoded form after init; entries are indexed by the slot
     * computed in decrypt.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Lazily filled cache, same indexing as encryptedStrings; a slot stays null until its first
     * decrypt.
     */
    private val decryptedStrings: Array<String?>

    init {
      // Unpacks the string pool: length-prefixed pieces, masked per segment
      val strings = arrayOfNulls<String>(55)
      var count = 0
      var data = ""
      var pieceLength = 8
      var mask = 23
      var lastSegment = false
      var pos = 0
      while (true) {
        val piece = data.substring(pos, pos + pieceLength).toCharArray()
        var j = 0
        do {
          // The step cycles through seven values by character position, and each character is
          // XORed with mask combined with that step.
          val step = when (j % 7) {
            0 -> 125
            1 -> 122
            2 -> 39
            3 -> 6
            4 -> 72
            5 -> 23
            else -> 67
          }
          piece[j] = (piece[j].code xor (mask xor step)).toChar()
          j++
        } while (j < piece.size)
        strings[count++] = String(piece).intern()
        pos += pieceLength
        if (pos < data.length) {
          pieceLength = data[pos].code
          pos++
        }
        else if (!lastSegment) {
          data = ""
          pieceLength = 29
          mask = 56
          lastSegment = true
          pos = 0
        }
        else {
          break
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(55)
    }

    // Decodes a pooled string on first use and caches it
    private fun decrypt(index: Int, key: Int, seed: Int): String {
      // Only the low 16 bits of index XOR seed XOR a constant form the slot, so the call-site
      // arguments must combine to a value below 55.
      val slot = (index xor seed xor 0xffffcad5.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character picks a shift from a fixed 256-entry table;
        // all other characters use that shift only through the starting keys.
        val shift = when (chars[0].code and 0xff) {
          0 -> 6
          1 -> 237
          2 -> 232
          3 -> 204
          4 -> 8
          5 -> 212
          6 -> 186
          7 -> 65
          8 -> 246
          9 -> 85
          10 -> 91
          11 -> 229
          12 -> 26
          13 -> 227
          14 -> 233
          15 -> 7
          16 -> 209
          17 -> 35
          18 -> 70
          19 -> 125
          20 -> 34
          21 -> 109
          22 -> 27
          23 -> 113
          24 -> 183
          25 -> 190
          26 -> 2
          27 -> 80
          28 -> 173
          29 -> 225
          30 -> 87
          31 -> 33
          32 -> 222
          33 -> 105
          34 -> 235
          35 -> 94
          36 -> 71
          37 -> 250
          38 -> 45
          39 -> 245
          40 -> 158
          41 -> 32
          42 -> 73
          43 -> 179
          44 -> 149
          45 -> 164
          46 -> 19
          47 -> 153
          48 -> 57
          49 -> 201
          50 -> 211
          51 -> 72
          52 -> 130
          53 -> 58
          54 -> 49
          55 -> 41
          56 -> 243
          57 -> 3
          58 -> 111
          59 -> 50
          60 -> 172
          61 -> 16
          62 -> 202
          63 -> 129
          64 -> 9
          65 -> 167
          66 -> 248
          67 -> 170
          68 -> 131
          69 -> 124
          70 -> 176
          71 -> 252
          72 -> 151
          73 -> 175
          74 -> 184
          75 -> 78
          76 -> 24
          77 -> 100
          78 -> 99
          79 -> 43
          80 -> 157
          81 -> 254
          82 -> 121
          83 -> 23
          84 -> 61
          85 -> 141
          86 -> 205
          87 -> 224
          88 -> 231
          89 -> 117
          90 -> 193
          91 -> 93
          92 -> 214
          93 -> 77
          94 -> 188
          95 -> 162
          96 -> 115
          97 -> 197
          98 -> 217
          99 -> 96
          100 -> 226
          101 -> 169
          102 -> 86
          103 -> 203
          104 -> 196
          105 -> 181
          106 -> 69
          107 -> 42
          108 -> 51
          109 -> 218
          110 -> 234
          111 -> 239
          112 -> 89
          113 -> 102
          114 -> 168
          115 -> 83
          116 -> 251
          117 -> 198
          118 -> 165
          119 -> 79
          120 -> 74
          121 -> 206
          122 -> 220
          123 -> 146
          124 -> 97
          125 -> 216
          126 -> 92
          127 -> 213
          128 -> 104
          129 -> 66
          130 -> 13
          131 -> 207
          132 -> 174
          133 -> 108
          134 -> 242
          135 -> 52
          136 -> 219
          137 -> 64
          138 -> 54
          139 -> 60
          140 -> 199
          141 -> 156
          142 -> 138
          143 -> 241
          144 -> 192
          145 -> 118
          146 -> 75
          147 -> 68
          148 -> 48
          149 -> 84
          150 -> 4
          151 -> 36
          152 -> 182
          153 -> 221
          154 -> 46
          155 -> 47
          156 -> 166
          157 -> 17
          158 -> 144
          159 -> 255
          160 -> 154
          161 -> 63
          162 -> 120
          163 -> 38
          164 -> 140
          165 -> 107
          166 -> 236
          167 -> 106
          168 -> 123
          169 -> 56
          170 -> 103
          171 -> 88
          172 -> 112
          173 -> 0
          174 -> 67
          175 -> 210
          176 -> 37
          177 -> 147
          178 -> 223
          179 -> 39
          180 -> 122
          181 -> 244
          182 -> 148
          183 -> 10
          184 -> 208
          185 -> 128
          186 -> 95
          187 -> 14
          188 -> 55
          189 -> 119
          190 -> 228
          191 -> 5
          192 -> 90
          193 -> 185
          194 -> 200
          195 -> 180
          196 -> 132
          197 -> 1
          198 -> 152
          199 -> 143
          200 -> 15
          201 -> 191
          202 -> 160
          203 -> 238
          204 -> 127
          205 -> 25
          206 -> 28
          207 -> 11
          208 -> 177
          209 -> 82
          210 -> 30
          211 -> 249
          212 -> 133
          213 -> 230
          214 -> 21
          215 -> 101
          216 -> 159
          217 -> 44
          218 -> 53
          219 -> 187
          220 -> 194
          221 -> 155
          222 -> 253
          223 -> 139
          224 -> 137
          225 -> 134
          226 -> 171
          227 -> 142
          228 -> 114
          229 -> 116
          230 -> 12
          231 -> 215
          232 -> 59
          233 -> 178
          234 -> 110
          235 -> 135
          236 -> 150
          237 -> 76
          238 -> 98
          239 -> 18
          240 -> 31
          241 -> 161
          242 -> 20
          243 -> 22
          244 -> 145
          245 -> 29
          246 -> 126
          247 -> 40
          248 -> 136
          249 -> 247
          250 -> 81
          251 -> 240
          252 -> 163
          253 -> 189
          254 -> 62
          else -> 195
        }
        // The low byte and the second byte of key XOR seed give the two starting keys, each
        // reduced by shift modulo 256; for example a byte of 16 with shift 32 gives minus 16,
        // wrapped to 240.
        val mixed = key xor seed
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        // Even and odd positions use separate keys. After each character its key is rotated right
        // by 3 within 8 bits and XORed with the decoded character; for example key 1 becomes 32,
        // and decoding 65 then gives 97. Each decoded character therefore depends on every earlier
        // one of the same parity.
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
        // Interning and caching mean later calls for the same slot return the same String instance
        // without decoding again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
