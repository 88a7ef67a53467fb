/*
 * Shows the Composer dump-autoload options as five checkboxes and converts between them and a
 * command-line option string. setCommandLineOptions ticks boxes by searching the given string for
 * each flag, and getCommandLineOptions rebuilds a string from the boxes after a fixed prefix. Two
 * action listeners keep the rule that a ticked classmap-only box implies a ticked optimize box.
 * The panel is built before init(), which asks createCenterPanel for it.
 */
package com.jetbrains.php.composer.actions

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import javax.swing.JComponent
import javax.swing.JPanel
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class ComposerDumpAutoloadDialog(project: Project?) : DialogWrapper(project) {
    /**
     * Key under which the dialog's size and position are remembered between openings.
     */
    protected override fun getDimensionServiceKey(): String = "ComposerDumpAutoloadDialog"

    private val myMainPanel: JPanel

    /**
     * Each lateinit box is assigned inside the panel builder's row lambdas during construction, so
     * it is set before any method below runs.
     */
    private lateinit var myScriptCheckBox: JBCheckBox
    private lateinit var myOptimizeCheckBox: JBCheckBox
    private lateinit var myClassMapCheckBox: JBCheckBox
    private lateinit var myAPCuCheckBox: JBCheckBox
    private lateinit var myDevCheckBox: JBCheckBox

    init {
        title = PhpBundle.message("composer.autoloader.generation.settings.name")
        setOKButtonText(PhpBundle.message("composer.generate.list.popup.title"))

        myMainPanel = panel{
            row{
                myScriptCheckBox = checkBox(PhpBundle.message("composer.checkbox.skip.scripts.execution")).component
            }
            row{
                myOptimizeCheckBox = checkBox(PhpBundle.message("composer.checkbox.optimize.autoloader.convert.psr.0.4.rules.to.a.classmap"))
                    .comment(PhpBundle.message("composer.label.can.be.time.consuming")).component
            }
            row{
                myClassMapCheckBox = checkBox(PhpBundle.message("composer.checkbox.autoload.classes.from.the.classmap.only")).component
            }
            row{
                myAPCuCheckBox = checkBox(PhpBundle.message("composer.checkbox.use.apcu.to.cache.found.not.found.classes")).component
            }
            row{
                myDevCheckBox = checkBox(PhpBundle.message("composer.checkbox.disable.autoload.dev.dependencies")).component
            }
        }

        // Unticking optimize also clears classmap-only, since classmap-only may not stay ticked
        // without optimize.
        myOptimizeCheckBox.addActionListener {
            if (!myOptimizeCheckBox.isSelected) myClassMapCheckBox.setSelected(false)
        }

        // Ticking classmap-only forces optimize on as well.
        myClassMapCheckBox.addActionListener {
            if (myClassMapCheckBox.isSelected) myOptimizeCheckBox.setSelected(true)
        }

        init()
        this.pack()
    }

    override fun createCenterPanel(): JComponent {
        return myMainPanel
    }

    fun setCommandLineOptions(options: String?) {
        var options = options
        // Flags are found by substring search, so a null or empty string leaves every box
        // unticked.
        if (options == null) options = ""
        myScriptCheckBox.setSelected(options.contains("--no-scripts"))
        // Optimize is also ticked for "--classmap-authoritative" alone, which keeps the
        // classmap-implies-optimize rule when loading.
        myOptimizeCheckBox.setSelected(options.contains("--optimize") || options.contains("--classmap-authoritative"))
        myClassMapCheckBox.setSelected(options.contains("--classmap-authoritative"))
        myAPCuCheckBox.setSelected(options.contains("--apcu"))
        myDevCheckBox.setSelected(options.contains("--no-dev"))
    }

    fun getCommandLineOptions(): String {
        // The prefix is present in every result, even when no box is ticked.
        val sb = StringBuilder("--no-interaction --ansi --verbose")
        if (myScriptCheckBox.isSelected) sb.append(" --no-scripts")
        if (myOptimizeCheckBox.isSelected) {
            // With both boxes ticked only " --classmap-authoritative" is appended, e.g.
            // "--no-interaction --ansi --verbose --classmap-authoritative", because that flag
            // takes the place of --optimize.
            if (!myClassMapCheckBox.isSelected) sb.append(" --optimize")
        }
        if (myClassMapCheckBox.isSelected) sb.append(" --classmap-authoritative")
        if (myAPCuCheckBox.isSelected) sb.append(" --apcu")
        if (myDevCheckBox.isSelected) sb.append(" --no-dev")
        return sb.toString()
    }
}
