/*
 * Builds a framework configuration description from user data by first asking the subclass for the
 * framework's commands. The description is then taken from the first command or, when there are
 * none, from getFrameworkDescription. Subclasses supply only the command lookup, and both results
 * are packed into one FrameworkConfigurationDescription.
 */
package com.jetbrains.php.framework.generators;

import com.intellij.execution.RunCanceledByUserException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.jetbrains.php.framework.data.FrameworkCommand;
import com.jetbrains.php.framework.data.FrameworkConfigurationDescription;
import com.jetbrains.php.framework.data.FrameworkDescription;

import java.awt.Component;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractFrameworkDescriptionProvider<UserData> implements FrameworkDescriptionProvider<UserData> {
  @Override
  public FrameworkConfigurationDescription getFrameworkData(UserData userData, @Nullable Component parent, @NotNull ProgressIndicator pi)
    throws RunCanceledByUserException, FrameworkExecutionException, FrameworkParseException {
    List<FrameworkCommand> commandList = getFrameworkCommands(userData, parent, pi);
    // With two commands found, the description comes from commands.get(0). With zero commands,
    // getFrameworkDescription(userData) is used instead, so it must work from the user data alone.
    FrameworkDescription description = commandList.isEmpty() ? getFrameworkDescription(userData) : commandList.get(0).getFrameworkDescription();
    return new FrameworkConfigurationDescription(description, commandList);
  }

  /**
   * The returned list must not be null, because getFrameworkData calls isEmpty on it without a
   * check.
   */
  abstract protected List<FrameworkCommand> getFrameworkCommands(UserData path, @Nullable Component parent, @NotNull ProgressIndicator pi)
    throws RunCanceledByUserException, FrameworkExecutionException, FrameworkParseException;
}
