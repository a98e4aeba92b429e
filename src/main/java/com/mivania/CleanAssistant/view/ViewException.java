/*
 * Checked exception that carries only a message.
 */
package com.mivania.CleanAssistant.view;

public class ViewException extends Exception {
    public ViewException(String message) {
        super(message);
    }
}
