package com.jetbrains.php.lang.inspections.suppression;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PhpCommentsUtil {

    @NotNull
    public static List<PsiComment> getPsiComments(@NotNull PsiElement place) {
        // Only whitespace siblings are skipped, and at most one comment is returned.
        PsiElement prevSibling = PsiTreeUtil.skipSiblingsBackward(place, PsiWhiteSpace.class);
        // When the nearest non-whitespace previous sibling is not a comment, or there is none, the
        // result is empty.
        PsiComment psiComment = prevSibling instanceof PsiComment ? (PsiComment) prevSibling : null;
        if (psiComment == null) {
            return Collections.emptyList();
        }

        return Collections.singletonList(psiComment);
    }

}
