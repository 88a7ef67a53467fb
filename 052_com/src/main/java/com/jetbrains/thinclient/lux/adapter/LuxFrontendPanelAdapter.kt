/*
 * Connects a Swing LuxFrontendPanel to a remote LxPanel model in both directions. Model properties
 * such as sizes, cursor, local components and graphics configuration are applied to the panel as
 * they arrive. The panel's size, screen position, visibility and graphics configuration are
 * written back to the model, and size writes can be merged through a timed queue. Each change is
 * reported to signalListeners as received or sent and traced to the logs. A LuxRenderer draws the
 * model's graphics and is refreshed when the panel starts showing, becomes visible or changes
 * graphics configuration. The companion decodes, on demand, the strings used for log text, signal
 * names and registry keys.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.event.HierarchyEvent
import javax.swing.SwingUtilities

class LuxFrontendPanelAdapter(private val lifetime: Lifetime, private val panel: LuxFrontendPanel, private val model: LxPanel) {
    private val logger: Logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
    /**
     * A second logger whose name is a prefix plus the class name. It is used only for
     * traceThrowable stack traces, so call-site traces can be switched on separately from ordinary
     * tracing.
     */
    private val paranoidLogger: Logger = Logger.getInstance(
        decryptString(-835964460 - -22037, -835964460 - -(-13618 and 0xFFFF), 11472693574627L.toInt()) +
            LuxFrontendPanelAdapter::class.java.name)
    /**
     * Registry value that holds the merging delay for resize updates. Zero means sizes are sent
     * straight away (see updateSizeForModel).
     */
    private val resizingTimespan: RegistryValue =
        Registry.get(decryptString(-835964460 - -22039, -835964460 - -28965, 11472693574627L.toInt()))
    /**
     * Merges bursts of panel resizes into one model update. Its delay follows resizingTimespan,
     * because of the listener registered in init.
     */
    private val resizingQueue = MergingUpdateQueue(
        decryptString(-835964460 - -22038, 835964460 - 22328, 11472693574627L.toInt()),
        resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)
    private val renderer = LuxRenderer(lifetime, panel, model.graphics)
    /**
     * Notified with a signal name and value for every model change applied to the panel (received)
     * and every panel change written to the model (sent).
     */
    val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()
    /**
     * Set only by enableStatisticsGathering; stays null until then.
     */
    var statisticsData: TransportStatisticsData? = null
        private set

    private val clientService get() = LuxClientService.getInstance()

    init {
        model.minimumSize.advise(lifetime) { size ->
            fun forLogger() = decryptString(-2065007850 + -(-28138 and 0xFFFF), 2065007850 + (-17272 and 0xFFFF), 36878654264623L.toInt()) +
                size +
                decryptString(-2065007850 + -(-28187 and 0xFFFF), 2065007850 + (-12644 and 0xFFFF), 36878654264623L.toInt()) +
                model.location
            logger.trace { forLogger() }
            // The signal is reported before the value reaches Swing, so listeners see it even if
            // applying it fails.
            notifyListenersReceived(decryptString(-2065007850 + -(-28141 and 0xFFFF), 2065007850 + (-27809 and 0xFFFF), 36878654264623L.toInt()), size)
            panel.minimumSize = fromLx(size)
            // revalidate makes the parent layout pick up the new constraint; without it the change
            // would wait for some unrelated relayout.
            panel.revalidate()
        }

        model.maximumSize.advise(lifetime) { size ->
            fun forLogger() = decryptString(-709481910 - 5802, 709481910 + 7970, 140703838089098L.toInt()) +
                size +
                decryptString(-709481910 - 5814, 709481910 - 11411, 140703838089098L.toInt()) +
                model.location
            logger.trace { forLogger() }
            notifyListenersReceived(decryptString(-709481910 - 5801, -709481910 - -13955, 140703838089098L.toInt()), size)
            panel.maximumSize = fromLx(size)
            panel.revalidate()
        }
        model.preferredSize.advise(lifetime) { size ->
            fun forLogger() = decryptString(241037730 - (-17495 and 0xFFFF), 241037730 - (-13744 and 0xFFFF), 111222232091089L.toInt()) +
                size +
                decryptString(241037730 - (-17453 and 0xFFFF), -241037730 - -(-32486 and 0xFFFF), 111222232091089L.toInt()) +
                model.location
            logger.trace { forLogger() }
            notifyListenersReceived(decryptString(241037730 - (-17494 and 0xFFFF), 241037730 - (-25356 and 0xFFFF), 111222232091089L.toInt()), size)
            panel.preferredSize = fromLx(size)
            panel.revalidate()
            panel.repaint()
            // Only top-level window models resize their native window. pack() applies the new
            // preferred size, and fitToScreen then shrinks or moves the bounds so the window stays
            // on screen.
            if (model is LxWindow) {
                val window = SwingUtilities.windowForComponent(panel)
                if (window != null) {
                    window.pack()
                    // Make sure window has normal bounds
                    val bounds = window.bounds
                    ScreenUtil.fitToScreen(bounds)
                    window.bounds = bounds
                }
            }
        }
        model.cursor.advise(lifetime) { lxCursor ->
            notifyListenersReceived(decryptString(891800280 - 28820, -891800280 - -29698, 113313230415458L.toInt()), lxCursor)
            UIUtil.setCursor(panel, fromLx(lxCursor))
        }
        // Resize and hierarchy listeners from the same package. Their behaviour is defined there,
        // not in this class.
        panel.addComponentListener(LuxPanelResizeListener(panel))
        panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))
        // Keeps the queue's merging delay live. The nested disposable removes the listener when
        // the lifetime ends.
        resizingTimespan.addListener(object : RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) {
                resizingQueue.setMergingTimeSpan(value.asInteger())
            }
        }, lifetime.createNestedDisposable())

        // Each local component gets its own nested lifetime. Its bindings and its place in the
        // panel end when the model removes it.
        model.localComponents.view(lifetime) { lf, _, lcModel ->
            bindLocalComponent(lf, lcModel)
        }

        // re-render once the panel becomes showing
        panel.addHierarchyListener { e ->
            if ((e.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong()) == 0L)
                return@addHierarchyListener
            if (!panel.isShowing)
                return@addHierarchyListener
            updateRenderer()
        }

        // Tracks the panel's graphics configuration through a property change event. Values that
        // are not a GraphicsConfiguration, including null, are ignored.
        panel.addPropertyChangeListener(decryptString(-835964460 - -22033, 835964460 - (-26866 and 0xFFFF), 11472693574627L.toInt())) { e1 ->
            (e1.newValue as? GraphicsConfiguration)?.let { value ->
                val newConfig = value.toModel()
                logger.trace {
                    decryptString(-1921879410 - 12504, 1921879410 + 11393, 71306968956308L.toInt()) + model +
                        decryptString(-1921879410 - 12503, -1921879410 - 23903, 71306968956308L.toInt()) + newConfig
                }
                model.graphicsConfiguration.set(newConfig)
            }
        }

        // A display change can alter the panel's configuration without that property event. The
        // current configuration is therefore read again on the EDT, and the step is skipped if the
        // panel has none yet.
        addDisplayChangeListener(lifetime) {
            UIUtil.invokeLaterIfNeeded {
                val newConfig = panel.graphicsConfiguration?.toModel() ?: return@invokeLaterIfNeeded
                logger.trace {
                    decryptString(-1844548110 - 12779, 1844548110 + 2667, 25367921393687L.toInt()) + model +
                        decryptString(-1844548110 - 12780, 1844548110 + 14006, 25367921393687L.toInt()) + newConfig
                }
                model.graphicsConfiguration.set(newConfig)

            }
        }

        // Both configuration paths end here, so the renderer is rebuilt for the new screen setup
        // whichever way the change came in.
        model.graphicsConfiguration.advise(lifetime) {
            updateRenderer()
        }
    }

    /**
     * Iterates the public list directly, so listeners should not add or remove listeners while
     * being notified.
     */
    private fun notifyListenersReceived(property: String, value: Any?) {
        signalListeners.forEach { listener ->
            listener.signalReceived(property, value)
        }
    }

    private fun notifyListenersSent(property: String, value: Any?) {
        signalListeners.forEach { listener ->
            listener.signalSent(property, value)
        }
    }

    /**
     * The listener is registered for the given lifetime, and addUnique keeps it from being added
     * twice.
     */
    fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
        renderer.listeners.addUnique(lifetime, listener)
    }

    /**
     * Binds one server-side local component to a real Swing child of the panel. Bounds and
     * visibility flow from the model to the component, and the component is added to the panel for
     * as long as the lifetime lasts.
     */
    private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
        logger.trace {
            decryptString(-1814664150 - 29676, -1814664150 + -(-25509 and 0xFFFF), 94199037445179L.toInt()) +
                lcModel::class.simpleName +
                decryptString(-1814664150 - 29681, 1814664150 + 32132, 94199037445179L.toInt()) +
                model.location
        }
        notifyListenersReceived(decryptString(-1814664150 - 29682, 1814664150 + (-31996 and 0xFFFF), 94199037445179L.toInt()), lcModel)
        // check the current set of binders
        val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull {
            it.accept(lcModel)
        } ?: return
        val component = binder.bind(lifetime, lcModel, panel)
        // server -> client
        lcModel.bounds.advise(lifetime) { bounds ->
            logger.trace {
                decryptString(-1768527510 + -(-10497 and 0xFFFF), 1768527510 + (-19857 and 0xFFFF), 21008453611082L.toInt()) +
                    bounds +
                    decryptString(-1768527510 + -(-10474 and 0xFFFF), 1768527510 + (-28083 and 0xFFFF), 21008453611082L.toInt()) +
                    lcModel.location
            }
            notifyListenersReceived(
                decryptString(-1768527510 + -(-10506 and 0xFFFF), 1768527510 + (-19802 and 0xFFFF), 21008453611082L.toInt()) +
                    lcModel.location +
                    decryptString(-1768527510 + -(-10507 and 0xFFFF), 1768527510 + (-19435 and 0xFFFF), 21008453611082L.toInt()),
                bounds)
            // Bounds are set absolutely, which assumes the panel does not lay out these children
            // itself.
            component.bounds = fromLx(bounds)
            component.revalidate()
        }
        lcModel.visible.advise(lifetime) { visible ->
            logger.trace {
                decryptString(2090042220 + 30539, -2090042220 - 21105, 127103172101771L.toInt()) +
                    visible +
                    decryptString(2090042220 + 30505, -2090042220 - 15474, 127103172101771L.toInt()) +
                    lcModel.location
            }
            notifyListenersReceived(
                decryptString(2090042220 + 30538, 2090042220 + 19454, 127103172101771L.toInt()) +
                    lcModel.location +
                    decryptString(2090042220 + 30533, -2090042220 - 30352, 127103172101771L.toInt()),
                visible)
            component.isVisible = visible
        }
        // additional requirement - component has to be added to hierarchy when attached
        lifetime.bracketIfAlive({
            panel.add(component)
        }, {
            panel.remove(component)
        })
    }

    /**
     * Reads the model's visibility and treats an unset value as false. Setting it pushes the value
     * to the model, and a true value first refreshes the renderer so content is ready when the
     * panel is shown.
     */
    var isVisible: Boolean
        get() = model.visible.valueOrDefault(false)
        set(value) {
            logger.trace {
                decryptString(1167047280 - (-586 and 0xFFFF), 1167047280 - (-3155 and 0xFFFF), 52650837082298L.toInt()) +
                    model.visible.valueOrNull +
                    decryptString(1167047280 - (-587 and 0xFFFF), 1166916210 + (-3907 and 0xFFFF), 52650837082298L.toInt()) +
                    value +
                    decryptString(1167047280 - (-564 and 0xFFFF), -1167047280 - -(-16253 and 0xFFFF), 52650837082298L.toInt()) +
                    model.location
            }
            paranoidLogger.traceThrowable { Throwable() }
            notifyListenersSent(decryptString(1167047280 - (-565 and 0xFFFF), 1166916210 + (-2817 and 0xFFFF), 52650837082298L.toInt()), value)
            // The renderer is updated before the model hears of the change. Hiding does not touch
            // the renderer.
            if (value) {
                updateRenderer()
            }
            model.visible.set(value)
        }

    /**
     * Registers this panel's rdid for cumulative per-entity wire statistics. It throws
     * IllegalArgumentException unless the client's wire stats exist and run in PerEntity mode; a
     * null wireStats fails the check too, since null is not PerEntity.
     */
    fun enableStatisticsGathering() {
        val wireStats = clientService.wireStats
        if (wireStats?.statsMode != WireStatsMode.PerEntity) {
            throw IllegalArgumentException(decryptString(1362865860 - (-28519 and 0xFFFF), 1362865860 - (-29468 and 0xFFFF), 33396302848567L.toInt()))
        }
        // The mode check above means wireStats is non-null when this line is reached.
        statisticsData = clientService.wireStats!!.addCumulativeEntity(model.rdid)
    }

    /**
     * Sends the panel's on-screen location to the model. locationOnScreen throws
     * IllegalComponentStateException if the panel is not showing, so this must be called only
     * while it is on screen.
     */
    fun updatePositionForModel() {
        val location = panel.locationOnScreen
        notifyListenersSent(decryptString(924436710 - (-31348 and 0xFFFF), 924436710 - (-31220 and 0xFFFF), 28912795451207L.toInt()), location.toLx())
        logger.trace {
            decryptString(924436710 - (-31351 and 0xFFFF), 924436710 - 30471, 28912795451207L.toInt()) +
                model.position.valueOrNull +
                decryptString(924436710 - (-31350 and 0xFFFF), 924436710 - 22075, 28912795451207L.toInt()) +
                location.toLx() +
                decryptString(924436710 - (-31347 and 0xFFFF), -924436710 - -(-15660 and 0xFFFF), 28912795451207L.toInt()) +
                model.location
        }
        paranoidLogger.traceThrowable { Throwable() }
        model.position.set(location.toLx())
    }

    /**
     * Sends the panel size to the model, either now or through the merging queue. An unchanged
     * size is dropped early. Example: the model has no size and the panel is 800x600, so the size
     * is sent at once. A later 810x600 with a non-zero timespan is queued, and further resizes
     * within the delay collapse into one send.
     */
    fun updateSizeForModel() {
        val size = panel.size.toLx()
        if (size == model.size.valueOrNull) return
        val isFirstSize = model.size.valueOrNull == null
        // For frontend-driven layout, a panel that gets a size before being shown is made visible
        // first. That refreshes the renderer and sets model visibility ahead of the size.
        if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible) {
            isVisible = true
        }
        // The first size is never delayed, so the model learns the initial dimensions at once.
        if (isFirstSize || resizingTimespan.asInteger() == 0) {
            doUpdateSizeForModel()
        } else {
            resizingQueue.queue(ResizeUpdate())
        }
    }

    /**
     * Each update has its own identity object, so merging relies on canEat: any pending
     * ResizeUpdate can be absorbed by another, leaving one send per burst.
     */
    private inner class ResizeUpdate : Update(Any()) {
        override fun run() {
            // The queue may run this off the EDT. Reading Swing size state needs the EDT, so the
            // work is re-dispatched there.
            launchOnEDT {
                doUpdateSizeForModel()
            }
        }

        override fun canEat(update: Update): Boolean {
            return update is ResizeUpdate
        }
    }

    /**
     * Reads the panel size when the update runs, not when it was queued, so a merged update sends
     * the latest size. Sizes of 1 pixel or less in either dimension are treated as not laid out
     * yet and are not sent.
     */
    private fun doUpdateSizeForModel() {
        val size = panel.size.takeIf { it.width > 1 && it.height > 1 } ?: return
        notifyListenersSent(decryptString(-1372171830 - 18129, 1372171830 + 14382, 7294226642656L.toInt()), size.toLx())
        logger.trace {
            decryptString(-1372171830 - 18132, -1372171830 - 8215, 7294226642656L.toInt()) +
                model.size.valueOrNull +
                decryptString(-1372171830 - 18127, -1372171830 - 5822, 7294226642656L.toInt()) +
                size.toLx() +
                decryptString(-1372171830 - 18124, 1372171830 + 531, 7294226642656L.toInt()) +
                model.location
        }
        paranoidLogger.traceThrowable { Throwable() }
        model.size.set(size.toLx())
    }

    /**
     * Does nothing once the lifetime has terminated, so late Swing events cannot touch a disposed
     * renderer.
     */
    fun updateRenderer() {
        lifetime.executeIfAlive {
            renderer.updateRenderer()
        }
    }

    /**
     * Swing passes a Graphics2D to paint methods. Any other Graphics type would fail this cast.
     */
    fun paintComponent(g: Graphics) {
        renderer.draw(g as Graphics2D)
    }

    /**
     * Schedule given [runnable] on EDT thread with any modality.
     */
    protected fun launchOnEDT(runnable: () -> Unit): Job {
        // The scope comes from the adapter's lifetime, so queued work is tied to it rather than to
        // a global scope.
        val scope = lifetime.coroutineScope
        // any() modality lets the resize run even while a modal dialog is open. Otherwise it would
        // wait until the dialog closed.
        return scope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
            runnable()
        }
    }

    /**
     * Asks the host to repaint through the model's requestRepaint call, and runs the callback only
     * when the call succeeds. A registry flag decides whether the callback runs inline in the
     * response handler or is deferred to the Swing event queue.
     */
    internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
        notifyListenersSent(decryptString(-1302442590 - 10565, 1302442590 + 12554, 64786589128776L.toInt()), null)
        logger.trace { decryptString(-1302442590 - 10568, -1302442590 - 11193, 64786589128776L.toInt()) + model.location }
        paranoidLogger.traceThrowable { Throwable() }
        model.requestRepaint.startAndAdviseSuccess(Unit) { _ ->
            logger.trace { decryptString(149026590 - 1898, -149026590 - -24936, 10243347993487L.toInt()) + model.location }
            if (repaintFinishCb != null) {
                if (Registry.`is`(decryptString(149026590 - 1895, 149026590 - 6512, 10243347993487L.toInt()))) {
                    SwingUtilities.invokeLater {
                        repaintFinishCb()
                    }
                } else {
                    repaintFinishCb()
                }
            }
        }
    }

    /**
     * Forwards the renderer's figure without caching it.
     */
    internal val bitmapSizeInBytes: Long
        get() = renderer.bitmapSizeInBytes

    /**
     * Class simple name, a separator, then the panel's luxId.
     */
    override fun toString(): String {
        return "${this::class.simpleName}${decryptString(587980020 - 15663, -587980020 - -949, 99518099235798L.toInt())}${panel.luxId}"
    }

    companion object {
        /**
         * Seven values used in rotation by unmaskChunk, one for each character position modulo 7.
         */
        private val CHUNK_MASK = intArrayOf(71, 73, 40, 48, 46, 86, 50)

        /**
         * 256 entries indexed by the low byte of a stored string's first character. The entry
         * becomes the shift subtracted from both starting keys in decryptString.
         */
        private val KEY_TABLE = intArrayOf(
            3, 77, 183, 165, 238, 215, 197, 26, 185, 9,
            44, 158, 225, 147, 153, 57, 101, 12, 39, 14,
            252, 196, 32, 192, 138, 64, 0, 50, 36, 163,
            118, 241, 69, 45, 206, 96, 212, 159, 173, 8,
            231, 207, 16, 201, 169, 125, 7, 135, 48, 188,
            10, 208, 123, 66, 112, 202, 31, 242, 124, 233,
            218, 113, 181, 235, 141, 28, 68, 234, 30, 87,
            145, 151, 160, 19, 67, 75, 213, 253, 110, 249,
            243, 109, 220, 115, 42, 46, 51, 148, 128, 194,
            15, 223, 117, 53, 156, 104, 155, 2, 21, 236,
            5, 184, 175, 29, 119, 154, 199, 108, 120, 200,
            41, 203, 1, 106, 221, 94, 18, 217, 84, 142,
            178, 24, 79, 130, 105, 195, 162, 255, 102, 100,
            211, 78, 133, 186, 180, 210, 114, 121, 82, 245,
            161, 88, 52, 47, 61, 107, 168, 56, 239, 58,
            176, 227, 172, 4, 149, 198, 23, 226, 83, 193,
            93, 190, 59, 152, 134, 80, 146, 60, 35, 137,
            157, 33, 65, 34, 25, 76, 250, 20, 13, 85,
            229, 164, 90, 116, 17, 251, 72, 189, 246, 91,
            37, 136, 248, 70, 171, 150, 222, 205, 97, 40,
            86, 139, 224, 167, 89, 63, 179, 111, 214, 240,
            254, 177, 62, 95, 182, 71, 230, 216, 219, 99,
            132, 27, 143, 22, 98, 237, 129, 247, 11, 54,
            170, 228, 74, 92, 122, 73, 81, 126, 191, 131,
            187, 209, 38, 127, 232, 55, 49, 166, 244, 140,
            6, 174, 103, 144, 204, 43
        )

        // Encoded string table, decoded lazily by decryptString
        private val encryptedStrings: Array<String?>
        /**
         * Cache of decoded strings, the same size as the stored table. An entry is filled on first
         * request and reused afterwards.
         */
        private val decryptedStrings: Array<String?>

        /**
         * Splits each blob into length-prefixed chunks: the character after a chunk gives the next
         * chunk's length. The first blob is unmasked with one key and the second with another, and
         * the loop ends after the second blob is used up.
         */
        init {
            val strings = arrayOfNulls<String>(55)
            var count = 0
            var blob = ""
            var key = 79
            var chunkLength = 8
            var offset = -1
            var lastBlob = false
            while (true) {
                offset++
                strings[count++] = unmaskChunk(blob.substring(offset, offset + chunkLength), key)
                offset += chunkLength
                if (offset < blob.length) {
                    chunkLength = blob[offset].code
                    continue
                }
                if (lastBlob) break
                lastBlob = true
                blob = ""
                key = 72
                chunkLength = 29
                offset = -1
            }
            encryptedStrings = strings
            // Nothing is decoded yet; decryptString fills entries on first use.
            decryptedStrings = arrayOfNulls(55)
        }

        /**
         * XORs each character with the key combined with the CHUNK_MASK value for its position.
         * Example: key 79 and mask 71 give 8, so a character code 65 becomes 73. Applying the same
         * step again restores the input, since XOR undoes itself. The result is interned, so equal
         * strings share one instance.
         */
        private fun unmaskChunk(chunk: String, key: Int): String {
            val chars = chunk.toCharArray()
            var index = 0
            do {
                chars[index] = (chars[index].code xor (key xor CHUNK_MASK[index % 7])).toChar()
                index++
            } while (index < chars.size)
            return String(chars).intern()
        }

        /**
         * Returns the cached string at the index derived from id and seed, decoding it on first
         * request. Callers must pass arguments that give an index inside the 55-entry table.
         */
        private fun decryptString(id: Int, key: Int, seed: Int): String {
            // Only the low 16 bits of the combined value are used as the index.
            val index = (id xor seed xor 0xffffbc0e.toInt()) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                val shift = KEY_TABLE[chars[0].code and 0xff]
                // The low byte of key xor seed starts the even-position key, and the next byte
                // starts the odd-position key. Both are reduced by the table shift.
                val mixed = key xor seed
                var evenKey = (mixed and 0xff) - shift
                // Wraps a negative result into 0..255. Example: low byte 10 and shift 30 give -20,
                // which becomes 236.
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions keep separate running keys, so each character depends on
                // the earlier decoded characters of the same parity.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // Rotates the 8-bit key right by 3, then mixes in the decoded character
                        // and keeps the low byte. Example: key 8 becomes 257 before the mix, 257
                        // xor 65 is 320, and masking leaves 64.
                        evenKey = ((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code and 0xff
                    }
                }
                // Interned and stored, so later calls with the same index skip decoding.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}
