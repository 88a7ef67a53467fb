/*
 * Hooks coverage measurement into Python run configurations. When a run uses the "PythonCover"
 * coverage runner, patchCommandLine rewrites the command line so that the user's script starts
 * through the helper run_coverage.py, and it sets the coverage environment variables. If bundled
 * coverage is turned off, it first checks that a "coverage" module can be resolved and otherwise
 * throws an exception whose links let the user install the package or enable bundled coverage.
 * attachToProcess links process termination to processing the gathered data: remote interpreters
 * first copy the data back from the host, while local runs are handed to CoverageHelper. Saving
 * and loading of settings are also passed to CoverageHelper.
 */
package com.jetbrains.python.coverage;

import com.google.common.collect.Lists;
import com.intellij.coverage.CoverageDataManagerImpl;
import com.intellij.coverage.CoverageEngine;
import com.intellij.coverage.CoverageHelper;
import com.intellij.coverage.CoverageRunner;
import com.intellij.coverage.CoverageRunnerData;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Location;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.configurations.ParamsGroup;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.psi.PsiElement;
import com.intellij.remote.RemoteProcessHandlerBase;
import com.intellij.remote.RemoteSdkCredentials;
import com.jetbrains.django.run.DjangoServerRunConfiguration;
import com.jetbrains.python.PythonHelpersLocator;
import com.jetbrains.python.packaging.PyExternalProcessException;
import com.jetbrains.python.packaging.PyPackageManagerImpl;
import com.jetbrains.python.packaging.PyRequirement;
import com.jetbrains.python.psi.resolve.QualifiedNameResolverImpl;
import com.jetbrains.python.remote.PythonRemoteInterpreterManager;
import com.jetbrains.python.run.AbstractPythonRunConfiguration;
import com.jetbrains.python.run.PythonRunConfigurationExtension;
import com.jetbrains.python.sdk.PythonSdkType;

