package com.intellij.ide.sharing.ui;

import com.intellij.ide.remote.session.ActionContext;
import com.intellij.ide.remote.session.ActionSource;
import com.intellij.ide.remote.session.ExpandableAction;
import com.intellij.ide.remote.session.IndexedParticipant;
import com.intellij.ide.remote.session.NamedParticipant;
import com.intellij.ide.remote.sharing.session.Participant;
import com.intellij.ide.remote.session.ParticipantAction;
import com.intellij.ide.remote.session.RemoteToken;
import com.intellij.ide.remote.session.ServiceParticipant;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.MemberLookup;

import java.awt.Component;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

/**
 * Banner panel showing the session user and the buttons for the reported actions.
 */
class SharingPanel extends AbstractBannerPanel<RemoteToken> {
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decodes the string table
  static {
    String[] strings = new String[17];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\u001f';
    int position = -1;
    chunks:
    while (true) {
      int key = 56;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int k = 0;
        do {
          int mask = k % 7 == 0 ? 15 : k % 7 == 1 ? 38 : k % 7 == 2 ? 19 : k % 7 == 3 ? 96 :
                     k % 7 == 4 ? 29 : k % 7 == 5 ? 102 : 56;
          chars[k] = (char)(chars[k] ^ (key ^ mask));
          k++;
        }
        while (k < chars.length);
        String decoded = new String(chars).intern();
        if (stage == 0) {
          strings[count++] = decoded;
          if ((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
          }
          else {
            encodedStrings = strings;
            decodedStrings = new String[17];
            break chunks;
          }
        }
        else {
          strings[count++] = decoded;
          if ((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
            continue chunks;
          }
          data = "";
          dataLength = data.length();
          chunkLength = '\u0006';
          position = -1;
        }
        key = 124;
        position++;
        chunk = data.substring(position, position + chunkLength);
        stage = 0;
      }
    }
  }

  SharingPanel(@NotNull RemoteToken token, long sessionSeed) {
    super(token, sessionSeed ^ 0x45d9ca562a24L);
  }

  @Override
  protected boolean isCloseable() {
    return true;
  }

  @Override
  @NotNull
  JPanel createContentPanel(long sessionSeed) {
    long panelKey = sessionSeed ^ 0x11805da424d6L;
    long userInfoKey = sessionSeed ^ 0x1021f10667f5L;
    long buttonsKey = sessionSeed ^ 0x44ed8801b6d4L;
    Object[] panelArgs = MemberLookup.args(panelKey);
    JBPanel panel = (JBPanel)invoke(MemberLookup.method(-817683878087930772L, sessionSeed), null, panelArgs);
    GroupLayout layout = new GroupLayout(panel);
    panel.setLayout(layout);

    GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
    GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

    layout.setHorizontalGroup(hGroup);
    layout.setVerticalGroup(vGroup);

    Object[] userInfoArgs = MemberLookup.args(userInfoKey);
    JComponent userInfoPanel = (JComponent)invoke(MemberLookup.method(-792019255277441297L, sessionSeed), this, userInfoArgs);
    Object[] buttonArgs = MemberLookup.args(buttonsKey);
    JComponent buttonPanel = (JComponent)invoke(MemberLookup.method(-791807621068443861L, sessionSeed), this, buttonArgs);

    hGroup.addGap(0, 0, Short.MAX_VALUE)
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                          .addComponent(userInfoPanel)
                          .addComponent(buttonPanel))
          .addGap(0, 0, Short.MAX_VALUE);

    vGroup.addGap(0, 0, Short.MAX_VALUE)
          .addComponent(userInfoPanel)
          .addGap(JBUI.scale(40))
          .addComponent(buttonPanel)
          .addGap(JBUI.scale(14))
          .addGap(0, 0, Short.MAX_VALUE);
    return panel;
  }

  @Override
  int getColumnCount(long sessionSeed) {
    return 0;
  }

