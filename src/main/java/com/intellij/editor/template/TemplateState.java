package com.intellij.editor.template;

import com.intellij.editor.EditorLineActions;
import com.intellij.editor.EditorModel;
import com.intellij.editor.EditorView;
import com.intellij.editor.listeners.DocumentAdapter;
import com.intellij.editor.listeners.DocumentChange;
import com.intellij.lookup.LookupItem;
import com.intellij.lookup.LookupManager;
import com.intellij.project.Project;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A template being filled in in one editor. The template text holds fields written $NAME$ or
 * $NAME:expression$, where the expression is a "text", another field's NAME or a macro call such
 * as className() or variableOfType("int"); $END$ marks where the caret goes at the end. The
 * fields are visited in the order they first appear; each occurrence of a field repeats what was
 * typed into the first one.
 */
public class TemplateState implements TemplateContext {
  private static final String END = "END";

  private EditorView editorView;
  private Project project;
  private Vector segments = new Vector();
  private Vector fields = new Vector();
  private Hashtable expressions = new Hashtable();
  private Hashtable values = new Hashtable();
  private int currentField = -1;
  private int templateEnd;
  private boolean finished = true;
  private DocumentAdapter listener = new DocumentAdapter() {
    // called after each edit of the document
    public void beforeDelete(DocumentChange change) {
      updateSegments(change);
    }
  };

  private static class Segment {
    String name;
    int start;
    int end;

    Segment(String name, int start, int end) {
      this.name = name;
      this.start = start;
      this.end = end;
    }
  }

  public TemplateState(EditorView editorView, Project project) {
    this.editorView = editorView;
    this.project = project;
  }

  public boolean isFinished() {
    return finished;
  }

  /**
   * Whether the caret stands in the current field, where Tab moves on; a click elsewhere or an undo
   * of the template leaves it.
   */
  public boolean isCaretInField() {
    Segment segment = getFirstSegment((String)fields.elementAt(currentField));
    int caret = EditorLineActions.getCaretOffset(editorView);
    return caret >= segment.start && caret <= segment.end;
  }

  /**
   * Inserts the template at the caret and moves to its first field.
   */
  public void start(TemplateData template) {
    // a template left unfinished ends where it stands; the caret stays at the new one's place
    if (!finished) editorView.getDocument().removeEditorListener(listener);
    segments.removeAllElements();
    fields.removeAllElements();
    expressions.clear();
    values.clear();
    currentField = -1;

    int offset = EditorLineActions.getCaretOffset(editorView);
    StringBuffer text = new StringBuffer();
    // the lines after the first take the indent of the caret's line
    String source = editorView.getDocument().indentLines(template.getText(), offset);
    int i = 0;
    while (i < source.length()) {
      char c = source.charAt(i);
      int close = c == '$' ? source.indexOf('$', i + 1) : -1;
      if (close < 0) {
        text.append(c);
        i++;
        continue;
      }
      String field = source.substring(i + 1, close);
      int colon = field.indexOf(':');
      String name = colon < 0 ? field : field.substring(0, colon);
      if (colon >= 0 && !expressions.containsKey(name)) {
        expressions.put(name, new NamedExpression(name, parseExpression(field.substring(colon + 1).trim())));
      }
      if (!name.equals(END) && !fields.contains(name)) fields.addElement(name);
      int at = offset + text.length();
      segments.addElement(new Segment(name, at, at));
      i = close + 1;
    }

    EditorModel document = editorView.getDocument();
    document.insertText(text.toString(), offset);
    templateEnd = offset + text.length();
    document.addEditorListener(listener);
    finished = false;

    for (int f = 0; f < fields.size(); f++) {
      String name = (String)fields.elementAt(f);
      Expression expression = (Expression)expressions.get(name);
      if (expression == null) expression = new NamedExpression(name, new EmptyExpression());
      setValue(name, expression.evaluate(this).toString());
    }
    nextTab();
  }

  /**
   * Leaves the current field, copying its text to the field's other occurrences, and selects the
   * next field; after the last one the template is finished.
   */
  public void nextTab() {
    if (finished) return;
    if (currentField >= 0) {
      String name = (String)fields.elementAt(currentField);
      Segment first = getFirstSegment(name);
      values.put(name, new ExpressionResult(editorView.getDocument().getText().substring(first.start, first.end)));
      setValue(name, values.get(name).toString());
    }
    currentField++;
    if (currentField >= fields.size()) {
      finish();
      return;
    }
    String name = (String)fields.elementAt(currentField);
    Segment segment = getFirstSegment(name);
    EditorLineActions.moveCaret(editorView, segment.start, false, 0);
    if (segment.end > segment.start) EditorLineActions.moveCaret(editorView, segment.end, true, 0);

    Expression expression = (Expression)expressions.get(name);
    LookupItem[] items = expression != null ? expression.calculateLookupItems(this) : null;
    if (items != null && items.length > 1) {
      LookupManager.getInstance(project).createLookup(editorView, items, "");
    }
  }

