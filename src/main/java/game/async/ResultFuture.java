/*
 * Extends the raw Future interface without adding members.
 */
package game.async;

import java.util.concurrent.Future;

public interface ResultFuture extends Future {

}
