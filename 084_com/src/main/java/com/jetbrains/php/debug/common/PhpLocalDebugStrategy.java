/*
 * Local-run debug strategy that supplies a path mapper and reports files it cannot map locally.
 * When a local file is missing, the node shows an error naming the local path, with a link that
 * opens help on debugging CLI scripts.
 */
package com.jetbrains.php.debug.common;

import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.project.Project;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XDebuggerTreeNodeHyperlink;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.util.pathmapper.PhpPathMapper;

import java.awt.event.MouseEvent;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public class PhpLocalDebugStrategy extends PhpDebugStrategy {
  private final @NotNull PhpPathMapper myPathMapper;

  public PhpLocalDebugStrategy(@NotNull final Project project) {
    // Builds a mapper from the project's settings; the other constructor uses a caller-supplied
    // mapper as is.
    myPathMapper = PhpPathMapper.create(project);
  }

  public PhpLocalDebugStrategy(@NotNull final PhpPathMapper pathMapper) {
    myPathMapper = pathMapper;
  }

  @Override
  public @NotNull PhpPathMapper getPathMapper() {
    return myPathMapper;
  }

  @Override
  public void onCannotFindLocalFile(@NotNull XCompositeNode node,
                                    @NotNull String remoteFilePath,
                                    @NotNull String localPath,
                                    Runnable reloader) {
    final PhpTutorialHyperlink hyperlink = new PhpTutorialHyperlink(PhpBundle.message("debug.process.cannot.find.file.link"));
    // The newline puts the hyperlink after the message text, and the message names only the local
    // path.
    node.setErrorMessage(PhpBundle.message("debug.process.cannot.find.file", localPath) + "\n", hyperlink);
  }

  /**
   * Styled with the standard link attributes; a click opens the help topic
   * "php.debugging.cli_script".
   */
  private static class PhpTutorialHyperlink extends XDebuggerTreeNodeHyperlink {
    protected PhpTutorialHyperlink(final @NotNull @Nls String linkText) {
      super(linkText);
    }

    @Override
    public @NotNull SimpleTextAttributes getTextAttributes() {
      return SimpleTextAttributes.LINK_ATTRIBUTES;
    }

    @Override
    public void onClick(final MouseEvent event) {
      HelpManager.getInstance().invokeHelp("php.debugging.cli_script");
    }
  }
}
