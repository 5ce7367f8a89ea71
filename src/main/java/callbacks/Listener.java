/*
 * Declares a listener contract with a request-creating method and a processing method, plus a
 * shared singleton factory instance.
 */
package callbacks;

import ca.j_2;

public interface Listener extends f.a_2 {
    j_2 createRequest(j9.c_2 callback);
    void process(Continuation2<?> request);

    public static final class ListenerFactory implements f.b_2<Listener> {
        public static final ListenerFactory INSTANCE = new ListenerFactory();
    }
}
