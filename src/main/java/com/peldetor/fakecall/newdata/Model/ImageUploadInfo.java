/*
 * Data holder for one listed app, with its name, image URL, app URL, priority and position, each a
 * public field with a matching getter.
 */
package com.peldetor.fakecall.newdata.Model;

public class ImageUploadInfo {

    public String imageName;

    public String imageURL,appURL,appPriority;

    public int appPosition;


    public String getImageName() {
        return imageName;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getAppURL() {
        return appURL;
    }

    public int getAppPosition() {
        return appPosition;
    }

    public String getAppPriority() {
        return appPriority;
    }

}
