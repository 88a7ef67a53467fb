/*
 * Final exception carrying a title, url, description and recoverable flag alongside its message,
 * inheriting the stackless behavior; all four fields are set once in the constructor and only read
 * afterwards.
 */
package com.intellij.ide.errors;

public final class DetailedException extends CodedException {
  private final String title;
  private final String url;
  private final String description;
  private final boolean recoverable;

  public DetailedException(String message, String title, String url, String description, boolean recoverable) {
    super(message);
    this.title = title;
    this.url = url;
    this.description = description;
    this.recoverable = recoverable;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  public String getUrl() {
    return url;
  }

  public boolean isRecoverable() {
    return recoverable;
  }

  private static int detailCode;

  static {
    // detailCode starts at 0, so checkDetailCode returns 38, the test 0 == 38 fails, and
    // detailCode stays 0 after initialization.
    if (0 == (checkDetailCode())) {
      setDetailCode(70);
    }
  }

  public static void setDetailCode(int c) {
    detailCode = c;
  }

  public static int getDetailCode() {
    return detailCode;
  }

  public static int checkDetailCode() {
    return 0 == getDetailCode() ? 38 : 0;
  }
}
