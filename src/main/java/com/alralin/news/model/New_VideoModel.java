package com.alralin.news.model;

/**
 * 收藏的视频 (nothing reads its fields yet).
 */
public class New_VideoModel {
}
