package com.mivania.CleanAssistant.process.models;

/**
 * This class doesn't expose any content directly.
 */
public final class Status extends ProcFile {
    protected Status() {
        super(null);
    }
}
