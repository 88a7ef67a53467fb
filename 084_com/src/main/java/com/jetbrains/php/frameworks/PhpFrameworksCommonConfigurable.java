/*
 * A settings page that gathers the configurables supplied by the framework configurable provider
 * extension point under one composite page. createConfigurables builds one child for each non-null
 * extension. createComponent wraps those children in a common panel with a collapsible row for
 * each. reset first resets every child through the superclass, then expands each row whose
 * framework is in use and collapses the rest.
 */
package com.jetbrains.php.frameworks;

import com.intellij.openapi.options.CompositeConfigurable;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.ui.dsl.builder.CollapsibleRow;
import com.jetbrains.php.PhpBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpFrameworksCommonConfigurable extends CompositeConfigurable<Configurable> {
  static final String ID = "settings.php.frameworks";

  private final Project myProject;
  /**
   * Stays null until createComponent runs, which is why reset checks it before touching the rows.
   */
  @Nullable private PhpFrameworksCommonPanel myPhpFrameworksCommonPanel;

  public PhpFrameworksCommonConfigurable(Project project) {
    myProject = project;
  }

  @Override
  public @Nullable JComponent createComponent() {
    // A new panel is built on every call and replaces the previous reference.
    myPhpFrameworksCommonPanel = new PhpFrameworksCommonPanel(getConfigurables());

    return myPhpFrameworksCommonPanel.panel;
  }

  @Override
  protected @NotNull List<Configurable> createConfigurables() {
    List<PhpFrameworkConfigurableProvider> extensions = PhpFrameworkConfigurableProvider.EP_NAME.getExtensionList();
    List<Configurable> result = new ArrayList<>(extensions.size());
    for (PhpFrameworkConfigurableProvider extension : extensions) {
      // Null extensions are skipped, so the result can be shorter than the extension list.
      if (extension == null) continue;
      PhpFrameworkConfigurable configurable = extension.createConfigurable(myProject);
      result.add(configurable);
    }
    return result;
  }

  @Override
  public void reset() {
    // Children are reset before the rows are adjusted, so isBeingUsed is read after each child has
    // reloaded its state.
    super.reset();

    if (myPhpFrameworksCommonPanel != null) {
      for (Map.Entry<PhpFrameworkConfigurable, CollapsibleRow> entry : myPhpFrameworksCommonPanel.configurablesRows.entrySet()) {
        entry.getValue().setExpanded(entry.getKey().isBeingUsed());
      }
    }
  }

  @Override
  public @Nls String getDisplayName() {
    return PhpBundle.message("PhpFrameworksCommonConfigurable.display.name");
  }
}
