/*
 * Links a Swing panel to its remote LxPanel model in both directions. Size, cursor and
 * local-component values pushed by the model are applied to the panel. The panel's screen
 * position, size, visibility and graphics configuration are written back into the model. Nearly
 * all wiring happens in the constructor and is scoped to the given lifetime. Resize writes are
 * either sent at once or merged through a queue whose delay comes from a registry value. Each
 * value sent or received is also reported to signalListeners, and painting is handed to a
 * LuxRenderer built from the model's graphics.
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
import com.intellij.platform.split.connection.stats.entity.data.EntityStatsData
import com.intellij.platform.split.connection.stats.wire.WireStatsMode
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
 * One adapter serves one panel/model pair. Model subscriptions, the registry listener, bound local
 * components and the coroutines started by launchOnEDT all end with lifetime. The AWT listeners
 * added to the panel are not removed by it.
 */
internal class LuxFrontendPanelAdapter(
    private val lifetime: Lifetime,
    private val panel: LuxFrontendPanel,
    private val model: LxPanel,
) {
    private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
    /**
     * Separate logger category built from a string plus the class name. It is used only to log a
     * stack trace at trace level when a value is pushed to the model (visibility, position, size,
     * repaint), so the caller of each write can be traced.
     */
    private val paranoidLogger = Logger.getInstance(
        decryptString(467526690 - 9392, 467526690 - 2352, 74019933896261L.toInt()) + LuxFrontendPanelAdapter::class.java.name
    )
    /**
     * Merge delay for resizingQueue, in milliseconds; a value of 0 makes updateSizeForModel write
     * sizes immediately instead of queueing.
     */
    private val resizingTimespan = Registry.get(decryptString(467526690 - 9394, 467526690 - 20015, 74019933896261L.toInt()))
    /**
     * Created active, with ANY_COMPONENT as the activation component, so queued resize updates are
     * not held back by the panel's own showing state.
     */
    private val resizingQueue =
        MergingUpdateQueue(
            decryptString(467526690 - 9393, -467526690 + 506, 74019933896261L.toInt()),
            resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT
        )
    private val renderer = LuxRenderer(lifetime, panel, model.graphics)
    /**
     * Called in insertion order for every value received from or sent to the model; the list is
     * public and unsynchronized, so it is meant to be filled from the thread that delivers these
     * signals.
     */
    val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()

    /**
     * Looked up on each access rather than cached in a field.
     */
    private val clientService get() = LuxClientService.instance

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

    /**
     * Stays null until enableStatisticsGathering succeeds.
     */
    var statisticsData: EntityStatsData? = null
        private set

    fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
        // The listener is detached from the renderer when the given lifetime ends, not the
        // adapter's own lifetime.
        renderer.listeners.addUnique(lifetime, listener)
    }

    init {
        // Model-driven size limits are copied onto the Swing panel, and revalidate makes the
        // parent layout pick up the new constraint.
        model.minimumSize.advise(lifetime) { size ->
            if (logger.isTraceEnabled) logger.trace(
                decryptString(11009880 - 10998, -11009880 + 18481, 134990833112398L.toInt()) + size +
                    decryptString(11009880 - 10987, -11009880 + 4640, 134990833112398L.toInt()) + model.location
            )
            notifyListenersReceived(decryptString(11009880 - 11003, 11009880 - 21656, 134990833112398L.toInt()), size)
            panel.minimumSize = size.fromLx()
            panel.revalidate()
        }
        model.maximumSize.advise(lifetime) { size ->
            if (logger.isTraceEnabled) logger.trace(
                decryptString(-1734449310 - 23789, -1734449310 - 14834, 6861623266148L.toInt()) + size +
                    decryptString(-1734449310 - 23835, 1734449310 + 13380, 6861623266148L.toInt()) + model.location
            )
            notifyListenersReceived(decryptString(-1734449310 - 23790, 1734449310 + 16586, 6861623266148L.toInt()), size)
            panel.maximumSize = size.fromLx()
            panel.revalidate()
        }
        // Unlike the min/max handlers, a preferred-size change also repaints. When the model is a
        // whole window, the enclosing Swing window is packed to the new preferred size. The
        // resulting bounds are then clamped with fitToScreen, which edits the rectangle in place.
        // They are assigned back so a grown window does not extend past the screen.
        model.preferredSize.advise(lifetime) { size ->
            if (logger.isTraceEnabled) logger.trace(
                decryptString(-1868009640 + 53346, -1868009640 + 50502, 130728346599085L.toInt()) + size +
                    decryptString(-1868009640 + 53302, 1868009640 - 38781, 130728346599085L.toInt()) + model.location
            )
            notifyListenersReceived(decryptString(-1868009640 + 53347, 1868009640 - 55836, 130728346599085L.toInt()), size)
            panel.preferredSize = size.fromLx()
            panel.revalidate()
            panel.repaint()
            if (model is LxWindow) {
                val window = SwingUtilities.windowForComponent(panel)
                if (window != null) {
                    window.pack()
                    val bounds = window.bounds.apply { ScreenUtil.fitToScreen(this) }
                    window.bounds = bounds
                }
            }
        }

        model.cursor.advise(lifetime) { cursor ->
            notifyListenersReceived(decryptString(1801163940 - 48710, -1801163940 + 41225, 138076409747275L.toInt()), cursor)
            UIUtil.setCursor(panel, cursor.fromLx())
        }

        panel.addComponentListener(LuxPanelResizeListener(panel))
        panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

        // Keeps the queue's merge delay equal to the registry value while the adapter lives; the
        // nested disposable unregisters the listener when lifetime ends.
        resizingTimespan.addListener(
            object : RegistryValueListener {
                override fun afterValueChanged(value: RegistryValue) {
                    resizingQueue.mergingTimeSpan = value.asInteger()
                }
            },
            lifetime.createNestedDisposable()
        )

        // Each local component entry is bound with its own per-entry lifetime, which ends when the
        // entry is removed from the model or the outer lifetime ends.
        model.localComponents.view(lifetime) { lf, _, lcModel -> bindLocalComponent(lf, lcModel) }

        // Only hierarchy events that flip the showing flag and leave the panel showing refresh the
        // renderer. A reparent without a showing change is ignored, and so is becoming hidden.
        panel.addHierarchyListener { e ->
            if ((e.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong()).toInt() == 0) return@addHierarchyListener
            if (!panel.isShowing) return@addHierarchyListener
            updateRenderer()
        }

        // Any GraphicsConfiguration delivered by this property is converted and stored in the
        // model; null or values of other types are skipped by the safe cast.
        panel.addPropertyChangeListener(decryptString(467526690 - 9380, 467526690 + 5817, 74019933896261L.toInt())) { e ->
            (e.newValue as? GraphicsConfiguration)?.let { configuration ->
                val lxConfiguration = configuration.toModel().also { lxConfiguration ->
                    if (logger.isTraceEnabled) logger.trace(
                        decryptString(-1057210620 - 18720, 1057210620 + 31366, 7089933776125L.toInt()) + model +
                            decryptString(-1057210620 - 18719, -1057210620 - 27597, 7089933776125L.toInt()) + lxConfiguration
                    )
                }
                model.graphicsConfiguration.set(lxConfiguration)
            }
        }

        // On a display change, the panel's current configuration is re-read on the EDT and pushed
        // again. A panel with no configuration yet (null) leaves the model unchanged.
        addDisplayChangeListener(lifetime) {
            UIUtil.invokeLaterIfNeeded {
                panel.graphicsConfiguration?.also { configuration ->
                    val lxConfiguration = configuration.toModel().also { lxConfiguration ->
                        if (logger.isTraceEnabled) logger.trace(
                            decryptString(194638950 - 24369, -194638950 + 803, 130610150085674L.toInt()) + model +
                                decryptString(194638950 - 24370, -194638950 + 8448, 130610150085674L.toInt()) + lxConfiguration
                        )
                    }
                    model.graphicsConfiguration.set(lxConfiguration)
                }
            }
        }

        // Every stored configuration, whether from the property listener or the display listener,
        // refreshes the renderer.
        model.graphicsConfiguration.advise(lifetime) {
            updateRenderer()
        }
    }

    /**
     * The first registered binder extension that accepts the model wins. If none accepts it, the
     * method returns after only the trace and the received signal, so no Swing component is ever
     * added. Otherwise the bound component follows the model's bounds and visibility. It sits in
     * the panel exactly as long as lifetime is alive.
     */
    private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
        if (logger.isTraceEnabled) logger.trace(
            decryptString(723506400 + 8604, 723506400 - 5331, 20032450983748L.toInt()) + lcModel::class.simpleName +
                decryptString(723506400 + 8603, 723506400 - 12460, 20032450983748L.toInt()) + model.location
        )
        notifyListenersReceived(decryptString(723506400 + 8602, -723506400 + 3545, 20032450983748L.toInt()), lcModel)

        val binder =
            LuxFrontendLocalComponentBinder.EP_NAME.extensionList.find {
                it.accept(lcModel)
            } ?: return

        val component = binder.bind(lifetime, lcModel, panel)

        lcModel.bounds.advise(lifetime) { bounds ->
            if (logger.isTraceEnabled) logger.trace(
                decryptString(1332457620 + 53404, 1332588690 - 58827, 29516347768876L.toInt()) + bounds +
                    decryptString(1332457620 + 53371, -1332588690 + 63548, 29516347768876L.toInt()) + lcModel.location
            )
            val location = lcModel.location
            notifyListenersReceived(
                decryptString(1332457620 + 53403, 1332588690 - 62854, 29516347768876L.toInt()) + location +
                    decryptString(1332457620 + 53402, -1332588690 + 56292, 29516347768876L.toInt()), bounds
            )
            // Bounds are absolute coordinates inside the panel, converted from the model form.
            component.bounds = bounds.fromLx()
            component.revalidate()
        }

        lcModel.visible.advise(lifetime) { v ->
            if (logger.isTraceEnabled) logger.trace(
                decryptString(550887210 - 45656, 550887210 - 36934, 37993831542227L.toInt()) + v +
                    decryptString(550887210 - 45626, -550887210 + 51583, 37993831542227L.toInt()) + lcModel.location
            )
            val location = lcModel.location
            notifyListenersReceived(
                decryptString(550887210 - 45655, -550887210 + 56830, 37993831542227L.toInt()) + location +
                    decryptString(550887210 - 45654, -550887210 + 35760, 37993831542227L.toInt()), v
            )
            component.isVisible = v
        }

        // Adds the component now and removes it when lifetime terminates; if lifetime is already
        // terminated, neither action runs.
        lifetime.bracketIfAlive(
            {
                panel.add(component)
            },
            {
                panel.remove(component)
            })
    }

    /**
     * When showing, the renderer is refreshed before model.visible is set, so the renderer is up
     * to date by the time the host sees the panel as visible. Hiding does not touch the renderer.
     */
    fun setVisible(v: Boolean) {
        if (logger.isTraceEnabled) logger.trace(
            decryptString(2139193470 + 27520, -2139193470 - 13895, 18942944996035L.toInt()) + model.visible.valueOrNull +
                decryptString(2139193470 + 27521, 2139193470 + 11638, 18942944996035L.toInt()) + v +
                decryptString(2139193470 + 27490, -2139193470 - 21053, 18942944996035L.toInt()) + model.location
        )
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
        notifyListenersSent(decryptString(2139193470 + 27491, 2139193470 + 23206, 18942944996035L.toInt()), v)
        if (v) {
            updateRenderer()
        }
        model.visible.set(v)
    }

    /**
     * Each update is created with a fresh Any() identity. Merging therefore comes only from
     * canEat: a queued ResizeUpdate swallows any other ResizeUpdate. A burst of resizes inside one
     * merge window ends in a single model write.
     */
    private inner class ResizeUpdate :
        Update(Any()) {
        override fun run() {
            // The actual write runs on the EDT in the lifetime's coroutine scope, so it is dropped
            // if the adapter's lifetime ended while the update waited.
            launchOnEDT {
                doUpdateSizeForModel()
            }
        }

        override fun canEat(update: Update): Boolean = update is ResizeUpdate
    }

    /**
     * False while the model has no visibility value yet.
     */
    val isVisible: Boolean get() = model.visible.valueOrDefault(false)
    /**
     * Fails with IllegalArgumentException unless wire statistics exist and run in per-entity mode.
     * A null wireStats also fails the require, because null?.mode is not PerEntity, so the later
     * non-null assertion cannot throw.
     */
    fun enableStatisticsGathering() {
        val wireStats = clientService.wireStats
        require(wireStats?.mode == WireStatsMode.PerEntity) {
            decryptString(-1191688440 - 6565, -1191688440 - 1265, 128152042482754L.toInt())
        }
        statisticsData = clientService.wireStats!!.getEntityStats(model.rdid)
    }

    fun updatePositionForModel() {
        // AWT's locationOnScreen throws IllegalComponentStateException when the panel is not
        // showing, so callers must invoke this only on a visible panel.
        val locationOnScreen = panel.locationOnScreen
        notifyListenersSent(decryptString(1727109390 + 40752, -1727109390 - 51867, 100787429718302L.toInt()), locationOnScreen.toLx())
        if (logger.isTraceEnabled) logger.trace(
            decryptString(1727109390 + 40747, 1727109390 + 41072, 100787429718302L.toInt()) + model.position.valueOrNull +
                decryptString(1727109390 + 40746, -1727109390 - 37206, 100787429718302L.toInt()) + locationOnScreen.toLx() +
                decryptString(1727109390 + 40751, -1727109390 - 26714, 100787429718302L.toInt()) + model.location
        )
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
        model.position.set(locationOnScreen.toLx())
    }

    /**
     * Does nothing when the panel size already matches the model. A panel laid out by the frontend
     * is made visible on its first real size change. The first size ever sent, or any size while
     * the delay is 0, is written at once; later ones are queued. Example: delay 300, model 100x50,
     * panel resized to 120x50 and then 140x50 within 300 ms leads to one write of 140x50.
     */
    fun updateSizeForModel() {
        if (panel.size.toLx() == model.size.valueOrNull) return
        val isInitialSize = model.size.valueOrNull == null
        if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible) {
            setVisible(true)
        }
        if (isInitialSize || resizingTimespan.asInteger() == 0) {
            doUpdateSizeForModel()
        } else
            resizingQueue.queue(ResizeUpdate())
    }

    /**
     * Reads panel.size when it runs, not when queued, which is why merged updates still send the
     * latest size.
     */
    private fun doUpdateSizeForModel() {
        val size = panel.size
        // Degenerate sizes such as 1x400 or 400x0 are never sent; the model keeps its previous
        // size.
        if (size.width <= 1) return // skip update for such component
        if (size.height <= 1) return
        val propertyName = decryptString(-111278430 + 27388, -111278430 + 23932, 42670388834490L.toInt())
        notifyListenersSent(propertyName, size.toLx())
        if (logger.isTraceEnabled) logger.trace(
            decryptString(-111278430 + 27375, 111278430 - 17632, 42670388834490L.toInt()) + model.size.valueOrNull +
                decryptString(-111278430 + 27386, 111278430 - 23846, 42670388834490L.toInt()) + size.toLx() +
                decryptString(-111278430 + 27383, 111278430 - 16930, 42670388834490L.toInt()) + model.location
        )
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
        model.size.set(size.toLx())
    }

    fun updateRenderer() {
        renderer.updateRenderer()
    }

    fun paintComponent(g: Graphics) {
        // Assumes Swing hands over a Graphics2D; any other Graphics would fail the cast.
        renderer.draw(g as Graphics2D)
    }

    /**
     * Using any modality lets queued resizes run even while a modal dialog is open.
     */
    protected fun launchOnEDT(runnable: () -> Unit): Job =
        lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) { // FIXME why ModalityState.any() ?
            runnable(); null
        }

    /**
     * Asks the host to repaint through the model's requestRepaint call. The optional callback runs
     * only when that call succeeds. A registry flag decides whether it is deferred to a later EDT
     * event via invokeLater or run directly inside the success handler.
     */
    internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
        notifyListenersSent(decryptString(-1743493140 + 30747, -1743493140 + 34083, 85592659779887L.toInt()), null)
        if (logger.isTraceEnabled) logger.trace(
            decryptString(-1743493140 + 30740, 1743493140 - 37046, 85592659779887L.toInt()) + model.location
        )
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
        model.requestRepaint.startAndAdviseSuccess(Unit) {
            if (logger.isTraceEnabled) logger.trace(
                decryptString(1211611080 - 38498, -1211611080 + 18988, 98721034870880L.toInt()) + model.location
            )
            repaintFinishCb?.let {
                if (Registry.`is`(decryptString(1211611080 - 38499, -1211611080 + 27732, 98721034870880L.toInt()))) {
                    SwingUtilities.invokeLater { repaintFinishCb() }
                } else {
                    repaintFinishCb()
                }
            }
        }
    }

    /**
     * Delegates to the renderer's current bitmap size.
     */
    internal val bitmapSizeInBytes: Long get() = renderer.bitmapSizeInBytes

    /**
     * Simple class name, a separator string and the panel's luxId.
     */
    override fun toString(): String =
        "${this::class.simpleName}${decryptString(872926200 + 52394, -873057270 + 56398, 112722289662348L.toInt())}${panel.luxId}"

    // Encoded string table, unpacked once when the class loads and decoded lazily on lookup
    private companion object {
        /**
         * Seven values cycled by character position (j % 7) when unpacking entries.
         */
        val XOR_KEYS = intArrayOf(98, 35, 52, 117, 126, 123, 52)

        /**
         * 256 entries, indexed by the low byte of an entry's first character to give the starting
         * offset for both running keys in decryptString.
         */
        val SEED_TABLE = intArrayOf(
            140, 223, 24, 209, 1, 18, 192, 181, 94, 38,
            103, 3, 235, 156, 154, 54, 4, 16, 17, 246,
            200, 255, 75, 108, 198, 152, 227, 28, 57, 170,
            19, 183, 160, 203, 25, 161, 115, 175, 196, 44,
            241, 116, 133, 15, 182, 208, 190, 30, 65, 22,
            101, 71, 189, 164, 110, 231, 107, 99, 234, 14,
            74, 55, 23, 47, 92, 240, 216, 100, 167, 98,
            66, 11, 29, 104, 211, 142, 60, 91, 144, 146,
            187, 237, 63, 33, 207, 218, 199, 221, 7, 245,
            95, 53, 27, 188, 84, 138, 40, 42, 106, 243,
            64, 120, 205, 46, 166, 122, 179, 45, 31, 0,
            148, 20, 254, 136, 236, 124, 83, 247, 39, 26,
            10, 48, 222, 251, 171, 226, 157, 214, 134, 165,
            229, 96, 97, 8, 73, 143, 210, 212, 153, 62,
            202, 6, 177, 194, 21, 70, 159, 127, 128, 129,
            117, 176, 149, 180, 78, 230, 250, 36, 186, 12,
            121, 162, 158, 2, 215, 56, 249, 131, 252, 114,
            86, 233, 225, 168, 80, 87, 217, 5, 67, 147,
            193, 173, 219, 90, 137, 76, 81, 85, 139, 37,
            135, 77, 242, 206, 132, 59, 61, 151, 191, 126,
            130, 50, 232, 145, 141, 41, 58, 248, 172, 204,
            13, 52, 220, 178, 150, 32, 239, 119, 174, 102,
            169, 89, 82, 163, 195, 34, 125, 43, 88, 113,
            111, 201, 68, 238, 197, 123, 9, 253, 72, 118,
            109, 185, 35, 93, 79, 228, 224, 244, 184, 51,
            105, 112, 155, 49, 213, 69
        )

        /**
         * Holds 55 entries filled by unpack; every slot computed in decryptString must fall in
         * 0..54.
         */
        val encryptedStrings: Array<String?> = arrayOfNulls(55)
        /**
         * Per-slot cache so each entry is decoded only once and later lookups return the interned
         * result.
         */
        val decryptedStrings: Array<String?> = arrayOfNulls(55)

        init {
            val next = unpack("", 8, 61, 0)
            unpack("", 29, 2, next)
        }

        // Splits a length-prefixed block into entries, unmasking each one
        fun unpack(data: String, firstLength: Int, mask: Int, start: Int): Int {
            // The first entry's length is given by firstLength. Each later entry's length is the
            // code of the character just before it. Every character is XORed with mask combined
            // with the cycling key. Entries are stored from start upward, and the next free index
            // is returned so a second call can continue where the first stopped.
            var index = start
            var length = firstLength
            var position = 0
            while (true) {
                val chars = data.substring(position, position + length).toCharArray()
                for (j in chars.indices) {
                    chars[j] = (chars[j].code xor (mask xor XOR_KEYS[j % 7])).toChar()
                }
                encryptedStrings[index++] = String(chars).intern()
                position += length
                // Reaching the end of data exactly after an entry stops the loop; no trailing
                // length character is read.
                if (position >= data.length) return index
                length = data[position].code
                position++
            }
        }

        fun decryptString(id: Int, seed: Int, key: Int): String {
            // Folds the three arguments into a slot index, keeping the low 16 bits; an index
            // outside the array would throw.
            val slot = (id xor key xor 0x133) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                val offset = SEED_TABLE[chars[0].code and 0xff]
                // Even positions use bits 0 to 7 of seed xor key, and odd positions use bits 8 to
                // 15, each lowered by the table offset.
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - offset
                // Wraps negative results into 0..255; for example, a low byte of 10 with offset
                // 200 gives 10 minus 200, which is -190, then plus 256, which is 66.
                if (evenKey < 0) evenKey += 256
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) oddKey += 256
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        // Rotates the even key right by 3 within 8 bits and mixes in the
                        // just-decoded character. Each even-position character therefore depends
                        // on all earlier even-position characters, and the odd key works the same
                        // way.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
