/*
 * Runs an external build tool for the project or for one file, and turns its output lines that
 * begin with a drive-letter path into clickable entries in a "Compile" message tab. compile
 * prepares the tab and a modal wait dialog, then a worker thread calls runProcess, which saves
 * editors, builds and execs the command line, and passes each output line to reportOutputLine.
 * reportOutputLine stores a Placement on the matching message item and sets the static hasLocation
 * flag, which compile reads afterwards to keep or drop the tab. NavigationListener later reads
 * that Placement to open the file at its line. The five tool settings are loaded and saved through
 * readExternal and writeExternal, and edited through the panel from getComponent, whose text is
 * copied back into the settings by apply.
 */
package com.intellij.externalTools;

import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.command.CommandProcessor;
import com.intellij.editor.EditorLineActions;
import com.intellij.editor.EditorView;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.IJCodeEditor;
import com.intellij.ide.IJMessageView;
import com.intellij.ide.TreeMessageContent;
import com.intellij.ide.MessageViewContent;
import com.intellij.ide.MessageItemEvent;
import com.intellij.ide.MessageItemsContent;
import com.intellij.ide.MessageItemListener;
import com.intellij.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedNode;
import com.intellij.util.DOMExternalizable;
import com.intellij.util.Displayable;
import com.intellij.util.OptionFormatException;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.VirtualFileManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BmjMake implements DOMExternalizable, Displayable {
  private CodeEditorManager codeEditorManager;
  private static boolean initialized = false;
  /**
   * Static, so every instance shares it: compile clears it before a run and reportOutputLine sets
   * it, and the worker thread reads it after runProcess to decide whether the tab stays.
   */
  private static boolean hasLocation = false;
  /**
   * User-data key under which reportOutputLine stores a Placement on a message item and
   * NavigationListener.navigate reads it back.
   */
  private static String placementKey = "placementDescription";
  /**
   * getProject returns null once the referenced project has been collected.
   */
  private WeakReference projectRef;
  /**
   * The five settings stay null until readExternal or apply sets them; writeExternal skips any
   * that are null.
   */
  private String bmjPath;
  private String classPath;
  private String outputPath;
  private String sourcePath;
  private String options;

  private JTextField bmjPathField;
  private JTextField classPathField;
  private JTextField outputPathField;
  private JTextField sourcePathField;
  private JTextField optionsField;
  /**
   * Created only when this call has to make the Compile tab itself; later compiles reuse it.
   */
  private NavigationListener listener;
  /**
   * Built on the first compile and reused on every later one.
   */
  private JDialog dialog = null;

  private JPanel panel;

  public BmjMake(Project project) {
    projectRef = new WeakReference(project);
    codeEditorManager = (CodeEditorManager) project.getComponent(CodeEditorManager.class);
  }

  /**
   * A null file makes runProcess add package names from the project directories instead of a
   * single " -s" file argument.
   */
  public void compile() {
    compile(null);
  }

  private Project getProject() {
    return (Project) projectRef.get();
  }

  public void compile(final PsiFile file) {
    final IJMessageView messageView = IJBrowser.getInstance().getMessageView();
    MessageItemsContent content = null;

    // An existing tab titled "Compile" is reused, and the cast assumes such a tab holds message
    // items.
    MessageViewContent[] contents = messageView.getContents();

    for (int i = 0; i < contents.length; i++) {
      MessageViewContent viewContent = contents[i];
      if ("Compile".equals(viewContent.getTitle())) {
        content = (MessageItemsContent) viewContent;
        break;
      }
    }

    if (content == null) {
      content = new TreeMessageContent("Compile");
      messageView.addContent(content);

      listener = new NavigationListener(getProject());
    }

    hasLocation = false;
    if (!initialized) {
      initialized = true;
    }

    // The listener is registered only for the clear() call and removed again right after, so it is
    // not left attached to the content.
    content.addListener(listener);
    content.clear();
    content.removeListener(listener);
    if(dialog == null) {
      // The dialog is modal and ignores the window close button, so only the hide posted by the
      // worker thread closes it.
      dialog = new JDialog(JOptionPane.getRootFrame(), "Compile");
      dialog.setModal(true);
      dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      dialog.getContentPane().setLayout(new BorderLayout());
      JLabel label = new JLabel("Please wait...");
      label.setHorizontalAlignment(SwingUtilities.CENTER);
      dialog.getContentPane().add(label, BorderLayout.CENTER);
      dialog.setSize(300, 70);
      dialog.setLocationRelativeTo(null);
    }
    final MessageItemsContent finalContent = content;
    // The tool runs on a new thread so the event thread stays free to show and later hide the
    // dialog while output is read.
    new Thread(new Runnable() {
      public void run() {
        // setVisible(true) on a modal dialog blocks inside its own event loop, so it is posted to
        // the event thread rather than called here; the hide posted below is dispatched by that
        // loop.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            dialog.setVisible(true);
          }
        });
        runProcess(finalContent, file);
        // Posted after the showing, which a tool that ends at once would otherwise outrun, leaving
        // the modal dialog open.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            dialog.setVisible(false);
          }
        });
        // No output line named a place, so the empty tab is removed; otherwise the browser is
        // shown with the first tree row selected.
        if(!hasLocation) {
          messageView.removeContent(finalContent);
        }
        else {
          IJBrowser.getInstance().show(true);
          if(finalContent instanceof TreeMessageContent) {
            ((TreeMessageContent)finalContent).getTree().setSelectionRow(0);
          }
        }
      }
    }).start();
  }

  /**
   * Each matching child element sets its field from the "value" attribute; when a name occurs
   * twice the later element wins, names not listed are ignored, and a field with no element keeps
   * its current value.
   */
  public void readExternal(Node node) throws OptionFormatException {
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element && "bmjpath".equals(child.getNodeName())) {
        bmjPath = ((Element) child).getAttribute("value");
      }

      if (child instanceof Element && "classpath".equals(child.getNodeName())) {
        classPath = ((Element) child).getAttribute("value");
      }

      if (child instanceof Element && "output".equals(child.getNodeName())) {
        outputPath = ((Element) child).getAttribute("value");
      }

      if (child instanceof Element && "sourcepath".equals(child.getNodeName())) {
        sourcePath = ((Element) child).getAttribute("value");
      }

      if (child instanceof Element && "options".equals(child.getNodeName())) {
        options = ((Element) child).getAttribute("value");
      }
    }
  }

  /**
   * Writes one child element per non-null setting, using the same names readExternal looks for.
   */
  public void writeExternal(Node node) {
    if (bmjPath != null) {
      Element element = node.getOwnerDocument().createElement("bmjpath");
      node.appendChild(element);
      element.setAttribute("value", bmjPath);
    }

    if (classPath != null) {
      Element element = node.getOwnerDocument().createElement("classpath");
      node.appendChild(element);
      element.setAttribute("value", classPath);
    }

    if (outputPath != null) {
      Element element = node.getOwnerDocument().createElement("output");
      node.appendChild(element);
      element.setAttribute("value", outputPath);
    }

    if (sourcePath != null) {
      Element element = node.getOwnerDocument().createElement("sourcepath");
      node.appendChild(element);
      element.setAttribute("value", sourcePath);
    }

    if (options != null) {
      Element element = node.getOwnerDocument().createElement("options");
      node.appendChild(element);
      element.setAttribute("value", options);
    }

  }

  /**
   * Editors are saved inside a "Save editors" command and PSI caches are dropped before the
   * command line is built.
   */
  public void runProcess(final MessageItemsContent contentView, final PsiFile file) {
    final IJCodeEditor codeEditor = (IJCodeEditor) getProject().getComponent(IJCodeEditor.class);
    if (codeEditor != null) {
      CommandProcessor.getInstance().executeCommand(
        new Runnable(){
          public void run(){
            codeEditor.save();
          }
        },
        "Save editors",
        null
      );
    }

    ((PsiManager) getProject().getComponent(PsiManager.class)).dropCaches();

    // One-element array, because the anonymous Runnable below cannot assign a local variable but
    // can append to this element. With settings bmj, cp, out, src and opts the line starts as "bmj
    // cp out src opts ".
    final String[] commandName = {bmjPath + " "};
    commandName[0] += (classPath + " ");
    commandName[0] += (outputPath + " ");
    commandName[0] += (sourcePath + " ");
    commandName[0] += (options + " ");

    //Make a command line : commandName options filenames
    final PsiManager psiManager = (PsiManager) getProject().getComponent(PsiManager.class);
    psiManager.runAction(new Runnable() {
      public void run() {
        if(file == null) {
          // Each directory returned here adds its package names and those of all its
          // subdirectories, through collectSourceNames.
          PsiDirectory[] dirs = psiManager.findDirectories(1);
          for(int i=0; i<dirs.length; i++) {
            commandName[0] += collectSourceNames(dirs[i]);
          }
        }
        else {
          // For a single file the line ends with " -s " and the file path written with
          // backslashes, for example " -s C:\src\A.java".
          String path = toBackslashes(file.getVirtualFile().getPath());

          commandName[0] += (" -s " + path);
        }
      }
    });

    final Process process;

    Object perfMap = null;
    System.out.println("Command name: " + commandName[0]);
    try {
      // exec(String) splits the command on whitespace, so a setting or path containing spaces
      // becomes several arguments.
      process = Runtime.getRuntime().exec(commandName[0]);
    }
    catch (IOException e) {
      System.out.println("Process is not started : " + commandName[0]);

      return;
    }

    if(process == null) {
      System.out.println("Error executing : " + commandName[0]);

      return;
    }

    try {
      Reader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
      StringBuffer stringBuffer = new StringBuffer(512);
      // Reads stdout one character at a time until end of stream, keeping the text and echoing it
      // to the console.
      while (true) {
        int ch = reader.read();
        if (ch == -1) {
          break;
        }

        stringBuffer.append((char) ch);
        System.out.print((char) ch);
      }

      reader.close();

      System.out.println("process finished");
      // Both '\r' and '\n' are delimiters, so a CRLF pair ends one line and blank lines are
      // dropped.
      StringTokenizer tokenizer = new StringTokenizer(stringBuffer.toString(), "\r\n");

      while (tokenizer.hasMoreTokens()) {
        String outputLine = tokenizer.nextToken();
        reportOutputLine(outputLine, getProject(),contentView);
      }

    }
    catch (IOException e) {
      System.out.println("Exception in reading process's output");
    }
  }

  /**
   * Preorder walk that adds a space plus the qualified package name for each directory; a
   * directory with no package adds only the space. Directories a and a/b give " a a.b".
   */
  private static String collectSourceNames(PsiDirectory dir) {
    PsiNamedNode info = dir.getPackage();
    String result = " ";
    if(info != null) result += info.getQualifiedName();
    PsiDirectory[] subdirs = dir.getSubdirectories();
    for (int i=0; i<subdirs.length; i++) {
      result += collectSourceNames(subdirs[i]);
    }
    return result;
  }

  private static void reportOutputLine(String outputLine, Project project, MessageItemsContent contentView) {
    // Only lines whose second and third characters are ":\" are treated as places, such as
    // "c:\src\A.java:12:error: x".
    if(outputLine.length() < 3 || !outputLine.substring(1,3).equals(":\\")) { // not a place
      return;
    }
    // Splits on ':' with empty tokens skipped. The example above gives disk "C", path
    // "C:\src\A.java", lineToken "12" and placeName "error: x"; any text after a fourth colon
    // following the path is dropped.
    StringTokenizer tokenizer = new StringTokenizer(outputLine, ":");
    String disk = "";
    String path = "";
    String lineToken = "0";
    int line = 0;
    String placeName = "";

    if(tokenizer.hasMoreTokens()) {
      disk = tokenizer.nextToken().toUpperCase();
    }

    if(tokenizer.hasMoreTokens()) {
      path = disk + ":" + tokenizer.nextToken();
    }

    if(tokenizer.hasMoreTokens()) {
      lineToken = tokenizer.nextToken();
    }

    if(tokenizer.hasMoreTokens()) {
      placeName = tokenizer.nextToken();
    }

    if(tokenizer.hasMoreTokens()) {
         placeName += ":" + tokenizer.nextToken();
    }

    // A line token that is not a number leaves line at 0.
    try {
      line = Integer.parseInt(lineToken);
    }
    catch (NumberFormatException e) {
      // ignore the exception
    }

    // On a platform whose separator is '\' the path becomes "C:/src/A.java"; with a '/' separator
    // it is unchanged.
    final String fileName = path.replace(File.separatorChar, '/');
    final PsiManager psiManager = (PsiManager) project.getComponent(PsiManager.class);
    final PsiFile[] psiFile = new PsiFile[1];
    psiManager.runAction(new Runnable() {
      public void run() {
        final VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(VirtualFileManager.buildUrl("file", fileName));
        psiFile[0] = psiManager.findFile(file);
      }
    });

    // Line 12 gives column 0 of the 0-based line 11; a line of 0 gives line -1. psiFile[0] may be
    // null when the path is not found.
    Placement placement = new Placement(psiFile[0], 0, line - 1);
    // The placement goes on the message item that getItem returns for the place name.
    contentView.getItem(placeName).putUserData(placementKey, placement);
    hasLocation = true;

  }

  /**
   * Returns null for null input; otherwise every '/' becomes '\'.
   */
  private static String toBackslashes(final String str) {
    if(str == null) {
      return null;
    }
    StringBuffer result = new StringBuffer(str);
    for(int i=0; i<str.length(); i++) {
      if(str.charAt(i) == '/') {
        result.setCharAt(i, '\\');
      }
    }

    return result.toString();
  }

  /**
   * Returns null for null input; otherwise every '\' becomes '/'.
   */
  private static String toForwardSlashes(final String str) {
    if(str == null) {
      return null;
    }
    StringBuffer result = new StringBuffer(str);
    for(int i=0; i<str.length(); i++) {
      if(str.charAt(i) == '\\') {
        result.setCharAt(i, '/');
      }
    }

    return result.toString();
  }

  /**
   * Converts backslashes to slashes in str only from the index of the last backslash in refStr
   * onward. With refStr "C:\src\A" that index is 6, so "C:\src\x\y" becomes "C:\src/x/y".
   */
  private static String replaceSlashesAfter(final String str, final String refStr) {
    if(str == null) {
      return null;
    }
    StringBuffer result = new StringBuffer(str);
    int bsPos = -1;
    for(int i=0; i<refStr.length(); i++) {
      if(refStr.charAt(i) == '\\') {
        bsPos = i;
      }
    }

    for(int i=bsPos; i<str.length(); i++) {
      if(str.charAt(i) == '\\') {
        result.setCharAt(i, '/');
      }
    }

    return result.toString();
  }

  /**
   * The label and field panel is built on the first call only; the fields take the current
   * settings at that time and are not refilled by later calls.
   */
  public Component getComponent() {
    if(panel != null) return panel;
    // Ten rows hold the five label and text field pairs, one per row.
    panel = new JPanel(new GridLayout(10, 1));

    JLabel text = new JLabel("Path to BMJ");
    panel.add(text);

    if(bmjPathField == null) {
      bmjPathField = new JTextField();
    }

    bmjPathField.setText(bmjPath);
    panel.add(bmjPathField);

    text = new JLabel("Classpath");
    panel.add(text);

    if(classPathField == null) {
      classPathField = new JTextField();
    }

    classPathField.setText(classPath);
    panel.add(classPathField);

    text = new JLabel("Output path");
    panel.add(text);

    if(outputPathField == null) {
      outputPathField = new JTextField();
    }

    outputPathField.setText(outputPath);
    panel.add(outputPathField);

    text = new JLabel("Source path");
    panel.add(text);

    if(sourcePathField == null) {
      sourcePathField = new JTextField();
    }

    sourcePathField.setText(sourcePath);
    panel.add(sourcePathField);

    text = new JLabel("Options");
    panel.add(text);

    if(optionsField == null) {
      optionsField = new JTextField();
    }

    optionsField.setText(options);
    panel.add(optionsField);

    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(panel, BorderLayout.NORTH);
    return mainPanel;
  }

  public Icon getIcon() {
    return null;
  }

  public void reset() {
  }

  /**
   * Does nothing until getComponent has created the fields. After it runs, all five settings hold
   * the field text, empty text included, so writeExternal writes every one of them.
   */
  public void apply() {
    if(bmjPathField == null) {
      return;
    }

    bmjPath = bmjPathField.getText();
    classPath = classPathField.getText();
    sourcePath= sourcePathField.getText();
    outputPath = outputPathField.getText();
    options = optionsField.getText();

  }

  public void refresh() {
  }

  public String getTitle() {
    return "BMJ";
  }

  /**
   * Handles clicks on Compile tab items by moving the code editor to the Placement stored on the
   * item.
   */
  private class NavigationListener implements MessageItemListener {
    public NavigationListener(Project project) {
    }

    public void navigate(MessageItemEvent event) {
      Object id = event.getItem().getUserData(placementKey);
      // Items added without a Placement, or whose file was not found, are ignored.
      if (!(id instanceof Placement)) {
        return;
      }

      final Placement placement = (Placement) id;

      if(placement.getFile() == null) {
        return;
      }

      final IJCodeEditor editor = (IJCodeEditor) BmjMake.this.getProject().getComponent(IJCodeEditor.class);
      editor.open(placement.getFile());
      editor.getContent().setActive(true);

      IJBrowser.getInstance().getProjectView().select(editor.getContent());
      final CodeEditorManager manager = (CodeEditorManager) BmjMake.this.getProject().getComponent(CodeEditorManager.class);
      final EditorView editorView = editor.getEditorView();

      // The caret move and scroll to the stored column and line run inside a "Navigate" command
      // after the file is opened and its content activated.
      CommandProcessor.getInstance().executeCommand(
        new Runnable() {
          public void run() {
            EditorLineActions.moveCaretWithSelection(editorView, placement.getColumn(), placement.getLine(), false);
            editorView.scrollToCaret(1);
          }
        },
        "Navigate",
        null
      );
    }

    /**
     * Moves keyboard focus to the project's code editor.
     */
    public void focusEditor(MessageItemEvent event) {
      final IJCodeEditor editor = (IJCodeEditor) BmjMake.this.getProject().getComponent(IJCodeEditor.class);
      editor.requestDefaultFocus();
    }
  }

  /**
   * Holds the file, a 0-based column and a 0-based line for one reported place; the values are set
   * only by the constructor.
   */
  private static class Placement {
    private PsiFile file;
    private int column;
    private int line;

    public Placement(PsiFile file, int column, int line) {
      this.file = file;
      this.column = column;
      this.line = line;
    }

    public int getColumn() {
      return column;
    }

    public int getLine() {
      return line;
    }

    public PsiFile getFile() {
      return file;
    }
  }
}
