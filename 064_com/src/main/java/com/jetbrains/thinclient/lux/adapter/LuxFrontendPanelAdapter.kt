/*
 * Connects a Swing panel to a reactive remote panel model so that each side follows the other.
 * Size limits, cursor, local child components and graphics configuration arrive from the model and
 * are applied to the panel. Position, size and visibility go from the panel back to the model.
 * Outgoing size changes are merged through a queue whose delay comes from a registry value; a
 * delay of zero sends them at once. Each received or sent signal is also reported to the
 * registered signal listeners. All subscriptions are tied to the lifetime passed in, and drawing
 * is delegated to a renderer built from the model's graphics.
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
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.event.HierarchyEvent
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Built once per panel and model pair. The init block registers every listener, so the panel and
 * model must already exist when the adapter is created.
 */
class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel
) {
  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * A separate logger whose category is a prefix plus this class name. It is used only for
   * traceThrowable calls where values are pushed to the model, so those stack traces can be turned
   * on apart from ordinary trace output.
   */
  private val paranoidLogger = Logger.getInstance(
    decodeString(-1623170880 - 64303, -1623301950 + 56442, 58976867667255L) + LuxFrontendPanelAdapter::class.java.name
  )

  /**
   * Delay, in milliseconds, used to merge outgoing resizes. A value of 0 makes updateSizeForModel
   * skip the queue and send each size directly.
   */
  private val resizingTimespan = Registry.get(
    decodeString(-1623170880 - 64301, -1623301950 + 45528, 58976867667255L)
  )
  /**
   * The merging span is read once here. Later registry changes reach the queue through the
   * listener added in init. ANY_COMPONENT keeps the queue from waiting on a particular component
   * being shown.
   */
  private val resizingQueue = MergingUpdateQueue(
    decodeString(-1623170880 - 64302, -1623170880 - 58947, 58976867667255L),
    resizingTimespan.asInteger(),
    true,
    MergingUpdateQueue.ANY_COMPONENT
  )
  /**
   * Draws the model's graphics into the panel. Its lifetime is the adapter's, so rendering stops
   * when the adapter's lifetime ends.
   */
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)
  internal fun getBitmapSizeInBytes(): Long = renderer.getBitmapSizeInBytes()

  /**
   * Listeners are called synchronously, in the order they were added, from every
   * notifyListenersReceived and notifyListenersSent call.
   */
  val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()
  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: TransportStatisticsData? = null
    private set

  init {
    // Each incoming minimum size is reported to the listeners, then applied, then revalidated so
    // the parent layout sees the new constraint.
    model.minimumSize.advise(lifetime) {
      logger.trace {
        decodeString(1815188430 + 37254, 1815188430 + 42598, 92352202018263L) + it +
        decodeString(1815188430 + 37271, -1815188430 - 44564, 92352202018263L) + model.location
      }
      notifyListenersReceived(decodeString(1815188430 + 37257, 1815188430 + 28283, 92352202018263L), it)
      panel.minimumSize = fromLx(it)
      panel.revalidate()
    }
    model.maximumSize.advise(lifetime) {
      logger.trace {
        decodeString(1183824240 + 21884, 1183824240 + 36482, 94301485803114L) + it +
        decodeString(1183824240 + 21864, -1183824240 - 45293, 94301485803114L) + model.location
      }
      notifyListenersReceived(decodeString(1183824240 + 21885, -1183824240 - 45453, 94301485803114L), it)
      panel.maximumSize = fromLx(it)
      panel.revalidate()
    }
    // The preferred size also triggers a repaint, because the panel's painted area can change
    // without the layout changing.
    model.preferredSize.advise(lifetime) {
      logger.trace {
        decodeString(-107608470 + 47298, -107608470 + 56621, 49065598818216L) + it +
        decodeString(-107608470 + 47280, 107608470 - 54581, 49065598818216L) + model.location
      }
      notifyListenersReceived(decodeString(-107608470 + 47299, 107608470 - 33598, 49065598818216L), it)
      panel.preferredSize = fromLx(it)
      panel.revalidate()
      panel.repaint()
      // For a window model, pack() resizes the window to fit the new preferred size. fitToScreen
      // then clamps the bounds object in place, which is why the adjusted bounds are assigned back
      // to the window.
      if (model is LxWindow) {
        SwingUtilities.windowForComponent(panel)?.also {
          it.pack()
          val newBounds = it.bounds
          ScreenUtil.fitToScreen(newBounds)
          it.bounds = newBounds
        }
      }
    }
    model.cursor.advise(lifetime) {
      notifyListenersReceived(decodeString(886557480 + 28527, -886557480 - 45989, 124159801168413L), it)
      UIUtil.setCursor(panel, fromLx(it))
    }
    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))
    // Keeps the queue's merging span in step with the registry value. The nested disposable
    // removes this listener when the lifetime ends.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.mergingTimeSpan = value.asInteger()
      }
    }, lifetime.createNestedDisposable())

    // Each local component in the model's collection is bound with its own per-entry lifetime from
    // the view.
    model.localComponents.view(lifetime) { lfi, _, m ->
      bindLocalComponent(lfi, m)
    }

    // Reacts only to SHOWING_CHANGED events where the panel is now showing. It ignores becoming
    // hidden and all other hierarchy changes, so the renderer is refreshed each time the panel
    // appears.
    panel.addHierarchyListener {
      if ((it.changeFlags.toInt() and HierarchyEvent.SHOWING_CHANGED) == 0) return@addHierarchyListener
      if (!panel.isShowing) return@addHierarchyListener
      updateRenderer()
    }

    // The new value is pushed to the model only when it is a non-null GraphicsConfiguration.
    // Setting the model here also triggers updateRenderer through the advise at the end of init.
    panel.addPropertyChangeListener(decodeString(-1623170880 - 64291, -1623170880 - 61338, 58976867667255L)) {
      val propertyValue = it.newValue as? GraphicsConfiguration
      if (propertyValue != null) {
        val g = propertyValue.toModel()
        logger.trace {
          decodeString(1073332230 + 37770, -1073332230 - 16779, 122957397130014L) + model +
          decodeString(1073332230 + 37771, -1073332230 - 46637, 122957397130014L) + g
        }
        model.graphicsConfiguration.set(g)
      }
    }
    // Display changes can arrive off the EDT, so the panel's configuration is read on the EDT. A
    // panel with no configuration yet is skipped.
    lifetime.addDisplayChangeListener {
      UIUtil.invokeLaterIfNeeded {
        val g = panel.graphicsConfiguration?.toModel() ?: return@invokeLaterIfNeeded
        logger.trace {
          decodeString(-987350310 + 20894, 987350310 - 43147, 118552994948292L) + model +
          decodeString(-987350310 + 20895, -987350310 + 41996, 118552994948292L) + g
        }
        model.graphicsConfiguration.set(g)
      }
    }

    // Every change to the graphics configuration refreshes the renderer, whether it came from this
    // panel or from the model's other side.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  private fun getClientService(): LuxClientService = LuxClientService.getInstance()

  private fun notifyListenersReceived(signalName: String, signalValue: Any?) {
    signalListeners.forEach {
      it.signalReceived(signalName, signalValue)
    }
  }

  private fun notifyListenersSent(signalName: String, signalValue: Any?) {
    signalListeners.forEach {
      it.signalSent(signalName, signalValue)
    }
  }

  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * Only the first binder extension that accepts the model creates the Swing component. If none
   * accepts it, the method returns after notifying the listeners: no bounds or visibility
   * subscriptions are made and nothing is added to the panel.
   */
  private fun bindLocalComponent(lifetime: Lifetime, model: LxLocalComponent) {
    logger.trace {
      decodeString(-1121828130 - 328, 1121828130 - 12855, 86138742270271L) + model::class.simpleName +
      decodeString(-1121828130 - 333, -1121828130 - 8624, 86138742270271L) + this.model.location
    }
    notifyListenersReceived(decodeString(-1121828130 - 334, 1121828130 + 2276, 86138742270271L), model)
    val component = LuxFrontendLocalComponentBinder.EP_NAME.extensionList
                      .firstOrNull { it.accept(model) }
                      ?.bind(lifetime, model, panel)
                    ?: return

    // Bounds are set directly on the child, in panel coordinates, and revalidated. The listener
    // signal name embeds the child's location so that different children can be told apart.
    model.bounds.advise(lifetime) {
      logger.trace {
        decodeString(419686140 + 21065, 419686140 + 30098, 129102841647560L) + it +
        decodeString(419686140 + 21118, -419686140 - 30467, 129102841647560L) + model.location
      }
      notifyListenersReceived(
        decodeString(419686140 + 21086, 419686140 + 21302, 129102841647560L) + model.location +
        decodeString(419686140 + 21087, -419686140 - 16579, 129102841647560L), it)
      component.bounds = fromLx(it)
      component.revalidate()
    }
    model.visible.advise(lifetime) {
      logger.trace {
        decodeString(1731303630 + 52178, 1731303630 + 38215, 55462644042800L) + it +
        decodeString(1731303630 + 52148, -1731303630 - 26425, 55462644042800L) + model.location
      }
      notifyListenersReceived(
        decodeString(1731303630 + 52179, 1731303630 + 52256, 55462644042800L) + model.location +
        decodeString(1731303630 + 52184, 1731303630 + 41165, 55462644042800L), it)
      component.isVisible = it
    }
    // The subscriptions above are registered before the child is added. The child is removed when
    // the per-component lifetime ends. If that lifetime is already over, neither step runs.
    lifetime.bracketIfAlive({ panel.add(component) }, { panel.remove(component) })
  }

  /**
   * Returns false when the model's visible property has no value yet.
   */
  fun isVisible(): Boolean {
    return model.visible.valueOrDefault(false)
  }

  /**
   * When showing, the renderer is refreshed before the model receives the new value. Hiding does
   * not touch the renderer.
   */
  fun setVisible(v: Boolean) {
    logger.trace {
      decodeString(266203170 - 30697, 266203170 - 45728, 50874153783445L) + model.visible.valueOrNull +
      decodeString(266203170 - 30698, -266203170 + 41411, 50874153783445L) + v +
      decodeString(266203170 - 30715, -266203170 + 54142, 50874153783445L) + model.location
    }
    paranoidLogger.traceThrowable { Throwable() }
    notifyListenersSent(decodeString(266203170 - 30716, 266203170 - 50065, 50874153783445L), v)
    if (v) updateRenderer()
    model.visible.set(v)
  }

  /**
   * Works only in per-entity statistics mode. A null wireStats gives a null mode, which fails the
   * require with IllegalArgumentException, so the later !! is reached only after wireStats was
   * non-null on the first read.
   */
  fun enableStatisticsGathering() {
    val mode = getClientService().wireStats?.statsMode
    require(mode == WireStatsMode.PerEntity) {
      decodeString(-126875760 + 51822, -126875760 + 57233, 130751562578254L)
    }
    statisticsData = getClientService().wireStats!!.addCumulativeEntity(model.rdid)
  }

  /**
   * Unlike size, position is sent with no equality check. panel.locationOnScreen throws
   * IllegalComponentStateException when the panel is not showing, so callers must invoke this only
   * while it is on screen.
   */
  fun updatePositionForModel() {
    val locationOnScreen = panel.locationOnScreen
    notifyListenersSent(decodeString(-787861770 + 14837, -787861770 - 4559, 80057402540122L), locationOnScreen.toLx())
    logger.trace {
      decodeString(-787861770 + 14838, -787861770 + 19066, 80057402540122L) + model.position.valueOrNull +
      decodeString(-787861770 + 14839, -787861770 + 3625, 80057402540122L) + locationOnScreen.toLx() +
      decodeString(-787861770 + 14834, 787861770 + 8841, 80057402540122L) + model.location
    }
    paranoidLogger.traceThrowable { Throwable() }
    model.position.set(locationOnScreen.toLx())
  }

  /**
   * Returns early when the panel size already equals the model's size. The first size, while the
   * model has none, is sent at once. Later sizes go through the queue unless the delay is 0. A
   * frontend-laid-out panel that is not visible is made visible first, which also refreshes the
   * renderer.
   */
  fun updateSizeForModel() {
    if (panel.size.toLx() == model.size.valueOrNull) return
    val isInitialSize = model.size.valueOrNull == null
    if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible()) {
      setVisible(true)
    }
    if (isInitialSize) {
      doUpdateSizeForModel()
      return
    }
    if (resizingTimespan.asInteger() != 0) {
      resizingQueue.queue(ResizeUpdate())
    } else {
      doUpdateSizeForModel()
    }
  }

  /**
   * The size is read when this runs, not when it was queued, so a merged update sends the latest
   * size. Sizes of 1 or less in either dimension are dropped; for example, 1x300 or 300x0 never
   * reaches the model.
   */
  private fun doUpdateSizeForModel() {
    val size = panel.size
    if (size.width <= 1) return
    if (size.height <= 1) return
    notifyListenersSent(decodeString(-58326150 - 56168, -58326150 - 59135, 96142784528551L), size.toLx())
    logger.trace {
      decodeString(-58326150 - 56157, -58326150 - 53754, 96142784528551L) + model.size.valueOrNull +
      decodeString(-58326150 - 56170, -58326150 - 34200, 96142784528551L) + size.toLx() +
      decodeString(-58326150 - 56165, 58326150 + 46824, 96142784528551L) + model.location
    }
    paranoidLogger.traceThrowable { Throwable() }
    model.size.set(size.toLx())
  }

  /**
   * Does nothing after the lifetime has terminated, so late hierarchy or configuration events
   * cannot reach a disposed renderer.
   */
  fun updateRenderer() {
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  /**
   * The cast assumes Swing passes a Graphics2D. Any other Graphics type would throw
   * ClassCastException.
   */
  fun paintComponent(g: Graphics) {
    renderer.draw(g as Graphics2D)
  }

  /**
   * Each instance uses a fresh Any() as its identity, so two updates are never equal. canEat is
   * what merges them: three rapid resizes queue three updates, each newer one absorbs the pending
   * one, and only one doUpdateSizeForModel runs.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }

    override fun canEat(update: Update) = (update is ResizeUpdate)
  }

  /**
   * The coroutine belongs to the lifetime's scope and is cancelled with it. ModalityState.any()
   * lets it run on the EDT even while a modal dialog is open.
   */
  protected fun launchOnEDT(runnable: () -> Unit) = lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
    runnable()
  }

  /**
   * Asks the model's other side to repaint. The optional callback runs only when the request
   * succeeds. A registry flag decides whether the callback is deferred with invokeLater or called
   * directly inside the success handler.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    notifyListenersSent(decodeString(-1474275360 - 31917, 1474275360 + 50843, 43072752710538L), null)
    logger.trace { decodeString(-1474275360 - 31916, 1474275360 + 28075, 43072752710538L) + model.location }
    paranoidLogger.traceThrowable { Throwable() }
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      logger.trace { decodeString(-71302080 - 51203, 71302080 + 37439, 40561599780010L) + model.location }
      repaintFinishCb?.let {
        if (Registry.`is`(decodeString(-71302080 - 51202, 71433150 - 64624, 40561599780010L))) {
          SwingUtilities.invokeLater { it() }
        } else {
          it()
        }
      }
    }
  }

  /**
   * The result is the class's simple name, a fixed separator, and the panel's luxId.
   */
  override fun toString(): String {
    return "${this::class.simpleName}${decodeString(-1317384570 - 16613, 1317384570 + 13772, 105014927959326L)}${panel.luxId}"
  }

  private companion object {
    // Strings are kept encoded in a table and decoded lazily on first use
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // The table has 55 slots, filled in order by count across both segments. Both the filling
      // and every lookup depend on the total number of chunks fitting these slots.
      val strings = arrayOfNulls<String>(55)
      var count = 0
      // Each packed segment holds length-prefixed chunks, masked with the segment's key
      for ((packed, firstChunkLength, segmentKey) in listOf(Triple("", 8, 72), Triple("", 29, 87))) {
        // The position starts at -1 so the increment at the top of the loop lands on 0 for the
        // first chunk. After each chunk, the character at the position gives the next chunk's
        // length, and the next increment skips that length character. For example, with a first
        // length of 8, the chunk covers indices 0 to 7, index 8 holds the next length, and the
        // next chunk starts at 9.
        var position = -1
        var chunkLength = firstChunkLength
        while (true) {
          position++
          val chars = packed.substring(position, position + chunkLength).toCharArray()
          for (index in chars.indices) {
            // The per-character mask cycles with period 7 within a chunk. For example, index 9
            // uses chunkMask(2).
            chars[index] = (chars[index].code xor (segmentKey xor chunkMask(index % 7))).toChar()
          }
          strings[count++] = String(chars).intern()
          position += chunkLength
          if (position >= packed.length) break
          chunkLength = packed[position].code
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(55)
    }

    /**
     * A fixed seven-step cycle. Indexes 6 and above fall into the else branch.
     */
    private fun chunkMask(position: Int): Int = when (position) {
      0 -> 20
      1 -> 101
      2 -> 118
      3 -> 106
      4 -> 22
      5 -> 3
      else -> 62
    }

    /**
     * Maps each byte value to a byte value. decodeString uses it only to derive the starting key
     * offset from a string's first character.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 52; 1 -> 157; 2 -> 11; 3 -> 231; 4 -> 255; 5 -> 4; 6 -> 116; 7 -> 182
      8 -> 71; 9 -> 114; 10 -> 189; 11 -> 210; 12 -> 201; 13 -> 67; 14 -> 9; 15 -> 180
      16 -> 145; 17 -> 191; 18 -> 232; 19 -> 7; 20 -> 110; 21 -> 13; 22 -> 59; 23 -> 99
      24 -> 228; 25 -> 172; 26 -> 10; 27 -> 53; 28 -> 158; 29 -> 176; 30 -> 77; 31 -> 164
      32 -> 223; 33 -> 118; 34 -> 177; 35 -> 175; 36 -> 83; 37 -> 92; 38 -> 54; 39 -> 123
      40 -> 133; 41 -> 142; 42 -> 165; 43 -> 32; 44 -> 193; 45 -> 168; 46 -> 94; 47 -> 37
      48 -> 169; 49 -> 241; 50 -> 154; 51 -> 238; 52 -> 247; 53 -> 97; 54 -> 155; 55 -> 195
      56 -> 20; 57 -> 235; 58 -> 8; 59 -> 36; 60 -> 39; 61 -> 128; 62 -> 214; 63 -> 0
      64 -> 173; 65 -> 221; 66 -> 248; 67 -> 15; 68 -> 170; 69 -> 3; 70 -> 35; 71 -> 98
      72 -> 89; 73 -> 86; 74 -> 31; 75 -> 250; 76 -> 40; 77 -> 18; 78 -> 70; 79 -> 66
      80 -> 22; 81 -> 49; 82 -> 96; 83 -> 73; 84 -> 148; 85 -> 72; 86 -> 188; 87 -> 112
      88 -> 58; 89 -> 226; 90 -> 65; 91 -> 87; 92 -> 17; 93 -> 45; 94 -> 163; 95 -> 206
      96 -> 183; 97 -> 208; 98 -> 198; 99 -> 93; 100 -> 23; 101 -> 82; 102 -> 196; 103 -> 174
      104 -> 229; 105 -> 41; 106 -> 129; 107 -> 80; 108 -> 33; 109 -> 44; 110 -> 212; 111 -> 219
      112 -> 211; 113 -> 5; 114 -> 253; 115 -> 233; 116 -> 249; 117 -> 143; 118 -> 1; 119 -> 203
      120 -> 209; 121 -> 27; 122 -> 156; 123 -> 190; 124 -> 152; 125 -> 139; 126 -> 2; 127 -> 81
      128 -> 159; 129 -> 171; 130 -> 121; 131 -> 101; 132 -> 75; 133 -> 12; 134 -> 224; 135 -> 134
      136 -> 63; 137 -> 225; 138 -> 246; 139 -> 146; 140 -> 126; 141 -> 162; 142 -> 205; 143 -> 192
      144 -> 245; 145 -> 34; 146 -> 242; 147 -> 60; 148 -> 153; 149 -> 76; 150 -> 234; 151 -> 197
      152 -> 185; 153 -> 21; 154 -> 42; 155 -> 125; 156 -> 131; 157 -> 102; 158 -> 43; 159 -> 252
      160 -> 111; 161 -> 106; 162 -> 230; 163 -> 107; 164 -> 147; 165 -> 62; 166 -> 220; 167 -> 207
      168 -> 119; 169 -> 19; 170 -> 237; 171 -> 29; 172 -> 48; 173 -> 64; 174 -> 74; 175 -> 179
      176 -> 113; 177 -> 204; 178 -> 103; 179 -> 61; 180 -> 30; 181 -> 117; 182 -> 26; 183 -> 57
      184 -> 150; 185 -> 222; 186 -> 90; 187 -> 25; 188 -> 78; 189 -> 79; 190 -> 194; 191 -> 24
      192 -> 186; 193 -> 124; 194 -> 181; 195 -> 151; 196 -> 115; 197 -> 135; 198 -> 218; 199 -> 243
      200 -> 51; 201 -> 88; 202 -> 84; 203 -> 138; 204 -> 215; 205 -> 14; 206 -> 200; 207 -> 68
      208 -> 108; 209 -> 149; 210 -> 187; 211 -> 55; 212 -> 50; 213 -> 47; 214 -> 38; 215 -> 46
      216 -> 91; 217 -> 216; 218 -> 251; 219 -> 16; 220 -> 95; 221 -> 167; 222 -> 100; 223 -> 69
      224 -> 120; 225 -> 236; 226 -> 178; 227 -> 105; 228 -> 166; 229 -> 213; 230 -> 202; 231 -> 141
      232 -> 104; 233 -> 199; 234 -> 184; 235 -> 137; 236 -> 109; 237 -> 127; 238 -> 244; 239 -> 254
      240 -> 161; 241 -> 132; 242 -> 56; 243 -> 136; 244 -> 217; 245 -> 6; 246 -> 85; 247 -> 122
      248 -> 140; 249 -> 227; 250 -> 240; 251 -> 130; 252 -> 160; 253 -> 239; 254 -> 28
      else -> 144
    }

    /**
     * The slot and the low 32 bits of the seed select a table index; an index outside 0..54
     * throws. Decoded results are cached per index, so repeated calls return the same interned
     * instance.
     */
    fun decodeString(slot: Int, keyBits: Int, seed: Long): String {
      val mask = seed.toInt()
      val index = (slot xor mask xor 0x28a2) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The offset is subtracted from both the low byte and the second byte of keyBits XOR mask,
      // wrapping into 0..255. For example, 10 minus an offset of 200 gives -190, which becomes 66.
      val offset = substitution(chars[0].code and 0xff)
      val combined = keyBits xor mask
      var evenKey = (combined and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((combined and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate running keys, and the first character is decoded too.
      // After each character, its key is rotated right by 3 bits within 8 bits (1 becomes 32) and
      // XORed with the decoded character, so each key depends on the characters already decoded.
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        } else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // Interning makes repeated decodes of the same text share one String instance. The cache
      // store below lets later calls skip the loop.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
