/*
 * Describes a form for remote web server validation settings. It exposes its Swing component and
 * reports whether its input is valid. It builds a validator for a project and a UI panel, and
 * copies values to and from a shared validation cache state through apply and reset.
 */
package com.jetbrains.php.deployment;

import com.intellij.openapi.project.Project;
import com.jetbrains.php.debug.validation.PhpWebServerValidationCache;
import com.jetbrains.php.debug.validation.PhpWebServerValidator;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Form to configure remote web server validation.
 */
@ApiStatus.Internal
public interface RemoteValidationForm {
  boolean isValid();

  @NotNull PhpWebServerValidator createWebServerValidator(@NotNull Project project, @NotNull JPanel uiContent);

  void apply(@NotNull PhpWebServerValidationCache.State parentState);

  void reset(@NotNull Project project, @NotNull PhpWebServerValidationCache.State parentState);

  void setVisible(boolean visible);

  /**
   * Releases the form's UI resources; call it once the component is no longer shown.
   */
  void disposeUI();

  @NotNull JComponent getComponent();
}
