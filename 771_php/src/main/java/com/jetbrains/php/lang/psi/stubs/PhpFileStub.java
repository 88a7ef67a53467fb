/*
 * Root stub of a PHP file, narrowing the file stub contract with a name that is never null.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.intellij.psi.stubs.PsiFileStub;
import com.jetbrains.php.lang.psi.PhpFile;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public interface PhpFileStub extends PsiFileStub<PhpFile> {
  @NotNull
  String getName();
}
