package com.intellij.ide.license.ui;

import com.intellij.ide.license.LicenseFlags;
import com.intellij.ide.consent2.ItemNode;
import com.intellij.ide.consent2.LicenseContext;
import com.intellij.ide.about.LicenseModel;
import com.intellij.ide.license.dialog.model.ServerItem;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Most members are reached through keyed reflective lookups in ReflectionHelper.
class LicenseServerPanel extends StringTable<LicenseModel> {
  @NotNull private final ItemNode stateHolder = new ItemNode();

  @NotNull private final JButton startButton;
  @Nullable private final JButton stopButton;
  @NotNull private final JButton addServerButton;
  @NotNull private final JButton removeServerButton;
  @NotNull private final JBTextField serverField;
  @NotNull private final JButton browseButton;
  @NotNull private final LoadingDecorator loadingDecorator;

  private boolean loaded;
  private boolean updating;
  private boolean busy;
  private boolean connected;
  private boolean valid;
  private boolean visible;
  private boolean pending;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Substitution table for the first character of an encoded string
  private static final int[] KEY_SHIFTS = {
    151, 0, 191, 162, 50, 20, 202, 201, 231, 207, 205, 248, 179, 170, 46, 84,
    119, 36, 181, 167, 235, 52, 128, 245, 110, 197, 220, 49, 209, 141, 55, 143,
    109, 122, 118, 33, 4, 104, 43, 61, 117, 198, 48, 31, 253, 152, 91, 121,
    216, 107, 146, 32, 165, 254, 224, 195, 161, 240, 125, 159, 87, 30, 223, 168,
    171, 230, 147, 177, 94, 188, 134, 72, 210, 51, 247, 100, 203, 112, 213, 113,
    133, 255, 225, 58, 59, 217, 250, 157, 9, 215, 228, 244, 105, 212, 130, 252,
    241, 186, 243, 21, 196, 183, 155, 65, 211, 95, 233, 132, 148, 8, 70, 176,
    145, 156, 166, 99, 14, 97, 29, 189, 137, 47, 111, 35, 77, 234, 80, 194,
    237, 163, 81, 103, 40, 249, 37, 90, 19, 74, 15, 54, 11, 75, 25, 169,
    38, 71, 219, 218, 7, 3, 153, 1, 114, 227, 16, 204, 221, 79, 116, 64,
    102, 24, 158, 199, 174, 193, 93, 12, 182, 17, 164, 136, 178, 89, 28, 222,
    68, 175, 45, 56, 92, 127, 66, 5, 144, 149, 131, 129, 78, 123, 13, 10,
    106, 76, 246, 126, 120, 96, 187, 208, 138, 154, 63, 185, 86, 18, 115, 60,
    214, 229, 73, 232, 192, 53, 239, 180, 142, 173, 62, 27, 44, 2, 85, 101,
    206, 135, 172, 251, 42, 242, 160, 23, 124, 69, 83, 98, 200, 57, 88, 34,
    6, 140, 82, 67, 26, 150, 22, 184, 139, 238, 41, 190, 236, 108, 226, 39
  };

  static {
    String[] strings = new String[16];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0018';
    int position = -1;
    int passKey = 114;
    boolean lastPass = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 64; break;
          case 1: mask = 85; break;
          case 2: mask = 106; break;
          case 3: mask = 44; break;
          case 4: mask = 80; break;
          case 5: mask = 105; break;
          default: mask = 83; break;
        }
        chars[index] = (char) (chars[index] ^ (passKey ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPass) {
        break;
      }
      // second block of encoded strings uses another key
      data = "";
      dataLength = "".length();
      chunkLength = '\u0018';
      position = -1;
      passKey = 123;
      lastPass = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[16];
  }

