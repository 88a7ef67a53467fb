package com.jetbrains.php.framework.generators.symfonycomponent;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ScriptRunnerUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.HashMap;
import com.jetbrains.php.FrameworkBundle;
import com.jetbrains.php.framework.FrameworkUtils;
import com.jetbrains.php.framework.data.FrameworkCommand;
import com.jetbrains.php.framework.data.FrameworkDescription;
import com.jetbrains.php.framework.generators.FrameworkDescriptionProvider;
import com.jetbrains.php.macro.PhpExecutableMacro;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jetbrains.annotations.NonNls;

/**
 * Utility class for interop with Symfony Component.
 */
public class SymfonyComponentUtils {

  private static final Logger LOG = Logger.getInstance("#" + SymfonyComponentUtils.class.getName());

  /**
   * Only the macro designation is stored. It is expanded later, when the saved invoke text is run.
   */
  private static final String PHP_EXECUTABLE_VARIABLE_SYMBOL = FrameworkUtils.getMacroDesignation(new PhpExecutableMacro());

  @NonNls
  private static final String USAGE_PART_OF_HELP = "<p>Usage:<br>\n   [options] command [arguments]\n </p><br>\n";

  /**
   * Constructor is private, this is purely utility class with only static methods.
   */
  private SymfonyComponentUtils() {
  }

  /**
   * @param symfonyConsolePath path to the main executable file (<code>script.php</code>)
   * @return valid {@link com.jetbrains.php.framework.data.FrameworkDescription}
   */
  @NonNls
  public static FrameworkDescription getFrameworkDescription(String symfonyConsolePath, String alias, String frameworkName, @NonNls String frameworkId) {

    // A path with spaces is quoted so that parseUserData's quote-aware split keeps it as one
    // element. For example, /my dir/console becomes "/my dir/console".
    if (symfonyConsolePath.contains(" ")) {
      symfonyConsolePath = "\"" + symfonyConsolePath + "\"";
    }

    String phpCommand = "\"" + PHP_EXECUTABLE_VARIABLE_SYMBOL + "\"";

    // Spaces in the name become underscores and a date is appended. For example, "My Tool" becomes
    // "My_Tool_" followed by the formatted date.
    return new FrameworkDescription(frameworkName.replaceAll(" ", "_") + "_" + FrameworkUtils.getCurrentFormattedDate(),
                                    phpCommand + " " + symfonyConsolePath, alias, "", true, frameworkId);
  }

  /**
   * Invokes {@code php <script> list --xml} and parses its output. Any text before the first {@code <} is skipped;
   * the root element is expected to contain a {@code commands} element with {@code command} children.
   *
   * @param symfonyConsolePath script path for Symfony script (e.g. <code>MySymfonyProject/bin/console</code>)
   * @param parentComponent    parent UI component to be passed to fetch interpreter object
   * @param pi                 progress indicator for user feedback.
   * @param frameworkDescription description that receives the generated help
   * @return a list of Symfony commands
   * @throws ExecutionException        execution fails or its output cannot be read
   * @throws com.jetbrains.php.framework.generators.FrameworkDescriptionProvider.FrameworkParseException   if parsing of output fails
   */
  public static List<FrameworkCommand> getFrameworkCommands(final String symfonyConsolePath, final Component parentComponent, final ProgressIndicator pi, FrameworkDescription frameworkDescription)
    throws ExecutionException, FrameworkDescriptionProvider.FrameworkParseException {
    final Project project = FrameworkUtils.getProject(parentComponent);
    final String phpCommand = PhpExecutableMacro.getPhpCommand(project);
    // Here the real PHP command is resolved for the project instead of the macro. Arguments go as
    // an array, so a path with spaces needs no quoting.
    final String[] command = new String[]{
      phpCommand, symfonyConsolePath, "list", "--xml"
    };
    final ScriptRunnerUtil.ScriptOutput listCommandsOutput = FrameworkUtils.executeCommandWithFullOutput(command, null, true, false);

    final Document document;
    try {
      String output = listCommandsOutput.getFilteredOutput();
      // Text printed before the XML is dropped. When there is no '<' (index -1), or the XML
      // already starts at index 0, the output is passed on unchanged.
      final int xmlIndex = output.indexOf('<');
      if (xmlIndex > 0) {
        output = output.substring(xmlIndex);
      }
      document = JDOMUtil.loadDocument(output);
    }
    catch (IOException e) {
      // A read failure becomes ExecutionException. Malformed XML becomes FrameworkParseException,
      // which carries the command and its full output.
      LOG.warn(e);
      throw new ExecutionException(FrameworkBundle.message("framework.symfony.component.failed.to.parse.output", phpCommand, symfonyConsolePath,
                                                           e.getMessage()));
    }
    catch (JDOMException e) {
      LOG.warn(e);
      throw new FrameworkDescriptionProvider.FrameworkParseException(command, listCommandsOutput.getDescriptiveOutput(),
                                        FrameworkBundle.message("framework.symfony.component.failed.to.parse.output.as.xml", e.getMessage()));
    }

    FrameworkUtils.checkProgress(pi);

    // Only a direct child of the root element is looked up. An empty commands element yields no
    // commands and a help text with just the usage part.
    final Element commandsElement = document.getRootElement().getChild("commands");
    if (commandsElement == null) {
      throw new FrameworkDescriptionProvider.FrameworkParseException(command, listCommandsOutput.getDescriptiveOutput(),
                                        FrameworkBundle.message("framework.symfony.component.failed.to.parse.command.output.0",
                                                                FrameworkBundle.message("framework.symfony.component.commands.element.not.found")));
    }
    final List<Element> commandElements = commandsElement.getChildren("command");
    List<SymfonyComponentCommand> symfonyComponentCommands = new ArrayList<SymfonyComponentCommand>(commandElements.size());
    for (Element element : commandElements) {
      // One element may expand into several commands: the command itself plus one clone per alias.
      symfonyComponentCommands.addAll(parseCommand(element));
      FrameworkUtils.checkProgress(pi);
    }

    final String help = makeHelp(symfonyComponentCommands);
    // The help is set on the description before any command is standardized against it.
    frameworkDescription.setHelp(help);

    // convert all SymfonyComponentCommands to FrameworkCommand
    final List<FrameworkCommand> commands = new ArrayList<FrameworkCommand>(symfonyComponentCommands.size());
    for (SymfonyComponentCommand symfonyComponentCommand : symfonyComponentCommands) {
      commands.add(symfonyComponentCommand.standardize(frameworkDescription));
    }
    return commands;
  }

