/*
 * Launches the renamer desktop application. main sets the text field UI, checks the license and
 * exits with status -1 on failure, then hands off to start. start shows a splash and builds a
 * component registry whose initialize does the rest. It registers application components and
 * per-project providers, loads settings, creates a temporary project, and finally shows the main
 * window on a new thread. That window opens a project named on the command line, or else the
 * welcome screen. Registration must come before the getComponent lookups, and the splash progress
 * values mark each phase.
 */
package com.intellij.renamer;

import com.intellij.application.ShutdownTask;
import com.intellij.application.options.ColorAndFontOptions;
import com.intellij.application.options.EditorOptions;
import com.intellij.application.options.SourceCodeOptions;
import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.codeEditor.impl.CodeEditorManagerSetup;
import com.intellij.codeEditor.impl.GlobalSettingsSetup;
import com.intellij.codeInsight.CodeInsightSetup;
import com.intellij.command.impl.CommandProcessorSetup;
import com.intellij.editor.EditorSettingsSetup;
import com.intellij.editor.actions.EditorFactorySetup;
import com.intellij.editor.actions.EditorManagerFactory;
import com.intellij.fileTypes.impl.FileTypeManagerSetup;
import com.intellij.find.manager.FindManagerSetup;
import com.intellij.help.manager.HelpManagerSetup;
import com.intellij.ide.ApplicationWorkspace;
import com.intellij.ide.EditorPopupMenu;
import com.intellij.ide.HighlighterSettings;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.IJMessageView;
import com.intellij.ide.IdeComponentSetup;
import com.intellij.ide.MainKeymap;
import com.intellij.ide.MainMenu;
import com.intellij.ide.MainToolbar;
import com.intellij.ide.PopupMenu;
import com.intellij.ide.ProjectHandler;
import com.intellij.ide.bookmarks.manager.BookmarkManagerSetup;
import com.intellij.ide.commander.tree.CommanderComponent;
import com.intellij.ide.impl.ActionManagerSetup;
import com.intellij.ide.impl.FileEditorManagerSetup;
import com.intellij.ide.impl.ProjectFrameSetup;
import com.intellij.ide.impl.ProjectLayoutProvider;
import com.intellij.ide.impl.ProjectViewSetup;
import com.intellij.ide.impl.ProjectWindowProvider;
import com.intellij.ide.impl.ProjectWorkspace;
import com.intellij.ide.impl.StatusBarSetup;
import com.intellij.ide.impl.ToolWindowManagerSetup;
import com.intellij.ide.impl.WorkspaceSetup;
import com.intellij.ide.ui.UiManagerSetup;
import com.intellij.ide.util.ApplicationUtil;
import com.intellij.license.KeyedResourceLoader;
import com.intellij.license.License;
import com.intellij.license.LicenseException;
import com.intellij.progress.ProgressManagerSetup;
import com.intellij.project.Project;
import com.intellij.project.ProjectManager;
import com.intellij.project.impl.ProjectManagerComponentSetup;
import com.intellij.projectRoots.ProjectJdkTableFactory;
import com.intellij.projectRoots.ProjectRootContainerFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiManagerFactory;
import com.intellij.psi.impl.source.block.BlockSupportProvider;
import com.intellij.psi.impl.source.formatting.CodeStyleManagerSetup;
import com.intellij.ui.Splash;
import com.intellij.ui.plaf.menu.BegTextFieldUI;
import com.intellij.undo.impl.UndoComponentSetup;
import com.intellij.usageTree.impl.RefactoringOptions;
import com.intellij.usageTree.impl.ui.ExternalUISupportSetup;
import com.intellij.usageTree.impl.ui.RefactoringManagerSetup;
import com.intellij.util.MessageException;
import com.intellij.util.OptionFormatException;
import com.intellij.util.ResourceUtil;
import com.intellij.vfs.VirtualFileManagerSetup;
import com.intellij.vfs.dummy.DummyFileSystemSetup;
import com.intellij.vfs.jar.JarFileSystemComponent;
import com.intellij.vfs.local.LocalFileSystemSetup;

