package org.dorlerio.java;

import org.dorlerio.java.tree.J;
import org.dorlerio.java.tree.JavaType;
import org.dorlerio.java.tree.MethodCall;
import org.dorlerio.java.tree.TypeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Matches calls by a pattern {@code "<declaring type> <name>(<parameter types>)"}, for example
 * {@code "java.lang.Math min(*,*)"}. The declaring type may be {@code *} (any type), a package's
 * classes ({@code java.util.*}) or those of its subpackages too ({@code java..*}); the name may
 * hold {@code *} wildcards; a parameter type is {@code *} (any one type), {@code ..} (any number
 * of types), or a type name, with {@code int}, {@code long} and the like for primitives. With
 * overrides matched, the declaring type may also be any supertype of the call's.
 */
public class MethodMatcher {
    private final Pattern declaringType;
    private final Pattern methodName;
    private final List<String> parameters = new ArrayList<>();
    private final boolean matchOverrides;

    public MethodMatcher(String pattern) {
        this(pattern, false);
    }

    public MethodMatcher(String pattern, boolean matchOverrides) {
        this.matchOverrides = matchOverrides;
        String p = pattern.trim();
        // A pattern needs a space before its '(' and must end with ')'. "java.util.List size()"
        // passes; "size()" and "java.util.List size(" are rejected.
        int space = p.indexOf(' ');
        int open = p.indexOf('(');
        if (space < 0 || open < space || !p.endsWith(")")) {
            throw new IllegalArgumentException("Not a method pattern: " + pattern);
        }
        declaringType = Pattern.compile(typeRegex(p.substring(0, space).trim()));
        // Only '*' is a wildcard in the name: "get*" matches both "get" and "getAll".
        methodName = Pattern.compile(p.substring(space + 1, open).trim().replace("*", ".*").replace("$", "\\$"));
        String args = p.substring(open + 1, p.length() - 1).trim();
        // An empty list "()" leaves no parameters, so only calls without arguments match.
        if (!args.isEmpty()) {
            for (String arg : args.split(",")) {
                parameters.add(arg.trim());
            }
        }
    }

    private static String typeRegex(String type) {
        // "java.util.*" becomes java\.util\.[^.]+, which matches direct members only. "java..*"
        // becomes java(\..+)?\.[^.]+, which matches both java.Foo and java.util.List. The ".."
        // replacement must run before the ".*" one, which would otherwise consume it.
        return type.replace("$", ".").replace(".", "\\.").replace("\\.\\.*", "(\\..+)?\\.[^.]+")
                .replace("\\.*", "\\.[^.]+").replace("*", ".*");
    }

    public boolean matches(MethodCall call) {
        return call != null && matches(call.getMethodType());
    }

    /**
     * Like {@link #matches(MethodCall)}; when the call has no type, as build scripts' calls often
     * have not, and {@code matchUnknownTypes} is set, only its name and argument count are
     * matched.
     */
    public boolean matches(J.MethodInvocation call, boolean matchUnknownTypes) {
        if (call == null) {
            return false;
        }
        if (call.getMethodType() == null && matchUnknownTypes) {
            return methodName.matcher(call.getSimpleName()).matches() && argumentCountMatches(call.getArguments());
        }
        return matches(call.getMethodType());
    }

    private boolean argumentCountMatches(List<?> arguments) {
        // A lone J.Empty argument is how foo() is held, so it counts as 0. With "..", as in "(int,
        // ..)", any count of at least 1 matches.
        int count = arguments.size() == 1 && arguments.get(0) instanceof J.Empty ? 0 : arguments.size();
        return parameters.contains("..") ? count >= parameters.size() - 1 : count == parameters.size();
    }

    public boolean matches(JavaType.Method method) {
        // Constructors are matched by the name <constructor>.
        if (method == null || !methodName.matcher(method.isConstructor() ? "<constructor>" : method.getName()).matches()) {
            return false;
        }
        return parametersMatch(method.getParameterTypes(), 0, 0) && declaringTypeMatches(method.getDeclaringType(), matchOverrides);
    }

    private boolean declaringTypeMatches(JavaType.FullyQualified type, boolean withSupertypes) {
        if (type == null) {
            return false;
        }
        if (declaringType.matcher(type.getFullyQualifiedName().replace('$', '.')).matches()) {
            return true;
        }
        if (!withSupertypes) {
            return false;
        }
        // The self check stops a type that is its own supertype from recursing forever.
        if (type.getSupertype() != null && type.getSupertype() != type && declaringTypeMatches(type.getSupertype(), true)) {
            return true;
        }
        for (JavaType.FullyQualified i : type.getInterfaces()) {
            if (declaringTypeMatches(i, true)) {
                return true;
            }
        }
        return false;
    }

    private boolean parametersMatch(List<JavaType> types, int t, int p) {
        if (p == parameters.size()) {
            return t == types.size();
        }
        String parameter = parameters.get(p);
        if ("..".equals(parameter)) {
            // ".." may take no types or any number of them, and each split is tried. "(.., int)"
            // against (String, long, int) matches when ".." takes two.
            for (int rest = t; rest <= types.size(); rest++) {
                if (parametersMatch(types, rest, p + 1)) {
                    return true;
                }
            }
            return false;
        }
        return t < types.size() && ("*".equals(parameter) || typeMatches(parameter, types.get(t)))
                && parametersMatch(types, t + 1, p + 1);
    }

    private static boolean typeMatches(String pattern, JavaType type) {
        if (type instanceof JavaType.Primitive) {
            String keyword = ((JavaType.Primitive) type).name().toLowerCase();
            // A String primitive also matches the pattern java.lang.String.
            return pattern.equals(keyword) || "string".equals(keyword) && "java.lang.String".equals(pattern);
        }
        if (type instanceof JavaType.FullyQualified) {
            return TypeUtils.fullyQualifiedNamesAreEqual(pattern, ((JavaType.FullyQualified) type).getFullyQualifiedName());
        }
        // Any other kind of type matches only "*" or "..".
        return false;
    }
}
