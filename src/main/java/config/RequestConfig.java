/*
 * Holds the settings for one named request as public final fields filled once by the constructor:
 * context, factory, container, callbacks, two executors and the required and allowed flags. The
 * flag and mode arguments are accepted but not stored.
 */
package config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import support.Helper;

public final class RequestConfig
{
    public final Context context;
    public final String name;
    public final Registry.Container container;
    public final List<Registry.Callback> callbacks;
    public final Executor executor;
    public final Executor secondaryExecutor;
    public final boolean required;
    public final boolean allowed;
    public final Helper.Factory factory;
    
    /**
     * The raw ArrayList is assigned directly to the typed callbacks field by reference, so later
     * changes made by the caller through that list show through here.
     */
    public RequestConfig(final Context context, final String name, final Helper.Factory factory, final Registry.Container container, final ArrayList callbacks, final boolean flag, final Registry.Mode mode, final Executor executor, final Executor secondaryExecutor, final boolean required, final boolean allowed) {
        this.factory = factory;
        this.context = context;
        this.name = name;
        this.container = container;
        this.callbacks = callbacks;
        this.executor = executor;
        this.secondaryExecutor = secondaryExecutor;
        this.required = required;
        this.allowed = allowed;
    }
}
