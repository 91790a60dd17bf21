/*
 * Stand-in for the library's future class, of which this build has only the name that the code
 * uses. It hands on to java.util.concurrent.CompletableFuture.
 */
package pb;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class b_2 extends CompletableFuture<Void> {
    public b_2() {
    }

    /**
     * Runs the task on the executor. The future completes when the task returns, or exceptionally
     * with what the task threw.
     */
    public static b_2 N(final Runnable task, Executor executor) {
        final b_2 future = new b_2();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                    future.complete(null);
                } catch (Throwable t) {
                    future.completeExceptionally(t);
                }
            }
        });
        return future;
    }

    /**
     * Completes the future with the value.
     */
    public boolean k(Void value) {
        return complete(value);
    }
}