import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PythonCoverageRunConfigurationExtension extends PythonRunConfigurationExtension {
  private static final Logger LOG = Logger.getInstance(
    PythonCoverageRunConfigurationExtension.class.getName());

  private static final String SERIALIZATION_ID = "PythonCoverageRunConfigurationExtension";
  public static final String RUN_COVERAGE = "PYCHARM_RUN_COVERAGE";
  /**
   * Set only when bundled coverage is off, to the absolute path of the helpers root.
   */
  private static final String HELPERS_ROOT_ENV = "PYCHARM_HELPERS_ROOT";

  @NotNull
  @Override
  public String getSerializationId() {
    return SERIALIZATION_ID;
  }

  @Override
  public void attachToProcess(@NotNull final AbstractPythonRunConfiguration configuration,
                              @NotNull final ProcessHandler handler,
                              RunnerSettings settings) {
    // Remote runs do not use CoverageHelper.attachToProcess, because the data must be copied back
    // from the host first. A missing remote manager aborts with a runtime exception.
    if (PythonSdkType.isRemote(configuration.getInterpreterPath())) {
      final PythonRemoteInterpreterManager manager = PythonRemoteInterpreterManager.getInstance();
      if (manager == null) {
        throw new PythonRemoteInterpreterManager.PyRemoteInterpreterRuntimeException();
      }
      CoverageHelper.resetCoverageSuit(configuration);
      // A listener is added only when the run was started by a coverage runner. Other runner
      // settings get the reset but no processing on termination.
      final Object data = settings;
      if (data instanceof CoverageRunnerData) {
        handler.addProcessListener(new ProcessAdapter() {
          @Override
          public void processTerminated(final ProcessEvent event) {
            // fetch the coverage data gathered on the remote host before processing it
            final RemoteProcessHandlerBase base = (RemoteProcessHandlerBase)handler;
            final Sdk sdk = configuration.getSdk();
            // The handler's path mapping settings go to the shared PyCoverageRunner instance, and
            // the remote files are copied, before processGatheredCoverage runs.
            CoverageRunner.getInstance(PyCoverageRunner.class).setMappingSettings(base.getMappingSettings());
            manager.copyFromRemote(configuration.getProject(), (RemoteSdkCredentials)sdk.getSdkAdditionalData(), base.getFileMappings());
            
            CoverageDataManagerImpl.processGatheredCoverage(configuration);
          }
        });
      }
    }
    else {
      CoverageHelper.attachToProcess(configuration, handler, settings);
    }
  }

  /**
   * Reading and writing are passed to CoverageHelper, so coverage options are saved together with
   * the run configuration.
   */
  @Override
  protected void readExternal(@NotNull AbstractPythonRunConfiguration runConfiguration, @NotNull Element element)
    throws InvalidDataException {
    CoverageHelper.doReadExternal(runConfiguration, element);
  }

  @Override
  protected void writeExternal(@NotNull AbstractPythonRunConfiguration runConfiguration, @NotNull Element element)
    throws WriteExternalException {
    CoverageHelper.doWriteExternal(runConfiguration, element);
  }

  /**
   * Returning null means this extension adds no settings tab to the configuration editor.
   */
  @Nullable
  @Override
  protected <P extends AbstractPythonRunConfiguration> SettingsEditor<P> createEditor(@NotNull P configuration) {
    return null;
  }

  protected String getEditorTitle() {
    return CoverageEngine.getEditorTitle();
  }

  @Override
  protected boolean isApplicableFor(@NotNull AbstractPythonRunConfiguration configuration) {
    // Django server configurations never get coverage support from this extension.
    return !(configuration instanceof DjangoServerRunConfiguration);
  }

  @Override
  protected boolean isEnabledFor(@NotNull AbstractPythonRunConfiguration applicableConfiguration, RunnerSettings runnerSettings) {
    // Enabled when there are no runner settings or the settings come from a coverage runner. Any
    // other runner settings disable it.
    return runnerSettings == null || runnerSettings instanceof CoverageRunnerData;
  }

  @Override
  protected void patchCommandLine(@NotNull AbstractPythonRunConfiguration configuration,
                                  RunnerSettings runnerSettings,
                                  @NotNull GeneralCommandLine cmdline,
                                  @NotNull String runnerId) throws ExecutionException {

    // isEnabledFor accepts null settings, but only real coverage runs are changed. For example, a
    // plain Run with null settings returns here unchanged.
    if (!(runnerSettings instanceof CoverageRunnerData))
      return;

    PyCoverageEnabledConfiguration coverageEnabledConfiguration = PyCoverageEnabledConfiguration.getFrom(configuration);
    assert coverageEnabledConfiguration != null;
    // Only the "PythonCover" runner id changes the command line. Other ids that carry
    // CoverageRunnerData leave it as it is.
    if ("PythonCover".equals(runnerId)) {
      File scriptDir = PythonHelpersLocator.getHelpersRoot();
      File runCoverage = new File(scriptDir, "run_coverage.py");
      PyCoverageUtil.addCoverageFileEnv(cmdline, coverageEnabledConfiguration.getCoverageFilePath());
      PyCoverageUtil.addRunCoverageEnv(cmdline);
      // Without bundled coverage, the run fails before launch if "coverage" cannot be resolved.
      // The helpers root variable is added only in this case.
      if (!isUseBundledCoverage(configuration)) {
        if (!isCoverageImportable(configuration.getModule(), configuration.getInterpreterPath())) {
          throw new CoverageNotImportableException(configuration.getProject(), configuration.getSdk());
        }
        cmdline.getEnvironment().put(HELPERS_ROOT_ENV, scriptDir.getAbsolutePath());
      }
      ParametersList parametersList = cmdline.getParametersList();

      // exclude the helper scripts themselves from the coverage report
      final String omitOption = "--omit=" + scriptDir.getAbsolutePath() + "*";
      ParamsGroup runCoverageScript = parametersList.getParamsGroup("Script");
      // The three values go before the script and its arguments. For example, with helpers root /h
      // and script s.py a, the group becomes "/h/run_coverage.py run --omit=/h* s.py a".
      runCoverageScript.getParametersList().prependAll(runCoverage.getAbsolutePath(), "run", omitOption);
    }
  }

  /**
   * The message holds two links. hyperlinkUpdate tells them apart by the href text, INSTALL or
   * ENABLE, that comes back as the event description.
   */
  private static class CoverageNotImportableException extends ExecutionException implements HyperlinkListener {
    private static final String INSTALL_LINK = "INSTALL";
    private static final String ENABLE_LINK = "ENABLE";
    private final Project project;
    private Sdk sdk;

    private CoverageNotImportableException(Project project, Sdk sdk) {
      super("Coverage is not importable in this environment. Please <a href=\"" + INSTALL_LINK +"\">install coverage.py</a> to selected interpreter"
            + " or <a href=\"" + ENABLE_LINK +"\">enable</a> 'Use bundled coverage' in Settings | Coverage");
      this.project = project;
      this.sdk = sdk;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent event) {
      // Only ACTIVATED events, which are link clicks, trigger an action; hover events are ignored.
      if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
        if (INSTALL_LINK.equals(event.getDescription())) {
          installCoverage(project, sdk);
        }
        else if (ENABLE_LINK.equals(event.getDescription())) {
          enableBundledCoverage(project);
        }
      }
    }
  }

  /**
   * Changes the project-wide option that isUseBundledCoverage reads, so the next coverage run
   * skips the import check.
   */
  private static void enableBundledCoverage(Project project) {
    PyCoverageOptionsProvider provider = PyCoverageOptionsProvider.getInstance(project);
    provider.setUseBundledCoveragePy(true);
  }

  /**
   * Requests installation of the "coverage" requirement into the given SDK with no extra install
   * arguments. The listener's callbacks are empty, so neither the start nor the outcome is acted
   * on here.
   */
  private static void installCoverage(Project project, Sdk sdk) {
    PyPackageManagerImpl.UI ui = new PyPackageManagerImpl.UI(project, sdk, new PyPackageManagerImpl.UI.Listener() {
      @Override
      public void started() {

      }

      @Override
      public void finished(List<PyExternalProcessException> e) {

      }
    });
    ui.install(Lists.newArrayList(new PyRequirement("coverage")), Collections.<String>emptyList());
  }

  /**
   * Read again on every patchCommandLine call, so a changed option takes effect on the next run.
   */
  private static boolean isUseBundledCoverage(AbstractPythonRunConfiguration configuration) {
    PyCoverageOptionsProvider provider = PyCoverageOptionsProvider.getInstance(configuration.getProject());
    return provider.isUseBundledCoveragePy();
  }

  /**
   * Performs no checks, so every configuration passes validation here.
   */
  @Override
  public void validateConfiguration(@NotNull AbstractPythonRunConfiguration configuration, boolean isExecution) throws Exception {

  }


  /**
   * Resolves the qualified name "coverage" from the module against the SDK found by interpreter
   * path. It returns false when no SDK matches the path or the module is null, and true when at
   * least one element resolves.
   */
  private static boolean isCoverageImportable(@Nullable Module myModule, @Nullable String interpreterPath) {
    Sdk sdk = PythonSdkType.findSdkByPath(interpreterPath);
    if (sdk != null && myModule != null) {
      List<PsiElement> results = new QualifiedNameResolverImpl("coverage").fromModule(myModule).withSdk(sdk).resultsAsList();
      return results.size() > 0;
    }

    return false;
  }

  @Override
  protected void extendCreatedConfiguration(@NotNull AbstractPythonRunConfiguration configuration,
                                            @NotNull Location location) {

  }

  @Override
  protected void extendTemplateConfiguration(@NotNull AbstractPythonRunConfiguration configuration) {
    // Configurations made from the template start out tracking test folders and using the Python
    // coverage runner.
    final PyCoverageEnabledConfiguration coverageEnabledConfiguration = PyCoverageEnabledConfiguration.getFrom(configuration);
    LOG.assertTrue(coverageEnabledConfiguration != null);
    coverageEnabledConfiguration.setTrackTestFolders(true);
    coverageEnabledConfiguration.setCoverageRunner(CoverageRunner.getInstance(PyCoverageRunner.class));
  }


}
