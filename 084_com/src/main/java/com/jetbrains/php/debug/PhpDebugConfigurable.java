/*
 * Project settings page for PHP debugging, backed by the project-level and application-level debug
 * configurations. The form is built lazily in createComponent and owned by a Disposable that is
 * replaced on each disposeUIResources. isModified, apply and reset delegate to the form, so they
 * expect createComponent to have run since the last disposal.
 */
package com.jetbrains.php.debug;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.options.BackedByPersistentState;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.util.ConfigurableFormWithValidation;

import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpDebugConfigurable implements SearchableConfigurable, BackedByPersistentState {

  private final Project myProject;
  private Disposable myDisposable;
  private ConfigurableFormWithValidation myForm;

  public PhpDebugConfigurable(@NotNull Project project) {
    myProject = project;
    myDisposable = Disposer.newDisposable();
  }

  @ApiStatus.Internal
  @NotNull
  @Override
  public Collection<PersistentStateComponent<?>> getBackingComponents() {
    // Both state components are reported, so the settings persist at project and at application
    // scope.
    return List.of(PhpProjectDebugConfiguration.getInstance(myProject),
                   PhpApplicationDebugConfiguration.getInstance());
  }

  @Override
  @NotNull
  public String getId() {
    // The id is the same string as the help topic.
    return getHelpTopic();
  }

  @Override
  @Nls
  public String getDisplayName() {
    return PhpBundle.message("configurable.PhpDebugConfigurable.display.name");
  }

  @Override
  public String getHelpTopic() {
    return "reference.webide.settings.project.settings.php.debug";
  }

  @Override
  public JComponent createComponent() {
    // Built once until disposeUIResources. Later calls return the same form's component.
    if (myForm == null) {
      myForm = new PhpDebugConfigurableForm(myProject, myDisposable);
    }
    return myForm.getComponent();
  }

  @Override
  public boolean isModified() {
    return myForm.isModified();
  }

  @Override
  public void apply() throws ConfigurationException {
    // If validation throws ConfigurationException, apply on the form is not reached and nothing is
    // stored.
    myForm.validate();
    myForm.apply();
  }

  @Override
  public void reset() {
    myForm.reset();
  }

  @Override
  public void disposeUIResources() {
    SearchableConfigurable.super.disposeUIResources();
    // Disposing releases everything the old form registered. A fresh Disposable then lets the next
    // createComponent build a new form under a live parent.
    Disposer.dispose(myDisposable);
    myDisposable = Disposer.newDisposable();
    myForm = null;
  }
}
