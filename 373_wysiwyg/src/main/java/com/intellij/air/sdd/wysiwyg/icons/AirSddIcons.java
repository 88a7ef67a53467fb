/*
 * Declares icon constants that are loaded through the platform IconManager when their nested
 * holder class is first initialized, each from an SVG path resolved through this class's class
 * loader.
 */
package com.intellij.air.sdd.wysiwyg.icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class AirSddIcons {
  public static final class Web {
    public static final class Notes {
      @NotNull
      public static final Icon NoteCommentIcon = load("web/notes/note-comment-icon.svg", -1940062328, 0);
    }
  }

  public static final class Icons {
    @NotNull
    public static final Icon SuggestionsAgentMode = load("icons/suggestionsAgentMode.svg", 1199461148, 2);
  }

  @NotNull
  private static Icon load(@NotNull String path, int cacheKey, int flags) {
    // The cache key and flags are passed to the icon manager unchanged.
    return IconManager.getInstance().loadRasterizedIcon(path, AirSddIcons.class.getClassLoader(), cacheKey, flags);
  }
}
