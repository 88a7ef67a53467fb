/*
 * Decides which Swing components in a Lux-hosted window get replaced by a backend control model,
 * and binds those components for the lifetime of the binding. `accept` is the gate: it checks the
 * component by kind (editors, consoles, JCEF panels, and components that `RemoteTransferUIManager`
 * reports as controlizable) and answers either "accept, skip subtree" or "do not accept". `bind`
 * is then called with a `Lifetime`. It converts the component with `toBeModel`, stops local
 * painting of the affected editors until that lifetime ends, and picks the component that owns
 * popups. The companion holds a lazily filled table of log messages, which `decodeString` fills
 * entry by entry.
 */
package com.jetbrains.rdserver.lux.local

import com.intellij.execution.console.LanguageConsoleImpl
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.ui.RemoteTransferUIManager
import com.intellij.ui.jcef.JBCefBrowser
import com.jetbrains.rd.ide.model.LxLocalBeControl
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel

import java.awt.Component
import java.awt.Dialog
import java.awt.Window

import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.RootPaneContainer

class LuxBackendLocalBeControlBinder : LuxBackendLocalBinder {
    /**
     * Checks run in order, and the first match wins. Every accepted kind returns
     * `ACCEPT_SKIP_SUBTREE`, so its children are never visited separately.
     */
    override fun accept(component: JComponent, adapter: LuxComponentAdapter): LuxBackendLocalBinder.AcceptBehavior {
        if (RemoteTransferUIManager.isWellBeControlizable(component)) {
            return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
        }
        // A console is accepted unless controlization is forbidden for it in Lux.
        if (component is ConsoleViewImpl && shouldAcceptComponent(component)) {
            return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
        }

        // An editor component gets a definite answer here, so it never falls through to the later
        // checks.
        if (component is EditorComponentImpl) {
            return (if (shouldAcceptEditor(component, adapter)) {
                LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
            } else {
                LuxBackendLocalBinder.AcceptBehavior.DO_NOT_ACCEPT
            })
        }

        if (component is JBCefBrowser.MyPanel) {
            return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
        }

        return LuxBackendLocalBinder.AcceptBehavior.DO_NOT_ACCEPT
    }


    /**
     * Each check can only reject. An editor passes only if it is not forbidden, not a diff editor,
     * not in a settings-host window, not under a modal dialog, and not inside a scroll pane.
     */
    private fun shouldAcceptEditor(component: EditorComponentImpl, adapter: LuxComponentAdapter): Boolean {
        val editor = component.editor
        if (RemoteTransferUIManager.isBeControlizationForbiddenInLux(editor)) {
            return false
        }

        if (editor.editorKind == EditorKind.DIFF) return false

        // A settings window is one whose root pane has the settings-host client property set to
        // exactly `true`. Windows that are not root pane containers never count.
        val window = adapter.window
        val rootPaneContainer = window as? RootPaneContainer
        val isSettingsWindow = rootPaneContainer != null && rootPaneContainer.rootPane
            ?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true
        if (isSettingsWindow) {
            return false
        }

        if (isWindowOrItsAncestorModal(adapter.window)) return false

        // The check starts from the editor's own component, not from the `EditorComponentImpl`
        // that was passed in.
        if (isInsideScrollPane(component.editor.component)) return false

        return true
    }

    /**
     * Walks the `parent` chain toward the root and returns true as soon as any element is a
     * `JScrollPane`.
     */
    private fun isInsideScrollPane(component: Component): Boolean {
        return TreeTraverse.pathToRoot(component) { it.parent }.any { it is JScrollPane }
    }

    /**
     * Recurses through `owner` links until it finds a modal `Dialog` or reaches a window with no
     * owner. For example, a frame that owns a modal dialog that owns a popup returns true at the
     * second step.
     */
    private fun isWindowOrItsAncestorModal(window: Window): Boolean {
        if (window is Dialog && window.isModal) return true

        val parent = window.owner
        return parent != null && isWindowOrItsAncestorModal(parent)
    }

