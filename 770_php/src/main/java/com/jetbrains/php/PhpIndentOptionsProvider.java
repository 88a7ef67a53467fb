/*
 * Supplies PHP indentation settings: default indent options, the smart indent editor for the
 * settings page, and a short PHP snippet that the page shows as a preview.
 */
package com.jetbrains.php;

import com.intellij.application.options.IndentOptionsEditor;
import com.intellij.application.options.SmartIndentOptionsEditor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.FileTypeIndentOptionsProvider;
import com.jetbrains.php.lang.PhpFileType;

import org.jetbrains.annotations.NonNls;

public class PhpIndentOptionsProvider implements FileTypeIndentOptionsProvider {

  @Override
  public CodeStyleSettings.IndentOptions createIndentOptions() {
    return new CodeStyleSettings.IndentOptions();
  }

  @Override
  public FileType getFileType() {
    return PhpFileType.INSTANCE;
  }

  @Override
  public IndentOptionsEditor createOptionsEditor() {
    return new SmartIndentOptionsEditor();
  }


  @Override
  @NonNls
  public String getPreviewText() {
    // The snippet has no indentation of its own and splits the return across two lines, so the
    // preview shows both block indent and continuation indent from the current settings.
    return  "<?php\n" +
            "function foo() {\n" +
            "if($x>5){\n" +
            "echo \"bar\";\n" +
            "}\n" +
            "return\n" +
            "\"string\";\n" +
            "}\n";
  }

  @Override
  public void prepareForReformat(PsiFile psiFile) {
  }
}
