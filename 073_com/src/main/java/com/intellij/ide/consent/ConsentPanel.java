/*
 * Builds a Swing panel laid out as one column: a hidden cancel link row, an optional application
 * logo, a title, and a CardLayout stack of three cards that takes all spare height. Most fields,
 * methods and collaborators are reached through ReflectionBridge by a numeric id and a 64-bit key
 * and are called through invoke, so each method derives a separate key for every call by XORing
 * its own key with a constant. Localized texts and other strings come from decodeString, which
 * lazily transforms and caches entries of a table built once in the static initializer. Agreement
 * options and their SVG icons load on the application executor with a timeout and fallback, and
 * the resulting buttons are added on the EDT. Most methods wrap their body so that any Throwable,
 * checked or not, leaves through sneakyThrow unchanged.
 */
package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.connection.ButtonPanel;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.JBColor;
import com.intellij.ui.SeparatorWithText;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.Alarm;
import com.intellij.util.SVGLoader;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.concurrency.EdtExecutorService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.intellij.ide.consent.ConsentOption;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.accessibility.AccessibleContext;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Swing panel that is also a Disposable; the constructor builds the whole component tree and wires
 * its listeners, so the instance is ready to add to a container once the constructor returns, and
 * dispose releases two collaborators held in fields.
 */
public final class ConsentPanel extends JPanel implements Disposable {

  /**
   * Assigned at the very end of the static block, after both string tables exist.
   */
  private static final Logger LOG;

  private final ConsentContext model;
  private RemoteProxyInvoker controller;
  private ConsentCallback2 callback;
  private final String title;
  private final Runnable onClose;
  /**
   * Null when the constructor finds no approved Consent; otherwise it wraps that Consent together
   * with a key derived for it. It is assigned once, in the constructor.
   */
  @Nullable
  private final ConsentState state;
  /**
   * Table of 39 entries filled by the static initializer; decodeString reads an entry by index and
   * never writes to this array.
   */
  private static final String[] encodedStrings;
  /**
   * Cache with the same 39 slots. A slot stays null until decodeString first handles that index,
   * and from then on the interned result is returned directly.
   */
  private static final String[] decodedStrings;

  static {
    // builds the string table read by decodeString
    String[] table = new String[39];
    // count is the next free slot in table. Every chunk, in either pass, takes one slot, so the
    // two passes together may produce at most 39 chunks, or the store throws
    // ArrayIndexOutOfBoundsException.
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Only the first chunk of a pass uses this fixed length. After that, each chunk length is read
    // from the character that follows the previous chunk.
    int chunkLength = 13;
    // Starts at -1 because the loop increments position before reading, so the first chunk begins
    // at index 0. After a chunk, position points at the length character, and the next increment
    // steps past it.
    int position = -1;
    // Each character is XORed with key ^ mask. key is fixed for the whole pass, while mask depends
    // on the character's position.
    int key = 108;
    // Set for the second pass; the loop exits after the chunk that uses up the second pass's data.
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven characters within a chunk, so characters 0 and 7 use the
        // same mask. Worked: with key 108 and mask 88, the character is XORed with 108 ^ 88 = 52.
        switch (index % 7) {
          case 0 -> mask = 88;
          case 1 -> mask = 89;
          case 2 -> mask = 70;
          case 3 -> mask = 33;
          case 4 -> mask = 24;
          case 5 -> mask = 113;
          default -> mask = 111;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interned, so equal entries share one String instance.
      table[count++] = new String(chars).intern();
      // Moves past the chunk. If data remains, the character at the new position gives the next
      // chunk length, and continue lets the loop's increment skip over that character.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The first pass falls through here to set up the second; the second pass ends the loop.
      if (lastPart) {
        break;
      }
      // The second pass restarts position, uses 6 as its first chunk length and 7 as its key, and
      // appends after the first pass's entries because count is not reset.
      data = "";
      dataLength = "".length();
      chunkLength = 6;
      position = -1;
      key = 7;
      lastPart = true;
    }
    encodedStrings = table;
    decodedStrings = new String[39];
    // The logger is created only after the string tables are in place.
    LOG = Logger.getInstance(ConsentPanel.class);
  }

