/*
 * Callback with one method for each source choice: gallery or camera.
 */
package com.briralix.listeners;

public interface GalleryCameraSelectorListener {

    void onGallerySelected();

    void onCameraSelected();
}
