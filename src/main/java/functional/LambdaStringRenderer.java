/*
 * Uses reflection to find the first declared non-bridge invoke whose parameter count equals the
 * function's arity, then writes its parameter and return type names. When no method matches, it
 * falls back to the class name and the arity.
 */
package functional;

import java.lang.reflect.Method;

/**
 * Renders a function as its type, from the invoke method that takes its arity of parameters: e.g.
 * "(java.lang.String, int) -> java.lang.Integer".
 */
public final class LambdaStringRenderer {

    public static String renderLambdaToString(FunctionBase function) {
        // getDeclaredMethods returns only the class's own methods, in no set order, so the first
        // match wins.
        for (Method method : function.getClass().getDeclaredMethods()) {
            // Bridge methods are skipped because they take and return erased types such as Object.
            if (method.getName().equals("invoke") && !method.isBridge()
                    && method.getParameterCount() == function.getArity()) {
                StringBuilder text = new StringBuilder("(");
                Class<?>[] types = method.getParameterTypes();
                for (int i = 0; i < types.length; i++) {
                    text.append(i > 0 ? ", " : "").append(types[i].getTypeName());
                }
                return text.append(") -> ").append(method.getReturnType().getTypeName()).toString();
            }
        }
        // No invoke of that arity: the class and its arity.
        return function.getClass().getName() + "/" + function.getArity();
    }
}