  /**
   * The caller's call key arrives split into keyHigh, keyMiddle and keyLow and is rejoined first.
   * All later lookups in the constructor use either the joined key or keys derived from it.
   */
  public ConsentPanel(@NotNull ConsentContext model,
                      @NotNull int keyHigh,
                      @NotNull Runnable onClose,
                      @NotNull @NlsSafe ConsentCallback consentCallback,
                      byte keyMiddle,
                      int keyLow,
                      @NotNull @NlsSafe String title)
  {
    // Any Throwable from the reflective calls, checked ones included, leaves the constructor
    // unwrapped through sneakyThrow.
    try {
      // the three key parts form one 64-bit call key
      long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      // Joining puts keyHigh in bits 32..63, keyMiddle in bits 24..31 and the low 24 bits of
      // keyLow in bits 0..23; for example, 1, 2 and 3 join to 0x0000000102000003. Each derived key
      // is that value XORed with its own constant.
      long consentKey = key ^ 0x5d3eef48c097L;
      long stateKey = key ^ 0x4f6fdd9fbe0dL;
      long listenerKey = key ^ 0x3f09e880f9a6L;
      long contentKey = key ^ 0xcb6ba5f6593L;
      this.title = title;
      this.model = model;
      this.onClose = onClose;
      Consent approvedConsent;
      // Identity comparison: when the callback is the same instance as this static value, no
      // Consent is looked up and state stays null. Any other callback, null included, leads to the
      // static lookup below.
      if (consentCallback == (ConsentCallback) ReflectionBridge.field(5972960522415559932L, key).get(null)) {
        approvedConsent = null;
      } else {
        Object[] consentArgs = ReflectionBridge.args(consentKey);
        // Static call (null target). Its result may itself be null, which also leaves state null.
        approvedConsent = (Consent) invoke(ReflectionBridge.method(6009381105662563087L, key), null, consentArgs);
      }
      state = approvedConsent != null ? new ConsentState(approvedConsent, stateKey) : null;
      // Registers a ConsentLoader for this panel on an object read from one of its fields. This
      // happens before buildContent, so the loader is registered before any child component
      // exists.
      Object listenerOwner = ReflectionBridge.field(5972194810721576982L, key).get(this);
      Object[] loaderArgs = ReflectionBridge.args(new ConsentLoader(this), listenerKey);
      invoke(ReflectionBridge.method(6008962225165109210L, key), listenerOwner, loaderArgs);
      // buildContent receives a key derived from the joined key and derives its own keys from it
      // in turn.
      buildContent(contentKey, consentCallback);
      setBackground(JBColor.background());
      // The ConsentPanelUpdater is registered on model last, only after buildContent has added
      // every component and the background has been set.
      Object[] updaterArgs = ReflectionBridge.args(new ConsentPanelUpdater(this), listenerKey);
      invoke(ReflectionBridge.method(6008962225165109210L, key), model, updaterArgs);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }


  /**
   * Releases two collaborators read from fields, always in the same order. Each is first passed to
   * the same static check, and its release method is called only when that check returns true.
   */
  @Override
  public void dispose() {
    try {
      // dispose takes no key parameter, so it starts from a fixed key and resolves every field and
      // method id with it.
      long key = 86298107250364L;
      long checkKey = key ^ 0x7b63fe74d782L;
      long firstDisposeKey = key ^ 0x4918a82138a1L;
      long secondDisposeKey = key ^ 0x4918a82138a1L;
      Object first = ReflectionBridge.field(373436038764465541L, key).get(this);
      Object[] firstCheckArgs = ReflectionBridge.args(first, checkKey);
      // A false result skips only the first release; the method still goes on to the second
      // collaborator.
      boolean firstActive = (Boolean) invoke(ReflectionBridge.method(372878152411380399L, key), null, firstCheckArgs);
      if (firstActive) {
        Object target = ReflectionBridge.field(373436038764465541L, key).get(this);
        Object[] disposeArgs = ReflectionBridge.args(firstDisposeKey);
        invoke(ReflectionBridge.method(373629428999723119L, key), target, disposeArgs);
      }
      RemoteProxyInvoker invoker = (RemoteProxyInvoker) ReflectionBridge.field(373061165133358547L, key).get(this);
      Object[] secondCheckArgs = ReflectionBridge.args(invoker, checkKey);
      boolean secondActive = (Boolean) invoke(ReflectionBridge.method(372878152411380399L, key), null, secondCheckArgs);
      // A false check here returns at once. Since nothing follows the second release, this only
      // ends the method early.
      if (!secondActive) {
        return;
      }
      // The field is read again after the check, so the release goes to whatever the field holds
      // at this point.
      invoker = (RemoteProxyInvoker) ReflectionBridge.field(373061165133358547L, key).get(this);
      Object[] disposeArgs = ReflectionBridge.args(secondDisposeKey);
      invoke(ReflectionBridge.method(370598892164259419L, key), invoker, disposeArgs);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }


  /**
   * Lays the panel out as one GridBagLayout column: link row, optional logo, title, then the card
   * stack. It also registers a step listener that swaps the logo icon and title, and chooses
   * between a dialog listener and a card switcher.
   */
  private void buildContent(long key, ConsentCallback consentCallback) {
    try {
      long rowKey = key ^ 0x61b61fb3e9fbL;
      // Splits rowKey back into the three parts createLinkRow takes (bits 32..63, bits 24..31,
      // bits 0..23), which reverses the join in the constructor.
      int rowKeyHigh = (int) (rowKey >>> 32);
      int rowKeyMiddle = (int) (rowKey << 32 >>> 56);
      int rowKeyLow = (int) (rowKey << 40 >>> 40);
      long titleKey = key ^ 0x8d44decb44bL;
      int titleKeyHigh = (int) (titleKey >>> 32);
      int titleKeyMiddle = (int) (titleKey << 32 >>> 56);
      int titleKeyLow = (int) (titleKey << 40 >>> 40);
      long stepKey = key ^ 0x79db4f697726L;
      long firstCardKey = key ^ 0x70b9c8f3aaffL;
      long secondCardKey = key ^ 0x13fddf828725L;
      long thirdCardKey = key ^ 0x729d3d5485d3L;
      long cardNameKey = key ^ 0xfab7b63aa15L;
      long listenerKey = key ^ 0x33bf52df9c35L;
      // A single GridBagConstraints is reused for every row, so each row must reset the gridy,
      // fill and insets values the previous row changed.
      setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      // NONE is overwritten right below for the link row and restored once that row has been
      // added.
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.weightx = 1.0;
      gbc.insets = JBInsets.emptyInsets();
      gbc.fill = GridBagConstraints.HORIZONTAL;
      // The link row fills the width so its box can stretch; its fixed height of 75 is set inside
      // createLinkRow.
      add(createLinkRow(rowKeyHigh, (byte) rowKeyMiddle, rowKeyLow), gbc);
      gbc.fill = GridBagConstraints.NONE;
      // Application icon at size 48 in a fresh scale context. It may be null, and in that case no
      // logo row is added, leaving the grid one row shorter.
      Icon logo = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon success = AllIcons.General.SuccessLogin;
      // The label is created even without a logo because the step listener always sets its icon.
      // When logo is null, the label is never added to the panel.
      JLabel imageLabel = new JLabel();
      if (logo != null) {
        gbc.gridy++;
        gbc.insets = JBUI.insetsBottom(24);
        imageLabel.setIcon(logo);
        add(imageLabel, gbc);
      }
      // The title row clears the 24-pixel bottom inset that the logo row set.
      gbc.gridy++;
      gbc.insets = JBInsets.emptyInsets();
      Object[] titleArgs = ReflectionBridge.args(ReflectionBridge.field(3995866671617667521L, key).get(this),
                                                 titleKeyHigh, (byte) titleKeyMiddle, titleKeyLow);
      // The title text comes from a method called on the callback with a field value of this panel
      // and the three parts of titleKey. titleText is captured so the step listener can restore
      // the title later.
      final String titleText = (String) invoke(ReflectionBridge.method(3995697782189360319L, key), consentCallback, titleArgs);
      final JLabel titleLabel = new JLabel(titleText);
      titleLabel.setFont(JBFont.h1());
      add(titleLabel, gbc);

      Object stepOwner = ReflectionBridge.field(3995382535799623045L, key).get(this);
      // Step listener: when the step is the same instance as one static ConsentStep, it shows the
      // success icon and a message formatted with a field value of this panel. Any other step
      // restores the logo and the original title. Inside the lambda, this is the panel.
      Object[] stepArgs = ReflectionBridge.args((ConsentStepListener) step -> {
        try {
          // Lambdas cannot see the method's key, so each one starts from its own fixed key.
          long lambdaKey = 120005502511855L;
          Icon icon = step == (ConsentStep) ReflectionBridge.field(2930593762318005671L, lambdaKey).get(null)
                      ? success : logo;
          imageLabel.setIcon(icon);
          String stepTitle = step == (ConsentStep) ReflectionBridge.field(2930593762318005671L, lambdaKey).get(null)
                             ? IdeBundle.message(decodeString(178648410 + (char) -25270, -178648410 + -(char) -6246, (int) lambdaKey),
                                                 (String) ReflectionBridge.field(2989048221532155854L, lambdaKey).get(this))
                             : titleText;
          titleLabel.setText(stepTitle);
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      }, stepKey);
      // The owner field and registration method here are the same ones used for the CardSwitcher
      // step registration further down, so both listeners hear about step changes.
      invoke(ReflectionBridge.method(3952742390478778569L, key), stepOwner, stepArgs);

      Object[] firstCardArgs = ReflectionBridge.args(firstCardKey);
      // All three cards are built by methods invoked on this panel, each with its own derived key,
      // in the same order they are added to the stack.
      JComponent firstCard = (JComponent) invoke(ReflectionBridge.method(3996075202175213005L, key), this, firstCardArgs);
      Object[] secondCardArgs = ReflectionBridge.args(secondCardKey);
      JComponent secondCard = (JComponent) invoke(ReflectionBridge.method(3996000979976371155L, key), this, secondCardArgs);
      Object[] thirdCardArgs = ReflectionBridge.args(thirdCardKey);
      JComponent thirdCard = (JComponent) invoke(ReflectionBridge.method(3996211501335287105L, key), this, thirdCardArgs);

      CardLayout cardLayout = new CardLayout();
      // Transparent, so the background the constructor sets on the panel shows through.
      JPanel stackPanel = new JPanel(cardLayout);
      stackPanel.setOpaque(false);
      // The first two card names are name() of static ConsentStep values, which ties those cards
      // to step names. The third card's name comes from decodeString.
      stackPanel.add(((ConsentStep) ReflectionBridge.field(3937487290254642926L, key).get(null)).name(), firstCard);
      stackPanel.add(((ConsentStep) ReflectionBridge.field(3937447259234937768L, key).get(null)).name(), secondCard);
      stackPanel.add(decodeString(1172159010 + (char) -11631, 1172159010 + (char) -77, (int) key), thirdCard);
      Object[] cardNameArgs = ReflectionBridge.args(cardNameKey, ReflectionBridge.field(3995382535799623045L, key).get(this));
      String cardName = (String) invoke(ReflectionBridge.method(3996133411697060434L, key), consentCallback, cardNameArgs);
      // The initial card is chosen by a method on the callback. If CardLayout finds no card with
      // that name, the first card added stays visible.
      cardLayout.show(stackPanel, cardName);

      // Same kind of identity test as in the constructor, using another field id. For that one
      // callback a ConsentDialogListener is registered here instead of a CardSwitcher.
      if (consentCallback == (ConsentCallback) ReflectionBridge.field(3960389360060381062L, key).get(null)) {
        Object owner = ReflectionBridge.field(3995382535799623045L, key).get(this);
        Object[] dialogArgs = ReflectionBridge.args(new ConsentDialogListener(this), listenerKey);
        invoke(ReflectionBridge.method(3960656353871684169L, key), owner, dialogArgs);
      }
      else {
        // A single CardSwitcher is registered twice on the same owner: once through the listener
        // registration with listenerKey and once through the step registration with stepKey.
        CardSwitcher switcher = new CardSwitcher(this, cardLayout, stackPanel);
        Object owner = ReflectionBridge.field(3995382535799623045L, key).get(this);
        Object[] switcherArgs = ReflectionBridge.args(switcher, listenerKey);
        invoke(ReflectionBridge.method(3960656353871684169L, key), owner, switcherArgs);
        Object stepListenerOwner = ReflectionBridge.field(3995382535799623045L, key).get(this);
        Object[] switcherStepArgs = ReflectionBridge.args(switcher, stepKey);
        invoke(ReflectionBridge.method(3952742390478778569L, key), stepListenerOwner, switcherStepArgs);
      }
      // The card stack is the last row and the only one with weighty 1.0, so it fills both ways
      // and takes all extra vertical space.
      gbc.gridy++;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weighty = 1.0;
      add(stackPanel, gbc);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }


  /**
   * Builds a transparent horizontal row holding a cancel link that starts hidden. The link is
   * handed to a LinkBinder, which is registered on an object read from a field.
   */
  private JComponent createLinkRow(int keyHigh, byte keyMiddle, int keyLow) {
    try {
      // Same three-part join as in the constructor: high part in bits 32..63, middle byte in bits
      // 24..31, low 24 bits at the bottom.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long listenerKey = key ^ 0x52094d6c75ceL;
      final JBBox row = JBBox.createHorizontalBox();
      // Minimum and preferred height are both 75 unscaled pixels because a plain Dimension is
      // used. A width of 0 leaves the width to the horizontal fill of the parent grid.
      row.setMinimumSize(new Dimension(0, 75));
      row.setPreferredSize(new Dimension(0, 75));
      row.setOpaque(false);
      // Click handler: passes the invoker read from a field to a static check and calls a method
      // on it only when the check returns true. The field is read again after the check.
      final ActionLink cancel = new ActionLink(IdeBundle.message(decodeString(1517135250 - 16457, 1517135250 - (char) -31015, (int) key)), event -> {
        try {
          long lambdaKey = 132833366714771L;
          long checkKey = lambdaKey ^ 0x4dd08bd0f8adL;
          long cancelKey = lambdaKey ^ 0x7fabdd85178eL;
          RemoteProxyInvoker invoker = (RemoteProxyInvoker) ReflectionBridge.field(3027078193902275324L, lambdaKey).get(this);
          Object[] checkArgs = ReflectionBridge.args(invoker, checkKey);
          boolean active = (Boolean) invoke(ReflectionBridge.method(3027417337547445632L, lambdaKey), null, checkArgs);
          if (!active) return;
          invoker = (RemoteProxyInvoker) ReflectionBridge.field(3027078193902275324L, lambdaKey).get(this);
          Object[] cancelArgs = ReflectionBridge.args(cancelKey);
          invoke(ReflectionBridge.method(3029681243210822004L, lambdaKey), invoker, cancelArgs);
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
      // Hidden when created. Only code that holds the link, such as the LinkBinder registered
      // below, can show it.
      cancel.setVisible(false);
      cancel.setBorder(JBUI.Borders.empty(12));
      // Left and top alignment place the link at the top-left of the horizontal box.
      cancel.setAlignmentX(Component.LEFT_ALIGNMENT);
      cancel.setAlignmentY(Component.TOP_ALIGNMENT);
      Object owner = ReflectionBridge.field(-2411375744055696258L, key).get(this);
      Object[] binderArgs = ReflectionBridge.args(new LinkBinder(this, cancel), listenerKey);
      invoke(ReflectionBridge.method(-2374397223286240334L, key), owner, binderArgs);
      row.add(cancel);
      return row;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }


  /**
   * Builds a vertical grid: a ConsentState read from a field, or a 40-pixel strut in its place
   * when that field is null; then a fixed-size primary button, then glue, then a ButtonPanel in
   * the bottom-left corner.
   */
  private JComponent createButtonPanel(long key) {
    try {
      long buttonKey = key ^ 0x54bea303fbd2L;
      long proxyKey = key ^ 0x745c6050c7b7L;
      final JPanel buttons = new JPanel(new GridBagLayout());
      buttons.setOpaque(false);
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.weightx = 1.0;
      gbc.insets = JBUI.insetsTop(22);

      // The null test and the add read the same field id separately. The strut keeps the vertical
      // spacing of the first row when there is no state component.
      if (ReflectionBridge.field(-5741944726510652014L, key).get(this) == null) {
        buttons.add(Box.createVerticalStrut(40), gbc);
      }
      else {
        buttons.add((ConsentState) ReflectionBridge.field(-5741944726510652014L, key).get(this), gbc);
      }

      gbc.gridy++;
      gbc.insets = JBUI.insetsTop(26);

      // The button comes from a static factory resolved through ReflectionBridge, given the label,
      // buttonKey and an action. The action invokes a method on this panel with a key derived
      // inside the lambda.
      Object[] buttonArgs = ReflectionBridge.args(
        IdeBundle.message(decodeString(-1705220700 - 23056, 1705220700 + 7244, (int) key)), buttonKey,
        (ActionListener) event -> {
          try {
            long lambdaKey = 18139283087146L;
            Object[] actionArgs = ReflectionBridge.args(lambdaKey ^ 0x2f9f7a36e50dL);
            invoke(ReflectionBridge.method(6679232956355226430L, lambdaKey), this, actionArgs);
          }
          catch (Throwable e) {
            throw sneakyThrow(e);
          }
        });
      final JButton primary = (JButton) invoke(ReflectionBridge.method(-5741849483193487383L, key), null, buttonArgs);
      // JBDimension scales 121 by 38 with the UI scale, and setting the minimum to the preferred
      // size keeps the grid from shrinking the button.
      primary.setPreferredSize(new JBDimension(121, 38));
      primary.setMinimumSize(new JBDimension(121, 38));
      buttons.add(primary, gbc);
      gbc.gridy++;
      // The glue row takes all extra height (weighty 1.0), which pushes the ButtonPanel down to
      // the bottom.
      gbc.weighty = 1.0;
      gbc.insets = JBInsets.emptyInsets();
      buttons.add(Box.createGlue(), gbc);
      gbc.gridy++;
      gbc.weighty = 0.0;
      // The last row anchors WEST with a 20-pixel left inset and a 20-pixel bottom inset, placing
      // the ButtonPanel bottom-left. weighty goes back to 0 so only the glue row stretches.
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = JBUI.insets(0, 20, 20, 0);
      final ButtonPanel proxyPanel =
        new ButtonPanel(proxyKey, (ConsentContext) ReflectionBridge.field(-5740012810841077088L, key).get(this));
      proxyPanel.setOpaque(false);
      buttons.add(proxyPanel, gbc);
      return buttons;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }


  /**
   * Package-private. When a field value is non-null, it first calls a method on that value, and
   * then it always runs the Runnable read from another field, so that method call comes before the
   * Runnable. A null Runnable field throws NullPointerException, which is rethrown as is.
   */
  void runOnClose(long key) {
    try {
      long closeKey = key ^ 0x707dbb63bf88L;
      if (ReflectionBridge.field(-5065755059112592272L, key).get(this) != null) {
        Object target = ReflectionBridge.field(-5065755059112592272L, key).get(this);
        Object[] closeArgs = ReflectionBridge.args(closeKey);
        invoke(ReflectionBridge.method(-5066031942573034569L, key), target, closeArgs);
      }
      ((Runnable) ReflectionBridge.field(-5066502991714020579L, key).get(this)).run();
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }


  /**
   * Builds the text-entry card: a read-only editor pane with hyperlink handling, a text field with
   * placeholder text and key and document listeners, and a submit button that passes the field to
   * submitText.
   */
  private JComponent createEditorPanel(long key) {
    try {
      long buttonKey = key ^ 0x35de41d5f924L;
      long binderKey = key ^ 0x41226f8b19e6L;
      final JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      final GridBag c = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultWeightX(1.0)
        .setDefaultInsets(JBInsets.emptyInsets());
      final JEditorPane editor = new JEditorPane();
      // Read-only, so the pane only displays content. Its content type comes from decodeString,
      // and LinkClickHandler handles its hyperlinks.
      editor.setEditable(false);
      editor.setContentType(decodeString(2022279030 + (char) -32275, 2022279030 + (char) -23049, (int) key));
      editor.setOpaque(false);
      editor.addHyperlinkListener(new LinkClickHandler(this, editor));
      editor.setAlignmentX(Component.CENTER_ALIGNMENT);
      final JBTextField textField = new JBTextField();
      Object[] fieldArgs = ReflectionBridge.args(textField);
      // The text field is passed to a static method before the settings that follow are applied.
      invoke(ReflectionBridge.method(-5574043983672282194L, key), null, fieldArgs);
      textField.setAlignmentX(Component.CENTER_ALIGNMENT);
      // Placeholder text, painted by the field while it is empty.
      textField.getEmptyText().setText(IdeBundle.message(decodeString(2022279030 + (char) -32274, -2022279030 - 31102, (int) key)));
      textField.setOpaque(false);
      textField.addKeyListener(new TextKeyListener(this, textField));
      textField.getDocument().addDocumentListener(new TextChangeListener(this, textField));
      // The submit action calls submitText without its own try block, since submitText already
      // rethrows through sneakyThrow.
      Object[] submitArgs = ReflectionBridge.args(
        IdeBundle.message(decodeString(2022279030 + (char) -32273, -2022279030 + -(char) -2407, (int) key)), buttonKey,
        (ActionListener) event -> {
          long lambdaKey = 140339728280559L;
          submitText(lambdaKey ^ 0x29e0fefbf965L, textField);
        });
      // Same factory pattern and the same 121 by 38 scaled size as the primary button in
      // createButtonPanel.
      final JButton submit = (JButton) invoke(ReflectionBridge.method(-5573561665625264865L, key), null, submitArgs);
      submit.setPreferredSize(new JBDimension(121, 38));
      submit.setMinimumSize(new JBDimension(121, 38));
      // Two binders, one for the whole form and one for the field alone, are registered with the
      // same method, the same owner field id and the same binderKey.
      Object formOwner = ReflectionBridge.field(-5575173067179145130L, key).get(this);
      Object[] formArgs = ReflectionBridge.args(new ConsentFormBinder(this, editor, textField, submit), binderKey);
      invoke(ReflectionBridge.method(-5538194554991220838L, key), formOwner, formArgs);
      Object fieldOwner = ReflectionBridge.field(-5575173067179145130L, key).get(this);
      Object[] fieldBinderArgs = ReflectionBridge.args(new TextFieldBinder(this, textField), binderKey);
      invoke(ReflectionBridge.method(-5538194554991220838L, key), fieldOwner, fieldBinderArgs);
      // The editor row has a 120-pixel inset on each side and the field row 150, so the field is
      // narrower than the text above it. Each nextLine().next() starts a new row at column 0.
      panel.add(editor, c.nextLine().next().insets(20, 120, 0, 120));
      panel.add(textField, c.nextLine().next().insets(22, 150, 0, 150));
      // The submit button is not stretched (fillCellNone, weightx 0) and stays centered by the
      // default anchor. The glue row after it takes the spare height.
      panel.add(submit, c.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      panel.add(Box.createVerticalGlue(), c.nextLine().next().weighty(1.0));
      return panel;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }


  /**
   * Sends the trimmed text only when a readiness check on the invoker field passes. Otherwise it
   * sets a message hint on the editor and returns without sending. After sending, it gets an
   * object from a static call and calls a method on it.
   */
  private void submitText(long key, JTextComponent editor) {
    try {
      long checkKey = key ^ 0x635cbb2ec3b4L;
      long hintKey = key ^ 0x5cf52d07597fL;
      // Splits hintKey into the three parts that updateComponentHint rejoins.
      int hintKeyHigh = (int) (hintKey >>> 32);
      int hintKeyMiddle = (int) (hintKey << 32 >>> 56);
      int hintKeyLow = (int) (hintKey << 40 >>> 40);
      long submitKey = key ^ 0x26d25a286ba6L;
      long serviceKey = key ^ 0x15ad83171291L;
      long serviceCallKey = key ^ 0x7c7d9461db41L;
      RemoteProxyInvoker invoker = (RemoteProxyInvoker) ReflectionBridge.field(1232712068983845349L, key).get(this);
      Object[] checkArgs = ReflectionBridge.args(invoker, checkKey);
      boolean ready = (Boolean) invoke(ReflectionBridge.method(1232476168064724633L, key), null, checkArgs);
      // Not ready: nothing is sent and no follow-up call is made; only the hint changes.
      if (!ready) {
        updateComponentHint(hintKeyHigh, editor,
                            IdeBundle.message(decodeString(1654889820 - (char) -3459, -1654889820 - -(char) -23850, (int) key)),
                            (byte) hintKeyMiddle, hintKeyLow);
        return;
      }
      invoker = (RemoteProxyInvoker) ReflectionBridge.field(1232712068983845349L, key).get(this);
      // trim() removes leading and trailing whitespace, so "  abc " is sent as "abc", and a field
      // holding only spaces sends text of length zero.
      Object[] submitArgs = ReflectionBridge.args(submitKey, editor.getText().trim());
      invoke(ReflectionBridge.method(1232832081379642998L, key), invoker, submitArgs);
      Object[] serviceArgs = ReflectionBridge.args(serviceKey);
      // The static call (null target) returns the object that the follow-up call is made on.
      Object service = invoke(ReflectionBridge.method(1381759359532549656L, key), null, serviceArgs);
      Object[] serviceCallArgs = ReflectionBridge.args(serviceCallKey);
      invoke(ReflectionBridge.method(1232738643738280977L, key), service, serviceCallArgs);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }


  /**
   * Static. It rejoins its split key, then sets two client properties on the component: the first
   * gets a value from decodeString when text is non-null and null otherwise, and the second gets
   * text itself. A null value removes a Swing client property, so passing null text clears both.
   * The component is used without a null check.
   */
  private static void updateComponentHint(int keyHigh, @Nls @Nullable JComponent editor, @Nls @Nullable String text,
                                          byte keyMiddle, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    String propertyKey = decodeString(1336258650 + 17223, -1336258650 - 15620, (int) key);
    String propertyValue = text != null ? decodeString(1336258650 + 17236, -1336258650 - -10802, (int) key) : null;
    editor.putClientProperty(propertyKey, propertyValue);
    editor.putClientProperty(decodeString(1336258650 + 17237, -1336258650 - 3098, (int) key), text);
  }


  /**
   * Builds a three-column footer. The first row holds glue, a center component and glue; the rows
   * below span all columns and hold a label with a contact link, a hidden progress box with its
   * own cancel link, vertical glue, and a help link at the bottom.
   */
  private JComponent createFooterPanel(long key) {
    try {
      long centerKey = key ^ 0x2df80262fb9L;
      long listenerKey = key ^ 0x43069a2c36caL;
      final JPanel footer = new JPanel(new GridBagLayout());
      footer.setOpaque(false);
      // Columns 0 and 2 have weightx 1.0 and column 1 has 0, so the two glue cells split any extra
      // width equally and the center component stays centered.
      final GridBag gbc = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.NONE)
        .setDefaultWeightX(0, 1.0)
        .setDefaultWeightX(1, 0.0)
        .setDefaultWeightX(2, 1.0)
        .setDefaultWeightY(0.0);

      Object[] centerArgs = ReflectionBridge.args(centerKey);
      // The center component is built by a method on this panel with its own derived key.
      final JComponent center = (JComponent) invoke(ReflectionBridge.method(-7094138595620646559L, key), this, centerArgs);
      final JLabel label = new JLabel(IdeBundle.message(decodeString(-1926466860 - -(char) -19598, -1926466860 - -(char) -9745, (int) key)));
      // The label's foreground color is read from a static field.
      label.setForeground((Color) ReflectionBridge.field(-7094188966553133932L, key).get(null));

      // The contact action hands a Runnable to a method called on the application executor. That
      // task gets an address from a static call, opens it in the browser, and logs an IOException
      // as an error.
      final ActionLink contact = new ActionLink(IdeBundle.message(decodeString(-1926466860 - -(char) -19597, -1926466860 - -(char) -10963, (int) key)),
        event -> {
          try {
            long lambdaKey = 134570719461722L;
            ExecutorService executor = AppExecutorUtil.getAppExecutorService();
            Object[] taskArgs = ReflectionBridge.args((Runnable) () -> {
              try {
                long taskKey = 34908309991106L;
                long urlKey = taskKey ^ 0x4d94d6668d82L;
                try {
                  Object[] urlArgs = ReflectionBridge.args(urlKey);
                  String url = (String) invoke(ReflectionBridge.method(-6010913861530528318L, taskKey), null, urlArgs);
                  BrowserUtil.browse(url);
                }
                catch (IOException e) {
                  ((Logger) ReflectionBridge.field(-5956004572549873753L, taskKey).get(null))
                    .error(decodeString(1184217450 - (char) -23836, -1184217450 - -19479, (int) taskKey), e);
                }
              }
              catch (Throwable e) {
                throw sneakyThrow(e);
              }
            });
            invoke(ReflectionBridge.method(4656571957247972563L, lambdaKey), executor, taskArgs);
          }
          catch (Throwable e) {
            throw sneakyThrow(e);
          }
        });
      // The help link opens its address on the event thread directly, unlike the contact link, and
      // decodes that address with a fixed call key instead of the method key.
      final ActionLink help = new ActionLink(IdeBundle.message(decodeString(-1926466860 - -(char) -19604, -1926466860 - -(char) -28551, (int) key)),
        event -> BrowserUtil.browse(decodeString(1395502290 + 19709, -1395502290 - -1584, (int) 20438353854858L)));
      // The progress label shows the default animated icon before its text.
      final JLabel progress = new JLabel(IdeBundle.message(decodeString(-1926466860 - -(char) -19603, 1926466860 - (char) -7748, (int) key)),
                                         AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);

      // The cancel action stops a field's object only if a static check on it returns true. Then,
      // whether or not the check passed, it calls a method on an object from a static call and
      // calls a method on another field's object with true, resetKey and null.
      final ActionLink cancel = new ActionLink(IdeBundle.message(decodeString(-1926466860 - -(char) -19602, -1926466860 - -(char) -17003, (int) key)),
        event -> {
          try {
            long lambdaKey = 43358828979093L;
            long checkKey = lambdaKey ^ 0x127065eab2abL;
            long stopKey = lambdaKey ^ 0x200b33bf5d88L;
            long serviceKey = lambdaKey ^ 0x64815dd3638eL;
            long serviceCallKey = lambdaKey ^ 0x3e61faf07e9bL;
            long resetKey = lambdaKey ^ 0x4115105b1b5L;
            Object current = ReflectionBridge.field(6919744590270228652L, lambdaKey).get(this);
            Object[] checkArgs = ReflectionBridge.args(current, checkKey);
            boolean active = (Boolean) invoke(ReflectionBridge.method(6919169119445426054L, lambdaKey), null, checkArgs);
            if (active) {
              Object target = ReflectionBridge.field(6919744590270228652L, lambdaKey).get(this);
              Object[] stopArgs = ReflectionBridge.args(stopKey);
              invoke(ReflectionBridge.method(6919232102075956550L, lambdaKey), target, stopArgs);
            }
            Object[] serviceArgs = ReflectionBridge.args(serviceKey);
            Object service = invoke(ReflectionBridge.method(7076157759821330183L, lambdaKey), null, serviceArgs);
            Object[] serviceCallArgs = ReflectionBridge.args(serviceCallKey);
            invoke(ReflectionBridge.method(7044185627024029916L, lambdaKey), service, serviceCallArgs);
            Object resetTarget = ReflectionBridge.field(6919544847147375344L, lambdaKey).get(this);
            Object[] resetArgs = ReflectionBridge.args(true, resetKey, null);
            invoke(ReflectionBridge.method(7026604516934814940L, lambdaKey), resetTarget, resetArgs);
          }
          catch (Throwable e) {
            throw sneakyThrow(e);
          }
        });
      // The progress label and its cancel link are grouped and hidden. A BoxVisibilityListener
      // receives the box and is registered on an object read from a field.
      final JBBox progressBox = JBBox.createHorizontalBox();
      progressBox.add(progress);
      progressBox.add(Box.createHorizontalStrut(5));
      progressBox.add(cancel);
      progressBox.setVisible(false);
      Object owner = ReflectionBridge.field(-7094009960810322054L, key).get(this);
      Object[] visibilityArgs = ReflectionBridge.args(new BoxVisibilityListener(this, progressBox), listenerKey);
      invoke(ReflectionBridge.method(-7203398469378520906L, key), owner, visibilityArgs);
      final JBBox list = JBBox.createHorizontalBox();
      list.add(label);
      list.add(Box.createHorizontalStrut(5));
      list.add(contact);
      list.setBorder(JBUI.Borders.empty());
      // First row: glue, the center component with a 32-pixel top inset, glue. Every later row
      // spans the three columns through coverLine(3).
      footer.add(Box.createHorizontalGlue(), gbc.nextLine().next());
      footer.add(center, gbc.next().insets(JBUI.insetsTop(32)));
      footer.add(Box.createHorizontalGlue(), gbc.next());
      footer.add(list, gbc.nextLine().next().coverLine(3).insetTop(22));
      footer.add(progressBox, gbc.nextLine().next().coverLine(3).insetTop(25));
      // Vertical glue with weighty 1.0 takes the spare height, so the help link stays at the
      // bottom with 16 pixels below it.
      footer.add(Box.createVerticalGlue(), gbc.nextLine().next().coverLine(3).weighty(1.0));
      footer.add(help, gbc.nextLine().next().coverLine(3).insetBottom(16));
      return footer;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }


  /**
   * Static. Returns false for a null predicate; otherwise it returns the negation of the boolean a
   * method on the predicate returns, so true gives false and false gives true.
   */
  private static boolean checkCondition(ConsentPredicate condition, long key) {
    try {
      long conditionKey = key ^ 0xfd6d7b82f21L;
      if (condition == null) return false;
      Object[] conditionArgs = ReflectionBridge.args(conditionKey);
      boolean satisfied = (Boolean) invoke(ReflectionBridge.method(-3300846142807981962L, key), condition, conditionArgs);
      return !satisfied;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a column with a full-width 230 by 38 button that calls handleAction with no option. It
   * then asks loadAsync for options and, once they arrive, appends a separator and a row of icon
   * buttons.
   */
  @NotNull
  private JComponent createActionsPanel(long key) {
    try {
      long buttonKey = key ^ 0x35253454f9b1L;
      long loadKey = key ^ 0x3373ee29f387L;
      final JPanel actionsPanel = new JPanel(new GridBagLayout());
      actionsPanel.setOpaque(false);
      actionsPanel.setBorder(JBUI.Borders.empty());
      final GridBag gb = new GridBag()
        .setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL)
        .setDefaultPaddingX(0)
        .setDefaultInsets(JBUI.emptyInsets());
      Object[] anotherArgs = ReflectionBridge.args(
        IdeBundle.message(decodeString(218886900 - (char) -5894, -218886900 - -(char) -31194, (int) key)), buttonKey,
        (ActionListener) event -> {
          long lambdaKey = 85040997092869L;
          // A null option makes handleAction fall back to its default link from decodeString.
          handleAction(null, event, lambdaKey ^ 0x488c27050435L);
        });
      final JButton another = (JButton) invoke(ReflectionBridge.method(-5605930632620610166L, key), null, anotherArgs);
      another.setPreferredSize(new JBDimension(230, 38));
      another.setMinimumSize(new JBDimension(230, 38));
      actionsPanel.add(another, gb.nextLine().next());

      // The consumer runs after this method has returned the panel, so it appends rows to
      // actionsPanel and calls revalidate to lay them out again.
      loadAsync(loadKey, (Consumer<List>) list -> {
        try {
          long lambdaKey = 122544530672445L;
          long separatorKey = lambdaKey ^ 0x197830fbc335L;
          long boxKey = lambdaKey ^ 0x167d0f332afL;
          Object[] noArgs = ReflectionBridge.noArgs();
          // A no-argument method on the list decides this; when it returns true, no separator and
          // no buttons are added.
          boolean nothingToShow = (Boolean) invoke(ReflectionBridge.method(5377821570855125266L, lambdaKey), list, noArgs);
          if (!nothingToShow) {
            Object[] separatorArgs = ReflectionBridge.args(separatorKey);
            JComponent separator = (JComponent) invoke(ReflectionBridge.method(5236903258757019851L, lambdaKey), null, separatorArgs);
            actionsPanel.add(separator, gb.nextLine().next().insets(5, 0, 5, 0));
            Object[] boxArgs = ReflectionBridge.args(boxKey);
            final JBBox box = (JBBox) invoke(ReflectionBridge.method(5237055969474098110L, lambdaKey), null, boxArgs);
            // Each element is a Pair of option and Image built by loadAsync. The image is null
            // when loading failed.
            list.forEach((Consumer<Pair>) pair -> {
              long itemKey = 86131735072146L ^ 0x701bffdaafb8L;
              // Glue goes before every button except the first, so n buttons get n-1 evenly
              // stretched gaps; for example, three buttons give button, glue, button, glue,
              // button.
              if (box.getComponentCount() > 0) box.add(Box.createHorizontalGlue());
              box.add(createAgreementButton((ConsentOption) pair.first, (int) (itemKey >>> 32), (byte) (int) (itemKey << 32 >>> 56),
                                            (Image) pair.second, (int) (itemKey << 40 >>> 40)));
            });
            // The box is added once, after all of its buttons.
            actionsPanel.add(box, gb.nextLine().next());
            revalidate();
          }
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
      return actionsPanel;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }


  /**
   * Static; each call returns a new ConsentFillerBox built with 0.
   */
  @NotNull
  private static JBBox createBox(long key) {
    final JBBox list = new ConsentFillerBox(0);
    return list;
  }


  /**
   * Builds a 30-pixel-wide icon button for one option. The accessible name comes from the option,
   * the icon from the loaded image (or the warning icon when the image is null), and a click calls
   * handleAction with that option.
   */
  private JComponent createAgreementButton(ConsentOption option, int keyHigh, byte keyMiddle, Image image, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long nameKey = key ^ 0x2fd9c29db19cL;
      final JButton button = new ConsentIconButton(this);
      AccessibleContext accessibleContext = button.getAccessibleContext();
      Object[] nameArgs = ReflectionBridge.args(nameKey);
      String accessibleName = (String) invoke(ReflectionBridge.method(-6794953846405261023L, key), option, nameArgs);
      accessibleContext.setAccessibleName(accessibleName);

      final Icon icon;
      // A null image, which loadIcon returns after a failed load, falls back to the warning icon.
      if (image != null) icon = new ImageIcon(image);
      else icon = AllIcons.General.NotificationWarning;

      button.setIcon(icon);
      button.setOpaque(false);
      button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      // Transparent with no content fill, so only the icon is painted; the hand cursor appears
      // over it.
      button.setContentAreaFilled(false);
      button.addActionListener(event -> {
        long lambdaKey = 123303913286503L;
        handleAction(option, event, lambdaKey ^ 0x75f0ec9a2157L);
      });
      // Only the width is forced to 30 unscaled pixels; the height from the button's own preferred
      // size is kept.
      final Dimension size = button.getPreferredSize();
      size.width = 30;
      button.setPreferredSize(size);
      return button;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }


  /**
   * Starts a request from a field's object, applies a 5000 ms timeout, and replaces a failure with
   * a list from a static no-argument call. It then maps each option to a Pair of option and loaded
   * Image on the application executor and finally passes the mapped list to process on the EDT
   * executor. Each step is a method resolved through ReflectionBridge and called on the result of
   * the step before.
   */
  private void loadAsync(long key, Consumer process) {
    try {
      long requestKey = key ^ 0x1b2109fd6c5bL;
      Object source = ReflectionBridge.field(4734182792804350788L, key).get(this);
      Object[] requestArgs = ReflectionBridge.args(requestKey);
      Object request = invoke(ReflectionBridge.method(4735205627729205966L, key), source, requestArgs);
      // The timeout and the fallback come before the mapping, so a timed-out or failed request
      // still yields a list, and icons are loaded for a fallback list too.
      Object[] timeoutArgs = ReflectionBridge.args(5000L, TimeUnit.MILLISECONDS);
      Object timed = invoke(ReflectionBridge.method(4735872243753850102L, key), request, timeoutArgs);
      Object[] fallbackArgs = ReflectionBridge.args((Function<Throwable, List>) error -> {
        try {
          long lambdaKey = 64296972620622L;
          Object[] noArgs = ReflectionBridge.noArgs();
          return (List) invoke(ReflectionBridge.method(-7859486926873881288L, lambdaKey), null, noArgs);
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
      Object recovered = invoke(ReflectionBridge.method(4735899792991441946L, key), timed, fallbackArgs);
      // Icon loading for every option runs inside this mapping function on the application
      // executor, which keeps SVG fetching off the event thread.
      Object[] mapArgs = ReflectionBridge.args((Function<List, List>) list -> ContainerUtil.map(list, option -> {
        long iconKey = 1889844159323L ^ 0x451bde24d4f1L;
        Image image = loadIcon((int) (iconKey >>> 32), (ConsentOption) option, (byte) (int) (iconKey << 32 >>> 56),
                               (int) (iconKey << 40 >>> 40));
        return new Pair(option, image);
      }), AppExecutorUtil.getAppExecutorService());
      Object mapped = invoke(ReflectionBridge.method(4735967349124483330L, key), recovered, mapArgs);
      // EdtExecutorService makes process run on the Swing event thread, where it adds components.
      Object[] processArgs = ReflectionBridge.args(process, EdtExecutorService.getInstance());
      invoke(ReflectionBridge.method(4633363437945384850L, key), mapped, processArgs);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }


  /**
   * Static. Chooses an icon URL from the option by theme (one method under Darcula, another
   * otherwise), loads it as an SVG at scale 1.0, and returns null after logging when loading
   * fails.
   */
  private static Image loadIcon(int keyHigh, ConsentOption option, byte keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long darkKey = key ^ 0x33d78b8359bfL;
      long lightKey = key ^ 0x7796d5bc7439L;
      int lightKeyHigh = (int) (lightKey >>> 32);
      int lightKeyMiddle = (int) (lightKey << 32 >>> 56);
      int lightKeyLow = (int) (lightKey << 40 >>> 40);
      final String url;
      if (UIUtil.isUnderDarcula()) {
        Object[] darkArgs = ReflectionBridge.args(darkKey);
        url = (String) invoke(ReflectionBridge.method(-5461755253630962877L, key), option, darkArgs);
      }
      else {
        // The light-theme method takes the three split parts of lightKey, while the dark-theme
        // method takes a single long.
        Object[] lightArgs = ReflectionBridge.args(lightKeyHigh, (byte) lightKeyMiddle, lightKeyLow);
        url = (String) invoke(ReflectionBridge.method(-5461858506563777008L, key), option, lightArgs);
      }
      // If url is null, url.equals throws NullPointerException inside this try; the Exception
      // branch logs it as an error and the method returns null.
      try {
        // One particular URL value is not fetched. Its SVG is read instead from a text returned by
        // decodeString, encoded as UTF-8 bytes.
        if (url.equals(decodeString(581295450 + 12943, -581295450 - 18839, (int) key))) {
          String content = decodeString(581295450 + 12942, -581295450 - 16060, (int) key);
          return SVGLoader.load(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), 1.0F);
        }
        // new URL throws MalformedURLException, a subclass of IOException, so a bad URL is logged
        // as a warning with the URL appended.
        return SVGLoader.load(new URL(url), 1.0F);
      }
      catch (IOException e) {
        ((Logger) ReflectionBridge.field(-5462762471519623473L, key).get(null))
          .warn(decodeString(581295450 + 12945, -581295450 - 30266, (int) key) + url, e);
      }
      catch (Exception e) {
        ((Logger) ReflectionBridge.field(-5462762471519623473L, key).get(null))
          .error(decodeString(581295450 + 12944, 581295450 + (char) -27330, (int) key), e);
      }
      // Reached only after a logged failure; createAgreementButton then shows the warning icon.
      return null;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }


  /**
   * Reports a click. It first records the option (null for the plain button) with a tracker read
   * from a field, then picks a link: for null the default from decodeString, otherwise the
   * option's own. Finally it logs an event with two static values, logKey, the link and a
   * FusInputEvent built from the Swing event.
   */
  private void handleAction(ConsentOption option, ActionEvent event, long key) {
    try {
      long trackKey = key ^ 0xb88f8a72ea1L;
      int trackKeyHigh = (int) (trackKey >>> 32);
      int trackKeyMiddle = (int) (trackKey << 32 >>> 56);
      int trackKeyLow = (int) (trackKey << 40 >>> 40);
      long linkKey = key ^ 0x1a9f0ec4af2L;
      long loggerKey = key ^ 0x463a1f234a2bL;
      long logKey = key ^ 0x3e18fb37d6daL;
      Object tracker = ReflectionBridge.field(5305816349701485397L, key).get(this);
      Object[] trackArgs = ReflectionBridge.args(trackKeyHigh, (byte) trackKeyMiddle, option, trackKeyLow);
      // Recording the option comes before the link is chosen and before the log call.
      invoke(ReflectionBridge.method(5216146812277452690L, key), tracker, trackArgs);
      final String link;
      if (option == null) {
        link = decodeString(-23723670 - -(char) -3827, -23723670 - -(char) -21560, (int) key);
      }
      else {
        Object[] linkArgs = ReflectionBridge.args(linkKey);
        link = (String) invoke(ReflectionBridge.method(5277640883904728602L, key), option, linkArgs);
      }
      Object[] loggerArgs = ReflectionBridge.args(loggerKey);
      Object logger = invoke(ReflectionBridge.method(5446731317963529890L, key), null, loggerArgs);
      Object[] logArgs = ReflectionBridge.args(ReflectionBridge.field(5305900850476012023L, key).get(null), logKey,
                                               ReflectionBridge.field(5305952555376388232L, key).get(null), link,
                                               FusInputEvent.from(event));
      invoke(ReflectionBridge.method(5216171120725378591L, key), logger, logArgs);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }


  /**
   * Static; builds a separator with a centered caption in the regular font, and key only selects
   * the caption text.
   */
  @NotNull
  private static JComponent createSeparator(long key) {
    final SeparatorWithText separator = new SeparatorWithText();
    separator.setCaption(IdeBundle.message(decodeString(-801361980 - -138, 801361980 - 8140, (int) key)));
    separator.setCaptionCentered(true);
    separator.setFont(JBFont.regular());
    return separator;
  }


  /**
   * Shows the text in a small panel with a gray border placed above the component and hides it
   * after 3000 ms.
   */
  private void showTooltip(@NotNull @Nls String text, @NotNull JComponent component, long key) {
    final JPanel panel = new JPanel();
    panel.add(new JLabel(text));
    panel.setBackground(JBColor.background());
    panel.setBorder(JBUI.Borders.customLine(JBColor.gray));
    final Popup popup = createPopup(component, panel);
    popup.show();
    // The Alarm is created with this panel as its parent Disposable, which ties the pending hide
    // request to the panel's lifetime.
    new Alarm(this).addRequest(() -> popup.hide(), 3000);
  }


  /**
   * Computes the point relative to contentComponent and shows locationComponent in the popup,
   * centered horizontally 5 pixels above it. Example: a 200-wide contentComponent with an 80 by 30
   * locationComponent gives x = 100 - 40 = 60 and y = -30 - 5 = -35 before conversion to screen
   * coordinates.
   */
  private static Popup createPopup(JComponent contentComponent, JComponent locationComponent) {
    final Dimension size = locationComponent.getPreferredSize();
    final int x = contentComponent.getSize().width / 2 - size.width / 2;
    final int y = -size.height - 5;
    final Point point = new Point(x, y);
    SwingUtilities.convertPointToScreen(point, contentComponent);
    // The shared PopupFactory creates the popup; the caller must call show and later hide on it.
    return PopupFactory.getSharedInstance().getPopup(contentComponent, locationComponent, point.x, point.y);
  }


  /**
   * Returns the table entry the keys select, transforming it on first use and caching the interned
   * result. After that, calls with the same index get the cached string, and charKey no longer
   * matters.
   */
  private static String decodeString(int indexKey, int charKey, int callKey) {
    // The index is the low 16 bits of indexKey ^ callKey ^ 0xffffb853 and must land in 0..38, or
    // the array access throws. Only the first call's charKey shapes the cached text.
    int index = (indexKey ^ callKey ^ 0xffffb853) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      // The seed is looked up from the low byte of the stored first character in a fixed table of
      // 256 values; the default branch covers 255.
      switch (chars[0] & 0xff) {
        case 0 -> seed = 208;
        case 1 -> seed = 45;
        case 2 -> seed = 3;
        case 3 -> seed = 90;
        case 4 -> seed = 146;
        case 5 -> seed = 102;
        case 6 -> seed = 124;
        case 7 -> seed = 1;
        case 8 -> seed = 80;
        case 9 -> seed = 156;
        case 10 -> seed = 191;
        case 11 -> seed = 46;
        case 12 -> seed = 190;
        case 13 -> seed = 97;
        case 14 -> seed = 150;
        case 15 -> seed = 78;
        case 16 -> seed = 184;
        case 17 -> seed = 70;
        case 18 -> seed = 219;
        case 19 -> seed = 82;
        case 20 -> seed = 250;
        case 21 -> seed = 17;
        case 22 -> seed = 203;
        case 23 -> seed = 217;
        case 24 -> seed = 56;
        case 25 -> seed = 230;
        case 26 -> seed = 26;
        case 27 -> seed = 30;
        case 28 -> seed = 140;
        case 29 -> seed = 117;
        case 30 -> seed = 0;
        case 31 -> seed = 125;
        case 32 -> seed = 177;
        case 33 -> seed = 96;
        case 34 -> seed = 199;
        case 35 -> seed = 44;
        case 36 -> seed = 137;
        case 37 -> seed = 73;
        case 38 -> seed = 107;
        case 39 -> seed = 131;
        case 40 -> seed = 145;
        case 41 -> seed = 179;
        case 42 -> seed = 54;
        case 43 -> seed = 106;
        case 44 -> seed = 47;
        case 45 -> seed = 12;
        case 46 -> seed = 66;
        case 47 -> seed = 19;
        case 48 -> seed = 50;
        case 49 -> seed = 130;
        case 50 -> seed = 214;
        case 51 -> seed = 243;
        case 52 -> seed = 89;
        case 53 -> seed = 133;
        case 54 -> seed = 128;
        case 55 -> seed = 57;
        case 56 -> seed = 231;
        case 57 -> seed = 233;
        case 58 -> seed = 220;
        case 59 -> seed = 88;
        case 60 -> seed = 168;
        case 61 -> seed = 42;
        case 62 -> seed = 239;
        case 63 -> seed = 58;
        case 64 -> seed = 234;
        case 65 -> seed = 183;
        case 66 -> seed = 254;
        case 67 -> seed = 40;
        case 68 -> seed = 213;
        case 69 -> seed = 172;
        case 70 -> seed = 139;
        case 71 -> seed = 155;
        case 72 -> seed = 205;
        case 73 -> seed = 242;
        case 74 -> seed = 15;
        case 75 -> seed = 123;
        case 76 -> seed = 86;
        case 77 -> seed = 114;
        case 78 -> seed = 132;
        case 79 -> seed = 197;
        case 80 -> seed = 6;
        case 81 -> seed = 108;
        case 82 -> seed = 85;
        case 83 -> seed = 216;
        case 84 -> seed = 23;
        case 85 -> seed = 221;
        case 86 -> seed = 228;
        case 87 -> seed = 75;
        case 88 -> seed = 240;
        case 89 -> seed = 113;
        case 90 -> seed = 120;
        case 91 -> seed = 218;
        case 92 -> seed = 99;
        case 93 -> seed = 215;
        case 94 -> seed = 198;
        case 95 -> seed = 211;
        case 96 -> seed = 236;
        case 97 -> seed = 154;
        case 98 -> seed = 109;
        case 99 -> seed = 35;
        case 100 -> seed = 84;
        case 101 -> seed = 18;
        case 102 -> seed = 93;
        case 103 -> seed = 252;
        case 104 -> seed = 28;
        case 105 -> seed = 62;
        case 106 -> seed = 55;
        case 107 -> seed = 244;
        case 108 -> seed = 144;
        case 109 -> seed = 151;
        case 110 -> seed = 232;
        case 111 -> seed = 29;
        case 112 -> seed = 251;
        case 113 -> seed = 91;
        case 114 -> seed = 148;
        case 115 -> seed = 67;
        case 116 -> seed = 39;
        case 117 -> seed = 101;
        case 118 -> seed = 147;
        case 119 -> seed = 127;
        case 120 -> seed = 43;
        case 121 -> seed = 122;
        case 122 -> seed = 212;
        case 123 -> seed = 193;
        case 124 -> seed = 49;
        case 125 -> seed = 223;
        case 126 -> seed = 149;
        case 127 -> seed = 227;
        case 128 -> seed = 176;
        case 129 -> seed = 105;
        case 130 -> seed = 237;
        case 131 -> seed = 186;
        case 132 -> seed = 159;
        case 133 -> seed = 7;
        case 134 -> seed = 112;
        case 135 -> seed = 185;
        case 136 -> seed = 195;
        case 137 -> seed = 152;
        case 138 -> seed = 134;
        case 139 -> seed = 187;
        case 140 -> seed = 206;
        case 141 -> seed = 115;
        case 142 -> seed = 180;
        case 143 -> seed = 98;
        case 144 -> seed = 175;
        case 145 -> seed = 235;
        case 146 -> seed = 27;
        case 147 -> seed = 81;
        case 148 -> seed = 247;
        case 149 -> seed = 126;
        case 150 -> seed = 224;
        case 151 -> seed = 171;
        case 152 -> seed = 167;
        case 153 -> seed = 200;
        case 154 -> seed = 222;
        case 155 -> seed = 229;
        case 156 -> seed = 37;
        case 157 -> seed = 11;
        case 158 -> seed = 116;
        case 159 -> seed = 110;
        case 160 -> seed = 209;
        case 161 -> seed = 92;
        case 162 -> seed = 196;
        case 163 -> seed = 13;
        case 164 -> seed = 59;
        case 165 -> seed = 103;
        case 166 -> seed = 157;
        case 167 -> seed = 119;
        case 168 -> seed = 162;
        case 169 -> seed = 182;
        case 170 -> seed = 173;
        case 171 -> seed = 36;
        case 172 -> seed = 164;
        case 173 -> seed = 74;
        case 174 -> seed = 5;
        case 175 -> seed = 204;
        case 176 -> seed = 79;
        case 177 -> seed = 68;
        case 178 -> seed = 38;
        case 179 -> seed = 135;
        case 180 -> seed = 51;
        case 181 -> seed = 10;
        case 182 -> seed = 69;
        case 183 -> seed = 94;
        case 184 -> seed = 241;
        case 185 -> seed = 192;
        case 186 -> seed = 53;
        case 187 -> seed = 121;
        case 188 -> seed = 174;
        case 189 -> seed = 136;
        case 190 -> seed = 194;
        case 191 -> seed = 163;
        case 192 -> seed = 249;
        case 193 -> seed = 95;
        case 194 -> seed = 72;
        case 195 -> seed = 4;
        case 196 -> seed = 87;
        case 197 -> seed = 76;
        case 198 -> seed = 104;
        case 199 -> seed = 63;
        case 200 -> seed = 158;
        case 201 -> seed = 22;
        case 202 -> seed = 225;
        case 203 -> seed = 161;
        case 204 -> seed = 153;
        case 205 -> seed = 129;
        case 206 -> seed = 32;
        case 207 -> seed = 60;
        case 208 -> seed = 178;
        case 209 -> seed = 48;
        case 210 -> seed = 31;
        case 211 -> seed = 141;
        case 212 -> seed = 169;
        case 213 -> seed = 71;
        case 214 -> seed = 25;
        case 215 -> seed = 100;
        case 216 -> seed = 255;
        case 217 -> seed = 9;
        case 218 -> seed = 2;
        case 219 -> seed = 20;
        case 220 -> seed = 189;
        case 221 -> seed = 188;
        case 222 -> seed = 64;
        case 223 -> seed = 83;
        case 224 -> seed = 165;
        case 225 -> seed = 253;
        case 226 -> seed = 77;
        case 227 -> seed = 41;
        case 228 -> seed = 246;
        case 229 -> seed = 16;
        case 230 -> seed = 143;
        case 231 -> seed = 202;
        case 232 -> seed = 226;
        case 233 -> seed = 65;
        case 234 -> seed = 210;
        case 235 -> seed = 14;
        case 236 -> seed = 138;
        case 237 -> seed = 24;
        case 238 -> seed = 238;
        case 239 -> seed = 8;
        case 240 -> seed = 170;
        case 241 -> seed = 181;
        case 242 -> seed = 34;
        case 243 -> seed = 111;
        case 244 -> seed = 142;
        case 245 -> seed = 201;
        case 246 -> seed = 21;
        case 247 -> seed = 33;
        case 248 -> seed = 52;
        case 249 -> seed = 248;
        case 250 -> seed = 118;
        case 251 -> seed = 207;
        case 252 -> seed = 166;
        case 253 -> seed = 61;
        case 254 -> seed = 160;
        default -> seed = 245;
      }
      // charKey ^ callKey supplies two bytes: the low byte starts the key for even positions and
      // the next byte the key for odd positions.
      int mixed = charKey ^ callKey;
      int evenKey = (mixed & 0xff) - seed;
      // The subtraction is taken modulo 256: a low byte of 10 with seed 20 gives -10, corrected to
      // 246.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate rolling keys. After each character, the key is
      // rotated right by 3 within 8 bits and XORed with the character just produced; for example,
      // a key of 1 rotates to 32.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and stored, so later calls return the same instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }


  // calls a resolved member and passes on the exception the member itself threw
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwraps InvocationTargetException so the caller, and sneakyThrow after it, sees the
      // exception the member threw. IllegalAccessException and IllegalArgumentException from the
      // reflection step itself pass through unchanged.
      throw e.getTargetException();
    }
  }


  /**
   * T is inferred as RuntimeException at each call site, so the compiler accepts rethrowing a
   * checked Throwable without a throws clause, and the erased cast throws the original object
   * unchanged. The method never returns; its RuntimeException return type only lets callers write
   * throw sneakyThrow(e) so the compiler sees that branch end.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
