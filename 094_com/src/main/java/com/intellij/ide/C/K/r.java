package com.intellij.ide.C.K;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.C.q.il;
import com.intellij.ide.C.u.CX;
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

import java.awt.CardLayout;
import java.awt.Color;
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
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class r extends JPanel implements Disposable {
  private static final Logger v;
  private final l K;
  private Y Z;
  private F q;
  private final String C;
  private final Runnable g;
  @Nullable
  private final K u;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the string table read by decodeString.
  static {
    String[] decoded = new String[39];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\r';
    int offset = -1;
    unpack:
    while (true) {
      int salt = 82;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int stageNow = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = salt;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        }
        else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int maskCopy = mask;
            limit = limitCopy;
            if (limitCopy <= index) {
              String value = new String(buffer).intern();
              int finalLimit = limit;
              switch (stageNow) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  encodedStrings = decoded;
                  decodedStrings = new String[39];
                  v = Logger.getInstance(r.class);
                  break unpack;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue unpack;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              salt = 4;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int maskValue = mask;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] current = target;
            int at = position;
            int maskNow = maskValue;
            char ch = target[position];
            int rotation;
            switch (index % 7) {
              case 0:
                rotation = 69;
                break;
              case 1:
                rotation = 93;
                break;
              case 2:
                rotation = 77;
                break;
              case 3:
                rotation = 56;
                break;
              case 4:
                rotation = 64;
                break;
              case 5:
                rotation = 70;
                break;
              default:
                rotation = 13;
                break;
            }
            current[at] = (char)(ch ^ (maskNow ^ rotation));
            index++;
            if (mask != 0) {
              pending = 1;
              break;
            }
            maskValue = mask;
            target = buffer;
            position = mask;
          }
        }
      }
    }
  }

  public r(@NotNull l owner, @NotNull Runnable onClose, long seed, @NotNull @NlsSafe n info, @NotNull @NlsSafe String title) {
    super();
    long key = seed ^ 0x40aa829b4d04L;
    int keyHigh = (int)(key >>> 32);
    int keyMid = (int)(key << 32 >>> 48);
    int keyLow = (int)(key << 48 >>> 48);
    long consentKey = seed ^ 0x576bf38014d6L;
    long listenerKey = seed ^ 0x6c4e9550cce1L;
    long contentKey = seed ^ 0x7a0f166e4b22L;
    V.C_3();
    if (owner == null) {
      C(2);
    }
    if (onClose == null) {
      C(3);
    }
    if (title == null) {
      C(4);
    }
    try {
      C = title;
      K = owner;
      g = onClose;
      Object resource = info;
      Consent consent;
      resolved:
      {
        InvocationTargetException failure;
        if (seed >= 0L) {
          if (resource == (n)il.c(-2182992389303552430L, seed).get(null)) {
            consent = null;
            break resolved;
          }
          Object[] args = il.a(keyHigh, (char)keyMid, keyLow);
          Method method = il.d(-2275928500610278247L, seed);
          try {
            resource = method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            failure = e;
            throw failure.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException)null;
          }
          consent = (Consent)resource;
          break resolved;
        }
        catch (InvocationTargetException e) {
          failure = e;
        }
        throw failure.getTargetException();
      }
      Consent resolvedConsent = consent;
      K consentValue;
      try {
        consentValue = resolvedConsent != null ? new K(resolvedConsent, consentKey) : null;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      try {
        u = consentValue;
        Object holder = il.c(-2180251644352929466L, seed).get(this);
        Object[] interactionArgs = il.a(new Q(this), listenerKey);
        Method interactionMethod = il.d(-2275766828013131686L, seed);
        try {
          interactionMethod.invoke(holder, interactionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] contentArgs = il.a(contentKey, info);
        Method contentMethod = il.d(-2183088745122703979L, seed);
        try {
          contentMethod.invoke(this, contentArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        setBackground(JBColor.background());
        Object[] ownerArgs = il.a(new X(this), listenerKey);
        Method ownerMethod = il.d(-2275766828013131686L, seed);
        try {
          ownerMethod.invoke(owner, ownerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int flag = com.intellij.ide.C.o.X() ? 1 : 0;
        if (seed > 0L) {
          if (flag != 0) {
            return;
          }
          flag = 2;
        }
        V.C(new String[flag]);
        return;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void dispose() {
    try {
      long seed = 59580901844938L;
      long key = seed ^ 0x415c67a29b21L;
      int keyHigh = (int)(key >>> 32);
      int keyMid = (int)(key << 32 >>> 48);
      int keyLow = (int)(key << 48 >>> 48);
      long rejectKey = seed ^ 0x5cf499195f1cL;
      long disposeKey = seed ^ 0x5cf499195f1cL;
      String[] flow = V.C_3();
      Y presenter;
      disposing:
      {
        boolean active;
        checked:
        {
          consentDone:
          {
            IllegalArgumentException failure;
            try {
              Object[] args = il.a(keyHigh, (char)keyMid, il.c(7240998228088054187L, seed).get(this), keyLow);
              Method method = il.d(7241516230943848904L, seed);
              try {
                active = (Boolean)method.invoke(null, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (flow == null) {
                break checked;
              }
              if (!active) {
                break consentDone;
              }
            }
            catch (IllegalArgumentException e) {
              try {
                throw passThrough(e);
              }
              catch (IllegalArgumentException inner) {
                failure = inner;
                throw passThrough(failure);
              }
            }
            try {
              Object consentValue = il.c(7240998228088054187L, seed).get(this);
              Object[] args = il.a(rejectKey);
              Method method = il.d(7241026253269154545L, seed);
              try {
                method.invoke(consentValue, args);
                break consentDone;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (IllegalArgumentException e) {
              failure = e;
            }
            throw passThrough(failure);
          }
          presenter = (Y)il.c(7241599299781953105L, seed).get(this);
          if (flow == null) {
            break disposing;
          }
          Y current = presenter;
          Object[] args = il.a(keyHigh, (char)keyMid, current, keyLow);
          Method method = il.d(7241516230943848904L, seed);
          try {
            active = (Boolean)method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        try {
          if (!active) {
            return;
          }
          presenter = (Y)il.c(7241599299781953105L, seed).get(this);
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
      }
      Object[] args = il.a(disposeKey);
      Method method = il.d(7239423506247208234L, seed);
      Y target = presenter;
      try {
        method.invoke(target, args);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void C(long seed, n info) {
    try {
      long headerKey = seed ^ 0x8c22530564dL;
      long titleKey = seed ^ 0x7b11e753b9dbL;
      int titleHigh = (int)(titleKey >>> 32);
      int titleMid = (int)(titleKey << 32 >>> 48);
      int titleLow = (int)(titleKey << 48 >>> 48);
      long changeKey = seed ^ 0x5665215c85c1L;
      long firstCardKey = seed ^ 0x4e087818ff90L;
      long secondCardKey = seed ^ 0x6f1870a7d46bL;
      int secondHigh = (int)(secondCardKey >>> 32);
      int secondMid = (int)(secondCardKey << 32 >>> 48);
      int secondLow = (int)(secondCardKey << 48 >>> 48);
      long thirdCardKey = seed ^ 0x8581e9e7847L;
      long cardNameKey = seed ^ 0x1ac9934cf43cL;
      int cardHigh = (int)(cardNameKey >>> 32);
      int cardMid = (int)(cardNameKey << 32 >>> 48);
      int cardLow = (int)(cardNameKey << 48 >>> 48);
      long stateKey = seed ^ 0x1641833e87c3L;
      String[] flow = V.C_3();
      setLayout(new GridBagLayout());
      String[] flowState = flow;
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.fill = 0;
      constraints.anchor = 10;
      constraints.weightx = 1.0;
      constraints.insets = JBInsets.emptyInsets();
      constraints.fill = 2;
      Object[] args = il.a(headerKey);
      Method method = il.d(-6155620038557829734L, seed);
      JComponent header;
      try {
        header = (JComponent)method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      add(header, constraints);
      constraints.fill = 0;
      Icon logo = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon successIcon = AllIcons.General.SuccessLogin;
      JLabel iconLabel = new JLabel();
      Object titleValue;
      InvocationTargetException failure;
      titleLoaded:
      {
        iconChecked:
        {
          iconPlaced:
          {
            IllegalArgumentException error;
            try {
              titleValue = flowState;
              if (seed <= 0L) {
                break titleLoaded;
              }
              if (titleValue == null) {
                break iconChecked;
              }
              if (logo == null) {
                break iconPlaced;
              }
            }
            catch (IllegalArgumentException e) {
              try {
                throw passThrough(e);
              }
              catch (IllegalArgumentException inner) {
                error = inner;
                throw passThrough(error);
              }
            }
            try {
              constraints.gridy++;
              constraints.insets = JBUI.insetsBottom(24);
              iconLabel.setIcon(logo);
              add(iconLabel, constraints);
              break iconPlaced;
            }
            catch (IllegalArgumentException e) {
              error = e;
            }
            throw passThrough(error);
          }
          constraints.gridy++;
          constraints.insets = JBInsets.emptyInsets();
        }
        Object[] titleArgs = il.a(titleHigh, (char)titleMid, titleLow, il.c(-6155568072188503677L, seed).get(this));
        Method titleMethod = il.d(-6155687870540284646L, seed);
        try {
          titleValue = titleMethod.invoke(info, titleArgs);
        }
        catch (InvocationTargetException e) {
          failure = e;
          throw failure.getTargetException();
        }
      }
      String titleText;
      try {
        if (false) {
          throw (InvocationTargetException)null;
        }
        titleText = (String)titleValue;
      }
      catch (InvocationTargetException e) {
        failure = e;
        throw failure.getTargetException();
      }
      String headerText = titleText;
      JLabel titleLabel = new JLabel(headerText);
      titleLabel.setFont(JBFont.h1());
      add(titleLabel, constraints);
      Object stateHolder = il.c(-6152960934352541084L, seed).get(this);
      Object[] listenerArgs = il.a((v)mode -> {
        try {
          long lambdaSeed = 93188650366990L;
          Icon modeIcon;
          try {
            modeIcon = mode == (V)il.c(-393525773656684793L, lambdaSeed).get(null) ? successIcon : logo;
          }
          catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
          String modeTitle;
          try {
            iconLabel.setIcon(modeIcon);
            modeTitle = mode == (V)il.c(-393525773656684793L, lambdaSeed).get(null)
                        ? IdeBundle.message(decodeString(744870810 + (char)-1756, 744870810 + (char)-10471, (int)lambdaSeed),
                                            new Object[]{(String)il.c(-308643953361844057L, lambdaSeed).get(this)}) : headerText;
          }
          catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
          titleLabel.setText(modeTitle);
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, changeKey);
      Method registerMethod = il.d(-6100489468418687820L, seed);
      try {
        registerMethod.invoke(stateHolder, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = il.a(firstCardKey);
      Method firstMethod = il.d(-6155471196744141996L, seed);
      JComponent firstResult;
      try {
        firstResult = (JComponent)firstMethod.invoke(this, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent firstCard = firstResult;
      Object[] secondArgs = il.a(secondHigh, (char)secondMid, secondLow);
      Method secondMethod = il.d(-6155377138205795317L, seed);
      JComponent secondResult;
      try {
        secondResult = (JComponent)secondMethod.invoke(this, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent secondCard = secondResult;
      Object[] thirdArgs = il.a(thirdCardKey);
      Method thirdMethod = il.d(-6155315265884854187L, seed);
      JComponent thirdResult;
      try {
        thirdResult = (JComponent)thirdMethod.invoke(this, thirdArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent thirdCard = thirdResult;
      CardLayout layout = new CardLayout();
      JPanel cards = new JPanel(layout);
      cardsReady:
      {
        callbackNeeded:
        {
          String[] flowCheck;
          flowChecked:
          {
            stateRegistered:
            {
              IllegalArgumentException error;
              try {
                cards.setOpaque(false);
                cards.add(((V)il.c(-6076093805807524746L, seed).get(null)).name(), firstCard);
                cards.add(((V)il.c(-6076036620437957085L, seed).get(null)).name(), secondCard);
                cards.add(decodeString(869911590 + (char)-11940, 870042660 - (char)-11764, (int)seed), thirdCard);
                Object[] nameArgs = il.a(cardHigh, (char)cardMid, il.c(-6152960934352541084L, seed).get(this), cardLow);
                Method nameMethod = il.d(-6156400470845534371L, seed);
                String cardName;
                try {
                  cardName = (String)nameMethod.invoke(info, nameArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                layout.show(cards, cardName);
                flowCheck = flowState;
                if (seed <= 0L) {
                  break flowChecked;
                }
                if (flowCheck == null) {
                  break stateRegistered;
                }
                if (info != (n)il.c(-6103581564544151073L, seed).get(null)) {
                  break callbackNeeded;
                }
              }
              catch (IllegalArgumentException e) {
                try {
                  throw passThrough(e);
                }
                catch (IllegalArgumentException inner) {
                  error = inner;
                  throw passThrough(error);
                }
              }
              try {
                Object holder = il.c(-6152960934352541084L, seed).get(this);
                Object[] stateArgs = il.a(new q(this), stateKey);
                Method stateMethod = il.d(-6104453168110328968L, seed);
                try {
                  stateMethod.invoke(holder, stateArgs);
                  break stateRegistered;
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
            flowCheck = flowState;
          }
          if (flowCheck != null) {
            break cardsReady;
          }
        }
        O callback = new O(this, layout, cards);
        Object callbackHolder = il.c(-6152960934352541084L, seed).get(this);
        Object[] callbackArgs = il.a(callback, stateKey);
        Method callbackMethod = il.d(-6104453168110328968L, seed);
        try {
          callbackMethod.invoke(callbackHolder, callbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object changeHolder = il.c(-6152960934352541084L, seed).get(this);
        Object[] changeArgs = il.a(callback, changeKey);
        Method changeMethod = il.d(-6100489468418687820L, seed);
        try {
          changeMethod.invoke(changeHolder, changeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      constraints.gridy++;
      constraints.fill = 1;
      constraints.weighty = 1.0;
      add(cards, constraints);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private JComponent K(long seed) {
    try {
      long linkKey = seed ^ 0x1e83a60ed18eL;
      JBBox box = JBBox.createHorizontalBox();
      box.setMinimumSize(new Dimension(0, 75));
      box.setPreferredSize(new Dimension(0, 75));
      box.setOpaque(false);
      ActionLink link = new ActionLink(IdeBundle.message(decodeString(384428310 + (char)-7496, 384428310 + (char)-13879,
                                                                      (int)seed), new Object[0]), event -> {
        try {
          long lambdaSeed = 51241124545947L;
          long checkKey = lambdaSeed ^ 0x59f6a4d93970L;
          int checkHigh = (int)(checkKey >>> 32);
          int checkMid = (int)(checkKey << 32 >>> 48);
          int checkLow = (int)(checkKey << 48 >>> 48);
          long reactivateKey = lambdaSeed ^ 0x445e5a62fd4dL;
          String[] flow = V.C_3();
          Y presenter = (Y)il.c(-4166308386091883520L, lambdaSeed).get(this);
          if (flow != null) {
            Y current = presenter;
            try {
              Object[] checkArgs = il.a(checkHigh, (char)checkMid, current, checkLow);
              Method checkMethod = il.d(-4166374945039213671L, lambdaSeed);
              boolean active;
              try {
                active = (Boolean)checkMethod.invoke(null, checkArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!active) {
                return;
              }
              presenter = (Y)il.c(-4166308386091883520L, lambdaSeed).get(this);
            }
            catch (IllegalArgumentException e) {
              throw passThrough(e);
            }
          }
          Object[] reactivateArgs = il.a(reactivateKey);
          Method reactivateMethod = il.d(-4168501501204762757L, lambdaSeed);
          Y target = presenter;
          try {
            reactivateMethod.invoke(target, reactivateArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      link.setVisible(false);
      link.setBorder(JBUI.Borders.empty(12));
      link.setAlignmentX(0.0F);
      link.setAlignmentY(0.0F);
      Object holder = il.c(-229329111401628631L, seed).get(this);
      Object[] args = il.a(new E(this, link), linkKey);
      Method method = il.d(-214579668887079627L, seed);
      try {
        method.invoke(holder, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      box.add(link);
      return box;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private JComponent v(int keyHigh, char keyMid, int keyLow) {
    try {
      long seed = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long buttonKey = seed ^ 0x3de65d37592dL;
      int buttonHigh = (int)(buttonKey >>> 32);
      int buttonMid = (int)(buttonKey << 32 >>> 48);
      int buttonLow = (int)(buttonKey << 48 >>> 48);
      long actionsKey = seed ^ 0x99eae9bc2a2L;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.fill = 0;
      constraints.anchor = 10;
      String[] flow = V.C_3();
      constraints.weightx = 1.0;
      String[] flowState = flow;
      Object buttonValue;
      InvocationTargetException failure;
      buttonCreated:
      {
        spacerAdded:
        {
          JPanel target;
          targetChosen:
          {
            IllegalArgumentException error;
            consentMissing:
            {
              IllegalArgumentException pending;
              pendingFailure:
              {
                try {
                  constraints.insets = JBUI.insetsTop(22);
                  target = this;
                  if (flowState == null) {
                    break targetChosen;
                  }
                  if ((K)il.c(9150168999561521677L, seed).get(target) == null) {
                    break consentMissing;
                  }
                }
                catch (IllegalArgumentException e) {
                  try {
                    throw passThrough(e);
                  }
                  catch (IllegalArgumentException inner) {
                    pending = inner;
                    break pendingFailure;
                  }
                }
                try {
                  try {
                    panel.add((K)il.c(9150168999561521677L, seed).get(this), constraints);
                    buttonValue = flowState;
                    if (keyHigh > 0) {
                      if (buttonValue == null) {
                        break consentMissing;
                      }
                      break spacerAdded;
                    }
                    break buttonCreated;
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
              break targetChosen;
            }
            catch (IllegalArgumentException e) {
              error = e;
            }
            throw passThrough(error);
          }
          target.add(Box.createVerticalStrut(40), constraints);
        }
        constraints.gridy++;
        constraints.insets = JBUI.insetsTop(26);
        Object[] args = il.a(IdeBundle.message(decodeString(1132313730 - 29335, 1132313730 - 27001, (int)seed), new Object[0]),
                             (ActionListener)event -> {
                               try {
                                 long lambdaSeed = 46401086472354L;
                                 Object[] finishArgs = il.a(lambdaSeed ^ 0x51b30733f191L);
                                 Method finishMethod = il.d(-4387216829866356137L, lambdaSeed);
                                 try {
                                   finishMethod.invoke(this, finishArgs);
                                   return;
                                 }
                                 catch (InvocationTargetException e) {
                                   throw e.getTargetException();
                                 }
                               }
                               catch (Throwable thrown) {
                                 throw rethrow(thrown);
                               }
                             }, buttonHigh, (char)buttonMid, buttonLow);
        Method method = il.d(9149934827130675339L, seed);
        try {
          buttonValue = method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          failure = e;
          throw failure.getTargetException();
        }
      }
      JButton button;
      try {
        if (false) {
          throw (InvocationTargetException)null;
        }
        button = (JButton)buttonValue;
      }
      catch (InvocationTargetException e) {
        failure = e;
        throw failure.getTargetException();
      }
      JButton agreeButton = button;
      agreeButton.setPreferredSize(new JBDimension(121, 38));
      agreeButton.setMinimumSize(new JBDimension(121, 38));
      panel.add(agreeButton, constraints);
      constraints.gridy++;
      constraints.weighty = 1.0;
      constraints.insets = JBInsets.emptyInsets();
      panel.add(Box.createGlue(), constraints);
      constraints.gridy++;
      constraints.weighty = 0.0;
      constraints.anchor = 17;
      constraints.insets = JBUI.insets(0, 20, 20, 0);
      CX actions = new CX(actionsKey, (l)il.c(9148822645459418639L, seed).get(this));
      actions.setOpaque(false);
      panel.add(actions, constraints);
      return panel;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  void C(long seed) {
    try {
      long applyKey = seed ^ 0x54f9c39e53b4L;
      String[] flow = V.C_3();
      r panel;
      applied:
      {
        consentApplied:
        {
          IllegalArgumentException failure;
          try {
            panel = this;
            if (flow == null) {
              break applied;
            }
            if ((K)il.c(3641671461739931263L, seed).get(panel) == null) {
              break consentApplied;
            }
          }
          catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            }
            catch (IllegalArgumentException inner) {
              failure = inner;
              throw passThrough(failure);
            }
          }
          try {
            Object consentValue = il.c(3641671461739931263L, seed).get(this);
            Object[] args = il.a(applyKey);
            Method method = il.d(3641398583022148920L, seed);
            try {
              method.invoke(consentValue, args);
              break consentApplied;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (IllegalArgumentException e) {
            failure = e;
          }
          throw passThrough(failure);
        }
        panel = this;
      }
      ((Runnable)il.c(3641315784078513956L, seed).get(panel)).run();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private JComponent u(long seed) {
    try {
      long buttonKey = seed ^ 0x5aa6330ef501L;
      int buttonHigh = (int)(buttonKey >>> 32);
      int buttonMid = (int)(buttonKey << 32 >>> 48);
      int buttonLow = (int)(buttonKey << 48 >>> 48);
      long listenerKey = seed ^ 0x1e199da0ff84L;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBag bag = new GridBag().setDefaultAnchor(10).setDefaultFill(1).setDefaultWeightX(1.0)
        .setDefaultInsets(JBInsets.emptyInsets());
      JEditorPane pane = new JEditorPane();
      pane.setEditable(false);
      pane.setContentType(decodeString(759550650 - (char)-4876, -759419580 + -(char)-1974, (int)seed));
      pane.setOpaque(false);
      pane.addHyperlinkListener(new g(this, pane));
      pane.setAlignmentX(0.5F);
      JBTextField field = new JBTextField();
      Object[] args = il.a(field);
      Method method = il.d(-3253917520317363452L, seed);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      field.setAlignmentX(0.5F);
      field.getEmptyText()
        .setText(IdeBundle.message(decodeString(759550650 - (char)-4871, 759419580 + (char)-4332, (int)seed),
                                   new Object[0]));
      field.setOpaque(false);
      field.addKeyListener(new U(this, field));
      field.getDocument().addDocumentListener(new x(this, field));
      Object[] buttonArgs = il.a(IdeBundle.message(decodeString(759550650 - (char)-4870, -759419580 + -(char)-8401, (int)seed),
                                                   new Object[0]), (ActionListener)event -> {
        try {
          long lambdaSeed = 121969500949610L;
          Object[] saveArgs = il.a(field, lambdaSeed ^ 0x75d70eeb67d2L);
          Method saveMethod = il.d(1140948478373948751L, lambdaSeed);
          try {
            saveMethod.invoke(this, saveArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, buttonHigh, (char)buttonMid, buttonLow);
      Method buttonMethod = il.d(-3253993120229962585L, seed);
      JButton button;
      try {
        button = (JButton)buttonMethod.invoke(null, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JButton loginButton = button;
      loginButton.setPreferredSize(new JBDimension(121, 38));
      loginButton.setMinimumSize(new JBDimension(121, 38));
      Object validationHolder = il.c(-3252932667128032733L, seed).get(this);
      Object[] validationArgs = il.a(new R(this, pane, field, loginButton), listenerKey);
      Method validationMethod = il.d(-3238184375177127105L, seed);
      try {
        validationMethod.invoke(validationHolder, validationArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object watcherHolder = il.c(-3252932667128032733L, seed).get(this);
      Object[] watcherArgs = il.a(new m(this, field), listenerKey);
      Method watcherMethod = il.d(-3238184375177127105L, seed);
      try {
        watcherMethod.invoke(watcherHolder, watcherArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(pane, bag.nextLine().next().insets(20, 120, 0, 120));
      panel.add(field, bag.nextLine().next().insets(22, 150, 0, 150));
      panel.add(loginButton, bag.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      panel.add(Box.createVerticalGlue(), bag.nextLine().next().weighty(1.0));
      return panel;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void C(JTextComponent component, long seed) {
    try {
      long checkKey = seed ^ 0x6c5517f39753L;
      int checkHigh = (int)(checkKey >>> 32);
      int checkMid = (int)(checkKey << 32 >>> 48);
      int checkLow = (int)(checkKey << 48 >>> 48);
      long promptKey = seed ^ 0x1459c00e3ddfL;
      long acceptKey = seed ^ 0x166723a920abL;
      long serviceKey = seed ^ 0x7d4b15cad4c4L;
      long finishKey = seed ^ 0x5d8b92aa1ab1L;
      String[] flow = V.C_3();
      Y presenter = (Y)il.c(7497782251055843875L, seed).get(this);
      if (flow != null) {
        Y current = presenter;
        try {
          Object[] checkArgs = il.a(checkHigh, (char)checkMid, current, checkLow);
          Method checkMethod = il.d(7497690377000007098L, seed);
          boolean active;
          try {
            active = (Boolean)checkMethod.invoke(null, checkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!active) {
            Object[] promptArgs = il.a(component, promptKey,
                                       IdeBundle.message(decodeString(841731540 + (char)-28350, -841731540 + -(char)-29376, (int)seed),
                                                         new Object[0]));
            Method promptMethod = il.d(7497827032665858352L, seed);
            try {
              promptMethod.invoke(null, promptArgs);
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
        presenter = (Y)il.c(7497782251055843875L, seed).get(this);
      }
      Object[] acceptArgs = il.a(component.getText().trim(), acceptKey);
      Method acceptMethod = il.d(7497915218701743861L, seed);
      Y target = presenter;
      try {
        acceptMethod.invoke(target, acceptArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] serviceArgs = il.a(serviceKey);
      Method serviceMethod = il.d(7642849521651615079L, seed);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] finishArgs = il.a(finishKey);
      Method finishMethod = il.d(7497978551850828651L, seed);
      try {
        finishMethod.invoke(service, finishArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void C(JComponent component, @Nls @Nullable long seed, @Nls @Nullable String name) {
    try {
      String[] flow = V.C_3();
      String key;
      String value;
      resolved:
      {
        try {
          key = decodeString(-232649250 - -21738, 232649250 - 8451, (int)seed);
          value = name;
          if (flow == null) {
            break resolved;
          }
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        value = value != null ? decodeString(-232649250 - -21737, -232649250 - -16375, (int)seed) : null;
      }
      component.putClientProperty(key, value);
      component.putClientProperty(decodeString(-232649250 - -21736, -232649250 - -9246, (int)seed), name);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private JComponent Z(long seed) {
    try {
      long policyKey = seed ^ 0x5d521579c029L;
      long listenerKey = seed ^ 0x5849fb267853L;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBag bag = new GridBag().setDefaultAnchor(10).setDefaultFill(0).setDefaultWeightX(0, 1.0)
        .setDefaultWeightX(1, 0.0).setDefaultWeightX(2, 1.0).setDefaultWeightY(0.0);
      Object[] args = il.a(policyKey);
      Method method = il.d(6125490567424257893L, seed);
      JComponent component;
      try {
        component = (JComponent)method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent policy = component;
      JLabel supportLabel = new JLabel(IdeBundle.message(decodeString(1270985790 + (char)-21030, 1270985790 + 24887, (int)seed),
                                                         new Object[0]));
      supportLabel.setForeground((Color)il.c(6125568062391284777L, seed).get(null));
      ActionLink supportLink = new ActionLink(IdeBundle.message(decodeString(1270985790 + (char)-21029, 1270985790 + 25893,
                                                                             (int)seed), new Object[0]), event -> {
        try {
          long lambdaSeed = 17806490144908L;
          ExecutorService executor = AppExecutorUtil.getAppExecutorService();
          Object[] executeArgs = il.a((Runnable)() -> {
            try {
              long innerSeed = 30730333494476L;
              long urlKey = innerSeed ^ 0x541739d610bL;
              try {
                Object[] urlArgs = il.a(urlKey);
                Method urlMethod = il.d(-7037210740784359555L, innerSeed);
                String url;
                try {
                  url = (String)urlMethod.invoke(null, urlArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                BrowserUtil.browse(url);
              }
              catch (IOException e) {
                ((Logger)il.c(-6957453224133431280L, innerSeed).get(null))
                  .error(decodeString(-157546140 - -(char)-24817, -157546140 - -31717, (int)innerSeed), e);
              }
            }
            catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
          Method executeMethod = il.d(1296707310707755667L, lambdaSeed);
          try {
            executeMethod.invoke(executor, executeArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      ActionLink helpLink = new ActionLink(IdeBundle.message(decodeString(1270985790 + (char)-21024,
                                                                          1270985790 + (char)-31181, (int)seed), new Object[0]),
                                           event -> BrowserUtil.browse(decodeString(32374290 + (char)-28906, -32374290 + -(char)-30360,
                                                                                    (int)74646564026774L)));
      JLabel loadingLabel = new JLabel(IdeBundle.message(decodeString(1270985790 + (char)-21023, -1270985790 - 28133, (int)seed),
                                                         new Object[0]), AnimatedIcon.Default.INSTANCE, 10);
      ActionLink resetLink = new ActionLink(IdeBundle.message(decodeString(1270985790 + (char)-21026,
                                                                           -1270985790 + -(char)-30854, (int)seed), new Object[0]), event -> {
        try {
          long lambdaSeed = 47008316262015L;
          long checkKey = lambdaSeed ^ 0x5dacdc21fa94L;
          int checkHigh = (int)(checkKey >>> 32);
          int checkMid = (int)(checkKey << 32 >>> 48);
          int checkLow = (int)(checkKey << 48 >>> 48);
          long rejectKey = lambdaSeed ^ 0x4004229a3ea9L;
          long serviceKey = lambdaSeed ^ 0x4cb2de18b903L;
          long resetKey = lambdaSeed ^ 0x82c30950590L;
          long restartKey = lambdaSeed ^ 0x6ae3c31352d6L;
          int restartHigh = (int)(restartKey >>> 32);
          int restartMid = (int)(restartKey << 32 >>> 48);
          int restartLow = (int)(restartKey << 48 >>> 48);
          String[] flow = V.C_3();
          r panelRef;
          reset:
          {
            rejected:
            {
              IllegalArgumentException failure;
              try {
                panelRef = this;
                if (flow == null) {
                  break reset;
                }
                Object[] checkArgs = il.a(checkHigh, (char)checkMid, il.c(416632953043976222L, lambdaSeed).get(panelRef), checkLow);
                Method checkMethod = il.d(417168273728166013L, lambdaSeed);
                boolean active;
                try {
                  active = (Boolean)checkMethod.invoke(null, checkArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!active) {
                  break rejected;
                }
              }
              catch (IllegalArgumentException e) {
                try {
                  throw passThrough(e);
                }
                catch (IllegalArgumentException inner) {
                  failure = inner;
                  throw passThrough(failure);
                }
              }
              try {
                Object consentValue = il.c(416632953043976222L, lambdaSeed).get(this);
                Object[] rejectArgs = il.a(rejectKey);
                Method rejectMethod = il.d(416679670895991620L, lambdaSeed);
                try {
                  rejectMethod.invoke(consentValue, rejectArgs);
                  break rejected;
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (IllegalArgumentException e) {
                failure = e;
              }
              throw passThrough(failure);
            }
            Object[] serviceArgs = il.a(serviceKey);
            Method serviceMethod = il.d(565178511860263072L, lambdaSeed);
            Object service;
            try {
              service = serviceMethod.invoke(null, serviceArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resetArgs = il.a(resetKey);
            Method resetMethod = il.d(353435306611301747L, lambdaSeed);
            try {
              resetMethod.invoke(service, resetArgs);
              panelRef = this;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object owner = il.c(416945969946101041L, lambdaSeed).get(panelRef);
          Object[] restartArgs = il.a(restartHigh, (char)restartMid, true, restartLow, null);
          Method restartMethod = il.d(296926369948742711L, lambdaSeed);
          try {
            restartMethod.invoke(owner, restartArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      JBBox loadingBox = JBBox.createHorizontalBox();
      loadingBox.add(loadingLabel);
      loadingBox.add(Box.createHorizontalStrut(5));
      loadingBox.add(resetLink);
      loadingBox.setVisible(false);
      Object boxHolder = il.c(6128278317898880500L, seed).get(this);
      Object[] boxArgs = il.a(new c(this, loadingBox), listenerKey);
      Method boxMethod = il.d(6113898348897262824L, seed);
      try {
        boxMethod.invoke(boxHolder, boxArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBBox linksBox = JBBox.createHorizontalBox();
      linksBox.add(supportLabel);
      linksBox.add(Box.createHorizontalStrut(5));
      linksBox.add(supportLink);
      linksBox.setBorder(JBUI.Borders.empty());
      panel.add(Box.createHorizontalGlue(), bag.nextLine().next());
      panel.add(policy, bag.next().insets(JBUI.insetsTop(32)));
      panel.add(Box.createHorizontalGlue(), bag.next());
      panel.add(linksBox, bag.nextLine().next().coverLine(3).insetTop(22));
      panel.add(loadingBox, bag.nextLine().next().coverLine(3).insetTop(25));
      panel.add(Box.createVerticalGlue(), bag.nextLine().next().coverLine(3).weighty(1.0));
      panel.add(helpLink, bag.nextLine().next().coverLine(3).insetBottom(16));
      return panel;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static boolean C(int keyHigh, char keyMid, o value, int keyLow) {
    try {
      long seed = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long waitKey = seed ^ 0x209c45785ed7L;
      String[] flow = V.C_3();
      boolean waiting;
      inactive:
      {
        o target;
        try {
          target = value;
          if (flow != null) {
            if (target == null) {
              break inactive;
            }
            target = value;
          }
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        try {
          Object[] args = il.a(waitKey);
          Method method = il.d(-6438876160828669L, seed);
          o receiver = target;
          try {
            waiting = (Boolean)method.invoke(receiver, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flow == null) {
            return waiting;
          }
          if (!waiting) {
            return true;
          }
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
      }
      waiting = false;
      return waiting;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private JComponent q(long seed) {
    try {
      long buttonKey = seed ^ 0x41a440f1b2ffL;
      int buttonHigh = (int)(buttonKey >>> 32);
      int buttonMid = (int)(buttonKey << 32 >>> 48);
      int buttonLow = (int)(buttonKey << 48 >>> 48);
      long loadKey = seed ^ 0x58efa1e80715L;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      panel.setBorder(JBUI.Borders.empty());
      GridBag bag = new GridBag().setDefaultWeightX(1.0).setDefaultFill(2).setDefaultPaddingX(0)
        .setDefaultInsets(JBUI.emptyInsets());
      Object[] args = il.a(IdeBundle.message(decodeString(1589354820 + 240, 1589354820 - 8109, (int)seed), new Object[0]),
                           (ActionListener)event -> {
                             try {
                               long lambdaSeed = 105309764240715L;
                               Object[] clickArgs = il.a(null, event, lambdaSeed ^ 0x165e1744e8d5L);
                               Method clickMethod = il.d(-4110157742402465275L, lambdaSeed);
                               try {
                                 clickMethod.invoke(this, clickArgs);
                                 return;
                               }
                               catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                               }
                             }
                             catch (Throwable thrown) {
                               throw rethrow(thrown);
                             }
                           }, buttonHigh, (char)buttonMid, buttonLow);
      Method method = il.d(-7698510499714987175L, seed);
      JButton button;
      try {
        button = (JButton)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        button.setPreferredSize(new JBDimension(230, 38));
        button.setMinimumSize(new JBDimension(230, 38));
        panel.add(button, bag.nextLine().next());
        Object[] loadArgs = il.a((Consumer<List>)list -> {
          try {
            long lambdaSeed = 62942604324847L;
            long separatorKey = lambdaSeed ^ 0x68b7b695b22bL;
            long boxKey = lambdaSeed ^ 0x7586fecc5955L;
            Object[] emptyArgs = il.d();
            Method emptyMethod = il.d(7947538451350810346L, lambdaSeed);
            boolean empty;
            try {
              empty = (Boolean)emptyMethod.invoke(list, emptyArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!empty) {
              Object[] separatorArgs = il.a(separatorKey);
              Method separatorMethod = il.d(7807171857172808994L, lambdaSeed);
              JComponent separator;
              try {
                separator = (JComponent)separatorMethod.invoke(null, separatorArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              panel.add(separator, bag.nextLine().next().insets(5, 0, 5, 0));
              Object[] boxArgs = il.a(boxKey);
              Method boxMethod = il.d(7807242614759941089L, lambdaSeed);
              JBBox box;
              try {
                box = (JBBox)boxMethod.invoke(null, boxArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              JBBox icons = box;
              list.forEach((Consumer<Pair>)pair -> {
                try {
                  long pairSeed = 122274795039939L;
                  long iconKey = pairSeed ^ 0x7d9388a36e0L;
                  String[] flow = V.C_3();
                  spaced:
                  {
                    IllegalArgumentException failure;
                    try {
                      if (flow == null) {
                        return;
                      }
                      if (icons.getComponentCount() <= 0) {
                        break spaced;
                      }
                    }
                    catch (IllegalArgumentException e) {
                      try {
                        throw passThrough(e);
                      }
                      catch (IllegalArgumentException inner) {
                        failure = inner;
                        throw passThrough(failure);
                      }
                    }
                    try {
                      icons.add(Box.createHorizontalGlue());
                      break spaced;
                    }
                    catch (IllegalArgumentException e) {
                      failure = e;
                    }
                    throw passThrough(failure);
                  }
                  Object[] iconArgs = il.a(iconKey, (com.jetbrains.C.u.j)pair.first, (Image)pair.second);
                  Method iconMethod = il.d(3422049706923382804L, pairSeed);
                  JComponent iconButton;
                  try {
                    iconButton = (JComponent)iconMethod.invoke(this, iconArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  icons.add(iconButton);
                }
                catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              });
              panel.add(icons, bag.nextLine().next());
              revalidate();
            }
          }
          catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, loadKey);
        Method loadMethod = il.d(-7698837446473565032L, seed);
        try {
          loadMethod.invoke(this, loadArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (seed >= 0L && panel == null) {
          Object[] failArgs = il.a(5);
          Method failMethod = il.d(-7698831700231135683L, seed);
          try {
            failMethod.invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JBBox C_3(long seed) {
    try {
      w box = new w(0);
      try {
        if (seed >= 0L && box == null) {
          Object[] args = il.a(6);
          Method method = il.d(3819392226892545556L, seed);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return box;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private JComponent C(long seed, com.jetbrains.C.u.j source, Image image) {
    try {
      long nameKey = seed ^ 0x5ca9f46d94aaL;
      JButton button = new M(this);
      Icon icon;
      chosen:
      {
        try {
          AccessibleContext accessibleContext = button.getAccessibleContext();
          Object[] args = il.a(nameKey);
          Method method = il.d(1816146808529341123L, seed);
          String name;
          try {
            name = (String)method.invoke(source, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          accessibleContext.setAccessibleName(name);
          if (image != null) {
            icon = new ImageIcon(image);
            break chosen;
          }
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        icon = AllIcons.General.NotificationWarning;
      }
      Icon buttonIcon = icon;
      button.setIcon(buttonIcon);
      button.setOpaque(false);
      button.setCursor(Cursor.getPredefinedCursor(12));
      button.setContentAreaFilled(false);
      button.addActionListener(event -> {
        try {
          long lambdaSeed = 84793557920089L;
          Object[] clickArgs = il.a(source, event, lambdaSeed ^ 0x487c9b404c7L);
          Method clickMethod = il.d(3091681108915879447L, lambdaSeed);
          try {
            clickMethod.invoke(this, clickArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Dimension preferredSize = button.getPreferredSize();
      preferredSize.width = 30;
      button.setPreferredSize(preferredSize);
      return button;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void C(Consumer consumer, long seed) {
    try {
      long sourcesKey = seed ^ 0x5e043d916eb5L;
      int sourcesHigh = (int)(sourcesKey >>> 32);
      int sourcesMid = (int)(sourcesKey << 32 >>> 48);
      int sourcesLow = (int)(sourcesKey << 48 >>> 48);
      Object service = il.c(-7912823357538135352L, seed).get(this);
      Object[] args = il.a(sourcesHigh, (char)sourcesMid, sourcesLow);
      Method method = il.d(-7909785950879428255L, seed);
      Object sources;
      try {
        sources = method.invoke(service, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] timeoutArgs = il.a(5000L, TimeUnit.MILLISECONDS);
      Method timeoutMethod = il.d(-7909838653391769181L, seed);
      Object timed;
      try {
        timed = timeoutMethod.invoke(sources, timeoutArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = il.a((Function<Throwable, List>)error -> {
        try {
          long lambdaSeed = 84672345057599L;
          Object[] emptyArgs = il.d();
          Method emptyMethod = il.d(-6297103846283468257L, lambdaSeed);
          try {
            return (List)emptyMethod.invoke(null, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method fallbackMethod = il.d(-7909615387115895691L, seed);
      Object guarded;
      try {
        guarded = fallbackMethod.invoke(timed, fallbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = il.a((Function<List, List>)list -> ContainerUtil.map(list,
                                                                              item -> withIcon((com.jetbrains.C.u.j)item)), AppExecutorUtil.getAppExecutorService());
      Method mapMethod = il.d(-7909720874577119953L, seed);
      Object mapped;
      try {
        mapped = mapMethod.invoke(guarded, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] acceptArgs = il.a(consumer, EdtExecutorService.getInstance());
      Method acceptMethod = il.d(-7838684984184799052L, seed);
      try {
        acceptMethod.invoke(mapped, acceptArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static Image C(long seed, com.jetbrains.C.u.j source) {
    try {
      long urlKey = seed ^ 0x47d2c9f15357L;
      long alternateUrlKey = seed ^ 0x22c6cbd8928L;
      String[] flow = V.C_3();
      boolean bright;
      try {
        if (false) {
          throw (IOException)null;
        }
        bright = JBColor.isBright();
        if (flow != null) {
          bright = !bright;
        }
      }
      catch (IOException e) {
        throw passThrough(e);
      }
      boolean useFirst = bright;
      String url;
      urlChosen:
      {
        try {
          if (useFirst) {
            Object[] args = il.a(urlKey);
            Method method = il.d(-3766176930498556964L, seed);
            try {
              url = (String)method.invoke(source, args);
              break urlChosen;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IOException e) {
          throw passThrough(e);
        }
        Object[] args = il.a(alternateUrlKey);
        Method method = il.d(-3766268380226819588L, seed);
        try {
          url = (String)method.invoke(source, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String iconUrl = url;
      try {
        String content;
        inline:
        {
          remote:
          {
            IOException failure;
            try {
              if (false) {
                throw (IOException)null;
              }
              content = iconUrl;
              if (flow == null) {
                break inline;
              }
              try {
                if (false) {
                  throw (IOException)null;
                }
                if (content.equals(decodeString(1039778310 - (char)-14862, 1039778310 - (char)-9443, (int)seed))) {
                  content = decodeString(1039778310 - (char)-14863, 1039647240 + (char)-12870, (int)seed);
                  break inline;
                }
                break remote;
              }
              catch (IOException e) {
                failure = e;
              }
            }
            catch (IOException e) {
              try {
                throw passThrough(e);
              }
              catch (IOException inner) {
                failure = inner;
              }
            }
            throw passThrough(failure);
          }
          return SVGLoader.load(new URL(iconUrl), 1.0F);
        }
        String svg = content;
        return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0F);
      }
      catch (IOException e) {
        ((Logger)il.c(-3813912883859479440L, seed).get(null))
          .warn(decodeString(1039778310 - (char)-14864, 1039647240 + (char)-5643, (int)seed) + iconUrl, e);
      }
      catch (Exception e) {
        ((Logger)il.c(-3813912883859479440L, seed).get(null))
          .error(decodeString(1039778310 - (char)-14865, 1039647240 + (char)-14907, (int)seed), e);
      }
      return null;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void u(com.jetbrains.C.u.j source, ActionEvent event, long seed) {
    try {
      long selectKey = seed ^ 0x482aafa99bccL;
      long statsKey = seed ^ 0x606b483d4fcL;
      long serviceKey = seed ^ 0x2feb67b492e2L;
      long eventKey = seed ^ 0x6dad0c73ebd9L;
      String[] flow = V.C_3();
      Object holder = il.c(3325953951131971280L, seed).get(this);
      Object[] args = il.a(selectKey, source);
      Method method = il.d(3389364383059151195L, seed);
      String[] flowState;
      try {
        method.invoke(holder, args);
        flowState = flow;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String stats;
      resolved:
      {
        com.jetbrains.C.u.j current;
        Object[] statsArgs;
        argsReady:
        {
          argsNeeded:
          {
            sourcePresent:
            {
              IllegalArgumentException failure;
              try {
                current = source;
                statsArgs = flowState;
                if (seed < 0L) {
                  break argsReady;
                }
                if (statsArgs == null) {
                  break argsNeeded;
                }
                if (current != null) {
                  break sourcePresent;
                }
              }
              catch (IllegalArgumentException e) {
                try {
                  throw passThrough(e);
                }
                catch (IllegalArgumentException inner) {
                  failure = inner;
                  throw passThrough(failure);
                }
              }
              try {
                stats = decodeString(1079099310 + 22900, 1079099310 + 28483, (int)seed);
                break resolved;
              }
              catch (IllegalArgumentException e) {
                failure = e;
              }
              throw passThrough(failure);
            }
            current = source;
          }
          statsArgs = il.a(statsKey);
        }
        Method statsMethod = il.d(3359516597519154552L, seed);
        com.jetbrains.C.u.j target = current;
        Object[] targetArgs = statsArgs;
        try {
          stats = (String)statsMethod.invoke(target, targetArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String statsId = stats;
      Object[] serviceArgs = il.a(serviceKey);
      Method serviceMethod = il.d(3185884990931026753L, seed);
      Object group;
      try {
        group = serviceMethod.invoke(null, serviceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = il.a(eventKey, il.c(3326128089664147440L, seed).get(null), il.c(3326070843369162941L, seed).get(null),
                                statsId, FusInputEvent.from(event));
      Method eventMethod = il.d(3389271315708691341L, seed);
      try {
        eventMethod.invoke(group, eventArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JComponent C_4(long seed) {
    try {
      String[] flow = V.C_3();
      SeparatorWithText separator = new SeparatorWithText();
      separator.setCaption(IdeBundle.message(decodeString(1091026680 + 10881, -1091026680 - 2003, (int)seed), new Object[0]));
      String[] flowState = flow;
      SeparatorWithText result;
      int value;
      checked:
      {
        IllegalArgumentException failure;
        try {
          result = separator;
          if (seed < 0L) {
            return result;
          }
          value = 1;
          if (flowState == null) {
            break checked;
          }
          result.setCaptionCentered(value != 0);
          separator.setFont(JBFont.regular());
          result = separator;
          if (result != null) {
            return result;
          }
        }
        catch (IllegalArgumentException e) {
          try {
            throw passThrough(e);
          }
          catch (IllegalArgumentException inner) {
            failure = inner;
            throw passThrough(failure);
          }
        }
        try {
          value = 7;
          break checked;
        }
        catch (IllegalArgumentException e) {
          failure = e;
        }
        throw passThrough(failure);
      }
      Object[] args = il.a(value);
      Method method = il.d(-2414164902898264726L, seed);
      try {
        method.invoke(null, args);
        return result;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void C(@NotNull @Nls String message, @NotNull JComponent anchor, int keyHigh, char keyMid, int keyLow) {
    try {
      long seed = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      try {
        if (message == null) {
          Object[] args = il.a(8);
          Method method = il.d(3256752234812368423L, seed);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      try {
        if (keyHigh > 0 && anchor == null) {
          Object[] args = il.a(9);
          Method method = il.d(3256752234812368423L, seed);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      JPanel panel = new JPanel();
      panel.add(new JLabel(message));
      panel.setBackground(JBColor.background());
      panel.setBorder(JBUI.Borders.customLine(JBColor.gray));
      Object[] args = il.a(anchor, panel);
      Method method = il.d(3257486284100625396L, seed);
      Popup created;
      try {
        created = (Popup)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Popup popup = created;
      popup.show();
      new Alarm(this).addRequest(() -> popup.hide(), 3000);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static Popup C(JComponent anchor, JComponent content) {
    Dimension preferredSize = content.getPreferredSize();
    int x = anchor.getSize().width / 2 - preferredSize.width / 2;
    int y = -preferredSize.height - 5;
    Point point = new Point(x, y);
    SwingUtilities.convertPointToScreen(point, anchor);
    return PopupFactory.getSharedInstance().getPopup(anchor, content, point.x, point.y);
  }

  private static Pair withIcon(com.jetbrains.C.u.j source) {
    try {
      long seed = 109612441633665L;
      Object[] args = il.a(seed ^ 0x13141f5d4b2dL, source);
      Method method = il.d(-9205587967419680311L, seed);
      Image image;
      try {
        image = (Image)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new Pair(source, image);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds and throws the argument or state violation for the given check code.
  private static void C(int code) {
    try {
      long seed = 121592484985388L;
      String[] flow = V.C_3();
      String pattern;
      patternChosen:
      {
        try {
          switch (code) {
            case 5:
            case 6:
            case 7:
              break;
            default:
              pattern = decodeString(1960807200 + 17277, 1960807200 + 20366, (int)seed);
              break patternChosen;
          }
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        pattern = decodeString(1960807200 + 17278, 1960807200 + 12362, (int)seed);
      }
      int size;
      sizeChosen:
      {
        IllegalArgumentException failure;
        try {
          size = code;
          if (flow == null) {
            break sizeChosen;
          }
          switch (size) {
            case 5:
            case 6:
            case 7:
              size = 2;
              break sizeChosen;
            default:
              break;
          }
        }
        catch (IllegalArgumentException e) {
          try {
            throw passThrough(e);
          }
          catch (IllegalArgumentException inner) {
            failure = inner;
            throw passThrough(failure);
          }
        }
        try {
          size = 3;
          break sizeChosen;
        }
        catch (IllegalArgumentException e) {
          failure = e;
        }
        throw passThrough(failure);
      }
      Object[] params;
      firstSet:
      {
        IllegalArgumentException failure;
        firstCase9:
        {
          IllegalArgumentException failureAt8;
          firstCase8Failed:
          {
            firstCase8:
            {
              IllegalArgumentException failureAt5;
              firstCase567Failed:
              {
                firstCase567:
                {
                  IllegalArgumentException failureAt4;
                  firstCase4Failed:
                  {
                    firstCase4:
                    {
                      IllegalArgumentException failureAt1;
                      firstCase13Failed:
                      {
                        firstCase13:
                        {
                          IllegalArgumentException failureAtDefault;
                          firstDefaultFailed:
                          {
                            try {
                              params = new Object[size];
                              if (flow == null) {
                                break firstSet;
                              }
                              switch (code) {
                                case 1:
                                case 3:
                                  break firstCase13;
                                case 4:
                                  break firstCase4;
                                case 5:
                                case 6:
                                case 7:
                                  break firstCase567;
                                case 8:
                                  break firstCase8;
                                case 9:
                                  break firstCase9;
                                default:
                                  break;
                              }
                            }
                            catch (IllegalArgumentException e) {
                              try {
                                throw passThrough(e);
                              }
                              catch (IllegalArgumentException inner) {
                                failureAtDefault = inner;
                                break firstDefaultFailed;
                              }
                            }
                            try {
                              try {
                                params[0] = decodeString(1960807200 + 17279, 1960807200 + 8627,
                                                         (int)seed);
                                if (flow == null) {
                                  break firstCase13;
                                }
                                break firstSet;
                              }
                              catch (IllegalArgumentException e) {
                                failureAtDefault = e;
                              }
                            }
                            catch (IllegalArgumentException e) {
                              failureAt1 = e;
                              break firstCase13Failed;
                            }
                          }
                          try {
                            throw passThrough(failureAtDefault);
                          }
                          catch (IllegalArgumentException e) {
                            failureAt1 = e;
                            break firstCase13Failed;
                          }
                        }
                        try {
                          try {
                            params[0] = decodeString(1960807200 + 17272, -1960807200 - 20123, (int)seed);
                            if (flow == null) {
                              break firstCase4;
                            }
                            break firstSet;
                          }
                          catch (IllegalArgumentException e) {
                            failureAt1 = e;
                          }
                        }
                        catch (IllegalArgumentException e) {
                          failureAt4 = e;
                          break firstCase4Failed;
                        }
                      }
                      try {
                        throw passThrough(failureAt1);
                      }
                      catch (IllegalArgumentException e) {
                        failureAt4 = e;
                        break firstCase4Failed;
                      }
                    }
                    try {
                      try {
                        params[0] = decodeString(1960807200 + 17273, 1960807200 + 14355, (int)seed);
                        if (flow == null) {
                          break firstCase567;
                        }
                        break firstSet;
                      }
                      catch (IllegalArgumentException e) {
                        failureAt4 = e;
                      }
                    }
                    catch (IllegalArgumentException e) {
                      failureAt5 = e;
                      break firstCase567Failed;
                    }
                  }
                  try {
                    throw passThrough(failureAt4);
                  }
                  catch (IllegalArgumentException e) {
                    failureAt5 = e;
                    break firstCase567Failed;
                  }
                }
                try {
                  try {
                    params[0] = decodeString(1960807200 + 17274, 1960807200 + 12963, (int)seed);
                    if (flow == null) {
                      break firstCase8;
                    }
                    break firstSet;
                  }
                  catch (IllegalArgumentException e) {
                    failureAt5 = e;
                  }
                }
                catch (IllegalArgumentException e) {
                  failureAt8 = e;
                  break firstCase8Failed;
                }
              }
              try {
                throw passThrough(failureAt5);
              }
              catch (IllegalArgumentException e) {
                failureAt8 = e;
                break firstCase8Failed;
              }
            }
            try {
              try {
                params[0] = decodeString(1960807200 + 17275, -1960807200 - 8604, (int)seed);
                if (flow == null) {
                  break firstCase9;
                }
                break firstSet;
              }
              catch (IllegalArgumentException e) {
                failureAt8 = e;
              }
            }
            catch (IllegalArgumentException e) {
              failure = e;
              throw passThrough(failure);
            }
          }
          try {
            throw passThrough(failureAt8);
          }
          catch (IllegalArgumentException e) {
            failure = e;
            throw passThrough(failure);
          }
        }
        try {
          params[0] = decodeString(1960807200 + 17284, -1960807200 - 13339, (int)seed);
          break firstSet;
        }
        catch (IllegalArgumentException e) {
          failure = e;
        }
        throw passThrough(failure);
      }
      secondSet:
      {
        IllegalArgumentException failure;
        secondCase7:
        {
          IllegalArgumentException failureAt6;
          secondCase6Failed:
          {
            secondCase6:
            {
              IllegalArgumentException failureAt5;
              secondCase5Failed:
              {
                try {
                  switch (code) {
                    case 5:
                      break;
                    case 6:
                      break secondCase6;
                    case 7:
                      break secondCase7;
                    default:
                      params[1] = decodeString(1960807200 + 17285, 1960807200 + 7321, (int)seed);
                      if (flow == null) {
                        break;
                      }
                      break secondSet;
                  }
                }
                catch (IllegalArgumentException e) {
                  try {
                    throw passThrough(e);
                  }
                  catch (IllegalArgumentException inner) {
                    failureAt5 = inner;
                    break secondCase5Failed;
                  }
                }
                try {
                  try {
                    params[1] = decodeString(1960807200 + 17286, 1960807200 + 15742, (int)seed);
                    if (flow == null) {
                      break secondCase6;
                    }
                    break secondSet;
                  }
                  catch (IllegalArgumentException e) {
                    failureAt5 = e;
                  }
                }
                catch (IllegalArgumentException e) {
                  failureAt6 = e;
                  break secondCase6Failed;
                }
              }
              try {
                throw passThrough(failureAt5);
              }
              catch (IllegalArgumentException e) {
                failureAt6 = e;
                break secondCase6Failed;
              }
            }
            try {
              try {
                params[1] = decodeString(1960807200 + 17287, 1960807200 + 9923, (int)seed);
                if (flow == null) {
                  break secondCase7;
                }
                break secondSet;
              }
              catch (IllegalArgumentException e) {
                failureAt6 = e;
              }
            }
            catch (IllegalArgumentException e) {
              failure = e;
              throw passThrough(failure);
            }
          }
          try {
            throw passThrough(failureAt6);
          }
          catch (IllegalArgumentException e) {
            failure = e;
            throw passThrough(failure);
          }
        }
        try {
          params[1] = decodeString(1960807200 + 17280, -1960807200 - 24720, (int)seed);
          break secondSet;
        }
        catch (IllegalArgumentException e) {
          failure = e;
        }
        throw passThrough(failure);
      }
      thirdSet:
      {
        IllegalArgumentException failure;
        thirdCase89:
        {
          IllegalArgumentException failureAt89;
          thirdFailed:
          {
            try {
              switch (code) {
                case 5:
                case 6:
                case 7:
                  break;
                case 8:
                case 9:
                  break thirdCase89;
                default:
                  params[2] = decodeString(1960807200 + 17281, -1960807200 - -102, (int)seed);
                  if (flow == null) {
                    break;
                  }
                  break thirdSet;
              }
            }
            catch (IllegalArgumentException e) {
              try {
                throw passThrough(e);
              }
              catch (IllegalArgumentException inner) {
                failureAt89 = inner;
                break thirdFailed;
              }
            }
            try {
              try {
                if (flow == null) {
                  break thirdCase89;
                }
                break thirdSet;
              }
              catch (IllegalArgumentException e) {
                failureAt89 = e;
              }
            }
            catch (IllegalArgumentException e) {
              failure = e;
              throw passThrough(failure);
            }
          }
          try {
            throw passThrough(failureAt89);
          }
          catch (IllegalArgumentException e) {
            failure = e;
            throw passThrough(failure);
          }
        }
        try {
          params[2] = decodeString(1960807200 + 17282, -1960807200 - 23325, (int)seed);
          break thirdSet;
        }
        catch (IllegalArgumentException e) {
          failure = e;
        }
        throw passThrough(failure);
      }
      RuntimeException exception;
      exceptionChosen:
      {
        String message;
        try {
          message = String.format(pattern, params);
          switch (code) {
            case 5:
            case 6:
            case 7:
              break;
            default:
              exception = new IllegalArgumentException(message);
              break exceptionChosen;
          }
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        exception = new IllegalStateException(message);
      }
      throw exception;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Returns the exception unchanged so that callers can rethrow it.
  private static Exception passThrough(Exception exception) {
    return exception;
  }

  // Decodes the packed string chosen by the keys and caches the result.
  private static String decodeString(int id, int key, int seed) {
    int slot = (id ^ seed ^ 0x34a8) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 25;
          break;
        case 1:
          shift = 132;
          break;
        case 2:
          shift = 26;
          break;
        case 3:
          shift = 61;
          break;
        case 4:
          shift = 139;
          break;
        case 5:
          shift = 131;
          break;
        case 6:
          shift = 216;
          break;
        case 7:
          shift = 195;
          break;
        case 8:
          shift = 200;
          break;
        case 9:
          shift = 189;
          break;
        case 10:
          shift = 137;
          break;
        case 11:
          shift = 239;
          break;
        case 12:
          shift = 157;
          break;
        case 13:
          shift = 14;
          break;
        case 14:
          shift = 223;
          break;
        case 15:
          shift = 48;
          break;
        case 16:
          shift = 247;
          break;
        case 17:
          shift = 74;
          break;
        case 18:
          shift = 64;
          break;
        case 19:
          shift = 246;
          break;
        case 20:
          shift = 226;
          break;
        case 21:
          shift = 107;
          break;
        case 22:
          shift = 220;
          break;
        case 23:
          shift = 70;
          break;
        case 24:
          shift = 63;
          break;
        case 25:
          shift = 17;
          break;
        case 26:
          shift = 83;
          break;
        case 27:
          shift = 59;
          break;
        case 28:
          shift = 241;
          break;
        case 29:
          shift = 19;
          break;
        case 30:
          shift = 123;
          break;
        case 31:
          shift = 149;
          break;
        case 32:
          shift = 118;
          break;
        case 33:
          shift = 52;
          break;
        case 34:
          shift = 166;
          break;
        case 35:
          shift = 56;
          break;
        case 36:
          shift = 172;
          break;
        case 37:
          shift = 12;
          break;
        case 38:
          shift = 251;
          break;
        case 39:
          shift = 171;
          break;
        case 40:
          shift = 167;
          break;
        case 41:
          shift = 90;
          break;
        case 42:
          shift = 138;
          break;
        case 43:
          shift = 62;
          break;
        case 44:
          shift = 129;
          break;
        case 45:
          shift = 136;
          break;
        case 46:
          shift = 154;
          break;
        case 47:
          shift = 51;
          break;
        case 48:
          shift = 41;
          break;
        case 49:
          shift = 103;
          break;
        case 50:
          shift = 190;
          break;
        case 51:
          shift = 94;
          break;
        case 52:
          shift = 10;
          break;
        case 53:
          shift = 102;
          break;
        case 54:
          shift = 85;
          break;
        case 55:
          shift = 98;
          break;
        case 56:
          shift = 224;
          break;
        case 57:
          shift = 44;
          break;
        case 58:
          shift = 117;
          break;
        case 59:
          shift = 155;
          break;
        case 60:
          shift = 228;
          break;
        case 61:
          shift = 43;
          break;
        case 62:
          shift = 58;
          break;
        case 63:
          shift = 127;
          break;
        case 64:
          shift = 99;
          break;
        case 65:
          shift = 111;
          break;
        case 66:
          shift = 215;
          break;
        case 67:
          shift = 21;
          break;
        case 68:
          shift = 15;
          break;
        case 69:
          shift = 253;
          break;
        case 70:
          shift = 66;
          break;
        case 71:
          shift = 3;
          break;
        case 72:
          shift = 236;
          break;
        case 73:
          shift = 235;
          break;
        case 74:
          shift = 13;
          break;
        case 75:
          shift = 28;
          break;
        case 76:
          shift = 185;
          break;
        case 77:
          shift = 126;
          break;
        case 78:
          shift = 81;
          break;
        case 79:
          shift = 237;
          break;
        case 80:
          shift = 60;
          break;
        case 81:
          shift = 205;
          break;
        case 82:
          shift = 250;
          break;
        case 83:
          shift = 140;
          break;
        case 84:
          shift = 79;
          break;
        case 85:
          shift = 124;
          break;
        case 86:
          shift = 143;
          break;
        case 87:
          shift = 214;
          break;
        case 88:
          shift = 158;
          break;
        case 89:
          shift = 54;
          break;
        case 90:
          shift = 178;
          break;
        case 91:
          shift = 160;
          break;
        case 92:
          shift = 240;
          break;
        case 93:
          shift = 188;
          break;
        case 94:
          shift = 122;
          break;
        case 95:
          shift = 97;
          break;
        case 96:
          shift = 4;
          break;
        case 97:
          shift = 191;
          break;
        case 98:
          shift = 95;
          break;
        case 99:
          shift = 150;
          break;
        case 100:
          shift = 67;
          break;
        case 101:
          shift = 75;
          break;
        case 102:
          shift = 182;
          break;
        case 103:
          shift = 197;
          break;
        case 104:
          shift = 142;
          break;
        case 105:
          shift = 179;
          break;
        case 106:
          shift = 108;
          break;
        case 107:
          shift = 65;
          break;
        case 108:
          shift = 73;
          break;
        case 109:
          shift = 27;
          break;
        case 110:
          shift = 16;
          break;
        case 111:
          shift = 37;
          break;
        case 112:
          shift = 106;
          break;
        case 113:
          shift = 238;
          break;
        case 114:
          shift = 120;
          break;
        case 115:
          shift = 89;
          break;
        case 116:
          shift = 148;
          break;
        case 117:
          shift = 114;
          break;
        case 118:
          shift = 198;
          break;
        case 119:
          shift = 229;
          break;
        case 120:
          shift = 116;
          break;
        case 121:
          shift = 249;
          break;
        case 122:
          shift = 221;
          break;
        case 123:
          shift = 119;
          break;
        case 124:
          shift = 113;
          break;
        case 125:
          shift = 201;
          break;
        case 126:
          shift = 233;
          break;
        case 127:
          shift = 156;
          break;
        case 128:
          shift = 135;
          break;
        case 129:
          shift = 92;
          break;
        case 130:
          shift = 115;
          break;
        case 131:
          shift = 196;
          break;
        case 132:
          shift = 199;
          break;
        case 133:
          shift = 147;
          break;
        case 134:
          shift = 218;
          break;
        case 135:
          shift = 11;
          break;
        case 136:
          shift = 57;
          break;
        case 137:
          shift = 209;
          break;
        case 138:
          shift = 133;
          break;
        case 139:
          shift = 162;
          break;
        case 140:
          shift = 84;
          break;
        case 141:
          shift = 134;
          break;
        case 142:
          shift = 168;
          break;
        case 143:
          shift = 40;
          break;
        case 144:
          shift = 49;
          break;
        case 145:
          shift = 22;
          break;
        case 146:
          shift = 0;
          break;
        case 147:
          shift = 159;
          break;
        case 148:
          shift = 222;
          break;
        case 149:
          shift = 164;
          break;
        case 150:
          shift = 203;
          break;
        case 151:
          shift = 174;
          break;
        case 152:
          shift = 194;
          break;
        case 153:
          shift = 180;
          break;
        case 154:
          shift = 7;
          break;
        case 155:
          shift = 254;
          break;
        case 156:
          shift = 212;
          break;
        case 157:
          shift = 87;
          break;
        case 158:
          shift = 2;
          break;
        case 159:
          shift = 244;
          break;
        case 160:
          shift = 208;
          break;
        case 161:
          shift = 255;
          break;
        case 162:
          shift = 20;
          break;
        case 163:
          shift = 42;
          break;
        case 164:
          shift = 9;
          break;
        case 165:
          shift = 184;
          break;
        case 166:
          shift = 234;
          break;
        case 167:
          shift = 161;
          break;
        case 168:
          shift = 173;
          break;
        case 169:
          shift = 231;
          break;
        case 170:
          shift = 227;
          break;
        case 171:
          shift = 141;
          break;
        case 172:
          shift = 163;
          break;
        case 173:
          shift = 109;
          break;
        case 174:
          shift = 38;
          break;
        case 175:
          shift = 186;
          break;
        case 176:
          shift = 33;
          break;
        case 177:
          shift = 82;
          break;
        case 178:
          shift = 176;
          break;
        case 179:
          shift = 145;
          break;
        case 180:
          shift = 183;
          break;
        case 181:
          shift = 128;
          break;
        case 182:
          shift = 78;
          break;
        case 183:
          shift = 125;
          break;
        case 184:
          shift = 47;
          break;
        case 185:
          shift = 100;
          break;
        case 186:
          shift = 71;
          break;
        case 187:
          shift = 32;
          break;
        case 188:
          shift = 34;
          break;
        case 189:
          shift = 88;
          break;
        case 190:
          shift = 86;
          break;
        case 191:
          shift = 204;
          break;
        case 192:
          shift = 93;
          break;
        case 193:
          shift = 181;
          break;
        case 194:
          shift = 242;
          break;
        case 195:
          shift = 80;
          break;
        case 196:
          shift = 211;
          break;
        case 197:
          shift = 207;
          break;
        case 198:
          shift = 39;
          break;
        case 199:
          shift = 36;
          break;
        case 200:
          shift = 252;
          break;
        case 201:
          shift = 30;
          break;
        case 202:
          shift = 193;
          break;
        case 203:
          shift = 232;
          break;
        case 204:
          shift = 146;
          break;
        case 205:
          shift = 24;
          break;
        case 206:
          shift = 68;
          break;
        case 207:
          shift = 45;
          break;
        case 208:
          shift = 91;
          break;
        case 209:
          shift = 35;
          break;
        case 210:
          shift = 46;
          break;
        case 211:
          shift = 187;
          break;
        case 212:
          shift = 5;
          break;
        case 213:
          shift = 23;
          break;
        case 214:
          shift = 230;
          break;
        case 215:
          shift = 175;
          break;
        case 216:
          shift = 96;
          break;
        case 217:
          shift = 169;
          break;
        case 218:
          shift = 217;
          break;
        case 219:
          shift = 243;
          break;
        case 220:
          shift = 50;
          break;
        case 221:
          shift = 69;
          break;
        case 222:
          shift = 6;
          break;
        case 223:
          shift = 121;
          break;
        case 224:
          shift = 101;
          break;
        case 225:
          shift = 153;
          break;
        case 226:
          shift = 55;
          break;
        case 227:
          shift = 152;
          break;
        case 228:
          shift = 245;
          break;
        case 229:
          shift = 53;
          break;
        case 230:
          shift = 165;
          break;
        case 231:
          shift = 104;
          break;
        case 232:
          shift = 144;
          break;
        case 233:
          shift = 112;
          break;
        case 234:
          shift = 210;
          break;
        case 235:
          shift = 1;
          break;
        case 236:
          shift = 77;
          break;
        case 237:
          shift = 192;
          break;
        case 238:
          shift = 130;
          break;
        case 239:
          shift = 151;
          break;
        case 240:
          shift = 110;
          break;
        case 241:
          shift = 213;
          break;
        case 242:
          shift = 76;
          break;
        case 243:
          shift = 177;
          break;
        case 244:
          shift = 105;
          break;
        case 245:
          shift = 206;
          break;
        case 246:
          shift = 29;
          break;
        case 247:
          shift = 72;
          break;
        case 248:
          shift = 8;
          break;
        case 249:
          shift = 219;
          break;
        case 250:
          shift = 31;
          break;
        case 251:
          shift = 170;
          break;
        case 252:
          shift = 225;
          break;
        case 253:
          shift = 18;
          break;
        case 254:
          shift = 202;
          break;
        default:
          shift = 248;
          break;
      }
      int start = shift;
      int keyBits;
      int evenKey = ((keyBits = key ^ seed) & 0xff) - start;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((keyBits & 0xffff) >>> 8) - start;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char ch = chars[position];
        if (parity == 0) {
          chars[position] = (char)(ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[position] = (char)(ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
