// Stand-in for Firebase Realtime Database EventRegistration: a listener watching one location.
package e8;

public abstract class EventRegistration {
    public final Repo repo;
    public final Object listener;
    public final j8.i_2 spec;

    protected EventRegistration(Repo repo, Object listener, j8.i_2 spec) {
        this.repo = repo;
        this.listener = listener;
        this.spec = spec;
    }

    /** Posts the events for a change of the watched node from old to now (old null: first delivery). */
    abstract void raise(m8.n_2 old, m8.n_2 now);

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((EventRegistration) o).listener == listener
                && ((EventRegistration) o).spec.a.equals(spec.a);
    }

    @Override
    public int hashCode() {
        return spec.a.hashCode();
    }
}
