/*
 * Holds the provider for custom frameworks, whose alias, invoke text and help the user types into
 * a dialog instead of a tool being run. The provider never returns commands, so the inherited
 * getFrameworkData always takes its description from getFrameworkDescription, built straight from
 * the entered data. parseUserData rebuilds that data from a saved configuration, so the two
 * methods convert in both directions. CustomFrameworkData is an immutable holder for the three
 * strings.
 */
package com.jetbrains.php.framework.generators.custom;

import com.intellij.execution.RunCanceledByUserException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.jetbrains.php.FrameworkBundle;
import com.jetbrains.php.framework.data.FrameworkCommand;
import com.jetbrains.php.framework.data.FrameworkConfigurationDescription;
import com.jetbrains.php.framework.data.FrameworkDescription;
import com.jetbrains.php.framework.generators.AbstractFrameworkDescriptionProvider;
import com.jetbrains.php.framework.generators.FrameworkDescriptionProvider;

import java.awt.Component;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CustomUtils {

  public static final FrameworkDescriptionProvider<CustomFrameworkData> DESCRIPTION_PROVIDER = new AbstractFrameworkDescriptionProvider<CustomFrameworkData>() {
    @Override
    public FrameworkDescription getFrameworkDescription(CustomFrameworkData customFrameworkData) {
      // The fields are read directly because the holder has no getters; private members of the
      // nested class are reachable from code inside the same outer class. The first argument and
      // the flag are fixed values, and the last argument is null.
      return new FrameworkDescription("", customFrameworkData.invokeText, customFrameworkData.alias, customFrameworkData.help, true, null);
    }

    @Override
    protected List<FrameworkCommand> getFrameworkCommands(CustomFrameworkData data, @Nullable Component parent,
                                                          @NotNull ProgressIndicator progressIndicator) {
      return Collections.emptyList();
    }

    @Override
    public String getFrameworkName() {
      return FrameworkBundle.message("framework.custom.framework.name");
    }

    @Override
    @Nullable
    public CustomFrameworkData getFrameworkUserData(@Nullable Component parent) throws RunCanceledByUserException {
      final CustomFrameworkDialog dialog = CustomFrameworkDialog.getInstance(parent);
      dialog.show();
      // Cancelling throws RunCanceledByUserException rather than returning data.
      if (!dialog.isOK()) {
        throw new RunCanceledByUserException();
      }
      return dialog.getData();
    }

    @Nullable
    @Override
    public String getFrameworkId() {
      // Returns null, since custom frameworks carry no fixed id, unlike Composer's.
      return null;
    }

    @Override
    public CustomFrameworkData parseUserData(FrameworkConfigurationDescription framework) {
      // The argument order differs from FrameworkDescription: alias first here, then invoke text,
      // then help.
      return new CustomFrameworkData(framework.getAlias(), framework.getInvokeText(), framework.getHelp());
    }
  };

  /**
   * Private constructor, so the class is used only through its static provider and nested type.
   */
  private CustomUtils() {}

  public static class CustomFrameworkData {
    private final String alias;
    private final String invokeText;
    private final String help;

    public CustomFrameworkData(String alias, String invokeText, String help) {
      this.alias = alias;
      this.invokeText = invokeText;
      this.help = help;
    }
  }
}
