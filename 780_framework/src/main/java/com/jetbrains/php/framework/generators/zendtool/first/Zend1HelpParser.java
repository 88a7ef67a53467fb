/*
 * Fills parsed Zend Framework 1 tool commands with help text and parameter default values by
 * running the zf executable and scanning its console output. The general --help output is read
 * first. Each command it does not cover then gets its own help run, and every output is matched
 * against all still-unhandled commands, so one run can settle several of them. A help line is
 * recognised by a leading "zf " and is paired with a command when the rest of the line begins with
 * that command's basic text. Default values are cut out of bracketed "[=value]" suffixes that
 * follow parameter names.
 */
package com.jetbrains.php.framework.generators.zendtool.first;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.jetbrains.php.FrameworkBundle;
import com.jetbrains.php.framework.FrameworkUtils;
import com.jetbrains.php.framework.data.FrameworkCommand;
import com.jetbrains.php.framework.data.FrameworkDescription;
import com.jetbrains.php.util.PhpOsUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public final class Zend1HelpParser {

  private Zend1HelpParser() {
  }

  /**
   * Throws ExecutionException when a command's own help output still has no line for it. The
   * passed list itself is not modified; only its commands change, through setHelp and parameter
   * defaults.
   */
  static void fillWithDefaultValueAndHelp(final List<? extends Zend1Command> commands,
                                          final String zendPath,
                                          final @Nullable Project project,
                                          final FrameworkDescription zendFramework,
                                          final ProgressIndicator pi) throws ExecutionException {
    final String[] mainHelp = FrameworkUtils.executeCommandWithFullOutput(new String[]{zendPath, "--help"}, null, project, true, true,
                                                                          false, !PhpOsUtil.isWindows(project)).
                                                                            getOutputToParseArray();
    FrameworkUtils.checkProgress(pi);
    // This is a working copy: matched commands are removed from it, so the loop below ends once
    // every command has been described.
    final List<Zend1Command> unhandledCommands = new ArrayList<>(commands);
    readLinesIntoCommands(mainHelp, unhandledCommands);
    while (!unhandledCommands.isEmpty()) {
      FrameworkUtils.checkProgress(pi);
      final Zend1Command command = unhandledCommands.get(0);
      final String[] helpCommand = getHelpCommand(command, zendPath);

      final String[] specialtyHelp = FrameworkUtils.executeCommandWithFullOutput(helpCommand, null, project, true, true, false,
                                                                                 !PhpOsUtil.isWindows(project)).getOutputToParseArray();
      readLinesIntoCommands(specialtyHelp, unhandledCommands);
      // Each iteration either removes this command or throws, so the loop never repeats on the
      // same command; the error message joins the help invocation with spaces.
      if (unhandledCommands.contains(command)) {
        final StringBuilder stringBuilder = new StringBuilder();
        for (final String s : helpCommand) {
          if (!stringBuilder.isEmpty()) stringBuilder.append(" ");
          stringBuilder.append(s);
        }
        throw new ExecutionException(FrameworkBundle.message("framework.zend.help.parser.failed.to.find.help.for.0.in.1.output",
                                                             command.getBasicText(), stringBuilder.toString()));
      }
    }
  }

  /**
   * A command without a specialty is asked as "<path> <basic text> ?". With a specialty the
   * provider gets a ".?" suffix, so action create and provider db-table give "<path> create
   * db-table.?".
   */
  private static String[] getHelpCommand(final Zend1Command command, final String zendPath) {
    if (command.getSpecialty() == null) {
      return new String[]{zendPath, command.getBasicText(), "?"};
    }
    else {
      return new String[]{zendPath, command.getAction(), command.getProvider() + ".?"};
    }
  }

  private static void readLinesIntoCommands(final String[] mainHelp, final List<Zend1Command> unhandledCommands) {
    for (@NonNls String helpLine : mainHelp) {
      helpLine = helpLine.trim();
      if (helpLine.startsWith("zf ")) {
        helpLine = helpLine.substring(3);
        final Iterator<Zend1Command> iterator = unhandledCommands.iterator();
        while (iterator.hasNext()) {
          final Zend1Command command = iterator.next();
          // Only the first unhandled command whose basic text prefixes the line takes it, so list
          // order decides between commands whose texts share a prefix.
          if (helpLine.startsWith(command.getBasicText())) {
            readParameterDefaultValues(helpLine, command);
            command.setHelp(helpLine);
            iterator.remove();
            break;
          }
        }
      }
    }
  }

  /**
   * Reads default values for parameters.
   *
   * <example>
   *   Input: 'create action name controller-name[=Index]',
   *
   *     where 'controller-name' is a parameter,
   *           'Index' is a default value.
   *
   *   Output: parameter 'controller-name' with default value 'Index'.
   * <example/>
   *
   * @param helpLine one line of console command output
   * @param command  command which <code>helpLine</code> describes
   */
  private static void readParameterDefaultValues(final String helpLine, final Zend1Command command) {
    for (FrameworkCommand.Parameter parameter : command.getParameters()) {
      int parameterIndex = helpLine.indexOf(parameter.getName());
      int firstBracketIndex = parameterIndex + parameter.getName().length();
      if (firstBracketIndex < helpLine.length() && '[' == helpLine.charAt(firstBracketIndex)) {
        // Skips the two characters "[=" and takes everything up to the first ']' after the
        // bracket. Only the first occurrence of the parameter name in the line is examined.
        final String defaultValue = helpLine.substring(firstBracketIndex + 2, helpLine.indexOf(']', firstBracketIndex));
        parameter.setDefaultValue(defaultValue);
      }
    }
  }
}
