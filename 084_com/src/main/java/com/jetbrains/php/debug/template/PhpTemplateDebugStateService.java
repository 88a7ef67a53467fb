/*
 * Keeps one cache path for template debugging and persists it through the platform's
 * persistent-state mechanism. getState copies the current path into a fresh State, and loadState
 * copies it back. In the XML, the path is written only through State's serialized getter and
 * setter pair, which convert it with PhpConfigurationUtil. The plain getter is marked transient,
 * so the raw path is not stored a second time. isWellConfigured tells callers whether a usable
 * path is present.
 */
package com.jetbrains.php.debug.template;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.Transient;
import com.jetbrains.php.util.PhpConfigurationUtil;

import org.jetbrains.annotations.ApiStatus.Internal;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpTemplateDebugStateService implements PersistentStateComponent<PhpTemplateDebugStateService.State> {
  private final Project myProject;
  private String myCachePath;

  @Internal
  public PhpTemplateDebugStateService(Project project) {
    myProject = project;
  }

  @Internal
  public boolean isWellConfigured() {
    // A null path, an empty path or a path of only whitespace all count as not configured.
    if (StringUtil.isEmptyOrSpaces(myCachePath)) {
      return false;
    }
    return true;
  }

  @Internal
  @NlsSafe
  public String getCachePath() {
    return myCachePath;
  }

  @Internal
  public void setCachePath(String cachePath) {
    myCachePath = cachePath;
  }

  @Internal
  @Nullable
  @Override
  public PhpTemplateDebugStateService.State getState() {
    // A new State is built on each call, so later setCachePath calls on the service do not change
    // a state object already handed out.
    return new State(myCachePath);
  }

  @Internal
  @Override
  public void loadState(@NotNull PhpTemplateDebugStateService.State state) {
    myCachePath = state.getCachePath();
  }

  @Tag("TemplateDebugState")
  public static class State {
    private String myCachePath;

    @Internal
    public State() {
      // The public no-argument constructor gives the deserializer a state with a null path, which
      // setSerializedCachePath then fills in.
      this(null);
    }

    private State(@Nullable String cachePath) {
      myCachePath = cachePath;
    }

    @Transient
    @Nullable
    @Internal
    public String getCachePath() {
      return myCachePath;
    }

    @Internal
    public void setCachePath(String cachePath) {
      myCachePath = cachePath;
    }

    @Tag("cachePath")
    @Nullable
    @Internal
    public String getSerializedCachePath() {
      // This is the form that lands under the cachePath tag, and setSerializedCachePath reverses
      // it on load.
      return PhpConfigurationUtil.serializePath(myCachePath);
    }

    @Internal
    public void setSerializedCachePath(@Nullable String cachePath) {
      myCachePath = PhpConfigurationUtil.deserializePath(cachePath);
    }
  }
}
