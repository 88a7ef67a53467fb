/*
 * Mutable record of one tracked file change: the file's URL as name, a millisecond timestamp and
 * one of the four type codes below. FileChangeHistoryImpl rewrites these in place as later events
 * arrive for the same file.
 */
package com.intellij.fcTracker;

/**
 * Represents a change that happened to a file.
 */

public class FileChangeEntry {
  public static final int CREATED = 1;
  public static final int DELETED = 2;
  public static final int MODIFIED = 3;
  public static final int RENAMED = 4;

  private String name;
  private long timestamp;
  private int type;

  public FileChangeEntry(String name, long timestamp, int type) {
    this.name = name;
    this.timestamp = timestamp;
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }
}
