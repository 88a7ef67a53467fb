/*
 * Writes edits made in an injected-language fragment editor back into the PHP string that hosts
 * it. All work is delegated to the common handler; the only change is to the text passed to
 * updateHostElement for heredoc hosts.
 */
package com.jetbrains.php.injection;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.tree.injected.changesHandler.CommonInjectedFileChangesHandler;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;

import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class PhpInjectedFileChangesHandler extends CommonInjectedFileChangesHandler {

  @ApiStatus.Internal
  public PhpInjectedFileChangesHandler(@NotNull List<? extends PsiLanguageInjectionHost.Shred> shreds,
                                       @NotNull Editor hostEditor,
                                       @NotNull Document fragmentDocument,
                                       @NotNull PsiFile injectedFile) {
    super(shreds, hostEditor, fragmentDocument, injectedFile);
  }

  @Override
  protected @Nullable PsiLanguageInjectionHost updateHostElement(@NotNull PsiLanguageInjectionHost host,
                                                                 @NotNull TextRange insideHost,
                                                                 @NotNull String content) {
    // PHP requires a heredoc's closing identifier to start on its own line, so the content must
    // end with a newline. For example, "SELECT 1" becomes "SELECT 1\n", while text that already
    // ends in "\n" is left unchanged.
    if (!content.endsWith("\n") && isHeredoc(host)) {
      content += "\n";
    }

    return super.updateHostElement(host, insideHost, content);
  }

  /**
   * Only a StringLiteralExpression can count as a heredoc here; any other kind of host returns
   * false.
   */
  private static boolean isHeredoc(@NotNull PsiLanguageInjectionHost host) {
    return host instanceof StringLiteralExpression && ((StringLiteralExpression)host).isHeredoc();
  }
}
