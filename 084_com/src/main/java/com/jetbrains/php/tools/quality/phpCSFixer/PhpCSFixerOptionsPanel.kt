/*
 * Settings panel for PHP CS Fixer. It shows a risky-rules checkbox, a ruleset combo with a custom
 * ruleset path field, and rate-limit controls, and keeps them in step with
 * PhpCSFixerOptionsConfiguration through reset, isModified and apply. The constructor fills the
 * combo with only the saved standard. Later, init runs on the UI thread, scheduled by
 * updateStandards. It asks the tool for its sets through getInstalledStandards, appends "Custom"
 * and stores the list on the selected tool configuration. Choosing "Custom" shows the path field,
 * and validatePath then checks that path. Changes to the combo or the path text call the validate
 * callback.
 */
package com.jetbrains.php.tools.quality.phpCSFixer

import com.google.gson.JsonParser
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.MessageType
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ArrayUtil
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.run.remote.PhpInvalidSdkTypeException
import com.jetbrains.php.tools.quality.QualityToolConfigurationComboBox
import com.jetbrains.php.tools.quality.QualityToolProcessCreator
import com.jetbrains.php.tools.quality.QualityToolValidationException
import com.jetbrains.php.tools.quality.QualityToolsOptionsPanel
import com.jetbrains.php.tools.quality.ui.QualityToolRateLimitPanel
import com.jetbrains.php.tools.quality.ui.QualityToolRateLimitUI
import com.jetbrains.php.ui.PhpUiUtil

import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import java.awt.event.ItemEvent
import java.awt.event.ItemListener

import javax.swing.DefaultComboBoxModel
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.event.DocumentEvent

/**
 * The combo box passed in as myConfigurationBox supplies the interpreter for the browse button,
 * for the browse dialog and for the remote check in validatePath.
 */