  // Create panel with a user information
  @NotNull
  private JComponent createUserInfoPanel(long sessionSeed) {
    long panelKey = sessionSeed ^ 0x1a1aca24323L;
    long listenerKey = sessionSeed ^ 0x76e3e95364d5L;
    Object[] panelArgs = MemberLookup.args(panelKey);
    JBPanel panel = (JBPanel)invoke(MemberLookup.method(-7831178137508041831L, sessionSeed), null, panelArgs);

    RemoteToken token = (RemoteToken)readField(MemberLookup.field(-7831531970680708174L, sessionSeed), this);
    Object[] listenerArgs = MemberLookup.args(listenerKey,
                                              readField(MemberLookup.field(-7831274736252887906L, sessionSeed), null),
                                              readField(MemberLookup.field(-7856692217295346950L, sessionSeed), null),
                                              (Consumer<Pair>)userInfo -> {
                                                long lambdaKey = 24473517792531L;
                                                long titleKey = lambdaKey ^ 0x6e045d3b4633L;
                                                long sessionLabelKey = lambdaKey ^ 0x6f4c121356e7L;
                                                panel.removeAll();
                                                GroupLayout layout = new GroupLayout(panel);
                                                panel.setLayout(layout);

                                                GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
                                                GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

                                                layout.setHorizontalGroup(hGroup);
                                                layout.setVerticalGroup(vGroup);

                                                String sessionName = (String)userInfo.first;
                                                int[] flags = FlowFlags.current();
                                                Participant participant = (Participant)userInfo.second;

                                                if (flags == null) {
                                                  return;
                                                }

                                                if (sessionName != null && participant != null) {
                                                  JLabel imageLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
                                                  boolean isService = participant instanceof ServiceParticipant;
                                                  String userTitle;
                                                  if (isService) {
                                                    userTitle = sessionName;
                                                  }
                                                  else {
                                                    Object[] titleArgs = MemberLookup.args(titleKey, participant);
                                                    userTitle = (String)invoke(MemberLookup.method(-7048551216344418778L, lambdaKey), null, titleArgs);
                                                  }
                                                  JLabel userTitleLabel = new JLabel(userTitle);

                                                  JLabel sessionNameLabel;
                                                  if (isService) {
                                                    Object[] labelArgs = MemberLookup.args(decryptString(-794153130 - 1955, -794153130 - -5127, (int)lambdaKey),
                                                                                           sessionLabelKey, new Object[0]);
                                                    String labelText = (String)invoke(MemberLookup.method(-7172170272380026735L, lambdaKey), null, labelArgs);
                                                    sessionNameLabel = new JLabel(labelText);
                                                  }
                                                  else {
                                                    sessionNameLabel = null;
                                                  }

                                                  JBFont font = JBFont.regular();
                                                  float fontSize = isService ? 17f : 11f;
                                                  userTitleLabel.setFont(font.biggerOn(fontSize).asBold());

                                                  hGroup.addComponent(imageLabel)
                                                        .addComponent(userTitleLabel);

                                                  if (sessionNameLabel != null) {
                                                    hGroup.addComponent(sessionNameLabel);
                                                  }

                                                  vGroup.addGap(JBUI.scale(8))
                                                        .addComponent(imageLabel)
                                                        .addGap(JBUI.scale(14))
                                                        .addComponent(userTitleLabel);

                                                  if (sessionNameLabel != null) {
                                                    vGroup.addGap(JBUI.scale(6))
                                                          .addComponent(sessionNameLabel);
                                                  }
                                                }

                                                panel.revalidate();
                                                panel.repaint();
                                              });
    invoke(MemberLookup.method(-7831096787727874926L, sessionSeed), token, listenerArgs);
    return panel;
  }

  // Compose user title for the participant instance
  @NlsSafe
  private static String getUserTitle(long seed, Participant participant) {
    long formatKey = seed ^ 0x1484f2810d4L;
    long indexKey = seed ^ 0x50bd7cf861ceL;
    int[] flags = FlowFlags.current();
    boolean matches = participant instanceof NamedParticipant;
    if (flags != null) {
      if (matches) {
        Object[] titleArgs = MemberLookup.args(decryptString(-1919913360 - -(char) -4332, 1919913360 - (char) -6023, (int)seed),
                                               formatKey, new Object[0]);
        return (String)invoke(MemberLookup.method(-2718983235075357022L, seed), null, titleArgs);
      }
      matches = participant instanceof IndexedParticipant;
    }
    if (!matches) {
      return decryptString(-1919913360 - -(char) -4330, -1919913360 - -(char) -25709, (int)seed);
    }
    IndexedParticipant indexedParticipant = (IndexedParticipant)participant;
    String format = decryptString(-1919913360 - -(char) -4331, 1919913360 - (char) -2964, (int)seed);
    Object[] params = new Object[1];
    Object[] indexArgs = MemberLookup.args(indexKey);
    int index = (Integer)invoke(MemberLookup.method(-2874099365012670838L, seed), indexedParticipant, indexArgs);
    params[0] = index;
    Object[] titleArgs = MemberLookup.args(format, formatKey, params);
    return (String)invoke(MemberLookup.method(-2718983235075357022L, seed), null, titleArgs);
  }

