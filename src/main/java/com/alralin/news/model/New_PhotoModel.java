package com.alralin.news.model;

/**
 * 收藏的图片 (nothing reads its fields yet).
 */
public class New_PhotoModel {
}