class PhpCSFixerOptionsPanel(
    project: Project, private val myConfigurationBox: QualityToolConfigurationComboBox<*>,
    validate: Runnable,
) : QualityToolsOptionsPanel(project, validate, PhpCSFixerQualityToolType) {
    private val myStandardCombo = ComboBox<String>()
    private val myAllowRiskyRules = JBCheckBox(PhpBundle.message("quality.tool.cs.fixer.allow.risky.rules"))
    private val myCustomRulesetTextField = TextFieldWithBrowseButton()
    private val myRateLimitPanel = QualityToolRateLimitPanel()

    private val myOptionsPanel: JPanel

    init {
        val configuration = PhpCSFixerOptionsConfiguration.getInstance(
            project
        )

        myOptionsPanel = panel {
            row {
                cell(myAllowRiskyRules)
            }
            row(PhpBundle.message("quality.tool.cs.fixer.ruleset")) {
                cell(myStandardCombo)
                cell(myCustomRulesetTextField).align(AlignX.FILL).resizableColumn()
            }
            row {
                cell(myRateLimitPanel).align(AlignX.FILL)
            }
        }

        myRateLimitPanel.configure(QualityToolRateLimitUI.DEFAULT_UI)
        val rateLimitSettings = configuration.rateLimitSettings
        myRateLimitPanel.reset(rateLimitSettings)
        myAllowRiskyRules.isSelected = configuration.isAllowRiskyRules

        // Only SELECTED events act. Selecting "Custom" shows the ruleset path field and disables
        // the risky-rules checkbox; any other choice hides the field and enables the checkbox.
        myStandardCombo.addItemListener { e: ItemEvent ->
            if (e.stateChange == ItemEvent.SELECTED) {
                myCustomRulesetTextField.isVisible = e.item == "Custom"
                myAllowRiskyRules.setEnabled(e.item != "Custom")
            }
        }

        // Until init fetches the real list, the combo holds a single entry: the saved standard.
        myStandardCombo.setModel(DefaultComboBoxModel<String?>(arrayOf<String?>(configuration.codingStandard)))
        myStandardCombo.setSelectedItem(configuration.codingStandard)
        // Sets the starting visibility directly, so the field matches the saved choice without
        // depending on an item event firing.
        myCustomRulesetTextField.isVisible = myStandardCombo.selectedItem == "Custom"

        bindBrowseButtonVisibility(project, myCustomRulesetTextField, myConfigurationBox)

        // The browse action is built anew on each click, so it uses whatever configuration the box
        // shows at that moment. It is given the saved ruleset path, not the current field text. An
        // invalid SDK type is logged as a warning and no dialog opens.
        myCustomRulesetTextField.addActionListener(ActionListener { e: ActionEvent? ->
            try {
                val action = createBrowserAction(
                    project,
                    myCustomRulesetTextField.parent,
                    myCustomRulesetTextField,
                    myConfigurationBox,
                    configuration.rulesetPath
                )
                action.actionPerformed(e)
            } catch (ex: PhpInvalidSdkTypeException) {
                LOG.warn(ex.message)
            }
        })

        // Replaces the model again with the saved standard alone; the full list arrives later from
        // init.
        myStandardCombo.setModel(
            DefaultComboBoxModel<String?>(
                arrayOf<String?>(
                    PhpCSFixerOptionsConfiguration.getInstance(myProject).codingStandard
                )
            )
        )
        // Listeners are attached at the end of the constructor, so combo selections and every edit
        // to the path text trigger validation.
        myStandardCombo.addItemListener(ItemListener { e: ItemEvent? -> validate.run() })
        myCustomRulesetTextField.getTextField().getDocument().addDocumentListener(object : DocumentAdapter() {
            override fun textChanged(e: DocumentEvent) {
                validate.run()
            }
        })
    }

    /**
     * First, the cached standards of the selected configuration are shown, if the saved standard
     * is empty or among them. Then the tool is queried and the combo is rebuilt from its answer.
     */
    fun init() {
        val codingStandard = PhpCSFixerOptionsConfiguration.getInstance(myProject).codingStandard
        try {
            val configuration = PhpCSFixerProjectConfiguration.getInstance(myProject)
                .findSelectedConfiguration(myProject, false)
            if (configuration != null) {
                val standards = configuration.standards
                if (standardsMatch(codingStandard, standards)) {
                    myStandardCombo.setModel(DefaultComboBoxModel<String?>(configuration.standards))
                    if (!StringUtil.isEmpty(codingStandard)) {
                        myStandardCombo.setSelectedItem(codingStandard)
                    }
                }
                var installedStandards = getInstalledStandards(myProject, configuration, optionsPanel)
                if (installedStandards.size == 0) {
                    PhpUiUtil.showBalloon(
                        PhpBundle.message("quality.tool.can.not.retrieve.standards"),
                        MessageType.ERROR,
                        myStandardCombo
                    )
                    return
                }
                // "Custom" is always the last entry. Storing the list as configuration.standards
                // lets the next init show it before the tool is run again.
                installedStandards = ArrayUtil.append(installedStandards, "Custom")
                configuration.standards = installedStandards

                // The previous selection is kept if it is empty or still offered; otherwise the
                // first item is chosen. Example: "Foo" selected, new list
                // ["PSR2","Symfony","Custom"] gives "PSR2".
                val currentStandard = myStandardCombo.getSelectedItem() as String?
                myStandardCombo.setModel(DefaultComboBoxModel<String?>(installedStandards))
                myStandardCombo.setSelectedItem(
                    if (standardsMatch(
                            currentStandard,
                            installedStandards
                        )
                    ) currentStandard else installedStandards[0]
                )
                updated = true
                PhpUiUtil.showBalloon(
                    PhpBundle.message("quality.tool.stardards.has.been.updated"),
                    MessageType.INFO,
                    myStandardCombo
                )
            } else {
                // With no selected configuration, the combo is reduced to the saved standard only.
                myStandardCombo.setModel(DefaultComboBoxModel<String?>(arrayOf<String?>(codingStandard)))
            }
        } catch (e: QualityToolValidationException) {
            // On a validation failure, the combo falls back the same way and the exception message
            // is shown as an error balloon.
            myStandardCombo.setModel(DefaultComboBoxModel<String?>(arrayOf<String?>(codingStandard)))
            PhpUiUtil.showBalloon(e.message ?: "", MessageType.ERROR, myStandardCombo)
        }
    }

    /**
     * Returns an error message or null. Only the "Custom" choice is checked. For a remote
     * interpreter the local file check is skipped. Otherwise, field text such as "/tmp/rules.php"
     * is turned into a URL and must resolve to an existing file.
     */
    protected override fun validatePath(): @NlsContexts.DialogMessage String? {
        if (myStandardCombo.selectedItem == "Custom") {
            val interpreter = getSelectedInterpreter(
                myProject,
                myConfigurationBox
            )
            if (interpreter != null && interpreter.isRemote) {
                return null
            }
            if (myStandardCombo.selectedItem == "Custom") {
                val url = VfsUtilCore.convertToURL(VfsUtilCore.pathToUrl(myCustomRulesetTextField.text))
                if (url == null || VfsUtil.findFileByURL(url) == null) {
                    return PhpBundle.message("config.file.doesnt.exist")
                }
            }
        }
        return null
    }

    /**
     * A null or empty current value counts as a match, since there is no selection to preserve.
     */
    private fun standardsMatch(current: String?, collected: Array<String>): Boolean {
        return StringUtil.isEmpty(current) || ArrayUtil.contains(current, *collected)
    }

    override fun getOptionsPanel(): JPanel {
        return myOptionsPanel
    }

    override fun reset() {
        val configuration = PhpCSFixerOptionsConfiguration.getInstance(myProject)
        val rateLimitSettings = configuration.rateLimitSettings
        myRateLimitPanel.reset(rateLimitSettings)
        myAllowRiskyRules.isSelected = configuration.isAllowRiskyRules
        // If the saved standard is not in the current model, the combo may keep its previous
        // selection.
        myStandardCombo.setSelectedItem(configuration.codingStandard)
        myCustomRulesetTextField.text = configuration.rulesetPath
    }

    override fun isModified(): Boolean {
        val configuration = PhpCSFixerOptionsConfiguration.getInstance(myProject)
        val rateLimitSettings = configuration.rateLimitSettings
        if (myRateLimitPanel.isModified(rateLimitSettings)) {
            return true
        }
        if (myAllowRiskyRules.isSelected != configuration.isAllowRiskyRules) {
            return true
        }
        // Kotlin's != uses equals, so a null saved standard and a null selection count as
        // unchanged.
        if (myStandardCombo.getSelectedItem() != configuration.codingStandard) {
            return true
        }
        if (!StringUtil.equals(myCustomRulesetTextField.text, configuration.rulesetPath)) {
            return true
        }
        return false
    }

    override fun apply() {
        val configuration = PhpCSFixerOptionsConfiguration.getInstance(myProject)
        val rateLimitSettings = configuration.rateLimitSettings
        myRateLimitPanel.applyTo(rateLimitSettings)
        configuration.isAllowRiskyRules = myAllowRiskyRules.isSelected
        // The cast is needed because the combo returns its selection untyped; null is stored when
        // nothing is selected.
        configuration.codingStandard = myStandardCombo.getSelectedItem() as String?
        configuration.rulesetPath = myCustomRulesetTextField.text
    }

    /**
     * init touches Swing components and shows balloons, so it is deferred to the event dispatch
     * thread.
     */
    override fun updateStandards() {
        ApplicationManager.getApplication()
            .invokeLater(object : Runnable {
                override fun run() {
                    init()
                }
            }
            )
    }

    companion object {
        private val LOG = Logger.getInstance(PhpCSFixerOptionsPanel::class.java)

        @JvmStatic
        fun getInstalledStandards(
            project: Project?,
            configuration: PhpCSFixerConfiguration,
            component: JComponent?
        ): Array<String> {
            // A set merges names that collapse to the same value after the prefix and suffix are
            // stripped. For example, "@Symfony" and "@Symfony:risky" both become "Symfony".
            val standards = HashSet<String>(20)
            // Arguments for the tool, passed as a fresh copy for the vararg parameter.
            val params = arrayOf<String?>("list-sets", "--format=json")
            try {
                // Without a project, the default project is used to run the tool.
                val project = project ?: ProjectManager.getInstance().defaultProject
                val toolOutput = QualityToolProcessCreator.getToolOutput(
                    project,
                    configuration.interpreterId,
                    configuration.toolPath,
                    configuration.timeout,
                    PhpBundle.message("getting.installed.standards"),
                    component,
                    *params.copyOf()
                )
                val jsonString = toolOutput.stdoutLines.joinToString("")
                // Expects a JSON object whose "sets" member is an object keyed by set name.
                // Malformed output or missing keys throw, and the catch below handles them.
                val set = JsonParser.parseString(jsonString).getAsJsonObject().get("sets").getAsJsonObject().entrySet()
                for (entry in set) {
                    val key = entry.key
                    // set names may carry a leading "@" and a trailing ":risky"
                    standards.add(key.removePrefix("@").removeSuffix(":risky"))
                }
            } catch (e: Exception) {
                // Any failure is logged only at debug level and leaves the set empty, so the
                // defaults below apply.
                LOG.debug("Failed getting installed standards for " + configuration.toolPath, e)
            }
            // A fixed default list is returned when nothing was parsed. Otherwise the names are
            // sorted in natural String order. Example: keys "@Symfony", "@PSR2" give ["PSR2",
            // "Symfony"].
            return if (standards.isEmpty()) arrayOf<String>(
                "PSR1",
                "PSR2",
                "Symfony",
                "DoctrineAnnotation",
                "PHP70Migration",
                "PHP71Migration"
            ) else standards.sorted().toTypedArray()
        }
    }
}
