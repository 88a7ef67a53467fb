/*
 * Turns a project's roots into path strings. It scans ProjectRootContainer.getAllRoots, so JDK
 * roots come before the project's own. It keeps roots whose type property matches and that have no
 * external property, and joins their paths with the platform separator. The output path and the
 * JDK home take only the first match and turn an empty result into null.
 */
package com.intellij.projectRoots;

import com.intellij.project.Project;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.jar.JarFileSystem;

import java.io.File;

public class ProjectPaths {

  public static String getClassPath(Project project, boolean includeOutputPath) {
    String answer = collectPaths(project, ProjectRoot.CLASS_PATH_KEY, false, false);
    String outputPath = getOutputPath(project);
    if (outputPath != null) {
      // The separator is added only when class-path entries exist: "a.jar" and "out" give
      // "a.jar:out" on Unix, and an empty list gives just "out".
      answer += (answer.length() > 0? File.pathSeparator : "") + outputPath;
    }
    return answer;
  }

  public static String getSourcePath(Project project, boolean includeJarRoots) {
    return collectPaths(project, ProjectRoot.SOURCE_PATH_KEY, false, includeJarRoots);
  }

  public static String getOutputPath(Project project) {
    String answer = collectPaths(project, ProjectRoot.OUTPUT_PATH_KEY, true, false);
    return answer.length() == 0? null : answer;
  }

  public static String getJdkHome(Project project) {
    String answer = collectPaths(project, ProjectRoot.JDK_HOME_KEY, true, false);
    return answer.length() == 0? null : answer;
  }

  private static String collectPaths(Project project, String type, boolean singleOne, boolean includeJarRoots) {
    ProjectRoot[] roots = ProjectRootContainer.getInstance(project).getAllRoots();
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < roots.length; i++) {
      ProjectRoot projectRoot = roots[i];
      if (type.equals(projectRoot.getProperties().getProperty(ProjectRoot.TYPE_KEY)) &&
          projectRoot.getProperties().getProperty(ProjectRoot.EXTERNAL_KEY) == null) {
        VirtualFile file = projectRoot.getFile();
        if (!includeJarRoots) {
          // Unless jar roots are requested, entries inside a jar are skipped; the jar root itself
          // has no parent and is kept.
          if (file.getFileSystem() instanceof JarFileSystem) {
            if (file.getParent() != null) {
              continue;
            }
          }
        }
        String path = file.getPath();
        // Jar roots end in "!/", so "/lib/x.jar!/" becomes "/lib/x.jar".
        if (path.endsWith("!/")) {
          path = path.substring(0, path.length() - 2);
        }
        if (singleOne) return path;
        if (buffer.length() > 0) {
          buffer.append(File.pathSeparatorChar);
        }
        buffer.append(path);
      }
    }
    return buffer.toString();
  }

}
