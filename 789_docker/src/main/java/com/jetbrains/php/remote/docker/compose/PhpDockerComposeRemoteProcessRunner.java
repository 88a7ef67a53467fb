/*
 * Starts PHP commands inside a Docker Compose service for a remote PHP interpreter. It can run
 * them synchronously and capture their output, or start them as a live Process that is later
 * wrapped in a process handler. Each entry point reads compose credentials from the SDK data,
 * creates a Docker runtime and then builds one of three service commands: exec into the running
 * container, run a one-off container, or up the services. The interpreter settings, a registry
 * flag and any compose subcommand attached to the command line decide which one. fillSettings
 * copies the command line's working directory, executable, arguments and environment onto the
 * chosen command. Helpers reach exec containers as copied archives and run or up containers as
 * volumes.
 */
package com.jetbrains.php.remote.docker.compose;

import com.intellij.docker.agent.DockerAgentContainer;
import com.intellij.docker.agent.compose.beans.DockerComposeConfiguration;
import com.intellij.docker.agent.compose.beans.RestartPolicy;
import com.intellij.docker.agent.compose.beans.v2.DockerComposeConfigurationV2;
import com.intellij.docker.compose.cli.DockerComposeCliCmd;
import com.intellij.docker.compose.cli.DockerComposeCliSubCmd;
import com.intellij.docker.compose.cli.DockerComposeCliUtil;
import com.intellij.docker.compose.cli.DockerComposeExecCmd;
import com.intellij.docker.compose.cli.DockerComposeUpCmd;
import com.intellij.docker.compose.configuration.beans.parse.DockerComposeFileConfigurationProvider;
import com.intellij.docker.compose.service.DockerComposeServiceClient;
import com.intellij.docker.compose.service.commands.AbstractServiceCmd;
import com.intellij.docker.compose.service.commands.ComposeServiceExecCmd;
import com.intellij.docker.compose.service.commands.ComposeServiceRunCmd;
import com.intellij.docker.compose.service.commands.ComposeServiceUpCmd;
import com.intellij.docker.remote.DockerComposeContainerUtil;
import com.intellij.docker.remote.DockerComposeCredentialsHolder;
import com.intellij.docker.remote.compose.process.DockerComposeProcessUtil;
import com.intellij.docker.remote.compose.run.configuration.DockerComposeSettings;
import com.intellij.docker.remote.run.common.VolumesBuilder;
import com.intellij.docker.remote.run.runtime.DockerUtil;
import com.intellij.docker.remoteRunRuntime.RemoteDockerRuntime;
import com.intellij.docker.remoteRunRuntime.WrappedInternalServerErrorException;
import com.intellij.docker.utils.DockerUtils;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.AnsiEscapeDecoder;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.execution.process.CapturingProcessRunner;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.ide.scratch.ScratchRootType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.remote.ColoredRemoteProcessHandler;
import com.intellij.remote.RemoteProcess;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathMappingSettings.PathMapping;
import com.intellij.util.PathUtil;
import com.intellij.util.SmartList;
import com.intellij.util.text.VersionComparatorUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.remote.PhpRemoteProcessRunner;
import com.jetbrains.php.remote.PhpRemoteTransfer;
import com.jetbrains.php.remote.docker.PhpDockerHelpersManager;
import com.jetbrains.php.remote.docker.PhpDockerProcessUtil;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;
import com.jetbrains.php.run.PhpExternalExecutionException;
import com.jetbrains.php.tools.quality.QualityToolProcessCreator;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.UndeclaredThrowableException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Callers reach this class through the single instance returned by getInstance, so
 * myContainersWithHelpers is shared by every process it starts.
 */
public class PhpDockerComposeRemoteProcessRunner extends PhpRemoteProcessRunner {
  private static final Logger LOG = Logger.getInstance(PhpDockerComposeRemoteProcessRunner.class);
  private final static PhpDockerComposeRemoteProcessRunner ourInstance = new PhpDockerComposeRemoteProcessRunner();
  /**
   * Ids of containers that already received helpers on the exec path of buildDockerComposeCommand.
   * An id is added only after its copy returns, and ids are never removed here, so a container
   * gets at most one successful copy for the life of this instance.
   */
  private final Set<String> myContainersWithHelpers = new HashSet<>();

