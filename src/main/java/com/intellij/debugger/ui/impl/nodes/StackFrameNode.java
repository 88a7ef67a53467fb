/*
 * Tree node for one stack frame, labelled from its location and the thread view settings, which
 * are read once at construction. The method name becomes the variable name and key, and the name
 * becomes the declaring type plus the method, for saved-state keys.
 */
package com.intellij.debugger.ui.impl.nodes;

import com.intellij.application.ComponentRegistry;
import com.intellij.debugger.settings.ThreadsViewSettings;
import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.TypeComponent;

public class StackFrameNode extends DebugNode{
  public StackFrameNode(StackFrame frame){
    super(frame);
    setName("StackFrameNode:");

    ThreadsViewSettings settings =
      (ThreadsViewSettings)ComponentRegistry.getInstance().getComponent(ThreadsViewSettings.class);

    StringBuffer label = new StringBuffer();
    Location loc = frame.location();

    if(loc != null){
      TypeComponent m = loc.method();

      if(m != null){
        setVarName(m.name());
        setKey(m.name());
        try{
          setName(m.declaringType().name() + ":" + m.name());
        }
        catch (Exception e){
          setName("StackFrameNode:");
        }
        label.append(getVarName());
        label.append("()");
      }

      if(settings.SHOW_LINE_NUMBER){
        int num = loc.lineNumber();
        if(num > 0){
          label.append(':');
          label.append(num);
        }
      }

      if(settings.SHOW_CLASS_NAME){
        ReferenceType type = loc.declaringType();
        if(type != null){
          label.append(", ");
          label.append(type.name());
        }
      }

      if(settings.SHOW_SOURCE_NAME){
        String sourceName = "";
        // Without source information the source part is skipped and the rest of the label stays.
        try{
          sourceName = loc.sourceName();
          label.append(", ");
          label.append(sourceName);
        }
        catch (AbsentInformationException e){
        }
      }
    }
    else{
      label.append("debug info unavailable");
    }
    setText(label.toString());
  }

  public StackFrame getFrame(){
    return (StackFrame)getUserObject();
  }
}
