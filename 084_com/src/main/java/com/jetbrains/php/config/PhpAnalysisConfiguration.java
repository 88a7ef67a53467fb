/*
 * Holds the per-project settings for PHP static analysis and saves them in php.xml through the
 * platform's PersistentStateComponent contract. There are three settings: how deep call trees are
 * analysed, whether constant parameters are skipped, and which exception class names count as
 * unchecked. The platform calls getState to save the mutable State bean and calls loadState to
 * replace it as a whole. The service's own setters compare each new value with the current one.
 * When the depth or the skip flag really changes, they increment one shared modification tracker,
 * and a change of the skip flag also clears gist data.
 */
package com.jetbrains.php.config;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.util.gist.GistManager;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.XCollection;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * State of static analysis features.
 */
@Service(Service.Level.PROJECT)
@com.intellij.openapi.components.State(name = "PhpAnalysisConfiguration", storages = @Storage("php.xml"))
@ApiStatus.Internal
public final class PhpAnalysisConfiguration implements PersistentStateComponent<PhpAnalysisConfiguration.State> {
  /**
   * Default depth given to every new State, so it applies when php.xml has no saved value.
   */
  public static final int ACCEPTABLE_CALL_TREE_ANALYSIS_DEPTH = 1;

  public static final int MAX_CALL_TREE_ANALYSIS_DEPTH = 3;

  /**
   * Fully qualified PHP class names: the Java escape gives a single leading backslash, as in
   * \RuntimeException.
   */
  public static final String RUNTIME_EXCEPTION = "\\RuntimeException";
  public static final String LOGIC_EXCEPTION = "\\LogicException";

  /**
   * XML-serialized bean: the annotated getters give the attribute and element names, and the field
   * initializers are the defaults used when nothing was saved.
   */
  public static class State {
    private int myCallTreeAnalysisDepth = ACCEPTABLE_CALL_TREE_ANALYSIS_DEPTH;
    private boolean mySkipConstantParams = true;
    /**
     * Set.of is immutable, so this default can only be replaced through the setter, never changed
     * in place.
     */
    private Set<String> myUncheckedExceptions = Set.of(RUNTIME_EXCEPTION, LOGIC_EXCEPTION, "\\Error");

    @Attribute("call_tree_analysis_depth")
    public int getCallTreeAnalysisDepth() {
      return myCallTreeAnalysisDepth;
    }

    public void setCallTreeAnalysisDepth(int callTreeAnalysisDepth) {
      myCallTreeAnalysisDepth = callTreeAnalysisDepth;
    }

    @Attribute("skip_constant_params")
    public boolean getSkipConstantParams() {
      return mySkipConstantParams;
    }

    public void setSkipConstantParams(boolean value) {
      mySkipConstantParams = value;
    }

    /**
     * Written as an unchecked_exceptions element with one fqn child for each class name.
     */
    @XCollection(propertyElementName = "unchecked_exceptions", elementName = "fqn")
    public @NotNull Set<String> getUncheckedExceptions() {
      return myUncheckedExceptions;
    }

    public void setUncheckedExceptions(@NotNull Set<String> uncheckedExceptions) {
      myUncheckedExceptions = uncheckedExceptions;
    }
  }

  /**
   * Despite its name, this tracker is also incremented when the skip-constant-params flag changes.
   */
  private final SimpleModificationTracker myTreeAnalysisDepthModificationTracker = new SimpleModificationTracker();
  /**
   * Swapped out by loadState; the service methods below always go through getState, so they act on
   * the loaded instance.
   */
  private State myState = new State();

  public static PhpAnalysisConfiguration getInstance(final @NotNull Project project) {
    return project.getService(PhpAnalysisConfiguration.class);
  }

  @Override
  public @NotNull State getState() {
    return myState;
  }

  public @NotNull ModificationTracker  getTreeAnalysisDepthModificationTracker() {
    return myTreeAnalysisDepthModificationTracker;
  }

  @Override
  public void loadState(final @NotNull State state) {
    // Takes the bean as given and increments no tracker, so a reload does not count as a
    // modification.
    myState = state;
  }

  public int getCallTreeAnalysisDepth() {
    return getState().getCallTreeAnalysisDepth();
  }

  public void setCallTreeAnalysisDepth(int callTreeAnalysisDepth) {
    State state = getState();
    // The count rises only for a real change: setting depth 1 when it is already 1 leaves
    // dependents on the tracker untouched.
    if (state.getCallTreeAnalysisDepth() != callTreeAnalysisDepth) myTreeAnalysisDepthModificationTracker.incModificationCount();
    state.setCallTreeAnalysisDepth(callTreeAnalysisDepth);
  }

  public void setSkipConstantParams(boolean value) {
    State state = getState();
    if (state.getSkipConstantParams() != value) {
      myTreeAnalysisDepthModificationTracker.incModificationCount();
      // Besides the tracker, this discards all data cached through GistManager.
      GistManager.getInstance().invalidateData();
    }
    state.setSkipConstantParams(value);
  }

  public boolean getSkipConstantParams() {
    return getState().getSkipConstantParams();
  }

  public @NotNull Set<String> getUncheckedExceptions() {
    // Read-only view: add or remove on it throws UnsupportedOperationException. Changes go through
    // setUncheckedExceptions.
    return Collections.unmodifiableSet(getState().getUncheckedExceptions());
  }

  public void setUncheckedExceptions(@NotNull Set<String> uncheckedExceptions) {
    // Unlike the other setters, this replaces the set without incrementing the tracker or clearing
    // gist data.
    getState().setUncheckedExceptions(uncheckedExceptions);
  }
}
