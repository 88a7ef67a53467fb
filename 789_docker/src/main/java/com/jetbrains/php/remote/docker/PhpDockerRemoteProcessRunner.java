/*
 * Runs PHP command lines inside Docker containers created from the interpreter's image. Each entry
 * point first reads Docker credentials from the SDK data and rejects SDK data that has none. It
 * then builds a container config in createContainerConfig: the executable becomes the entrypoint,
 * and the parameters, working directory and environment are set from the command line.
 * Per-interpreter settings from PhpDockerContainerSettingsManager are layered on top.
 * getProcessOutput runs the container and returns its collected output, while the
 * Process-returning methods all go through startRemoteProcess and doStartRemoteProcess, which add
 * volumes, ports and networking before starting the container. Docker failures are rethrown
 * through the DockerUtil propagate helpers.
 */
package com.jetbrains.php.remote.docker;

import com.intellij.docker.agent.settings.DockerEnvVarImpl;
import com.intellij.docker.agent.settings.DockerVolumeBinding;
import com.intellij.docker.remote.DockerContainerSettings;
import com.intellij.docker.remote.DockerCredentialsHolder;
import com.intellij.docker.remote.run.common.EnvsBuilder;
import com.intellij.docker.remote.run.common.ExtraHostsBuilder;
import com.intellij.docker.remote.run.common.PortsBuilder;
import com.intellij.docker.remote.run.common.VolumesBuilder;
import com.intellij.docker.remote.run.runtime.DockerAgentDeploymentConfigImpl;
import com.intellij.docker.remote.run.runtime.DockerExecProcess;
import com.intellij.docker.remote.run.runtime.DockerUtil;
import com.intellij.docker.remoteRunRuntime.RemoteDockerApplicationRuntime;
import com.intellij.docker.remoteRunRuntime.RemoteDockerRuntime;
import com.intellij.docker.remoteRunRuntime.WrappedInternalServerErrorException;
import com.intellij.docker.remoteRunRuntime.WrappedNotFoundException;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.ide.scratch.ScratchRootType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.RemoteProcess;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.util.PathMappingSettings;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.remote.PhpRemoteProcessRunner;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpDockerRemoteProcessRunner extends PhpRemoteProcessRunner {
  private static final Logger LOG = Logger.getInstance(PhpDockerRemoteProcessRunner.class);

  /**
   * The class holds no per-call instance state, so this one instance is handed out for every
   * project.
   */
  private static final PhpDockerRemoteProcessRunner ourInstance = new PhpDockerRemoteProcessRunner();

  @NotNull
  public static PhpRemoteProcessRunner getInstance() {
    return ourInstance;
  }

  @NotNull
  public ProcessOutput getProcessOutput(@NotNull Project project, @NotNull PhpRemoteSdkAdditionalData sdkData, @NotNull GeneralCommandLine commandLine, @NotNull String title, @Nullable JComponent component) throws ExecutionException {
    DockerCredentialsHolder docker = DockerCredentialsHolder.tryGetDockerCredentials(sdkData);
    // tryGetDockerCredentials yields null when the SDK data carries no Docker credentials, so a
    // non-Docker interpreter passed here fails at once.
    if (docker == null) {
      throw new IllegalArgumentException();
    } else {
      ProcessOutput output;
      try {
        RemoteDockerRuntime dockerRuntime = PhpDockerProcessUtil.createDockerRuntime(docker, project);
        // Helpers volumes are mounted, no TTY is used and no Docker env vars are passed. Unlike
        // doStartRemoteProcess, the settings' env vars, ports, network, links and extra hosts are
        // not applied on this path; only volume bindings are.
        DockerAgentDeploymentConfigImpl createCommand = createContainerConfig(dockerRuntime, commandLine, docker.getImageName(), null, true, false);
        PhpDockerContainerSettingsManager settingsManager = PhpDockerContainerSettingsManager.getInstance(project);
        DockerContainerSettings dockerSettings = settingsManager.getSettings(sdkData.getInterpreterId());
        if (!dockerSettings.getVolumeBindings().isEmpty()) {
          VolumesBuilder volumesBuilder = VolumesBuilder.builder();
          Iterator<DockerVolumeBinding> iterator = dockerSettings.getVolumeBindings().iterator();

          while(iterator.hasNext()) {
            DockerVolumeBinding volumeBinding = iterator.next();
            String hostPath = volumeBinding.getHostPath();
            // Bindings whose host path is null or empty are skipped rather than mounted.
            if (!StringUtil.isNotEmpty(hostPath)) {
              continue;
            }

            hostPath = DockerUtil.toUnixPath(hostPath);
            volumesBuilder.addBoundVolume(volumeBinding.getContainerPath(), hostPath, volumeBinding.isReadOnly());
          }

          createCommand.withVolumeBindings(volumesBuilder.build());
        }

        // The image is pulled as part of creating the application runtime; startAndGetOutput then
        // runs the container and blocks until its output is available.
        RemoteDockerApplicationRuntime app = RemoteDockerApplicationRuntime.createWithPullImage(dockerRuntime, createCommand);
        output = app.startAndGetOutput();
      } catch (WrappedNotFoundException e) {
        // The image name is passed along so the resulting error can name the image that could not
        // be found.
        throw DockerUtil.propagateNotFoundException(e, docker.getImageName());
      } catch (WrappedInternalServerErrorException e) {
        throw DockerUtil.propagateInternalServerErrorException(e);
      } catch (ServerRuntimeException | IOException e) {
        throw DockerUtil.propagateRemoteSdkException(e);
      }

      return output;
    }
  }

  /**
   * Builds the base container config shared by both run paths. The anonymous subclass makes
   * withTty report the withPty flag. Setting the entrypoint to the executable replaces the image's
   * own entrypoint, so for exe "php" and parameters ["-v"] the container runs php with command
   * [-v].
   */
  @NotNull
  private static DockerAgentDeploymentConfigImpl createContainerConfig(@NotNull RemoteDockerRuntime dockerRuntime, @NotNull GeneralCommandLine commandLine, @NotNull String imageName, @Nullable List<DockerEnvVarImpl> dockerEnvs, final boolean withHelpers, final boolean withPty) throws IOException, ServerRuntimeException {
    DockerAgentDeploymentConfigImpl runContainerConfig = new DockerAgentDeploymentConfigImpl(imageName, null) {
      public boolean withTty() {
        return withPty;
      }
    }.withEntrypoint(new String[]{commandLine.getExePath()});
    File workingDir = commandLine.getWorkDirectory();
    // Without a working directory on the command line, the container keeps the image's default
    // one.
    if (workingDir != null) {
      runContainerConfig.withWorkingDir(DockerUtil.toUnixPath(workingDir.getPath()));
    }

    runContainerConfig.withCommand(commandLine.getParametersList().getArray());
    // Helper volumes are mounted from the helpers container found by PhpDockerHelpersManager for
    // this runtime.
    if (withHelpers) {
      runContainerConfig.withVolumesFrom(PhpDockerHelpersManager.getHelpersContainerVolumesFrom(dockerRuntime));
    }

    // Environment is assembled in this order: JETBRAINS_REMOTE_RUN=1, then the command line's own
    // variables, then the container settings' variables when given.
    EnvsBuilder envsBuilder = EnvsBuilder.builder().addEnv("JETBRAINS_REMOTE_RUN", "1").addEnvs(commandLine.getEnvironment());
    if (dockerEnvs != null) {
      envsBuilder.addEnvs(dockerEnvs);
    }

    runContainerConfig.withEnvs(envsBuilder.withPassParentEnvironment(true).buildEnvs());
    return runContainerConfig;
  }

  @NotNull
  public Process getRemoteProcess(@NotNull Project project, @NotNull PhpRemoteSdkAdditionalData sdkData, @NotNull GeneralCommandLine commandLine, PathMappingSettings.PathMapping @NotNull ... additionalMappings) throws ExecutionException {
    // Foreground process: helpers mounted, no TTY.
    return startRemoteProcess(project, sdkData, commandLine, true, false, additionalMappings);
  }

  @NotNull
  public Process getRemoteBackgroundProcess(@NotNull Project project, @NotNull PhpRemoteSdkAdditionalData sdkData, @NotNull GeneralCommandLine commandLine, PathMappingSettings.PathMapping @NotNull ... additionalMappings) throws ExecutionException {
    // Background process: same as getRemoteProcess but without helper volumes.
    return startRemoteProcess(project, sdkData, commandLine, false, false, additionalMappings);
  }

  @NotNull
  public Process startRemoteProcessWithoutHelpers(@NotNull Project project, @NotNull PhpRemoteSdkAdditionalData data, @NotNull GeneralCommandLine commandLine, boolean withPty) throws ExecutionException {
    // No additional path mappings are passed, so only the container settings' volumes and the
    // scratches volume can be bound.
    return startRemoteProcess(project, data, commandLine, false, withPty);
  }

  @NotNull
  public static RemoteProcess startRemoteProcess(@NotNull Project project, @NotNull PhpRemoteSdkAdditionalData sdkData, @NotNull GeneralCommandLine commandLine, boolean withHelpers, boolean withPty, PathMappingSettings.PathMapping @NotNull ... additionalMappings) throws ExecutionException {
    DockerCredentialsHolder docker = DockerCredentialsHolder.tryGetDockerCredentials(sdkData);
    if (docker == null) {
      throw new IllegalArgumentException();
    } else {
      // The settings are read here on the calling thread and captured by the lambda, so the
      // background computation works on that snapshot.
      PhpDockerContainerSettingsManager settingsManager = PhpDockerContainerSettingsManager.getInstance(project);
      DockerContainerSettings dockerContainerSettings = settingsManager.getSettings(sdkData.getInterpreterId());
      // The start runs inside computeProcessOffEdt with a progress title; the result is cast
      // because that helper returns a more general type.
      RemoteProcess process = (RemoteProcess)computeProcessOffEdt(() -> {
        return doStartRemoteProcess(project, sdkData, docker, dockerContainerSettings, commandLine, withHelpers, withPty, additionalMappings);
      }, PhpBundle.message("docker.starting.remote.process", new Object[0]), project);
      return process;
    }
  }

  @NotNull
  private static RemoteProcess doStartRemoteProcess(@NotNull Project project, @NotNull PhpRemoteSdkAdditionalData data, @NotNull DockerCredentialsHolder docker, @NotNull DockerContainerSettings dockerContainerSettings, @NotNull GeneralCommandLine commandLine, boolean withHelpers, boolean withPty, PathMappingSettings.PathMapping @NotNull ... mappingSettings) throws ExecutionException {
    DockerExecProcess process;
    try {
      RemoteDockerRuntime dockerRuntime = PhpDockerProcessUtil.createDockerRuntime(docker, project);
      List<DockerEnvVarImpl> dockerEnvs = dockerContainerSettings.getEnvVars();
      DockerAgentDeploymentConfigImpl runContainerConfig = createContainerConfig(dockerRuntime, commandLine, docker.getImageName(), dockerEnvs, withHelpers, withPty);
      VolumesBuilder volumesBuilder = VolumesBuilder.builder();
      // Settings bindings are added as they are, without the empty-host-path filter and Unix path
      // conversion that getProcessOutput applies.
      volumesBuilder.addBoundVolumes(dockerContainerSettings.getVolumeBindings());
      // The local scratches root is bound at the SDK's scratches path only when such a path is
      // configured and the runtime is not Docker over SSH.
      if (data.getScratchesPath() != null && !PhpDockerProcessUtil.isDockerSsh(dockerRuntime)) {
        volumesBuilder.addBoundVolume(data.getScratchesPath(), ScratchFileService.getInstance().getRootPath(ScratchRootType.getInstance()));
      }

      PathMappingSettings.PathMapping[] mappings = mappingSettings;
      int length = mappings.length;

      // Each extra mapping becomes a bind mount of its local root, in Unix form, at its remote
      // root.
      for(int i = 0; i < length; ++i) {
        PathMappingSettings.PathMapping mappingSetting = mappings[i];
        volumesBuilder.addBoundVolume(mappingSetting.getRemoteRoot(), DockerUtil.toUnixPath(mappingSetting.getLocalRoot()));
      }

      runContainerConfig.withVolumeBindings(volumesBuilder.build());
      PortsBuilder portsBuilder = PortsBuilder.builder();
      portsBuilder.addPortBindings(dockerContainerSettings.getPortBindings());
      // Publishing all ports takes precedence: the explicit port bindings are then not set, though
      // their ports are still exposed below.
      if (dockerContainerSettings.isPublishAllPorts()) {
        runContainerConfig.withPublishAllPorts(true);
      } else {
        runContainerConfig.withPortBindings(portsBuilder.buildPortBindings());
      }

      runContainerConfig.withExposedPorts(portsBuilder.buildExposedPorts());
      // A disabled network wins over any network mode; an empty mode leaves Docker's default
      // network.
      if (dockerContainerSettings.isNetworkDisabled()) {
        runContainerConfig.withNetworkDisabled(true);
      } else if (StringUtil.isNotEmpty(dockerContainerSettings.getNetworkMode())) {
        runContainerConfig.withNetworkMode(dockerContainerSettings.getNetworkMode());
      }

      runContainerConfig.withLinks(dockerContainerSettings.getLinks());
      runContainerConfig.withExtraHosts(ExtraHostsBuilder.builder().addExtraHosts(dockerContainerSettings.getExtraHosts()).build());
      // The guard avoids formatting the whole config into a string when debug logging is off.
      if (LOG.isDebugEnabled()) {
        String message = String.format("Create container with: %s", runContainerConfig);
        LOG.debug(message);
      }

      // The container is started through the factory method with remove; its process is returned
      // to the caller as a RemoteProcess.
      process = DockerExecProcess.Factory.startProcessWithRemove(dockerRuntime, runContainerConfig);
    } catch (WrappedNotFoundException e) {
      throw DockerUtil.propagateNotFoundException(e, docker.getImageName());
    } catch (WrappedInternalServerErrorException e) {
      throw DockerUtil.propagateInternalServerErrorException(e);
    } catch (IOException | ServerRuntimeException e) {
      throw DockerUtil.propagateRemoteSdkException(e);
    }

    return process;
  }

}
