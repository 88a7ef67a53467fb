/*
 * Models a message id whose value is built from its string literal children. Each trimmed literal
 * has its first and last character removed, and the pieces are joined. That id serves as both
 * toString and the presented text. The presentation's location string is the containing file's
 * path in parentheses, made relative to the project base directory when the file lies under it.
 */
package com.jetbrains.localization.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.File;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LocaleMsgid extends LocalePsiElement {
  public LocaleMsgid(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  public String getId() {
    // PsiTreeUtil returns null rather than an empty array when there are no literal children,
    // which is why the null check follows.
    LocaleStringLiteral[] values = PsiTreeUtil.getChildrenOfType(this, LocaleStringLiteral.class);
    StringBuilder result = new StringBuilder();
    if (values != null) {
      for (LocaleStringLiteral value : values) {
        String text = value.getText().trim();
        // Strips the enclosing quotes, so the literals "ab" and "cd" give the id abcd. Each
        // trimmed literal is expected to be at least two characters long.
        result.append(text.substring(1, text.length() - 1));
      }
    }
    String s = result.toString();
    return s;
  }

  @Override
  public String toString() {
    return getId();
  }

  @Override
  public ItemPresentation getPresentation() {
    return new ItemPresentation() {
      @Override
      public String getPresentableText() {
        return getId();
      }

      @Override
      public String getLocationString() {
        String path = "(" + getPresentablePathForFile(getContainingFile().getVirtualFile()) + ")";
        return path;
      }

      @Override
      public Icon getIcon(boolean unused) {
        return null;
      }
    };
  }

  public String getPresentablePathForFile(@Nullable VirtualFile file) {
    Project project = getProject();
    // A missing file or missing base directory yields an empty path, so the location string shows
    // as "()".
    if (file == null) {
      return "";
    }
    VirtualFile root = project.getBaseDir();
    String location = "";
    if (root == null) {
      return "";
    }
    if (VfsUtilCore.isAncestor(root, file, false)) {
      location = ".../" + VfsUtilCore.getRelativePath(file, root, File.separatorChar);
    } else {
      location = file.getPresentableUrl();
    }
    return location;
  }
}
