/*
 * Supplies the Yeoman entry to the framework description machinery, with the chosen executable
 * path as its String user data. The user picks that path in a dialog, and both the description and
 * the command list come from handing the path to YeomanUtils. Checked execution failures raised
 * while the commands are fetched are rewrapped in the provider's own execution exception. A stored
 * configuration is turned back into the path by taking the first quote-aware, space-separated
 * token of its invoke text.
 */
package com.jetbrains.php.framework.generators.yeoman;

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

import java.awt.Component;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class YeomanDescriptionProvider extends AbstractFrameworkDescriptionProvider<String> {
    public static final String FRAMEWORK_NAME = FrameworkBundle.message("framework.yeoman.name.yeoman");

    @NonNls static final String YEOMAN_FRAMEWORK_ID = "io.yeoman";

    @Override
    public FrameworkDescription getFrameworkDescription(String path) {
      return YeomanUtils.getYeomanFrameworkDescription(path);
    }

    @Override
    protected List<FrameworkCommand> getFrameworkCommands(String path, @Nullable Component window, @NotNull ProgressIndicator pi)
      throws FrameworkParseException, FrameworkExecutionException {
      try {
        return YeomanUtils.getFrameworkCommands(path, pi);
      }
      catch (ExecutionException e) {
        // Wraps the checked execution failure so callers only see the exception types this
        // override declares.
        throw new FrameworkDescriptionProvider.FrameworkExecutionException(e);
      }
    }

  @Override
  public String getFrameworkName() {
    return FRAMEWORK_NAME;
  }

  @Nullable
    @Override
    public String getFrameworkUserData(@Nullable Component parent) throws RunCanceledByUserException {
        final YeomanPathDialog dialog = YeomanPathDialog.getInstance(parent);
        dialog.show();
        if (!dialog.isOK()) {
            // Cancelling the dialog aborts the whole flow with an exception instead of returning a
            // null path.
            throw new RunCanceledByUserException();
        }

        return dialog.getPath();
    }

    @Nullable
    @Override
    public String getFrameworkId() {
        return YEOMAN_FRAMEWORK_ID;
    }

    @Override
    public String parseUserData(FrameworkConfigurationDescription framework) {
        final String invokeString = framework.getInvokeText();
        // With no invoke text, or text that splits into no tokens, the result is an empty string
        // rather than null.
        if (invokeString == null) {
            return "";
        }
        // The quote-aware split keeps a quoted path with spaces as one token, e.g. "/opt/my
        // tools/yeoman" init gives the first token "/opt/my tools/yeoman", and unquoting then
        // strips the quotes.
        final List<String> invokeSplit = StringUtil.splitHonorQuotes(invokeString, ' ');
        if (invokeSplit.isEmpty()) {
            return "";
        }
        return StringUtil.unquoteString(invokeSplit.get(0));
    }
}
