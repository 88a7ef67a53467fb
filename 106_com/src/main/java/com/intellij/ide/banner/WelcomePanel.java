package com.intellij.ide.banner;

import com.intellij.ide.consent.ConsentChoice;
import com.intellij.ide.banner.reflect.MethodLookup;
import com.intellij.ide.about.ConsentSettings;
import com.intellij.ide.banner.ui.model.ConsentSource;
import com.intellij.ide.about.Factory;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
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

class WelcomePanel extends AbstractBannerPanel<Factory> {
  private JButton actionButton;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[16];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u000f';
    int position = -1;
    int key = 46;
    boolean lastPart = false;
    while (true) {
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int i = 0;
      // every chunk is XOR-masked with the part key and a repeating 7-value pattern
      do {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 31;
            break;
          case 1:
            mask = 11;
            break;
          case 2:
            mask = 11;
            break;
          case 3:
            mask = 88;
            break;
          case 4:
            mask = 120;
            break;
          case 5:
            mask = 54;
            break;
          default:
            mask = 49;
            break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      lastPart = true;
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      key = 64;
    }
    encodedStrings = strings;
    decodedStrings = new String[16];
  }

  WelcomePanel(@NotNull long key, @NotNull Factory factory) {
    super(requireFactory(factory), (key ^ 0x27cd666b3e46L));
  }

