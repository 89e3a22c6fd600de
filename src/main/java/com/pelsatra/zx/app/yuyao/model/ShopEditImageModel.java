/*
 * Holds the shop image and news photo models used when a shop's details are edited.
 */
package com.pelsatra.zx.app.yuyao.model;

/**
 * 描述:商铺信息修改数据模型
 */
public class ShopEditImageModel implements ModelDriven {

	private ShopInfoImageModel imageModel;
	private NewsImageModel photoModel;
	
	@Override
	public Object getModel() {
		// Creates the ShopInfoImageModel on the first call and keeps it, so getModel never returns
		// null, while getImageModel returns null until getModel or setImageModel runs.
		if (imageModel == null) {
			imageModel = new ShopInfoImageModel();
		}
		return imageModel;
	}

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

}
