/*
 * Per-project list of custom format functions, saved in php.xml as a serialized State.
 * getFunctions hands out the stored list itself rather than a copy, so changes to it change what
 * gets saved. setCustomFormatFunctions replaces the list by reference. myState starts non-null,
 * and loadState only replaces it, so the null branches are reached only if getState returns null.
 */
package com.jetbrains.php.config;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.util.SmartList;
import com.intellij.util.xmlb.annotations.XCollection;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@com.intellij.openapi.components.State(name = "PhpCustomFormatFunctionsConfiguration", storages = @Storage("php.xml"))
@ApiStatus.Internal
public class PhpCustomFormatFunctionsConfiguration implements PersistentStateComponent<PhpCustomFormatFunctionsConfiguration.State> {

  /**
   * Non-null from construction; loadState swaps in the deserialized instance.
   */
  private State myState = new State();

  @Override
  public @Nullable State getState() {
    return myState;
  }

  @Override
  public void loadState(final @NotNull State state) {
    myState = state;
  }

  /**
   * Returns the live list, or an immutable empty list only when there is no state.
   */
  public @NotNull List<PhpCustomFormatFunction> getFunctions() {
    final State state = getState();
    final List<PhpCustomFormatFunction> list = state != null ?
                                               state.getCustomFormatFunctions() : Collections.emptyList();
    return list;
  }

  public static PhpCustomFormatFunctionsConfiguration getInstance(final @NotNull Project project) {
    return project.getService(PhpCustomFormatFunctionsConfiguration.class);
  }

  public static class State {
    /**
     * Empty until it is loaded or set; SmartList keeps the common empty and one-item cases light.
     */
    private @NotNull List<PhpCustomFormatFunction> myCustomFormatFunctions = new SmartList<>();

    /**
     * Each entry is serialized under custom_format_functions using its own
     * php_custom_format_function tag.
     */
    @XCollection(propertyElementName = "custom_format_functions", elementTypes = PhpCustomFormatFunction.class)
    public @NotNull List<PhpCustomFormatFunction> getCustomFormatFunctions() {
      return myCustomFormatFunctions;
    }

    public void setCustomFormatFunctions(@NotNull List<PhpCustomFormatFunction> customFormatFunctions) {
      myCustomFormatFunctions = customFormatFunctions;
    }
  }

  /**
   * Keeps the caller's list reference, so later changes the caller makes to that list show up in
   * the saved state.
   */
  public void setCustomFormatFunctions(List<PhpCustomFormatFunction> customFormatFunctions) {
    final State state = getState();
    if (state != null) {
      state.setCustomFormatFunctions(customFormatFunctions);
    }
  }
}
