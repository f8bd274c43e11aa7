package com.ixnevel.corelib.entity;

/**
 * The server's answer envelope: status 1000 is success, msg the server's message.
 */
public class BaseEntity<T> {
    public int status;
    public String msg;
    public T data;
}
