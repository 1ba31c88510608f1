/*
 * Callback that reports a Section together with whether it is now open.
 */
package com.ks.kaishustory.adapter.groupadapter;

public interface SectionStateChangeListener {
    void onSectionStateChanged(Section section, boolean isOpen);
}