    private fun shouldAcceptComponent(component: JComponent): Boolean {
        val v = RemoteTransferUIManager.isBeControlizationForbiddenInLux(component)
        return !v
    }

    /**
     * Returns `null` without converting anything when the adapter has no session, and logs an
     * error that includes the adapter.
     */
    override fun bind(
        lifetime: Lifetime,
        component: JComponent,
        adapter: LuxComponentAdapter,
    ): LuxBackendLocalBinder.BindingInfo? {
        val session = adapter.session ?: return null.also {
            logger.error(decodeString(1954384770 + 6774, -1954384770 - 4881, 110937050869792L.toInt()) + adapter)
        }

        val trackOptions =
            TrackOptions(session, conversionContext = BeConversionContext.LUX)

        // The model is built first. Painting is then suppressed with the same lifetime, so local
        // painting resumes when the model's lifetime ends.
        val control = toBeModel(component, trackOptions, lifetime)
        suppressPainting(component, lifetime)
        val popupOwnerComponent = getHostComponent(component)
        return LuxBackendLocalBinder.BindingInfo(
            LxLocalBeControl(control),
            popupOwnerComponent,
        )
    }

    /**
     * Handles the same kinds that `accept` admits. Any other component logs a warning and is left
     * untouched.
     */
    private fun suppressPainting(component: JComponent, lifetime: Lifetime) {
        val isSuppressionRequired =
            component is EditorComponentImpl
                    || component is LanguageConsoleImpl
                    || component is ConsoleViewImpl
                    || component is JBCefBrowser.MyPanel
                    || (RemoteTransferUIManager.isPaintedQuickly(component))

        if (!isSuppressionRequired) {
            logger.warn(
                decodeString(
                    1222620960 + (-4717).toChar().code,
                    1222752030 - (-1218).toChar().code,
                    24754968818023L.toInt()
                ) + component
            )
            return
        }

        if (component is EditorComponentImpl) {
            suppressEditorPainting(component.editor, lifetime)
            return
        }

        // This branch comes before the `ConsoleViewImpl` branch. A component that matches both
        // therefore has both its output editor and its input editor suppressed.
        if (component is LanguageConsoleImpl) {
            suppressEditorPainting(component.editor as EditorImpl, lifetime)
            suppressEditorPainting(component.consoleEditor as EditorImpl, lifetime)
            return
        }

        if (component is ConsoleViewImpl) {
            suppressEditorPainting(component.editor as EditorImpl, lifetime)
            return
        }

        if (component is JBCefBrowser.MyPanel) {
            // no painting to suppress
            return
        }
    }

    /**
     * The suppression is applied only if the lifetime is still alive, and it is switched off again
     * when that lifetime terminates.
     */
    private fun suppressEditorPainting(editor: EditorImpl, lifetime: Lifetime) {
        lifetime.bracketIfAlive({ editor.suppressPainting(true) }, { editor.suppressPainting(false) })
    }

    /**
     * For an editor, popups are anchored to its scroll pane rather than to the inner editor
     * component.
     */
    private fun getHostComponent(component: JComponent): JComponent {
        return if (component is EditorComponentImpl) {
            component.editor.scrollPane
        } else {
            component
        }
    }

