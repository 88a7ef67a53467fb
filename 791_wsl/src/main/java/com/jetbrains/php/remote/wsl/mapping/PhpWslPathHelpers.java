/*
 * Recognizes paths whose first segment, after any leading forward or back slashes,
 * case-insensitively matches a WSL network host. It rewrites such paths either as a backslashed
 * UNC path or as the path inside the distro, with the host and distro segments removed. Both
 * converters go through findWslHost and return other paths unchanged.
 */
package com.jetbrains.php.remote.wsl.mapping;

import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpWslPathHelpers {
  private static final String[] WSL_HOSTS = new String[]{"wsl$", "wsl.localhost"};

  public static boolean isWsl2Path(@NotNull String path) {
    return findWslHost(path) != null;
  }

  @Nullable
  private static String findWslHost(@NotNull String path) {
    if (path.isEmpty()) return null;
    int start = findFirstNotSlash(path);
    if (start < 0) return null;

    for (String host : WSL_HOSTS) {
      int end = start + host.length();
      // The host must end the string or be followed by a slash, so "/wsl$x/a" is not matched.
      if (end <= path.length() &&
          path.regionMatches(true, start, host, 0, host.length()) &&
          (end == path.length() || isSlash(path.charAt(end)))) {
        return host;
      }
    }
    return null;
  }

  private static int findFirstNotSlash(String path) {
    return StringUtil.findFirst(path, ch -> !isSlash(ch));
  }

  private static boolean isSlash(char first) {
    return first == '/' || first == '\\';
  }

  /**
   * Convert /wsl$/Distro/... -> \\wsl$\Distro\...
   */
  public static String toLocalWsl2Path(@NotNull String path) {
    if (!isWsl2Path(path)) {
      return path;
    }
    path = trimLeadingSlashes(path);
    return "\\\\" + FileUtilRt.toSystemDependentName(path, '\\');
  }

  @NotNull
  private static String trimLeadingSlashes(@NotNull String path) {
    int start = findFirstNotSlash(path);
    if (start > 0) {
      path = path.substring(start);
    }
    // A negative start means the path holds only slashes, which gives "".
    return start < 0 ? "" : path;
  }

  /**
   * Convert /wsl$/Distro/home/... -> /home/...
   */
  public static String toRemoteWsl2PathWithoutPrefix(@NotNull String path) {
    String host = findWslHost(path);
    if (host == null) return path;

    path = trimLeadingSlashes(path);
    path = FileUtilRt.toSystemIndependentName(path);
    // The match keeps the host's length whatever its case. Example: "//WSL.localhost\Ubuntu\home"
    // becomes "WSL.localhost/Ubuntu/home", then "Ubuntu/home", then "/home".
    path = path.substring(host.length());
    path = StringUtil.trimStart(path, "/");

    int nextSeparator = path.indexOf("/");
    // A bare "/wsl$/Distro" has no separator after the distro name, so it gives "".
    if (nextSeparator < 0) {
      // expected at least: Distro/home
      return path = "";
    }
    else {
      path = path.substring(nextSeparator);
    }

    return path;
  }
}
