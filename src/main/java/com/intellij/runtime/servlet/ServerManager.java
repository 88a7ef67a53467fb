/*
 * Application-level registry of server descriptors keyed by name, created through the nested
 * ServerManagerSetup. Names are also kept in registration order for getNames.
 */
package com.intellij.runtime.servlet;

import com.intellij.application.ComponentSetup;

import java.util.ArrayList;
import java.util.HashMap;

public class ServerManager {
  private HashMap servers = new HashMap();
  private ArrayList serverNames = new ArrayList();

  /**
   * Registering a name again replaces the descriptor in the map but appends the name a second
   * time, so getNames then lists it twice.
   */
  public void register(String name, ServerDescriptor descriptor) {
    servers.put(name, descriptor);
    serverNames.add(name);
  }

  /**
   * Returns a new array in registration order, which is empty when nothing is registered.
   */
  public String[] getNames() {
    return (String[]) serverNames.toArray(new String[serverNames.size()]);
  }

  /**
   * Returns null for a name that was never registered.
   */
  public ServerDescriptor getServer(String name) {
    return (ServerDescriptor)servers.get(name);
  }

  public static class ServerManagerSetup implements ComponentSetup {
    public Class getComponentClass() {
      return ServerManager.class;
    }

    public Object createComponent() {
      return new ServerManager();
    }
  }
}
