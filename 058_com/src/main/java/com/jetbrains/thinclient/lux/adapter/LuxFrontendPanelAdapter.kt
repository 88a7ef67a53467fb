/*
 * Bridges a client-side Swing panel and a remote panel model. Size, cursor and local-component
 * changes arriving on the model are applied to the panel, while the panel's own size, screen
 * position, visibility and graphics configuration are written back into the model. Painting goes
 * to a renderer built from the model's graphics, which is refreshed when the panel starts showing,
 * is made visible or changes graphics configuration. Size changes after the first are coalesced in
 * a merging queue whose delay comes from a registry value, and are then applied on the EDT. Each
 * property received or sent is also reported to the signal listeners, and every subscription is
 * bound to the lifetime passed in.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.event.HierarchyEvent
import javax.swing.SwingUtilities

/**
 * The lifetime owns every model subscription, the renderer and the coroutine scope used by
 * launchOnEDT, so ending it detaches the adapter from both panel and model.
 */
class LuxFrontendPanelAdapter(
    private val lifetime: Lifetime,
    private val panel: LuxFrontendPanel,
    private val model: LxPanel,
) {
    private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
    /**
     * A second logger whose trace level, when enabled, records a Throwable at each outgoing
     * update, so the stack shows which caller triggered it.
     */
    private val paranoidLogger = Logger.getInstance(decodeString(2078770200 - 29455, -2078770200 - -1362, 136758132409002L.toInt()) + LuxFrontendPanelAdapter::class.java.name)

    /**
     * Integer merging delay for resize updates; a value of 0 makes updateSizeForModel skip the
     * queue and send sizes immediately.
     */
    private val resizingTimespan = Registry.get(decodeString(2078770200 - 29453, 2078770200 - 8785, 136758132409002L.toInt()))
    /**
     * Created active, with ANY_COMPONENT as its modality component, so queued resizes are not held
     * back while a modal dialog is open.
     */
    private val resizingQueue = MergingUpdateQueue(decodeString(2078770200 - 29454, 2078770200 - 10922, 136758132409002L.toInt()), resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)

    private val renderer = LuxRenderer(lifetime, panel, model.graphics)

    /**
     * Looked up on every access rather than cached in a field.
     */
    private val clientService get() = LuxClientService.getInstance()

    private val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = mutableListOf()
    fun getSignalListeners(): List<LuxFrontendPanel.LuxComponentSignalListener> = signalListeners

    /**
     * Reports the model-to-panel direction; notifyListenersSent below reports panel-to-model.
     * Listeners are called in the order they were added.
     */
    private fun notifyListenersReceived(name: String, value: Any?) {
        signalListeners.forEach {
            it.signalReceived(name, value)
        }
    }

    private fun notifyListenersSent(name: String, value: Any?) {
        signalListeners.forEach {
            it.signalSent(name, value)
        }
    }

    /**
     * The registration lasts only for the given lifetime, which may be shorter than the adapter's
     * own.
     */
    fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
        renderer.listeners.addUnique(lifetime, listener)
    }

    /**
     * Stays null until enableStatisticsGathering succeeds.
     */
    private var statisticsData: TransportStatisticsData? = null
    fun getStatisticsData() = statisticsData

    init {
        // An rd property's advise also delivers the current value, so sizes already set on the
        // model reach the panel during construction.
        model.minimumSize.advise(lifetime) {
            val seed = 2345130000636L.toInt()
            if (logger.isTraceEnabled) logger.trace(decodeString(77855580 + 6174, -77855580 - 16813, seed) + it + decodeString(77855580 + 6127, 77855580 + 3705, seed) + model.location)
            notifyListenersReceived(decodeString(77855580 + 6173, 77855580 + 22723, seed), it)
            panel.minimumSize = it.fromLx()
            // revalidate makes the layout manager reread the changed size constraint.
            panel.revalidate()
        }

        model.maximumSize.advise(lifetime) {
            val seed = 113528687717294L.toInt()
            if (logger.isTraceEnabled) logger.trace(decodeString(-182842650 - -27975, 182842650 + 1394, seed) + it + decodeString(-182842650 - -27955, -182842650 - -22433, seed) + model.location)
            notifyListenersReceived(decodeString(-182842650 - -27974, -182842650 - -28408, seed), it)
            panel.maximumSize = it.fromLx()
            panel.revalidate()
        }

        model.preferredSize.advise(lifetime) {
            val seed = 26138111757605L.toInt()
            if (logger.isTraceEnabled) logger.trace(decodeString(-1059176670 - 24702, -1059176670 - 28135, seed) + it + decodeString(-1059176670 - 24720, -1059176670 - 31510, seed) + model.location)
            notifyListenersReceived(decodeString(-1059176670 - 24701, -1059176670 - 23380, seed), it)
            panel.preferredSize = it.fromLx()
            panel.revalidate()
            panel.repaint()
            // For a window model, the enclosing window is packed to the new preferred size and its
            // bounds are clamped onto the screen. windowForComponent returns null while the panel
            // is not yet inside a window, and the step is then skipped.
            if (model is LxWindow) {
                val window = SwingUtilities.windowForComponent(panel)
                if (window != null) {
                    window.pack()
                    val bounds = window.getBounds()
                    ScreenUtil.fitToScreen(bounds)
                    window.setBounds(bounds)
                }
            }
        }

        model.cursor.advise(lifetime) {
            notifyListenersReceived(decodeString(1259713770 + 44537, -1259713770 - 42136, 87339419726188L.toInt()), it)
            UIUtil.setCursor(panel, it.fromLx())
        }

        panel.addComponentListener(LuxPanelResizeListener(panel))
        panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

        // Keeps the queue's delay in step with the registry value. The listener is removed when
        // the nested disposable is disposed with the lifetime.
        resizingTimespan.addListener(object : RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) {
                resizingQueue.setMergingTimeSpan(value.asInteger())
            }
        }, lifetime.createNestedDisposable())

        // Each local component is bound under its own lifetime, which ends when the entry leaves
        // the collection and so undoes that binding.
        model.localComponents.view(lifetime) { lf, _, m ->
            bindLocalComponent(lf, m)
        }

        panel.addHierarchyListener {
            // Hierarchy events fire for many kinds of change; only a change in showing state
            // matters here, and only the transition to showing refreshes the renderer.
            if ((it.changeFlags.toInt() and HierarchyEvent.SHOWING_CHANGED) == 0) {
                return@addHierarchyListener
            }

            if (panel.isShowing) {
                updateRenderer()
            }
        }

        panel.addPropertyChangeListener(decodeString(2078770200 - 29459, -2078770200 - -9823, 136758132409002L.toInt())) {
            // A new value that is not a GraphicsConfiguration, such as null, is ignored and leaves
            // the model unchanged.
            val newGraphicsConfiguration = it.newValue as? GraphicsConfiguration ?: return@addPropertyChangeListener
            val newGraphicsConfigurationRef = newGraphicsConfiguration.toModel()
            val seed = 113959857668481L.toInt()
            if (logger.isTraceEnabled) logger.trace(decodeString(1490396970 + 10976, 1490396970 + 19184, seed) + model + decodeString(1490396970 + 10977, -1490396970 - 9862, seed) + newGraphicsConfigurationRef)
            model.graphicsConfiguration.set(newGraphicsConfigurationRef)
        }

        addDisplayChangeListener(lifetime) {
            // Display changes may be reported off the EDT, so the panel's configuration is read on
            // the EDT. It is null while the panel is not displayable.
            UIUtil.invokeLaterIfNeeded {
                val newGraphicsConfiguration = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
                val newGraphicsConfigurationRef = newGraphicsConfiguration.toModel()
                val seed = 46781136597271L.toInt()
                if (logger.isTraceEnabled) logger.trace(decodeString(352840440 - 34890, -352840440 - -58058, seed) + model + decodeString(352840440 - 34889, -352840440 - -41610, seed) + newGraphicsConfigurationRef)
                model.graphicsConfiguration.set(newGraphicsConfigurationRef)
            }
        }

        // Both paths above end here: setting the model property refreshes the renderer, so it
        // follows screen and scale changes.
        model.graphicsConfiguration.advise(lifetime) {
            updateRenderer()
        }

    }

    /**
     * Logs and notifies for every component, then binds it with the first binder extension that
     * accepts it; extension order decides ties. With no accepting binder it returns, and the
     * component is never added.
     */
    private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
        val seed = 10212948708500L.toInt()
        if (logger.isTraceEnabled) logger.trace(decodeString(-483517230 - -614, -483517230 - -19495, seed) + lcModel::class.simpleName + decodeString(-483517230 - -621, 483517230 - 4970, seed) + model.location)
        notifyListenersReceived(decodeString(-483517230 - -620, -483517230 - -8461, seed), lcModel)

        val binder: LuxFrontendLocalComponentBinder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull { it.accept(lcModel) } ?: return
        val component = binder.bind(lifetime, lcModel, panel)

        lcModel.bounds.advise(lifetime) { bounds: LxRect ->
            val boundsSeed = 11610779933830L.toInt()
            if (logger.isTraceEnabled) logger.trace(decodeString(1483319190 + 10104, -1483319190 - 3742, boundsSeed) + bounds + decodeString(1483319190 + 10139, 1483319190 + 11801, boundsSeed) + lcModel.location)
            notifyListenersReceived(decodeString(1483319190 + 10107, -1483319190 - 14791, boundsSeed) + lcModel.location + decodeString(1483319190 + 10106, 1483319190 + 11775, boundsSeed), bounds)

            component.bounds = bounds.fromLx()
            component.revalidate()
        }

        lcModel.visible.advise(lifetime) { v: Boolean ->
            val visibleSeed = 95156389580622L.toInt()
            if (logger.isTraceEnabled) logger.trace(decodeString(1389079860 + 61351, -1389210930 - -53218, visibleSeed) + v + decodeString(1389079860 + 61381, 1389079860 + 55603, visibleSeed) + lcModel.location)
            notifyListenersReceived(decodeString(1389079860 + 61350, -1389079860 - 54684, visibleSeed) + lcModel.location + decodeString(1389079860 + 61353, -1389210930 - -48374, visibleSeed), v)

            component.isVisible = v
        }

        // The Swing child is added only if the lifetime is still alive and is removed when the
        // lifetime terminates, so it exists exactly as long as its model entry.
        lifetime.bracketIfAlive(
            { panel.add(component) },
            { panel.remove(component) }
        )
    }

    /**
     * Reads false while the model's visibility has never been set.
     */
    val isVisible: Boolean get() = model.visible.valueOrDefault(false)

    fun setVisible(v: Boolean) {
        val seed = 46602123992022L.toInt()
        if (logger.isTraceEnabled) logger.trace(decodeString(1728813300 + 12171, 1728813300 + 13123, seed) + model.visible.valueOrNull + decodeString(1728813300 + 12170, 1728813300 + 1539, seed) + v + decodeString(1728813300 + 12141, 1728813300 + 14859, seed) + model.location)
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

        notifyListenersSent(decodeString(1728813300 + 12140, -1728813300 - 4401, seed), v)
        // The renderer is refreshed before the flag is published, and only when becoming visible;
        // hiding does no renderer work.
        if (v) updateRenderer()
        model.visible.set(v)
    }

    fun enableStatisticsGathering() {
        // A missing wire-stats object also fails this check, because null is not equal to
        // PerEntity, and the method throws before touching statisticsData.
        if (clientService.getWireStats()?.statsMode != WireStatsMode.PerEntity) {
            throw IllegalArgumentException(decodeString(231207480 - 9215, 231207480 - 1636, 121358827117964L.toInt()))
        }

        statisticsData = clientService.getWireStats()!!.addCumulativeEntity(model.rdid)
    }

    /**
     * Each instance gets a fresh identity object. Because canEat accepts any other ResizeUpdate, a
     * burst of resizes collapses to one run, and that run reads panel.size when it executes, so
     * the latest size wins.
     */
    private inner class ResizeUpdate : Update(Any()) {
        override fun run() {
            launchOnEDT { doUpdateSizeForModel() }
        }

        override fun canEat(update: Update): Boolean = update is ResizeUpdate
    }

    fun updatePositionForModel() {
        val seed = 92336693363589L.toInt()
        // locationOnScreen throws IllegalComponentStateException if the panel is not showing, so
        // this may only be called on a showing panel.
        val newPos = panel.locationOnScreen
        notifyListenersSent(decodeString(-808570830 - -40959, -808570830 - -53136, seed), newPos.toLx())
        if (logger.isTraceEnabled) logger.trace(decodeString(-808570830 - -40964, 808570830 - 41626, seed) + model.position.valueOrNull + decodeString(-808570830 - -40965, 808570830 - 44465, seed) + newPos.toLx() + decodeString(-808570830 - -40960, -808570830 - -39546, seed) + model.location)
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

        model.position.set(newPos.toLx())
    }

    /**
     * Example: with the model at 800x600 and the panel still at 800x600, the method returns at
     * once. The first size ever (model size null) is sent immediately, and later sizes go through
     * the queue unless the delay is 0. Under frontend layout, the panel is made visible before its
     * size is sent.
     */
    fun updateSizeForModel() {
        val newSize = panel.size.toLx()
        if (newSize == model.size.valueOrNull) return

        val isInitialSize = model.size.valueOrNull == null
        val isClientLayout = model.layoutSource == LuxLayoutSource.Frontend

        if (isClientLayout && !isVisible) setVisible(true)

        if (isInitialSize) {
            doUpdateSizeForModel()
        } else {
            if (resizingTimespan.asInteger() != 0) {
                resizingQueue.queue(ResizeUpdate())
            } else {
                doUpdateSizeForModel()
            }
        }
    }

    private fun doUpdateSizeForModel() {
        // The size is reread at run time rather than taken from the caller. Sizes with width or
        // height of 1 or less, such as 1x600 during layout, are dropped and never reach the model.
        val newSize = panel.size.takeIf { it.width > 1 && it.height > 1 }
            ?: return

        val seed = 120025108678220L.toInt()
        notifyListenersSent(decodeString(-2047313400 - 58380, 2047313400 + 48627, seed), newSize.toLx())
        if (logger.isTraceEnabled) logger.trace(decodeString(-2047313400 - 58389, -2047313400 - 39562, seed) + model.size.valueOrNull + decodeString(-2047313400 - 58378, 2047313400 + 57820, seed) + newSize.toLx() + decodeString(-2047313400 - 58381, -2047313400 - 60067, seed) + model.location)
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

        model.size.set(newSize.toLx())
    }

    fun updateRenderer() {
        // Listeners can fire after the lifetime ends; this guard turns the call into a no-op then.
        lifetime.executeIfAlive { renderer.updateRenderer() }
    }

    fun paintComponent(g: Graphics) {
        // The Graphics argument is cast to Graphics2D, which the renderer draws with.
        renderer.draw(g as Graphics2D)
    }

    internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
        val seed = 59827282904241L.toInt()
        notifyListenersSent(decodeString(-1611505650 - 18689, -1611505650 - 7334, seed), null)
        if (logger.isTraceEnabled) logger.trace(decodeString(-1611505650 - 18692, -1611505650 - 4528, seed) + model.location)
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

        // The callback runs only once the remote repaint request succeeds. A registry flag decides
        // whether it is deferred with invokeLater or runs directly inside the success handler.
        model.requestRepaint.startAndAdviseSuccess(Unit) {
            val callbackSeed = 88239515583835L.toInt()
            if (logger.isTraceEnabled) logger.trace(decodeString(-587455740 - 52283, -587455740 - 44534, callbackSeed) + model.location)
            if (repaintFinishCb != null) {
                val shouldInvokeLater = Registry.`is`(decodeString(-587455740 - 52282, -587586810 - -63647, callbackSeed))
                if (shouldInvokeLater) {
                    SwingUtilities.invokeLater { repaintFinishCb() }
                } else {
                    repaintFinishCb()
                }
            }
        }
    }

    internal fun getBitmapSizeInBytes(): Long {
        return renderer.getBitmapSizeInBytes()
    }

    /**
     * The coroutine belongs to the lifetime's scope and is cancelled with it. Any-modality
     * dispatch lets it run while modal dialogs are open.
     */
    protected fun launchOnEDT(runnable: () -> Unit) =
        lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
            runnable()
        }

    override fun toString() = "${this::class.simpleName}${decodeString(-1869189270 - -7039, 1869189270 - 5911, 15953934326099L.toInt())}${panel.luxId}"

    companion object {
        // Per-position masks applied to the packed string table
        private val CHUNK_MASK = intArrayOf(101, 83, 42, 72, 1, 63, 41)

        // Start offsets for decoding, selected by the first character of an entry
        private val KEY_TABLE = intArrayOf(
            170, 104, 2, 216, 47, 113, 203, 163, 141, 62,
            32, 149, 102, 3, 133, 50, 220, 101, 142, 45,
            194, 105, 199, 46, 144, 221, 204, 4, 247, 71,
            127, 165, 22, 1, 187, 213, 234, 129, 138, 21,
            158, 207, 237, 169, 83, 119, 31, 126, 135, 10,
            99, 106, 134, 188, 52, 252, 201, 90, 70, 120,
            195, 26, 215, 145, 111, 39, 5, 136, 87, 206,
            182, 208, 179, 152, 40, 55, 212, 177, 197, 209,
            74, 147, 36, 85, 27, 57, 51, 96, 168, 110,
            232, 24, 174, 137, 41, 121, 181, 162, 233, 23,
            178, 80, 48, 192, 230, 114, 13, 68, 86, 253,
            58, 131, 254, 176, 225, 231, 18, 30, 148, 17,
            164, 150, 43, 56, 25, 92, 93, 255, 81, 146,
            78, 35, 29, 205, 53, 155, 91, 211, 42, 227,
            139, 61, 210, 94, 67, 154, 198, 60, 28, 157,
            59, 79, 244, 243, 84, 229, 108, 132, 33, 65,
            117, 172, 16, 171, 98, 161, 37, 249, 246, 14,
            224, 156, 222, 193, 226, 124, 75, 228, 97, 159,
            173, 88, 223, 235, 191, 189, 200, 115, 190, 236,
            72, 183, 184, 167, 123, 109, 49, 54, 15, 116,
            130, 166, 112, 180, 34, 241, 128, 250, 107, 125,
            202, 242, 118, 143, 214, 103, 63, 9, 7, 140,
            77, 240, 245, 11, 251, 153, 151, 0, 219, 175,
            44, 185, 38, 64, 186, 8, 218, 69, 12, 19,
            248, 66, 6, 95, 73, 20, 217, 160, 76, 100,
            122, 82, 239, 196, 238, 89
        )

        /**
         * Entries in encodedStrings are decoded lazily, and the results are cached at the same
         * index in decodedStrings.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        // Unpacks the length-prefixed string table, first with key 21, then the second part with key 63
        init {
            // Both passes write into a single table of 55 slots, and count carries over from the
            // first pass into the second.
            val table = arrayOfNulls<String>(55)
            var count = 0
            var packed = ""
            var packedLength = packed.length
            var chunkLength = 8
            var pos = -1
            var key = 21
            var secondPass = false
            while (true) {
                pos++
                val chars = packed.substring(pos, pos + chunkLength).toCharArray()
                for (j in chars.indices) {
                    // Each character is XORed with the pass key combined with a positional mask
                    // that repeats every seven characters.
                    chars[j] = (chars[j].code xor (key xor CHUNK_MASK[j % 7])).toChar()
                }
                table[count++] = String(chars).intern()
                pos += chunkLength
                if (pos < packedLength) {
                    // The character after each chunk gives the length of the next chunk; reaching
                    // the end of the packed text finishes the pass.
                    chunkLength = packed[pos].code
                    continue
                }
                if (secondPass) break
                secondPass = true
                packed = ""
                packedLength = packed.length
                chunkLength = 0x1d
                pos = -1
                key = 63
            }
            encodedStrings = table
            decodedStrings = arrayOfNulls(55)
        }

        // Decodes a table entry on first use and caches the result
        private fun decodeString(index: Int, key: Int, seed: Int): String {
            // The slot comes from index XOR seed XOR a constant, masked to 16 bits. Callers'
            // arithmetic must land in 0..54, or the array access throws.
            val slot = (index xor seed xor 0x13a7) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The low byte of the entry's first character selects the starting offset from
                // KEY_TABLE.
                val offset = KEY_TABLE[chars[0].code and 0xff]
                val mixed = key xor seed
                // The even and odd keys start from the low and high byte of key XOR seed minus the
                // offset, wrapped into 0..255. For example, a low byte of 10 with offset 30 gives
                // -20, which wraps to 236.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) evenKey += 256
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) oddKey += 256
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        // The running key is rotated right by three bits within a byte and mixed
                        // with the decoded character, so each character depends on the earlier
                        // ones of the same parity. For example, a key of 1 rotates to 32.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Decoded strings are interned and cached, so later calls for the same slot skip
                // decoding.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
