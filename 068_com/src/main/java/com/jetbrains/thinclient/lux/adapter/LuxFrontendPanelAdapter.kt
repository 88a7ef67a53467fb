/*
 * Connects a Swing LuxFrontendPanel to its LxPanel model, applying size, cursor and
 * local-component changes from the model to the panel and pushing the panel's size, screen
 * position, visibility and graphics configuration back into the model. Every such change is also
 * reported to the registered signal listeners as a received or sent signal. Painting is delegated
 * to a LuxRenderer that is refreshed when the panel becomes showing, when the graphics
 * configuration changes or when the panel is made visible. Size updates after the first are
 * coalesced through a MergingUpdateQueue whose timespan follows a registry value, and every
 * subscription is tied to the constructor's lifetime.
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
import java.beans.PropertyChangeEvent
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One adapter per panel. The constructor lifetime bounds all model subscriptions, Swing-side
 * registry listeners and coroutines launched by launchOnEDT, so ending it stops both directions of
 * synchronisation.
 */
internal class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel,
) {
  private val logger: Logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * Separate logger whose trace level, when enabled, records a Throwable at each outgoing update
   * so the call stack that triggered it is visible.
   */
  private val paranoidLogger: Logger = Logger.getInstance(
    decodeString(1313714610 + 32286, -1313714610 - 33578, 35984549756136L.toInt()) + LuxFrontendPanelAdapter::class.java.name)

  /**
   * Looked up on every access instead of being cached in a field.
   */
  private val clientService: LuxClientService
    get() = LuxClientService.getInstance()

  /**
   * Merging timespan for resize updates; the listener registered in init copies later changes of
   * this value into resizingQueue.
   */
  private val resizingTimespan: RegistryValue =
    Registry.get(decodeString(1313714610 + 32288, -1313714610 - 41066, 35984549756136L.toInt()))
  /**
   * Queue is created active and with ANY_COMPONENT, so queued updates are not held back by the
   * showing state of a particular component.
   */
  private val resizingQueue = MergingUpdateQueue(decodeString(1313714610 + 32289, 1313714610 + 39355, 35984549756136L.toInt()),
                                                 resizingTimespan.asInteger(),
                                                 true,
                                                 MergingUpdateQueue.ANY_COMPONENT)

  /**
   * Assigned once in init, before any listener that calls updateRenderer is registered.
   */
  private val renderer: LuxRenderer

  /**
   * Public and mutable; both notify helpers iterate it directly, so listeners added or removed by
   * callers take effect on the next signal.
   */
  val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = mutableListOf()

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

  init {
    // Renderer draws the model's graphics into this panel and lives as long as the adapter's
    // lifetime.
    renderer = LuxRenderer(lifetime, panel, model.graphics)

    // Each incoming size is converted with fromLx and applied, then revalidate asks Swing to redo
    // layout with the new constraint.
    model.minimumSize.advise(lifetime) {
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(-676583340 + 13880, -676583340 + 14839, 49116569423249L.toInt()) + it +
                     decodeString(-676583340 + 13929, 676583340 - 9772, 49116569423249L.toInt()) + model.location)
      }
      notifyListenersReceived(decodeString(-676583340 + 13883, -676583340 - 1426, 49116569423249L.toInt()), it)
      panel.minimumSize = it.fromLx()
      panel.revalidate()
    }
    model.maximumSize.advise(lifetime) {
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(1769969280 - 61454, -1769969280 + 59107, 104296460760426L.toInt()) + it +
                     decodeString(1769969280 - 61498, -1769969280 + 57339, 104296460760426L.toInt()) + model.location)
      }
      notifyListenersReceived(decodeString(1769969280 - 61453, -1769838210 - 62100, 104296460760426L.toInt()), it)
      panel.maximumSize = it.fromLx()
      panel.revalidate()
    }
    // Preferred size also triggers a repaint, and for window models it is propagated to the
    // hosting window.
    model.preferredSize.advise(lifetime) {
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(-1203222600 + 11990, -1203222600 + 11529, 77763474646420L.toInt()) + it +
                     decodeString(-1203222600 + 12032, 1203222600 - 7875, 77763474646420L.toInt()) + model.location)
      }
      notifyListenersReceived(decodeString(-1203222600 + 11991, 1203222600 - 609, 77763474646420L.toInt()), it)
      panel.preferredSize = it.fromLx()
      panel.revalidate()
      panel.repaint()
      if (model is LxWindow) {
        // transfer the preferred size to the real window that hosts this panel
        val window = SwingUtilities.windowForComponent(panel)
        // windowForComponent returns null while the panel is not yet inside a window, in which
        // case only the panel itself is updated.
        if (window != null) {
          window.pack()
          // keep the packed window within the screen
          val windowBounds = window.bounds
          // fitToScreen adjusts the rectangle in place, so the corrected bounds must be written
          // back to the window.
          ScreenUtil.fitToScreen(windowBounds)
          window.bounds = windowBounds
        }
      }
    }
    model.cursor.advise(lifetime) {
      notifyListenersReceived(decodeString(1703516790 + 54501, 1703516790 + 55667, 7732644707407L.toInt()), it)
      UIUtil.setCursor(panel, it.fromLx())
    }

    // Resize listener is expected to drive updateSizeForModel; the parent listener receives the
    // lifetime so it can manage itself per parent change.
    panel.addComponentListener(LuxPanelResizeListener(panel))

    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // Listener is registered with a disposable nested in the lifetime, so it is removed when the
    // adapter's lifetime ends.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // Here the lambda's model parameter shadows the class property and is the local-component
    // model; its lifetime argument is the per-entry lifetime passed on to bindLocalComponent.
    model.localComponents.view(lifetime) { lf, id, model ->
      bindLocalComponent(lf, model)
    }

    // Only SHOWING_CHANGED events that leave the panel showing refresh the renderer; hiding or
    // other hierarchy changes are ignored.
    panel.addHierarchyListener { hierarchyEventFlags: HierarchyEvent ->
      if (hierarchyEventFlags.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L) {
        if (panel.isShowing) {
          updateRenderer()
        }
      }
    }

    // The as? cast drops events whose new value is null or not a GraphicsConfiguration, so the
    // model is never set to null from here.
    panel.addPropertyChangeListener(decodeString(1313714610 + 32298, -1313714610 - 48081, 35984549756136L.toInt())) { e: PropertyChangeEvent ->
      (e.newValue as? GraphicsConfiguration)?.also { newValue: GraphicsConfiguration ->
        val configurationModel = newValue.toModel()
        if (logger.isTraceEnabled) {
          logger.trace(decodeString(611179410 + 52452, -611179410 - 56261, 65958424001382L.toInt()) + model +
                       decodeString(611179410 + 52453, -611310480 + 64826, 65958424001382L.toInt()) + configurationModel)
        }
        // Setting the model value also fires the graphicsConfiguration subscription below, which
        // refreshes the renderer.
        model.graphicsConfiguration.set(configurationModel)
      }
    }

    addDisplayChangeListener(lifetime) {
      // Display changes can arrive off the EDT; the panel is read only on the EDT.
      UIUtil.invokeLaterIfNeeded {
        // graphicsConfiguration is null when the panel is not displayable; the display change is
        // then ignored.
        val graphicsConfiguration = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val configurationModel = graphicsConfiguration.toModel()
        if (logger.isTraceEnabled) {
          logger.trace(decodeString(994952370 - 30985, 994952370 - 48546, 70532947859595L.toInt()) + model +
                       decodeString(994952370 - 30986, 994952370 - 40894, 70532947859595L.toInt()) + configurationModel)
        }
        model.graphicsConfiguration.set(
          configurationModel)
      }
    }

    // Single place where graphics-configuration changes from either source, property event or
    // display change, reach the renderer.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * addUnique ties the listener's registration to the given lifetime, which may be shorter than
   * the adapter's.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * Notification is sent before a binder is chosen, so listeners see the local component even when
   * no binder accepts it.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(1925811510 - 46749, -1925811510 + 53045, 9755796489646L.toInt()) + lcModel::class.simpleName +
                   decodeString(1925811510 - 46744, 1925811510 - 37592, 9755796489646L.toInt()) + model.location)
    }
    notifyListenersReceived(decodeString(1925811510 - 46743, 1925811510 - 37834, 9755796489646L.toInt()), lcModel)
    val binders = LuxFrontendLocalComponentBinder.EP_NAME.extensionList
    // Binders are checked in extension order and the first accepting one wins; with none, the
    // component is neither created nor added.
    val binder = binders.firstOrNull { it.accept(lcModel) } ?: return
    val localComponent = binder.bind(lifetime, lcModel, panel)
    // Bounds and visibility subscriptions use the per-entry lifetime, so they stop when that local
    // component's lifetime ends.
    lcModel.bounds.advise(lifetime) {
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(1323938070 + 26320, -1323938070 - 36038, 56810856383733L.toInt()) + it +
                     decodeString(1323938070 + 26307, -1323938070 - 22022, 56810856383733L.toInt()) + lcModel.location)
      }
      notifyListenersReceived(decodeString(1323938070 + 26339, -1323938070 - 41945, 56810856383733L.toInt()) + lcModel.location +
                              decodeString(1323938070 + 26338, 1323938070 + 21005, 56810856383733L.toInt()), it)
      localComponent.bounds = it.fromLx()
      localComponent.revalidate()
    }
    lcModel.visible.advise(lifetime) {
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(-1211480010 + 10919, -1211480010 - 6546, 50988640264659L.toInt()) + it +
                     decodeString(-1211480010 + 10953, 1211480010 - 6664, 50988640264659L.toInt()) + lcModel.location)
      }
      notifyListenersReceived(decodeString(-1211480010 + 10918, -1211480010 + 12401, 50988640264659L.toInt()) + lcModel.location +
                              decodeString(-1211480010 + 10917, 1211480010 + 1521, 50988640264659L.toInt()), it)
      localComponent.isVisible = it
    }
    // Adds the Swing child only while the lifetime is alive and removes it when that lifetime
    // terminates; an already terminated lifetime adds nothing.
    lifetime.bracketIfAlive(
      {
        panel.add(localComponent)
      }, {
        panel.remove(localComponent)
      })
  }

  /**
   * Outgoing visibility change, reported as a sent signal before it is written to the model.
   */
  fun setVisible(v: Boolean) {
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(636213780 + 23934, 636213780 + 38242, 9685787485344L.toInt()) + model.visible.valueOrNull +
                   decodeString(636213780 + 23935, 636213780 + 35753, 9685787485344L.toInt()) + v +
                   decodeString(636213780 + 23928, -636213780 - 19771, 9685787485344L.toInt()) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    notifyListenersSent(decodeString(636213780 + 23929, 636213780 + 35825, 9685787485344L.toInt()), v)
    // When showing, the renderer is refreshed before model.visible is set, so it is up to date by
    // the time the host sees the panel as visible.
    if (v) {
      updateRenderer()
    }
    model.visible.set(v)
  }

  /**
   * Reports false while the model has no visibility value yet.
   */
  val isVisible: Boolean
    get() = model.visible.valueOrDefault(false)

  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: TransportStatisticsData? = null
    private set

  fun enableStatisticsGathering() {
    // require throws IllegalArgumentException unless wire statistics exist and use per-entity
    // mode; only then is the cumulative entity registered for this model's rdid.
    require(clientService.wireStats?.statsMode == WireStatsMode.PerEntity) {
      decodeString(-121501890 - 18878, 121501890 + 22305, 101185013001902L.toInt())
    }
    statisticsData = clientService.wireStats!!.addCumulativeEntity(model.rdid)
  }

  /**
   * panel.locationOnScreen throws IllegalComponentStateException if the panel is not showing, so
   * callers must invoke this only for a showing panel.
   */
  fun updatePositionForModel() {
    val locationOnScreen = panel.locationOnScreen
    notifyListenersSent(decodeString(1184610660 - 9247, -1184610660 + 497, 128270382892650L.toInt()), locationOnScreen.toLx())
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(1184610660 - 9250, -1184610660 - 3658, 128270382892650L.toInt()) + model.position.valueOrNull +
                   decodeString(1184610660 - 9249, 1184610660 + 13971, 128270382892650L.toInt()) + locationOnScreen.toLx() +
                   decodeString(1184610660 - 9246, -1184610660 + 13279, 128270382892650L.toInt()) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    // The value is pushed even if unchanged; no comparison with the current model position is
    // made.
    model.position.set(locationOnScreen.toLx())
  }

  /**
   * Each instance uses a fresh identity object, so merging relies on canEat rather than equality.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      // Queue runs may be off the EDT; the size is read and sent on the EDT with any modality, so
      // it is delivered even while a modal dialog is open.
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }

    /**
     * Any pending ResizeUpdate absorbs another, so a burst of resizes within the timespan yields
     * one model update.
     */
    override fun canEat(update: Update): Boolean {
      return update is ResizeUpdate
    }
  }

  /**
   * Entry point for panel resizes; the size actually sent is read again at send time in
   * doUpdateSizeForModel.
   */
  fun updateSizeForModel() {
    val size = panel.size.toLx()
    // Unchanged sizes are dropped before anything else, including the visibility step below.
    if (size == model.size.valueOrNull) {
      return
    }
    // Null here means the model has never received a size, which selects the immediate path.
    val oldSize = model.size.valueOrNull

    // make sure the host knows that a component laid out by the frontend is visible
    if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible) {
      setVisible(true)
    }
    // the first size is sent at once, later ones are merged unless the merging timespan is zero
    if (oldSize == null || resizingTimespan.asInteger() == 0) {
      doUpdateSizeForModel()
    } else {
      // Example: with a nonzero timespan, three resizes arriving within it leave one ResizeUpdate,
      // which sends whatever size the panel has when it runs.
      resizingQueue.queue(ResizeUpdate())
    }
  }

  /**
   * Read directly from the renderer on each access.
   */
  internal val bitmapSizeInBytes: Long
    get() = renderer.bitmapSizeInBytes

  companion object {
    // Encrypted string table, filled from packed chunks and decoded lazily
    private val encodedStrings: Array<String?>
    /**
     * Cache of decoded results indexed by the same id as encodedStrings; entries stay null until
     * first requested.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls<String>(55)

    /**
     * Two chunk groups are unpacked into one table, the second starting at the index returned for
     * the first.
     */
    init {
      val strings = arrayOfNulls<String>(55)
      val count = unpackStrings("", 8, 44, strings, 0)
      unpackStrings("", 29, 118, strings, count)
      encodedStrings = strings
    }

    // Each chunk after the first is preceded by a char holding its length
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // Returns the index after the last string written, letting a later call append behind it.
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        // Each chunk is cut out by its length, then transformed character by character.
        val chars = blob.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          // Salt cycles through seven values by position within the chunk, and is combined with
          // the call's key before the XOR.
          val salt = when (i % 7) {
            0 -> 13
            1 -> 67
            2 -> 104
            3 -> 64
            4 -> 26
            5 -> 79
            else -> 118
          }
          chars[i] = (chars[i].code xor (key xor salt)).toChar()
        }
        // Results are interned, so equal strings share one instance.
        target[count++] = String(chars).intern()
        position += length
        // Stops once the position reaches the end; otherwise the next char gives the following
        // chunk's length and is skipped.
        if (position >= blob.length) {
          return count
        }
        length = blob[position].code
        position++
      }
    }

    /**
     * Maps the arguments to a table index, decodes that entry on first use and returns the cached
     * string afterwards.
     */
    private fun decodeString(key: Int, mask: Int, sourceId: Int): String {
      // Index comes from XOR of key, sourceId and a constant, kept to its low 16 bits.
      val id = (key xor sourceId xor 0x133c) and 0xFFFF
      val string = decodedStrings[id]
      if (string == null) {
        val source = encodedStrings[id]!!.toCharArray()
        // The low byte of the entry's first char selects the base value from the table that
        // follows.
        val sourceKey = source[0].code and 0xFF
        val xorMask1 = when (sourceKey) {
          0 -> 3
          1 -> 65
          2 -> 0
          3 -> 48
          4 -> 239
          5 -> 90
          6 -> 196
          7 -> 113
          8 -> 4
          9 -> 222
          10 -> 188
          11 -> 91
          12 -> 71
          13 -> 104
          14 -> 229
          15 -> 67
          16 -> 100
          17 -> 121
          18 -> 225
          19 -> 128
          20 -> 242
          21 -> 96
          22 -> 130
          23 -> 194
          24 -> 55
          25 -> 31
          26 -> 18
          27 -> 136
          28 -> 87
          29 -> 34
          30 -> 150
          31 -> 254
          32 -> 75
          33 -> 240
          34 -> 80
          35 -> 250
          36 -> 158
          37 -> 151
          38 -> 24
          39 -> 137
          40 -> 200
          41 -> 15
          42 -> 19
          43 -> 152
          44 -> 27
          45 -> 212
          46 -> 102
          47 -> 2
          48 -> 165
          49 -> 149
          50 -> 138
          51 -> 255
          52 -> 120
          53 -> 217
          54 -> 147
          55 -> 148
          56 -> 183
          57 -> 141
          58 -> 181
          59 -> 92
          60 -> 213
          61 -> 203
          62 -> 56
          63 -> 66
          64 -> 155
          65 -> 7
          66 -> 109
          67 -> 69
          68 -> 228
          69 -> 178
          70 -> 187
          71 -> 26
          72 -> 208
          73 -> 161
          74 -> 114
          75 -> 207
          76 -> 14
          77 -> 124
          78 -> 218
          79 -> 193
          80 -> 122
          81 -> 6
          82 -> 153
          83 -> 164
          84 -> 35
          85 -> 244
          86 -> 184
          87 -> 179
          88 -> 236
          89 -> 21
          90 -> 38
          91 -> 112
          92 -> 118
          93 -> 174
          94 -> 33
          95 -> 237
          96 -> 220
          97 -> 58
          98 -> 231
          99 -> 252
          100 -> 85
          101 -> 160
          102 -> 173
          103 -> 84
          104 -> 108
          105 -> 83
          106 -> 28
          107 -> 111
          108 -> 119
          109 -> 29
          110 -> 230
          111 -> 105
          112 -> 156
          113 -> 145
          114 -> 216
          115 -> 17
          116 -> 142
          117 -> 10
          118 -> 45
          119 -> 20
          120 -> 47
          121 -> 36
          122 -> 129
          123 -> 205
          124 -> 206
          125 -> 227
          126 -> 64
          127 -> 82
          128 -> 246
          129 -> 191
          130 -> 198
          131 -> 60
          132 -> 251
          133 -> 226
          134 -> 97
          135 -> 103
          136 -> 86
          137 -> 192
          138 -> 195
          139 -> 186
          140 -> 22
          141 -> 127
          142 -> 133
          143 -> 101
          144 -> 59
          145 -> 154
          146 -> 238
          147 -> 140
          148 -> 247
          149 -> 189
          150 -> 199
          151 -> 219
          152 -> 51
          153 -> 132
          154 -> 248
          155 -> 95
          156 -> 123
          157 -> 202
          158 -> 215
          159 -> 169
          160 -> 89
          161 -> 163
          162 -> 107
          163 -> 176
          164 -> 5
          165 -> 190
          166 -> 144
          167 -> 167
          168 -> 134
          169 -> 16
          170 -> 99
          171 -> 170
          172 -> 98
          173 -> 76
          174 -> 135
          175 -> 61
          176 -> 243
          177 -> 168
          178 -> 159
          179 -> 146
          180 -> 171
          181 -> 93
          182 -> 175
          183 -> 25
          184 -> 197
          185 -> 63
          186 -> 125
          187 -> 166
          188 -> 73
          189 -> 235
          190 -> 52
          191 -> 180
          192 -> 74
          193 -> 211
          194 -> 13
          195 -> 54
          196 -> 43
          197 -> 143
          198 -> 1
          199 -> 110
          200 -> 201
          201 -> 8
          202 -> 116
          203 -> 62
          204 -> 49
          205 -> 223
          206 -> 185
          207 -> 12
          208 -> 79
          209 -> 42
          210 -> 139
          211 -> 131
          212 -> 157
          213 -> 172
          214 -> 46
          215 -> 204
          216 -> 209
          217 -> 126
          218 -> 224
          219 -> 214
          220 -> 162
          221 -> 50
          222 -> 182
          223 -> 234
          224 -> 11
          225 -> 68
          226 -> 106
          227 -> 23
          228 -> 232
          229 -> 39
          230 -> 245
          231 -> 210
          232 -> 117
          233 -> 44
          234 -> 221
          235 -> 30
          236 -> 40
          237 -> 72
          238 -> 81
          239 -> 94
          240 -> 70
          241 -> 115
          242 -> 9
          243 -> 78
          244 -> 32
          245 -> 37
          246 -> 249
          247 -> 88
          248 -> 57
          249 -> 241
          250 -> 253
          251 -> 233
          252 -> 53
          253 -> 41
          254 -> 77
          else -> 177
        }
        // Two starting masks come from the low and next-higher bytes of mask xor sourceId, each
        // reduced by xorMask1 modulo 256.
        val buffer = mask xor sourceId
        var xorMask2 = (buffer and 0xFF) - xorMask1
        // Wraps negative results into 0..255, for example 10 minus 20 gives -10 and then 246.
        if (xorMask2 < 0) xorMask2 += 256
        var xorMask3 = ((buffer and 0xFFFF) ushr 8) - xorMask1
        if (xorMask3 < 0) xorMask3 += 256
        // Even and odd positions use separate masks, each advanced after every character.
        for (i in source.indices) {
          if (i % 2 == 0) {
            source[i] = (source[i].code xor xorMask2).toChar()
            // Mask is rotated right by three bits within a byte and mixed with the just-decoded
            // char, so each output depends on all earlier ones at the same parity.
            xorMask2 = (((xorMask2 ushr 3) or (xorMask2 shl 5)) xor source[i].code) and 0xFF
          } else {
            source[i] = (source[i].code xor xorMask3).toChar()
            xorMask3 = (((xorMask3 ushr 3) or (xorMask3 shl 5)) xor source[i].code) and 0xFF
          }
        }
        // Stored interned, so later calls with the same index skip decoding.
        decodedStrings[id] = String(source).intern()
      }
      return decodedStrings[id]!!
    }
  }

  /**
   * Asks the host to repaint this panel; the optional callback runs after the request call
   * completes successfully.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    notifyListenersSent(decodeString(-406448070 + 41563, 406448070 - 34432, 107674423699890L.toInt()), null)
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(-406448070 + 41560, -406448070 + 54473, 107674423699890L.toInt()) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    // Call is started with Unit; the block below handles its successful result.
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(-876727230 + 34157, -876727230 + 47261, 37026036361894L.toInt()) + model.location)
      }
      if (repaintFinishCb != null) {
        // Depending on a registry flag, the callback is either deferred with invokeLater or run
        // directly inside the result handler.
        if (Registry.`is`(decodeString(-876727230 + 34154, 876727230 - 46111, 37026036361894L.toInt()))) {
          SwingUtilities.invokeLater { repaintFinishCb.invoke() }
        } else {
          repaintFinishCb.invoke()
        }
      }
    }
  }

  /**
   * Sends the panel's current size, not the size seen when the update was queued, so a delayed
   * update carries the latest value.
   */
  private fun doUpdateSizeForModel() {
    val size = panel.size
    // Example: a 1x300 or 0x0 panel is skipped, so the host never receives a degenerate size while
    // layout is still settling.
    if (size.width <= 1 || size.height <= 1) {
      // skip updates until there is a reasonable size value
      return
    }

    notifyListenersSent(decodeString(-1898811090 + 61729, -1898811090 + 41948, 11409829359972L.toInt()), size.toLx())
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(-1898811090 + 61714, 1898811090 - 37664, 11409829359972L.toInt()) + model.size.valueOrNull +
                   decodeString(-1898811090 + 61727, -1898811090 + 42955, 11409829359972L.toInt()) + size.toLx() +
                   decodeString(-1898811090 + 61722, 1898680020 + 65185, 11409829359972L.toInt()) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    // Written unconditionally; the equality check lives only in updateSizeForModel.
    model.size.set(size.toLx())
  }

  /**
   * No-op once the lifetime has terminated, so late Swing events cannot touch a disposed renderer.
   */
  fun updateRenderer() {
    lifetime.executeIfAlive { renderer.updateRenderer() }
  }

  /**
   * Requires a Graphics2D; any other Graphics fails with ClassCastException.
   */
  fun paintComponent(g: Graphics) = renderer.draw(g as Graphics2D)

  /**
   * Coroutine runs in the lifetime's scope, so it is cancelled when the lifetime ends.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job =
    lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      runnable()
    }

  /**
   * Combines the class simple name, a separator string and the panel's luxId.
   */
  override fun toString(): String =
    this::class.simpleName + decodeString(-1489086270 + 17516, 1489086270 - 41622, 788784909839L.toInt()) + panel.luxId
}
