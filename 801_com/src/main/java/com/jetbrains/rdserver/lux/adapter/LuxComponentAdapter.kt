/*
 * Links a Swing Window to a remote panel model. Changes the client pushes to the model are applied
 * to the window: position, size, visibility, graphics configuration, input events and repaint
 * requests. The window's own position, size and visibility are written back into the model. A
 * shared reenterLock flag stops a change that is being applied from echoing back the other way.
 * Drawing happens only while bindTo has attached a graphics adapter for a binding lifetime tied to
 * both this adapter and the host connection; unbind, or either lifetime ending, removes it. Layout
 * is bracketed by notifyLayoutStarts and notifyLayoutFinish, which hold back repaints and queue
 * deferred actions.
 */
package com.jetbrains.rdserver.lux.adapter

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.platform.impl.toolkit.IdeGraphicsEnvironment
import com.intellij.platform.impl.toolkit.IdeKeyboardFocusManagerPeer
import com.intellij.platform.impl.toolkit.IdeMouseInfoPeer
import com.intellij.util.ui.ImageUtil
import com.jetbrains.rd.ide.model.LxAbstractComponent
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxLocalComponentId
import com.jetbrains.rd.ide.model.LxMouseEvent
import com.jetbrains.rd.ide.model.LxMouseEventType
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.platform.codeWithMe.lux.fromLxInt
import com.jetbrains.rd.ui.bindable.views.listControl.utils.pathToRoot
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.intersect
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBindingManager
import com.jetbrains.rdserver.lux.services.LuxHostConnection
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.lux.util.UnattendedHostEventHelper
import com.jetbrains.rdserver.lux.util.fromModel
import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Font
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.Image
import java.awt.KeyboardFocusManager
import java.awt.Point
import java.awt.Window
import java.awt.event.ComponentEvent
import java.awt.event.FocusEvent
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import java.awt.image.ColorModel
import java.beans.PropertyChangeListener
import java.util.function.Consumer
import javax.swing.RootPaneContainer
import sun.awt.AWTAccessor

/**
 * Subclasses supply the behaviour hooks (runWithKeyEventCatching, receiveSize,
 * sendSizeToClientIfNeeded); everything this instance subscribes to or registers lives on a
 * lifetime nested in outerLifetime, so ending the outer lifetime tears the adapter down.
 */
