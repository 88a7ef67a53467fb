/*
 * Frontend PHP file support that offers no presentation; getFilePresentation returns null for
 * every file passed in.
 */
package com.intellij.php.frontend.lang.psi;

import com.intellij.navigation.ItemPresentation;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpFileSupportService;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpFileSupportServiceFrontendImpl implements PhpFileSupportService {
    @Override
    public @Nullable ItemPresentation getFilePresentation(@NotNull PhpFile file) {
        return null;
    }
}
