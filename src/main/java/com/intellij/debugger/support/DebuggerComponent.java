package com.intellij.debugger.support;

import com.intellij.application.ComponentRegistry;
import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.debugger.DebugListener;
import com.intellij.debugger.Debugger;
import com.intellij.debugger.DebuggerException;
import com.intellij.debugger.settings.DebuggerSettings;
import com.intellij.debugger.settings.NamedToggle;
import com.intellij.editor.EditorModel;
import com.intellij.editor.RangeMarker;
import com.intellij.editor.TextAttributes;
import com.intellij.execution.ConsolePanel;
import com.intellij.execution.ExecutionManager;
import com.intellij.project.Project;
import com.intellij.projectRoots.ProjectPaths;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNode;
import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Bootstrap;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.connect.VMStartException;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventIterator;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.ExceptionEvent;
import com.sun.jdi.event.StepEvent;
import com.sun.jdi.event.VMDeathEvent;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.request.BreakpointRequest;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.ExceptionRequest;
import com.sun.jdi.request.StepRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * The project's debugger: launches the main class of the run settings under JDI, keeps the
 * breakpoints set in editors, and reports stops to its listeners on the Swing event thread.
 */
public class DebuggerComponent implements Debugger {
  private static final String[] SYSTEM_CLASSES = {"java.*", "javax.*", "sun.*", "jdk.*", "com.sun.*"};

  private Project project;
  private VirtualMachine vm;
  private ThreadReference currentThread;
  private boolean terminated;
  private List listeners = new ArrayList();
  /**
   * Breakpoints of all editors, kept across sessions.
   */
  private List breakpoints = new ArrayList();

  public DebuggerComponent(Project project) {
    this.project = project;
  }

  /**
   * Launches the target suspended, asks for class loads, uncaught exceptions when "Pause on
   * exceptions" is set, and lets the event thread resume it.
   */
  public void attach(ConsolePanel consolePanel) throws VMStartException, IllegalConnectorArgumentsException, IOException, DebuggerException {
    ExecutionManager executionManager = ExecutionManager.getInstance(project);
    String jdkHome = ProjectPaths.getJdkHome(project);
    if (jdkHome == null) {
      throw new DebuggerException("Please set the JDK in Project Properties dialog.");
    }
    if (executionManager.MAIN_CLASS_NAME == null) {
      throw new DebuggerException("Please specify the main class.");
    }

    LaunchingConnector connector = DLauncher.getLauncher(Bootstrap.virtualMachineManager(), consolePanel);
    Map arguments = connector.defaultArguments();
    String options = "-classpath \"" + ProjectPaths.getClassPath(project, true) + "\"";
    if (executionManager.VM_PARAMETERS != null) {
      options += " " + executionManager.VM_PARAMETERS;
    }
    String main = executionManager.MAIN_CLASS_NAME;
    if (executionManager.PROGRAM_PARAMETERS != null) {
      main += " " + executionManager.PROGRAM_PARAMETERS;
    }
    ((Connector.Argument)arguments.get("home")).setValue(jdkHome);
    ((Connector.Argument)arguments.get("options")).setValue(options);
    ((Connector.Argument)arguments.get("main")).setValue(main);
    if (executionManager.WORKING_DIRECTORY != null) {
      if (!new File(executionManager.WORKING_DIRECTORY).exists()) {
        throw new DebuggerException("Cannot start process, the working directory does not exist.");
      }
      ((Connector.Argument)arguments.get(DLauncher.WORKING_DIRECTORY_ARG)).setValue(executionManager.WORKING_DIRECTORY);
    }

    VirtualMachine machine = connector.launch(arguments);
    EventRequestManager requestManager = machine.eventRequestManager();
    ClassPrepareRequest prepareRequest = requestManager.createClassPrepareRequest();
    for (int i = 0; i < SYSTEM_CLASSES.length; i++) {
      prepareRequest.addClassExclusionFilter(SYSTEM_CLASSES[i]);
    }
    prepareRequest.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
    prepareRequest.enable();

    DebuggerSettings settings = getSettings();
    if (settings.isPauseOnExceptionsEnabled()) {
      ExceptionRequest exceptionRequest = requestManager.createExceptionRequest(null, false, true);
      exceptionRequest.enable();
    }

    synchronized (this) {
      vm = machine;
      currentThread = null;
      terminated = false;
    }
    new EventThread(machine).start();
  }

