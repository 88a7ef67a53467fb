/*
 * Supplies the Composer entry for framework configuration: the user picks a composer path in a
 * dialog, and that path becomes the user data. Commands are fetched for that path through
 * SymfonyComponentUtils, together with a Composer description built from the same path.
 * parseUserData reverses this by pulling the path back out of a saved invoke text.
 * getComposerFrameworkDescription is the static builder that both getFrameworkDescription and
 * getFrameworkCommands rely on.
 */
package com.jetbrains.php.framework.generators.composer;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.RunCanceledByUserException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.php.FrameworkBundle;
import com.jetbrains.php.framework.data.FrameworkCommand;
import com.jetbrains.php.framework.data.FrameworkConfigurationDescription;
import com.jetbrains.php.framework.data.FrameworkDescription;
import com.jetbrains.php.framework.generators.AbstractFrameworkDescriptionProvider;
import com.jetbrains.php.framework.generators.FrameworkDescriptionProvider;
import com.jetbrains.php.framework.generators.symfonycomponent.SymfonyComponentUtils;

import java.awt.Component;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ComposerDescriptionProvider extends AbstractFrameworkDescriptionProvider<String> {

  public static final String FRAMEWORK_NAME = FrameworkBundle.message("framework.composer.name.composer");

  @NonNls
  static final String COMPOSER_FRAMEWORK_ID = "org.getcomposer";

  @Override
  public FrameworkDescription getFrameworkDescription(String path) {
    return getComposerFrameworkDescription(path);
  }

  @Override
  protected List<FrameworkCommand> getFrameworkCommands(String path, @Nullable Component parent, @NotNull ProgressIndicator pi)
    throws RunCanceledByUserException, FrameworkExecutionException, FrameworkParseException {
    try {
      // The description is built first so the command lookup can attach it to what it returns. An
      // ExecutionException from the lookup is rethrown wrapped as FrameworkExecutionException,
      // which this method declares.
      FrameworkDescription composerDescription = getFrameworkDescription(path);
      return SymfonyComponentUtils.getFrameworkCommands(path, parent, pi, composerDescription);
    }
    catch (ExecutionException e) {
      throw new FrameworkExecutionException(e);
    }
  }

  @Override
  public String getFrameworkName() {
    return FRAMEWORK_NAME;
  }

  @Nullable
  public String getFrameworkUserData(@Nullable Component parent) throws RunCanceledByUserException {
    final ComposerPathDialog dialog = ComposerPathDialog.getInstance(parent);
    dialog.show();
    // Closing the dialog without OK throws RunCanceledByUserException, so any returned path comes
    // from a confirmed dialog.
    if (!dialog.isOK()) {
      throw new RunCanceledByUserException();
    }
    return dialog.getPath();
  }

  @Nullable
  public String getFrameworkId() {
    return COMPOSER_FRAMEWORK_ID;
  }

  @Override
  public String parseUserData(FrameworkConfigurationDescription framework) {
    final String invokeText = framework.getInvokeText();
    if (invokeText == null) {
      return "";
    }

    // Splits on spaces but keeps quoted parts whole. For php "/tools/my composer.phar" this gives
    // two elements, and the second, unquoted, is returned as the path. A one-element text such as
    // composer returns that element unquoted.
    final List<String> elements = StringUtil.splitHonorQuotes(invokeText, ' ');
    if (elements.isEmpty()) {
      return "";
    }

    if (elements.size() == 1) {
      return StringUtil.unquoteString(elements.get(0));
    }
    return StringUtil.unquoteString(elements.get(1));
  }

  public static FrameworkDescription getComposerFrameworkDescription(String invokeText) {
    return SymfonyComponentUtils.getFrameworkDescription(invokeText, "c", FRAMEWORK_NAME, COMPOSER_FRAMEWORK_ID);
  }
}