abstract class LuxComponentAdapter(outerLifetime: Lifetime, protected val model: LxPanel, val window: Window) {
    companion object {
        /**
         * Shared by every adapter instance and only ever incremented, so local component ids
         * handed out by addLocalComponent keep growing across all adapters rather than restarting
         * per panel.
         */
        private var localComponentCounter = 0

        // Encoded string table, decoded on demand by decryptString
        private val stringTable: Array<String?>
        private val stringCache: Array<String?>

        init {
            val table = arrayOfNulls<String>(51)
            var count = 0
            var packed = ""
            var packedLength = packed.length
            var segmentLength = 13
            var position = -1
            var xorKey = 15
            var lastPart = false
            while (true) {
                position++
                val chars = packed.substring(position, position + segmentLength).toCharArray()
                var j = 0
                do {
                    val mask = when (j % 7) {
                        0 -> 78
                        1 -> 59
                        2 -> 23
                        3 -> 12
                        4 -> 49
                        5 -> 109
                        else -> 37
                    }
                    chars[j] = (chars[j].code xor (xorKey xor mask)).toChar()
                    j++
                } while (j < chars.size)
                table[count++] = String(chars).intern()
                position += segmentLength
                if (position < packedLength) {
                    segmentLength = packed[position].code
                    continue
                }
                if (lastPart) {
                    break
                }
                packed = ""
                packedLength = packed.length
                segmentLength = 15
                position = -1
                xorKey = 102
                lastPart = true
            }
            stringTable = table
            stringCache = arrayOfNulls(51)
        }

        /**
         * Returns the table entry chosen by the two codes and the key, decoding it the first time
         * and serving the cached, interned copy on later calls with the same resulting index.
         */
        private fun decryptString(indexCode: Int, seedCode: Int, key: Int): String {
            // The index is the xor of indexCode, key and a fixed constant, cut to its low 16 bits;
            // it must land inside the 51-entry table or the array access throws.
            val index = (indexCode xor key xor 0xffffe47f.toInt()) and 0xffff
            // Each index is decoded at most once; the decoded text is stored in stringCache and
            // reused.
            if (stringCache[index] == null) {
                val chars = stringTable[index]!!.toCharArray()
                // The low byte of the entry's first character selects a shift value from a fixed
                // lookup, which offsets both starting keys below.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 13
                    1 -> 122
                    2 -> 84
                    3 -> 168
                    4 -> 203
                    5 -> 174
                    6 -> 164
                    7 -> 250
                    8 -> 138
                    9 -> 97
                    10 -> 48
                    11 -> 4
                    12 -> 7
                    13 -> 23
                    14 -> 39
                    15 -> 185
                    16 -> 255
                    17 -> 66
                    18 -> 186
                    19 -> 148
                    20 -> 30
                    21 -> 236
                    22 -> 80
                    23 -> 176
                    24 -> 183
                    25 -> 105
                    26 -> 173
                    27 -> 130
                    28 -> 17
                    29 -> 52
                    30 -> 190
                    31 -> 209
                    32 -> 56
                    33 -> 42
                    34 -> 102
                    35 -> 187
                    36 -> 75
                    37 -> 180
                    38 -> 247
                    39 -> 188
                    40 -> 206
                    41 -> 246
                    42 -> 101
                    43 -> 63
                    44 -> 87
                    45 -> 169
                    46 -> 195
                    47 -> 8
                    48 -> 3
                    49 -> 249
                    50 -> 242
                    51 -> 19
                    52 -> 125
                    53 -> 191
                    54 -> 208
                    55 -> 120
                    56 -> 177
                    57 -> 189
                    58 -> 74
                    59 -> 6
                    60 -> 49
                    61 -> 251
                    62 -> 228
                    63 -> 103
                    64 -> 81
                    65 -> 163
                    66 -> 141
                    67 -> 216
                    68 -> 147
                    69 -> 198
                    70 -> 121
                    71 -> 59
                    72 -> 135
                    73 -> 144
                    74 -> 149
                    75 -> 151
                    76 -> 167
                    77 -> 131
                    78 -> 201
                    79 -> 109
                    80 -> 241
                    81 -> 182
                    82 -> 194
                    83 -> 90
                    84 -> 110
                    85 -> 171
                    86 -> 222
                    87 -> 219
                    88 -> 18
                    89 -> 114
                    90 -> 159
                    91 -> 123
                    92 -> 44
                    93 -> 226
                    94 -> 70
                    95 -> 106
                    96 -> 83
                    97 -> 238
                    98 -> 237
                    99 -> 79
                    100 -> 11
                    101 -> 199
                    102 -> 160
                    103 -> 254
                    104 -> 205
                    105 -> 0
                    106 -> 46
                    107 -> 28
                    108 -> 207
                    109 -> 2
                    110 -> 85
                    111 -> 32
                    112 -> 68
                    113 -> 24
                    114 -> 165
                    115 -> 72
                    116 -> 82
                    117 -> 78
                    118 -> 196
                    119 -> 104
                    120 -> 16
                    121 -> 73
                    122 -> 115
                    123 -> 137
                    124 -> 155
                    125 -> 38
                    126 -> 50
                    127 -> 218
                    128 -> 96
                    129 -> 192
                    130 -> 69
                    131 -> 25
                    132 -> 175
                    133 -> 210
                    134 -> 157
                    135 -> 229
                    136 -> 145
                    137 -> 116
                    138 -> 20
                    139 -> 119
                    140 -> 152
                    141 -> 231
                    142 -> 245
                    143 -> 92
                    144 -> 91
                    145 -> 162
                    146 -> 224
                    147 -> 51
                    148 -> 193
                    149 -> 95
                    150 -> 93
                    151 -> 117
                    152 -> 234
                    153 -> 108
                    154 -> 40
                    155 -> 197
                    156 -> 113
                    157 -> 233
                    158 -> 34
                    159 -> 200
                    160 -> 22
                    161 -> 136
                    162 -> 29
                    163 -> 77
                    164 -> 230
                    165 -> 184
                    166 -> 240
                    167 -> 86
                    168 -> 181
                    169 -> 62
                    170 -> 235
                    171 -> 76
                    172 -> 15
                    173 -> 71
                    174 -> 31
                    175 -> 220
                    176 -> 248
                    177 -> 14
                    178 -> 172
                    179 -> 243
                    180 -> 94
                    181 -> 132
                    182 -> 112
                    183 -> 127
                    184 -> 139
                    185 -> 26
                    186 -> 154
                    187 -> 213
                    188 -> 142
                    189 -> 58
                    190 -> 64
                    191 -> 126
                    192 -> 133
                    193 -> 146
                    194 -> 221
                    195 -> 111
                    196 -> 89
                    197 -> 232
                    198 -> 143
                    199 -> 5
                    200 -> 244
                    201 -> 55
                    202 -> 215
                    203 -> 9
                    204 -> 10
                    205 -> 37
                    206 -> 212
                    207 -> 1
                    208 -> 179
                    209 -> 35
                    210 -> 54
                    211 -> 217
                    212 -> 118
                    213 -> 36
                    214 -> 178
                    215 -> 12
                    216 -> 156
                    217 -> 47
                    218 -> 100
                    219 -> 161
                    220 -> 67
                    221 -> 223
                    222 -> 129
                    223 -> 88
                    224 -> 107
                    225 -> 41
                    226 -> 43
                    227 -> 140
                    228 -> 204
                    229 -> 60
                    230 -> 65
                    231 -> 211
                    232 -> 150
                    233 -> 124
                    234 -> 45
                    235 -> 225
                    236 -> 57
                    237 -> 214
                    238 -> 253
                    239 -> 98
                    240 -> 252
                    241 -> 227
                    242 -> 202
                    243 -> 27
                    244 -> 33
                    245 -> 21
                    246 -> 153
                    247 -> 158
                    248 -> 166
                    249 -> 99
                    250 -> 170
                    251 -> 61
                    252 -> 128
                    253 -> 134
                    254 -> 239
                    else -> 53
                }
                // seedCode xor key gives two bytes: the low byte seeds the key for even character
                // positions and the next byte seeds the key for odd positions, each reduced by
                // shift and wrapped back into 0..255.
                val seed = seedCode xor key
                var evenKey = (seed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((seed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions are decoded with separate running keys; after each
                // character its key is rotated right by three bits within a byte and mixed with
                // the decoded character, so every output character depends on all earlier ones at
                // the same parity.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                stringCache[index] = String(chars).intern()
            }
            return stringCache[index]!!
        }
    }

    /**
     * Sizes are measured and set on the root pane's content pane when there is one; a window that
     * is not a RootPaneContainer, or whose content pane is null, is used itself.
     */
    protected val contentPane: Container
        get() = if (window is RootPaneContainer) window.contentPane ?: window else window

    protected val logger: Logger = Logger.getInstance(LuxComponentAdapter::class.java)
    /**
     * A separate logger category whose trace level, when enabled, records a Throwable at key state
     * changes so the calling stack can be seen.
     */
    protected val paranoidLogger: Logger = Logger.getInstance(
        decryptString(-602790930 - 65224, -602790930 - 47492, 127539656704349L.toInt()) + LuxComponentAdapter::class.java.name
    )

    // Actions postponed until the current layout finishes
    private var isInLayout = false
    private val afterLayoutActions = ArrayList<() -> Unit>()

    // Set while a change is being applied, so that nested updates caused by it are skipped
    internal var reenterLock = false

    /**
     * Ending this lifetime runs dispose through onTermination and removes every subscription and
     * the host service registration made against it.
     */
    val lifetime: LifetimeDefinition = outerLifetime.createNested()
    /**
     * Non-null only between a successful bindTo and the termination of the binding lifetime it
     * creates.
     */
    private var bindingLifetime: LifetimeDefinition? = null
    val disposable = lifetime.createNestedDisposable()

    /**
     * The id is registered with the host service for this adapter's lifetime and appears in
     * toString.
     */
    val luxId = LuxHostService.getInstance().register(lifetime, this)

    /**
     * Each model subscription is bound to the adapter lifetime, so none of the receive handlers
     * run after disposal.
     */
    init {
        if (logger.isTraceEnabled) {
            logger.trace(decryptString(-602790930 - 65226, -602790930 - 59405, 127539656704349L.toInt()) + this)
        }
        if (paranoidLogger.isTraceEnabled) {
            paranoidLogger.trace(Throwable())
        }

        lifetime.onTermination {
            dispose()
        }

        model.position.advise(lifetime) {
            if (logger.isTraceEnabled) {
                logger.trace(decryptString(116521230 - 8921, -116521230 + 13400, 10170366046822L.toInt()) + it
                        + decryptString(116521230 - 8965, 116521230 - 27223, 10170366046822L.toInt()) + model.location)
            }
            // Client coordinates are converted to an AWT Point before being applied to the window.
            receivePosition(it.fromLxInt())
        }

        model.size.advise(lifetime) {
            if (logger.isTraceEnabled) {
                logger.trace(decryptString(99482130 - 53499, 99482130 - 61075, 125872507112774L.toInt()) + it
                        + decryptString(99482130 - 53481, 99482130 - 34939, 125872507112774L.toInt()) + model.location)
            }
            receiveSize(it.width, it.height)
        }

        model.events.advise(lifetime) {
            if (logger.isTraceEnabled) {
                logger.trace(decryptString(-2011662360 + 27278, 2011662360 - 25072, 48874444490278L.toInt()) + it
                        + decryptString(-2011662360 + 27233, -2011662360 + 17167, 48874444490278L.toInt()) + model.location)
            }
            receiveEvent(it)
        }
        model.visible.advise(lifetime) {
            if (logger.isTraceEnabled) {
                logger.trace(decryptString(634509870 + 46651, 634640940 - 62930, 11990914135078L.toInt()) + it
                        + decryptString(634509870 + 46619, 634509870 + 61129, 11990914135078L.toInt()) + model.location)
            }
            receiveVisibilityChange(it)
        }

        model.graphicsConfiguration.advise(lifetime) {
            // The client's configuration is converted from the model form and only takes effect
            // when setGraphicsConfiguration accepts it.
            setGraphicsConfiguration(it.fromModel())
        }
        // A repaint requested by the client goes through repaint, so it is ignored during layout
        // or while unbound.
        model.requestRepaint.set { _ ->
            if (logger.isTraceEnabled) {
                logger.trace(decryptString(-1707055680 + 53076, -1707055680 + 61233, 28219642138970L.toInt()))
            }
            repaint()
        }

        trackInputLocation()
    }

    /**
     * Present only while bound; isBound, session, and every drawing and font call below depend on
     * it and fall back or do nothing when it is null.
     */
    private var graphicsAdapter: LuxGraphicsAdapter? = null
    val isBound
        get() = graphicsAdapter != null

    val session: ClientAppSession?
        get() {
            // Null whenever the adapter is not bound, which makes receiveEvent drop incoming
            // events.
            return graphicsAdapter?.connection?.session
        }

    // Last dispatched mouse press, passed along with drag events
    private var lastMousePressedEvent: MouseEvent? = null

    /**
     * Applies the client's visibility to the window under reenterLock, so a visibility change
     * triggered by this assignment is not reported back; showing a bound window also repaints it.
     */
    private fun receiveVisibilityChange(v: Boolean) {
        if (reenterLock) {
            return
        }
        reenterLock = true
        try {
            window.isVisible = v
            if (v && this.isBound) {
                window.repaint()
            }
        } finally {
            reenterLock = false
        }
    }

    /**
     * Returns whether a key event should be reported back to the client as unprocessed; this base
     * version runs the action and always answers false, so nothing is reported unless a subclass
     * overrides it.
     */
    protected open fun runWithKeyEventCatching(action: () -> Unit): Boolean {
        action()
        return false
    }

    /**
     * Without a session there is no client to attribute the event to, so the event is logged as an
     * error and dropped.
     */
    private fun receiveEvent(event: LxEvent) {
        val session = this.session
        if (session == null) {
            logger.error(decryptString(-913557900 - 19191, 913557900 + 38065, 20543742152458L.toInt()) + event
                    + decryptString(-913557900 - 19192, -913557900 - 42327, 20543742152458L.toInt()) + this)
            return
        }

        val handled = runWithKeyEventCatching {
            // Drag events are converted together with the last dispatched press, since a drag on
            // its own lacks the press that started it.
            val isDrag = (event is LxMouseEvent) && (event.type == LxMouseEventType.Dragged)
            // Conversion and dispatch run under the session's client id so the resulting AWT event
            // is attributed to that client.
            val e = ClientId.withClientId(session.clientId) {
                UnattendedHostEventHelper.convertAndDispatchLxEvent(session, event, window, if (isDrag) lastMousePressedEvent else null)
            }
            // Only a dispatched press is remembered; it stays until the next press replaces it.
            if (e?.id == MouseEvent.MOUSE_PRESSED) {
                lastMousePressedEvent = e as MouseEvent
            }
        }
        // A key event flagged by runWithKeyEventCatching is fired back to the client through
        // unprocessedKeyEvents.
        if (handled && event is LxKeyEvent) {
            model.unprocessedKeyEvents.fire(event)
        }
    }

    /**
     * A showing window already at the point needs no work; a hidden window still gets the new
     * location but no COMPONENT_MOVED event or repaint, since it is not on screen.
     */
    private fun receivePosition(p: Point) {
        if (this.window.isShowing && window.location == p) {
            return
        }
        if (reenterLock) {
            return
        }
        reenterLock = true
        try {
            window.location = p
            if (!window.isShowing) {
                return
            }
            // Moving the window this way does not let listeners see a move, so a COMPONENT_MOVED
            // event is dispatched through the IDE event queue explicitly.
            val event = ComponentEvent(window, ComponentEvent.COMPONENT_MOVED)
            IdeEventQueue.getInstance().dispatchEvent(event)
            window.repaint()
        } finally {
            reenterLock = false
        }
    }

    /**
     * A zero or negative width or height, for example 0 by 300, is ignored so the window never
     * collapses to an empty size.
     */
    protected open fun receiveSize(width: Int, height: Int) {
        if (width <= 0 || height <= 0) {
            return
        }

        val size = Dimension(width, height)

        // Skip sizes the content pane already has
        val previousSize = contentPane.size
        // A size equal to the content pane's current size is skipped; for example 800 by 600
        // arriving while the pane is 800 by 600 causes no layout or repaint.
        if (previousSize == size) {
            return
        }

        if (reenterLock) {
            return
        }
        reenterLock = true
        try {
            // The preferred size is set on both the content pane and the window so that a later
            // pack or layout keeps the client's size, then the window is resized, validated and
            // repainted.
            contentPane.preferredSize = size
            window.preferredSize = size
            window.size = size
            window.validate()
            window.repaint()
        } finally {
            reenterLock = false
        }
    }

    /**
     * Publishes the window location to the model only while the window is showing; the write
     * happens under reenterLock, so the local position handler, if reached, returns without moving
     * the window again.
     */
    fun sendPositionToClientIfNeeded() {
        if (reenterLock) {
            return
        }
        reenterLock = true
        try {
            if (!window.isShowing) {
                return
            }
            val point = window.location.toLx()
            if (logger.isTraceEnabled) {
                logger.trace(decryptString(907135470 - 49205, 907135470 - 46296, 96253604982221L.toInt()) + model.position.valueOrNull
                        + decryptString(907135470 - 49200, 907135470 - 27277, 96253604982221L.toInt()) + point
                        + decryptString(907135470 - 49199, 907135470 - 40962, 96253604982221L.toInt()) + model.location)
            }
            if (paranoidLogger.isTraceEnabled) {
                paranoidLogger.trace(Throwable())
            }
            model.position.set(point)
        } finally {
            reenterLock = false
        }
    }

    /**
     * Publishes initialSize, or the content pane size when null, as the model's preferred size,
     * but only when it differs from the size the client last reported in model.size.
     */
    open fun sendSizeToClientIfNeeded(initialSize: Dimension?) {
        if (reenterLock) {
            return
        }
        reenterLock = true
        try {
            val prevLxSize = model.size.valueOrNull
            val dim = initialSize ?: contentPane.size

            // Prevent sending update when client already has the same size
            val sameSize = prevLxSize != null && prevLxSize.width == dim.width && prevLxSize.height == dim.height
            if (sameSize) {
                return
            }

            // A showing window is revalidated before the size is sent so its layout matches what
            // the client is told.
            if (window.isShowing) {
                window.revalidate()
            }

            if (logger.isTraceEnabled) {
                logger.trace(decryptString(-221377230 + 58590, -221377230 + 55391, 13945980130913L.toInt()) + model.preferredSize.valueOrNull
                        + decryptString(-221377230 + 58591, -221377230 + 52145, 13945980130913L.toInt()) + dim.toLx()
                        + decryptString(-221377230 + 58588, -221377230 + 40318, 13945980130913L.toInt()) + model.location)
            }
            if (paranoidLogger.isTraceEnabled) {
                paranoidLogger.trace(Throwable())
            }

            model.preferredSize.set(dim.toLx())
        } finally {
            reenterLock = false
        }
    }

    /**
     * Attaches this adapter to a connection so it can draw; a second call while bound only logs a
     * warning and changes nothing.
     */
    fun bindTo(connection: LuxHostConnection) {
        if (logger.isTraceEnabled) {
            logger.trace(decryptString(-731108460 + 17864, -731108460 + 20239, 89628108625201L.toInt()) + this
                    + decryptString(-731108460 + 17865, 731108460 + 6218, 89628108625201L.toInt()) + connection)
        }
        if (paranoidLogger.isTraceEnabled) {
            paranoidLogger.trace(Throwable())
        }

        if (isBound) {
            logger.warn(decryptString(-731108460 + 17862, -731108460 - 9578, 89628108625201L.toInt()))
            return
        }

        // A window that is already showing sends its current position and size first, so the
        // client learns the geometry before anything is drawn.
        if (window.isShowing) {
            sendPositionToClientIfNeeded()
            sendSizeToClientIfNeeded(window.size)
        }

        // The binding lifetime is the intersection of the adapter and connection lifetimes, so it
        // ends when either ends or when unbind terminates it.
        val bindingLifetime = LifetimeDefinition(lifetime.intersect(connection.lifetime))

        // The first block runs only if the binding lifetime is still alive; the second block runs
        // when it terminates and returns the adapter to the unbound state.
        bindingLifetime.bracketIfAlive(
            {
                graphicsAdapter = connection.bindAdapter(bindingLifetime, this, model as LxAbstractComponent)
                LuxBackendLocalBindingManager.bindLocalComponentsIfNeeded(bindingLifetime, this)
            },
            {
                graphicsAdapter?.dispose()
                graphicsAdapter = null
                this.bindingLifetime = null
            }
        )

        this.bindingLifetime = bindingLifetime
        // Picks a graphics configuration from the window's position and draws the first frame now
        // that a graphics adapter exists.
        guessInitialGraphicsConfiguration()
        repaint()
    }

    /**
     * Terminating the binding lifetime runs the cleanup registered in bindTo; calling this while
     * unbound only logs a warning.
     */
    fun unbind() {
        if (logger.isTraceEnabled) {
            logger.trace(decryptString(-785895720 - 29624, 785895720 + 42702, 76206390665034L.toInt()) + this)
        }

        if (!isBound) {
            logger.warn(decryptString(-785895720 - 29621, -785895720 - 19018, 76206390665034L.toInt()))
            return
        }

        bindingLifetime?.terminate()
    }

    /**
     * While unbound a fresh 1 by 1 image is returned so callers always get a usable Image.
     */
    val imageProxy: Image
        get() = graphicsAdapter?.backBuffer ?: createMockBuffer()

    val graphicsConfiguration
        get() = window.graphicsConfiguration

    val colorModel: ColorModel
        get() = graphicsConfiguration.colorModel

    /**
     * Like imageProxy, an unbound adapter hands out graphics for a throwaway 1 by 1 image, so
     * drawing on it has no visible effect.
     */
    val graphics: Graphics2D
        get() = graphicsAdapter?.createGraphics() ?: run { createMockBuffer().createGraphics() }

    /**
     * Returns null while unbound.
     */
    fun getFontMetrics(font: Font) = graphicsAdapter?.getFontMetrics(font)

    fun setForeground(c: Color) {
        graphicsAdapter?.setColor(c)
    }

    fun setBackground(c: Color) {
        graphicsAdapter?.background = c
    }

    fun setFont(f: Font) {
        graphicsAdapter?.setFont(f)
    }

    /**
     * Ends the adapter lifetime, which drops all subscriptions and any binding, then moves focus
     * away if it was inside this window.
     */
    fun dispose() {
        if (logger.isTraceEnabled) {
            logger.trace(decryptString(899009130 + 30347, 899009130 + 30580, 98220708045968L.toInt()) + this)
        }

        lifetime.terminate()

        restoreFocus()
    }

    private fun restoreFocus() {
        val globalInstance = IdeFocusManager.getGlobalInstance()
        // Focus counts as inside when the window owns it or the current focus owner has the window
        // among its ancestors; only then is default focus requested elsewhere.
        if (window.isFocusOwner || globalInstance.focusOwner?.pathToRoot()?.any { it == window } == true) {
            globalInstance.requestDefaultFocus(false)
        }
    }

    private fun guessInitialGraphicsConfiguration() {
        // Uses the window bounds with the location from getLocationOnScreen, which here is just
        // the window location, to find the best matching configuration.
        val rect = window.bounds.apply { location = this@LuxComponentAdapter.getLocationOnScreen() }
        val components = IdeGraphicsEnvironment.getInstance()
        val bestFor = components.findGraphicsConfigurationFor(rect)
        setGraphicsConfiguration(bestFor)
    }

    /**
     * Accepts a configuration only while bound, when it is a LuxGraphicsConfiguration and differs
     * from the window's current one; the result is false on every path.
     */
    fun setGraphicsConfiguration(gc: GraphicsConfiguration?): Boolean {
        val currentAdapter = graphicsAdapter ?: return false
        if (gc == null) return false
        if (gc !is LuxGraphicsConfiguration) return false
        if (gc == window.graphicsConfiguration) return false

        if (logger.isTraceEnabled) {
            logger.trace(decryptString(847629690 + 15494, -847629690 - 31381, 66279087664739L.toInt()) + this
                    + decryptString(847629690 + 15495, 847629690 + 31920, 66279087664739L.toInt()) + gc)
        }
        if (paranoidLogger.isTraceEnabled) {
            paranoidLogger.trace(Throwable())
        }

        val c = window
        // The window's configuration is replaced through the AWT component accessor, then the
        // graphics adapter is given the same configuration so both agree.
        AWTAccessor.getComponentAccessor().setGraphicsConfiguration(c as Component, gc)
        currentAdapter.graphicsConfiguration = gc

        if (window.isVisible) {
            window.repaint()
        }
        repaint()
        return false
    }

    /**
     * A 1 by 1 RGB image in the window's configuration, used whenever there is no graphics adapter
     * to draw into.
     */
    private fun createMockBuffer(): BufferedImage {
        return ImageUtil.createImage(graphicsConfiguration, 1, 1, BufferedImage.TYPE_INT_RGB)
    }

    /**
     * Showing an unbound adapter first asks the host service to bind it; nothing further happens
     * when both the window and the model already hold v, with an unset model value counting as
     * false.
     */
    fun setVisible(v: Boolean) {
        if (v && !isBound) {
            LuxHostService.getInstance().bindIfPossible(this)
        }

        if (v == window.isVisible && v == model.visible.valueOrDefault(false)) {
            return
        }

        if (logger.isTraceEnabled) {
            logger.trace(decryptString(1454745930 - 39802, 1454745930 - 25715, 2695784753585L.toInt()) + model.visible.valueOrNull
                    + decryptString(1454745930 - 39817, 1454745930 - 33303, 2695784753585L.toInt()) + v
                    + decryptString(1454745930 - 39788, 1454745930 - 21482, 2695784753585L.toInt()) + model.location)
        }
        if (paranoidLogger.isTraceEnabled) {
            paranoidLogger.trace(Throwable())
        }

        window.isVisible = v
        // The model is updated only when no other transfer holds reenterLock, so a call made while
        // a client visibility change is being applied does not echo back.
        if (!reenterLock) {
            reenterLock = true
            try {
                model.visible.set(v)
            } finally {
                reenterLock = false
            }
        }

        if (v) {
            repaint()
        }
    }

    /**
     * Returns true without any focus transfer when lightweightChild already owns keyboard focus;
     * otherwise focus is delivered through the IDE focus manager peer.
     */
    fun requestFocus(lightweightChild: Component, temporary: Boolean, focusedWindowChangeAllowed: Boolean, time: Long, cause: FocusEvent.Cause): Boolean {
        val currentFocusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner
        if (currentFocusOwner == lightweightChild) {
            return true
        }

        return IdeKeyboardFocusManagerPeer.deliverFocus(currentFocusOwner, lightweightChild, window, temporary, focusedWindowChangeAllowed, time, cause)
    }

    fun flush() {
        graphicsAdapter?.flush()
    }

    /**
     * Paints the whole window into a new graphics from the adapter and flushes it to the client;
     * calls during layout or while unbound are dropped, not queued.
     */
    fun repaint() {
        if (isInLayout) {
            return
        }
        if (!isBound) return

        val graphics: Graphics2D? = graphicsAdapter?.createGraphics()
        paint(graphics)
        graphicsAdapter?.flush()
    }

    /**
     * Sends the cursor of the component under the mouse to the client.
     */
    fun updateCursor() {
        // Falls back to the default cursor when no component is under the mouse or it has no
        // cursor.
        val cursor = IdeMouseInfoPeer.getComponentUnderCursor()?.cursor ?: Cursor.getDefaultCursor()
        model.cursor.set(cursor.toLx())
    }

    fun paint(g: Graphics?) {
        window.paint(g)
    }

    fun print(g: Graphics?) {
        window.print(g)
    }

    /**
     * Returns the window location as is, with no conversion to screen coordinates.
     */
    fun getLocationOnScreen() = window.location

    /**
     * The current window size serves as the minimum size.
     */
    fun getMinimumSize() = window.size

    fun notifyLayoutStarts() {
        isInLayout = true
    }

    /**
     * The flag is cleared before the queued actions run, so an action that calls
     * runOrQueueAfterLayout runs at once instead of being added to the list during iteration.
     */
    fun notifyLayoutFinish() {
        isInLayout = false
        afterLayoutActions.forEach { it() }
        afterLayoutActions.clear()

        // Repaints skipped during layout are not replayed, so a visible window is repainted once
        // here.
        if (window.isVisible) {
            window.repaint()
        }
    }

    fun runOrQueueAfterLayout(runnable: () -> Unit) {
        if (isInLayout) {
            afterLayoutActions.add(runnable)
        } else {
            runnable()
        }
    }

    /**
     * Ids come from the shared counter, so two adapters never receive the same id; the entry is
     * added to the model for the given lifetime.
     */
    fun addLocalComponent(lifetime: Lifetime, localComponentModel: LxLocalComponent): LxLocalComponentId {
        val localComponentId = LxLocalComponentId(localComponentCounter++)
        model.localComponents.addUnique(lifetime, localComponentId, localComponentModel)

        if (logger.isTraceEnabled) {
            logger.trace(decryptString(-1722653010 - 20245, 1722653010 + 8581, 82185921885122L.toInt()) + localComponentModel.javaClass.name
                    + decryptString(-1722653010 - 20246, -1722653010 - 4183, 82185921885122L.toInt()) + localComponentId
                    + decryptString(-1722653010 - 20238, -1722653010 - 3875, 82185921885122L.toInt()) + this)
        }

        return localComponentId
    }

    /**
     * Registers focus tracking for the adapter lifetime with a listener that takes no action on
     * the components it receives.
     */
    private fun trackInputLocation() {
        trackFocusedComponentInWindow(window, this.lifetime) {
        }
    }

    /**
     * Reports focusOwner changes to listener: the new owner when it is in this window, judged by
     * the focus cycle root or the window's ancestry, otherwise null.
     */
    private fun trackFocusedComponentInWindow(window: Window, lifetime: Lifetime, listener: Consumer<Component?>) {
        val keyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager()
        val kfmListener = PropertyChangeListener { e ->
            val name = e.propertyName
            if (name == "focusOwner") {
                val focusOwner = e.newValue as Component?
                val focusCycleRoot =
                    if (focusOwner != null) keyboardFocusManager.currentFocusCycleRoot
                    else null

                // A null owner yields a null cycle root and fails isAncestorOf, so losing focus
                // reaches the listener as null.
                val focusInCurrentWindow = (focusCycleRoot == window) || (window.isAncestorOf(focusOwner))

                if (focusInCurrentWindow) {
                    listener.accept(focusOwner)
                } else {
                    listener.accept(null)
                }
            }
        }

        // The listener is added only if the lifetime is alive; when it ends the listener is
        // removed and null is reported one last time.
        lifetime.bracketIfAlive(
            { keyboardFocusManager.addPropertyChangeListener(kfmListener) },
            {
                keyboardFocusManager.removePropertyChangeListener(kfmListener)
                listener.accept(null)
            }
        )
    }

    /**
     * Zero while unbound; otherwise the count comes from the graphics adapter.
     */
    fun drawOperationsCollected(): Int = graphicsAdapter?.drawOperationsCollected() ?: 0
    fun clearDrawOperations() = graphicsAdapter?.clear()

    /**
     * The text shows whether the adapter is bound, its luxId and the window's class name.
     */
    override fun toString(): String {
        val state = if (isBound) {
            decryptString(-2031847140 + 25818, -2031847140 + 9115, 115742810519982L.toInt())
        } else {
            decryptString(-2031847140 + 25821, -2031847140 + 10909, 115742810519982L.toInt())
        }
        return javaClass.simpleName + "" + state +
                decryptString(-2031847140 + 25820, 2031847140 - 32066, 115742810519982L.toInt()) + luxId +
                decryptString(-2031847140 + 25823, -2031847140 + 33376, 115742810519982L.toInt()) +
                window.javaClass.simpleName + ""
    }
}
