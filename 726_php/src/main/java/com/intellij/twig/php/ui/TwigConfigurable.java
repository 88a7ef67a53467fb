/*
 * Exposes the project's Twig settings as a searchable settings page. A TwigSettingsForm holds the
 * edited values, and the project's TwigConfiguration holds the stored ones. isModified compares
 * the two, apply writes the form into the configuration, and reset loads the configuration's state
 * back into the form.
 */
package com.intellij.twig.php.ui;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.project.Project;
import com.jetbrains.twig.TwigBundle;
import com.jetbrains.twig.TwigConfiguration;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TwigConfigurable implements SearchableConfigurable, Configurable.NoScroll {
  private TwigSettingsForm myForm;
  private final Project myProject;

  public TwigConfigurable(final Project project) {
    myProject = project;
    myForm = new TwigSettingsForm();
  }

  @NotNull
  @Override
  public String getId() {
    return "Configurable.PHP.Twig";
  }

  @Nls(capitalization = Nls.Capitalization.Title)
  @Override
  public String getDisplayName() {
    return TwigBundle.message("language.name");
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    // Each call builds a fresh form, so later isModified, apply and reset calls act on the
    // component just returned rather than on the one made in the constructor.
    myForm = new TwigSettingsForm();
    return myForm.createComponent();
  }

  @Override
  public boolean isModified() {
    return myForm.isModified(TwigConfiguration.getInstance(myProject));
  }

  public String getHelpTopic() {
    return "reference.settings.php.twig";
  }

  @Override
  public void apply() {
    myForm.apply(TwigConfiguration.getInstance(myProject));
  }

  public void reset() {
    if (myForm != null) {
      myForm.reset(TwigConfiguration.getInstance(myProject).getState());
    }
  }
}