  @NotNull
  public static PhpRemoteProcessRunner getInstance() {
    return ourInstance;
  }

  @NotNull
  @Override
  public ProcessOutput getProcessOutput(@NotNull Project project,
                                        @NotNull PhpRemoteSdkAdditionalData data,
                                        @NotNull GeneralCommandLine commandLine,
                                        @NotNull String commandTitle,
                                        @Nullable JComponent ownerComponent) throws ExecutionException, InterruptedException {
    // Missing compose credentials are treated as a caller error and raised without a message.
    DockerComposeCredentialsHolder credentialsHolder = PhpDockerProcessUtil.tryGetDockerCredentials(data);
    if (credentialsHolder == null) {
      throw new IllegalArgumentException();
    }
    ProcessOutput output;
    try {
      RemoteDockerRuntime runtime = PhpDockerProcessUtil.createDockerRuntime(credentialsHolder, project);
      DockerComposeServiceClient serviceClient = DockerComposeServiceClient.getInstance(runtime);
      final AbstractServiceCmd<?> serviceCmd;
      var sdkTypeData = data.getTypeData();
      // Exec is chosen only when the interpreter's type data asks for it. Null type data or any
      // other command, UP included, falls back to run. Unlike getDockerComposeCommand, this path
      // does not consult the registry flag or a run-configuration subcommand.
      if (sdkTypeData != null && ((PhpDockerComposeTypeData)sdkTypeData).getCommand().equals(PhpDockerComposeStartCommand.EXEC)) {
        serviceCmd = serviceClient.execServiceCmd();
      }
      else {
        serviceCmd = serviceClient.runServiceCmd();
      }
      // Passing true makes the executable the entry point, so the command holds only the
      // parameters. Both branches below also get the helpers shared volume.
      PhpDockerComposeRemoteProcessRunner.fillSettings(commandLine, credentialsHolder, serviceCmd, true);
      serviceCmd.withSharedVolume(PhpDockerHelpersManager.getHelpersContainerSharedVolume(runtime));

      BaseProcessHandler<?> processHandler;
      // A one-off container that is never restarted and is removed on exit, so repeated output
      // queries leave no stopped containers behind.
      if (serviceCmd instanceof ComposeServiceRunCmd runCmd) {
        processHandler = runCmd.withRestartPolicy(RestartPolicy.noRestart())
          .withRemove(true)
          .execute();
      }
      else {
        // Exec needs a running container for the configured service; a null result is reported as
        // a failure to start it.
        final DockerAgentContainer container =
          DockerComposeContainerUtil.findContainerByServiceName(project, runtime, credentialsHolder, true);
        if (container == null) {
          throw new PhpExternalExecutionException(PhpBundle.message("docker.compose.failed.to.start.container"));
        }
        final String remotePath = data.getHelpersPath();

        // Helpers are copied on every call here, without the myContainersWithHelpers check that
        // buildDockerComposeCommand uses.
        copyHelpers(container, remotePath);

        // For exec, the full command line, with the executable first, is given as the command
        // after fillSettings has run. The -T option turns off pseudo-TTY allocation, so the output
        // arrives as plain streams for capturing.
        processHandler = ((ComposeServiceExecCmd)serviceCmd).withCommand(commandLine.getCommandLineList(commandLine.getExePath())
                                                                           .toArray(String[]::new))
          .withSubcommandOptions(Collections.singletonList("-T"))
          .execute();
      }
      // Blocks until the process ends, collecting its stdout, stderr and exit code.
      output = new CapturingProcessRunner(processHandler).runProcess();
    }
    catch (WrappedInternalServerErrorException e) {
      // Docker server errors, and the remote and IO failures below, are converted by DockerUtil
      // into exceptions this method can throw.
      throw DockerUtil.propagateInternalServerErrorException(e);
    }
    catch (ServerRuntimeException | IOException e) {
      throw DockerUtil.propagateRemoteSdkException(e);
    }
    catch (UndeclaredThrowableException e) {
      // The wrapped cause is handed to DockerUtil with InterruptedException as the type of
      // interest, which matches this method's throws clause.
      throw DockerUtil.propagateRuntimeExceptionCause(e, InterruptedException.class);
    }
    return output;
  }

