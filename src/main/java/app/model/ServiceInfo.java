/*
 * Describes a service's labels, version and status flags, with active starting true; the IBinder
 * is excluded from fastjson serialization, so only the plain fields are written.
 */
package app.model;

import android.os.IBinder;

import com.alibaba.fastjson.annotation.JSONField;

public class ServiceInfo {

    public String label;
    public String name;
    public String description;
    public String message;
    public String version;
    public int code;

    public boolean visible;
    public boolean running;
    public boolean connected;
    public boolean active = true;
    public boolean installed;
    public boolean paused;
    public boolean ready;

    @JSONField(serialize = false)
    public IBinder binder;
}
