/*
 * Builds a Swing panel for a TX presenter, stacking a styled HTML description, a presenter state
 * view, a banner and a footer that holds two buttons and a hidden progress hint. Most calls go
 * through y: y.a packs an argument array, y.d returns a Method and y.c a field, each looked up by
 * a numeric id and a long key, and every invocation unwraps InvocationTargetException so the
 * target's own exception propagates. Text comes from d, which finishes decoding entries of the
 * string table built in the static initializer and caches them. Observers registered on the
 * presenter push model changes into components, and check box action listeners push user changes
 * back to the presenter.
 */
package com.intellij.ide.remote.T;

import com.intellij.ide.recent.Y;
import com.intellij.ide.recent.e;
import com.intellij.ide.remote.TZ;
import com.intellij.ide.remote.ui.K;
import com.intellij.ide.remote.ui.S;
import com.intellij.ide.remote.ui.TX;
import com.intellij.ide.remote.ui.n;
import com.intellij.ide.ui.laf.darcula.ui.DarculaCheckBoxUI;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import com.jetbrains.codeWithMe.model.y;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.ButtonUI;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the panel for H through T_5; the helper overloads named T build the sub-panels and rows
 * it assembles, and d and rethrow$ are shared by all of them.
 */
class N extends H<TX> {
  /**
   * Holds the 34 strings produced by the static initializer; d applies a second decoding pass to
   * one entry at a time.
   */
  private static final String[] h;
  /**
   * Cache of fully decoded strings, indexed by the same slot as h, so a slot computed in d must
   * fall below 34.
   */
  private static final String[] i;

