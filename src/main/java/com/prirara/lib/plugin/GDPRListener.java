/*
 * Callback pair that BaseAgent uses to report consent granted or refused.
 */
package com.prirara.lib.plugin;

public interface GDPRListener {
    void agree();

    void disagree();
}
