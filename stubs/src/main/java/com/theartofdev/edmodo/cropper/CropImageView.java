/*
 * Stand-in for CropImageView of the Android Image Cropper library
 * (com.theartofdev.edmodo:android-image-cropper), because that library is not served by the
 * Maven registry here. Own code written from the app's calls: only the two option enums the app
 * passes to CropImage.activity() are offered; there is no crop view widget.
 */
package com.theartofdev.edmodo.cropper;

/**
 * Holds the crop options the app chooses. CropImageActivity shows no crop window, so these
 * values only travel with the request.
 */
public class CropImageView {

    private CropImageView() {
    }

    /**
     * Shape of the crop area. A rectangle with no fixed aspect ratio keeps the whole picture.
     */
    public enum CropShape {
        RECTANGLE
    }

    /**
     * When the guide lines of the crop window are drawn; they never change the output picture.
     */
    public enum Guidelines {
        ON
    }
}
