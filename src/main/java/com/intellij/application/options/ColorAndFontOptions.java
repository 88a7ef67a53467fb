/*
 * Builds the "Colors & Fonts" page, which registers with PropertiesManager and shows a
 * SyntaxPreviewPanel. Each reset() rebuilds a list of ColorOption entries through buildOptions()
 * and hands it to the panel, together with a working copy of EditorSettings and a clone of
 * HighlighterSettings. The entries wrap different color sources behind the ColorOption interface.
 * ColorPairOption reads and writes single EditorSettings colors through ColorAccessor objects.
 * AttributesOption edits a TextAttributes in place. ModifiableAttributesOption edits a clone and
 * copies it back when commitChanges() is called.
 */
package com.intellij.application.options;

import com.intellij.application.ComponentRegistry;
import com.intellij.application.ComponentSetup;
import com.intellij.codeInsight.GlobalSettings;
import com.intellij.debugger.settings.DebuggerSettings;
import com.intellij.editor.EditorSettings;
import com.intellij.editor.TextAttributes;
import com.intellij.ide.HighlighterSettings;
import com.intellij.ide.PropertiesManager;
import com.intellij.util.Displayable;

import java.awt.Color;
import java.awt.Component;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;

public class ColorAndFontOptions implements Displayable{
  /**
   * Stays null until getComponent(); reset() and apply() do nothing while it is null.
   */
  private SyntaxPreviewPanel colorPanel;
  /**
   * Replaced by a fresh clone of the registered HighlighterSettings on every buildOptions() call,
   * so the reflected options always edit that clone.
   */
  private HighlighterSettings highlighterSettings = new HighlighterSettings();
  /**
   * Working copy refilled from the registered EditorSettings by each buildOptions(); the color
   * pair accessors read and write this copy, which reset() then gives to the panel.
   */
  private EditorSettings      editorSettings      = new EditorSettings();
  private static final double sortWeight = 40.0;

  public ColorAndFontOptions() {
    PropertiesManager propertiesManager = (PropertiesManager)ComponentRegistry.getInstance().getComponent(
      PropertiesManager.class
    );
    propertiesManager.register(this, sortWeight);
  }

  // ------------ Displayable interface ----------------
  public Component getComponent() {
    // Created once, then filled by reset(). refresh() discards it, and the next call builds
    // it again.
    if (colorPanel == null){
      colorPanel = new SyntaxPreviewPanel();
      reset();
    }
    return colorPanel;
  }

  /**
   * Labels for HighlighterSettings fields, keyed by field name; a field with no entry here gets a
   * null name from get().
   */
  private static Hashtable displayNames = new Hashtable();
  static{
    displayNames.put("TEXT", "Default text");
    displayNames.put("BAD_CHARACTER", "Bad character");

    displayNames.put("JAVA_COMMENT", "Java comment");
    displayNames.put("JAVA_KEYWORD", "Java keyword");
    displayNames.put("JAVA_NUMBER", "Java number");
    displayNames.put("JAVA_STRING", "Java string");

    displayNames.put("HTML_XML_COMMENT", "HTML/XML comment");
    displayNames.put("HTML_XML_TAG_BACKGROUND", "HTML/XML tag background");
    displayNames.put("HTML_XML_TAG_NAME", "HTML/XML tag name");
    displayNames.put("HTML_XML_ATTRIBUTE_NAME", "HTML/XML attribute name");
    displayNames.put("HTML_XML_ATTRIBUTE_VALUE", "HTML/XML attribute value");

    displayNames.put("JSP_COMMENT", "JSP comment");
    displayNames.put("JSP_SCRIPTING_BACKGROUND", "JSP scripting background");
    displayNames.put("JSP_DIRECTIVE_BACKGROUND", "JSP directive background");
    displayNames.put("JSP_ACTION_BACKGROUND", "JSP action background");
    displayNames.put("JSP_DIRECTIVE_NAME", "JSP directive name");
    displayNames.put("JSP_ACTION_NAME", "JSP action name");
    displayNames.put("JSP_ATTRIBUTE_NAME", "JSP attribute name");
    displayNames.put("JSP_ATTRIBUTE_VALUE", "JSP attribute value");
  }

