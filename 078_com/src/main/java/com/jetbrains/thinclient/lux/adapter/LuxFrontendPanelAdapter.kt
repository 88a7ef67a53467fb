/*
 * Keeps a Swing LuxFrontendPanel and its remote LxPanel model in step in both directions. Size
 * limits, cursor, local components and graphics configuration come from the model into the panel.
 * The panel's visibility, screen position, size and graphics configuration go back into the model.
 * A LuxRenderer draws the model's graphics into the panel and is refreshed when the panel starts
 * showing, becomes visible or the graphics configuration changes. Resizes after the first are
 * merged through a queue whose delay follows a registry value, and every subscription ends with
 * the constructor lifetime.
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
import com.jetbrains.rd.platform.codeWithMe.stats.wire.TicketResponse
import com.jetbrains.rd.platform.codeWithMe.stats.tracking.entity.StatisticsData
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

class LuxFrontendPanelAdapter(private val lifetime: Lifetime, private val panel: LuxFrontendPanel, private val model: LxPanel) {
    private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
    /**
     * When trace is enabled for this logger, each outgoing visibility, position, size or repaint
     * update also logs a fresh Throwable, so the call stack that caused it is recorded.
     */
    private val paranoidLogger = Logger.getInstance(decodeString(-396048081, -396054562, 23149477671759L.toInt()) + LuxFrontendPanelAdapter::class.java.name)
    private val clientService: LuxClientService get() = LuxClientService.getInstance()
    /**
     * Registry value for the merge delay in milliseconds; a value of 0 turns off debouncing in
     * updateSizeForModel, so every size is sent at once.
     */
    private val resizingTimespan: RegistryValue = Registry.get(decodeString(-396048083, 396040270, 23149477671759L.toInt()))
    /**
     * The queue is created active and not tied to one component's showing state, so queued resizes
     * run without waiting for the panel to be shown.
     */
    private val resizingQueue = MergingUpdateQueue(decodeString(-396048084, -396046902, 23149477671759L.toInt()), resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)

    private val renderer: LuxRenderer = LuxRenderer(lifetime, panel, model.graphics)

    /**
     * Plain mutable list with no locking; each notify helper walks it in insertion order, so
     * listeners are added and called from the same thread.
     */
    val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()

    private fun notifyListenersReceived(name: String, value: Any?) {
        signalListeners.forEach { it.signalReceived(name, value) }
    }

    private fun notifyListenersSent(name: String, value: Any?) {
        signalListeners.forEach { it.signalSent(name, value) }
    }

    /**
     * addUnique ties the registration to the given lifetime, so the listener is dropped when that
     * lifetime ends and is not added twice.
     */
    fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
        renderer.listeners.addUnique(lifetime, listener)
    }

    /**
     * All model subscriptions and Swing listeners use the adapter lifetime or a disposable nested
     * in it, so nothing outlives the adapter.
     */
    init {
        model.minimumSize.advise(lifetime) { minimumSizeChanged(it) }
        model.maximumSize.advise(lifetime) { maximumSizeChanged(it) }
        model.preferredSize.advise(lifetime) { preferredSizeChanged(it) }
        model.cursor.advise(lifetime) { cursorChanged(it) }

        panel.addComponentListener(LuxPanelResizeListener(panel))
        panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

        // Keeps the queue's merge delay in step with the registry value; the nested disposable
        // removes this listener when the lifetime ends.
        resizingTimespan.addListener(object : RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) {
                resizingQueue.mergingTimeSpan = value.asInteger()
            }
        }, lifetime.createNestedDisposable())

        // view calls bindLocalComponent once per entry, with a lifetime that ends when that entry
        // leaves the map or the adapter lifetime ends.
        model.localComponents.view(lifetime) { lf: Lifetime, id: LxLocalComponentId, lcModel: LxLocalComponent ->
            bindLocalComponent(lf, lcModel)
        }

        panel.addHierarchyListener { e ->
            // Process only showing changes.
            if ((e.changeFlags.toInt() and HierarchyEvent.SHOWING_CHANGED) == 0) {
                return@addHierarchyListener
            }

            // Graphics updated when the panel is being shown
            if (!panel.isShowing) return@addHierarchyListener

            updateRenderer()
        }

        // Pushes the panel's new GraphicsConfiguration to the model; a null or non-configuration
        // value is ignored.
        panel.addPropertyChangeListener(decodeString(-396048093, -396062784, 23149477671759L.toInt())) { event ->
            val key = 75489517701112L.toInt()
            val graphicsConfiguration = event.newValue as? GraphicsConfiguration ?: return@addPropertyChangeListener
            val settings = graphicsConfiguration.toModel()
            if (logger.isTraceEnabled) {
                logger.trace(decodeString(1172536758, -1172533188, key) + model + decodeString(1172536759, 1172519933, key) + settings)
            }
            model.graphicsConfiguration.set(settings)
        }

        // After a display change the configuration is read again on the UI thread; if the panel
        // has no configuration yet, nothing is sent.
        lifetime.addDisplayChangeListener {
            UIUtil.invokeLaterIfNeeded uiThread@{
                val key = 113072087195314L.toInt()
                val config = panel.graphicsConfiguration ?: return@uiThread
                val settings = config.toModel()
                if (logger.isTraceEnabled) {
                    logger.trace(decodeString(-1516821254, -1516827628, key) + model + decodeString(-1516821253, 1516801020, key) + settings)
                }
                model.graphicsConfiguration.set(settings)
            }
        }
        // Changes to the model's configuration, whether set by the two listeners above or from
        // elsewhere, only trigger a renderer refresh.
        model.graphicsConfiguration.advise(lifetime) { graphicsConfigurationChanged(it) }
    }

    /**
     * Reports the local component to signal listeners, then asks the first binder whose accept
     * returns true to build the Swing component. If no binder accepts, the component is only
     * reported and never added.
     */
    private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
        val key = 37106935251949L.toInt()
        if (logger.isTraceEnabled) {
            logger.trace(decodeString(-1582188158, -1582176313, key) + lcModel::class.simpleName + decodeString(-1582188155, 1582170517, key) + model.location)
        }
        notifyListenersReceived(decodeString(-1582188156, 1582179295, key), lcModel)

        val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull { it.accept(lcModel) } ?: return
        val localComponent = binder.bind(lifetime, lcModel, panel)

        lcModel.bounds.advise(lifetime) { bounds ->
            bindLocalComponentBounds(lcModel, localComponent, bounds)
        }

        lcModel.visible.advise(lifetime) { v ->
            bindLocalComponentVisible(lcModel, localComponent, v)
        }

        // The component is added only while the lifetime is still alive and removed when it ends,
        // so bounds and visibility bindings never act on a component outside the panel.
        lifetime.bracketIfAlive({ panel.add(localComponent) }) { panel.remove(localComponent) }
    }

    /**
     * When showing, the renderer is refreshed before the model's visible flag is set, so drawing
     * is current by the time the change goes out.
     */
    fun setVisible(v: Boolean) {
        val key = 123156325598745L.toInt()
        if (logger.isTraceEnabled) {
            logger.trace(decodeString(-1861583757, -1861601139, key) + model.visible.valueOrNull + decodeString(-1861583758, 1861586999, key) + v + decodeString(-1861583763, -1861587224, key) + model.location)
        }
        if (paranoidLogger.isTraceEnabled) {
            paranoidLogger.trace(Throwable())
        }

        notifyListenersSent(decodeString(-1861583764, 1861589183, key), v)

        if (v) updateRenderer()
        model.visible.set(v)
    }

    /**
     * Each instance gets a new identity object, and canEat lets a queued resize absorb any other
     * resize. One run then happens per merge window. It reads the panel size only when it runs, so
     * the latest size is sent.
     */
    private inner class ResizeUpdate : Update(Any()) {
        override fun run() {
            launchOnEDT { doUpdateSizeForModel() }
        }

        override fun canEat(update: Update): Boolean {
            return update is ResizeUpdate
        }
    }

    /**
     * Reads false while the model has no visible value yet.
     */
    val isVisible: Boolean get() = model.visible.valueOrDefault(false)

    /**
     * Throws IllegalArgumentException unless wire statistics exist and use per-entity mode; the
     * require also ensures wireStats is non-null for the next line.
     */
    fun enableStatisticsGathering() {
        require(clientService.wireStats?.statisticsMode() == TicketResponse.PerEntity) {
            decodeString(992798723, 992799640, 98463118037621L.toInt())
        }

        _statisticsData = clientService.wireStats!!.statisticsFor(model.rdid)
    }

    private var _statisticsData: StatisticsData? = null
    val statisticsData: StatisticsData? get() = _statisticsData

    /**
     * Reads the panel's location on screen, which AWT refuses for a panel that is not showing, so
     * callers must only call this while it is on screen.
     */
    fun updatePositionForModel() {
        val key = 132316536715362L.toInt()
        val locationOnScreen = panel.locationOnScreen
        notifyListenersSent(decodeString(1479229973, 1479226979, key), locationOnScreen.toLx())

        if (logger.isTraceEnabled) {
            logger.trace(decodeString(1479229970, -1479240965, key) + model.position.valueOrNull + decodeString(1479229971, -1479239252, key) + locationOnScreen.toLx() + decodeString(1479229974, 1479233683, key) + model.location)
        }
        if (paranoidLogger.isTraceEnabled) {
            paranoidLogger.trace(Throwable())
        }

        model.position.set(locationOnScreen.toLx())
    }

    /**
     * Returns early when the size has not changed. Example: with no model size, 800x600 is sent at
     * once. A later 810x600 with a 300 ms delay is queued. In a frontend-driven layout, an
     * invisible panel is made visible first so the renderer is ready before the size arrives.
     */
    fun updateSizeForModel() {
        val currentSize = panel.size.toLx()
        if (currentSize == model.size.valueOrNull) {
            return
        }

        // The first size is sent immediately, later ones are merged
        val shouldDebounceResizing = model.size.valueOrNull != null

        if (model.layoutSource == LuxLayoutSource.Frontend && isVisible == false) {
            setVisible(true)
        }

        if (shouldDebounceResizing && resizingTimespan.asInteger() != 0) {
            resizingQueue.queue(ResizeUpdate())
        } else {
            doUpdateSizeForModel()
        }

    }

    /**
     * Runs directly for the first size, or on the UI thread through ResizeUpdate, and always
     * rereads the current panel size.
     */
    private fun doUpdateSizeForModel() {
        val key = 78912294686394L.toInt()
        val currentSize = panel.size!!
        // Both sides must be at least 2, so 0x0 or 1x500 are never sent.
        if (currentSize.width <= 1 || currentSize.height <= 1) {
            // the default size of a swing component is 0x0; such sizes are not synchronized to the host
            return
        }

        notifyListenersSent(decodeString(860583113, 860577772, key), currentSize.toLx())

        if (logger.isTraceEnabled) {
            logger.trace(decodeString(860583110, 860566098, key) + model.size.valueOrNull + decodeString(860583115, -860573836, key) + currentSize.toLx() + decodeString(860583118, 860579403, key) + model.location)
        }
        if (paranoidLogger.isTraceEnabled) {
            paranoidLogger.trace(Throwable())
        }
        model.size.set(currentSize.toLx())
    }

    fun updateRenderer() {
        renderer.updateRenderer()
    }

    fun paintComponent(g: Graphics) {
        renderer.draw(g as Graphics2D)
    }

    /**
     * The coroutine runs in the adapter lifetime's scope, so it is cancelled with it. Any modality
     * lets it run even while a modal dialog is open.
     */
    protected fun launchOnEDT(runnable: () -> Unit): Job {
        return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
            runnable()
        }
    }

    /**
     * Starts the model's repaint call; the optional callback is passed on only when the call
     * succeeds, through forceHostToRepaintDone.
     */
    internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
        val key = 59621858051703L.toInt()
        notifyListenersSent(decodeString(-877921272, -877926522, key), null)

        if (logger.isTraceEnabled) {
            logger.trace(decodeString(-877921265, 877950379, key) + model.location)
        }
        if (paranoidLogger.isTraceEnabled) {
            paranoidLogger.trace(Throwable())
        }
        model.requestRepaint.startAndAdviseSuccess(Unit) {
            forceHostToRepaintDone(repaintFinishCb)
        }
    }

    /**
     * Reports the renderer's current bitmap size as it stands.
     */
    internal fun getBitmapSizeInBytes(): Long {
        return renderer.bitmapSizeInBytes
    }

    override fun toString(): String {
        return "${this::class.simpleName}${decodeString(-88841868, -88856079, 67911934024461L.toInt())}${panel.luxId}"
    }

    /**
     * Each size limit from the model replaces the panel's own value and calls revalidate, so the
     * enclosing layout recomputes.
     */
    private fun minimumSizeChanged(it: LxSize) {
        val key = 1313580522161L.toInt()
        if (logger.isTraceEnabled) {
            logger.trace(decodeString(-679452470, 679448074, key) + it + decodeString(-679452475, -679448000, key) + model.location)
        }
        notifyListenersReceived(decodeString(-679452427, -679451302, key), it)

        panel.minimumSize = it.fromLx()
        panel.revalidate()
    }

    private fun maximumSizeChanged(it: LxSize) {
        val key = 7145444872326L.toInt()
        if (logger.isTraceEnabled) {
            logger.trace(decodeString(-1380685120, -1380705297, key) + it + decodeString(-1380685070, -1380681609, key) + model.location)
        }
        notifyListenersReceived(decodeString(-1380685119, 1380691016, key), it)

        panel.maximumSize = it.fromLx()
        panel.revalidate()
    }

    /**
     * The preferred size is also repainted. For a window model, the window is packed to the new
     * size and its bounds are moved back onto the screen.
     */
    private fun preferredSizeChanged(it: LxSize) {
        val key = 2978023474040L.toInt()
        if (logger.isTraceEnabled) {
            logger.trace(decodeString(1611168056, -1611166758, key) + it + decodeString(1611168012, 1611164553, key) + model.location)
        }
        notifyListenersReceived(decodeString(1611168057, -1611164188, key), it)

        panel.preferredSize = it.fromLx()
        panel.revalidate()
        panel.repaint()

        if (model is LxWindow) {
            val window = SwingUtilities.windowForComponent(panel)
            if (window != null) {
                window.pack()

                // fitToScreen adjusts the rectangle in place, so the copy has to be assigned back
                // to the window.
                val bounds = window.bounds
                ScreenUtil.fitToScreen(bounds)
                window.bounds = bounds
            }
        }
    }

    /**
     * Applies the model cursor to the panel after telling listeners it was received.
     */
    private fun cursorChanged(it: LxCursor) {
        notifyListenersReceived(decodeString(-495602176, 495583524, 9302403566658L.toInt()), it)
        UIUtil.setCursor(panel, it.fromLx())
    }

    @Suppress("UNUSED_PARAMETER")
    private fun graphicsConfigurationChanged(it: RemoteGraphicsConfigurationModel) {
        updateRenderer()
    }

    /**
     * Host-supplied bounds replace the local component's bounds directly, then revalidate lays out
     * its children again.
     */
    private fun bindLocalComponentBounds(lcModel: LxLocalComponent, localComponent: Component, bounds: LxRect) {
        val key = 5549122096787L.toInt()
        if (logger.isTraceEnabled) {
            logger.trace(decodeString(24376536, 24350775, key) + bounds + decodeString(24376551, 24372834, key) + lcModel.location)
        }

        notifyListenersReceived(decodeString(24376519, 24377982, key) + lcModel.location + decodeString(24376518, -24371268, key), bounds)

        localComponent.bounds = bounds.fromLx()
        localComponent.revalidate()
    }

    /**
     * Visibility from the model is copied straight onto the local Swing component.
     */
    private fun bindLocalComponentVisible(lcModel: LxLocalComponent, localComponent: Component, v: Boolean) {
        val key = 118969215581640L.toInt()
        if (logger.isTraceEnabled) {
            logger.trace(decodeString(-1378547810, 1378521681, key) + v + decodeString(-1378547780, -1378544327, key) + lcModel.location)
        }

        notifyListenersReceived(decodeString(-1378547809, 1378540624, key) + lcModel.location + decodeString(-1378547816, 1378545008, key), v)

        localComponent.isVisible = v
    }


    /**
     * Without a callback only the trace line runs. Otherwise a registry flag decides whether the
     * callback runs later on the Swing event thread or at once on the thread that delivered the
     * success.
     */
    private fun forceHostToRepaintDone(repaintFinishCb: (() -> Unit)?) {
        val key = 66527915901252L.toInt()
        if (logger.isTraceEnabled) {
            logger.trace(decodeString(-1127482603, -1127501098, key) + model.location)
        }

        if (repaintFinishCb == null) return

        if (Registry.`is`(decodeString(-1127482602, 1127497088, key))) {
            SwingUtilities.invokeLater(Runnable { repaintFinishCb() })
        } else {
            repaintFinishCb()
        }
    }

    companion object {
        // Per-entry offsets selected by the first char of an encoded string
        private val KEY_OFFSETS = intArrayOf(
            129, 87, 151, 144, 184, 92, 49, 102, 18, 2, 239, 103, 86, 90, 123, 159,
            25, 143, 89, 97, 79, 55, 43, 24, 177, 48, 64, 35, 22, 32, 132, 119,
            246, 173, 248, 23, 105, 194, 63, 95, 30, 130, 152, 116, 191, 108, 4, 77,
            162, 215, 186, 175, 189, 93, 40, 27, 62, 235, 70, 147, 241, 100, 52, 224,
            206, 3, 148, 82, 117, 199, 213, 141, 161, 136, 196, 56, 45, 190, 223, 195,
            160, 242, 192, 222, 128, 167, 54, 39, 176, 214, 47, 31, 238, 236, 225, 197,
            42, 57, 237, 91, 50, 53, 115, 36, 11, 202, 120, 69, 230, 133, 158, 71,
            106, 207, 21, 178, 193, 249, 41, 205, 7, 211, 34, 107, 255, 203, 204, 157,
            134, 26, 33, 254, 12, 146, 233, 153, 142, 180, 226, 155, 139, 51, 94, 122,
            164, 135, 219, 240, 28, 220, 126, 201, 15, 227, 150, 75, 88, 67, 210, 170,
            137, 0, 96, 247, 110, 229, 65, 149, 127, 74, 188, 156, 232, 251, 44, 111,
            20, 168, 101, 19, 80, 183, 114, 6, 138, 228, 58, 8, 154, 113, 37, 187,
            76, 181, 165, 85, 1, 13, 250, 243, 17, 5, 14, 231, 131, 174, 121, 145,
            81, 66, 125, 244, 182, 245, 252, 221, 212, 10, 124, 60, 9, 84, 16, 166,
            169, 209, 73, 179, 72, 98, 46, 216, 198, 217, 218, 99, 38, 140, 163, 61,
            172, 185, 200, 29, 104, 118, 208, 83, 171, 78, 68, 253, 234, 112, 59, 109
        )

        /**
         * Parallel tables of 55 entries; decodeString fills a slot of the second table the first
         * time that slot is asked for.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        // Unpacks two length-prefixed chunk sequences into the encoded string table
        init {
            val strings = arrayOfNulls<String>(55)
            var count = 0
            var packed = ""
            var packedLength = packed.length
            var chunkLength = 8
            var position = -1
            var chunkKey = 2
            var lastPass = false
            while (true) {
                position++
                strings[count++] = decodeChunk(packed.substring(position, position + chunkLength), chunkKey)
                position += chunkLength
                if (position < packedLength) {
                    chunkLength = packed[position].code
                    continue
                }
                if (lastPass) break
                packed = ""
                packedLength = packed.length
                chunkLength = 0x1d
                position = -1
                chunkKey = 91
                lastPass = true
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(55)
        }

        /**
         * XORs each char with chunkKey XOR a mask that repeats every seven positions, then interns
         * the result.
         */
        private fun decodeChunk(chunk: String, chunkKey: Int): String {
            val chars = chunk.toCharArray()
            var index = 0
            do {
                val mask = when (index % 7) {
                    0 -> 118
                    1 -> 118
                    2 -> 63
                    3 -> 104
                    4 -> 27
                    5 -> 17
                    else -> 66
                }
                chars[index] = (chars[index].code xor (chunkKey xor mask)).toChar()
                index++
            } while (index < chars.size)
            return String(chars).intern()
        }

        // Decodes an entry of the string table once and caches the result
        private fun decodeString(id: Int, seed: Int, key: Int): String {
            // The slot is the low 16 bits of id XOR key XOR a fixed constant; a slot that is
            // already filled is returned from the cache.
            val slot = (id xor key xor 0x7a64) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The low byte of the first encoded char picks an offset from KEY_OFFSETS.
                val offset = KEY_OFFSETS[chars[0].code and 0xff]
                val mixed = seed xor key
                // Two 8-bit starting keys come from the low and second bytes of seed XOR key, each
                // minus the offset and wrapped back into 0..255.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate rolling keys. After each char its key is
                // rotated right by 3 within 8 bits and XORed with the char just produced, so each
                // output depends on the earlier chars of the same parity.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
