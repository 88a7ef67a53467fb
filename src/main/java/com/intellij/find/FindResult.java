package com.intellij.find;

/**
 * The outcome of FindManager.findString: a match with its offsets, no match, or a pattern that
 * could not be read.
 */
public class FindResult {
  private boolean found;
  private boolean error;
  private int start;
  private int end;

  public FindResult(boolean found, boolean error, int start, int end) {
    this.found = found;
    this.error = error;
    this.start = start;
    this.end = end;
  }

  public boolean isFound() {
    return found;
  }

  public boolean hasError() {
    return error;
  }

  public int getStart() {
    return start;
  }

  public int getEnd() {
    return end;
  }
}
