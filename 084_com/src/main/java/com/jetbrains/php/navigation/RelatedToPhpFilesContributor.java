/*
 * Extension point through which registered contributors add files related to a PHP file; each
 * contributor receives the file and adds related PSI files into one shared result set.
 */
package com.jetbrains.php.navigation;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiFile;
import com.jetbrains.php.lang.psi.PhpFile;

import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public interface RelatedToPhpFilesContributor {

  ExtensionPointName<RelatedToPhpFilesContributor> EP_NAME =
    ExtensionPointName.create("com.jetbrains.php.relatedToPhpFilesContributor");

  void fillRelatedFiles(@NotNull PhpFile psiFile, @NotNull Set<PsiFile> result);
}
