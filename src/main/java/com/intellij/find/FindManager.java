package com.intellij.find;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JOptionPane;

/**
 * Application component that owns the find dialog and the two find models, one for the editor and
 * one for the project, and does the searching and replacing in a text.
 */
public class FindManager {
  private FindModel findModel = new FindModel();
  private FindModel findInProjectModel = new FindModel();
  private boolean searchActive = false;

  public FindModel getFindModel() {
    return findModel;
  }

  public FindModel getFindInProjectModel() {
    return findInProjectModel;
  }

  /**
   * The string of the editor's model; setStringToFindInProject sets the project's.
   */
  public void setFindString(String s) {
    findModel.setStringToFind(s);
  }

  public void setStringToFindInProject(String s) {
    findInProjectModel.setStringToFind(s);
  }

  /**
   * True once a search was started from the dialog, so Find Next has something to repeat.
   */
  public boolean isSearchActive() {
    return searchActive;
  }

  /**
   * Shows the find dialog for the editor; false when it is cancelled.
   */
  public boolean showDialog(FindModel model) {
    return showDialog(model, false);
  }

  public boolean showFindInProjectDialog(FindModel model) {
    return showDialog(model, true);
  }

  private boolean showDialog(FindModel model, boolean inProject) {
    FindDialog dialog = new FindDialog(model, inProject);
    dialog.setVisible(true);
    if (!dialog.isOkPressed()) return false;
    dialog.apply();
    model.reset();
    searchActive = true;
    return true;
  }

  /**
   * Asks about one match in the editor: 0 replaces it, 1 stops, 2 skips it, 3 replaces the rest
   * without asking. Closing the prompt stops.
   */
  public int askReplace(FindModel model) {
    int answer = showPrompt(model, new String[]{"Replace", "Stop", "Skip", "All"});
    return answer < 0 ? 1 : answer;
  }

  /**
   * Asks about one match in the project: 0 replaces it, 1 stops, 2 skips it, 4 replaces the rest in
   * its file, 5 replaces all the rest. Closing the prompt stops.
   */
  public int showPromptDialog(FindModel model) {
    int[] answers = {0, 1, 2, 4, 5};
    int answer = showPrompt(model, new String[]{"Replace", "Stop", "Skip", "All in This File", "All Files"});
    return answer < 0 ? 1 : answers[answer];
  }

  private static int showPrompt(FindModel model, String[] options) {
    return JOptionPane.showOptionDialog(null, "Replace this occurence of \"" + model.getStringToFind() + "\" with \"" +
                                              model.getStringToReplace() + "\"?", "Replace", JOptionPane.DEFAULT_OPTION,
                                        JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
  }

  /**
   * Finds the model's string in text from offset: forward the first match that starts there or
   * later, backward the last one that ends before it. The first search after reset starts at the
   * beginning (or end) of the text when the origin isn't the cursor. Null when there is no string
   * to find.
   */
  public FindResult findString(String text, int offset, FindModel model) {
    String s = model.getStringToFind();
    if (s == null || s.length() == 0) return null;
    Pattern pattern;
    try {
      pattern = compile(model);
    }
    catch (PatternSyntaxException e) {
      return new FindResult(false, true, offset, offset);
    }
    boolean forward = model.isForward();
    if (model.startSearch() && !model.isFromCursor()) {
      offset = forward ? 0 : text.length() + 1;
    }
    Matcher matcher = pattern.matcher(text);
    if (forward) {
      if (offset <= text.length() && matcher.find(Math.max(offset, 0))) {
        return new FindResult(true, false, matcher.start(), matcher.end());
      }
      return new FindResult(false, false, offset, offset);
    }
    FindResult result = new FindResult(false, false, offset, offset);
    for (int position = 0; position <= text.length() && matcher.find(position) && matcher.end() < offset; position = matcher.start() + 1) {
      result = new FindResult(true, false, matcher.start(), matcher.end());
    }
    return result;
  }

  /**
   * The text that replaces a match; with regular expressions its groups can be named as $1, $2 ...
   */
  public String getReplacement(String foundString, FindModel model) {
    if (!model.isRegularExpressions()) return model.getStringToReplace();
    return compile(model).matcher(foundString).replaceFirst(model.getStringToReplace());
  }

  private static Pattern compile(FindModel model) {
    String s = model.getStringToFind();
    return Pattern.compile(model.isRegularExpressions() ? s : Pattern.quote(s), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
  }
}