  @Override
  public @Nullable String getAdditionalCommandTitle(@NotNull GeneralCommandLine commandLine) {
    // Returns the compose command line stored with the command line's user data. It returns null
    // when no compose settings were attached.
    DockerComposeSettings settings = commandLine.getUserData(DockerComposeSettings.KEY);
    if (settings == null) {
      return null;
    }
    return settings.getCommandLine();
  }

  /**
   * Archives the local scratch root into the parent directory of remotePath. The caller passes the
   * helpers path here.
   */
  private static void copyScratches(DockerAgentContainer container, String remotePath) {
    container.copyArchiveToContainer(PathUtil.getParentPath(remotePath),
                                     ScratchFileService.getInstance().getRootPath(ScratchRootType.getInstance()));
  }

  private static void copyHelpers(DockerAgentContainer container, String remotePath) throws IOException {
    // Example: with remotePath "/opt/helpers", the helpers root is copied to tmp/helpers and
    // archived into "/opt", so it appears as "/opt/helpers" in the container.
    final File tempDirectory = FileUtil.createTempDirectory("phpstorm-helpers-docker-compose", "", false);
    try {
      final File newHelpersDir = new File(tempDirectory.getPath() + "/" + PathUtil.getFileName(remotePath));
      // Copy helpers into a temp dir named like the remote helpers dir, so it lands under the remote parent dir
      FileUtil.copyDir(new File(PhpRemoteTransfer.getHelpersRoot().getPath()), newHelpersDir);
      container.copyArchiveToContainer(PathUtil.getParentPath(remotePath), newHelpersDir.getPath());
    }
    finally {
      // Deleting in finally removes the temporary copy even when the copy or the archive upload
      // throws.
      FileUtil.delete(tempDirectory);
    }
  }

  /**
   * Copies the compose files, the service name, the working directory, the command and the
   * environment from commandLine onto cmd. Example: exe "php" with parameters "-v" gives
   * entrypoint "php" and command ["-v"] when overwriteEntrypoint is true. It gives command ["php",
   * "-v"] and leaves the entry point alone when overwriteEntrypoint is false.
   */
  public static void fillSettings(@NotNull GeneralCommandLine commandLine,
                                  @NotNull DockerComposeCredentialsHolder credentialsHolder,
                                  @NotNull AbstractServiceCmd<?> cmd,
                                  boolean overwriteEntrypoint) {
    cmd.withConfigurationPath(credentialsHolder.getComposeFilePaths());
    cmd.withServiceName(credentialsHolder.getComposeServiceName());
    // Without a working directory nothing is set, and the container's default applies. Otherwise
    // the path is converted to Unix form for the container.
    File workingDirectory = commandLine.getWorkDirectory();
    if (workingDirectory != null) {
      cmd.withWorkingDir(DockerUtil.toUnixPath(workingDirectory.getPath()));
    }

    // Either replace the entrypoint with the executable or pass the executable as the first command argument
    final List<String> parameters = new ArrayList<>();
    if (overwriteEntrypoint) {
      cmd.withEntrypoint(commandLine.getExePath());
    }
    else {
      //To run a particular command
      parameters.add(commandLine.getExePath());
    }
    parameters.addAll(commandLine.getParametersList().getList());
    cmd.withCommand(ArrayUtil.toStringArray(parameters));

    // The marker is put in first, so a JETBRAINS_REMOTE_RUN value in the command line's
    // environment replaces "1" during putAll.
    Map<String, String> newEnv = new HashMap<>();
    newEnv.put("JETBRAINS_REMOTE_RUN", "1");
    newEnv.putAll(commandLine.getEnvironment());
    cmd.withEnvironment(newEnv);

    //Add environment variables that come from the compose credentials configuration
    cmd.withEnvs(DockerComposeContainerUtil.getEnvs(credentialsHolder));
  }

