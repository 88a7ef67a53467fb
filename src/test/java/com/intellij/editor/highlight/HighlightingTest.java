package com.intellij.editor.highlight;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.intellij.application.ComponentRegistry;
import com.intellij.application.options.SyntaxPreviewPanel;
import com.intellij.editor.EditorView;
import com.intellij.editor.HighlighterIterator;
import com.intellij.editor.TextAttributes;
import com.intellij.ide.EditorFixture;
import com.intellij.ide.HighlighterSettings;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.PropertiesManager;
import com.intellij.idea.IdeFixture;
import com.intellij.project.Project;
import com.intellij.ui.ColorPanel;
import com.intellij.util.Displayable;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Syntax highlighting of Java, XML and JSP files in the editor, and a colour changed on the
 * "Colors & Fonts" page of the settings that the editor then uses.
 */
class HighlightingTest {
  private static final String BAR = "package a;\n\nclass Bar {\n  String s = \"x\";\n  int i = 42;\n}\n";

  @Test
  void javaXmlAndJspTokensTakeTheirColours() throws Exception {
    Project project = IdeFixture.openNewProject("a/Bar.java", BAR, "conf.xml", "<root name=\"v\"/>\n",
                                                "web/index.jsp", "<html><%@ page import=\"java.util.*\" %></html>\n");
    HighlighterSettings settings = (HighlighterSettings)ComponentRegistry.getInstance().getComponent(HighlighterSettings.class);
    EditorView java = EditorFixture.open(project, "a/Bar.java");
    assertEquals(settings.JAVA_KEYWORD.getForeground(), attributesAt(java, "class").getForeground());
    assertEquals(settings.JAVA_STRING.getForeground(), attributesAt(java, "\"x\"").getForeground());
    assertEquals(settings.JAVA_NUMBER.getForeground(), attributesAt(java, "42").getForeground());
    assertEquals(settings.TEXT.getForeground(), attributesAt(java, "Bar").getForeground());

    EditorView xml = EditorFixture.open(project, "conf.xml");
    assertEquals(settings.HTML_XML_TAG_NAME.getForeground(), attributesAt(xml, "root").getForeground());
    assertEquals(settings.HTML_XML_ATTRIBUTE_VALUE.getForeground(), attributesAt(xml, "\"v\"").getForeground());

    EditorView jsp = EditorFixture.open(project, "web/index.jsp");
    assertEquals(settings.JSP_DIRECTIVE_NAME.getForeground(), attributesAt(jsp, "page").getForeground());
    assertEquals(settings.HTML_XML_TAG_NAME.getForeground(), attributesAt(jsp, "html").getForeground());
  }

  @Test
  void aColourChangedInColorsAndFontsReachesTheEditor() throws Exception {
    Project project = IdeFixture.openNewProject("a/Bar.java", BAR);
    EditorView view = EditorFixture.open(project, "a/Bar.java");
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ((PropertiesManager)ComponentRegistry.getInstance().getComponent(PropertiesManager.class)).showDialog(IJBrowser.getInstance());
      }
    });
    final Window dialog = waitForWindow("Settings");
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        JList pages = (JList)EditorFixture.find(dialog, JList.class);
        for (int i = 0; i < pages.getModel().getSize(); i++) {
          if ("Colors & Fonts".equals(((Displayable)pages.getModel().getElementAt(i)).getTitle())) pages.setSelectedIndex(i);
        }
      }
    });
    final SyntaxPreviewPanel page = (SyntaxPreviewPanel)EditorFixture.find(dialog, SyntaxPreviewPanel.class);
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        JList options = (JList)EditorFixture.find(page, JList.class);
        for (int i = 0; i < options.getModel().getSize(); i++) {
          if ("Java keyword".equals(options.getModel().getElementAt(i).toString())) options.setSelectedIndex(i);
        }
      }
    });
    // a click on the foreground swatch opens the colour chooser
    final ColorPanel swatch = (ColorPanel)EditorFixture.find(page, ColorPanel.class);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        swatch.dispatchEvent(new MouseEvent(swatch, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
      }
    });
    final Window chooser = waitForWindow("Choose Color");
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        ((JColorChooser)EditorFixture.find(chooser, JColorChooser.class)).setColor(Color.red);
        EditorFixture.findButton(chooser, "OK").doClick();
      }
    });
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        EditorFixture.findButton(dialog, "OK").doClick();
      }
    });
    assertEquals(Color.red, attributesAt(view, "class").getForeground());
  }

  private static Window waitForWindow(final String title) throws Exception {
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() {
        return IdeFixture.findWindow(title) != null;
      }
    });
    return IdeFixture.findWindow(title);
  }

  /**
   * The attributes that the editor's highlighter gives the first occurrence of the text.
   */
  private static TextAttributes attributesAt(EditorView view, String text) {
    int offset = view.getDocument().getText().indexOf(text);
    HighlighterIterator iterator = view.getHighlighter().getLineAt(0);
    while (!iterator.atEnd() && iterator.getEnd() <= offset) iterator.advance();
    return iterator.getAttributes();
  }
}
