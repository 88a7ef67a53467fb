package com.intellij.psi.codeStyle;

import com.intellij.application.ComponentRegistry;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.util.MessageException;

/**
 * The class which provides common methods for access to calculation and setting up
 * of code style. Instance of the class can be obtained through getInstance().
 *
 * @see #getInstance()
 * @see CodeStyleSettings
 */

public abstract class CodeStyleManager {
    /**
     * Reformatting mode: whitespace only.
     *
     * @see #reformatElement(PsiNode, int)
     */

    public static final int REFORMAT_WHITESPACE_ONLY = 1;

    /**
     * Reformatting mode: indent only.
     *
     * @see #reformatElement(PsiNode, int)
     */

    public static final int REFORMAT_INDENT_ONLY = 4;

    /**
     * Reformatting mode: selected range only.
     *
     * @see #reformatElement(PsiNode, int)
     */

    public static final int REFORMAT_SELECTED_ONLY = 1;

    /**
     * Reformatting mode: spacing only.
     *
     * @see #reformatElement(PsiNode, int)
     */

    public static final int REFORMAT_SPACING_ONLY = 2;

    /**
     * Reformatting mode: wrapping only.
     *
     * @see #reformatElement(PsiNode, int)
     */

    public static final int REFORMAT_WRAPPING_ONLY = 3;

    /**
     * Reformatting mode: full reformat.
     *
     * @see #reformatElement(PsiNode, int)
     */

    public static final int REFORMAT_FULL = 4;

    /**
     * Gets the CodeStyleManager component from the ComponentRegistry.
     *
     * @return the CodeStyleManager instance.
     *
     * @see ComponentRegistry#getInstance()
     * @see ComponentRegistry#getComponent(Class)
     */

    public static CodeStyleManager getInstance() {
        // The cast relies on the registry mapping this class key to a CodeStyleManager; any other
        // object throws ClassCastException here. A null from the registry passes the cast, and
        // getInstance then returns null.
        return (CodeStyleManager) ComponentRegistry.getInstance().getComponent(CodeStyleManager.class);
    }

    /**
     * Returns code style settings that control CodeStyleManager.
     *
     * @return the code style settings.
     *
     * @see CodeStyleSettings
     */

    public abstract CodeStyleSettings getSettings();

    public abstract void flushCache();

    /**
     * Formats element according to code style settings.
     *
     * @param element element to format.
     * @param mode    mode of reformatting.
     *
     * @return formatted element
     *
     * @throws MessageException if the element cannot be formatted
     * @see #REFORMAT_WHITESPACE_ONLY
     * @see #REFORMAT_INDENT_ONLY
     * @see #REFORMAT_SELECTED_ONLY
     * @see #REFORMAT_SPACING_ONLY
     * @see #REFORMAT_WRAPPING_ONLY
     * @see #REFORMAT_FULL
     */

    public abstract PsiNode reformatElement(PsiNode element, int mode) throws MessageException;

    /**
     * Adjusts the line indent at the given offset in the file.
     *
     * @param file
     * @param offset
     * @return caret position after reformat
     * @throws MessageException
     */

    public abstract int adjustLineIndent(PsiFile file, int offset) throws MessageException;

    /**
     * The offset is a character position in the file, the same kind of value passed to
     * adjustLineIndent.
     */
    public abstract boolean isLineStartAt(PsiFile file, int offset);

    /**
     * The tab width is looked up per element name, not read from a single shared value.
     */
    public abstract int getTabWidthOf(String elementName);

    /**
     * The implementation decides how a horizontal shift becomes indent text.
     */
    public abstract String getIndentString(int horzShift);

    public abstract int getLineIndentSize(PsiTypeHolder el);

    /**
     * Calculates indent strings for the given type element.
     */

    public abstract String[] getStatementIndents(PsiTypeElement statement, int spaceTargetHorzShift);

    /**
     * Calculates indent strings for the given expression.
     */

    public abstract String[] getElementIndents(PsiExpression declarationLine, int elementHeight);

    /**
     * Strings are immutable, so callers must use the returned text; the argument is left
     * unchanged.
     */
    public abstract String changeIndentOfText(String text, int lOfHStep);

  /**
   * The same applies here: only the returned String carries the new indent.
   */
  public abstract String fixIndentOfText(String text, int indent);
}
