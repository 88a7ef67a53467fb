/*
 * Builds a class-name input that wraps a TextNameField and shows the current class postfix as a
 * gray label beside it, followed by a "?" link that edits that postfix. The postfix is never
 * cached. Each read goes through classSettings with the project's LaravelIdeaSettings, so the
 * label and getResultName always see the latest stored value. Typing, validation, focus,
 * completion and directory changes are all handed to the inner field. This class only adds the
 * postfix display and appends the postfix to the final name.
 */
package com.selvotec.plugin.generation.nameFields

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.JBColor
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.util.textCompletion.TextFieldWithCompletion
import com.selvotec.plugin.common.isOptionalCorrectClassName
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.models.settings.classGeneration.ClassCodeGenerationSettings
import com.selvotec.plugin.generation.ui.completion.DirectoryBasedCompletionProvider
import com.lorlalin.plugin_pack.ui.StringEditDialog
import com.lorlalin.plugin_pack.ui.TextValidator

import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.JPanel

class ClassNameWithPostfixField(
    project: Project,
    private val classSettings: ClassCodeGenerationSettings,
) : NameField {
    override val completionProvider: DirectoryBasedCompletionProvider
    private val settings = LaravelIdeaSettings.getInstance(project)
    /**
     * Declared before the init block, so it already exists when init copies its completion
     * provider.
     */
    private val textNameField: TextNameField = TextNameField(project, classSettings.validator, classSettings.getCompletionProvider(settings))

    private val classPostfix: String
        get() = classSettings.getClassPostfix(settings)

    /**
     * Built on first access of component. It also forces suffixLabel into existence, which the
     * link's callback later refreshes.
     */
    private val panel: JPanel by lazy {
        JPanel()
            .apply {
                border = BorderFactory.createEmptyBorder(5, 0, 5, 0)

                val suffixLabel = suffixLabel.apply {
                    update()

                    border = BorderFactory.createEmptyBorder(0, 5, 0, 0)
                    foreground = JBColor.GRAY
                }

                textNameField.component.apply {
                    border = BorderFactory.createEmptyBorder()
                }

                // Opens an edit dialog seeded with the current postfix. A cancelled dialog returns
                // null and exits, and an unchanged value also exits, so only a real change is
                // written to settings and redrawn in the label.
                val linkLabel = ActionLink("?") {
                    val newPostfix = StringEditDialog(
                        project,
                        object : TextValidator {
                            // Only strings that pass isOptionalCorrectClassName can be confirmed
                            // as a postfix.
                            override fun checkString(s: String): Boolean {
                                return s.isOptionalCorrectClassName
                            }
                        },
                        "Class postfix",
                        "Class postfix:",
                        "<html>Class postfix will be automatically added<br>to the class names</html>"
                    )
                        .showAndGetValue(classPostfix)
                        ?: return@ActionLink

                    if (newPostfix == classPostfix) return@ActionLink
                    classSettings.changeClassPostfix(settings, newPostfix)
                    suffixLabel.update()
                }.apply {
                    // Keeps the link out of keyboard focus traversal, so Tab does not stop on it.
                    isFocusable = false
                    toolTipText = LaravelBundle.get("ui.classNameWithPostfixField.editPostfix.tooltip")
                }

                // Lays the children out left to right in the order they are added: text field,
                // postfix label, link.
                layout = BoxLayout(this, BoxLayout.X_AXIS)

                add(textNameField.component)
                add(suffixLabel)
                add(linkLabel)
            }
    }

    private val suffixLabel by lazy {
        JBLabel(classPostfix)
    }

    init {
        completionProvider = textNameField.completionProvider
    }

    /**
     * Refreshes the label from the stored postfix. An empty postfix gets an empty tooltip, so no
     * postfix tooltip is shown.
     */
    private fun JBLabel.update() {
        text = classPostfix
        toolTipText = if (suffixLabel.text.isNotEmpty())
            LaravelBundle.get("ui.classNameWithPostfixField.postfix.tooltip", suffixLabel.text)
        else
            ""
    }

    override val component: JPanel
        get() = panel

    override fun getComponentToFocus(): TextFieldWithCompletion {
        return textNameField.getComponentToFocus()
    }

    /**
     * Validates only the typed text, not the name after the postfix is appended.
     */
    override fun validate(): ValidationInfo? {
        return textNameField.validate()
    }

    /**
     * With postfix "Controller": "User" gives "UserController", and "UserController" is returned
     * as is. "Controller" alone becomes "ControllerController", and "USER" stays "USER" because it
     * ends in an uppercase letter. An empty postfix is matched by endsWith, so the name comes back
     * unchanged.
     */
    override fun getResultName(): String {
        val name = textNameField.getResultName()
        if (name.isEmpty()) return name
        if (name != classPostfix && name.endsWith(classPostfix)) return name
        // The postfix is only appended after a lowercase letter or a digit
        if (name.last() in 'a'..'z' || name.last() in '0'..'9') return name + classPostfix
        return name
    }

    override fun setName(name: String) {
        textNameField.setName(name)
    }

    override fun addTextChangeListener(listener: (String) -> Unit) {
        textNameField.addTextChangeListener(listener)
    }

    override fun setBaseDirectory(directory: VirtualFile?) {
        textNameField.setBaseDirectory(directory)
    }
}
