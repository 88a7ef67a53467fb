/*
 * Backs the platform Balloon interface with an entry in a per-session reactive map instead of a
 * Swing window. show converts the content component into a BeBalloon model bound to a lifetime
 * nested in the session's popup model host, derives a position context from the tracker,
 * subscribes to close signals and then publishes the model under a unique integer key. Every way
 * of closing (hide, dispose, the model's hideWithResult signal, or removal of the key from the
 * map) ends in hideAndDispose, which terminates the lifetime, notifies listeners and removes the
 * entry. Trace messages come from a string table decoded lazily in the companion.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.ide.DataManager
import com.intellij.ide.ui.ShowingContainer
import com.intellij.notification.impl.NotificationsManagerImpl
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.BalloonListener
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.impl.status.InfoAndProgressPanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.PositionTracker
import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.rd.ide.model.BeBalloon
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorGutterContext
import com.jetbrains.rd.platform.util.project
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.editors.getTextControlId
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings
import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.ActionListener
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.JComponent
import javax.swing.JLayeredPane

/**
 * settings.content is the Swing component that gets converted to the model and parked in a
 * ShowingContainer while shown; settings.toBeModel supplies the rest of the balloon model.
 */
class RdBalloon(private val session: ClientAppSession, private val settings: RdBalloonSettings) : Balloon {

