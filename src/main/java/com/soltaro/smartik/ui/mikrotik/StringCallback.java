/*
 * Callback interface whose single method receives one String result.
 */
package com.soltaro.smartik.ui.mikrotik;

public interface StringCallback {
    void onResult(String result);
}