  private static Factory requireFactory(Factory factory) {
    if (factory == null) throwFormattedError(0);
    return factory;
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x617710daf2a4L;
      long optionsKey = key ^ 0x5db9f61016f4L;
      long messageKey = key ^ 0x2570d440bee3L;
      long buttonKey = key ^ 0x3e71ed6e39e3L;
      long optionsPanelKey = key ^ 0x4489b91d3721L;
      long bindKey = key ^ 0x27f2a374034cL;
      long listenerKey = key ^ 0x68777f42e390L;
      int listenerKeyHigh = (int) (listenerKey >>> 32);
      int listenerKeyMiddle = (int) (listenerKey << 32 >>> 48);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
      long extraButtonKey = key ^ 0x7e80f21c6da6L;
      int extraButtonKeyHigh = (int) (extraButtonKey >>> 32);
      int extraButtonKeyMiddle = (int) (extraButtonKey << 32 >>> 48);
      int extraButtonKeyLow = (int) (extraButtonKey << 48 >>> 48);
      long rowKey = key ^ 0x25b0224068e9L;
      long checkKey = key ^ 0x17e30560c299L;
      long cardKey = key ^ 0x476880f71519L;
      long layoutKey = key ^ 0x69fd8cfced07L;
      int layoutKeyHigh = (int) (layoutKey >>> 32);
      int layoutKeyMiddle = (int) (layoutKey << 32 >>> 48);
      int layoutKeyLow = (int) (layoutKey << 48 >>> 48);
      long fallbackCardKey = key ^ 0x6025290edd37L;

      Object[] panelArgs = MethodLookup.args(new GridBagLayout(), panelKey);
      Method createPanel = MethodLookup.method(-6997546105991430519L, key);
      JBPanel content;
      try {
        content = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GridBag bag = new GridBag().setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1.0);

      Object[] optionsArgs = MethodLookup.args(optionsKey);
      Method createOptions = MethodLookup.method(-6956963258941675813L, key);
      JPanel optionsSection;
      try {
        optionsSection = (JPanel) createOptions.invoke(this, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] primaryTextArgs = MethodLookup.args(messageKey, decodeString(-278523750 - 19205, -278523750 + -(char) -32168, (int) key), new Object[0]);
      Method primaryMessage = MethodLookup.method(-7081334464239668394L, key);
      Object primaryText;
      try {
        primaryText = primaryMessage.invoke(null, primaryTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondaryTextArgs = MethodLookup.args(messageKey, decodeString(-278523750 - 19206, -278523750 + -(char) -29533, (int) key), new Object[0]);
      Method secondaryMessage = MethodLookup.method(-7081334464239668394L, key);
      Object secondaryText;
      try {
        secondaryText = secondaryMessage.invoke(null, secondaryTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Factory factory = (Factory) MethodLookup.field(-6997726759772102611L, key).get(this);
      Object[] prepareArgs = MethodLookup.args(factory);
      Method prepare = MethodLookup.method(-7056683564800818856L, key);
      try {
        prepare.invoke(null, prepareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] buttonArgs = MethodLookup.args(primaryText, buttonKey, secondaryText, (Supplier<CompletionStage>) () -> factory.submit());
      Method createButton = MethodLookup.method(-7479211804266573256L, key);
      Object button;
      try {
        button = createButton.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      MethodLookup.field(-6957056642615278605L, key).set(this, button);

      OptionsPanel optionsPanel = new OptionsPanel(optionsPanelKey, this, (Factory) MethodLookup.field(-6997726759772102611L, key).get(this));
      String flag = FlowState.current();

      Object[] bindArgs = MethodLookup.args((Factory) MethodLookup.field(-6997726759772102611L, key).get(this), bindKey,
        MethodLookup.field(-6957056642615278605L, key).get(this));
      Method bind = MethodLookup.method(-7485220926895201647L, key);
      try {
        bind.invoke(null, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] cardsArgs = MethodLookup.args(new BorderLayout(), panelKey);
      Method createCards = MethodLookup.method(-6997546105991430519L, key);
      JBPanel cards;
      try {
        cards = (JBPanel) createCards.invoke(null, cardsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      content.add(cards, bag.nextLine());

      Factory listenerFactory = (Factory) MethodLookup.field(-6997726759772102611L, key).get(this);
      Object[] listenerArgs = MethodLookup.args(MethodLookup.field(-6990188072366396396L, key).get(null),
        MethodLookup.field(-6980964791712123849L, key).get(null), listenerKeyHigh,
        (Consumer<Pair>) pair -> {
          try {
            long lambdaKey = 32603201758647L;
            long choiceKey = lambdaKey ^ 0x48df41714a6dL;
            String lambdaFlag = FlowState.current();
            cards.removeAll();
            ConsentSettings settings = (ConsentSettings) pair.first;
            Boolean editable = (Boolean) pair.second;
            Object[] choiceArgs = MethodLookup.args(choiceKey);
            Method readChoice = MethodLookup.method(7422986686650566845L, lambdaKey);
            Object choiceValue;
            try {
              choiceValue = readChoice.invoke(settings, choiceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ConsentChoice choice = (ConsentChoice) choiceValue;
            if (lambdaFlag != null) {
              return;
            }
            if (choice != null) {
              JPanel shown;
              if (choice == (ConsentChoice) MethodLookup.field(7435548511378560062L, lambdaKey).get(null)) {
                shown = optionsPanel;
              } else {
                shown = editable.booleanValue() ? optionsSection : null;
              }
              if (shown != null) {
                cards.add(shown, decodeString(104987070 + 16986, -104987070 - 16035, (int) lambdaKey));
              }
            }
            revalidate();
            repaint();
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, listenerKeyMiddle, (short) listenerKeyLow);
      Method addListener = MethodLookup.method(-6997644562263685508L, key);
      try {
        addListener.invoke(listenerFactory, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JComponent[] buttons = new JComponent[2];
      buttons[0] = (JButton) MethodLookup.field(-6957056642615278605L, key).get(this);
      Object[] extraButtonArgs = MethodLookup.args(extraButtonKeyHigh, extraButtonKeyMiddle, (short) extraButtonKeyLow);
      Method createExtraButton = MethodLookup.method(-6954844475874401543L, key);
      JButton extraButton;
      try {
        extraButton = (JButton) createExtraButton.invoke(this, extraButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = extraButton;
      Object[] rowArgs = MethodLookup.args(rowKey, buttons);
      Method createRow = MethodLookup.method(-7001865381252189053L, key);
      JComponent row;
      try {
        row = (JComponent) createRow.invoke(null, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      content.add(row, bag.nextLine().insetTop(22));
      content.add(Box.createVerticalGlue(), bag.nextLine().weighty(1.0).fillCell());

      Object owner = this;
      Object source = flag;
      if (key >= 0L) {
        if (source == null) {
          Factory checkFactory = (Factory) MethodLookup.field(-6997726759772102611L, key).get(owner);
          Object[] checkArgs = MethodLookup.args(checkKey);
          Method check = MethodLookup.method(-7485189013947222182L, key);
          boolean enabled;
          try {
            enabled = (Boolean) check.invoke(checkFactory, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (enabled) {
            ConsentSource cardSource = (ConsentSource) MethodLookup.field(-6997726759772102611L, key).get(this);
            Object[] cardTitleArgs = MethodLookup.args(messageKey, decodeString(-278523750 - 19203, 278523750 + 11988, (int) key), new Object[0]);
            Method cardTitleMessage = MethodLookup.method(-7081334464239668394L, key);
            Object cardTitle;
            try {
              cardTitle = cardTitleMessage.invoke(null, cardTitleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] cardTextArgs = MethodLookup.args(messageKey, decodeString(-278523750 - 19204, 278523750 + 10660, (int) key), new Object[0]);
            Method cardTextMessage = MethodLookup.method(-7081334464239668394L, key);
            Object cardText;
            try {
              cardText = cardTextMessage.invoke(null, cardTextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] cardArgs = MethodLookup.args(cardSource, cardKey, content, cardTitle, false, cardText, false, null, true);
            Method createCard = MethodLookup.method(-6998184395721460503L, key);
            CardPanel card;
            try {
              card = (CardPanel) createCard.invoke(this, cardArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (card != null) {
              return card;
            }
            Object[] reportArgs = MethodLookup.args(1);
            Method report = MethodLookup.method(-7484986702880942747L, key);
            try {
              report.invoke(null, reportArgs);
              return card;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          owner = this;
        }
        owner = MethodLookup.field(-6998011287746294478L, key).get(owner);
        source = MethodLookup.field(-6997726759772102611L, key).get(this);
      }

      ConsentSource fallbackSource = (ConsentSource) source;
      Object[] layoutArgs = MethodLookup.args(layoutKeyHigh, layoutKeyMiddle, (short) layoutKeyLow,
        (Factory) MethodLookup.field(-6997726759772102611L, key).get(this));
      Method createLayout = MethodLookup.method(-7485122541582377888L, key);
      Object layout;
      try {
        layout = createLayout.invoke(null, layoutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = MethodLookup.args(owner, fallbackSource, content, content, layout, fallbackCardKey, null, false);
      Method createFallback = MethodLookup.method(-7481011093211518873L, key);
      CardPanel fallbackCard;
      try {
        fallbackCard = (CardPanel) createFallback.invoke(null, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && fallbackCard == null) {
        Object[] reportArgs = MethodLookup.args(2);
        Method report = MethodLookup.method(-7484986702880942747L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return fallbackCard;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JComponent createLayoutPanel(@NotNull int keyHigh, int keyMiddle, short keyLow, @NotNull Factory factory) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x4e46ab7e46f1L;
      long componentKey = key ^ 0x669a2ef0382bL;
      try {
        if (factory == null) {
          Object[] reportArgs = MethodLookup.args(3);
          Method report = MethodLookup.method(8437658543925934178L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }

      Object[] panelArgs = MethodLookup.args(panelKey);
      Method createPanel = MethodLookup.method(8350941420595783652L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);

      Object[] componentArgs = MethodLookup.args(componentKey, factory);
      Method createComponent = MethodLookup.method(8437848338901663021L, key);
      JComponent component;
      try {
        component = (JComponent) createComponent.invoke(null, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        hGroup.addComponent(component, -1, -1, -2).addGap(0, 0, 32767);
        vGroup.addComponent(component, -1, -1, -2).addGap(0, 0, 32767);
        if (keyHigh >= 0 && panel == null) {
          Object[] reportArgs = MethodLookup.args(4);
          Method report = MethodLookup.method(8437658543925934178L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JPanel createHelpPanel(long key) {
    try {
      long panelKey = key ^ 0x3ccee6cae450L;
      long listenerKey = key ^ 0x7f60a76592a5L;
      int listenerKeyHigh = (int) (listenerKey >>> 32);
      int listenerKeyMiddle = (int) (listenerKey << 32 >>> 48);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
      Object[] panelArgs = MethodLookup.args(new BorderLayout(), panelKey);
      Method createPanel = MethodLookup.method(-8640185168953972611L, key);
      JPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane htmlPane = new SwingHelper.HtmlViewerBuilder().create();
      try {
        Factory factory = (Factory) MethodLookup.field(-8640356891213826343L, key).get(this);
        Object[] listenerArgs = MethodLookup.args(listenerKeyHigh, MethodLookup.field(-8642188549687998120L, key).get(null), listenerKeyMiddle,
          (Consumer<String>) text -> {
            try {
              long renderKey = 95805368486467L;
              long serviceKey = renderKey ^ 0x7f2731f89a10L;
              long rendererKey = renderKey ^ 0x254a678120f0L;
              long formatKey = renderKey ^ 0x3ceb722ae9a7L;
              int formatKeyHigh = (int) (formatKey >>> 32);
              int formatKeyMiddle = (int) (formatKey << 32 >>> 48);
              int formatKeyLow = (int) (formatKey << 48 >>> 48);
              Object[] serviceArgs = MethodLookup.args(serviceKey);
              Method getService = MethodLookup.method(-3766706338733706733L, renderKey);
              Object service;
              try {
                service = getService.invoke(null, serviceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] rendererArgs = MethodLookup.args(rendererKey);
              Method getRenderer = MethodLookup.method(-3758043691462400083L, renderKey);
              Object renderer;
              try {
                renderer = getRenderer.invoke(service, rendererArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] formatArgs = MethodLookup.args(formatKeyHigh, text, formatKeyMiddle, (short) formatKeyLow);
              Method format = MethodLookup.method(-3575196139370670192L, renderKey);
              String html;
              try {
                html = (String) format.invoke(renderer, formatArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              htmlPane.setText(html);
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, (short) listenerKeyLow);
        Method addListener = MethodLookup.method(-8619637585552921914L, key);
        try {
          addListener.invoke(factory, listenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        panel.add(htmlPane, decodeString(427157130 - 4901, 427157130 - 7814, (int) key));
        if (key > 0L && panel == null) {
          Object[] reportArgs = MethodLookup.args(5);
          Method report = MethodLookup.method(-8148241006549908591L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void throwFormattedError(int kind) {
    long key = 108802929267723L;
    String flag = FlowState.current();
    String format;
    switch (kind) {
      case 1:
      case 2:
      case 4:
      case 5:
        format = decodeString(-1477289970 - -(char) -2664, 1477158900 + (char) -7165, (int) key);
        break;
      default:
        format = decodeString(-1477289970 - -(char) -2663, 1477289970 - (char) -9880, (int) key);
        break;
    }

    int size;
    if (flag != null) {
      size = kind;
    } else {
      switch (kind) {
        case 1:
        case 2:
        case 4:
        case 5:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }

    Object[] args = new Object[size];
    if (flag == null) {
      switch (kind) {
        case 1:
        case 2:
        case 4:
        case 5:
          args[0] = decodeString(-1477289970 - -(char) -2662, 1477289970 - (char) -7167, (int) key);
          break;
        default:
          args[0] = decodeString(-1477289970 - -(char) -2661, -1477289970 - -(char) -20805, (int) key);
          break;
      }
    }

    switch (kind) {
      default:
        args[1] = decodeString(-1477289970 - -(char) -2659, -1477158900 + -(char) -1144, (int) key);
        if (flag == null) {
          break;
        }
      case 1:
      case 2:
        args[1] = decodeString(-1477289970 - -(char) -2660, 1477289970 - (char) -21110, (int) key);
        if (flag == null) {
          break;
        }
      case 4:
        args[1] = decodeString(-1477289970 - -(char) -2657, 1477158900 + (char) -8669, (int) key);
        if (flag == null) {
          break;
        }
      case 5:
        args[1] = decodeString(-1477289970 - -(char) -2658, 1477158900 + (char) -520, (int) key);
        break;
    }

    switch (kind) {
      case 1:
      case 2:
      case 4:
      case 5:
        if (flag == null) {
          break;
        }
        args[2] = decodeString(-1477289970 - -(char) -2656, -1477289970 - -(char) -7215, (int) key);
        break;
      default:
        args[2] = decodeString(-1477289970 - -(char) -2655, 1477289970 - (char) -19025, (int) key);
        if (flag == null) {
          break;
        }
      case 3:
        args[2] = decodeString(-1477289970 - -(char) -2656, -1477289970 - -(char) -7215, (int) key);
        break;
    }

    String msg = String.format(format, args);
    switch (kind) {
      case 1:
      case 2:
      case 4:
      case 5:
        throw new IllegalStateException(msg);
      default:
        throw new IllegalArgumentException(msg);
    }
  }

  private static IllegalArgumentException unwrapIllegalArgument(IllegalArgumentException t) { return t; }

  private static String decodeString(int selector, int mask, int key) {
    int index = (selector ^ key ^ 0x59aa) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] cs = encodedStrings[index].toCharArray();
      int seed = switch (cs[0] & 255) {
        case 0 -> 220;
        default -> 146;
        case 2 -> 69;
        case 3 -> 213;
        case 4 -> 48;
        case 5 -> 148;
        case 6 -> 125;
        case 7 -> 115;
        case 8 -> 105;
        case 9 -> 27;
        case 10 -> 21;
        case 11 -> 237;
        case 12 -> 251;
        case 13 -> 16;
        case 14 -> 219;
        case 15 -> 153;
        case 16 -> 137;
        case 17 -> 88;
        case 18 -> 13;
        case 19 -> 71;
        case 20 -> 3;
        case 21 -> 126;
        case 22 -> 64;
        case 23 -> 93;
        case 24 -> 99;
        case 25 -> 239;
        case 26 -> 248;
        case 27 -> 124;
        case 28 -> 223;
        case 29 -> 140;
        case 30 -> 197;
        case 31 -> 194;
        case 32 -> 151;
        case 33 -> 163;
        case 34 -> 236;
        case 35 -> 79;
        case 36 -> 193;
        case 37 -> 29;
        case 38 -> 61;
        case 39 -> 56;
        case 40 -> 20;
        case 41 -> 159;
        case 42 -> 244;
        case 43 -> 43;
        case 44 -> 253;
        case 45 -> 142;
        case 46 -> 121;
        case 47 -> 117;
        case 48 -> 39;
        case 49 -> 116;
        case 50 -> 169;
        case 51 -> 255;
        case 52 -> 70;
        case 53 -> 89;
        case 54 -> 26;
        case 55 -> 52;
        case 56 -> 156;
        case 57 -> 40;
        case 58 -> 183;
        case 59 -> 145;
        case 60 -> 59;
        case 61 -> 104;
        case 62 -> 203;
        case 63 -> 109;
        case 64 -> 209;
        case 65 -> 44;
        case 66 -> 57;
        case 67 -> 50;
        case 68 -> 241;
        case 69 -> 216;
        case 70 -> 231;
        case 71 -> 175;
        case 72 -> 58;
        case 73 -> 186;
        case 74 -> 128;
        case 75 -> 185;
        case 76 -> 111;
        case 77 -> 210;
        case 78 -> 254;
        case 79 -> 54;
        case 80 -> 47;
        case 81 -> 2;
        case 82 -> 143;
        case 83 -> 129;
        case 84 -> 18;
        case 85 -> 192;
        case 86 -> 60;
        case 87 -> 0;
        case 88 -> 101;
        case 89 -> 226;
        case 90 -> 150;
        case 91 -> 81;
        case 92 -> 227;
        case 93 -> 165;
        case 94 -> 154;
        case 95 -> 247;
        case 96 -> 108;
        case 97 -> 198;
        case 98 -> 37;
        case 99 -> 138;
        case 100 -> 92;
        case 101 -> 155;
        case 102 -> 240;
        case 103 -> 10;
        case 104 -> 201;
        case 105 -> 72;
        case 106 -> 78;
        case 107 -> 12;
        case 108 -> 131;
        case 109 -> 199;
        case 110 -> 187;
        case 111 -> 208;
        case 112 -> 252;
        case 113 -> 45;
        case 114 -> 67;
        case 115 -> 17;
        case 116 -> 229;
        case 117 -> 170;
        case 118 -> 225;
        case 119 -> 221;
        case 120 -> 38;
        case 121 -> 249;
        case 122 -> 167;
        case 123 -> 132;
        case 124 -> 31;
        case 125 -> 250;
        case 126 -> 230;
        case 127 -> 176;
        case 128 -> 218;
        case 129 -> 180;
        case 130 -> 123;
        case 131 -> 149;
        case 132 -> 181;
        case 133 -> 35;
        case 134 -> 135;
        case 135 -> 207;
        case 136 -> 224;
        case 137 -> 174;
        case 138 -> 53;
        case 139 -> 94;
        case 140 -> 214;
        case 141 -> 200;
        case 142 -> 22;
        case 143 -> 14;
        case 144 -> 171;
        case 145 -> 190;
        case 146 -> 158;
        case 147 -> 119;
        case 148 -> 245;
        case 149 -> 141;
        case 150 -> 36;
        case 151 -> 73;
        case 152 -> 24;
        case 153 -> 120;
        case 154 -> 98;
        case 155 -> 147;
        case 156 -> 110;
        case 157 -> 173;
        case 158 -> 206;
        case 159 -> 182;
        case 160 -> 238;
        case 161 -> 80;
        case 162 -> 202;
        case 163 -> 68;
        case 164 -> 188;
        case 165 -> 11;
        case 166 -> 62;
        case 167 -> 1;
        case 168 -> 162;
        case 169 -> 217;
        case 170 -> 30;
        case 171 -> 242;
        case 172 -> 96;
        case 173 -> 87;
        case 174 -> 204;
        case 175 -> 86;
        case 176 -> 106;
        case 177 -> 6;
        case 178 -> 196;
        case 179 -> 19;
        case 180 -> 215;
        case 181 -> 100;
        case 182 -> 189;
        case 183 -> 5;
        case 184 -> 97;
        case 185 -> 33;
        case 186 -> 205;
        case 187 -> 7;
        case 188 -> 75;
        case 189 -> 74;
        case 190 -> 103;
        case 191 -> 84;
        case 192 -> 65;
        case 193 -> 83;
        case 194 -> 95;
        case 195 -> 76;
        case 196 -> 15;
        case 197 -> 41;
        case 198 -> 32;
        case 199 -> 177;
        case 200 -> 211;
        case 201 -> 102;
        case 202 -> 184;
        case 203 -> 8;
        case 204 -> 160;
        case 205 -> 233;
        case 206 -> 90;
        case 207 -> 212;
        case 208 -> 134;
        case 209 -> 118;
        case 210 -> 161;
        case 211 -> 23;
        case 212 -> 133;
        case 213 -> 122;
        case 214 -> 113;
        case 215 -> 4;
        case 216 -> 228;
        case 217 -> 82;
        case 218 -> 166;
        case 219 -> 34;
        case 220 -> 85;
        case 221 -> 51;
        case 222 -> 42;
        case 223 -> 107;
        case 224 -> 195;
        case 225 -> 127;
        case 226 -> 55;
        case 227 -> 144;
        case 228 -> 49;
        case 229 -> 63;
        case 230 -> 25;
        case 231 -> 232;
        case 232 -> 243;
        case 233 -> 112;
        case 234 -> 222;
        case 235 -> 136;
        case 236 -> 77;
        case 237 -> 28;
        case 238 -> 179;
        case 239 -> 168;
        case 240 -> 157;
        case 241 -> 234;
        case 242 -> 130;
        case 243 -> 9;
        case 244 -> 152;
        case 245 -> 46;
        case 246 -> 66;
        case 247 -> 178;
        case 248 -> 139;
        case 249 -> 164;
        case 250 -> 191;
        case 251 -> 114;
        case 252 -> 91;
        case 253 -> 246;
        case 254 -> 172;
        case 1 -> 235;
      };
      int mixed = mask ^ key;
      int even = (mixed & 0xff) - seed;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - seed;
      if (odd < 0) {
        odd += 256;
      }
      // even and odd positions use separate rolling keys fed back from the decoded chars
      for (int i = 0; i < cs.length; i++) {
        char cc = cs[i];
        if (i % 2 == 0) {
          cs[i] = (char) (cc ^ even);
          even = ((even >>> 3 | even << 5) ^ cs[i]) & 0xff;
        } else {
          cs[i] = (char) (cc ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ cs[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(cs).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
