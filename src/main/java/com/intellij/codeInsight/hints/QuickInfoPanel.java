/*
 * Builds the body of a quick-info popup that describes one PSI element as styled text in a private
 * editor. The constructor creates a bare editor with no status bar, gutter or scrollbars, using a
 * copy of the default settings with the popup background. appendElement then picks a describer by
 * element type, and every describer writes through appendText and appendStyledText, which add text
 * at the end of the document and highlight the added range. The editor's component is embedded in
 * the panel, and closeEditor hands the editor back to the project's EditorManager.
 */
package com.intellij.codeInsight.hints;

import com.intellij.application.ComponentRegistry;
import com.intellij.codeInsight.DebugLog;
import com.intellij.editor.EditorFactory;
import com.intellij.editor.EditorManager;
import com.intellij.editor.EditorModel;
import com.intellij.editor.EditorSettings;
import com.intellij.editor.EditorView;
import com.intellij.editor.TextAttributes;
import com.intellij.popup.PopupLabels;
import com.intellij.project.Project;
import com.intellij.psi.FormatUtil;
import com.intellij.psi.PsiAnnotatedElement;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodHolder;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNamedNode;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.psi.PsiUtilCore;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

class QuickInfoPanel extends JPanel {
  private static final Color backgroundColor = PopupLabels.noteColor;
  /**
   * Shared style objects set up once in the static block: names and types bold black, unresolved
   * types bold red, modifier headers italic black.
   */
  private static final TextAttributes nameAttributes = new TextAttributes();
  private static final TextAttributes typeAttributes = new TextAttributes();
  private static final TextAttributes unresolvedAttributes = new TextAttributes();
  private static final TextAttributes headerAttributes = new TextAttributes();
  private Project project;
  private EditorView editor;

  static {
    nameAttributes.setFontType(Font.BOLD);
    typeAttributes.setFontType(Font.BOLD);
    unresolvedAttributes.setFontType(Font.BOLD);
    headerAttributes.setFontType(Font.ITALIC);
    unresolvedAttributes.setForeground(Color.red);
    nameAttributes.setForeground(Color.black);
    typeAttributes.setForeground(Color.black);
    headerAttributes.setForeground(Color.black);
  }

  public QuickInfoPanel(Project project, PsiNode element) {
    if (DebugLog.enabled) DebugLog.trace("(QuickInfo)element:" + element);
    this.project = project;
    // The editor has to exist before appendElement writes into its document.
    editor = createEditor();
    appendElement(editor, element);
    JComponent component = (JComponent)editor.getComponent();
    // The editor component's first child is taken as its scroll pane and its border is removed, so
    // the panel's black line border is the popup's only frame.
    JComponent scrollPane = (JComponent)component.getComponent(0);
    scrollPane.setBorder(null);
    component.setBackground(backgroundColor);
    setBorder(BorderFactory.createLineBorder(Color.black));
    setBackground(backgroundColor);
    add(component);
  }

  public void closeEditor() {
    EditorManager editorManager = (EditorManager)project.getComponent(EditorManager.class);
    // Gives back the editor made in createEditor; nothing else in this class releases it.
    editorManager.releaseEditor(editor);
  }

  private EditorView createEditor() {
    EditorFactory editorFactory = (EditorFactory)ComponentRegistry.getInstance().getComponent(EditorFactory.class);
    EditorModel model = editorFactory.createEditor("", project);
    EditorView editor = editorFactory.createComponentFor(model);
    model.setModified(true);
    editor.setStatusBarVisible(false);
    editor.setGutterVisible(false);
    editor.setScrollbarsVisible(false);
    editor.setExtraColumns(0);
    editor.setExtraRows(-2);
    EditorSettings defaultSettings = (EditorSettings)ComponentRegistry.getInstance().getComponent(EditorSettings.class);
    // Changes go to a fresh settings object filled from the shared default, so the popup
    // background and the cleared caret-row color are applied to this editor through applySettings.
    EditorSettings settings = new EditorSettings();
    settings.copyFrom(defaultSettings);
    settings.setBackground(backgroundColor);
    settings.setCaretRowColor(null);
    editor.applySettings(settings);
    return editor;
  }

  private void appendElement(EditorView editor, PsiNode element) {
    // The checks run in this order and the first matching type wins, so an element implementing
    // several of these interfaces is described by the earliest branch. Any other element triggers
    // DebugLog.check(false) and leaves the document empty.
    if (element instanceof PsiNamedNode) appendPackage(editor, (PsiNamedNode)element);
    else if (element instanceof PsiClassLike) appendClass(editor, (PsiClassLike)element);
    else if (element instanceof PsiMethod) appendMethod(editor, (PsiMethod)element);
    else if (element instanceof PsiField) appendField(editor, (PsiField)element);
    else if (element instanceof PsiMethodHolder) appendLocalVariable(editor, (PsiMethodHolder)element);
    else if (element instanceof PsiAnnotatedElement) appendParameter(editor, (PsiAnnotatedElement)element);
    else DebugLog.check(false);
  }

