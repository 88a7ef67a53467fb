/*
 * Combo box for choosing a PHP interpreter for command-line tools; when nothing is selected it
 * shows one of two bundle messages, picked by whether a real, non-default project was passed in.
 */
package com.jetbrains.php.framework.ui;

import com.intellij.openapi.project.Project;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.interpreters.PhpInterpreterComboBox;

import org.jetbrains.annotations.Nullable;

public class CommandLineToolsInterpreterCombo extends PhpInterpreterComboBox {

  public CommandLineToolsInterpreterCombo(@Nullable Project project) {
    super(project, null);
    // A null project and the default project both take the first message key; only a real project
    // gets the project-interpreter wording.
    final String text = (project == null || project.isDefault()) ? PhpBundle.message("framework.composer.interpreters.combo.default.interpreter")
                                                                  : PhpBundle.message("framework.composer.interpreters.combo.default.project.interpreter");
    setNoItemText(text);
  }
}