  /**
   * Option backed by up to two accessors. The primary accessor serves getBackground2 and the
   * secondary serves getForeground2. A null accessor leaves that color null and not editable. The
   * font type is always 0 and there is no effect color.
   */
  private static class ColorPairOption extends ColorOption {
    private ColorAccessor secondaryAccessor;
    private ColorAccessor primaryAccessor;

    /**
     * initializeColors() must come after both accessors are assigned because it calls
     * getForeground2 and getBackground2. For "Caret" the primary is null, so the background starts
     * disabled, and the foreground is enabled only if the caret color is non-null.
     */
    public ColorPairOption(String name, ColorAccessor primaryAccessor, ColorAccessor secondaryAccessor) {
      super(name);
      this.primaryAccessor = primaryAccessor;
      this.secondaryAccessor = secondaryAccessor;
      initializeColors();
    }

    public int getFontType() {
      return 0;
    }

    public boolean isFontTypeEditable() { return false; }

    public void setFontType(int type) {}

    public Color getEffectColor() {
      return null;
    }

    public void setEffectColor(Color color){}

    public Color getForeground2() { return (secondaryAccessor == null) ? null : secondaryAccessor.getColor(); }

    public void setForeground2(Color color) {
      if (secondaryAccessor == null) return;
      secondaryAccessor.setColor(color);
    }

    /**
     * Editability follows only whether an accessor exists, not whether its current color is null.
     */
    public boolean isSecondaryEditable() {
      return secondaryAccessor != null;
    }

    public boolean isPrimaryEditable() {
      return primaryAccessor != null;
    }

    public boolean isEffectEditable() { return false; }

    public Color getBackground2() { return (primaryAccessor == null)? null : primaryAccessor.getColor(); }

    public void setBackground2(Color color) {
      if (primaryAccessor == null)  return;
      primaryAccessor.setColor(color);
    }
  }

