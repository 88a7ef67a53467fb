/*
 * Mutable holder of server settings with one getter and setter per field and no validation. A new
 * instance has null strings, false flags and port 0. TomcatServerInstance.initialize reads the
 * base directory and port from it.
 */
package com.intellij.runtime.servlet;

public class ServerConfig {
  public String getBaseDir() {
    return baseDir;
  }

  public void setBaseDir(String baseDir) {
    this.baseDir = baseDir;
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public boolean isDebug() {
    return debug;
  }

  public void setDebug(boolean debug) {
    this.debug = debug;
  }

  public boolean isSecure() {
    return secure;
  }

  public void setSecure(boolean secure) {
    this.secure = secure;
  }

  public int getPort() {
    return port;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public boolean isVerbose() {
    return verbose;
  }

  public void setVerbose(boolean verbose) {
    this.verbose = verbose;
  }

  private String baseDir;

  private String version;
  private boolean debug;
  private boolean secure;
  /**
   * The port is stored as given, with no range check.
   */
  private int port;
  private boolean verbose;
}
