/*
 * Single-method callback that takes two strings and can be written as a lambda.
 */
package app.permission;

@FunctionalInterface
public interface StringPairCallback {
    void onResult(String s1, String s2);
}
