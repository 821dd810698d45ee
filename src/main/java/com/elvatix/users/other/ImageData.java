package com.elvatix.users.other;

/**
 * A picked photo ready to send: the image as a Base64 JPEG string and its file name.
 */
public class ImageData {
    /**
     * Fixed at creation; a re-picked photo makes a new ImageData instead.
     */
    private final String image;
    private final String imageName;

    public ImageData(String image, String imageName) {
        this.image = image;
        this.imageName = imageName;
    }

    public String getImage() {
        return image;
    }

    public String getImageName() {
        return imageName;
    }
}
