/*
 * Shows a target object's fields in an editable Swing form and writes edits back through
 * reflection. fields and components are parallel arrays filled by buildUi on first use and kept
 * until refresh drops them; reset loads the target's current values into the components, and apply
 * parses them back into the fields. A target must be set before getComponent or reset, because
 * building the form reads the target's class.
 */
package com.intellij.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Builds a form from the target's public non-final instance fields. int and char fields get text fields,
 * boolean fields get checkboxes, and String fields get text fields.
 */
public class ObjectFieldsPanel implements Displayable{

  private Object target;
  private String title;
  private Icon icon;

  private Field[] fields;
  private Component[] components;
  private Component scrollPane;

  /**
   * Set by key presses and checkbox changes. apply writes values back only while this is true.
   */
  boolean modified;


  public ObjectFieldsPanel(Object target,String title,Icon icon) {
    this.target=target;
    this.title=title;
    this.icon=icon;
  }

  public ObjectFieldsPanel(String title,Icon icon){
    this.title=title;
    this.icon=icon;
  }

  /**
   * Keeps the cached form; call refresh when the new target is of another class, otherwise
   * field.get fails and reset only prints the error.
   */
  public void setTarget(Object target){
    this.target=target;
  }

  public Object getTarget(){return target;}

  public String getTitle() {
    return title;
  }

  public Icon getIcon() {
    return icon;
  }

  /**
   * Builds the form on the first call and reloads the values on every call.
   */
  public Component getComponent() {
    reset();
    return scrollPane;
  }

  /**
   * Fields with a null component slot are skipped here; a boolean field's value arrives boxed as a
   * Boolean.
   */
  public void reset(){
    buildUi();

    for (int i = 0; i < fields.length; i++) {
      Field field=fields[i];
      try {
        Object value=field.get(target);
        Component component=components[i];

        if(component instanceof JTextField){
          ((JTextField)component).setText((value!=null?value.toString():""));
        } else if(component instanceof JCheckBox){
          ((JCheckBox)component).setSelected(((Boolean)value).booleanValue());
        }
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch(IllegalAccessException e){
        e.printStackTrace();
      }
    }
    // Cleared last, because setSelected on a checkbox fires the item listener and would otherwise
    // leave the form marked as modified.
    modified=false;
  }

  /**
   * Returns early until the form exists or something was edited; after that every supported field
   * is written, not just the edited ones.
   */
  public void apply(){
    if(components==null){
      return;
    }

    if(!modified) return;

    for (int i = 0; i < fields.length; i++) {
      Field field=fields[i];
      Object value=null;
      Component component=components[i];
      Class type=field.getType();

      if(type.isPrimitive()){
        if(type.equals(Integer.TYPE)){
          String text=((JTextField)component).getText();
          try{
            // Parsing is strict: "-5" becomes -5, while " 5" or "5a" throws and leaves the field
            // unchanged.
            value=new Integer(text);
          } catch(NumberFormatException e){
            continue;
          }
        }else if(type.equals(Character.TYPE)){
          String text=((JTextField)component).getText();
          // Only exactly one character is written; an empty or longer text leaves the field
          // unchanged.
          if(text.length()==1){
            value=new Character(text.charAt(0));
          }else{continue;}
        }else if(type.equals(Boolean.TYPE)){
          value=((JCheckBox)component).isSelected()?Boolean.TRUE:Boolean.FALSE;
        }else{continue;}
      } else if(type.equals(String.class)){
        value=((JTextField)component).getText();
      } else continue;

      try {
        field.set(target,value);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Makes the next reset or getComponent rebuild from the target's current class; until then apply
   * returns at once.
   */
  public void refresh(){
    fields=null;
    components=null;
    scrollPane=null;
  }

  private void buildUi(){

    if(scrollPane!=null) return;

    // Only fields declared by the target's own class are listed, not inherited ones, and names
    // containing '$' are skipped.
    Field[] allFields=target.getClass().getDeclaredFields();
    Vector shownFields=new Vector();
    for (int i = 0; i < allFields.length; i++) {
      Field field=allFields[i];
      if(field.getName().indexOf('$')<0){
        int modifiers=field.getModifiers();
        // Only public non-final instance fields are shown, so field.get and field.set need no access
        // override.
        if ((modifiers & Modifier.PUBLIC) != 0 && (modifiers & Modifier.STATIC) == 0
            && (modifiers & Modifier.FINAL) == 0) {
          shownFields.add(field);
        }
      }
    }
    fields=(Field[])shownFields.toArray(new Field[shownFields.size()]);

    Container panel=new JPanel(new GridBagLayout());
    GridBagConstraints constraints=new GridBagConstraints();
    constraints.fill=GridBagConstraints.BOTH;
    constraints.weightx=1;
    constraints.anchor=GridBagConstraints.CENTER;

    components=new Component[fields.length];
    for (int i = 0; i < fields.length; i++) {
      Field field=fields[i];
      Class type=field.getType();
      JComponent fieldComponent=null;
      if(type.isPrimitive()){
        if(type.equals(Integer.TYPE) || type.equals(Character.TYPE)){
          fieldComponent=new JTextField(20);
          ((JTextField)fieldComponent).addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent event) {
              modified=true;
            }
          });
        }else if(type.equals(Boolean.TYPE)){
          fieldComponent=new JCheckBox();
          ((JCheckBox)fieldComponent).addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent event) {
              modified=true;
            }
          });
        }else{continue;}
      } else if(type.equals(String.class)){
        // Key presses in this text field set modified, like the int and char fields.
        fieldComponent=new JTextField(20);
        ((JTextField)fieldComponent).addKeyListener(new KeyAdapter(){
          public void keyPressed(KeyEvent event) {
            modified=true;
          }
        });
      }
      // Unsupported primitive types never reach here, so they get no row; other reference types
      // do, with a label and a null component slot.
      components[i]=fieldComponent;
      // Rows follow the field index, with the label in column 0 and the editor in column 1.
      constraints.gridy=i;
      constraints.gridx=0;
      panel.add(new JLabel(field.getName()),constraints);
      if(fieldComponent!=null){
        constraints.gridx=1;
        panel.add(fieldComponent,constraints);
      }
    }
    // A non-null scrollPane marks the form as built for the early return in buildUi.
    scrollPane=new JScrollPane(panel);
  }
}
