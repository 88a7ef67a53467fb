/*
 * Configures a project's server when the runtime starts it. configure looks up the descriptor
 * registered under one fixed name in the application's ServerManager. If that server qualifies,
 * configure initializes the descriptor's instance for the project.
 */
package com.intellij.runtime;

import com.intellij.application.ComponentRegistry;
import com.intellij.project.Project;
import com.intellij.runtime.servlet.ServerConfig;
import com.intellij.runtime.servlet.ServerDescriptor;
import com.intellij.runtime.servlet.ServerManager;

public class TomcatRuntimeListener extends DefaultRuntimeListener {

  public void configure(Project project, boolean modal) {
    ServerDescriptor descriptor = findServer(project);
    // Any one of the three flags is enough, and when all are false nothing happens. The
    // ServerConfig is brand new, so its strings are null, its flags false and its port 0;
    // TomcatServerInstance turns that into server0.xml.
    boolean configured = descriptor.isInstalled() || descriptor.hasWebapp() || descriptor.isExternal();
    if (configured) {
      descriptor.getServerInstance().initialize(project, new ServerConfig());
    }
  }

  private static ServerDescriptor findServer(Project project) {
    ServerManager serverManager = (ServerManager)ComponentRegistry.getInstance().getComponent(ServerManager.class);
    // The name must match the registered key exactly, since lookup is a plain map get.
    return serverManager.getServer("Tomcat 3.1");
  }
}
