/*
 * Provider for executions that run Composer as an executable. It supplies the bundle display name
 * and claims only ExecutableComposerExecution instances. It builds the settings form and passes
 * stored XML to ExecutableComposerExecution.load, whose result may be null.
 */
package com.jetbrains.php.composer.execution.executable;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.composer.execution.ComposerExecution;
import com.jetbrains.php.composer.execution.ComposerExecutionProvider;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class ExecutableComposerExecutionProvider implements ComposerExecutionProvider {
  @Override
  public @Nls @NotNull String getPresentableName() {
    return PhpBundle.message("composer.executable");
  }

  @Override
  public boolean isMyExecution(@NotNull ComposerExecution execution) {
    return execution instanceof ExecutableComposerExecution;
  }

  @Override
  public ComposerExecutionProvider.@NotNull Form createForm(@NotNull Project project, @NotNull Disposable disposable) {
    // The project and disposable are unused here, and every call builds a new form.
    return new ComposerExecutableForm();
  }

  @Override
  public @Nullable ComposerExecution loadExecution(@NotNull Element element) {
    return ExecutableComposerExecution.load(element);
  }
}
