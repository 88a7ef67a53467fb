/*
 * Application service that links PHP run configurations to the extensions registered under
 * PhpRunConfigurationExtension.EP_NAME. The base run configuration calls its readExternal and
 * writeExternal. addExtensionEditor wraps a configuration editor so that an extension's editor
 * appears beside it, visible only while the current interpreter suits the extension.
 */
package com.jetbrains.php.run;

import com.intellij.execution.configuration.RunConfigurationExtensionsManager;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.ExtendableSettingsEditor;
import com.intellij.openapi.options.SettingsEditor;
import com.jetbrains.php.config.interpreters.PhpInterpreter;

import java.util.function.Supplier;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class PhpRunConfigurationExtensionsManager
  extends RunConfigurationExtensionsManager<PhpRunConfiguration<?>, PhpRunConfigurationExtension> {

  public PhpRunConfigurationExtensionsManager() {
    super(PhpRunConfigurationExtension.EP_NAME);
  }

  public static PhpRunConfigurationExtensionsManager getInstance() {
    return ApplicationManager.getApplication().getService(PhpRunConfigurationExtensionsManager.class);
  }

  public @Nullable SettingsEditor create(@NotNull PhpRunConfiguration runConfiguration) {
    // Returns the editor of the first registered extension, or null when no extension is
    // registered.
    for (PhpRunConfigurationExtension extension : PhpRunConfigurationExtension.EP_NAME.getExtensions()) {
      return extension.createEditor(runConfiguration);
    }
    return null;
  }

  public SettingsEditor<? extends RunConfiguration> addExtensionEditor(SettingsEditor testEditor,
                                                                       PhpRunConfiguration<?> configuration,
                                                                       Supplier<? extends PhpInterpreter> interpreterProvider) {
    ExtendableSettingsEditor extendableSettingsEditor =
      new ExtendableSettingsEditor(testEditor);

    SettingsEditor extensionSettingsEditor = create(configuration);
    if (extensionSettingsEditor != null) {
      extendableSettingsEditor.addExtensionEditor(extensionSettingsEditor);
    }
    // Visibility is recomputed on every change in the main editor, using the interpreter the
    // supplier returns at that moment.
    testEditor.addSettingsEditorListener(editor -> {
      if (extensionSettingsEditor != null) {
        extensionSettingsEditor.getComponent().
          setVisible(isApplicable(interpreterProvider.get()));
      }
    });

    return extendableSettingsEditor;
  }

  public boolean isApplicable(@Nullable PhpInterpreter interpreter) {
    // Decided by the first registered extension alone; with none registered the answer is false.
    for (PhpRunConfigurationExtension extension : PhpRunConfigurationExtension.EP_NAME.getExtensions()) {
      return extension.isApplicable(interpreter);
    }
    return false;
  }
}
