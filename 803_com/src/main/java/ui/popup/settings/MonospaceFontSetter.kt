/*
 * Sets a text element's font style to monospace, and does nothing when the element has no settings
 * or no font style property.
 */
package ui.popup.settings

import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.rd.ui.bedsl.dsl.tryGetSettings

internal object MonospaceFontSetter : (BeAbstractText) -> Unit {
    override fun invoke(it: BeAbstractText) {
        val settings = it.tryGetSettings() ?: return
        settings.fontStyle?.set(BeFontStyle.MONOSPACE)
    }
}
