package com.intellij.codeInsight;

import com.intellij.application.ComponentRegistry;
import com.intellij.editor.TextAttributes;
import com.intellij.project.ProjectManager;
import com.intellij.project.ProjectManagerEvent;
import com.intellij.project.ProjectManagerListenerAdapter;
import com.intellij.util.DOMExternalizable;
import com.intellij.util.DomFieldSerializer;
import com.intellij.util.OptionFormatException;
import com.intellij.util.UtilException;

import java.awt.Color;
import java.awt.Font;

import org.w3c.dom.Node;

/**
 * Application-wide code insight options, edited on the "Editor", "Source Code" and "Colors & Fonts"
 * pages. Every public field is saved with the settings. Each opened project gets its
 * CodeInsightManager, which binds the code insight keys of the project's editors.
 */
public class GlobalSettings implements DOMExternalizable {
  public boolean SMART_END_ACTION = true;
  public boolean SMART_ENTER_ACTION = true;
  public boolean HIGHLIGHT_BRACES = true;
  public boolean HIGHLIGHT_WRONG_REFERENCES = true;
  public boolean SHOW_ADD_IMPORT_HINTS = true;
  public boolean NARROW_DOWN_LOOKUP_LIST = true;
  public boolean LIST_PACKAGES_IN_CODE = false;
  public boolean AUTOCOMPLETE_ON_CODE_COMPLETION = true;
  public boolean AUTOCOMPLETE_ON_SMART_TYPE_COMPLETION = true;
  public boolean AUTOCOMPLETE_ON_CLASS_NAME_COMPLETION = false;
  public boolean AUTO_POPUP_MEMBER_LOOKUP = true;
  public boolean AUTO_POPUP_PARAMETER_INFO = true;
  public boolean INDENT_BLOCK_ON_PASTE = true;
  public boolean AUTOINDENT_CLOSING_BRACE = true;
  public boolean LINE_COMMENT_AT_FIRST_COLUMN = true;
  public boolean BLOCK_COMMENT_AT_FIRST_COLUMN = true;
  public int AUTOREPARSE_DELAY = 300;
  public int MEMBER_LOOKUP_DELAY = 500;
  public int PARAMETER_INFO_DELAY = 1000;
  /**
   * 1 = all, 2 = none, 3 = ask.
   */
  public int ADD_IMPORTS_ON_PASTE = 3;

  public TextAttributes WRONG_REFERENCES_ATTRIBUTES = new TextAttributes(Color.red, null, null, Font.PLAIN);
  public TextAttributes MATCHED_BRACE_ATTRIBUTES = new TextAttributes(null, new Color(0x99, 0xcc, 0xff), null, Font.BOLD);
  public TextAttributes UNMATCHED_BRACE_ATTRIBUTES = new TextAttributes(null, new Color(0xff, 0xdc, 0xdc), null, Font.BOLD);

  public GlobalSettings() {
    ProjectManager projectManager = (ProjectManager)ComponentRegistry.getInstance().getComponent(ProjectManager.class);
    projectManager.addProjectManagerListener(new ProjectManagerListenerAdapter() {
      public void projectOpened(ProjectManagerEvent event) {
        CodeInsightManager.getInstance(event.getProject());
      }
    });
  }

  public void readExternal(Node element) throws OptionFormatException {
    new DomFieldSerializer(this).readExternal(element);
  }

  public void writeExternal(Node element) throws UtilException {
    new DomFieldSerializer(this).writeExternal(element);
  }
}
