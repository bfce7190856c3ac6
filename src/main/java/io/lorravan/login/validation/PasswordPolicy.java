/*
 * Defines two separate ways to judge a password. The first is a pair of static regex checks,
 * isStrongPassword and isSymbolPassword, that callers can use without an instance. The second is
 * an instance check, isValid, driven by the require flags, the length bounds and the allowed
 * symbol set, which the constructor fills with defaultSymbols. The two approaches do not share
 * their limits: the instance defaults are 8 to 20 characters, while isStrongPassword allows 6 to
 * 32.
 */
package io.lorravan.login.validation;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 密码规则
 */
public class PasswordPolicy {

    private boolean requireUppercase = true;//大写字母
    private boolean requireLowercase = true;//小写字母
    private boolean requireLetter = true;//英文字母
    private boolean requireDigit = true;//数字
    private boolean requireSymbol = false;//特殊字符
    /**
     * These are the only non-alphanumeric characters that isValid accepts. Any other character,
     * space included, makes it return false.
     */
    private Set<Character> symbols = null;

    private int minLength = 8;//最小长度
    private int maxLength = 20;//最大长度

    public PasswordPolicy() {
        symbols = defaultSymbols();
    }

    /**
     * The password must be 6 to 32 characters of ASCII letters and digits only, with at least one
     * uppercase letter, one lowercase letter and one digit. For example, "Abc123" passes and
     * "Abc12!" fails on the symbol. A null password throws.
     */
    public static boolean isStrongPassword(String password) {
        String regexStrong = "^(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])[a-zA-Z0-9]{6,32}$";
        if (password.matches(regexStrong)) {
            return true;
        }
        return false;
    }

    /**
     * This requires the same three character kinds but allows 8 to 20 characters, and the bracket
     * also permits the listed ASCII and full-width punctuation. For example, "Abcdef1!" passes and
     * "Abc1!" is too short.
     */
    public static boolean isSymbolPassword(String password) {
        String strRegex = "^(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])[0-9a-zA-Z`~!@#$%^&*()_\\-+=<>?:\"{}|,./;'\\[\\]·！￥…（）—《》？：“”【】、；‘'，。\\\\]{8,20}$";
        if (password.matches(strRegex)) {
            return true;
        }
        return false;
    }


    /**
     * Each character is classed in order as upper, lower, digit or symbol, and a character that
     * fits none of these ends the check with false at once. The required-kind flags are checked
     * only after the whole loop. Character.isUpperCase and isLowerCase also accept non-ASCII
     * letters. With the defaults, "Password1" has 9 characters and passes, while "password1" fails
     * because it has no uppercase letter.
     */
    public boolean isValid(String password) {
        if (password == null) {
            return false;
        }
        if (password.length() < minLength || password.length() > maxLength) {
            return false;
        }

        char[] chars = password.toCharArray();
        boolean hasUpper = false;
        boolean hasLower = false;
        boolean hasLetter = false;
        boolean hasDigit = false;
        boolean hasSymbol = false;

        for (char c : chars) {
            if (Character.isUpperCase(c)) {
                hasUpper = true;
                hasLetter = true;
                continue;
            }
            if (Character.isLowerCase(c)) {
                hasLower = true;
                hasLetter = true;
                continue;
            }
            if (Character.isDigit(c)) {
                hasDigit = true;
                continue;
            }
            if (symbols.contains(c)) {
                hasSymbol = true;
                continue;
            }
            return false;
        }

        if (requireUppercase && !hasUpper) {
            return false;
        }
        if (requireLowercase && !hasLower) {
            return false;
        }
        if (requireLetter && !hasLetter) {
            return false;
        }
        if (requireDigit && !hasDigit) {
            return false;
        }
        if (requireSymbol && !hasSymbol) {
            return false;
        }
        return true;
    }

    /**
     * Builds a new set on each call. LinkedHashSet keeps the insertion order if the set is ever
     * iterated.
     */
    public static Set<Character> defaultSymbols() {
        Set<Character> value = new LinkedHashSet<Character>();
        value.add('~');
        value.add('`');
        value.add('!');
        value.add('@');
        value.add('#');
        value.add('$');
        value.add('%');
        value.add('^');
        value.add('&');
        value.add('*');
        value.add('(');
        value.add(')');
        value.add('-');
        value.add('_');
        value.add('+');
        value.add('=');
        value.add('{');
        value.add('[');
        value.add('}');
        value.add(']');
        value.add('|');
        value.add('\\');
        value.add(':');
        value.add(';');
        value.add('"');
        value.add('\'');
        value.add('<');
        value.add(',');
        value.add('>');
        value.add('.');
        value.add('?');
        value.add('/');
        return value;
    }
}
