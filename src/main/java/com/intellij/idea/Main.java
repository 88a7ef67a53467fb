/*
 * Starts the desktop application. main sets the text-field UI, the default locale and the license
 * parameters, then checks the license; if the check throws, the process exits, otherwise control
 * passes to start. start shows a splash and builds an anonymous KeyedResourceLoader. Its
 * initialize method registers application components and then per-project providers, loads saved
 * settings and schedules their save at shutdown, and creates a temporary project. Finally it
 * queues work on the Swing event thread that starts a new thread, which builds the main window and
 * opens either the project named on the command line or the welcome screen.
 */
package com.intellij.idea;

import com.intellij.application.ComponentRegistry;
import com.intellij.application.ShutdownTask;
import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.codeEditor.impl.CodeEditorManagerSetup;
import com.intellij.codeEditor.impl.GlobalSettingsSetup;
import com.intellij.codeInsight.GenerateActionHandlerSetup;
import com.intellij.command.impl.CommandProcessorSetup;
import com.intellij.compiler.CompilerFactory;
import com.intellij.license.KeyedResourceLoader;
import com.intellij.license.License;
import com.intellij.license.LicenseException;
import com.intellij.debugger.support.DebuggerFactory;
import com.intellij.debugger.settings.ContextViewSettings;
import com.intellij.debugger.settings.ThreadsViewSettings;
import com.intellij.debugger.settings.impl.DebuggerSettingsComponentSetup;
import com.intellij.debugger.ui.impl.DebuggerUIExtension;
import com.intellij.editor.actions.EditorFactorySetup;
import com.intellij.editor.actions.EditorManagerFactory;
import com.intellij.editor.EditorSettingsSetup;
import com.intellij.editor.template.TemplateSettingsSetup;
import com.intellij.execution.ExecutionManagerFactory;
import com.intellij.fileTypes.impl.FileTypeManagerSetup;
import com.intellij.find.manager.FindManagerSetup;
import com.intellij.help.manager.HelpManagerSetup;
import com.intellij.ide.ApplicationWorkspace;
import com.intellij.ide.EditorPopupMenu;
import com.intellij.ide.HighlighterSettings;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.IJMessageView;
import com.intellij.ide.MainKeymap;
import com.intellij.ide.MainMenu;
import com.intellij.ide.MainToolbar;
import com.intellij.ide.PopupMenu;
import com.intellij.ide.ProjectHandler;
import com.intellij.ide.IdeSetup;
import com.intellij.ide.commander.tree.CommanderComponent;
import com.intellij.ide.impl.DocumentationSetup;
import com.intellij.ide.impl.IdeCommandSetup;
import com.intellij.ide.impl.IdeSettingsSetup;
import com.intellij.ide.impl.ProjectLayoutProvider;
import com.intellij.ide.impl.ProjectWorkspace;
import com.intellij.ide.impl.ProjectWindowProvider;
import com.intellij.ide.impl.ProjectFrameSetup;
import com.intellij.ide.impl.ProjectViewSetup;
import com.intellij.ide.impl.ToolWindowSetup;
import com.intellij.ide.ui.laf.LookAndFeelSetup;
import com.intellij.ide.util.ApplicationUtil;
import com.intellij.ide.util.mouseWheel.WheelManager;
import com.intellij.lookup.impl.LookupManagerFactory;
import com.intellij.progress.ProgressManagerSetup;
import com.intellij.project.Project;
import com.intellij.project.ProjectManager;
import com.intellij.project.impl.ProjectManagerComponentSetup;
import com.intellij.project.options.CompilerOptions;
import com.intellij.project.options.ExecutionOptions;
import com.intellij.projectRoots.ProjectJdkTableFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiManagerFactory;
import com.intellij.psi.impl.source.block.BlockSupportProvider;
import com.intellij.psi.impl.source.formatting.CodeStyleManagerSetup;
import com.intellij.ui.Splash;
import com.intellij.ui.plaf.menu.BegTextFieldUI;
import com.intellij.undo.impl.UndoComponentSetup;
import com.intellij.usageTree.impl.RefactoringOptions;
import com.intellij.util.MessageException;
import com.intellij.util.OptionFormatException;
import com.intellij.util.ResourceUtil;
import com.intellij.vfs.VirtualFileManagerSetup;
import com.intellij.vfs.dummy.DummyFileSystemSetup;
import com.intellij.vfs.jar.JarFileSystemComponent;
import com.intellij.vfs.local.LocalFileSystemSetup;

