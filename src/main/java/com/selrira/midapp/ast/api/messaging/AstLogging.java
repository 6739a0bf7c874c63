/*
 * A deprecated single-instance fluent logger that forwards each typed value, tag and flush to the
 * bridge Logger, and returns itself so calls can be chained.
 */
package com.selrira.midapp.ast.api.messaging;

import app.ast.sdkbridge.Logger;

@Deprecated
public enum AstLogging {

    /**
     * This is the only instance, and every method locks on it, but only for one call, so chained
     * writes from two threads can still interleave between calls.
     */
    LOG;

    @Deprecated
    public synchronized AstLogging d(double data) {
        Logger.LOG.writeDouble(data);
        return this;
    }

    @Deprecated
    public synchronized AstLogging d(int data) {
        Logger.LOG.writeInt(data);
        return this;
    }

    @Deprecated
    public synchronized <E extends Enum<E>> AstLogging d(E data) {
        Logger.LOG.writeEnum(data);
        return this;
    }

    @Deprecated
    public synchronized AstLogging d(String data) {
        Logger.LOG.writeString(data);
        return this;
    }

    @Deprecated
    public synchronized AstLogging d(boolean data){
        Logger.LOG.writeBoolean(data);
        return this;
    }

    @Deprecated
    public synchronized void flush() {
        Logger.LOG.flush();
    }

    @Deprecated
    public synchronized AstLogging tag(String level) {
        // The given level is prefixed before it is passed on as the bridge tag; for example
        // "DEBUG" becomes "App-DEBUG".
        Logger.LOG.tag("App-"+level);
        return this;
    }

}