  private void appendPackage(EditorView editor, PsiNamedNode packageNode) {
    appendText(editor, "package ");
    appendStyledText(editor, packageNode.getQualifiedName(), nameAttributes);
    appendText(editor, "\n");
  }

  private void appendClass(EditorView editor, PsiClassLike cls) {
    String modifiers = FormatUtil.formatModifiers(cls, 64);
    // Non-empty modifiers get their own italic line above the class header; the same pattern opens
    // every describer below.
    if (modifiers.length() > 0) {
      appendStyledText(editor, modifiers, headerAttributes);
      appendText(editor, "\n");
    }
    appendClassHeader(editor, cls);
    appendText(editor, "\n");
    appendTypeList(editor, cls.getSuperTypeList(), "extends");
    appendTypeList(editor, cls.getInterfaceTypeList(), "implements");
  }

  private void appendMethod(EditorView editor, PsiMethod method) {
    String modifiers = FormatUtil.formatMethod(method, 64);
    if (modifiers.length() > 0) {
      appendStyledText(editor, modifiers, headerAttributes);
      appendText(editor, "\n");
    }
    if (method.isConstructor()) appendText(editor, "constructor ");
    else appendText(editor, "method ");
    appendStyledText(editor, method.getNameIdentifier().getName(), nameAttributes);

    // Example: two parameters produce "(" and then each parameter on its own line, indented four
    // spaces and separated by ",\n", with ")" right after the last one. No parameters produce
    // "()".
    PsiAnnotatedElement[] parameters = method.getParameterList().getParameters();
    if (parameters.length > 0) {
      String indent = "    ";
      appendText(editor, "(\n");
      for (int i = 0; i < parameters.length; i++) {
        PsiTypeHolder parameter = parameters[i];
        appendText(editor, indent);
        String parameterModifiers = FormatUtil.formatModifiers(parameter, 0);
        if (parameterModifiers.length() > 0) {
          appendStyledText(editor, parameterModifiers, headerAttributes);
          appendText(editor, " ");
        }
        appendArrayType(editor, parameter.getThrowsType());
        PsiNode parameterName = parameter.getTypeName();
        if (parameterName != null) {
          appendText(editor, " ");
          appendStyledText(editor, parameterName.getName(), nameAttributes);
        }
        if (i < parameters.length - 1) appendText(editor, ",\n");
      }
      appendText(editor, ")");
    }
    else appendText(editor, "()");
    appendText(editor, "\n");

    PsiClassLike owner = method.getContainingClass();
    appendText(editor, "of ");
    appendClassHeader(editor, owner);
    appendText(editor, "\n");

    // Constructors get neither a return type line nor the overridden-method lines.
    if (!method.isConstructor()) {
      appendText(editor, "return type: ");
      appendArrayType(editor, method.getReturnTypeElement());
      appendText(editor, "\n");
    }

    appendTypeList(editor, method.getThrowsList(), "throws");

    if (!method.isConstructor()) {
      PsiMethod[] overridenMethods = findOverriddenMethods(method);
      for (int i = 0; i < overridenMethods.length; i++) {
        PsiMethod overridenMethod = overridenMethods[i];
        // An overridden method that has the abstract modifier is reported as implemented and any
        // other as overridden, one line per entry from findOverriddenMethods.
        if (overridenMethod.getModifierList().hasModifier("abstract")) appendText(editor, "implements method of ");
        else appendText(editor, "overrides method of ");
        appendClassHeader(editor, overridenMethod.getContainingClass());
        appendText(editor, "\n");
      }
    }
  }

  /**
   * Keeps methods from PsiUtilCore.getAllMethods of the owner class that belong to another class
   * and share the method's signature. Each one is compared with the kept entries in order: if
   * isOverridable(kept class, new class) holds, the kept entry stays and the new method is
   * dropped; if it holds the other way round, the new method replaces that entry; if neither holds
   * for any entry, it is appended.
   */
  private static PsiMethod[] findOverriddenMethods(PsiMethod method) {
    Vector kept = new Vector();
    PsiClassLike ownerClass = method.getContainingClass();
    PsiMethod[] overriden = PsiUtilCore.getAllMethods(ownerClass);
    for (int i = 0; i < overriden.length; i++) {
      PsiMethod current = overriden[i];
      PsiClassLike currClass = current.getContainingClass();
      if (!currClass.equals(ownerClass)) {
        if (PsiUtilCore.haveSameSignature(method, current)) {
          int index = 0;
          for (index = 0; index < kept.size(); index++) {
            PsiClassLike prevClass = ((PsiMethod)kept.elementAt(index)).getContainingClass();
            if (PsiUtilCore.isOverridable(prevClass, currClass, true)) break;
            else if (PsiUtilCore.isOverridable(currClass, prevClass, true)) {
              kept.setElementAt(current, index);
              break;
            }
          }
          // index equals kept.size() only when the loop ran to the end without a break, that is,
          // when no kept entry's class was related to the new method's class.
          if (index == kept.size()) kept.add(current);
        }
      }
    }
    return (PsiMethod[])kept.toArray(new PsiMethod[kept.size()]);
  }

