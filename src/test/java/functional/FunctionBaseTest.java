/*
 * Checks how FunctionBase subclasses render as strings, with and without an invoke method.
 */
package functional;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FunctionBaseTest {

    private static final class Longer extends FunctionBase {
        Longer() {
            super(2);
        }

        /**
         * This invoke signature gives the rendered types: two parameters, then the Boolean return.
         */
        public Boolean invoke(String text, Integer length) {
            return text.length() > length;
        }
    }

    private static final class Bare extends FunctionBase {
        Bare() {
            super(1);
        }
    }

    @Test
    public void aFunctionRendersAsItsType() {
        assertEquals(2, new Longer().getArity());
        assertEquals("(java.lang.String, java.lang.Integer) -> java.lang.Boolean", new Longer().toString());
        // Without invoke, the rendering is the class name, a slash and the arity.
        assertEquals(Bare.class.getName() + "/1", new Bare().toString());
    }
}
