package com.jetbrains.php.lang.inspections.suppression;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInsight.daemon.impl.actions.AbstractSuppressByNoInspectionCommentFix;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractPhpSuppressFix extends AbstractSuppressByNoInspectionCommentFix {
    public AbstractPhpSuppressFix(@NotNull String ID, boolean replaceOtherSuppressionIds) {
        super(ID, replaceOtherSuppressionIds);
    }

    @Override
    protected List<? extends PsiElement> getCommentsFor(@NotNull PsiElement container) {
        return PhpCommentsUtil.getPsiComments(container);
    }

    /**
     * Returns the ID of the HighlightDisplayKey registered under the given short name; that ID is
     * what gets written into the comment.
     */
    public static String idToActionShortName(String actionShortName) {
        return HighlightDisplayKey.find(actionShortName).getID();
    }

    // Create the suppression comment with the PHP psi-factory and insert it before the container
    @Override
    protected void createSuppression(Project project, Editor editor, PsiElement element, PsiElement container) throws IncorrectOperationException {
        String text = "noinspection " + myID;
        PsiComment comment = PhpPsiElementFactory.createFromText(project, PsiComment.class, "/** @" + text + " */");
        // Inserted as the container's previous sibling, which is exactly where getPsiComments
        // looks for it on later checks.
        container.getParent().addBefore(comment, container);
    }
}
