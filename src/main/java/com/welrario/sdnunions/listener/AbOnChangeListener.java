/*
 * Callback interface that receives an int position when something changes.
 */
package com.welrario.sdnunions.listener;

public interface AbOnChangeListener {
    public void onChange(int position);
}
