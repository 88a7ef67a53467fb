/*
 * Builds the list of framework commands for a Zend Framework 1 tool. The tool's "show manifest"
 * output is parsed line by line into commands, which the help parser then fills with help text and
 * defaults. Fixed rules afterwards mark which parameters are optional, and each command is
 * converted using a fresh framework description. Execution failures are rethrown as the provider's
 * execution exception, and an empty manifest is reported as a parse failure that carries the
 * command and its output.
 */
package com.jetbrains.php.framework.generators.zendtool.first;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.RunCanceledByUserException;
import com.intellij.execution.process.ScriptRunnerUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Trinity;
import com.jetbrains.php.FrameworkBundle;
import com.jetbrains.php.framework.FrameworkUtils;
import com.jetbrains.php.framework.data.FrameworkCommand;
import com.jetbrains.php.framework.data.FrameworkDescription;
import com.jetbrains.php.framework.generators.FrameworkDescriptionProvider;
import com.jetbrains.php.util.PhpOsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class Zend1Utils {

  private static final String DEFAULT_ALIAS = "zf1";

  private Zend1Utils() {
  }

  /**
   * Defaults are patched only after the help parser has run, so the rules below see the defaults
   * taken from the help output.
   */
  @NotNull
  private static List<Zend1Command> getCommands(final String zendPath, final @Nullable Project project,
                                                final FrameworkDescription zendFramework, final ProgressIndicator pi)
    throws ExecutionException, FrameworkDescriptionProvider.FrameworkParseException {
    final Zend1Manifest manifest = new Zend1Manifest();
    FrameworkUtils.checkProgress(pi);
    final ScriptRunnerUtil.ScriptOutput manifestDescription = getManifestDescription(zendPath, project);
    for (String command : manifestDescription.getOutputToParseArray()) {
      manifest.parseString(command);
    }
    FrameworkUtils.checkProgress(pi);
    final List<Zend1Command> commands = manifest.getConsoleCommandData();
    // An empty command list fails here, before any help run starts, with the manifest command and
    // its full output in the exception.
    if (commands.isEmpty()) {
      throw new FrameworkDescriptionProvider.FrameworkParseException(getManifestCommand(zendPath),
                                                                     manifestDescription.getDescriptiveOutput(),
                                                                     FrameworkBundle.message("framework.zend1.no.commands.found"));
    }
    Zend1HelpParser.fillWithDefaultValueAndHelp(commands, zendPath, project, zendFramework, pi);
    patchDefaultValues(commands);
    return commands;
  }

  static List<FrameworkCommand> getFrameworkCommands(final String zendPath, final @Nullable Project project, final ProgressIndicator pi)
    throws FrameworkDescriptionProvider.FrameworkParseException, FrameworkDescriptionProvider.FrameworkExecutionException,
           RunCanceledByUserException {
    final FrameworkDescription zendDescription = getFrameworkDescription(zendPath);
    FrameworkUtils.checkProgress(pi);
    final List<Zend1Command> zend1Commands;
    try {
      zend1Commands = getCommands(zendPath, project, zendDescription, pi);
    }
    catch (ExecutionException e) {
      // ExecutionException from the manifest or help runs is wrapped so that callers only see the
      // provider's exception types.
      throw new FrameworkDescriptionProvider.FrameworkExecutionException(e);
    }
    final List<FrameworkCommand> commands = new ArrayList<>(zend1Commands.size());
    // Conversion keeps the manifest order and uses one description for every command.
    for (Zend1Command zend1Command : zend1Commands) {
      commands.add(Zend1Command.getFrameworkCommand(zend1Command, zendDescription));
    }
    return commands;
  }

  /**
   * Keyed by provider, action and specialty, with null when the command has none. The value names
   * the parameter from which every later parameter becomes optional.
   */
  private final static Map<Trinity<String, String, String>, String> myFirstDefaultNullValues =
    new HashMap<Trinity<String, String, String>, String>();

  static {
    myFirstDefaultNullValues.put(new Trinity("project", "create", null), "name-of-profile");
    myFirstDefaultNullValues.put(new Trinity("model", "create", null), "module");
    myFirstDefaultNullValues.put(new Trinity("form", "create", null), "module");
    myFirstDefaultNullValues.put(new Trinity("db-adapter", "configure", null), "dsn");
    myFirstDefaultNullValues.put(new Trinity("db-table", "create", null), "module");
    myFirstDefaultNullValues.put(new Trinity("db-table", "create", "from-database"), "module");
    myFirstDefaultNullValues.put(new Trinity("project-provider", "create", null), "actions");
  }

  private static void patchDefaultValues(final List<Zend1Command> commands) {
    for (final Zend1Command command : commands) {
      if (isCreateProjectCommand(command)) {
        for (FrameworkCommand.Parameter parameter : command.getParameters()) {
          if ("path".equals(parameter.getName())) {
            parameter.setDefaultValue("\"" + FrameworkUtils.PROJECT_DIR_VARIABLE_SYMBOL + "\"");
          }
        }
      }
      // Walks the parameters in order. After the first parameter that has a default, or the one
      // named in the table, every later parameter lacking a default gets "null". For model create
      // with parameters a, module and b, none defaulted, a stays required while module and b both
      // become "null".
      boolean foundDefaultValue = false;
      final String firstNullDefaultParameter =
        myFirstDefaultNullValues.get(new Trinity<String, String, String>(command.getProvider(), command.getAction(), command.getSpecialty()));
      for (final FrameworkCommand.Parameter parameter : command.getParameters()) {
        if (parameter.hasDefaultValue()) {
          foundDefaultValue = true;
        }
        else if (parameter.getName().equals(firstNullDefaultParameter)) {
          foundDefaultValue = true;
          parameter.setDefaultValue("null");
        }
        else if (foundDefaultValue && parameter.getDefaultValue() == null) {
          parameter.setDefaultValue("null");
        }
      }
    }
  }

  /**
   * Matched on provider and action only, so project create with any specialty also gets the path
   * default.
   */
  private static boolean isCreateProjectCommand(final Zend1Command command) {
    return "project".equals(command.getProvider()) && "create".equals(command.getAction());
  }

  @NotNull
  static FrameworkDescription getFrameworkDescription(String zendPath) {
    // Only the copy stored in the description is quoted; getFrameworkCommands still passes the
    // unquoted path to getCommands for execution.
    if (zendPath.contains(" ")) {
      zendPath = "\"" + zendPath + "\"";
    }
    return new FrameworkDescription(Zend1DescriptionProvider.getFrameworkNameText() + "_" +
                                    FrameworkUtils.getCurrentFormattedDate(), zendPath, DEFAULT_ALIAS, true, "com.zend.framework", null);
  }

  private static ScriptRunnerUtil.ScriptOutput getManifestDescription(final String zendPath, final @Nullable Project project)
    throws ExecutionException {
    return FrameworkUtils
      .executeCommandWithFullOutput(getManifestCommand(zendPath), null, project, true, !PhpOsUtil.isWindows(project));
  }

  /**
   * The same argument array is both run and, on an empty manifest, shown in the parse exception.
   */
  private static String[] getManifestCommand(final String zendPath) {
    return new String[]{zendPath, "show", "manifest"};
  }
}
