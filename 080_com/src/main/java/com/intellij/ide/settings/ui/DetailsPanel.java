package com.intellij.ide.settings.ui;

import com.intellij.ide.consent.ConnectionState;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.license.ai.Context;
import com.intellij.ide.license.ai.EditorScope;
import com.intellij.ide.license.ai.ValueHandler;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class DetailsPanel extends AbstractBannerPanel<EditorScope> {
  private JButton actionButton;
  private static final String[] decodedStrings2;
  private static final String[] decodeCache;

  // Decrypts the string table used by decodeString.
  static {
    String[] decodedStrings = new String[16];
    int decodedCount = 0;
    String encoded = "";
    int encodedLength = ""
      .length();
    char chunkLength = '\u000f';
    int offset = -1;
    outer:
    while (true) {
      int seed = 71;
      offset++;
      String chunk = encoded.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int seedValue = seed;
        int decrypted;
        if (charCount <= 1) {
          decrypted = 0;
        }
        else {
          decrypted = 1;
        }
        while (true) {
          if (decrypted != 0) {
            if (charCount <= charIndex) {
              String value = new String(chars).intern();
              switch (currentMode) {
                case 0:
                  decodedStrings[decodedCount++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    break;
                  }
                  decodedStrings2 = decodedStrings;
                  decodeCache = new String[16];
                  break outer;
                default:
                  decodedStrings[decodedCount++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    continue outer;
                  }
                  encoded = "";
                  encodedLength = ""
                    .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              seed = 76;
              offset++;
              chunk = encoded.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            decrypted = 0;
            continue;
          }
          int keySeed = seedValue;
          char[] target = chars;
          int position = charIndex;
          while (true) {
            char current = target[position];
            int mask;
            switch (charIndex % 7) {
              case 0:
                mask = 65;
                break;
              case 1:
                mask = 103;
                break;
              case 2:
                mask = 37;
                break;
              case 3:
                mask = 99;
                break;
              case 4:
                mask = 106;
                break;
              case 5:
                mask = 25;
                break;
              default:
                mask = 21;
                break;
            }
            target[position] = (char)(current ^ (keySeed ^ mask));
            charIndex++;
            if (seedValue != 0) {
              decrypted = 1;
              break;
            }
            keySeed = seedValue;
            target = chars;
            position = seedValue;
          }
        }
      }
    }
  }

  DetailsPanel(@NotNull EditorScope scope, int keyHigh, short keyMid, short keyLow) {
    long key = ((long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48) ^ 0x252e382abad0L;
    int superHigh = (int)(key >>> 32);
    int superMid = (int)(key << 32 >>> 48);
    int superLow = (int)(key << 48 >>> 48);
    if (scope == null) {
      reportError(0);
    }
    super(superHigh, (short)superMid, (short)superLow, scope);
  }

  // Members are reached reflectively through keys derived from the passed key.
  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x64d22a41c889L;
      long titleKey = key ^ 0x4e68e51dec82L;
      long messageKey = key ^ 0x52bab79b6cc1L;
      long bannerKey = key ^ 0x3e07327dd270L;
      long statusKey = key ^ 0x6cf2c5359730L;
      int statusHigh = (int)(statusKey >>> 32);
      int statusMid = (int)(statusKey << 32 >>> 48);
      int statusLow = (int)(statusKey << 48 >>> 48);
      long bindKey = key ^ 0x4191c7499757L;
      int bindHigh = (int)(bindKey >>> 32);
      int bindMid = (int)(bindKey << 32 >>> 48);
      int bindLow = (int)(bindKey << 48 >>> 48);
      long listenKey = key ^ 0x4d29976f0fffL;
      long submitKey = key ^ 0x7c3dc8d34bc8L;
      long wrapKey = key ^ 0x38fe1f0c146eL;
      int wrapHigh = (int)(wrapKey >>> 32);
      int wrapMid = (int)(wrapKey << 32 >>> 48);
      int wrapLow = (int)(wrapKey << 48 >>> 48);
      long checkKey = key ^ 0x13e8b1176ca7L;
      long cardKey = key ^ 0x3f4ca476a23fL;
      long contextKey = key ^ 0x2a6c3d212f73L;
      long fallbackKey = key ^ 0x1f20e47c7800L;
      int fallbackHigh = (int)(fallbackKey >>> 32);
      int fallbackMid = (int)(fallbackKey << 32 >>> 48);
      int fallbackLow = (int)(fallbackKey << 48 >>> 48);
      Object[] mainPanelArgs = ReflectionHelper.args(new GridBagLayout(), panelKey);
      Method createPanel = ReflectionHelper.method(8590025381703935405L, key);
      JBPanel panel;
      try {
        panel = (JBPanel)createPanel.invoke(null, mainPanelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel mainPanel = panel;
      String flowGuard = Strings.load();
      GridBag bag = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.);
      String savedGuard = flowGuard;
      Object[] titleArgs = ReflectionHelper.args(titleKey);
      Method createTitle = ReflectionHelper.method(8549428402259057849L, key);
      JPanel createdTitle;
      try {
        createdTitle = (JPanel)createTitle.invoke(this, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JPanel titlePanel = createdTitle;
      Object[] yesArgs = ReflectionHelper.args(messageKey, decodeString(-611179410 - -(char)-15912, -611179410 - -25508, (int)key), new Object[0]);
      Method yesMessage = ReflectionHelper.method(8389219578138189782L, key);
      Object yesHandler;
      try {
        yesHandler = yesMessage.invoke(null, yesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] noArgs = ReflectionHelper.args(messageKey, decodeString(-611179410 - -(char)-15911, 611179410 - 24856, (int)key), new Object[0]);
      Method noMessage = ReflectionHelper.method(8389219578138189782L, key);
      Object noHandler;
      try {
        noHandler = noMessage.invoke(null, noArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EditorScope scope = (EditorScope)ReflectionHelper.field(8589901720251482857L, key).get(this);
      Object[] ensureArgs = ReflectionHelper.args(scope);
      Method ensure = ReflectionHelper.method(8631137534971183313L, key);
      try {
        ensure.invoke(null, ensureArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] bannerArgs = ReflectionHelper.args(bannerKey, yesHandler, noHandler, (Supplier<CompletionStage>)() -> scope.perform());
      Method createBanner = ReflectionHelper.method(8206356103046300323L, key);
      Object banner;
      try {
        banner = createBanner.invoke(this, bannerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ReflectionHelper.field(8549502957453936161L, key).set(this, banner);
      StatusPanel statusPanel = new StatusPanel(statusHigh, (short)statusMid, (short)statusLow, this,
                                                (EditorScope)ReflectionHelper.field(8589901720251482857L, key).get(this));
      Object[] bindArgs = ReflectionHelper.args((EditorScope)ReflectionHelper.field(8589901720251482857L, key).get(this), bindHigh, (short)bindMid,
                                                (short)bindLow, ReflectionHelper.field(8549502957453936161L, key).get(this));
      Method bind = ReflectionHelper.method(8199156595363532595L, key);
      try {
        bind.invoke(null, bindArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = ReflectionHelper.args(new BorderLayout(), panelKey);
      Method createContent = ReflectionHelper.method(8590025381703935405L, key);
      JBPanel createdContent;
      try {
        createdContent = (JBPanel)createContent.invoke(null, contentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel contentPanel = createdContent;
      mainPanel.add(contentPanel, bag.nextLine());
      EditorScope listenScope = (EditorScope)ReflectionHelper.field(8589901720251482857L, key).get(this);
      Object[] listenArgs = ReflectionHelper.args(listenKey, ReflectionHelper.field(8587160730467059598L, key).get(null),
                                                  ReflectionHelper.field(8559341694573322216L, key).get(null), (Consumer<Pair>)pair -> {
        try {
          long lambdaKey = 85490388567862L;
          long stateKey = lambdaKey ^ 0x66ca864d34e9L;
          int stateHigh = (int)(stateKey >>> 32);
          int stateMid = (int)(stateKey << 32 >>> 48);
          int stateLow = (int)(stateKey << 48 >>> 48);
          String currentGuard = Strings.load();
          contentPanel.removeAll();
          ValueHandler valueHandler = (ValueHandler)pair.first;
          String guard = currentGuard;
          Boolean isUserAccepted = (Boolean)pair.second;
          Object[] stateArgs = ReflectionHelper.args(stateHigh, (short)stateMid, (short)stateLow);
          Method getState = ReflectionHelper.method(397151299200275497L, lambdaKey);
          Object stateValue;
          try {
            stateValue = getState.invoke(valueHandler, stateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ConnectionState state = (ConnectionState)stateValue;
          update:
          {
            IllegalArgumentException failure;
            try {
              if (guard != null) {
                return;
              }
              if (state == null) {
                break update;
              }
            }
            catch (IllegalArgumentException e) {
              try {
                throw passThrough(e);
              }
              catch (IllegalArgumentException rethrown) {
                failure = rethrown;
                throw passThrough(failure);
              }
            }
            JPanel shown;
            chosen:
            {
              IllegalArgumentException pending;
              IllegalArgumentException caught;
              failed:
              {
                notConnected:
                {
                  try {
                    if (state != (ConnectionState)ReflectionHelper.field(410171247754659738L, lambdaKey).get(null)) {
                      break notConnected;
                    }
                  }
                  catch (IllegalArgumentException e) {
                    failure = e;
                    throw passThrough(failure);
                  }
                  shown = statusPanel;
                  try {
                    if (guard == null) {
                      break chosen;
                    }
                  }
                  catch (IllegalArgumentException e) {
                    pending = e;
                    break failed;
                  }
                }
                try {
                  try {
                    shown = isUserAccepted.booleanValue() ? titlePanel : null;
                    break chosen;
                  }
                  catch (IllegalArgumentException e) {
                    pending = e;
                  }
                }
                catch (IllegalArgumentException e) {
                  caught = e;
                  throw passThrough(caught);
                }
              }
              try {
                throw passThrough(pending);
              }
              catch (IllegalArgumentException e) {
                caught = e;
              }
              throw passThrough(caught);
            }
            JPanel target;
            try {
              target = shown;
              if (guard == null) {
                if (target == null) {
                  break update;
                }
                target = contentPanel;
              }
            }
            catch (IllegalArgumentException e) {
              throw passThrough(e);
            }
            target.add(shown, decodeString(935446590 - 13218, 935446590 - 7640, (int)lambdaKey));
          }
          revalidate();
          repaint();
        }
        catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
      Method listen = ReflectionHelper.method(8589841902022867349L, key);
      try {
        listen.invoke(listenScope, listenArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent[] components = new JComponent[2];
      components[0] = (JButton)ReflectionHelper.field(8549502957453936161L, key).get(this);
      Object[] submitArgs = ReflectionHelper.args(submitKey);
      Method createSubmit = ReflectionHelper.method(8551560531313895466L, key);
      JButton button;
      try {
        button = (JButton)createSubmit.invoke(this, submitArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = button;
      JComponent[] buttons = components;
      Object owner;
      Object context;
      IllegalArgumentException failure;
      resolved:
      {
        fromField:
        {
          fromThis:
          {
            IllegalArgumentException first;
            IllegalArgumentException second;
            failed:
            {
              try {
                Object[] wrapArgs = ReflectionHelper.args(wrapHigh, (short)wrapMid, (short)wrapLow, buttons);
                Method wrap = ReflectionHelper.method(8575423863726151884L, key);
                JComponent component;
                try {
                  component = (JComponent)wrap.invoke(null, wrapArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                mainPanel.add(component, bag.nextLine().insetTop(22));
                mainPanel.add(Box.createVerticalGlue(), bag.nextLine().weighty(1).fillCell());
                owner = this;
                context = savedGuard;
                if (key <= 0L) {
                  break resolved;
                }
                if (context != null) {
                  break fromField;
                }
                EditorScope checkScope = (EditorScope)ReflectionHelper.field(8589901720251482857L, key)
                  .get(owner);
                Object[] checkArgs = ReflectionHelper.args(checkKey);
                Method check = ReflectionHelper.method(8199146788654577421L, key);
                boolean enabled;
                try {
                  enabled = (Boolean)check.invoke(checkScope, checkArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!enabled) {
                  break fromThis;
                }
              }
              catch (IllegalArgumentException e) {
                try {
                  throw passThrough(e);
                }
                catch (IllegalArgumentException rethrown) {
                  first = rethrown;
                  break failed;
                }
              }
              try {
                CardPanel card;
                try {
                  Context cardContext = (Context)ReflectionHelper.field(8589901720251482857L, key).get(this);
                  Object[] tipArgs = ReflectionHelper.args(messageKey,
                                                           decodeString(-611179410 - -(char)-15914, -611179410 - -23994, (int)key), new Object[0]);
                  Method tipMessage = ReflectionHelper.method(8389219578138189782L, key);
                  Object tip;
                  try {
                    tip = tipMessage.invoke(null, tipArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] helpArgs = ReflectionHelper.args(messageKey,
                                                            decodeString(-611179410 - -(char)-15913, -611179410 - -(char)-24574, (int)key),
                                                            new Object[0]);
                  Method helpMessage = ReflectionHelper.method(8389219578138189782L, key);
                  Object help;
                  try {
                    help = helpMessage.invoke(null, helpArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] cardArgs = ReflectionHelper.args(cardContext, mainPanel, tip, false, help, false, cardKey, null, true);
                  Method createCard = ReflectionHelper.method(8590357705936197459L, key);
                  try {
                    card = (CardPanel)createCard.invoke(this, cardArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (card != null) {
                    return card;
                  }
                }
                catch (IllegalArgumentException e) {
                  first = e;
                  break failed;
                }
                Object[] errorArgs = ReflectionHelper.args(1);
                Method error = ReflectionHelper.method(8199293368916630897L, key);
                try {
                  error.invoke(null, errorArgs);
                  return card;
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (IllegalArgumentException e) {
                second = e;
                throw passThrough(second);
              }
            }
            try {
              throw passThrough(first);
            }
            catch (IllegalArgumentException e) {
              second = e;
            }
            throw passThrough(second);
          }
          owner = this;
        }
        try {
          owner = ReflectionHelper.field(8589597411493165946L, key).get(owner);
          context = ReflectionHelper.field(8589901720251482857L, key).get(this);
        }
        catch (IllegalArgumentException e) {
          failure = e;
          throw passThrough(failure);
        }
      }
      try {
        Context cardContext = (Context)context;
        Object[] contextArgs = ReflectionHelper.args(contextKey, (EditorScope)ReflectionHelper.field(8589901720251482857L, key).get(this));
        Method resolveContext = ReflectionHelper.method(8199300427786326767L, key);
        Object contextValue;
        try {
          contextValue = resolveContext.invoke(null, contextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] fallbackArgs = ReflectionHelper.args(owner, fallbackHigh, cardContext, mainPanel, mainPanel, contextValue, null, (short)fallbackMid, false,
                                                      (short)fallbackLow);
        Method createFallback = ReflectionHelper.method(8212446596416306400L, key);
        CardPanel result;
        try {
          result = (CardPanel)createFallback.invoke(null, fallbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && result == null) {
          Object[] errorArgs = ReflectionHelper.args(2);
          Method error = ReflectionHelper.method(8199293368916630897L, key);
          try {
            error.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      }
      catch (IllegalArgumentException e) {
        failure = e;
      }
      throw passThrough(failure);
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @NotNull
  private static JComponent createWrappedComponent(@NotNull long key, @NotNull EditorScope scope) {
    try {
      long panelKey = key ^ 0x30a713764d92L;
      long bannerKey = key ^ 0x5877b28088eaL;
      int bannerHigh = (int)(bannerKey >>> 32);
      int bannerMid = (int)(bannerKey << 32 >>> 48);
      int bannerLow = (int)(bannerKey << 48 >>> 48);
      try {
        if (scope == null) {
          Object[] errorArgs = ReflectionHelper.args(3);
          Method error = ReflectionHelper.method(6825934815642841602L, key);
          try {
            error.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method createPanel = ReflectionHelper.method(6360954180552426284L, key);
      JBPanel panel;
      try {
        panel = (JBPanel)createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel wrapper = panel;
      GroupLayout layout = new GroupLayout(wrapper);
      wrapper.setLayout(layout);
      GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);
      Object[] bannerArgs = ReflectionHelper.args(scope, bannerHigh, (short)bannerMid, (short)bannerLow);
      Method createBanner = ReflectionHelper.method(6826123742483588865L, key);
      JComponent banner;
      try {
        banner = (JComponent)createBanner.invoke(null, bannerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        hGroup.addComponent(banner, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
        vGroup.addComponent(banner, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
        if (key > 0L && wrapper == null) {
          Object[] errorArgs = ReflectionHelper.args(4);
          Method error = ReflectionHelper.method(6825934815642841602L, key);
          try {
            error.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return wrapper;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @NotNull
  private JPanel createHelpPane(long key) {
    try {
      long panelKey = key ^ 0x2abacf5c240bL;
      long listenKey = key ^ 0x4b73a3c57c74L;
      Object[] panelArgs = ReflectionHelper.args(new BorderLayout(), panelKey);
      Method createPanel = ReflectionHelper.method(-7226121284238669521L, key);
      JPanel panel;
      try {
        panel = (JBPanel)createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JPanel helpPane = panel;
      JEditorPane contentPane = new SwingHelper.HtmlViewerBuilder().create();
      try {
        EditorScope scope = (EditorScope)ReflectionHelper.field(-7226245012298224021L, key).get(this);
        Object[] listenArgs = ReflectionHelper.args(ReflectionHelper.field(-7228079556855568677L, key).get(null), (Consumer<String>)text -> {
          try {
            long lambdaKey = 98228947595887L;
            long dataKey = lambdaKey ^ 0x2be446b08ddfL;
            int dataHigh = (int)(dataKey >>> 32);
            int dataMid = (int)(dataKey << 32 >>> 48);
            int dataLow = (int)(dataKey << 48 >>> 48);
            long tipKey = lambdaKey ^ 0x1685877b7046L;
            long bodyKey = lambdaKey ^ 0x23bd8cbcbc9aL;
            Object[] dataArgs = ReflectionHelper.args(dataHigh, (short)dataMid, (short)dataLow);
            Method getData = ReflectionHelper.method(3717113043976820653L, lambdaKey);
            Object data;
            try {
              data = getData.invoke(null, dataArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] tipArgs = ReflectionHelper.args(tipKey);
            Method getTip = ReflectionHelper.method(3743809887430490031L, lambdaKey);
            Object tip;
            try {
              tip = getTip.invoke(data, tipArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] bodyArgs = ReflectionHelper.args(bodyKey, text);
            Method getBody = ReflectionHelper.method(3913138027528333105L, lambdaKey);
            String body;
            try {
              body = (String)getBody.invoke(tip, bodyArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            contentPane.setText(body);
          }
          catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        }, listenKey);
        Method listen = ReflectionHelper.method(-7223619395634418098L, key);
        try {
          listen.invoke(scope, listenArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        helpPane.add(contentPane, decodeString(1049608560 - (char)-18768, 1049608560 - (char)-21379, (int)key));
        if (key >= 0L && helpPane == null) {
          Object[] errorArgs = ReflectionHelper.args(5);
          Method error = ReflectionHelper.method(-7112323419141557773L, key);
          try {
            error.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return helpPane;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static void reportError(int code) {
    long key = 75547699296029L;
    String guard = Strings.load();
    String formatString;
    formatChosen:
    {
      try {
        switch (code) {
          case 1:
          case 2:
          case 4:
          case 5:
            break;
          default:
            formatString = decodeString(775410120 + 21228, 775410120 + (char)-27029, (int)key);
            break formatChosen;
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      formatString = decodeString(775410120 + 21229, -775410120 - 24516, (int)key);
    }
    int size;
    sizeChosen:
    {
      IllegalArgumentException failure;
      try {
        size = code;
        if (guard != null) {
          break sizeChosen;
        }
        switch (size) {
          case 1:
          case 2:
          case 4:
          case 5:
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
        catch (IllegalArgumentException rethrown) {
          failure = rethrown;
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
    Object[] args;
    firstArgSet:
    {
      IllegalArgumentException failure;
      shortForm:
      {
        IllegalArgumentException pending;
        firstFailed:
        {
          try {
            args = new Object[size];
            if (guard != null) {
              break firstArgSet;
            }
            switch (code) {
              case 1:
              case 2:
              case 4:
              case 5:
                break shortForm;
              default:
                break;
            }
          }
          catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            }
            catch (IllegalArgumentException rethrown) {
              pending = rethrown;
              break firstFailed;
            }
          }
          try {
            try {
              args[0] = decodeString(775410120 + 21234, 775410120 + 28922, (int)key);
              if (guard != null) {
                break shortForm;
              }
              break firstArgSet;
            }
            catch (IllegalArgumentException e) {
              pending = e;
            }
          }
          catch (IllegalArgumentException e) {
            failure = e;
            throw passThrough(failure);
          }
        }
        try {
          throw passThrough(pending);
        }
        catch (IllegalArgumentException e) {
          failure = e;
          throw passThrough(failure);
        }
      }
      try {
        args[0] = decodeString(775410120 + 21235, -775410120 + -(char)-27032, (int)key);
        break firstArgSet;
      }
      catch (IllegalArgumentException e) {
        failure = e;
      }
      throw passThrough(failure);
    }
    secondArgSet:
    {
      IllegalArgumentException failure;
      caseFive:
      {
        IllegalArgumentException pending;
        secondFailed:
        {
          caseFour:
          {
            IllegalArgumentException caught;
            defaultFailed:
            {
              try {
                switch (code) {
                  case 1:
                  case 2:
                    break;
                  case 4:
                    break caseFour;
                  case 5:
                    break caseFive;
                  default:
                    args[1] = decodeString(775410120 + 21232, 775410120 + (char)-31126, (int)key);
                    if (guard != null) {
                      break;
                    }
                    break secondArgSet;
                }
              }
              catch (IllegalArgumentException e) {
                try {
                  throw passThrough(e);
                }
                catch (IllegalArgumentException rethrown) {
                  caught = rethrown;
                  break defaultFailed;
                }
              }
              try {
                try {
                  args[1] = decodeString(775410120 + 21233, 775410120 + (char)-31632, (int)key);
                  if (guard != null) {
                    break caseFour;
                  }
                  break secondArgSet;
                }
                catch (IllegalArgumentException e) {
                  caught = e;
                }
              }
              catch (IllegalArgumentException e) {
                pending = e;
                break secondFailed;
              }
            }
            try {
              throw passThrough(caught);
            }
            catch (IllegalArgumentException e) {
              pending = e;
              break secondFailed;
            }
          }
          try {
            try {
              args[1] = decodeString(775410120 + 21238, 775410120 + 19071, (int)key);
              if (guard != null) {
                break caseFive;
              }
              break secondArgSet;
            }
            catch (IllegalArgumentException e) {
              pending = e;
            }
          }
          catch (IllegalArgumentException e) {
            failure = e;
            throw passThrough(failure);
          }
        }
        try {
          throw passThrough(pending);
        }
        catch (IllegalArgumentException e) {
          failure = e;
          throw passThrough(failure);
        }
      }
      try {
        args[1] = decodeString(775410120 + 21239, -775410120 + -(char)-28754, (int)key);
        break secondArgSet;
      }
      catch (IllegalArgumentException e) {
        failure = e;
      }
      throw passThrough(failure);
    }
    thirdArgSet:
    {
      IllegalArgumentException failure;
      caseThree:
      {
        IllegalArgumentException pending;
        thirdFailed:
        {
          try {
            switch (code) {
              case 1:
              case 2:
              case 4:
              case 5:
                break;
              case 3:
                break caseThree;
              default:
                args[2] = decodeString(775410120 + 21236, 775410120 + 26003, (int)key);
                if (guard != null) {
                  break;
                }
                break thirdArgSet;
            }
          }
          catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            }
            catch (IllegalArgumentException rethrown) {
              pending = rethrown;
              break thirdFailed;
            }
          }
          try {
            try {
              if (guard != null) {
                break caseThree;
              }
              break thirdArgSet;
            }
            catch (IllegalArgumentException e) {
              pending = e;
            }
          }
          catch (IllegalArgumentException e) {
            failure = e;
            throw passThrough(failure);
          }
        }
        try {
          throw passThrough(pending);
        }
        catch (IllegalArgumentException e) {
          failure = e;
          throw passThrough(failure);
        }
      }
      try {
        args[2] = decodeString(775410120 + 21237, -775410120 - 16248, (int)key);
        break thirdArgSet;
      }
      catch (IllegalArgumentException e) {
        failure = e;
      }
      throw passThrough(failure);
    }
    RuntimeException runtimeException;
    created:
    {
      String errorMessage;
      try {
        errorMessage = String.format(formatString, args);
        switch (code) {
          case 1:
          case 2:
          case 4:
          case 5:
            break;
          default:
            runtimeException = new IllegalArgumentException(errorMessage);
            break created;
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      runtimeException = new IllegalStateException(errorMessage);
    }
    throw runtimeException;
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
    return exception;
  }

  // Decrypts the table entry selected by the arguments and caches it.
  private static String decodeString(int index, int salt, int hash) {
    int slot = (index ^ hash ^ 0xffff93af) & 0xffff;
    if (decodeCache[slot] == null) {
      char[] str = decodedStrings2[slot].toCharArray();
      int a;
      switch (str[0] & 0xff) {
        case 0:
          a = 220;
          break;
        case 1:
          a = 22;
          break;
        case 2:
          a = 181;
          break;
        case 3:
          a = 183;
          break;
        case 4:
          a = 37;
          break;
        case 5:
          a = 201;
          break;
        case 6:
          a = 123;
          break;
        case 7:
          a = 174;
          break;
        case 8:
          a = 197;
          break;
        case 9:
          a = 16;
          break;
        case 10:
          a = 86;
          break;
        case 11:
          a = 17;
          break;
        case 12:
          a = 138;
          break;
        case 13:
          a = 6;
          break;
        case 14:
          a = 0;
          break;
        case 15:
          a = 116;
          break;
        case 16:
          a = 244;
          break;
        case 17:
          a = 19;
          break;
        case 18:
          a = 15;
          break;
        case 19:
          a = 33;
          break;
        case 20:
          a = 200;
          break;
        case 21:
          a = 21;
          break;
        case 22:
          a = 158;
          break;
        case 23:
          a = 247;
          break;
        case 24:
          a = 214;
          break;
        case 25:
          a = 61;
          break;
        case 26:
          a = 198;
          break;
        case 27:
          a = 122;
          break;
        case 28:
          a = 13;
          break;
        case 29:
          a = 106;
          break;
        case 30:
          a = 60;
          break;
        case 31:
          a = 39;
          break;
        case 32:
          a = 47;
          break;
        case 33:
          a = 10;
          break;
        case 34:
          a = 231;
          break;
        case 35:
          a = 143;
          break;
        case 36:
          a = 48;
          break;
        case 37:
          a = 59;
          break;
        case 38:
          a = 133;
          break;
        case 39:
          a = 29;
          break;
        case 40:
          a = 84;
          break;
        case 41:
          a = 41;
          break;
        case 42:
          a = 149;
          break;
        case 43:
          a = 121;
          break;
        case 44:
          a = 230;
          break;
        case 45:
          a = 215;
          break;
        case 46:
          a = 119;
          break;
        case 47:
          a = 80;
          break;
        case 48:
          a = 254;
          break;
        case 49:
          a = 147;
          break;
        case 50:
          a = 238;
          break;
        case 51:
          a = 71;
          break;
        case 52:
          a = 188;
          break;
        case 53:
          a = 7;
          break;
        case 54:
          a = 14;
          break;
        case 55:
          a = 27;
          break;
        case 56:
          a = 155;
          break;
        case 57:
          a = 228;
          break;
        case 58:
          a = 136;
          break;
        case 59:
          a = 63;
          break;
        case 60:
          a = 24;
          break;
        case 61:
          a = 70;
          break;
        case 62:
          a = 171;
          break;
        case 63:
          a = 222;
          break;
        case 64:
          a = 2;
          break;
        case 65:
          a = 193;
          break;
        case 66:
          a = 96;
          break;
        case 67:
          a = 213;
          break;
        case 68:
          a = 246;
          break;
        case 69:
          a = 87;
          break;
        case 70:
          a = 255;
          break;
        case 71:
          a = 30;
          break;
        case 72:
          a = 128;
          break;
        case 73:
          a = 159;
          break;
        case 74:
          a = 180;
          break;
        case 75:
          a = 206;
          break;
        case 76:
          a = 184;
          break;
        case 77:
          a = 109;
          break;
        case 78:
          a = 83;
          break;
        case 79:
          a = 68;
          break;
        case 80:
          a = 35;
          break;
        case 81:
          a = 192;
          break;
        case 82:
          a = 150;
          break;
        case 83:
          a = 127;
          break;
        case 84:
          a = 173;
          break;
        case 85:
          a = 56;
          break;
        case 86:
          a = 141;
          break;
        case 87:
          a = 203;
          break;
        case 88:
          a = 85;
          break;
        case 89:
          a = 40;
          break;
        case 90:
          a = 3;
          break;
        case 91:
          a = 20;
          break;
        case 92:
          a = 210;
          break;
        case 93:
          a = 224;
          break;
        case 94:
          a = 118;
          break;
        case 95:
          a = 51;
          break;
        case 96:
          a = 168;
          break;
        case 97:
          a = 38;
          break;
        case 98:
          a = 182;
          break;
        case 99:
          a = 46;
          break;
        case 100:
          a = 218;
          break;
        case 101:
          a = 54;
          break;
        case 102:
          a = 169;
          break;
        case 103:
          a = 239;
          break;
        case 104:
          a = 225;
          break;
        case 105:
          a = 172;
          break;
        case 106:
          a = 160;
          break;
        case 107:
          a = 66;
          break;
        case 108:
          a = 107;
          break;
        case 109:
          a = 12;
          break;
        case 110:
          a = 112;
          break;
        case 111:
          a = 240;
          break;
        case 112:
          a = 164;
          break;
        case 113:
          a = 18;
          break;
        case 114:
          a = 144;
          break;
        case 115:
          a = 95;
          break;
        case 116:
          a = 132;
          break;
        case 117:
          a = 28;
          break;
        case 118:
          a = 79;
          break;
        case 119:
          a = 223;
          break;
        case 120:
          a = 101;
          break;
        case 121:
          a = 11;
          break;
        case 122:
          a = 241;
          break;
        case 123:
          a = 216;
          break;
        case 124:
          a = 58;
          break;
        case 125:
          a = 134;
          break;
        case 126:
          a = 91;
          break;
        case 127:
          a = 139;
          break;
        case 128:
          a = 78;
          break;
        case 129:
          a = 178;
          break;
        case 130:
          a = 102;
          break;
        case 131:
          a = 74;
          break;
        case 132:
          a = 237;
          break;
        case 133:
          a = 199;
          break;
        case 134:
          a = 4;
          break;
        case 135:
          a = 137;
          break;
        case 136:
          a = 45;
          break;
        case 137:
          a = 195;
          break;
        case 138:
          a = 76;
          break;
        case 139:
          a = 120;
          break;
        case 140:
          a = 53;
          break;
        case 141:
          a = 94;
          break;
        case 142:
          a = 49;
          break;
        case 143:
          a = 152;
          break;
        case 144:
          a = 185;
          break;
        case 145:
          a = 104;
          break;
        case 146:
          a = 90;
          break;
        case 147:
          a = 124;
          break;
        case 148:
          a = 248;
          break;
        case 149:
          a = 221;
          break;
        case 150:
          a = 190;
          break;
        case 151:
          a = 194;
          break;
        case 152:
          a = 31;
          break;
        case 153:
          a = 34;
          break;
        case 154:
          a = 130;
          break;
        case 155:
          a = 23;
          break;
        case 156:
          a = 232;
          break;
        case 157:
          a = 8;
          break;
        case 158:
          a = 69;
          break;
        case 159:
          a = 156;
          break;
        case 160:
          a = 153;
          break;
        case 161:
          a = 146;
          break;
        case 162:
          a = 67;
          break;
        case 163:
          a = 227;
          break;
        case 164:
          a = 92;
          break;
        case 165:
          a = 145;
          break;
        case 166:
          a = 115;
          break;
        case 167:
          a = 170;
          break;
        case 168:
          a = 234;
          break;
        case 169:
          a = 26;
          break;
        case 170:
          a = 250;
          break;
        case 171:
          a = 32;
          break;
        case 172:
          a = 233;
          break;
        case 173:
          a = 161;
          break;
        case 174:
          a = 175;
          break;
        case 175:
          a = 81;
          break;
        case 176:
          a = 142;
          break;
        case 177:
          a = 98;
          break;
        case 178:
          a = 73;
          break;
        case 179:
          a = 42;
          break;
        case 180:
          a = 187;
          break;
        case 181:
          a = 89;
          break;
        case 182:
          a = 103;
          break;
        case 183:
          a = 208;
          break;
        case 184:
          a = 162;
          break;
        case 185:
          a = 243;
          break;
        case 186:
          a = 229;
          break;
        case 187:
          a = 72;
          break;
        case 188:
          a = 235;
          break;
        case 189:
          a = 113;
          break;
        case 190:
          a = 205;
          break;
        case 191:
          a = 207;
          break;
        case 192:
          a = 126;
          break;
        case 193:
          a = 50;
          break;
        case 194:
          a = 252;
          break;
        case 195:
          a = 97;
          break;
        case 196:
          a = 148;
          break;
        case 197:
          a = 212;
          break;
        case 198:
          a = 211;
          break;
        case 199:
          a = 44;
          break;
        case 200:
          a = 163;
          break;
        case 201:
          a = 249;
          break;
        case 202:
          a = 245;
          break;
        case 203:
          a = 242;
          break;
        case 204:
          a = 36;
          break;
        case 205:
          a = 111;
          break;
        case 206:
          a = 99;
          break;
        case 207:
          a = 135;
          break;
        case 208:
          a = 62;
          break;
        case 209:
          a = 110;
          break;
        case 210:
          a = 166;
          break;
        case 211:
          a = 125;
          break;
        case 212:
          a = 191;
          break;
        case 213:
          a = 57;
          break;
        case 214:
          a = 204;
          break;
        case 215:
          a = 108;
          break;
        case 216:
          a = 177;
          break;
        case 217:
          a = 25;
          break;
        case 218:
          a = 165;
          break;
        case 219:
          a = 65;
          break;
        case 220:
          a = 202;
          break;
        case 221:
          a = 151;
          break;
        case 222:
          a = 236;
          break;
        case 223:
          a = 186;
          break;
        case 224:
          a = 179;
          break;
        case 225:
          a = 154;
          break;
        case 226:
          a = 5;
          break;
        case 227:
          a = 140;
          break;
        case 228:
          a = 157;
          break;
        case 229:
          a = 196;
          break;
        case 230:
          a = 43;
          break;
        case 231:
          a = 1;
          break;
        case 232:
          a = 82;
          break;
        case 233:
          a = 117;
          break;
        case 234:
          a = 189;
          break;
        case 235:
          a = 9;
          break;
        case 236:
          a = 131;
          break;
        case 237:
          a = 251;
          break;
        case 238:
          a = 100;
          break;
        case 239:
          a = 75;
          break;
        case 240:
          a = 52;
          break;
        case 241:
          a = 167;
          break;
        case 242:
          a = 253;
          break;
        case 243:
          a = 88;
          break;
        case 244:
          a = 219;
          break;
        case 245:
          a = 176;
          break;
        case 246:
          a = 226;
          break;
        case 247:
          a = 93;
          break;
        case 248:
          a = 64;
          break;
        case 249:
          a = 55;
          break;
        case 250:
          a = 114;
          break;
        case 251:
          a = 105;
          break;
        case 252:
          a = 209;
          break;
        case 253:
          a = 129;
          break;
        case 254:
          a = 77;
          break;
        default:
          a = 217;
          break;
      }
      int key = a;
      int k;
      int k0 = ((k = salt ^ hash) & 0xff) - key;
      if (k0 < 0) {
        k0 += 256;
      }
      int k1 = ((k & 0xffff) >>> 8) - key;
      if (k1 < 0) {
        k1 += 256;
      }
      for (int y = 0; y < str.length; y++) {
        int parity = y % 2;
        char c = str[y];
        if (parity == 0) {
          str[y] = (char)(c ^ k0);
          k0 = ((k0 >>> 3 | k0 << 5) ^ str[y]) & 0xff;
        }
        else {
          str[y] = (char)(c ^ k1);
          k1 = ((k1 >>> 3 | k1 << 5) ^ str[y]) & 0xff;
        }
      }
      decodeCache[slot] = new String(str).intern();
    }
    return decodeCache[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
