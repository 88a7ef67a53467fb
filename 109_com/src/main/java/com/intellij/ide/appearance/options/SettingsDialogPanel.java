package com.intellij.ide.appearance.options;

import com.intellij.ide.licensing.Context;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.consent.CardId;
import com.intellij.ide.about.ItemState;
import com.intellij.ide.about.NodeHolder;
import com.intellij.ide.about.NodeResult;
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

class SettingsDialogPanel extends AbstractBannerPanel<NodeResult> {

  private JButton button;

  SettingsDialogPanel(long key, @NotNull NodeResult node) {
    super(requireNode(node), key ^ 0x160837df494eL);
  }

  // Reports a null node before the superclass receives it.
  private static NodeResult requireNode(NodeResult node) {
    if (node == null) {
      throwFormattedError(0);
    }
    return node;
  }

  @Override
  @NotNull
  JPanel createContentPanel(int keyHigh, int keyLow) {
    try {
      // Every reflective lookup below is keyed by a value derived from the combined key.
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long panelKey = key ^ 0x4a85e955f371L;
      long comboKey = key ^ 0x4637dccea4abL;
      long messageKey = key ^ 0x4d9becf06198L;
      long buttonKey = key ^ 0x5a71568dd492L;
      long optionsKey = key ^ 0xe01eeadb804L;
      long bindKey = key ^ 0x39f0f85bd71bL;
      long listenerKey = key ^ 0x629c3bc3d289L;
      long actionKey = key ^ 0x124cf9c067a4L;
      int actionKeyHigh = (int) (actionKey >>> 32);
      int actionKeyLow = (int) (actionKey << 32 >>> 32);
      long rowKey = key ^ 0x29cde8f00e65L;
      long enabledKey = key ^ 0x4ada254e15a2L;
      long consentKey = key ^ 0x558cba4e7d41L;
      long rendererKey = key ^ 0x7b241cec3746L;
      int rendererKeyHigh = (int) (rendererKey >>> 32);
      int rendererKeyLow = (int) (rendererKey << 32 >>> 32);
      long fallbackKey = key ^ 0x3991530c1698L;
      Context[] context = ActionPanelBase.currentContexts();

      Object[] panelArgs = ReflectionHelper.args(panelKey, new GridBagLayout());
      Method panelMethod = ReflectionHelper.method(-5847799080160656294L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GridBag constraints = new GridBag()
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0);

      Object[] comboArgs = ReflectionHelper.args(comboKey);
      Method comboMethod = ReflectionHelper.method(-5815927493901123013L, key);
      JPanel comboPanel;
      try {
        comboPanel = (JPanel) comboMethod.invoke(this, comboArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] labelArgs = ReflectionHelper.args(messageKey,
        decodeString3(1322365230 + 29988, -1322365230 + -(char) -29198, (int) key), new Object[0]);
      Method labelMethod = ReflectionHelper.method(-5944616246019919520L, key);
      Object label;
      try {
        label = labelMethod.invoke(null, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] descrArgs = ReflectionHelper.args(messageKey,
        decodeString3(1322365230 + 29989, -1322365230 + -(char) -18288, (int) key), new Object[0]);
      Method descrMethod = ReflectionHelper.method(-5944616246019919520L, key);
      Object descr;
      try {
        descr = descrMethod.invoke(null, descrArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      NodeResult node = (NodeResult) ReflectionHelper.field(-5847397585200463232L, key).get(this);
      Object[] checkArgs = ReflectionHelper.args(node);
      Method checkMethod = ReflectionHelper.method(-5896412562780005508L, key);
      try {
        checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] buttonArgs = ReflectionHelper.args(label, descr, (Supplier<CompletionStage>) () -> node.runAction(), buttonKey);
      Method buttonMethod = ReflectionHelper.method(-6338443054274358722L, key);
      Object createdButton;
      try {
        createdButton = buttonMethod.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ReflectionHelper.field(-5816314647334659313L, key).set(this, createdButton);

      OptionsPanel2 optionsPanel = new OptionsPanel2(optionsKey, this,
        (NodeResult) ReflectionHelper.field(-5847397585200463232L, key).get(this));

      Object[] bindArgs = ReflectionHelper.args((NodeResult) ReflectionHelper.field(-5847397585200463232L, key).get(this),
        ReflectionHelper.field(-5816314647334659313L, key).get(this), bindKey);
      Method bindMethod = ReflectionHelper.method(-6330415858953481071L, key);
      try {
        bindMethod.invoke(null, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] centerArgs = ReflectionHelper.args(panelKey, new BorderLayout());
      Method centerMethod = ReflectionHelper.method(-5847799080160656294L, key);
      JBPanel centerPanel;
      try {
        centerPanel = (JBPanel) centerMethod.invoke(null, centerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      panel.add(centerPanel, constraints.nextLine());

      NodeResult listenedNode = (NodeResult) ReflectionHelper.field(-5847397585200463232L, key).get(this);
      Object[] listenerArgs = ReflectionHelper.args(listenerKey,
        ReflectionHelper.field(-5852515846097203054L, key).get(null),
        ReflectionHelper.field(-5825557536108346324L, key).get(null),
        (Consumer<Pair>) pair -> {
          try {
            long lambdaKey = 100836555936016L;
            long cardKey = lambdaKey ^ 0x3f4efe87be84L;
            int cardKeyHigh = (int) (cardKey >>> 32);
            int cardKeyLow = (int) (cardKey << 32 >>> 32);
            Context[] lambdaContext = ActionPanelBase.currentContexts();
            centerPanel.removeAll();
            ItemState state = (ItemState) pair.first;
            Boolean notification = (Boolean) pair.second;
            Object[] cardArgs = ReflectionHelper.args(cardKeyHigh, cardKeyLow);
            Method cardMethod = ReflectionHelper.method(-3196271830809430669L, lambdaKey);
            Object cardValue;
            try {
              cardValue = cardMethod.invoke(state, cardArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            CardId cardId = (CardId) cardValue;
            if (lambdaContext != null) {
              return;
            }
            if (cardId != null) {
              JPanel shown;
              if (cardId == (CardId) ReflectionHelper.field(-3199848234936647623L, lambdaKey).get(null)) {
                shown = optionsPanel;
              } else {
                shown = notification.booleanValue() ? comboPanel : null;
              }
              if (shown != null) {
                centerPanel.add(shown, decodeString3(686282520 - 31702, -686282520 - -(char) -31469, (int) lambdaKey));
              }
            }
            revalidate();
            repaint();
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      Method listenerMethod = ReflectionHelper.method(-5847614461046362436L, key);
      try {
        listenerMethod.invoke(listenedNode, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JComponent[] components = new JComponent[2];
      components[0] = (JButton) ReflectionHelper.field(-5816314647334659313L, key).get(this);
      Object[] actionArgs = ReflectionHelper.args(actionKeyHigh, actionKeyLow);
      Method actionMethod = ReflectionHelper.method(-5818351257458949886L, key);
      JButton actionButton;
      try {
        actionButton = (JButton) actionMethod.invoke(this, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = actionButton;

      Object[] rowArgs = ReflectionHelper.args(rowKey, components);
      Method rowMethod = ReflectionHelper.method(-5841688535961155298L, key);
      JComponent row;
      try {
        row = (JComponent) rowMethod.invoke(null, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(row, constraints.nextLine().insetTop(22));
      panel.add(Box.createVerticalGlue(), constraints.nextLine().weighty(1.0).fillCell());

      Object owner = this;
      Object holder = context;
      if (keyHigh >= 0) {
        if (context == null) {
          NodeResult checkedNode = (NodeResult) ReflectionHelper.field(-5847397585200463232L, key).get(owner);
          Object[] enabledArgs = ReflectionHelper.args(enabledKey);
          Method enabledMethod = ReflectionHelper.method(-6330593032482563823L, key);
          boolean enabled;
          try {
            enabled = (Boolean) enabledMethod.invoke(checkedNode, enabledArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (enabled) {
            NodeHolder consentHolder = (NodeHolder) ReflectionHelper.field(-5847397585200463232L, key).get(this);
            Object[] titleArgs = ReflectionHelper.args(messageKey,
              decodeString3(1322365230 + 29986, -1322365230 - 31771, (int) key), new Object[0]);
            Method titleMethod = ReflectionHelper.method(-5944616246019919520L, key);
            Object title;
            try {
              title = titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] textArgs = ReflectionHelper.args(messageKey,
              decodeString3(1322365230 + 29987, 1322365230 + (char) -30248, (int) key), new Object[0]);
            Method textMethod = ReflectionHelper.method(-5944616246019919520L, key);
            Object text;
            try {
              text = textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] consentArgs = ReflectionHelper.args(consentHolder, panel, title, false, text, consentKey, false, null, true);
            Method consentMethod = ReflectionHelper.method(-5847046374118386010L, key);
            ConsentPanel consentPanel;
            try {
              consentPanel = (ConsentPanel) consentMethod.invoke(this, consentArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (consentPanel != null) {
              return consentPanel;
            }
            Object[] reportArgs = ReflectionHelper.args(1);
            Method reportMethod = ReflectionHelper.method(-6330476990965312831L, key);
            try {
              reportMethod.invoke(null, reportArgs);
              return consentPanel;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        owner = ReflectionHelper.field(-5847657199170205953L, key).get(owner);
        holder = ReflectionHelper.field(-5847397585200463232L, key).get(this);
      }

      NodeHolder nodeHolder = (NodeHolder) holder;
      Object[] rendererArgs = ReflectionHelper.args((NodeResult) ReflectionHelper.field(-5847397585200463232L, key).get(this),
        rendererKeyHigh, rendererKeyLow);
      Method rendererMethod = ReflectionHelper.method(-6330804046625839425L, key);
      Object rendererComponent;
      try {
        rendererComponent = rendererMethod.invoke(null, rendererArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = ReflectionHelper.args(owner, fallbackKey, nodeHolder, panel, panel, rendererComponent, null, false);
      Method fallbackMethod = ReflectionHelper.method(-6335188819967179427L, key);
      ConsentPanel consentPanel;
      try {
        consentPanel = (ConsentPanel) fallbackMethod.invoke(null, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (keyHigh > 0 && consentPanel == null) {
        Object[] reportArgs = ReflectionHelper.args(2);
        Method reportMethod = ReflectionHelper.method(-6330476990965312831L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return consentPanel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JComponent createCenteredPanel(@NotNull NodeResult node, int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long panelKey = key ^ 0x6415c20fc1f0L;
      long contentKey = key ^ 0x5b005d876f0eL;
      int contentKeyHigh = (int) (contentKey >>> 32);
      int contentKeyLow = (int) (contentKey << 32 >>> 32);
      if (node == null) {
        Object[] reportArgs = ReflectionHelper.args(3);
        Method reportMethod = ReflectionHelper.method(-6961479172122827385L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelMethod = ReflectionHelper.method(-7376942394850272545L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup hg = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vg = layout.createSequentialGroup();
      layout.setHorizontalGroup(hg);
      layout.setVerticalGroup(vg);

      Object[] contentArgs = ReflectionHelper.args(contentKeyHigh, contentKeyLow, node);
      Method contentMethod = ReflectionHelper.method(-6961812424472694364L, key);
      JComponent content;
      try {
        content = (JComponent) contentMethod.invoke(null, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      hg.addComponent(content, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, Short.MAX_VALUE);
      vg.addComponent(content, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, Short.MAX_VALUE);

      if (keyLow < 0 && panel == null) {
        Object[] reportArgs = ReflectionHelper.args(4);
        Method reportMethod = ReflectionHelper.method(-6961479172122827385L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JPanel createHelpPanel(long key) {
    try {
      long panelKey = key ^ 0xcb2359b57daL;
      long textKey = key ^ 0x2add45589168L;
      Object[] panelArgs = ReflectionHelper.args(panelKey, new BorderLayout());
      Method panelMethod = ReflectionHelper.method(753006653944996081L, key);
      JPanel panel;
      try {
        panel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();

      NodeResult node = (NodeResult) ReflectionHelper.field(752832138342622763L, key).get(this);
      Object[] textArgs = ReflectionHelper.args(textKey, ReflectionHelper.field(752693486484588290L, key).get(null),
        (Consumer<String>) text -> {
          try {
            long lambdaKey = 127248253218422L;
            long stateKey = lambdaKey ^ 0x5cc534eaa880L;
            int stateKeyHigh = (int) (stateKey >>> 32);
            int stateKeyLow = (int) (stateKey << 32 >>> 32);
            long formatterKey = lambdaKey ^ 0x14fd7b230b4dL;
            long htmlKey = lambdaKey ^ 0x7075c5861c13L;
            Object[] stateArgs = ReflectionHelper.args(stateKeyHigh, stateKeyLow);
            Method stateMethod = ReflectionHelper.method(8038018860240374821L, lambdaKey);
            Object state;
            try {
              state = stateMethod.invoke(null, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] formatterArgs = ReflectionHelper.args(formatterKey);
            Method formatterMethod = ReflectionHelper.method(8065314331278112900L, lambdaKey);
            Object formatter;
            try {
              formatter = formatterMethod.invoke(state, formatterArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] htmlArgs = ReflectionHelper.args(htmlKey, text);
            Method htmlMethod = ReflectionHelper.method(7662603207891770533L, lambdaKey);
            String htmlText;
            try {
              htmlText = (String) htmlMethod.invoke(formatter, htmlArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            pane.setText(htmlText);
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      Method textMethod = ReflectionHelper.method(721196473536703175L, key);
      try {
        textMethod.invoke(node, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      panel.add(pane, decodeString3(-1843630620 - -5401, -1843630620 - -(char) -32010, (int) key));

      if (key >= 0L && panel == null) {
        Object[] reportArgs = ReflectionHelper.args(5);
        Method reportMethod = ReflectionHelper.method(904914013961598570L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void throwFormattedError(int code) {
    long key = 16694928679712L;
    Context[] context = ActionPanelBase.currentContexts();

    String format;
    switch (code) {
      case 1: case 2: case 4: case 5:
        format = decodeString3(-390850740 - -(char) -28124, 390850740 - (char) -20388, (int) key);
        break;
      default:
        format = decodeString3(-390850740 - -(char) -28123, -390850740 - -(char) -16102, (int) key);
        break;
    }

    int size;
    if (context != null) {
      size = code;
    } else {
      switch (code) {
        case 1: case 2: case 4: case 5:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }

    Object[] args = new Object[size];

    if (context == null) {
      switch (code) {
        case 1: case 2: case 4: case 5:
          args[0] = decodeString3(-390850740 - -(char) -28110, 390850740 - (char) -23524, (int) key);
          break;
        default:
          args[0] = decodeString3(-390850740 - -(char) -28109, 390850740 - (char) -27111, (int) key);
          break;
      }
    }

    // With a context present, each case also runs the ones after it.
    switch (code) {
      default:
        args[1] = decodeString3(-390850740 - -(char) -28111, -390850740 - -(char) -22780, (int) key);
        if (context == null) {
          break;
        }
      case 1: case 2:
        args[1] = decodeString3(-390850740 - -(char) -28112, 390850740 - 30534, (int) key);
        if (context == null) {
          break;
        }
      case 4:
        args[1] = decodeString3(-390850740 - -(char) -28113, -390850740 - -27313, (int) key);
        if (context == null) {
          break;
        }
      case 5:
        args[1] = decodeString3(-390850740 - -(char) -28114, -390850740 - -(char) -19722, (int) key);
        break;
    }

    switch (code) {
      case 1: case 2: case 4: case 5:
        if (context == null) {
          break;
        }
        args[2] = decodeString3(-390850740 - -(char) -28116, -390850740 - -(char) -8560, (int) key);
        break;
      default:
        args[2] = decodeString3(-390850740 - -(char) -28115, 390850740 - (char) -22796, (int) key);
        if (context == null) {
          break;
        }
      case 3:
        args[2] = decodeString3(-390850740 - -(char) -28116, -390850740 - -(char) -8560, (int) key);
        break;
    }

    final String exception;

    try {
      exception = String.format(format, args);
    }
    catch (IllegalArgumentException error) {
      throw unwrapArgumentError(error);
    }

    switch (code) {
      case 1: case 2: case 4: case 5:
        throw new IllegalStateException(exception);
      default:
        throw new IllegalArgumentException(exception);
    }
  }

  private static IllegalArgumentException unwrapArgumentError(IllegalArgumentException error) {
    return error;
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] encodedStrings;

  private static final String[] decodedStrings2;

  static {
    String[] strings = new String[16];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    char step = '\u000f';
    int offset = -1;
    int charSeed = 111;
    boolean lastBlock = false;

    // Each block holds length-prefixed chunks masked with the block seed and a seven-entry cycle.
    while (true) {
      offset++;
      char[] data = source.substring(offset, offset + step).toCharArray();
      int i = 0;
      do {
        data[i] = (char) (data[i] ^ (charSeed ^ (i % 7 == 0 ? 68 : (i % 7 == 1 ? '~' : (i % 7 == 2 ? '_' : (i % 7 == 3 ? '[' : (i % 7 == 4 ? '?' : (i % 7 == 5 ? '7' : 'I'))))))));
        i++;
      } while (i < data.length);
      strings[count++] = new String(data).intern();

      offset += step;
      if (offset < sourceLength) {
        step = source.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      source = "";
      sourceLength = "".length();
      step = '\u0006';
      offset = -1;
      charSeed = 66;
      lastBlock = true;
    }

    encodedStrings = strings;
    decodedStrings2 = new String[16];
  }

  private static String decodeString3(int id, int seed, int salt) {
    int slot = (id ^ salt ^ 0xffff8a57) & 0xFFFF;

    String result;

    result = SettingsDialogPanel.decodedStrings2[slot];

    if (result == null) {
      char[] data = SettingsDialogPanel.encodedStrings[slot].toCharArray();

      int shift;

      switch ((int) data[0] & 255) {
        case 0: shift = (int) '\u00ea'; break;
        case 1: shift = (int) '\u00be'; break;
        case 2: shift = (int) '\u0001'; break;
        case 3: shift = (int) '\u00a5'; break;
        case 4: shift = (int) '$'; break;
        case 5: shift = (int) '*'; break;
        case 6: shift = (int) 'F'; break;
        case 7: shift = (int) '\u00ee'; break;
        case 8: shift = (int) 'h'; break;
        case 9: shift = (int) 'V'; break;
        case 10: shift = (int) '\n'; break;
        case 11: shift = (int) 'N'; break;
        case 12: shift = (int) '\u008c'; break;
        case 13: shift = (int) 'm'; break;
        case 14: shift = (int) 'u'; break;
        case 15: shift = (int) '\\'; break;
        case 16: shift = (int) '!'; break;
        case 17: shift = (int) '\u0007'; break;
        case 18: shift = (int) '\u001e'; break;
        case 19: shift = (int) '\u00dc'; break;
        case 20: shift = (int) '\u00f9'; break;
        case 21: shift = (int) '|'; break;
        case 22: shift = (int) 'C'; break;
        case 23: shift = (int) '9'; break;
        case 24: shift = (int) '>'; break;
        case 25: shift = (int) 'H'; break;
        case 26: shift = (int) '\u00c6'; break;
        case 27: shift = (int) '\u00d6'; break;
        case 28: shift = (int) 'D'; break;
        case 29: shift = (int) '3'; break;
        case 30: shift = (int) '\u00fe'; break;
        case 31: shift = (int) '^'; break;
        case 32: shift = (int) 't'; break;
        case 33: shift = (int) 'g'; break;
        case 34: shift = (int) 'B'; break;
        case 35: shift = (int) '\u001f'; break;
        case 36: shift = (int) '\u00d3'; break;
        case 37: shift = (int) 'I'; break;
        case 38: shift = (int) '\u0017'; break;
        case 39: shift = (int) '\u00c0'; break;
        case 40: shift = (int) 'r'; break;
        case 41: shift = (int) '\u00cf'; break;
        case 42: shift = (int) '\u00fc'; break;
        case 43: shift = (int) '\u009c'; break;
        case 44: shift = (int) '\u0097'; break;
        case 45: shift = (int) 's'; break;
        case 46: shift = (int) '\u0082'; break;
        case 47: shift = (int) '\u0010'; break;
        case 48: shift = (int) '\u0081'; break;
        case 49: shift = (int) '-'; break;
        case 50: shift = (int) '4'; break;
        case 51: shift = (int) 'c'; break;
        case 52: shift = (int) '\u00b0'; break;
        case 53: shift = (int) 'O'; break;
        case 54: shift = (int) '~'; break;
        case 55: shift = (int) '\u0012'; break;
        case 56: shift = (int) 'X'; break;
        case 57: shift = (int) '\u0098'; break;
        case 58: shift = (int) '\u00b5'; break;
        case 59: shift = (int) ' '; break;
        case 60: shift = (int) '}'; break;
        case 61: shift = (int) '\u009b'; break;
        case 62: shift = (int) '\u00fa'; break;
        case 63: shift = (int) '5'; break;
        case 64: shift = (int) '\u0095'; break;
        case 65: shift = (int) '\u0006'; break;
        case 66: shift = (int) '\u00c8'; break;
        case 67: shift = (int) ']'; break;
        case 68: shift = (int) '\u00dd'; break;
        case 69: shift = (int) 'J'; break;
        case 70: shift = (int) '\u00b9'; break;
        case 71: shift = (int) '\u00b4'; break;
        case 72: shift = (int) 'o'; break;
        case 73: shift = (int) '\u0083'; break;
        case 74: shift = (int) '\u00df'; break;
        case 75: shift = (int) '\u001c'; break;
        case 76: shift = (int) '\u00b1'; break;
        case 77: shift = (int) '\u00de'; break;
        case 78: shift = (int) '\u00f7'; break;
        case 79: shift = (int) '\u00c1'; break;
        case 80: shift = (int) '\b'; break;
        case 81: shift = (int) '\u00af'; break;
        case 82: shift = (int) '\u00f5'; break;
        case 83: shift = (int) '\u0092'; break;
        case 84: shift = (int) '\u0084'; break;
        case 85: shift = (int) '\u0087'; break;
        case 86: shift = (int) '\u007f'; break;
        case 87: shift = (int) '\u0005'; break;
        case 88: shift = (int) '\u0089'; break;
        case 89: shift = (int) '='; break;
        case 90: shift = (int) '&'; break;
        case 91: shift = (int) 'z'; break;
        case 92: shift = (int) '\u00e8'; break;
        case 93: shift = (int) '\u008a'; break;
        case 94: shift = (int) '\''; break;
        case 95: shift = (int) '\u009e'; break;
        case 96: shift = (int) '\f'; break;
        case 97: shift = (int) 'M'; break;
        case 98: shift = (int) '\u00cb'; break;
        case 99: shift = (int) '"'; break;
        case 100: shift = (int) '\u00ac'; break;
        case 101: shift = (int) '\u00e2'; break;
        case 102: shift = (int) 'j'; break;
        case 103: shift = (int) 'E'; break;
        case 104: shift = (int) '\u00ad'; break;
        case 105: shift = (int) '\u00a4'; break;
        case 106: shift = (int) 'a'; break;
        case 107: shift = (int) '\u008f'; break;
        case 108: shift = (int) '\u00e4'; break;
        case 109: shift = (int) '\u00d9'; break;
        case 110: shift = (int) '\r'; break;
        case 111: shift = (int) '\u00f8'; break;
        case 112: shift = (int) 'w'; break;
        case 113: shift = (int) '<'; break;
        case 114: shift = (int) '\u00d2'; break;
        case 115: shift = (int) '\u00ca'; break;
        case 116: shift = (int) '\u001a'; break;
        case 117: shift = (int) '@'; break;
        case 118: shift = (int) '\u000b'; break;
        case 119: shift = (int) 'Y'; break;
        case 120: shift = (int) '\u00ec'; break;
        case 121: shift = (int) '8'; break;
        case 122: shift = (int) '.'; break;
        case 123: shift = (int) '\u00d1'; break;
        case 124: shift = (int) '\u00db'; break;
        case 125: shift = (int) '\u009f'; break;
        case 126: shift = (int) '\u0093'; break;
        case 127: shift = (int) '\u0094'; break;
        case 128: shift = (int) 'l'; break;
        case 129: shift = (int) 'k'; break;
        case 130: shift = (int) 'd'; break;
        case 131: shift = (int) '\u00cc'; break;
        case 132: shift = (int) '2'; break;
        case 133: shift = (int) '\u00e5'; break;
        case 134: shift = (int) '\u00da'; break;
        case 135: shift = (int) '\u0014'; break;
        case 136: shift = (int) '\u000e'; break;
        case 137: shift = (int) '\u00e7'; break;
        case 138: shift = (int) '\u0088'; break;
        case 139: shift = (int) '\u00ce'; break;
        case 140: shift = (int) '\u0090'; break;
        case 141: shift = (int) '+'; break;
        case 142: shift = (int) '\u00d8'; break;
        case 143: shift = (int) '\u00fd'; break;
        case 144: shift = (int) 'R'; break;
        case 145: shift = (int) 'f'; break;
        case 146: shift = (int) '\u00bf'; break;
        case 147: shift = (int) '\u0011'; break;
        case 148: shift = (int) '`'; break;
        case 149: shift = (int) '\u00a1'; break;
        case 150: shift = (int) '\u0004'; break;
        case 151: shift = (int) 'Z'; break;
        case 152: shift = (int) 'W'; break;
        case 153: shift = (int) '\u00c9'; break;
        case 154: shift = (int) '\u00d4'; break;
        case 155: shift = (int) '\u00bb'; break;
        case 156: shift = (int) '\u0086'; break;
        case 157: shift = (int) 'v'; break;
        case 158: shift = (int) '\u00bc'; break;
        case 159: shift = (int) 'b'; break;
        case 160: shift = (int) '#'; break;
        case 161: shift = (int) '\u00e1'; break;
        case 162: shift = (int) '\u009d'; break;
        case 163: shift = (int) '\u00eb'; break;
        case 164: shift = (int) '6'; break;
        case 165: shift = (int) '1'; break;
        case 166: shift = (int) '\u008d'; break;
        case 167: shift = (int) 'G'; break;
        case 168: shift = (int) '\u00c2'; break;
        case 169: shift = (int) '\u00b7'; break;
        case 170: shift = (int) '\u0018'; break;
        case 171: shift = (int) '\u0015'; break;
        case 172: shift = (int) '\u00a6'; break;
        case 173: shift = (int) 'T'; break;
        case 174: shift = (int) 'e'; break;
        case 175: shift = (int) '\u009a'; break;
        case 176: shift = (int) '\t'; break;
        case 177: shift = (int) 'x'; break;
        case 178: shift = (int) '\u00b3'; break;
        case 179: shift = (int) 'q'; break;
        case 180: shift = (int) '\u00ab'; break;
        case 181: shift = (int) '\u0085'; break;
        case 182: shift = (int) 'y'; break;
        case 183: shift = (int) '\u00ae'; break;
        case 184: shift = (int) '\u00c4'; break;
        case 185: shift = (int) '\u00f1'; break;
        case 186: shift = (int) '\u0091'; break;
        case 187: shift = (int) 'i'; break;
        case 188: shift = (int) '\u008b'; break;
        case 189: shift = (int) '\u00f0'; break;
        case 190: shift = (int) '\u00e3'; break;
        case 191: shift = (int) '\u00b8'; break;
        case 192: shift = (int) '\u00ed'; break;
        case 193: shift = (int) '7'; break;
        case 194: shift = (int) '\u0000'; break;
        case 195: shift = (int) '('; break;
        case 196: shift = (int) 'L'; break;
        case 197: shift = (int) '\u00cd'; break;
        case 198: shift = (int) 'K'; break;
        case 199: shift = (int) 'Q'; break;
        case 200: shift = (int) '\u00e6'; break;
        case 201: shift = (int) 'n'; break;
        case 202: shift = (int) '\u00a3'; break;
        case 203: shift = (int) '\u00fb'; break;
        case 204: shift = (int) '\u00b6'; break;
        case 205: shift = (int) '['; break;
        case 206: shift = (int) ','; break;
        case 207: shift = (int) '\u00a2'; break;
        case 208: shift = (int) '\u0002'; break;
        case 209: shift = (int) '\u001d'; break;
        case 210: shift = (int) '\u00ef'; break;
        case 211: shift = (int) '\u00a7'; break;
        case 212: shift = (int) '\u0013'; break;
        case 213: shift = (int) 'p'; break;
        case 214: shift = (int) '\u00e0'; break;
        case 215: shift = (int) '\u0096'; break;
        case 216: shift = (int) '\u000f'; break;
        case 217: shift = (int) '/'; break;
        case 218: shift = (int) 'P'; break;
        case 219: shift = (int) '\u00f3'; break;
        case 220: shift = (int) '\u00a9'; break;
        case 221: shift = (int) '\u0016'; break;
        case 222: shift = (int) '\u0099'; break;
        case 223: shift = (int) '\u001b'; break;
        case 224: shift = (int) '\u00b2'; break;
        case 225: shift = (int) '%'; break;
        case 226: shift = (int) '\u00bd'; break;
        case 227: shift = (int) '\u0003'; break;
        case 228: shift = (int) '\u00d7'; break;
        case 229: shift = (int) ')'; break;
        case 230: shift = (int) '\u0019'; break;
        case 231: shift = (int) '\u00c7'; break;
        case 232: shift = (int) '0'; break;
        case 233: shift = (int) '?'; break;
        case 234: shift = (int) ';'; break;
        case 235: shift = (int) '\u00ff'; break;
        case 236: shift = (int) '\u00f2'; break;
        case 237: shift = (int) '\u00d5'; break;
        case 238: shift = (int) 'S'; break;
        case 239: shift = (int) '\u00c5'; break;
        case 240: shift = (int) 'A'; break;
        case 241: shift = (int) '\u00e9'; break;
        case 242: shift = (int) '\u00d0'; break;
        case 243: shift = (int) '{'; break;
        case 244: shift = (int) ':'; break;
        case 245: shift = (int) '\u008e'; break;
        case 246: shift = (int) 'U'; break;
        case 247: shift = (int) '\u0080'; break;
        case 248: shift = (int) '\u00c3'; break;
        case 249: shift = (int) '\u00a0'; break;
        case 250: shift = (int) '\u00f4'; break;
        case 251: shift = (int) '\u00f6'; break;
        case 252: shift = (int) '\u00ba'; break;
        case 253: shift = (int) '_'; break;
        case 254: shift = (int) '\u00aa'; break;
        default: shift = (int) '\u00a8';
      }

      int mix = seed ^ salt;

      int low = (mix & 0xFF) - shift;
      if (low < 0) low += 256;

      int high = ((mix & 0xFFFF) >>> 8) - shift;
      if (high < 0) high += 256;

      // Even and odd positions each use their own rolling mask.
      for (int index = 0; index < data.length; ) {
        if (index % 2 == 0) {
          data[index] = (char) (low ^ data[index]);
          low = (low >>> 3 | low << 5);
          low = ((low) ^ (int) data[index]) & 255;
        } else {
          data[index] = (char) (high ^ data[index]);
          high = (high >>> 3 | high << 5);
          high = ((high) ^ (int) data[index]) & 255;
        }
        ++index;
      }
      result = new String(data).intern();

      SettingsDialogPanel.decodedStrings2[slot] = result;
    }
    return result;
  }
}
