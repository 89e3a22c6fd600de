package com.pelsatra.zx.app.xining.model;

/**
 * 热门职位（result 数组）。键与 GetPositionListModel 相同（ID、PositionName、pid）。
 */
public class HotPostModel extends GetPositionListModel {
}
