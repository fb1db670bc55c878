/*
 * Appends a separator to text: "a" with "," gives "a,".
 */
package util;

public final class StringUtil {

    public static String appendSeparator(String text, String separator) {
        return text + separator;
    }
}