  LicenseServerPanel(@NotNull long decodeKey, @NotNull LicenseContext context, @NotNull LicenseModel model,
                     @NotNull Disposable disposable) {
    super(model, decodeKey ^ 0x4e50b1bcca27L);
    long layoutKey = decodeKey ^ 0x596b5ebf5d49L;
    long messageKey = decodeKey ^ 0x250bb1def8f8L;
    long fieldKey = decodeKey ^ 0x521019e003aL;
    long startKey = decodeKey ^ 0x3e81a47a9ea7L;
    long stopKey = decodeKey ^ 0x7d106be0851L;
    long buttonKey = decodeKey ^ 0xabfa4816facL;
    long browseKey = decodeKey ^ 0x55c536293d9bL;
    long rowKey = decodeKey ^ 0x71080c8a4e03L;
    long focusKey = decodeKey ^ 0x40b48208c4e6L;
    long listenerKey = decodeKey ^ 0x288d691b5ad6L;
    long pairKey = decodeKey ^ 0x25b24cd3622L;
    int pairHigh = (int) (pairKey >>> 32);
    int pairByte = (int) (pairKey << 32 >>> 56);
    int pairLow = (int) (pairKey << 40 >>> 40);
    String[] flags = StringTable.getFlags();

    if (context == null) {
      formatAndThrow(0);
    }

    if (model == null) {
      formatAndThrow(1);
    }

    if (disposable == null) {
      formatAndThrow(2);
    }

    try {
      Object[] panelArgs = ReflectionHelper.args(layoutKey, new GridBagLayout());
      Method createPanel = ReflectionHelper.method(-9138764952753952499L, decodeKey);
      JBPanel contentPanel;
      try {
        contentPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      setLayout(new GridLayout(1, 1));
      loadingDecorator = new LoadingDecorator(contentPanel, disposable, 300);
      LoadingDecorator decorator = (LoadingDecorator) ReflectionHelper.field(-8654124216102770180L, decodeKey).get(this);
      Object[] loadingTextArgs = ReflectionHelper.args(messageKey,
        decode(-805818360 + -(char) -31564, -805818360 - 28966, (int) decodeKey), new Object[0]);
      Method loadingTextMethod = ReflectionHelper.method(-9046318587565474049L, decodeKey);
      String loadingText;
      try {
        loadingText = (String) loadingTextMethod.invoke(null, loadingTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      decorator.setLoadingText(loadingText);
      add(((LoadingDecorator) ReflectionHelper.field(-8654124216102770180L, decodeKey).get(this)).getComponent());

      GroupLayout layout = new GroupLayout(contentPanel);
      contentPanel.setLayout(layout);

      GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);

      Object[] labelTextArgs = ReflectionHelper.args(messageKey,
        decode(-805818360 + -(char) -31565, 805818360 + (char) -25243, (int) decodeKey), new Object[0]);
      Method labelTextMethod = ReflectionHelper.method(-9046318587565474049L, decodeKey);
      String labelText;
      try {
        labelText = (String) labelTextMethod.invoke(null, labelTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final JLabel label = new JLabel(labelText);
      serverField = new JBTextField(30);
      Object[] setupFieldArgs = ReflectionHelper.args(ReflectionHelper.field(-8654029285728838928L, decodeKey).get(this), fieldKey);
      Method setupField = ReflectionHelper.method(-9138278335388860194L, decodeKey);
      try {
        setupField.invoke(null, setupFieldArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      StatusText emptyText = ((JBTextField) ReflectionHelper.field(-8654029285728838928L, decodeKey).get(this)).getEmptyText();
      Object[] emptyTextArgs = ReflectionHelper.args(messageKey,
        decode(-805818360 + -(char) -31566, -805818360 + -(char) -24764, (int) decodeKey), new Object[0]);
      Method emptyTextMethod = ReflectionHelper.method(-9046318587565474049L, decodeKey);
      String emptyTextValue;
      try {
        emptyTextValue = (String) emptyTextMethod.invoke(null, emptyTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      emptyText.setText(emptyTextValue);
      label.setLabelFor((JBTextField) ReflectionHelper.field(-8654029285728838928L, decodeKey).get(this));

      Object[] startTextArgs = ReflectionHelper.args(messageKey,
        decode(-805818360 + -(char) -31567, -805818360 - 22892, (int) decodeKey), new Object[0]);
      Method startTextMethod = ReflectionHelper.method(-9046318587565474049L, decodeKey);
      Object startText;
      try {
        startText = startTextMethod.invoke(null, startTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] modelArgs = ReflectionHelper.args(model);
      Method prepareModel = ReflectionHelper.method(-9088670864038894724L, decodeKey);
      try {
        prepareModel.invoke(null, modelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] startButtonArgs = ReflectionHelper.args(startText, startKey, (Runnable) () -> model.start());
      Method createStartButton = ReflectionHelper.method(-9171575458534679252L, decodeKey);
      JButton createdStart;
      try {
        createdStart = (JButton) createStartButton.invoke(this, startButtonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      startButton = createdStart;
      ((JButton) ReflectionHelper.field(-8654014938545102488L, decodeKey).get(this)).setEnabled(false);

      Object[] stopButtonArgs = ReflectionHelper.args(stopKey);
      Method createStopButton = ReflectionHelper.method(-9172775835929292737L, decodeKey);
      JButton createdStop;
      try {
        createdStop = (JButton) createStopButton.invoke(this, stopButtonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      stopButton = createdStop;

      Object[] addTextArgs = ReflectionHelper.args(messageKey,
        decode(-805818360 + -(char) -31560, -805818360 - 30207, (int) decodeKey), new Object[0]);
      Method addTextMethod = ReflectionHelper.method(-9046318587565474049L, decodeKey);
      Object addText;
      try {
        addText = addTextMethod.invoke(null, addTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] addButtonArgs = ReflectionHelper.args(addText, buttonKey);
      Method createAddButton = ReflectionHelper.method(-9164830481527790163L, decodeKey);
      JButton createdAdd;
      try {
        createdAdd = (JButton) createAddButton.invoke(this, addButtonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      addServerButton = createdAdd;

      Object[] removeTextArgs = ReflectionHelper.args(messageKey,
        decode(-805818360 + -(char) -31561, 805818360 + 32160, (int) decodeKey), new Object[0]);
      Method removeTextMethod = ReflectionHelper.method(-9046318587565474049L, decodeKey);
      Object removeText;
      try {
        removeText = removeTextMethod.invoke(null, removeTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] removeButtonArgs = ReflectionHelper.args(removeText, buttonKey);
      Method createRemoveButton = ReflectionHelper.method(-9164830481527790163L, decodeKey);
      JButton createdRemove;
      try {
        createdRemove = (JButton) createRemoveButton.invoke(this, removeButtonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.removeServerButton = createdRemove;
      ((JButton) ReflectionHelper.field(-8653900853840792233L, decodeKey).get(this)).setEnabled(false);

      Object[] browseButtonArgs = ReflectionHelper.args(browseKey);
      Method createBrowseButton = ReflectionHelper.method(-8653858680627442876L, decodeKey);
      JButton createdBrowse;
      try {
        createdBrowse = (JButton) createBrowseButton.invoke(null, browseButtonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      browseButton = createdBrowse;

      Object[] topRowArgs = ReflectionHelper.args(rowKey,
        new JComponent[]{(JButton) ReflectionHelper.field(-8654014938545102488L, decodeKey).get(this),
          (JButton) ReflectionHelper.field(-8653802959977808232L, decodeKey).get(this)});
      Method createTopRow = ReflectionHelper.method(-9143750274269054427L, decodeKey);
      final JComponent buttonPanel;
      try {
        buttonPanel = (JComponent) createTopRow.invoke(null, topRowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
      separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());

      Object[] bottomRowArgs = ReflectionHelper.args(rowKey,
        new JComponent[]{(JButton) ReflectionHelper.field(-8653900853840792233L, decodeKey).get(this),
          (JButton) ReflectionHelper.field(-8653720986518018096L, decodeKey).get(this),
          (JButton) ReflectionHelper.field(-8653611451245081508L, decodeKey).get(this)});
      Method createBottomRow = ReflectionHelper.method(-9143750274269054427L, decodeKey);
      JComponent commandPanel;
      try {
        commandPanel = (JComponent) createBottomRow.invoke(null, bottomRowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      hGroup.addComponent(label)
        .addGap(JBUI.scale(4))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent((JBTextField) ReflectionHelper.field(-8654029285728838928L, decodeKey).get(this))
                    .addComponent(buttonPanel)
                    .addComponent(separator)
                    .addComponent(commandPanel));

      vGroup.addGroup(
          layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(label, -1, -1, GroupLayout.PREFERRED_SIZE)
            .addComponent((JBTextField) ReflectionHelper.field(-8654029285728838928L, decodeKey).get(this), -1, -1,
                          GroupLayout.PREFERRED_SIZE)
        )
        .addGap(JBUI.scale(8))
        .addComponent(buttonPanel, -1, -1, GroupLayout.PREFERRED_SIZE)
        .addGap(JBUI.scale(8))
        .addComponent(separator, -1, -1, GroupLayout.PREFERRED_SIZE)
        .addGap(JBUI.scale(8))
        .addComponent(commandPanel, -1, -1, GroupLayout.PREFERRED_SIZE);

      layout.linkSize(0, new Component[]{buttonPanel, separator, commandPanel});
      Object[] focusArgs = ReflectionHelper.args(focusKey, ReflectionHelper.field(-8654029285728838928L, decodeKey).get(this));
      Method focusMethod = ReflectionHelper.method(-9165276805481073372L, decodeKey);
      try {
        focusMethod.invoke(this, focusArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((JBTextField) ReflectionHelper.field(-8654029285728838928L, decodeKey).get(this)).getDocument()
        .addDocumentListener(new ServerFieldListener(this));
      ((JButton) ReflectionHelper.field(-8653720986518018096L, decodeKey).get(this)).addActionListener(event -> {
        try {
          long lambdaKey = 658291956932L;
          Object[] actionArgs = ReflectionHelper.args(lambdaKey ^ 0x15f0bcc09982L);
          Method action = ReflectionHelper.method(1792203561214344744L, lambdaKey);
          try {
            action.invoke(model, actionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      ((JButton) ReflectionHelper.field(-8653900853840792233L, decodeKey).get(this)).addActionListener(event -> {
        try {
          long lambdaKey = 4723930775873L;
          Object[] actionArgs = ReflectionHelper.args(lambdaKey ^ 0x3de69a4cc97dL);
          Method action = ReflectionHelper.method(4998284710052038245L, lambdaKey);
          try {
            action.invoke(this, actionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      Object[] serverListenerArgs = ReflectionHelper.args(ReflectionHelper.field(-9130427850522684241L, decodeKey).get(null),
        (Consumer<ServerItem>) item -> {
          try {
            long lambdaKey = 74136181819522L;
            long lambdaPacked = lambdaKey ^ 0x1bcf745e51f0L;
            int lambdaHigh = (int) (lambdaPacked >>> 32);
            int lambdaByte = (int) (lambdaPacked << 32 >>> 56);
            int lambdaLow = (int) (lambdaPacked << 40 >>> 40);
            long validateKey = lambdaKey ^ 0x5cbfaf6aa77L;
            long buttonsKey = lambdaKey ^ 0x502c3c03719fL;
            long addressKey = lambdaKey ^ 0x151197116b64L;
            String[] lambdaFlags = StringTable.getFlags();
            String address = "";
            if (lambdaFlags == null) {
              return;
            }
            if (item != null) {
              Object[] nameArgs = ReflectionHelper.args(lambdaHigh, (byte) lambdaByte, lambdaLow);
              Method getName = ReflectionHelper.method(5347522088320061360L, lambdaKey);
              Object name;
              try {
                name = getName.invoke(item, nameArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              String serverName = (String) name;
              if (lambdaFlags == null) {
                return;
              }
              if (serverName != null) {
                address = serverName;
              }
            }
            Object holder = ReflectionHelper.field(5520231112386458414L, lambdaKey).get(this);
            Object[] checkArgs = ReflectionHelper.args(validateKey, address);
            Method check = ReflectionHelper.method(5520212233224609313L, lambdaKey);
            boolean accepted;
            try {
              accepted = (Boolean) check.invoke(holder, checkArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ReflectionHelper.field(5520053620581653569L, lambdaKey).setBoolean(this, accepted);
            Object[] updateArgs = ReflectionHelper.args(buttonsKey);
            Method update = ReflectionHelper.method(5520127997486494250L, lambdaKey);
            try {
              update.invoke(this, updateArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] setAddressArgs = ReflectionHelper.args(addressKey, address);
            Method setAddress = ReflectionHelper.method(5519257769509986774L, lambdaKey);
            try {
              setAddress.invoke(this, setAddressArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, listenerKey);
      Method subscribeServer = ReflectionHelper.method(-9125504427321279641L, decodeKey);
      try {
        subscribeServer.invoke(model, serverListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] pairListenerArgs = ReflectionHelper.args(pairHigh, ReflectionHelper.field(-9132161171512197383L, decodeKey).get(null),
        (byte) pairByte, ReflectionHelper.field(-9130427850522684241L, decodeKey).get(null), pairLow,
        (Consumer<Pair>) pair -> {
          try {
            long lambdaKey = 108206707698881L;
            long lambdaPacked = lambdaKey ^ 0x43f120d1db91L;
            int lambdaHigh = (int) (lambdaPacked >>> 32);
            int lambdaByte = (int) (lambdaPacked << 32 >>> 56);
            int lambdaLow = (int) (lambdaPacked << 40 >>> 40);
            long buttonsKey = lambdaKey ^ 0x6981e89d7a94L;
            ServerItem first = (ServerItem) pair.first;
            String[] lambdaFlags = StringTable.getFlags();
            ServerItem second = (ServerItem) pair.second;
            boolean firstActive = false;
            if (lambdaFlags == null || first != null) {
              Object[] activeArgs = ReflectionHelper.args(lambdaHigh, (byte) lambdaByte, lambdaLow);
              Method isActive = ReflectionHelper.method(-1263438849783711282L, lambdaKey);
              try {
                firstActive = (Boolean) isActive.invoke(first, activeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            ReflectionHelper.field(-1667498443829737762L, lambdaKey).setBoolean(this, firstActive);
            boolean secondActive = false;
            if (lambdaFlags == null || second != null) {
              Object[] activeArgs = ReflectionHelper.args(lambdaHigh, (byte) lambdaByte, lambdaLow);
              Method isActive = ReflectionHelper.method(-1263438849783711282L, lambdaKey);
              try {
                secondActive = (Boolean) isActive.invoke(second, activeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            ReflectionHelper.field(-1667580203931044232L, lambdaKey).setBoolean(this, secondActive);
            Object[] updateArgs = ReflectionHelper.args(buttonsKey);
            Method update = ReflectionHelper.method(-1667670728970101331L, lambdaKey);
            try {
              update.invoke(this, updateArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      Method subscribePair = ReflectionHelper.method(-9138930113104771272L, decodeKey);
      try {
        subscribePair.invoke(model, pairListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags != null) {
        return;
      }
      LicenseFlags.setFlag(LicenseFlags.getFlag());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void startRefresh(long decodeKey) {
    try {
      long loadingKey = decodeKey ^ 0x324544b91e69L;
      long refreshKey = decodeKey ^ 0x47f6381be89L;
      ReflectionHelper.field(-8347536628986994873L, decodeKey).setBoolean(this, true);
      Object[] loadingArgs = ReflectionHelper.args(loadingKey);
      Method updateLoadingMethod = ReflectionHelper.method(-8347873214137894576L, decodeKey);
      try {
        updateLoadingMethod.invoke(this, loadingArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseModel currentModel = (LicenseModel) ReflectionHelper.field(-8439713820555885523L, decodeKey).get(this);
      Object[] refreshArgs = ReflectionHelper.args(refreshKey);
      Method refresh = ReflectionHelper.method(-8347565295628893622L, decodeKey);
      Object future;
      try {
        future = refresh.invoke(currentModel, refreshArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] completionArgs = ReflectionHelper.args((BiConsumer<Void, Throwable>) (result, error) -> {
        try {
          long lambdaKey = 90010000790303L;
          long resetKey = lambdaKey ^ 0x5a3528dd054aL;
          ReflectionHelper.field(-7564640163049044892L, lambdaKey).setBoolean(this, false);
          Object[] resetArgs = ReflectionHelper.args(resetKey);
          Method reset = ReflectionHelper.method(-7564624631619132813L, lambdaKey);
          try {
            reset.invoke(this, resetArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method whenComplete = ReflectionHelper.method(-8495013525804673661L, decodeKey);
      try {
        whenComplete.invoke(future, completionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void updateLoading(long decodeKey) {
    try {
      long notifyKey = decodeKey ^ 0x18a92e09af48L;
      String[] flags = StringTable.getFlags();
      boolean loading = ReflectionHelper.field(-7903902550122922934L, decodeKey).getBoolean(this);
      if (flags != null) {
        loading = loading
                  || ReflectionHelper.field(-7903824895804830484L, decodeKey).getBoolean(this)
                  || ReflectionHelper.field(-7904197858745515730L, decodeKey).getBoolean(this);
      }

      boolean showLoading = ReflectionHelper.field(-7905779842315642091L, decodeKey).getBoolean(this);
      if (decodeKey > 0L && flags != null) {
        if (showLoading == loading) {
          return;
        }
        ReflectionHelper.field(-7905779842315642091L, decodeKey).setBoolean(this, loading);
        Object[] notifyArgs = ReflectionHelper.args(notifyKey);
        Method notifyMethod = ReflectionHelper.method(-7904899610570380035L, decodeKey);
        try {
          notifyMethod.invoke(this, notifyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        showLoading = loading;
      }

      if (showLoading) {
        ((LoadingDecorator) ReflectionHelper.field(-7907387389689742247L, decodeKey).get(this)).startLoading(false);
        if (flags != null) {
          return;
        }
      }
      ((LoadingDecorator) ReflectionHelper.field(-7907387389689742247L, decodeKey).get(this)).stopLoading();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void updateButtons(long decodeKey) {
    try {
      String[] flags = StringTable.getFlags();

      JButton firstButton = (JButton) ReflectionHelper.field(4398843770651859845L, decodeKey).get(this);
      boolean firstEnabled = ReflectionHelper.field(4396775103206239710L, decodeKey).getBoolean(this);
      if (decodeKey > 0L && flags != null) {
        firstEnabled = firstEnabled && !ReflectionHelper.field(4395829584618894429L, decodeKey).getBoolean(this);
      }
      else if (flags != null) {
        firstEnabled = !firstEnabled;
      }
      firstButton.setEnabled(firstEnabled);

      JButton secondButton = (JButton) ReflectionHelper.field(4398566328487419197L, decodeKey).get(this);
      boolean secondEnabled = ReflectionHelper.field(4395829584618894429L, decodeKey).getBoolean(this);
      if (flags != null) {
        secondEnabled = !secondEnabled;
      }
      secondButton.setEnabled(secondEnabled);

      Object target = this;
      if (decodeKey > 0L) {
        if (flags != null && ReflectionHelper.field(4398488888867341429L, decodeKey).get(this) != null) {
          JButton optionalButton = (JButton) ReflectionHelper.field(4398488888867341429L, decodeKey).get(this);
          boolean optionalEnabled = !ReflectionHelper.field(4395829584618894429L, decodeKey).getBoolean(this);
          optionalButton.setEnabled(optionalEnabled);
        }
        target = ReflectionHelper.field(4398785859314425885L, decodeKey).get(target);
      }
      JBTextField textField = (JBTextField) target;
      boolean fieldEnabled = ReflectionHelper.field(4395829584618894429L, decodeKey).getBoolean(this);
      if (flags != null) {
        fieldEnabled = !fieldEnabled;
      }
      textField.setEnabled(fieldEnabled);

      JButton thirdButton = (JButton) ReflectionHelper.field(4398395467707322298L, decodeKey).get(this);
      boolean thirdEnabled = ReflectionHelper.field(4396775103206239710L, decodeKey).getBoolean(this);
      if (decodeKey > 0L && flags != null) {
        thirdEnabled = thirdEnabled && !ReflectionHelper.field(4395829584618894429L, decodeKey).getBoolean(this);
      }
      else if (flags != null) {
        thirdEnabled = !thirdEnabled;
      }
      thirdButton.setEnabled(thirdEnabled);

      JButton lastButton = (JButton) ReflectionHelper.field(4396960615587149489L, decodeKey).get(this);
      boolean lastEnabled = ReflectionHelper.field(4395829584618894429L, decodeKey).getBoolean(this);
      if (flags != null) {
        lastEnabled = !lastEnabled;
      }
      lastButton.setEnabled(lastEnabled);
      ((JButton) ReflectionHelper.field(4396960615587149489L, decodeKey).get(this)).setVisible(true);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void selectServer(@NotNull int keyHigh, byte keyByte, @NotNull String serverName, int keyLow) {
    try {
      long decodeKey = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long selectKey = decodeKey ^ 0x58f9b8f91e8aL;
      String[] flags = StringTable.getFlags();
      if (serverName == null) {
        Object[] reportArgs = ReflectionHelper.args(3);
        Method report = ReflectionHelper.method(-1381623427639438822L, decodeKey);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // skip nested updates
      if (ReflectionHelper.field(-1381595209444063569L, decodeKey).getBoolean(this)) {
        return;
      }
      if (flags != null) {
        if (keyLow < 0) {
          return;
        }
        if (ReflectionHelper.field(-1381513089877096611L, decodeKey).getBoolean(this)) {
          return;
        }
      }

      ReflectionHelper.field(-1381595209444063569L, decodeKey).setBoolean(this, true);
      try {
        LicenseModel currentModel = (LicenseModel) ReflectionHelper.field(-1578728324797651750L, decodeKey).get(this);
        Object selection = ReflectionHelper.field(-1553409243076984940L, decodeKey).get(null);
        Object[] wrapArgs = ReflectionHelper.args(serverName);
        Method wrap = ReflectionHelper.method(-1549701055829834255L, decodeKey);
        Object wrapped;
        try {
          wrapped = wrap.invoke(null, wrapArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] selectArgs = ReflectionHelper.args(selectKey, selection, wrapped);
        Method select = ReflectionHelper.method(-1556497184742179924L, decodeKey);
        try {
          select.invoke(currentModel, selectArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Throwable e) {
        ReflectionHelper.field(-1381595209444063569L, decodeKey).setBoolean(this, false);
        throw e;
      }
      ReflectionHelper.field(-1381595209444063569L, decodeKey).setBoolean(this, false);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void setServerAddress(@NotNull long decodeKey, @NotNull String value) {
    try {
      String[] flags = StringTable.getFlags();
      if (decodeKey >= 0L && value == null) {
        Object[] reportArgs = ReflectionHelper.args(4);
        Method report = ReflectionHelper.method(2881799140772829495L, decodeKey);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // skip nested updates
      if (ReflectionHelper.field(2881926589512748144L, decodeKey).getBoolean(this)) {
        return;
      }
      if (flags != null) {
        if (decodeKey < 0L) {
          return;
        }
        if (ReflectionHelper.field(2881986718847683970L, decodeKey).getBoolean(this)) {
          return;
        }
      }

      ReflectionHelper.field(2881926589512748144L, decodeKey).setBoolean(this, true);
      try {
        ((JBTextField) ReflectionHelper.field(2878052307614874342L, decodeKey).get(this)).setText(value);
      }
      catch (Throwable e) {
        ReflectionHelper.field(2881926589512748144L, decodeKey).setBoolean(this, false);
        throw e;
      }
      ReflectionHelper.field(2881926589512748144L, decodeKey).setBoolean(this, false);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  void onServerChanged(int keyHigh, byte keyByte, int keyLow) {
  }

  void reload(long decodeKey) {
    try {
      long reloadKey = decodeKey ^ 0x4ee379838cccL;
      int reloadHigh = (int) (reloadKey >>> 32);
      int reloadByte = (int) (reloadKey << 32 >>> 56);
      int reloadLow = (int) (reloadKey << 40 >>> 40);
      LicenseModel currentModel = (LicenseModel) ReflectionHelper.field(-3142559838300628306L, decodeKey).get(this);
      Object[] reloadArgs = ReflectionHelper.args(reloadHigh, (byte) reloadByte, reloadLow);
      Method reloadMethod = ReflectionHelper.method(-3268307577200133064L, decodeKey);
      try {
        reloadMethod.invoke(currentModel, reloadArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void formatAndThrow(int index) {
    long key = 49089904853048L;
    String[] flags = StringTable.getFlags();
    String pattern = decode(-1571267160 + -(char) -2802, 1571398230 - (char) -11032, (int) key);
    Object[] args = new Object[3];

    if (flags != null) {
      switch (index) {
        case 1:
          args[0] = decode(-1571267160 + -(char) -2796, 1571398230 - (char) -1138, (int) key);
          break;
        case 2:
          args[0] = decode(-1571267160 + -(char) -2797, 1571398230 - (char) -4894, (int) key);
          break;
        case 3:
          args[0] = decode(-1571267160 + -(char) -2798, 1571398230 - (char) -9134, (int) key);
          break;
        case 4:
          args[0] = decode(-1571267160 + -(char) -2799, 1571267160 + (char) -6865, (int) key);
          break;
        default:
          args[0] = decode(-1571267160 + -(char) -2803, 1571267160 + (char) -7478, (int) key);
          break;
      }
    }

    args[1] = decode(-1571267160 + -(char) -2792, -1571398230 - -(char) -16269, (int) key);
    if (flags != null) {
      switch (index) {
        case 3:
          args[2] = decode(-1571267160 + -(char) -2794, 1571398230 - (char) -13880, (int) key);
          break;
        case 4:
          args[2] = decode(-1571267160 + -(char) -2795, -1571398230 - -(char) -6169, (int) key);
          break;
        default:
          args[2] = decode(-1571267160 + -(char) -2793, 1571398230 - (char) -11848, (int) key);
          break;
      }
    }
    throw new IllegalArgumentException(String.format(pattern, args));
  }

  private static String decode(int index, int keyA, int keyB) {
    int position = (index ^ keyB ^ 0x28a4) & 0xffff;
    if (decodedStrings[position] == null) {
      char[] chars = encodedStrings[position].toCharArray();
      int shift = KEY_SHIFTS[chars[0] & 0xff];
      int mixed = keyA ^ keyB;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int c = 0; c < chars.length; c++) {
        if (c % 2 == 0) {
          chars[c] = (char) (chars[c] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[c]) & 0xff;
        }
        else {
          chars[c] = (char) (chars[c] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[c]) & 0xff;
        }
      }

      decodedStrings[position] = new String(chars).intern();
    }

    return decodedStrings[position];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
