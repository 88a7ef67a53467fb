/*
 * Binds a Swing LuxFrontendPanel to its remote LxPanel model in both directions. The constructor
 * advises the model's size limits, preferred size, cursor, graphics configuration and local
 * components, and applies each value to the panel. setVisible, updatePositionForModel and
 * updateSizeForModel push panel state back into the model. Size pushes after the first one are
 * merged through a MergingUpdateQueue whose time span follows a registry value, and each merged
 * push runs doUpdateSizeForModel on the EDT. Painting goes to a LuxRenderer, which is refreshed
 * when the panel starts showing, when it is made visible, and when the model's graphics
 * configuration changes.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.event.HierarchyEvent
import javax.swing.SwingUtilities

/**
 * All subscriptions made here are tied to the constructor's lifetime, so they stop when that
 * lifetime terminates.
 */
class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime, private val panel: LuxFrontendPanel, private val model: LxPanel
) {
  companion object {
    /**
     * Pool of 55 entries filled once by the companion init and read by decryptString through a
     * computed slot.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Lazily filled cache of the same size as the pool, so each slot is decoded at most once.
     */
    private val decryptedStrings: Array<String?>

    /**
     * Walks two blobs entry by entry: it reads entryLength characters, transforms them and stores
     * them in the next pool slot, then takes the following character as the length of the next
     * entry.
     */
    init {
      val pool = arrayOfNulls<String>(55)
      var count = 0
      // Each blob holds length-prefixed entries; the first entry length of a blob is fixed.
      var blob = ""
      var blobLength = blob.length
      var entryLength = 8
      var offset = -1
      var firstBlob = true
      while (true) {
        // The first blob and the second blob use different base keys, so their entries are
        // transformed differently.
        val key = if (firstBlob) 71 else 12
        offset++
        val chars = blob.substring(offset, offset + entryLength).toCharArray()
        for (j in chars.indices) {
          // The mask cycles with period 7 over the character index within an entry, not over the
          // position in the blob.
          val mask = when (j % 7) { 0 -> 5; 1 -> 58; 2 -> 101; 3 -> 82; 4 -> 116; 5 -> 120; else -> 119 }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
        }
        pool[count++] = String(chars).intern()
        offset += entryLength
        // The character at offset is a length prefix. The offset++ at the top of the next pass
        // steps over it before the entry is read.
        if (offset < blobLength) {
          entryLength = blob[offset].code
          continue
        }
        // The loop ends after the second blob is finished. Otherwise it switches to the second
        // blob, with its own fixed first length and the offset reset.
        if (!firstBlob) break
        blob = ""
        blobLength = blob.length
        entryLength = 29
        offset = -1
        firstBlob = false
      }
      encryptedStrings = pool
      decryptedStrings = arrayOfNulls(55)
    }

    // Decodes a pooled string once and caches it.
    private fun decryptString(slotSeed: Int, keySeed: Int, methodKey: Int): String {
      // The slot is (slotSeed xor methodKey xor 0x7f8a) masked to 16 bits. It must land in 0..54,
      // or the array access throws.
      val slot = (slotSeed xor methodKey xor 0x7f8a) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The starting shift comes from a fixed 256-entry table indexed by the low byte of the
        // entry's first character.
        val shift = when (chars[0].code and 0xff) {
          0 -> 48; 1 -> 209; 2 -> 157; 3 -> 73; 4 -> 6; 5 -> 238; 6 -> 231; 7 -> 122
          8 -> 104; 9 -> 84; 10 -> 232; 11 -> 118; 12 -> 86; 13 -> 130; 14 -> 57; 15 -> 242
          16 -> 10; 17 -> 254; 18 -> 140; 19 -> 3; 20 -> 176; 21 -> 219; 22 -> 82; 23 -> 137
          24 -> 20; 25 -> 216; 26 -> 131; 27 -> 19; 28 -> 115; 29 -> 169; 30 -> 124; 31 -> 77
          32 -> 207; 33 -> 99; 34 -> 196; 35 -> 39; 36 -> 41; 37 -> 178; 38 -> 255; 39 -> 226
          40 -> 16; 41 -> 97; 42 -> 236; 43 -> 35; 44 -> 234; 45 -> 141; 46 -> 161; 47 -> 46
          48 -> 212; 49 -> 31; 50 -> 154; 51 -> 34; 52 -> 211; 53 -> 197; 54 -> 204; 55 -> 100
          56 -> 26; 57 -> 162; 58 -> 193; 59 -> 233; 60 -> 167; 61 -> 225; 62 -> 24; 63 -> 49
          64 -> 60; 65 -> 210; 66 -> 159; 67 -> 235; 68 -> 93; 69 -> 168; 70 -> 62; 71 -> 1
          72 -> 186; 73 -> 240; 74 -> 51; 75 -> 114; 76 -> 172; 77 -> 179; 78 -> 92; 79 -> 68
          80 -> 25; 81 -> 249; 82 -> 54; 83 -> 87; 84 -> 253; 85 -> 136; 86 -> 40; 87 -> 113
          88 -> 56; 89 -> 184; 90 -> 105; 91 -> 149; 92 -> 107; 93 -> 67; 94 -> 227; 95 -> 90
          96 -> 80; 97 -> 221; 98 -> 98; 99 -> 189; 100 -> 2; 101 -> 27; 102 -> 94; 103 -> 111
          104 -> 158; 105 -> 37; 106 -> 109; 107 -> 33; 108 -> 205; 109 -> 187; 110 -> 228; 111 -> 194
          112 -> 7; 113 -> 145; 114 -> 85; 115 -> 133; 116 -> 28; 117 -> 155; 118 -> 76; 119 -> 112
          120 -> 110; 121 -> 18; 122 -> 177; 123 -> 208; 124 -> 200; 125 -> 195; 126 -> 218; 127 -> 191
          128 -> 101; 129 -> 50; 130 -> 13; 131 -> 229; 132 -> 89; 133 -> 29; 134 -> 220; 135 -> 188
          136 -> 66; 137 -> 132; 138 -> 129; 139 -> 246; 140 -> 53; 141 -> 151; 142 -> 143; 143 -> 128
          144 -> 190; 145 -> 22; 146 -> 144; 147 -> 126; 148 -> 147; 149 -> 32; 150 -> 183; 151 -> 116
          152 -> 165; 153 -> 148; 154 -> 171; 155 -> 47; 156 -> 69; 157 -> 21; 158 -> 5; 159 -> 215
          160 -> 127; 161 -> 214; 162 -> 8; 163 -> 239; 164 -> 230; 165 -> 134; 166 -> 223; 167 -> 71
          168 -> 199; 169 -> 11; 170 -> 192; 171 -> 96; 172 -> 241; 173 -> 36; 174 -> 243; 175 -> 79
          176 -> 174; 177 -> 121; 178 -> 14; 179 -> 180; 180 -> 166; 181 -> 222; 182 -> 102; 183 -> 125
          184 -> 248; 185 -> 224; 186 -> 160; 187 -> 247; 188 -> 12; 189 -> 117; 190 -> 83; 191 -> 244
          192 -> 146; 193 -> 42; 194 -> 202; 195 -> 95; 196 -> 108; 197 -> 63; 198 -> 251; 199 -> 198
          200 -> 163; 201 -> 64; 202 -> 65; 203 -> 45; 204 -> 156; 205 -> 81; 206 -> 58; 207 -> 152
          208 -> 15; 209 -> 106; 210 -> 182; 211 -> 213; 212 -> 170; 213 -> 43; 214 -> 217; 215 -> 120
          216 -> 181; 217 -> 72; 218 -> 237; 219 -> 59; 220 -> 206; 221 -> 245; 222 -> 150; 223 -> 9
          224 -> 103; 225 -> 61; 226 -> 55; 227 -> 70; 228 -> 38; 229 -> 252; 230 -> 75; 231 -> 164
          232 -> 173; 233 -> 142; 234 -> 30; 235 -> 4; 236 -> 23; 237 -> 17; 238 -> 78; 239 -> 88
          240 -> 250; 241 -> 119; 242 -> 44; 243 -> 175; 244 -> 52; 245 -> 185; 246 -> 91; 247 -> 153
          248 -> 0; 249 -> 74; 250 -> 135; 251 -> 139; 252 -> 138; 253 -> 203; 254 -> 123
          else -> 201
        }
        // Two running keys are taken from the low byte and the second byte of keySeed xor
        // methodKey, each reduced by shift and wrapped into 0..255. For example, a low byte of 10
        // with a shift of 48 gives -38, which becomes 218.
        val mixed = keySeed xor methodKey
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        // Even and odd positions use separate keys. After each character, its key is rotated right
        // by 3 within 8 bits and mixed with the decoded character, so each output depends on the
        // earlier characters of the same parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interning makes repeated lookups of a slot return the same instance that is cached here.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * Separate logger whose category is the class name with a pooled prefix. When its trace level is
   * on, pushes of size, position, visibility and repaint requests log a Throwable to record the
   * calling stack.
   */
  private val paranoidLogger = Logger.getInstance(
    decryptString(-1981864982, -1981853323, 129740390227044L.toInt()) + LuxFrontendPanelAdapter::class.java.name)

  /**
   * Looked up again on every access rather than stored.
   */
  private val clientService: LuxClientService get() = LuxClientService.getInstance()

  /**
   * Notified in list order on every value received from the model and on every value sent to it.
   */
  val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = ArrayList()
  /**
   * Merge span in milliseconds for size pushes. A value of 0 makes updateSizeForModel bypass the
   * queue.
   */
  private val resizingTimespan = Registry.get(decryptString(-1981864984, 1981872066, 129740390227044L.toInt()))
  /**
   * The queue is created active, with its span read once here. The registry listener in init keeps
   * the span current afterwards.
   */
  private val resizingQueue =
    MergingUpdateQueue(decryptString(-1981864983, -1981868463, 129740390227044L.toInt()), resizingTimespan.asInteger(), true,
                       MergingUpdateQueue.ANY_COMPONENT)
  /**
   * The renderer draws from the model's graphics and owns the bitmap whose size
   * getBitmapSizeInBytes reports.
   */
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * Used for values that arrive from the model.
   */
  private fun notifyListenersReceived(signal: String, value: Any?) {
    for (listener in signalListeners) {
      listener.signalReceived(signal, value)
    }
  }

  /**
   * Used for values that this adapter pushes to the model.
   */
  private fun notifyListenersSent(signal: String, value: Any?) {
    for (listener in signalListeners) {
      listener.signalSent(signal, value)
    }
  }

  /**
   * The listener stays registered for the given lifetime, which may be shorter than the adapter's.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  init {
    // Each new limit is converted to Swing and followed by revalidate, so the layout picks it up.
    model.minimumSize.advise(lifetime) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-208471645, -208490700, 70097952736776L.toInt()) + it +
                     decryptString(-208471662, 208497243, 70097952736776L.toInt()) + model.location)
      }
      notifyListenersReceived(decryptString(-208471648, -208481621, 70097952736776L.toInt()), it)
      panel.minimumSize = fromLx(it)
      panel.revalidate()
    }

    model.maximumSize.advise(lifetime) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-578919927, -578927627, 116367264980391L.toInt()) + it +
                     decryptString(-578919875, 578941428, 116367264980391L.toInt()) + model.location)
      }

      notifyListenersReceived(decryptString(-578919928, -578939953, 116367264980391L.toInt()), it)

      panel.maximumSize = fromLx(it)
      panel.revalidate()
    }

    // Unlike the limits, a new preferred size also triggers a repaint.
    model.preferredSize.advise(lifetime) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(781000038, 781002158, 22613783831242L.toInt()) + it +
                     decryptString(781000016, -781021543, 22613783831242L.toInt()) + model.location)
      }

      notifyListenersReceived(decryptString(781000039, -781002113, 22613783831242L.toInt()), it)

      panel.preferredSize = fromLx(it)
      panel.revalidate()
      panel.repaint()

      // For window models, the containing window is packed to the new preferred size and its
      // bounds are clipped to the screen.
      if (model is LxWindow) {
        SwingUtilities.windowForComponent(panel)?.apply {
          pack()
          val newBounds = bounds
          ScreenUtil.fitToScreen(newBounds)
          bounds = newBounds
        }
      }
    }

    model.cursor.advise(lifetime) {
      notifyListenersReceived(decryptString(-1685048748, -1685058651, 99001606098422L.toInt()), it)
      UIUtil.setCursor(panel, fromLx(it))
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // Changing the registry value retunes the queue immediately. The nested disposable removes
    // this listener when the lifetime ends.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // Each local component is bound with its own lifetime, which ends when it leaves the model's
    // map.
    model.localComponents.view(lifetime) { lf, id, lcModel ->
      bindLocalComponent(lf, lcModel)
    }

    panel.addHierarchyListener {
      // Only a change that leaves the panel showing refreshes the renderer. Becoming hidden does
      // nothing.
      if (it.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L && panel.isShowing) {
        updateRenderer()
      }
    }
    // Only a GraphicsConfiguration new value that maps to a model value is forwarded. Any other
    // value is ignored.
    panel.addPropertyChangeListener(decryptString(-1981864986, -1981866072, 129740390227044L.toInt())) {
      (it.newValue as? GraphicsConfiguration)?.toModel()?.let { cfgModel ->
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-2851675, 2875344, 37769939518211L.toInt()) + model +
                       decryptString(-2851676, 2880340, 37769939518211L.toInt()) + cfgModel)
        }
        model.graphicsConfiguration.set(cfgModel)
      }
    }
    // After a display change, the panel's current configuration is read again on the EDT and
    // pushed. invokeLaterIfNeeded runs at once if the caller is already on the EDT.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        (panel.graphicsConfiguration?.toModel())?.let { cfgModel ->
          if (logger.isTraceEnabled) {
            logger.trace(decryptString(1759547114, 1759548629, 68592387289470L.toInt()) + model +
                         decryptString(1759547115, 1759574355, 68592387289470L.toInt()) + cfgModel)
          }
          model.graphicsConfiguration.set(cfgModel)
        }
      }
    }

    // Every configuration change, whether set above or from the remote side, refreshes the
    // renderer.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * Listeners are notified before a binder is chosen. If no extension accepts the model, nothing
   * is created or added to the panel.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(266494717, 266489772, 22656218963324L.toInt()) + lcModel::class.simpleName +
                   decryptString(266494714, -266482110, 22656218963324L.toInt()) + model.location)
    }

    notifyListenersReceived(decryptString(266494715, 266475272, 22656218963324L.toInt()), lcModel)

    // Find the right binder.
    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull { it.accept(lcModel) } ?: return

    // Construct local component.
    val swingComponent = binder.bind(lifetime, lcModel, panel)

    // Advise on bounds.
    lcModel.bounds.advise(lifetime) { bounds ->
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-1808566431, 1808593419, 20545314949316L.toInt()) + bounds +
                     decryptString(-1808566434, 1808589975, 20545314949316L.toInt()) + lcModel.location)
      }
      notifyListenersReceived(decryptString(-1808566402, -1808572445, 20545314949316L.toInt()) + lcModel.location +
                              decryptString(-1808566401, 1808573481, 20545314949316L.toInt()), bounds)

      // Bounds are applied directly, on the assumption that the panel's layout does not reposition
      // local components itself.
      swingComponent.bounds = fromLx(bounds)
      swingComponent.revalidate()
    }

    // Advise on visible.
    lcModel.visible.advise(lifetime) { v ->
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(334702045, 334718158, 39836156385893L.toInt()) + v +
                     decryptString(334702079, -334711242, 39836156385893L.toInt()) + lcModel.location)
      }
      notifyListenersReceived(decryptString(334702044, -334718842, 39836156385893L.toInt()) + lcModel.location +
                              decryptString(334702043, 334721470, 39836156385893L.toInt()), v)
      swingComponent.isVisible = v
    }

    // Attach/detach to lifetime.
    lifetime.bracketIfAlive({ panel.add(swingComponent) }, { panel.remove(swingComponent) })
  }

  /**
   * Listeners hear about the change first. The renderer is refreshed only when becoming visible,
   * and that happens before the model sees true.
   */
  fun setVisible(v: Boolean) {
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(620302526, 620308455, 7246230155066L.toInt()) + model.visible.valueOrNull +
                   decryptString(620302527, 620316273, 7246230155066L.toInt()) + v +
                   decryptString(620302496, -620330135, 7246230155066L.toInt()) + model.location)
    }

    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    notifyListenersSent(decryptString(620302497, 620330193, 7246230155066L.toInt()), v)

    if (v) {
      updateRenderer()
    }

    // Push to model.
    model.visible.set(v)
  }

  /**
   * Each instance has a fresh identity, but canEat accepts any ResizeUpdate. A queued update
   * therefore absorbs later ones, giving one push per merge span.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      // The queue's run is moved onto the EDT, because doUpdateSizeForModel reads the Swing
      // panel's size.
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }

    override fun canEat(update: Update): Boolean = update is ResizeUpdate
  }

  /**
   * An unset model value counts as not visible.
   */
  fun isVisible(): Boolean {
    return model.visible.valueOrDefault(false)
  }

  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: TransportStatisticsData? = null
    private set

  fun enableStatisticsGathering() {
    // Wire statistics must exist and be in PerEntity mode, or require throws
    // IllegalArgumentException. That check also rules out the null that the next line asserts
    // against.
    require(clientService.wireStats?.statsMode == WireStatsMode.PerEntity) {
      decryptString(-948771855, -948776793, 59458578455657L.toInt())
    }
    statisticsData = clientService.wireStats!!.addCumulativeEntity(model.rdid)
  }

  fun updatePositionForModel() {
    // AWT throws IllegalComponentStateException here if the panel is not showing, so callers must
    // invoke this only while it is on screen.
    val locationOnScreen = panel.locationOnScreen
    notifyListenersSent(decryptString(1667272791, -1667283174, 98107310272462L.toInt()), locationOnScreen.toLx())

    if (logger.isTraceEnabled) {
      logger.trace(
        decryptString(1667272784, -1667287878, 98107310272462L.toInt()) + model.position.valueOrNull +
        decryptString(1667272785, 1667298084, 98107310272462L.toInt()) + locationOnScreen.toLx() +
        decryptString(1667272788, -1667300451, 98107310272462L.toInt()) + model.location)
    }

    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    model.position.set(locationOnScreen.toLx())
  }

  fun updateSizeForModel() {
    val size = panel.size.toLx()
    // A size equal to the model's current value is dropped before any side effect.
    if (size == model.size.valueOrNull) return

    val valueWasNull = model.size.valueOrNull == null
    val isFrontendLayout = model.layoutSource == LuxLayoutSource.Frontend
    // With a frontend layout source, a size report first makes the panel visible, which also
    // refreshes the renderer.
    if (isFrontendLayout && !isVisible()) {
      setVisible(true)
    }

    // The first size, when the model has none yet, is pushed at once. Later sizes are merged
    // unless the span is 0.
    if (valueWasNull) {
      doUpdateSizeForModel()
    }
    else {
      if (resizingTimespan.asInteger() != 0) {
        resizingQueue.queue(ResizeUpdate())
      }
      else {
        doUpdateSizeForModel()
      }
    }
  }

  private fun doUpdateSizeForModel() {
    // The size is read at run time, so a merged update sends the latest panel size rather than the
    // size current when it was queued.
    val size = panel.size
    // Degenerate sizes are not reported.
    if (size.width <= 1 || size.height <= 1) return

    // A panel of 1x300, for example, is skipped because its width is at most 1.
    notifyListenersSent(decryptString(-590677169, 590686185, 125150461330642L.toInt()), size.toLx())

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-590677184, -590680085, 125150461330642L.toInt()) + model.size.valueOrNull +
                   decryptString(-590677171, -590702536, 125150461330642L.toInt()) + size.toLx() +
                   decryptString(-590677176, 590702721, 125150461330642L.toInt()) + model.location)
    }

    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    model.size.set(size.toLx())
  }

  fun updateRenderer() {
    // Does nothing once the adapter's lifetime has terminated.
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  fun paintComponent(g: Graphics) {
    // Callers must pass a Graphics2D, or the cast throws ClassCastException.
    renderer.draw(g as Graphics2D)
  }

  protected fun launchOnEDT(runnable: () -> Unit): Job {
    // ModalityState.any lets the job run while modal dialogs are open. The job belongs to the
    // lifetime's scope and is cancelled with it.
    return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      runnable()
    }
  }

  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    notifyListenersSent(decryptString(1282669683, -1282655894, 6731496391650L.toInt()), null)

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(1282669684, -1282646986, 6731496391650L.toInt()) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    // The callback runs only when the host reports success. A registry flag decides whether it is
    // deferred with invokeLater or called directly inside the success handler.
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-1425354876, -1425356649, 9009416024123L.toInt()) + model.location)
      }
      repaintFinishCb?.let { cb ->
        if (Registry.`is`(decryptString(-1425354873, -1425366712, 9009416024123L.toInt()))) {
          SwingUtilities.invokeLater {
            cb.invoke()
          }
        }
        else {
          cb.invoke()
        }
      }
    }
  }

  internal fun getBitmapSizeInBytes(): Long {
    return renderer.getBitmapSizeInBytes()
  }

  override fun toString(): String {
    // Joins the class's simple name, a pooled separator and the panel's luxId.
    return "${LuxFrontendPanelAdapter::class.simpleName}${decryptString(-812141667, 812148009, 54833035332618L.toInt())}${panel.luxId}"
  }
}
