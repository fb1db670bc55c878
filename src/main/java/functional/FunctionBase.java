/*
 * Serializable base class whose arity is fixed at construction and returned by getArity, while
 * toString hands the object to LambdaStringRenderer.
 */
package functional;

import java.io.Serializable;

public abstract class FunctionBase implements Arity, Serializable {
    public final int arity;

    @Override
    public String toString() {
    	return LambdaStringRenderer.renderLambdaToString(this);
    }

    public FunctionBase(int arity) {
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return this.arity;
    }
}
