/*
 * Shows the Composer validate options as four checkboxes and converts between them and a
 * command-line option string. setCommandLineOptions ticks boxes by searching the string for flags,
 * and getCommandLineOptions rebuilds a string after a fixed prefix. The lock and publish boxes are
 * inverted: ticked means their "--no-check" flag is absent. The panel must exist before init(),
 * which asks createCenterPanel for it.
 */
package com.jetbrains.php.composer.actions

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import javax.swing.JComponent
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class ComposerValidateDialog(project: Project?) : DialogWrapper(project) {
    protected override fun getDimensionServiceKey(): String = "ComposerValidateDialog"

    private val myMainPanel: JComponent

    private lateinit var myVersionsCheckBox: JBCheckBox
    private lateinit var myLockCheckBox: JBCheckBox
    private lateinit var myPublishCheckBox: JBCheckBox
    private lateinit var myDependenciesCheckBox: JBCheckBox

    init {
        title = PhpBundle.message("composer.validation.settings.name")
        setOKButtonText(PhpBundle.message("composer.validate.dialog.action.button.title"))
        myMainPanel = panel{
            row{
                myVersionsCheckBox = checkBox(PhpBundle.message("composer.checkbox.allow.unbound.version.constraints")).component
            }
            row{
                myLockCheckBox = checkBox(PhpBundle.message("composer.checkbox.check.if.composer.lock.is.up.to.date")).component
            }
            row{
                myPublishCheckBox = checkBox(PhpBundle.message("composer.checkbox.check.if.the.package.is.packagist.ready")).component
            }
            row{
                myDependenciesCheckBox = checkBox(PhpBundle.message("composer.checkbox.validate.package.dependencies")).component
            }
        }

        init()
        this.pack()
    }

    override fun createCenterPanel(): JComponent {
        return myMainPanel
    }

    fun setCommandLineOptions(options: String?) {
        var options = options
        // With null or empty input the versions and dependencies boxes come out unticked, while
        // lock and publish come out ticked.
        if (options == null) options = ""
        myVersionsCheckBox.setSelected(options.contains("--no-check-all"))
        // Inverted mapping: the box is ticked unless "--no-check-lock" appears.
        myLockCheckBox.setSelected(!options.contains("--no-check-lock"))
        myPublishCheckBox.setSelected(!options.contains("--no-check-publish"))
        myDependenciesCheckBox.setSelected(options.contains("--with-dependencies"))
    }

    fun getCommandLineOptions(): String {
        val sb = StringBuilder("--no-interaction --ansi --verbose")
        if (myVersionsCheckBox.isSelected) sb.append(" --no-check-all")
        // Unticked lock and publish boxes add their flags, so with every box unticked the result
        // is "--no-interaction --ansi --verbose --no-check-lock --no-check-publish".
        if (!myLockCheckBox.isSelected) sb.append(" --no-check-lock")
        if (!myPublishCheckBox.isSelected) sb.append(" --no-check-publish")
        if (myDependenciesCheckBox.isSelected) sb.append(" --with-dependencies")
        return sb.toString()
    }
}
