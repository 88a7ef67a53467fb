/*
 * Server instance whose start, stop, isRunning and getWorkDir return fixed results. initialize
 * derives file locations from a ServerConfig, and getStartupArgs builds the command-line option
 * from them. initialize must run before getStartupArgs, which reads serverConfigFile.
 */
package com.intellij.runtime.servlet;

import com.intellij.project.Project;
import com.intellij.util.OsFlags;

import java.io.File;

public class TomcatServerInstance implements ServerInstance {
  public TomcatServerInstance() {
  }

  public void start() {
  }

  public boolean isRunning() {
    return false;
  }

  public void stop() {
  }

  public File getWorkDir() {
    return null;
  }

  public String getStartupArgs() {
    // On Windows, a path containing a space is wrapped in double quotes. For example, base C:\My
    // Server with port 8080 gives -config "C:\My Server\conf\server8080.xml". Everywhere else the
    // path is appended unquoted.
    if (OsFlags.isWindows && serverConfigFile.getAbsolutePath().indexOf(' ') >= 0) {
      return "-config \"" + serverConfigFile.getAbsolutePath() + "\"";
    } else {
      return "-config " + serverConfigFile.getAbsolutePath();
    }
  }

  public String getMainClass() {
    return "org.apache.tomcat.startup.Tomcat";
  }

  public String getVmOptions() {
    return "";
  }

  public void initialize(Project project, ServerConfig config) {
    this.project = project;
    this.config = config;
    // With a null base directory, as from a fresh ServerConfig, these resolve to conf and WEB-INF
    // relative to the working directory.
    confDir = new File(config.getBaseDir(), "conf");
    webInfDir = new File(config.getBaseDir(), "WEB-INF");
    // The port is part of the file name, so port 8080 gives server8080.xml inside conf.
    serverConfigFile = new File(confDir, "server" + config.getPort() + ".xml");
  }

  private Project project;
  private ServerConfig config;
  private File confDir;
  private File webInfDir;
  private File serverConfigFile;
}
