/*
 * Converts between remote server paths and local project paths using a project's deployment path
 * mappings. getMappings builds full remote-to-local mapping pairs for one server. findLocalPath
 * and findLocalFile go the other way, cutting the server's root folder off a remote path and
 * mapping what remains through the nearest deployment mapping. getPathRemainder and its two
 * helpers line up leading slashes between a path and its root before that cut.
 */
package com.intellij.php.webDeployment.config.servers;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.StandardFileSystems;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.PathMappingSettings;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpPathMappingsConverter {
  private static final Logger LOG = Logger.getInstance(PhpPathMappingsConverter.class);

  /**
   * Builds the full remote root from pathToRoot and the server's root, then prefixes every
   * deployment path with it.
   */
  public static @NotNull List<PathMappingSettings.PathMapping> getMappings(final @NotNull Project project, final @NotNull WebServerConfig webConfig,
                                                                           final @NotNull String pathToRoot) {
    final FileTransferConfig transferConfig = webConfig.getFileTransferConfig();
    String root;

    // With no pathToRoot on a mounted server, the root comes from the server's own root path; in
    // every other case the transfer root folder is used.
    if (StringUtil.isEmpty(pathToRoot) && transferConfig.getAccessType() == AccessType.MOUNT) {
      root = webConfig.getRootPath().path;
    } else {
      root = transferConfig.getRootFolder();
    }

    String fullPathToRoot;

    if (StringUtil.isEmpty(pathToRoot)) {
      fullPathToRoot = root.trim();
    } else {
      if (StringUtil.isEmpty(root)) {
        fullPathToRoot = pathToRoot.trim();
      } else {
        // Both parts present: for example pathToRoot "/var/www" and root "site" are joined with
        // '/' as the separator.
        fullPathToRoot = DeploymentPathUtils.join(pathToRoot.trim(), root.trim(), '/');
      }
    }

    // Only one trailing slash or backslash is removed, so "/srv/app/" becomes "/srv/app" but
    // "/srv/app//" keeps one slash.
    if (fullPathToRoot.endsWith("/") || fullPathToRoot.endsWith(("\\"))) {
      fullPathToRoot = fullPathToRoot.substring(0, fullPathToRoot.length() - 1);
    }

    final PublishConfig publishConfig = PublishConfig.getInstance(project);
    final List<DeploymentPathMapping> mappings = publishConfig.getPathMappings(webConfig.getId());
    final List<PathMappingSettings.PathMapping> pathMappings = new ArrayList<>(mappings.size());

    for (DeploymentPathMapping mapping : mappings) {
      // Mappings that lack a local path or a deploy path are dropped rather than turned into
      // partial pairs.
      if (!(StringUtil.isEmpty(mapping.getLocalPath()) || StringUtil.isEmpty(mapping.getDeployPath()))) {
        final String fullRemotePath = DeploymentPathUtils.join(fullPathToRoot, mapping.getDeployPath(), '/');
        pathMappings.add(new PathMappingSettings.PathMapping(mapping.getLocalPath(), fullRemotePath));
      }
    }

    return pathMappings;
  }

  /**
   * @return finds local file by remote path on some server
   */
  public static @Nullable VirtualFile findLocalFile(final @NotNull WebServerConfig.RemotePath path, @NotNull WebServerConfig server,
                                                    @NotNull PublishConfig publishConfig) {
    String localPath = findLocalPath(path, server, publishConfig);
    // An empty or null local path gives null without touching the file system; otherwise the file
    // may still be null if nothing exists at that path.
    return StringUtil.isEmpty(localPath) ? null : StandardFileSystems.local().findFileByPath(localPath);
  }

  /**
   * Returns null when the server has no root folder, when the path does not lie under that root,
   * when no mapping covers it, or when the mapping leaves no remainder.
   */
  public static @Nullable String findLocalPath(final @NotNull WebServerConfig.RemotePath path, @NotNull WebServerConfig server,
                                               @NotNull PublishConfig publishConfig) {
    final String root = server.getFileTransferConfig().getRootFolder();
    if (StringUtil.isNotEmpty(root)) {
      boolean isProtocolBased = server.getFileTransferConfig().getAccessType().isProtocolBased();
      // For protocol-based access the remainder is forced to start with a slash, so it lines up
      // with the form that deployment paths are written in.
      String relativePath = getPathRemainder(path.path, root, isProtocolBased);
      if (LOG.isDebugEnabled()) {
        LOG.debug("Server: " + server.getName() + " root: " + root + ", full path: " + path.path + ", relative: " + relativePath);
      }

      if (StringUtil.isNotEmpty(relativePath)) {
        final WebServerConfig.RemotePath relative = new WebServerConfig.RemotePath(relativePath);
        DeploymentPathMapping mapping = publishConfig.getNearestMappingDeploy2Local(relative, false, server).getFirst();
        if (mapping != null) {
          final String remainder = DeploymentPathMapping.getPathRemainderForRemotePath(relative, server, mapping.getDeployPath());
          // An empty remainder means the matched mapping cannot yield a usable local path, so this
          // is logged and null is returned instead of a mapped path.
          if (StringUtil.isEmpty(remainder)) {
            LOG.warn("Can not convert remote path '" + path.path + "' by '" + server.getName() + "' deployment server");
            return null;
          }

          return mapping.mapToLocalPath(relative, server);
        }
      }
    }

    return null;
  }

  public static @Nullable String getPathRemainder(final @NotNull String remotePath, final @NotNull String pathToRoot,
                                                  final boolean shouldBeRelative) {
    // When remotePath starts with a slash or backslash, the root is given a leading "/" if it
    // lacks one, so both strings share the same prefix style before the remainder is taken.
    String curPathToRoot = isRelative(remotePath) ? ensureRelative(pathToRoot) : pathToRoot;
    String relativePath = com.jetbrains.plugins.webDeployment.DeploymentPathUtils.getPathRemainder(curPathToRoot, remotePath, true);
    // Null or empty remainders are returned unchanged; any other remainder gets a leading "/" only
    // when shouldBeRelative is set.
    return shouldBeRelative && StringUtil.isNotEmpty(relativePath) ? ensureRelative(relativePath) : relativePath;
  }

  private static @NotNull String ensureRelative(final @NotNull String path) {
    // Prepends "/" only when isRelative is false for the path, for example "site" becomes "/site"
    // while "/site" stays as it is.
    return isRelative(path) ? path : "/" + path;
  }

  private static boolean isRelative(final @NotNull String path) {
    // True for any path that starts with a forward slash or a backslash.
    return path.startsWith("/") || path.startsWith("\\");
  }
}
