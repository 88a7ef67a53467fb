/*
 * Supplies code completion for framework commands inside an editor text field, which is recognized
 * by an EditorTextField stored on its document under EDITOR_TEXT_FIELD_KEY; documents without it
 * are ignored. Before completion it saves edited descriptions and rewrites the validation console
 * with one hyperlink per error. Completion offers each enabled command as a lookup element.
 * Inserting one replaces any info popup with a new one listing the command's parameters. The
 * popup, its label and its command are kept on the document under COMPLETION_INFO_POPUP_KEY so
 * that later calls can find and cancel it.
 */
package com.jetbrains.php.framework;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionInitializationContext;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.hint.HintUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.execution.filters.HyperlinkInfo;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.VisualPosition;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.util.ui.UIUtil;

import java.awt.Dimension;
import java.awt.Point;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.LineBorder;

import org.jetbrains.annotations.NotNull;

public class FrameworkCompletionContributor extends CompletionContributor {
  /**
   * Marks a document as a framework command field: both completion entry points return early
   * without it, and popup placement uses the stored field as its anchor component.
   */
  public static final Key<EditorTextField> EDITOR_TEXT_FIELD_KEY = Key.create("EDITOR_TEXT_FIELD_KEY");
  /**
   * Holds the popup currently shown, with its label and command; showInfoPopup sets it, or sets it
   * to null for commands without parameters, and destroyInfoPopup cancels and clears it.
   */
  public static final Key<Trinity<JBPopup, JLabel, FrameworkCommand>> COMPLETION_INFO_POPUP_KEY =
    Key.create("COMPLETION_INFO_POPUP");