  /**
   * Prepare HTML formatted help from all commands.
   * <ol>
   * <li>List all common options after "Usage:" section.</li>
   * <li>At the end, list all the commands.</li>
   * </ol>
   *
   * @param commands list of commands
   * @return help text in HTML format.
   */
  private static String makeHelp(final List<SymfonyComponentCommand> commands) {
    final StringBuilder sb = new StringBuilder();
    sb.append(USAGE_PART_OF_HELP); // HTML output! leave <br> as is!
    // Handle common options.
    final Map<String, SymfonyComponentOption> commonOptions = new HashMap<String, SymfonyComponentOption>();
    // Common options are the intersection, by name, of every command's options except those of
    // "list". The first command only seeds the map, even if it is "list". For example, {help, env,
    // verbose} and {help, env} give {help, env}. Descriptions come from the first command's option
    // objects. HashMap iteration gives no fixed row order.
    if (!commands.isEmpty()) {
      final List<SymfonyComponentOption> initialOptions = commands.get(0).getOptions();
      for (SymfonyComponentOption option : initialOptions) {
        commonOptions.put(option.getName(), option);
      }
      // Here we deliberately start from 1 not 0. First command parameters are already set as commonOptions
      for (int i = 1; i < commands.size(); i++) {
        SymfonyComponentCommand command = commands.get(i);
        if (!"list".equals(command.getName())) {  //list has some kind of weird settings, ignore them.
          final List<SymfonyComponentOption> options = command.getOptions();
          @SuppressWarnings("unchecked") List<String> optionNames = ContainerUtil.map(options, new Function<SymfonyComponentOption, String>() {
            @Override
            public String fun(SymfonyComponentOption option) {
              return option.getName();
            }
          });
          // Retaining on the key set removes the matching map entries as well.
          commonOptions.keySet().retainAll(optionNames);
        }
      }
    }

    if (!commonOptions.isEmpty()) {
      appendOptions(sb, commonOptions.values());
    }

    if (!commands.isEmpty()) {
      sb.append("<table>\n<tr><td><strong>Available commands:</strong></td></tr>\n");
      for (SymfonyComponentCommand command : commands) {
        sb.append("<tr><td>")
          .append(command.getName())
          .append("</td><td>")
          .append(command.getDescription())
          .append("</td></tr>\n");
      }
      sb.append("</table>\n<br/>\n");
    }

    return sb.toString();
  }

