package com.pelsatra.zx.app.xining.model;

/**
 * 团购商品图片。字段与 CarImageModel 相同（source_img、big_img、thumb_img），
 * 订单经 Intent 传递时图片列表也要可序列化。
 */
public class SalePhotoModel extends CarImageModel {
}
