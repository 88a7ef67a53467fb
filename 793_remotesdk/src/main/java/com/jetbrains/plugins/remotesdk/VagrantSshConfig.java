/*
 * Holds SSH settings read from "Key value" lines, such as the output of an ssh-config listing, and
 * converts them into remote credentials. parse walks every line, picks the field by the line's
 * trimmed prefix, and keeps the text after the first space. A later line with the same key
 * overwrites an earlier one. Only host, port, user, identity file and the password-authentication
 * flag are carried into the credentials; the known-hosts, host-key-checking and identities-only
 * values are stored but not converted.
 */
package com.jetbrains.plugins.remotesdk;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remotesdk.RemoteCredentials;
import com.intellij.remotesdk.RemoteCredentialsHolder;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class VagrantSshConfig {
  private String myHost;
  private String myUser;
  private String myPort;
  private String myUserKnownHostsFile;
  /**
   * Filled from the StrictHostKeyChecking line.
   */
  private boolean myStringHostKeyChecking;
  private boolean myPasswordAuthentication;
  private String myIdentityFilePath;
  private boolean myIdentitiesOnly;

  public static RemoteCredentialsHolder createRemoteCredentials(VagrantSshConfig config) {
    RemoteCredentialsHolder credentials = new RemoteCredentialsHolder();
    credentials.setHost(config.getHost());
    // A port that does not parse as an integer, including a missing one, becomes 0.
    credentials.setPort(StringUtil.parseInt(config.getPort(), 0));
    credentials.setUserName(config.getUser());
    // A key pair is used whenever password authentication was not exactly "yes", including when
    // the line is absent.
    credentials.setUseKeyPair(!config.isPasswordAuthentication());
    credentials.setPrivateKeyFile(config.getIdentityFilePath());

    return credentials;
  }

  public String getHost() {
    return myHost;
  }

  public void setHost(String host) {
    myHost = host;
  }

  public String getUser() {
    return myUser;
  }

  public void setUser(String user) {
    myUser = user;
  }

  public String getPort() {
    return myPort;
  }

  public void setPort(String port) {
    myPort = port;
  }

  public String getUserKnownHostsFile() {
    return myUserKnownHostsFile;
  }

  public void setUserKnownHostsFile(String userKnownHostsFile) {
    myUserKnownHostsFile = userKnownHostsFile;
  }

  public boolean isStringHostKeyChecking() {
    return myStringHostKeyChecking;
  }

  public void setStringHostKeyChecking(boolean stringHostKeyChecking) {
    myStringHostKeyChecking = stringHostKeyChecking;
  }

  public boolean isPasswordAuthentication() {
    return myPasswordAuthentication;
  }

  public void setPasswordAuthentication(boolean passwordAuthentication) {
    myPasswordAuthentication = passwordAuthentication;
  }

  public String getIdentityFilePath() {
    return myIdentityFilePath;
  }

  public void setIdentityFilePath(String identityFilePath) {
    myIdentityFilePath = identityFilePath;
  }

  public boolean isIdentitiesOnly() {
    return myIdentitiesOnly;
  }

  public void setIdentitiesOnly(boolean identitiesOnly) {
    myIdentitiesOnly = identitiesOnly;
  }

  /**
   * The order of the checks matters. The prefix "User " carries a trailing space so that a
   * "UserKnownHostsFile ..." line falls through to its own branch instead of setting the user;
   * "HostName" is tested first for the same prefix reason.
   */
  public static VagrantSshConfig parse(List<String> lines) {
    VagrantSshConfig result = new VagrantSshConfig();

    for (String line : lines) {
      if (starts(line, "HostName")) {
        result.setHost(value(line));
      }
      else if (starts(line, "User ")) {
        result.setUser(value(line));
      }
      else if (starts(line, "Port")) {
        try {
          result.setPort(value(line));
        }
        catch (Exception e) {
          continue;
        }
      }
      else if (starts(line, "UserKnownHostsFile")) {
        result.setUserKnownHostsFile(value(line));
      }
      else if (starts(line, "StrictHostKeyChecking")) {
        // Only the exact value "yes" yields true; "no", other text or a missing value (null) give
        // false.
        result.setStringHostKeyChecking("yes".equals(value(line)));
      }
      else if (starts(line, "PasswordAuthentication")) {
        result.setPasswordAuthentication("yes".equals(value(line)));
      }
      else if (starts(line, "IdentityFile")) {
        result.setIdentityFilePath(value(line));
      }
      else if (starts(line, "IdentitiesOnly")) {
        result.setIdentitiesOnly("yes".equals(value(line)));
      }
    }

    return result;
  }

  private static boolean starts(String line, String text) {
    // Trimming first lets indented lines such as "  Port 2222" match their key.
    return line.trim().startsWith(text);
  }

  @Nullable
  private static String value(String line) {
    // For example, "  IdentityFile /home/a b/key " trims, splits at the first space, and returns
    // "/home/a b/key"; a line with no space returns null.
    line = line.trim();
    int ind = line.indexOf(" ");
    if (ind == -1) {
      return null;
    }
    else {
      return line.substring(ind + 1).trim();
    }
  }

  /**
   * Builds a new credentials holder on every call, so later changes to this config do not affect
   * earlier results.
   */
  public RemoteCredentials toRemoteCredentials() {
    return createRemoteCredentials(this);
  }
}
