/*
 * Placeholder execution that keeps a stored configuration element it cannot interpret: running a
 * command always fails with an ExecutionException, cancelling does nothing, it never reports
 * itself as well configured, and saving returns a copy of the kept element.
 */
package com.jetbrains.php.composer.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.project.Project;
import com.jetbrains.php.PhpBundle;

import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public class UnknownComposerExecution implements ComposerExecution {
  @NotNull private final Element myElement;

  public UnknownComposerExecution(@NotNull Element element) {myElement = element;}

  @Override
  public @NotNull ProcessHandler createProcessHandler(@NotNull Project project, String workingDir, @NotNull List<String> command, @NotNull String commandText) throws ExecutionException {
    throw new ExecutionException(PhpBundle.message("can.not.run.command.composer.execution.plugin.was.unloaded"));
  }

  @Override
  public void cancelProcess(@NotNull ProcessHandler handler) {
  }

  @Override
  public boolean isWellConfigured(@NotNull Project project, boolean quick) {
    return false;
  }

  @Override
  public @NotNull Element save() {
    // Returns a clone so callers cannot change the held element, and the same XML that was read is
    // written back.
    return myElement.clone();
  }
}
