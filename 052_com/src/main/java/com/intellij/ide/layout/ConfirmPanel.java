package com.intellij.ide.layout;

import com.intellij.content.model.ComponentItem;
import com.intellij.ide.survey.ConfirmModel;
import com.intellij.ide.survey.Item;
import com.intellij.ide.survey.reflect.ReflectionHelper;
import com.intellij.ide.browser.ComponentContext;
import com.intellij.ide.survey.DialogState;
import com.intellij.ide.survey.ui.state.Selection;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are reached reflectively through ReflectionHelper; every call derives its lookup key from the method's key.
class ConfirmPanel extends BannerPanel<DialogState> {
  @NotNull
  private final ConfirmModel model;
  @NotNull
  private final ComponentContext context;

  ConfirmPanel(@NotNull DialogState state, long key, @NotNull ComponentContext context) {
    super(state, key ^ 0xd79d2795653L);
    try {
      long factoryKey = key ^ 0x7d11104cc964L;
      long modelKey = key ^ 0x274c76c40747L;
      int modelHigh = (int) (modelKey >>> 32);
      int modelMid = (int) (modelKey << 32 >>> 48);
      int modelLow = (int) (modelKey << 48 >>> 48);
      this.context = context;
      Object[] factoryArgs = ReflectionHelper.args(factoryKey);
      Method factoryMethod = ReflectionHelper.method(5404781762658301056L, key);
      Object factory;
      try {
        factory = factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] modelArgs = ReflectionHelper.args(modelHigh, (short) modelMid, modelLow);
      Method modelMethod = ReflectionHelper.method(5431557478528455427L, key);
      ConfirmModel confirmModel;
      try {
        confirmModel = (ConfirmModel) modelMethod.invoke(factory, modelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.model = confirmModel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x240c5062699dL;
      long subscribeKey = key ^ 0x65497ac2d900L;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelMethod = ReflectionHelper.method(4744171015298219892L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // re-render the panel whenever the selection, the item or the validity changes
        DialogState selectionState = (DialogState) ReflectionHelper.field(4744080807810708412L, key).get(this);
        Object[] selectionArgs = ReflectionHelper.args(subscribeKey, ReflectionHelper.field(4737337576298494233L, key).get(null),
                (Consumer<Selection>) selection -> {
          try {
            long listenerKey = 18868938898818L;
            Object[] renderArgs = ReflectionHelper.args(panel, listenerKey ^ 0x301552916addL);
            Method renderMethod = ReflectionHelper.method(8760754673585451059L, listenerKey);
            try {
              renderMethod.invoke(this, renderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
        Method selectionSubscribe = ReflectionHelper.method(4729341164000825032L, key);
        try {
          selectionSubscribe.invoke(selectionState, selectionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        DialogState itemState = (DialogState) ReflectionHelper.field(4744080807810708412L, key).get(this);
        Object[] itemArgs = ReflectionHelper.args(subscribeKey, ReflectionHelper.field(4734600267988353637L, key).get(null),
                (Consumer<Item>) item -> {
          try {
            long itemListenerKey = 81601829369323L;
            Object[] itemRenderArgs = ReflectionHelper.args(panel, itemListenerKey ^ 0x6b0b7efa62b4L);
            Method itemRenderMethod = ReflectionHelper.method(8213766287978690650L, itemListenerKey);
            try {
              itemRenderMethod.invoke(this, itemRenderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
        Method itemSubscribe = ReflectionHelper.method(4729341164000825032L, key);
        try {
          itemSubscribe.invoke(itemState, itemArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        DialogState validState = (DialogState) ReflectionHelper.field(4744080807810708412L, key).get(this);
        Object[] validArgs = ReflectionHelper.args(subscribeKey, ReflectionHelper.field(4681474318288248317L, key).get(null),
                (Consumer<Boolean>) valid -> {
          try {
            long validListenerKey = 55680426779881L;
            Object[] validRenderArgs = ReflectionHelper.args(panel, validListenerKey ^ 0x13980af833b6L);
            Method validRenderMethod = ReflectionHelper.method(2377707608142129496L, validListenerKey);
            try {
              validRenderMethod.invoke(this, validRenderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
        Method validSubscribe = ReflectionHelper.method(4729341164000825032L, key);
        try {
          validSubscribe.invoke(validState, validArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return panel;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void render(@NotNull JPanel panel, long key) {
    try {
      long valueKey = key ^ 0x1c28ead62d1L;
      int valueHigh = (int) (valueKey >>> 32);
      int valueMid = (int) (valueKey << 32 >>> 48);
      int valueLow = (int) (valueKey << 48 >>> 48);
      long contentKey = key ^ 0x6954587431e2L;
      int contentHigh = (int) (contentKey >>> 32);
      int contentMid = (int) (contentKey << 32 >>> 48);
      int contentLow = (int) (contentKey << 48 >>> 48);
      long rendererKey = key ^ 0x4f5650074eaL;
      long renderItemKey = key ^ 0x173c1f63d48L;
      long fontKey = key ^ 0x6b0b854a51c5L;
      int fontHigh = (int) (fontKey >>> 32);
      int fontMid = (int) (fontKey << 32 >>> 48);
      int fontLow = (int) (fontKey << 48 >>> 48);
      long layoutKey = key ^ 0x35891bcf8654L;
      long alignKey = key ^ 0x7b54100b41c1L;
      int alignHigh = (int) (alignKey >>> 32);
      int alignMid = (int) (alignKey << 32 >>> 48);
      int alignLow = (int) (alignKey << 48 >>> 48);
      long buildKey = key ^ 0x7b59acf02dd1L;
      long sendLabelKey = key ^ 0x7f3ad724ff59L;
      int sendLabelHigh = (int) (sendLabelKey >>> 32);
      int sendLabelMid = (int) (sendLabelKey << 32 >>> 48);
      int sendLabelLow = (int) (sendLabelKey << 48 >>> 48);
      long buttonKey = key ^ 0x3f6722744e38L;
      long linkLabelKey = key ^ 0x133aba416f48L;
      int linkLabelHigh = (int) (linkLabelKey >>> 32);
      int linkLabelMid = (int) (linkLabelKey << 32 >>> 48);
      int linkLabelLow = (int) (linkLabelKey << 48 >>> 48);
      String[] flags = ControlFlow.flags();

      Object selectionValue = panel;
      if (flags == null) {
        DialogState selectionState = (DialogState) ReflectionHelper.field(1550217555306702825L, key).get(this);
        Object[] selectionArgs = ReflectionHelper.args(valueHigh, (short) valueMid,
                ReflectionHelper.field(1579428207555177804L, key).get(null), valueLow);
        Method selectionMethod = ReflectionHelper.method(1582536313395561855L, key);
        try {
          selectionValue = selectionMethod.invoke(selectionState, selectionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Selection selectedItem = (Selection) selectionValue;

      DialogState itemState = (DialogState) ReflectionHelper.field(1550217555306702825L, key).get(this);
      Object[] itemArgs = ReflectionHelper.args(valueHigh, (short) valueMid,
              ReflectionHelper.field(1576694317953914416L, key).get(null), valueLow);
      Method itemMethod = ReflectionHelper.method(1582536313395561855L, key);
      Object itemValue;
      try {
        itemValue = itemMethod.invoke(itemState, itemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Item variantItem = (Item) itemValue;

      DialogState validState = (DialogState) ReflectionHelper.field(1550217555306702825L, key).get(this);
      Object[] validArgs = ReflectionHelper.args(valueHigh, (short) valueMid,
              ReflectionHelper.field(1486987144495892904L, key).get(null), valueLow);
      Method validMethod = ReflectionHelper.method(1582536313395561855L, key);
      Object validValue;
      try {
        validValue = validMethod.invoke(validState, validArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Boolean purposeIsValid = (Boolean) validValue;

      Object[] contentArgs = ReflectionHelper.args(contentHigh, (short) contentMid, contentLow);
      Method contentMethod = ReflectionHelper.method(1579505444887154635L, key);
      Object contentValue;
      try {
        contentValue = contentMethod.invoke(selectedItem, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ComponentItem components = (ComponentItem) contentValue;
      if (flags == null) {
        if (components == null) {
          return;
        }
        panel.removeAll();
      }

      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);
      ItemRenderer renderer = new ItemRenderer((ComponentContext) ReflectionHelper.field(1390476946479161692L, key).get(this),
              rendererKey);

      Object[] withItemArgs = ReflectionHelper.args(variantItem, renderItemKey);
      Method withItemMethod = ReflectionHelper.method(1447142338991804938L, key);
      Object withItem;
      try {
        withItem = withItemMethod.invoke(renderer, withItemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] withFontArgs = ReflectionHelper.args(fontHigh, JBFont.regular().biggerOn(7.0F), (short) fontMid, fontLow);
      Method withFontMethod = ReflectionHelper.method(1389929514970824964L, key);
      Object withFont;
      try {
        withFont = withFontMethod.invoke(withItem, withFontArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] withLayoutArgs = ReflectionHelper.args(layoutKey);
      Method withLayoutMethod = ReflectionHelper.method(1390035752792545655L, key);
      Object withLayout;
      try {
        withLayout = withLayoutMethod.invoke(withFont, withLayoutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] alignedArgs = ReflectionHelper.args(alignHigh, (short) alignMid, alignLow);
      Method alignedMethod = ReflectionHelper.method(1390091399158265153L, key);
      Object aligned;
      try {
        aligned = alignedMethod.invoke(withLayout, alignedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey, components, true);
      Method buildMethod = ReflectionHelper.method(1447106528639562721L, key);
      JComponent headerPane;
      try {
        headerPane = (JComponent) buildMethod.invoke(aligned, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      hGroup.addComponent(headerPane);
      vGroup.addComponent(headerPane).addGap(JBUI.scale(18));
      if (flags != null) {
        return;
      }
      if (purposeIsValid) {
        Object sendModel = ReflectionHelper.field(1390690704883208873L, key).get(this);
        Object[] sendLabelArgs = ReflectionHelper.args(sendLabelHigh, variantItem, (short) sendLabelMid, sendLabelLow);
        Method sendLabelMethod = ReflectionHelper.method(1515923300276587692L, key);
        Object sendLabel;
        try {
          sendLabel = sendLabelMethod.invoke(sendModel, sendLabelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] sendButtonArgs = ReflectionHelper.args(buttonKey, sendLabel);
        Method sendButtonMethod = ReflectionHelper.method(1449925482957284699L, key);
        JButton sendButton;
        try {
          sendButton = (JButton) sendButtonMethod.invoke(this, sendButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        sendButton.addActionListener(event -> {
          try {
            long listenerKey = 132829931927308L;
            long doneKey = listenerKey ^ 0x77a9ae45ffd5L;
            DialogState dialogState = (DialogState) ReflectionHelper.field(8489324148839811002L, listenerKey).get(this);
            Object[] doneArgs = ReflectionHelper.args(doneKey);
            Method doneMethod = ReflectionHelper.method(8293802594957561668L, listenerKey);
            try {
              doneMethod.invoke(dialogState, doneArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });

        Object linkModel = ReflectionHelper.field(1390690704883208873L, key).get(this);
        Object[] linkLabelArgs = ReflectionHelper.args(linkLabelHigh, variantItem, (short) linkLabelMid, linkLabelLow);
        Method linkLabelMethod = ReflectionHelper.method(1515492657631610465L, key);
        Object linkLabel;
        try {
          linkLabel = linkLabelMethod.invoke(linkModel, linkLabelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] linkButtonArgs = ReflectionHelper.args(buttonKey, linkLabel);
        Method linkButtonMethod = ReflectionHelper.method(1449925482957284699L, key);
        JButton linkButton;
        try {
          linkButton = (JButton) linkButtonMethod.invoke(this, linkButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        linkButton.addActionListener(event -> {
          try {
            long listenerKey = 77514061030136L;
            long confirmKey = listenerKey ^ 0x6ac6176afa30L;
            Object[] confirmArgs = ReflectionHelper.args(variantItem, (int) (confirmKey >>> 32),
                    (short) (int) (confirmKey << 32 >>> 48), (int) (confirmKey << 48 >>> 48));
            Method confirmMethod = ReflectionHelper.method(-6418093085006743960L, listenerKey);
            try {
              confirmMethod.invoke(this, confirmArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
        hGroup.addGroup(layout.createSequentialGroup().addComponent(sendButton).addGap(JBUI.scale(16)).addComponent(linkButton));
        vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(sendButton).addComponent(linkButton));
      }

      panel.revalidate();
      panel.repaint();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void askConfirmation(@Nullable Item resultItem, int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long valueKey = key ^ 0xc4729222d46L;
      int valueHigh = (int) (valueKey >>> 32);
      int valueMid = (int) (valueKey << 32 >>> 48);
      int valueLow = (int) (valueKey << 48 >>> 48);
      long yesLabelKey = key ^ 0x70a48f8e4ddbL;
      long noLabelKey = key ^ 0x4d642f154302L;
      long titleKey = key ^ 0x6247adaa117eL;
      long messageKey = key ^ 0x1b22c1a65776L;
      long fallbackYesKey = key ^ 0x1ebf1dce20dfL;
      int fallbackYesHigh = (int) (fallbackYesKey >>> 32);
      int fallbackYesMid = (int) (fallbackYesKey << 32 >>> 48);
      int fallbackYesLow = (int) (fallbackYesKey << 48 >>> 48);
      long fallbackNoKey = key ^ 0x1ff545d5ce26L;
      long doneKey = key ^ 0x741f8619bc55L;
      String[] flags = ControlFlow.flags();

      DialogState valueState = (DialogState) ReflectionHelper.field(6490943953329596542L, key).get(this);
      Object[] valueArgs = ReflectionHelper.args(valueHigh, (short) valueMid,
              ReflectionHelper.field(6490770786133182003L, key).get(null), valueLow);
      Method valueMethod = ReflectionHelper.method(6512558974327720680L, key);
      Object value;
      try {
        value = valueMethod.invoke(valueState, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String stateValue = (String) value;

      Object yesLabelModel = ReflectionHelper.field(6691139954301410622L, key).get(this);
      Object[] yesLabelArgs = ReflectionHelper.args(resultItem, yesLabelKey);
      Method yesLabelMethod = ReflectionHelper.method(6691208894924744811L, key);
      String yesLabel;
      try {
        yesLabel = (String) yesLabelMethod.invoke(yesLabelModel, yesLabelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object noLabelModel = ReflectionHelper.field(6691139954301410622L, key).get(this);
      Object[] noLabelArgs = ReflectionHelper.args(noLabelKey, resultItem);
      Method noLabelMethod = ReflectionHelper.method(6691254627879407281L, key);
      String noLabel;
      try {
        noLabel = (String) noLabelMethod.invoke(noLabelModel, noLabelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object titleModel = ReflectionHelper.field(6691139954301410622L, key).get(this);
      Object[] titleArgs = ReflectionHelper.args(resultItem, titleKey);
      Method titleMethod = ReflectionHelper.method(6530034335817631959L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(titleModel, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object messageModel = ReflectionHelper.field(6691139954301410622L, key).get(this);
      Object[] messageArgs = ReflectionHelper.args(messageKey, resultItem, stateValue);
      Method messageMethod = ReflectionHelper.method(6530133460431855137L, key);
      String message;
      try {
        message = (String) messageMethod.invoke(messageModel, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);

      String yesButton = yesLabel;
      if (flags == null && yesButton == null) {
        Object fallbackYesModel = ReflectionHelper.field(6691139954301410622L, key).get(this);
        Object[] fallbackYesArgs = ReflectionHelper.args(fallbackYesHigh, resultItem, (short) fallbackYesMid, fallbackYesLow);
        Method fallbackYesMethod = ReflectionHelper.method(6529956742079908342L, key);
        try {
          yesButton = (String) fallbackYesMethod.invoke(fallbackYesModel, fallbackYesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      MessageDialogBuilder.YesNo withYes = dialog.yesText(yesButton);

      String noButton = noLabel;
      if (flags == null && noButton == null) {
        Object[] fallbackNoArgs = ReflectionHelper.args(fallbackNoKey,
                decodeString3(-1317515640 - -11356, -1317515640 - 11908, (int) key), new Object[0]);
        Method fallbackNoMethod = ReflectionHelper.method(6434890957768364029L, key);
        try {
          noButton = (String) fallbackNoMethod.invoke(null, fallbackNoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      try {
        MessageDialogBuilder.YesNo confirmDialog = withYes.noText(noButton);
        if (keyLow > 0 && confirmDialog.ask(this)) {
          DialogState doneState = (DialogState) ReflectionHelper.field(6490943953329596542L, key).get(this);
          Object[] doneArgs = ReflectionHelper.args(doneKey);
          Method doneMethod = ReflectionHelper.method(6691317531663690678L, key);
          try {
            doneMethod.invoke(doneState, doneArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Encoded string table: chunks of two blobs, each chunk prefixed by its length and masked per position.
  private static final String[] encryptedStrings;

  static {
    String[] strings = new String[11];
    int stringCount = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\r';
    int position = -1;
    int blobKey = 52;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int charIndex = 0;
      do {
        int mask;
        switch (charIndex % 7) {
          case 0:
            mask = 73;
            break;
          case 1:
            mask = 95;
            break;
          case 2:
            mask = 86;
            break;
          case 3:
            mask = 18;
            break;
          case 4:
            mask = 38;
            break;
          case 5:
            mask = 38;
            break;
          default:
            mask = 8;
            break;
        }
        chars[charIndex] = (char) (chars[charIndex] ^ (blobKey ^ mask));
        charIndex++;
      } while (charIndex < chars.length);
      strings[stringCount++] = new String(chars).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      blobKey = 117;
      lastBlob = true;
    }
    encryptedStrings = strings;
  }

  private static final String[] decodedStrings3 = new String[11];

  private static String decodeString3(int position, int length, int key) {
    int index = (position ^ key ^ 8748) & 0xFFFF;
    if (decodedStrings3[index] != null) {
      return decodedStrings3[index];
    }

    int stringByte = 0;
    char[] charArray = encryptedStrings[index].toCharArray();

    int rollingCypherType = charArray[stringByte] & 0xFF;
    int trueCypherType;
    switch (rollingCypherType) {
      case 0:
        trueCypherType = 102;
        break;
      case 1:
        trueCypherType = 98;
        break;
      case 2:
        trueCypherType = 121;
        break;
      case 3:
        trueCypherType = 232;
        break;
      case 4:
        trueCypherType = 22;
        break;
      case 5:
        trueCypherType = 42;
        break;
      case 6:
        trueCypherType = 219;
        break;
      case 7:
        trueCypherType = 152;
        break;
      case 8:
        trueCypherType = 35;
        break;
      case 9:
        trueCypherType = 46;
        break;
      case 10:
        trueCypherType = 71;
        break;
      case 11:
        trueCypherType = 51;
        break;
      case 12:
        trueCypherType = 26;
        break;
      case 13:
        trueCypherType = 37;
        break;
      case 14:
        trueCypherType = 94;
        break;
      case 15:
        trueCypherType = 233;
        break;
      case 16:
        trueCypherType = 65;
        break;
      case 17:
        trueCypherType = 12;
        break;
      case 18:
        trueCypherType = 241;
        break;
      case 19:
        trueCypherType = 200;
        break;
      case 20:
        trueCypherType = 49;
        break;
      case 21:
        trueCypherType = 79;
        break;
      case 22:
        trueCypherType = 114;
        break;
      case 23:
        trueCypherType = 194;
        break;
      case 24:
        trueCypherType = 70;
        break;
      case 25:
        trueCypherType = 39;
        break;
      case 26:
        trueCypherType = 52;
        break;
      case 27:
        trueCypherType = 184;
        break;
      case 28:
        trueCypherType = 45;
        break;
      case 29:
        trueCypherType = 191;
        break;
      case 30:
        trueCypherType = 0;
        break;
      case 31:
        trueCypherType = 239;
        break;
      case 32:
        trueCypherType = 33;
        break;
      case 33:
        trueCypherType = 142;
        break;
      case 34:
        trueCypherType = 62;
        break;
      case 35:
        trueCypherType = 126;
        break;
      case 36:
        trueCypherType = 38;
        break;
      case 37:
        trueCypherType = 122;
        break;
      case 38:
        trueCypherType = 20;
        break;
      case 39:
        trueCypherType = 215;
        break;
      case 40:
        trueCypherType = 57;
        break;
      case 41:
        trueCypherType = 129;
        break;
      case 42:
        trueCypherType = 82;
        break;
      case 43:
        trueCypherType = 179;
        break;
      case 44:
        trueCypherType = 237;
        break;
      case 45:
        trueCypherType = 209;
        break;
      case 46:
        trueCypherType = 150;
        break;
      case 47:
        trueCypherType = 161;
        break;
      case 48:
        trueCypherType = 73;
        break;
      case 49:
        trueCypherType = 154;
        break;
      case 50:
        trueCypherType = 157;
        break;
      case 51:
        trueCypherType = 244;
        break;
      case 52:
        trueCypherType = 180;
        break;
      case 53:
        trueCypherType = 53;
        break;
      case 54:
        trueCypherType = 128;
        break;
      case 55:
        trueCypherType = 214;
        break;
      case 56:
        trueCypherType = 101;
        break;
      case 57:
        trueCypherType = 250;
        break;
      case 58:
        trueCypherType = 188;
        break;
      case 59:
        trueCypherType = 119;
        break;
      case 60:
        trueCypherType = 72;
        break;
      case 61:
        trueCypherType = 10;
        break;
      case 62:
        trueCypherType = 89;
        break;
      case 63:
        trueCypherType = 235;
        break;
      case 64:
        trueCypherType = 189;
        break;
      case 65:
        trueCypherType = 117;
        break;
      case 66:
        trueCypherType = 213;
        break;
      case 67:
        trueCypherType = 249;
        break;
      case 68:
        trueCypherType = 139;
        break;
      case 69:
        trueCypherType = 47;
        break;
      case 70:
        trueCypherType = 207;
        break;
      case 71:
        trueCypherType = 251;
        break;
      case 72:
        trueCypherType = 78;
        break;
      case 73:
        trueCypherType = 108;
        break;
      case 74:
        trueCypherType = 185;
        break;
      case 75:
        trueCypherType = 90;
        break;
      case 76:
        trueCypherType = 225;
        break;
      case 77:
        trueCypherType = 171;
        break;
      case 78:
        trueCypherType = 55;
        break;
      case 79:
        trueCypherType = 86;
        break;
      case 80:
        trueCypherType = 1;
        break;
      case 81:
        trueCypherType = 140;
        break;
      case 82:
        trueCypherType = 246;
        break;
      case 83:
        trueCypherType = 165;
        break;
      case 84:
        trueCypherType = 66;
        break;
      case 85:
        trueCypherType = 216;
        break;
      case 86:
        trueCypherType = 156;
        break;
      case 87:
        trueCypherType = 151;
        break;
      case 88:
        trueCypherType = 104;
        break;
      case 89:
        trueCypherType = 243;
        break;
      case 90:
        trueCypherType = 109;
        break;
      case 91:
        trueCypherType = 77;
        break;
      case 92:
        trueCypherType = 199;
        break;
      case 93:
        trueCypherType = 13;
        break;
      case 94:
        trueCypherType = 212;
        break;
      case 95:
        trueCypherType = 25;
        break;
      case 96:
        trueCypherType = 2;
        break;
      case 97:
        trueCypherType = 6;
        break;
      case 98:
        trueCypherType = 201;
        break;
      case 99:
        trueCypherType = 160;
        break;
      case 100:
        trueCypherType = 60;
        break;
      case 101:
        trueCypherType = 116;
        break;
      case 102:
        trueCypherType = 8;
        break;
      case 103:
        trueCypherType = 169;
        break;
      case 104:
        trueCypherType = 211;
        break;
      case 105:
        trueCypherType = 138;
        break;
      case 106:
        trueCypherType = 34;
        break;
      case 107:
        trueCypherType = 118;
        break;
      case 108:
        trueCypherType = 110;
        break;
      case 109:
        trueCypherType = 135;
        break;
      case 110:
        trueCypherType = 203;
        break;
      case 111:
        trueCypherType = 18;
        break;
      case 112:
        trueCypherType = 64;
        break;
      case 113:
        trueCypherType = 202;
        break;
      case 114:
        trueCypherType = 224;
        break;
      case 115:
        trueCypherType = 229;
        break;
      case 116:
        trueCypherType = 147;
        break;
      case 117:
        trueCypherType = 115;
        break;
      case 118:
        trueCypherType = 197;
        break;
      case 119:
        trueCypherType = 50;
        break;
      case 120:
        trueCypherType = 99;
        break;
      case 121:
        trueCypherType = 177;
        break;
      case 122:
        trueCypherType = 245;
        break;
      case 123:
        trueCypherType = 167;
        break;
      case 124:
        trueCypherType = 164;
        break;
      case 125:
        trueCypherType = 123;
        break;
      case 126:
        trueCypherType = 32;
        break;
      case 127:
        trueCypherType = 68;
        break;
      case 128:
        trueCypherType = 195;
        break;
      case 129:
        trueCypherType = 137;
        break;
      case 130:
        trueCypherType = 172;
        break;
      case 131:
        trueCypherType = 255;
        break;
      case 132:
        trueCypherType = 56;
        break;
      case 133:
        trueCypherType = 248;
        break;
      case 134:
        trueCypherType = 204;
        break;
      case 135:
        trueCypherType = 88;
        break;
      case 136:
        trueCypherType = 247;
        break;
      case 137:
        trueCypherType = 205;
        break;
      case 138:
        trueCypherType = 158;
        break;
      case 139:
        trueCypherType = 234;
        break;
      case 140:
        trueCypherType = 131;
        break;
      case 141:
        trueCypherType = 31;
        break;
      case 142:
        trueCypherType = 155;
        break;
      case 143:
        trueCypherType = 144;
        break;
      case 144:
        trueCypherType = 24;
        break;
      case 145:
        trueCypherType = 19;
        break;
      case 146:
        trueCypherType = 85;
        break;
      case 147:
        trueCypherType = 80;
        break;
      case 148:
        trueCypherType = 210;
        break;
      case 149:
        trueCypherType = 163;
        break;
      case 150:
        trueCypherType = 100;
        break;
      case 151:
        trueCypherType = 148;
        break;
      case 152:
        trueCypherType = 240;
        break;
      case 153:
        trueCypherType = 218;
        break;
      case 154:
        trueCypherType = 146;
        break;
      case 155:
        trueCypherType = 97;
        break;
      case 156:
        trueCypherType = 59;
        break;
      case 157:
        trueCypherType = 48;
        break;
      case 158:
        trueCypherType = 30;
        break;
      case 159:
        trueCypherType = 220;
        break;
      case 160:
        trueCypherType = 54;
        break;
      case 161:
        trueCypherType = 254;
        break;
      case 162:
        trueCypherType = 92;
        break;
      case 163:
        trueCypherType = 83;
        break;
      case 164:
        trueCypherType = 91;
        break;
      case 165:
        trueCypherType = 186;
        break;
      case 166:
        trueCypherType = 113;
        break;
      case 167:
        trueCypherType = 95;
        break;
      case 168:
        trueCypherType = 230;
        break;
      case 169:
        trueCypherType = 41;
        break;
      case 170:
        trueCypherType = 84;
        break;
      case 171:
        trueCypherType = 14;
        break;
      case 172:
        trueCypherType = 208;
        break;
      case 173:
        trueCypherType = 61;
        break;
      case 174:
        trueCypherType = 170;
        break;
      case 175:
        trueCypherType = 153;
        break;
      case 176:
        trueCypherType = 136;
        break;
      case 177:
        trueCypherType = 67;
        break;
      case 178:
        trueCypherType = 143;
        break;
      case 179:
        trueCypherType = 145;
        break;
      case 180:
        trueCypherType = 16;
        break;
      case 181:
        trueCypherType = 44;
        break;
      case 182:
        trueCypherType = 17;
        break;
      case 183:
        trueCypherType = 36;
        break;
      case 184:
        trueCypherType = 226;
        break;
      case 185:
        trueCypherType = 124;
        break;
      case 186:
        trueCypherType = 7;
        break;
      case 187:
        trueCypherType = 242;
        break;
      case 188:
        trueCypherType = 178;
        break;
      case 189:
        trueCypherType = 159;
        break;
      case 190:
        trueCypherType = 130;
        break;
      case 191:
        trueCypherType = 132;
        break;
      case 192:
        trueCypherType = 193;
        break;
      case 193:
        trueCypherType = 238;
        break;
      case 194:
        trueCypherType = 134;
        break;
      case 195:
        trueCypherType = 149;
        break;
      case 196:
        trueCypherType = 182;
        break;
      case 197:
        trueCypherType = 11;
        break;
      case 198:
        trueCypherType = 3;
        break;
      case 199:
        trueCypherType = 75;
        break;
      case 200:
        trueCypherType = 168;
        break;
      case 201:
        trueCypherType = 253;
        break;
      case 202:
        trueCypherType = 93;
        break;
      case 203:
        trueCypherType = 58;
        break;
      case 204:
        trueCypherType = 223;
        break;
      case 205:
        trueCypherType = 15;
        break;
      case 206:
        trueCypherType = 127;
        break;
      case 207:
        trueCypherType = 162;
        break;
      case 208:
        trueCypherType = 206;
        break;
      case 209:
        trueCypherType = 4;
        break;
      case 210:
        trueCypherType = 74;
        break;
      case 211:
        trueCypherType = 176;
        break;
      case 212:
        trueCypherType = 111;
        break;
      case 213:
        trueCypherType = 96;
        break;
      case 214:
        trueCypherType = 76;
        break;
      case 215:
        trueCypherType = 198;
        break;
      case 216:
        trueCypherType = 106;
        break;
      case 217:
        trueCypherType = 196;
        break;
      case 218:
        trueCypherType = 227;
        break;
      case 219:
        trueCypherType = 112;
        break;
      case 220:
        trueCypherType = 236;
        break;
      case 221:
        trueCypherType = 181;
        break;
      case 222:
        trueCypherType = 231;
        break;
      case 223:
        trueCypherType = 221;
        break;
      case 224:
        trueCypherType = 228;
        break;
      case 225:
        trueCypherType = 217;
        break;
      case 226:
        trueCypherType = 120;
        break;
      case 227:
        trueCypherType = 222;
        break;
      case 228:
        trueCypherType = 252;
        break;
      case 229:
        trueCypherType = 125;
        break;
      case 230:
        trueCypherType = 21;
        break;
      case 231:
        trueCypherType = 166;
        break;
      case 232:
        trueCypherType = 141;
        break;
      case 233:
        trueCypherType = 173;
        break;
      case 234:
        trueCypherType = 28;
        break;
      case 235:
        trueCypherType = 63;
        break;
      case 236:
        trueCypherType = 175;
        break;
      case 237:
        trueCypherType = 9;
        break;
      case 238:
        trueCypherType = 5;
        break;
      case 239:
        trueCypherType = 174;
        break;
      case 240:
        trueCypherType = 187;
        break;
      case 241:
        trueCypherType = 105;
        break;
      case 242:
        trueCypherType = 43;
        break;
      case 243:
        trueCypherType = 87;
        break;
      case 244:
        trueCypherType = 27;
        break;
      case 245:
        trueCypherType = 107;
        break;
      case 246:
        trueCypherType = 133;
        break;
      case 247:
        trueCypherType = 190;
        break;
      case 248:
        trueCypherType = 192;
        break;
      case 249:
        trueCypherType = 40;
        break;
      case 250:
        trueCypherType = 103;
        break;
      case 251:
        trueCypherType = 29;
        break;
      case 252:
        trueCypherType = 183;
        break;
      case 253:
        trueCypherType = 69;
        break;
      case 254:
        trueCypherType = 81;
        break;
      default:
        trueCypherType = 23;
    }

    int rollingCypherKey1;
    int trueCypherKey1 = trueCypherType;
    int rollingCypherKey2 = length ^ key;
    int trueCypherKey2 = (rollingCypherKey2 & 0xFF) - trueCypherKey1;
    if (trueCypherKey2 < 0)
      trueCypherKey2 += 0x100;

    int trueCypherKey3 = ((rollingCypherKey2 & 0xFFFF) >>> 8) - trueCypherKey1;
    if (trueCypherKey3 < 0)
      trueCypherKey3 += 0x100;

    for (int c = 0; c < charArray.length; c++) {
      switch (c % 2) {
        case 0:
          rollingCypherKey1 = trueCypherKey2;
          charArray[c] ^= rollingCypherKey1;
          rollingCypherKey1 = (rollingCypherKey1 << 5) | (rollingCypherKey1 >>> 3);
          rollingCypherKey1 ^= charArray[c];
          trueCypherKey2 = rollingCypherKey1 & 0xFF;
          break;
        default:
          rollingCypherKey1 = trueCypherKey3;
          charArray[c] ^= rollingCypherKey1;
          rollingCypherKey1 = (rollingCypherKey1 << 5) | (rollingCypherKey1 >>> 3);
          rollingCypherKey1 ^= charArray[c];
          trueCypherKey3 = rollingCypherKey1 & 0xFF;
          break;
      }
    }
    decodedStrings3[index] = new String(charArray).intern();

    return decodedStrings3[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
