package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.ConsentRegistry;
import com.intellij.ide.consent2.ChoicePanel;
import com.intellij.ide.consent.reflect.ReflectionHelper;
import com.intellij.ide.gdpr.Consent;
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
import com.jetbrains.crypt.Dependency;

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

public final class ConsentPanel extends JPanel implements Disposable {
  private static final Logger LOG;

  private final ConsentTarget model;
  private BackgroundTask content;
  private Detail detail;
  private final String title;
  private final Runnable callback;
  @Nullable
  private final StateHolder stateHolder;
  private static final String[] STRINGS;
  private static final String[] CACHE;

  // fills the string table that decrypt() reads from
  static {
    String[] decoded = new String[39];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\r';
    int pos = -1;
    outer:
    while (true) {
      int seed = 97;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      int phase = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        boolean checkDone = charCount > 1;
        while (true) {
          if (checkDone) {
            if (charCount <= index) {
              String value = new String(chars).intern();
              switch (phase) {
                case 0:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < dataLength) {
                    chunkLength = data.charAt(pos);
                    break;
                  }
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < dataLength) {
                    chunkLength = data.charAt(pos);
                    continue outer;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0006';
                  pos = -1;
                  break;
              }
              seed = 51;
              pos++;
              chunk = data.substring(pos, pos + chunkLength);
              phase = 0;
              break;
            }
            checkDone = false;
            continue;
          }
          int xorSeed = seed;
          int target = index;
          while (true) {
            int mask;
            switch (index % 7) {
              case 0:
                mask = 7;
                break;
              case 1:
                mask = 68;
                break;
              case 2:
                mask = 28;
                break;
              case 3:
                mask = 90;
                break;
              case 4:
                mask = 115;
                break;
              case 5:
                mask = 8;
                break;
              default:
                mask = 64;
                break;
            }
            chars[target] = (char) (chars[target] ^ (xorSeed ^ mask));
            index++;
            if (seed != 0) {
              checkDone = true;
              break;
            }
            xorSeed = seed;
            target = seed;
          }
        }
      }
    }
    STRINGS = decoded;
    CACHE = new String[39];
    LOG = Logger.getInstance(ConsentPanel.class);
  }

  public ConsentPanel(@NotNull ConsentTarget model, @NotNull Runnable callback, Resources resources, @NotNull @NlsSafe byte detail,
                      int style, @NotNull @NlsSafe String title, int mode) {
    try {
      long key = (long) detail << 56 | (long) style << 32 >>> 8 | (long) mode << 40 >>> 40;
      long consentKey = key ^ 0x2b29aea2d7f9L;
      int consentKeyHigh = (int) (consentKey >>> 56);
      int consentKeyMid = (int) (consentKey << 8 >>> 32);
      int consentKeyLow = (int) (consentKey << 40 >>> 40);
      long stateKey = key ^ 0x74b6d7f84a64L;
      long listenerKey = key ^ 0x4a5c1f0b60dbL;
      long layoutKey = key ^ 0x135c81b8842fL;
      int counter = ConsentFlags.getCounter();
      this.title = title;
      this.model = model;
      this.callback = callback;
      Object source = resources;
      Consent consent;
      if (mode > 0 && source == (Resources) ReflectionHelper.field(-1096413578613915703L, key).get(null)) {
        consent = null;
      }
      else {
        if (mode > 0) {
          Object[] consentArgs = ReflectionHelper.args((byte) consentKeyHigh, consentKeyMid, consentKeyLow);
          Method consentMethod = ReflectionHelper.method(-1075556639729333662L, key);
          try {
            source = consentMethod.invoke(null, consentArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        consent = (Consent) source;
      }
      this.stateHolder = consent != null ? new StateHolder(stateKey, consent) : null;
      Object listenerTarget = ReflectionHelper.field(-1097047244792678244L, key).get(this);
      Object[] listenerArgs = ReflectionHelper.args(listenerKey, new Positive(this));
      Method listenerMethod = ReflectionHelper.method(-1076005684238716752L, key);
      try {
        listenerMethod.invoke(listenerTarget, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] layoutArgs = ReflectionHelper.args(resources, layoutKey);
      Method layoutMethod = ReflectionHelper.method(-1096447237143558702L, key);
      try {
        layoutMethod.invoke(this, layoutArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      setBackground(JBColor.background());
      Object[] modelArgs = ReflectionHelper.args(listenerKey, new ModelListener(this));
      Method modelMethod = ReflectionHelper.method(-1076005684238716752L, key);
      try {
        modelMethod.invoke(model, modelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (style > 0 && ConsentRegistry.current() == null) {
        counter++;
        ConsentFlags.setCounter(counter);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void dispose() {
    try {
      long key = 30512190716203L;
      long checkKey = key ^ 0x48e70d202c18L;
      int checkKeyHigh = (int) (checkKey >>> 56);
      int checkKeyMid = (int) (checkKey << 8 >>> 32);
      int checkKeyLow = (int) (checkKey << 40 >>> 40);
      long stopKey = key ^ 0x5d1884ef6550L;
      long disposeKey = key ^ 0x5d1884ef6550L;
      int mode = ConsentFlags.getMode();
      Object[] checkArgs = ReflectionHelper.args(ReflectionHelper.field(-387972874925814505L, key).get(this), (byte) checkKeyHigh,
                                                 checkKeyMid, checkKeyLow);
      Method checkMethod = ReflectionHelper.method(-387449794800238625L, key);
      boolean ready;
      try {
        ready = (Boolean) checkMethod.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (mode != 0) {
        if (ready) {
          Object stopTarget = ReflectionHelper.field(-387972874925814505L, key).get(this);
          Object[] stopArgs = ReflectionHelper.args(stopKey);
          Method stopMethod = ReflectionHelper.method(-387903439440879545L, key);
          try {
            stopMethod.invoke(stopTarget, stopArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        BackgroundTask checkedTask = (BackgroundTask) ReflectionHelper.field(-387317349410399258L, key).get(this);
        Object[] taskCheckArgs = ReflectionHelper.args(checkedTask, (byte) checkKeyHigh, checkKeyMid, checkKeyLow);
        Method taskCheckMethod = ReflectionHelper.method(-387449794800238625L, key);
        try {
          ready = (Boolean) taskCheckMethod.invoke(null, taskCheckArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!ready) {
        return;
      }
      BackgroundTask task = (BackgroundTask) ReflectionHelper.field(-387317349410399258L, key).get(this);
      Object[] disposeArgs = ReflectionHelper.args(disposeKey);
      Method disposeMethod = ReflectionHelper.method(-390080230159904543L, key);
      try {
        disposeMethod.invoke(task, disposeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void buildLayout(Resources resources, long key) {
    try {
      long linkBoxKey = key ^ 0x4fcc335a14cbL;
      int linkBoxKeyHigh = (int) (linkBoxKey >>> 56);
      int linkBoxKeyMid = (int) (linkBoxKey << 8 >>> 32);
      int linkBoxKeyLow = (int) (linkBoxKey << 40 >>> 40);
      long titleKey = key ^ 0x1a33b5be3156L;
      long stateKey = key ^ 0x335bc61691dfL;
      int stateKeyHigh = (int) (stateKey >>> 56);
      int stateKeyMid = (int) (stateKey << 8 >>> 32);
      int stateKeyLow = (int) (stateKey << 40 >>> 40);
      long firstCardKey = key ^ 0x6a83ded212aeL;
      long secondCardKey = key ^ 0x18abc32bd37cL;
      long thirdCardKey = key ^ 0xbb29fc6ce71L;
      long cardNameKey = key ^ 0x2ea6beac3ab6L;
      int cardNameKeyHigh = (int) (cardNameKey >>> 56);
      int cardNameKeyMid = (int) (cardNameKey << 8 >>> 32);
      int cardNameKeyLow = (int) (cardNameKey << 40 >>> 40);
      long switchKey = key ^ 0x59009eb3e4f4L;
      setLayout(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.fill = GridBagConstraints.NONE;
      constraints.anchor = GridBagConstraints.CENTER;
      constraints.weightx = 1;
      constraints.insets = JBInsets.emptyInsets();
      int counter = ConsentFlags.getCounter();
      constraints.fill = GridBagConstraints.HORIZONTAL;
      Object[] linkBoxArgs = ReflectionHelper.args((byte) linkBoxKeyHigh, linkBoxKeyMid, linkBoxKeyLow);
      Method linkBoxMethod = ReflectionHelper.method(8422902035738698830L, key);
      JComponent linkBox;
      try {
        linkBox = (JComponent) linkBoxMethod.invoke(this, linkBoxArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      add(linkBox, constraints);
      constraints.fill = GridBagConstraints.NONE;

      Icon icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);

      Icon successIcon = AllIcons.General.SuccessLogin;

      final JLabel iconLabel = new JLabel();

      if (counter == 0) {
        if (icon != null) {
          constraints.gridy++;
          constraints.insets = JBUI.insetsBottom(24);
          iconLabel.setIcon(icon);
          add(iconLabel, constraints);
        }
        constraints.gridy++;
        constraints.insets = JBInsets.emptyInsets();
      }

      Object[] titleArgs = ReflectionHelper.args(titleKey, ReflectionHelper.field(8423109384148181553L, key).get(this));
      Method titleMethod = ReflectionHelper.method(8422976635237189812L, key);
      String text;
      try {
        text = (String) titleMethod.invoke(resources, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final String heading = text;
      JLabel titleLabel = new JLabel(heading);
      titleLabel.setFont(JBFont.h1());
      add(titleLabel, constraints);
      Object stateSource = ReflectionHelper.field(8424425155559111859L, key).get(this);
      Object[] stateArgs = ReflectionHelper.args((byte) stateKeyHigh, stateKeyMid, (StateListener) state -> {
        try {
          long stateLambdaKey = 77703630705390L;
          Icon stateIcon = state == (ConsentFlags) ReflectionHelper.field(5794282710458498233L, stateLambdaKey).get(null)
                           ? successIcon
                           : icon;
          iconLabel.setIcon(stateIcon);
          String stateText = state == (ConsentFlags) ReflectionHelper.field(5794282710458498233L, stateLambdaKey).get(null)
                             ? IdeBundle.message(decrypt(-917621070 - 277, 917621070 - 5821, (int) stateLambdaKey),
                                                 new Object[]{(String) ReflectionHelper.field(5861094171031062403L, stateLambdaKey).get(this)})
                             : heading;
          titleLabel.setText(stateText);
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, stateKeyLow);
      Method stateMethod = ReflectionHelper.method(8439884319689439989L, key);
      try {
        stateMethod.invoke(stateSource, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstCardArgs = ReflectionHelper.args(firstCardKey);
      Method firstCardMethod = ReflectionHelper.method(8423053083472165296L, key);
      JComponent firstCard;
      try {
        firstCard = (JComponent) firstCardMethod.invoke(this, firstCardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondCardArgs = ReflectionHelper.args(secondCardKey);
      Method secondCardMethod = ReflectionHelper.method(8423258504959592146L, key);
      JComponent secondCard;
      try {
        secondCard = (JComponent) secondCardMethod.invoke(this, secondCardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdCardArgs = ReflectionHelper.args(thirdCardKey);
      Method thirdCardMethod = ReflectionHelper.method(8423138776414271338L, key);
      JComponent thirdCard;
      try {
        thirdCard = (JComponent) thirdCardMethod.invoke(this, thirdCardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      CardLayout layout = new CardLayout();
      JPanel panel = new JPanel(layout);
      panel.setOpaque(false);

      panel.add(((ConsentFlags) ReflectionHelper.field(8492247418660587014L, key).get(null)).name(), firstCard);
      panel.add(((ConsentFlags) ReflectionHelper.field(8492454295660321035L, key).get(null)).name(), secondCard);
      panel.add(decrypt(-397666380 - 1917, 397666380 - 20527, (int) key), thirdCard);

      Object[] cardNameArgs = ReflectionHelper.args(ReflectionHelper.field(8424425155559111859L, key).get(this), (byte) cardNameKeyHigh,
                                                    cardNameKeyMid, cardNameKeyLow);
      Method cardNameMethod = ReflectionHelper.method(8423398322181168322L, key);
      String cardName;
      try {
        cardName = (String) cardNameMethod.invoke(resources, cardNameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      layout.show(panel, cardName);
      if (key > 0L && counter == 0 && resources == (Resources) ReflectionHelper.field(8448041545819607337L, key).get(null)) {
        Object defaultTarget = ReflectionHelper.field(8424425155559111859L, key).get(this);
        Object[] defaultArgs = ReflectionHelper.args(switchKey, new DefaultStateListener(this));
        Method defaultMethod = ReflectionHelper.method(8448279954031834271L, key);
        try {
          defaultMethod.invoke(defaultTarget, defaultArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else if (key > 0L || counter != 0) {
        CardSwitcher switcher = new CardSwitcher(this, layout, panel);
        Object switchTarget = ReflectionHelper.field(8424425155559111859L, key).get(this);
        Object[] switchArgs = ReflectionHelper.args(switchKey, switcher);
        Method switchMethod = ReflectionHelper.method(8448279954031834271L, key);
        try {
          switchMethod.invoke(switchTarget, switchArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object switchStateTarget = ReflectionHelper.field(8424425155559111859L, key).get(this);
        Object[] switchStateArgs = ReflectionHelper.args((byte) stateKeyHigh, stateKeyMid, switcher, stateKeyLow);
        Method switchStateMethod = ReflectionHelper.method(8439884319689439989L, key);
        try {
          switchStateMethod.invoke(switchStateTarget, switchStateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      constraints.gridy++;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weighty = 1;
      add(panel, constraints);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent createLinkBox(byte keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long listenerKey = key ^ 0x16ccade9f03fL;
      JBBox detailLink = JBBox.createHorizontalBox();
      detailLink.setMinimumSize(new Dimension(0, 75));
      detailLink.setPreferredSize(new Dimension(0, 75));
      detailLink.setOpaque(false);
      ActionLink link = new ActionLink(IdeBundle.message(decrypt(-619305750 - 8173, 619305750 - 22657, (int) key), new Object[0]), event -> {
        try {
          long linkKey = 4147123505956L;
          long readyKey = linkKey ^ 0x50e2b2bb1e17L;
          int readyKeyHigh = (int) (readyKey >>> 56);
          int readyKeyMid = (int) (readyKey << 8 >>> 32);
          int readyKeyLow = (int) (readyKey << 40 >>> 40);
          long actionKey = linkKey ^ 0x451d3b74575fL;
          int counter = ConsentFlags.getCounter();
          BackgroundTask task = (BackgroundTask) ReflectionHelper.field(-3994445575954683415L, linkKey).get(this);
          if (counter == 0) {
            Object[] readyArgs = ReflectionHelper.args(task, (byte) readyKeyHigh, readyKeyMid, readyKeyLow);
            Method readyMethod = ReflectionHelper.method(-3994525248258503216L, linkKey);
            boolean ready;
            try {
              ready = (Boolean) readyMethod.invoke(null, readyArgs);
            }
            catch (InvocationTargetException readyError) {
              throw readyError.getTargetException();
            }
            if (!ready) {
              return;
            }
            task = (BackgroundTask) ReflectionHelper.field(-3994445575954683415L, linkKey).get(this);
          }
          Object[] actionArgs = ReflectionHelper.args(actionKey);
          Method actionMethod = ReflectionHelper.method(-3992106692217036050L, linkKey);
          try {
            actionMethod.invoke(task, actionArgs);
          }
          catch (InvocationTargetException actionError) {
            throw actionError.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      link.setVisible(false);
      link.setBorder(JBUI.Borders.empty(12));
      link.setAlignmentX(Component.LEFT_ALIGNMENT);
      link.setAlignmentY(Component.TOP_ALIGNMENT);
      Object listenerTarget = ReflectionHelper.field(6927343025004554360L, key).get(this);
      Object[] listenerArgs = ReflectionHelper.args(listenerKey, new LicenseContext(this, link));
      Method listenerMethod = ReflectionHelper.method(7058581076251566164L, key);
      try {
        listenerMethod.invoke(listenerTarget, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      detailLink.add(link);

      return detailLink;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent createButtonPanel(long key) {
    try {
      long buttonKey = key ^ 0x2dcb63991008L;
      long choiceKey = key ^ 0x5cd3cbd2f2cfL;
      int choiceKeyHigh = (int) (choiceKey >>> 56);
      int choiceKeyMid = (int) (choiceKey << 8 >>> 32);
      int choiceKeyLow = (int) (choiceKey << 40 >>> 40);
      final JPanel result = new JPanel(new GridBagLayout());
      int mode = ConsentFlags.getMode();
      result.setOpaque(false);
      GridBagConstraints c4 = new GridBagConstraints();
      c4.gridx = 0;
      c4.gridy = 0;
      c4.fill = GridBagConstraints.NONE;
      c4.anchor = GridBagConstraints.CENTER;
      c4.weightx = 1;
      c4.insets = JBUI.insetsTop(22);

      int messageId;
      if (mode != 0 && (StateHolder) ReflectionHelper.field(-6369689867653782582L, key).get(this) != null) {
        result.add((StateHolder) ReflectionHelper.field(-6369689867653782582L, key).get(this), c4);
        if (key > 0L) {
          c4.gridy++;
          messageId = 728224920 - 4431;
          c4.insets = JBUI.insetsTop(26);
        }
        else {
          messageId = mode;
        }
      }
      else {
        // with the mode flag clear the strut goes to this panel itself
        JPanel panel = mode == 0 ? this : result;
        panel.add(Box.createVerticalStrut(40), c4);
        c4.gridy++;
        messageId = 728224920 - 4431;
        c4.insets = JBUI.insetsTop(26);
      }

      Object[] okArgs = ReflectionHelper.args(IdeBundle.message(decrypt(messageId, -728224920 - -13835, (int) key), new Object[0]),
                                              buttonKey, (ActionListener) event -> {
          try {
            long okKey = 33532602331533L;
            long callbackKey = okKey ^ 0x1441b4705e20L;
            Object[] callbackArgs = ReflectionHelper.args((byte) (int) (callbackKey >>> 56), (int) (callbackKey << 8 >>> 32),
                                                          (int) (callbackKey << 40 >>> 40));
            Method callbackMethod = ReflectionHelper.method(-5605902310771180812L, okKey);
            try {
              callbackMethod.invoke(this, callbackArgs);
            }
            catch (InvocationTargetException callbackError) {
              throw callbackError.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      Method okMethod = ReflectionHelper.method(-6369900722424617681L, key);
      JButton button;
      try {
        button = (JButton) okMethod.invoke(null, okArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JButton ok = button;
      ok.setPreferredSize(new JBDimension(121, 38));
      ok.setMinimumSize(new JBDimension(121, 38));
      result.add(ok, c4);

      c4.gridy++;
      c4.weighty = 1;
      c4.insets = JBInsets.emptyInsets();
      result.add(Box.createGlue(), c4);

      c4.gridy++;
      c4.weighty = 0;
      c4.anchor = GridBagConstraints.WEST;
      c4.insets = JBUI.insets(0, 20, 20, 0);

      ChoicePanel accept = new ChoicePanel((byte) choiceKeyHigh, choiceKeyMid, choiceKeyLow,
                                           (ConsentTarget) ReflectionHelper.field(-6371033675313909809L, key).get(this));
      accept.setOpaque(false);
      result.add(accept, c4);

      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  void runCallback(byte keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long detachKey = key ^ 0x2617488340c0L;
      int detachKeyHigh = (int) (detachKey >>> 56);
      int detachKeyMid = (int) (detachKey << 8 >>> 32);
      int detachKeyLow = (int) (detachKey << 40 >>> 40);
      int mode = ConsentFlags.getMode();
      if (mode != 0 && (StateHolder) ReflectionHelper.field(-1434629930895202233L, key).get(this) != null) {
        Object holder = ReflectionHelper.field(-1434629930895202233L, key).get(this);
        Object[] detachArgs = ReflectionHelper.args((byte) detachKeyHigh, detachKeyMid, detachKeyLow);
        Method detachMethod = ReflectionHelper.method(-1434918293446271686L, key);
        try {
          detachMethod.invoke(holder, detachArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ((Runnable) ReflectionHelper.field(-1434848531769441045L, key).get(this)).run();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent createFormPanel(long key) {
    try {
      long buttonKey = key ^ 0x3ed23f740d05L;
      long handlerKey = key ^ 0x52b201752a85L;
      final JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBag bag = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultWeightX(1.0)
        .setDefaultInsets(JBInsets.emptyInsets());
      JEditorPane pane = new JEditorPane();
      pane.setEditable(false);
      pane.setContentType(decrypt(2005633140 - (char) -21969, 2005633140 - (char) -27200, (int) key));
      pane.setOpaque(false);
      pane.addHyperlinkListener(new HyperlinkHandler(this, pane));
      pane.setAlignmentX(Component.CENTER_ALIGNMENT);

      JBTextField field = new JBTextField();
      Object[] setupArgs = ReflectionHelper.args(field);
      Method setupMethod = ReflectionHelper.method(-5001472323722840417L, key);
      try {
        setupMethod.invoke(null, setupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      field.setAlignmentX(Component.CENTER_ALIGNMENT);
      field.getEmptyText()
        .setText(IdeBundle.message(decrypt(2005633140 - (char) -21966, -2005633140 - -(char) -22113, (int) key), new Object[0]));
      field.setOpaque(false);
      field.addKeyListener(new FieldKeyListener(this, field));
      field.getDocument().addDocumentListener(new FieldDocumentListener(this, field));

      Object[] okArgs = ReflectionHelper.args(IdeBundle.message(decrypt(2005633140 - (char) -21967, 2005633140 - (char) -8296, (int) key),
                                                                new Object[0]), buttonKey, (ActionListener) event -> {
          try {
            long inputKey = 70435826784829L;
            Object[] inputArgs = ReflectionHelper.args(inputKey ^ 0x9098c85b6ebL, field);
            Method inputMethod = ReflectionHelper.method(6450235836731050871L, inputKey);
            try {
              inputMethod.invoke(this, inputArgs);
            }
            catch (InvocationTargetException inputError) {
              throw inputError.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      Method okMethod = ReflectionHelper.method(-5002230265476712414L, key);
      JButton button;
      try {
        button = (JButton) okMethod.invoke(null, okArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JButton ok = button;
      ok.setPreferredSize(new JBDimension(121, 38));
      ok.setMinimumSize(new JBDimension(121, 38));
      Object handlerTarget = ReflectionHelper.field(-5001078362082250046L, key).get(this);
      Object[] handlerArgs = ReflectionHelper.args(handlerKey, new ButtonStateHandler(this, pane, field, ok));
      Method handlerMethod = ReflectionHelper.method(-4949638054532334866L, key);
      try {
        handlerMethod.invoke(handlerTarget, handlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object textHandlerTarget = ReflectionHelper.field(-5001078362082250046L, key).get(this);
      Object[] textHandlerArgs = ReflectionHelper.args(handlerKey, new FieldTextHandler(this, field));
      Method textHandlerMethod = ReflectionHelper.method(-4949638054532334866L, key);
      try {
        textHandlerMethod.invoke(textHandlerTarget, textHandlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(pane, bag.nextLine()
        .next()
        .insets(20, 120, 0, 120));
      panel.add(field, bag.nextLine()
        .next()
        .insets(22, 150, 0, 150));
      panel.add(ok, bag.nextLine()
        .next()
        .insetTop(25)
        .fillCellNone()
        .weightx(0));
      panel.add(Box.createVerticalGlue(), bag.nextLine().next().weighty(1));

      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void handleTextInput(long key, JTextComponent component) {
    try {
      long readyKey = key ^ 0x1a21338339e5L;
      int readyKeyHigh = (int) (readyKey >>> 56);
      int readyKeyMid = (int) (readyKey << 8 >>> 32);
      int readyKeyLow = (int) (readyKey << 40 >>> 40);
      long hintKey = key ^ 0x58cc719bfd7L;
      long submitKey = key ^ 0xfa57e507010L;
      int submitKeyHigh = (int) (submitKey >>> 56);
      int submitKeyMid = (int) (submitKey << 8 >>> 32);
      int submitKeyLow = (int) (submitKey << 40 >>> 40);
      long serviceKey = key ^ 0x1c34d7907fa8L;
      int serviceKeyHigh = (int) (serviceKey >>> 56);
      int serviceKeyMid = (int) (serviceKey << 8 >>> 32);
      int serviceKeyLow = (int) (serviceKey << 40 >>> 40);
      long notifyKey = key ^ 0x6669384ad9d7L;
      int counter = ConsentFlags.getCounter();
      BackgroundTask task = (BackgroundTask) ReflectionHelper.field(-1197207453499978213L, key).get(this);
      if (counter == 0) {
        Object[] readyArgs = ReflectionHelper.args(task, (byte) readyKeyHigh, readyKeyMid, readyKeyLow);
        Method readyMethod = ReflectionHelper.method(-1197162893913544158L, key);
        boolean ready;
        try {
          ready = (Boolean) readyMethod.invoke(null, readyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!ready) {
          Object[] hintArgs = ReflectionHelper.args(hintKey, component,
                                                    IdeBundle.message(decrypt(317320470 + (char) -24923, -317320470 + -(char) -18107, (int) key),
                                                                      new Object[0]));
          Method hintMethod = ReflectionHelper.method(-1196995226233594080L, key);
          try {
            hintMethod.invoke(null, hintArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        task = (BackgroundTask) ReflectionHelper.field(-1197207453499978213L, key).get(this);
      }
      Object[] submitArgs = ReflectionHelper.args(component.getText().trim(), (byte) submitKeyHigh, submitKeyMid, submitKeyLow);
      Method submitMethod = ReflectionHelper.method(-1197063287380714410L, key);
      try {
        submitMethod.invoke(task, submitArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] serviceArgs = ReflectionHelper.args((byte) serviceKeyHigh, serviceKeyMid, serviceKeyLow);
      Method serviceMethod = ReflectionHelper.method(-1333448848808149645L, key);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] notifyArgs = ReflectionHelper.args(notifyKey);
      Method notifyMethod = ReflectionHelper.method(-1196889412742839252L, key);
      try {
        notifyMethod.invoke(service, notifyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void setComponentHint(long key, @Nls @Nullable JComponent component, @Nls @Nullable String s) {
    try {
      int mode = ConsentFlags.getMode();
      String propertyName = decrypt(-705418740 + -(char) -2657, 705418740 + (char) -6626, (int) key);
      String text = s;
      if (mode != 0) {
        text = text != null ? decrypt(-705418740 + -(char) -2646, -705418740 + -(char) -19323, (int) key) : null;
      }
      component.putClientProperty(propertyName, text);
      component.putClientProperty(decrypt(-705418740 + -(char) -2647, -705418740 + -(char) -1798, (int) key), s);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent createInfoPanel(long key) {
    try {
      long topKey = key ^ 0x112fe3e23baL;
      long listenerKey = key ^ 0x33834061f65aL;
      final JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBag bag = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.NONE)
        .setDefaultWeightX(0, 1)
        .setDefaultWeightX(1, 0)
        .setDefaultWeightX(2, 1)
        .setDefaultWeightY(0);
      Object[] topArgs = ReflectionHelper.args(topKey);
      Method topMethod = ReflectionHelper.method(7369518905740392163L, key);
      JComponent component;
      try {
        component = (JComponent) topMethod.invoke(this, topArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent existing = component;
      JLabel label = new JLabel(IdeBundle.message(decrypt(916310370 + 14641, -916310370 + -(char) -19367, (int) key), new Object[0]));
      label.setForeground((Color) ReflectionHelper.field(7369503389001614591L, key).get(null));
      ActionLink link = new ActionLink(IdeBundle.message(decrypt(916310370 + 14640, -916310370 + -(char) -19817, (int) key), new Object[0]), event -> {
        try {
          long helpKey = 20284882900347L;
          ExecutorService service = AppExecutorUtil.getAppExecutorService();
          Object[] executeArgs = ReflectionHelper.args((Runnable) () -> {
            try {
              long browseKey = 122893635691193L;
              long urlKey = browseKey ^ 0x387f3b27c4f1L;
              try {
                Object[] urlArgs = ReflectionHelper.args(urlKey);
                Method urlMethod = ReflectionHelper.method(2315743941152491052L, browseKey);
                String helpId;
                try {
                  helpId = (String) urlMethod.invoke(null, urlArgs);
                }
                catch (InvocationTargetException urlError) {
                  throw urlError.getTargetException();
                }
                BrowserUtil.browse(helpId);
              }
              catch (IOException ex) {
                ((Logger) ReflectionHelper.field(2379256606081808504L, browseKey).get(null))
                  .error(decrypt(1736415360 + (char) -21179, 1736415360 + (char) -7046, (int) browseKey), ex);
              }
            }
            catch (Throwable browseThrown) {
              throw sneakyThrow(browseThrown);
            }
          });
          Method executeMethod = ReflectionHelper.method(6055634936467062833L, helpKey);
          try {
            executeMethod.invoke(service, executeArgs);
          }
          catch (InvocationTargetException executeError) {
            throw executeError.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      ActionLink privacy = new ActionLink(IdeBundle.message(decrypt(916310370 + 14643, 916310370 + 30246, (int) key), new Object[0]),
                                          event -> BrowserUtil.browse(decrypt(-1649909160 + -(char) -18226, -1649909160 + -(char) -30384,
                                                                              (int) 52199382568695L)));
      JLabel buttons = new JLabel(IdeBundle.message(decrypt(916310370 + 14642, -916310370 - 28585, (int) key), new Object[0]),
                                  AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      ActionLink retry = new ActionLink(IdeBundle.message(decrypt(916310370 + 14645, -916310370 + -(char) -29056, (int) key), new Object[0]), event -> {
        try {
          long retryKey = 85255118573621L;
          long readyKey = retryKey ^ 0x1ead20670506L;
          int readyKeyHigh = (int) (readyKey >>> 56);
          int readyKeyMid = (int) (readyKey << 8 >>> 32);
          int readyKeyLow = (int) (readyKey << 40 >>> 40);
          long stopKey = retryKey ^ 0xb52a9a84c4eL;
          long serviceKey = retryKey ^ 0x18b8c474434bL;
          int serviceKeyHigh = (int) (serviceKey >>> 56);
          int serviceKeyMid = (int) (serviceKey << 8 >>> 32);
          int serviceKeyLow = (int) (serviceKey << 40 >>> 40);
          long resetKey = retryKey ^ 0x2401ac73c68eL;
          long runKey = retryKey ^ 0x1d60056b738dL;
          int counter = ConsentFlags.getCounter();
          if (counter == 0) {
            Object[] readyArgs = ReflectionHelper.args(ReflectionHelper.field(-3205451380461902839L, retryKey).get(this), (byte) readyKeyHigh,
                                                       readyKeyMid, readyKeyLow);
            Method readyMethod = ReflectionHelper.method(-3206045903137466687L, retryKey);
            boolean ready;
            try {
              ready = (Boolean) readyMethod.invoke(null, readyArgs);
            }
            catch (InvocationTargetException readyError) {
              throw readyError.getTargetException();
            }
            if (ready) {
              Object stopTarget = ReflectionHelper.field(-3205451380461902839L, retryKey).get(this);
              Object[] stopArgs = ReflectionHelper.args(stopKey);
              Method stopMethod = ReflectionHelper.method(-3205518765160773287L, retryKey);
              try {
                stopMethod.invoke(stopTarget, stopArgs);
              }
              catch (InvocationTargetException stopError) {
                throw stopError.getTargetException();
              }
            }
            Object[] serviceArgs = ReflectionHelper.args((byte) serviceKeyHigh, serviceKeyMid, serviceKeyLow);
            Method serviceMethod = ReflectionHelper.method(-3342330792297184880L, retryKey);
            Object service;
            try {
              service = serviceMethod.invoke(null, serviceArgs);
            }
            catch (InvocationTargetException serviceError) {
              throw serviceError.getTargetException();
            }
            Object[] resetArgs = ReflectionHelper.args(resetKey);
            Method resetMethod = ReflectionHelper.method(-3265838875615203471L, retryKey);
            try {
              resetMethod.invoke(service, resetArgs);
            }
            catch (InvocationTargetException resetError) {
              throw resetError.getTargetException();
            }
          }
          Object runTarget = ReflectionHelper.field(-3206362370306368550L, retryKey).get(this);
          Object[] runArgs = ReflectionHelper.args(true, runKey, null);
          Method runMethod = ReflectionHelper.method(-3290994942841259062L, retryKey);
          try {
            runMethod.invoke(runTarget, runArgs);
          }
          catch (InvocationTargetException runError) {
            throw runError.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      JBBox box = JBBox.createHorizontalBox();
      box.add(buttons);
      box.add(Box.createHorizontalStrut(5));
      box.add(retry);
      box.setVisible(false);
      Object visibilityTarget = ReflectionHelper.field(7370132581421231645L, key).get(this);
      Object[] visibilityArgs = ReflectionHelper.args(listenerKey, new BoxVisibilityListener(this, box));
      Method visibilityMethod = ReflectionHelper.method(7462529834544850481L, key);
      try {
        visibilityMethod.invoke(visibilityTarget, visibilityArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBBox box1 = JBBox.createHorizontalBox();
      box1.add(label);
      box1.add(Box.createHorizontalStrut(5));
      box1.add(link);
      box1.setBorder(JBUI.Borders.empty());
      panel.add(Box.createHorizontalGlue(), bag.nextLine().next());
      panel.add(existing, bag.next().insets(JBUI.insetsTop(32)));
      panel.add(Box.createHorizontalGlue(), bag.next());
      panel.add(box1, bag.nextLine().next().coverLine(3).insetTop(22));
      panel.add(box, bag.nextLine().next().coverLine(3).insetTop(25));
      panel.add(Box.createVerticalGlue(), bag.nextLine().next().coverLine(3).weighty(1));
      panel.add(privacy, bag.nextLine().next().coverLine(3).insetBottom(16));

      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean isReady(AbstractTask task, byte keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long readyKey = key ^ 0x10f347c176fdL;
      int mode = ConsentFlags.getMode();
      if (mode != 0 && task == null) {
        return false;
      }
      Object[] readyArgs = ReflectionHelper.args(readyKey);
      Method readyMethod = ReflectionHelper.method(-3012167367005728388L, key);
      boolean result;
      try {
        result = (Boolean) readyMethod.invoke(task, readyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (mode == 0) {
        return result;
      }
      return !result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createListPanel(long key) {
    try {
      long buttonKey = key ^ 0x5ef1805ef260L;
      long loadKey = key ^ 0x620e4097f4fbL;
      final JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      panel.setBorder(JBUI.Borders.empty());
      GridBag bag = new GridBag()
        .setDefaultWeightX(1)
        .setDefaultFill(GridBagConstraints.HORIZONTAL)
        .setDefaultPaddingX(0)
        .setDefaultInsets(JBUI.emptyInsets());

      Object[] buttonArgs = ReflectionHelper.args(IdeBundle.message(decrypt(-929024160 - 5684, 929024160 - 15925, (int) key), new Object[0]),
                                                  buttonKey, (ActionListener) event -> {
          try {
            long actionKey = 64041776440580L;
            Object[] actionArgs = ReflectionHelper.args(null, actionKey ^ 0x5eaaebb4f805L, event);
            Method actionMethod = ReflectionHelper.method(-1821095195241628742L, actionKey);
            try {
              actionMethod.invoke(this, actionArgs);
            }
            catch (InvocationTargetException actionError) {
              throw actionError.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      Method buttonMethod = ReflectionHelper.method(5040058154506225479L, key);
      final JButton button;
      try {
        button = (JButton) buttonMethod.invoke(null, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      button.setPreferredSize(new JBDimension(230, 38));
      button.setMinimumSize(new JBDimension(230, 38));
      panel.add(button, bag.nextLine().next());
      Object[] loadArgs = ReflectionHelper.args((Consumer<List>) list -> {
        try {
          long listKey = 51474929872169L;
          long separatorKey = listKey ^ 0x67ab60c45617L;
          long boxKey = listKey ^ 0x87647cb29f4L;
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method emptyMethod = ReflectionHelper.method(-1401334882503726825L, listKey);
          boolean empty;
          try {
            empty = (Boolean) emptyMethod.invoke(list, emptyArgs);
          }
          catch (InvocationTargetException emptyError) {
            throw emptyError.getTargetException();
          }
          if (!empty) {
            Object[] separatorArgs = ReflectionHelper.args(separatorKey);
            Method separatorMethod = ReflectionHelper.method(-1252523695951851095L, listKey);
            JComponent separator;
            try {
              separator = (JComponent) separatorMethod.invoke(null, separatorArgs);
            }
            catch (InvocationTargetException separatorError) {
              throw separatorError.getTargetException();
            }
            panel.add(separator, bag.nextLine().next().insets(5, 0, 5, 0));
            Object[] boxArgs = ReflectionHelper.args(boxKey);
            Method boxMethod = ReflectionHelper.method(-1252456563535665931L, listKey);
            JBBox createdBox;
            try {
              createdBox = (JBBox) boxMethod.invoke(null, boxArgs);
            }
            catch (InvocationTargetException boxError) {
              throw boxError.getTargetException();
            }
            JBBox box = createdBox;

            list.forEach((Consumer<Pair>) pair -> {
              try {
                long itemKey = 131399762751397L;
                long iconButtonKey = itemKey ^ 0x7233f1ffbd3cL;
                int itemMode = ConsentFlags.getMode();
                if (itemMode == 0) {
                  return;
                }
                if (box.getComponentCount() > 0) {
                  box.add(Box.createHorizontalGlue());
                }
                Object[] iconArgs = ReflectionHelper.args((Dependency) pair.first, iconButtonKey, (Image) pair.second);
                Method iconMethod = ReflectionHelper.method(-6045218806103498896L, itemKey);
                JComponent iconButton;
                try {
                  iconButton = (JComponent) iconMethod.invoke(this, iconArgs);
                }
                catch (InvocationTargetException iconError) {
                  throw iconError.getTargetException();
                }
                box.add(iconButton);
              }
              catch (Throwable itemThrown) {
                throw sneakyThrow(itemThrown);
              }
            });

            panel.add(box, bag.nextLine().next());
            revalidate();
          }
        }
        catch (Throwable listThrown) {
          throw sneakyThrow(listThrown);
        }
      }, loadKey);
      Method loadMethod = ReflectionHelper.method(5040233243254922496L, key);
      try {
        loadMethod.invoke(this, loadArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBBox createBox(long key) {
    JBBox result = new ConsentSpacer(0);
    return result;
  }

  private JComponent createIconButton(Dependency dependency, long key, Image image) {
    try {
      long nameKey = key ^ 0x1b8548874a3dL;
      JButton button = new IconButton(this);
      AccessibleContext accessibleContext = button.getAccessibleContext();
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameMethod = ReflectionHelper.method(1265503247867717732L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(dependency, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(name);
      Icon img;
      if (image != null) {
        img = new ImageIcon(image);
      }
      else {
        img = AllIcons.General.NotificationWarning;
      }
      button.setIcon(img);
      button.setOpaque(false);
      button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      button.setContentAreaFilled(false);
      button.addActionListener(event -> {
        try {
          long itemKey = 120492658411016L;
          Object[] itemArgs = ReflectionHelper.args(dependency, itemKey ^ 0x9026afb5b09L, event);
          Method itemMethod = ReflectionHelper.method(5023339018771503286L, itemKey);
          try {
            itemMethod.invoke(this, itemArgs);
          }
          catch (InvocationTargetException itemError) {
            throw itemError.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Dimension preferredSize = button.getPreferredSize();
      preferredSize.width = 30;
      button.setPreferredSize(preferredSize);
      return button;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void runAsync(Consumer consumer, long key) {
    try {
      long requestKey = key ^ 0xce469be042dL;
      Object source = ReflectionHelper.field(-5690690019152561828L, key).get(this);
      Object[] requestArgs = ReflectionHelper.args(requestKey);
      Method requestMethod = ReflectionHelper.method(-5688219080833528994L, key);
      Object response;
      try {
        response = requestMethod.invoke(source, requestArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] timeoutArgs = ReflectionHelper.args(5000L, TimeUnit.MILLISECONDS);
      Method timeoutMethod = ReflectionHelper.method(-5688274383757632857L, key);
      Object limited;
      try {
        limited = timeoutMethod.invoke(response, timeoutArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = ReflectionHelper.args((Function<Throwable, List>) error -> {
        try {
          long fallbackKey = 28965784083304L;
          Object[] defaultsArgs = ReflectionHelper.noArgs();
          Method defaultsMethod = ReflectionHelper.method(6542418173916294457L, fallbackKey);
          try {
            return (List) defaultsMethod.invoke(null, defaultsArgs);
          }
          catch (InvocationTargetException defaultsError) {
            throw defaultsError.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method fallbackMethod = ReflectionHelper.method(-5688096440347926660L, key);
      Object data;
      try {
        data = fallbackMethod.invoke(limited, fallbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<List, List>) list -> ContainerUtil.map(list,
                                                                                                  item -> toIconPair((Dependency) item)),
                                               AppExecutorUtil.getAppExecutorService());
      Method mapMethod = ReflectionHelper.method(-5688173470801700584L, key);
      Object pipeline;
      try {
        pipeline = mapMethod.invoke(data, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] acceptArgs = ReflectionHelper.args(consumer, EdtExecutorService.getInstance());
      Method acceptMethod = ReflectionHelper.method(-5763520698260036182L, key);
      try {
        acceptMethod.invoke(pipeline, acceptArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Image loadIcon(Dependency dependency, long key) {
    try {
      long darkKey = key ^ 0x43e78b4c5fabL;
      int darkKeyHigh = (int) (darkKey >>> 56);
      int darkKeyMid = (int) (darkKey << 8 >>> 32);
      int darkKeyLow = (int) (darkKey << 40 >>> 40);
      long lightKey = key ^ 0x2424de85030bL;
      int counter = ConsentFlags.getCounter();
      final boolean underDarcula = UIUtil.isUnderDarcula();
      String url;
      if (underDarcula) {
        Object[] darkArgs = ReflectionHelper.args((byte) darkKeyHigh, darkKeyMid, darkKeyLow);
        Method darkMethod = ReflectionHelper.method(5640228567572465590L, key);
        try {
          url = (String) darkMethod.invoke(dependency, darkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] lightArgs = ReflectionHelper.args(lightKey);
        Method lightMethod = ReflectionHelper.method(5640329489423259494L, key);
        try {
          url = (String) lightMethod.invoke(dependency, lightArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        String svg = url;
        int stringId = counter;
        if (key >= 0L) {
          if (stringId != 0) {
            return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0F);
          }
          stringId = 235794930 - (char) -14392;
        }
        if (svg.equals(decrypt(stringId, 235794930 - (char) -11741, (int) key))) {
          svg = decrypt(235794930 - (char) -14393, -235794930 - -30109, (int) key);
          return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0F);
        }
        return SVGLoader.load(new URL(url), 1.0F);
      }
      catch (IOException e) {
        ((Logger) ReflectionHelper.field(5687104165655648144L, key).get(null))
          .warn(decrypt(235794930 - (char) -14390, -235794930 - -(char) -21733, (int) key) + url, e);
      }
      catch (Exception e) {
        ((Logger) ReflectionHelper.field(5687104165655648144L, key).get(null))
          .error(decrypt(235794930 - (char) -14391, 235794930 - (char) -5638, (int) key), e);
      }
      return null;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void onItemAction(Dependency dependency, long key, ActionEvent event) {
    try {
      long trackKey = key ^ 0x7cf36f72e6edL;
      long idKey = key ^ 0x76dcb93870f8L;
      long loggerKey = key ^ 0x31a6cd9b8e7fL;
      int loggerKeyHigh = (int) (loggerKey >>> 56);
      int loggerKeyMid = (int) (loggerKey << 8 >>> 32);
      int loggerKeyLow = (int) (loggerKey << 40 >>> 40);
      long logKey = key ^ 0x2210615f46ccL;
      int counter = ConsentFlags.getCounter();
      Object tracker = ReflectionHelper.field(2212568652565862126L, key).get(this);
      Object[] trackArgs = ReflectionHelper.args(trackKey, dependency);
      Method trackMethod = ReflectionHelper.method(2276511925247787278L, key);
      try {
        trackMethod.invoke(tracker, trackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object input = dependency;
      if (key > 0L) {
        if (counter == 0 && input == null) {
          input = decrypt(149026590 - 31904, -149026590 - -(char) -32086, (int) key);
        }
        else {
          Object[] idArgs = ReflectionHelper.args(idKey);
          Method idMethod = ReflectionHelper.method(2162269718460958581L, key);
          try {
            input = idMethod.invoke(input, idArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      String id = (String) input;
      Object[] loggerArgs = ReflectionHelper.args((byte) loggerKeyHigh, loggerKeyMid, loggerKeyLow);
      Method loggerMethod = ReflectionHelper.method(2065338878111845540L, key);
      Object logger;
      try {
        logger = loggerMethod.invoke(null, loggerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.field(2213373817501288065L, key).get(null),
                                               ReflectionHelper.field(2213274020378132147L, key).get(null), id,
                                               FusInputEvent.from(event), logKey);
      Method logMethod = ReflectionHelper.method(2276479601630598433L, key);
      try {
        logMethod.invoke(logger, logArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JComponent createSeparator(long key) {
    try {
      int counter = ConsentFlags.getCounter();
      SeparatorWithText separator = new SeparatorWithText();
      separator.setCaption(IdeBundle.message(decrypt(-1876135980 - -27756, -1876135980 - -24985, (int) key), new Object[0]));
      if (key <= 0L) {
        return separator;
      }
      if (counter != 0) {
        Object[] reportArgs = ReflectionHelper.args(1);
        Method reportMethod = ReflectionHelper.method(-5150816040949278497L, key);
        try {
          reportMethod.invoke(null, reportArgs);
          return separator;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      separator.setCaptionCentered(true);
      separator.setFont(JBFont.regular());
      return separator;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void showPopup(@NotNull @Nls String message, @NotNull long key, @NotNull JComponent owner) {
    try {
      JPanel panel = new JPanel();
      panel.add(new JLabel(message));
      panel.setBackground(JBColor.background());
      panel.setBorder(JBUI.Borders.customLine(JBColor.gray));
      Object[] popupArgs = ReflectionHelper.args(owner, panel);
      Method popupMethod = ReflectionHelper.method(228565670860171789L, key);
      Popup created;
      try {
        created = (Popup) popupMethod.invoke(null, popupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Popup popup = created;
      popup.show();
      new Alarm(this).addRequest(() -> popup.hide(), 3000);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Popup createPopup(JComponent owner, JComponent content) {
    final Dimension preferredSize = content.getPreferredSize();
    final int x = owner.getSize().width / 2 - preferredSize.width / 2;
    final int y = -preferredSize.height - 5;

    final Point point = new Point(x, y);

    SwingUtilities.convertPointToScreen(point, owner);

    return PopupFactory.getSharedInstance().getPopup(owner, content, point.x, point.y);
  }

  private static Pair toIconPair(Dependency dependency) {
    try {
      long key = 28886760942384L;
      Object[] iconArgs = ReflectionHelper.args(dependency, key ^ 0x3dcb712a661L);
      Method iconMethod = ReflectionHelper.method(-1689427355729853060L, key);
      Image image;
      try {
        image = (Image) iconMethod.invoke(null, iconArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new Pair(dependency, image);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // formats the message for the given index and throws it
  private static void reportNull(int index) {
    try {
      long key = 117294619981958L;
      int counter = ConsentFlags.getCounter();
      String format;
      switch (index) {
        case 5:
        case 6:
        case 7:
          format = decrypt(-936888360 - 6113, -936888360 - -4648, (int) key);
          break;
        default:
          format = decrypt(-936888360 - 6116, 936888360 - 13858, (int) key);
          break;
      }
      int size = index;
      if (counter == 0) {
        switch (index) {
          case 5:
          case 6:
          case 7:
            size = 2;
            break;
          default:
            size = 3;
            break;
        }
      }
      Object[] values = new Object[size];
      if (counter == 0) {
        switch (index) {
          case 1:
          case 3:
            values[0] = decrypt(-936888360 - 6119, 936888360 + 14289, (int) key);
            break;
          case 4:
            values[0] = decrypt(-936888360 - 6120, 936888360 + 6398, (int) key);
            break;
          case 5:
          case 6:
          case 7:
            values[0] = decrypt(-936888360 - 6117, 936888360 - 16810, (int) key);
            break;
          case 8:
            values[0] = decrypt(-936888360 - 6118, -936888360 - 7847, (int) key);
            break;
          case 9:
            values[0] = decrypt(-936888360 - 6155, -936888360 - 13507, (int) key);
            break;
          default:
            values[0] = decrypt(-936888360 - 6114, -936888360 - -6050, (int) key);
            break;
        }
      }
      // with the counter set every following branch runs as well
      switch (index) {
        default:
          values[1] = decrypt(-936888360 - 6156, 936888360 + 9860, (int) key);
          if (counter == 0) {
            break;
          }
        case 5:
          values[1] = decrypt(-936888360 - 6153, -936888360 - 12095, (int) key);
          if (counter == 0) {
            break;
          }
        case 6:
          values[1] = decrypt(-936888360 - 6154, -936888360 - 9665, (int) key);
          if (counter == 0) {
            break;
          }
        case 7:
          values[1] = decrypt(-936888360 - 6159, 936888360 - 14413, (int) key);
      }
      switch (index) {
        default:
          values[2] = decrypt(-936888360 - 6160, 936888360 + 9872, (int) key);
          if (counter == 0) {
            break;
          }
        case 5:
        case 6:
        case 7:
          if (counter == 0) {
            break;
          }
        case 8:
        case 9:
          values[2] = decrypt(-936888360 - 6157, -936888360 - 14231, (int) key);
      }
      String message = String.format(format, values);
      RuntimeException exception;
      switch (index) {
        case 5:
        case 6:
        case 7:
          exception = new IllegalStateException(message);
          break;
        default:
          exception = new IllegalArgumentException(message);
          break;
      }
      throw exception;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // decodes an entry of the string table and caches it
  private static String decrypt(int id, int salt, int key) {
    int index = (id ^ key ^ 0x676b) & 0xffff;
    if (CACHE[index] == null) {
      char[] chars = STRINGS[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 240; break;
        case 1: shift = 161; break;
        case 2: shift = 113; break;
        case 3: shift = 18; break;
        case 4: shift = 246; break;
        case 5: shift = 4; break;
        case 6: shift = 131; break;
        case 7: shift = 61; break;
        case 8: shift = 253; break;
        case 9: shift = 140; break;
        case 10: shift = 156; break;
        case 11: shift = 24; break;
        case 12: shift = 102; break;
        case 13: shift = 146; break;
        case 14: shift = 230; break;
        case 15: shift = 116; break;
        case 16: shift = 7; break;
        case 17: shift = 183; break;
        case 18: shift = 49; break;
        case 19: shift = 109; break;
        case 20: shift = 57; break;
        case 21: shift = 1; break;
        case 22: shift = 231; break;
        case 23: shift = 157; break;
        case 24: shift = 137; break;
        case 25: shift = 243; break;
        case 26: shift = 19; break;
        case 27: shift = 68; break;
        case 28: shift = 200; break;
        case 29: shift = 36; break;
        case 30: shift = 174; break;
        case 31: shift = 11; break;
        case 32: shift = 202; break;
        case 33: shift = 106; break;
        case 34: shift = 62; break;
        case 35: shift = 98; break;
        case 36: shift = 239; break;
        case 37: shift = 73; break;
        case 38: shift = 209; break;
        case 39: shift = 75; break;
        case 40: shift = 47; break;
        case 41: shift = 110; break;
        case 42: shift = 251; break;
        case 43: shift = 104; break;
        case 44: shift = 160; break;
        case 45: shift = 166; break;
        case 46: shift = 111; break;
        case 47: shift = 64; break;
        case 48: shift = 50; break;
        case 49: shift = 154; break;
        case 50: shift = 30; break;
        case 51: shift = 72; break;
        case 52: shift = 3; break;
        case 53: shift = 218; break;
        case 54: shift = 215; break;
        case 55: shift = 228; break;
        case 56: shift = 175; break;
        case 57: shift = 5; break;
        case 58: shift = 23; break;
        case 59: shift = 199; break;
        case 60: shift = 21; break;
        case 61: shift = 17; break;
        case 62: shift = 67; break;
        case 63: shift = 237; break;
        case 64: shift = 90; break;
        case 65: shift = 33; break;
        case 66: shift = 78; break;
        case 67: shift = 99; break;
        case 68: shift = 233; break;
        case 69: shift = 22; break;
        case 70: shift = 221; break;
        case 71: shift = 255; break;
        case 72: shift = 139; break;
        case 73: shift = 46; break;
        case 74: shift = 77; break;
        case 75: shift = 114; break;
        case 76: shift = 170; break;
        case 77: shift = 15; break;
        case 78: shift = 245; break;
        case 79: shift = 6; break;
        case 80: shift = 66; break;
        case 81: shift = 248; break;
        case 82: shift = 129; break;
        case 83: shift = 88; break;
        case 84: shift = 63; break;
        case 85: shift = 194; break;
        case 86: shift = 125; break;
        case 87: shift = 235; break;
        case 88: shift = 184; break;
        case 89: shift = 44; break;
        case 90: shift = 51; break;
        case 91: shift = 212; break;
        case 92: shift = 197; break;
        case 93: shift = 241; break;
        case 94: shift = 250; break;
        case 95: shift = 205; break;
        case 96: shift = 176; break;
        case 97: shift = 40; break;
        case 98: shift = 142; break;
        case 99: shift = 203; break;
        case 100: shift = 118; break;
        case 101: shift = 34; break;
        case 102: shift = 119; break;
        case 103: shift = 92; break;
        case 104: shift = 155; break;
        case 105: shift = 213; break;
        case 106: shift = 190; break;
        case 107: shift = 150; break;
        case 108: shift = 168; break;
        case 109: shift = 244; break;
        case 110: shift = 159; break;
        case 111: shift = 29; break;
        case 112: shift = 37; break;
        case 113: shift = 224; break;
        case 114: shift = 94; break;
        case 115: shift = 53; break;
        case 116: shift = 143; break;
        case 117: shift = 219; break;
        case 118: shift = 173; break;
        case 119: shift = 42; break;
        case 120: shift = 52; break;
        case 121: shift = 108; break;
        case 122: shift = 222; break;
        case 123: shift = 247; break;
        case 124: shift = 69; break;
        case 125: shift = 225; break;
        case 126: shift = 169; break;
        case 127: shift = 16; break;
        case 128: shift = 43; break;
        case 129: shift = 128; break;
        case 130: shift = 2; break;
        case 131: shift = 126; break;
        case 132: shift = 177; break;
        case 133: shift = 130; break;
        case 134: shift = 189; break;
        case 135: shift = 207; break;
        case 136: shift = 32; break;
        case 137: shift = 14; break;
        case 138: shift = 188; break;
        case 139: shift = 252; break;
        case 140: shift = 232; break;
        case 141: shift = 70; break;
        case 142: shift = 81; break;
        case 143: shift = 220; break;
        case 144: shift = 249; break;
        case 145: shift = 198; break;
        case 146: shift = 31; break;
        case 147: shift = 192; break;
        case 148: shift = 26; break;
        case 149: shift = 80; break;
        case 150: shift = 8; break;
        case 151: shift = 204; break;
        case 152: shift = 254; break;
        case 153: shift = 20; break;
        case 154: shift = 100; break;
        case 155: shift = 229; break;
        case 156: shift = 181; break;
        case 157: shift = 162; break;
        case 158: shift = 182; break;
        case 159: shift = 158; break;
        case 160: shift = 223; break;
        case 161: shift = 127; break;
        case 162: shift = 97; break;
        case 163: shift = 60; break;
        case 164: shift = 120; break;
        case 165: shift = 91; break;
        case 166: shift = 28; break;
        case 167: shift = 35; break;
        case 168: shift = 236; break;
        case 169: shift = 65; break;
        case 170: shift = 145; break;
        case 171: shift = 123; break;
        case 172: shift = 10; break;
        case 173: shift = 9; break;
        case 174: shift = 74; break;
        case 175: shift = 48; break;
        case 176: shift = 172; break;
        case 177: shift = 179; break;
        case 178: shift = 195; break;
        case 179: shift = 117; break;
        case 180: shift = 12; break;
        case 181: shift = 196; break;
        case 182: shift = 134; break;
        case 183: shift = 0; break;
        case 184: shift = 96; break;
        case 185: shift = 186; break;
        case 186: shift = 86; break;
        case 187: shift = 25; break;
        case 188: shift = 135; break;
        case 189: shift = 147; break;
        case 190: shift = 187; break;
        case 191: shift = 101; break;
        case 192: shift = 151; break;
        case 193: shift = 71; break;
        case 194: shift = 164; break;
        case 195: shift = 56; break;
        case 196: shift = 163; break;
        case 197: shift = 136; break;
        case 198: shift = 144; break;
        case 199: shift = 87; break;
        case 200: shift = 171; break;
        case 201: shift = 211; break;
        case 202: shift = 226; break;
        case 203: shift = 121; break;
        case 204: shift = 122; break;
        case 205: shift = 59; break;
        case 206: shift = 180; break;
        case 207: shift = 84; break;
        case 208: shift = 103; break;
        case 209: shift = 216; break;
        case 210: shift = 178; break;
        case 211: shift = 238; break;
        case 212: shift = 93; break;
        case 213: shift = 115; break;
        case 214: shift = 105; break;
        case 215: shift = 185; break;
        case 216: shift = 210; break;
        case 217: shift = 206; break;
        case 218: shift = 149; break;
        case 219: shift = 45; break;
        case 220: shift = 193; break;
        case 221: shift = 201; break;
        case 222: shift = 95; break;
        case 223: shift = 85; break;
        case 224: shift = 242; break;
        case 225: shift = 217; break;
        case 226: shift = 165; break;
        case 227: shift = 148; break;
        case 228: shift = 141; break;
        case 229: shift = 55; break;
        case 230: shift = 227; break;
        case 231: shift = 76; break;
        case 232: shift = 54; break;
        case 233: shift = 133; break;
        case 234: shift = 82; break;
        case 235: shift = 138; break;
        case 236: shift = 83; break;
        case 237: shift = 13; break;
        case 238: shift = 132; break;
        case 239: shift = 208; break;
        case 240: shift = 167; break;
        case 241: shift = 112; break;
        case 242: shift = 89; break;
        case 243: shift = 153; break;
        case 244: shift = 124; break;
        case 245: shift = 107; break;
        case 246: shift = 214; break;
        case 247: shift = 152; break;
        case 248: shift = 191; break;
        case 249: shift = 39; break;
        case 250: shift = 79; break;
        case 251: shift = 234; break;
        case 252: shift = 58; break;
        case 253: shift = 38; break;
        case 254: shift = 27; break;
        default: shift = 41; break;
      }
      int mixed = salt ^ key;
      int low = (mixed & 0xff) - shift;
      if (low < 0) {
        low += 256;
      }
      int high = ((mixed & 0xffff) >>> 8) - shift;
      if (high < 0) {
        high += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (c ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
        }
      }
      CACHE[index] = new String(chars).intern();
    }
    return CACHE[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
