/*
 * Describes one registered server: its instance, launch details, and three flags that
 * TomcatRuntimeListener combines to decide whether to configure it.
 */
package com.intellij.runtime.servlet;

public interface ServerDescriptor {

  ServerInstance getServerInstance();

  String getHomePath();

  String[] getClasspath();

  String getLaunchArgs();

  String getMainClass();

  boolean isExternal();

  boolean hasWebapp();

  boolean isInstalled();
}
