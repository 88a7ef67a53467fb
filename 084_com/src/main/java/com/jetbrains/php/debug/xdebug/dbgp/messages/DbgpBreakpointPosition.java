/*
 * Describes where a breakpoint sits as a type string plus a presentation text. The nested line
 * variant also keeps the decoded file path and the line number, and builds its presentation in the
 * form path:line.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * For internal usage only.
 */
@ApiStatus.Internal
public class DbgpBreakpointPosition {
  private final String myType;
  private final String myPresentation;

  public static class DbgpLineBreakpointPosition extends DbgpBreakpointPosition {
    private final String myFilePath;
    private final int myLine;

    public String getFilePath() {
      return myFilePath;
    }

    public int getLine() {
      return myLine;
    }

    protected DbgpLineBreakpointPosition(@Nullable String filePath, int line) {
      super("line", decode(filePath) + ":" + line);
      myFilePath = decode(filePath);
      myLine = line;
    }

    @NotNull
    private static String decode(String filePath) {
      // A non-empty value is treated as a URL and turned into a local path by
      // VfsUtilCore.urlToPath. Null or empty input gives "<undefined>".
      return StringUtil.isNotEmpty(filePath) ? VfsUtilCore.urlToPath(filePath) : "<undefined>";
    }

    @NotNull
    public static String encode(@NotNull String path, int line) {
      // Produces the same path:line form as the line presentation but applies no URL decoding, so
      // the path must already be plain.
      return path + ":" + line;
    }
  }

  protected DbgpBreakpointPosition(@Nullable String type, @Nullable String presentation) {
    myType = type;
    myPresentation = presentation;
  }

  public String getType() {
    return myType;
  }

  public String getPresentation() {
    return myPresentation;
  }
}
