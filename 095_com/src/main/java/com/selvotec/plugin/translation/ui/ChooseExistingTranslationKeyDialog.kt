/*
 * Shows a modal dialog that lists existing translation keys in a combo box and returns the
 * matching TranslationKeyValue when the user confirms, or null otherwise. The combo box holds only
 * the key strings, and on OK the chosen string is mapped back to its entry in the suggested list.
 */
package com.selvotec.plugin.translation.ui

import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.panel
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.ui.PositionAndWidthBasedDialog
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.translation.models.TranslationKeyValue
import javax.swing.JComboBox
import javax.swing.JComponent

class ChooseExistingTranslationKeyDialog(
    val settings: LaravelIdeaSettings,
    private val suggestedTranslations: List<TranslationKeyValue>
) : PositionAndWidthBasedDialog(settings.project, "choose_existing_Translation_key") {
    private val combobox by lazy {
        JComboBox(suggestedTranslations.map { it.key }.toTypedArray())
    }

    init {
        title = LaravelBundle["dialog.chooseExistingTranslationKey.title"]

        // super.init() must come last because it builds the dialog content through
        // createCenterPanel, and the title is set before that happens.
        super.init()
    }

    override fun createCenterPanel(): JComponent {
        return panel {
            row {
                text(LaravelBundle["dialog.chooseExistingTranslationKey.description"])
            }

            row(LaravelBundle["dialog.chooseExistingTranslationKey.existingKeys"]) {
                cell(combobox).align(Align.FILL)
            }
        }
    }

    /**
     * This matches by key string, so if keys are duplicated the first entry wins; an empty
     * suggestion list gives null even when OK is pressed.
     */
    private val selectedItem: TranslationKeyValue?
        get() = suggestedTranslations.firstOrNull { it.key == combobox.selectedItem }

    fun showAndGetResult(): TranslationKeyValue? = if (showAndGet()) selectedItem else null

    override fun getPreferredFocusedComponent(): JComboBox<String> {
        return combobox
    }
}
