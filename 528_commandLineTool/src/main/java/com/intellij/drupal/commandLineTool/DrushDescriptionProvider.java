/*
 * Connects Drush to the generic framework command-line tool machinery, using the path of the drush
 * executable as the String user data. Building the description and the commands is delegated to
 * DrushUtils, with any ExecutionException wrapped in the framework execution exception. The path
 * is asked for in a dialog, and cancelling it raises RunCanceledByUserException. For a saved
 * configuration, the path is taken from the first quote-aware, space-separated token of its invoke
 * text.
 */
package com.intellij.drupal.commandLineTool;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.RunCanceledByUserException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.php.framework.data.FrameworkCommand;
import com.jetbrains.php.framework.data.FrameworkConfigurationDescription;
import com.jetbrains.php.framework.data.FrameworkDescription;
import com.jetbrains.php.framework.generators.AbstractFrameworkDescriptionProvider;
import com.jetbrains.php.framework.generators.FrameworkDescriptionProvider;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DrushDescriptionProvider extends AbstractFrameworkDescriptionProvider<String> {
  @NonNls public static final String FRAMEWORK_NAME = "Drush";
  /**
   * Package-private id that DrushCommandLineComposerConfig matches against registered commands to
   * avoid registering Drush twice.
   */
  @NonNls static final String DRUSH_FRAMEWORK_ID = "ws.drush";

  @Override
  public FrameworkDescription getFrameworkDescription(String userData) {
    return DrushUtils.getDrushFrameworkDescription(userData);
  }

  @Override
  public List<FrameworkCommand> getFrameworkCommands(String userData, @Nullable final Project project, @NotNull final ProgressIndicator pi)
    throws FrameworkDescriptionProvider.FrameworkExecutionException, FrameworkDescriptionProvider.FrameworkParseException {
    try {
      // Only ExecutionException is wrapped; FrameworkParseException from DrushUtils propagates
      // unchanged.
      return DrushUtils.getFrameworkCommands(userData, project, pi);
    }
    catch (ExecutionException e) {
      throw new FrameworkDescriptionProvider.FrameworkExecutionException(e);
    }
  }

  @Override
  @NotNull
  public String getFrameworkName() {
    return FRAMEWORK_NAME;
  }

  @Override
  public String getFrameworkUserData(@Nullable Project project) throws RunCanceledByUserException {
    final DrushPathDialog dialog = DrushPathDialog.getInstance(project);
    // showAndGet is true only when the dialog is confirmed; any other close ends in the
    // cancellation exception.
    if (dialog.showAndGet()) {
      return dialog.getPath();
    }
    throw new RunCanceledByUserException();
  }

  @Override
  public String getFrameworkId() {
    return DRUSH_FRAMEWORK_ID;
  }

  @Override
  public String parseUserData(FrameworkConfigurationDescription framework) {
    final String invokeText = framework.getInvokeText();
    // Missing invoke text yields the empty string rather than null.
    if (invokeText == null) return StringUtil.EMPTY_STRING;
    // The quote-aware split keeps a quoted path with spaces as one token, e.g. "/opt/my
    // tools/drush" --root x gives the first token "/opt/my tools/drush", which is then unquoted to
    // /opt/my tools/drush.
    List<String> elements = StringUtil.splitHonorQuotes(invokeText, ' ');
    if (elements.isEmpty()) {
      return StringUtil.EMPTY_STRING;
    }
    return StringUtil.unquoteString(elements.get(0));
  }
}