import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class Main {
  /**
   * The text-field UI, the locale and the license key and links are all set before checkLicense
   * runs, and start is reached only when checkLicense returns normally.
   */
  public static void main(final String[] args) {
    License.loadAgreement(Main.class, "main.properties", "IntelliJ IDEA");

    final BegTextFieldUI textFieldUI = new BegTextFieldUI();
    // Only the class name of the BegTextFieldUI instance is used, stored under "TextFieldUI" in
    // the UIManager defaults so Swing text fields created later get this UI.
    UIManager.getDefaults().put("TextFieldUI", textFieldUI.getClass().getName());

    // This changes the default for the whole JVM, so later locale-sensitive formatting and
    // messages use English whatever the system setting is.
    Locale.setDefault(Locale.ENGLISH);

    // license file location and the public key used to verify it
    License.setKey(ResourceUtil.getClassRoot() +
                   File.separatorChar +
                   "bin" +
                   File.separatorChar +
                   "idea" +
                   ".license",
                   new BigInteger("1030230a52c274c376605b2c1", 16),
                   new BigInteger("10001", 16));

    License.setEvaluationUrl("http://www.vendor.example/idea/");
    License.setCommercialUrl("http://www.vendor.example/idea/purchase.jsp");

    try {
      License.checkLicense();
    }
    catch (LicenseException e) {
      // Any LicenseException ends the process with status -1 before start is called, so no splash
      // or window appears; the exception itself is not printed.
      System.exit(-1);
    }

    start(args);
  }

  /**
   * Everything that follows the license check: splash, component registration, settings, the
   * temporary project, then the main window and the project or the welcome screen.
   */
  public static void start(final String[] args) {
    // The logo is a classpath resource path, so it must sit at the root of the class path.
    final Splash splash = new Splash("/idea_logo.gif", false);

    // These values are read straight from License's static fields after the check has passed.
    splash.setLicenseInfo(License.userName,
                          License.expirationTime,
                          License.licenseLevel);
    // The warning dialog is modal and is raised on the calling thread before the splash is shown,
    // so startup waits until the user closes it.
    showEvaluationExpiryWarning();

    // invokeLater only queues this step, so the setProgress(20) call below may run before or after
    // the splash is set to 10 and shown.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        splash.setProgress(10, "Initializing...");
        splash.show();
      }
    });

    splash.setProgress(20, "Initializing...");

    // Typed as ComponentRegistry, this loader does all the remaining setup inside initialize,
    // which runs synchronously at the end of start.
    final ComponentRegistry keyedResourceLoader = new KeyedResourceLoader() {
      public void initialize() {

        // application-level components
        ComponentRegistry.setInstance(this);
        // The loader becomes the global instance before any registration, so the later
        // getInstance() calls (loadFrom below and the lookups in the window task) all reach this
        // same registry.
        register(new FileTypeManagerSetup());
        register(new VirtualFileManagerSetup());
        register(new JarFileSystemComponent());
        register(new LocalFileSystemSetup());
        register(new DummyFileSystemSetup());
        register(new ProjectManagerComponentSetup());
        register(new ProjectJdkTableFactory());
        register(new CodeStyleManagerSetup());
        register(new FindManagerSetup());
        register(new IdeSetup());
        register(new ToolWindowSetup());
        register(new MainMenu());
        register(new PopupMenu());
        register(new EditorPopupMenu());
        register(new MainToolbar());
        register(new MainKeymap());
        register(new IdeSettingsSetup());
        register(new IJMessageView());
        register(new CommanderComponent());
        register(new GlobalSettingsSetup());
        register(new ProgressManagerSetup());
        register(new HelpManagerSetup());
        register(new ApplicationWorkspace());
        register(new EditorSettingsSetup());
        register(new EditorFactorySetup());
        register(new TemplateSettingsSetup());
        register(new IdeCommandSetup());
        register(new com.intellij.codeInsight.CodeInsightSetup());
        register(new com.intellij.editor.template.GlobalSettingsComponentSetup());
        register(new DocumentationSetup());
        register(new ProjectViewSetup());
        register(new com.intellij.usageTree.impl.ui.ExternalUISupportSetup());
        register(new HighlighterSettings.HighlighterSettingsSetup());
        register(new com.intellij.application.options.ColorAndFontOptions.ColorAndFontOptionsSetup());
        register(new com.intellij.application.options.SourceCodeOptions.SourceCodeOptionsSetup());
        register(new com.intellij.application.options.EditorOptions.EditorOptionsSetup());
        register(new com.intellij.application.options.CodeTemplateOptions.CodeTemplateOptionsSetup());
        register(new LookAndFeelSetup());
        register(new DebuggerSettingsComponentSetup());
        register(new ThreadsViewSettings());
        register(new ContextViewSettings());
        register(new UndoComponentSetup());
        register(new CommandProcessorSetup());
        register(new ProjectFrameSetup());
        register(new GenerateActionHandlerSetup());
        register(new com.intellij.tools.impl.ToolManagerSetup());
        register(new com.intellij.runtime.servlet.ServerManager.ServerManagerSetup());

        // project-level component providers
        ProjectManager projectManager = (ProjectManager)getComponent(ProjectManager.class);
        // All application components are registered before ProjectManager is looked up, and these
        // providers are registered before createProject("temp") below, which then asks for
        // PsiManager and CodeEditorManager.
        projectManager.registerComponentProvider(new com.intellij.projectRoots.ProjectRootContainerFactory());
        projectManager.registerComponentProvider(new PsiManagerFactory());
        projectManager.registerComponentProvider(new BlockSupportProvider());
        projectManager.registerComponentProvider(new CodeEditorManagerSetup());
        projectManager.registerComponentProvider(new ProjectLayoutProvider());
        projectManager.registerComponentProvider(new EditorManagerFactory());
        projectManager.registerComponentProvider(new com.intellij.usageTree.impl.ui.RefactoringManagerSetup());
        projectManager.registerComponentProvider(new RefactoringOptions());
        projectManager.registerComponentProvider(new ProjectWorkspace());
        projectManager.registerComponentProvider(new com.intellij.ide.bookmarks.manager.BookmarkManagerSetup());
        projectManager.registerComponentProvider(new ProjectWindowProvider());
        projectManager.registerComponentProvider(new DebuggerFactory());
        projectManager.registerComponentProvider(new DebuggerUIExtension());
        projectManager.registerComponentProvider(new CompilerFactory());
        projectManager.registerComponentProvider(new com.intellij.compiler.JikesCompilerFactory());
        projectManager.registerComponentProvider(new com.intellij.externalTools.BmjMakeFactory());
        projectManager.registerComponentProvider(new com.intellij.fcTracker.impl.FileChangeHistoryFactory());
        projectManager.registerComponentProvider(new com.intellij.codeInsight.CodeInsightProvider());
        projectManager.registerComponentProvider(new com.intellij.editor.template.TemplateManagerComponentSetup());
        projectManager.registerComponentProvider(new LookupManagerFactory());
        projectManager.registerComponentProvider(new ExecutionManagerFactory());
        projectManager.registerComponentProvider(new ExecutionOptions.ExecutionOptionsSetup());
        projectManager.registerComponentProvider(new CompilerOptions.CompilerOptionsSetup());
        projectManager.registerComponentProvider(new com.intellij.ide.structureView.impl.StructureViewProvider());

        String classPath = ResourceUtil.getClassRoot();
        // With a class root of /opt/app on Unix, this gives /opt/app/config/.idea, and the
        // settings file below becomes /opt/app/config/.idea/idea.xml.
        String optionsDirectoryPath = classPath + File.separator + "config" + File.separator + ".idea";
        // The directory is created before the load and the shutdown save, both of which use a file
        // inside it.
        ApplicationUtil.createDirectory(optionsDirectoryPath);
        final String ideaXMLFileName = optionsDirectoryPath + File.separator + "idea.xml";
        final String applicationName = "idea";

        ApplicationUtil.setApplicationName(applicationName);

        // The splash reached 30 just before initialize was called, so this step moves it on to 40.
        splash.setProgress(40, "Loading settings...");

        try {
          // A missing or malformed settings file is only printed; startup continues with whatever
          // state the components already hold.
          ComponentRegistry.getInstance().loadFrom(ideaXMLFileName);
        }
        catch (IOException e) {
          e.printStackTrace();
        }
        catch (OptionFormatException e) {
          e.printStackTrace();
        }
        // The settings go back to the same file when the program ends.
        addShutdownTask(new ShutdownTask() {
          public void run() {
            try {
              // The same path that was loaded is written back; a write failure is printed and not
              // rethrown, so the rest of the shutdown is not stopped.
              saveTo(ideaXMLFileName);
            }
            catch (IOException e) {
              e.printStackTrace();
            }
          }
        });

        // a temporary project with one file, opened in the code editor
        final Project project = projectManager.createProject("temp");
        // The component lookups depend on the providers registered above; the result of
        // getDocument is not kept.
        final PsiManager psiManager = (PsiManager)project.getComponent(PsiManager.class);
        try {
          final PsiFile file = psiManager.getElementFactory().createFileFromText("temp");
          final CodeEditorManager codeEditorManager = (CodeEditorManager)project.getComponent(CodeEditorManager.class);
          codeEditorManager.getDocument(file);
        }
        catch (MessageException e) {
          // A MessageException here is printed and startup goes on without the temporary file's
          // document.
          e.printStackTrace();
        }

        // The new WheelManager is not stored, so anything it does happens in its constructor.
        new WheelManager();

        // This runs on the event thread, but the window task is handed to a new thread, so
        // building the window and opening the project happen off the event thread.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            splash.toFront();

            Runnable task = new Runnable() {
              public void run() {
                Component window = new IJBrowser("IntelliJ IDE");
                final Point location = window.getLocation();

                // The one-element array lets the final slot be filled after declaration; it stays
                // null unless the first argument ends with ".ipr". For example, {"demo.ipr"} gives
                // "demo.ipr", while {"demo.txt"} or no arguments gives null.
                final String[] projectFiles = new String[1];
                if (args != null &&
                    args.length > 0 &&
                    args[0] != null &&
                    args[0].endsWith(".ipr")) {
                  projectFiles[0] = args[0];
                }

                // if there is no such window on the screen, show window in the top-left corner
                if (location.x > Toolkit.getDefaultToolkit().getScreenSize().width) {
                  // A window stored at x=3000 on a screen 1920 wide is moved to x=0; a negative
                  // coordinate is not below the limit checked, so it is left unchanged.
                  location.x = 0;
                }

                // The same clamp is applied to y against the screen height, checked independently
                // of x.
                if (location.y > Toolkit.getDefaultToolkit().getScreenSize().height) {
                  location.y = 0;
                }

                window.setLocation(location);
                // The splash is disposed before the UI settings are applied and the window is
                // shown.
                splash.dispose();
                com.intellij.ide.ui.UiSettings.apply();
                window.setVisible(true);

                ProjectHandler projectHandler = ((ProjectHandler)ComponentRegistry.getInstance().getComponent(
                  ProjectHandler.class));
                ProjectManager projectManager = ((ProjectManager)ComponentRegistry.getInstance().getComponent(
                  ProjectManager.class));

                // openProject gets either the .ipr path or null; the welcome screen is shown only
                // when it returns false.
                if (!projectHandler.openProject(projectFiles[0])) {
                  projectHandler.showWelcomeScreen();
                }
              }
            };

            final Thread thread = new Thread(task);
            thread.start();
          }
        });

      }
    };

    // Progress 30 is set just before initialize, which then carries the splash to 40 and queues
    // the window task, so this call returns before the window appears.
    splash.setProgress(30, "Initializing...");
    keyedResourceLoader.initialize();
  }

  /**
   * Shows a modal warning only for a license with an expiry time that has not yet passed and is
   * less than eight whole days away, and only while the agreement has not been accepted.
   */
  private static void showEvaluationExpiryWarning() {
    // An expirationTime of zero means the license has no expiry, so no warning is shown.
    if (License.expirationTime == 0) {
      return;
    }

    if (License.getAgreementAccepted()) {
      return;
    }

    final long timeLeft = License.expirationTime - System.currentTimeMillis();
    // The divisor is 86,400,000 ms and the integer division truncates. For example, 36 hours left
    // is 129,600,000 ms, which gives 1, and 20 hours left gives 0.
    final long days = timeLeft / (1000 * 60 * 60 * 24);
    // A license that has already expired (negative timeLeft) gets no dialog here, and neither does
    // one with 8 or more days left.
    if (timeLeft >= 0 && days < 8) {
      final String title = "IntelliJ IDEA";
      String value = (days + " days");

      // Word forms: 1 becomes "1 day", 0 becomes "less than 1 day", and 2 to 7 become, for
      // example, "5 days".
      if (days == 1) {
        value = "1 day";
      }
      else if (days == 0) {
        value = "less than 1 day";
      }

      // A null parent centres the dialog on the screen, and the call blocks until the user closes
      // it.
      JOptionPane.showMessageDialog(null,
                                    "Thank you for evaluating IntelliJ IDEA.\n" +
                                    "Your evaluation license expires in " + value + "\n\n" +
                                    "If you wish to continue using it, please purchase a commercial "+
                                    "license.\n" +
                                    "Online delivery is available from www.vendor.example.",
                                    title,
                                    JOptionPane.WARNING_MESSAGE);
    }
  }
}