  private void appendField(EditorView editor, PsiField field) {
    String modifiers = FormatUtil.formatModifiers(field, 64);
    if (modifiers.length() > 0) {
      appendStyledText(editor, modifiers, headerAttributes);
      appendText(editor, "\n");
    }
    appendText(editor, "field ");
    // The field's shown name comes from getTypeName and its type from getThrowsType, the same pair
    // the variable and parameter describers use.
    appendStyledText(editor, field.getTypeName().getName(), nameAttributes);
    appendText(editor, "\n");

    PsiClassLike owner = field.getContainingClass();
    appendText(editor, "of ");
    appendClassHeader(editor, owner);
    appendText(editor, "\n");

    appendText(editor, "type: ");
    appendArrayType(editor, field.getThrowsType());
    appendText(editor, "\n");
  }

  private void appendLocalVariable(EditorView editor, PsiMethodHolder variable) {
    String modifiers = FormatUtil.formatModifiers(variable, 64);
    if (modifiers.length() > 0) {
      appendStyledText(editor, modifiers, headerAttributes);
      appendText(editor, "\n");
    }
    appendText(editor, "local variable ");
    appendStyledText(editor, variable.getTypeName().getName(), nameAttributes);
    appendText(editor, "\n");

    appendText(editor, "type: ");
    appendArrayType(editor, variable.getThrowsType());
    appendText(editor, "\n");
  }

  private void appendParameter(EditorView editor, PsiAnnotatedElement parameter) {
    String modifiers = FormatUtil.formatModifiers(parameter, 64);
    if (modifiers.length() > 0) {
      appendStyledText(editor, modifiers, headerAttributes);
      appendText(editor, "\n");
    }
    appendText(editor, "parameter ");
    appendStyledText(editor, parameter.getTypeName().getName(), nameAttributes);
    appendText(editor, "\n");

    appendText(editor, "type: ");
    appendArrayType(editor, parameter.getThrowsType());
    appendText(editor, "\n");
  }

  private void appendTypeList(EditorView editor, PsiParameterList list, String caption) {
    // A null or empty list writes nothing, not even the caption.
    if (list == null) return;
    String indent = "    ";
    PsiNameHolder[] references = list.getParameters();
    if (references.length > 0) {
      appendText(editor, caption);
      appendText(editor, "\n");
      for (int i = 0; i < references.length; i++) {
        appendText(editor, indent);
        appendTypeName(editor, references[i]);
        appendText(editor, "\n");
      }
    }
  }

  private void appendArrayType(EditorView editor, PsiTypeElement typeElement) {
    // With a reference element, the name is printed and then one "[]" per array level, walking
    // getComponentType until isArray is false, so a two-level array gives "Name[][]". Without one,
    // the canonical text is printed whole in type style.
    PsiNameHolder referenceElement = typeElement.getReferenceElement();
    if (referenceElement != null) {
      appendTypeName(editor, referenceElement);
      for (;typeElement.isArray(); typeElement = typeElement.getComponentType()) {
        appendStyledText(editor, "[]", typeAttributes);
      }
    }
    else appendStyledText(editor, typeElement.getCanonicalText(), typeAttributes);
  }

  private void appendTypeName(EditorView editor, PsiNameHolder reference) {
    String name = FormatUtil.formatParameter(reference, 8192);
    // A reference whose getNameIdentifier is null is shown in the red unresolved style instead of
    // the type style.
    if (reference.getNameIdentifier() != null) appendStyledText(editor, name, typeAttributes);
    else appendStyledText(editor, name, unresolvedAttributes);
  }

  private void appendClassHeader(EditorView editor, PsiClassLike cls) {
    // An anonymous class gets a fixed label with no name. Other classes get "interface " or "class
    // " plus the qualified name, falling back to the name identifier when the qualified name is
    // null.
    if (cls instanceof PsiAnonymousClass) {
      appendText(editor, "anonymous class");
      return;
    }
    if (cls.isInterface()) appendText(editor, "interface ");
    else appendText(editor, "class ");
    String qName = cls.getQualifiedName();
    if (qName != null) appendStyledText(editor, qName, nameAttributes);
    else appendStyledText(editor, cls.getNameIdentifier().getName(), nameAttributes);
  }

  private void appendText(EditorView editor, String text) {
    // Null attributes mean no highlighter is added.
    appendStyledText(editor, text, null);
  }

  private void appendStyledText(EditorView editor, String text, TextAttributes attributes) {
    EditorModel document = editor.getDocument();
    // Text always goes to the current end of the document, so callers must append in display
    // order. Example: with 8 characters already present, appending "foo" inserts at offset 8 and
    // highlights 8 to 11.
    int offset = document.getLength();
    document.insertText(text, offset);
    // An empty attribute set is skipped as well, so plain text never gets a highlighter.
    if (attributes != null && !attributes.isEmpty()) {
      editor.addSegmentHighlighter(offset, offset + text.length(), attributes);
    }
  }
}
