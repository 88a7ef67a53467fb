package com.intellij.find;

/**
 * What to find and how: the string, its replacement and the options of the find dialog. The
 * origin (from the cursor or from the start of the scope) applies to the first search after
 * reset; later searches go on from where the last one ended. A search that is not global stays
 * in the selection.
 */
public class FindModel implements Cloneable {
  private String stringToFind = "";
  private String stringToReplace = "";
  private boolean replaceState = false;
  private boolean forward = true;
  private boolean regularExpressions = false;
  private boolean global = true;
  private boolean fromCursor = true;
  private boolean promptOnReplace = true;
  private boolean newSearch = true;

  public String getStringToFind() {
    return stringToFind;
  }

  public void setStringToFind(String stringToFind) {
    this.stringToFind = stringToFind;
  }

  public String getStringToReplace() {
    return stringToReplace;
  }

  public void setStringToReplace(String stringToReplace) {
    this.stringToReplace = stringToReplace;
  }

  public void setReplaceState(boolean replaceState) {
    this.replaceState = replaceState;
  }

  public boolean isReplaceState() {
    return replaceState;
  }

  public boolean isForward() {
    return forward;
  }

  public void setForward(boolean forward) {
    this.forward = forward;
  }

  public boolean isRegularExpressions() {
    return regularExpressions;
  }

  public void setRegularExpressions(boolean regularExpressions) {
    this.regularExpressions = regularExpressions;
  }

  public boolean isGlobal() {
    return global;
  }

  public void setGlobal(boolean global) {
    this.global = global;
  }

  public boolean isFromCursor() {
    return fromCursor;
  }

  public void setFromCursor(boolean fromCursor) {
    this.fromCursor = fromCursor;
  }

  public boolean isPromptOnReplace() {
    return promptOnReplace;
  }

  public void setPromptOnReplace(boolean promptOnReplace) {
    this.promptOnReplace = promptOnReplace;
  }

  /**
   * Starts a new search, for which the origin counts again.
   */
  public void reset() {
    newSearch = true;
  }

  /**
   * True only for the first search after reset.
   */
  boolean startSearch() {
    boolean result = newSearch;
    newSearch = false;
    return result;
  }

  public Object clone() {
    try {
      return super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new InternalError(e.getMessage());
    }
  }
}