  /**
   * Append all the passed options into string builder.
   *
   * @param sb                    builder to append the result to
   * @param symfonyComponentOptions options to process
   */
  static void appendOptions(StringBuilder sb, Collection<SymfonyComponentOption> symfonyComponentOptions) {
    sb.append("<table>\n<tr><td><strong>Options:</strong></td></tr>\n");
    for (SymfonyComponentOption option : symfonyComponentOptions) {
      sb.append("<tr><td>").append(option.getName()).append("</td><td>");
      // A null or empty shortcut leaves the cell empty, so every row keeps three cells.
      if (!StringUtil.isEmpty(option.getShortcut())) {
        sb.append("(").append(option.getShortcut()).append(")");
      }
      sb.append("</td><td>");
      sb.append(option.getDescription()).append("</td></tr>\n");
    }
    sb.append("</table>\n<br/>\n");
  }

  /**
   * Parse XML element and extract command(s).
   * <ol>
   * <li>Gather all data for a command.</li>
   * <li>Get list of aliases.</li>
   * <li>Clone command for each alias</li>
   * </ol>
   *
   * @param element XML element to interpret.
   * @return parsed command.
   */
  private static List<SymfonyComponentCommand> parseCommand(final Element element) {
    final SymfonyComponentCommand command = new SymfonyComponentCommand();

    final String name = element.getAttributeValue("name");
    command.setName(name);

    final String usage = element.getChildText("usage");
    command.setUsageText(usage);

    final String help = element.getChildText("help");
    command.setHelpText(htmlizeText(help));

    final String description = element.getChildText("description");
    command.setDescription(description);

    // Retrieve parameters
    final Element arguments = element.getChild("arguments");
    if (null != arguments) {
      final List<Element> elements = arguments.getChildren("argument");
      for (Element argument : elements) {
        final String argName = argument.getAttributeValue("name");
        // Only the exact value "1" marks an argument as required. Any other value, or a missing
        // attribute, means optional.
        final boolean required = "1".equals(argument.getAttributeValue("is_required"));
        final String argDescription = htmlizeText(argument.getChildText("description"));
        SymfonyComponentParameter param = new SymfonyComponentParameter();
        param.setName(argName);
        param.setDescription(argDescription);
        // Optional arguments get the literal string "null" as their default. Required ones get no
        // default (Java null).
        param.setDefaultValue(required ? null : "null");
        command.addParam(param);
      }
    }

    // Retrieve options
    final Element options = element.getChild("options");
    if (null != options) {
      final List<Element> elements = options.getChildren("option");
      for (Element option : elements) {
        final String optName = option.getAttributeValue("name");
        final String optShortcut = option.getAttributeValue("shortcut");
        final String optDescription = htmlizeText(option.getChildText("description"));
        // As with is_required, only "1" means the option takes a value.
        final boolean valueAccepted = "1".equals(option.getAttributeValue("accept_value"));
        final SymfonyComponentOption symfonyComponentOption = new SymfonyComponentOption();
        symfonyComponentOption.setName(optName);
        symfonyComponentOption.setShortcut(optShortcut);
        symfonyComponentOption.setDescription(optDescription);
        symfonyComponentOption.setValueAccepted(valueAccepted);
        command.addOption(symfonyComponentOption);
      }
    }

    // Now handle aliases
    final Element aliases = element.getChild("aliases");
    if (aliases != null) {
      final List<Element> elements = aliases.getChildren("alias");
      if (!elements.isEmpty()) {
        // The capacity is alias count + 1. The primary command comes first, followed by the clones
        // in document order.
        final List<SymfonyComponentCommand> result = new ArrayList<SymfonyComponentCommand>(elements.size() + 1);
        result.add(command);
        for (Element alias : elements) {
          final String aliasName = alias.getText();
          result.add(command.cloneWithAlias(aliasName));
        }
        return result;
      }
    }
    // A missing or empty aliases element gives just the command itself.
    return Collections.singletonList(command);
  }

  /**
   * Replace \n with <code>&lt;br&gt;</code>, unescape <code>&amp;lt;</code> and <code>&amp;gt;</code> and turn
   * <code>info</code> tags into bold. The idea is to get ready to display html in dialog.
   *
   * @param usageText text to process.
   * @return text that is ready to be displayed in dialog.
   */
  private static String htmlizeText(String usageText) {
    // Expects non-null text. The patterns contain no regex metacharacters, so they match
    // literally. XML parsing has already decoded one level of escaping; unescaping again before
    // the info swap makes double-escaped tags also turn bold. For example, "run
    // &lt;info&gt;x&lt;/info&gt;" becomes "run <b>x</b>".
    usageText = usageText.replaceAll("\n", "<br>");
    usageText = usageText.replaceAll("&lt;", "<");
    usageText = usageText.replaceAll("&gt;", ">");
    usageText = usageText.replaceAll("<info>", "<b>");
    usageText = usageText.replaceAll("</info>", "</b>");
    return usageText;
  }
}
