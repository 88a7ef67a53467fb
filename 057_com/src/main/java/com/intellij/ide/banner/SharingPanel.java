/*
 * Builds a dismissible banner panel that centres a header component above a column of command
 * buttons. createContentPanel obtains both parts through reflective calls on this panel and lays
 * them out with GroupLayout. initComponents and createButtonListPanel each build a panel and hand
 * a callback to the presenter, and that callback clears and refills the panel. Each reflective
 * call is looked up by MethodAccessor from a numeric id and a long key, which every method derives
 * from its own key by XOR with constants. Exceptions from those calls are unwrapped and rethrown
 * unchecked through sneakyThrow, and text comes from decodeString, which fills decodedStrings
 * lazily from encodedStrings.
 */
package com.intellij.ide.banner;

import com.intellij.ide.recent.RemoteHandler;
import com.intellij.ide.remote.ui.Command;
import com.intellij.ide.remote.ui.Presenter;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

import com.jetbrains.codeWithMe.model.MethodAccessor;

class SharingPanel extends AbstractBannerPanel<Presenter> {
  /**
   * Filled once by the static initializer with one interned entry per decoded chunk, and read by
   * decodeString at the index it computes.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache that runs parallel to encodedStrings: a null slot means decodeString has
   * not yet produced that entry, and once a slot is set it is returned as is on every later call.
   */
  private static final String[] decodedStrings;

  static {
    // Holds up to ten chunks; count advances once per chunk across both passes, so the two passes
    // together must not yield more than ten.
    String[] encodedStrings1 = new String[10];
    int count = 0;
    String packed = "";
    int length = "".length();
    // The first chunk's length is given here, and each later length is read from the character
    // just after the previous chunk, which is why position starts at -1 and is pre-incremented.
    char chunkLength = '\u0015';
    int position = -1;
    int key = 119;
    boolean secondPart = false;
    // The packed text holds length-prefixed chunks, decoded in two parts with different keys
    while (true) {
      // The substring starts one past the length character and spans chunkLength characters;
      // position is left on the chunk's first character until the advance below moves it past the
      // chunk.
      char[] cArr = packed.substring(++position, position + chunkLength).toCharArray();
      int i3 = 0;
      do {
        int mask;
        // The mask cycles with period seven over the chunk's own index, so a chunk of 9 characters
        // uses the masks for indices 0 to 6 and then the first two again.
        switch (i3 % 7) {
          case 0:
            mask = 10;
            break;
          case 1:
            mask = 16;
            break;
          case 2:
            mask = 39;
            break;
          case 3:
            mask = 30;
            break;
          case 4:
            mask = 70;
            break;
          case 5:
            mask = 22;
            break;
          default:
            mask = 126;
            break;
        }
        // Each character is XORed with the pass key combined with the cycling mask; in the first
        // pass at index 0 that is 119 ^ 10 = 125.
        cArr[i3] = (char)(cArr[i3] ^ (key ^ mask));
        i3++;
      }
      while (i3 < cArr.length);
      // Interning makes equal decoded chunks share one String instance.
      encodedStrings1[count++] = new String(cArr).intern();

      // Moving past the chunk lands on the next length character; while that is still inside the
      // packed text the loop reads it and decodes another chunk.
      if ((position += chunkLength) < length) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // The loop stops only after the second pass has also run out of text, so exactly two passes
      // happen.
      if (secondPart) {
        break;
      }
      // The second pass restarts the same scheme with its own text, first chunk length 18 and key
      // 46, appending to the same array after the first pass's entries.
      secondPart = true;
      packed = "";
      length = "".length();
      chunkLength = '\u0012';
      position = -1;
      key = 46;
    }
    encodedStrings = encodedStrings1;
    decodedStrings = new String[10];
  }

  /**
   * The key passed in is never used directly; the superclass receives a value XORed with a
   * constant.
   */
  SharingPanel(long key, @NotNull Presenter presenter) {
    super(presenter, key ^ 0x1a55bdce74d7L);
    // The check runs only after the superclass constructor has already received the presenter;
    // throwError never returns normally, and argument 0 takes its default branches.
    if (presenter == null) {
      throwError(0);
    }
  }