  @Override
  @NotNull
  public Process getRemoteProcess(@NotNull Project project,
                                  @NotNull PhpRemoteSdkAdditionalData data,
                                  @NotNull GeneralCommandLine commandLine,
                                  PathMapping @NotNull ... additionalMappings) throws ExecutionException {
    // The foreground path copies helper data (needCopyData true) and leaves document saving on.
    PhpDockerComposeStartCommand command = getDockerComposeCommand(data);
    return startRemoteProcess(project, data, commandLine, true, command, false, additionalMappings);
  }

  /**
   * returns effective command to run:
   * "docker compose up" if the registry option is enabled,
   * otherwise the command configured for the interpreter, "run" by default
   */
  public static @NotNull PhpDockerComposeStartCommand getDockerComposeCommand(@NotNull PhpRemoteSdkAdditionalData data) {
    // The registry flag overrides the interpreter's configured command.
    if (Registry.is("php.use.docker.compose.up")) {
      return PhpDockerComposeStartCommand.UP;
    }
    var sdkTypeData = data.getTypeData();
    // Null or non-compose type data falls back to RUN.
    return sdkTypeData instanceof PhpDockerComposeTypeData
           ? ((PhpDockerComposeTypeData)sdkTypeData).getCommand()
           : PhpDockerComposeStartCommand.RUN;
  }

  @Override
  public boolean canRunBackgroundProcess(@NotNull Project project, @NotNull PhpRemoteSdkAdditionalData data) {
    return false;
  }

  @Override
  public @NotNull Process getRemoteBackgroundProcess(@NotNull Project project,
                                                     @NotNull PhpRemoteSdkAdditionalData data,
                                                     @NotNull GeneralCommandLine commandLine,
                                                     PathMapping @NotNull ... additionalMappings) throws ExecutionException {
    // Background processes skip copying helpers and turn off saving all documents before the
    // command runs.
    return startRemoteProcess(project, data, commandLine, false, getDockerComposeCommand(data), true, additionalMappings);
  }

  @NotNull
  private Process startRemoteProcess(@NotNull Project project,
                                     @NotNull PhpRemoteSdkAdditionalData data,
                                     @NotNull GeneralCommandLine commandLine,
                                     boolean needCopyData,
                                     @NotNull PhpDockerComposeStartCommand command,
                                     boolean preventSavingAllDocuments,
                                     PathMapping @NotNull ... additionalMappings) throws ExecutionException {
    DockerComposeCredentialsHolder credentialsHolder = PhpDockerProcessUtil.tryGetDockerCredentials(data);
    if (credentialsHolder == null) {
      throw new IllegalArgumentException();
    }
    // The start is passed to computeProcessOffEdt together with a progress message. The
    // credentials were already checked above, so the lambda receives a non-null holder.
    return computeProcessOffEdt(() -> {
      return doStartRemoteProcess(project, credentialsHolder, data, commandLine, needCopyData, command, preventSavingAllDocuments,
                                  additionalMappings);
    }, PhpBundle.message("docker.compose.starting.remote.process"), project);
  }