    companion object {
        /**
         * Seven values are used cyclically: character `j` of a chunk is XORed with entry `j % 7`,
         * so character 9 uses entry 2.
         */
        private val CHUNK_MASK = intArrayOf(105, 2, 88, 114, 118, 36, 37)

        /**
         * This table has 256 entries, so the low byte of any first character gives a valid index.
         */
        private val SUBSTITUTION = intArrayOf(
            74, 83, 102, 70, 118, 9, 34, 174, 61, 134,
            98, 91, 196, 101, 193, 194, 190, 229, 86, 6,
            19, 187, 214, 169, 245, 23, 247, 227, 112, 55,
            1, 80, 38, 230, 117, 67, 3, 226, 35, 137,
            135, 213, 27, 154, 22, 56, 253, 25, 136, 182,
            249, 179, 217, 71, 168, 238, 160, 157, 50, 172,
            166, 201, 129, 12, 122, 228, 203, 63, 195, 60,
            254, 87, 225, 18, 250, 128, 51, 176, 93, 123,
            164, 82, 119, 246, 109, 42, 41, 54, 232, 180,
            8, 200, 142, 44, 177, 49, 198, 219, 103, 130,
            39, 192, 153, 40, 20, 84, 36, 233, 239, 81,
            106, 147, 0, 255, 114, 7, 204, 78, 17, 107,
            58, 211, 161, 111, 48, 52, 171, 158, 126, 248,
            221, 77, 252, 14, 237, 94, 57, 173, 205, 75,
            115, 26, 53, 24, 144, 139, 4, 105, 212, 145,
            151, 33, 189, 88, 163, 120, 155, 244, 220, 13,
            165, 178, 138, 29, 167, 97, 76, 188, 99, 69,
            199, 183, 113, 11, 162, 21, 236, 108, 85, 37,
            132, 184, 133, 150, 251, 224, 104, 47, 243, 215,
            202, 16, 31, 125, 218, 89, 64, 175, 73, 30,
            185, 222, 223, 216, 234, 143, 235, 141, 121, 45,
            170, 241, 65, 59, 197, 116, 95, 90, 181, 186,
            140, 46, 191, 156, 32, 148, 10, 149, 72, 100,
            206, 207, 110, 209, 242, 28, 43, 68, 208, 92,
            15, 240, 62, 124, 210, 5, 127, 152, 131, 2,
            66, 231, 146, 96, 79, 159,
        )

        /**
         * Raw entries are loaded once when the class initializes. `decodedStrings` caches each
         * result, so an entry is worked out at most once.
         */
        private val encodedStrings: Array<String?> = loadEncodedStrings()
        private val decodedStrings = arrayOfNulls<String>(15)

        private val logger = Logger.getInstance(LuxBackendLocalBeControlBinder::class.java)

        // The string table is stored in two parts; every chunk is preceded by its length.
        private fun loadEncodedStrings(): Array<String?> {
            // `offset` is moved past the length character before each chunk is read. After a
            // chunk, the character at the new offset gives the next chunk's length.
            val table = arrayOfNulls<String>(15)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 14
            var offset = -1
            var key = 24
            var secondPart = false
            while (true) {
                offset++
                val chunk = data.substring(offset, offset + chunkLength)
                table[count++] = decodeChunk(chunk, key)
                offset += chunkLength
                if (offset < dataLength) {
                    chunkLength = data[offset].code
                    continue
                }
                // After the first part runs out, the loop resets for the second part with its own
                // starting length and key, and then exits once the second part is done.
                if (secondPart) break
                data = ""
                dataLength = data.length
                chunkLength = 2
                offset = -1
                key = 99
                secondPart = true
            }
            return table
        }

        /**
         * `key` is combined with the cycling mask per character, and the result is interned so
         * equal entries share one instance.
         */
        private fun decodeChunk(chunk: String, key: Int): String {
            val chars = chunk.toCharArray()
            for (j in chars.indices) {
                chars[j] = (chars[j].code xor (key xor CHUNK_MASK[j % 7])).toChar()
            }
            return String(chars).intern()
        }

        /**
         * The index is the low 16 bits of `selector XOR key XOR` a constant. It must fall within
         * the table of 15, because there is no bounds check.
         */
        private fun decodeString(selector: Int, seed: Int, key: Int): String {
            val index = (selector xor key xor 0xffffd5df.toInt()) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // Both starting keys are offset by a value that depends on the entry's first raw
                // character.
                val substitution = SUBSTITUTION[chars[0].code and 0xff]
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - substitution
                // A negative result is wrapped into the 0–255 range. For example, a low byte of 10
                // with a substitution of 30 gives -20, which becomes 236.
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - substitution
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (j in chars.indices) {
                    // Even and odd positions each have their own key stream.
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        // After each character, its key is rotated right by 3 within 8 bits and
                        // mixed with the decoded character. Each later character of that stream
                        // therefore depends on all the earlier ones.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}