  /**
   * Produces options in a fixed order: five EditorSettings color pairs, three GlobalSettings
   * entries, "Search result", the two debugger entries when present, then the HighlighterSettings
   * fields. Calling it again discards earlier edits, because the working copies are refilled from
   * the registered settings.
   */
  public ColorOption[] buildOptions() {
    Vector options = new Vector();
    EditorSettings originalSettings = (EditorSettings)ComponentRegistry.getInstance().getComponent(
      EditorSettings.class
    );
    // Refilling here makes each rebuild start from the registered values rather than from an
    // earlier unapplied edit.
    editorSettings.copyFrom(originalSettings);

    // Only the primary accessor is set here, so for "Background" only getBackground2 has a value.
    addColorPair(options, "Background", new ColorAccessor() {
      public void setColor(Color color) {editorSettings.setBackground(color);}
      public Color getColor() {return editorSettings.getBackground();}
    }, null);
    addColorPair(options, "Selection", new ColorAccessor() {
      public void setColor(Color color) {editorSettings.setSelectionBackground(color);}
      public Color getColor() {return editorSettings.getSelectionBackground();}
    }, new ColorAccessor() {
      public void setColor(Color color) {editorSettings.setSelectionForeground(color);}
      public Color getColor() {return editorSettings.getSelectionForeground();}
    });
    addColorPair(options, "Caret", null, new ColorAccessor() {
      public void setColor(Color color) {editorSettings.setCaretColor(color);}
      public Color getColor() {return editorSettings.getCaretColor();}
    });
    addColorPair(options, "Caret row", new ColorAccessor() {
      public void setColor(Color color) {editorSettings.setCaretRowColor(color);}
      public Color getColor() {return editorSettings.getCaretRowColor();}
    }, null);
    addColorPair(options, "Right margin", null, new ColorAccessor() {
      public void setColor(Color color) {editorSettings.setRightMarginColor(color);}
      public Color getColor() {return editorSettings.getRightMarginColor();}
    });
    GlobalSettings globalSettings = (GlobalSettings)ComponentRegistry.getInstance().getComponent(
      GlobalSettings.class
    );
    // Each of these works on a clone of the GlobalSettings attributes; the shared field objects
    // change only when commitChanges copies the clone back.
    addModifiableOption(options, "Wrong references", globalSettings.WRONG_REFERENCES_ATTRIBUTES);
    addModifiableOption(options, "Matched brace", globalSettings.MATCHED_BRACE_ATTRIBUTES);
    addModifiableOption(options, "Unmatched brace",globalSettings.UNMATCHED_BRACE_ATTRIBUTES);

    // This local shadows the field, so the anonymous class below captures the registered
    // EditorSettings, not the working copy that the color pairs use.
    final EditorSettings editorSettings = originalSettings;
    // Unlike the base commitChanges, this builds a new TextAttributes and stores it through the
    // setter instead of copying into the existing object.
    options.addElement(new ModifiableAttributesOption("Search result", editorSettings.getSearchResultAttributes()) {
      public void commitChanges() {
        TextAttributes searchResultAttributes = new TextAttributes();
        searchResultAttributes.copyFrom(getAttributes());
        editorSettings.setSearchResultAttributes(searchResultAttributes);
      }
    });

    final DebuggerSettings debuggerSettings = (DebuggerSettings)ComponentRegistry.getInstance().getComponent(
      DebuggerSettings.class
    );
    // A program that registers no debugger has no breakpoint and execution point colours.
    if (debuggerSettings != null) {
      // The two debugger entries follow the same pattern: edit a clone, then replace the stored
      // attributes through the setter on commit.
      options.addElement(new ModifiableAttributesOption("Breakpoint line", debuggerSettings.getBreakpointAttributes()) {
        public void commitChanges() {
          TextAttributes breakpointAttributes = new TextAttributes();
          breakpointAttributes.copyFrom(getAttributes());
          debuggerSettings.setBreakpointAttributes(breakpointAttributes);
        }
      });
      options.addElement(new ModifiableAttributesOption("Execution point", debuggerSettings.getCurrentLineAttributes()) {
        public void commitChanges() {
          TextAttributes currentLineAttributes = new TextAttributes();
          currentLineAttributes.copyFrom(getAttributes());
          debuggerSettings.setCurrentLineAttributes(currentLineAttributes);
        }
      });
    }
    // Cloned so that field edits land on this copy, which reset() passes to the panel.
    highlighterSettings = (HighlighterSettings)((HighlighterSettings)ComponentRegistry.getInstance().getComponent(
      HighlighterSettings.class
    )).clone();
    // every public instance field of type TextAttributes becomes an option, labelled by its field name
    Field[] fields = highlighterSettings.getClass().getDeclaredFields();
    // getDeclaredFields returns fields in no guaranteed order, so the order of these options can
    // vary.
    for (int i = 0; i < fields.length; i++) {
      Field field = fields[i];
      int modifiers = field.getModifiers();
      // Skips non-public fields and static fields; only public instance fields are read.
      if ((modifiers & Modifier.PUBLIC) == 0 || (modifiers & Modifier.STATIC) != 0) continue;
      Class type = field.getType();
      try {
        // isAssignableFrom also accepts subclasses of TextAttributes. A field that throws
        // IllegalAccessException on read is skipped, and the loop moves on.
        if (TextAttributes.class.isAssignableFrom(type))
          addFieldAttributesOption(options, (String)displayNames.get(field.getName()), (TextAttributes)field.get(highlighterSettings));
      } catch (IllegalAccessException e) {
      }
    }

    // The array is sized to the vector, so toArray fills it and returns it as a ColorOption[].
    return (ColorOption[])options.toArray(new ColorOption[options.size()]);
  }

  /**
   * Getter and setter pair that ties one EditorSettings color to a ColorPairOption slot.
   */
  private abstract static class ColorAccessor {
    public abstract Color getColor();
    public abstract void setColor(Color color);
  }

  private void addColorPair(Vector options, String name, ColorAccessor primary, ColorAccessor secondary){
    options.addElement(new ColorPairOption(name, primary, secondary));
  }