  @Override
  protected boolean isDismissible() {
    return true;
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      // Each reflective call uses its own key, derived by XOR from the incoming one so the callee
      // receives a different value than the caller.
      long panelKey = key ^ 0x300d6d325a9bL;
      long headerKey = key ^ 0x6bb55687fa7cL;
      long buttonListKey = key ^ 0x4059ff1fa176L;
      // The 64-bit key is split into its top 16 bits, middle 32 bits and bottom 16 bits; for
      // 0x0001000200030004 that gives 0x0001, 0x00020003 and 0x0004, which createButtonListPanel's
      // packing reassembles exactly.
      int buttonListKeyHigh = (int)(buttonListKey >>> 48);
      int buttonListKeyMiddle = (int)(buttonListKey << 16 >>> 32);
      int buttonListKeyLow = (int)(buttonListKey << 48 >>> 48);

      // The members called here are resolved reflectively from the keys
      Object[] panelArgs = MethodAccessor.args(panelKey);
      // The method is invoked statically (null target) and its result is cast to JBPanel; a
      // different return type would fail here with ClassCastException.
      Method createPanel = MethodAccessor.method(2136036750351187549L, key);
      JBPanel contentPanel;
      try {
        contentPanel = (JBPanel)createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        // Reflection wraps anything the callee throws; rethrowing the target keeps the callee's
        // own exception, which the outer catch then passes on unchecked.
        throw e.getTargetException();
      }
      // The layout must be installed on the panel before groups are created, and both groups are
      // attached up front so components added later are laid out.
      GroupLayout groupLayout = new GroupLayout(contentPanel);
      contentPanel.setLayout(groupLayout);
      GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(horizontalGroup);
      groupLayout.setVerticalGroup(verticalGroup);

      Object[] headerArgs = MethodAccessor.args(headerKey);
      Method createHeader = MethodAccessor.method(2018347949370910864L, key);
      JComponent initComponents;
      try {
        initComponents = (JComponent)createHeader.invoke(this, headerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonListArgs = MethodAccessor.args((char)buttonListKeyHigh, buttonListKeyMiddle, buttonListKeyLow);
      Method createButtonList = MethodAccessor.method(2018417989764792489L, key);
      JComponent createButtonListPanel;
      try {
        createButtonListPanel = (JComponent)createButtonList.invoke(this, buttonListArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Flexible zero-minimum gaps on both sides, stretchable up to Short.MAX_VALUE, push the
      // centre-aligned column to the middle of the available width.
      horizontalGroup
          .addGap(0, 0, Short.MAX_VALUE)
          .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                      .addComponent(initComponents)
                      .addComponent(createButtonListPanel))
          .addGap(0, 0, Short.MAX_VALUE);
      // Header on top, then a fixed 40-pixel gap scaled for the display, the buttons, a 14-pixel
      // gap, with stretchable gaps above and below so the block is centred vertically.
      verticalGroup
          .addGap(0, 0, Short.MAX_VALUE)
          .addComponent(initComponents)
          .addGap(JBUI.scale(40))
          .addComponent(createButtonListPanel)
          .addGap(JBUI.scale(14))
          .addGap(0, 0, Short.MAX_VALUE);

      if (key > 0L && contentPanel == null) {
        Object[] errorArgs = MethodAccessor.args(1);
        Method reportError = MethodAccessor.method(2018275982623413220L, key);
        try {
          reportError.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The same panel that holds the header and button components is returned as the banner's
      // content.
      return contentPanel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  int getColumnCount(char width, int columnWidth, int margin) {
    return 0;
  }

  @NotNull
  private JComponent initComponents(long key) {
    try {
      // Same key derivation as createContentPanel, with separate constants for the panel call and
      // the listener call.
      long panelKey = key ^ 0x5bb83bb5a0e7L;
      long listenerKey = key ^ 0x647fa195e3fdL;
      // The listener key is split into 16, 32 and 16 bits; the high part goes into the argument
      // list as a char and the other two follow the callback.
      int listenerKeyHigh = (int)(listenerKey >>> 48);
      int listenerKeyMiddle = (int)(listenerKey << 16 >>> 32);
      int listenerKeyLow = (int)(listenerKey << 48 >>> 48);
      Object[] panelArgs = MethodAccessor.args(panelKey);
      Method createPanel = MethodAccessor.method(-1740410710097443807L, key);
      JBPanel contentPanel;
      try {
        contentPanel = (JBPanel)createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Reads the presenter stored in a field located reflectively by id, rather than using a
      // direct reference.
      Presenter presenter = (Presenter)MethodAccessor.field(-1741031142086415068L, key).get(this);
      // The callback captures contentPanel, so each invocation rebuilds that same panel in place
      // instead of creating a new one.
      Object[] listenerArgs = MethodAccessor.args(MethodAccessor.field(-1740558668633845982L, key).get(null), (char)listenerKeyHigh, (Consumer<String>)message -> {
        try {
          long lambdaKey = 65397334404693L;
          long messageKey = lambdaKey ^ 0x7c9c9565fc9L;
          // FlagsHolder is consulted on every callback; a non-null result stops the rebuild
          // further down.
          RemoteHandler[] flags = FlagsHolder.getCommands();
          // Old children are removed and a fresh GroupLayout is installed each time, so repeated
          // calls never pile up components or stale group entries.
          contentPanel.removeAll();
          GroupLayout server = new GroupLayout(contentPanel);
          contentPanel.setLayout(server);
          GroupLayout.ParallelGroup horizontalGroupInfo = server.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup verticalGroupInfo = server.createSequentialGroup();
          server.setHorizontalGroup(horizontalGroupInfo);
          server.setVerticalGroup(verticalGroupInfo);
          // Returning here leaves the panel emptied with a fresh, empty layout and skips the
          // revalidate and repaint at the end.
          if (flags != null) {
            return;
          }

          // A null message leaves the panel empty but still revalidated and repainted, which
          // clears the header area.
          if (message != null) {
            JLabel appLogoLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(contentPanel), 48));
            JLabel processStatusLabel = new JLabel(message);
            // The argument list combines a decoded string with a key derived from the callback's
            // fixed key; the call is static and must return a String for the third label.
            Object[] cancelArgs = MethodAccessor.args(decodeString(2132639970 - 7692, 2132639970 - (char)-32603, (int)lambdaKey), messageKey, new Object[0]);
            Method cancelMessage = MethodAccessor.method(-1211144354697585649L, lambdaKey);
            String cancelText;
            try {
              cancelText = (String)cancelMessage.invoke(null, cancelArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            JLabel cancelCommandLabel = new JLabel(cancelText);
            // Only the status line is enlarged and bolded; the logo and the third label keep their
            // defaults.
            processStatusLabel.setFont(JBFont.regular().biggerOn(17f).asBold());

            horizontalGroupInfo
                .addComponent(appLogoLabel)
                .addComponent(processStatusLabel)
                .addComponent(cancelCommandLabel);
            // Top to bottom: 8 pixels, the 48-pixel application icon, 14 pixels, the status line,
            // 6 pixels, the third label, all gaps scaled through JBUI.
            verticalGroupInfo
                .addGap(JBUI.scale(8))
                .addComponent(appLogoLabel)
                .addGap(JBUI.scale(14))
                .addComponent(processStatusLabel)
                .addGap(JBUI.scale(6))
                .addComponent(cancelCommandLabel);
          }
          // Components changed after the panel may already be showing, so revalidate lays them out
          // again and repaint redraws them.
          contentPanel.revalidate();
          contentPanel.repaint();
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, listenerKeyMiddle, listenerKeyLow);
      // The callback goes, with the value of a static field and the key parts, to a method
      // resolved by id and invoked on the presenter.
      Method setListener = MethodAccessor.method(-1790190818601152945L, key);
      try {
        setListener.invoke(presenter, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (key >= 0L && contentPanel == null) {
        Object[] errorArgs = MethodAccessor.args(2);
        Method reportError = MethodAccessor.method(-1837977836531521128L, key);
        try {
          reportError.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return contentPanel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JComponent createButtonListPanel(char c, int i, int j) {
    try {
      // Rebuilds the 64-bit key from its three parts: c fills bits 48 to 63, the shift pair on i
      // places its 32 bits at 16 to 47, and the shift pair on j keeps only its low 16 bits.
      long i2 = (long)c << 48 | (long)i << 32 >>> 16 | (long)j << 48 >>> 48;
      long panelKey = i2 ^ 0x7054922dfbedL;
      long listenerKey = i2 ^ 0x4f93080db8f7L;
      int listenerKeyHigh = (int)(listenerKey >>> 48);
      int listenerKeyMiddle = (int)(listenerKey << 16 >>> 32);
      int listenerKeyLow = (int)(listenerKey << 48 >>> 48);
      Object[] panelArgs = MethodAccessor.args(panelKey);
      // The returned panel, named button here, is the container that the callback below fills with
      // buttons.
      Method createPanel = MethodAccessor.method(-4840531485733478613L, i2);
      JBPanel button;
      try {
        button = (JBPanel)createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Presenter presenter = (Presenter)MethodAccessor.field(-4837791194931808722L, i2).get(this);
      // The callback receives a list of commands and rebuilds the captured panel from scratch on
      // each call.
      Object[] listenerArgs = MethodAccessor.args(MethodAccessor.field(-4838263305129755928L, i2).get(null), (char)listenerKeyHigh, (Consumer<List>)commands -> {
        try {
          long lambdaKey = 78786125990973L;
          long titleKey = lambdaKey ^ 0x62590a71a9dL;
          long tipKey = lambdaKey ^ 0x15b1153d60a5L;
          int tipKeyHigh = (int)(tipKey >>> 48);
          int tipKeyMiddle = (int)(tipKey << 16 >>> 32);
          int tipKeyLow = (int)(tipKey << 48 >>> 48);
          long commandButtonKey = lambdaKey ^ 0x72479999fe97L;
          long firstButtonKey = lambdaKey ^ 0x385a936a80ddL;
          long firstButtonSecondKey = lambdaKey ^ 0x612284c52858L;
          long extraButtonKey = lambdaKey ^ 0x69e23d1a00ecL;
          // As in initComponents, a non-null result makes the callback return before any buttons
          // are added and without revalidating.
          RemoteHandler[] flags = FlagsHolder.getCommands();
          button.removeAll();
          GroupLayout server = new GroupLayout(button);
          button.setLayout(server);
          GroupLayout.ParallelGroup horizontalGroupInfo = server.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup verticalGroupInfo = server.createSequentialGroup();
          server.setHorizontalGroup(horizontalGroupInfo);
          server.setVerticalGroup(verticalGroupInfo);
          // Collects the created buttons so their widths can be linked at the end; it is emptied
          // by being recreated on every callback.
          ArrayList list = new ArrayList<>();
          if (flags != null) {
            return;
          }

          if (commands != null) {
            int k = 0;
            // The loop bound is fetched again through reflection on each pass, so it follows the
            // commands list as it stands at that moment.
            while (true) {
              Object[] sizeArgs = MethodAccessor.noArgs();
              Method sizeMethod = MethodAccessor.method(-8207646238386696470L, lambdaKey);
              int size;
              try {
                size = (Integer)sizeMethod.invoke(commands, sizeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // For an empty list this breaks at once, adding no buttons but still adding the
              // trailing gaps and the extra button below.
              if (k >= size) {
                break;
              }

              Object[] itemArgs = MethodAccessor.args(k);
              Method itemMethod = MethodAccessor.method(-8207562125517859719L, lambdaKey);
              Object item;
              try {
                item = itemMethod.invoke(commands, itemArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Each element must be a Command; both the title and tip lookups and the button's
              // action use it.
              final Command command = (Command)item;
              Object[] titleArgs = MethodAccessor.args(titleKey);
              Method titleMethod = MethodAccessor.method(-8141459010859209996L, lambdaKey);
              String title;
              try {
                title = (String)titleMethod.invoke(command, titleArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] tipArgs = MethodAccessor.args((char)tipKeyHigh, tipKeyMiddle, tipKeyLow);
              Method tipMethod = MethodAccessor.method(-8141851558081105076L, lambdaKey);
              String tip;
              try {
                tip = (String)tipMethod.invoke(command, tipArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] commandArgs = MethodAccessor.args(command);
              Method commandMethod = MethodAccessor.method(-8161241308173224926L, lambdaKey);
              try {
                commandMethod.invoke(null, commandArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The supplier defers command.execute() until the button asks for it; capturing the
              // final command keeps each button bound to its own entry.
              Object[] buttonArgs = MethodAccessor.args(title, tip, (Supplier<CompletionStage>)() -> command.execute(), commandButtonKey);
              Method createButton = MethodAccessor.method(-8142487197189047879L, lambdaKey);
              JButton customField;
              try {
                customField = (JButton)createButton.invoke(this, buttonArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              // Only the first command's button gets this extra setup
              if (k == 0) {
                Object[] firstArgs = MethodAccessor.args(firstButtonKey, customField);
                Method firstMethod = MethodAccessor.method(-8170735140398408656L, lambdaKey);
                try {
                  firstMethod.invoke(this, firstArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] secondArgs = MethodAccessor.args(customField, firstButtonSecondKey);
                Method secondMethod = MethodAccessor.method(-8159416245421575911L, lambdaKey);
                try {
                  secondMethod.invoke(this, secondArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              // The add call is invoked on the local list, so each created button is kept in order
              // for the size linking below.
              Object[] addArgs = MethodAccessor.args(customField);
              Method addMethod = MethodAccessor.method(-8206622799907937486L, lambdaKey);
              try {
                addMethod.invoke(list, addArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Every button gets a fixed 286 by 46 size scaled for the display; passing it as
              // both preferred and maximum stops GroupLayout from stretching them.
              int buttonWidth = JBUI.scale(286);
              int buttonHeight = JBUI.scale(46);

              // The -1 minimum tells GroupLayout to use the component's own minimum size.
              horizontalGroupInfo.addComponent(customField, -1, buttonWidth, buttonWidth);
              verticalGroupInfo.addComponent(customField, -1, buttonHeight, buttonHeight);

              Object[] countArgs = MethodAccessor.noArgs();
              Method countMethod = MethodAccessor.method(-8207646238386696470L, lambdaKey);
              int count;
              try {
                count = (Integer)countMethod.invoke(commands, countArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Adds a 6-pixel gap only between buttons: with three commands, gaps follow the
              // buttons at indices 0 and 1 but not 2.
              if (k < count - 1) {
                verticalGroupInfo.addGap(JBUI.scale(6));
              }
              k++;
            }
            // A 24-pixel gap separates the command buttons from the extra button that follows.
            verticalGroupInfo.addGap(JBUI.scale(24));

            // The extra button comes from a static call and is added to the groups but not to the
            // list, so its width is not linked to the others.
            Object[] extraArgs = MethodAccessor.args(extraButtonKey);
            Method extraMethod = MethodAccessor.method(-8140769554786002109L, lambdaKey);
            JButton button2;
            try {
              button2 = (JButton)extraMethod.invoke(null, extraArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            horizontalGroupInfo.addComponent(button2);
            verticalGroupInfo.addComponent(button2);
            verticalGroupInfo.addGap(JBUI.scale(8));
          }
          // Passing a zero-length JButton array as the argument gives a typed array back from the
          // list, which the cast below relies on.
          Object[] arrayArgs = MethodAccessor.args(new JButton[0]);
          Method arrayMethod = MethodAccessor.method(-8140593998415233068L, lambdaKey);
          Object buttons;
          try {
            buttons = arrayMethod.invoke(list, arrayArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Axis 0 is SwingConstants.HORIZONTAL, so every collected button is given the same
          // width.
          server.linkSize(0, (Component[])buttons);
          button.revalidate();
          button.repaint();
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, listenerKeyMiddle, listenerKeyLow);
      Method setListener = MethodAccessor.method(-4887007012039912123L, i2);
      try {
        setListener.invoke(presenter, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (i > 0 && button == null) {
        Object[] errorArgs = MethodAccessor.args(3);
        Method reportError = MethodAccessor.method(-4795177973916945774L, i2);
        try {
          reportError.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return button;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a message with String.format and always throws: IllegalStateException for arguments 1
   * to 3, IllegalArgumentException for any other.
   */
  private static void throwError(int arg) {
    long j = 54586561997764L;
    RemoteHandler[] flags = FlagsHolder.getCommands();
    String format;
    switch (arg) {
      case 1:
      case 2:
      case 3:
        format = decodeString(-1822659420 - -15009, -1822659420 - -15367, (int)j);
        break;
      default:
        format = decodeString(-1822659420 - -15010, 1822659420 - 10537, (int)j);
        break;
    }
    // When FlagsHolder returns null, the array is sized 2 for arguments 1 to 3 and 3 otherwise;
    // when it does not, the argument itself is used as the size.
    int argCount = arg;
    if (flags == null) {
      switch (arg) {
        case 1:
        case 2:
        case 3:
          argCount = 2;
          break;
        default:
          argCount = 3;
          break;
      }
    }
    // Slot 0 is filled only when FlagsHolder returned null, with one decoded string for arguments
    // 1 to 3 and another for the rest.
    Object[] objArr = new Object[argCount];
    if (flags == null) {
      switch (arg) {
        case 1:
        case 2:
        case 3:
          objArr[0] = decodeString(-1822659420 - -15007, 1822659420 - 13496, (int)j);
          break;
        default:
          objArr[0] = decodeString(-1822659420 - -15008, -1822659420 - -18057, (int)j);
          break;
      }
    }
    // With flags present each case falls through to the following ones
    switch (arg) {
      default:
        // With a null FlagsHolder result each case sets slot 1 once and breaks; otherwise later
        // cases overwrite slot 1, so the case 3 string is the one left.
        objArr[1] = decodeString(-1822659420 - -15006, 1822659420 - 16575, (int)j);
        if (flags == null) {
          break;
        }
      case 1:
        objArr[1] = decodeString(-1822659420 - -15005, -1822659420 - -11286, (int)j);
        if (flags == null) {
          break;
        }
      case 2:
        objArr[1] = decodeString(-1822659420 - -15004, -1822659420 - -20529, (int)j);
        if (flags == null) {
          break;
        }
      case 3:
        objArr[1] = decodeString(-1822659420 - -15019, 1822659420 - (char)-32231, (int)j);
        break;
    }
    // Only the default case has a third format argument.
    switch (arg) {
      case 1:
      case 2:
      case 3:
        break;
      default:
        objArr[2] = decodeString(-1822659420 - -15018, -1822659420 - -28191, (int)j);
        break;
    }
    // The format string was chosen from the argument in the first switch, so the slot counts above
    // must match its placeholders.
    String message = String.format(format, objArr);
    // Arguments 1 to 3 appear to match the error reports in the builder methods, and all other
    // values, such as the constructor's 0, go to the argument exception.
    switch (arg) {
      case 1:
      case 2:
      case 3:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  /**
   * Returns the cached text at an index derived from id and key, decoding it on the first request
   * only.
   */
  private static String decodeString(int id, int seed, int key) {
    // The index is id XOR key XOR a constant, masked to 16 bits; it must fall within the ten slots
    // of both arrays.
    int i2 = (id ^ key ^ 0xffff8c83) & 0xffff;
    // Decoding runs once per slot; later calls skip to the cached value.
    if (decodedStrings[i2] == null) {
      char[] decodedStrings1 = encodedStrings[i2].toCharArray();
      int offset;
      // The low byte of the first encoded character picks one of 256 offsets, each value 0 to 254
      // having its own case and 255 falling to the default.
      switch (decodedStrings1[0] & 255) {
        case 0:
          offset = 43;
          break;
        case 1:
          offset = 250;
          break;
        case 2:
          offset = 136;
          break;
        case 3:
          offset = 222;
          break;
        case 4:
          offset = 17;
          break;
        case 5:
          offset = 86;
          break;
        case 6:
          offset = 185;
          break;
        case 7:
          offset = 13;
          break;
        case 8:
          offset = 243;
          break;
        case 9:
          offset = 214;
          break;
        case 10:
          offset = 246;
          break;
        case 11:
          offset = 124;
          break;
        case 12:
          offset = 143;
          break;
        case 13:
          offset = 80;
          break;
        case 14:
          offset = 46;
          break;
        case 15:
          offset = 95;
          break;
        case 16:
          offset = 76;
          break;
        case 17:
          offset = 205;
          break;
        case 18:
          offset = 103;
          break;
        case 19:
          offset = 100;
          break;
        case 20:
          offset = 74;
          break;
        case 21:
          offset = 130;
          break;
        case 22:
          offset = 198;
          break;
        case 23:
          offset = 10;
          break;
        case 24:
          offset = 165;
          break;
        case 25:
          offset = 245;
          break;
        case 26:
          offset = 42;
          break;
        case 27:
          offset = 209;
          break;
        case 28:
          offset = 131;
          break;
        case 29:
          offset = 90;
          break;
        case 30:
          offset = 248;
          break;
        case 31:
          offset = 184;
          break;
        case 32:
          offset = 212;
          break;
        case 33:
          offset = 162;
          break;
        case 34:
          offset = 151;
          break;
        case 35:
          offset = 66;
          break;
        case 36:
          offset = 202;
          break;
        case 37:
          offset = 93;
          break;
        case 38:
          offset = 105;
          break;
        case 39:
          offset = 190;
          break;
        case 40:
          offset = 192;
          break;
        case 41:
          offset = 197;
          break;
        case 42:
          offset = 134;
          break;
        case 43:
          offset = 41;
          break;
        case 44:
          offset = 81;
          break;
        case 45:
          offset = 142;
          break;
        case 46:
          offset = 239;
          break;
        case 47:
          offset = 28;
          break;
        case 48:
          offset = 135;
          break;
        case 49:
          offset = 231;
          break;
        case 50:
          offset = 54;
          break;
        case 51:
          offset = 252;
          break;
        case 52:
          offset = 18;
          break;
        case 53:
          offset = 35;
          break;
        case 54:
          offset = 177;
          break;
        case 55:
          offset = 145;
          break;
        case 56:
          offset = 255;
          break;
        case 57:
          offset = 112;
          break;
        case 58:
          offset = 94;
          break;
        case 59:
          offset = 110;
          break;
        case 60:
          offset = 188;
          break;
        case 61:
          offset = 2;
          break;
        case 62:
          offset = 150;
          break;
        case 63:
          offset = 71;
          break;
        case 64:
          offset = 40;
          break;
        case 65:
          offset = 244;
          break;
        case 66:
          offset = 196;
          break;
        case 67:
          offset = 60;
          break;
        case 68:
          offset = 227;
          break;
        case 69:
          offset = 133;
          break;
        case 70:
          offset = 139;
          break;
        case 71:
          offset = 169;
          break;
        case 72:
          offset = 152;
          break;
        case 73:
          offset = 85;
          break;
        case 74:
          offset = 34;
          break;
        case 75:
          offset = 75;
          break;
        case 76:
          offset = 234;
          break;
        case 77:
          offset = 247;
          break;
        case 78:
          offset = 141;
          break;
        case 79:
          offset = 45;
          break;
        case 80:
          offset = 149;
          break;
        case 81:
          offset = 223;
          break;
        case 82:
          offset = 5;
          break;
        case 83:
          offset = 30;
          break;
        case 84:
          offset = 186;
          break;
        case 85:
          offset = 77;
          break;
        case 86:
          offset = 220;
          break;
        case 87:
          offset = 128;
          break;
        case 88:
          offset = 92;
          break;
        case 89:
          offset = 38;
          break;
        case 90:
          offset = 251;
          break;
        case 91:
          offset = 70;
          break;
        case 92:
          offset = 25;
          break;
        case 93:
          offset = 4;
          break;
        case 94:
          offset = 171;
          break;
        case 95:
          offset = 113;
          break;
        case 96:
          offset = 180;
          break;
        case 97:
          offset = 176;
          break;
        case 98:
          offset = 73;
          break;
        case 99:
          offset = 213;
          break;
        case 100:
          offset = 12;
          break;
        case 101:
          offset = 9;
          break;
        case 102:
          offset = 217;
          break;
        case 103:
          offset = 242;
          break;
        case 104:
          offset = 3;
          break;
        case 105:
          offset = 0;
          break;
        case 106:
          offset = 206;
          break;
        case 107:
          offset = 194;
          break;
        case 108:
          offset = 174;
          break;
        case 109:
          offset = 237;
          break;
        case 110:
          offset = 172;
          break;
        case 111:
          offset = 201;
          break;
        case 112:
          offset = 33;
          break;
        case 113:
          offset = 225;
          break;
        case 114:
          offset = 167;
          break;
        case 115:
          offset = 116;
          break;
        case 116:
          offset = 119;
          break;
        case 117:
          offset = 29;
          break;
        case 118:
          offset = 129;
          break;
        case 119:
          offset = 126;
          break;
        case 120:
          offset = 78;
          break;
        case 121:
          offset = 208;
          break;
        case 122:
          offset = 16;
          break;
        case 123:
          offset = 125;
          break;
        case 124:
          offset = 27;
          break;
        case 125:
          offset = 181;
          break;
        case 126:
          offset = 127;
          break;
        case 127:
          offset = 211;
          break;
        case 128:
          offset = 109;
          break;
        case 129:
          offset = 118;
          break;
        case 130:
          offset = 229;
          break;
        case 131:
          offset = 89;
          break;
        case 132:
          offset = 102;
          break;
        case 133:
          offset = 23;
          break;
        case 134:
          offset = 182;
          break;
        case 135:
          offset = 158;
          break;
        case 136:
          offset = 241;
          break;
        case 137:
          offset = 132;
          break;
        case 138:
          offset = 148;
          break;
        case 139:
          offset = 59;
          break;
        case 140:
          offset = 236;
          break;
        case 141:
          offset = 84;
          break;
        case 142:
          offset = 140;
          break;
        case 143:
          offset = 228;
          break;
        case 144:
          offset = 97;
          break;
        case 145:
          offset = 51;
          break;
        case 146:
          offset = 63;
          break;
        case 147:
          offset = 22;
          break;
        case 148:
          offset = 233;
          break;
        case 149:
          offset = 207;
          break;
        case 150:
          offset = 122;
          break;
        case 151:
          offset = 175;
          break;
        case 152:
          offset = 195;
          break;
        case 153:
          offset = 52;
          break;
        case 154:
          offset = 36;
          break;
        case 155:
          offset = 163;
          break;
        case 156:
          offset = 69;
          break;
        case 157:
          offset = 146;
          break;
        case 158:
          offset = 238;
          break;
        case 159:
          offset = 87;
          break;
        case 160:
          offset = 1;
          break;
        case 161:
          offset = 6;
          break;
        case 162:
          offset = 164;
          break;
        case 163:
          offset = 170;
          break;
        case 164:
          offset = 15;
          break;
        case 165:
          offset = 96;
          break;
        case 166:
          offset = 88;
          break;
        case 167:
          offset = 99;
          break;
        case 168:
          offset = 240;
          break;
        case 169:
          offset = 216;
          break;
        case 170:
          offset = 108;
          break;
        case 171:
          offset = 32;
          break;
        case 172:
          offset = 107;
          break;
        case 173:
          offset = 49;
          break;
        case 174:
          offset = 159;
          break;
        case 175:
          offset = 104;
          break;
        case 176:
          offset = 106;
          break;
        case 177:
          offset = 187;
          break;
        case 178:
          offset = 137;
          break;
        case 179:
          offset = 47;
          break;
        case 180:
          offset = 115;
          break;
        case 181:
          offset = 191;
          break;
        case 182:
          offset = 44;
          break;
        case 183:
          offset = 193;
          break;
        case 184:
          offset = 64;
          break;
        case 185:
          offset = 189;
          break;
        case 186:
          offset = 203;
          break;
        case 187:
          offset = 173;
          break;
        case 188:
          offset = 114;
          break;
        case 189:
          offset = 249;
          break;
        case 190:
          offset = 161;
          break;
        case 191:
          offset = 8;
          break;
        case 192:
          offset = 138;
          break;
        case 193:
          offset = 58;
          break;
        case 194:
          offset = 121;
          break;
        case 195:
          offset = 123;
          break;
        case 196:
          offset = 98;
          break;
        case 197:
          offset = 26;
          break;
        case 198:
          offset = 200;
          break;
        case 199:
          offset = 155;
          break;
        case 200:
          offset = 157;
          break;
        case 201:
          offset = 232;
          break;
        case 202:
          offset = 144;
          break;
        case 203:
          offset = 68;
          break;
        case 204:
          offset = 72;
          break;
        case 205:
          offset = 153;
          break;
        case 206:
          offset = 156;
          break;
        case 207:
          offset = 101;
          break;
        case 208:
          offset = 160;
          break;
        case 209:
          offset = 199;
          break;
        case 210:
          offset = 253;
          break;
        case 211:
          offset = 215;
          break;
        case 212:
          offset = 111;
          break;
        case 213:
          offset = 120;
          break;
        case 214:
          offset = 91;
          break;
        case 215:
          offset = 83;
          break;
        case 216:
          offset = 31;
          break;
        case 217:
          offset = 7;
          break;
        case 218:
          offset = 61;
          break;
        case 219:
          offset = 183;
          break;
        case 220:
          offset = 57;
          break;
        case 221:
          offset = 79;
          break;
        case 222:
          offset = 19;
          break;
        case 223:
          offset = 204;
          break;
        case 224:
          offset = 37;
          break;
        case 225:
          offset = 117;
          break;
        case 226:
          offset = 210;
          break;
        case 227:
          offset = 50;
          break;
        case 228:
          offset = 55;
          break;
        case 229:
          offset = 11;
          break;
        case 230:
          offset = 178;
          break;
        case 231:
          offset = 168;
          break;
        case 232:
          offset = 24;
          break;
        case 233:
          offset = 20;
          break;
        case 234:
          offset = 179;
          break;
        case 235:
          offset = 67;
          break;
        case 236:
          offset = 166;
          break;
        case 237:
          offset = 218;
          break;
        case 238:
          offset = 53;
          break;
        case 239:
          offset = 235;
          break;
        case 240:
          offset = 254;
          break;
        case 241:
          offset = 56;
          break;
        case 242:
          offset = 224;
          break;
        case 243:
          offset = 226;
          break;
        case 244:
          offset = 230;
          break;
        case 245:
          offset = 21;
          break;
        case 246:
          offset = 65;
          break;
        case 247:
          offset = 48;
          break;
        case 248:
          offset = 221;
          break;
        case 249:
          offset = 219;
          break;
        case 250:
          offset = 62;
          break;
        case 251:
          offset = 147;
          break;
        case 252:
          offset = 154;
          break;
        case 253:
          offset = 14;
          break;
        case 254:
          offset = 39;
          break;
        default:
          offset = 82;
          break;
      }
      // seed XOR key supplies two starting bytes, one for even positions and one for odd.
      int i6 = seed ^ key;
      // Subtracting the offset wraps modulo 256: a low byte of 0x34 (52) with offset 43 gives 9.
      int i7 = (i6 & 255) - offset;
      if (i7 < 0) {
        i7 += 256;
      }
      // Takes bits 8 to 15 in the same way: a high byte of 0x12 (18) with offset 43 gives 18 - 43
      // + 256 = 231.
      int i8 = ((i6 & 65535) >>> 8) - offset;
      if (i8 < 0) {
        i8 += 256;
      }
      // Even and odd positions use separate rolling bytes, so each half of the text is decoded as
      // its own stream.
      for (int k = 0; k < decodedStrings1.length; k++) {
        int i9 = k % 2;
        char c = decodedStrings1[k];
        if (i9 == 0) {
          decodedStrings1[k] = (char)(c ^ i7);
          // The rolling byte is rotated right by 3 within 8 bits and then XORed with the character
          // just produced, so every output depends on all earlier ones in its stream.
          i7 = ((i7 >>> 3 | i7 << 5) ^ decodedStrings1[k]) & 255;
        }
        else {
          decodedStrings1[k] = (char)(c ^ i8);
          i8 = ((i8 >>> 3 | i8 << 5) ^ decodedStrings1[k]) & 255;
        }
      }
      // The result is interned before caching, so equal decoded texts share one instance.
      decodedStrings[i2] = new String(decodedStrings1).intern();
    }
    return decodedStrings[i2];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast lets a checked throwable leave without a throws clause, and the
    // RuntimeException return type lets callers write throw sneakyThrow(t) so the compiler sees
    // the path end.
    throw (T)thrown;
  }
}
