/*
 * Pairs a NewsImageModel with a ShopInfoImageModel and exposes only the ShopInfoImageModel through
 * ModelDriven.getModel.
 */
package com.pelsatra.zx.app.xining.model;

public class ShopEditImageModel implements ModelDriven{
    private NewsImageModel photoModel;
    private ShopInfoImageModel imageModel;

    public NewsImageModel getPhotoModel() {
        return photoModel;
    }

    public void setPhotoModel(NewsImageModel photoModel) {
        this.photoModel = photoModel;
    }

    public ShopInfoImageModel getImageModel() {
        return imageModel;
    }

    public void setImageModel(ShopInfoImageModel imageModel) {
        this.imageModel = imageModel;
    }

    @Override
    public Object getModel() {
        // Creates an empty ShopInfoImageModel on the first call so getModel never returns null;
        // later calls return that same instance until setImageModel replaces it.
        if (imageModel == null) {
            imageModel = new ShopInfoImageModel();
        }
        return imageModel;
    }
}