import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class Main {
  public static void main(String arg[]) {
    // Runs before the look-and-feel change and before the key and URLs used by the check are set.
    License.loadAgreement(Main.class, "main.properties", "IntelliJ Renamer");

    // Only the class name goes into the UIManager defaults, and Swing later creates each text
    // field's UI from that name, so this instance serves only to supply the name.
    BegTextFieldUI ui = new BegTextFieldUI();
    UIManager.getDefaults().put("TextFieldUI", ui.getClass().getName());

    UiManagerSetup.init();

    // The key file path is the class root followed by bin and renamer.license, joined with the
    // platform separator.
    final String keyFile = ResourceUtil.getClassRoot() + File.separatorChar + "bin" + File.separatorChar + "renamer" + ".license";
    // Both numbers are parsed as hexadecimal (radix 16) and passed with the key file path to
    // License.setKey.
    final BigInteger n = new BigInteger("1dbb0f688ea066ccb1ffb5bb1", 16);
    final BigInteger e = new BigInteger("10001", 16);
    final String evaluateUrl = "http://www.vendor.example/products/renamer/evaluate.jsp";
    License.setKey(keyFile, n, e);
    License.setEvaluationUrl(evaluateUrl);
    License.setCommercialUrl("http://www.vendor.example/products/renamer/purchase.jsp");

    // Any LicenseException ends the process with status -1, so start is only reached after a
    // passing check.
    try {
      License.checkLicense();
    } catch (LicenseException e1) {
      System.exit(-1);
    }

    start(arg);
  }

  /**
   * Everything that follows the license check: splash, component registration, settings, the
   * temporary project, then the main window and the project or the welcome screen.
   */
  public static void start(final String arg[]) {
    // The splash is created on this thread, but showing it is queued on the Swing event thread.
    final Splash splash = new Splash("/rnlogo.jpg", false);
    splash.setLicenseInfo(License.userName, License.expirationTime, License.licenseLevel);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        splash.setProgress(10, "Initializing...");
        splash.show();
      }
    });
    splash.setProgress(20, "Initializing...");


    // All setup happens inside this anonymous loader's initialize, which runs only when called at
    // the end of start, right after progress 30.
    com.intellij.application.ComponentRegistry registry = new KeyedResourceLoader() {
      public void initialize() {
        // The loader is made the global instance first, so every later
        // ComponentRegistry.getInstance() call reaches this registry. That covers the settings
        // load, the shutdown save and the window thread below.
        com.intellij.application.ComponentRegistry.setInstance(this);
        // Application components are registered before any lookup, because
        // getComponent(ProjectManager.class) below depends on ProjectManagerComponentSetup already
        // being registered.
        register(new FileTypeManagerSetup());
        register(new VirtualFileManagerSetup());
        register(new JarFileSystemComponent());
        register(new LocalFileSystemSetup());
        register(new DummyFileSystemSetup());

        register(new ProjectManagerComponentSetup());
        register(new ProjectJdkTableFactory());
        register(new CodeStyleManagerSetup());
        register(new FindManagerSetup());

        register(new IdeComponentSetup());
        register(new ToolWindowManagerSetup());
        register(new MainMenu());
        register(new PopupMenu());
        register(new EditorPopupMenu());

        register(new MainToolbar());
        register(new MainKeymap());
        register(new ActionManagerSetup());
        register(new IJMessageView());
        register(new CommanderComponent());
        register(new GlobalSettingsSetup());
        register(new ProgressManagerSetup());
        register(new HelpManagerSetup());
        register(new ApplicationWorkspace());

        register(new EditorFactorySetup());
        register(new EditorSettingsSetup());
        register(new FileEditorManagerSetup());

        register(new StatusBarSetup());

        register(new ExternalUISupportSetup());

        register(new HighlighterSettings.HighlighterSettingsSetup());
        register(new ColorAndFontOptions.ColorAndFontOptionsSetup());
        register(new SourceCodeOptions.SourceCodeOptionsSetup());
        register(new CodeInsightSetup());
        register(new EditorOptions.EditorOptionsSetup());
        register(new UndoComponentSetup());
        register(new CommandProcessorSetup());
        register(new WorkspaceSetup());

        // Per-project providers are attached to the project manager here, before the temporary
        // project is created below.
        ProjectManager projectManager = (ProjectManager)getComponent(ProjectManager.class);
        projectManager.registerComponentProvider(new ProjectRootContainerFactory());

        projectManager.registerComponentProvider(new PsiManagerFactory());
        projectManager.registerComponentProvider(new BlockSupportProvider());
        projectManager.registerComponentProvider(new CodeEditorManagerSetup());
        projectManager.registerComponentProvider(new ProjectViewSetup());
        projectManager.registerComponentProvider(new ProjectLayoutProvider());
        projectManager.registerComponentProvider(new EditorManagerFactory());
        projectManager.registerComponentProvider(new RefactoringManagerSetup());
        projectManager.registerComponentProvider(new RefactoringOptions());
        projectManager.registerComponentProvider(new ProjectWorkspace());
        projectManager.registerComponentProvider(new BookmarkManagerSetup());
        projectManager.registerComponentProvider(new ProjectFrameSetup());
        projectManager.registerComponentProvider(new ProjectWindowProvider());

        // Settings live in config/.renamer under the class root, in renamer.xml. The directory and
        // application name are published through ApplicationUtil before loading.
        final String classRoot = ResourceUtil.getClassRoot();
        final String configDir = classRoot + File.separator + "config" + File.separator + ".renamer";
        ApplicationUtil.setConfigDir(configDir);
        final String configFileName = configDir + File.separator + "renamer.xml";
        ApplicationUtil.setName("renamer");
        splash.setProgress(40, "Loading settings...");
        // Both an IOException and an OptionFormatException are swallowed, so a missing, unreadable
        // or malformed file leaves the components as they were created and startup continues.
        try {
          com.intellij.application.ComponentRegistry.getInstance().loadFrom(configFileName);
        }
        catch (IOException e) {
        }
        catch (OptionFormatException e) {
        }
        // The settings go back to the same file when the program ends.
        addShutdownTask(new ShutdownTask() {
          public void run() {
            try {
              // A failed save only prints its stack trace.
              saveTo(configFileName);
            }
            catch (IOException e) {
              e.printStackTrace();
            }
          }
        });

        // The main window is built now but stays hidden until the window thread runs. Its current
        // location is captured so it can be corrected there.
        final IJBrowser browser = new IJBrowser("IntelliJ Renamer");
        final Point browserLocation = browser.getLocation();
        final ProjectHandler handler = (ProjectHandler)com.intellij.application.ComponentRegistry.getInstance().getComponent(ProjectHandler.class);
        // The path is held in a one-element array so the anonymous Runnable can read it. It stays
        // null unless the first argument ends with .ipr.
        final String[] projectPath = new String[1];
        // Only the first argument is considered, and any other value leaves the path null for
        // openProject.
        if (arg != null && arg.length > 0) {
          if (arg[0] != null && arg[0].endsWith(".ipr")) projectPath[0] = arg[0];
        }
        // A project named temp is created, a PSI file is built from the text temp, and a document
        // is requested for that file. A MessageException here is printed and startup continues.
        final Project project = projectManager.createProject("temp");
        final PsiManager psiManager = (PsiManager)project.getComponent(PsiManager.class);
        try {
          PsiFile psiFile = psiManager.getElementFactory().createFileFromText("temp");
          ((CodeEditorManager)project.getComponent(CodeEditorManager.class)).getDocument(psiFile);
        } catch (MessageException e) {
         e.printStackTrace();
        }

        // On the event thread the splash is brought to the front, and the rest then runs on a new
        // plain thread instead of the event thread.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            splash.toFront();
            Runnable runnable = new Runnable() {
              public void run() {
                // Each coordinate is reset to 0 only when it lies beyond the screen size. For
                // example, x 2000 on a 1600-wide screen becomes 0, while x 1500 is kept even
                // though the window then extends past the edge.
                if (browserLocation.x > Toolkit.getDefaultToolkit().getScreenSize().width) browserLocation.x = 0;
                if (browserLocation.y > Toolkit.getDefaultToolkit().getScreenSize().height) browserLocation.y = 0;
                browser.setLocation(browserLocation);
                // The splash is disposed before the main window becomes visible.
                splash.dispose();
                browser.setVisible(true);
                final ProjectHandler handler = (ProjectHandler)com.intellij.application.ComponentRegistry.getInstance().getComponent(ProjectHandler.class);
                final ProjectManager manager = (ProjectManager)com.intellij.application.ComponentRegistry.getInstance().getComponent(ProjectManager.class);
                // openProject receives the path, which may be null. When it returns false, the
                // welcome screen is shown instead.
                if (!handler.openProject(projectPath[0])) {
                  handler.showWelcomeScreen();
                }
              }
            };
            (new Thread(runnable)).start();
          }
        });
      }
    };
    // Progress is set to 30 just before initialize, which moves it to 40 while loading settings.
    splash.setProgress(30, "Initializing...");
    registry.initialize();
  }
}