  // Create buttons panel based on reported actions
  @NotNull
  private JComponent createButtonPanel(long sessionSeed) {
    long panelKey = sessionSeed ^ 0x556dd5a59202L;
    long listenerKey = sessionSeed ^ 0x2d43b6b0c441L;
    Object[] panelArgs = MemberLookup.args(panelKey);
    JBPanel panel = (JBPanel)invoke(MemberLookup.method(4788245826805758648L, sessionSeed), null, panelArgs);

    RemoteToken token = (RemoteToken)readField(MemberLookup.field(4787779291040576147L, sessionSeed), this);
    Object[] listenerArgs = MemberLookup.args(readField(MemberLookup.field(4783590763094122818L, sessionSeed), null), listenerKey,
                                              (Consumer<List>)actions -> {
                                                long lambdaKey = 80513656406603L;
                                                long actionButtonKey = lambdaKey ^ 0x5230ff0c482bL;
                                                long firstButtonKey = lambdaKey ^ 0x336060387556L;
                                                long firstButtonOtherKey = lambdaKey ^ 0x595d51613bcfL;
                                                long trailingButtonKey = lambdaKey ^ 0x722e77e4d749L;
                                                int[] flags = FlowFlags.current();

                                                panel.removeAll();
                                                GroupLayout layout = new GroupLayout(panel);
                                                panel.setLayout(layout);

                                                GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
                                                GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

                                                layout.setHorizontalGroup(hGroup);
                                                layout.setVerticalGroup(vGroup);

                                                List<JButton> buttons = new ArrayList<>();

                                                if (flags == null) {
                                                  return;
                                                }

                                                if (actions != null) {
                                                  for (int i = 0; ; i++) {
                                                    Object[] countArgs = MemberLookup.noArgs();
                                                    int count = (Integer)invoke(MemberLookup.method(-4580957259563289210L, lambdaKey), actions, countArgs);
                                                    if (i >= count) {
                                                      break;
                                                    }
                                                    Object[] itemArgs = MemberLookup.args(i);
                                                    Object item = invoke(MemberLookup.method(-4580932277461513437L, lambdaKey), actions, itemArgs);
                                                    Object[] buttonArgs = MemberLookup.args(actionButtonKey, (ParticipantAction)item);
                                                    JButton button = (JButton)invoke(MemberLookup.method(-4505852935879371775L, lambdaKey), this, buttonArgs);

                                                    // The first button gets two extra calls
                                                    if (i == 0) {
                                                      Object[] firstArgs = MemberLookup.args(button, firstButtonKey);
                                                      invoke(MemberLookup.method(-4545021851423174831L, lambdaKey), this, firstArgs);
                                                      Object[] otherArgs = MemberLookup.args(button, firstButtonOtherKey);
                                                      invoke(MemberLookup.method(-4560874821971019641L, lambdaKey), this, otherArgs);
                                                    }
                                                    Object[] addArgs = MemberLookup.args(button);
                                                    invoke(MemberLookup.method(-4581665441753732604L, lambdaKey), buttons, addArgs);

                                                    int buttonWidth = JBUI.scale(286);
                                                    int buttonHeight = JBUI.scale(46);

                                                    hGroup.addComponent(button, -1, buttonWidth, buttonWidth);
                                                    vGroup.addComponent(button, -1, buttonHeight, buttonHeight);

                                                    Object[] sizeArgs = MemberLookup.noArgs();
                                                    int size = (Integer)invoke(MemberLookup.method(-4580957259563289210L, lambdaKey), actions, sizeArgs);
                                                    if (i < size - 1) {
                                                      vGroup.addGap(JBUI.scale(6));
                                                    }
                                                  }
                                                  vGroup.addGap(JBUI.scale(24));

                                                  Object[] trailingArgs = MemberLookup.args(trailingButtonKey);
                                                  JButton trailingButton = (JButton)invoke(MemberLookup.method(-4505955020830859283L, lambdaKey), null, trailingArgs);
                                                  hGroup.addComponent(trailingButton);
                                                  vGroup.addComponent(trailingButton);
                                                  vGroup.addGap(JBUI.scale(8));
                                                }

                                                Object[] arrayArgs = MemberLookup.args(new JButton[0]);
                                                Object buttonArray = invoke(MemberLookup.method(-4506337660975584751L, lambdaKey), buttons, arrayArgs);
                                                if (((Component[])buttonArray).length > 0) {
                                                  layout.linkSize(SwingConstants.HORIZONTAL, (Component[])buttonArray);
                                                }

                                                panel.revalidate();
                                                panel.repaint();
                                              });
    invoke(MemberLookup.method(4795854055416076974L, sessionSeed), token, listenerArgs);
    return panel;
  }

