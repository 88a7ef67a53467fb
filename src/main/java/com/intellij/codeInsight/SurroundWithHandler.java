/*
 * Wraps the selected statements of a code block in a construct picked from a popup, such as if,
 * while, try/catch, synchronized or an anonymous Runnable. invoke collects the selected child
 * elements and passes a callback to showSurroundPopup. The popup maps the chosen row index to the
 * surrounder at the same index and runs the callback inside a named command and a PsiManager
 * action. Each surrounder parses a template, reformats it, adds it after the last selected element
 * and passes the selected range to replaceRange on the template's body. It then returns a text
 * span, which the callback selects.
 */
package com.intellij.codeInsight;

import com.intellij.command.CommandProcessor;
import com.intellij.editor.EditorLineActions;
import com.intellij.editor.EditorView;
import com.intellij.project.Project;
import com.intellij.psi.PsiAnnotatedElement;
import com.intellij.psi.PsiAnnotationList;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiBinaryExpressionHolder;
import com.intellij.psi.PsiTypeElementOwner;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiCompositeRef;
import com.intellij.psi.PsiThisExpression;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReferenceListOwner;
import com.intellij.psi.PsiLambda;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethodHolder;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiParameterHolder;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.psi.PsiVariableHolder;
import com.intellij.psi.PsiCompositeElement;
import com.intellij.psi.PsiMemberHolder;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.ui.ListPopup;
import com.intellij.util.MessageException;
import com.intellij.util.text.TextSpan;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;

public class SurroundWithHandler implements EditorActionHandler {
  /**
   * Index i of this array labels index i of SURROUND_SURROUNDERS, so both arrays must keep the
   * same length and order; index 5, for example, shows "try / catch" and runs TryCatchSurrounder.
   */
  static final String[] SURROUND_LABELS = { "if", "if / else", "while", "do / while", "for", "try / catch", "try / finally", "synchronized", "Runnable" };
  /**
   * These are shared instances with no fields; showSurroundPopup picks one by list index, and the
   * label at that index names the command.
   */
  static final Surrounder[] SURROUND_SURROUNDERS = {
    new IfSurrounder(),
    new IfElseSurrounder(),
    new WhileSurrounder(),
    new DoWhileSurrounder(),
    new ForSurrounder(),
    new TryCatchSurrounder(),
    new TryFinallySurrounder(),
    new SynchronizedSurrounder(),
    new RunnableSurrounder()
  };

  /**
   * Does nothing unless editorView.hasSelection() is true, and nothing when the selection
   * covers no child elements.
   */
  public void invoke(final Project project, final EditorView editorView, PsiFile file) {
    if (!editorView.hasSelection()) {
      return;
    }
    // The selection offsets go to getChildrenInRange, which turns them into the child elements
    // lying in that range.
    int selectionStart = editorView.getSelectionStart();
    int selectionEnd = editorView.getSelectionEnd();
    PsiManager psiManager = file.getManager();
    CodeStyleManager codeStyleManager = CodeStyleManager.getInstance();
    PsiElementFactory elementFactory = psiManager.getElementFactory();

    final PsiNode[] elements = CodeInsightUtil.getChildrenInRange(file, selectionStart, selectionEnd);
    // A selection that covers no child element (a null or empty result) ends the action before any
    // popup is shown.
    if (elements == null || elements.length == 0) {
      return;
    }
    // All selected elements are taken to share this parent, which must be a PsiCodeBlock or the
    // cast throws ClassCastException; every surrounder inserts its template into it.
    final PsiCodeBlock block = (PsiCodeBlock)elements[0].getParent();

    // The edit runs later, when the user picks an entry; until then the popup only holds this
    // callback.
    showSurroundPopup(project, editorView, new SurroundCallback() {
      public void onSurrounderChosen(Surrounder surrounder) {
        // Saves the caret column and line and parks the caret at 0,0 while the tree is changed.
        // Both are restored after the surrounder returns.
        int selectionAnchor = editorView.getCaretColumn();
        int caretPosition = editorView.getCaretLine();
        editorView.setCaretPosition(0, 0);

        TextSpan textSpan = null;
        try {
          // On MessageException the error is logged and textSpan stays null; the caret is still
          // restored, but no selection is made.
          textSpan = surrounder.surround(editorView, block, elements);
        }
        catch (MessageException e) {
          DebugLog.error(e);
        }
        editorView.setCaretPosition(selectionAnchor, caretPosition);
        if (textSpan != null) {
          // The caret goes to the start of the returned span, then setSelectionRange is applied over
          // that span.
          EditorLineActions.moveCaret(editorView, textSpan.getStart(), false, 0);
          editorView.setSelectionRange(textSpan.getStart(), textSpan.getEnd());
        }
      }
    });
  }

