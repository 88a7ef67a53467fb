/*
 * Holds one Zend Tool console command built from the manifest: its action, provider, optional
 * specialty and parameter list, plus help text that can be set later. The constructor computes the
 * command prefix text once. That text is the identity used by equals and hashCode, and it is the
 * command text when the command is turned into a FrameworkCommand.
 */
package com.jetbrains.php.framework.generators.zendtool.first;

import com.jetbrains.php.framework.data.FrameworkCommand;
import com.jetbrains.php.framework.data.FrameworkDescription;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class Zend1Command {
    private final String myAction;
    private final List<FrameworkCommand.Parameter> myParameters;
    private final String myProvider;
    private final String mySpecialty; // null means default specialty _Global
    private final String myBasicText;
    private String myHelp;

    Zend1Command(@NotNull String action, @NotNull String provider, String specialty, @NotNull List<FrameworkCommand.Parameter> parameters) {
        myAction = action;
        myParameters = parameters;
        myProvider = provider;
        mySpecialty = specialty;
        myHelp = ""; // set empty initially

        // For example, action create, provider project and no specialty give "create project", and
        // specialty x gives "create project.x".
        StringBuilder text = new StringBuilder();
        text.append(action).append(" ").append(provider);
        if (specialty != null) {
            text.append(".").append(specialty);
        }
        // The trailing space is added only when parameters follow, so they can be appended
        // directly, e.g. "create project ".
        if (!parameters.isEmpty()) {
            text.append(" ");
        }
        myBasicText = text.toString();
    }

    @NotNull
    List<FrameworkCommand.Parameter> getParameters() {
        return myParameters;
    }

    String getSpecialty() {
        return mySpecialty;
    }

    @NotNull
    String getBasicText() {
        return myBasicText;
    }

    String getProvider() {
        return myProvider;
    }

    String getAction() {
        return myAction;
    }

    String getHelp() {
        return myHelp;
    }

    void setHelp(String help) {
        myHelp = help;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Zend1Command)) return false;
        final Zend1Command other = (Zend1Command) obj;
        // Only the basic text is compared, so commands that differ just in parameter names or help
        // are equal.
        if (!myBasicText.equals(other.myBasicText)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return myBasicText.hashCode();
    }

    static FrameworkCommand getFrameworkCommand(Zend1Command command, FrameworkDescription zendFramework) {
        // Help is read at call time, so setHelp must run before this conversion for the help to be
        // included.
        return new FrameworkCommand(command.getBasicText(), command.getParameters(), command.getHelp(), zendFramework);
    }

    public String toString() {
        final StringBuilder result = new StringBuilder();
        result.append(getBasicText());
        // Appends each parameter as its name, an optional [=default] and a space, e.g. a path
        // parameter with default "." becomes "path[=.] ".
        for (FrameworkCommand.Parameter parameter : myParameters) {
            result.append(parameter.getName());
            if (parameter.hasDefaultValue()) {
                result.append("[=").append(parameter.getDefaultValue()).append("]");
            }
            result.append(" ");
        }
        return result.toString();
    }
}