  // Create labeled button for the provided action
  @NotNull
  private JButton createActionButton(@NotNull long actionButtonSeed, @NotNull ParticipantAction action) {
    long textKey = actionButtonSeed ^ 0x775fa4880cd9L;
    long contextButtonKey = actionButtonSeed ^ 0x3ff4c4f7ce77L;
    long descriptionKey = actionButtonSeed ^ 0x34ac03f626c6L;
    long expandableButtonKey = actionButtonSeed ^ 0x5ce76be3cc60L;
    long sourceButtonKey = actionButtonSeed ^ 0x29f3d0eefc86L;
    int[] flags = FlowFlags.current();

    Object[] textArgs = MemberLookup.args(textKey);
    String text = (String)invoke(MemberLookup.method(-8548267795550880977L, actionButtonSeed), action, textArgs);

    boolean matches = action instanceof ActionContext;
    if (actionButtonSeed >= 0L && flags != null) {
      if (matches) {
        ActionContext actionContext = (ActionContext)action;
        Object[] buttonArgs = MemberLookup.args(contextButtonKey, text);
        JButton button = (JButton)invoke(MemberLookup.method(-8548407162836141515L, actionButtonSeed), this, buttonArgs);
        button.addActionListener(event -> {
          long listenerKey = 94191293125489L;
          Object[] runArgs = MemberLookup.args(listenerKey ^ 0x4d9fd1f7baebL);
          invoke(MemberLookup.method(5778524293302470136L, listenerKey), actionContext, runArgs);
        });
        return button;
      }
      matches = action instanceof ExpandableAction;
    }

    if (flags != null) {
      if (matches) {
        ExpandableAction expandableAction = (ExpandableAction)action;
        Object[] descriptionArgs = MemberLookup.args(descriptionKey);
        String description = (String)invoke(MemberLookup.method(-8548215155091491009L, actionButtonSeed), expandableAction, descriptionArgs);
        Object[] actionArgs = MemberLookup.args(expandableAction);
        invoke(MemberLookup.method(-8583599921718010041L, actionButtonSeed), null, actionArgs);
        Object[] buttonArgs = MemberLookup.args(expandableButtonKey, text, description,
                                                (Supplier<CompletionStage>)() -> expandableAction.perform());
        JButton button = (JButton)invoke(MemberLookup.method(-8548149985331772058L, actionButtonSeed), this, buttonArgs);
        return button;
      }
      matches = action instanceof ActionSource;
    }

    if (!matches) {
      String actionText = String.valueOf(action);
      throw new IllegalArgumentException(decryptString(185595120 + 15319, -185595120 - 9175, (int)actionButtonSeed) + actionText);
    }

    ActionSource parent = (ActionSource)action;
    Object[] buttonArgs = MemberLookup.args(text, sourceButtonKey,
                                            readField(MemberLookup.field(-8576317588149744040L, actionButtonSeed), this));
    JButton button = (JButton)invoke(MemberLookup.method(-8592541623395363456L, actionButtonSeed), null, buttonArgs);
    button.addActionListener(event -> {
      long listenerKey = 129993468017157L;
      Object[] runArgs = MemberLookup.args(listenerKey ^ 0x3166d9d18604L);
      invoke(MemberLookup.method(-487915457278566991L, listenerKey), parent, runArgs);
    });
    return button;
  }