  @NotNull
  private Process doStartRemoteProcess(@NotNull Project project,
                                       @NotNull DockerComposeCredentialsHolder credentialsHolder,
                                       @NotNull PhpRemoteSdkAdditionalData data,
                                       @NotNull GeneralCommandLine commandLine,
                                       boolean needCopyData,
                                       @NotNull PhpDockerComposeStartCommand command,
                                       boolean preventSavingAllDocuments,
                                       PathMapping @NotNull ... additionalMappings) throws ExecutionException {
    final Process process;
    try {
      RemoteDockerRuntime runtime = PhpDockerProcessUtil.createDockerRuntime(credentialsHolder, project);
      AbstractServiceCmd<?> serviceCmd =
        buildDockerComposeCommand(project, runtime, credentialsHolder, commandLine, data, needCopyData, command,
                                  preventSavingAllDocuments,
                                  additionalMappings);

      // execute builds and starts the compose process. Only the raw Process is returned, and
      // callers wrap it later through createRemoteProcessHandler.
      KillableColoredProcessHandler processHandler = serviceCmd.execute();
      LOG.debug("Executing: " + processHandler.getCommandLineForLog());
      process = processHandler.getProcess();
    }
    catch (WrappedInternalServerErrorException e) {
      throw DockerUtil.propagateInternalServerErrorException(e);
    }
    catch (IOException | ServerRuntimeException e) {
      throw DockerUtil.propagateRemoteSdkException(e);
    }
    return process;
  }