  public void resume() {
    VirtualMachine machine = vm;
    if (machine == null) return;
    currentThread = null;
    try {
      machine.resume();
    }
    catch (VMDisconnectedException e) {
    }
  }

  public void stepOver() {
    step(StepRequest.STEP_OVER);
  }

  public void stepInto() {
    step(StepRequest.STEP_INTO);
  }

  public void stepOut() {
    step(StepRequest.STEP_OUT);
  }

  /**
   * Steps one line in the thread that stopped last. With tracing filters on, the enabled class
   * filters are stepped over.
   */
  private void step(int depth) {
    VirtualMachine machine = vm;
    ThreadReference thread = currentThread;
    if (machine == null || thread == null) return;
    try {
      EventRequestManager requestManager = machine.eventRequestManager();
      deleteStepRequests(requestManager, thread);
      StepRequest request = requestManager.createStepRequest(thread, StepRequest.STEP_LINE, depth);
      DebuggerSettings settings = getSettings();
      if (settings.isTracingFiltersEnabled()) {
        NamedToggle[] filters = settings.getToggles();
        for (int i = 0; i < filters.length; i++) {
          if (filters[i].isEnabled() && filters[i].getPattern().length() > 0) {
            request.addClassExclusionFilter(filters[i].getPattern());
          }
        }
      }
      request.addCountFilter(1);
      request.setSuspendPolicy(EventRequest.SUSPEND_ALL);
      request.enable();
      resume();
    }
    catch (VMDisconnectedException e) {
    }
  }

  private static void deleteStepRequests(EventRequestManager requestManager, ThreadReference thread) {
    List stale = new ArrayList();
    for (Iterator it = requestManager.stepRequests().iterator(); it.hasNext();) {
      StepRequest request = (StepRequest)it.next();
      if (request.thread().equals(thread)) stale.add(request);
    }
    requestManager.deleteEventRequests(stale);
  }

  /**
   * Suspends the whole VM and shows the thread that stopped last, else "main", else the first.
   */
  public void suspend() {
    VirtualMachine machine = vm;
    if (machine == null) return;
    try {
      machine.suspend();
      ThreadReference thread = currentThread;
      if (thread == null) {
        List threads = machine.allThreads();
        for (Iterator it = threads.iterator(); it.hasNext();) {
          ThreadReference candidate = (ThreadReference)it.next();
          if ("main".equals(candidate.name())) thread = candidate;
        }
        if (thread == null && threads.size() > 0) thread = (ThreadReference)threads.get(0);
      }
      if (thread == null) return;
      currentThread = thread;
      final ThreadReference stopped = thread;
      fire(new ListenerCall() {
        void call(DebugListener listener) {
          listener.onThreadChanged(stopped);
        }
      });
    }
    catch (VMDisconnectedException e) {
    }
  }

  /**
   * Ends the target VM; the session then closes without the exit message.
   */
  public void terminate() {
    VirtualMachine machine;
    synchronized (this) {
      machine = vm;
      terminated = true;
    }
    if (machine == null) return;
    try {
      machine.exit(1);
    }
    catch (VMDisconnectedException e) {
    }
  }

  /**
   * The file of the top-level class that declares the location; nested class names are cut at
   * '$'.
   */
  public PsiFile findSourceFile(Location location) {
    if (location == null) return null;
    String typeName = location.declaringType().name();
    int dollar = typeName.indexOf('$');
    final String className = dollar >= 0 ? typeName.substring(0, dollar) : typeName;
    final PsiManager psiManager = (PsiManager)project.getComponent(PsiManager.class);
    final PsiFile[] file = new PsiFile[1];
    psiManager.runReadAction(new Runnable() {
      public void run() {
        PsiNode aClass = psiManager.findClass(className);
        if (aClass != null) {
          file[0] = aClass.getContainingFile();
        }
      }
    });
    return file[0];
  }

