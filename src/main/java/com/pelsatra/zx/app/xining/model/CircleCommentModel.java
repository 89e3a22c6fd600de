package com.pelsatra.zx.app.xining.model;

/**
 * 朋友圈动态的评论（GetUserDynamicCommentList 的 result）。
 * 调用方只取列表本身，不读任何字段；显示评论时 FriendCircleDetail 和 CircleCommentList
 * 把同一接口手工解析成 BaseCommentModel。
 */
public class CircleCommentModel {
}
