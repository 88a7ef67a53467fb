/*
 * Connects a Swing panel to a remote LxPanel model in both directions. Model properties (minimum,
 * maximum and preferred size, cursor, local components, graphics configuration) are applied to the
 * panel as they change. Panel size, screen position and visibility are pushed back into the model,
 * and resize reports can be merged through a timed queue. Drawing goes to a LuxRenderer built from
 * the model's graphics, and registered signal listeners are told about each value received from or
 * sent to the model. Every subscription is bound to the constructor lifetime and ends with it.
 */
package com.jetbrains.thinclient.lux.adapter

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.platform.split.connection.q.M.W
import com.intellij.platform.split.connection.q.q.s.s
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

class LuxFrontendPanelAdapter(
    private val lifetime: Lifetime,
    private val panel: LuxFrontendPanel,
    private val model: LxPanel
) {
    /**
     * Used for trace output of each property change and push.
     */
    private val logger = logger<LuxFrontendPanelAdapter>()
    /**
     * A second logger whose name is a decoded prefix plus this class name; when its trace level is
     * on, the push methods log a fresh Throwable so the calling stack shows which code triggered
     * each update.
     */
    private val paranoidLogger = logger(
        decryptString(-42859890 + 46931, 42859890 - 51516, 126697283068444L.toInt()) + LuxFrontendPanelAdapter::class.java.name
    )

    /**
     * Registry value read in three places: as the queue's initial merging span, as a zero check
     * that bypasses the queue, and through a listener that keeps the queue's span in step.
     */
    private val resizingTimespan = Registry.get(decryptString(-42859890 + 46933, 42859890 - 35937, 126697283068444L.toInt()))

    /**
     * Each instance gets a fresh identity object, but canEat lets a queued ResizeUpdate absorb any
     * other one, so a burst of resizes collapses into a single run. No size is lost, because
     * doUpdateSizeForModel reads the panel size when it runs, not when it was queued.
     */
    private inner class ResizeUpdate : Update(Any()) {
        override fun run() {
            // The model is written on the EDT, with any modality, so the push still runs while a
            // modal dialog is open.
            launchOnEDT { doUpdateSizeForModel() }
        }

        override fun canEat(update: Update): Boolean = update is ResizeUpdate
    }

    /**
     * Created active, with ANY_COMPONENT as its component, so its flushes do not depend on any
     * particular component being shown.
     */
    private val resizingQueue =
        MergingUpdateQueue(
            decryptString(-42859890 + 46932, -42859890 + 53734, 126697283068444L.toInt()),
            resizingTimespan.asInteger(),
            true,
            MergingUpdateQueue.ANY_COMPONENT
        )

    /**
     * Reads false until the model has a visibility value at all.
     */
    val isVisible: Boolean
        get() = model.visible.valueOrDefault(false)

    private val clientService: LuxClientService
        get() = LuxClientService.getInstance()

    private val renderer = LuxRenderer(lifetime, panel, model.graphics)

    /**
     * A plain list with no locking; each notify call walks it in insertion order.
     */
    val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = mutableListOf()

    private fun notifyListenersReceived(name: String, value: Any) = signalListeners.forEach { it.signalReceived(name, value) }

    private fun notifyListenersSent(name: String, value: Any?) = signalListeners.forEach { it.signalSent(name, value) }

    /**
     * The listener is tied to the given lifetime, not to the adapter's own, so a caller can detach
     * it early.
     */
    fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
        renderer.listeners.addUnique(lifetime, listener)
    }

    /**
     * Stays null until enableStatisticsGathering succeeds.
     */
    var statisticsData: s? = null
        private set

    fun enableStatisticsGathering() {
        // If wireStats is null, the safe call yields null, which is not PerEntity, so require
        // throws IllegalArgumentException. That is why the non-null assertion below cannot fail.
        require(clientService.wireStats?.q() == W.PerEntity) {
            decryptString(1292481270 + 63597, 1292481270 + 62710, 66772563996808L.toInt())
        }
        statisticsData = clientService.wireStats!!.s(model.rdid)
    }

    /**
     * Every advise, view and listener registration here uses the adapter lifetime or a disposable
     * nested in it, so all of them stop together.
     */
    init {
        model.minimumSize.advise(lifetime) {
            val key = 35044063417280L.toInt()
            logger.trace {
                decryptString(-1425255180 - 19662, -1425255180 - 3397, key) + it +
                        decryptString(-1425255180 - 19659, 1425255180 - 9216, key) + model.location
            }
            notifyListenersReceived(decryptString(-1425255180 - 19675, -1425255180 - 8903, key), it)
            // Each size change is converted from the model type, then revalidate makes the layout
            // read the new constraint.
            panel.minimumSize = it.fromLx()
            panel.revalidate()
        }
        model.maximumSize.advise(lifetime) {
            val key = 37018203079127L.toInt()
            logger.trace {
                decryptString(120060120 - 7884, 120060120 - 10959, key) + it +
                        decryptString(120060120 - 7834, -120060120 + 19955, key) + model.location
            }
            notifyListenersReceived(decryptString(120060120 - 7883, 120060120 - 15862, key), it)
            panel.maximumSize = it.fromLx()
            panel.revalidate()
        }
        model.preferredSize.advise(lifetime) {
            val key = 29037752840901L.toInt()
            logger.trace {
                decryptString(521134320 - 63448, -521003250 - 45945, key) + it +
                        decryptString(521134320 - 63428, -521003250 - 47365, key) + model.location
            }
            notifyListenersReceived(decryptString(521134320 - 63447, -521134320 + 62720, key), it)
            // Preferred size also triggers a repaint. For a window model, the containing window is
            // packed to the new size and its bounds are pulled back inside the screen.
            panel.preferredSize = it.fromLx()
            panel.revalidate()
            panel.repaint()
            if (model is LxWindow) {
                // Null while the panel has no window ancestor, in which case only the panel itself
                // is updated.
                SwingUtilities.windowForComponent(panel)?.let { window ->
                    window.pack()
                    val bounds = window.bounds
                    ScreenUtil.fitToScreen(bounds)
                    window.bounds = bounds
                }
            }
        }

        model.cursor.advise(lifetime) {
            notifyListenersReceived(decryptString(-88341180 - 2966, 88341180 + 19274, 119073761682033L.toInt()), it)
            UIUtil.setCursor(panel, it.fromLx())
        }

        panel.addComponentListener(LuxPanelResizeListener(panel))

        panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

        // The disposable is nested in the lifetime, so this registry listener is removed when the
        // lifetime ends.
        resizingTimespan.addListener(object : RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) =
                resizingQueue.setMergingTimeSpan(value.asInteger())
        }, lifetime.createNestedDisposable())

        // view gives each local component its own lifetime, which ends when the entry leaves the
        // model; that lifetime bounds its subscriptions and its presence in the panel.
        model.localComponents.view(lifetime) { lf, _, lcModel ->
            bindLocalComponent(lf, lcModel)
        }

        // Acts only when the SHOWING_CHANGED flag is set and the panel is now showing, so the
        // renderer is refreshed on becoming visible but not on being hidden.
        panel.addHierarchyListener { event: HierarchyEvent ->
            val isHierarchyChanged = event.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L
            if (!isHierarchyChanged) return@addHierarchyListener
            if (!panel.isShowing) return@addHierarchyListener
            updateRenderer()
        }

        // Values that are not a GraphicsConfiguration, including null, are ignored. Any other
        // value is converted and stored in the model, which in turn refreshes the renderer through
        // the advise below.
        panel.addPropertyChangeListener(decryptString(-42859890 + 46943, -42859890 + 53343, 126697283068444L.toInt())) {
            val key = 87458372389696L.toInt()
            val gc = it.newValue as? GraphicsConfiguration ?: return@addPropertyChangeListener
            val gcModel = gc.toModel()
            logger.trace {
                decryptString(46660920 - 27813, 46660920 - 7812, key) + model +
                        decryptString(46660920 - 27814, 46660920 - 10250, key) + gcModel
            }

            this.model.graphicsConfiguration.set(gcModel)
        }

        lifetime.addDisplayChangeListener {
            // The panel's configuration is read on the EDT. It is null when the panel is not
            // displayable, and then no update is sent.
            UIUtil.invokeLaterIfNeeded {
                val key = 27579319856726L.toInt()
                val gc = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
                val gcModel = gc.toModel()
                logger.trace {
                    decryptString(-1334816880 - 39437, 1334816880 + 26513, key) + model +
                            decryptString(-1334816880 - 39438, -1334816880 - 32231, key) + gcModel
                }
                this.model.graphicsConfiguration.set(gcModel)
            }
        }

        // Fires for every configuration change, including those pushed from the two listeners
        // above, so a new screen or scale always rebuilds the renderer.
        model.graphicsConfiguration.advise(lifetime) {
            updateRenderer()
        }
    }

    /**
     * The receive notification and the trace happen even when no binder accepts the model, in
     * which case nothing is added to the panel.
     */
    private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
        val key = 130991464176309L.toInt()
        logger.trace {
            decryptString(743429040 - 37481, 743429040 - 40281, key) + lcModel::class.simpleName +
                    decryptString(743429040 - 37488, -743429040 + 49957, key) + model.location
        }
        notifyListenersReceived(decryptString(743429040 - 37487, 743429040 - 34995, key), lcModel)

        // The first registered binder whose accept returns true wins; registration order decides
        // between several that accept.
        val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull {
            it.accept(lcModel)
        }
        binder ?: return

        val localComponent = binder.bind(lifetime, lcModel, panel)

        lcModel.bounds.advise(lifetime) { bounds ->
            val boundsKey = 65105454222535L.toInt()
            logger.trace {
                decryptString(1955040120 - 13415, -1955040120 + 34618, boundsKey) + bounds +
                        decryptString(1955040120 - 13386, -1955040120 + 25475, boundsKey) + lcModel.location
            }
            notifyListenersReceived(
                decryptString(1955040120 - 13418, -1955040120 + 13963, boundsKey) + lcModel.location +
                        decryptString(1955040120 - 13417, 1955040120 - 23964, boundsKey),
                bounds
            )

            // Bounds from the model are applied directly to the bound component, then revalidated.
            localComponent.bounds = bounds.fromLx()
            localComponent.revalidate()
        }
        lcModel.visible.advise(lifetime) { v ->
            val visibleKey = 50747937779205L.toInt()
            logger.trace {
                decryptString(1395764430 + 51456, 1395764430 + 38226, visibleKey) + v +
                        decryptString(1395764430 + 51486, -1395764430 - 22633, visibleKey) + lcModel.location
            }
            notifyListenersReceived(
                decryptString(1395764430 + 51457, 1395764430 + 42580, visibleKey) + lcModel.location +
                        decryptString(1395764430 + 51450, 1395764430 + 38499, visibleKey),
                v
            )

            localComponent.isVisible = v
        }

        // The component is added only if the lifetime is still alive, and it is removed when that
        // lifetime ends, for example when the model entry disappears.
        lifetime.bracketIfAlive(
            { panel.add(localComponent) },
            { panel.remove(localComponent) }
        )
    }

    /**
     * Hiding is written at once. Showing first refreshes the renderer and only then sets the model
     * flag, so rendering is current before the model reports the panel as visible.
     */
    fun setVisible(v: Boolean) {
        val key = 134726093932838L.toInt()
        logger.trace {
            decryptString(-1559864070 + 46551, -1559733000 - 56629, key) + model.visible.valueOrNull +
                    decryptString(-1559864070 + 46550, -1559864070 + 54798, key) + v +
                    decryptString(-1559864070 + 46549, 1559733000 + 64226, key) + model.location
        }
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
        notifyListenersSent(decryptString(-1559864070 + 46548, -1559733000 - 65060, key), v)

        if (!v) {
            model.visible.set(v)
            return
        }

        updateRenderer()
        model.visible.set(v)
    }

    /**
     * Sends the panel's current screen location every time, with no check against the stored
     * position. locationOnScreen throws IllegalComponentStateException if the panel is not
     * showing.
     */
    fun updatePositionForModel() {
        val key = 63329881448602L.toInt()
        val location = panel.locationOnScreen

        notifyListenersSent(decryptString(-588635370 - 10150, 588635370 + 33709, key), location.toLx())
        logger.trace {
            decryptString(-588635370 - 10143, 588635370 + 9961, key) + model.position.valueOrNull +
                    decryptString(-588635370 - 10144, 588635370 + 19685, key) + location.toLx() +
                    decryptString(-588635370 - 10147, 588635370 + 38764, key) + model.location
        }
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

        model.position.set(location.toLx())
    }

    /**
     * Returns early when the size equals the model's value. A panel whose model takes layout from
     * the frontend is made visible on its first differing size. Example: with a span of 300 and a
     * stored size, a change is queued; with no stored size, or a span of 0, it is sent at once.
     */
    fun updateSizeForModel() {
        val size = panel.size.toLx()
        if (size == model.size.valueOrNull) return
        val isEmpty = model.size.valueOrNull == null

        val isFrontendLS = model.layoutSource == LuxLayoutSource.Frontend
        if (isFrontendLS && !isVisible) {
            setVisible(true)
        }

        // The first size and disabled merging are sent at once, later sizes go through the merging queue
        if (isEmpty || resizingTimespan.asInteger() == 0) {
            doUpdateSizeForModel()
        } else {
            resizingQueue.queue(ResizeUpdate())
        }
    }

    /**
     * Reads the live panel size and drops any size where either side is 1 or less. A 1x400 panel
     * is never reported, and because the model then keeps its old value, the next
     * updateSizeForModel call tries again.
     */
    private fun doUpdateSizeForModel() {
        val key = 117323824082878L.toInt()
        val size = panel.size
        if (size.width <= 1) return
        if (size.height <= 1) return

        notifyListenersSent(decryptString(1797493980 + 40820, 1797493980 + 58923, key), size.toLx())
        logger.trace {
            decryptString(1797493980 + 40835, 1797493980 + 27888, key) + model.size.valueOrNull +
                    decryptString(1797493980 + 40822, -1797493980 - 33849, key) + size.toLx() +
                    decryptString(1797493980 + 40827, -1797493980 - 44978, key) + model.location
        }
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

        model.size.set(size.toLx())
    }

    /**
     * Does nothing once the lifetime has ended, so late hierarchy or configuration events after
     * disposal are harmless.
     */
    fun updateRenderer() {
        lifetime.executeIfAlive { renderer.updateRenderer() }
    }

    fun paintComponent(g: Graphics) {
        // Assumes the Swing graphics is a Graphics2D; any other kind throws ClassCastException.
        renderer.draw(g as Graphics2D)
    }

    /**
     * The job belongs to the lifetime's coroutine scope, so it is cancelled when the lifetime
     * ends; ModalityState.any() lets it run under any modal state.
     */
    protected fun launchOnEDT(runnable: () -> Unit): Job {
        return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
            runnable()
        }
    }

    /**
     * Starts the model's requestRepaint call. The optional callback runs only when the call
     * succeeds: through invokeLater when the registry flag is on, otherwise directly on whatever
     * thread delivers the success.
     */
    internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
        val key = 98097772932523L.toInt()
        notifyListenersSent(decryptString(-719836440 - 62623, -719836440 - 46202, key), null)
        logger.trace { decryptString(-719836440 - 62618, -719836440 - 48556, key) + model.location }
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

        model.requestRepaint.startAndAdviseSuccess(Unit) {
            val callbackKey = 135825005553937L.toInt()
            logger.trace { decryptString(-959825610 + 31143, 959825610 - 32232, callbackKey) + model.location }
            repaintFinishCb?.let {
                if (Registry.`is`(decryptString(-959825610 + 31144, -959825610 + 37471, callbackKey))) {
                    SwingUtilities.invokeLater {
                        it.invoke()
                    }
                } else {
                    it.invoke()
                }
            }
        }
    }

    /**
     * Delegates to the renderer, which owns the bitmap.
     */
    internal fun getBitmapSizeInBytes() = renderer.getBitmapSizeInBytes()

    /**
     * Class name, a decoded separator, then the panel's id.
     */
    override fun toString(): String =
        "${this::class.simpleName}${decryptString(-1722128730 - 46333, 1722128730 + 49592, 121772634942029L.toInt())}${panel.luxId}"

    /**
     * A cached string table. Entries are unpacked in the init block, decoded on first request in
     * decryptString, and kept for later calls.
     */
    private companion object {
        // Offsets picked by the first character of an encoded string
        private val KEY_OFFSETS = intArrayOf(
            77, 87, 9, 252, 191, 155, 176, 244, 156, 34,
            192, 246, 132, 67, 91, 229, 225, 200, 31, 75,
            43, 190, 124, 242, 142, 23, 15, 38, 54, 50,
            221, 0, 53, 68, 245, 222, 140, 141, 255, 201,
            119, 253, 179, 137, 216, 125, 169, 36, 122, 206,
            35, 163, 105, 4, 40, 103, 188, 29, 232, 113,
            248, 27, 117, 108, 152, 194, 207, 88, 120, 154,
            80, 58, 93, 210, 182, 148, 104, 144, 220, 183,
            110, 28, 73, 106, 109, 230, 32, 149, 160, 184,
            71, 224, 65, 3, 239, 79, 42, 22, 167, 171,
            180, 18, 44, 51, 48, 89, 64, 247, 56, 121,
            136, 92, 219, 81, 115, 146, 2, 202, 198, 10,
            233, 7, 6, 5, 174, 158, 166, 227, 118, 11,
            181, 234, 95, 70, 134, 12, 173, 55, 45, 218,
            128, 47, 178, 209, 84, 175, 187, 205, 189, 111,
            139, 123, 217, 20, 96, 63, 24, 114, 235, 199,
            97, 135, 177, 98, 66, 254, 213, 162, 13, 214,
            126, 129, 204, 39, 131, 52, 100, 41, 72, 150,
            243, 236, 99, 62, 241, 21, 107, 116, 251, 215,
            138, 226, 61, 133, 86, 59, 101, 185, 168, 33,
            197, 193, 49, 46, 147, 223, 8, 165, 186, 238,
            83, 102, 151, 90, 145, 208, 143, 211, 1, 19,
            170, 69, 157, 228, 17, 164, 172, 130, 60, 231,
            250, 14, 196, 237, 240, 249, 16, 25, 74, 203,
            94, 30, 161, 195, 76, 85, 82, 78, 153, 159,
            127, 37, 112, 212, 26, 57
        )

        /**
         * Both arrays hold 55 slots. The first is filled once in init; the second starts empty and
         * is filled one entry at a time on demand.
         */
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        // Splits the two encoded sources into chunks; every chunk after the first is preceded by its length
        init {
            val strings = arrayOfNulls<String>(55)
            var count = 0
            var source = ""
            var sourceLength = source.length
            var chunkLength = 8
            var position = -1
            var chunkKey = 116
            var lastPart = false
            while (true) {
                position++
                val chars = source.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    // The mask cycles with index modulo 7 over six values, with positions 5 and 6
                    // sharing the last one; each mask is combined with the current source's chunk
                    // key.
                    val mask = when (index % 7) {
                        0 -> 25
                        1 -> 5
                        2 -> 33
                        3 -> 105
                        4 -> 108
                        else -> 104
                    }
                    chars[index] = (chars[index].code xor (chunkKey xor mask)).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                position += chunkLength
                // After a chunk, the character at the new position holds the next chunk's length,
                // and the position increment at the top of the loop then skips over that length
                // character.
                if (position < sourceLength) {
                    chunkLength = source[position].code
                    continue
                }
                // Once the second source is used up, the loop ends; before that, the state is
                // reset for the second source with its own first-chunk length and key.
                if (lastPart) break
                source = ""
                sourceLength = source.length
                chunkLength = 29
                position = -1
                chunkKey = 93
                lastPart = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(55)
        }

        // Decodes a table entry once and caches it
        private fun decryptString(id: Int, salt: Int, key: Int): String {
            // The table index comes from id xor key xor a fixed constant, masked to 16 bits, so
            // each call site's pair of numbers selects one entry.
            val index = (id xor key xor 0xffff9bf9.toInt()) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The offset comes from the 256-entry table, indexed by the low byte of the
                // entry's first character.
                val offset = KEY_OFFSETS[chars[0].code and 0xff]
                val mixed = salt xor key
                // Two 8-bit keys come from salt xor key: the low byte for even positions and the
                // next byte for odd ones. Each has the offset subtracted and is wrapped back into
                // 0 to 255.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // After each character is decoded, its key is rotated right by 3 within 8
                        // bits and mixed with the decoded character. Each output therefore depends
                        // on every earlier character of the same parity, so entries must be
                        // decoded from the start.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The decoded entry is interned and cached, so later calls for the same index
                // return the same instance without decoding again.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}
