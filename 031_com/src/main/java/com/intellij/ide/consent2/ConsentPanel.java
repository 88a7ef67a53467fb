package com.intellij.ide.consent2;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.consent.DialogPanel;
import com.intellij.ide.consent.reflect.ReflectionHelper;
import com.intellij.ide.IdeBundle;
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
import com.jetbrains.security.ExtensionEntry;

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

// Most members and fields are reached reflectively through ReflectionHelper by numeric keys.
public final class ConsentPanel extends JPanel implements Disposable {
  private static final Logger LOG;
  private final HelpModel owner;
  private StateHolder model;
  private DialogState state;
  private final String heading;
  private final Runnable onClose;
  @Nullable
  private final ConsentView consent;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Fills the encoded string table.
  static {
    String[] strings = new String[39];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\r';
    int position = -1;
    readChunks:
    while (true) {
      int seed = 77;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int salt = seed;
        int phase;
        if (charCount <= 1) {
          phase = 0;
        }
        else {
          phase = 1;
        }
        while (true) {
          if (phase != 0) {
            if (limit <= index) {
              String decoded = new String(buffer).intern();
              switch (currentMode) {
                case 0:
                  strings[count++] = decoded;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  encodedStrings = strings;
                  decodedStrings = new String[39];
                  LOG = Logger.getInstance(ConsentPanel.class);
                  break readChunks;
                default:
                  strings[count++] = decoded;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue readChunks;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
              }
              seed = 95;
              position++;
              chunk = data.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            phase = 0;
            continue;
          }
          int mixKey = salt;
          char[] target = buffer;
          int at = index;
          while (true) {
            char current = target[at];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 51;
                break;
              case 1:
                mask = 124;
                break;
              case 2:
                mask = 57;
                break;
              case 3:
                mask = 109;
                break;
              case 4:
                mask = 49;
                break;
              case 5:
                mask = 69;
                break;
              default:
                mask = 1;
                break;
            }
            target[at] = (char) (current ^ (mixKey ^ mask));
            index++;
            if (salt != 0) {
              phase = 1;
              break;
            }
            mixKey = salt;
            target = buffer;
            at = salt;
          }
        }
      }
    }
  }

  public ConsentPanel(long key, @NotNull HelpModel owner, @NotNull Runnable onClose, @NotNull @NlsSafe DialogKind kind,
                      @NotNull @NlsSafe String heading) {
    long consentKey = key ^ 0x60be04ea61fL;
    long viewKey = key ^ 0x3ada51d10709L;
    long listenerKey = key ^ 0x13833b66f06L;
    long contentKey = key ^ 0x34dd8b1bd548L;
    CardId.getFlag();
    try {
      this.heading = heading;
      this.owner = owner;
      this.onClose = onClose;
      Object source = kind;
      Consent consent;
      resolveConsent:
      {
        InvocationTargetException failure;
        if (key >= 0L) {
          if (source == (DialogKind) ReflectionHelper.field(-1970973591275858056L, key).get(null)) {
            consent = null;
            break resolveConsent;
          }
          Object[] consentArguments = ReflectionHelper.args(consentKey);
          Method consentMethod = ReflectionHelper.method(-1909665083139974099L, key);
          try {
            source = consentMethod.invoke(null, consentArguments);
          }
          catch (InvocationTargetException e) {
            failure = e;
            throw failure.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          consent = (Consent) source;
          break resolveConsent;
        }
        catch (InvocationTargetException e) {
          failure = e;
        }
        throw failure.getTargetException();
      }
      Consent resolvedConsent = consent;
      ConsentView view;
      try {
        view = resolvedConsent != null ? new ConsentView(viewKey, resolvedConsent) : null;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      try {
        this.consent = view;
        Object listenerTarget = ReflectionHelper.field(-1969219781996463906L, key).get(this);
        Object[] listenerArguments = ReflectionHelper.args(listenerKey, new ConsentListener(this));
        Method listenerMethod = ReflectionHelper.method(-1910607329859048815L, key);
        try {
          listenerMethod.invoke(listenerTarget, listenerArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] contentArguments = ReflectionHelper.args(contentKey, kind);
        Method contentMethod = ReflectionHelper.method(-1970942208196831823L, key);
        try {
          contentMethod.invoke(this, contentArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        setBackground(JBColor.background());
        Object[] ownerArguments = ReflectionHelper.args(listenerKey, new OwnerListener(this));
        Method ownerMethod = ReflectionHelper.method(-1910607329859048815L, key);
        try {
          ownerMethod.invoke(owner, ownerArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String flag = com.intellij.ide.consent.FlagSource.current();
        if (key > 0L) {
          if (flag == null) {
            return;
          }
          flag = "";
        }
        CardId.setFlag(flag);
        return;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void dispose() {
    try {
      long key = 33871685047079L;
      long checkKey = key ^ 0x1ac62191128cL;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMid = (int) (checkKey << 32 >>> 40);
      int checkKeyLow = (int) (checkKey << 56 >>> 56);
      long confirmKey = key ^ 0x64d5f527582dL;
      int confirmKeyHigh = (int) (confirmKey >>> 32);
      int confirmKeyMid = (int) (confirmKey << 32 >>> 40);
      int confirmKeyLow = (int) (confirmKey << 56 >>> 56);
      long releaseKey = key ^ 0x64d5f527582dL;
      int releaseKeyHigh = (int) (releaseKey >>> 32);
      int releaseKeyMid = (int) (releaseKey << 32 >>> 40);
      int releaseKeyLow = (int) (releaseKey << 56 >>> 56);
      String flag = CardId.getFlag();
      StateHolder holder;
      release:
      {
        boolean active;
        checkAgain:
        {
          afterConfirm:
          {
            IllegalArgumentException error;
            try {
              Object[] checkArguments = ReflectionHelper.args(checkKeyHigh, checkKeyMid,
                  ReflectionHelper.field(5805567453638361279L, key).get(this), (byte) checkKeyLow);
              Method checkMethod = ReflectionHelper.method(5806163757542848779L, key);
              try {
                active = (Boolean) checkMethod.invoke(null, checkArguments);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (flag == null) {
                break checkAgain;
              }
              if (!active) {
                break afterConfirm;
              }
            }
            catch (IllegalArgumentException e) {
              try {
                throw passThrough(e);
              }
              catch (IllegalArgumentException e2) {
                error = e2;
                throw passThrough(error);
              }
            }
            try {
              Object confirmTarget = ReflectionHelper.field(5805567453638361279L, key).get(this);
              Object[] confirmArguments = ReflectionHelper.args(confirmKeyHigh, confirmKeyMid, (byte) confirmKeyLow);
              Method confirmMethod = ReflectionHelper.method(5805654184866712428L, key);
              try {
                confirmMethod.invoke(confirmTarget, confirmArguments);
                break afterConfirm;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (IllegalArgumentException e) {
              error = e;
            }
            throw passThrough(error);
          }
          holder = (StateHolder) ReflectionHelper.field(5806216340453268004L, key).get(this);
          if (flag == null) {
            break release;
          }
          StateHolder checked = holder;
          Object[] checkArguments = ReflectionHelper.args(checkKeyHigh, checkKeyMid, checked, (byte) checkKeyLow);
          Method checkMethod = ReflectionHelper.method(5806163757542848779L, key);
          try {
            active = (Boolean) checkMethod.invoke(null, checkArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        try {
          if (!active) {
            return;
          }
          holder = (StateHolder) ReflectionHelper.field(5806216340453268004L, key).get(this);
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
      }
      Object[] releaseArguments = ReflectionHelper.args(releaseKeyHigh, releaseKeyMid, (byte) releaseKeyLow);
      Method releaseMethod = ReflectionHelper.method(5807961154472099859L, key);
      StateHolder target = holder;
      try {
        releaseMethod.invoke(target, releaseArguments);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private void initContent(long key, DialogKind kind) {
    try {
      long headerKey = key ^ 0x54763e82274eL;
      long titleKey = key ^ 0x5190ea762575L;
      int titleKeyHigh = (int) (titleKey >>> 32);
      int titleKeyMid = (int) (titleKey << 32 >>> 40);
      int titleKeyLow = (int) (titleKey << 56 >>> 56);
      long listenerKey = key ^ 0x11c39ef1f140L;
      long starterKey = key ^ 0x23f672208e91L;
      long consentsKey = key ^ 0xeeb9856a26L;
      long inputKey = key ^ 0x496215091650L;
      long cardKey = key ^ 0x6b2e4d8dc22bL;
      int cardKeyHigh = (int) (cardKey >>> 32);
      int cardKeyMid = (int) (cardKey << 32 >>> 40);
      int cardKeyLow = (int) (cardKey << 56 >>> 56);
      long switchKey = key ^ 0x35e5b8adba4eL;
      setLayout(new GridBagLayout());

      GridBagConstraints constraints = new GridBagConstraints();
      String flag = CardId.getFlag();

      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.fill = GridBagConstraints.NONE;
      String currentFlag = flag;
      constraints.anchor = GridBagConstraints.CENTER;
      constraints.weightx = 1;

      constraints.insets = JBInsets.emptyInsets();
      constraints.fill = GridBagConstraints.HORIZONTAL;
      Object[] headerArguments = ReflectionHelper.args(headerKey);
      Method headerMethod = ReflectionHelper.method(3597932444419999682L, key);
      JComponent header;
      try {
        header = (JComponent) headerMethod.invoke(this, headerArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      add(header, constraints);

      constraints.fill = GridBagConstraints.NONE;

      Icon icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon successIcon = AllIcons.General.SuccessLogin;

      JLabel iconLabel = new JLabel();

      String title;
      resolveTitle:
      {
        placeTitle:
        {
          afterIcon:
          {
            IllegalArgumentException error;
            try {
              title = currentFlag;
              if (key <= 0L) {
                break resolveTitle;
              }
              if (title == null) {
                break placeTitle;
              }
              if (icon == null) {
                break afterIcon;
              }
            }
            catch (IllegalArgumentException e) {
              try {
                throw passThrough(e);
              }
              catch (IllegalArgumentException e2) {
                error = e2;
                throw passThrough(error);
              }
            }
            try {
              constraints.gridy++;
              constraints.insets = JBUI.insetsBottom(24);
              iconLabel.setIcon(icon);
              add(iconLabel, constraints);
              break afterIcon;
            }
            catch (IllegalArgumentException e) {
              error = e;
            }
            throw passThrough(error);
          }
          constraints.gridy++;
          constraints.insets = JBInsets.emptyInsets();
        }
        Object[] titleArguments = ReflectionHelper.args(titleKeyHigh,
            ReflectionHelper.field(3598006357637190039L, key).get(this), titleKeyMid, (byte) titleKeyLow);
        Method titleMethod = ReflectionHelper.method(3597860552532247117L, key);
        try {
          title = (String) titleMethod.invoke(kind, titleArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String titleText = title;

      JLabel titleLabel = new JLabel(titleText);
      titleLabel.setFont(JBFont.h1());
      add(titleLabel, constraints);

      Object stateHolder = ReflectionHelper.field(3594956445591170454L, key).get(this);
      Object[] listenerArguments = ReflectionHelper.args(listenerKey, (StateListener) cardId -> {
        try {
          long lambdaKey = 95992076635238L;
          Icon stateIcon;
          try {
            stateIcon = cardId == (CardId) ReflectionHelper.field(1072277736078300773L, lambdaKey).get(null)
                ? successIcon : icon;
          }
          catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
          String stateTitle;
          try {
            iconLabel.setIcon(stateIcon);
            stateTitle = cardId == (CardId) ReflectionHelper.field(1072277736078300773L, lambdaKey).get(null)
                ? IdeBundle.message(decode(-442361250 + -(char) -12969, -442361250 + -(char) -23973,
                (int) lambdaKey), new Object[]{(String) ReflectionHelper.field(1143571924443721639L, lambdaKey).get(this)})
                : titleText;
          }
          catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
          titleLabel.setText(stateTitle);
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
      Method addListenerMethod = ReflectionHelper.method(3470630664614475146L, key);
      try {
        addListenerMethod.invoke(stateHolder, listenerArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] starterArguments = ReflectionHelper.args(starterKey);
      Method starterMethod = ReflectionHelper.method(3598092497758476975L, key);
      JComponent starterComponent;
      try {
        starterComponent = (JComponent) starterMethod.invoke(this, starterArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent starterPanel = starterComponent;

      Object[] consentsArguments = ReflectionHelper.args(consentsKey);
      Method consentsMethod = ReflectionHelper.method(3598124706998135660L, key);
      JComponent consentsComponent;
      try {
        consentsComponent = (JComponent) consentsMethod.invoke(this, consentsArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent consentsPanel = consentsComponent;

      Object[] inputArguments = ReflectionHelper.args(inputKey);
      Method inputMethod = ReflectionHelper.method(3598231291321575183L, key);
      JComponent inputComponent;
      try {
        inputComponent = (JComponent) inputMethod.invoke(this, inputArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent inputPanel = inputComponent;

      CardLayout cardLayout = new CardLayout();
      JPanel content = new JPanel(cardLayout);
      registerSwitcher:
      {
        switchCards:
        {
          String checkFlag;
          checkFlagState:
          {
            checkInitial:
            {
              IllegalArgumentException error;
              try {
                content.setOpaque(false);
                content.add(((CardId) ReflectionHelper.field(3517550612571074910L, key).get(null)).name(), starterPanel);
                content.add(((CardId) ReflectionHelper.field(3517621132123301973L, key).get(null)).name(), consentsPanel);
                content.add(decode(-1061273790 + -(char) -13293, 1061404860 - (char) -14834, (int) key),
                    inputPanel);
                Object[] cardArguments = ReflectionHelper.args(cardKeyHigh,
                    ReflectionHelper.field(3594956445591170454L, key).get(this), cardKeyMid, (byte) cardKeyLow);
                Method cardMethod = ReflectionHelper.method(3598266505740452638L, key);
                String cardName;
                try {
                  cardName = (String) cardMethod.invoke(kind, cardArguments);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                cardLayout.show(content, cardName);
                checkFlag = currentFlag;
                if (key < 0L) {
                  break checkFlagState;
                }
                if (checkFlag == null) {
                  break checkInitial;
                }
                if (kind != (DialogKind) ReflectionHelper.field(3474246404290523082L, key).get(null)) {
                  break switchCards;
                }
              }
              catch (IllegalArgumentException e) {
                try {
                  throw passThrough(e);
                }
                catch (IllegalArgumentException e2) {
                  error = e2;
                  throw passThrough(error);
                }
              }
              try {
                Object initialTarget = ReflectionHelper.field(3594956445591170454L, key).get(this);
                Object[] initialArguments = ReflectionHelper.args(switchKey, new InitialStateListener(this));
                Method initialMethod = ReflectionHelper.method(3473432119553146841L, key);
                try {
                  initialMethod.invoke(initialTarget, initialArguments);
                  break checkInitial;
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (IllegalArgumentException e) {
                error = e;
              }
              throw passThrough(error);
            }
            checkFlag = currentFlag;
          }
          if (checkFlag != null) {
            break registerSwitcher;
          }
        }
        CardSwitcher switcher = new CardSwitcher(this, cardLayout, content);
        Object switchTarget = ReflectionHelper.field(3594956445591170454L, key).get(this);
        Object[] switchArguments = ReflectionHelper.args(switchKey, switcher);
        Method switchMethod = ReflectionHelper.method(3473432119553146841L, key);
        try {
          switchMethod.invoke(switchTarget, switchArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object stateTarget = ReflectionHelper.field(3594956445591170454L, key).get(this);
        Object[] stateArguments = ReflectionHelper.args(listenerKey, switcher);
        Method stateMethod = ReflectionHelper.method(3470630664614475146L, key);
        try {
          stateMethod.invoke(stateTarget, stateArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      constraints.gridy++;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weighty = 1;
      add(content, constraints);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private JComponent createLinkRow(long key) {
    try {
      long listenerKey = key ^ 0x6193862f9d00L;
      JBBox linksPanel = JBBox.createHorizontalBox();
      linksPanel.setMinimumSize(new Dimension(0, 75));
      linksPanel.setPreferredSize(new Dimension(0, 75));
      linksPanel.setOpaque(false);

      ActionLink stateLink = new ActionLink(IdeBundle.message(decode(-29359680 + -(char) -21152, -29359680 + -(char) -1333,
          (int) key), new Object[0]), event -> {
        try {
          long lambdaKey = 87387678892515L;
          long checkKey = lambdaKey ^ 0x4b72fbdea048L;
          int checkKeyHigh = (int) (checkKey >>> 32);
          int checkKeyMid = (int) (checkKey << 32 >>> 40);
          int checkKeyLow = (int) (checkKey << 56 >>> 56);
          long actionKey = lambdaKey ^ 0x35612f68eae9L;
          int actionKeyHigh = (int) (actionKey >>> 32);
          int actionKeyMid = (int) (actionKey << 32 >>> 40);
          int actionKeyLow = (int) (actionKey << 56 >>> 56);
          String flag = CardId.getFlag();
          StateHolder holder = (StateHolder) ReflectionHelper.field(-2137095138281346848L, lambdaKey).get(this);
          if (flag != null) {
            StateHolder checked = holder;
            try {
              Object[] checkArguments = ReflectionHelper.args(checkKeyHigh, checkKeyMid, checked, (byte) checkKeyLow);
              Method checkMethod = ReflectionHelper.method(-2136972763274343473L, lambdaKey);
              boolean active;
              try {
                active = (Boolean) checkMethod.invoke(null, checkArguments);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!active) {
                return;
              }
              holder = (StateHolder) ReflectionHelper.field(-2137095138281346848L, lambdaKey).get(this);
            }
            catch (IllegalArgumentException e) {
              throw passThrough(e);
            }
          }
          Object[] actionArguments = ReflectionHelper.args(actionKeyHigh, actionKeyMid, (byte) actionKeyLow);
          Method actionMethod = ReflectionHelper.method(-2135176465587866921L, lambdaKey);
          StateHolder target = holder;
          try {
            actionMethod.invoke(target, actionArguments);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
      stateLink.setVisible(false);
      stateLink.setBorder(JBUI.Borders.empty(12));
      stateLink.setAlignmentX(Component.LEFT_ALIGNMENT);
      stateLink.setAlignmentY(Component.TOP_ALIGNMENT);

      Object listenerTarget = ReflectionHelper.field(1634117962920381144L, key).get(this);
      Object[] listenerArguments = ReflectionHelper.args(listenerKey, new LinkVisibilityListener(this, stateLink));
      Method listenerMethod = ReflectionHelper.method(1691744230871373975L, key);
      try {
        listenerMethod.invoke(listenerTarget, listenerArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      linksPanel.add(stateLink);
      return linksPanel;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private JComponent createButtonPanel(long key) {
    try {
      long buttonKey = key ^ 0x4303a0eb89b1L;
      long footerKey = key ^ 0x6731757ac7c4L;
      String flag = CardId.getFlag();
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      String currentFlag = flag;
      Object result;
      InvocationTargetException failure;
      createButton:
      {
        addButton:
        {
          JPanel target;
          addStrut:
          {
            IllegalArgumentException error;
            noConsent:
            {
              IllegalArgumentException pending;
              rethrow:
              {
                try {
                  gbc.gridy = 0;
                  gbc.fill = GridBagConstraints.NONE;
                  gbc.anchor = GridBagConstraints.CENTER;
                  gbc.weightx = 1;
                  gbc.insets = JBUI.insetsTop(22);
                  target = this;
                  if (currentFlag == null) {
                    break addStrut;
                  }
                  if ((ConsentView) ReflectionHelper.field(6614132712925550212L, key).get(target) == null) {
                    break noConsent;
                  }
                }
                catch (IllegalArgumentException e) {
                  try {
                    throw passThrough(e);
                  }
                  catch (IllegalArgumentException e2) {
                    pending = e2;
                    break rethrow;
                  }
                }
                try {
                  try {
                    panel.add((ConsentView) ReflectionHelper.field(6614132712925550212L, key).get(this), gbc);
                    result = currentFlag;
                    if (key >= 0L) {
                      if (result == null) {
                        break noConsent;
                      }
                      break addButton;
                    }
                    break createButton;
                  }
                  catch (IllegalArgumentException e) {
                    pending = e;
                  }
                }
                catch (IllegalArgumentException e) {
                  error = e;
                  throw passThrough(error);
                }
              }
              try {
                throw passThrough(pending);
              }
              catch (IllegalArgumentException e) {
                error = e;
                throw passThrough(error);
              }
            }
            try {
              target = panel;
              break addStrut;
            }
            catch (IllegalArgumentException e) {
              error = e;
            }
            throw passThrough(error);
          }
          target.add(Box.createVerticalStrut(40), gbc);
        }
        gbc.gridy++;

        gbc.insets = JBUI.insetsTop(26);
        Object[] buttonArguments = ReflectionHelper.args(IdeBundle.message(decode(2033682120 + (char) -28093,
            -2033682120 + -(char) -23646, (int) key), new Object[0]), (ActionListener) event -> {
          try {
            long lambdaKey = 105274924140587L;
            Object[] closeArguments = ReflectionHelper.args(lambdaKey ^ 0x33b4d7eb4572L);
            Method closeMethod = ReflectionHelper.method(834782114221942467L, lambdaKey);
            try {
              closeMethod.invoke(this, closeArguments);
              return;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable e) {
            throw sneakyThrow(e);
          }
        }, buttonKey);
        Method buttonMethod = ReflectionHelper.method(6614091935227107040L, key);
        try {
          result = buttonMethod.invoke(null, buttonArguments);
        }
        catch (InvocationTargetException e) {
          failure = e;
          throw failure.getTargetException();
        }
      }
      JButton button;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        button = (JButton) result;
      }
      catch (InvocationTargetException e) {
        failure = e;
        throw failure.getTargetException();
      }
      JButton mainButton = button;
      mainButton.setPreferredSize(new JBDimension(121, 38));
      mainButton.setMinimumSize(new JBDimension(121, 38));
      panel.add(mainButton, gbc);
      gbc.gridy++;

      gbc.weighty = 1;
      gbc.insets = JBInsets.emptyInsets();
      panel.add(Box.createGlue(), gbc);
      gbc.gridy++;

      gbc.weighty = 0;
      gbc.anchor = 17;
      gbc.insets = JBUI.insets(0, 20, 20, 0);
      DialogPanel d = new DialogPanel(footerKey, (HelpModel) ReflectionHelper.field(6612930469316200368L, key).get(this));
      d.setOpaque(false);
      panel.add(d, gbc);
      return panel;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  void runOnClose(long key) {
    try {
      long confirmKey = key ^ 0x633b1ad53205L;
      String flag = CardId.getFlag();
      ConsentPanel target;
      runClose:
      {
        afterConfirm:
        {
          IllegalArgumentException error;
          try {
            target = this;
            if (flag == null) {
              break runClose;
            }
            if ((ConsentView) ReflectionHelper.field(5684459874232157101L, key).get(target) == null) {
              break afterConfirm;
            }
          }
          catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            }
            catch (IllegalArgumentException e2) {
              error = e2;
              throw passThrough(error);
            }
          }
          try {
            Object view = ReflectionHelper.field(5684459874232157101L, key).get(this);
            Object[] confirmArguments = ReflectionHelper.args(confirmKey);
            Method confirmMethod = ReflectionHelper.method(5684187738479955776L, key);
            try {
              confirmMethod.invoke(view, confirmArguments);
              break afterConfirm;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (IllegalArgumentException e) {
            error = e;
          }
          throw passThrough(error);
        }
        target = this;
      }
      ((Runnable) ReflectionHelper.field(5684125979590550209L, key).get(target)).run();
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private JComponent createInputPanel(long key) {
    try {
      long buttonKey = key ^ 0xa8f0c67f5c7L;
      long listenerKey = key ^ 0x7c87ada4ac1eL;
      JPanel inputPanel = new JPanel(new GridBagLayout());
      inputPanel.setOpaque(false);

      GridBag gridBag = new GridBag().setDefaultAnchor(GridBagConstraints.CENTER)
          .setDefaultFill(GridBagConstraints.BOTH)
          .setDefaultWeightX(1.0)
          .setDefaultInsets(JBInsets.emptyInsets());

      JEditorPane infoPane = new JEditorPane();
      infoPane.setEditable(false);

      infoPane.setContentType(decode(-709612980 - -15152, 709612980 + 1607, (int) key));
      infoPane.setOpaque(false);

      infoPane.addHyperlinkListener(new DateCheckException(this, infoPane));
      infoPane.setAlignmentX(Component.CENTER_ALIGNMENT);

      JBTextField inputField = new JBTextField();
      Object[] fieldArguments = ReflectionHelper.args(inputField);
      Method fieldMethod = ReflectionHelper.method(2863212659064919466L, key);
      try {
        fieldMethod.invoke(null, fieldArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      inputField.setAlignmentX(Component.CENTER_ALIGNMENT);
      inputField.getEmptyText()
          .setText(IdeBundle.message(decode(-709612980 - -15151, 709612980 - 14667, (int) key), new Object[0]));
      inputField.setOpaque(false);
      inputField.addKeyListener(new InputKeyListener(this, inputField));

      inputField.getDocument().addDocumentListener(new InputDocumentListener(this, inputField));

      Object[] buttonArguments = ReflectionHelper.args(IdeBundle.message(decode(-709612980 - -15150, 709612980 - 17233,
          (int) key), new Object[0]), (ActionListener) event -> {
        try {
          long lambdaKey = 119138987911061L;
          Object[] submitArguments = ReflectionHelper.args(inputField, lambdaKey ^ 0x764b6374effeL);
          Method submitMethod = ReflectionHelper.method(-6616939670686306336L, lambdaKey);
          try {
            submitMethod.invoke(this, submitArguments);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      }, buttonKey);
      Method buttonMethod = ReflectionHelper.method(2864201534591249046L, key);
      JButton button;
      try {
        button = (JButton) buttonMethod.invoke(null, buttonArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JButton buttonContinue = button;
      buttonContinue.setPreferredSize(new JBDimension(121, 38));
      buttonContinue.setMinimumSize(new JBDimension(121, 38));

      Object paneTarget = ReflectionHelper.field(2860789296304978886L, key).get(this);
      Object[] paneArguments = ReflectionHelper.args(listenerKey,
          new InputStateListener(this, infoPane, inputField, buttonContinue));
      Method paneMethod = ReflectionHelper.method(2766430070773688713L, key);
      try {
        paneMethod.invoke(paneTarget, paneArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object inputTarget = ReflectionHelper.field(2860789296304978886L, key).get(this);
      Object[] inputArguments = ReflectionHelper.args(listenerKey, new InputFieldListener(this, inputField));
      Method inputMethod = ReflectionHelper.method(2766430070773688713L, key);
      try {
        inputMethod.invoke(inputTarget, inputArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      inputPanel.add(infoPane, gridBag.nextLine().next().insets(20, 120, 0, 120));
      inputPanel.add(inputField, gridBag.nextLine().next().insets(22, 150, 0, 150));
      inputPanel.add(buttonContinue, gridBag.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      inputPanel.add(Box.createVerticalGlue(), gridBag.nextLine().next().weighty(1.0));
      return inputPanel;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private void onTextChanged(JTextComponent inputField, long key) {
    try {
      long checkKey = key ^ 0x1e182a2909c0L;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMid = (int) (checkKey << 32 >>> 40);
      int checkKeyLow = (int) (checkKey << 56 >>> 56);
      long hintKey = key ^ 0x59d92bcae0c5L;
      long textKey = key ^ 0x2a8dd5aa7fb9L;
      long providerKey = key ^ 0x7653e396c6faL;
      long loadKey = key ^ 0x3162380b5b9dL;
      String flag = CardId.getFlag();
      StateHolder holder = (StateHolder) ReflectionHelper.field(5467323912934195560L, key).get(this);
      if (flag != null) {
        StateHolder checked = holder;
        try {
          Object[] checkArguments = ReflectionHelper.args(checkKeyHigh, checkKeyMid, checked, (byte) checkKeyLow);
          Method checkMethod = ReflectionHelper.method(5467273134227759687L, key);
          boolean active;
          try {
            active = (Boolean) checkMethod.invoke(null, checkArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!active) {
            Object[] hintArguments = ReflectionHelper.args(inputField,
                IdeBundle.message(decode(1450813830 - (char) -24462, 1450813830 - 29878, (int) key),
                    new Object[0]), hintKey);
            Method hintMethod = ReflectionHelper.method(5466828944836221911L, key);
            try {
              hintMethod.invoke(null, hintArguments);
              return;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        holder = (StateHolder) ReflectionHelper.field(5467323912934195560L, key).get(this);
      }
      Object[] textArguments = ReflectionHelper.args(textKey, inputField.getText().trim());
      Method textMethod = ReflectionHelper.method(5466886717010379375L, key);
      StateHolder target = holder;
      try {
        textMethod.invoke(target, textArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providerArguments = ReflectionHelper.args(providerKey);
      Method providerMethod = ReflectionHelper.method(5315357122154276629L, key);
      Object provider;
      try {
        provider = providerMethod.invoke(null, providerArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] loadArguments = ReflectionHelper.args(loadKey);
      Method loadMethod = ReflectionHelper.method(5466984964718634552L, key);
      try {
        loadMethod.invoke(provider, loadArguments);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static void setClientProperties(JComponent component, @Nls @Nullable String text, long key) {
    try {
      String flag = CardId.getFlag();
      String propertyName;
      String propertyValue;
      resolveValue:
      {
        try {
          propertyName = decode(2108916300 + 26500, 2108916300 + 27354, (int) key);
          propertyValue = text;
          if (flag == null) {
            break resolveValue;
          }
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        propertyValue = propertyValue != null ? decode(2108916300 + 26515, -2108916300 - 22063, (int) key) : null;
      }
      component.putClientProperty(propertyName, propertyValue);
      component.putClientProperty(decode(2108916300 + 26514, 2108916300 + 14436, (int) key), text);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private JComponent createLinksPanel(long key) {
    try {
      long centerKey = key ^ 0x213e9dabbc3cL;
      long listenerKey = key ^ 0x1613ca8d34dfL;
      JPanel linksPanel = new JPanel(new GridBagLayout());
      linksPanel.setOpaque(false);

      GridBag gridBag = new GridBag().setDefaultAnchor(GridBagConstraints.CENTER)
          .setDefaultFill(GridBagConstraints.NONE)
          .setDefaultWeightX(0, 1.0)
          .setDefaultWeightX(1, 0.0)
          .setDefaultWeightX(2, 1.0)
          .setDefaultWeightY(0.0);

      Object[] centerArguments = ReflectionHelper.args(centerKey);
      Method centerMethod = ReflectionHelper.method(-4651987153504745790L, key);
      JComponent component;
      try {
        component = (JComponent) centerMethod.invoke(this, centerArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent centerComponent = component;
      JLabel linkPrefix = new JLabel(IdeBundle.message(decode(-1298248350 - 20398, 1298248350 + 32267, (int) key),
          new Object[0]));
      linkPrefix.setForeground((Color) ReflectionHelper.field(-4652023690655744162L, key).get(null));

      ActionLink browseLink = new ActionLink(IdeBundle.message(decode(-1298248350 - 20397, 1298248350 + 28866, (int) key),
          new Object[0]), event -> {
        try {
          long lambdaKey = 67732402886004L;
          ExecutorService executor = AppExecutorUtil.getAppExecutorService();
          Object[] taskArguments = ReflectionHelper.args((Runnable) () -> {
            try {
              long taskKey = 100877847857768L;
              long urlKey = taskKey ^ 0x4e7e963c36f7L;
              try {
                Object[] urlArguments = ReflectionHelper.args(urlKey);
                Method urlMethod = ReflectionHelper.method(-8578774128847930087L, taskKey);
                String url;
                try {
                  url = (String) urlMethod.invoke(null, urlArguments);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                BrowserUtil.browse(url);
              }
              catch (IOException e) {
                ((Logger) ReflectionHelper.field(-8514649901724972180L, taskKey).get(null))
                    .error(decode(1950976950 + 16208, 1950976950 + 169, (int) taskKey), e);
              }
            }
            catch (Throwable e) {
              throw sneakyThrow(e);
            }
          });
          Method submitMethod = ReflectionHelper.method(6054785256202497343L, lambdaKey);
          try {
            submitMethod.invoke(executor, taskArguments);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });

      ActionLink footerLink = new ActionLink(IdeBundle.message(decode(-1298248350 - 20400, -1298248350 + -(char) -15448,
          (int) key), new Object[0]),
          event -> BrowserUtil.browse(decode(462808170 - (char) -27080, 462808170 - (char) -7522,
              (int) 133634075201373L)));

      JLabel loadingLabel = new JLabel(IdeBundle.message(decode(-1298248350 - 20399, 1298248350 + (char) -22976, (int) key),
          new Object[0]), AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);

      ActionLink loadingLink = new ActionLink(IdeBundle.message(decode(-1298248350 - 20402, 1298248350 + (char) -32476,
          (int) key), new Object[0]), event -> {
        try {
          long lambdaKey = 76657438332859L;
          long checkKey = lambdaKey ^ 0x41b04f31d610L;
          int checkKeyHigh = (int) (checkKey >>> 32);
          int checkKeyMid = (int) (checkKey << 32 >>> 40);
          int checkKeyLow = (int) (checkKey << 56 >>> 56);
          long resetKey = lambdaKey ^ 0x3fa39b879cb1L;
          int resetKeyHigh = (int) (resetKey >>> 32);
          int resetKeyMid = (int) (resetKey << 32 >>> 40);
          int resetKeyLow = (int) (resetKey << 56 >>> 56);
          long providerKey = lambdaKey ^ 0x29fb868e192aL;
          long loadKey = lambdaKey ^ 0x3c52c8f7bb81L;
          long stateKey = lambdaKey ^ 0x63a806ed27c3L;
          String flag = CardId.getFlag();
          ConsentPanel target;
          updateState:
          {
            afterReset:
            {
              IllegalArgumentException error;
              try {
                target = this;
                if (flag == null) {
                  break updateState;
                }
                Object[] checkArguments = ReflectionHelper.args(checkKeyHigh, checkKeyMid,
                    ReflectionHelper.field(-7778315096952945629L, lambdaKey).get(target), (byte) checkKeyLow);
                Method checkMethod = ReflectionHelper.method(-7777724962882290281L, lambdaKey);
                boolean active;
                try {
                  active = (Boolean) checkMethod.invoke(null, checkArguments);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!active) {
                  break afterReset;
                }
              }
              catch (IllegalArgumentException e) {
                try {
                  throw passThrough(e);
                }
                catch (IllegalArgumentException e2) {
                  error = e2;
                  throw passThrough(error);
                }
              }
              try {
                Object holder = ReflectionHelper.field(-7778315096952945629L, lambdaKey).get(this);
                Object[] resetArguments = ReflectionHelper.args(resetKeyHigh, resetKeyMid, (byte) resetKeyLow);
                Method resetMethod = ReflectionHelper.method(-7778410559311097872L, lambdaKey);
                try {
                  resetMethod.invoke(holder, resetArguments);
                  break afterReset;
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (IllegalArgumentException e) {
                error = e;
              }
              throw passThrough(error);
            }
            Object[] providerArguments = ReflectionHelper.args(providerKey);
            Method providerMethod = ReflectionHelper.method(-7632565025445381947L, lambdaKey);
            Object provider;
            try {
              provider = providerMethod.invoke(null, providerArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] loadArguments = ReflectionHelper.args(loadKey);
            Method loadMethod = ReflectionHelper.method(-7700216483850423796L, lambdaKey);
            try {
              loadMethod.invoke(provider, loadArguments);
              target = this;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object stateTarget = ReflectionHelper.field(-7778090382609692549L, lambdaKey).get(target);
          Object[] stateArguments = ReflectionHelper.args(true, stateKey, null);
          Method stateMethod = ReflectionHelper.method(-7648734302955681069L, lambdaKey);
          try {
            stateMethod.invoke(stateTarget, stateArguments);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });

      JBBox loadingViewPanel = JBBox.createHorizontalBox();
      loadingViewPanel.add(loadingLabel);
      loadingViewPanel.add(Box.createHorizontalStrut(5));
      loadingViewPanel.add(loadingLink);
      loadingViewPanel.setVisible(false);

      Object listenerTarget = ReflectionHelper.field(-4651380444131564793L, key).get(this);
      Object[] listenerArguments = ReflectionHelper.args(listenerKey, new LoadingViewListener(this, loadingViewPanel));
      Method listenerMethod = ReflectionHelper.method(-4709287559358500536L, key);
      try {
        listenerMethod.invoke(listenerTarget, listenerArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JBBox linkRow = JBBox.createHorizontalBox();
      linkRow.add(linkPrefix);
      linkRow.add(Box.createHorizontalStrut(5));
      linkRow.add(browseLink);
      linkRow.setBorder(JBUI.Borders.empty());

      linksPanel.add(Box.createHorizontalGlue(), gridBag.nextLine().next());
      linksPanel.add(centerComponent, gridBag.next().insets(JBUI.insetsTop(32)));
      linksPanel.add(Box.createHorizontalGlue(), gridBag.next());
      linksPanel.add(linkRow, gridBag.nextLine().next().coverLine(3).insetTop(22));
      linksPanel.add(loadingViewPanel, gridBag.nextLine().next().coverLine(3).insetTop(25));
      linksPanel.add(Box.createVerticalGlue(), gridBag.nextLine().next().coverLine(3).weighty(1.0));
      linksPanel.add(footerLink, gridBag.nextLine().next().coverLine(3).insetBottom(16));
      return linksPanel;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static boolean checkCondition(int keyHigh, int keyMid, BaseModel model, byte keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
      long stateKey = key ^ 0x1a0d97094de9L;
      String flag = CardId.getFlag();
      boolean result;
      evaluate:
      {
        BaseModel target;
        try {
          target = model;
          if (flag != null) {
            if (target == null) {
              break evaluate;
            }
            target = model;
          }
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        try {
          Object[] stateArguments = ReflectionHelper.args(stateKey);
          Method stateMethod = ReflectionHelper.method(4803872640827725224L, key);
          BaseModel receiver = target;
          try {
            result = (Boolean) stateMethod.invoke(receiver, stateArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flag == null) {
            return result;
          }
          if (!result) {
            return true;
          }
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
      }
      result = false;
      return result;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  private JComponent createConsentsPanel(long key) {
    try {
      long buttonKey = key ^ 0x4125f6e5d13aL;
      long loadKey = key ^ 0x7435ff1c9cc0L;
      int loadKeyHigh = (int) (loadKey >>> 32);
      int loadKeyMid = (int) (loadKey << 32 >>> 40);
      int loadKeyLow = (int) (loadKey << 56 >>> 56);
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      panel.setBorder(JBUI.Borders.empty());

      GridBag gridBag = new GridBag()
          .setDefaultWeightX(1.0)
          .setDefaultFill(GridBagConstraints.HORIZONTAL)
          .setDefaultPaddingX(0)
          .setDefaultInsets(JBUI.emptyInsets());

      Object[] buttonArguments = ReflectionHelper.args(IdeBundle.message(decode(792056010 + 28867, -792056010 - 29595,
          (int) key), new Object[0]), (ActionListener) event -> {
        try {
          long lambdaKey = 57141276739640L;
          Object[] trackArguments = ReflectionHelper.args(lambdaKey ^ 0x6852d15bedaeL, null, event);
          Method trackMethod = ReflectionHelper.method(-8392988767854859901L, lambdaKey);
          try {
            trackMethod.invoke(this, trackArguments);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      }, buttonKey);
      Method buttonMethod = ReflectionHelper.method(235026881642139243L, key);
      JButton confirmButton;
      try {
        confirmButton = (JButton) buttonMethod.invoke(null, buttonArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        confirmButton.setPreferredSize(new JBDimension(230, 38));
        confirmButton.setMinimumSize(new JBDimension(230, 38));
        panel.add(confirmButton, gridBag.nextLine().next());

        Object[] loadArguments = ReflectionHelper.args((Consumer<List>) list -> {
          try {
            long lambdaKey = 30775641308022L;
            long separatorKey = lambdaKey ^ 0x2bcb83d57bffL;
            long boxKey = lambdaKey ^ 0x7f7b2b1119f8L;
            int boxKeyHigh = (int) (boxKey >>> 32);
            int boxKeyMid = (int) (boxKey << 32 >>> 40);
            int boxKeyLow = (int) (boxKey << 56 >>> 56);
            Object[] emptyArguments = ReflectionHelper.noArgs();
            Method emptyMethod = ReflectionHelper.method(-373142397833456454L, lambdaKey);
            boolean empty;
            try {
              empty = (Boolean) emptyMethod.invoke(list, emptyArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!empty) {
              Object[] separatorArguments = ReflectionHelper.args(separatorKey);
              Method separatorMethod = ReflectionHelper.method(-522078003605040998L, lambdaKey);
              JComponent separator;
              try {
                separator = (JComponent) separatorMethod.invoke(null, separatorArguments);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              panel.add(separator, gridBag.nextLine().next().insets(5, 0, 5, 0));
              Object[] boxArguments = ReflectionHelper.args(boxKeyHigh, boxKeyMid, (byte) boxKeyLow);
              Method boxMethod = ReflectionHelper.method(-522047007793369418L, lambdaKey);
              JBBox box;
              try {
                box = (JBBox) boxMethod.invoke(null, boxArguments);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              JBBox bottomPanel = box;
              list.forEach((Consumer<Pair>) pair -> {
                try {
                  long entryKey = 60401623351899L;
                  long iconKey = entryKey ^ 0x6c42a61f3f91L;
                  int iconKeyHigh = (int) (iconKey >>> 32);
                  int iconKeyMid = (int) (iconKey << 32 >>> 40);
                  int iconKeyLow = (int) (iconKey << 56 >>> 56);
                  String flag = CardId.getFlag();
                  addSpacer:
                  {
                    IllegalArgumentException error;
                    try {
                      if (flag == null) {
                        return;
                      }
                      if (bottomPanel.getComponentCount() <= 0) {
                        break addSpacer;
                      }
                    }
                    catch (IllegalArgumentException e) {
                      try {
                        throw passThrough(e);
                      }
                      catch (IllegalArgumentException e2) {
                        error = e2;
                        throw passThrough(error);
                      }
                    }
                    try {
                      bottomPanel.add(Box.createHorizontalGlue());
                      break addSpacer;
                    }
                    catch (IllegalArgumentException e) {
                      error = e;
                    }
                    throw passThrough(error);
                  }
                  Object[] iconArguments = ReflectionHelper.args((ExtensionEntry) pair.first, iconKeyHigh, iconKeyMid,
                      (Image) pair.second, (byte) iconKeyLow);
                  Method iconMethod = ReflectionHelper.method(-4475092118651740059L, entryKey);
                  JComponent iconButton;
                  try {
                    iconButton = (JComponent) iconMethod.invoke(this, iconArguments);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  bottomPanel.add(iconButton);
                }
                catch (Throwable e) {
                  throw sneakyThrow(e);
                }
              });
              panel.add(bottomPanel, gridBag.nextLine().next());
              revalidate();
            }
          }
          catch (Throwable e) {
            throw sneakyThrow(e);
          }
        }, loadKeyHigh, loadKeyMid, (byte) loadKeyLow);
        Method loadMethod = ReflectionHelper.method(234667745767569721L, key);
        try {
          loadMethod.invoke(this, loadArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return panel;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  private static JBBox createBox(int keyHigh, int keyMid, byte keyLow) {
    try {
      IconBox box = new IconBox(0);
      return box;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private JComponent createIconButton(ExtensionEntry extension, int keyHigh, int keyMid, Image image, byte keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
      long nameKey = key ^ 0x656bdeaecf26L;
      JButton jButton = new IconButton(this);
      Icon icon;
      chooseIcon:
      {
        try {
          AccessibleContext accessibleContext = jButton.getAccessibleContext();
          Object[] nameArguments = ReflectionHelper.args(nameKey);
          Method nameMethod = ReflectionHelper.method(-82004519229549868L, key);
          String name;
          try {
            name = (String) nameMethod.invoke(extension, nameArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          accessibleContext.setAccessibleName(name);
          if (image != null) {
            icon = new ImageIcon(image);
            break chooseIcon;
          }
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        icon = AllIcons.General.NotificationWarning;
      }
      Icon buttonIcon = icon;
      jButton.setIcon(buttonIcon);
      jButton.setOpaque(false);
      jButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      jButton.setContentAreaFilled(false);
      jButton.addActionListener(event -> {
        try {
          long lambdaKey = 35383102866890L;
          Object[] trackArguments = ReflectionHelper.args(lambdaKey ^ 0x7b84a99c605cL, extension, event);
          Method trackMethod = ReflectionHelper.method(465013126164472945L, lambdaKey);
          try {
            trackMethod.invoke(this, trackArguments);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
      Dimension size = jButton.getPreferredSize();
      size.width = 30;
      jButton.setPreferredSize(size);
      return jButton;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private void runAsync(Consumer consumer, int keyHigh, int keyMid, byte keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
      long loaderKey = key ^ 0x15d1d045df76L;
      Object loader = ReflectionHelper.field(-6949424579208952837L, key).get(this);
      Object[] loaderArguments = ReflectionHelper.args(loaderKey);
      Method loaderMethod = ReflectionHelper.method(-6951487948754343295L, key);
      Object pluginsFuture;
      try {
        pluginsFuture = loaderMethod.invoke(loader, loaderArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] timeoutArguments = ReflectionHelper.args(5000L, TimeUnit.MILLISECONDS);
      Method timeoutMethod = ReflectionHelper.method(-6951531341657247575L, key);
      Object limitedFuture;
      try {
        limitedFuture = timeoutMethod.invoke(pluginsFuture, timeoutArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArguments = ReflectionHelper.args((Function<Throwable, List>) error -> {
        try {
          long lambdaKey = 140416672101358L;
          Object[] emptyArguments = ReflectionHelper.noArgs();
          Method emptyMethod = ReflectionHelper.method(8236305357312954224L, lambdaKey);
          try {
            return (List) emptyMethod.invoke(null, emptyArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
      Method fallbackMethod = ReflectionHelper.method(-6951334083811866069L, key);
      Object safeFuture;
      try {
        safeFuture = fallbackMethod.invoke(limitedFuture, fallbackArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArguments = ReflectionHelper.args((Function<List, List>) list -> ContainerUtil.map(list,
          entry -> toIconPair((ExtensionEntry) entry)), AppExecutorUtil.getAppExecutorService());
      Method mapMethod = ReflectionHelper.method(-6951382491944234755L, key);
      Object mappedFuture;
      try {
        mappedFuture = mapMethod.invoke(safeFuture, mapArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] acceptArguments = ReflectionHelper.args(consumer, EdtExecutorService.getInstance());
      Method acceptMethod = ReflectionHelper.method(-7022244651984835770L, key);
      try {
        acceptMethod.invoke(mappedFuture, acceptArguments);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static Image loadIcon(long key, ExtensionEntry extension) {
    try {
      long darkKey = key ^ 0x301ad8c25090L;
      long lightKey = key ^ 0x62a65162b1b5L;
      String flag = CardId.getFlag();
      boolean underDarcula = UIUtil.isUnderDarcula();
      String currentFlag = flag;
      String url;
      resolveUrl:
      {
        try {
          if (underDarcula) {
            Object[] darkArguments = ReflectionHelper.args(darkKey);
            Method darkMethod = ReflectionHelper.method(2860714271701560478L, key);
            try {
              url = (String) darkMethod.invoke(extension, darkArguments);
              break resolveUrl;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IOException e) {
          throw passThrough(e);
        }
        Object[] lightArguments = ReflectionHelper.args(lightKey);
        Method lightMethod = ReflectionHelper.method(2860658040823830078L, key);
        try {
          url = (String) lightMethod.invoke(extension, lightArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String iconUrl = url;
      try {
        String source;
        useInline:
        {
          IOException failure;
          rethrow:
          {
            try {
              if (false) {
                throw (IOException) null;
              }
              source = iconUrl;
              String marker = currentFlag;
              if (key > 0L) {
                if (marker == null) {
                  break useInline;
                }
                try {
                  if (false) {
                    throw (IOException) null;
                  }
                  marker = decode(1664851140 - 14071, -1664851140 - -(char) -29627, (int) key);
                }
                catch (IOException e) {
                  failure = e;
                  break rethrow;
                }
              }
              try {
                if (false) {
                  throw (IOException) null;
                }
                if (source.equals(marker)) {
                  source = decode(1664851140 - 14072, 1664851140 - 17125, (int) key);
                  break useInline;
                }
              }
              catch (IOException e) {
                failure = e;
                break rethrow;
              }
            }
            catch (IOException e) {
              try {
                throw passThrough(e);
              }
              catch (IOException e2) {
                failure = e2;
                break rethrow;
              }
            }
            return SVGLoader.load(new URL(iconUrl), 1.0F);
          }
          throw passThrough(failure);
        }
        String svg = source;
        return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0F);
      }
      catch (IOException e) {
        ((Logger) ReflectionHelper.field(2817543832104396192L, key).get(null))
            .warn(decode(1664851140 - 14069, -1664851140 - -(char) -29971, (int) key) + iconUrl, e);
      }
      catch (Exception e) {
        ((Logger) ReflectionHelper.field(2817543832104396192L, key).get(null))
            .error(decode(1664851140 - 14070, -1664851140 - -10739, (int) key), e);
      }
      return null;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private void trackEvent(long key, ExtensionEntry extension, ActionEvent event) {
    try {
      long recordKey = key ^ 0x15fff66d8f93L;
      long idKey = key ^ 0x73e58d298ee4L;
      long loggerKey = key ^ 0x37e95934eb07L;
      long eventKey = key ^ 0x1e1c491311daL;
      String flag = CardId.getFlag();
      Object recorder = ReflectionHelper.field(7359922010963589718L, key).get(this);
      Object[] recordArguments = ReflectionHelper.args(recordKey, extension);
      Method recordMethod = ReflectionHelper.method(7422204824132903962L, key);
      String currentFlag;
      try {
        recordMethod.invoke(recorder, recordArguments);
        currentFlag = flag;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String extensionId;
      resolveId:
      {
        Object source;
        InvocationTargetException failure;
        castId:
        {
          readId:
          {
            useDefault:
            {
              IllegalArgumentException error;
              try {
                source = extension;
                if (key < 0L) {
                  break castId;
                }
                if (currentFlag == null) {
                  break readId;
                }
                if (source != null) {
                  break useDefault;
                }
              }
              catch (IllegalArgumentException e) {
                try {
                  throw passThrough(e);
                }
                catch (IllegalArgumentException e2) {
                  error = e2;
                  throw passThrough(error);
                }
              }
              try {
                extensionId = decode(-321121500 + -(char) -4567, 321121500 + (char) -5051, (int) key);
                break resolveId;
              }
              catch (IllegalArgumentException e) {
                error = e;
              }
              throw passThrough(error);
            }
            source = extension;
          }
          Object[] idArguments = ReflectionHelper.args(idKey);
          Method idMethod = ReflectionHelper.method(7392325983782486958L, key);
          Object receiver = source;
          try {
            source = idMethod.invoke(receiver, idArguments);
          }
          catch (InvocationTargetException e) {
            failure = e;
            throw failure.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          extensionId = (String) source;
          break resolveId;
        }
        catch (InvocationTargetException e) {
          failure = e;
        }
        throw failure.getTargetException();
      }
      String eventValue = extensionId;
      Object[] loggerArguments = ReflectionHelper.args(loggerKey);
      Method loggerMethod = ReflectionHelper.method(7223405048137190120L, key);
      Object logger;
      try {
        logger = loggerMethod.invoke(null, loggerArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArguments = ReflectionHelper.args(ReflectionHelper.field(7359010205010513527L, key).get(null),
          ReflectionHelper.field(7358917012052873767L, key).get(null), eventKey, eventValue, FusInputEvent.from(event));
      Method logMethod = ReflectionHelper.method(7422140626326553344L, key);
      try {
        logMethod.invoke(logger, logArguments);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  private static JComponent createSeparator(long key) {
    try {
      String flag = CardId.getFlag();
      SeparatorWithText separator = new SeparatorWithText();
      try {
        separator.setCaption(IdeBundle.message(decode(16776960 - 15643, -16776960 - -16081, (int) key), new Object[0]));
        if (key <= 0L) {
          return separator;
        }
        if (flag != null) {
          separator.setCaptionCentered(true);
          separator.setFont(JBFont.regular());
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      return separator;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private void showTooltip(int keyHigh, int keyMid, @NotNull @Nls String text, @NotNull JComponent owner, byte keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
      JPanel jPanel = new JPanel();
      jPanel.add(new JLabel(text));
      jPanel.setBackground(JBColor.background());
      jPanel.setBorder(JBUI.Borders.customLine(JBColor.gray));

      Object[] popupArguments = ReflectionHelper.args(owner, jPanel);
      Method popupMethod = ReflectionHelper.method(-7130869457821241211L, key);
      Popup popup;
      try {
        popup = (Popup) popupMethod.invoke(null, popupArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Popup shownPopup = popup;

      shownPopup.show();
      new Alarm(this)
          .addRequest(() -> shownPopup.hide(), 3000);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static Popup createPopup(JComponent owner, JComponent label) {
    Dimension labelSize = label.getPreferredSize();

    int x = owner.getSize().width / 2 - labelSize.width / 2;
    int y = -labelSize.height - 5;
    Point point = new Point(x, y);
    SwingUtilities.convertPointToScreen(point, owner);

    return PopupFactory.getSharedInstance().getPopup(owner, label, point.x, point.y);
  }

  private static Pair toIconPair(ExtensionEntry entry) {
    try {
      long key = 61120870135934L;
      Object[] iconArguments = ReflectionHelper.args(key ^ 0x6200acfb9cdaL, entry);
      Method iconMethod = ReflectionHelper.method(-4916821950957269119L, key);
      Image image;
      try {
        image = (Image) iconMethod.invoke(null, iconArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new Pair(entry, image);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static Exception passThrough(Exception e) {
    return e;
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decode(int first, int second, int key) {
    int index = (first ^ key ^ 0x4179) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0:
          seed = 210;
          break;
        case 1:
          seed = 29;
          break;
        case 2:
          seed = 47;
          break;
        case 3:
          seed = 24;
          break;
        case 4:
          seed = 202;
          break;
        case 5:
          seed = 22;
          break;
        case 6:
          seed = 37;
          break;
        case 7:
          seed = 67;
          break;
        case 8:
          seed = 110;
          break;
        case 9:
          seed = 15;
          break;
        case 10:
          seed = 215;
          break;
        case 11:
          seed = 192;
          break;
        case 12:
          seed = 158;
          break;
        case 13:
          seed = 61;
          break;
        case 14:
          seed = 32;
          break;
        case 15:
          seed = 153;
          break;
        case 16:
          seed = 238;
          break;
        case 17:
          seed = 83;
          break;
        case 18:
          seed = 212;
          break;
        case 19:
          seed = 107;
          break;
        case 20:
          seed = 217;
          break;
        case 21:
          seed = 219;
          break;
        case 22:
          seed = 141;
          break;
        case 23:
          seed = 57;
          break;
        case 24:
          seed = 145;
          break;
        case 25:
          seed = 116;
          break;
        case 26:
          seed = 175;
          break;
        case 27:
          seed = 226;
          break;
        case 28:
          seed = 125;
          break;
        case 29:
          seed = 154;
          break;
        case 30:
          seed = 93;
          break;
        case 31:
          seed = 117;
          break;
        case 32:
          seed = 4;
          break;
        case 33:
          seed = 185;
          break;
        case 34:
          seed = 105;
          break;
        case 35:
          seed = 126;
          break;
        case 36:
          seed = 124;
          break;
        case 37:
          seed = 1;
          break;
        case 38:
          seed = 63;
          break;
        case 39:
          seed = 243;
          break;
        case 40:
          seed = 178;
          break;
        case 41:
          seed = 103;
          break;
        case 42:
          seed = 59;
          break;
        case 43:
          seed = 21;
          break;
        case 44:
          seed = 191;
          break;
        case 45:
          seed = 227;
          break;
        case 46:
          seed = 25;
          break;
        case 47:
          seed = 250;
          break;
        case 48:
          seed = 172;
          break;
        case 49:
          seed = 159;
          break;
        case 50:
          seed = 10;
          break;
        case 51:
          seed = 207;
          break;
        case 52:
          seed = 16;
          break;
        case 53:
          seed = 81;
          break;
        case 54:
          seed = 23;
          break;
        case 55:
          seed = 203;
          break;
        case 56:
          seed = 39;
          break;
        case 57:
          seed = 228;
          break;
        case 58:
          seed = 43;
          break;
        case 59:
          seed = 174;
          break;
        case 60:
          seed = 181;
          break;
        case 61:
          seed = 136;
          break;
        case 62:
          seed = 148;
          break;
        case 63:
          seed = 42;
          break;
        case 64:
          seed = 164;
          break;
        case 65:
          seed = 113;
          break;
        case 66:
          seed = 55;
          break;
        case 67:
          seed = 133;
          break;
        case 68:
          seed = 166;
          break;
        case 69:
          seed = 123;
          break;
        case 70:
          seed = 74;
          break;
        case 71:
          seed = 72;
          break;
        case 72:
          seed = 62;
          break;
        case 73:
          seed = 7;
          break;
        case 74:
          seed = 150;
          break;
        case 75:
          seed = 60;
          break;
        case 76:
          seed = 106;
          break;
        case 77:
          seed = 233;
          break;
        case 78:
          seed = 121;
          break;
        case 79:
          seed = 94;
          break;
        case 80:
          seed = 179;
          break;
        case 81:
          seed = 146;
          break;
        case 82:
          seed = 234;
          break;
        case 83:
          seed = 3;
          break;
        case 84:
          seed = 112;
          break;
        case 85:
          seed = 49;
          break;
        case 86:
          seed = 77;
          break;
        case 87:
          seed = 71;
          break;
        case 88:
          seed = 184;
          break;
        case 89:
          seed = 161;
          break;
        case 90:
          seed = 229;
          break;
        case 91:
          seed = 35;
          break;
        case 92:
          seed = 40;
          break;
        case 93:
          seed = 220;
          break;
        case 94:
          seed = 27;
          break;
        case 95:
          seed = 127;
          break;
        case 96:
          seed = 78;
          break;
        case 97:
          seed = 254;
          break;
        case 98:
          seed = 144;
          break;
        case 99:
          seed = 236;
          break;
        case 100:
          seed = 33;
          break;
        case 101:
          seed = 26;
          break;
        case 102:
          seed = 119;
          break;
        case 103:
          seed = 204;
          break;
        case 104:
          seed = 120;
          break;
        case 105:
          seed = 149;
          break;
        case 106:
          seed = 54;
          break;
        case 107:
          seed = 167;
          break;
        case 108:
          seed = 85;
          break;
        case 109:
          seed = 157;
          break;
        case 110:
          seed = 28;
          break;
        case 111:
          seed = 98;
          break;
        case 112:
          seed = 101;
          break;
        case 113:
          seed = 255;
          break;
        case 114:
          seed = 66;
          break;
        case 115:
          seed = 162;
          break;
        case 116:
          seed = 201;
          break;
        case 117:
          seed = 252;
          break;
        case 118:
          seed = 232;
          break;
        case 119:
          seed = 169;
          break;
        case 120:
          seed = 2;
          break;
        case 121:
          seed = 51;
          break;
        case 122:
          seed = 249;
          break;
        case 123:
          seed = 56;
          break;
        case 124:
          seed = 65;
          break;
        case 125:
          seed = 108;
          break;
        case 126:
          seed = 96;
          break;
        case 127:
          seed = 241;
          break;
        case 128:
          seed = 205;
          break;
        case 129:
          seed = 246;
          break;
        case 130:
          seed = 17;
          break;
        case 131:
          seed = 171;
          break;
        case 132:
          seed = 18;
          break;
        case 133:
          seed = 134;
          break;
        case 134:
          seed = 180;
          break;
        case 135:
          seed = 216;
          break;
        case 136:
          seed = 122;
          break;
        case 137:
          seed = 36;
          break;
        case 138:
          seed = 95;
          break;
        case 139:
          seed = 222;
          break;
        case 140:
          seed = 137;
          break;
        case 141:
          seed = 240;
          break;
        case 142:
          seed = 9;
          break;
        case 143:
          seed = 84;
          break;
        case 144:
          seed = 11;
          break;
        case 145:
          seed = 242;
          break;
        case 146:
          seed = 46;
          break;
        case 147:
          seed = 111;
          break;
        case 148:
          seed = 14;
          break;
        case 149:
          seed = 31;
          break;
        case 150:
          seed = 235;
          break;
        case 151:
          seed = 118;
          break;
        case 152:
          seed = 76;
          break;
        case 153:
          seed = 170;
          break;
        case 154:
          seed = 132;
          break;
        case 155:
          seed = 173;
          break;
        case 156:
          seed = 187;
          break;
        case 157:
          seed = 156;
          break;
        case 158:
          seed = 52;
          break;
        case 159:
          seed = 193;
          break;
        case 160:
          seed = 8;
          break;
        case 161:
          seed = 99;
          break;
        case 162:
          seed = 115;
          break;
        case 163:
          seed = 41;
          break;
        case 164:
          seed = 30;
          break;
        case 165:
          seed = 53;
          break;
        case 166:
          seed = 102;
          break;
        case 167:
          seed = 100;
          break;
        case 168:
          seed = 248;
          break;
        case 169:
          seed = 88;
          break;
        case 170:
          seed = 19;
          break;
        case 171:
          seed = 48;
          break;
        case 172:
          seed = 68;
          break;
        case 173:
          seed = 197;
          break;
        case 174:
          seed = 82;
          break;
        case 175:
          seed = 92;
          break;
        case 176:
          seed = 151;
          break;
        case 177:
          seed = 196;
          break;
        case 178:
          seed = 6;
          break;
        case 179:
          seed = 64;
          break;
        case 180:
          seed = 199;
          break;
        case 181:
          seed = 128;
          break;
        case 182:
          seed = 50;
          break;
        case 183:
          seed = 190;
          break;
        case 184:
          seed = 231;
          break;
        case 185:
          seed = 109;
          break;
        case 186:
          seed = 75;
          break;
        case 187:
          seed = 20;
          break;
        case 188:
          seed = 225;
          break;
        case 189:
          seed = 214;
          break;
        case 190:
          seed = 86;
          break;
        case 191:
          seed = 224;
          break;
        case 192:
          seed = 251;
          break;
        case 193:
          seed = 163;
          break;
        case 194:
          seed = 0;
          break;
        case 195:
          seed = 208;
          break;
        case 196:
          seed = 131;
          break;
        case 197:
          seed = 97;
          break;
        case 198:
          seed = 114;
          break;
        case 199:
          seed = 13;
          break;
        case 200:
          seed = 160;
          break;
        case 201:
          seed = 70;
          break;
        case 202:
          seed = 186;
          break;
        case 203:
          seed = 135;
          break;
        case 204:
          seed = 168;
          break;
        case 205:
          seed = 91;
          break;
        case 206:
          seed = 182;
          break;
        case 207:
          seed = 87;
          break;
        case 208:
          seed = 5;
          break;
        case 209:
          seed = 45;
          break;
        case 210:
          seed = 38;
          break;
        case 211:
          seed = 89;
          break;
        case 212:
          seed = 239;
          break;
        case 213:
          seed = 142;
          break;
        case 214:
          seed = 195;
          break;
        case 215:
          seed = 12;
          break;
        case 216:
          seed = 177;
          break;
        case 217:
          seed = 230;
          break;
        case 218:
          seed = 183;
          break;
        case 219:
          seed = 211;
          break;
        case 220:
          seed = 176;
          break;
        case 221:
          seed = 147;
          break;
        case 222:
          seed = 189;
          break;
        case 223:
          seed = 130;
          break;
        case 224:
          seed = 129;
          break;
        case 225:
          seed = 140;
          break;
        case 226:
          seed = 206;
          break;
        case 227:
          seed = 194;
          break;
        case 228:
          seed = 73;
          break;
        case 229:
          seed = 221;
          break;
        case 230:
          seed = 247;
          break;
        case 231:
          seed = 218;
          break;
        case 232:
          seed = 237;
          break;
        case 233:
          seed = 139;
          break;
        case 234:
          seed = 165;
          break;
        case 235:
          seed = 253;
          break;
        case 236:
          seed = 58;
          break;
        case 237:
          seed = 244;
          break;
        case 238:
          seed = 138;
          break;
        case 239:
          seed = 209;
          break;
        case 240:
          seed = 188;
          break;
        case 241:
          seed = 198;
          break;
        case 242:
          seed = 200;
          break;
        case 243:
          seed = 90;
          break;
        case 244:
          seed = 80;
          break;
        case 245:
          seed = 223;
          break;
        case 246:
          seed = 213;
          break;
        case 247:
          seed = 155;
          break;
        case 248:
          seed = 69;
          break;
        case 249:
          seed = 152;
          break;
        case 250:
          seed = 104;
          break;
        case 251:
          seed = 245;
          break;
        case 252:
          seed = 34;
          break;
        case 253:
          seed = 44;
          break;
        case 254:
          seed = 143;
          break;
        default:
          seed = 79;
          break;
      }
      int base = seed;
      int mixed;
      int evenKey = ((mixed = second ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        char current = chars[i];
        if (parity == 0) {
          chars[i] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
