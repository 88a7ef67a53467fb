/*
 * Collects the Zend Tool manifest output line by line and then turns it into commands. Each line
 * passed to parseString matches at most one kind: action, provider and specialty lines fill maps
 * from official names to readable ones. Parameter lines record parameter names per action,
 * provider and specialty triple, but only between an actionableMethodLongParams marker and an
 * actionableMethodShortParams marker. getConsoleCommandData must run after all lines are fed, and
 * it builds one Zend1Command per recorded triple by translating the official names through the
 * maps.
 */
package com.jetbrains.php.framework.generators.zendtool.first;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Trinity;
import com.intellij.util.containers.HashMap;
import com.jetbrains.php.framework.data.FrameworkCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

class Zend1Manifest {
    /**
     * The default specialty name, which is turned into a null specialty so that no ".specialty"
     * suffix appears in the command text.
     */
    @NonNls private static final String OFFICIAL_GENERAL_SPECIALITY_NAME = "_Global";

    /**
     * Group 2 is the official action name and group 3 the readable one; the leading "type=Tool, "
     * is optional.
     */
    @NonNls
    private final static Pattern ACTION_PATTERN =
            Pattern.compile("^ *(type=Tool, )?clientName=console, actionName=([\\w-]*) *: ([\\w-]*).*$");
    /**
     * It requires " *:" right after the provider name, so specialty lines, which continue with ",
     * specialtyName", fall through to the next pattern.
     */
    @NonNls
    private final static Pattern PROVIDER_PATTERN =
            Pattern.compile("^ *(type=Tool, )?clientName=console, providerName=([\\w-]*) *: ([\\w-]*).*$");
    /**
     * Group 2 is the provider, group 3 the official specialty and group 4 the readable specialty.
     */
    @NonNls
    private final static Pattern SPECIALTY_PATTERN =
            Pattern.compile("^ *(type=Tool, )?clientName=console, providerName=([\\w-]*), specialtyName=([\\w-]*) *: ([\\w-]*).*$");
    /**
     * Groups 2 to 4 are the action, provider and specialty, and group 5 is the rest of the line:
     * either "empty array" or key=value pairs.
     */
    @NonNls
    private final static Pattern PARAMETERS_PATTERN =
            Pattern.compile("^ *(type=Tool, )?clientName=console, actionName=([\\w-]*), providerName=([\\w-]*), specialtyName=([\\w-]*) *: (.*)$");
    @NonNls
    private final static Pattern NO_PARAMETERS_PATTERN = Pattern.compile("^(empty array) *$");
    /**
     * Only the value side, group 2, is kept as the parameter name.
     */
    @NonNls
    private final static Pattern PARAMETERS_ENTRY_PATTERN = Pattern.compile("([\\w-]*)=([\\w-]*)");

    private final Map<String, String> myActions = new HashMap<String, String>(); // action to human readable
    private final Map<String, String> myProviders = new HashMap<String, String>(); // provider official to human readable
    private final Map<Pair<String, String>, String> mySpecialties = new HashMap<Pair<String, String>, String>(); // human readable specialty by official provider + specialty
    private final Map<Trinity<String, String, String>, List<String>> myParameters =// parameter names. action, provider, specialty is a key
            new HashMap<Trinity<String, String, String>, List<String>>();
    /**
     * The mode flag is toggled by marker lines, so parameter lines only count when they come after
     * a long-params marker.
     */
    private boolean myParseParameters = false;

    void parseString(String string) {
        if (string.trim().equals("actionableMethodLongParams")) {
            myParseParameters = true;
        } else if (string.trim().equals("actionableMethodShortParams")) {
            myParseParameters = false;
        }

        // a lot of 'if's as there are a lot of similar RegExes and we do not want Java to parse through them each time
        Matcher matcher = ACTION_PATTERN.matcher(string);
        // Each pattern is anchored at both ends, so find acts as a whole-line match; the first
        // kind that matches wins and returns early.
        if (matcher.find()) {
            myActions.put(matcher.group(2), matcher.group(3)); // to official name
            return;
        }
        matcher = PROVIDER_PATTERN.matcher(string);
        if (matcher.find()) {
            myProviders.put(matcher.group(2), matcher.group(3)); // to official name
            return;
        }
        matcher = SPECIALTY_PATTERN.matcher(string);
        if (matcher.find()) {
            mySpecialties.put(new Pair<String, String>(matcher.group(2), matcher.group(3)), matcher.group(4));
            // keyed by official provider and specialty names
            return;
        }
        if (myParseParameters) {
            matcher = PARAMETERS_PATTERN.matcher(string);
            if (matcher.find()) {
                String parametersEntry = matcher.group(5); // get comma separated list
                Matcher parametersMatcher = NO_PARAMETERS_PATTERN.matcher(parametersEntry);
                final List<String> parameters;
                // "empty array" gives an immutable empty list, which becomes a command with no
                // parameters.
                if (parametersMatcher.matches()) {
                    parameters = Collections.emptyList();
                } else {
                    parametersMatcher = PARAMETERS_ENTRY_PATTERN.matcher(parametersEntry);

                    parameters = new LinkedList<String>();

                    // Walks successive key=value pairs, e.g. "0=name, 1=path" yields [name, path];
                    // every match contains '=', so end always advances and the loop stops.
                    for (int start = 0; parametersMatcher.find(start); start = parametersMatcher.end()) {
                        parameters.add(parametersMatcher.group(2));
                    }
                }
                // A repeated triple replaces the earlier parameter list.
                myParameters.put(new Trinity<String, String, String>(matcher.group(2), matcher.group(3), matcher.group(4)), parameters);
            }
        }
    }

    @NotNull
    List<Zend1Command> getConsoleCommandData() {
        final List<Zend1Command> result = new LinkedList<Zend1Command>();
        // Exactly one command is created per recorded parameter entry, so triples that never
        // appeared in the long-params section produce no command.
        for (Map.Entry<Trinity<String, String, String>, List<String>> actionProviderSpecialtyParametersEntry : myParameters.entrySet()) {
            // The readable names come from maps filled by parseString, so every manifest line must
            // be parsed before this is called.
            String action = myActions.get(actionProviderSpecialtyParametersEntry.getKey().getFirst());

            String officialProvider = actionProviderSpecialtyParametersEntry.getKey().getSecond();
            String provider = myProviders.get(officialProvider);

            String officialSpeciality = actionProviderSpecialtyParametersEntry.getKey().getThird();
            String specialty;
            // For example, provider project with specialty _Global gets a null specialty, while
            // any other specialty is looked up by its official provider and specialty pair.
            if (OFFICIAL_GENERAL_SPECIALITY_NAME.equals(officialSpeciality)) {
                specialty = null;
            } else {
                specialty = mySpecialties.get(new Pair<String, String>(officialProvider, officialSpeciality));
            }

            final List<String> parameterNames = actionProviderSpecialtyParametersEntry.getValue();
            // Parameters are created from names only and carry no default values.
            final List<FrameworkCommand.Parameter> parameters = new ArrayList<FrameworkCommand.Parameter>(parameterNames.size());
            for (String parameterName : parameterNames) {
                parameters.add(new FrameworkCommand.Parameter(parameterName));
            }

            result.add(new Zend1Command(action, provider, specialty, parameters));
        }

        return result;
    }
}