  private void addFieldAttributesOption(Vector options, String name, TextAttributes attribs) {
    options.addElement(new AttributesOption(name, attribs));
  }

  private void addModifiableOption(Vector options, String name, TextAttributes attribs) {
    options.addElement(new ModifiableAttributesOption(name, attribs));
  }

  /**
   * The new attributes have only foreground and font type set. Because the background and effect
   * are null, initializeColors leaves both disabled.
   */
  private void addAttributesOption(Vector options, String name, Color color, int fontType){
    TextAttributes attribs = new TextAttributes();
    attribs.setForeground(color);
    attribs.setFontType(fontType);
    options.addElement(new AttributesOption(name, attribs));
  }

  /**
   * Edits a TextAttributes in place. getForeground2 and setForeground2 use the attributes'
   * foreground, and getBackground2 and setBackground2 use its background.
   */
  static class AttributesOption extends ColorOption{
    private TextAttributes attributes;
    private Color          foregroundColor;
    private Color          backgroundColor;
    private Color          effectColor;

    /**
     * The wrapped object is edited directly with no commit step. initializeColors runs last so
     * that the getters can read the assigned attributes.
     */
    public AttributesOption(String name, TextAttributes attributes){
      super(name);
      this.attributes = attributes;
      foregroundColor = attributes.getForeground();
      backgroundColor = attributes.getBackground();
      effectColor = attributes.getUnderscoredColor();
      initializeColors();
    }

    public int getFontType() {return attributes.getFontType();}
    public void setFontType(int fontType) {attributes.setFontType(fontType);}

    public Color getEffectColor() {return attributes.getUnderscoredColor(); }
    public void setEffectColor(Color color) {attributes.setUnderscoredColor(color);}

    public Color getForeground2() {return attributes.getForeground(); }
    public void  setForeground2(Color color) {attributes.setForeground(color);}

    public Color getBackground2() {return attributes.getBackground();}
    public void  setBackground2(Color color){attributes.setBackground(color); }

    protected TextAttributes getAttributes() { return attributes;}
  }

  /**
   * Edits a private clone so that changes stay invisible until commitChanges.
   */
  static class ModifiableAttributesOption extends AttributesOption {
    private TextAttributes sourceAttributes;
    public ModifiableAttributesOption(String name, TextAttributes sourceAttributes){
      // A null source gets an empty TextAttributes to edit. Because the source stays null,
      // commitChanges then has nothing to copy into.
      super(name, (sourceAttributes == null) ? new TextAttributes(): (TextAttributes) sourceAttributes.clone());
      this.sourceAttributes = sourceAttributes;
      initializeColors();
    }

    public void commitChanges(){
      // Copies the edited clone's values into the original object, so holders of that object see
      // the change.
      if (sourceAttributes != null) sourceAttributes.copyFrom(getAttributes());
    }
  }

  public String getTitle() {
    return "Colors & Fonts";
  }

  public Icon getIcon() {
    return null;
  }

  /**
   * Inputs are set on the panel before colorPanel.reset(), and options are rebuilt each time, so
   * the panel reflects the current registered settings.
   */
  public void reset() {
    if (colorPanel == null) return; // reset has been called without previous call to getComponent()
    ColorOption[] colorOptions = buildOptions();
    colorPanel.setLanguageOptions(colorOptions);
    colorPanel.setEditorSettings(editorSettings);
    colorPanel.setHighlighterSettings(highlighterSettings);
    colorPanel.reset();
  }

  public void apply() {
    if (colorPanel == null) return;// apply has been called without previous call to getComponent()
    colorPanel.apply();
  }

  public void refresh() {
    // Dropping the panel makes the next getComponent() build a new one and load it through
    // reset().
    colorPanel = null;
  }

  /**
   * Factory that names the class and creates an instance, which registers itself with
   * PropertiesManager as it is constructed.
   */
  public static class ColorAndFontOptionsSetup implements ComponentSetup {
    public Class getComponentClass() {
      return ColorAndFontOptions.class;
    }

    public Object createComponent() {
      return new ColorAndFontOptions();
    }
  }
}
