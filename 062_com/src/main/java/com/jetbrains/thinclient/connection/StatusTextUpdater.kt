/*
 * Callable that sets a connection status widget's text panel to a localized bundle message, with
 * the given text filled in; the bundle key is built once when the companion object initializes.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.wm.impl.status.TextPanel
import com.jetbrains.thinclient.CodeWithMeGuestBundle

private class StatusTextUpdater(
    private val statusBarWidget: ConnectionStatusWidget,
    private val text: String,
) : () -> Unit {
    override fun invoke() {
        val panel: TextPanel = statusBarWidget.getTextPanel()
        panel.text =
            CodeWithMeGuestBundle.message(bundleKey,
                text)
    }
    companion object {
        val bundleKey: String = decode("", 91, intArrayOf(71, 12, 94, 40, 26, 23, 65))

        // XOR-decodes an obfuscated string constant
        private fun decode(encoded: String, key: Int, mask: IntArray): String {
            val chars = encoded.toCharArray()
            for (i in chars.indices) {
                // Each char is XORed with the key combined with the mask entry at i modulo the
                // mask length, so the mask repeats over longer input.
                chars[i] = (chars[i].code xor (key xor mask[i % mask.size])).toChar()
            }
            return String(chars).intern()
        }
    }
}
