/*
 * Keeps per-project SSH console settings in the workspace file: the encoding, the default
 * connection type and the connection id. All three are stored as strings, and the typed getters
 * and setters convert between those strings and Charset or RemoteConnectionType values.
 */
package com.jetbrains.plugins.remotesdk.console;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.jetbrains.plugins.remotesdk.RemoteConnectionType;

import java.nio.charset.Charset;

@com.intellij.openapi.components.State(name = "SshConsoleOptionsProvider", storages = {@Storage(file = "$WORKSPACE_FILE$")})
public class SshConsoleOptionsProvider implements PersistentStateComponent<SshConsoleOptionsProvider.State> {

  // Serialized bean whose public fields hold the raw stored strings; each is null while unset.
  public static class State {
    public String myEncoding;
    public String myConnectionType;
    public String myConnectionId;
  }

  private State myState = new State();

  public static SshConsoleOptionsProvider getInstance(Project project) {
    return ServiceManager.getService(project, SshConsoleOptionsProvider.class);
  }

  @Override
  public State getState() {
    return myState;
  }

  @Override
  public void loadState(State state) {
    // Copies the fields into the existing instance, so getState keeps returning the same object.
    myState.myEncoding = state.myEncoding;
    myState.myConnectionType = state.myConnectionType;
    myState.myConnectionId = state.myConnectionId;
  }

  public void setCharset(Charset charset) {
    // A null charset clears the stored name, and getCharset then falls back to the JVM default.
    myState.myEncoding = charset != null ? charset.name() : null;
  }

  public void setConnectByDefaultType(RemoteConnectionType connectionByDefaultType) {
    // Stores the enum constant's name; the argument must be non-null because name() is called on
    // it.
    myState.myConnectionType = connectionByDefaultType.name();
  }

  @org.jetbrains.annotations.Nullable
  public RemoteConnectionType getConnectionType() {
    // Maps the stored name back through findByName; the result is marked nullable, and
    // produceRemoteData accepts a null type.
    return RemoteConnectionType.findByName(myState.myConnectionType);
  }

  public String getConnectionId() {
    return myState.myConnectionId;
  }

  public void setConnectionId(String connectionId) {
    myState.myConnectionId = connectionId;
  }

  public Charset getCharset() {
    // A stored "UTF-8" yields UTF-8. A missing name, or one that forName cannot resolve, yields
    // Charset.defaultCharset() instead.
    Charset charset = myState.myEncoding != null ? CharsetToolkit.forName(myState.myEncoding) : null;
    return charset != null ? charset : Charset.defaultCharset();
  }
}