  private @NotNull AbstractServiceCmd<?> buildDockerComposeCommand(@NotNull Project project,
                                                                   @NotNull RemoteDockerRuntime runtime,
                                                                   @NotNull DockerComposeCredentialsHolder credentialsHolder,
                                                                   @NotNull GeneralCommandLine commandLine,
                                                                   PhpRemoteSdkAdditionalData data,
                                                                   boolean needCopyData,
                                                                   @NotNull PhpDockerComposeStartCommand currentCommand,
                                                                   boolean preventSavingAllDocuments,
                                                                   PathMapping @NotNull [] additionalMappings)
    throws IOException, ServerRuntimeException, ExecutionException {
    // Compose options may be attached to the command line. Their subcommand, if any, decides the
    // command type below and supplies extra subcommand options.
    DockerComposeCliCmd composeCommandOptions = DockerComposeProcessUtil.getComposeCommandOptions(commandLine);
    DockerComposeCliSubCmd runConfigCmd = composeCommandOptions.getSubCmd();
    // Example: an interpreter set to RUN with an attached up subcommand yields UP. With no
    // attached subcommand the interpreter's command is kept.
    PhpDockerComposeStartCommand command = updateCommandTypeFromRunConfig(currentCommand, runConfigCmd);

    if (command == PhpDockerComposeStartCommand.EXEC) {
      final DockerAgentContainer container =
        DockerComposeContainerUtil.findContainerByServiceName(project, runtime, credentialsHolder, true);
      if (container == null) {
        throw new PhpExternalExecutionException(PhpBundle.message("docker.compose.failed.to.start.container"));
      }

      ComposeServiceExecCmd cmd = DockerComposeServiceClient.getInstance(runtime).execServiceCmd();
      Ref<String> composeVersion = new Ref<>(null);
      // The compose files are read inside a read action that runs synchronously. The version is
      // passed out through a Ref because the lambda cannot assign a local variable.
      ReadAction.nonBlocking(() -> {
        DockerComposeCredentialsHolder dockerCredentials = (DockerComposeCredentialsHolder)ObjectUtils.tryCast(data.connectionCredentials().getCredentials(), DockerComposeCredentialsHolder.class);
        composeVersion.set(getComposeVersion(dockerCredentials));
      }).executeSynchronously();
      // The working directory is set up only when the compose file declares version 3.6 or higher.
      if (VersionComparatorUtil.compare(composeVersion.get(), "3.6") >= 0) {
        //compose file version 3.6 and higher
        cmd.withSetupWorkingDirectory(true);
      }
      List<String> subcommand = new SmartList<>();
      // PTY options are added unless the command line carries the NO_PTY marker. The same check is
      // applied on the run path.
      if (commandLine.getUserData(QualityToolProcessCreator.NO_PTY) == null) {
        cmd.withPtyOptions(DockerComposeCliUtil.defaultPtyOptionsByNoPty(SystemInfo.isWindows));
      }

      // always pass -T
      subcommand.add("-T");
      // Index 1 is both the default and what exec targets without a flag. Example: a scaled
      // service whose found container has index 2 adds "--index=2".
      int containerIndex = DockerComposeContainerUtil.getContainerIndex(container.getContainerLabels(), 1);
      if (containerIndex != 1) {
        subcommand.add("--index=" + containerIndex);
      }

      // Run-configuration options are appended after -T and any --index option.
      fillRunconfigOptions(runConfigCmd, subcommand);

      if (!subcommand.isEmpty()) {
        cmd.withSubcommandOptions(subcommand);
      }
      // Passing false keeps the service's entry point and puts the executable first in the
      // command, because exec runs inside a container that is already running.
      fillSettings(commandLine, credentialsHolder, cmd, false);

      final String containerId = container.getContainerId();
      final String remotePath = data.getHelpersPath();

      // On this path myContainersWithHelpers prevents copying helpers into the same container more
      // than once.
      if (needCopyData && !myContainersWithHelpers.contains(containerId)) {
        copyHelpers(container, remotePath);
        myContainersWithHelpers.add(containerId);
      }
      // Scratch files are copied only when the working directory is the scratches path and the
      // runtime is not reached over Docker SSH.
      if (data.getScratchesPath() != null && Objects.equals(cmd.getWorkingDir(), data.getScratchesPath()) &&
          !PhpDockerProcessUtil.isDockerSsh(runtime)) {
        copyScratches(container, remotePath);
      }

      // Exec cannot add volumes to a running container, so each mapping's local root is archived
      // into the parent of the helpers path. The mapping's remote root is not used here.
      for (PathMapping mapping : additionalMappings) {
        container.copyArchiveToContainer(
          PathUtil.getParentPath(remotePath), FileUtil.toSystemDependentName(mapping.getLocalRoot()));
      }

      // Only background starts set this, so saving all documents is turned off just for them.
      if (preventSavingAllDocuments) {
        cmd.withSaveAllDocuments(false);
      }

      return cmd;
    }
    else if (command == PhpDockerComposeStartCommand.RUN) {

      final ComposeServiceRunCmd cmd = DockerComposeServiceClient.getInstance(runtime).runServiceCmd();

      // Run and up start new containers, so helpers, mappings and scratches are mounted as volumes
      // instead of being copied.
      configureUpOrRunService(runtime, credentialsHolder, commandLine, needCopyData, additionalMappings, cmd, data);

      List<String> subcommand = new SmartList<>();
      fillRunconfigOptions(runConfigCmd, subcommand);
      if (!subcommand.isEmpty()) {
        cmd.withSubcommandOptions(subcommand);
      }
      if (preventSavingAllDocuments) {
        cmd.withSaveAllDocuments(false);
      }
      if (commandLine.getUserData(QualityToolProcessCreator.NO_PTY) == null) {
        cmd.withPtyOptions(DockerComposeCliUtil.defaultPtyOptionsByNoPty(SystemInfo.isWindows));
      }

      // The container never restarts and is removed on exit. withNoDeps(false) lets compose start
      // the services this one depends on.
      cmd.withRestartPolicy(RestartPolicy.noRestart()).withNoDeps(false).withRemove(true);
      return cmd;
    }
    else {
      // UP gets only shared settings and run-configuration options; it sets no restart policy,
      // removal, PTY or document-saving option.
      final ComposeServiceUpCmd cmd = DockerComposeServiceClient.getInstance(runtime).upServicesCmd();

      configureUpOrRunService(runtime, credentialsHolder, commandLine, needCopyData, additionalMappings, cmd, data);

      List<String> subcommand = new SmartList<>();
      fillRunconfigOptions(runConfigCmd, subcommand);

      if (!subcommand.isEmpty()) {
        cmd.withSubcommandOptions(subcommand);
      }

      return cmd;
    }
  }

