/*
 * Tree node for a debuggee thread. Its text is built once at construction from the thread's name,
 * unique id and status, and its variable name and key are the thread name. The current flag comes
 * from the constructor or setCurrent, and the status code is kept for getStatus.
 */
package com.intellij.debugger.ui.impl.nodes;

import com.sun.jdi.ThreadReference;

public class ThreadNode extends DebugNode{
  private int status;
  private boolean current;
  private String label;

  public ThreadNode(ThreadReference thread, boolean current){
    super(thread);
    try{
      setName("ThreadNode:" + getThread().uniqueID());
    }
    catch (Exception e){
      setName("ThreadNode:");
    }
    setVarName(getThread().name());
    setKey(getVarName());

    this.current = current;
    String statusName;
    status = thread.status();
    // Maps the JDI status constant to a word; any other value shows UNDEFINED.
    switch(status){
    case ThreadReference.THREAD_STATUS_MONITOR:
      statusName = "MONITOR";
      break;
    case ThreadReference.THREAD_STATUS_NOT_STARTED:
      statusName = "NOT_STARTED";
      break;
    case ThreadReference.THREAD_STATUS_RUNNING:
      statusName = "RUNNING";
      break;
    case ThreadReference.THREAD_STATUS_SLEEPING:
      statusName = "SLEEPING";
      break;
    case ThreadReference.THREAD_STATUS_UNKNOWN:
      statusName = "UNKNOWN";
      break;
    case ThreadReference.THREAD_STATUS_WAIT:
      statusName = "WAIT";
      break;
    case ThreadReference.THREAD_STATUS_ZOMBIE:
      statusName = "ZOMBIE";
      break;
    default:
      statusName = "UNDEFINED";
    }
    String systemThreadGroupName = "";
    String threadGroupName = null;
    threadGroupName = thread.threadGroup().name();
    // The group appears only when it is named system in any letter case, giving for example Thread
    // "worker"@7 in group "System" status: WAIT; otherwise the group part is left out.
    if(threadGroupName != null && "SYSTEM".equals(threadGroupName.toUpperCase())){
      setText("Thread \"" + thread.name() + "\"@" + thread.uniqueID() + " in group \"" + threadGroupName + "\" status: " + statusName);
    }
    else{
      setText("Thread \"" + thread.name() + "\"@" + thread.uniqueID() + " status: " + statusName);
    }
  }

  public ThreadNode(ThreadReference thread){
    this(thread, false);
  }

  public void setCurrent(boolean value){
    current = value;
  }

  public boolean isCurrent(){
    return current;
  }

  public int getStatus(){
    return status;
  }

  public ThreadReference getThread(){
    return (ThreadReference)getUserObject();
  }
}
