/*
 * Plugs Drush into the generic framework command support. The user supplies the Drush executable
 * path through DrushPathDialog. That path string is the user data from which DrushUtils builds the
 * framework description and the command list. parseUserData recovers the path from a saved
 * configuration by taking the first token of its invoke text, so that text must start with the
 * executable path.
 */
package com.jetbrains.php.drupal.clt;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.RunCanceledByUserException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.php.framework.data.FrameworkCommand;
import com.jetbrains.php.framework.data.FrameworkConfigurationDescription;
import com.jetbrains.php.framework.data.FrameworkDescription;
import com.jetbrains.php.framework.generators.AbstractFrameworkDescriptionProvider;
import com.jetbrains.php.framework.generators.FrameworkDescriptionProvider;

import java.awt.Component;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DrushDescriptionProvider extends AbstractFrameworkDescriptionProvider<String> {

  @NonNls
  public static final String FRAMEWORK_NAME = "Drush";
  @NonNls
  static final String DRUSH_FRAMEWORK_ID = "ws.drush";

  @Override
  public FrameworkDescription getFrameworkDescription(String drushPath) {
    return DrushUtils.getDrushFrameworkDescription(drushPath);
  }


  @Override
  protected List<FrameworkCommand> getFrameworkCommands(String drushPath, @Nullable Component parentComponent,
                                                        @NotNull ProgressIndicator progressIndicator)
    throws FrameworkDescriptionProvider.FrameworkExecutionException, FrameworkDescriptionProvider.FrameworkParseException {
    // Only ExecutionException is translated here, wrapped so the framework layer sees its own
    // execution exception type; FrameworkParseException is declared but not raised in this method.
    try {
      return DrushUtils.getFrameworkCommands(drushPath, progressIndicator);
    }
    catch (ExecutionException e) {
      throw new FrameworkDescriptionProvider.FrameworkExecutionException(e);
    }
  }


  @Override
  public String getFrameworkName() {
    return FRAMEWORK_NAME;
  }


  @Override
  public String getFrameworkUserData(@Nullable Component parentComponent) throws RunCanceledByUserException {
    DrushPathDialog dialog = DrushPathDialog.getInstance(parentComponent);
    dialog.show();
    if (dialog.isOK()) {
      return dialog.getPath();
    }
    else {
      throw new RunCanceledByUserException();
    }
  }


  @Override
  public String getFrameworkId() {
    return DRUSH_FRAMEWORK_ID;
  }


  @Override
  public String parseUserData(FrameworkConfigurationDescription configuration) {
    // A configuration without invoke text, or with text that splits into no tokens, yields an
    // empty path rather than null.
    String invokeText = configuration.getInvokeText();
    if (invokeText == null) {
      return "";
    }
    // Splitting honors quotes, so a path containing spaces stays one token; for "\"/opt/my
    // tools/drush\" cc all" the first token is the quoted path, which unquoteString turns into
    // /opt/my tools/drush.
    List<String> list = StringUtil.splitHonorQuotes(invokeText, ' ');
    if (list.isEmpty()) {
      return "";
    }
    return StringUtil.unquoteString(list.get(0));
  }
}