    companion object {
        // Packed, encoded string table and the cache of its decoded entries
        private val encodedStrings: Array<String?> = unpackStrings()
        /**
         * Same size as the encoded table; a slot stays null until decryptString first asks for it.
         */
        private val decodedStrings: Array<String?> = arrayOfNulls(31)

        private val logger = Logger.getInstance(RdBalloon::class.java)

        /**
         * Shared by every instance, so each balloon gets a distinct map key, starting at 1.
         */
        private val idCounter: AtomicInteger = AtomicInteger()

        private fun unpackStrings(): Array<String?> {
            val table = arrayOfNulls<String>(31)
            // Two segments, each with its own key; every entry after the first is preceded by its length
            val count = unpackSegment("", 7, 114, table, 0)
            unpackSegment("", 28, 68, table, count)
            return table
        }

        /**
         * Reads a first entry of firstLength chars; after that, the char at the current offset
         * gives the next entry's length and is skipped. Each entry is unmasked and stored at the
         * next slot, and the next free slot is returned.
         */
        private fun unpackSegment(packed: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
            var count = start
            var length = firstLength
            var offset = 0
            while (true) {
                val chars = packed.substring(offset, offset + length).toCharArray()
                for (j in chars.indices) {
                    // Each char is XORed with the segment key combined with a mask that repeats
                    // every seven positions.
                    chars[j] = (chars[j].code xor (key xor segmentMask(j % 7))).toChar()
                }
                table[count++] = String(chars).intern()
                offset += length
                // Stops once the offset reaches the end, so the last entry must end exactly at the
                // end of the packed text.
                if (offset >= packed.length) return count
                length = packed[offset].code
                offset++
            }
        }

        /**
         * Position mask for unpackSegment, indexed by position modulo 7.
         */
        private fun segmentMask(index: Int): Int = when (index) {
            0 -> 80
            1 -> 120
            2 -> 125
            3 -> 70
            4 -> 106
            5 -> 77
            else -> 102
        }

        // Decodes a table entry on first use and caches it
        private fun decryptString(selector: Int, seed: Int, key: Int): String {
            // The slot is selector XOR key XOR a constant, kept to 16 bits; it must land inside
            // the 31-entry table or the array access throws.
            val slot = (selector xor key xor 0x60ce) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The first char's low byte, mapped through substitution, gives a shift that is
                // taken off both starting keys.
                val shift = substitution(chars[0].code and 0xff)
                val mixed = seed xor key
                // The low byte of seed XOR key seeds the key for even positions; a negative result
                // wraps into 0..255, for example 10 - 30 = -20 becomes 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The second byte of seed XOR key seeds the key for odd positions, with the same
                // wrap into 0..255.
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        // The key is rotated right by 3 within 8 bits (0x01 becomes 0x20) and
                        // XORed with the char just decoded. Each key therefore depends on every
                        // earlier char of its parity, so an entry can only be decoded from its
                        // start.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Later calls for the same slot return this cached, interned string without
                // decoding again.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }

        /**
         * Only used to derive the shift in decryptString; the input is masked to a byte, so only
         * 255 reaches the default branch.
         */
        private fun substitution(value: Int): Int = when (value) {
            0 -> 22; 1 -> 223; 2 -> 114; 3 -> 35; 4 -> 115; 5 -> 6; 6 -> 159; 7 -> 11; 8 -> 91; 9 -> 182
            10 -> 167; 11 -> 156; 12 -> 95; 13 -> 193; 14 -> 166; 15 -> 204; 16 -> 105; 17 -> 87; 18 -> 219; 19 -> 37
            20 -> 108; 21 -> 253; 22 -> 77; 23 -> 19; 24 -> 122; 25 -> 217; 26 -> 20; 27 -> 118; 28 -> 88; 29 -> 84
            30 -> 221; 31 -> 69; 32 -> 39; 33 -> 240; 34 -> 210; 35 -> 142; 36 -> 161; 37 -> 207; 38 -> 0; 39 -> 74
            40 -> 137; 41 -> 110; 42 -> 25; 43 -> 186; 44 -> 254; 45 -> 2; 46 -> 201; 47 -> 232; 48 -> 61; 49 -> 164
            50 -> 44; 51 -> 97; 52 -> 135; 53 -> 218; 54 -> 42; 55 -> 56; 56 -> 211; 57 -> 132; 58 -> 144; 59 -> 46
            60 -> 62; 61 -> 190; 62 -> 65; 63 -> 111; 64 -> 189; 65 -> 168; 66 -> 15; 67 -> 255; 68 -> 92; 69 -> 31
            70 -> 238; 71 -> 121; 72 -> 112; 73 -> 126; 74 -> 173; 75 -> 8; 76 -> 247; 77 -> 36; 78 -> 3; 79 -> 73
            80 -> 52; 81 -> 246; 82 -> 13; 83 -> 237; 84 -> 78; 85 -> 129; 86 -> 103; 87 -> 157; 88 -> 9; 89 -> 244
            90 -> 191; 91 -> 227; 92 -> 123; 93 -> 136; 94 -> 43; 95 -> 54; 96 -> 34; 97 -> 171; 98 -> 107; 99 -> 85
            100 -> 7; 101 -> 57; 102 -> 251; 103 -> 202; 104 -> 125; 105 -> 124; 106 -> 185; 107 -> 30; 108 -> 51; 109 -> 70
            110 -> 212; 111 -> 41; 112 -> 178; 113 -> 131; 114 -> 228; 115 -> 200; 116 -> 149; 117 -> 153; 118 -> 148; 119 -> 38
            120 -> 236; 121 -> 90; 122 -> 81; 123 -> 162; 124 -> 113; 125 -> 160; 126 -> 106; 127 -> 24; 128 -> 199; 129 -> 139
            130 -> 234; 131 -> 99; 132 -> 206; 133 -> 183; 134 -> 241; 135 -> 53; 136 -> 98; 137 -> 49; 138 -> 102; 139 -> 72
            140 -> 101; 141 -> 96; 142 -> 224; 143 -> 143; 144 -> 229; 145 -> 242; 146 -> 133; 147 -> 214; 148 -> 141; 149 -> 47
            150 -> 26; 151 -> 170; 152 -> 180; 153 -> 93; 154 -> 176; 155 -> 40; 156 -> 66; 157 -> 60; 158 -> 59; 159 -> 220
            160 -> 10; 161 -> 188; 162 -> 14; 163 -> 21; 164 -> 127; 165 -> 147; 166 -> 231; 167 -> 215; 168 -> 175; 169 -> 140
            170 -> 45; 171 -> 230; 172 -> 48; 173 -> 18; 174 -> 128; 175 -> 120; 176 -> 104; 177 -> 205; 178 -> 179; 179 -> 165
            180 -> 184; 181 -> 150; 182 -> 63; 183 -> 174; 184 -> 226; 185 -> 151; 186 -> 172; 187 -> 64; 188 -> 243; 189 -> 163
            190 -> 235; 191 -> 146; 192 -> 119; 193 -> 109; 194 -> 250; 195 -> 67; 196 -> 89; 197 -> 28; 198 -> 203; 199 -> 198
            200 -> 55; 201 -> 177; 202 -> 155; 203 -> 94; 204 -> 158; 205 -> 130; 206 -> 209; 207 -> 79; 208 -> 252; 209 -> 58
            210 -> 27; 211 -> 208; 212 -> 169; 213 -> 71; 214 -> 29; 215 -> 181; 216 -> 216; 217 -> 213; 218 -> 86; 219 -> 5
            220 -> 33; 221 -> 233; 222 -> 225; 223 -> 16; 224 -> 23; 225 -> 245; 226 -> 196; 227 -> 17; 228 -> 249; 229 -> 76
            230 -> 82; 231 -> 138; 232 -> 152; 233 -> 75; 234 -> 117; 235 -> 50; 236 -> 145; 237 -> 83; 238 -> 100; 239 -> 194
            240 -> 116; 241 -> 187; 242 -> 12; 243 -> 1; 244 -> 222; 245 -> 4; 246 -> 239; 247 -> 197; 248 -> 80; 249 -> 154
            250 -> 68; 251 -> 195; 252 -> 134; 253 -> 192; 254 -> 248
            else -> 32
        }
    }

    /**
     * Map shared by all balloons of the session; an entry here is what makes a balloon visible to
     * the other side of the model.
     */
    private val beBalloons: IMutableViewableMap<Int, BeBalloon>
    private val lifetimeDefinition: LifetimeDefinition
    private val lifetime: Lifetime
    private val balloonRdMapId: Int
    /**
     * Null until show builds the model; revalidate does nothing while it is null.
     */
    private var balloonBeModel: BeBalloon? = null

    init {
        beBalloons = BackendPopupModelHost.getInstance(session).uiModel.beBalloons
        // Nested in the popup host's lifetime, so terminating the host also ends this balloon and
        // every subscription bound to it.
        lifetimeDefinition = BackendPopupModelHost.getInstance(session).defineNestedLifetime()
        lifetime = lifetimeDefinition.lifetime
        balloonRdMapId = idCounter.incrementAndGet()
    }

    /**
     * A set, so adding the same listener twice notifies it once; copy-on-write iteration tolerates
     * listeners being added while events are fired.
     */
    private val myPopupListeners: MutableCollection<JBPopupListener> = CopyOnWriteArraySet()
    private var myOnClickListener: ActionListener? = null
    /**
     * Blocks a second show while set; hideAndDispose clears it.
     */
    private var isShown = false
    private var showingContainer: ShowingContainer? = null


    override fun show(target: RelativePoint?, preferredPosition: Position?) {
        // A static tracker reports the same point every time, so the location is not followed if
        // the target moves.
        show(PositionTracker.Static(target), preferredPosition)
    }

    override fun show(pane: JLayeredPane?) {
        // A null pane throws; the balloon is anchored at the pane's origin and placed above it.
        show(RelativePoint(pane!!, Point(0, 0)), Position.above)
    }

    override fun showInCenterOf(component: JComponent?) {
        val size = component!!.size
        // Anchors at the component's centre, for example (100, 50) for a 200×100 component; a null
        // component throws.
        show(RelativePoint(component, Point(size.width / 2, size.height / 2)), Position.above)
    }

    override fun show(tracker: PositionTracker<Balloon>?, preferredPosition: Position?) {
        val stringKey = 64521318855580L
        logger.trace(decryptString(-1974831690 - 25190, -1974831690 - 7553, stringKey.toInt()))
        // Fake balloons, notification balloons, a balloon already shown and an explicitly hidden
        // tracker component all return before any listener is notified or model is built.
        if (settings.content.getClientProperty(InfoAndProgressPanel.FAKE_BALLOON) != null) {
            logger.trace(decryptString(-1974831690 - 25189, -1974831690 - 11397, stringKey.toInt()))
            return
        } else if (settings.content.getClientProperty(NotificationsManagerImpl.NOTIFICATION_BALLOON_FLAG) != null) {
            logger.trace(decryptString(-1974831690 - 25184, -1974831690 - -2243, stringKey.toInt()))
            return
        } else if (isShown) {
            logger.trace(decryptString(-1974831690 - 25183, -1974831690 - 13417, stringKey.toInt()))
            return
        } else if (tracker?.component?.isVisible == false) {
            logger.trace(decryptString(-1974831690 - 25186, -1974831690 - -2153, stringKey.toInt()))
            return
        }

        // Listeners get beforeShown before the balloon is marked shown.
        fireBeforeShown()
        isShown = true

        // Without a tracker component the project is null, and ShowingContainer.getInstance
        // receives null.
        val project = tracker?.component?.let {
            val context = DataManager.getInstance().getDataContext(it)
            context.project
        }

        // The content stays in this container until hideAndDispose removes it.
        showingContainer = ShowingContainer.getInstance(project)
        showingContainer?.add(settings.content)

        // The content conversion is bound to the nested lifetime, so terminating it also tears
        // down the converted model.
        val beBalloon = BeBalloon(
            BeBehaviorControl(
                settings.content.toBeModel(
                    TrackOptions(
                        session, conversionContext = BeConversionContext.POPUP
                    ),
                    lifetime
                )
            ),
            settings.toBeModel()
        )

        // The position context is set on the model before it is published to the map.
        enrichContext(beBalloon, tracker, preferredPosition)

        balloonBeModel = beBalloon

        // The result the model reports becomes the isOk passed to onClosed listeners.
        beBalloon.hideWithResult.advise(lifetime) {
            val stringKey = 27750618558512L
            logger.trace { decryptString(834784830 + (-15701).toChar().code, -834784830 + -(-9535).toChar().code, stringKey.toInt()) + it }
            hideAndDispose(it)
        }

        // Reacts to every add or remove in the shared map; only removal of this balloon's own key
        // closes it, and other keys are just traced.
        beBalloons.adviseAddRemove(lifetime) { eventType: AddRemove, rdMapId: Int, beBalloon: BeBalloon ->
            val stringKey = 72456776614439L
            logger.trace {
                decryptString(678418320 - (-2915).toChar().code, -678287250 + -(-15075).toChar().code, stringKey.toInt()) + eventType +
                    decryptString(678418320 - (-2914).toChar().code, -678287250 + -(-7618).toChar().code, stringKey.toInt()) + rdMapId
            }
            if (rdMapId == balloonRdMapId && eventType == AddRemove.Remove) {
                logger.trace { decryptString(678418320 - (-2917).toChar().code, -678287250 + -(-6164).toChar().code, stringKey.toInt()) + rdMapId }
                hideAndDispose(false)
            } else {
                logger.trace(decryptString(678418320 - (-2916).toChar().code, 678287250 + (-21327).toChar().code, stringKey.toInt()))
            }
        }

        logger.trace {
            decryptString(-1974831690 - 25180, 1974831690 + 158, stringKey.toInt()) + balloonRdMapId +
                decryptString(-1974831690 - 25179, -1974831690 - 20724, stringKey.toInt())
        }
        // Published only after both subscriptions exist, so a removal of this key after publishing
        // is always seen.
        beBalloons[balloonRdMapId] = beBalloon

        // Requests an initial layout, then announces the balloon on the application message bus.
        beBalloon.updateLayout.fire(Unit)
        balloonListener.balloonShown(this)
    }

    /**
     * Looked up from the application message bus on each access.
     */
    private val balloonListener: BalloonListener
        get() = ApplicationManager.getApplication().messageBus.syncPublisher<BalloonListener>(BalloonListener.TOPIC)

    /**
     * Sets the model's position context from the tracker. With no tracker or no computable
     * location, the context is left untouched.
     */
    private fun enrichContext(
        beBalloon: BeBalloon,
        tracker: PositionTracker<Balloon>?,
        preferredPosition: Position?
    ) {
        if (tracker == null) return
        val point = tracker.recalculateLocation(this) ?: return

        val bePosition = BeUtil.toBePosition(preferredPosition)
        // For a static tracker the component comes from the point's original component rather than
        // the tracker's component.
        val component = if (tracker is PositionTracker.Static<*>) point.originalComponent else tracker.component
        when (component) {
            is EditorComponentImpl -> {
                val backendContext = BeBackendContextProvider.getPointContext(
                    session = session,
                    at = point,
                    regionHint = null
                )

                // A ready editor context from the backend provider wins; the editor-specific
                // fallbacks below run only when the provider returns something else.
                if (backendContext is BePopupPositionEditorContext) {
                    beBalloon.context.set(backendContext)
                    return
                }

                val editor = (component as EditorComponentImpl).editor
                // Without a text control id the editor context cannot be built, and the context
                // stays unset.
                val beTextControlId = editor.getTextControlId() ?: return

                // If the editor carries an anchor position, it is converted from visual to logical
                // coordinates and sent as line, column and leansForward; otherwise a plain editor
                // context with only the preferred position is used.
                val context = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)?.let {
                    val logicalPosition = editor.visualToLogicalPosition(it)
                    val anchor = BeEditorAnchor(logicalPosition.line, logicalPosition.column, logicalPosition.leansForward)
                    BePopupPositionEditorAnchorContext(anchor, beTextControlId, bePosition)
                } ?: BePopupPositionEditorContext(beTextControlId, bePosition)

                beBalloon.context.set(context)
            }
            is EditorGutterComponentEx -> {

                // Gutter positioning needs an EditorImpl with a synchronizer and a text control
                // id; if any is missing, no context is set.
                val editor = component.editor.let { it as? EditorImpl } ?: return

                val synchronizer = BackendEditorHost.getSynchronizer(editor) ?: return
                val beTextControlId = synchronizer.textControlId ?: return
                // Only the logical line under the point is sent; the column is not used for gutter
                // balloons.
                val logicalPosition = editor.xyToLogicalPosition(point.originalPoint)

                val context = BePopupPositionEditorGutterContext(
                    logicalPosition.line,
                    textControlId = beTextControlId,
                    preferredPosition = bePosition
                )
                beBalloon.context.set(context)
            }
            else -> {
                val backendContext = BeBackendContextProvider.getPointContext(
                    session = session,
                    at = point,
                    preferredPosition = bePosition
                )
                // For other components the provider may return null, in which case no context is
                // set.
                backendContext?.let { beBalloon.context.set(it) }
            }
        }

    }

