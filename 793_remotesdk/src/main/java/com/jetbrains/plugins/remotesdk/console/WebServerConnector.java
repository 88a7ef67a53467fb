/*
 * Presents a deployment web-server configuration as a RemoteConnector. The type is always
 * DEPLOYMENT_SERVER, the id and name come from the config, and credentials are built from its
 * file-transfer settings. RemoteDataProducer creates one when a requested id matches an SFTP
 * server.
 */
package com.jetbrains.plugins.remotesdk.console;

import com.intellij.remotesdk.RemoteSdkData;
import com.intellij.remotesdk.RemoteSdkDataHolder;
import com.jetbrains.plugins.remotesdk.RemoteConnectionType;
import com.jetbrains.plugins.remotesdk.RemoteConnector;
import com.jetbrains.plugins.remotesdk.RemoteSdkUtil;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import org.jetbrains.annotations.NotNull;

public class WebServerConnector implements RemoteConnector {
  private WebServerConfig myConfig;

  public WebServerConnector(WebServerConfig config) {
    myConfig = config;
  }

  @Override
  public String getId() {
    return myConfig.getId();
  }

  @NotNull
  @Override
  public String getName() {
    return myConfig.getName();
  }

  @NotNull
  @Override
  public RemoteConnectionType getType() {
    return RemoteConnectionType.DEPLOYMENT_SERVER;
  }

  @Override
  public RemoteSdkData getRemoteSdkData() {
    // Each call builds a fresh holder and fills it from the current config, so later edits to the
    // config show up on the next call.
    RemoteSdkDataHolder remoteSdkDataHolder = new RemoteSdkDataHolder("");
    initRemoteSdkData(remoteSdkDataHolder);
    return remoteSdkDataHolder;
  }

  @NotNull
  @Override
  public String getCredentialsId() {
    final FileTransferConfig fileTransferConfig = myConfig.getFileTransferConfig();
    // For host "build" and port 22 the id is "build:22".
    return fileTransferConfig.getHost() + ":" + fileTransferConfig.getPort();
  }

  public void initRemoteSdkData(RemoteSdkData remoteSdkData) {
    RemoteSdkUtil.initRemoteSdkData(remoteSdkData, myConfig.getFileTransferConfig());
  }

  @Override
  public String toString() {
    // Returning the name makes default list rendering show the server's name.
    return getName();
  }
}