  @Override
  public void beforeCompletion(@NotNull CompletionInitializationContext context) {
    PsiFile file = context.getFile();
    Project project = context.getProject();
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    if (document == null || ApplicationManager.getApplication().isUnitTestMode())
      return;
    EditorTextField editorTextField = (EditorTextField)document.getUserData(EDITOR_TEXT_FIELD_KEY);
    if (editorTextField == null)
      return;
    FrameworkDataService frameworkDataService = FrameworkDataService.getInstance(project);
    frameworkDataService.saveEditedDescriptions();
    List<Pair<String, VirtualFile>> errorMessages = frameworkDataService.getErrorMessages();
    // use tool window to show validation errors
    if (errorMessages.isEmpty() && !FrameworkEditorActionHandler.isRegisteredToolWindow(project))
      return;

    // Reached when there are errors or the tool window is already registered; in the second case
    // with no errors, the console ends up cleared and empty, so stale errors disappear.
    ToolWindow toolWindow = FrameworkEditorActionHandler.getOrRegisterToolWindow(project);
    ContentManager contentManager = toolWindow.getContentManager();
    ConsoleView errorConsoleView = null;

    // Finds the tab that carries the validation console; the first match wins.
    for (Content content : contentManager.getContents()) {
      errorConsoleView = content.getUserData(FrameworkEditorActionHandler.ERROR_CONSOLE_VIEW_KEY);
      if (errorConsoleView != null) {
        break;
      }
    }

    // A console that was disposed, or whose component is no longer a tab here, is replaced rather
    // than reused; a live one is cleared so only the current errors appear.
    if (errorConsoleView == null ||
        Disposer.isDisposed(errorConsoleView) ||
        contentManager.getContent(errorConsoleView.getComponent()) == null) {
      errorConsoleView = FrameworkEditorActionHandler.createAndAddValidationConsole(project, toolWindow);
    } else {
      errorConsoleView.clear();
    }
        
    // Each error becomes the file name as a hyperlink that opens the file without focusing its
    // editor, followed by the message on the same line.
    for (Pair<String, VirtualFile> errorMessageData : errorMessages) {
      errorConsoleView.printHyperlink(
        errorMessageData.getSecond().getName(), new HyperlinkInfo() {
          public void navigate(Project project) {
            FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);
            fileEditorManager.openFile(errorMessageData.getSecond(), false);
          }});
      errorConsoleView.print(": " + errorMessageData.getFirst() + "\n", ConsoleViewContentType.NORMAL_OUTPUT);
      errorConsoleView.scrollTo(0);
    }
  }

  @Override
  public void fillCompletionVariants(CompletionParameters parameters, CompletionResultSet result) {
    PsiFile file = parameters.getOriginalFile();
    Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    if (document == null)
      return;
    EditorTextField editorTextField = (EditorTextField)document.getUserData(EDITOR_TEXT_FIELD_KEY);
    if (editorTextField == null)
      return;
    // The prefix is the whole document text up to the caret, not just the word at the caret, so
    // typing "ge co" (offset 5) is matched against lookup strings as a single prefix.
    CompletionResultSet resultSet = result.withPrefixMatcher(document.getText().substring(0, parameters.getOffset()));
    FrameworkDataService frameworkDataService = FrameworkDataService.getInstance(file.getProject());
    for (FrameworkCommand command : frameworkDataService.getCommands()) {
      if (command.isEnabled()) {
        resultSet.addElement(new FrameworkCommandLookupElement(command, file));
      }
    }
    // Keeps other contributors from adding variants to this field.
    result.stopHere();
  }

  static class FrameworkCommandLookupElement extends LookupElement {
    private final FrameworkCommand myCommand;
    private final String myPatternText;
    private final PsiFile myPsiFile;

    FrameworkCommandLookupElement(FrameworkCommand command, @NotNull PsiFile psiFile) {
      this.myCommand = command;
      // Computed once as plain text; currentParameter 0 never matches an index, because indices
      // start at 1, so nothing is bolded.
      this.myPatternText = getOptionsDescription(command, false, 0);
      this.myPsiFile = psiFile;
    }

    @NotNull
    public PsiFile getPsiFile() {
      return myPsiFile;
    }

    @NotNull
    @Override
    public String getLookupString() {
      // With parameters, a trailing space is inserted so the caret is ready for the first
      // argument.
      if (myCommand.getParameters().isEmpty()) {
        return myCommand.getAliasedBasicText();
      }
      return myCommand.getAliasedBasicText() + " ";
    }

    @Override
    public void renderElement(LookupElementPresentation presentation) {
      // The shown name has no trailing space; the parameter pattern appears grayed as tail text.
      presentation.setItemText(myCommand.getAliasedBasicText());
      presentation.setTailText(myPatternText, true);
    }

    @Override
    public void handleInsert(InsertionContext context) {
      Editor editor = context.getEditor();
      // The earlier popup is cancelled first, so at most one stays attached to the document.
      destroyInfoPopup(editor);
      showInfoPopup(editor, myCommand);
    }
  }

  public static void showInfoPopup(Editor editor, FrameworkCommand command) {
    // This only clears the stored entry and does not cancel an existing popup; handleInsert calls
    // destroyInfoPopup first for that.
    if (command.getParameters().isEmpty() || ApplicationManager.getApplication().isUnitTestMode()) {
      editor.getDocument().putUserData(COMPLETION_INFO_POPUP_KEY, null);
      return;
    }

    // Bolds the first parameter, since the caret sits right after the command name.
    JLabel renderer = new JLabel(getOptionsDescription(command, true, 1));
    renderer.setFont(UIUtil.getLabelFont());
    renderer.setBackground(HintUtil.INFORMATION_COLOR);
    renderer.setOpaque(true);
    renderer.setBorder(BorderFactory.createCompoundBorder(LineBorder.createGrayLineBorder(), BorderFactory
                    .createEmptyBorder(0, 5, 0, 5)));
    JBPopupFactory popupFactory = JBPopupFactory.getInstance();
    // The label serves as both the popup content and its preferred focus component.
    JBPopup infoPopup = popupFactory.createComponentPopupBuilder(renderer, renderer).createPopup();
    Dimension preferredSize = renderer.getPreferredSize();
    infoPopup.getContent().setBorder(null);
    RelativePoint relativePoint = getInfoPopupPosition(editor, preferredSize);
    infoPopup.show(relativePoint);
    // Stored so that destroyInfoPopup can later cancel this popup.
    editor.getDocument().putUserData(COMPLETION_INFO_POPUP_KEY, Trinity.create(infoPopup, renderer, command));
  }

  /**
   * Builds a parameter pattern with 1-based indices. For parameters name and env (default dev),
   * plain output is " name env[=dev]". With HTML enabled and currentParameter 1, the output is
   * "<html><body><b> name</b> env[=dev]</body></html>".
   */
  public static String getOptionsDescription(FrameworkCommand command, boolean enableHtml, int currentParameter) {
    StringBuffer description = new StringBuffer();
    int index = 1;
    if (enableHtml) description.append("<html><body>");
    for (FrameworkCommand.Parameter parameter : command.getParameters()) {
      if (enableHtml && index == currentParameter) description.append("<b>");
      description.append(" ").append(parameter.getName());
      if (parameter.getDefaultValue() != null)
        description.append("[=").append(parameter.getDefaultValue()).append("]");
      if (enableHtml && index == currentParameter) description.append("</b>");
      index++;
    }
    if (enableHtml)
      description.append("</body></html>");
    return description.toString();
  }

  private static RelativePoint getInfoPopupPosition(Editor editor, Dimension preferredSize) {
    VisualPosition visualPosition = editor.getCaretModel().getVisualPosition();
    // Gives the caret's pixel position within the editor content.
    Point point = editor.visualPositionToXY(new VisualPosition(visualPosition.line, visualPosition.column));
    // Keeps the caret's x but replaces y with the negative label height, so the popup sits just
    // above the text field instead of on the caret's line.
    point.y = -(preferredSize.height);
    // The point is taken relative to the text field stored on the document, so this requires
    // EDITOR_TEXT_FIELD_KEY to be set.
    EditorTextField textField  = (EditorTextField )editor.getDocument().getUserData(EDITOR_TEXT_FIELD_KEY);
    return new RelativePoint(textField, point);
  }

  public static void destroyInfoPopup(Editor editor) {
    Trinity<JBPopup, JLabel, FrameworkCommand> oldPopupTrinity = editor.getDocument().getUserData(COMPLETION_INFO_POPUP_KEY);
    if (oldPopupTrinity != null) {
      // remove old popup
      JBPopup oldPopup  = oldPopupTrinity.getFirst();
      // Only a popup that is still live is cancelled; the stored entry is cleared either way.
      if (!oldPopup.isDisposed())
        oldPopup.cancel();
      editor.getDocument().putUserData(COMPLETION_INFO_POPUP_KEY, null);
    }
  }
}
