package com.alralin.news.model;

/**
 * 收藏的新闻 (nothing reads its fields yet).
 */
public class New_NewsModel {
}