  private void showSurroundPopup(final Project project, final EditorView editorView, final SurroundCallback callback) {
    // The rows come straight from SURROUND_LABELS, so a row's index is also its index into
    // SURROUND_SURROUNDERS.
    final JList list = new JList(SURROUND_LABELS);
    ActionListener listener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        final int selectedIndex = list.getSelectedIndex();
        // An index of -1 means no row is selected, and the action then does nothing.
        if (selectedIndex >= 0) {
          final Surrounder surrounder = SURROUND_SURROUNDERS[selectedIndex];
          // The callback runs inside a command named after the label, such as "Surround with
          // while" for index 2, and within PsiManager.runAction, so the tree edits happen inside
          // both.
          CommandProcessor.getInstance().executeCommand(new Runnable() {
            public void run() {
              ((PsiManager)project.getComponent(
                PsiManager.class)).runAction(new Runnable() {
                public void run() {
                  callback.onSurrounderChosen(surrounder);
                }
              });
            }
          }, "Surround with " + SURROUND_LABELS[selectedIndex], null);
        }
      }
    };
    ListPopup popup = new ListPopup("Surround with", list, listener);
    // x holds the vertical pixel of the caret line and y the horizontal pixel of the caret column.
    // showAt receives the horizontal one first, each offset by the scroll pane's on-screen origin,
    // so the popup opens at the caret.
    int x = editorView.lineToY(editorView.getCaretLine());
    int y = editorView.columnToX(editorView.getCaretColumn());
    Point location = editorView.getScrollPane().getLocationOnScreen();
    popup.showAt(y + location.x, x + location.y);
  }

  /**
   * There is one implementation per popup entry; each returns the span to select or throws
   * MessageException, which the callback logs.
   */
  interface Surrounder {
    /**
     * elements are consecutive children of block; the caller selects the returned span and places
     * the caret at its start.
     */
    TextSpan surround(EditorView editorView, PsiCodeBlock block, PsiNode[] elements) throws MessageException;
  }

  /**
   * Receives the surrounder chosen in the popup; invoke supplies the implementation that edits the
   * tree and sets the selection.
   */
  interface SurroundCallback {
    void onSurrounderChosen(Surrounder surrounder);
  }

  /**
   * Wraps the elements in an if with placeholder condition a and returns the span of
   * getLeftOperand.
   */
  private static class IfSurrounder implements Surrounder {
    public TextSpan surround(EditorView editorView, PsiCodeBlock block, PsiNode[] elements) throws MessageException {
      PsiElementFactory elementFactory = block.getManager().getElementFactory();
      // The template is parsed into a detached tree; the cast requires the factory to return a
      // PsiBinaryExpressionHolder for this text.
      PsiBinaryExpressionHolder text = (PsiBinaryExpressionHolder)elementFactory.createHierarchyFromText("if(a){\n" + "}");
      CodeStyleManager codeStyleManager = CodeStyleManager.getInstance();
      // The template is reformatted before insertion, with argument 1, as in every other
      // surrounder.
      text = (PsiBinaryExpressionHolder)codeStyleManager.reformatElement(text, 1);
      // The template is inserted directly after the last selected element. The node returned by
      // addAfter, not the detached template, is used from here on.
      text = (PsiBinaryExpressionHolder)block.addAfter(text, elements[elements.length - 1]);
      PsiBinaryExpressionHolder statement = text;
      ((PsiTypeElementOwner)statement.getRightOperand()).getTypeElement().replaceRange(elements[0], elements[elements.length - 1]);
      // Runs checkValid on every original element once replaceRange has taken the range from the
      // first to the last of them; each surrounder has the same loop after that step.
      for (int i = 0; i < elements.length; i++) {
        elements[i].checkValid();
      }

      TextSpan textSpan = statement.getLeftOperand().getTextRange();

      // The caller puts the caret at the condition start and selects the condition.
      return textSpan;
    }
  }

  /**
   * Follows the same steps as IfSurrounder, with an else branch in the template. The selection
   * goes to the part reached through getRightOperand, and the span of getLeftOperand is returned.
   */
  private static class IfElseSurrounder implements Surrounder {
    public TextSpan surround(EditorView editorView, PsiCodeBlock block, PsiNode[] elements) throws MessageException {
      PsiElementFactory elementFactory = block.getManager().getElementFactory();
      PsiBinaryExpressionHolder text = (PsiBinaryExpressionHolder)elementFactory.createHierarchyFromText("if(a){\n" + "}else{\n" + "}");

      CodeStyleManager codeStyleManager = CodeStyleManager.getInstance();
      text = (PsiBinaryExpressionHolder)codeStyleManager.reformatElement(text, 1);

      text = (PsiBinaryExpressionHolder)block.addAfter(text, elements[elements.length - 1]);
      PsiBinaryExpressionHolder statement = text;
      ((PsiTypeElementOwner)statement.getRightOperand()).getTypeElement().replaceRange(elements[0], elements[elements.length - 1]);
      for (int i = 0; i < elements.length; i++) {
        elements[i].checkValid();
      }

      TextSpan textSpan = statement.getLeftOperand().getTextRange();

      return textSpan;
    }
  }

  /**
   * Uses a while template. The selection goes to the block reached through getMemberOwner, and the
   * span of getMemberType is returned.
   */
  private static class WhileSurrounder implements Surrounder {
    public TextSpan surround(EditorView editorView, PsiCodeBlock block, PsiNode[] elements) throws MessageException {
      PsiElementFactory elementFactory = block.getManager().getElementFactory();
      PsiMemberHolder statement1 = (PsiMemberHolder)elementFactory.createHierarchyFromText("while(a){\n" + "}");

      CodeStyleManager codeStyleManager = CodeStyleManager.getInstance();
      statement1 = (PsiMemberHolder)codeStyleManager.reformatElement(statement1, 1);

      statement1 = (PsiMemberHolder)block.addAfter(statement1, elements[elements.length - 1]);
      PsiMemberHolder statement = statement1;
      ((PsiTypeElementOwner)statement.getMemberOwner()).getTypeElement().replaceRange(elements[0], elements[elements.length - 1]);
      for (int i = 0; i < elements.length; i++) {
        elements[i].checkValid();
      }

      TextSpan textSpan = statement.getMemberType().getTextRange();

      return textSpan;
    }
  }

  /**
   * Uses a do/while template. The selection goes to the block reached through getBody, and the
   * span of getCondition is returned.
   */
  private static class DoWhileSurrounder implements Surrounder {
    public TextSpan surround(EditorView editorView, PsiCodeBlock block, PsiNode[] elements) throws MessageException {
      PsiElementFactory elementFactory = block.getManager().getElementFactory();
      PsiThisExpression expression = (PsiThisExpression)elementFactory.createHierarchyFromText("do{\n" + "}while(a);");

      CodeStyleManager codeStyleManager = CodeStyleManager.getInstance();
      expression = (PsiThisExpression)codeStyleManager.reformatElement(expression, 1);

      expression = (PsiThisExpression)block.addAfter(expression, elements[elements.length - 1]);
      PsiThisExpression statement = expression;
      ((PsiTypeElementOwner)statement.getBody()).getTypeElement().replaceRange(elements[0], elements[elements.length - 1]);
      for (int i = 0; i < elements.length; i++) {
        elements[i].checkValid();
      }

      TextSpan textSpan = statement.getCondition().getTextRange();

      return textSpan;
    }
  }

  /**
   * Uses a for template with three placeholders; the selection goes to the block reached through
   * getReferenceTarget.
   */
  private static class ForSurrounder implements Surrounder {
    public TextSpan surround(EditorView editorView, PsiCodeBlock block, PsiNode[] elements) throws MessageException {
      PsiElementFactory elementFactory = block.getManager().getElementFactory();
      PsiReferenceListOwner variableDefinitionStatement = (PsiReferenceListOwner)elementFactory
                                                              .createHierarchyFromText("for(a;b;c){\n" + "}");

      CodeStyleManager codeStyleManager = CodeStyleManager.getInstance();
      variableDefinitionStatement = (PsiReferenceListOwner)codeStyleManager.reformatElement(variableDefinitionStatement, 1);

      variableDefinitionStatement = (PsiReferenceListOwner)block.addAfter(variableDefinitionStatement, elements[elements.length - 1]);
      PsiReferenceListOwner statement = variableDefinitionStatement;
      ((PsiTypeElementOwner)statement.getReferenceTarget()).getTypeElement().replaceRange(elements[0], elements[elements.length - 1]);
      for (int i = 0; i < elements.length; i++) {
        elements[i].checkValid();
      }

      TextSpan textSpan = statement.getReferenceOwner().getTextRange();
      TextSpan textSpan2 = statement.getReferenceName().getTextRange();

      // The selection runs from the start of getReferenceOwner to the end of getReferenceName;
      // ranges 40..41 and 44..45 give the span 40..45.
      return new TextSpan(textSpan.getStart(), textSpan2.getEnd());
    }
  }

  private static class TryCatchSurrounder implements Surrounder {
    public TextSpan surround(EditorView editorView, PsiCodeBlock block, PsiNode[] elements) throws MessageException {
      PsiElementFactory elementFactory = block.getManager().getElementFactory();
      CodeStyleManager codeStyleManager = CodeStyleManager.getInstance();

      // Collects the exception types thrown by the selected elements; each type gets its own catch
      // clause.
      PsiTypeElement[] exceptions = CodeInsightUtil.getThrownTypes(elements);

      // When nothing is thrown, one catch for java.lang.Exception is still generated, so the
      // template always has at least one catch and index 0 exists below.
      if (exceptions.length == 0) {
        exceptions = new PsiTypeElement[1];
        exceptions[0] = elementFactory.createAnnotationFromText("java.lang.Exception");
      }

      StringBuffer buffer = new StringBuffer();
      buffer.append("try{\n");
      buffer.append("}");
      // Appends one placeholder catch per type; for two types the text is a try block followed by
      // two catch(Exception e) clauses, which parameters[0] and parameters[1] then refer to.
      for (int i = 0; i < exceptions.length; i++) {
        buffer.append("catch(Exception e){\n");
        buffer.append("}");
      }
      PsiParameterHolder tryStatement = (PsiParameterHolder)elementFactory.createHierarchyFromText(buffer.toString());

      tryStatement = (PsiParameterHolder)codeStyleManager.reformatElement(tryStatement, 1);
      tryStatement = (PsiParameterHolder)block.addAfter(tryStatement, elements[elements.length - 1]);

      PsiAnnotatedElement[] parameters = tryStatement.getParameters();
      for (int i = 0; i < exceptions.length; i++) {
        PsiTypeElement exception = exceptions[i];
        // The name is the first one getStatementIndents returns for this type, or "e" when it
        // returns none.
        String[] strings = codeStyleManager.getStatementIndents(exception, 3);
        String name = strings.length > 0 ? strings[0] : "e";

        // Catch i receives thrown type i and its name through copy, so parameters must line up
        // index for index with exceptions.
        parameters[i].getThrowsType().copy(exception);

        parameters[i].getTypeName().copy(elementFactory.createParameterFromText(name));
      }

      // The selection is passed to replaceRange on the try body only after all the catches are
      // filled.
      tryStatement.getReturnTypeElement().replaceRange(elements[0], elements[elements.length - 1]);
      for (int i = 0; i < elements.length; i++) {
        elements[i].checkValid();
      }

      // Returns a zero-width span one character past the start of getParameterTypes()[0], so the
      // caret lands there with nothing selected; a start of 120 gives 121..121.
      int textOffset = tryStatement.getParameterTypes()[0].getTextRange().getStart() + 1;
      return new TextSpan(textOffset, textOffset);
    }
  }

  /**
   * Uses a try/finally template, so there are no types to fill in; the selection goes to
   * getReturnTypeElement.
   */
  private static class TryFinallySurrounder implements Surrounder {
    public TextSpan surround(EditorView editorView, PsiCodeBlock block, PsiNode[] elements) throws MessageException {
      PsiElementFactory elementFactory = block.getManager().getElementFactory();

      CodeStyleManager codeStyleManager = CodeStyleManager.getInstance();

      PsiParameterHolder parameterHolder =
        (PsiParameterHolder)elementFactory.createHierarchyFromText("try{\n" + "}finally{\n" + "}");
      parameterHolder = (PsiParameterHolder)codeStyleManager.reformatElement(parameterHolder, 1);
      parameterHolder = (PsiParameterHolder)block.addAfter(parameterHolder, elements[elements.length - 1]);

      parameterHolder.getReturnTypeElement().replaceRange(elements[0], elements[elements.length - 1]);
      for (int i = 0; i < elements.length; i++) {
        elements[i].checkValid();
      }

      // As in the try/catch case, returns an empty span one past the start of getDefaultType's
      // range; a start of 80 gives 81..81.
      int textOffset = parameterHolder.getDefaultType().getTextRange().getStart() + 1;
      return new TextSpan(textOffset, textOffset);
    }
  }

  /**
   * Uses a synchronized template. The selection goes into getBody, and the span of the lock
   * expression is returned.
   */
  private static class SynchronizedSurrounder implements Surrounder {
    public TextSpan surround(EditorView editorView, PsiCodeBlock block, PsiNode[] elements) throws MessageException {
      PsiElementFactory elementFactory = block.getManager().getElementFactory();
      PsiAnnotationList annotationList = (PsiAnnotationList)elementFactory.createHierarchyFromText("synchronized(a){\n" + "}");

      CodeStyleManager codeStyleManager = CodeStyleManager.getInstance();
      annotationList = (PsiAnnotationList)codeStyleManager.reformatElement(annotationList, 1);

      annotationList = (PsiAnnotationList)block.addAfter(annotationList, elements[elements.length - 1]);
      annotationList.getBody().replaceRange(elements[0], elements[elements.length - 1]);
      for (int i = 0; i < elements.length; i++) {
        elements[i].checkValid();
      }

      TextSpan lockExpressionSpan = annotationList.getLockExpression().getTextRange();

      return lockExpressionSpan;
    }
  }

  /**
   * Moves the elements into the run method of an anonymous Runnable assigned to a local named
   * runnable, then marks outer locals used inside it as final.
   */
  private static class RunnableSurrounder implements Surrounder {
    public TextSpan surround(EditorView editorView, PsiCodeBlock block, PsiNode[] elements) throws MessageException {
      PsiElementFactory elementFactory = block.getManager().getElementFactory();

      PsiCompositeElement text = (PsiCompositeElement)elementFactory.createHierarchyFromText(
        "Runnable runnable = new Runnable(){\n" + "public void run(){\n" + "}};");

      CodeStyleManager codeStyleManager = CodeStyleManager.getInstance();
      text = (PsiCompositeElement)codeStyleManager.reformatElement(text, 1);

      text = (PsiCompositeElement)block.addAfter(text, elements[elements.length - 1]);
      // Takes the first child of the inserted statement; its getMethodOwner yields the variable
      // that holds the anonymous class.
      PsiTypeHolder tree = (PsiTypeHolder)text.getChildElements()[0];

      PsiVariableHolder variable = (PsiVariableHolder)tree.getMethodOwner();
      PsiNode[] children = variable.getChildren();
      // The anonymous class must be the variable's last child for this cast to hold.
      PsiAnonymousClass aClass = (PsiAnonymousClass)children[children.length - 1];

      // run is the only method in the template class, so index 0 gives its body.
      PsiCodeBlock methodBody = aClass.getMethodList()[0].getBody();
      methodBody.replaceRange(elements[0], elements[elements.length - 1]);

      for (int i = 0; i < elements.length; i++) {
        elements[i].checkValid();
      }

      // Runs after the move, so references inside the body still resolve to their outer
      // declarations; the same body serves as the start of the walk and as its boundary.
      makeLocalsFinal(methodBody, methodBody);

      TextSpan resultRange = tree.getTypeName().getTextRange();

      // The caller puts the caret at the start of the type name and applies setSelectionRange over it.
      return resultRange;
    }

    // Marks variables that are referenced inside the body but declared outside of it as final.
    private static void makeLocalsFinal(PsiNode element, PsiCodeBlock body) throws MessageException {
      // The walk is depth-first: each child's subtree is processed before the child itself is
      // checked.
      PsiNode[] elements = element.getChildren();
      for (int i = 0; i < elements.length; i++) {
        PsiNode child = elements[i];
        makeLocalsFinal(child, body);
        // Only PsiCompositeRef nodes that have exactly one child and whose parent is not a
        // PsiLambda are examined.
        if (child instanceof PsiCompositeRef) {
          if (!(child.getParent() instanceof PsiLambda)) {
            if (child.getChildren().length == 1) {
              // getNameIdentifier gives the declaration; only PsiMethodHolder or
              // PsiAnnotatedElement results are treated as variables, cast to PsiTypeHolder.
              PsiNode resolved = ((PsiCompositeRef)child).getNameIdentifier();
              if (resolved instanceof PsiMethodHolder ||
                  resolved instanceof PsiAnnotatedElement) {
                PsiTypeHolder variable = (PsiTypeHolder)resolved;

                PsiNode parent = variable.getParent();
                // Climbs from the declaration's parent: reaching body means the variable is
                // declared inside it, and reaching null means it is declared outside.
                while (true) {
                  if (parent == null || parent.equals(body)) break;
                  parent = parent.getParent();
                }
                // For a variable declared outside the body, final is set through checkModifier; a
                // variable referenced several times gets this call once per reference.
                if (parent == null) {
                  variable.getModifierListOf().checkModifier("final", true);
                }
              }
            }
          }
        }
      }
    }
  }
}