    /**
     * Size and bounds are not managed here, so the preferred size is zero and setBounds does
     * nothing.
     */
    override fun getPreferredSize(): Dimension {
        return Dimension(0, 0)
    }

    override fun setBounds(bounds: Rectangle?) {
    }

    override fun addListener(listener: JBPopupListener) {
        myPopupListeners.add(listener)
    }

    /**
     * Each listener receives its own new event object.
     */
    private fun fireBeforeShown() {
        for (listener in myPopupListeners) {
            listener.beforeShown(LightweightWindowEvent(this))
        }
    }

    private fun fireOnClosed(isOk: Boolean) {
        for (listener in myPopupListeners) {
            listener.onClosed(LightweightWindowEvent(this, isOk))
        }
    }

    override fun hide() {
        logger.trace(decryptString(993772740 + (-4665).toChar().code, 993772740 + (-5559).toChar().code, 118434717028936L.toInt()))
        // A plain hide counts as a cancel, so isOk is false.
        hideAndDispose(false)
    }

    override fun hide(ok: Boolean) {
        val stringKey = 120811284580738L
        logger.trace(
            decryptString(-1850446260 + -(-15094).toChar().code, 1850446260 + (-6780).toChar().code, stringKey.toInt()) + ok +
                decryptString(-1850446260 + -(-15095).toChar().code, 1850446260 + 32741, stringKey.toInt())
        )
        hideAndDispose(ok)
    }

