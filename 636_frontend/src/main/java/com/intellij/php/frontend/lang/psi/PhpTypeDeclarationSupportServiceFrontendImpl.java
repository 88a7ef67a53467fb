/*
 * Frontend implementation of the type declaration support service, which changes nothing. The
 * three mutating operations, update, updateDocTag and addTypeReference, each throw
 * IncorrectOperationException whatever their arguments are. Only createWithText avoids throwing;
 * it returns null.
 */
package com.intellij.php.frontend.lang.psi;

import com.intellij.util.IncorrectOperationException;
import com.jetbrains.php.lang.psi.PhpTypeDeclarationSupportService;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclaration;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpTypeDeclarationSupportServiceFrontendImpl implements PhpTypeDeclarationSupportService {
    @Override
    public void update(@NotNull PhpTypeDeclaration declaration, @NotNull PhpType newType) {
        throw new IncorrectOperationException("Updating PHP type declarations is not supported on the frontend");
    }

    @Override
    public void updateDocTag(@NotNull PhpTypeDeclaration declaration) {
        throw new IncorrectOperationException("Updating PHP type declarations is not supported on the frontend");
    }

    @Override
    public void addTypeReference(@NotNull PhpTypeDeclaration declaration,
                                 @NotNull String typeReferenceText) {
        throw new IncorrectOperationException("Updating PHP type declarations is not supported on the frontend");
    }

    @Override
    public @Nullable PhpTypeDeclaration createWithText(@NotNull PhpTypeDeclaration declaration,
                                                       @NotNull String text) {
        // The @Nullable contract lets this method return no declaration for any input text instead
        // of throwing like the three update methods.
        return null;
    }
}
