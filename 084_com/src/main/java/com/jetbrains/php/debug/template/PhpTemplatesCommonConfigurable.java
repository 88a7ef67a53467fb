/*
 * Builds one settings page that groups the configurables that template-debug plugins contribute.
 * createConfigurables reads each ConfigurableEP registered for the project and wraps it into a
 * configurable. createComponent then passes that list to a panel builder. Modification checks,
 * apply and reset are delegated to the children by the composite base class.
 */
package com.jetbrains.php.debug.template;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.options.CompositeConfigurable;
import com.intellij.openapi.options.ConfigurableEP;
import com.intellij.openapi.options.ex.ConfigurableWrapper;
import com.intellij.openapi.project.Project;
import com.jetbrains.php.PhpBundle;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.swing.JComponent;

import org.jetbrains.annotations.ApiStatus.Internal;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Internal
public final class PhpTemplatesCommonConfigurable extends CompositeConfigurable<PhpTemplateDebugConfigurable>{
  /**
   * The extensions are read per project, using myProject in createConfigurables.
   */
  static ExtensionPointName<ConfigurableEP<PhpTemplateDebugConfigurable>> EP_NAME = ExtensionPointName.create("com.intellij.php.debug.template.configurable");

  private final Project myProject;

  public PhpTemplatesCommonConfigurable(Project project) {
    myProject = project;
  }

  @Override
  public @Nullable JComponent createComponent() {
    return PhpTemplatesCommonPanelKt.createPanel(getConfigurables());
  }

  @Override
  protected @NotNull List<PhpTemplateDebugConfigurable> createConfigurables() {
    // The first filter drops null extension entries, and the second drops entries whose wrapping
    // yields null.
    return Arrays.stream(EP_NAME.getExtensions(myProject))
      .filter(Objects::nonNull)
      .map(configurableEP -> ConfigurableWrapper.wrapConfigurable(configurableEP))
      .filter(Objects::nonNull)
      .collect(Collectors.toList());
  }

  @Override
  public void reset() {
    super.reset();
  }

  @Override
  public String getDisplayName() {
    return PhpBundle.message("configurable.PhpTemplatesCommonConfigurable.display.name");
  }

  @Override
  public @Nullable String getHelpTopic() {
    // Identifier of the help topic opened from this settings page.
    return "reference.settings.php.debug.templates";
  }
}
