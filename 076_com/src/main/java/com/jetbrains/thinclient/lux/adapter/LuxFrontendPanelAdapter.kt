/*
 * Bridges a Swing LuxFrontendPanel and its LxPanel model in both directions. Model property
 * changes (sizes, cursor, graphics configuration, local components) are applied to the panel,
 * while the panel's size, screen position and visibility are written back into the model. Every
 * subscription is tied to the constructor's lifetime. A LuxRenderer paints the model's graphics in
 * paintComponent and is refreshed when the panel starts showing, is made visible, or its graphics
 * configuration changes. After the first size, size updates pass through a MergingUpdateQueue
 * whose delay follows a registry value, and signals in either direction are reported to
 * signalListeners.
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
     * Looked up again on every access, so no service reference is held by the adapter.
     */
    private val clientService: LuxClientService
        get() = LuxClientService.getInstance()

    /**
     * Public and mutable; every listener is called synchronously for each received (model to
     * panel) and sent (panel to model) signal, in list order.
     */
    val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = mutableListOf()

    private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
    /**
     * Its category is a decodeString prefix plus the class name, so it can be switched on apart
     * from logger; it is used only to record stack traces of calls that write to the model.
     */
    private val paranoidLogger = Logger.getInstance(
        decodeString(1609670670 - 7571, 1609670670 + 6066, 128027070452631L.toInt()) + LuxFrontendPanelAdapter::class.java.name
    )
    /**
     * Read once here for the queue's starting delay; the listener in init keeps the queue in step
     * when the value changes later.
     */
    private val resizingTimespan: RegistryValue =
        Registry.get(decodeString(1609670670 - 7573, -1609670670 - 9480, 128027070452631L.toInt()))
    /**
     * The queue is created active, and ANY_COMPONENT lets its updates run whatever modality is
     * current; its merging span is the registry value in whole units as returned by asInteger.
     */
    private val resizingQueue = MergingUpdateQueue(
        decodeString(1609670670 - 7574, -1609670670 - 9436, 128027070452631L.toInt()),
        resizingTimespan.asInteger(),
        true,
        MergingUpdateQueue.ANY_COMPONENT
    )
    /**
     * Stays null until enableStatisticsGathering succeeds.
     */
    private var statisticsData: TransportStatisticsData? = null
    fun getStatisticsData() = statisticsData
    private fun notifyListenersReceived(signalName: String, value: Any?) = signalListeners.forEach { it.signalReceived(signalName, value) }
    private fun notifyListenersSent(signalName: String, value: Any?) = signalListeners.forEach { it.signalSent(signalName, value) }

    /**
     * The renderer shares the adapter's lifetime and draws from the model's graphics channel into
     * panel.
     */
    private val renderer = LuxRenderer(lifetime, panel, model.graphics)

    /**
     * The listener stays registered for the given lifetime, which may be shorter than the
     * adapter's, and is removed when that lifetime ends.
     */
    fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
        renderer.listeners.addUnique(lifetime, listener)
    }

    /**
     * Each advise below runs its handler for each value the model property delivers, for as long
     * as the adapter's lifetime lasts.
     */
    init {
        model.minimumSize.advise(lifetime) {
            // Each seed local is passed along with a pair of numbers to decodeString to pick the
            // text it returns.
            val seed = 18284483391377L.toInt()
            logger.trace {
                decodeString(-807653340 - -(-12748).toChar().code, 807653340 - (-30193).toChar().code, seed) + it +
                    decodeString(-807653340 - -(-12731).toChar().code, -807653340 - -(-16290).toChar().code, seed) + model.location
            }
            notifyListenersReceived(decodeString(-807653340 - -(-12745).toChar().code, 807653340 - (-26359).toChar().code, seed), it)
            // revalidate is needed because a new size limit only takes effect on the parent's next
            // layout pass.
            panel.minimumSize = it.fromLx()
            panel.revalidate()
        }

        model.maximumSize.advise(lifetime) {
            val seed = 94794997923267L.toInt()
            logger.trace {
                decodeString(-774754770 - -32225, -774754770 - -30292, seed) + it +
                    decodeString(-774754770 - -32269, -774754770 - -29858, seed) + model.location
            }
            notifyListenersReceived(decodeString(-774754770 - -32224, 774754770 - (-16581).toChar().code, seed), it)
            panel.maximumSize = it.fromLx()
            panel.revalidate()
        }

        // Unlike the minimum and maximum handlers, this one also repaints, and for a window model
        // it resizes the whole window.
        model.preferredSize.advise(lifetime) {
            val seed = 21063516296994L.toInt()
            logger.trace {
                decodeString(-996656280 - 29820, 996656280 + 30017, seed) + it +
                    decodeString(-996656280 - 29838, -996656280 - 29495, seed) + model.location
            }
            notifyListenersReceived(decodeString(-996656280 - 29819, -996656280 - 18609, seed), it)
            panel.preferredSize = it.fromLx()
            panel.revalidate()
            panel.repaint()

            if (model is LxWindow) {
                // Before the panel is placed in a window there is nothing to pack, so the handler
                // stops after the panel update.
                val window = SwingUtilities.windowForComponent(panel) ?: return@advise
                // pack sizes the window to the new preferred size, and the result is then clamped
                // onto the screen; for example a window packed to 2000 wide on a 1920-wide screen
                // is narrowed or moved by fitToScreen.
                window.pack()

                val windowBounds = window.bounds
                ScreenUtil.fitToScreen(windowBounds)
                window.bounds = windowBounds
            }
        }

        model.cursor.advise(lifetime) {
            val seed = 82392556112484L.toInt()
            notifyListenersReceived(decodeString(2096464650 + 22682, 2096464650 + 23045, seed), it)
            UIUtil.setCursor(panel, it.fromLx())
        }

        panel.addComponentListener(LuxPanelResizeListener(panel))
        panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))
        // The listener is registered with a disposable nested in the lifetime, so it is removed
        // when the adapter's lifetime ends.
        resizingTimespan.addListener(object : RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) {
                resizingQueue.setMergingTimeSpan(value.asInteger())
            }
        }, lifetime.createNestedDisposable())

        // Each local component gets its own lifetime lf, which ends when that entry leaves the
        // map, and so undoes the binding.
        model.localComponents.view(lifetime) { lf, _, lcModel -> bindLocalComponent(lf, lcModel) }

        panel.addHierarchyListener {
            // Only a change of showing state matters, and only the transition to showing refreshes
            // the renderer; hiding does nothing here.
            if ((it.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong()) != 0L) {
                if (panel.isShowing) {
                    updateRenderer()
                }
            }
        }

        // Listens to the panel property named by decodeString; a new value that is null or not a
        // GraphicsConfiguration is ignored, so the model keeps its previous configuration.
        panel.addPropertyChangeListener(decodeString(1609670670 - 7575, -1609670670 - 3142, 128027070452631L.toInt())) {
            val graphicsConfiguration = it.newValue as? GraphicsConfiguration
            if (graphicsConfiguration != null) {
                val graphicsConfigurationModel = graphicsConfiguration.toModel()
                val seed = 82009349534515L.toInt()
                logger.trace {
                    decodeString(-1243985370 - -6353, -1243985370 - 5569, seed) + model +
                        decodeString(-1243985370 - -6352, 1243985370 - 3767, seed) + graphicsConfigurationModel
                }
                // Setting the model property also triggers the graphicsConfiguration handler at
                // the end of init, which refreshes the renderer.
                model.graphicsConfiguration.set(graphicsConfigurationModel)
            }
        }

        // Display changes can be reported off the EDT, so the panel is read on the EDT; a panel
        // without a graphics configuration is skipped.
        lifetime.addDisplayChangeListener {
            UIUtil.invokeLaterIfNeeded {
                panel.graphicsConfiguration?.let {
                    val graphicsConfigurationModel = it.toModel()
                    val seed = 125671598194745L.toInt()
                    logger.trace {
                        decodeString(-855100680 - 24873, -855100680 - 28870, seed) + model +
                            decodeString(-855100680 - 24874, 855100680 + (-23537).toChar().code, seed) + graphicsConfigurationModel
                    }
                    model.graphicsConfiguration.set(graphicsConfigurationModel)
                }
            }
        }

        // Both the property listener and the display listener end up here, since they only write
        // the model property.
        model.graphicsConfiguration.advise(lifetime) {
            updateRenderer()
        }
    }

    /**
     * Finds a binder for the local component model, creates the Swing component, and keeps its
     * bounds and visibility in step with the model until lifetime ends.
     */
    private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
        val seed = 118211255199737L.toInt()
        logger.trace {
            decodeString(-870304800 - -570, -870304800 - -8277, seed) + lcModel::class.simpleName +
                decodeString(-870304800 - -573, 870304800 - 16089, seed) + model.location
        }
        notifyListenersReceived(decodeString(-870304800 - -572, 870304800 - 23, seed), lcModel)
        // The first extension that accepts lcModel wins; when none accepts it the component is
        // never created or added, though the signal has already been reported.
        val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.find { it.accept(lcModel) } ?: return
        val localComponent = binder.bind(lifetime, lcModel, panel)

        lcModel.bounds.advise(lifetime) {
            val boundsSeed = 24361645065394L.toInt()
            logger.trace {
                decodeString(-590601420 - -29249, -590601420 - -(-15149).toChar().code, boundsSeed) + it +
                    decodeString(-590601420 - -29206, -590601420 - -30829, boundsSeed) + lcModel.location
            }
            notifyListenersReceived(
                decodeString(-590601420 - -29238, 590601420 - 31357, boundsSeed) + lcModel.location +
                    decodeString(-590601420 - -29239, 590601420 - 28775, boundsSeed),
                it
            )
            // Bounds are set directly in panel coordinates, and revalidate asks the component to
            // lay out its own children again.
            localComponent.bounds = it.fromLx()
            localComponent.revalidate()
        }
        lcModel.visible.advise(lifetime) {
            val visibleSeed = 4250582724631L.toInt()
            logger.trace {
                decodeString(1434954360 - (-14165).toChar().code, -1434954360 - -(-17227).toChar().code, visibleSeed) + it +
                    decodeString(1434954360 - (-14199).toChar().code, 1434954360 - (-17548).toChar().code, visibleSeed) + lcModel.location
            }
            notifyListenersReceived(
                decodeString(1434954360 - (-14164).toChar().code, -1434954360 - -(-20519).toChar().code, visibleSeed) + lcModel.location +
                    decodeString(1434954360 - (-14163).toChar().code, 1434823290 + (-244).toChar().code, visibleSeed),
                it
            )
            localComponent.isVisible = it
        }
        // The component is added only if lifetime is still alive, and removed from panel when it
        // terminates, so a removed map entry also removes its component.
        lifetime.bracketIfAlive({ panel.add(localComponent) }, { panel.remove(localComponent) })
    }


    /**
     * Pushes the requested visibility to the model; a request to show first refreshes the renderer
     * so that it is up to date before the model reports the panel as visible.
     */
    fun setVisible(v: Boolean) {
        val seed = 92196099317485L.toInt()
        logger.trace {
            decodeString(-331344960 - 1205, 331344960 - 2188, seed) + model.visible.valueOrNull +
                decodeString(-331344960 - 1206, -331344960 - -24965, seed) + v +
                decodeString(-331344960 - 1195, -331344960 - 4546, seed) + model.location
        }
        paranoidLogger.traceThrowable { Throwable() }
        notifyListenersSent(decodeString(-331344960 - 1196, -331344960 - -9491, seed), v)
        if(v) {
            updateRenderer()
        }
        // Set even when v already equals the current value.
        model.visible.set(v)
    }

    /**
     * Reads false while the model has no visibility value yet.
     */
    val isVisible: Boolean
        get() = model.visible.valueOrDefault(false)


    /**
     * require throws IllegalArgumentException unless wire statistics exist and are gathered per
     * entity; on success the model's rdid is registered and its data kept for getStatisticsData.
     */
    fun enableStatisticsGathering() {
        val seed = 129207190844340L.toInt()
        require(clientService.wireStats?.statsMode == WireStatsMode.PerEntity) {
            decodeString(-1689623370 + -(-15768).toChar().code, 1689623370 + (-29200).toChar().code, seed)
        }
        statisticsData = clientService.wireStats!!.addCumulativeEntity(model.rdid)
    }

    fun updatePositionForModel() {
        val seed = 68116268012191L.toInt()
        // locationOnScreen requires the panel to be showing; AWT throws
        // IllegalComponentStateException otherwise, before anything is sent to the model.
        val componentLocationOnScreen = panel.locationOnScreen
        notifyListenersSent(decodeString(1913228790 + (-2706).toChar().code, 1913359860 - (-25643).toChar().code, seed), componentLocationOnScreen.toLx())
        logger.trace {
            decodeString(1913228790 + (-2707).toChar().code, -1913359860 - -(-7697).toChar().code, seed) + model.position.valueOrNull +
                decodeString(1913228790 + (-2708).toChar().code, -1913359860 - -(-2517).toChar().code, seed) + componentLocationOnScreen.toLx() +
                decodeString(1913228790 + (-2703).toChar().code, 1913228790 + (-106).toChar().code, seed) + model.location
        }
        paranoidLogger.traceThrowable { Throwable() }
        model.position.set(componentLocationOnScreen.toLx())
    }

    /**
     * Each instance gets a fresh identity object, so merging relies on canEat: a pending
     * ResizeUpdate absorbs any other one, and a burst of resizes inside one merge span produces a
     * single model write.
     */
    private inner class ResizeUpdate : Update(Any()) {
        override fun run() {
            // The queue runs updates off the EDT, so the Swing read of panel.size is moved onto
            // the EDT through launchOnEDT.
            launchOnEDT {
                doUpdateSizeForModel()
            }
        }

        override fun canEat(update: Update): Boolean {
            return (update is ResizeUpdate)
        }
    }

    /**
     * Sends the panel's size to the model, skipping sizes the model already holds.
     */
    fun updateSizeForModel() {
        val componentSize = panel.size
        val componentSizeInfo = componentSize.toLx()
        // If the model already holds this size, nothing happens, not even the visibility check
        // below.
        if (componentSizeInfo == model.size.valueOrNull) {
            return
        }
        val isInitialSize = model.size.valueOrNull == null
        // A frontend-driven layout is made visible when the panel gets a new size, which also
        // refreshes the renderer.
        if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible) {
            setVisible(true)
        }

        // The first size and a zero merging delay are applied at once, others go through the queue
        if (isInitialSize || resizingTimespan.asInteger() == 0) {
            doUpdateSizeForModel()
        } else {
            resizingQueue.queue(ResizeUpdate())
        }
    }

    /**
     * Reads panel.size when it runs rather than when it was queued, so a merged update sends the
     * latest size.
     */
    private fun doUpdateSizeForModel() {
        val seed = 100702401964750L.toInt()
        val size = panel.size
        // Degenerate sizes are skipped: 1x300 or 0x0 leaves model.size unchanged, so a later real
        // size still counts as new in updateSizeForModel.
        if (size.width > 1 && size.height > 1) {
            notifyListenersSent(decodeString(1696176870 + (-8117).toChar().code, -1696176870 + -(-30038).toChar().code, seed), size.toLx())
            logger.trace {
                decodeString(1696176870 + (-8104).toChar().code, -1696176870 + -(-28233).toChar().code, seed) + model.size.valueOrNull +
                    decodeString(1696176870 + (-8115).toChar().code, -1696176870 + -(-11084).toChar().code, seed) + size.toLx() +
                    decodeString(1696176870 + (-8112).toChar().code, 1696176870 + (-9481).toChar().code, seed) + model.location
            }
            paranoidLogger.traceThrowable { Throwable() }
            model.size.set(size.toLx())
        }
    }

    /**
     * Calls made after the lifetime has ended do nothing.
     */
    fun updateRenderer() {
        lifetime.executeIfAlive {
            renderer.updateRenderer()
        }
    }

    /**
     * The caller must pass a Graphics2D; any other Graphics causes a ClassCastException.
     */
    fun paintComponent(g: Graphics) {
        renderer.draw(g as Graphics2D)
    }

    /**
     * The coroutine runs in the lifetime's scope, so it is cancelled when the lifetime ends;
     * ModalityState.any() lets it run while a modal dialog is open.
     */
    protected fun launchOnEDT(runnable: () -> Unit): Job {
        return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement(), block = {
            runnable()
        })
    }

    /**
     * Asks the model for a repaint and, once the call succeeds, runs the optional callback either
     * at once on the reply's thread or later on the EDT, as chosen by a registry flag.
     */
    internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
        val seed = 82933702752933L.toInt()
        notifyListenersSent(decodeString(2115731940 + 10610, 2115731940 + 11951, seed), null)
        logger.trace { decodeString(2115731940 + 10605, -2115731940 - 3600, seed) + model.location }
        paranoidLogger.traceThrowable { Throwable() }
        // The callback is attached to success only, so it is not run when the call fails or is
        // cancelled.
        model.requestRepaint.startAndAdviseSuccess(Unit) {
            val acknowledgementSeed = 139187734477830L.toInt()
            logger.trace { decodeString(-729273480 - 32157, 729273480 + 14782, acknowledgementSeed) + model.location }
            if (repaintFinishCb != null) {
                if (!Registry.`is`(decodeString(-729273480 - 32160, 729273480 + 31317, acknowledgementSeed))) {
                    repaintFinishCb.invoke()
                } else {
                    SwingUtilities.invokeLater { repaintFinishCb.invoke() }
                }
            }
        }
    }

    internal fun getBitmapSizeInBytes(): Long {
        return renderer.bitmapSizeInBytes
    }

    override fun toString(): String {
        // The text is the class's simple name, a separator from decodeString, and the panel's
        // luxId.
        return "${this::class.simpleName}${decodeString(1971423870 + 16479, -1971423870 - 19940, 105387936062248L.toInt())}${panel.luxId}"
    }

    private companion object {
        /**
         * Both arrays hold 55 slots, so every index computed in decodeString must fall below 55;
         * decodedStrings caches each result per slot.
         */
        private val encodedStrings: Array<String?> = arrayOfNulls(55)
        private val decodedStrings: Array<String?> = arrayOfNulls(55)

        init {
            // Two length-prefixed tables, each character masked with a per-table seed
            var count = 0
            var data = ""
            var tableSeed = 43
            var length = 8
            var position = -1
            var lastTable = false
            // Each pass unmasks one chunk into the next slot, then either reads the next chunk's
            // length from the character after it or moves to the second table; it ends after the
            // second table runs out.
            while (true) {
                position++
                val chars = data.substring(position, position + length).toCharArray()
                for (j in chars.indices) {
                    // The mask cycles with the character position mod 7 and is combined with the
                    // current table's seed, so equal characters in different positions unmask
                    // differently.
                    val mask = when (j % 7) {
                        0 -> 104
                        1 -> 112
                        2 -> 80
                        3 -> 17
                        4 -> 24
                        5 -> 73
                        else -> 69
                    }
                    chars[j] = (chars[j].code xor (tableSeed xor mask)).toChar()
                }
                encodedStrings[count++] = String(chars).intern()
                // After this step position points at the length character of the next chunk; the
                // loop's first increment then skips past it.
                position += length
                if (position < data.length) {
                    length = data[position].code
                    continue
                }
                if (lastTable) {
                    break
                }
                lastTable = true
                data = ""
                tableSeed = 25
                length = 29
                position = -1
            }
        }

        // Decodes the table entry selected by id and seed, caching the result
        private fun decodeString(id: Int, key: Int, seed: Int): String {
            // The slot index is the low 16 bits of id, seed and a fixed constant combined by xor;
            // a filled slot is returned without further work.
            val index = (id xor seed xor 0xffffd1e8.toInt()) and 0xffff
            decodedStrings[index]?.let { return it }
            val chars = encodedStrings[index]!!.toCharArray()
            // The low byte of the stored entry's first character picks a shift from this table;
            // 255 falls to the else branch.
            val shift = when (chars[0].code and 0xff) {
                0 -> 110; 1 -> 79; 2 -> 180; 3 -> 147; 4 -> 104; 5 -> 233; 6 -> 92; 7 -> 190; 8 -> 185; 9 -> 139
                10 -> 100; 11 -> 40; 12 -> 225; 13 -> 183; 14 -> 58; 15 -> 82; 16 -> 173; 17 -> 107; 18 -> 234; 19 -> 215
                20 -> 66; 21 -> 202; 22 -> 101; 23 -> 117; 24 -> 57; 25 -> 148; 26 -> 74; 27 -> 77; 28 -> 219; 29 -> 209
                30 -> 145; 31 -> 244; 32 -> 189; 33 -> 194; 34 -> 37; 35 -> 132; 36 -> 48; 37 -> 168; 38 -> 52; 39 -> 23
                40 -> 232; 41 -> 112; 42 -> 118; 43 -> 155; 44 -> 30; 45 -> 249; 46 -> 253; 47 -> 72; 48 -> 123; 49 -> 211
                50 -> 116; 51 -> 134; 52 -> 229; 53 -> 29; 54 -> 222; 55 -> 204; 56 -> 238; 57 -> 12; 58 -> 113; 59 -> 20
                60 -> 11; 61 -> 138; 62 -> 51; 63 -> 199; 64 -> 93; 65 -> 22; 66 -> 31; 67 -> 152; 68 -> 87; 69 -> 172
                70 -> 200; 71 -> 34; 72 -> 9; 73 -> 205; 74 -> 182; 75 -> 53; 76 -> 167; 77 -> 237; 78 -> 50; 79 -> 65
                80 -> 144; 81 -> 154; 82 -> 151; 83 -> 187; 84 -> 170; 85 -> 136; 86 -> 178; 87 -> 102; 88 -> 16; 89 -> 49
                90 -> 109; 91 -> 18; 92 -> 41; 93 -> 8; 94 -> 89; 95 -> 186; 96 -> 85; 97 -> 105; 98 -> 91; 99 -> 240
                100 -> 235; 101 -> 188; 102 -> 149; 103 -> 125; 104 -> 111; 105 -> 62; 106 -> 220; 107 -> 55; 108 -> 176; 109 -> 61
                110 -> 4; 111 -> 156; 112 -> 247; 113 -> 45; 114 -> 99; 115 -> 163; 116 -> 36; 117 -> 26; 118 -> 216; 119 -> 241
                120 -> 32; 121 -> 157; 122 -> 5; 123 -> 27; 124 -> 67; 125 -> 97; 126 -> 38; 127 -> 141; 128 -> 239; 129 -> 137
                130 -> 124; 131 -> 126; 132 -> 248; 133 -> 7; 134 -> 198; 135 -> 135; 136 -> 210; 137 -> 158; 138 -> 228; 139 -> 161
                140 -> 47; 141 -> 70; 142 -> 103; 143 -> 175; 144 -> 214; 145 -> 208; 146 -> 133; 147 -> 146; 148 -> 142; 149 -> 83
                150 -> 114; 151 -> 75; 152 -> 221; 153 -> 197; 154 -> 106; 155 -> 0; 156 -> 15; 157 -> 71; 158 -> 76; 159 -> 98
                160 -> 231; 161 -> 162; 162 -> 230; 163 -> 1; 164 -> 191; 165 -> 121; 166 -> 224; 167 -> 192; 168 -> 127; 169 -> 153
                170 -> 217; 171 -> 108; 172 -> 81; 173 -> 251; 174 -> 86; 175 -> 33; 176 -> 42; 177 -> 84; 178 -> 96; 179 -> 181
                180 -> 252; 181 -> 19; 182 -> 3; 183 -> 64; 184 -> 119; 185 -> 60; 186 -> 68; 187 -> 226; 188 -> 35; 189 -> 115
                190 -> 165; 191 -> 59; 192 -> 255; 193 -> 250; 194 -> 122; 195 -> 63; 196 -> 236; 197 -> 179; 198 -> 223; 199 -> 196
                200 -> 201; 201 -> 24; 202 -> 73; 203 -> 166; 204 -> 184; 205 -> 129; 206 -> 193; 207 -> 28; 208 -> 143; 209 -> 218
                210 -> 246; 211 -> 169; 212 -> 243; 213 -> 10; 214 -> 46; 215 -> 195; 216 -> 207; 217 -> 177; 218 -> 78; 219 -> 56
                220 -> 95; 221 -> 203; 222 -> 150; 223 -> 212; 224 -> 6; 225 -> 14; 226 -> 80; 227 -> 44; 228 -> 245; 229 -> 174
                230 -> 160; 231 -> 131; 232 -> 140; 233 -> 120; 234 -> 94; 235 -> 90; 236 -> 13; 237 -> 254; 238 -> 17; 239 -> 206
                240 -> 21; 241 -> 88; 242 -> 171; 243 -> 227; 244 -> 39; 245 -> 54; 246 -> 242; 247 -> 128; 248 -> 130; 249 -> 164
                250 -> 69; 251 -> 159; 252 -> 43; 253 -> 213; 254 -> 25
                else -> 2
            }
            // Characters at even positions use the low byte of key xor seed, and those at odd
            // positions use its second byte, each reduced by the shift.
            val mixed = key xor seed
            var evenKey = (mixed and 0xff) - shift
            // Wraps a negative difference back into 0..255; for example a low byte of 10 with a
            // shift of 50 gives 216.
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // After each character its key is rotated right by three bits within a byte
                    // and mixed with the character just produced, so every output depends on the
                    // earlier ones of the same parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            // The interned result is stored in its slot, so later calls with the same index skip
            // the loop.
            val decoded = String(chars).intern()
            decodedStrings[index] = decoded
            return decoded
        }
    }

}
