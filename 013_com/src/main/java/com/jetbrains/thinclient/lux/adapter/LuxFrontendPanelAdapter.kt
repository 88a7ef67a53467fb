/*
 * Connects a remote LxPanel model to a local Swing LuxFrontendPanel, carrying state both ways.
 * Size, cursor and local-component changes from the model are applied to the panel. The panel's
 * screen position, size, visibility and graphics configuration are written back into the model.
 * Each signal in either direction is first reported to signalListeners, and drawing goes through a
 * LuxRenderer built from the model's graphics. Every subscription is bound to the constructor
 * lifetime. Size changes after the first one are merged in a MergingUpdateQueue, whose time span
 * follows a registry value, and are then sent on the EDT.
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
import com.jetbrains.rd.platform.codeWithMe.stats.entity.data.EntityStatistics
import com.jetbrains.rd.platform.codeWithMe.stats.wire.WireStatsMode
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
import java.awt.geom.Point2D
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Every advise, listener, queue subscription and child bracket created here is tied to the
 * constructor lifetime; panel and model are fixed for the adapter's whole life.
 */
class LuxFrontendPanelAdapter(private val lifetime: Lifetime, private val panel: LuxFrontendPanel, private val model: LxPanel) {
  private val logger: Logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)

  /**
   * A getter rather than a stored field, so the service is looked up again on every access.
   */
  private val clientService: LuxClientService get() = LuxClientService.getInstance()

  /**
   * A separate logger, so call-stack tracing can be turned on by itself: when its trace level is
   * on, each position, size, visibility or repaint send logs a Throwable, which records the stack
   * of the caller.
   */
  private val paranoidLogger: Logger = Logger.getInstance(
    decryptString(-2123989350 - 29573, -2123989350 - 13380, 101062704476307L.toInt()) + LuxFrontendPanelAdapter::class.java.name)
  /**
   * Only supplies the starting merging time span; later registry changes reach the queue through
   * the listener added in init.
   */
  private val resizingTimespan: RegistryValue = Registry.get(decryptString(-2123989350 - 29571, -2123989350 - 25200, 101062704476307L.toInt()))
  /**
   * The queue is active from creation, and ANY_COMPONENT keeps it from waiting for a particular
   * component to be showing.
   */
  private val resizingQueue = MergingUpdateQueue(decryptString(-2123989350 - 29572, 2123989350 + 23184, 101062704476307L.toInt()),
                                                 resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)

  companion object {
    // Holds the 55 encoded entries, indexed by the slot that decryptString computes.
    private val encryptedStrings: Array<String?>
    // Cache with the same indexes as encryptedStrings; a null slot means that entry has not been
    // decoded yet.
    private val decryptedStrings: Array<String?>

    // builds the encoded string table from two segmented parts
    init {
      val strings = arrayOfNulls<String>(55)
      var count = 0
      var data = ""
      var segmentLength = 8
      var key = 14
      var position = -1
      var secondPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        var j = 0
        do {
          // The XOR mask cycles through seven values by character position, combined with the key
          // for the current data part.
          val mask = when (j % 7) {
            0 -> 27
            1 -> 79
            2 -> 22
            3 -> 84
            4 -> 80
            5 -> 59
            else -> 88
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += segmentLength
        // After a segment, the character that follows it gives the length of the next segment;
        // when the data runs out, the current part is finished.
        if (position < data.length) {
          segmentLength = data[position].code
          continue
        }
        // Two data parts are processed, each with its own starting length and key; the loop ends
        // after the second.
        if (secondPart) break
        data = ""
        segmentLength = 29
        key = 66
        position = -1
        secondPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(55)
    }

    // decodes one entry of the string table and caches the result
    private fun decryptString(index: Int, mask: Int, seed: Int): String {
      // The slot comes from index XOR seed XOR a fixed constant, cut to 16 bits, and must fall
      // within the 55-entry table.
      val slot = (index xor seed xor 0xffffbb82.toInt()) and 0xffff
      var result = decryptedStrings[slot]
      // Each slot is decoded at most once while it stays cached; later calls return the stored
      // string.
      if (result == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character selects a shift value from the fixed table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 114; 1 -> 192; 2 -> 235; 3 -> 233; 4 -> 47; 5 -> 185; 6 -> 59; 7 -> 28
          8 -> 194; 9 -> 186; 10 -> 79; 11 -> 157; 12 -> 134; 13 -> 137; 14 -> 100; 15 -> 6
          16 -> 8; 17 -> 40; 18 -> 162; 19 -> 67; 20 -> 72; 21 -> 169; 22 -> 106; 23 -> 131
          24 -> 3; 25 -> 10; 26 -> 64; 27 -> 178; 28 -> 229; 29 -> 25; 30 -> 147; 31 -> 82
          32 -> 126; 33 -> 251; 34 -> 199; 35 -> 174; 36 -> 36; 37 -> 193; 38 -> 156; 39 -> 152
          40 -> 173; 41 -> 148; 42 -> 227; 43 -> 63; 44 -> 103; 45 -> 171; 46 -> 5; 47 -> 107
          48 -> 151; 49 -> 105; 50 -> 117; 51 -> 61; 52 -> 150; 53 -> 154; 54 -> 65; 55 -> 111
          56 -> 95; 57 -> 222; 58 -> 181; 59 -> 210; 60 -> 211; 61 -> 52; 62 -> 142; 63 -> 122
          64 -> 29; 65 -> 56; 66 -> 86; 67 -> 243; 68 -> 7; 69 -> 87; 70 -> 20; 71 -> 88
          72 -> 230; 73 -> 49; 74 -> 139; 75 -> 128; 76 -> 43; 77 -> 221; 78 -> 98; 79 -> 46
          80 -> 164; 81 -> 32; 82 -> 70; 83 -> 239; 84 -> 27; 85 -> 249; 86 -> 97; 87 -> 207
          88 -> 133; 89 -> 212; 90 -> 42; 91 -> 195; 92 -> 18; 93 -> 4; 94 -> 158; 95 -> 196
          96 -> 93; 97 -> 17; 98 -> 238; 99 -> 216; 100 -> 184; 101 -> 89; 102 -> 120; 103 -> 90
          104 -> 58; 105 -> 14; 106 -> 73; 107 -> 205; 108 -> 51; 109 -> 125; 110 -> 183; 111 -> 129
          112 -> 191; 113 -> 94; 114 -> 31; 115 -> 9; 116 -> 204; 117 -> 118; 118 -> 50; 119 -> 242
          120 -> 2; 121 -> 45; 122 -> 225; 123 -> 23; 124 -> 246; 125 -> 187; 126 -> 149; 127 -> 254
          128 -> 37; 129 -> 54; 130 -> 1; 131 -> 96; 132 -> 41; 133 -> 123; 134 -> 74; 135 -> 76
          136 -> 33; 137 -> 127; 138 -> 228; 139 -> 60; 140 -> 19; 141 -> 80; 142 -> 69; 143 -> 115
          144 -> 119; 145 -> 35; 146 -> 244; 147 -> 75; 148 -> 0; 149 -> 66; 150 -> 219; 151 -> 136
          152 -> 165; 153 -> 138; 154 -> 245; 155 -> 177; 156 -> 116; 157 -> 113; 158 -> 168; 159 -> 253
          160 -> 190; 161 -> 55; 162 -> 34; 163 -> 236; 164 -> 179; 165 -> 62; 166 -> 213; 167 -> 250
          168 -> 234; 169 -> 132; 170 -> 155; 171 -> 124; 172 -> 223; 173 -> 176; 174 -> 99; 175 -> 81
          176 -> 130; 177 -> 206; 178 -> 201; 179 -> 26; 180 -> 161; 181 -> 141; 182 -> 92; 183 -> 215
          184 -> 170; 185 -> 231; 186 -> 209; 187 -> 241; 188 -> 180; 189 -> 247; 190 -> 121; 191 -> 198
          192 -> 24; 193 -> 15; 194 -> 160; 195 -> 101; 196 -> 71; 197 -> 240; 198 -> 109; 199 -> 146
          200 -> 91; 201 -> 13; 202 -> 143; 203 -> 30; 204 -> 68; 205 -> 78; 206 -> 145; 207 -> 172
          208 -> 197; 209 -> 38; 210 -> 108; 211 -> 226; 212 -> 44; 213 -> 224; 214 -> 175; 215 -> 140
          216 -> 203; 217 -> 255; 218 -> 104; 219 -> 11; 220 -> 159; 221 -> 57; 222 -> 217; 223 -> 21
          224 -> 110; 225 -> 22; 226 -> 202; 227 -> 237; 228 -> 84; 229 -> 153; 230 -> 53; 231 -> 39
          232 -> 208; 233 -> 200; 234 -> 220; 235 -> 85; 236 -> 214; 237 -> 16; 238 -> 163; 239 -> 144
          240 -> 167; 241 -> 102; 242 -> 135; 243 -> 166; 244 -> 77; 245 -> 83; 246 -> 252; 247 -> 188
          248 -> 189; 249 -> 232; 250 -> 218; 251 -> 48; 252 -> 182; 253 -> 112; 254 -> 248
          else -> 12
        }
        // Two running keys are taken from the low byte and the second byte of mask XOR seed, each
        // reduced by the shift and wrapped back into 0..255.
        val combined = mask xor seed
        var evenKey = (combined and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((combined and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // After each character, its key is rotated right by three bits within one byte and
            // mixed with the decoded character, so every later character of the same parity
            // depends on the earlier ones.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        result = String(chars).intern()
        decryptedStrings[slot] = result
      }
      return result
    }
  }

  /**
   * Draws model.graphics into the panel and shares the adapter's lifetime.
   */
  private val renderer: LuxRenderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * Called in insertion order for every received and sent signal; nothing in this class removes
   * entries.
   */
  val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = mutableListOf()

  init {
    // Each incoming minimum size is reported, then applied, and revalidate makes the layout
    // recompute around it.
    model.minimumSize.advise(lifetime) {
      val key = 72519166466679L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1356312360 - 3390, 1356312360 + 17507, key) + it +
                     decryptString(1356312360 - 3395, 1356312360 + 4876, key) + model.location)
      }
      notifyListenersReceived(decryptString(1356312360 - 3411, -1356312360 - 9699, key), it)

      panel.minimumSize = it.fromLx()
      panel.revalidate()
    }

    model.maximumSize.advise(lifetime) {
      val key = 92657916112199L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1708366380 - 17221, 1708366380 - 28209, key) + it +
                     decryptString(1708366380 - 17239, 1708366380 - 25896, key) + model.location)
      }
      notifyListenersReceived(decryptString(1708366380 - 17222, -1708366380 - -(-27253).toChar().code, key), it)

      panel.maximumSize = it.fromLx()
      panel.revalidate()
    }

    // Preferred size also triggers a repaint, because the panel's content extent may change with
    // it.
    model.preferredSize.advise(lifetime) {
      val key = 81486123451109L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-2003929230 - -(-32303).toChar().code, -2003929230 - -(-30984).toChar().code, key) + it +
                     decryptString(-2003929230 - -(-32251).toChar().code, -2003929230 - -9012, key) + model.location)
      }
      notifyListenersReceived(decryptString(-2003929230 - -(-32304).toChar().code, 2003929230 - 24184, key), it)

      panel.preferredSize = it.fromLx()
      panel.revalidate()
      panel.repaint()

      // A window model resizes its whole window: pack adopts the new preferred size, then the
      // bounds are clamped onto the screen. Nothing happens if the panel has no window yet.
      if (model is LxWindow) {
        val window = SwingUtilities.windowForComponent(panel)
        if (window != null) {
          window.pack()
          val bounds = window.bounds
          ScreenUtil.fitToScreen(bounds)
          window.bounds = bounds
        }
      }
    }
    // Cursor changes are only reported and applied; no layout work is needed.
    model.cursor.advise(lifetime) {
      val key = 11410498661379L.toInt()
      notifyListenersReceived(decryptString(1229436600 - 7953, -1229436600 - 8258, key), it)

      UIUtil.setCursor(panel, it.fromLx())
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // Keeps the queue's merging span equal to the registry value; the listener is disposed with a
    // nested disposable of the lifetime.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // Each local component gets its own lifetime from the view. When the component leaves the
    // collection or the outer lifetime ends, its subscriptions end and its Swing child is removed.
    model.localComponents.view(lifetime) { lf, _, it ->
      bindLocalComponent(lf, it)
    }

    panel.addHierarchyListener {
      // Only a change to showing refreshes the renderer; becoming hidden does nothing here.
      if (it.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L && panel.isShowing) {
        updateRenderer()
      }
    }

    // Events whose new value is not a GraphicsConfiguration, null included, are ignored; otherwise
    // the value is converted and stored in the model, which then refreshes the renderer through
    // the advise below.
    panel.addPropertyChangeListener(decryptString(-2123989350 - 29569, -2123989350 - 16236, 101062704476307L.toInt())) {
      val key = 41244391297031L.toInt()
      val newConfig = it.newValue as? GraphicsConfiguration ?: return@addPropertyChangeListener
      val modelConfig = newConfig.toModel()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(179696970 - (-30309).toChar().code, -179696970 - -(-25632).toChar().code, key) + model +
                     decryptString(179696970 - (-30308).toChar().code, -179696970 - -31105, key) + modelConfig)
      }
      model.graphicsConfiguration.set(modelConfig)
    }

    // On a display change the panel's current configuration is re-read on the EDT; a panel with no
    // graphics configuration is skipped.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        val key = 31687887694541L.toInt()
        panel.graphicsConfiguration?.also { config ->
          val modelConfig = config.toModel()
          if (logger.isTraceEnabled) {
            logger.trace(decryptString(381020490 - 22503, -381020490 - -25648, key) + model +
                         decryptString(381020490 - 22504, 381020490 - 13211, key) + modelConfig)
          }
          model.graphicsConfiguration.set(modelConfig)
        }
      }
    }
    // Every model configuration change, including those written by the two listeners above,
    // refreshes the renderer.
    model.graphicsConfiguration.advise(lifetime) { _ ->
      updateRenderer()
    }
  }

  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: EntityStatistics? = null
    private set

  /**
   * The listener is registered on the renderer for as long as the given lifetime lasts, not the
   * adapter's lifetime.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * A model with no visibility value yet counts as hidden.
   */
  fun isVisible(): Boolean {
    return model.visible.valueOrDefault(false)
  }

  fun enableStatisticsGathering() {
    val key = 120247555030308L.toInt()
    // Throws IllegalArgumentException unless wire statistics exist and run in per-entity mode;
    // statisticsData is left unchanged in that case.
    require(clientService.wireStats?.statsMode() == WireStatsMode.PerEntity) {
      decryptString(-1355657010 - -30182, -1355657010 - -17383, key)
    }
    statisticsData = clientService.wireStats!!.entityStatistics(model.rdid)
  }

  fun updatePositionForModel() {
    val key = 69466855515385L.toInt()
    // locationOnScreen needs the panel to be showing, or AWT throws
    // IllegalComponentStateException, so callers must only use this on a showing panel.
    val location = (panel.locationOnScreen as Point2D).toLx()
    notifyListenersSent(decryptString(-54525120 - -(-25560).toChar().code, 54525120 - (-9510).toChar().code, key), location)

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-54525120 - -(-25553).toChar().code, -54525120 - -(-21120).toChar().code, key) + model.position.valueOrNull +
                   decryptString(-54525120 - -(-25554).toChar().code, 54525120 - (-6778).toChar().code, key) + location +
                   decryptString(-54525120 - -(-25557).toChar().code, -54525120 - -(-1670).toChar().code, key) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.position.set(location)
  }

  /**
   * Does nothing when the panel size already equals the model size, for example 800x600 against
   * 800x600. The check uses the model's last set size, not a queued one.
   */
  fun updateSizeForModel() {
    val newSize = panel.size.toLx()
    if (newSize == model.size.valueOrNull) return
    val isFirstSize = model.size.valueOrNull == null
    // A hidden frontend-laid-out panel is made visible on its first real size change; setVisible
    // also refreshes the renderer.
    if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible()) setVisible(true)

    // the first size and a zero merging timespan are applied at once, later sizes are merged in the queue
    if (isFirstSize || resizingTimespan.asInteger() == 0) doUpdateSizeForModel()
    else resizingQueue.queue(ResizeUpdate())
  }

  /**
   * The size is read when the update runs, not when it was queued, so several merged resizes send
   * only the latest size.
   */
  private fun doUpdateSizeForModel() {
    val key = 6892182727151L.toInt()
    val newSize = panel.size

    if (newSize.width > 1 && newSize.height > 1) { // sizes of one pixel or less are not sent
      // For example, a 1x400 panel is skipped while 2x2 is sent; listeners are told only when a
      // size is really sent.
      notifyListenersSent(decryptString(1239791130 + 7264, -1239791130 - 17450, key), newSize.toLx())
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1239791130 + 7259, 1239791130 + 12219, key) + model.size.valueOrNull +
                     decryptString(1239791130 + 7262, -1239791130 - -4166, key) + newSize.toLx() +
                     decryptString(1239791130 + 7267, 1239791130 - 1134, key) + model.location)
      }
      if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
      model.size.set(newSize.toLx())
    }
  }

  /**
   * Visibility always goes to the model; the call is not skipped when the value is unchanged.
   */
  fun setVisible(v: Boolean) {
    val key = 109423702132848L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-820367130 - -(-15594).toChar().code, -820367130 - -(-25438).toChar().code, key) + model.visible.valueOrNull +
                   decryptString(-820367130 - -(-15593).toChar().code, 820367130 - (-18147).toChar().code, key) + v +
                   decryptString(-820367130 - -(-15620).toChar().code, -820367130 - -24397, key) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    notifyListenersSent(decryptString(-820367130 - -(-15619).toChar().code, -820367130 - -(-13965).toChar().code, key), v)

    // The renderer is refreshed before the model becomes visible; hiding leaves the renderer as it
    // is.
    if (v) updateRenderer()
    model.visible.set(v)
  }

  fun updateRenderer() {
    renderer.updateRenderer()
  }

  /**
   * The cast assumes Swing hands in a Graphics2D, as it does for normal painting.
   */
  fun paintComponent(g: Graphics) {
    renderer.draw(g as Graphics2D)
  }

  internal fun getBitmapSizeInBytes(): Long {
    return renderer.bitmapSizeInBytes
  }

  /**
   * Each instance gets its own identity object, but canEat accepts any other ResizeUpdate, so at
   * most one stays queued.
   */
  private inner class ResizeUpdate : Update(Any()) {

    override fun run() {
      // Runs in the lifetime's coroutine scope, so no size is sent once the lifetime has ended.
      launchOnEDT { doUpdateSizeForModel() }
    }

    override fun canEat(update: Update) = update is ResizeUpdate
  }

  /**
   * Asks the host to repaint through the forceRepaint call. The optional callback runs only when
   * the call succeeds.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val key = 16708146464206L.toInt()
    notifyListenersSent(decryptString(-723637470 + -(-4917).toChar().code, -723637470 + -(-518).toChar().code, key), null)

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-723637470 + -(-4910).toChar().code, -723768540 - -(-1114).toChar().code, key) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    model.forceRepaint.startAndAdviseSuccess(Unit) {
      val callbackKey = 41178101141006L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(2045347350 - (-28579).toChar().code, 2045347350 - (-915).toChar().code, callbackKey) + model.location)
      }
      repaintFinishCb?.let {
        // A registry flag decides whether the callback is deferred to a later EDT event or run
        // directly inside the success handler.
        if (Registry.`is`(decryptString(2045347350 - (-28580).toChar().code, -2045347350 - -(-29386).toChar().code, callbackKey))) {
          SwingUtilities.invokeLater { it() }
        }
        else it()
      }
    }
  }

  /**
   * ModalityState.any lets the work run on the EDT even while a modal dialog is open.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job = lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
    runnable()
  }

  private fun notifyListenersReceived(name: String, value: Any?) {
    signalListeners.forEach { it.signalReceived(name, value) }
  }
  private fun notifyListenersSent(name: String, value: Any?) {
    signalListeners.forEach { it.signalSent(name, value) }
  }

  /**
   * The first binder whose accept returns true wins, so extension order matters. With no match,
   * the component is still reported to listeners but gets no Swing child.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    val key = 72015328037460L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-1611374580 - -4561, -1611374580 - -6049, key) + lcModel::class.simpleName +
                   decryptString(-1611374580 - -4558, -1611374580 - -463, key) + model.location)
    }

    notifyListenersReceived(decryptString(-1611374580 - -4559, 1611374580 - 1060, key), lcModel)

    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.find {
        it.accept(lcModel)
      } ?: return
    // The returned Swing component follows the model's bounds and visibility for as long as the
    // item lifetime lasts.
    val backend = binder.bind(lifetime, lcModel, panel)
    lcModel.bounds.advise(lifetime) {
      val boundsKey = 8291188803594L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-1901956770 - -16969, -1901956770 - -22757, boundsKey) + it +
                     decryptString(-1901956770 - -16954, -1901956770 - -24299, boundsKey) + lcModel.location)
      }
      notifyListenersReceived(decryptString(-1901956770 - -16986, -1901956770 - -27778, boundsKey) + lcModel.location +
                              decryptString(-1901956770 - -16987, 1901956770 - 15764, boundsKey), it)
      // Bounds are applied and the backend revalidated on every change, so its layout follows the
      // host.
      backend.bounds = it.fromLx()
      backend.revalidate()
    }
    lcModel.visible.advise(lifetime) {
      val visibleKey = 83333848812411L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1401662580 - 15273, -1401662580 - -19397, visibleKey) + it +
                     decryptString(1401662580 - 15243, 1401662580 - (-26308).toChar().code, visibleKey) + lcModel.location)
      }
      notifyListenersReceived(decryptString(1401662580 - 15274, 1401662580 - 14408, visibleKey) + lcModel.location +
                              decryptString(1401662580 - 15271, -1401662580 - -29273, visibleKey), it)
      backend.isVisible = it
    }
    panel.run {
      // Adds the backend only if the lifetime is still alive and removes it from the panel when
      // that lifetime ends; on an already ended lifetime nothing is added.
      lifetime.bracketIfAlive({ add(backend) }, { remove(backend) })
    }
  }

  /**
   * Combines the class name and the panel's luxId, so log lines can tell adapters apart.
   */
  override fun toString() = "${this::class.simpleName}${decryptString(2081915880 + 2980, 2081915880 + 28109, 70323712570387L.toInt())}${panel.luxId}"
}
