/*
 * Runs a chosen Symfony script with PHP to build the framework description and the list of
 * commands it offers. The script's version is read first and picks a SymfonyVersion strategy.
 * Symfony 2 is handed to the component helper. For 1.1 to 1.4 a throwaway project is generated in
 * a temporary directory, because the script's tasks are run inside a project. The overall help and
 * the commands are then read there and the directory is removed afterwards. Versions 1.1 and 1.2
 * parse the plain-text list and help output, while 1.3 and 1.4 parse the XML list output.
 */
package com.jetbrains.php.framework.generators.symfony;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ScriptRunnerUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.php.FrameworkBundle;
import com.jetbrains.php.framework.FrameworkUtils;
import com.jetbrains.php.framework.data.FrameworkCommand;
import com.jetbrains.php.framework.data.FrameworkDescription;
import com.jetbrains.php.framework.generators.FrameworkDescriptionProvider;
import com.jetbrains.php.framework.generators.symfonycomponent.SymfonyComponentUtils;
import com.jetbrains.php.macro.PhpExecutableMacro;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SymfonyUtils {
    private static final Logger LOG = Logger.getInstance("#" + SymfonyUtils.class.getName());

    private SymfonyUtils() {
    }

    /**
     * The description is built before any process runs so every returned command can refer to it;
     * the PHP command comes from the project found through the parent component.
     */
    static List<FrameworkCommand> getFrameworkCommands(String symfonyPath, @Nullable Component parentComponent, @NotNull ProgressIndicator pi)
            throws ExecutionException, FrameworkDescriptionProvider.FrameworkParseException {

        final FrameworkDescription symfonyFramework = getSymfonyFrameworkDescription(symfonyPath);

        final Project project = FrameworkUtils.getProject(parentComponent);
        final String phpCommand = PhpExecutableMacro.getPhpCommand(project);
        // Version detection runs with a null working folder because no temporary project exists
        // yet.
        final SymfonyVersion version = getVersion(phpCommand, symfonyPath, null);

        // Symfony 2 is delegated here, before a temporary project is made, so VERSION_2_0's
        // throwing methods are never reached on this path.
        if (version == SymfonyVersion.VERSION_2_0) {
            return SymfonyComponentUtils.getFrameworkCommands(symfonyPath, parentComponent, pi, symfonyFramework);
        }

        // The progress indicator is checked between each slow external run.
        FrameworkUtils.checkProgress(pi);

        File tmpProjectFile;
        try {
            // The directory is removed in the finally block below; deleteOnExit covers a run that
            // exits before then.
            tmpProjectFile = FileUtilRt.createTempDirectory("symfony", "tmp");
            tmpProjectFile.deleteOnExit();
        }
        catch (IOException e) {
            LOG.warn(e);
            throw new ExecutionException(FrameworkBundle.message("framework.symfony.failed.to.create.temp.dir.0", e.getMessage()));
        }

        try {
            FrameworkUtils.checkProgress(pi);

            final String tmpPath = tmpProjectFile.getPath();
            // Creates the throwaway project inside the temporary directory; the later help and
            // list runs use that directory as their working folder.
            FrameworkUtils.executeCommandWithFullOutput(version.getCommandToCreateProject(phpCommand, symfonyPath), tmpPath, false, false);

            FrameworkUtils.checkProgress(pi);

            try {
                // Losing the general help only leaves the description without it; the command list
                // is still built.
                symfonyFramework.setHelp(version.getHelp(phpCommand, symfonyPath, tmpPath));
            }
            catch (ExecutionException e) {
                LOG.warn(e);
                // swallow
            }

            FrameworkUtils.checkProgress(pi);

            return version.getCommands(phpCommand, symfonyPath, tmpPath, symfonyFramework);
        }
        finally {
            // Runs whether command reading succeeds or throws, so no temporary project is left
            // after a normal return or an exception.
            FileUtilRt.delete(tmpProjectFile);
        }
    }

    @NonNls
    static FrameworkDescription getSymfonyFrameworkDescription(String symfonyPath) {
        // Delegates to the shared component helper with this provider's name and id and the fixed
        // string "s".
        return SymfonyComponentUtils.getFrameworkDescription(symfonyPath, "s", SymfonyDescriptionProvider.FRAMEWORK_NAME,
                SymfonyDescriptionProvider.SYMFONY_FRAMEWORK_ID);
    }

    /**
     * One constant per supported script family; each supplies how to list commands, and inherits
     * or overrides project creation and help reading.
     */
    private static enum SymfonyVersion {
        VERSION_1_1_OR_1_2 {
            @NonNls private static final String ALIASES = "Aliases: ";

            @Override
            public List<FrameworkCommand> getCommands(String phpCommand, String symfonyPath, String projectFolder,
                                                      FrameworkDescription symfonyFramework)
                    throws ExecutionException, FrameworkDescriptionProvider.FrameworkParseException {
                final String[] listCommand = new String[]{phpCommand, symfonyPath, "list"};
                final ScriptRunnerUtil.ScriptOutput listCommandOutput =
                        FrameworkUtils.executeCommandWithFullOutput(listCommand, projectFolder, true, false);
                final List<String> commandNames = new ArrayList<>();
                // The most recent header line, prepended to the task names listed below it.
                String currentPrefix = "";

                for (String s : listCommandOutput.getOutputToParseArray()) {
                    // Lines with no leading space are headers; lines starting with two spaces and
                    // a colon are task names.
                    if (!s.startsWith(" ")) {
                        currentPrefix = s;
                    }
                    else if (s.startsWith("  :")) {
                        // A header starting with a capital is a heading rather than a namespace,
                        // so tasks under it get no prefix; for example under "Available tasks:"
                        // the line "  :help ..." becomes ":help".
                        if (!StringUtil.isEmpty(currentPrefix) && Character.isUpperCase(currentPrefix.charAt(0))) {
                            currentPrefix = "";
                        }
                        final int colonIndex = s.indexOf(":");
                        // Takes text from the colon to the next space: header "cache" and line "
                        // :clear   Clears cache" give ":clear", stored as "cache:clear".
                        final String text = s.substring(colonIndex, s.indexOf(" ", colonIndex));
                        commandNames.add(currentPrefix + text);
                    }
                }
                if (commandNames.isEmpty()) {
                    throw new FrameworkDescriptionProvider.FrameworkParseException(listCommand, listCommandOutput.getDescriptiveOutput(),
                            FrameworkBundle.message("framework.symfony.found.no.task.name"));
                }
                final List<FrameworkCommand> commands = new ArrayList<>();

                for (String commandName : commandNames) {
                    // Strips the leading colon left on un-namespaced tasks, so ":help" becomes
                    // "help".
                    commandName = commandName.startsWith(":") ? commandName.substring(1) : commandName;
                    final String[] command = new String[]{phpCommand, symfonyPath, "help", commandName};
                    final ScriptRunnerUtil.ScriptOutput helpOutput = FrameworkUtils.executeCommandWithFullOutput(command, projectFolder, true, false);
                    final StringBuilder sb = new StringBuilder();
                    final String[] partialOutputArray = helpOutput.getOutputToParseArray();

                    for (String s : partialOutputArray) {
                        sb.append(s).append("<br/>");
                    }

                    final String help = FrameworkDescription.normalizeHelp(sb.toString());
                    final List<FrameworkCommand.Parameter> parameters = new ArrayList<>();
                    final List<String> aliases = new ArrayList<>();

                    // The task's own name is the first alias, so it gets one command like any
                    // listed alias.
                    aliases.add(commandName);
                    boolean parse = false;
                    boolean isUsage = false;
                    String usageString = null;

                    for (String s : partialOutputArray) {
                        // Second pass over the help text: "Usage:" marks the next line as the
                        // usage text, and "Arguments:" starts reading argument lines until the
                        // first empty line.
                        if (s.startsWith("Arguments:")) {
                            parse = true;
                        }
                        else if (s.startsWith("Usage:")) {
                            isUsage = true;
                        }
                        else if (isUsage) {
                            usageString = s;
                            isUsage = false;
                        }
                        else {
                            if (parse && s.isEmpty()) break;
                            if (parse) {
                                // The name runs from the second character to the next space, so "
                                // dir   The directory" yields "dir".
                                final String name = s.substring(1, s.indexOf(' ', 1));
                                String defaultValue = null;
                                // The usage line must come before the arguments, since optionality
                                // is read from it.
                                if (usageString == null) {
                                    throw new FrameworkDescriptionProvider.FrameworkParseException(command, helpOutput.getDescriptiveOutput(),
                                            FrameworkBundle.message("framework.symfony.found.no.usage.text"));
                                }
                                // An argument shown in brackets in the usage, such as " [dir]", is
                                // optional and gets the default "null"; others have no default.
                                if (usageString.contains(" [" + name + "]")) {
                                    defaultValue = "null";
                                }
                                parameters.add(new FrameworkCommand.Parameter(name, defaultValue));
                            }
                            // An "Aliases: cc, clear" line adds "cc" and "clear" as extra names.
                            if (s.startsWith(ALIASES)) {
                                aliases.addAll(Arrays.asList(s.substring(ALIASES.length()).split(", ")));
                            }
                        }
                    }
                    // Every name shares the same parameter list and help text.
                    for (String alias : aliases) {
                        commands.add(new FrameworkCommand(alias, parameters, help, symfonyFramework));
                    }
                }
                return commands;
            }
        },
        VERSION_1_3_OR_1_4 {
            @Override
            public List<FrameworkCommand> getCommands(String phpCommand, String symfonyPath, String projectFolder,
                                                      FrameworkDescription symfonyFramework)
                    throws ExecutionException, FrameworkDescriptionProvider.FrameworkParseException {
                return getCommandsFromXml(phpCommand, symfonyPath, projectFolder, symfonyFramework, "tasks", "task");
            }
        },
        /**
         * Its overrides all throw because Symfony 2 is sent to the component helper before any
         * version method is called.
         */
        VERSION_2_0 {
            @Override
            public String[] getCommandToCreateProject(String phpCommand, String symfonyPath) {
                throw new IllegalStateException("This method is not intended to be invoked");
            }

            @Override
            public String getHelp(String phpCommand, String symfonyPath, @Nullable String workingFolder) throws ExecutionException {
                throw new IllegalStateException("This method is not intended to be invoked");
            }

            @Override
            public List<FrameworkCommand> getCommands(String phpCommand, String symfonyPath, String projectFolder,
                                                      FrameworkDescription symfonyFramework)
                    throws ExecutionException, FrameworkDescriptionProvider.FrameworkParseException {
                throw new IllegalStateException("This method is not intended to be invoked");
            }
        };

        private static List<FrameworkCommand> getCommandsFromXml(String phpCommand, String symfonyPath, String projectFolder,
                                                                 FrameworkDescription symfonyFramework,
                                                                 @NonNls String tasksElementName, @NonNls String taskElementName)
                throws ExecutionException, FrameworkDescriptionProvider.FrameworkParseException {
            // The --xml flag makes the list output parseable as a document, unlike the plain text
            // used for 1.1 and 1.2.
            final String[] command = new String[]{phpCommand, symfonyPath, "--xml", "list"};
            final ScriptRunnerUtil.ScriptOutput listCommandsOutput = FrameworkUtils.executeCommandWithFullOutput(command, projectFolder, true, false);
            final Document document;

            try {
                document = JDOMUtil.loadDocument(listCommandsOutput.getFilteredOutput());
            }
            catch (IOException e) {
                LOG.warn(e);
                throw new ExecutionException(FrameworkBundle.message("framework.symfony.failed.to.parse.output",
                        phpCommand, symfonyPath, e.getMessage()));
            }
            catch (JDOMException e) {
                LOG.warn(e);
                throw new FrameworkDescriptionProvider.FrameworkParseException(command, listCommandsOutput.getDescriptiveOutput(),
                        FrameworkBundle.message("framework.symfony.failed.to.parse.output.as.xml", e.getMessage()));
            }
            // The element names come from the caller; 1.3 and 1.4 use tasks containing task
            // elements under the root.
            final List<Element> tasks = document.getRootElement().getChild(tasksElementName).getChildren(taskElementName);
            final List<FrameworkCommand> commands = new ArrayList<>(tasks.size());

            for (Element task : tasks) {
                final List<Element> parameterElements = task.getChild("arguments").getChildren("argument");
                final List<FrameworkCommand.Parameter> parameters = new ArrayList<>(parameterElements.size());
                for (Element parameterElement : parameterElements) {
                    final String name = parameterElement.getAttributeValue("name");
                    // An is_required value of "0" marks an optional argument, given the default
                    // "null"; any other value leaves no default.
                    final boolean hasDefaultValue = "0".equals(parameterElement.getAttributeValue("is_required"));
                    parameters.add(new FrameworkCommand.Parameter(name, hasDefaultValue ? "null" : null));
                }

                String help = task.getChild("help").getText();

                // Line breaks in the help text become HTML breaks, matching the plain-text path.
                help = StringUtil.convertLineSeparators(help, "<br/>");

                // The id attribute is the command name; each alias then adds a command sharing the
                // same parameters and help, so a task with id "cache:clear" and alias "cc" yields
                // two commands.
                commands.add(new FrameworkCommand(task.getAttributeValue("id"), parameters, help, symfonyFramework));
                final List<Element> aliasElements = task.getChild("aliases").getChildren("alias");
                if (!aliasElements.isEmpty()) {
                    for (Element aliasElement : aliasElements) {
                        commands.add(new FrameworkCommand(aliasElement.getText(), parameters, help, symfonyFramework));
                    }
                }
            }
            return commands;
        }

        public abstract List<FrameworkCommand> getCommands(String phpCommand, String symfonyPath, String projectFolder,
                                                           FrameworkDescription symfonyFramework)
                throws ExecutionException, FrameworkDescriptionProvider.FrameworkParseException;

        /**
         * Default for 1.x: run "generate:project tmp" with the script, inside the temporary
         * directory.
         */
        public String[] getCommandToCreateProject(String phpCommand, String symfonyPath) {
            return new String[]{phpCommand, symfonyPath, "generate:project", "tmp"};
        }

        @Nullable
        public String getHelp(String phpCommand, String symfonyPath, String projectFolder) throws ExecutionException {
            // Running the script with no task prints its general help; each output line is joined
            // with an HTML break before normalising.
            final String[] helpStrings =
                    FrameworkUtils.executeCommandWithFullOutput(new String[]{phpCommand, symfonyPath}, projectFolder, true, false)
                            .getOutputToParseArray();
            final StringBuilder sb = new StringBuilder();
            for (String helpString : helpStrings) {
                sb.append(helpString).append("<br/>");
            }
            return FrameworkDescription.normalizeHelp(sb.toString());
        }
    }

    private static SymfonyVersion getVersion(String phpCommand, String symfonyPath, String workingFolder)
            throws ExecutionException, FrameworkDescriptionProvider.FrameworkParseException {
        // The "-V" run is used only to read the version text.
        final String[] command = new String[]{phpCommand, symfonyPath, "-V"};
        final ScriptRunnerUtil.ScriptOutput versionOutput;
        try {
            versionOutput = FrameworkUtils.executeCommandWithFullOutput(command, workingFolder, true, true);
        }
        catch (ExecutionException e) {
            LOG.warn(e);
            // The underlying failure is logged and replaced by a message naming the PHP command
            // and script.
            throw new ExecutionException(FrameworkBundle.message("framework.symfony.failed.to.execute.0.1.v", phpCommand, symfonyPath));
        }
        final String versionDescription = versionOutput.getFilteredOutput();
        if (StringUtil.isEmpty(versionDescription)) {
            throw new FrameworkDescriptionProvider.FrameworkParseException(command, versionOutput.getDescriptiveOutput(),
                    FrameworkBundle.message("framework.symfony.failed.to.determine.version"));
        }
        // Checks are case-sensitive: 1.x scripts report "symfony version", 2.x report "Symfony
        // version", so for example "symfony version 1.4.8" selects VERSION_1_3_OR_1_4 and 1.0 is
        // rejected outright.
        if (versionDescription.contains("symfony version 1.0.")) {
            throw new ExecutionException(FrameworkBundle.message(
                    "framework.symfony.symfony.v.1.0.is.not.supported.you.may.enable.it.via.custom.framework.description"));
        }
        if (versionDescription.contains("symfony version 1.1.") || versionDescription.contains("symfony version 1.2.")) {
            return SymfonyVersion.VERSION_1_1_OR_1_2;
        }
        if (versionDescription.contains("symfony version 1.3.") || versionDescription.contains("symfony version 1.4.")) {
            return SymfonyVersion.VERSION_1_3_OR_1_4;
        }
        if (versionDescription.contains("Symfony version 2.")) {
            return SymfonyVersion.VERSION_2_0;
        }
        // Output naming no known version is reported with the version text attached.
        throw new FrameworkDescriptionProvider.FrameworkParseException(command, versionDescription,
                FrameworkBundle.message("framework.symfony.failed.to.determine.version"));
    }
}
