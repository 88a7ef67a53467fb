/*
 * Supplies field-related PHP support for the frontend, and most of its answers are inert. Fields
 * get no presentation, an empty doc type and no doc tags, and are never virtual; type updates are
 * refused. The one method that looks at its input is nativeVarDocTags, which reads @var tags from
 * the field's doc comment when that comment is a PhpDocCommentImpl.
 */
package com.intellij.php.frontend.lang.psi;

import com.intellij.navigation.ItemPresentation;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocCommentImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.PhpFieldSupportService;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpFieldSupportServiceFrontendImpl implements PhpFieldSupportService {
    @Override
    public @Nullable ItemPresentation getPresentation(@NotNull Field field) {
        return null;
    }

    @Override
    public @NotNull PhpType getDocType(@NotNull Field field) {
        return PhpType.EMPTY;
    }

    @Override
    public @NotNull Collection<PhpDocTag> getDocTags(@NotNull Field field) {
        return Collections.emptyList();
    }

    @Override
    public @NotNull Collection<PhpDocTag> customDocTags(@Nullable PhpDocComment docComment) {
        return Collections.emptyList();
    }

    @Override
    public @NotNull Collection<? extends PhpDocTag> nativeVarDocTags(@NotNull Field field) {
        PhpDocComment docComment = field.getDocComment();
        // Any other comment type, and a null comment, fails the instanceof test and gives an empty
        // list.
        return docComment instanceof PhpDocCommentImpl ? ((PhpDocCommentImpl)docComment).getVarTags() : Collections.emptyList();
    }

    @Override
    public boolean isVirtualProperty(@NotNull Field field) {
        return false;
    }

    @Override
    public boolean updateType(@NotNull Field field, @NotNull PhpType type) {
        return false;
    }

    /**
     * Returns null here, unlike getDocType, which returns PhpType.EMPTY, so callers must handle a
     * missing result.
     */
    @Override
    public @Nullable PhpType getLanguageMapType(@NotNull PhpNamedElement element) {
        return null;
    }
}