  private void finish() {
    finished = true;
    editorView.getDocument().removeEditorListener(listener);
    Segment end = getFirstSegment(END);
    EditorLineActions.moveCaret(editorView, end != null ? end.start : templateEnd, false, 0);
  }

  /**
   * Writes the value into every occurrence of the field.
   */
  private void setValue(String name, String value) {
    values.put(name, new ExpressionResult(value));
    EditorModel document = editorView.getDocument();
    for (int i = 0; i < segments.size(); i++) {
      Segment segment = (Segment)segments.elementAt(i);
      if (!segment.name.equals(name)) continue;
      if (value.equals(document.getText().substring(segment.start, segment.end))) continue;
      int start = segment.start;
      document.replaceRange(value, segment.start, segment.end);
      segment.start = start;
      segment.end = start + value.length();
    }
  }

  private Segment getFirstSegment(String name) {
    for (int i = 0; i < segments.size(); i++) {
      Segment segment = (Segment)segments.elementAt(i);
      if (segment.name.equals(name)) return segment;
    }
    return null;
  }

  /**
   * Moves the segments after an edit. An edit inside a segment stays in it; so does one at either
   * end of the current field's first segment, where the user types.
   */
  private void updateSegments(DocumentChange change) {
    int offset = change.getOffset();
    int oldEnd = offset + change.getOldLength();
    int delta = change.getNewLength() - change.getOldLength();
    Segment current = currentField >= 0 && currentField < fields.size() ? getFirstSegment((String)fields.elementAt(currentField)) : null;
    for (int i = 0; i < segments.size(); i++) {
      Segment segment = (Segment)segments.elementAt(i);
      boolean inside = segment == current
                       ? offset >= segment.start && oldEnd <= segment.end
                       : (offset > segment.start && oldEnd < segment.end) || (offset == segment.start && oldEnd == segment.end && oldEnd > offset);
      if (inside) {
        segment.end += delta;
      }
      else if (oldEnd <= segment.start) {
        segment.start += delta;
        segment.end += delta;
      }
      else if (offset < segment.end) {
        segment.start = Math.min(segment.start, offset);
        segment.end = Math.max(segment.start, Math.min(segment.end + delta, offset + change.getNewLength()));
      }
    }
    if (oldEnd <= templateEnd) templateEnd += delta;
  }

  /**
   * expression: "text" | NAME | function(expression, ...)
   */
  private Expression parseExpression(String text) {
    if (text.length() == 0) return new EmptyExpression();
    if (text.startsWith("\"") && text.endsWith("\"") && text.length() > 1) {
      return new SingleTemplateSource(text.substring(1, text.length() - 1));
    }
    int open = text.indexOf('(');
    if (open < 0 || !text.endsWith(")")) return new NamedExpression(text, null);
    TemplateFunction function = TemplateFunctionRegistry.getByName(text.substring(0, open).trim());
    if (function == null) return new EmptyExpression();
    CompositeTemplateSource source = new CompositeTemplateSource(function);
    String arguments = text.substring(open + 1, text.length() - 1);
    int depth = 0;
    boolean quoted = false;
    int argumentStart = 0;
    for (int i = 0; i <= arguments.length(); i++) {
      char c = i < arguments.length() ? arguments.charAt(i) : ',';
      if (c == '"') quoted = !quoted;
      else if (!quoted && c == '(') depth++;
      else if (!quoted && c == ')') depth--;
      else if (!quoted && depth == 0 && c == ',') {
        String argument = arguments.substring(argumentStart, Math.min(i, arguments.length())).trim();
        if (argument.length() > 0) source.addProvider(parseExpression(argument));
        argumentStart = i + 1;
      }
    }
    return source;
  }

  public ExpressionResult getVariable(String name) {
    if (currentField >= 0 && currentField < fields.size() && name.equals(fields.elementAt(currentField))) {
      Segment segment = getFirstSegment(name);
      return new ExpressionResult(editorView.getDocument().getText().substring(segment.start, segment.end));
    }
    return (ExpressionResult)values.get(name);
  }

  public void setVariable(String name, ExpressionResult value) {
    values.put(name, value);
  }

  public int getVariableIndex(String name) {
    return fields.indexOf(name);
  }

  public EditorView getEditorView() {
    return editorView;
  }

  public Project getProject() {
    return project;
  }
}
