/*
 * Supplies a browser URL for HTML and Django template files when a Django server process appears
 * to be running. The port is read from running process command lines. DjangoWebUrlEvaluator then
 * turns the file and port into a URL path, which is parsed into the result.
 */
package com.jetbrains.django.lang.template;

import com.intellij.execution.ExecutionManager;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.ide.browsers.OpenInBrowserRequest;
import com.intellij.ide.browsers.WebBrowserUrlProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Url;
import com.intellij.util.Urls;
import com.intellij.xml.util.HtmlUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoWebBrowserUrlProvider extends WebBrowserUrlProvider {

  @Nullable
  @Override
  protected Url getUrl(@NotNull OpenInBrowserRequest request, @NotNull VirtualFile file) throws BrowserException {
    int port = findRunningServerPort(request.getProject());
    // Returns null when no port is found or no path is returned.
    if (port > 0) {
      String path = DjangoWebUrlEvaluator.getInstance(request.getProject()).getDjangoUrlPath(request.getFile(), port);
      if (path != null) {
        return Urls.parseFromIdea(path);
      }
    }
    return null;
  }

  @Override
  public boolean canHandleElement(@NotNull OpenInBrowserRequest request) {
    return (HtmlUtil.isHtmlFile(request.getFile()) || request.getFile().getFileType() == DjangoTemplateFileType.INSTANCE) &&
           findRunningServerPort(request.getProject()) > 0;
  }

  private static int findRunningServerPort(Project project) {
    for (ProcessHandler handler : ExecutionManager.getInstance(project).getRunningProcesses()) { // poor man heuristic
      if (handler instanceof OSProcessHandler) {
        String commandLine = ((OSProcessHandler)handler).getCommandLine();
        if (commandLine != null && commandLine.contains("manage.py")) {
          try {
            return Integer.parseInt(commandLine.substring(commandLine.lastIndexOf(' ') + 1));
          } catch (NumberFormatException ignore) {
          }
        }
      }
    }
    return -1;
  }
}
