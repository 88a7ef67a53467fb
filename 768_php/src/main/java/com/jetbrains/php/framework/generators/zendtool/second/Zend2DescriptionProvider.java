/*
 * Plugs the Zend Framework 2 command-line tool into the generic framework description provider,
 * using the tool's path as the user data. Zend2PathDialog supplies the path in
 * getFrameworkUserData. Zend2Utils turns that path into a stored description and a list of
 * commands. parseUserData reads the path back out of a saved configuration's invoke text.
 */
package com.jetbrains.php.framework.generators.zendtool.second;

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

public class Zend2DescriptionProvider extends AbstractFrameworkDescriptionProvider<String> {
  public static final String FRAMEWORK_NAME = FrameworkBundle.message("framework.zend2.name.zend.tool.framework");
  /**
   * Identifier passed into every FrameworkDescription that Zend2Utils builds.
   */
  @NonNls static final String ZEND_FRAMEWORK_ID = "com.zend.framework2";

  public FrameworkDescription getFrameworkDescription(String path) {
    return Zend2Utils.getFrameworkDescription(path);
  }

  protected List<FrameworkCommand> getFrameworkCommands(String path, @Nullable Component component, @NotNull ProgressIndicator indicator)
          throws FrameworkDescriptionProvider.FrameworkExecutionException, FrameworkDescriptionProvider.FrameworkParseException, RunCanceledByUserException {
    return Zend2Utils.getFrameworkCommands(path, indicator, component);
  }

  public String getFrameworkName() {
    return FRAMEWORK_NAME;
  }

  public String getFrameworkId() {
    return ZEND_FRAMEWORK_ID;
  }

  @Nullable
  public String getFrameworkUserData(@Nullable Component component) throws RunCanceledByUserException {
    Zend2PathDialog dialog = Zend2PathDialog.getInstance(component);

    dialog.show();

    // Closing the dialog any way other than OK aborts the run with an exception instead of
    // returning null.
    if (!dialog.isOK()) {
      throw new RunCanceledByUserException();
    }

    return dialog.getPath();
  }

  /**
   * Reverses Zend2Utils.getFrameworkDescription, whose invoke text is the quoted PHP command, a
   * space, then the path. A missing invoke text, or one with no tokens, gives "".
   */
  public String parseUserData(FrameworkConfigurationDescription framework) {
    String invokeText = framework.getInvokeText();

    if (invokeText == null) {
      return "";
    }

    // The quote-aware split keeps a path with spaces whole. For "<php>" "C:/my tools/zf.php" the
    // elements are the quoted PHP command and the quoted path, so the second one, unquoted, is
    // C:/my tools/zf.php.
    List<String> elements = StringUtil.splitHonorQuotes(invokeText, ' ');

    if (elements.isEmpty()) {
      return "";
    } else if (elements.size() == 1) {
      return StringUtil.unquoteString(elements.get(0));
    } else {
      return StringUtil.unquoteString(elements.get(1));
    }
  }
}
