/*
 * Wraps a local video File in its own type, kept in a public mutable field.
 */
package com.edu.eduapp.xmpp.adapter;

import java.io.File;

public class MessageLocalVideoFile {
    public File file;

    public MessageLocalVideoFile(File file) {
        this.file = file;
    }
}
