/*
 * Modal dialog that shows a file tree filled by FileTreeBuilder and lets the user pick files under
 * the rules in a SelectionOptions. showDialog picks an owner, opens the dialog and blocks until it
 * closes. While it is open, each tree selection change runs valueChanged, which enables or
 * disables OK and New Folder. OK, Cancel and Escape go through finish, which stores the result
 * code, writes the chosen files (or an empty array) into the options, remembers the last chosen
 * file and disposes the dialog and its builder.
 */
package com.intellij.filechooser;

import com.intellij.ide.ActionManager;
import com.intellij.jd.actions.ActionBase;
import com.intellij.jd.actions.ActionGroup;
import com.intellij.jd.actions.ActionPopupMenu;
import com.intellij.jd.actions.ActionToolBar;
import com.intellij.util.IconLoader;
import com.intellij.util.TreeKeySearch;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.jar.JarFileSystem;
import com.intellij.vfs.local.LocalFileSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class PathChooserDialog extends JDialog implements TreeSelectionListener
{
  public static final int APPROVE_OPTION = 0;
  public static final int DISMISS_OPTION = 1;

  private JTree fileTree;
  private DefaultMutableTreeNode rootNode;
  private DefaultTreeModel treeModel;
  private FileTreeBuilder fileTreeBuilder;
  // code used when the dialog is cancelled or closed
  private int result = DISMISS_OPTION + 1;
  private JButton okButton;
  private SelectionOptions options;
  private ActionBase synchronizeAction;
  private NewFolderAction newFolderAction;

  /**
   * Static, so it is shared by every chooser and used to reopen at the previous choice.
   */
  private static VirtualFile lastChosenFile;

  /**
   * An enclosing Dialog is preferred over a Frame, so a chooser opened from another dialog is
   * owned by it. show() blocks because the dialog is modal, so result is read only after finish or
   * a window close; it returns true only for APPROVE_OPTION.
   */
  public static boolean showDialog(Component parentComponent, SelectionOptions options)
  {
    final PathChooserDialog chooser;
    final Dialog dialog = (Dialog)SwingUtilities.getAncestorOfClass(Dialog.class, parentComponent);
    if (dialog != null)
    {
      chooser = new PathChooserDialog(dialog, options);
    }
    else
    {
      Frame frame = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parentComponent);
      chooser = new PathChooserDialog(frame, options);
    }
    // Overrides the size that pack() gave in the constructor; a null argument centres the dialog
    // on the screen.
    chooser.setSize(400, 400);
    chooser.setLocationRelativeTo(null);
    chooser.validate();
    // Queued before show() because show() blocks; the modal event loop runs it once the dialog is
    // up. isValid skips a remembered file that no longer exists.
    if (lastChosenFile != null && lastChosenFile.isValid())
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          chooser.selectFile(lastChosenFile);
        }
      });
    chooser.show();
    return chooser.result == APPROVE_OPTION;
  }

  public PathChooserDialog(Frame parent, SelectionOptions options)
  {
    super(parent, "Select Path", true);

    this.options = options;
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape cancel wherever focus is inside the dialog.
    getRootPane().registerKeyboardAction(new ActionListener()
    {
      public void actionPerformed(ActionEvent ev)
      {
        finish(DISMISS_OPTION + 1);
      }
    }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    initComponents();
    pack();
  }

  public PathChooserDialog(Dialog parent, SelectionOptions options)
  {
    super(parent, "Select Path", true);

    this.options = options;
    // No root-pane Escape binding is made here; Escape still cancels through the tree's key
    // listener while the tree has focus.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    initComponents();
    pack();
  }

  private void initComponents()
  {
    ((JComponent)getContentPane()).setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));

    // The same group feeds both the toolbar and the tree's popup menu.
    final ActionGroup group = new ActionGroup();

    newFolderAction = new NewFolderAction(this);
    ActionGroup newFolderGroup = new ActionGroup();
    newFolderGroup.addAction(newFolderAction);
    group.addAction(newFolderGroup);

    synchronizeAction = ActionManager.getInstance().findAction("Synchronize", "MainMenu");
    // The menu action's accelerator is read so the same key can be bound on the tree below.
    KeyStroke synchronizeAcceleratorKey = (KeyStroke)synchronizeAction.getValue("Accelerator");
    ActionGroup synchronizeGroup = new ActionGroup();
    synchronizeGroup.addAction(synchronizeAction);
    group.addAction(synchronizeGroup);

    ActionToolBar toolBar = new ActionToolBar(this, group);
    getContentPane().add(toolBar, BorderLayout.NORTH);

    rootNode = new DefaultMutableTreeNode();
    treeModel = new DefaultTreeModel(rootNode);
    fileTree = new JTree(treeModel)
    {
      // JTree's constructor and look-and-feel changes both call updateUI, so the custom UI and
      // file renderer are in place from the start and reinstalled after a change.
      public void updateUI()
      {
        setUI(new com.intellij.ui.plaf.menu.BegTreeUI());
        invalidate();
        setCellRenderer(new FileTreeCellRenderer());
      }
    };
    final TreeKeySearch keySearch = new TreeKeySearch(fileTree);
    // Escape cancels, and every key, Escape included, is also passed on for type-to-find in the
    // tree.
    fileTree.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent event)
      {
        if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
          finish(DISMISS_OPTION + 1);
        keySearch.handleKey(event);
      }
    });
    if (options.getMultipleSelection())
      fileTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    else
      fileTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    // The popup trigger is tested on click, press and release because platforms differ on which
    // mouse event is the trigger.
    fileTree.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        if (e.isPopupTrigger())
        {
          showPopup(e);
        }
      }

      public void mousePressed(MouseEvent e)
      {
        if (e.isPopupTrigger())
        {
          showPopup(e);
        }
      }

      public void mouseReleased(MouseEvent e)
      {
        if (e.isPopupTrigger())
          showPopup(e);
      }

      private void showPopup(MouseEvent e)
      {
        new ActionPopupMenu(this, group).show(e.getComponent(), e.getX(), e.getY());
      }
    });
    // Bound only when the action defines an accelerator; the action is run with a null event.
    if (synchronizeAcceleratorKey != null)
      fileTree.registerKeyboardAction(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          synchronizeAction.actionPerformed(null);
        }
      }, synchronizeAcceleratorKey, JComponent.WHEN_FOCUSED);

    // Created after the tree and its listeners exist, with the options, so the builder can fill
    // the model according to them.
    fileTreeBuilder = new FileTreeBuilder(fileTree, treeModel, options);
    fileTree.putClientProperty("JTree.lineStyle", "Angled");
    fileTree.setShowsRootHandles(true);

    getContentPane().add(new JScrollPane(fileTree), BorderLayout.CENTER);

    // The root is a hidden holder, and root handles let its children, the visible top level, be
    // expanded. The root had no children when the tree was made, so it is expanded here to show
    // them.
    fileTree.setRootVisible(false);
    fileTree.expandPath(new TreePath(rootNode));

    JPanel buttonPanel = new JPanel(new GridBagLayout());
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 5));

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.weightx = 1.0;
    // An empty panel with weightx 1 takes all the spare width, pushing OK and Cancel to the right
    // edge.
    buttonPanel.add(new JPanel(), gbc);

    gbc = new GridBagConstraints();
    gbc.weightx = 0.0;
    okButton = new JButton("OK");
    okButton.addActionListener(new CloseListener(APPROVE_OPTION));
    buttonPanel.add(okButton, gbc);

    gbc = new GridBagConstraints();
    gbc.weightx = 0.0;
    buttonPanel.add(Box.createHorizontalStrut(5), gbc);

    gbc = new GridBagConstraints();
    gbc.weightx = 0.0;
    JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new CloseListener(DISMISS_OPTION + 1));
    buttonPanel.add(cancelButton, gbc);

    gbc = new GridBagConstraints();
    gbc.weightx = 0.0;
    buttonPanel.add(Box.createHorizontalStrut(5), gbc);

    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    // Added last, so okButton and newFolderAction already exist when valueChanged first runs.
    fileTree.addTreeSelectionListener(this);
  }

  /**
   * Deferred so the builder can expand nodes on the event thread. The node looked up is the file
   * returned by expandTo, or the file itself when that is null; then its parent is expanded, it is
   * selected, and the view is scrolled.
   */
  public void selectFile(final VirtualFile file)
  {
    SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          VirtualFile parentFile = fileTreeBuilder.expandTo(file);
          if (parentFile == null)
            parentFile = file;

          DefaultMutableTreeNode fileNode = fileTreeBuilder.getNodeFor(parentFile);
          if (fileNode != null)
          {
            TreePath fileNodePath = new TreePath(fileNode.getPath());
            TreePath parentPath = fileNodePath.getParentPath();
            if (parentPath != null)
            {
              fileTree.expandPath(parentPath);
            }
            fileTree.setSelectionPath(fileNodePath);

            // Scrolling to half a view below the row puts it near the middle: row 10 with 20
            // visible rows scrolls to row 20, clamped to row 14 if the tree has only 15 rows.
            int fileRowIndex = fileTree.getRowForPath(fileNodePath) + fileTree.getVisibleRowCount() / 2;
            if (fileRowIndex > fileTree.getRowCount() - 1)
              fileRowIndex = fileTree.getRowCount() - 1;
            fileTree.scrollRowToVisible(fileRowIndex);
          }

        }
      });
  }

  /**
   * Also reached by closing the window (DISPOSE_ON_CLOSE) without finish, in which case result and
   * the options' selected files are left as they were.
   */
  public void dispose()
  {
    super.dispose();
    fileTreeBuilder.dispose();    
  }

  private void finish(int _result)
  {
    this.result = _result;
    // Only paths whose node holds a TreeFileNode are collected, in selection order.
    if (result == APPROVE_OPTION)
    {
      TreePath[] selectedNodes = fileTree.getSelectionPaths();
      if (selectedNodes == null)
        selectedNodes = new TreePath[0];
      List<VirtualFile> selectedFiles = new ArrayList<VirtualFile>();
      for(int i=0; i<selectedNodes.length; i++)
      {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedNodes[i].getLastPathComponent();
        if (node.getUserObject() instanceof TreeFileNode)
        {
          VirtualFile selectedFile = ((TreeFileNode)node.getUserObject()).getFile();
          // With the local file system requested, a jar root is mapped back to the archive on disk
          // by cutting SEPARATOR's length off the end of its path and looking that path up
          // locally.
          if (options.getUseLocalFileSystem() && FileTreeBuilder.isJarRoot(selectedFile))
          {
            // strip the trailing jar root separator to get the archive file itself
            String path = selectedFile.getPath();
            selectedFile = LocalFileSystem.getInstance().findFileByPath(path.substring(0, path.length()-JarFileSystem.SEPARATOR.length()));
          }
          selectedFiles.add(selectedFile);
        }
      }
      options.setSelectedFiles(selectedFiles.toArray(new VirtualFile[selectedFiles.size()]));
      // The last collected file is remembered; an empty selection keeps the previous one.
      if (!selectedFiles.isEmpty())
        lastChosenFile = selectedFiles.get(selectedFiles.size()-1);
    }
    else
    {
      options.setSelectedFiles(new VirtualFile[0]);
    }
    dispose();
  }

  /**
   * TreeSelectionEvent.getPaths holds only the paths that changed, so each check looks just at
   * newly added paths; removed paths pass. Each loop clears its flag at the top of an iteration
   * and sets it at the bottom, so a break leaves it false; with no paths it stays true.
   */
  public void valueChanged(TreeSelectionEvent e)
  {
    TreePath[] paths = e.getPaths();
    if (paths == null)
    {
      return;
    }
    boolean allowOK = true;
    for(int i=0; i<paths.length; i++)
    {
      TreePath path = paths[i];
      allowOK = false;
      if (e.isAddedPath(path))
      {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        Object objectToChoose = node.getUserObject();
        // OK is disabled for nodes without a file, for jar roots unless archives are allowed, for
        // entries inside a jar unless jars are allowed, and for directories unless directories are
        // allowed. Selecting a directory with allowDirectories false gives allowOK false.
        if (!(objectToChoose instanceof TreeFileNode)) break;
        TreeFileNode fileNodeToChoose = (TreeFileNode) objectToChoose;
        VirtualFile fileToChoose = fileNodeToChoose.getFile();
        if (FileTreeBuilder.isJarRoot(fileToChoose) && !options.getAllowArchives()) break;
        if(fileToChoose.getFileSystem() instanceof JarFileSystem && !FileTreeBuilder.isJarRoot(fileToChoose)
          && !options.getAllowJars()) break;

        if (fileToChoose.isDirectory() && !options.getAllowDirectories()) break;
      }

      allowOK = true;
    }
    okButton.setEnabled(allowOK);

    boolean allowFolder = true;
    for(int i=0; i<paths.length; i++)
    {
      TreePath path = paths[i];
      allowFolder = false;
      if (e.isAddedPath(path))
      {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        Object objectToChoose = node.getUserObject();
        if (!(objectToChoose instanceof TreeFileNode)) break;
        TreeFileNode fileNodeToChoose = (TreeFileNode) objectToChoose;
        VirtualFile fileToChoose = fileNodeToChoose.getFile();
        // New Folder needs every added path to be a writable directory outside the jar file
        // system.
        if (fileToChoose.getFileSystem() instanceof JarFileSystem) break;
        if (!fileToChoose.isDirectory() || !fileToChoose.isWritable()) break;
      }
      allowFolder = true;
    }
    newFolderAction.setEnabled(allowFolder);
  }

  /**
   * Ties a button to finish with a fixed result code.
   */
  private class CloseListener implements ActionListener
  {
    private int exitCode;

    public CloseListener(int _exitCode)
    {
      exitCode = _exitCode;
    }

    public void actionPerformed(ActionEvent event)
    {
      finish(exitCode);
    }
  }

  /**
   * Static nested, so it holds its dialog explicitly and passes New Folder to that dialog's tree
   * builder.
   */
  private static class NewFolderAction extends AbstractAction
  {
    private final PathChooserDialog dialog;

    public NewFolderAction(PathChooserDialog dialog)
    {
      super("New Folder...", IconLoader.loadIcon("/actions/newFolder.gif"));

      this.dialog = dialog;

      putValue(Action.SHORT_DESCRIPTION, "New Folder...");
      putValue(Action.LONG_DESCRIPTION, "Create new folder");
    }

    public void actionPerformed(ActionEvent e)
    {
      dialog.fileTreeBuilder.createFolder();
    }
  }
}