  static {
    // Unpacks the encoded string table; entries are decoded on demand by d()
    String[] decoded = new String[34];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk; each later chunk's length is read from the character that follows
    // the previous chunk.
    char chunkLength = '\u001b';
    // Starts at -1 because the loop increments before reading, so the first chunk begins at index
    // 0.
    int position = -1;
    int key = 12;
    boolean lastPart = false;
    // Each pass decodes one chunk; after the first packed string is used up the loop switches once
    // to the second, then stops.
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        // The mask cycles over seven values by index mod 7 and is combined with key, e.g. index 8
        // gives index % 7 = 1, mask 110, and with key 12 the applied value is 12 ^ 110 = 98.
        int mask = switch (index % 7) {
          case 0 -> 39;
          case 1 -> 110;
          case 2 -> 31;
          case 3 -> 61;
          case 4 -> 71;
          case 5 -> 4;
          default -> 3;
        };
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded strings share one instance.
      decoded[count++] = new String(chars).intern();
      // Moves past the chunk; if more text remains, the character at the new position is the next
      // length, and the increment at the top of the loop skips over it.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // Set only after the switch to the second packed string, so the loop ends when that one is
      // exhausted.
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = ""
        .length();
      // The second part uses its own first chunk length and key, so its chunks decode
      // independently of the first part.
      chunkLength = '\u0013';
      position = -1;
      key = 114;
      lastPart = true;
    }
    h = decoded;
    i = new String[34];
  }

  /**
   * The flag is mixed with a constant before reaching H, and also selects which table entry d
   * decodes for Y.T, so a different flag yields a different slot and key.
   */
  N(long flag, @NotNull TX model) {
    super(model, flag ^ 0x27f3bd6c8bbdL,
          Y.T(d(-332000310 + -(char) -4353, -332000310 + -(char) -10928, (int) flag), flag ^ 0x25b5a581ef71L,
              new Object[0]));
  }

  /**
   * Builds the whole panel in one pass, and the order of steps matters: the action button and the
   * status panel must exist before the footer that embeds them, and rows are added to topPanel top
   * to bottom through one GridBag. Any exception, including one unwrapped from a reflective call,
   * leaves through rethrow$ without a throws clause.
   */
  @Override
  @NotNull
  JPanel T_5(long flag) {
    try {
      // Call targets are resolved reflectively through y, each with a key derived from the flag
      long panelKey = flag ^ 0x23a8bf7801d9L;
      long messageKey = flag ^ 0x1188dd3daea1L;
      long buttonKey = flag ^ 0x3b999b8601b7L;
      long visibilityKey = flag ^ 0xfcaf7121981L;
      // Splits the key into its top 16 bits, middle 32 bits and low 16 bits; callees rebuild the
      // long from these three parts, e.g. 0x0001000000020003 splits into 1, 2 and 3.
      int visibilityHigh = (int) (visibilityKey >>> 48);
      int visibilityMiddle = (int) (visibilityKey << 16 >>> 32);
      int visibilityLow = (int) (visibilityKey << 48 >>> 48);
      long secondButtonKey = flag ^ 0x734865769c6bL;
      int secondButtonHigh = (int) (secondButtonKey >>> 48);
      int secondButtonMiddle = (int) (secondButtonKey << 16 >>> 32);
      int secondButtonLow = (int) (secondButtonKey << 48 >>> 48);
      long buttonRowKey = flag ^ 0x23ff00fc7d77L;
      int buttonRowHigh = (int) (buttonRowKey >>> 48);
      int buttonRowMiddle = (int) (buttonRowKey << 16 >>> 32);
      int buttonRowLow = (int) (buttonRowKey << 48 >>> 48);
      long statusPanelKey = flag ^ 0x6b99f205a86cL;
      long presenterRowKey = flag ^ 0x53cac51d4e9L;
      int presenterRowHigh = (int) (presenterRowKey >>> 48);
      int presenterRowMiddle = (int) (presenterRowKey << 16 >>> 32);
      int presenterRowLow = (int) (presenterRowKey << 48 >>> 48);
      long bannerKey = flag ^ 0x5b16c8745d3L;
      long presenterViewKey = flag ^ 0x1b4be93ae9feL;
      int presenterViewHigh = (int) (presenterViewKey >>> 48);
      int presenterViewMiddle = (int) (presenterViewKey << 16 >>> 32);
      int presenterViewLow = (int) (presenterViewKey << 48 >>> 48);
      long footerKey = flag ^ 0x2e53bbca5651L;

      Object[] panelArgs = y.a(panelKey, new GridBagLayout());
      Method createPanel = y.d(2136151171537398935L, flag);
      JBPanel topPanel;
      try {
        // The null receiver means the target is static; an exception it throws arrives wrapped and
        // is unwrapped just below.
        topPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException ex) {
        // Rethrows the real cause rather than the reflection wrapper, so callers and the outer
        // catch see the original exception type.
        throw ex.getTargetException();
      }
      // Fill BOTH with weightx 1 lets every row stretch across the panel width, and NORTHWEST
      // keeps rows pinned to the top left.
      GridBag headingConstraints =
        new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);

      // Message lookup arguments are the decoded key string, a key and an empty varargs array; the
      // same lookup method id recurs for every text in this method.
      Object[] buttonTextArgs = y.a(d(-1802998920 - -(char) -1630, -1802867850 + -(char) -458, (int) flag), messageKey,
                                    new Object[0]);
      Method buttonTextMethod = y.d(2186832838113635687L, flag);
      Object buttonText;
      try {
        buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // This field id is read again below for the presenter row, the presenter view, the banner
      // and the footer, so all of them get the same object held by this instance.
      TX presenter = (TX) y.c(2137792362587101016L, flag).get(this);
      Object[] presenterArgs = y.a(presenter);
      Method presenterCall = y.d(2142896319924250402L, flag);
      try {
        // Runs a static call on the presenter before any component is built; its result is not
        // used here.
        presenterCall.invoke(null, presenterArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // The Runnable calls presenter.h() when the button fires; the factory is invoked on this, so
      // it is an instance method.
      Object[] actionButtonArgs = y.a(buttonKey, buttonText, (Runnable) () -> presenter.h());
      Method createActionButton = y.d(2144800823368184286L, flag);
      JButton actionButton;
      try {
        actionButton = (JButton) createActionButton.invoke(this, actionButtonArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // Style sheets are combined first and the editor kit is replaced before setText, because
      // installing a new editor kit on a JEditorPane gives it a fresh document and would drop
      // earlier text.
      JEditorPane html = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(-1802998920 - -(char) -1631,
                                                                 1802998920 - (char) -3624, (int) flag)));
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(-1802998920 - -(char) -1632,
                                                                 -1802867850 + -(char) -92, (int) flag)));
      html.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
      Object[] descriptionArgs = y.a(d(-1802998920 - -(char) -1625, -1802867850 + -(char) -3182, (int) flag),
                                     messageKey, new Object[0]);
      Method descriptionMethod = y.d(2186832838113635687L, flag);
      String description;
      try {
        description = (String) descriptionMethod.invoke(null, descriptionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      html.setText(description);

      Object[] hintArgs = y.a(d(-1802998920 - -(char) -1626, -1802998920 - -(char) -10343, (int) flag),
                              messageKey, new Object[0]);
      Method hintMethod = y.d(2186832838113635687L, flag);
      String hintText;
      try {
        hintText = (String) hintMethod.invoke(null, hintArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Shows an animated spinner beside the hint text, starts hidden and becomes visible only
      // when the observer below reports so.
      JLabel notificationHintLabel = new JLabel(hintText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      notificationHintLabel.setBorder(JBUI.Borders.emptyTop(14));
      notificationHintLabel.setVisible(false);

      TX observedPresenter = (TX) y.c(2137792362587101016L, flag).get(this);
      // The observer receives an S state and sets the hint's visibility; when both A.T() and the
      // state are null it hides the label without querying the state, otherwise visibility is the
      // Boolean returned by a reflective call on the state.
      Object[] observeArgs = y.a(y.c(2112786171348967651L, flag).get(null), (char) visibilityHigh, (Consumer<S>) state -> {
        try {
          long lambdaKey = 52334808882703L;
          long visibleKey = lambdaKey ^ 0x5c2ddb5f016cL;
          e[] flags = A.T();
          boolean visible;
          if (flags == null && state == null) {
            visible = false;
          } else {
            Object[] visibleArgs = y.a(visibleKey);
            Method isVisible = y.d(6664805684580773898L, lambdaKey);
            try {
              visible = (Boolean) isVisible.invoke(state, visibleArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          notificationHintLabel.setVisible(visible);
        } catch (Throwable failure) {
          // Lambdas cannot throw checked exceptions, so rethrow$ lets any Throwable out of the
          // Consumer unchanged.
          throw rethrow$(failure);
        }
      }, visibilityMiddle, visibilityLow);
      Method observe = y.d(2115457460517680179L, flag);
      try {
        observe.invoke(observedPresenter, observeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // The action button goes first and the second button follows; this order is passed to the
      // button row factory as is.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = actionButton;
      Object[] secondButtonArgs = y.a((char) secondButtonHigh, secondButtonMiddle, secondButtonLow);
      Method createSecondButton = y.d(2145787545719408069L, flag);
      JButton secondButton;
      try {
        secondButton = (JButton) createSecondButton.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      buttons[1] = secondButton;
      Object[] buttonRowArgs = y.a((char) buttonRowHigh, buttonRowMiddle, buttonRowLow, buttons);
      Method createButtonRow = y.d(2133042893210952907L, flag);
      Object buttonRow;
      try {
        buttonRow = createButtonRow.invoke(null, buttonRowArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Puts the button row and the hint label together, so the hint appears beside or below the
      // buttons inside the footer.
      Object[] statusPanelArgs = y.a(buttonRow, notificationHintLabel, statusPanelKey);
      Method createStatusPanel = y.d(1963205616953191009L, flag);
      JPanel statusPanel;
      try {
        statusPanel = (JPanel) createStatusPanel.invoke(null, statusPanelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object settings = y.c(2136694282238737987L, flag).get(this);
      // The same presenter field is cast to K here and to TX elsewhere, so the stored object must
      // implement both types or the cast fails with ClassCastException.
      K settingsModel = (K) y.c(2137792362587101016L, flag).get(this);
      JBPanel bannerContainer = new JBPanel();
      // The action button is passed in so the presenter row can bind its enabled state to the
      // model, as done in the five-argument T overload.
      Object[] presenterRowArgs = y.a((TX) y.c(2137792362587101016L, flag).get(this), (char) presenterRowHigh,
                                      presenterRowMiddle, presenterRowLow, actionButton);
      Method createPresenterRow = y.d(1963230229025622315L, flag);
      Object presenterRow;
      try {
        presenterRow = createPresenterRow.invoke(this, presenterRowArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Receives an empty container panel and the presenter row; the trailing null, null and false
      // are fixed options of the banner factory.
      Object[] bannerArgs = y.a(bannerKey, settings, settingsModel, bannerContainer, presenterRow, null, null, false);
      Method createBanner = y.d(2074937467418152301L, flag);
      w banner;
      try {
        banner = (w) createBanner.invoke(null, bannerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // coverLine makes the description span the full row; later rows use the same GridBag, so the
      // order of add calls sets the top-to-bottom order.
      topPanel.add(html, headingConstraints.nextLine().next().coverLine());
      Object[] presenterViewArgs = y.a((char) presenterViewHigh, presenterViewMiddle, presenterViewLow,
                                       (TX) y.c(2137792362587101016L, flag).get(this));
      Method createPresenterView = y.d(1961655981301823494L, flag);
      JComponent presenterView;
      try {
        presenterView = (JComponent) createPresenterView.invoke(null, presenterViewArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      topPanel.add(presenterView, headingConstraints.nextLine().next());
      // banner is a w, which the add call accepts as a component.
      topPanel.add(banner, headingConstraints.nextLine().next());

      K footerModel = (K) y.c(2137792362587101016L, flag).get(this);
      Object[] footerMessageArgs = y.a(d(-1802998920 - -(char) -1627, 1802998920 - (char) -1724, (int) flag),
                                       messageKey, new Object[0]);
      Method footerMessageMethod = y.d(2186832838113635687L, flag);
      Object footerMessage;
      try {
        footerMessage = footerMessageMethod.invoke(null, footerMessageArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The footer takes two message texts from the same lookup, one placed before the status
      // panel argument and one after it.
      Object[] footerNoteArgs = y.a(d(-1802998920 - -(char) -1628, -1802998920 - -(char) -7308, (int) flag),
                                    messageKey, new Object[0]);
      Method footerNoteMethod = y.d(2186832838113635687L, flag);
      Object footerNote;
      try {
        footerNote = footerNoteMethod.invoke(null, footerNoteArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] footerArgs = y.a(footerKey, footerModel, statusPanel, footerMessage, false, footerNote, false, null, false);
      Method createFooter = y.d(2136916020514944634L, flag);
      w footer;
      try {
        footer = (w) createFooter.invoke(this, footerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // weighty 1 gives the footer all extra vertical space and insetTop 16 separates it from the
      // banner.
      topPanel.add(footer, headingConstraints.nextLine().next().coverLine().insetTop(16).weighty(1.0));
      return topPanel;
    } catch (Throwable failure) {
      throw rethrow$(failure);
    }
  }

  @NotNull
  private static JPanel T(@NotNull JComponent content, @NotNull JComponent hint, long line) {
    try {
      long panelKey = line ^ 0x5b949f37f2f7L;
      e[] flags = A.T();
      Object panelSource = flags != null ? content : hint;
      // When line is non-negative, a fresh panel from a reflective factory replaces the initial
      // choice before the layout is installed.
      if (line >= 0L) {
        Object[] panelArgs = y.a(panelKey);
        Method createPanel = y.d(-5347794199048022479L, line);
        try {
          panelSource = createPanel.invoke(null, panelArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      JBPanel panel = (JBPanel) panelSource;
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      // A LEADING parallel group gives both components the same left edge; the sequential vertical
      // group places content before hint.
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      horizontalGroup.addComponent(content).addComponent(hint);
      verticalGroup.addComponent(content).addComponent(hint).addGap(0, 0, Short.MAX_VALUE);
      return panel;
    } catch (Throwable failure) {
      throw rethrow$(failure);
    }
  }

  @NotNull
  private static JComponent T(char keyHigh, int keyMiddle, int keyLow, @NotNull TX presenter) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long stateKey = key ^ 0x2c2a0c5ef39cL;
      long viewKey = key ^ 0x329d242cf75bL;
      Object[] stateArgs = y.a(y.c(-780798761420354643L, key).get(null), stateKey);
      Method getState = y.d(-817655234213031983L, key);
      Object state;
      try {
        // Reads a state object from the presenter using a value from a static field as the
        // selector, then wraps it in a TZ view with a key derived from the same rebuilt key.
        state = getState.invoke(presenter, stateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return new TZ((n) state, viewKey);
    } catch (Throwable failure) {
      throw rethrow$(failure);
    }
  }

  @NotNull
  private JComponent T(@NotNull TX presenter, char keyHigh, int keyMiddle, int keyLow, @NotNull JButton button) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x3531c1638e72L;
      long enabledKey = key ^ 0xaf65b43cd68L;
      int enabledHigh = (int) (enabledKey >>> 48);
      int enabledMiddle = (int) (enabledKey << 16 >>> 32);
      int enabledLow = (int) (enabledKey << 48 >>> 48);
      long checkBoxRowKey = key ^ 0x19861cae78b3L;
      long optionStateKey = key ^ 0x325d4935ce8bL;
      long optionRowKey = key ^ 0x77bdc853dbfeL;

      Object panelSource = button;
      // From T_5, keyLow comes from the low 16 bits of a long, so it lies between 0 and 65535 and
      // the factory panel is used.
      if (keyLow >= 0) {
        Object[] panelArgs = y.a(panelKey);
        Method createPanel = y.d(-3941283920904099148L, key);
        try {
          panelSource = createPanel.invoke(null, panelArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      JBPanel panel = (JBPanel) panelSource;
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      // Groups are attached before any row is added; the row helpers append to these same groups,
      // so they must be passed the same layout instance.
      panel.setLayout(layout);

      // The model drives button.setEnabled through this Consumer, so the button follows the
      // presenter's state from now on.
      Object[] enabledArgs = y.a(y.c(-4018111922854334250L, key).get(null), (char) enabledHigh,
                                 (Consumer<Boolean>) enabled -> button.setEnabled(enabled), enabledMiddle, enabledLow);
      Method observeEnabled = y.d(-3912897560032124710L, key);
      try {
        observeEnabled.invoke(presenter, enabledArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object[] checkBoxRowArgs = y.a(presenter, layout, horizontalGroup, verticalGroup, checkBoxRowKey);
      Method addCheckBoxRow = y.d(-3472020141958847181L, key);
      try {
        addCheckBoxRow.invoke(this, checkBoxRowArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object[] optionStateArgs = y.a(y.c(-4017806152232183792L, key).get(null), optionStateKey);
      Method getOptionState = y.d(-3913623047808650554L, key);
      Object optionStateValue;
      try {
        optionStateValue = getOptionState.invoke(presenter, optionStateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      n optionState = (n) optionStateValue;
      // A char is never below zero, so this row depends only on the option state being non-null.
      if (keyHigh >= '\0' && optionState != null) {
        Object[] optionRowArgs = y.a(presenter, layout, horizontalGroup, verticalGroup, optionRowKey, optionState);
        Method addOptionRow = y.d(-3471941238888064651L, key);
        try {
          addOptionRow.invoke(null, optionRowArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return panel;
    } catch (Throwable failure) {
      throw rethrow$(failure);
    }
  }

  /**
   * Adds a row of check box and state view, with a help link under the check box text, into the
   * groups given; selection is kept in sync both ways with the presenter.
   */
  private void T(@NotNull TX presenter,
                 @NotNull GroupLayout layout,
                 @NotNull GroupLayout.ParallelGroup horizontalGroup,
                 @NotNull GroupLayout.SequentialGroup verticalGroup,
                 long line) {
    try {
      long textKey = line ^ 0xd326dc202fbL;
      long checkBoxKey = line ^ 0x73061bf84251L;
      long selectedKey = line ^ 0x137047edb5dbL;
      int selectedHigh = (int) (selectedKey >>> 48);
      int selectedMiddle = (int) (selectedKey << 16 >>> 32);
      int selectedLow = (int) (selectedKey << 48 >>> 48);
      long registerKey = line ^ 0x170473be1702L;
      long linkKey = line ^ 0x3f427904d995L;
      long stateKey = line ^ 0x2bdb559bb638L;
      long stateViewKey = line ^ 0x356c7de9b2ffL;
      long offsetKey = line ^ 0x54202ecf4188L;

      Object textSource = verticalGroup;
      // Only a positive line takes the text from the message lookup.
      if (line > 0L) {
        Object[] textArgs = y.a(d(611703690 + (char) -4673, 611834760 - (char) -5862, (int) line), textKey,
                                new Object[0]);
        Method textMethod = y.d(-5619599136613236419L, line);
        try {
          textSource = textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      String checkBoxText = (String) textSource;
      Object[] checkBoxArgs = y.a(checkBoxText + "", checkBoxKey);
      Method createCheckBox = y.d(-5637685490527955965L, line);
      JCheckBox createdCheckBox;
      try {
        createdCheckBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JCheckBox checkBox = createdCheckBox;
      int linkSlot = 611703690 + (char) -4674;
      // The model sets the check box through setSelected; this does not fire ActionEvents, so it
      // does not trigger the listener below and cannot loop.
      Object[] selectedArgs = y.a(y.c(-5724121337447905179L, line).get(null), (char) selectedHigh,
                                  (Consumer<Boolean>) selected -> checkBox.setSelected(selected), selectedMiddle, selectedLow);
      Method observeSelected = y.d(-5692125652406986647L, line);
      try {
        observeSelected.invoke(presenter, selectedArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      int linkSeed = -611703690 + -(char) -12690;
      int linkCipherKey = (int) line;
      // On each user click the new selected value is sent back to the presenter; the listener
      // derives its own fixed key because it runs later, outside the flag-based keys of this call.
      checkBox.addActionListener(event -> {
        try {
          long listenerKey = 80831411809228L;
          long updateKey = listenerKey ^ 0x6a0949f12484L;
          Object[] updateArgs = y.a((char) (int) (updateKey >>> 48), y.c(7504314183489409230L, listenerKey).get(null),
                                    (int) (updateKey << 16 >>> 32), (int) (updateKey << 48 >>> 48),
                                    Boolean.valueOf(checkBox.isSelected()));
          Method update = y.d(7612312586041692769L, listenerKey);
          try {
            update.invoke(presenter, updateArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable failure) {
          throw rethrow$(failure);
        }
      });

      // Passes the check box to an instance method of this along with a key; its result is not
      // used here.
      Object[] registerArgs = y.a(checkBox, registerKey);
      Method register = y.d(-5649317126249165245L, line);
      try {
        register.invoke(this, registerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object[] linkTextArgs = y.a(d(linkSlot, linkSeed, linkCipherKey), textKey, new Object[0]);
      Method linkTextMethod = y.d(-5619599136613236419L, line);
      Object linkText;
      try {
        linkText = linkTextMethod.invoke(null, linkTextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The link is an editor pane built from the message text with the medium font, and
      // BrowserHyperlinkListener opens clicked links in the browser.
      Object[] linkArgs = y.a(linkText, JBFont.medium(), linkKey);
      Method createLink = y.d(-5753444255721009319L, line);
      JEditorPane createdLink;
      try {
        createdLink = (JEditorPane) createLink.invoke(null, linkArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JEditorPane link = createdLink;
      link.addHyperlinkListener(new BrowserHyperlinkListener());

      Object[] stateArgs = y.a(y.c(-5724560646892100117L, line).get(null), stateKey);
      Method getState = y.d(-5691673528601212299L, line);
      Object state;
      try {
        state = getState.invoke(presenter, stateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      TZ stateView = new TZ((n) state, stateViewKey);

      // The row is a check box followed by its state view; the returned parallel group is reused
      // so the link can sit under them at the same left edge.
      GroupLayout.ParallelGroup rowGroup =
        horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(stateView));
      GroupLayout.SequentialGroup linkGroup = layout.createSequentialGroup();
      Object[] offsetArgs = y.a(offsetKey, checkBox);
      Method textOffset = y.d(-5232161451456809277L, line);
      int offset;
      try {
        offset = (Integer) textOffset.invoke(null, offsetArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Aligns the link with the check box text
      rowGroup.addGroup(linkGroup.addGap(JBUI.scale(offset) - link.getInsets().left).addComponent(link));
      // A scaled 14 pixel gap comes before the row, the check box and state view share a baseline,
      // and a 1 pixel gap separates them from the link.
      verticalGroup.addGap(JBUI.scale(14))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
                    .addComponent(stateView)).addGap(JBUI.scale(1)).addComponent(link);
    } catch (Throwable failure) {
      throw rethrow$(failure);
    }
  }

  /**
   * Gives the x position of the check box text used to indent the link: the Darcula UI's text
   * rectangle x when that UI is installed, and 28 otherwise, provided A.T() returns null.
   */
  private static int T(long line, @NotNull JCheckBox checkBox) {
    e[] flags = A.T();
    ButtonUI ui = checkBox.getUI();
    int isDarcula = ui instanceof DarculaCheckBoxUI ? 1 : 0;
    if (flags != null) {
      return isDarcula;
    }
    if (isDarcula == 0) {
      return 28;
    }
    return ((DarculaCheckBoxUI) ui).getTextRect(checkBox).x;
  }

  /**
   * Adds a second check box row bound to an option state, in the same two-way way as the instance
   * overload but with no link and only a scaled 3 pixel gap above.
   */
  private static void T(@NotNull TX presenter,
                        @NotNull GroupLayout layout,
                        @NotNull GroupLayout.ParallelGroup horizontalGroup,
                        @NotNull GroupLayout.SequentialGroup verticalGroup,
                        long line,
                        @NotNull n optionState) {
    try {
      long textKey = line ^ 0x6309b93fa1b6L;
      long checkBoxKey = line ^ 0x1d3dcf05e11cL;
      long selectedKey = line ^ 0x7d4b93101696L;
      int selectedHigh = (int) (selectedKey >>> 48);
      int selectedMiddle = (int) (selectedKey << 16 >>> 32);
      int selectedLow = (int) (selectedKey << 48 >>> 48);
      long stateViewKey = line ^ 0x5b57a91411b2L;

      Object textSource = optionState;
      // A non-negative line takes the text from the message lookup, using a different method id
      // than the first row.
      if (line >= 0L) {
        Object[] textArgs = y.a(d(-259256460 + -(char) -23186, -259256460 + -(char) -3312, (int) line), textKey,
                                new Object[0]);
        Method textMethod = y.d(1247007127565640304L, line);
        try {
          textSource = textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      String checkBoxText = (String) textSource;
      Object[] checkBoxArgs = y.a(checkBoxText + "", checkBoxKey);
      Method createCheckBox = y.d(1337433648899077966L, line);
      JCheckBox createdCheckBox;
      try {
        createdCheckBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JCheckBox checkBox = createdCheckBox;
      Object[] selectedArgs = y.a(y.c(1424195282652035731L, line).get(null), (char) selectedHigh,
                                  (Consumer<Boolean>) selected -> checkBox.setSelected(selected), selectedMiddle, selectedLow);
      Method observeSelected = y.d(1318692515923704612L, line);
      try {
        observeSelected.invoke(presenter, selectedArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Clicks push the new selection to the presenter; setSelected from the observer above fires
      // no ActionEvent, so model updates do not echo back.
      checkBox.addActionListener(event -> {
        try {
          long listenerKey = 38746884039282L;
          long updateKey = listenerKey ^ 0xb038252d3aL;
          Object[] updateArgs = y.a((char) (int) (updateKey >>> 48), y.c(7033424802568964299L, listenerKey).get(null),
                                    (int) (updateKey << 16 >>> 32), (int) (updateKey << 48 >>> 48),
                                    Boolean.valueOf(checkBox.isSelected()));
          Method update = y.d(6924908186987404255L, listenerKey);
          try {
            update.invoke(presenter, updateArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable failure) {
          throw rethrow$(failure);
        }
      });
      // The state view is built from the option state passed in, not read again from the
      // presenter.
      TZ stateView = new TZ(optionState, stateViewKey);
      horizontalGroup
        .addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(stateView));
      verticalGroup.addGap(JBUI.scale(3))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox).addComponent(
          stateView));
    } catch (Throwable failure) {
      throw rethrow$(failure);
    }
  }

  /**
   * Decodes table entry slot on first use and caches it in i, so later calls with the same slot
   * return the cached string whatever seeds they pass. The slot is the low 16 bits of slotSeed ^
   * key ^ 0x7a26 and must index the 34-entry tables.
   */
  private static String d(int slotSeed, int keySeed, int key) {
    int slot = (slotSeed ^ key ^ 0x7a26) & 0xffff;
    if (N.i[slot] == null) {
      char[] chars = h[slot].toCharArray();
      // The first character's low byte selects a shift from a fixed permutation of 0 to 255.
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 191; case 1 -> 196; case 2 -> 138; case 3 -> 143; case 4 -> 118; case 5 -> 119; case 6 -> 87; case 7 -> 123;
        case 8 -> 155; case 9 -> 214; case 10 -> 95; case 11 -> 23; case 12 -> 66; case 13 -> 107; case 14 -> 207; case 15 -> 11;
        case 16 -> 122; case 17 -> 139; case 18 -> 166; case 19 -> 7; case 20 -> 142; case 21 -> 37; case 22 -> 150; case 23 -> 129;
        case 24 -> 169; case 25 -> 254; case 26 -> 144; case 27 -> 81; case 28 -> 248; case 29 -> 226; case 30 -> 44; case 31 -> 136;
        case 32 -> 173; case 33 -> 243; case 34 -> 45; case 35 -> 163; case 36 -> 68; case 37 -> 93; case 38 -> 255; case 39 -> 177;
        case 40 -> 32; case 41 -> 125; case 42 -> 149; case 43 -> 126; case 44 -> 181; case 45 -> 231; case 46 -> 135; case 47 -> 99;
        case 48 -> 3; case 49 -> 74; case 50 -> 156; case 51 -> 232; case 52 -> 172; case 53 -> 13; case 54 -> 65; case 55 -> 197;
        case 56 -> 234; case 57 -> 157; case 58 -> 96; case 59 -> 221; case 60 -> 162; case 61 -> 41; case 62 -> 224; case 63 -> 185;
        case 64 -> 242; case 65 -> 36; case 66 -> 203; case 67 -> 133; case 68 -> 209; case 69 -> 210; case 70 -> 202; case 71 -> 206;
        case 72 -> 127; case 73 -> 60; case 74 -> 113; case 75 -> 71; case 76 -> 178; case 77 -> 35; case 78 -> 72; case 79 -> 229;
        case 80 -> 245; case 81 -> 29; case 82 -> 43; case 83 -> 28; case 84 -> 111; case 85 -> 204; case 86 -> 83; case 87 -> 193;
        case 88 -> 171; case 89 -> 92; case 90 -> 69; case 91 -> 63; case 92 -> 52; case 93 -> 39; case 94 -> 20; case 95 -> 80;
        case 96 -> 10; case 97 -> 34; case 98 -> 198; case 99 -> 147; case 100 -> 137; case 101 -> 84; case 102 -> 227; case 103 -> 219;
        case 104 -> 164; case 105 -> 70; case 106 -> 146; case 107 -> 184; case 108 -> 165; case 109 -> 33; case 110 -> 186; case 111 -> 22;
        case 112 -> 223; case 113 -> 2; case 114 -> 131; case 115 -> 0; case 116 -> 89; case 117 -> 21; case 118 -> 9; case 119 -> 179;
        case 120 -> 249; case 121 -> 222; case 122 -> 53; case 123 -> 59; case 124 -> 230; case 125 -> 240; case 126 -> 117; case 127 -> 145;
        case 128 -> 6; case 129 -> 14; case 130 -> 8; case 131 -> 134; case 132 -> 244; case 133 -> 151; case 134 -> 91; case 135 -> 64;
        case 136 -> 190; case 137 -> 17; case 138 -> 61; case 139 -> 94; case 140 -> 42; case 141 -> 170; case 142 -> 98; case 143 -> 128;
        case 144 -> 140; case 145 -> 195; case 146 -> 192; case 147 -> 160; case 148 -> 213; case 149 -> 216; case 150 -> 218; case 151 -> 24;
        case 152 -> 1; case 153 -> 112; case 154 -> 54; case 155 -> 121; case 156 -> 217; case 157 -> 130; case 158 -> 208; case 159 -> 30;
        case 160 -> 100; case 161 -> 201; case 162 -> 55; case 163 -> 183; case 164 -> 40; case 165 -> 27; case 166 -> 124; case 167 -> 102;
        case 168 -> 239; case 169 -> 194; case 170 -> 215; case 171 -> 106; case 172 -> 188; case 173 -> 105; case 174 -> 67; case 175 -> 51;
        case 176 -> 115; case 177 -> 114; case 178 -> 110; case 179 -> 38; case 180 -> 46; case 181 -> 225; case 182 -> 4; case 183 -> 47;
        case 184 -> 50; case 185 -> 189; case 186 -> 250; case 187 -> 153; case 188 -> 57; case 189 -> 205; case 190 -> 26; case 191 -> 31;
        case 192 -> 15; case 193 -> 85; case 194 -> 116; case 195 -> 253; case 196 -> 132; case 197 -> 167; case 198 -> 148; case 199 -> 56;
        case 200 -> 16; case 201 -> 58; case 202 -> 101; case 203 -> 174; case 204 -> 152; case 205 -> 187; case 206 -> 175; case 207 -> 77;
        case 208 -> 120; case 209 -> 182; case 210 -> 76; case 211 -> 97; case 212 -> 236; case 213 -> 238; case 214 -> 104; case 215 -> 79;
        case 216 -> 251; case 217 -> 73; case 218 -> 48; case 219 -> 176; case 220 -> 88; case 221 -> 154; case 222 -> 246; case 223 -> 75;
        case 224 -> 180; case 225 -> 78; case 226 -> 141; case 227 -> 90; case 228 -> 233; case 229 -> 108; case 230 -> 168; case 231 -> 161;
        case 232 -> 252; case 233 -> 241; case 234 -> 12; case 235 -> 86; case 236 -> 19; case 237 -> 220; case 238 -> 109; case 239 -> 200;
        case 240 -> 199; case 241 -> 211; case 242 -> 62; case 243 -> 82; case 244 -> 5; case 245 -> 25; case 246 -> 159; case 247 -> 235;
        case 248 -> 212; case 249 -> 158; case 250 -> 49; case 251 -> 18; case 252 -> 247; case 253 -> 237; case 254 -> 103;
        default -> 228;
      };
      // The even and odd starting keys come from the low and next byte of keySeed ^ key, each
      // minus the shift and wrapped into 0 to 255, e.g. a byte of 16 with shift 20 gives -4, then
      // 252.
      int mixed = keySeed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Characters alternate between the two keys; after each one, its key is rotated right by 3
      // within a byte and XORed with the decoded character, so characters must be decoded in
      // order, e.g. key 1 rotates to 32 before the XOR.
      for (int index = 0; index < chars.length; index++) {
        char c = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interning lets equal decoded strings share one instance across slots and with the static
      // table.
      N.i[slot] = new String(chars).intern();
    }
    return N.i[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
