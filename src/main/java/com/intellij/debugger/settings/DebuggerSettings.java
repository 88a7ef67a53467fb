/*
 * Declares the debugger's settings: text attributes for breakpoint and current-line highlighting,
 * two on/off switches, and an array of named pattern toggles.
 */
package com.intellij.debugger.settings;

import com.intellij.editor.TextAttributes;

public interface DebuggerSettings {

  public void setBreakpointAttributes(TextAttributes textAttributes);
  public TextAttributes getBreakpointAttributes();
  public void setCurrentLineAttributes(TextAttributes textAttributes);
  public TextAttributes getCurrentLineAttributes();

  public boolean isPauseOnExceptionsEnabled();
  public boolean isTracingFiltersEnabled();


  public NamedToggle[] getToggles();
}