  /**
   * An attached compose subcommand overrides the command. Up maps to UP, exec maps to EXEC, and
   * any other non-null subcommand maps to RUN. A null subcommand keeps the given command.
   */
  private static PhpDockerComposeStartCommand updateCommandTypeFromRunConfig(@NotNull PhpDockerComposeStartCommand command,
                                                                             DockerComposeCliSubCmd runConfigCmd) {
    if (runConfigCmd != null) {
      if (runConfigCmd instanceof DockerComposeUpCmd) {
        command = PhpDockerComposeStartCommand.UP;
      }
      else if (runConfigCmd instanceof DockerComposeExecCmd) {
        command = PhpDockerComposeStartCommand.EXEC;
      }
      else {
        command = PhpDockerComposeStartCommand.RUN;
      }
    }
    return command;
  }

  /**
   * Flattens option pairs in order. Example: ("--user", "www") adds "--user" and "www", while
   * ("--no-deps", null) adds only "--no-deps".
   */
  private static void fillRunconfigOptions(@Nullable DockerComposeCliSubCmd runConfigCmd, List<String> subcommand) {
    if (runConfigCmd == null) return;
    runConfigCmd
      .getOptions()
      .forEach(i -> {
        subcommand.add(i.getFirst());
        if (i.getSecond() != null) {
          subcommand.add(i.getSecond());
        }
      });
  }

  /**
   * Returns the version declared in the parsed compose files. It returns null for null
   * credentials, for configurations that are not V2, and when reading the files throws
   * IOException.
   */
  public static @Nullable String getComposeVersion(@Nullable DockerComposeCredentialsHolder dockerComposeCredentialsHolder) {
    if (dockerComposeCredentialsHolder == null) {
      return null;
    }
    try {
      DockerComposeConfiguration configuration =
        DockerComposeFileConfigurationProvider.getInstance()
          .getConfigFor(DockerUtils.getDockerCloudConfiguration(dockerComposeCredentialsHolder.getAccountName()),
                        dockerComposeCredentialsHolder.getComposeFilePaths());
      if (!(configuration instanceof DockerComposeConfigurationV2)) {
        return null;
      }
      return ((DockerComposeConfigurationV2)configuration).getVersion();
    }
    catch (IOException e) {
      return null;
    }
  }

  /**
   * Shared setup for run and up. The executable becomes the entry point, and every mount goes into
   * a single VolumesBuilder result that is set once at the end.
   */
  private static void configureUpOrRunService(@NotNull RemoteDockerRuntime dockerRuntime,
                                              @NotNull DockerComposeCredentialsHolder dockerComposeCredentialsHolder,
                                              @NotNull GeneralCommandLine commandLine,
                                              boolean needCopyData,
                                              PathMapping @NotNull [] additionalMappings,
                                              @NotNull AbstractServiceCmd<?> cmd,
                                              PhpRemoteSdkAdditionalData data) throws IOException, ServerRuntimeException {
    fillSettings(commandLine, dockerComposeCredentialsHolder, cmd, true);
    // The helpers shared volume is attached only when helper data is needed, so starts without
    // helpers have no such mount.
    if (needCopyData) {
      cmd.withSharedVolume(PhpDockerHelpersManager.getHelpersContainerSharedVolume(dockerRuntime));
    }

    final VolumesBuilder builder = VolumesBuilder.builder();

    // Add mapped roots as volumes
    for (PathMapping mapping : additionalMappings) {
      // Each mapping binds its local root, converted to the system-dependent form, at the
      // mapping's remote root inside the new container.
      builder.addBoundVolume(mapping.getRemoteRoot(), FileUtil.toSystemDependentName(mapping.getLocalRoot()));
    }

    // When the working directory is the scratches path and the runtime is not Docker over SSH, the
    // local scratch root is bound at that path.
    if (data.getScratchesPath() != null && Objects.equals(cmd.getWorkingDir(), data.getScratchesPath()) &&
        !PhpDockerProcessUtil.isDockerSsh(dockerRuntime)) {
      builder.addBoundVolume(data.getScratchesPath(),
                             ScratchFileService.getInstance().getRootPath(ScratchRootType.getInstance()));
    }

    cmd.withVolumes(builder.build());
  }

