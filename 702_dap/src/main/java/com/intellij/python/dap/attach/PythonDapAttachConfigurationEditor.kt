/*
 * Builds the fragmented settings UI for a Python DAP attach run configuration: before-run tasks, a
 * header, a parallel-run tag, a remote address field, local and remote root directory pickers and
 * a just-my-code toggle. Each field fragment pairs a Swing component with a reset lambda and an
 * apply lambda. Reset copies a configuration value into the component and maps null to an empty
 * string. Apply writes the text back unchanged. Both root fragments come from one builder that
 * differs only in label, accessors and initial text.
 */
package com.intellij.python.dap.attach

import com.intellij.execution.ui.BeforeRunComponent
import com.intellij.execution.ui.BeforeRunFragment
import com.intellij.execution.ui.CommonParameterFragments
import com.intellij.execution.ui.CommonTags
import com.intellij.execution.ui.RunConfigurationFragmentedEditor
import com.intellij.execution.ui.SettingsEditorFragment
import com.intellij.execution.ui.TagButton
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.LabeledComponent
import com.intellij.openapi.ui.TextComponentAccessor
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.Predicates
import com.intellij.python.dap.PythonDapBundle
import com.intellij.ui.components.JBTextField
import com.jetbrains.python.PyBundle
import java.awt.BorderLayout
import java.util.function.BiConsumer

class PythonDapAttachConfigurationEditor(private val configuration: PythonDapAttachConfiguration) :
  RunConfigurationFragmentedEditor<PythonDapAttachConfiguration>(configuration, null) {

  /**
   * Collects the fragments into one list; the editor framework then calls each fragment's reset
   * and apply lambdas to move values between the configuration and its components.
   */
  override fun createRunFragments(): MutableList<SettingsEditorFragment<PythonDapAttachConfiguration, *>> {
    val fragments = ArrayList<SettingsEditorFragment<PythonDapAttachConfiguration, *>>()

    // The before-run component takes this editor as its owner and is wrapped by the before-run
    // fragment, with the group fragments added right after it.
    val beforeRunComponent = BeforeRunComponent(this)
    fragments.add(BeforeRunFragment.createBeforeRun(beforeRunComponent, null))
    fragments.addAll(BeforeRunFragment.createGroup())
    fragments.add(CommonParameterFragments.createHeader(PythonDapBundle.message("pythonDap.attach.configuration.header.label")))
    fragments.add(CommonTags.parallelRun())

    fragments.add(createAddressPortFragment())
    // Apply stores the raw text, so clearing the field saves an empty string rather than null; a
    // later reset shows either one as an empty field.
    fragments.add(createRootDirFragment(
      PythonDapBundle.message("pythonDap.attach.configuration.localRootPath.label"),
      resetEditorFromSettings = { s, f ->
        val component = f.component
        component.text = s.localRoot ?: ""
      },
      applyEditorToSettings = { s, f ->
        s.localRoot = f.component.text
      },
      defaultValue = configuration.localRoot ?: ""
    ))

    fragments.add(createRootDirFragment(
      PythonDapBundle.message("pythonDap.attach.configuration.remoteRootPath.label"),
      resetEditorFromSettings = { s, f ->
        val component = f.component
        component.text = s.remoteRoot ?: ""
      },
      applyEditorToSettings = { s, f ->
        s.remoteRoot = f.component.text
      },
      defaultValue = configuration.remoteRoot ?: ""
    ))

    fragments.add(createJustMyCodeToggle())

    return fragments
  }

  /**
   * The getter and setter lambdas read and write justMyCode on whichever configuration the
   * framework passes in, shadowing the editor's own configuration field.
   */
  private fun createJustMyCodeToggle(): SettingsEditorFragment<PythonDapAttachConfiguration, TagButton> {
    val justMyCodeToggle = SettingsEditorFragment.createTag("justMyCode",
                                                            PyBundle.message("python.debugger.configuration.justMyCode.label"),
                                                            PyBundle.message("python.debugger.configuration.group"),
                                                            { configuration -> configuration.justMyCode },
                                                            { configuration, value -> configuration.justMyCode = value })
    // Sets the tag's starting state from the configuration the editor was built with, before any
    // reset runs.
    justMyCodeToggle.isSelected = configuration.justMyCode
    return justMyCodeToggle
  }

  /**
   * The browse button opens a single-directory chooser for the given project, and the chosen path
   * replaces the whole field text.
   */
  private fun createRootDirTextField(project: Project): TextFieldWithBrowseButton {
    val descriptor = FileChooserDescriptorFactory.singleDir()
    return TextFieldWithBrowseButton().apply {
      addBrowseFolderListener(project, descriptor, TextComponentAccessor.TEXT_FIELD_WHOLE_TEXT)
    }
  }

  private fun createRootDirFragment(
    @NlsContexts.Label label: String,
    resetEditorFromSettings: BiConsumer<PythonDapAttachConfiguration, LabeledComponent<TextFieldWithBrowseButton>>,
    applyEditorToSettings: BiConsumer<PythonDapAttachConfiguration, LabeledComponent<TextFieldWithBrowseButton>>,
    defaultValue: String = ""
  ) : SettingsEditorFragment<PythonDapAttachConfiguration, LabeledComponent<TextFieldWithBrowseButton>>  {
    val rootDirTextBox = createRootDirTextField(configuration.project)
    // Prefills the field, but a later reset overwrites it with the configuration value; for
    // example, a null remoteRoot becomes an empty field.
    rootDirTextBox.text = defaultValue
    val rootDirField = LabeledComponent.create(rootDirTextBox, label, BorderLayout.WEST)

    // The label serves as both the fragment id and its display name, so the two root fragments get
    // distinct ids only because their labels differ.
    return SettingsEditorFragment(label, label, null,
      rootDirField,
      resetEditorFromSettings,
      applyEditorToSettings,
      Predicates.alwaysTrue()
    ).apply {
      // Stops the user from removing this field from the editor.
      isRemovable = false
    }
  }

  /**
   * Unlike the root fields, this is a plain text field with a fixed id and no prefill, so it stays
   * empty until reset fills it from remoteAddress.
   */
  private fun createAddressPortFragment(): SettingsEditorFragment<PythonDapAttachConfiguration, LabeledComponent<JBTextField>> {
    val addressPortField = LabeledComponent.create(JBTextField(),
                                                   PythonDapBundle.message("pythonDap.attach.configuration.remoteAddress.label"),
                                                   BorderLayout.WEST)

    return SettingsEditorFragment("remoteAddressPort",
                                  PythonDapBundle.message("pythonDap.attach.configuration.remoteAddress.label"),
                                  null,
                                  addressPortField,
                                  { configuration, field ->
                                    field.component.text = configuration.remoteAddress ?: ""
                                  },
                                  { configuration, field ->
                                    configuration.remoteAddress = field.component.text
                                  },
                                  Predicates.alwaysTrue()
    ).apply {
      isRemovable = false
    }
  }

}