  public VirtualMachine getVirtualMachine() {
    return vm;
  }

  /**
   * Toggles the breakpoint at the 0-based line of the editor's document. A new breakpoint takes
   * effect at once in a running target.
   */
  public void toggleBreakpoint(EditorModel editorModel, int lineNo) {
    synchronized (breakpoints) {
      Breakpoint breakpoint = findBreakpoint(editorModel, lineNo);
      if (breakpoint != null) {
        breakpoints.remove(breakpoint);
        editorModel.removeMarker(breakpoint.marker);
        VirtualMachine machine = vm;
        if (machine != null) {
          try {
            machine.eventRequestManager().deleteEventRequests(breakpoint.requests);
          }
          catch (VMDisconnectedException e) {
          }
        }
        return;
      }

      CodeEditorManager codeEditorManager = (CodeEditorManager)project.getComponent(CodeEditorManager.class);
      PsiFile file = codeEditorManager.getPsiFile(editorModel);
      if (file == null) return;
      RangeMarker marker = editorModel.addBreakpointMarker(lineNo);
      if (marker == null) return;
      TextAttributes attributes = getSettings().getBreakpointAttributes();
      if (attributes != null) {
        marker.setAttributes(attributes);
      }
      breakpoint = new Breakpoint(editorModel, marker, file.getVirtualFile().getPath());
      breakpoints.add(breakpoint);

      VirtualMachine machine = vm;
      if (machine != null) {
        try {
          List classes = machine.allClasses();
          for (Iterator it = classes.iterator(); it.hasNext();) {
            ReferenceType type = (ReferenceType)it.next();
            if (type.isPrepared() && breakpoint.isIn(type)) {
              addRequest(breakpoint, type);
            }
          }
        }
        catch (VMDisconnectedException e) {
        }
      }
    }
  }

  public boolean hasBreakpoint(EditorModel editorModel, int lineNo) {
    synchronized (breakpoints) {
      return findBreakpoint(editorModel, lineNo) != null;
    }
  }

  private Breakpoint findBreakpoint(EditorModel editorModel, int lineNo) {
    for (Iterator it = breakpoints.iterator(); it.hasNext();) {
      Breakpoint breakpoint = (Breakpoint)it.next();
      if (breakpoint.document == editorModel && breakpoint.getLine() == lineNo) {
        return breakpoint;
      }
    }
    return null;
  }

  public void applyAttributes(TextAttributes attributes) {
    synchronized (breakpoints) {
      for (Iterator it = breakpoints.iterator(); it.hasNext();) {
        ((Breakpoint)it.next()).marker.setAttributes(attributes);
      }
    }
  }

  public void addListener(DebugListener listener) {
    synchronized (listeners) {
      listeners.add(listener);
    }
  }

  public void removeListener(DebugListener listener) {
    synchronized (listeners) {
      listeners.remove(listener);
    }
  }

  /**
   * Sets the breakpoint's request at the first code of its line in the class; a class without
   * code on that line gets none.
   */
  private static void addRequest(Breakpoint breakpoint, ReferenceType type) {
    try {
      List locations = type.locationsOfLine(breakpoint.getLine() + 1);
      if (locations.isEmpty()) return;
      BreakpointRequest request = type.virtualMachine().eventRequestManager().createBreakpointRequest((Location)locations.get(0));
      request.setSuspendPolicy(EventRequest.SUSPEND_ALL);
      request.enable();
      breakpoint.requests.add(request);
    }
    catch (AbsentInformationException e) {
    }
  }

  private void classPrepared(ReferenceType type) {
    synchronized (breakpoints) {
      for (Iterator it = breakpoints.iterator(); it.hasNext();) {
        Breakpoint breakpoint = (Breakpoint)it.next();
        if (breakpoint.isIn(type)) {
          addRequest(breakpoint, type);
        }
      }
    }
  }

  private DebuggerSettings getSettings() {
    return (DebuggerSettings)ComponentRegistry.getInstance().getComponent(DebuggerSettings.class);
  }

