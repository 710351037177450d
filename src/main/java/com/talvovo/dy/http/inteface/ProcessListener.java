/*
 * Callback whose onError and onDone each get a from string and content, onError also an int code,
 * and both return a boolean.
 */
package com.talvovo.dy.http.inteface;

public interface ProcessListener {
    public boolean onError(String from, int error, String content);

    public boolean onDone(String from, String content);

}