    /**
     * Single exit for all closing paths. Terminating the lifetime first detaches the map and
     * hideWithResult subscriptions, so removing the key afterwards does not call back into this
     * method.
     */
    private fun hideAndDispose(isOk: Boolean) {
        val stringKey = 121371626576090L
        logger.trace(decryptString(145749840 + (-32588).toChar().code, 145749840 + 12475, stringKey.toInt()) + isOk)
        // Makes repeated calls no-ops; this also stops the recursion when Disposer.dispose below
        // calls dispose, which calls this method again.
        if (lifetimeDefinition.isNotAlive) {
            logger.trace(decryptString(145749840 + (-32587).toChar().code, -145749840 + -(-31115).toChar().code, stringKey.toInt()))
            return
        } else {
            logger.trace(decryptString(145749840 + (-32586).toChar().code, 145749840 + 30833, stringKey.toInt()))
            isShown = false
        }

        showingContainer?.remove(settings.content)

        logger.trace(decryptString(145749840 + (-32585).toChar().code, -145749840 - 7814, stringKey.toInt()))
        // Ends the content model and the subscriptions before listeners hear onClosed.
        lifetimeDefinition.terminate()
        fireOnClosed(isOk)

        logger.trace(
            decryptString(145749840 + (-32592).toChar().code, 145749840 + 28842, stringKey.toInt()) + balloonRdMapId +
                decryptString(145749840 + (-32591).toChar().code, -145749840 - 22865, stringKey.toInt())
        )
        beBalloons.remove(balloonRdMapId)

        // Disposing this balloon re-enters through dispose and returns at the lifetime check
        // above.
        Disposer.dispose(this)
    }

    override fun setAnimationEnabled(enabled: Boolean) {
    }

    /**
     * True from a successful show until hideAndDispose.
     */
    override fun wasFadedIn(): Boolean {
        return isShown
    }

    override fun wasFadedOut(): Boolean {
        return lifetime.isAlive
    }

    /**
     * Also becomes true when the parent popup host lifetime ends, even if hide was never called.
     */
    override fun isDisposed(): Boolean {
        return !lifetime.isAlive
    }

    override fun setTitle(title: String?) {
        // Stored in settings, which show reads through settings.toBeModel when it builds the
        // model.
        settings.title = title
    }

    override fun dispose() {
        hideAndDispose(false)
    }

    fun setOnClickListener(onClickListener: ActionListener?) {
        myOnClickListener = onClickListener
    }

    override fun revalidate() {
        // Re-requests layout with the stored model; the position context set at show is not
        // recomputed.
        balloonBeModel?.updateLayout?.fire(Unit)
    }

    override fun revalidate(tracker: PositionTracker<Balloon>) {
        // The tracker argument is ignored; this behaves like revalidate().
        balloonBeModel?.updateLayout?.fire(Unit)
    }
}
