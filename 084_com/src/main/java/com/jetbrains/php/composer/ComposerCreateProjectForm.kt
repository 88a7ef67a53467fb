/*
 * Builds the form for creating a project from a Composer package. The form has
 * dependency-installation settings on top, then a package field that completes over cached package
 * names, then a version combo box. Typing a known package name fills the combo box with that
 * package's versions, sorted and placed behind the default version. Each text change, and each
 * change reported by the settings panel, runs validate and passes the result to the registered
 * SettingsStateListeners. getSettings turns the current input into a ComposerProjectSettings.
 */
package com.jetbrains.php.composer

import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.lookup.AutoCompletionPolicy
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.text.StringUtil
import com.intellij.platform.WebProjectGenerator.SettingsStateListener
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.TextFieldCompletionProvider
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.textCompletion.TextCompletionProvider
import com.intellij.util.textCompletion.TextFieldWithCompletion
import com.jetbrains.php.PhpBundle.message
import com.jetbrains.php.composer.addDependency.AddDependencySettingsPanel
import com.jetbrains.php.composer.addDependency.ComposerPackage
import com.jetbrains.php.composer.json.PhpComposerJsonCompletionContributor.PhpComposerPackageVersionsProvider
import com.jetbrains.php.composer.json.cache.ComposerPackagesCache.getPackageNames
import javax.swing.JComponent
import org.jetbrains.annotations.ApiStatus

internal class ComposerCreateProjectForm {

  private val myVersionComboBox = ComboBox<String>()
  /**
   * Receives only the pass or fail flag computed by fireStateChanged, and only
   * addSettingsStateListener adds to it.
   */
  private val myStateListeners: MutableList<SettingsStateListener> = mutableListOf()
  private val myAddDependencySettingsPanel: AddDependencySettingsPanel
  private val myPackageTextField: TextFieldWithCompletion
  private val myMainPanel: JComponent

  init {
    // Lets the settings panel report its own edits, so those edits revalidate the whole form just
    // as package edits do.
    val consumer = Runnable { fireStateChanged() }

    // Ties the settings panel to the lifetime of the focused dialog when one is found, and to the
    // application otherwise.
    val dialogWrapper = DialogWrapper.findInstanceFromFocus()
    val disposable = dialogWrapper?.disposable ?: ApplicationManager.getApplication()
    val defaultProject = ProjectManager.getInstance().defaultProject

    myAddDependencySettingsPanel = AddDependencySettingsPanel(consumer, defaultProject, disposable)

    myPackageTextField = TextFieldWithCompletion(ProjectManager.getInstance().defaultProject,
                                                 createPackageCompletionProvider(),
                                                 "", true, true, true)
    // Refill the version list whenever the text names a known package
    myPackageTextField.addDocumentListener(object : DocumentListener {
      override fun documentChanged(event: DocumentEvent) {
        val text = event.document.text
        // Only an exact match with a cached package name counts, so a partly typed name disables
        // the combo box.
        if (!getPackageNames().contains(text)) {
          myVersionComboBox.isEnabled = false
        }
        else {
          // Clears the list before refilling so that versions of a previously named package don't
          // mix in. With the default Swing model, the first added item becomes selected; here that
          // is the default version, so validate finds a version at once.
          myVersionComboBox.removeAllItems()

          val versions = getPackageVersions(text)
          for (version in versions) {
            myVersionComboBox.addItem(version)
          }

          myVersionComboBox.isEnabled = true
        }
        fireStateChanged()
      }
    })

    myMainPanel = panel {
      row {
        cell(myAddDependencySettingsPanel.mainPanel).align(AlignX.FILL)
      }

      group(message("composer.border.title.package")) {
        row(message("composer.label.package")) {
          cell(myPackageTextField).align(AlignX.FILL)
        }

        row(message("composer.label.version.to.install")) {
          cell(myVersionComboBox).align(AlignX.FILL)
        }
      }
    }

    fireStateChanged()

    // Starts disabled because the package field is empty, and the document listener enables it
    // once a known name is typed.
    myVersionComboBox.isEnabled = false
    myAddDependencySettingsPanel.resetOrGuessDefaults()
  }

  fun getContentPane() = myMainPanel

  fun validate(): ValidationInfo? {
    // Checks stop at the first failure, so settings panel errors take precedence over package and
    // version errors. A null return means every check passed.
    var validationInfo = myAddDependencySettingsPanel.validate()
    if (validationInfo != null) {
      return validationInfo
    }

    val packageName = myPackageTextField.text
    if (StringUtil.isEmpty(packageName)) {
      return ValidationInfo(message("framework.composer.add.dependency.no.package.selected"), myPackageTextField)
    }
    if (!getPackageNames().contains(packageName)) {
      return ValidationInfo(message("framework.composer.add.dependency.no.such.package"), myPackageTextField)
    }

    val selectedItem = myVersionComboBox.selectedItem
    if (selectedItem == null) {
      return ValidationInfo(message("framework.composer.add.dependency.no.version.selected"), myVersionComboBox)
    }

    return null
  }

  fun addSettingsStateListener(listener: SettingsStateListener) {
    myStateListeners.add(listener)
  }

  private fun fireStateChanged() {
    // Runs the full validate on every change, and listeners receive only whether it passed, not
    // its message.
    val validSettings = validate() == null
    for (listener in myStateListeners) {
      listener.stateChanged(validSettings)
    }
  }

  fun getSettings(): ComposerProjectSettings {
    val installGlobally = myAddDependencySettingsPanel.isDownloadPhar
    val composerPackage = ComposerPackage(myPackageTextField.text)
    val element = myVersionComboBox.selectedItem as String?
    var version: String? = if (ComposerPackage.getDefaultVersion() == element) null else element
    val commandLineParameters = myAddDependencySettingsPanel.getCommandLineParameters()
    val execution = myAddDependencySettingsPanel.getExecution()
    return ComposerProjectSettings(installGlobally, composerPackage, version, commandLineParameters, execution)
  }

  @ApiStatus.Internal
  companion object {
    @JvmStatic
    @ApiStatus.Internal
    fun getPackageVersions(packageName: String): List<String> {
      // Sorts with the versions comparator and then puts the default version in front. Three
      // fetched versions therefore give a four-item list headed by the default.
      var packageVersions = PhpComposerPackageVersionsProvider.fetchPackageVersions(packageName)
      packageVersions = ContainerUtil.sorted(packageVersions, ComposerPackage.VERSIONS_COMPARATOR)
      return ContainerUtil.prepend(packageVersions, ComposerPackage.getDefaultVersion())
    }

    @JvmStatic
    @ApiStatus.Internal
    fun createPackageCompletionProvider(): TextCompletionProvider {
      return object : TextFieldCompletionProvider() {
        override fun addCompletionVariants(text: String, offset: Int, prefix: String, result: CompletionResultSet) {
          // Offers every cached name on each call from a copy of the cache, without using text,
          // offset or prefix. NEVER_AUTOCOMPLETE keeps a lone match from being inserted unless the
          // user picks it.
          val packages = ArrayList(getPackageNames())
          for (packageName in packages) {
            result.addElement(LookupElementBuilder
                                .create(ComposerPackage(packageName), packageName)
                                .withAutoCompletionPolicy(AutoCompletionPolicy.NEVER_AUTOCOMPLETE))
          }
        }
      }
    }
  }
}
