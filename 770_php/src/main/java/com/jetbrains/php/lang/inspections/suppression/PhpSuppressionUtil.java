/*
 * Decides whether an inspection is suppressed at a PHP element, and supplies the default suppress
 * action. A check climbs to the innermost enclosing Statement, takes the comment just before it
 * through PhpCommentsUtil, and tests that comment against SUPPRESS_IN_LINE_COMMENT_PATTERN and the
 * tool ID. Only that one statement is checked; comments before outer statements are not consulted.
 */
package com.jetbrains.php.lang.inspections.suppression;

import com.intellij.codeInspection.SuppressIntentionAction;
import com.intellij.codeInspection.SuppressionUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.php.lang.psi.elements.Statement;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpSuppressionUtil {

    public static SuppressIntentionAction[] getDefaultSuppressActions(@Nullable PsiElement place, @NotNull String shortName) {
        return new SuppressIntentionAction[]{new PhpSuppressForStatementCommentFix(shortName)};
    }

    public static boolean isSuppressedFor(@NotNull final PsiElement element, @NotNull final String toolId) {
        // The PSI tree is read under a read action so the check can run from any thread.
        return ApplicationManager.getApplication().runReadAction(new Computable<Boolean>() {
            @Override
            public Boolean compute() {
                if (getSuppressedInStatement(element, toolId) != null) {
                    return true;
                }
                return false;
            }
        });
    }

    @Nullable
    private static PsiComment getSuppressedInStatement(PsiElement place, String toolId) {
        PsiElement statement = findEnclosingSuppressibleStatement(place);
        PsiComment suppressionHolderElement = getSuppressionComment(toolId, statement);
        if (suppressionHolderElement != null) {
            return suppressionHolderElement;
        }
        return null;
    }

    @Nullable
    private static PsiComment getSuppressionComment(String toolId, @Nullable PsiElement psiElement) {
        if (psiElement != null) {
            final List<PsiComment> comments = PhpCommentsUtil.getPsiComments(psiElement);
            for (final PsiComment comment : comments) {
                final String text = comment.getText();
                final Matcher matcher = SUPPRESS_IN_LINE_COMMENT_PATTERN.matcher(text);
                if (matcher.matches() && SuppressionUtil.isInspectionToolIdMentioned(matcher.group(1), toolId)) {
                    return comment;
                }
            }

        }

        return null;
    }

    @NonNls
    public static final Pattern SUPPRESS_IN_LINE_COMMENT_PATTERN = Pattern.compile("/\\*\\* @\\s*noinspection\\s+([a-zA-Z_0-9.-]+(\\s*,\\s*[a-zA-Z_0-9.-]+)*)\\s*\\w* \\*/");


    @Nullable
    public static PsiElement findEnclosingSuppressibleStatement(@Nullable PsiElement place) {
        if (place == null) return null;
        // Passing false lets place itself be returned when it is already a Statement.
        return PsiTreeUtil.getParentOfType(place, Statement.class, false);
    }
}
