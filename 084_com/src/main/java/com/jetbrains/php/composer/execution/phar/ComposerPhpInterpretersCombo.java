/*
 * Combo box for picking the PHP interpreter Composer runs with; an empty selection stands for the
 * project's configured interpreter, and the no-item text differs for the default project. Stored
 * settings hold interpreter ids while the combo works with names, so getInterpreterId and
 * setInterpreterId translate through the interpreters manager. isModified compares a saved name
 * with the current selection, and validateInterpreter checks only the case where nothing is
 * selected.
 */
package com.jetbrains.php.composer.execution.phar;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.config.interpreters.PhpInterpreterComboBox;
import com.jetbrains.php.config.interpreters.PhpInterpretersManagerImpl;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ComposerPhpInterpretersCombo extends PhpInterpreterComboBox {
  public ComposerPhpInterpretersCombo(@NotNull Project project) {
    super(project, null);
    String text =
      project.isDefault() ? PhpBundle.message("framework.composer.interpreters.combo.default.interpreter")
                          : PhpBundle.message("framework.composer.interpreters.combo.default.project.interpreter");
    setNoItemText(text);
  }

  @ApiStatus.Internal
  public boolean isModified(String savedName) {
    String name = getSelectedItemName();
    // Two nulls mean the fallback is still selected, which counts as unchanged.
    if (savedName == null && name == null) {
      return false;
    }
    return !StringUtil.equals(savedName, name);
  }

  @Nullable
  public String getInterpreterId() {
    String name = getSelectedItemName();
    // With nothing selected the name is null and is still passed to the lookup.
    return PhpInterpretersManagerImpl.getInstance(myProject).findInterpreterId(name);
  }

  @ApiStatus.Internal
  public void setInterpreterId(@Nullable String id) {
    String name = PhpInterpretersManagerImpl.getInstance(myProject).findInterpreterName(id);
    reset(name);
  }

  @ApiStatus.Internal
  public ValidationInfo validateInterpreter() {
    String name = getSelectedItemName();
    // An explicit choice always passes; only the fallback is checked: no project interpreter
    // fails, and a local one fails when its PHP executable path is empty or blank, while a remote
    // one is not path-checked.
    if (name == null) {
      PhpInterpreter interpreter = PhpProjectConfigurationFacade.getInstance(myProject).getInterpreter();
      if (interpreter == null) {
        // A null or default project gets a different message from a real project.
        String message = myProject != null && !myProject.isDefault()
                         ? PhpBundle.message("framework.composer.interpreters.combo.no.default.interpreter.in.project")
                         : PhpBundle.message("framework.composer.interpreters.combo.no.default.interpreter");
        return new ValidationInfo(message, this);
      } else if (!interpreter.isRemote()) {
        String executable = interpreter.getPathToPhpExecutable();
        if (StringUtil.isEmptyOrSpaces(executable)) {
          return new ValidationInfo(PhpBundle.message("framework.composer.interpreters.combo.default.interpreter.no.php.path"), this);
        }
      }
    }
    return null;
  }
}