  private static String decryptString(int seed1, int seed2, int seed3) {
    int inSeed = seed3;
    int cacheIndex = (seed1 ^ inSeed ^ 0xffffbaa4) & 0xffff;
    if (decodedStrings[cacheIndex] == null) {
      char[] ss = encodedStrings[cacheIndex].toCharArray();
      int shift = ((int)ss[0]) & 0xff;
      int keyPart = (shift == 0 ? 171 : shift == 1 ? 62 : shift == 2 ? 144 : shift == 3 ? 245 : shift == 4 ? 218 : shift == 5 ? 200 : shift == 6 ? 145 : shift == 7 ? 238 :
                     shift == 8 ? 78 : shift == 9 ? 103 : shift == 10 ? 204 : shift == 11 ? 179 : shift == 12 ? 43 : shift == 13 ? 29 : shift == 14 ? 24 : shift == 15 ? 92 :
                     shift == 16 ? 86 : shift == 17 ? 28 : shift == 18 ? 47 : shift == 19 ? 50 : shift == 20 ? 205 : shift == 21 ? 2 : shift == 22 ? 54 : shift == 23 ? 16 :
                     shift == 24 ? 201 : shift == 25 ? 178 : shift == 26 ? 196 : shift == 27 ? 10 : shift == 28 ? 230 : shift == 29 ? 215 : shift == 30 ? 214 : shift == 31 ? 69 :
                     shift == 32 ? 34 : shift == 33 ? 52 : shift == 34 ? 175 : shift == 35 ? 6 : shift == 36 ? 126 : shift == 37 ? 61 : shift == 38 ? 222 : shift == 39 ? 187 :
                     shift == 40 ? 252 : shift == 41 ? 213 : shift == 42 ? 202 : shift == 43 ? 44 : shift == 44 ? 229 : shift == 45 ? 206 : shift == 46 ? 133 : shift == 47 ? 9 :
                     shift == 48 ? 12 : shift == 49 ? 219 : shift == 50 ? 217 : shift == 51 ? 122 : shift == 52 ? 93 : shift == 53 ? 108 : shift == 54 ? 40 : shift == 55 ? 26 :
                     shift == 56 ? 141 : shift == 57 ? 172 : shift == 58 ? 236 : shift == 59 ? 167 : shift == 60 ? 147 : shift == 61 ? 223 : shift == 62 ? 168 : shift == 63 ? 233 :
                     shift == 64 ? 68 : shift == 65 ? 129 : shift == 66 ? 207 : shift == 67 ? 186 : shift == 68 ? 176 : shift == 69 ? 162 : shift == 70 ? 159 : shift == 71 ? 37 :
                     shift == 72 ? 177 : shift == 73 ? 35 : shift == 74 ? 39 : shift == 75 ? 140 : shift == 76 ? 114 : shift == 77 ? 195 : shift == 78 ? 107 : shift == 79 ? 244 :
                     shift == 80 ? 19 : shift == 81 ? 11 : shift == 82 ? 4 : shift == 83 ? 32 : shift == 84 ? 25 : shift == 85 ? 155 : shift == 86 ? 190 : shift == 87 ? 120 :
                     shift == 88 ? 38 : shift == 89 ? 95 : shift == 90 ? 98 : shift == 91 ? 153 : shift == 92 ? 234 : shift == 93 ? 87 : shift == 94 ? 88 : shift == 95 ? 208 :
                     shift == 96 ? 203 : shift == 97 ? 5 : shift == 98 ? 156 : shift == 99 ? 135 : shift == 100 ? 60 : shift == 101 ? 221 : shift == 102 ? 0 : shift == 103 ? 138 :
                     shift == 104 ? 198 : shift == 105 ? 3 : shift == 106 ? 160 : shift == 107 ? 170 : shift == 108 ? 216 : shift == 109 ? 99 : shift == 110 ? 243 :
                     shift == 111 ? 235 : shift == 112 ? 149 : shift == 113 ? 111 : shift == 114 ? 104 : shift == 115 ? 91 : shift == 116 ? 49 : shift == 117 ? 246 :
                     shift == 118 ? 67 : shift == 119 ? 17 : shift == 120 ? 136 : shift == 121 ? 248 : shift == 122 ? 182 : shift == 123 ? 220 : shift == 124 ? 151 :
                     shift == 125 ? 106 : shift == 126 ? 127 : shift == 127 ? 65 : shift == 128 ? 31 : shift == 129 ? 255 : shift == 130 ? 227 : shift == 131 ? 224 :
                     shift == 132 ? 105 : shift == 133 ? 82 : shift == 134 ? 125 : shift == 135 ? 101 : shift == 136 ? 22 : shift == 137 ? 184 : shift == 138 ? 128 :
                     shift == 139 ? 249 : shift == 140 ? 152 : shift == 141 ? 250 : shift == 142 ? 242 : shift == 143 ? 115 : shift == 144 ? 48 : shift == 145 ? 173 :
                     shift == 146 ? 84 : shift == 147 ? 1 : shift == 148 ? 189 : shift == 149 ? 247 : shift == 150 ? 158 : shift == 151 ? 228 : shift == 152 ? 166 :
                     shift == 153 ? 148 : shift == 154 ? 192 : shift == 155 ? 113 : shift == 156 ? 51 : shift == 157 ? 124 : shift == 158 ? 20 : shift == 159 ? 100 :
                     shift == 160 ? 157 : shift == 161 ? 150 : shift == 162 ? 212 : shift == 163 ? 56 : shift == 164 ? 251 : shift == 165 ? 191 : shift == 166 ? 96 :
                     shift == 167 ? 193 : shift == 168 ? 75 : shift == 169 ? 94 : shift == 170 ? 36 : shift == 171 ? 237 : shift == 172 ? 8 : shift == 173 ? 185 :
                     shift == 174 ? 73 : shift == 175 ? 72 : shift == 176 ? 254 : shift == 177 ? 146 : shift == 178 ? 58 : shift == 179 ? 139 : shift == 180 ? 14 :
                     shift == 181 ? 77 : shift == 182 ? 33 : shift == 183 ? 188 : shift == 184 ? 41 : shift == 185 ? 27 : shift == 186 ? 76 : shift == 187 ? 211 :
                     shift == 188 ? 42 : shift == 189 ? 81 : shift == 190 ? 154 : shift == 191 ? 112 : shift == 192 ? 70 : shift == 193 ? 232 : shift == 194 ? 66 :
                     shift == 195 ? 63 : shift == 196 ? 161 : shift == 197 ? 83 : shift == 198 ? 85 : shift == 199 ? 97 : shift == 200 ? 102 : shift == 201 ? 194 :
                     shift == 202 ? 57 : shift == 203 ? 241 : shift == 204 ? 23 : shift == 205 ? 45 : shift == 206 ? 134 : shift == 207 ? 109 : shift == 208 ? 30 :
                     shift == 209 ? 226 : shift == 210 ? 64 : shift == 211 ? 174 : shift == 212 ? 74 : shift == 213 ? 165 : shift == 214 ? 181 : shift == 215 ? 89 :
                     shift == 216 ? 130 : shift == 217 ? 143 : shift == 218 ? 53 : shift == 219 ? 210 : shift == 220 ? 132 : shift == 221 ? 59 : shift == 222 ? 253 :
                     shift == 223 ? 18 : shift == 224 ? 116 : shift == 225 ? 239 : shift == 226 ? 7 : shift == 227 ? 137 : shift == 228 ? 180 : shift == 229 ? 231 :
                     shift == 230 ? 110 : shift == 231 ? 117 : shift == 232 ? 13 : shift == 233 ? 21 : shift == 234 ? 169 : shift == 235 ? 199 : shift == 236 ? 15 :
                     shift == 237 ? 209 : shift == 238 ? 80 : shift == 239 ? 142 : shift == 240 ? 79 : shift == 241 ? 118 : shift == 242 ? 121 : shift == 243 ? 123 :
                     shift == 244 ? 55 : shift == 245 ? 119 : shift == 246 ? 90 : shift == 247 ? 183 : shift == 248 ? 225 : shift == 249 ? 71 : shift == 250 ? 164 :
                     shift == 251 ? 131 : shift == 252 ? 46 : shift == 253 ? 197 : shift == 254 ? 240 : 163);
      int internalKey = (seed2 ^ inSeed);
      int key = (internalKey & 0xff) - keyPart;
      if (key < 0) key += 256;
      int keyHi = (((internalKey & 0xffff) >>> 8) & 0x00ff) - keyPart;
      if (keyHi < 0) keyHi += 256;
      for (int k = 0; k < ss.length; k++) {
        if (k % 2 == 0) {
          ss[k] = (char)(ss[k] ^ key);
          key = (((key >>> 3) | (key << 5)) ^ ss[k]) & 0xff;
        }
        else {
          ss[k] = (char)(ss[k] ^ keyHi);
          keyHi = (((keyHi >>> 3) | (keyHi << 5)) ^ ss[k]) & 0xff;
        }
      }
      decodedStrings[cacheIndex] = new String(ss).intern();
    }

    return decodedStrings[cacheIndex];
  }

  // Calls the method and passes on whatever it throws, unwrapped and unchecked
  private static Object invoke(Method method, Object target, Object[] args) {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  private static Object readField(Field field, Object target) {
    try {
      return field.get(target);
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
