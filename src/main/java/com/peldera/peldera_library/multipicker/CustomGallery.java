package com.peldera.peldera_library.multipicker;

/**
 * One picked image, by its path on the device.
 */
public class CustomGallery {
    public String sdcardPath;
}
