/*
 * Supplies the PHP remote-interpreter path mappings for a Docker Compose interpreter. The mappings
 * come from the service's volume definitions in the compose files. getPathMappingSettings checks
 * the calling thread, then delegates to doGetPathMappingSettings. That method reads the compose
 * credentials and reuses or builds cached collector results. A key built from the service, the
 * file paths and the files' modification stamps keeps cached results from going stale. It then
 * adds a scratches-root mapping when one is configured.
 */
package com.jetbrains.php.remote.docker.compose;

import com.intellij.docker.remote.DockerComposeCredentialsHolder;
import com.intellij.docker.remote.DockerComposeCredentialsType;
import com.intellij.docker.remote.DockerComposeMappingsCollector;
import com.intellij.icons.AllIcons;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.ide.scratch.ScratchRootType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.StandardFileSystems;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.remote.ext.PathMappingProviderEx;
import com.intellij.remote.ext.PathMappingType;
import com.intellij.util.PathMappingSettings;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.remote.docker.PhpDockerProcessUtil;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpDockerComposePathMappingsProvider extends PathMappingProviderEx {

  private static final Logger LOG = Logger.getInstance(PhpDockerComposePathMappingsProvider.class);

  /**
   * Marks these mappings in the UI with a read-only icon and a tooltip naming docker-compose.yml.
   */
  private static final PathMappingType DOCKER_COMPOSE = new PathMappingType(
    AllIcons.Ide.Readonly,
    PhpBundle.messagePointer("tooltip.from", "docker-compose.yml")
  );

  /**
   * Collected compose mappings, keyed on (service, compose files, compose files' modification stamps),
   * so a change in any of those leads to a fresh collection.
   */
  private final Map<String, PathMappingSettings> myCachedMappings = ContainerUtil.createConcurrentSoftValueMap();

  @Override
  public @NotNull PathMappingType getMappingType() {
    return DOCKER_COMPOSE;
  }

  @Override
  public @NotNull String getProviderPresentableName(@NotNull RemoteSdkAdditionalData data) {
    return "Docker Compose";
  }

  @Override
  public boolean accepts(@Nullable RemoteSdkAdditionalData data) {
    // Only PHP remote data whose connection type is Docker Compose is handled; any other
    // interpreter falls to other providers.
    return data instanceof PhpRemoteSdkAdditionalData &&
           data.getRemoteConnectionType() == DockerComposeCredentialsType.getInstance();
  }

  @Override
  public @NotNull PathMappingSettings getPathMappingSettings(@NotNull Project project, @NotNull RemoteSdkAdditionalData data) {
    Application app = ApplicationManager.getApplication();
    // Collection may be slow, so on the EDT it runs under a cancellable modal progress dialog.
    // Unit tests and background threads call it directly.
    if (app.isDispatchThread() && !app.isUnitTestMode()) {
      LOG.info("getPathMappingSettings called on EDT, falling back to modal progress");

      PathMappingSettings pathMappingSettings = ProgressManager.getInstance().runProcessWithProgressSynchronously(
        () -> doGetPathMappingSettings(project, data),
        PhpBundle.message("progress.title.loading.docker.compose.path.mappings"),
        true,
        project
      );
      return pathMappingSettings;
    }
    else {
      return doGetPathMappingSettings(project, data);
    }
  }

  private @NotNull PathMappingSettings doGetPathMappingSettings(@NotNull Project project, @NotNull RemoteSdkAdditionalData data) {
    PathMappingSettings mappings = new PathMappingSettings();
    if (!(data instanceof PhpRemoteSdkAdditionalData)) {
      return mappings;
    }

    DockerComposeCredentialsHolder dockerCredentialsHolder = PhpDockerProcessUtil.tryGetDockerCredentials((PhpRemoteSdkAdditionalData)data);
    // Without credentials or a service name there is nothing to collect, so empty settings are
    // returned.
    if (dockerCredentialsHolder == null ||
        StringUtil.isEmpty(dockerCredentialsHolder.getComposeServiceName())
    ) return mappings;

    List<String> configurations = dockerCredentialsHolder.getComposeFilePaths();
    // With no compose files the result stays empty, and the scratches mapping is skipped too.
    if (!configurations.isEmpty()) {
      // For service "web" and files a.yml, b.yml the key is "web\0a.yml\0b.yml\0" plus the stamp.
      // The NUL separators keep different service/file splits from producing the same key.
      String cacheKey = dockerCredentialsHolder.getComposeServiceName() + "\0"
                        + String.join("\0", configurations) + "\0"
                        + composeFilesModStamp(configurations);
      // Values are held softly, so an entry can vanish under memory pressure and is simply
      // collected again. The collector is rooted at the first compose file.
      PathMappingSettings composeMappings = myCachedMappings.computeIfAbsent(cacheKey, s -> {
        DockerComposeMappingsCollector collector = new DockerComposeMappingsCollector(configurations.getFirst());
        return collector.collect(dockerCredentialsHolder.getComposeServiceName(), configurations);
      });
      // mappings is new on each call, so the scratches mapping added below never lands in the
      // cached entry.
      mappings.addAll(composeMappings);

      if (((PhpRemoteSdkAdditionalData)data).getScratchesPath() != null) {
        mappings.addMapping(ScratchFileService.getInstance().getRootPath(ScratchRootType.getInstance()),
                            ((PhpRemoteSdkAdditionalData)data).getScratchesPath());
      }
    }

    return mappings;
  }

  /**
   * Folds the stamps of the files that exist, in list order, as stamp*31+modStamp. Stamps 5 and 7
   * give 0*31+5=5, then 5*31+7=162. Missing or invalid files are skipped, and overflow wraps
   * silently.
   */
  private static long composeFilesModStamp(@NotNull List<String> paths) {
    long stamp = 0;
    for (String path : paths) {
      VirtualFile file = StandardFileSystems.local().findFileByPath(path);
      if (file != null && file.isValid()) {
        stamp = stamp * 31 + file.getModificationStamp();
      }
    }
    return stamp;
  }
}
