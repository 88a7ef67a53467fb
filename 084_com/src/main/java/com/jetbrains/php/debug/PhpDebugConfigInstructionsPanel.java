/*
 * Builds the stacked Swing panels that walk a user through setting up PHP debugging, one variant
 * each for web-page, remote and zero-configuration debugging. Every factory starts from the
 * private constructor, which adds the shared debugger-install and server-validation steps, then
 * appends its own steps. Each step is a PhpDebugConfigInstruction added through addInstruction,
 * which sets its spacing border. All instructions are registered with the caller's parent
 * Disposable. In the zero-configuration variant, a toggle link reads and flips the project's
 * external-connection listener.
 */
package com.jetbrains.php.debug;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.VerticalFlowLayout;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.ui.JBUI;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpIcons;
import com.jetbrains.php.config.servers.PhpServer;
import com.jetbrains.php.debug.listener.PhpDebugExternalConnectionsAccepter;
import com.jetbrains.php.debug.validation.PhpValidateWebServerAction;

import java.awt.Insets;
import java.util.function.Supplier;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Internal. Please do not use directly. */
@ApiStatus.Internal
public final class PhpDebugConfigInstructionsPanel extends JPanel {
  /**
   * Default gap of 5 pixels below each instruction, used by the one-argument addInstruction.
   */
  private static final Insets DEFAULT_INSETS = JBUI.insetsBottom(5);

  /**
   * Help topic id for the tutorial link in the zero-configuration panel.
   */
  public static final String ZERO_CONFIGURATION_TUTORIAL = "php.debugging.zero_configuration";

  private PhpDebugConfigInstructionsPanel(@Nullable Supplier<PhpServer> serverProducer,
                                          @NotNull Disposable parentDisposable) {
    // VerticalFlowLayout with zero gaps stacks instructions in the order they are added, so call
    // order sets the order of the steps on screen and spacing comes only from each instruction's
    // border.
    super(new VerticalFlowLayout(0, 0));

    PhpDebugConfigInstruction install = new PhpDebugConfigInstruction(parentDisposable);
    install.addLabel(PhpBundle.message("PhpDebugConfigurable.zero.configuration.install.debugger.php.instruction"));
    install.addHelpLink(PhpBundle.message("PhpDebugConfigurable.zero.configuration.install.xdebug.php.instruction"), "php.debugging.xdebug.configure");
    install.addLabel(PhpBundle.message("PhpDebugConfigurable.zero.configuration.install.php.instruction"));
    install.addHelpLink(PhpBundle.message("PhpDebugConfigurable.zero.configuration.install.zend.debugger.php.action"), "php.debugging.zend.configure");
    install.addLabel(PhpBundle.message("PhpDebugConfigurable.zero.configuration.install.zend.debugger.php.instruction"));
    addInstruction(install);

    PhpDebugConfigInstruction validation = new PhpDebugConfigInstruction(parentDisposable);
    // The validate action gets the server supplier as given; in the zero-configuration variant it
    // is null.
    PhpValidateWebServerAction validateAction = new PhpValidateWebServerAction(serverProducer);
    validation.addAction(PhpBundle.message("PhpDebugConfigurable.zero.configuration.install.php.validate.action"), validateAction);
    validation.addLabel(PhpBundle.message("PhpDebugConfigurable.zero.configuration.install.php.validate"));
    // The left inset of 10 indents the validation step under the install step while keeping the
    // usual 5-pixel bottom gap.
    addInstruction(validation, JBUI.insets(0, 10, 5, 0));
  }

  @NotNull
  public static PhpDebugConfigInstructionsPanel createWebPageDebugInstructions(@NotNull Supplier<PhpServer> serverProducer,
                                                                               @NotNull Disposable parentDisposable) {
    // The shared install and validation steps come first, then the single listen-for-connections
    // step.
    PhpDebugConfigInstructionsPanel instructions = new PhpDebugConfigInstructionsPanel(serverProducer,
                                                                                       parentDisposable);
    instructions
      .addInstruction(new PhpDebugConfigInstruction(PhpBundle.message("PhpDebugConfigurable.web.page.listen.for.connections"),
                                                    parentDisposable));
    return instructions;
  }

  @NotNull
  public static PhpDebugConfigInstructionsPanel createRemoteDebugInstructions(@NotNull Supplier<PhpServer> serverProduce,
                                                                              @NotNull Disposable parentDisposable) {
    PhpDebugConfigInstruction startListening =
      new PhpDebugConfigInstruction(PhpBundle.message("PhpDebugConfigurable.remote.debug.listen.for.connections"),
                                    parentDisposable);
    // Remote debugging shares the toolbar, listen and start-session sequence with zero
    // configuration and differs only in its plain-text listen step.
    return createExternalPreConfig(startListening, serverProduce, parentDisposable);
  }

