/*
 * Moves whole SQL statements up or down in the editor. It first finds the first and last
 * statements covered by the selection or caret. It then locates the neighbour in the moving
 * direction, or a line where the block should go. When the neighbour contains a BEGIN/END-style
 * block, the statements go into that block instead of swapping with it. When the container has no
 * further statement, they leave the container. Statement ranges always include a trailing
 * statement separator, so the separator moves together with its statement.
 */
package com.intellij.database.sql.common.impl.editor;

import com.intellij.codeInsight.editorActions.moveUpDown.LineRange;
import com.intellij.codeInsight.editorActions.moveUpDown.StatementUpDownMover;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlBlockStatement;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.TreeTraversal;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final public class SqlStatementUpDownMover extends StatementUpDownMover {
  @Override
  public boolean checkAvailable(@NotNull Editor editor, @NotNull PsiFile file, @NotNull MoveInfo info, boolean down) {
    if (!(file instanceof SqlFile)) return false;

    final Couple<SqlStatement> statements = getStatements(editor, file);
    if (statements == null) return false;

    Ref<Integer> insertion = Ref.create();
    SqlStatement next = getNextStatement(editor.getDocument(), file, down ? statements.second : statements.first, down, insertion);

    // With no neighbour and no insertion line, the move is blocked but still claimed by this
    // mover, so no other mover acts on SQL here.
    if (next == null && insertion.isNull()) {
      info.prohibitMove();
      return true;
    }

    PsiElement end = extendTillSeparator(statements.second);

    info.toMove = new LineRange(statements.first, end);
    if (next != null) {
      PsiElement toEnd = extendTillSeparator(next);
      info.toMove2 = new LineRange(next, toEnd);
    }
    else {
      Integer line = insertion.get();
      //noinspection ConstantConditions
      info.toMove2 = down ? new LineRange(info.toMove.endLine, line) : new LineRange(line, info.toMove.startLine);
    }

    return true;
  }

  /**
   * Don't traverse into statements except for the first.
   */
  private static @Nullable SqlStatement getNextStatement(@NotNull Document document,
                                                         @NotNull PsiFile file,
                                                         @NotNull SqlStatement stmt,
                                                         boolean down,
                                                         Ref<Integer> insertion) {
    // Siblings are searched only inside the nearest enclosing statement, or the whole file at top
    // level.
    SqlStatement contStmt = PsiTreeUtil.getParentOfType(stmt, SqlStatement.class, true);
    PsiElement container = ObjectUtils.notNull(contStmt, file);

    // Moving down walks the container in reverse order, so takeWhile keeps the statements after
    // stmt and last() yields the one right after it. Moving up works the same way in forward
    // order. Nested statements are not expanded, so only direct siblings are candidates.
    SqlStatement next = (down ? SqlImplUtil.sqlRevTraverser(container) : SqlImplUtil.sqlTraverser(container))
      .expand(o -> (o == container || !(o instanceof SqlStatement)))
      .traverse(TreeTraversal.LEAVES_DFS)
      .filter(SqlStatement.class)
      .takeWhile(o -> o != stmt)
      .last();

    if (next == null) {
      // With no sibling, the target is the outermost ancestor below the nearest block or file.
      // Down inserts on the line after it and its separator; up inserts on its first line.
      SqlStatement childOfFileOrBlock = SqlImplUtil.sqlParents(contStmt).filter(SqlStatement.class)
        .takeWhile(o -> o == contStmt || !(o instanceof SqlBlockStatement))
        .last();
      if (childOfFileOrBlock != null) {
        if (down) {
          insertion.set(document.getLineNumber(extendTillSeparator(childOfFileOrBlock).getTextRange().getEndOffset()) + 1);
        }
        else {
          insertion.set(document.getLineNumber(childOfFileOrBlock.getTextRange().getStartOffset()));
        }
      }
      return null;
    }

    // Finds a block statement within the neighbour, closest to the moving side, without entering
    // nested blocks.
    SqlBlockStatement block = (down ? SqlImplUtil.sqlTraverser(next) : SqlImplUtil.sqlRevTraverser(next))
      .expand(o -> !(o instanceof SqlBlockStatement))
      .preOrderDfsTraversal()
      .filter(SqlBlockStatement.class)
      .first();

    if (block == null) {
      return next;
    }

    JBIterable<SqlStatement> statements = block.getBlockElements().filter(SqlStatement.class);
    // Entering a block going down lands before its first statement; going up lands after its last
    // statement and separator.
    SqlStatement border = down ? statements.first() : statements.last();
    if (border != null) {
      if (down) {
        insertion.set(document.getLineNumber(border.getTextRange().getStartOffset()));
      }
      else {
        insertion.set(document.getLineNumber(extendTillSeparator(border).getTextRange().getEndOffset()) + 1);
      }
      return null;
    }
    // An empty block takes the statements just before its END keyword. Without END, the neighbour
    // is simply swapped.
    PsiElement end = SqlImplUtil.getChildOfType(block, SqlCommonKeywords.SQL_END);
    if (end == null) {
      return next;
    }
    else {
      insertion.set(document.getLineNumber(end.getTextRange().getStartOffset()));
      return null;
    }
  }

  private static @Nullable Couple<SqlStatement> getStatements(@NotNull Editor editor, @NotNull PsiFile file) {
    // With no selection, the caret becomes an empty range.
    TextRange sel = editor.getSelectionModel().hasSelection()
                    ? TextRange.create(editor.getSelectionModel().getSelectionStart(), editor.getSelectionModel().getSelectionEnd())
                    : TextRange.from(editor.getCaretModel().getOffset(), 0);

    SyntaxTraverser<PsiElement> t = SqlImplUtil.sqlTraverser(file);
    // Only elements containing the range are kept, so the first statement in post-order is the
    // innermost one that encloses the whole selection.
    SqlStatement topMostStatement =
      t.expandAndFilter(o -> o.getTextRange().contains(sel))
        .filter(Conditions.instanceOf(SqlStatement.class))
        .postOrderDfsTraversal().first();
    PsiElement topMost = ObjectUtils.notNull(topMostStatement, file);

    // Within that statement, collects the statements the selection strictly overlaps, without
    // entering nested ones. The first and last of these bound the move.
    JBIterable<SqlStatement> statements = SqlImplUtil.sqlTraverser(topMost).expand(o ->
                                                                                     (o == topMost || !(o instanceof SqlStatement)) &&
                                                                                     o.getTextRange().intersectsStrict(sel))
      .filter(o -> o.getTextRange().intersectsStrict(sel))
      .traverse()
      .filter(SqlStatement.class);

    Iterator<SqlStatement> it = statements.iterator();
    // If nothing overlaps strictly, the enclosing statement moves alone; outside any statement
    // nothing moves.
    if (!it.hasNext()) return topMostStatement == null ? null : Couple.of(topMostStatement, topMostStatement);

    SqlStatement first = it.next();
    SqlStatement last = first;
    while (it.hasNext()) last = it.next();
    return Couple.of(first, last);
  }

  private static @NotNull PsiElement extendTillSeparator(@NotNull SqlStatement stmt) {
    TokenSet sep = SqlImplUtil.getSqlDialectSafe(stmt).getStatementSeparators();
    // Returns the first non-whitespace, non-comment sibling if it is a separator for the dialect;
    // otherwise returns the statement itself.
    for (PsiElement tmp = stmt.getNextSibling(); tmp != null; tmp = tmp.getNextSibling()) {
      if (tmp instanceof PsiWhiteSpace || tmp instanceof PsiComment) continue;
      return sep.contains(PsiUtilCore.getElementType(tmp)) ? tmp : stmt;
    }
    return stmt;
  }
}