  /**
   * Calls every listener on the Swing event thread.
   */
  private void fire(final ListenerCall call) {
    final DebugListener[] targets;
    synchronized (listeners) {
      targets = (DebugListener[])listeners.toArray(new DebugListener[listeners.size()]);
    }
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        for (int i = 0; i < targets.length; i++) {
          call.call(targets[i]);
        }
      }
    });
  }

  private abstract static class ListenerCall {
    abstract void call(DebugListener listener);
  }

  /**
   * Reads the target's events until it ends. Class loads only place breakpoints and let the
   * target go on; breakpoint, step and exception events leave it suspended for the listeners.
   */
  private class EventThread extends Thread {
    private VirtualMachine machine;

    EventThread(VirtualMachine machine) {
      super("Debugger events");
      this.machine = machine;
    }

    public void run() {
      try {
        while (true) {
          EventSet eventSet = machine.eventQueue().remove();
          boolean resume = true;
          for (EventIterator it = eventSet.eventIterator(); it.hasNext();) {
            Event event = it.nextEvent();
            if (event instanceof ClassPrepareEvent) {
              classPrepared(((ClassPrepareEvent)event).referenceType());
            }
            else if (event instanceof BreakpointEvent) {
              resume = false;
              final BreakpointEvent breakpointEvent = (BreakpointEvent)event;
              currentThread = breakpointEvent.thread();
              fire(new ListenerCall() {
                void call(DebugListener listener) {
                  listener.onBreakpoint(breakpointEvent);
                }
              });
            }
            else if (event instanceof StepEvent) {
              resume = false;
              final StepEvent stepEvent = (StepEvent)event;
              machine.eventRequestManager().deleteEventRequest(stepEvent.request());
              currentThread = stepEvent.thread();
              fire(new ListenerCall() {
                void call(DebugListener listener) {
                  listener.onStep(stepEvent);
                }
              });
            }
            else if (event instanceof ExceptionEvent) {
              resume = false;
              final ExceptionEvent exceptionEvent = (ExceptionEvent)event;
              currentThread = exceptionEvent.thread();
              fire(new ListenerCall() {
                void call(DebugListener listener) {
                  listener.onException(exceptionEvent);
                }
              });
            }
            else if (event instanceof VMDeathEvent || event instanceof VMDisconnectEvent) {
              finish();
              return;
            }
          }
          if (resume) {
            eventSet.resume();
          }
        }
      }
      catch (InterruptedException e) {
        finish();
      }
      catch (VMDisconnectedException e) {
        finish();
      }
    }

    private void finish() {
      final boolean exited;
      synchronized (DebuggerComponent.this) {
        if (vm != machine) return;
        vm = null;
        currentThread = null;
        exited = !terminated;
      }
      synchronized (breakpoints) {
        for (Iterator it = breakpoints.iterator(); it.hasNext();) {
          ((Breakpoint)it.next()).requests.clear();
        }
      }
      fire(new ListenerCall() {
        void call(DebugListener listener) {
          listener.onSessionEnded(exited);
        }
      });
    }
  }

  /**
   * A line breakpoint: the editor marker, which follows edits, and the source path that tells
   * which classes it belongs to.
   */
  private static class Breakpoint {
    final EditorModel document;
    final RangeMarker marker;
    final String path;
    final List requests = new ArrayList();

    Breakpoint(EditorModel document, RangeMarker marker, String path) {
      this.document = document;
      this.marker = marker;
      this.path = path.replace(File.separatorChar, '/');
    }

    int getLine() {
      return marker.getLine();
    }

    /**
     * True when one of the class's source paths, such as "pkg/Main.java", ends this file's path.
     */
    boolean isIn(ReferenceType type) {
      try {
        List sourcePaths = type.sourcePaths(null);
        for (Iterator it = sourcePaths.iterator(); it.hasNext();) {
          String sourcePath = ((String)it.next()).replace(File.separatorChar, '/');
          if (path.equals(sourcePath) || path.endsWith("/" + sourcePath)) return true;
        }
      }
      catch (AbsentInformationException e) {
      }
      return false;
    }
  }
}
