/*
 * Connects the Symfony Component command framework to the generic framework provider API.
 * getFrameworkUserData asks the user for a script path and alias through the dialog, and that pair
 * feeds getFrameworkDescription and getFrameworkCommands, which delegate to SymfonyComponentUtils.
 * The invoke text built there is the quoted PHP executable macro, a space, then the script path,
 * quoted if it contains a space. parseUserData reverses that format to rebuild the pair from a
 * saved configuration.
 */
package com.jetbrains.php.framework.generators.symfonycomponent;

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

/**
 * Interop with the Symfony Component command framework.
 */
public class SymfonyComponentDescriptionProvider extends AbstractFrameworkDescriptionProvider<ComponentData> {

  public static final String FRAMEWORK_NAME = FrameworkBundle.message("framework.symfony.component.name");
  @NonNls
  static final String FRAMEWORK_ID = "com.symfony.component";

  /**
   * Simply returns framework description.
   *
   * @see com.jetbrains.php.framework.generators.AbstractFrameworkDescriptionProvider#getFrameworkDescription(Object)
   */
  @Override
  public FrameworkDescription getFrameworkDescription(ComponentData frameworkPathDisplay) {
    return SymfonyComponentUtils.getFrameworkDescription(frameworkPathDisplay.getPath(), frameworkPathDisplay.getAlias(), FRAMEWORK_NAME, FRAMEWORK_ID);
  }

  /**
   * Retrieves all the framework commands from the given script.
   */
  @Override
  protected List<FrameworkCommand> getFrameworkCommands(ComponentData frameworkPathDisplay,
                                                        @Nullable Component parentComponent,
                                                        @NotNull ProgressIndicator pi)
    throws FrameworkDescriptionProvider.FrameworkExecutionException, FrameworkDescriptionProvider.FrameworkParseException {
    // The description is built first because SymfonyComponentUtils writes the generated help into
    // it and standardizes every parsed command against it.
    FrameworkDescription frameworkDescription = getFrameworkDescription(frameworkPathDisplay);
    try {
      return SymfonyComponentUtils.getFrameworkCommands(frameworkPathDisplay.getPath(), parentComponent, pi, frameworkDescription);
    }
    catch (ExecutionException e) {
      // Only execution failures are wrapped here; a FrameworkParseException from the utility
      // passes through unchanged.
      throw new FrameworkDescriptionProvider.FrameworkExecutionException(e);
    }
  }

  /**
   * @see com.jetbrains.php.framework.generators.FrameworkDescriptionProvider#getFrameworkName()
   */
  @Override
  public String getFrameworkName() {
    return FRAMEWORK_NAME;
  }

  /**
   * Retrieves the {@link com.jetbrains.php.framework.generators.symfonycomponent.ComponentData} from user. This is the path to symfony component
   * script and the alias.
   *
   * @see com.jetbrains.php.framework.generators.FrameworkDescriptionProvider#getFrameworkUserData(java.awt.Component)
   */
  @Override
  public ComponentData getFrameworkUserData(@Nullable Component parentComponent) throws RunCanceledByUserException {
    final SymfonyComponentDataDialog dialog = SymfonyComponentDataDialog.getInstance(parentComponent);
    dialog.show();
    // Cancelling or closing the dialog becomes an exception, so callers never get data from it.
    // The dialog disables OK while validation fails, so returned data has a non-empty alias and a
    // path that named an existing non-directory file when last edited.
    if (!dialog.isOK()) {
      throw new RunCanceledByUserException();
    }
    return dialog.getData();
  }

  /**
   * @see com.jetbrains.php.framework.generators.FrameworkDescriptionProvider#getFrameworkId()
   */
  @Override
  public String getFrameworkId() {
    return FRAMEWORK_ID;
  }

  /**
   * Return a {@link com.jetbrains.php.framework.generators.symfonycomponent.ComponentData} object generated from persisted
   * information from previous IDE sessions.
   *
   * @see com.jetbrains.php.framework.generators.FrameworkDescriptionProvider#parseUserData(com.jetbrains.php.framework.data.FrameworkConfigurationDescription)
   */
  @Override
  public ComponentData parseUserData(FrameworkConfigurationDescription description) {
    final String alias = description.getAlias();
    final String invokeText = description.getInvokeText();
    // A missing invoke text still yields data, with an empty path and the stored alias.
    if (invokeText == null) {
      return ComponentData.create("", alias);
    }
    // Splitting honors quotes, so a path with spaces stays one element. For example, a PHP token
    // followed by "/my dir/console" gives two elements, and the second unquotes to /my
    // dir/console.
    final List<String> elements = StringUtil.splitHonorQuotes(invokeText, ' ');
    if (elements.isEmpty()) {
      return ComponentData.create("", alias);
    }
    // A lone element is taken as the path itself, since there is no PHP token before it.
    if (elements.size() == 1) {
      return ComponentData.create(StringUtil.unquoteString(elements.get(0)), alias); // this should not happen...
    }
    // Element 1 is the script path, because element 0 is the quoted PHP executable macro; any
    // later elements are ignored.
    return ComponentData.create(StringUtil.unquoteString(elements.get(1)), alias);
  }
}
