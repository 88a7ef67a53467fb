/*
 * Builds the stored description for a Zend tool path and finds the tool's commands by running it.
 * getFrameworkCommands runs the resolved PHP executable on the path. It then passes the captured
 * output, the command used and a fresh description from getFrameworkDescription to
 * Zend2HelpParser, which produces the command list.
 */
package com.jetbrains.php.framework.generators.zendtool.second;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ScriptRunnerUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.jetbrains.php.framework.FrameworkUtils;
import com.jetbrains.php.framework.data.FrameworkCommand;
import com.jetbrains.php.framework.data.FrameworkDescription;
import com.jetbrains.php.framework.generators.FrameworkDescriptionProvider;
import com.jetbrains.php.macro.PhpExecutableMacro;

import java.awt.Component;
import java.util.List;

class Zend2Utils {
  /**
   * Macro text for the PHP executable, written into stored invoke text in place of a concrete
   * interpreter path.
   */
  private static final String PHP_EXECUTABLE_VARIABLE_SYMBOL = FrameworkUtils.getMacroDesignation(new PhpExecutableMacro());
  private static final String DEFAULT_ALIAS = "zf2";

  private Zend2Utils() {
  }

  /**
   * The invoke text keeps the macro rather than a resolved interpreter, and the description name
   * is the framework name, an underscore, then the current formatted date.
   */
  public static FrameworkDescription getFrameworkDescription(String path) {
    // Quoting changes only the local copy. A path such as C:/my tools/zf.php becomes "C:/my
    // tools/zf.php", so parseUserData can split it back out.
    if (path.contains(" ")) {
      path = '\"' + path + '\"';
    }

    String phpCommand = '\"' + PHP_EXECUTABLE_VARIABLE_SYMBOL + '\"';
    return new FrameworkDescription(Zend2DescriptionProvider.FRAMEWORK_NAME + '_' + FrameworkUtils.getCurrentFormattedDate(), phpCommand + ' ' + path, DEFAULT_ALIAS, "", true,
            Zend2DescriptionProvider.ZEND_FRAMEWORK_ID);
  }

  public static List<FrameworkCommand> getFrameworkCommands(String path, ProgressIndicator indicator, Component component)
          throws FrameworkDescriptionProvider.FrameworkParseException, FrameworkDescriptionProvider.FrameworkExecutionException {
    Project project = FrameworkUtils.getProject(component);
    try
    {
      final String phpCommand = PhpExecutableMacro.getPhpCommand(project);
      // The help command is just the resolved PHP command and the tool path, with no arguments.
      // Its full output is what the parser reads.
      String[] helpCommand = getHelpCommand(phpCommand, path);
      ScriptRunnerUtil.ScriptOutput help = FrameworkUtils.executeCommandWithFullOutput(helpCommand, null, true, false, false, !SystemInfo.isWindows);
      FrameworkDescription frameworkDescription = getFrameworkDescription(path);
      // Separators are normalized before the file name is taken, so C:\tools\zftool.phar gives
      // zftool.phar; path is still unquoted here.
      String executableName = VfsUtil.extractFileName(FileUtil.toSystemIndependentName(path));
      Zend2HelpParser parser = new Zend2HelpParser(help, helpCommand, frameworkDescription, executableName);
      return parser.getCommands();
    }
    catch(ExecutionException e)
    {
      // Launch failures reach the caller as the provider's execution exception, while
      // FrameworkParseException is not caught and passes through unchanged.
      throw new FrameworkDescriptionProvider.FrameworkExecutionException(e);
    }
  }

  private static String[] getHelpCommand(String phpExecutable, String path) {
    return new String[]{phpExecutable, path};
  }
}
