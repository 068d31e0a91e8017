// What the event library is filtered on besides the day: chosen cameras (serial number and name),
// AI tags, and "unread only" / "marked only". It fills the matching fields of a FilterEntry, and
// is passed to and back from the filter screen.
package com.ai.guard.vicohome.modules.library;

import com.ai.addx.model.request.FilterEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LibraryFilter implements Serializable {
    /** serial number -> camera name, in the order chosen */
    private final LinkedHashMap<String, String> devices = new LinkedHashMap<>();
    private final List<String> tags = new ArrayList<>();
    private boolean unreadOnly;
    private boolean markedOnly;

    public LinkedHashMap<String, String> getDevices() {
        return devices;
    }

    public List<String> getTags() {
        return tags;
    }

    public boolean isUnreadOnly() {
        return unreadOnly;
    }

    public void setUnreadOnly(boolean unreadOnly) {
        this.unreadOnly = unreadOnly;
    }

    public boolean isMarkedOnly() {
        return markedOnly;
    }

    public void setMarkedOnly(boolean markedOnly) {
        this.markedOnly = markedOnly;
    }

    public boolean isEmpty() {
        return devices.isEmpty() && tags.isEmpty() && !unreadOnly && !markedOnly;
    }

    public void clear() {
        devices.clear();
        tags.clear();
        unreadOnly = false;
        markedOnly = false;
    }

    public void copyFrom(LibraryFilter other) {
        clear();
        devices.putAll(other.devices);
        tags.addAll(other.tags);
        unreadOnly = other.unreadOnly;
        markedOnly = other.markedOnly;
    }

    /** Sets the entry's cameras, tags, missing (1: unread) and marked (1) from this filter; unset ones stay null. */
    public void applyTo(FilterEntry entry) {
        entry.setSerialNumber(devices.isEmpty() ? null : new ArrayList<>(devices.keySet()));
        entry.setTags(tags.isEmpty() ? null : new ArrayList<>(tags));
        entry.setMissing(unreadOnly ? Integer.valueOf(1) : null);
        entry.setMarked(markedOnly ? Integer.valueOf(1) : null);
    }
}
