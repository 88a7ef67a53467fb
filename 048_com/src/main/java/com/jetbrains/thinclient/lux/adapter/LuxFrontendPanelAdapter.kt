/*
 * Mirrors a Swing panel to a remote panel model in both directions. Size, cursor and
 * local-component changes advised from the model are applied to the Swing panel, while the panel's
 * size, position, visibility and graphics configuration are written back into the model. Every
 * subscription made in the init block is scoped to the constructor's lifetime. After the first
 * one, size writes go through a merging queue whose delay comes from a registry value. Painting is
 * delegated to a renderer built from the model's graphics, and registered signal listeners are
 * told of each received or sent change.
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
import com.intellij.ui.ScreenUtil
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.framework.impl.startAndAdviseSuccess
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxLocalComponentId
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.ide.model.LxRect
import com.jetbrains.rd.ide.model.LxWindow
import com.jetbrains.rd.platform.codeWithMe.lux.fromLx
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.platform.codeWithMe.statistics.entity.data.EntityStatisticsData
import com.jetbrains.rd.platform.codeWithMe.statistics.wire.WireStatsMode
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
import java.beans.PropertyChangeEvent
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel,
) {
  private val logger = thisLogger()
  /**
   * A second logger whose name is a prefix plus this class's name; when its trace level is on,
   * each outgoing visibility, position, size or repaint request also logs a Throwable so the
   * calling stack is recorded.
   */
  private val paranoidLogger = Logger.getInstance(
    decrypt(1067377527, -1067356114, 49068934004176L) + LuxFrontendPanelAdapter::class.java.name
  )

  /**
   * Registry value holding the merging delay for queued resize writes; a value of 0 makes every
   * resize go straight to the model (see updateSizeForModel).
   */
  private val resizingTimespan = Registry.get(decrypt(1067377525, 1067370315, 49068934004176L))
  /**
   * Created active with the registry delay and ANY_COMPONENT as its component argument rather than
   * this panel; the delay is kept in sync by the registry listener in init.
   */
  private val resizingQueue = MergingUpdateQueue(
    decrypt(1067377524, 1067364071, 49068934004176L),
    resizingTimespan.asInteger(),
    true,
    MergingUpdateQueue.ANY_COMPONENT
  )

  /**
   * Both updateRenderer and paintComponent forward to this renderer, which draws from the model's
   * graphics.
   */
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * Looked up on each access rather than cached, so enableStatisticsGathering reads the service
   * twice.
   */
  private val clientService: LuxClientService
    get() = LuxClientService.getInstance()

  /**
   * Plain public list iterated in insertion order by both notify methods; changing it from inside
   * a listener callback would break that iteration.
   */
  val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()
  /**
   * Called for changes that arrive from the model; notifyListenersSent is its counterpart for
   * values this adapter pushes to the model.
   */
  private fun notifyListenersReceived(signal: String, arg: Any?) {
    for (listener in signalListeners) {
      listener.signalReceived(signal, arg)
    }
  }

  private fun notifyListenersSent(signal: String, arg: Any?) {
    for (listener in signalListeners) {
      listener.signalSent(signal, arg)
    }
  }

  /**
   * The listener is tied to the given lifetime, which may end before the adapter's own.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  init {
    model.minimumSize.advise(lifetime) {
      val seed = 59722232498407L
      // Signal names are built by decrypt before every notify call, but the log text only inside
      // the trace lambda, so that cost is paid only when trace is enabled.
      logger.trace { decrypt(-712272293, -712246886, seed) + it + decrypt(-712272300, 712252586, seed) + model.location }
      notifyListenersReceived(decrypt(-712272284, -712271540, seed), it)
      // Each size limit is converted from the model type and followed by revalidate so the parent
      // layout reads the new constraint.
      panel.minimumSize = it.fromLx()
      panel.revalidate()
    }

    model.maximumSize.advise(lifetime) {
      val seed = 5208155623087L
      logger.trace { decrypt(1639682094, -1639679375, seed) + it + decrypt(1639682076, -1639703838, seed) + model.location }
      notifyListenersReceived(decrypt(1639682095, 1639696140, seed), it)
      panel.maximumSize = it.fromLx()
      panel.revalidate()
    }

    model.preferredSize.advise(lifetime) {
      val seed = 103411722064958L
      logger.trace { decrypt(-1794504007, -1794488282, seed) + it + decrypt(-1794504051, 1794474099, seed) + model.location }
      notifyListenersReceived(decrypt(-1794504008, -1794486366, seed), it)
      // Unlike the minimum and maximum sizes, a preferred size change also repaints and, for
      // window models, resizes the whole window.
      panel.preferredSize = it.fromLx()
      panel.revalidate()
      panel.repaint()
      // For a window model the enclosing Swing window is packed to the new preferred size, then
      // its bounds are clamped with ScreenUtil.fitToScreen; if the panel is not yet inside a
      // window, nothing happens.
      if ((model as Any) is LxWindow) {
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
      notifyListenersReceived(decrypt(-830538976, -830551733, 61010841003429L), it)
      UIUtil.setCursor(panel, it.fromLx())
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // Changing the registry value updates the live queue's delay; the nested disposable removes
    // this listener when the lifetime ends.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // Each local component entry gets its own nested lifetime, which ends when the entry is
    // removed or replaced and undoes everything bindLocalComponent set up.
    model.localComponents.view(lifetime) { lf: Lifetime, _: LxLocalComponentId, lcModel: LxLocalComponent ->
      bindLocalComponent(lf, lcModel)
    }

    panel.addHierarchyListener { e: HierarchyEvent? ->
      if (e!!.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L && panel.isShowing) {
        updateRenderer()
      }
    }

    panel.addPropertyChangeListener(decrypt(1067377531, 1067373752, 49068934004176L)) { e: PropertyChangeEvent ->
      val gc = e.newValue as? GraphicsConfiguration

      gc?.let {
        val seed = 29811201311133L
        val rgc = gc.toModel()
        logger.trace { decrypt(166666004, -166675029, seed) + model + decrypt(166666005, 166669545, seed) + rgc }
        model.graphicsConfiguration.set(rgc)
      }
    }

    // On a display change the panel's current configuration is read again on the EDT and pushed;
    // if the panel has none, nothing is sent.
    lifetime.addDisplayChangeListener {
      UIUtil.invokeLaterIfNeeded {
        val gc = panel.getGraphicsConfiguration() ?: return@invokeLaterIfNeeded

        val seed = 38328195900978L
        val rgc = gc.toModel()
        logger.trace { decrypt(92272829, -92270886, seed) + model + decrypt(92272828, 92247159, seed) + rgc }
        model.graphicsConfiguration.set(rgc)
      }
    }

    // Any change of the model's configuration, including those set by the two listeners above,
    // refreshes the renderer.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * The first binder extension whose accept returns true creates the Swing component; if none
   * accepts, the model is only logged and reported to listeners and no component is added.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    val seed = 80566101555150L
    logger.trace {
      decrypt(-1105024666, -1105031353, seed) + lcModel::class.simpleName +
      decrypt(-1105024671, 1105012990, seed) + model.location
    }
    notifyListenersReceived(decrypt(-1105024672, -1105034463, seed), lcModel)

    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull { it.accept(lcModel) } ?: return

    val localComponent = binder.bind(lifetime, lcModel, panel)

    // Bounds and visibility are bound before the component is added, and both subscriptions end
    // with the entry's lifetime.
    lcModel.bounds.advise(lifetime) { bounds: LxRect -> bindLocalComponentBounds(lcModel, localComponent, bounds) }
    lcModel.visible.advise(lifetime) { visible: Boolean -> bindLocalComponentVisible(lcModel, localComponent, visible) }

    // The component is added only if the lifetime is still alive, and removed from the panel when
    // that lifetime terminates.
    lifetime.bracketIfAlive({
      panel.add(localComponent)
    }, {
      panel.remove(localComponent)
    })
  }

  /**
   * Sends the panel's visibility to the model; showing refreshes the renderer first, before the
   * model flag changes, while hiding skips the refresh.
   */
  fun setVisible(v: Boolean) {
    val seed = 27156341940113L
    logger.trace {
      decrypt(736280892, 736294275, seed) + model.visible.valueOrNull +
      decrypt(736280893, 736294374, seed) + v +
      decrypt(736280866, -736277540, seed) + model.location
    }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    notifyListenersSent(decrypt(736280867, -736282519, seed), v)
    if (v) {
      updateRenderer()
    }
    model.visible.set(v)
  }

  /**
   * Each instance has its own identity object, but canEat accepts any ResizeUpdate, so a burst of
   * queued resizes collapses into one run; because doUpdateSizeForModel reads panel.size when it
   * runs, that run writes the latest size.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      // The work is launched through launchOnEDT, so it runs on the EDT in any modality and is
      // cancelled with the lifetime.
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }

    override fun canEat(update: Update): Boolean {
      return update is ResizeUpdate
    }
  }

  val isVisible: Boolean
    get() = model.visible.valueOrDefault(false)

  var statisticsData: EntityStatisticsData? = null
    private set

  /**
   * Throws IllegalArgumentException through require unless wire statistics exist and are in
   * PerEntity mode; after that check, per-entity data for this model's id is fetched and kept in
   * statisticsData.
   */
  fun enableStatisticsGathering() {
    val wireStats = clientService.wireStats
    require(wireStats?.getMode() == WireStatsMode.PerEntity) { decrypt(1225025754, 1225023557, 45499658532459L) }
    statisticsData = clientService.wireStats!!.statisticsFor(model.rdid)
  }

  fun updatePositionForModel() {
    val seed = 54309980193207L
    // locationOnScreen throws IllegalComponentStateException when the panel is not showing, so
    // call this only on a displayed panel.
    val location = panel.locationOnScreen
    val signal = decrypt(-118726905, 118735586, seed)
    notifyListenersSent(signal, location.toLx())
    logger.trace {
      decrypt(-118726912, -118749483, seed) + model.position.valueOrNull +
      decrypt(-118726911, 118727274, seed) + location.toLx() +
      decrypt(-118726908, 118740474, seed) + model.location
    }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.position.set(location.toLx())
  }

  /**
   * Example: the first size, when the model has none, is written at once; a later change from
   * 800x600 to 810x600 with a delay of 300 is queued and merged; an unchanged size returns before
   * any listener is told.
   */
  fun updateSizeForModel() {
    val lxSize = panel.size.toLx()

    if (lxSize == model.size.valueOrNull) {
      return
    }

    val hadNoSize = model.size.valueOrNull == null

    // When the frontend owns layout, the first real resize also makes a hidden panel visible.
    if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible) {
      setVisible(true)
    }

    // Only repeat resizes with a non-zero delay are queued, so the model always gets an initial
    // size without waiting.
    if (!hadNoSize && resizingTimespan.asInteger() != 0) {
      resizingQueue.queue(ResizeUpdate())
    }
    else {
      doUpdateSizeForModel()
    }
  }

  /**
   * Sizes of 1 pixel or less in either direction are dropped, e.g. a 0x0 or 1x40 panel during
   * layout never reaches the model.
   */
  private fun doUpdateSizeForModel() {
    val size = panel.size

    if (size.width <= 1) return

    if (size.height > 1) {
      val seed = 107931324507520L
      val signal = decrypt(1203665716, -1203641303, seed)
      notifyListenersSent(signal, size.toLx())
      logger.trace {
        decrypt(1203665723, 1203660773, seed) + model.size.valueOrNull +
        decrypt(1203665718, -1203665315, seed) + size.toLx() +
        decrypt(1203665715, -1203637811, seed) + model.location
      }
      if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
      model.size.set(size.toLx())
    }
  }

  fun updateRenderer() {
    renderer.updateRenderer()
  }

  fun paintComponent(g: Graphics) {
    val g2 = g as Graphics2D
    // The Graphics from Swing painting is used as Graphics2D and the renderer draws the panel's
    // image into it.
    renderer.draw(g2)
  }

  /**
   * Launched in the lifetime's coroutine scope with ModalityState.any, so the block runs even
   * while a modal dialog is open and is cancelled when the lifetime ends.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job {
    return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      runnable()
    }
  }

  /**
   * Starts the model's repaint call and runs the optional callback only on success. A registry
   * flag chooses whether the callback is deferred with invokeLater or run directly inside the
   * success handler; on failure the callback never runs.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val seed = 93538006373425L
    val signal = decrypt(2086341257, 2086344228, seed)
    notifyListenersSent(signal, null)
    logger.trace { decrypt(2086341262, -2086369566, seed) + model.location }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    model.forceRepaint.startAndAdviseSuccess(Unit) {
      val callbackSeed = 44980569891713L
      logger.trace { decrypt(622624023, -622596759, callbackSeed) + model.location }
      if (repaintFinishCb != null) {
        if (Registry.`is`(decrypt(622624020, 622598896, callbackSeed))) {
          SwingUtilities.invokeLater(repaintFinishCb)
        } else {
          repaintFinishCb()
        }
      }
    }
  }

  /**
   * Forwards the renderer's current bitmap size.
   */
  internal fun getBitmapSizeInBytes(): Long = renderer.bitmapSizeInBytes

  override fun toString(): String {
    // Class name, a separator and the panel's lux id.
    return this::class.simpleName + decrypt(-1988742092, -1988725988, 104408348732042L) + panel.luxId
  }

  /**
   * Applies the converted bounds to the bound Swing component and revalidates it; listeners get a
   * signal name that embeds the local component's location.
   */
  private fun bindLocalComponentBounds(lcModel: LxLocalComponent, localComponent: Component, bounds: LxRect) {
    val seed = 99901166678091L
    logger.trace { decrypt(-227348793, -227376135, seed) + bounds + decrypt(-227348744, 227369990, seed) + lcModel.location }
    notifyListenersReceived(
      decrypt(-227348776, -227350062, seed) + lcModel.location + decrypt(-227348775, -227376733, seed),
      bounds
    )

    localComponent.bounds = bounds.fromLx()
    localComponent.revalidate()
  }

  /**
   * Sets the bound Swing component's visibility from the model, after logging and notifying
   * listeners with a location-specific signal.
   */
  private fun bindLocalComponentVisible(lcModel: LxLocalComponent, localComponent: Component, v: Boolean) {
    val seed = 118783003568906L
    logger.trace { decrypt(-1388038757, -1388049156, seed) + v + decrypt(-1388038727, 1388035911, seed) + lcModel.location }
    notifyListenersReceived(
      decrypt(-1388038758, -1388021422, seed) + lcModel.location + decrypt(-1388038755, 1388020446, seed),
      v
    )
    localComponent.isVisible = v
  }

  companion object {
    // Encoded string constants; each entry is decoded on first use and cached.
    private val encodedStrings = arrayOfNulls<String>(55)
    /**
     * Same size and slot numbering as encodedStrings; a null slot here means the entry has not
     * been decoded yet.
     */
    private val decodedStrings = arrayOfNulls<String>(55)

    /**
     * Filled in two batches; the second starts at the slot count returned by the first, so the
     * batches must run in this order.
     */
    init {
      val count = unpackStrings("", 8, 25, 0)
      unpackStrings("", 29, 113, count)
    }

    // Splits a length-prefixed blob into chunks and unmasks each chunk.
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, start: Int): Int {
      // Each chunk's characters are XORed with the key combined with a mask that repeats every 7
      // positions. After a chunk, the next blob character gives the next chunk's length. The loop
      // returns the next free slot once the position reaches the blob's end.
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor unpackMask(index % 7))).toChar()
          index++
        } while (index < chars.size)
        encodedStrings[count++] = String(chars).intern()
        position += length
        if (position >= blob.length) return count
        length = blob[position].code
        position++
      }
    }

    /**
     * Positions 0 to 5 have their own masks; 6, the last value index % 7 can produce, falls to the
     * else branch.
     */
    private fun unpackMask(position: Int): Int = when (position) {
      0 -> 56; 1 -> 104; 2 -> 66; 3 -> 93; 4 -> 74; 5 -> 113; else -> 123
    }

    /**
     * Decodes one entry and caches it. The low 16 bits of id XOR the seed's low 32 bits XOR a
     * constant select the slot, so each call site's id and seed must stay paired. The first
     * character's low byte goes through substitution to give an offset. Two 8-bit keys come from
     * the low and second bytes of keyBits XOR seed, each reduced by that offset modulo 256.
     */
    private fun decrypt(id: Int, keyBits: Int, seed: Long): String {
      val seedBits = seed.toInt()
      val index = (id xor seedBits xor 0xffff9ea3.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val offset = substitution(chars[0].code and 0xff)
      val mixed = keyBits xor seedBits
      var evenKey = (mixed and 0xff) - offset
      // Wrap into 0..255, e.g. low byte 16 with offset 40 gives -24, which becomes 232.
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate running keys. After each character, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded character, so each result depends on
      // all earlier characters at the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The rotation is (k ushr 3) or (k shl 5) masked to 8 bits, e.g. k = 1 gives 32 before
          // the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }

    /**
     * Maps the first character's low byte to the offset used by decrypt; the else branch covers
     * 255, the only byte value not listed.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 9; 1 -> 198; 2 -> 233; 3 -> 115; 4 -> 141; 5 -> 153; 6 -> 130; 7 -> 36
      8 -> 156; 9 -> 112; 10 -> 149; 11 -> 140; 12 -> 79; 13 -> 143; 14 -> 250; 15 -> 125
      16 -> 108; 17 -> 89; 18 -> 27; 19 -> 66; 20 -> 29; 21 -> 211; 22 -> 63; 23 -> 117
      24 -> 237; 25 -> 133; 26 -> 59; 27 -> 96; 28 -> 182; 29 -> 37; 30 -> 144; 31 -> 21
      32 -> 47; 33 -> 210; 34 -> 100; 35 -> 131; 36 -> 231; 37 -> 75; 38 -> 28; 39 -> 61
      40 -> 33; 41 -> 212; 42 -> 86; 43 -> 114; 44 -> 213; 45 -> 51; 46 -> 139; 47 -> 189
      48 -> 30; 49 -> 72; 50 -> 8; 51 -> 2; 52 -> 206; 53 -> 191; 54 -> 128; 55 -> 31
      56 -> 242; 57 -> 87; 58 -> 57; 59 -> 52; 60 -> 244; 61 -> 88; 62 -> 226; 63 -> 183
      64 -> 230; 65 -> 119; 66 -> 17; 67 -> 76; 68 -> 163; 69 -> 71; 70 -> 22; 71 -> 214
      72 -> 218; 73 -> 173; 74 -> 50; 75 -> 55; 76 -> 67; 77 -> 103; 78 -> 122; 79 -> 217
      80 -> 5; 81 -> 188; 82 -> 91; 83 -> 148; 84 -> 34; 85 -> 120; 86 -> 97; 87 -> 77
      88 -> 127; 89 -> 235; 90 -> 255; 91 -> 248; 92 -> 190; 93 -> 94; 94 -> 165; 95 -> 175
      96 -> 126; 97 -> 254; 98 -> 104; 99 -> 137; 100 -> 146; 101 -> 12; 102 -> 102; 103 -> 222
      104 -> 38; 105 -> 229; 106 -> 228; 107 -> 221; 108 -> 111; 109 -> 154; 110 -> 224; 111 -> 83
      112 -> 246; 113 -> 241; 114 -> 42; 115 -> 240; 116 -> 199; 117 -> 251; 118 -> 19; 119 -> 82
      120 -> 202; 121 -> 13; 122 -> 60; 123 -> 69; 124 -> 132; 125 -> 138; 126 -> 164; 127 -> 80
      128 -> 99; 129 -> 93; 130 -> 90; 131 -> 26; 132 -> 194; 133 -> 232; 134 -> 186; 135 -> 107
      136 -> 39; 137 -> 124; 138 -> 41; 139 -> 6; 140 -> 207; 141 -> 44; 142 -> 147; 143 -> 171
      144 -> 174; 145 -> 209; 146 -> 24; 147 -> 81; 148 -> 176; 149 -> 84; 150 -> 43; 151 -> 10
      152 -> 121; 153 -> 162; 154 -> 45; 155 -> 158; 156 -> 105; 157 -> 187; 158 -> 169; 159 -> 181
      160 -> 0; 161 -> 136; 162 -> 170; 163 -> 3; 164 -> 142; 165 -> 129; 166 -> 110; 167 -> 243
      168 -> 56; 169 -> 62; 170 -> 161; 171 -> 184; 172 -> 219; 173 -> 123; 174 -> 155; 175 -> 208
      176 -> 18; 177 -> 16; 178 -> 150; 179 -> 225; 180 -> 23; 181 -> 178; 182 -> 53; 183 -> 152
      184 -> 40; 185 -> 159; 186 -> 65; 187 -> 68; 188 -> 236; 189 -> 179; 190 -> 1; 191 -> 85
      192 -> 145; 193 -> 227; 194 -> 78; 195 -> 98; 196 -> 197; 197 -> 196; 198 -> 7; 199 -> 167
      200 -> 204; 201 -> 109; 202 -> 203; 203 -> 70; 204 -> 64; 205 -> 220; 206 -> 223; 207 -> 118
      208 -> 205; 209 -> 252; 210 -> 216; 211 -> 185; 212 -> 151; 213 -> 134; 214 -> 74; 215 -> 177
      216 -> 239; 217 -> 172; 218 -> 54; 219 -> 73; 220 -> 101; 221 -> 48; 222 -> 160; 223 -> 215
      224 -> 253; 225 -> 15; 226 -> 46; 227 -> 247; 228 -> 116; 229 -> 245; 230 -> 234; 231 -> 238
      232 -> 113; 233 -> 168; 234 -> 200; 235 -> 92; 236 -> 195; 237 -> 25; 238 -> 32; 239 -> 135
      240 -> 106; 241 -> 193; 242 -> 157; 243 -> 249; 244 -> 192; 245 -> 20; 246 -> 180; 247 -> 49
      248 -> 166; 249 -> 14; 250 -> 95; 251 -> 4; 252 -> 11; 253 -> 35; 254 -> 201
      else -> 58
    }
  }
}