  @NotNull
  public static PhpDebugConfigInstructionsPanel createZeroConfigurationInstructions(@NotNull Project project,
                                                                                    Disposable parentDisposable) {
    // Unlike the remote variant, this listen step carries a live link that starts or stops the
    // listener.
    PhpDebugConfigInstruction startListening = new PhpDebugConfigInstruction(parentDisposable);
    startListening.addLabel(PhpBundle.message("PhpDebugConfigurable.zero.configuration.listen.for.connections"));
    PhpStartListeningPresentation presentation = new PhpStartListeningPresentation(project);
    startListening.addAction(presentation.getActionLink());

    PhpDebugConfigInstruction tutorial = new PhpDebugConfigInstruction(parentDisposable);
    tutorial.addLabel(PhpBundle.message("PhpDebugConfigurable.zero.configuration.tutorial"));
    tutorial.addHelpLink(PhpBundle.message("PhpDebugConfigurable.zero.configuration.tutorial.action"), ZERO_CONFIGURATION_TUTORIAL);

    // No server supplier is passed, so this panel's validate action is built with null.
    PhpDebugConfigInstructionsPanel instructions = createExternalPreConfig(startListening, null, parentDisposable);
    // The tutorial goes last with only a 10-pixel left indent and no bottom gap, since nothing
    // follows it.
    instructions.addInstruction(tutorial, JBUI.insetsLeft(10));
    return instructions;
  }

  @NotNull
  private static PhpDebugConfigInstructionsPanel createExternalPreConfig(@NotNull PhpDebugConfigInstruction startListening,
                                                                         @Nullable Supplier<PhpServer> serverProduce,
                                                                         @NotNull Disposable parentDisposable) {
    PhpDebugConfigInstructionsPanel instructions = new PhpDebugConfigInstructionsPanel(serverProduce,
                                                                                       parentDisposable);

    // Order after the base steps: browser toolbar help, then the caller's listen step, then a
    // start-session note.
    PhpDebugConfigInstruction toolbar = new PhpDebugConfigInstruction(parentDisposable);
    toolbar.addLabel(PhpBundle.message("PhpDebugConfigurable.zero.configuration.install.toolbar.instruction.label"));
    toolbar.addHelpLink(PhpBundle.message("PhpDebugConfigurable.zero.configuration.install.toolbar.instruction"), "php.debugging.browser_extensions");
    instructions.addInstruction(toolbar);

    instructions.addInstruction(startListening);
    instructions
      .addInstruction(new PhpDebugConfigInstruction(PhpBundle.message("PhpDebugConfigurable.zero.configuration.start.session"), parentDisposable));
    return instructions;
  }

  /**
   * Replaces any border the instruction already had, so callers set spacing only through these
   * insets.
   */
  private void addInstruction(@NotNull PhpDebugConfigInstruction instruction, @NotNull Insets insets) {
    instruction.setBorder(IdeBorderFactory.createEmptyBorder(insets));
    add(instruction);
  }

  private void addInstruction(@NotNull PhpDebugConfigInstruction instruction) {
    addInstruction(instruction, DEFAULT_INSETS);
  }

  /**
   * Owns one action link whose text and icon mirror whether the project's external-connection
   * listener is running.
   */
  private static class PhpStartListeningPresentation {
    private final ActionLink myActionLink;

    PhpStartListeningPresentation(@NotNull Project project) {
      myActionLink = new ActionLink(PhpBundle.message("PhpDebugConfigurable.zero.configuration.listen.for.connections.action"),
                                    e -> {
                                      // The switch runs before the refresh, so the label shows the
                                      // state reached after toggling.
                                      PhpDebugExternalConnectionsAccepter.getInstance(project).doSwitch();
                                      updatePresentation(project);
                                    });
      myActionLink.setBorder(new EmptyBorder(JBUI.insets(0, 5, 3, 0)));
      // Sets the initial text and icon from the current listener state. After that, the link
      // updates only when it is clicked itself.
      updatePresentation(project);
    }

    @NotNull
    public ActionLink getActionLink() {
      return myActionLink;
    }

    private void updatePresentation(@NotNull Project project) {
      if (PhpDebugExternalConnectionsAccepter.getInstance(project).isStarted()) {
        myActionLink.setText(PhpBundle.message("PhpDebugConfigurable.zero.configuration.stop.listen.for.connections.action"));
        myActionLink.setIcon(PhpIcons.LISTEN_DEBUG_ON);
      }
      else {
        myActionLink.setIcon(PhpIcons.LISTEN_DEBUG_OFF);
        myActionLink.setText(PhpBundle.message("PhpDebugConfigurable.zero.configuration.listen.for.connections.action"));
      }
    }
  }
}