  @NotNull
  @Override
  public ProcessHandler createRemoteProcessHandler(@NotNull Process process,
                                                   @NotNull String commandTitle,
                                                   @NotNull Charset charset,
                                                   @NotNull PhpRemoteSdkAdditionalData remoteData,
                                                   boolean verbose) {
    // Verbose output uses the base handler unchanged. Non-verbose output goes through handlers
    // that pass the output through the service-name processor.
    if (!verbose) {
      return createNotVerboseHandler(process, commandTitle, charset, remoteData);
    }
    final ProcessHandler handler = super.createRemoteProcessHandler(process, commandTitle, charset, remoteData, true);

    return handler;
  }

  @Override
  public @NotNull Process startRemoteProcessWithoutHelpers(@NotNull Project project,
                                                           @NotNull PhpRemoteSdkAdditionalData data,
                                                           @NotNull GeneralCommandLine commandLine, boolean runInPty) throws ExecutionException {
    PhpDockerComposeStartCommand command = getDockerComposeCommand(data);
    // Starts without copying helpers and without additional mappings, and it keeps document saving
    // on.
    return startRemoteProcess(project, data, commandLine, false, command, false);
  }

  @NotNull
  private static ProcessHandler createNotVerboseHandler(@NotNull Process process,
                                                        @NotNull String commandTitle,
                                                        @NotNull Charset charset,
                                                        @NotNull PhpRemoteSdkAdditionalData remoteData) {
    // The service name is null when the connection credentials are not compose credentials. The
    // processor then receives null.
    DockerComposeCredentialsHolder credentialsHolder =
      (DockerComposeCredentialsHolder)ObjectUtils.tryCast(remoteData.connectionCredentials().getCredentials(), DockerComposeCredentialsHolder.class);
    String composeServiceName = credentialsHolder != null ? credentialsHolder.getComposeServiceName() : null;
    // Remote processes need the remote handler type; any other Process gets a killable colored
    // handler.
    if (process instanceof RemoteProcess) {
      return new MyColoredRemoteProcessHandler((RemoteProcess)process, commandTitle, charset, composeServiceName);
    }
    else {
      return new MyColoredKillableRemoteProcessHandler(process, commandTitle, charset, composeServiceName);
    }
  }

  /**
   * The ANSI decoder delivers colored chunks to coloredChunksAvailable. The processor handles them
   * and forwards its results to the inherited coloredTextAvailable, which was bound through super.
   */
  private static class MyColoredRemoteProcessHandler extends ColoredRemoteProcessHandler<RemoteProcess> implements
                                                                                                       AnsiEscapeDecoder.ColoredChunksAcceptor {

    private final PhpDockerComposePrefixProcessor myProcessor;

    MyColoredRemoteProcessHandler(@NotNull RemoteProcess process,
                                  String commandLine,
                                  Charset defaultCharset,
                                  String composeServiceName) {
      super(process, commandLine, defaultCharset);
      myProcessor = new PhpDockerComposePrefixProcessor(composeServiceName, super::coloredTextAvailable);
    }

    @Override
    public void coloredChunksAvailable(@NotNull List<Pair<String, Key>> chunks) {
      myProcessor.accept(chunks);
    }
  }

  /**
   * Same chunk routing as MyColoredRemoteProcessHandler, for a plain Process with killable process
   * handling.
   */
  private static class MyColoredKillableRemoteProcessHandler extends KillableColoredProcessHandler implements
                                                                                                  AnsiEscapeDecoder.ColoredChunksAcceptor {

    private final PhpDockerComposePrefixProcessor myProcessor;

    MyColoredKillableRemoteProcessHandler(@NotNull Process process,
                                          String commandLine,
                                          Charset defaultCharset,
                                          String composeServiceName) {
      super(process, commandLine, defaultCharset);
      myProcessor = new PhpDockerComposePrefixProcessor(composeServiceName, super::coloredTextAvailable);
    }

    @Override
    public void coloredChunksAvailable(@NotNull List<Pair<String, Key>> chunks) {
      myProcessor.accept(chunks);
    }
  }
}
