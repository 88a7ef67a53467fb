/*
 * Collects the RemoteConnector choices offered for remote runs. Web-server connectors built from
 * the SFTP server list come first, followed by connectors from each SshConnectionProvider
 * extension in extension order. getUniqueRemoteConnectors keeps one connector per credentials id
 * and appends NONE_CONNECTOR at the end, whereas the settings form puts it first.
 */
package com.jetbrains.plugins.remotesdk.console;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.jetbrains.plugins.remotesdk.RemoteConnector;
import com.jetbrains.plugins.remotesdk.RemoteSdkUtil;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public class RemoteConnectionUtil {

  // returns list of RemoteConnector
  public static List<RemoteConnector> getUniqueRemoteConnectors() {
    List<RemoteConnector> result = Lists.newArrayList();
    Set<String> uniqueCredentials = Sets.newHashSet();
    
    List<RemoteConnector> allRemoteConnectors = getAllRemoteConnectors();
    for (RemoteConnector connector : allRemoteConnectors) {
      // The first connector with a given credentials id wins. For example, connectors with ids
      // "a", "a", "b" leave the first "a" and the "b".
      if (!uniqueCredentials.contains(connector.getCredentialsId())) {
        result.add(connector);
        uniqueCredentials.add(connector.getCredentialsId());
      }
    }
    
    // Added after filtering, so it is present even when another connector also has an empty
    // credentials id.
    result.add(RemoteConnectionSettingsForm.NONE_CONNECTOR);
    
    return result;
  }
  
  public static List<RemoteConnector> getAllRemoteConnectors() {
    List<RemoteConnector> result = Lists.newArrayList();
    
    result.addAll(collectWebServers());

    result.addAll(collectAdditionalInterpreters());
    
    return result;
  }

  private static List<RemoteConnector> collectAdditionalInterpreters() {
    List<RemoteConnector> result = Lists.newArrayList();
    
    for (SshConnectionProvider provider : SshConnectionProvider.EP_NAME.getExtensions()) {
      result.addAll(provider.collectRemoteConnectors());
    }
    
    return result;
  }

  private static Collection<? extends RemoteConnector> collectWebServers() {
    List<RemoteConnector> result = Lists.newArrayList();
    
    List<WebServerConfig> sftpServerList = RemoteSdkUtil.getSftpServerList();
    
    for (WebServerConfig config : sftpServerList) {
      // Every SFTP server config becomes one WebServerConnector, with no filtering here.
      result.add(new WebServerConnector(config));
    } 
    
    return result;
  }
}
