/*
 * Builds the Python command line that launches a Pyramid server through a helper script, and opens
 * a browser once the server's output shows it is starting. buildCommandLineParameters fills the
 * inherited "Exe Options" and "Script" parameter groups from the run configuration, then sets the
 * working directory. initEnvironment adds two entry-point variables on top of the inherited
 * environment. startProcess lets the superclass start the process and only then attaches the
 * browser listener, so the listener sees the server's output from that handler.
 */
package com.jetbrains.pyramid.run;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.configurations.ParamsGroup;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.python.PythonHelpersLocator;
import com.jetbrains.python.run.CommandLinePatcher;
import com.jetbrains.python.run.PythonCommandLineState;

import java.util.List;
import java.util.Map;

public class PyramidRunCommandLineState extends PythonCommandLineState {
  private final PyramidRunConfiguration runConfiguration;

  public PyramidRunCommandLineState(PyramidRunConfiguration runConfiguration, ExecutionEnvironment env, List<Filter> regexpFilters) {
    super(runConfiguration, env, regexpFilters);
    this.runConfiguration = runConfiguration;
  }

  @Override
  protected void buildCommandLineParameters(GeneralCommandLine commandLine) {
    // prepare parameters
    final ParametersList parametersList = commandLine.getParametersList();
    // The group must already exist on the inherited command line; the assert only checks this when
    // assertions are enabled.
    ParamsGroup exe_options = parametersList.getParamsGroup("Exe Options");
    assert exe_options != null;
    exe_options.addParametersString(runConfiguration.getInterpreterOptions());

    ParamsGroup scriptParameters = parametersList.getParamsGroup("Script");
    assert scriptParameters != null;



    // The helper script goes first in the Script group, so the config file and extra options added
    // after it become its arguments. If the helper path cannot be resolved, the script entry is
    // simply left out.
    final String helpersPath = PythonHelpersLocator.getHelperPath("pycharm/pycharm_load_entry_point.py");
    if (helpersPath != null) {
      scriptParameters.addParameter(helpersPath);
    }

    final String confFile = runConfiguration.getConfigFile();
    // Only null is skipped here; getState already refuses a blank config file before this state is
    // created.
    if (confFile != null) {
      scriptParameters.addParameter(confFile);
    }

    final String parameters = runConfiguration.getAdditionalOptions();
    if (!StringUtil.isEmptyOrSpaces(parameters)) {
      // Options are split on single spaces, so "--reload -v" becomes the two parameters "--reload"
      // and "-v". A blank or null options string adds nothing.
      scriptParameters.addParameters(parameters.split(" "));
    }
    final String workingDirectory = runConfiguration.getWorkingDirectory();
    if (!StringUtil.isEmptyOrSpaces(workingDirectory)) {
      // When the setting is blank, the command line keeps whatever working directory it already
      // had.
      commandLine.setWorkDirectory(runConfiguration.getWorkingDirectory());
    }
  }

  @Override
  protected void initEnvironment(GeneralCommandLine cmd) {
    // The inherited environment is set up first, so the two entries below are added on top of it
    // and replace any same-named entries.
    super.initEnvironment(cmd);
    Map<String, String> env = cmd.getEnvironment();
    env.put("PYCHARM_EP_DIST", "pyramid");
    env.put("PYCHARM_EP_NAME", "pserve");
  }

  @Override
  protected ProcessHandler startProcess(CommandLinePatcher... patchers) throws ExecutionException {
    final ProcessHandler result = super.startProcess(patchers);
    // The browser opens on the first output chunk that contains this text.
    addRunBrowserListener(result, runConfiguration.getBrowserUrl(), "Starting server in");
    return result;
  }

  /**
   * Does nothing when url is null or empty. Otherwise the browser is opened at most once per
   * process handler, on the first text event that contains signature.
   */
  public static void addRunBrowserListener(ProcessHandler result, final String url, final String signature) {
    if (!StringUtil.isEmpty(url)) {
      // A Ref is used because the anonymous listener cannot reassign a captured local; it flips to
      // true once the browser has been opened.
      final Ref<Boolean> browserStarted = new Ref<Boolean>(false);
      result.addProcessListener(new ProcessAdapter() {
        @Override
        public void onTextAvailable(ProcessEvent event, Key key) {
          if (browserStarted.get())
            return;
          final String text = event.getText();
          // The match is done per event text, so a signature split across two output chunks is not
          // seen.
          if (text.contains(signature)) {
            browserStarted.set(true);
            BrowserUtil.browse(url);
          }
        }
      });
    }
  }
}
